/*
 * Binds each office task to a card row and turns the row's buttons into server actions: check-in
 * and check-out, vehicle mileage, appointment time, transfer to another forecast slot, and reading
 * or posting replies. onBindViewHolder sets what each row shows from the model's string fields,
 * many of which use the literal text "null" for an unset value. It also attaches the listeners
 * that call inOut, getTransferList, viewReply and addReply. Each request goes through Retrofit
 * with the stored access token while the shared progressDialog is showing, and its callback
 * dismisses that dialog. A "failure" status whose response names an invalid access token logs the
 * user out.
 */
package work.bentraytech.com.ybc.Adapters.General.OfficeTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.General.OfficeTask.OfficeTasks;
import work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.FormActivity;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskDetailModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Rows come from the list passed in, which the adapter keeps by reference and edits in place as
 * actions succeed. task_type is forwarded to the transfer-list request and to both reply requests.
 */
public class OfficeTaskDetailAdapter extends RecyclerView.Adapter<OfficeTaskDetailAdapter.OfficeTaskHolder> {

    public ArrayList<OfficeTaskDetailModel> officeTaskDetailModelArrayList = new ArrayList<>();
    public Context context;
    /**
     * progressDialog is the one busy indicator that every request in this adapter shows and
     * dismisses. Several paths check isShowing first, so overlapping calls do not show it twice or
     * dismiss a dialog that is already hidden.
     */
    public ProgressDialog progressDialog,transferDialog;
    /**
     * detailBottomSheetDialog holds the last opened detail sheet; a fresh one replaces it on every
     * view-more tap.
     */
    BottomSheetDialog detailBottomSheetDialog,bottomSheetDialog;
    /**
     * spinnerArrayList and spinnerList run in parallel for the transfer spinner. spinnerList
     * starts with a prompt label, so entry n of spinnerList matches entry n-1 of spinnerArrayList.
     */
    ArrayList<OfficeTaskDetailModel> spinnerArrayList = new ArrayList<>();
    ArrayList<String> spinnerList = new ArrayList<>();
    /**
     * selected_value and selected_date hold the open transfer dialog's choice and are emptied
     * whenever one opens. The transfer request is sent only when both are non-empty.
     */
    String selected_value = "";
    /**
     * Reply list adapter of the most recently opened detail sheet. viewReply notifies this one,
     * and it is only reached from a sheet's button, so the adapter has been set by then.
     */
    RecyclerView.Adapter adapter;
    /**
     * selected keeps the label of the chosen forecast time next to the id in selected_value; it is
     * reset with the others whenever the transfer dialog opens.
     */
    String selected = "";
    /**
     * type records the last check action sent ("in" or "out"), selected_date holds the transfer
     * date as year-month-day, and task_type comes from the constructor.
     */
    String type = "", selected_date = "", task_type = "";
    ArrayAdapter arrayAdapter;
    /**
     * Set by showAppointmentTimePicker as HH:MM:SS and sent by the appointment update. It is
     * shared by all rows, so it holds whichever time was picked last in any row's dialog.
     */
    String selected_appointment_time = "";
    /**
     * Reply messages shown in the detail sheet's list. viewReply clears and refills it, and the
     * same list object is handed to every OfficeTaskReplyAdapter created here.
     */
    ArrayList<OfficeTaskDetailModel> messageArrayList = new ArrayList<>();

    /**
     * Stores the caller's list object itself, so model changes made by the row actions are visible
     * to whoever passed it in.
     */
    public OfficeTaskDetailAdapter(Context context, ArrayList<OfficeTaskDetailModel> officeTaskDetailModelArrayList, String task_type) {
        this.context = context;
        this.officeTaskDetailModelArrayList = officeTaskDetailModelArrayList;
        this.task_type = task_type;
    }

