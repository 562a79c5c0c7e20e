/*
 * Shows one office task, passed in as a serialized model, and lets the user act on it. The user
 * can check in and out, set an appointment time, add mileage and a registration number, open the
 * task's form, read and post replies, and move the task to another forecast slot and date.
 * onCreate reads the model, binds the views, then loadData sets the screen's visibility and
 * enabled state from the model and attaches every click handler. Each action calls a Retrofit
 * endpoint with the stored access token, parses the raw body with JSONTokener, and updates views
 * in place. The model object, one shared progress dialog and a few selection fields are the state
 * these handlers share. Successful changes post a sticky TaskUpdateListenerClass event on
 * EventBus, and a server reply saying the token is invalid leads to GlobalClass.logout.
 */
package work.bentraytech.com.ybc.Activities.General.OfficeTask;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.FormActivity;
import work.bentraytech.com.ybc.Adapters.General.OfficeTask.OfficeTaskReplyAdapter;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskDetailModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.EventBusListener.TaskUpdateListenerClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Throughout the screen the literal text "null" in a model field means the value is not set.
 * actual_in and actual_out decide which actions are offered. After a check in or out, inOut
 * overwrites them on the same model object so later taps and checks agree with the server without
 * reloading the task.
 */
public class OfficeTaskDetailPage extends AppCompatActivity {

    /**
     * The task being displayed, read from the "model" extra. Every handler reads it at click time
     * rather than copying values, and inOut mutates its actual_in and actual_out. Any change made
     * there is therefore seen by the check-in listener on the next tap.
     */
    private OfficeTaskDetailModel forecastModel;

    //toolbar
    private Toolbar toolbar;
    /**
     * view_more opens the bottom sheet that holds the client name, the comment and the reply list.
     */
    private TextView toolbar_title,view_more;

    private TextView client_name_textView,add_appointment_time_textView,estimated_time_textView,task_title_textView,
    appointment_time_textView,task_comment_textView;
    /**
     * check_in_button is a single control whose label switches between "Check In" and "Check Out".
     * Its label, enabled flag and background are set first in loadData and later by inOut after a
     * successful call.
     */
    private Button check_in_button,form_fill_up_button,transfer_button,add_mileage_button,view_message_button,add_message_button;
    /**
     * progressDialog is the one non-cancelable wait dialog that the appointment, mileage, reply,
     * check-in and transfer requests all show and then dismiss in their callbacks.
     */
    private ProgressDialog progressDialog,transferDialog;

    /**
     * selected_value holds the time_id of the slot picked in the transfer spinner, and selected
     * holds that slot's display text. type is "in" or "out", whichever action the check-in button
     * last sent.
     */
    private String selected_value = "",selected = "",type = "";
    /**
     * selected_date is built as year-month-day by the transfer date picker.
     * selected_appointment_time is built as HH:mm:00 by the appointment time picker and is the
     * value updateAppointmentTime sends. Because these are activity fields, a value picked in an
     * earlier dialog stays set until another pick replaces it.
     */
    private String selected_date = "",task_type = "",selected_appointment_time = "";

    /**
     * attendance_not_done_linearlyout stays visible until both actual times are recorded. From
     * then on attendance_done_linearlyout shows the in time, the out time and the time spent.
     */
    private LinearLayout attendance_not_done_linearlyout,attendance_done_linearlyout,mileage_detail_linearLayout;
    private TextView total_time_spend_textView,actual_out_textView,actual_in_textView,mileage_textView,registration_textView;

    private BottomSheetDialog detailBottomSheetDialog;

    /**
     * The reply adapter is created only when the bottom sheet is built. viewReply calls
     * notifyDataSetChanged on it, so that call depends on the sheet having been opened first. The
     * only caller of viewReply is the sheet's own button, which keeps that order.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Backing list for OfficeTaskReplyAdapter. viewReply clears and refills this same instance, so
     * the adapter sees new replies after a notify without being replaced.
     */
    private ArrayList<OfficeTaskDetailModel> messageArrayList = new ArrayList<>();

    /**
     * spinnerArrayList holds one model per transfer slot (time_id and time) in the order the keys
     * were read. spinnerList holds the same times plus a placeholder at index 0. Spinner position
     * i therefore corresponds to spinnerArrayList index i-1.
     */
    private ArrayList<OfficeTaskDetailModel> spinnerArrayList = new ArrayList<>();
    private ArrayList<String> spinnerList = new ArrayList<>();
    private ArrayAdapter arrayAdapter;

