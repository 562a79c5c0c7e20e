/*
 * Shows one card per scheduled supervisor task and lets the user open, transfer or reschedule it.
 * onBindViewHolder fills each card from a FormModel, choosing between the task layout and a
 * holiday, leave or off-day notice, and wires three buttons: view opens FormActivity, transfer
 * opens TaskTransferDetailPage, and reschedule goes through showRescheduleAlertDialog and then
 * reschedule. The dialog and the network call share selected_date_start. reschedule uses the
 * ProgressDialog that onCreateViewHolder creates, so a holder must exist before any reschedule
 * runs, which the reschedule button itself guarantees. When the server confirms a reschedule, the
 * TaskRescheduleListener passed to the constructor is notified so the host can react.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Form;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.FormActivity;
import work.bentraytech.com.ybc.Activities.Supervisor.TaskTransfers.TaskTransferDetailPage;
import work.bentraytech.com.ybc.Models.Supervisor.FormModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.TaskRescheduleListener;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class FormAdapter extends RecyclerView.Adapter<FormAdapter.FormHolder> {
    public Context context;
    /**
     * The constructor replaces this empty list with the caller's own list, so later changes the
     * caller makes to that list show up once the adapter is notified.
     */
    public ArrayList<FormModel> formModelArrayList = new ArrayList<>();
    /**
     * One dialog shared by all rows; it is created on the first onCreateViewHolder call and shown
     * and dismissed around each reschedule request.
     */
    private ProgressDialog progressDialog;
    /**
     * Today's date in the configured time zone, refreshed each time the picker opens and used as
     * its initial selection; the month is zero-based as Calendar returns it.
     */
    public int start_date_day, start_date_month, start_date_year;
    /**
     * Chosen reschedule date in year-MM-dd form; an empty string means no date has been picked
     * yet, which blocks the update button.
     */
    String selected_date_start = "";

    /**
     * Notified only after the server replies with a successful reschedule.
     */
    public TaskRescheduleListener taskRescheduleListener;


    public FormAdapter(Context context, ArrayList<FormModel> formModelArrayList, TaskRescheduleListener taskRescheduleListener) {
        this.context = context;
        this.formModelArrayList = formModelArrayList;
        this.taskRescheduleListener = taskRescheduleListener;
    }

    @Override
    public FormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forms_cardview, parent, false);

        FormHolder holder = new FormHolder(view);

        //Loading Dialog
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(FormHolder holder, int position) {
        FormModel formModel = formModelArrayList.get(position);

        //Setting Values
        holder.client_name_textView.setText(formModel.getClient_name());

        //Setting Task Name
        if (formModel.getTask_detail().equals("")) {
            // An empty task detail shows the bare task name; otherwise the detail is appended in
            // brackets after the name. The detail must not be null, because equals is called on
            // it.
            holder.task_name_textView.setText(formModel.getTask_name());
        } else {
            holder.task_name_textView.setText(formModel.getTask_name() + " [ " + formModel.getTask_detail() + " ]");
        }

        //No data task name
        holder.no_data_task_textView.setText(formModel.getTask_name());

        holder.forecast_in_textView.setText(GlobalClass.checkIfDateExist(formModel.getForecast_in()));
        holder.forecast_out_textView.setText(GlobalClass.checkIfDateExist(formModel.getForecast_out()));

        //Day, Date And Year
        String dt = formModel.getDate();
        // The date is expected as year-month-day joined by hyphens; fewer than three parts throws
        // ArrayIndexOutOfBoundsException. The month part, e.g. "04", is parsed to 4 for
        // getShortMonthName, so it must be numeric.
        String[] arrOfStr = dt.split("\\-");
        String year = arrOfStr[0];
        String month = arrOfStr[1];
        String date = arrOfStr[2];

        holder.day_textView.setText(formModel.getDay());
        holder.year_textView.setText(year + ", " + GlobalClass.getShortMonthName(Integer.parseInt(month)));
        holder.date_textView.setText(date);

        Log.e("offDay", formModel.getOffDay());

        // The three checks run in order and the first match wins: holiday shows "Holiday", leave
        // shows "Leave" and off day shows "C.P.". Holiday and leave count as absent only when
        // their string form is exactly "null"; off day counts as absent only when it is "false".
        // Each notice hides the task data and leaves the view button invisible, so it keeps its
        // space.
        if (!formModel.getHoliday().toString().equals("null")) {
            holder.data_constraintLayout.setVisibility(View.GONE);
            holder.view_button.setVisibility(View.INVISIBLE);
            holder.no_data_constraintLayout.setVisibility(View.VISIBLE);

            holder.no_data_cause_textView.setTextColor(context.getResources().getColor(R.color.material_red));
            holder.no_data_cause_textView.setText("Holiday");
        } else if (!formModel.getLeave().toString().equals("null")) {
            holder.data_constraintLayout.setVisibility(View.GONE);
            holder.view_button.setVisibility(View.INVISIBLE);
            holder.no_data_constraintLayout.setVisibility(View.VISIBLE);

            holder.no_data_cause_textView.setTextColor(context.getResources().getColor(R.color.material_red));
            holder.no_data_cause_textView.setText("Leave");
        } else if (!formModel.getOffDay().toString().equals("false")) {
            holder.data_constraintLayout.setVisibility(View.GONE);
            holder.view_button.setVisibility(View.INVISIBLE);
            holder.no_data_constraintLayout.setVisibility(View.VISIBLE);

            holder.no_data_cause_textView.setTextColor(context.getResources().getColor(R.color.material_red));
            holder.no_data_cause_textView.setText("C.P.");
        } else {
            // Every branch sets all three visibilities, so a recycled card that last showed a
            // notice returns to the task layout here.
            holder.data_constraintLayout.setVisibility(View.VISIBLE);
            holder.no_data_constraintLayout.setVisibility(View.GONE);
            holder.view_button.setVisibility(View.VISIBLE);
            // The label depends only on the first forecast child, so that list must not be empty.
            // Id and status both "No" gives SUBMIT; an id other than "No" with status "No" gives
            // EDIT; any other status gives VIEW.
            if ((formModel.getForecastChildModelArrayList().get(0).getForecast_id().equals("No")) && formModel.getForecastChildModelArrayList().get(0).getForecast_status().equals("No")) {
                holder.view_button.setText("SUBMIT");
            } else {
                if (!formModel.getForecastChildModelArrayList().get(0).getForecast_id().equals("No") && (formModel.getForecastChildModelArrayList().get(0).getForecast_status().equals("No"))){
                    holder.view_button.setText("EDIT");
                }else{
                    holder.view_button.setText("VIEW");
                }
            }
        }

        // Tapping the card itself only logs the first child's id and status; the buttons carry the
        // actions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("id",formModel.getForecastChildModelArrayList().get(0).getForecast_id());
                Log.e("status",formModel.getForecastChildModelArrayList().get(0).getForecast_status());
            }
        });

        //Button Click Listener
        holder.view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("client_id_click", formModel.getClient_id());
                Log.e("manager_id_click", formModel.getManager_id());

                // FormActivity receives the task, client, date, status and form data, plus the
                // forecast children twice: directly as task_arraylist and inside a Bundle under
                // ARRAYLIST.
                Intent intent = new Intent(context, FormActivity.class);
                intent.putExtra("task_id", formModel.getTask_id());
                intent.putExtra("task_name", formModel.getTask_name());
                intent.putExtra("client_id", formModel.getClient_id());
                intent.putExtra("client_name", formModel.getClient_name());
                intent.putExtra("task_date", formModel.getDate());
                intent.putExtra("form_status", formModel.getStatus());
                intent.putExtra("form_data", formModel.getData());
                intent.putExtra("intent_from", "FormList");


                intent.putExtra("task_arraylist", formModel.getForecastChildModelArrayList());

                Bundle args = new Bundle();
                args.putSerializable("ARRAYLIST", formModel.getForecastChildModelArrayList());

                // This second put under intent_from replaces the earlier "FormList" value, so
                // FormActivity reads "Form".
                intent.putExtra("intent_from", "Form");
                intent.putExtra("BUNDLE", args);

                context.startActivity(intent);
            }
        });

        //TRANSFER
        holder.transfer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The forecast times are passed through the same checkIfDateExist formatting that
                // the card displays.
                Intent intent = new Intent(context, TaskTransferDetailPage.class);
                intent.putExtra("client_id", formModel.getClient_id());
                intent.putExtra("manager_id", formModel.getManager_id());
                intent.putExtra("client_name", formModel.getClient_name());
                intent.putExtra("task_name", formModel.getTask_name());
                intent.putExtra("in_time", GlobalClass.checkIfDateExist(formModel.getForecast_in()));
                intent.putExtra("out_time", GlobalClass.checkIfDateExist(formModel.getForecast_out()));
                intent.putExtra("task_id", formModel.getTask_id());
                context.startActivity(intent);
            }
        });


        //Reschedule
        holder.reschdule_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRescheduleAlertDialog(formModel.getTask_id(), position);
            }
        });


    }


    /**
     * Reuses the attendance edit layout and retitles its labels for rescheduling. Picking a date
     * fills selected_date_start; the update button proceeds only once a date is set, then closes
     * the dialog and calls reschedule with the typed message.
     */
    public void showRescheduleAlertDialog(String task_id, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.attendance_edit_alertdialog, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(v);
        // Cleared on each open so a date picked in an earlier dialog cannot be submitted for this
        // task.
        selected_date_start = "";

        Button cancel_button = v.findViewById(R.id.cancel_button);
        Button update_button = v.findViewById(R.id.update_button);

        EditText request_dateTime = v.findViewById(R.id.request_dateTime);
        EditText correction_message_editText = v.findViewById(R.id.correction_message_editText);

        TextView message_title_textView = v.findViewById(R.id.message_title_textView);
        TextView textView13 = v.findViewById(R.id.textView13);
        TextView title_textView = v.findViewById(R.id.title_textView);
        textView13.setText("Task Reschedule");
        message_title_textView.setText("Reschedule Message");
        title_textView.setText("Reschedule Date");

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        //Date Picker
        request_dateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Today in the app's configured time zone seeds the picker's initial date.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(context)));

                start_date_year = calendar.get(Calendar.YEAR);
                start_date_month = calendar.get(Calendar.MONTH);
                start_date_day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, so one is added, and month and day are
                        // zero-padded to two digits. For example, monthOfYear 2 and dayOfMonth 5
                        // give "03" and "05".
                        int month = monthOfYear + 1;
                        String monthString = "";
                        if (month < 10) {

                            monthString = "0" + month;
                        } else {
                            monthString = String.valueOf(month);
                        }

                        String dayString = "";
                        if (dayOfMonth < 10) {

                            dayString = "0" + dayOfMonth;
                        } else {
                            dayString = String.valueOf(dayOfMonth);
                        }

                        // Kept as year-MM-dd for the request, while the field shows day-month-year
                        // to the user.
                        selected_date_start = year + "-" + monthString + "-" + dayString;
                        request_dateTime.setText(dayString + "-" + monthString + "-" + year);

                    }
                }, start_date_year, start_date_month, start_date_day);

                // The minimum date is tomorrow in the same time zone, so today and past days
                // cannot be picked.
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(context)));
                c.add(Calendar.DAY_OF_YEAR, 1);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());


                datePickerDialog.setTitle("");
                datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                datePickerDialog.show();
            }
        });

        update_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a missing date blocks submission; the message may be left empty.
                if (selected_date_start.equals("")){
                    GlobalClass.showErrorMessage(context,"Reschedule Date Is Missing");
                }else{
                    alertDialog.dismiss();
                    reschedule(selected_date_start, task_id,position,correction_message_editText.getText().toString());
                }
            }
        });


        alertDialog.show();
    }

    //Reschedule Task
    public void reschedule(String date, String task_id,int position,String reschedule_message) {
        // Sends the request only when a network is available; otherwise it shows the no-internet
        // toast. The access token, task id, date and message go to postReschedule, and the outcome
        // is handled asynchronously in the callback.
        if (GlobalClass.isNetworkAvailable(context)) {
            progressDialog.show();
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitInterface.postReschedule(GlobalClass.getAccessToken(context), task_id, date, reschedule_message).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // For a successful HTTP reply the dialog is dismissed first, so a body that
                    // matches neither handled case below ends without any message.
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = null;

                            // The body may be any JSON value, and only an object is examined.
                            // Status "success" with details containing "task reschedule
                            // successfully" shows the success toast and notifies the listener.
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_rescudule", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                jsonObject = (JSONObject) json;

                                if (jsonObject.has("status")) {
                                    String status = jsonObject.optString("status");
                                    if (status.equals("success")) {
                                        if (jsonObject.has("details")) {
                                            String details = jsonObject.optString("details");
                                            if (details.contains("task reschedule successfully")) {
                                                progressDialog.dismiss();
                                                MDToast.makeText(context, "Task Rescheduled Successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();

                                                taskRescheduleListener.taskRescheduleListener();

                                            }
                                        }

                                    } else if (status.equals("failure")) {
                                        // A failure whose response text mentions an invalid access
                                        // token logs the user out; any other failure shows
                                        // nothing.
                                        if (jsonObject.has("response")) {
                                            String details = jsonObject.optString("response");
                                            if (details.contains("Invalid Access Token")) {
                                                progressDialog.dismiss();
                                                GlobalClass.logout(context);
                                            }
                                        }
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that cannot be parsed as JSON shows the parser's message as
                            // an error toast.
                            MDToast.makeText(context, e.getMessage(), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            progressDialog.dismiss();
                            // Non-success HTTP replies show the raw error body as the toast text.
                            MDToast.makeText(context, response.errorBody().string(), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport errors, such as an unreachable server, dismiss the dialog and show
                    // the throwable's message.
                    progressDialog.dismiss();
                    MDToast.makeText(context, t.getMessage(), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }
            });
        } else {
            MDToast.makeText(context, context.getResources().getString(R.string.no_internet_connection), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
    }


    @Override
    public int getItemCount() {
        // One card per model in the list.
        return formModelArrayList.size();
    }

    /**
     * Looks up the card's child views once when it is inflated, so each bind only sets values and
     * listeners.
     */
    public static class FormHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout data_constraintLayout, no_data_constraintLayout;
        public TextView client_name_textView, task_name_textView, forecast_out_textView, forecast_in_textView, year_textView, date_textView, day_textView, no_data_textView, visited_date_textView, no_data_task_textView, no_data_cause_textView;
        public Button view_button, transfer_button, reschdule_button;

        public FormHolder(View itemView) {
            super(itemView);

            data_constraintLayout = itemView.findViewById(R.id.data_constraintLayout);
            no_data_constraintLayout = itemView.findViewById(R.id.no_data_constraintLayout);
            client_name_textView = itemView.findViewById(R.id.client_name_textView);
            task_name_textView = itemView.findViewById(R.id.task_name_textView);
            forecast_out_textView = itemView.findViewById(R.id.forecast_out_textView);
            forecast_in_textView = itemView.findViewById(R.id.forecast_in_textView);
            year_textView = itemView.findViewById(R.id.year_textView);
            date_textView = itemView.findViewById(R.id.date_textView);
            day_textView = itemView.findViewById(R.id.day_textView);
            no_data_textView = itemView.findViewById(R.id.no_data_textView);
            no_data_task_textView = itemView.findViewById(R.id.no_data_task_textView);
            no_data_cause_textView = itemView.findViewById(R.id.no_data_cause_textView);

            view_button = itemView.findViewById(R.id.view_button);
            transfer_button = itemView.findViewById(R.id.transfer_button);
            reschdule_button = itemView.findViewById(R.id.reschdule_button);
        }
    }
}