    @NonNull
    @Override
    public OfficeTaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the card without attaching it; RecyclerView attaches the view when the holder
        // is placed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.office_task_detail_cardview, parent, false);
        OfficeTaskHolder holder = new OfficeTaskHolder(view);
        // These dialogs are built with the first view holder and shared by every row. They are not
        // cancelable, which keeps the user waiting until each request's callback dismisses them.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
        }
        if (transferDialog == null) {
            transferDialog = new ProgressDialog(context);
            transferDialog.setCancelable(false);
            transferDialog.setMessage("Please Wait...");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeTaskHolder holder, int position) {

        // Each listener below captures this model and this holder, so a tap acts on the task that
        // was bound when the listener was set.
        OfficeTaskDetailModel officeTaskDetailModel = officeTaskDetailModelArrayList.get(position);

        holder.task_title_textView.setText(officeTaskDetailModel.getTask());
        holder.task_comment_textView.setText(officeTaskDetailModel.getComment());
        // checkIfNullValue turns "null" or empty text into "-". Estimated time then passes through
        // timeFormattor, which leaves "-" unchanged because it has no colon.
        holder.client_name_textView.setText(checkIfNullValue(officeTaskDetailModel.getClientName()));
        holder.estimated_time_textView.setText(timeFormattor(checkIfNullValue(officeTaskDetailModel.getEstimated_time())));
        holder.mileage_textView.setText(checkIfNullValue(officeTaskDetailModel.getMileage()));
        holder.registration_textView.setText(checkIfNullValue(officeTaskDetailModel.getReg_number()));

        // Opens a dialog asking for mileage and registration number. Both fields must be non-empty
        // before addMileage is sent for this task.
        holder.add_mileage_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = LayoutInflater.from(context).inflate(R.layout.vehicle_detail_alertdialog, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.setView(view);

                EditText mileage_editText = (EditText) view.findViewById(R.id.mileage_editText);
                EditText registration_no_editText = (EditText) view.findViewById(R.id.registration_no_editText);
                Button cancel_button = (Button) view.findViewById(R.id.cancel_button);
                Button add_button = (Button) view.findViewById(R.id.add_button);

                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                add_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mileage_editText.getText().toString().equals("") && !registration_no_editText.getText().toString().equals("")) {
                            if (GlobalClass.isNetworkAvailable(context)) {
                                // The shared dialog is not cancelable, so the user waits until the
                                // callback below dismisses it.
                                progressDialog.show();
                                Call<ResponseBody> call = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class)
                                        .addMileage(GlobalClass.getAccessToken(context), officeTaskDetailModel.getTask_id(), mileage_editText.getText().toString(), registration_no_editText.getText().toString());
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.isSuccessful()) {
                                            // Dismissed before the body is read, so the indicator
                                            // closes even if reading or parsing throws.
                                            progressDialog.dismiss();
                                            try {
                                                // The body is read once as text and parsed with
                                                // JSONTokener; a reply that is not a JSON object (an
                                                // array or plain value) is ignored and the entry
                                                // dialog stays open.
                                                Object json = new JSONTokener(response.body().string()).nextValue();
                                                Log.e("json_response_mileage", String.valueOf(json));

                                                if (json instanceof JSONObject) {
                                                    alertDialog.dismiss();
                                                    String status = ((JSONObject) json).optString("status");

                                                    // On success the values echoed by the server, not
                                                    // the typed ones, are stored in the model and shown.
                                                    // notifyDataSetChanged then rebinds every row, and
                                                    // since mileage no longer equals "null" the add
                                                    // button stays hidden.
                                                    if (status.equals("success")) {
                                                        JSONObject jsonResponeObject = ((JSONObject) json).optJSONObject("response");

                                                        String mileage = jsonResponeObject.optString("mileage");
                                                        String registration_no = jsonResponeObject.optString("reg_number");

                                                        officeTaskDetailModel.setMileage(mileage);
                                                        officeTaskDetailModel.setReg_number(registration_no);

                                                        holder.add_mileage_button.setVisibility(View.GONE);
                                                        holder.mileage_textView.setText(mileage);
                                                        holder.registration_textView.setText(registration_no);
                                                        notifyDataSetChanged();
                                                        GlobalClass.showSuccessMessage(context, "Vehicle Detail Added");
                                                    } else if (status.equals("failure")) {
                                                        String error = ((JSONObject) json).optString("response");
                                                        // Only this exact error text triggers logout. Any
                                                        // other failure text ends with the dialog closed and
                                                        // no message shown.
                                                        if(error.equals("Invalid Access Token")){
                                                            GlobalClass.logout(context);
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            progressDialog.dismiss();
                                            GlobalClass.showErrorMessage(context, "Error Adding Vehicle Detail.. Try Again");
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        progressDialog.dismiss();
                                        GlobalClass.showErrorMessage(context, "Error Adding Vehicle Detail.. Try Again");
                                    }
                                });
                            } else {
                                GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
                            }

                        } else {
                            GlobalClass.showErrorMessage(context, "Please Enter All Data");
                        }
                    }
                });
                alertDialog.show();
            }
        });

        // The form button appears only when the task carries form data. It stays disabled until
        // check-in, that is while actual_in still reads "null".
        if (!officeTaskDetailModel.getData().equals("")) {
            holder.form_fill_up_button.setVisibility(View.VISIBLE);
            if (officeTaskDetailModel.getActual_in().equals("null")){
                holder.form_fill_up_button.setEnabled(false);
                holder.form_fill_up_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
            }else {
                holder.form_fill_up_button.setEnabled(true);
                holder.form_fill_up_button.setBackground(context.getResources().getDrawable(R.drawable.check_in_default_background));
            }
        } else {
            holder.form_fill_up_button.setVisibility(View.GONE);
        }

        holder.form_fill_up_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!officeTaskDetailModel.getData().equals("")) {
                    // Passes task details and form data to FormActivity. The forecast child list
                    // goes both as a direct extra and inside a Bundle under the key ARRAYLIST.
                    Intent intent = new Intent(context, FormActivity.class);
                    intent.putExtra("task_id", officeTaskDetailModel.getTask_id());
                    intent.putExtra("task_name", officeTaskDetailModel.getTask());
                    intent.putExtra("client_id", officeTaskDetailModel.getClient_id());
                    intent.putExtra("client_name", officeTaskDetailModel.getClientName());
                    intent.putExtra("task_date", officeTaskDetailModel.getDate());
                    intent.putExtra("form_status", officeTaskDetailModel.getStatus());
                    intent.putExtra("form_data", officeTaskDetailModel.getData());
                    intent.putExtra("intent_from", "FormList");
                    intent.putExtra("task_arraylist",officeTaskDetailModel.getForecastChildModels());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARRAYLIST",officeTaskDetailModel.getForecastChildModels());
                    // A second putExtra with the same key replaces the earlier "FormList", so
                    // FormActivity receives "Task".
                    intent.putExtra("intent_from", "Task");
                    intent.putExtra("BUNDLE",bundle);
                    context.startActivity(intent);
                }


                Log.e("actual_in_here",officeTaskDetailModel.getActual_in());
                Log.e("actual_out_here",officeTaskDetailModel.getActual_out());

            }
        });

        // A row counts as attended only when both actual times differ from "null". In that case
        // the in, out and time-spent values replace the not-done layout.
        if (!officeTaskDetailModel.getActual_in().equals("null") && !officeTaskDetailModel.getActual_out().equals("null")) {
            holder.attendance_not_done_linearlyout.setVisibility(View.GONE);
            holder.attendance_done_linearlyout.setVisibility(View.VISIBLE);

            holder.actual_in_textView.setText(officeTaskDetailModel.getActual_in());
            holder.actual_out_textView.setText(officeTaskDetailModel.getActual_out());
            holder.total_time_spend_textView.setText(officeTaskDetailModel.getTime_spend());
        } else {
            holder.attendance_not_done_linearlyout.setVisibility(View.VISIBLE);
            holder.attendance_done_linearlyout.setVisibility(View.GONE);
        }

        // Mileage details appear after check-in. While mileage is still "null" they come with the
        // add button; once a value exists, that value is shown instead. Before check-in the whole
        // section is hidden.
        if (!officeTaskDetailModel.getActual_in().equals("null") && officeTaskDetailModel.getMileage().equals("null")) {
            holder.mileage_detail_linearLayout.setVisibility(View.VISIBLE);
            holder.add_mileage_button.setVisibility(View.VISIBLE);
        } else if (!officeTaskDetailModel.getActual_in().equals("null") && !officeTaskDetailModel.getMileage().equals("null")) {
            holder.mileage_detail_linearLayout.setVisibility(View.VISIBLE);
            holder.add_mileage_button.setVisibility(View.GONE);
            holder.mileage_textView.setVisibility(View.VISIBLE);
        } else {
            holder.mileage_detail_linearLayout.setVisibility(View.GONE);
        }


        // An unset appointment time (empty or "null") shows the add link instead of a time;
        // otherwise the stored time is shown.
        if (officeTaskDetailModel.getAppointment_time().equals("") || officeTaskDetailModel.getAppointment_time().isEmpty() || officeTaskDetailModel.getAppointment_time().equals("null") || officeTaskDetailModel.getAppointment_time().equals(null)) {
            holder.appointment_time_textView.setVisibility(View.GONE);
            holder.add_appointment_time_textView.setVisibility(View.VISIBLE);
        } else {
            holder.add_appointment_time_textView.setVisibility(View.GONE);
            holder.appointment_time_textView.setVisibility(View.VISIBLE);
            holder.appointment_time_textView.setText(checkIfNullValue(officeTaskDetailModel.getAppointment_time()));
        }


        // The add link opens a dialog whose field is filled through the time picker. The update
        // sends selected_appointment_time, which the picker also wrote into that field.
        holder.add_appointment_time_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = LayoutInflater.from(context).inflate(R.layout.add_appointment_time_alertdialog, null, false);

                AlertDialog alertDialog = builder.create();
                alertDialog.setView(view);

                EditText appointment_editText = (EditText) view.findViewById(R.id.appointment_editText);
                Button cancel_button = (Button) view.findViewById(R.id.cancel_button);
                Button update_button = (Button) view.findViewById(R.id.update_button);

                appointment_editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAppointmentTimePicker(appointment_editText);
                    }
                });

                update_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is checked rather than the shared time, so a dialog left empty
                        // is refused even if another row's picker set a time earlier.
                        if (appointment_editText.getText().toString().equals("")) {
                            GlobalClass.showErrorMessage(context, "Appointment Time Is Missing");
                        } else {
                            if (GlobalClass.isNetworkAvailable(context)) {
                                progressDialog.show();
                                Call<ResponseBody> call = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class)
                                        .updateAppointmentTime(GlobalClass.getAccessToken(context), officeTaskDetailModel.getTask_id(), selected_appointment_time);
                                call.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.isSuccessful()) {
                                            progressDialog.dismiss();
                                            try {
                                                Object json = new JSONTokener(response.body().string()).nextValue();
                                                Log.e("json_response_time", String.valueOf(json));

                                                if (json instanceof JSONObject) {
                                                    alertDialog.dismiss();
                                                    String status = ((JSONObject) json).optString("status");

                                                    if (status.equals("success")) {
                                                        // The model takes the sent time, and the rebind
                                                        // hides the add link and shows the time. The
                                                        // check-in button also leaves its
                                                        // appointment-missing state, because that check
                                                        // reads this same field.
                                                        officeTaskDetailModel.setAppointment_time(selected_appointment_time);
                                                        notifyDataSetChanged();
                                                        GlobalClass.showSuccessMessage(context, "Appoinment Time Added");
                                                    } else if (status.equals("failure")) {
                                                        String error = ((JSONObject) json).optString("response");
                                                        if (error.equals("Invalid Access Token")) {
                                                            GlobalClass.logout(context);
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            progressDialog.dismiss();
                                            GlobalClass.showErrorMessage(context, "Error While Adding Time.. Please Try Again");
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        progressDialog.dismiss();
                                        GlobalClass.showErrorMessage(context, "Error While Adding Time.. Please Try Again");
                                    }
                                });
                            } else {
                                GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
                            }
                        }

                    }
                });

                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();

                    }
                });


                alertDialog.show();
            }
        });


        // Because the field is cleared first, each tap builds a new sheet showing the client and
        // comment, with its own reply adapter over the shared messageArrayList.
        holder.view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailBottomSheetDialog = null;

                if (detailBottomSheetDialog == null) {
                    detailBottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
                    View view = LayoutInflater.from(context).inflate(R.layout.office_task_detail_bottomsheetlayout, null, false);
                    detailBottomSheetDialog.setContentView(view);

                    RecyclerView replyRecyclerView = (RecyclerView) view.findViewById(R.id.reply_recyclerView);
                    TextView client_name_textView = (TextView) view.findViewById(R.id.client_name_textView);
                    TextView task_comment_textView = (TextView) view.findViewById(R.id.task_comment_textView);
                    Button view_message_button = (Button) view.findViewById(R.id.view_message_button);
                    Button add_message_button = (Button) view.findViewById(R.id.add_message_button);
                    LinearLayout reply_linearLayout = (LinearLayout) view.findViewById(R.id.reply_linearLayout);

                    client_name_textView.setText(checkIfNullValue(officeTaskDetailModel.getClientName()));
                    task_comment_textView.setText(checkIfNullValue(officeTaskDetailModel.getComment()));


                    // The sheet's list starts with whatever messageArrayList holds from the last
                    // load, until the view-message button makes viewReply refresh it.
                    replyRecyclerView.setHasFixedSize(true);
                    replyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    replyRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    adapter = new OfficeTaskReplyAdapter(context, messageArrayList);
                    replyRecyclerView.setAdapter(adapter);

                    view_message_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewReply(officeTaskDetailModel, reply_linearLayout);
                        }
                    });

                    add_message_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addReply(officeTaskDetailModel);
                        }
                    });


                    detailBottomSheetDialog.show();
                }

            }
        });


        // Check-in needs an appointment time, and a literal "null" disables the button. An empty
        // appointment time is not matched here and goes on to the date and time test.
        if (officeTaskDetailModel.getAppointment_time().equals("null") || officeTaskDetailModel.getAppointment_time().equals(null)){
            holder.check_in_button.setEnabled(false);
            holder.check_in_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
        } else{
            // The button is live only on the task's date, while the current time lies between the
            // task's in and out times as judged by GlobalClass.checkTimeInBetween.
            if (GlobalClass.getTodayDate(context).equals(officeTaskDetailModel.getDate()) && GlobalClass.checkTimeInBetween(GlobalClass.getCurrentTime(context), officeTaskDetailModel.getIn(), officeTaskDetailModel.getOut())) {

                // Within that window the text follows progress. No check-in yet gives Check In,
                // checked in but not out gives Check Out, and both done leaves the button
                // disabled.
                if (officeTaskDetailModel.getActual_in().equals("null")) {
                    holder.check_in_button.setText("Check In");
                    holder.check_in_button.setEnabled(true);
                    holder.check_in_button.setBackground(context.getResources().getDrawable(R.drawable.check_in_default_background));
                } else if (officeTaskDetailModel.getActual_out().equals("null")) {
                    holder.check_in_button.setText("Check Out");
                    holder.check_in_button.setEnabled(true);
                    holder.check_in_button.setBackground(context.getResources().getDrawable(R.drawable.check_in_default_background));
                } else if (!officeTaskDetailModel.getActual_in().equals("null") && !officeTaskDetailModel.getActual_out().equals("null")) {
                    holder.check_in_button.setText("Check In");
                    holder.check_in_button.setEnabled(false);
                    holder.check_in_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
                } else {
                    holder.check_in_button.setEnabled(false);
                    holder.check_in_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
                }
            } else {
                holder.check_in_button.setEnabled(false);
                holder.check_in_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
            }
            }

        // A tap sends "in" until actual_in is set, then "out" until actual_out is set. Once both
        // are set, a tap sends nothing.
        holder.check_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (officeTaskDetailModel.getActual_in().equals("null")) {

                    type = "in";
                    inOut(officeTaskDetailModel.getTask_id(), type, officeTaskDetailModel, holder.check_in_button, holder);

                } else if (officeTaskDetailModel.getActual_out().equals("null")) {
                    type = "out";
                    inOut(officeTaskDetailModel.getTask_id(), type, officeTaskDetailModel, holder.check_in_button, holder);
                }
            }
        });

        // The progress dialog is shown here and dismissed by getTransferList's callback. That
        // callback then opens the transfer dialog if any slots come back.
        holder.transfer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalClass.isNetworkAvailable(context)) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }

                    getTransferList(position, officeTaskDetailModel);
                } else {
                    GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
                }

            }
        });
        holder.view_message_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.add_message_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sends a check-in or check-out for task_id, where the second argument is "in" or "out". It
     * then updates the model and the given row's views directly instead of rebinding. The model
     * fields are set to the words "in" and "out" rather than times. Every check elsewhere compares
     * these fields only with "null", so any other text marks the step done.
     */
    void inOut(String task_id, String in, OfficeTaskDetailModel officeTaskDetailModel, Button check_in_button, OfficeTaskHolder holder) {
        if (GlobalClass.isNetworkAvailable(context)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            Call<ResponseBody> call = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class)
                    .officeTaskInOut(GlobalClass.getAccessToken(context), task_id, in);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_inOut", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                String status = ((JSONObject) json).optString("status");
                                if (status.equals("failure")) {
                                    String error = ((JSONObject) json).optString("response");
                                    // An invalid token logs out and finishes the host screen. This
                                    // cast requires context to be an Activity and throws
                                    // ClassCastException otherwise.
                                    if (error.contains("Invalid Access Token")) {
                                        GlobalClass.logout(context);
                                        ((Activity) context).finish();
                                    }
                                } else if (status.equals("success")) {
                                    String message = ((JSONObject) json).optString("response");
                                    // The server's message decides the case: text containing
                                    // "checked in" is taken as a check-in, and any other success
                                    // as a check-out. A check-in enables Check Out, reveals the
                                    // mileage section with its add button and enables the form
                                    // button.
                                    if (message.contains("checked in")) {
                                        officeTaskDetailModel.setActual_in("in");
                                        check_in_button.setText("Check Out");
                                        check_in_button.setEnabled(true);
                                        check_in_button.setBackground(context.getResources().getDrawable(R.drawable.check_in_default_background));
                                        GlobalClass.showSuccessMessage(context, "Check In Successful");

                                        holder.mileage_detail_linearLayout.setVisibility(View.VISIBLE);
                                        holder.add_mileage_button.setVisibility(View.VISIBLE);
                                        holder.form_fill_up_button.setEnabled(true);
                                        holder.form_fill_up_button.setBackground(context.getResources().getDrawable(R.drawable.check_in_default_background));
                                    } else {
                                        // Check-out leaves the button reading Check In but
                                        // disabled, as onBindViewHolder shows once both times are
                                        // set. The attendance layouts switch on the next bind.
                                        officeTaskDetailModel.setActual_in("in");
                                        officeTaskDetailModel.setActual_out("out");
                                        check_in_button.setText("Check In");
                                        check_in_button.setEnabled(false);
                                        check_in_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
                                        GlobalClass.showSuccessMessage(context, "Check Out Successful");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        GlobalClass.showErrorMessage(context, "Error Posting Data");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    GlobalClass.showErrorMessage(context, "Error Posting Data");
                }
            });
        } else {
            GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Loads the forecast time slots that tasks of this task_type can move to. The caller has
     * already shown progressDialog, and it is dismissed as soon as any response arrives.
     */
    void getTransferList(int position, OfficeTaskDetailModel officeTaskDetailModel) {
        Call<ResponseBody> call = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class)
                .getOfficeTaskTransferList(GlobalClass.getAccessToken(context), task_type);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_tran", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            // A reply carrying a status key is an error. One without it is read as
                            // a map from time id to time label.
                            if (((JSONObject) json).has("status")) {
                                String status = ((JSONObject) json).optString("status");
                                if (status.equals("failure")) {
                                    String error = ((JSONObject) json).optString("response");
                                    if (error.contains("Invalid Access Token")) {
                                        progressDialog.dismiss();
                                        GlobalClass.logout(context);
                                    }
                                }
                            } else {
                                // Both lists are cleared before refilling, so repeated taps do not
                                // stack old slots. The prompt entry goes first, then one entry per
                                // key in the object's key order. Example: {"7":"10:00"} gives
                                // spinnerList [prompt, "10:00"] and one model with time_id "7" and
                                // time "10:00".
                                spinnerArrayList.clear();
                                spinnerList.clear();
                                spinnerList.add("Select Forecast Time");
                                for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) {
                                    String key = it.next();
                                    Object timeObject = ((JSONObject) json).get(key);
                                    Log.e("key", key);
                                    Log.e("value", String.valueOf(timeObject));

                                    OfficeTaskDetailModel detailModel = new OfficeTaskDetailModel();
                                    detailModel.setTime_id(key);
                                    detailModel.setTime(String.valueOf(timeObject));

                                    spinnerArrayList.add(detailModel);
                                    spinnerList.add(String.valueOf(timeObject));
                                }
                                // The prompt alone does not count. With no keys the user gets an
                                // info message and no dialog opens.
                                if (spinnerArrayList.size() != 0) {
                                    showTransferAlertDialog(position, officeTaskDetailModel, spinnerArrayList, spinnerList);
                                } else {
                                    GlobalClass.showInfoMessage(context, "No Forecast Time Available To Transfer");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An HTTP error shows a message; the progress dialog was already dismissed at
                    // the top of this callback.
                    GlobalClass.showErrorMessage(context, "Error Loading Forecast Time");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                GlobalClass.showErrorMessage(context, "Error Loading Forecast Time");
            }
        });

    }

    /**
     * Shows a dialog for picking a date and a forecast slot, then sends the transfer. The three
     * selection fields are emptied first so a choice from an earlier dialog cannot be sent with
     * this one.
     */
    void showTransferAlertDialog(int position, OfficeTaskDetailModel officeTaskDetailModel, ArrayList<OfficeTaskDetailModel> spinnerArrayList, ArrayList<String> spinnerList) {
        selected_value = "";
        selected = "";
        selected_date = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.office_task_transfer_alertdialog, null, false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setView(view);

        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        Button transfer_button = (Button) view.findViewById(R.id.transfer_button);
        EditText forecast_date_editText = (EditText) view.findViewById(R.id.forecast_date_editText);
        forecast_date_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month from DatePicker is zero-based, hence the +1, and both day and month
                // are zero-padded. Example: m=2 and d=5 become month "03" and day "05", stored as
                // y-03-05 and shown as 05-03-y.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        String month;
                        String date;
                        m = m + 1;
                        if (m < 10) {
                            month = "0" + m;
                        } else {
                            month = String.valueOf(m);
                        }

                        if (d < 10) {
                            date = "0" + d;
                        } else {
                            date = String.valueOf(d);
                        }
                        selected_date = y + "-" + month + "-" + date;

                        forecast_date_editText.setText(date + "-" + month + "-" + y);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                // Weeks start on Monday, and dates before the current moment are blocked, so the
                // earliest date that can be picked is today.
                Calendar calendar = Calendar.getInstance();
                datePickerDialog.getDatePicker().setFirstDayOfWeek(calendar.MONDAY);
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datePickerDialog.setTitle("");
                datePickerDialog.show();
            }
        });

        // Position 0 is the prompt. It is drawn grey and reported as disabled so it cannot be
        // chosen from the dropdown, though the spinner shows it at first.
        arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, spinnerList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the disable item text color
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }


            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the prompt, so spinner position p maps to spinnerArrayList entry p-1;
                // position 2, for example, reads entry 1. The initial selection at 0 leaves both
                // values empty.
                if (position > 0) {
                    selected_value = spinnerArrayList.get(position - 1).getTime_id();
                    selected = spinnerArrayList.get(position - 1).getTime();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        transfer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when both a slot id and a date are chosen. The dialog
                // closes before the request so the progress dialog is alone on screen.
                if (!selected_value.equals("") && !selected_date.equals("")) {
                    if (GlobalClass.isNetworkAvailable(context)) {
                        alertDialog.dismiss();
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // Sends the task id with the chosen time id and the date in year-month-day
                        // form built by the date picker.
                        Call<ResponseBody> call = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class)
                                .transferOfficeTask(GlobalClass.getAccessToken(context), officeTaskDetailModel.getTask_id(), selected_value, selected_date);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (response.isSuccessful()) {
                                    try {
                                        Object json = new JSONTokener(response.body().string()).nextValue();
                                        Log.e("json_response_tranpost", String.valueOf(json));
                                        if (json instanceof JSONObject) {
                                            String status = ((JSONObject) json).optString("status");

                                            if (status.equals("failure")) {
                                                String error = ((JSONObject) json).optString("response");
                                                if (error.contains("Invalid Access Token")) {
                                                    GlobalClass.logout(context);
                                                }
                                            } else if (status.equals("success")) {

                                                GlobalClass.showSuccessMessage(context, "Office Task Transfered");
                                                // On success, the task list screen is reopened for
                                                // the task's original date with CLEAR_TOP |
                                                // SINGLE_TOP, so the existing instance is reused (it
                                                // is the context itself) and any screen above it is
                                                // closed.
                                                Intent intent = new Intent(context, OfficeTasks.class);
                                                intent.putExtra("intent", "transfer");
                                                intent.putExtra("date", officeTaskDetailModel.getDate());
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                context.startActivity(intent);

                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A non-success HTTP reply only logs the error body; the user
                                    // sees the progress dialog close and no message.
                                    try {
                                        Log.e("error_tran", response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // A network failure likewise only logs, after closing the progress
                                // dialog.
                                progressDialog.dismiss();
                                Log.e("fail_tran", String.valueOf(t.getMessage()));
                            }
                        });
                    } else {
                        GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
                    }
                } else {
                    GlobalClass.showErrorMessage(context, "Please Choose Forecast Date/Time");
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        return officeTaskDetailModelArrayList.size();
    }

    /**
     * Looks up every view once per card, so binding does not repeat findViewById. view_more is a
     * TextView used as a tappable link.
     */
    static class OfficeTaskHolder extends RecyclerView.ViewHolder {

        TextView task_title_textView, task_comment_textView, mileage_textView,
                appointment_time_textView, estimated_time_textView, client_name_textView,
                total_time_spend_textView, actual_out_textView, actual_in_textView,
                registration_textView, add_appointment_time_textView, view_more;
        Button check_in_button, transfer_button, add_mileage_button, view_message_button, add_message_button, form_fill_up_button;
        LinearLayout attendance_not_done_linearlyout, attendance_done_linearlyout, mileage_detail_linearLayout;

        public OfficeTaskHolder(@NonNull View itemView) {
            super(itemView);

            view_more = (TextView) itemView.findViewById(R.id.view_more);
            client_name_textView = (TextView) itemView.findViewById(R.id.client_name_textView);
            add_appointment_time_textView = (TextView) itemView.findViewById(R.id.add_appointment_time_textView);
            estimated_time_textView = (TextView) itemView.findViewById(R.id.estimated_time_textView);
            task_title_textView = (TextView) itemView.findViewById(R.id.task_title_textView);
            appointment_time_textView = (TextView) itemView.findViewById(R.id.appointment_time_textView);
            task_comment_textView = (TextView) itemView.findViewById(R.id.task_comment_textView);
            check_in_button = (Button) itemView.findViewById(R.id.check_in_button);
            form_fill_up_button = (Button) itemView.findViewById(R.id.form_fill_up_button);
            transfer_button = (Button) itemView.findViewById(R.id.transfer_button);
            add_mileage_button = (Button) itemView.findViewById(R.id.add_mileage_button);
            view_message_button = (Button) itemView.findViewById(R.id.view_message_button);
            add_message_button = (Button) itemView.findViewById(R.id.add_message_button);
            attendance_not_done_linearlyout = (LinearLayout) itemView.findViewById(R.id.attendance_not_done_linearlyout);
            attendance_done_linearlyout = (LinearLayout) itemView.findViewById(R.id.attendance_done_linearlyout);
            mileage_detail_linearLayout = (LinearLayout) itemView.findViewById(R.id.mileage_detail_linearLayout);
            total_time_spend_textView = (TextView) itemView.findViewById(R.id.total_time_spend_textView);
            actual_out_textView = (TextView) itemView.findViewById(R.id.actual_out_textView);
            actual_in_textView = (TextView) itemView.findViewById(R.id.actual_in_textView);
            mileage_textView = (TextView) itemView.findViewById(R.id.mileage_textView);
            registration_textView = (TextView) itemView.findViewById(R.id.registration_textView);
        }
    }

    /**
     * Maps the text "null" and empty strings to "-" for display, and returns anything else
     * unchanged. value must be a real string, because calling equals on a Java null throws
     * NullPointerException before any test runs.
     */
    String checkIfNullValue(String value) {
        if (value.equals("null") || value.equals(null) || value.isEmpty()) {
            return "-";
        }
        return value;
    }

    /**
     * Fetches the replies for a task and fills messageArrayList, which the open sheet's adapter
     * shows. The list is cleared and the adapter notified before parsing, so old replies disappear
     * even when the new response brings none.
     */
    private void viewReply(OfficeTaskDetailModel officeTaskDetailModel, LinearLayout reply_linearLayout) {
        if (GlobalClass.isNetworkAvailable(context)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            Call<ResponseBody> call = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class)
                    .getOfficeTaskReply(GlobalClass.getAccessToken(context), officeTaskDetailModel.getTask_id(), task_type);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            messageArrayList.clear();
                            adapter.notifyDataSetChanged();
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_reply", String.valueOf(json));

                            if (json instanceof JSONObject) {

                                String status = ((JSONObject) json).optString("status");
                                if (status.equals("success")) {
                                    // The reply texts sit under response.message as an object.
                                    // Each value becomes one model carrying only reply_message, in
                                    // key order. Without a message key nothing more happens and
                                    // the list stays empty.
                                    JSONObject jsonObject = ((JSONObject) json).optJSONObject("response");
                                    if (jsonObject.has("message")) {
                                        JSONObject object = jsonObject.optJSONObject("message");
                                        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                                            String key = it.next();
                                            Object meesage = object.opt(key);

                                            Log.e("key", key);
                                            Log.e("json", meesage.toString());

                                            OfficeTaskDetailModel officeTaskDetailModel = new OfficeTaskDetailModel();
                                            officeTaskDetailModel.setReply_message(meesage.toString());
                                            messageArrayList.add(officeTaskDetailModel);
                                        }
                                        // An empty message object shows an info note. Otherwise
                                        // the list is refreshed and the reply section of the
                                        // sheet, hidden until now, is revealed.
                                        if (messageArrayList.size() == 0) {
                                            GlobalClass.showInfoMessage(context, "No Comments Available");
                                        } else {
                                            adapter.notifyDataSetChanged();
                                            reply_linearLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else if (status.equals("failure")) {
                                    String error = ((JSONObject) json).optString("response");
                                    if (error.contains("Invalid Access Token")) {
                                        GlobalClass.logout(context);
                                        ((Activity) context).finish();
                                    }
                                }
                            }


                        } else {
                            try {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // For non-success HTTP replies, the raw error body text is shown
                                // to the user as the message.
                                GlobalClass.showErrorMessage(context, response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    GlobalClass.showErrorMessage(context, t.getMessage());
                }
            });
        } else {
            GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Opens a dialog for a reply message and posts it with task_type and the task id. The dialog
     * closes on any JSON object reply, and success is confirmed only when the response object
     * contains reference_id. The reply list is not reloaded here; the view-message button fetches
     * it again.
     */
    private void addReply(OfficeTaskDetailModel officeTaskDetailModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.add_office_task_message_alertdialog, null, false);

        AlertDialog alertDialog = builder.create();
        alertDialog.setView(view);

        EditText message_editText = (EditText) view.findViewById(R.id.message_editText);
        Button postive_button = (Button) view.findViewById(R.id.postive_button);

        postive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message_editText.getText().toString().equals("")) {
                    GlobalClass.showErrorMessage(context, "Message Is Required");
                } else {
                    if (GlobalClass.isNetworkAvailable(context)) {
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }

                        Call<ResponseBody> call = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class)
                                .postOfficeTaskReply(GlobalClass.getAccessToken(context), task_type,officeTaskDetailModel.getTask_id(), message_editText.getText().toString());

                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    try {
                                        Object json = new JSONTokener(response.body().string()).nextValue();
                                        Log.e("json_post_reply", String.valueOf(json));
                                        if (json instanceof JSONObject) {

                                            alertDialog.dismiss();

                                            String status = ((JSONObject) json).optString("status");
                                            if (status.equals("success")) {
                                                JSONObject jsonObject = ((JSONObject) json).optJSONObject("response");
                                                if (jsonObject.has("reference_id")) {
                                                    GlobalClass.showSuccessMessage(context, "Reply Added");
                                                }

                                            } else if (status.equals("failure")) {
                                                String error = ((JSONObject) json).optString("response");
                                                if (error.contains("Invalid Access Token")) {
                                                    alertDialog.dismiss();
                                                    GlobalClass.logout(context);
                                                    ((Activity) context).finish();
                                                }
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        GlobalClass.showErrorMessage(context, response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                GlobalClass.showErrorMessage(context, t.getMessage());
                            }
                        });
                    } else {
                        GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
                    }

                }
            }
        });
        alertDialog.show();
    }

    /**
     * Opens CustomTimePicker at the current hour and minute. On a pick it writes the zero-padded
     * time as HH:MM:00 to both selected_appointment_time and the given field. Example: hour 9 and
     * minute 5 become 09:05:00.
     */
    public void showAppointmentTimePicker(EditText editText) {
        new CustomTimePicker(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                String hour = i < 10 ? "0" + i : String.valueOf(i);
                String minute = i1 < 10 ? "0" + i1 : String.valueOf(i1);
                String seconds = "00";
                selected_appointment_time = hour + ":" + minute + ":" + seconds;
                editText.setText(selected_appointment_time);
            }
        }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true).show();
    }

    /**
     * Turns an H:M style value into words using its first two colon-separated parts. Examples:
     * "01:30" gives "01 Hours 30 Minutes", "00:45" gives "45 Minutes" and "02:00" gives "02
     * Hours". "00:00" gives "00 Minutes" because the hour test comes first. Text without a colon,
     * such as "-", is returned unchanged.
     */
    String timeFormattor(String time) {
        if (time.contains(":")) {
            String[] split = time.split(":");
            String split1 = split[0];
            String split2 = split[1];
            if (split1.equals("00")) {
                time = split2 + " Minutes";
            } else if (split2.equals("00")) {
                time = split1 + " Hours";
            } else {
                time = split1 + " Hours " + split2 + " Minutes";
            }
        }
        return time;
    }

}