    /**
     * The order of these steps matters. getIntentData must run first because findViewById sets the
     * toolbar title from forecastModel, and loadData needs the views already bound. Both later
     * steps dereference the model, so the launching intent must carry a "model" extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_task_detail_page);

        getIntentData();

        findViewById();

        loadData();
    }

    /**
     * A no-argument overload, not an override, of Activity.findViewById. The calls inside that
     * pass an id resolve to the framework method. Besides binding widgets, it builds the two wait
     * dialogs and wires the toolbar's back arrow to finish the activity.
     */
    public void findViewById()
    {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        view_more = findViewById(R.id.view_more);

        client_name_textView = findViewById(R.id.client_name_textView);
        add_appointment_time_textView = findViewById(R.id.add_appointment_time_textView);
        estimated_time_textView = findViewById(R.id.estimated_time_textView);
        task_title_textView = findViewById(R.id.task_title_textView);
        appointment_time_textView = findViewById(R.id.appointment_time_textView);
        task_comment_textView = findViewById(R.id.task_comment_textView);

        check_in_button = findViewById(R.id.check_in_button);
        form_fill_up_button = findViewById(R.id.form_fill_up_button);
        transfer_button = findViewById(R.id.transfer_button);
        add_mileage_button = findViewById(R.id.add_mileage_button);
        view_message_button = findViewById(R.id.view_message_button);
        add_message_button = findViewById(R.id.add_message_button);

        attendance_not_done_linearlyout = findViewById(R.id.attendance_not_done_linearlyout);
        attendance_done_linearlyout = findViewById(R.id.attendance_done_linearlyout);

        mileage_detail_linearLayout = findViewById(R.id.mileage_detail_linearLayout);

        total_time_spend_textView = findViewById(R.id.total_time_spend_textView);
        actual_out_textView = findViewById(R.id.actual_out_textView);
        actual_in_textView = findViewById(R.id.actual_in_textView);

        mileage_textView = findViewById(R.id.mileage_textView);
        registration_textView = findViewById(R.id.registration_textView);

        // Made non-cancelable so a back press or an outside tap cannot hide it while a request is
        // running. Only the request callbacks close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");

        transferDialog = new ProgressDialog(this);
        transferDialog.setCancelable(false);
        transferDialog.setMessage("Please Wait...");

        // The category also serves as a request parameter: viewReply, addReply and getTransferList
        // all send forecastModel.getCategory() to the server.
        toolbar_title.setText(forecastModel.getCategory());

        //toolbar back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * If the "model" extra is absent, forecastModel keeps its default of null. The cast requires
     * the extra to be an OfficeTaskDetailModel stored as a Serializable.
     */
    private void getIntentData() {
        if (getIntent().hasExtra("model")) {
            forecastModel = (OfficeTaskDetailModel) getIntent().getSerializableExtra("model");
        }
    }

    /**
     * Runs once after the views are bound. It first derives visibility and enabled state from the
     * model, then attaches listeners that read the model again when clicked, so changes made later
     * by inOut are honored.
     */
    private void loadData()
    {

        // Both values are passed straight to Log.e, so actual_in and mileage must be non-null
        // strings at this point.
        Log.e("actual_ind",forecastModel.getActual_in());
        Log.e("mileage",forecastModel.getMileage());

        // checkIfNullValue turns a missing client name ("null" or empty) into "-" so the field
        // never shows the raw marker.
        client_name_textView.setText(checkIfNullValue(forecastModel.getClientName()));
        task_title_textView.setText(forecastModel.getTask());
        estimated_time_textView.setText(forecastModel.getTask());
        task_comment_textView.setText(forecastModel.getComment());
        // The estimated duration is formatted for display. For example, "01:30" becomes "01 Hours
        // 30 Minutes" and "00:45" becomes "45 Minutes".
        estimated_time_textView.setText(timeFormattor(checkIfNullValue(forecastModel.getEstimated_time())));

        mileage_textView.setText(checkIfNullValue(forecastModel.getMileage()));
        registration_textView.setText(checkIfNullValue(forecastModel.getReg_number()));

        // The form button exists only for tasks that carry form data in getData(). It stays
        // disabled until the user has checked in, which is when actual_in stops being "null".
        if(!forecastModel.getData().equals(""))
        {
            form_fill_up_button.setVisibility(View.VISIBLE);

            if(forecastModel.getActual_in().equals("null"))
            {
                form_fill_up_button.setEnabled(false);
                form_fill_up_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
            }
            else
            {
                form_fill_up_button.setEnabled(true);
                form_fill_up_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
            }

        }
        else
        {
            form_fill_up_button.setVisibility(View.GONE);
        }


        // Once both times are recorded, the attendance summary replaces the pending layout and
        // shows the server's in time, out time and time spent.
        if(!forecastModel.getActual_in().equals("null") && !forecastModel.getActual_out().equals("null"))
        {
            attendance_not_done_linearlyout.setVisibility(View.GONE);
            attendance_done_linearlyout.setVisibility(View.VISIBLE);
            actual_in_textView.setText(forecastModel.getActual_in());
            actual_out_textView.setText(forecastModel.getActual_out());
            total_time_spend_textView.setText(forecastModel.getTime_spend());
        }

        // There are three cases. Checked in without mileage shows the section with the add button.
        // Checked in with mileage shows the section and the saved values but hides the button. Not
        // checked in hides the whole section, so mileage can only be added after checking in.
        if(!forecastModel.getActual_in().equals("null") && forecastModel.getMileage().equals("null"))
        {
            mileage_detail_linearLayout.setVisibility(View.VISIBLE);
            add_mileage_button.setVisibility(View.VISIBLE);
        }
        else if(!forecastModel.getActual_in().equals("null") && !forecastModel.getMileage().equals("null"))
        {
            mileage_detail_linearLayout.setVisibility(View.VISIBLE);
            add_mileage_button.setVisibility(View.GONE);
            mileage_textView.setVisibility(View.VISIBLE);
        }
        else
        {
            mileage_detail_linearLayout.setVisibility(View.GONE);
        }


        // A stored appointment time is shown only when the model holds a real value. Otherwise the
        // "add" link is shown, and its handler below opens the appointment dialog.
        if(!forecastModel.getAppointment_time().equals("") && !forecastModel.getAppointment_time().isEmpty()
        && !forecastModel.getAppointment_time().equals("null") && !forecastModel.getAppointment_time().equals(null))
        {
            add_appointment_time_textView.setVisibility(View.GONE);
            appointment_time_textView.setVisibility(View.VISIBLE);
            appointment_time_textView.setText(checkIfNullValue(forecastModel.getAppointment_time()));
        }
        else
        {
            appointment_time_textView.setVisibility(View.GONE);
            add_appointment_time_textView.setVisibility(View.VISIBLE);
        }


        if(!(forecastModel.getAppointment_time().equals("null") && forecastModel.getAppointment_time().equals(null)))
        {
            // The check-in button is enabled only when three conditions hold. The task must be
            // dated today, GlobalClass.checkTimeInBetween must place the current time inside the
            // task's in/out window, and at least one actual time must still be missing. For
            // example, on the task date inside the window, actual_in "null" gives an enabled
            // "Check In", while actual_in set with actual_out "null" gives an enabled "Check Out".
            // With both times set, or outside the window or date, the button is greyed out and
            // disabled.
            if (GlobalClass.getTodayDate(this).equals(forecastModel.getDate())) {
                if (GlobalClass.checkTimeInBetween(GlobalClass.getCurrentTime(this), forecastModel.getIn(), forecastModel.getOut())) {
                    if (forecastModel.getActual_in().equals("null")) {
                        check_in_button.setText("Check In");
                        check_in_button.setEnabled(true);
                        check_in_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
                    } else if (forecastModel.getActual_out().equals("null")) {
                        check_in_button.setText("Check Out");
                        check_in_button.setEnabled(true);
                        check_in_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
                    } else if (!forecastModel.getActual_in().equals("null") && !forecastModel.getActual_out().equals("null")) {
                        check_in_button.setText("Check In");
                        check_in_button.setEnabled(false);
                        check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
                    } else {
                        check_in_button.setEnabled(false);
                        check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
                    }
                } else {
                    check_in_button.setEnabled(false);
                    check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
                }
            } else {
                check_in_button.setEnabled(false);
                check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));

            }
        }
        else
        {
            check_in_button.setEnabled(false);
            check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
        }

        if(!forecastModel.getData().equals(""))
        {
            form_fill_up_button.setVisibility(View.VISIBLE);

            if(forecastModel.getActual_in().equals("null"))
            {
                form_fill_up_button.setEnabled(false);
                form_fill_up_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
            }
            else
            {
                form_fill_up_button.setEnabled(true);
                form_fill_up_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
            }

        }
        else
        {
            form_fill_up_button.setVisibility(View.GONE);
        }

        // The action is chosen from the model, not from the button label. After inOut records both
        // times, neither branch matches and a tap sends nothing.
        check_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(forecastModel.getActual_in().equals("null"))
                {
                    type = "in";
                    inOut(forecastModel.getTask_id(), type, forecastModel, check_in_button);
                }
                else if (forecastModel.getActual_out().equals("null"))
                {
                    type = "out";
                    inOut(forecastModel.getTask_id(), type, forecastModel, check_in_button);
                }
            }
        });

        // The transfer dialog cannot open until the list of free slots has been fetched. This
        // handler checks the network and shows the wait dialog, and getTransferList opens the
        // dialog only when slots come back.
        transfer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (GlobalClass.isNetworkAvailable(OfficeTaskDetailPage.this)) {

                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    getTransferList(forecastModel);
                } else {
                    GlobalClass.showErrorMessage(OfficeTaskDetailPage.this, getResources().getString(R.string.no_internet_connection));
                }

            }
        });

        view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field right before the test means a new sheet, layout and adapter
                // are built on every tap. Each new adapter is bound to the same messageArrayList,
                // so replies loaded earlier are still in the list.
                detailBottomSheetDialog = null;
                if (detailBottomSheetDialog == null) {

                    detailBottomSheetDialog = new BottomSheetDialog(OfficeTaskDetailPage.this, R.style.BottomSheetDialog);

                    View bottomSheetView = LayoutInflater.from(OfficeTaskDetailPage.this).inflate(R.layout.office_task_detail_bottomsheetlayout,null,false);
                    detailBottomSheetDialog.setContentView(bottomSheetView);

                    RecyclerView replyRecyclerView = bottomSheetView.findViewById(R.id.reply_recyclerView);

                    final TextView clientNameView = bottomSheetView.findViewById(R.id.client_name_textView);
                    final TextView commentView = bottomSheetView.findViewById(R.id.task_comment_textView);

                    final Button viewMessageButton = bottomSheetView.findViewById(R.id.view_message_button);
                    final Button addMessageButton = bottomSheetView.findViewById(R.id.add_message_button);

                    final LinearLayout reply_linearLayout = bottomSheetView.findViewById(R.id.reply_linearLayout);

                    clientNameView.setText(checkIfNullValue(forecastModel.getClientName()));
                    commentView.setText(checkIfNullValue(forecastModel.getComment()));

                    replyRecyclerView.setHasFixedSize(true);
                    replyRecyclerView.setLayoutManager(new LinearLayoutManager(OfficeTaskDetailPage.this));
                    replyRecyclerView.addItemDecoration(new DividerItemDecoration(OfficeTaskDetailPage.this, DividerItemDecoration.VERTICAL));
                    // Replacing the adapter field here points viewReply's notify calls at the
                    // sheet currently on screen.
                    adapter = new OfficeTaskReplyAdapter(OfficeTaskDetailPage.this, messageArrayList);
                    replyRecyclerView.setAdapter(adapter);

                    // Loads replies into the shared list and reveals reply_linearLayout inside
                    // this sheet when at least one reply arrives.
                    viewMessageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewReply(forecastModel,reply_linearLayout);
                        }
                    });

                    // Opens a separate dialog for composing a reply. Posting does not refresh the
                    // list; the view button must be tapped again to see the new reply.
                    addMessageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addReply(forecastModel);
                        }
                    });

                    detailBottomSheetDialog.show();
                }
            }
        });

        // Builds a fresh dialog on every tap. Tapping the edit text opens the time picker, which
        // fills both the edit text and selected_appointment_time. The update button then sends
        // that time to the server.
        add_appointment_time_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //alert dialog for appointment time
                AlertDialog.Builder builder = new AlertDialog.Builder(OfficeTaskDetailPage.this);
                LayoutInflater inflater =LayoutInflater.from(OfficeTaskDetailPage.this);
                View view1 = inflater.inflate(R.layout.add_appointment_time_alertdialog, null, false);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setView(view1);

                final EditText appointment_editText = view1.findViewById(R.id.appointment_editText);
                final Button cancelButton = view1.findViewById(R.id.cancel_button);
                final Button updateButton = view1.findViewById(R.id.update_button);


                appointment_editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAppointmentTimePicker(appointment_editText);
                    }
                });

                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The check reads the edit text, but the request sends
                        // selected_appointment_time. That field is set only by the picker and
                        // keeps its last picked value.
                        if(appointment_editText.getText().toString().equals(""))
                        {
                            GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Appointment Time Is Missing");
                        }
                        else
                        {

                            if(GlobalClass.isNetworkAvailable(OfficeTaskDetailPage.this))
                            {
                                progressDialog.show();

                                // A new service proxy is created per request from the shared
                                // Retrofit instance. The same pattern repeats in every network
                                // call on this screen.
                                RetrofitInterface api = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

                                Log.e("task_id_here",forecastModel.getTask_id());

                                api.updateAppointmentTime(
                                        GlobalClass.getAccessToken(OfficeTaskDetailPage.this),
                                        forecastModel.getTask_id(),
                                        selected_appointment_time
                                ).enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if(response.isSuccessful())
                                        {
                                            try {
                                                // nextValue returns whatever JSON value the body
                                                // holds. The instanceof test below sends arrays,
                                                // bare strings or numbers to the error branch
                                                // instead of a failing cast. Malformed text throws
                                                // JSONException, and reading the body can throw
                                                // IOException; both are caught below.
                                                Object json = new JSONTokener(response.body().string()).nextValue();

                                                Log.e("json_response_time",String.valueOf(json));

                                                if(json instanceof JSONObject)
                                                {
                                                    // Both dialogs close as soon as any JSON object
                                                    // arrives, whatever its status. A failure that is
                                                    // not about the token therefore ends with no message
                                                    // shown.
                                                    progressDialog.dismiss();
                                                    alertDialog.dismiss();

                                                    String status = ((JSONObject) json).optString("status");

                                                    if(status.equals("success"))
                                                    {
                                                        // On success the view shows the locally picked time,
                                                        // not a value echoed by the server, and the add link
                                                        // is swapped for the time text.
                                                        appointment_time_textView.setText(selected_appointment_time);
                                                        add_appointment_time_textView.setVisibility(View.GONE);
                                                        appointment_time_textView.setVisibility(View.VISIBLE);

                                                        GlobalClass.showSuccessMessage(OfficeTaskDetailPage.this,"Appoinment Time Added");

                                                        // A sticky post makes EventBus keep this as the
                                                        // latest TaskUpdateListenerClass event and deliver
                                                        // it to subscribers that register later as well as
                                                        // to current ones. Subscribers can then refresh
                                                        // their task data.
                                                        EventBus.getDefault().postSticky(new TaskUpdateListenerClass(true));
                                                    }
                                                    else if(status.equals("failure"))
                                                    {
                                                        String res = ((JSONObject) json).optString("response");

                                                        // In this handler the response text must equal
                                                        // "Invalid Access Token" exactly for the logout to
                                                        // happen. The reply, check-in and transfer handlers
                                                        // match it with contains instead.
                                                        if(res.equals("Invalid Access Token"))
                                                        {
                                                            GlobalClass.logout(OfficeTaskDetailPage.this);
                                                        }
                                                    }
                                                }
                                                else
                                                {
                                                    progressDialog.dismiss();
                                                    GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Error While Adding Time.. Please Try Again");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                progressDialog.dismiss();
                                                GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Error While Adding Time.. Please Try Again");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                progressDialog.dismiss();
                                                GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Error While Adding Time.. Please Try Again");
                                            }
                                        }
                                        else
                                        {
                                            progressDialog.dismiss();
                                            GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Error While Adding Time.. Please Try Again");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        progressDialog.dismiss();
                                        GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Error While Adding Time.. Please Try Again");
                                    }
                                });
                            }
                            else
                            {
                                GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();

            }
        });

        // Opens FormActivity with the task's identity, date, form status, form data and child
        // models. The child list is sent twice: once as the extra "task_arraylist" and once inside
        // the "BUNDLE" extra under the key "ARRAYLIST".
        form_fill_up_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!forecastModel.getData().equals(""))
                {
                    Intent intent = new Intent(OfficeTaskDetailPage.this, FormActivity.class);
                    intent.putExtra("task_id", forecastModel.getTask_id());
                    intent.putExtra("task_name", forecastModel.getTask());
                    intent.putExtra("client_id", forecastModel.getClient_id());
                    intent.putExtra("client_name", forecastModel.getClientName());
                    intent.putExtra("task_date",forecastModel.getDate());
                    intent.putExtra("form_status", forecastModel.getStatus());
                    intent.putExtra("form_data", forecastModel.getData());
                    intent.putExtra("intent_from", "FormList");
                    intent.putExtra("task_arraylist", forecastModel.getForecastChildModels());
                    Bundle args = new Bundle();
                    args.putSerializable("ARRAYLIST",forecastModel.getForecastChildModels());

                    // Intent extras are keyed, so this second put replaces "FormList", and
                    // FormActivity receives "TaskDetail" as intent_from.
                    intent.putExtra("intent_from","TaskDetail");
                    intent.putExtra("BUNDLE",args);

                    startActivity(intent);
                }

                Log.e("actual_in_here",forecastModel.getActual_in());
                Log.e("actual_out_here",forecastModel.getActual_out());
            }
        });

        // Builds a fresh dialog that collects mileage and a registration number. Both fields are
        // required before anything is sent.
        add_mileage_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //alert dialog for vehicle detail
                AlertDialog.Builder builder = new AlertDialog.Builder(OfficeTaskDetailPage.this);
                LayoutInflater inflater =LayoutInflater.from(OfficeTaskDetailPage.this);
                View view1 = inflater.inflate(R.layout.vehicle_detail_alertdialog, null);
                final AlertDialog alertDialog = builder.create();
                alertDialog.setView(view1);

                final EditText mileage_editText = view1.findViewById(R.id.mileage_editText);
                final EditText registration_no_editText = view1.findViewById(R.id.registration_no_editText);
                final Button cancelButton = view1.findViewById(R.id.cancel_button);
                final Button addButton = view1.findViewById(R.id.add_button);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The check compares the raw text with "", so a field holding only spaces
                        // still passes and is sent as typed.
                        if(!mileage_editText.getText().toString().equals("") && !registration_no_editText.getText().toString().equals("")) {

                            if (GlobalClass.isNetworkAvailable(OfficeTaskDetailPage.this)) {

                                progressDialog.show();

                                RetrofitInterface api = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

                                api.addMileage(
                                        GlobalClass.getAccessToken(OfficeTaskDetailPage.this),
                                        forecastModel.getTask_id(),
                                        mileage_editText.getText().toString(),
                                        registration_no_editText.getText().toString()
                                ).enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.isSuccessful()) {
                                            try {
                                                Object json = new JSONTokener(response.body().string()).nextValue();

                                                Log.e("json_response_mileage",String.valueOf(json));

                                                if (json instanceof JSONObject) {

                                                    progressDialog.dismiss();
                                                    alertDialog.dismiss();

                                                    String status = ((JSONObject) json).optString("status");

                                                    if (status.equals("success")) {

                                                        // On success the server returns the saved mileage
                                                        // and reg_number in a "response" object. Those
                                                        // returned values, not the typed text, are shown.
                                                        // The add button is hidden so the details cannot be
                                                        // added twice from this screen. The section itself
                                                        // is already visible, because the button can only be
                                                        // reached after checking in.
                                                        JSONObject jsonObject = ((JSONObject) json).optJSONObject("response");

                                                        String mileage = jsonObject.optString("mileage");
                                                        String reg_number = jsonObject.optString("reg_number");

                                                        add_mileage_button.setVisibility(View.GONE);
                                                        mileage_textView.setText(mileage);
                                                        registration_textView.setText(reg_number);

                                                        // The sticky event lets other screens subscribed to
                                                        // TaskUpdateListenerClass reload the task's mileage
                                                        // details.
                                                        EventBus.getDefault().postSticky(new TaskUpdateListenerClass(true));

                                                        GlobalClass.showSuccessMessage(OfficeTaskDetailPage.this,"Vehicle Detail Added");
                                                    } else if (status.equals("failure")) {
                                                        String res = ((JSONObject) json).optString("response");

                                                        if (res.equals("Invalid Access Token")) {
                                                            GlobalClass.logout(OfficeTaskDetailPage.this);
                                                        }
                                                    }
                                                } else {
                                                    progressDialog.dismiss();
                                                    GlobalClass.showErrorMessage(OfficeTaskDetailPage.this, "Error Adding Vehicle Detail.. Try Again");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                progressDialog.dismiss();
                                                GlobalClass.showErrorMessage(OfficeTaskDetailPage.this, "Error Adding Vehicle Detail.. Try Again");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                progressDialog.dismiss();
                                                GlobalClass.showErrorMessage(OfficeTaskDetailPage.this, "Error Adding Vehicle Detail.. Try Again");
                                            }
                                        } else {
                                            progressDialog.dismiss();
                                            GlobalClass.showErrorMessage(OfficeTaskDetailPage.this, "Error Adding Vehicle Detail.. Try Again");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        progressDialog.dismiss();
                                        GlobalClass.showErrorMessage(OfficeTaskDetailPage.this, "Error Adding Vehicle Detail.. Try Again");
                                    }
                                });
                            }
                            else
                            {
                                GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,getResources().getString(R.string.no_internet_connection));
                            }
                        }
                        else
                        {
                            GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Please Enter All Data");
                        }
                    }
                });

                alertDialog.show();
            }
        });
    }

    /**
     * Returns "-" when data is the marker "null" or an empty string, and otherwise returns data
     * unchanged. For example, "null" gives "-", "" gives "-", and "Room 4" gives "Room 4". The
     * argument must be non-null, because equals is called on it.
     */
    String checkIfNullValue(String data)
    {
        String result = "";

        if(data.equals("null") || data.equals(null) || data.isEmpty())
        {
            result = "-";
        }
        else
        {
            result = data;
        }

        return result;
    }


    /**
     * Turns an hours:minutes string into words and returns input without a colon unchanged. Only
     * the first two colon-separated parts are used, and the hour test comes first. So "01:30:00"
     * gives "01 Hours 30 Minutes", "00:45" gives "45 Minutes", "02:00" gives "02 Hours", and
     * "00:00" gives "00 Minutes". Leading zeros are kept because the parts are not parsed as
     * numbers.
     */
    String timeFormattor(String a)
    {
        String result= "";
        if(a.contains(":")) {
            String resultArr[] = a.split(":");

            String hour = resultArr[0];
            String minute = resultArr[1];

            if(hour.equals("00"))
                result = minute + " Minutes";
            else if(minute.equals("00"))
                result = hour + " Hours";
            else
                result = hour + " Hours " + minute + " Minutes";
        }
        else
        {
            result=a;
        }

        return result;
    }

    /**
     * Opens CustomTimePicker at the current hour and minute with the final flag set to true. The
     * chosen time is zero-padded and given a fixed ":00" seconds part, so 9:05 becomes "09:05:00"
     * and 14:30 becomes "14:30:00". The result is stored in selected_appointment_time and copied
     * into the given edit text.
     */
    public void showAppointmentTimePicker(final EditText appointment_editText)
    {
        TimePickerDialog timePickerDialog = new CustomTimePicker(OfficeTaskDetailPage.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {
                String time = "",hourStr = "",minuteStr = "";

                hourStr = hourOfDay < 10?"0"+hourOfDay:String.valueOf(hourOfDay);
                minuteStr = minute < 10?"0"+minute:String.valueOf(minute);
                time = hourStr+":"+minuteStr+":00";

                selected_appointment_time = time;

                appointment_editText.setText(selected_appointment_time);
            }
        }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);
        timePickerDialog.show();
    }

    /**
     * Fetches the replies for this task id and category and fills messageArrayList. The list is
     * cleared before parsing, so it only ever holds the latest response.
     */
    private void viewReply(final OfficeTaskDetailModel forecastDetailModel, final LinearLayout reply_linearLayout)
    {
        if(GlobalClass.isNetworkAvailable(this))
        {
            if(!progressDialog.isShowing())
                progressDialog.show();

            RetrofitInterface api = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            api.getOfficeTaskReply(GlobalClass.getAccessToken(this),forecastDetailModel.getTask_id(),forecastDetailModel.getCategory())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {
                                if(response.isSuccessful())
                                {
                                    // Clearing and notifying before parsing means a failed parse
                                    // leaves the sheet showing an empty list rather than stale
                                    // replies.
                                    messageArrayList.clear();
                                    adapter.notifyDataSetChanged();
                                    Object json = new JSONTokener(response.body().string()).nextValue();

                                    Log.e("json_response_reply",String.valueOf(json));

                                    if(json instanceof JSONObject)
                                    {
                                        if(progressDialog.isShowing())
                                            progressDialog.dismiss();

                                        String status = ((JSONObject) json).optString("status");

                                        if(status.equals("success"))
                                        {
                                            JSONObject jsonObject = ((JSONObject) json).optJSONObject("response");

                                            // The "message" value is a JSON object whose keys are
                                            // used only for logging. Each value becomes one model
                                            // carrying just reply_message, added in the order the
                                            // keys iterator yields them. If "response" has no
                                            // "message" key, nothing is added and no info message
                                            // appears.
                                            if(jsonObject.has("message")) {
                                                JSONObject object = jsonObject.optJSONObject("message");
                                                Iterator iterator = object.keys();
                                                while (iterator.hasNext()) {
                                                    String key = (String) iterator.next();
                                                    Object value = object.opt(key);

                                                    Log.e("key", key);
                                                    Log.e("json", value.toString());

                                                    OfficeTaskDetailModel model = new OfficeTaskDetailModel();
                                                    model.setReply_message(value.toString());

                                                    messageArrayList.add(model);
                                                }

                                                // A present but empty "message" object shows "No
                                                // Comments Available" and leaves reply_linearLayout
                                                // as it was.
                                                if (messageArrayList.size() == 0) {
                                                    GlobalClass.showInfoMessage(OfficeTaskDetailPage.this, "No Comments Available");
                                                } else {
                                                    adapter.notifyDataSetChanged();
                                                    reply_linearLayout.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                        else if(status.equals("failure"))
                                        {
                                            String res = ((JSONObject) json).optString("response");
                                            // After GlobalClass.logout, finish closes this screen
                                            // so it is no longer shown with a rejected token.
                                            if(res.contains("Invalid Access Token"))
                                            {
                                                GlobalClass.logout(OfficeTaskDetailPage.this);
                                                finish();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if(progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Error Loading Replies.. Try Again");
                                    }
                                }
                                else
                                {
                                    // On a non-2xx status, the server's error body text is shown
                                    // to the user as is.
                                    try {
                                        if(progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if(progressDialog.isShowing())
                                    progressDialog.dismiss();
                                GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Error Loading Replies.. Try Again");
                            } catch (IOException e) {
                                e.printStackTrace();
                                if(progressDialog.isShowing())
                                    progressDialog.dismiss();
                                GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Error Loading Replies.. Try Again");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if(progressDialog.isShowing())
                                progressDialog.dismiss();
                            GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,t.getMessage());
                        }
                    });
        }
        else
        {
            GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Builds a fresh dialog for composing a reply and posts its text with postOfficeTaskReply.
     * That call takes the category before the task id, unlike getOfficeTaskReply.
     */
    private void addReply(final OfficeTaskDetailModel model)
    {
        //alert dialog For message
        AlertDialog.Builder builder = new AlertDialog.Builder(OfficeTaskDetailPage.this);
        LayoutInflater inflater =LayoutInflater.from(OfficeTaskDetailPage.this);
        View view1 = inflater.inflate(R.layout.add_office_task_message_alertdialog, null, false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(view1);

        final EditText message_editText = view1.findViewById(R.id.message_editText);

        Button postive_button = view1.findViewById(R.id.postive_button);

        postive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty message is rejected before the network is checked, and no request is
                // made.
                if(message_editText.getText().toString().equals(""))
                    GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Message Is Required");
                else if(GlobalClass.isNetworkAvailable(OfficeTaskDetailPage.this)) {

                    if(!progressDialog.isShowing())
                        progressDialog.show();

                    RetrofitInterface api = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                    api.postOfficeTaskReply(
                            GlobalClass.getAccessToken(OfficeTaskDetailPage.this),
                            model.getCategory(),
                            model.getTask_id(),
                            message_editText.getText().toString()
                    ).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if(response.isSuccessful())
                            {
                                // The wait dialog is closed before parsing, so a parse failure
                                // below only prints a stack trace and leaves the compose dialog
                                // open.
                                if(progressDialog.isShowing())
                                    progressDialog.dismiss();
                                try {
                                    Object json = new JSONTokener(response.body().string()).nextValue();

                                    Log.e("json_post_reply",String.valueOf(json));

                                    if(json instanceof JSONObject)
                                    {
                                        alertDialog.dismiss();
                                        String status = ((JSONObject) json).optString("status");

                                        if(status.equals("success"))
                                        {

                                            JSONObject jsonObject = ((JSONObject) json).optJSONObject("response");
                                            // The reply counts as added only when "response"
                                            // carries a "reference_id". Without one, the dialog
                                            // has already closed and no message is shown.
                                            if(jsonObject.has("reference_id")) {
                                                GlobalClass.showSuccessMessage(OfficeTaskDetailPage.this,"Reply Added");
                                            }
                                        }
                                        else if(status.equals("failure"))
                                        {
                                            String res = ((JSONObject) json).optString("response");

                                            if(res.contains("Invalid Access Token"))
                                            {
                                                alertDialog.dismiss();
                                                GlobalClass.logout(OfficeTaskDetailPage.this);
                                                finish();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                try {

                                    if(progressDialog.isShowing())
                                        progressDialog.dismiss();

                                    GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if(progressDialog.isShowing())
                                progressDialog.dismiss();
                            GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,t.getMessage());
                        }
                    });
                }
                else
                    GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,getResources().getString(R.string.no_internet_connection));
            }
        });

        alertDialog.show();
    }

    /**
     * Sends "in" or "out" for the task, then updates the model and the passed-in button to match
     * the server's answer. The next tap then takes the right branch without reloading the task.
     * Network absence is checked here, so the click handler does not need to check it.
     */
    void inOut(final String task_id,final String type, final OfficeTaskDetailModel officeTaskDetailModel,final Button check_in_button)
    {
        if(GlobalClass.isNetworkAvailable(this))
        {
            if(!progressDialog.isShowing())
                progressDialog.show();

            RetrofitInterface api = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            api.officeTaskInOut(GlobalClass.getAccessToken(this), task_id,type).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful())
                    {
                        try {
                            // The wait dialog is dismissed before the body is read. A
                            // JSONException or IOException below therefore only prints a stack
                            // trace, with no message to the user.
                            if(progressDialog.isShowing())
                                progressDialog.dismiss();
                            Object json = new JSONTokener(response.body().string()).nextValue();

                            Log.e("json_response_inOut",String.valueOf(json));

                            if(json instanceof JSONObject)
                            {
                                String status = ((JSONObject) json).optString("status");

                                if(status.equals("failure"))
                                {
                                    String res = ((JSONObject) json).optString("response");
                                    if(res.contains("Invalid Access Token"))
                                    {
                                        GlobalClass.logout(OfficeTaskDetailPage.this);
                                        finish();
                                    }
                                }
                                else if(status.equals("success"))
                                {
                                    String res = ((JSONObject) json).optString("response");

                                    // A success response containing "checked in" is handled as a
                                    // check-in. Any other success text is handled as a check-out.
                                    // For example, the first tap sends "in", the reply contains
                                    // "checked in", and the button becomes "Check Out". The second
                                    // tap sends "out", and the reply lands in the else branch.
                                    if(res.contains("checked in"))
                                    {
                                        // Any value other than "null" counts as checked in, so
                                        // "in" is enough to make the next tap send "out". The
                                        // mileage section and the form button are then enabled as
                                        // loadData would have done for a checked-in task.
                                        officeTaskDetailModel.setActual_in("in");

                                        check_in_button.setText("Check Out");
                                        check_in_button.setEnabled(true);
                                        check_in_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));

                                        GlobalClass.showSuccessMessage(OfficeTaskDetailPage.this,"Check In Successful");

                                        mileage_detail_linearLayout.setVisibility(View.VISIBLE);
                                        add_mileage_button.setVisibility(View.VISIBLE);

                                        form_fill_up_button.setEnabled(true);
                                        form_fill_up_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
                                    }
                                    else
                                    {
                                        // With both fields no longer "null", neither branch of the
                                        // check-in listener matches and the button is shown
                                        // disabled, the same end state loadData produces for a
                                        // finished task.
                                        officeTaskDetailModel.setActual_in("in");
                                        officeTaskDetailModel.setActual_out("out");

                                        check_in_button.setText("Check In");
                                        check_in_button.setEnabled(false);
                                        check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));

                                        GlobalClass.showSuccessMessage(OfficeTaskDetailPage.this,"Check Out Successful");
                                    }

                                    // Posted after either a check-in or a check-out so subscribed
                                    // screens can reload the task's attendance.
                                    EventBus.getDefault().postSticky(new TaskUpdateListenerClass(true));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                        GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Error Posting Data");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();
                    GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Error Posting Data");
                }
            });
        }
        else
        {
            GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Assumes the caller has already checked the network and shown the wait dialog; the transfer
     * button's handler does both. The response is either a status envelope or a flat object
     * mapping slot ids to slot times.
     */
    void getTransferList(final OfficeTaskDetailModel officeTaskDetailModel)
    {
        RetrofitInterface api = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        api.getOfficeTaskTransferList(GlobalClass.getAccessToken(this),officeTaskDetailModel.getCategory())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if(response.isSuccessful())
                        {
                            progressDialog.dismiss();
                            try {
                                Object object = new JSONTokener(response.body().string()).nextValue();

                                Log.e("json_response_tran",String.valueOf(object));

                                if(object instanceof JSONObject)
                                {
                                    // A "status" key marks an error envelope. Only a "failure"
                                    // status with the token message leads to logout; any other
                                    // status ends silently with the wait dialog closed. An object
                                    // without "status" is read as the slot map.
                                    if(((JSONObject) object).has("status")) {
                                        String status = ((JSONObject) object).optString("status");

                                        if(status.equals("failure"))
                                        {
                                            String res = ((JSONObject) object).optString("response");

                                            if (res.contains("Invalid Access Token"))
                                            {
                                                progressDialog.dismiss();
                                                GlobalClass.logout(OfficeTaskDetailPage.this);
                                            }
                                        }
                                    }
                                    else {
                                        // Both lists are cleared on each call so repeated
                                        // transfers do not stack old slots, and the placeholder
                                        // goes first. For example, a body {"12":"10:00"} gives
                                        // spinnerList ["Select Forecast Time","10:00"] and one
                                        // model with time_id "12" and time "10:00".
                                        spinnerArrayList.clear();
                                        spinnerList.clear();
                                        spinnerList.add("Select Forecast Time");
                                        Iterator<String> i = ((JSONObject) object).keys();

                                        while (i.hasNext()) {
                                            String key = i.next();

                                            // get is used rather than opt, but the key comes from
                                            // this object's own keys, so it is present.
                                            // String.valueOf renders a non-string value as its
                                            // JSON text.
                                            Object jsonObject = ((JSONObject) object).get(key);

                                            Log.e("key", key);
                                            Log.e("value", String.valueOf(jsonObject));

                                            OfficeTaskDetailModel model = new OfficeTaskDetailModel();
                                            model.setTime_id(key);
                                            model.setTime(String.valueOf(jsonObject));

                                            spinnerArrayList.add(model);
                                            spinnerList.add(String.valueOf(jsonObject));
                                        }

                                        // An empty map means no slot is free. The user gets an
                                        // info message and the dialog is not opened.
                                        if(spinnerArrayList.size() != 0) {
                                            showTransferAlertDialog(officeTaskDetailModel, spinnerArrayList, spinnerList);
                                        }
                                        else
                                        {
                                            GlobalClass.showInfoMessage(OfficeTaskDetailPage.this,"No Forecast Time Available To Transfer");
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // On a non-2xx status, the error body is only logged and the user sees
                            // no message.
                            if(progressDialog.isShowing())
                                progressDialog.dismiss();
                            try {
                                Log.e("errorr",response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if(progressDialog.isShowing())
                            progressDialog.dismiss();
                        Log.e("failee",String.valueOf(t.getMessage()));
                    }
                });
    }

    /**
     * Builds the transfer dialog. A date picker fills selected_date, the spinner over spinnerList
     * fills selected_value, and the transfer button sends both with the task id to
     * transferOfficeTask.
     */
    void showTransferAlertDialog(final OfficeTaskDetailModel officeTaskDetailModel, final ArrayList<OfficeTaskDetailModel> spinnerArrayList, final ArrayList<String> spinnerList)
    {
        //alert dialog for transfer
        AlertDialog.Builder builder = new AlertDialog.Builder(OfficeTaskDetailPage.this);
        LayoutInflater inflater =LayoutInflater.from(OfficeTaskDetailPage.this);
        View view1 = inflater.inflate(R.layout.office_task_transfer_alertdialog, null, false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(view1);

        final Spinner spinner = view1.findViewById(R.id.spinner);
        final Button transfer_button = view1.findViewById(R.id.transfer_button);
        final EditText forecast_date_editText = view1.findViewById(R.id.forecast_date_editText);

        forecast_date_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date taken from this Calendar.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog forecast_date_dialog = new DatePickerDialog(OfficeTaskDetailPage.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {

                        String day = "";
                        String month = "";

                        // DatePicker months count from 0, so one is added before zero-padding. For
                        // example, monthOfYear 2 with dayOfMonth 5 gives month "03" and day "05".
                        monthOfYear = monthOfYear+1;

                        if(monthOfYear < 10)
                            month = "0"+monthOfYear;
                        else
                            month = String.valueOf(monthOfYear);

                        if(dayOfMonth < 10)
                            day = "0"+dayOfMonth;
                        else
                            day = String.valueOf(dayOfMonth);

                        // Two formats are produced from the same pick. The API value is
                        // year-month-day, while the edit text shows day-month-year, for example
                        // "05-03-" followed by the year.
                        selected_date = year+"-"+month+"-"+day;

                        forecast_date_editText.setText(day+"-"+month+"-"+year);

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));

                Calendar calendar = Calendar.getInstance();
                forecast_date_dialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                // Setting the minimum to the current moment stops days before today from being
                // picked.
                forecast_date_dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());

                forecast_date_dialog.setTitle("");
                forecast_date_dialog.show();
            }
        });

        // Position 0 is the placeholder. It is drawn grey and reported as disabled in the dropdown
        // so it cannot be chosen there, but the spinner still shows it as the initial selection.
        arrayAdapter = new ArrayAdapter(OfficeTaskDetailPage.this, android.R.layout.simple_spinner_dropdown_item, spinnerList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) v;

                if (position == 0) {
                    // Set the hint color
                    tv.setTextColor(Color.GRAY);
                } else {
                    // Set the item text color
                    tv.setTextColor(Color.BLACK);
                }

                return v;
            }

            @Override
            public boolean isEnabled(int i) {
                if (i == 0) {
                    // disable the first item
                    return false;
                } else {
                    return true;
                }
            }
        };

        spinner.setAdapter(arrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Spinner position i maps to spinnerArrayList index i-1 because of the
                // placeholder. For example, position 2 reads spinnerArrayList.get(1). The initial
                // callback at position 0 changes nothing, so a slot picked in an earlier dialog
                // remains in selected_value.
                if (i > 0) {
                    selected_value = spinnerArrayList.get(i-1).getTime_id();
                    selected = spinnerArrayList.get(i-1).getTime();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        transfer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both a slot id and a date are required. Since they are activity fields, values
                // picked in a previous transfer dialog also satisfy this check.
                if(!selected_value.equals("") && !selected_date.equals("")) {
                    if (GlobalClass.isNetworkAvailable(OfficeTaskDetailPage.this)) {

                        // The dialog is closed before the request is sent. To retry after an
                        // error, the user taps transfer again, which fetches the slot list anew.
                        alertDialog.dismiss();

                        if(!progressDialog.isShowing())
                            progressDialog.show();

                        RetrofitInterface api = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                        api.transferOfficeTask(GlobalClass.getAccessToken(OfficeTaskDetailPage.this), officeTaskDetailModel.getTask_id(), selected_value,selected_date)
                                .enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.isSuccessful()) {
                                            try {
                                                Object object = new JSONTokener(response.body().string()).nextValue();

                                                Log.e("json_response_tranpost", String.valueOf(object));

                                                if (object instanceof JSONObject) {

                                                    if(progressDialog.isShowing())
                                                        progressDialog.dismiss();

                                                    String status = ((JSONObject) object).optString("status");
                                                    // A failure status that is not the token message
                                                    // ends with the wait dialog closed and no message
                                                    // shown.
                                                    if (status.equals("failure")) {
                                                        String response1 = ((JSONObject) object).optString("response");
                                                        if (response1.contains("Invalid Access Token")) {
                                                            GlobalClass.logout(OfficeTaskDetailPage.this);
                                                        }
                                                    } else if (status.equals("success")) {

                                                        GlobalClass.showSuccessMessage(OfficeTaskDetailPage.this, "Office Task Transfered");

                                                        // The sticky event lets subscribed screens drop or
                                                        // move the transferred task from their lists.
                                                        EventBus.getDefault().postSticky(new TaskUpdateListenerClass(true));
                                                    }
                                                } else {
                                                    if(progressDialog.isShowing())
                                                        progressDialog.dismiss();
                                                    GlobalClass.showErrorMessage(OfficeTaskDetailPage.this, "Error Transferring Office Task.. Try Again");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                if(progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                                GlobalClass.showErrorMessage(OfficeTaskDetailPage.this, "Error Transferring Office Task.. Try Again");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                if(progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                                GlobalClass.showErrorMessage(OfficeTaskDetailPage.this, "Error Transferring Office Task.. Try Again");
                                            }
                                        } else {
                                            // On a non-2xx status, the error body is only logged
                                            // and the user sees no message.
                                            if(progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            try {
                                                Log.e("error_tran", response.errorBody().string());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        if(progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        Log.e("fail_tran", String.valueOf(t.getMessage()));
                                    }
                                });
                    } else {
                        GlobalClass.showErrorMessage(OfficeTaskDetailPage.this, getResources().getString(R.string.no_internet_connection));
                    }
                }
                else
                {
                    GlobalClass.showErrorMessage(OfficeTaskDetailPage.this,"Please Choose Forecast Date/Time");
                }



            }
        });

        alertDialog.show();
    }

    /**
     * Runs when an intent is delivered to this existing instance. An intent_from of "form" only
     * posts the sticky update event. The displayed model is not reloaded, and setIntent is not
     * called, so getIntent still returns the original intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.hasExtra("intent_from")) {
            if (intent.getStringExtra("intent_from").equals("form")) {
                EventBus.getDefault().postSticky(new TaskUpdateListenerClass(true));
            }
        }
    }
}
