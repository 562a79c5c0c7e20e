/*
 * Shows a supervisor's attendance rows and lets the supervisor request a corrected check-in or
 * check-out time for any row. Binding fills each card from a SupervisorClientModel and wires its
 * two edit buttons to showAlertDialog. That dialog lets the user pick a new time with a 24-hour
 * picker and type a message. Its update button hands the type, message, time and ids to
 * postAttendanceCorrection, which posts through Retrofit to one of two endpoints. The two progress
 * dialogs are adapter state shared by every row, so they must exist before any correction is
 * posted; onCreateViewHolder ensures this.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Models.Supervisor.SupervisorClientModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class SupervisorAttendaceLogAdapter extends RecyclerView.Adapter<SupervisorAttendaceLogAdapter.SupervisorAttendanceLogHolder> {

    /**
     * Holds the views of one supervisor_attendance_log_cardview card, looked up once here so
     * binding does not search the view tree again.
     */
    public static class SupervisorAttendanceLogHolder extends RecyclerView.ViewHolder {
        public TextView client_name_textView, actual_in_textView, actual_out_textView;
        public TextView month_textView, date_textView, day_textView;
        public Button check_in_edit_button, check_out_edit_button;

        public SupervisorAttendanceLogHolder(@NonNull View itemView) {
            super(itemView);

            client_name_textView = itemView.findViewById(R.id.client_name_textView);
            month_textView = itemView.findViewById(R.id.month_textView);
            date_textView = itemView.findViewById(R.id.date_textView);
            day_textView = itemView.findViewById(R.id.day_textView);
            actual_in_textView = itemView.findViewById(R.id.forecast_in_textView);
            actual_out_textView = itemView.findViewById(R.id.actual_id_textView);
            check_in_edit_button = itemView.findViewById(R.id.check_in_edit_button);
            check_out_edit_button = itemView.findViewById(R.id.check_out_edit_button);

        }
    }

    /**
     * Used for dialogs, the network check, the access token and logout. It is also cast to
     * Activity when the server rejects the token, so it must be an Activity.
     */
    public Context context;
    /**
     * The caller's list is kept by reference, not copied. Changes the caller makes show up in
     * binding and in the count, but only once the adapter is notified.
     */
    public ArrayList<SupervisorClientModel> supervisorClientModelArrayList = new ArrayList<>();
    public String type = "";
    /**
     * One progress dialog for check-in posts and one for check-out posts. postAttendanceCorrection
     * shows and dismisses them, so onCreateViewHolder must already have created them.
     */
    ProgressDialog InprogressDialog, OutprogressDialog;

    public SupervisorAttendaceLogAdapter(Context context, ArrayList<SupervisorClientModel> supervisorClientModelArrayList, String type) {
        this.context = context;
        this.supervisorClientModelArrayList = supervisorClientModelArrayList;
        this.type = type;
    }

    @NonNull
    @Override
    public SupervisorAttendanceLogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the card's layout parameters are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.supervisor_attendance_log_cardview, parent, false);
        SupervisorAttendanceLogHolder pHolder = new SupervisorAttendanceLogHolder(view);

        // Both shared progress dialogs are built with the first holder, and every correction shows
        // that pair. Both dialogs use the adapter's context, not the parent's.
        if (InprogressDialog == null) {
            InprogressDialog = new ProgressDialog(context);
            OutprogressDialog = new ProgressDialog(context);
        }

        //Setting the Progressdialog Message
        InprogressDialog.setCancelable(false);
        // With cancelable false, the user cannot close either dialog; only the request callbacks
        // dismiss them.
        OutprogressDialog.setCancelable(false);
        InprogressDialog.setMessage("Posting Correction Request...");
        OutprogressDialog.setMessage("Posting Correction Request...");

        return pHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull SupervisorAttendanceLogHolder holder, int position) {

        // The click listeners below capture this model, so a tap uses the values the row had when
        // it was last bound.
        SupervisorClientModel supervisorClientModel = supervisorClientModelArrayList.get(position);

        holder.client_name_textView.setText(supervisorClientModel.getClient_name());
        holder.actual_in_textView.setText(supervisorClientModel.getCheck_in_time());
        holder.actual_out_textView.setText(supervisorClientModel.getCheck_out_time());
        holder.month_textView.setText(supervisorClientModel.getYear() + " " + supervisorClientModel.getMonth());
        holder.date_textView.setText(supervisorClientModel.getDate());
        holder.day_textView.setText(supervisorClientModel.getDay());


        //Handling CHECK-IN EDIT BUTTON
        holder.check_in_edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "checkin" must match the literal tested in postAttendanceCorrection, which picks
                // the in-time endpoint from it. The stored check-in time seeds the dialog.
                showAlertDialog("Correction In Time", context, supervisorClientModel.getCheck_in_time(), "checkin", supervisorClientModel.getClient_id(), supervisorClientModel.getStaff_id(), supervisorClientModel.getAttendance_id());

            }
        });

        //Handling CHECK-OUT EDIT BUTTON
        holder.check_out_edit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check-out button differs only in the stored time shown and in "checkout",
                // which selects the out-time endpoint.
                showAlertDialog("Correction Out Time", context, supervisorClientModel.getCheck_out_time(), "checkout", supervisorClientModel.getClient_id(), supervisorClientModel.getStaff_id(), supervisorClientModel.getAttendance_id());

            }
        });

    }


    //Handling AlertDialog
    public void showAlertDialog(String title, Context context, String time, String type, String client_id, String staff_id, String attendance_id) {

        // A fresh dialog is built on each click. time must be non-null and have at least two
        // colon-separated integer fields, otherwise the parsing below throws.
        final LayoutInflater inflater = LayoutInflater.from(context);
        // A null root is passed because the dialog, not a parent view, hosts this layout.
        final View dialogView = inflater.inflate(R.layout.attendance_edit_alertdialog, null, false);

        // create() builds the dialog without showing it, so its view and listeners are set up
        // before the show() call at the end.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setView(dialogView);

        Button cancelButton, updateButton;
        final EditText request_dateTime, correction_message_editText;
        TextView title_textView;

        /*EditText initializing*/
        title_textView = dialogView.findViewById(R.id.title_textView);
        request_dateTime = dialogView.findViewById(R.id.request_dateTime);
        correction_message_editText = dialogView.findViewById(R.id.correction_message_editText);


        //Button initializing
        cancelButton = dialogView.findViewById(R.id.cancel_button);
        updateButton = dialogView.findViewById(R.id.update_button);

        //Title
        title_textView.setText(title);

        //Setting Time
        request_dateTime.setText(time);


        //Handling Cancel Button
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        //Handling TimePickerDialog
        int int_hr = 0, int_min = 0;
        String time_str = time;

            Log.e("timeAdapter", time);

        // Hour and minute come from the first two colon fields. For example, "14:05:00" splits
        // into 14, 05 and 00, giving 14 and 5. The "00:00:00" branch sets 0 and 0 directly.
        if (time_str.toString().equals("00:00:00")) {
            int_hr = Integer.parseInt("00");
            int_min = Integer.parseInt("00");
        }else{
            String splitted_time[] = time_str.split("\\:");
            int_hr = Integer.parseInt(splitted_time[0]);
            int_min = Integer.parseInt(splitted_time[1]);
        }



       // Copies are needed because the anonymous listener can capture only effectively final
       // locals, and int_hr and int_min are assigned more than once.
       final int finalInt_hr = int_hr;
        final int finalInt_min = int_min;

        request_dateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Time
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(context)));
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);


                // The 0, 0 start is overwritten by updateTime, so the picker opens at the stored
                // hour and minute rather than at midnight.
                final TimePickerDialog timePickerDialog = new TimePickerDialog(context,

                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                // The minute is zero-padded to two digits: 5 becomes "05" and 45
                                // stays "45".
                                String min = "";
                                if (minute < 10)
                                    min = "0" + minute;
                                else
                                    min = String.valueOf(minute);

                                // The text always has the form "HH:mm:00". For example, hour 7 and
                                // minute 5 give "07:05:00", the same shape the stored time is
                                // parsed from.
                                String aTime = "";
                                    if(hourOfDay < 10){
                                        aTime = "0"+ hourOfDay + ':' + min + ":" + "00";
                                    }else{
                                        aTime = String.valueOf(hourOfDay) + ':' + min + ":" + "00";
                                    }

                                // The picked value replaces the field text, and the update button
                                // sends that text as the request time. On the next open the picker
                                // is still preset from the stored time, not from this value.
                                request_dateTime.setText(aTime);

                            }
                        }, 0, 0, true);//Yes 24 hour time
                timePickerDialog.updateTime(finalInt_hr,finalInt_min);
                timePickerDialog.show();


            }
        });

        //Handling Update Button
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit dialog closes before posting so the non-cancelable progress dialog
                // takes over. The field texts are read after dismiss from views that still exist.
                alertDialog.dismiss();

                // type here is this method's parameter ("checkin" or "checkout"), which shadows
                // the adapter's field of the same name.
                postAttendanceCorrection(type, correction_message_editText.getText().toString(), request_dateTime.getText().toString(), client_id, staff_id, attendance_id);

            }
        });


        alertDialog.show();

    }

    //Post Attendance Correction
    public void postAttendanceCorrection(String type, String message, String requestTime, String clientId, String staffId, String attendanceId) {


        // Without a network connection, the request is skipped and the user gets no message.
        if (GlobalClass.isNetworkAvailable(context)) {

            Retrofit retrofit = RetrofitBuilder.getRetrofit();
            // A new service proxy is created for each request from the Retrofit instance that
            // RetrofitBuilder returns.
            final RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);

            // Any type other than "checkin" or "checkout" falls through both branches, so nothing
            // is posted and no progress dialog is shown.
            if (type.equals("checkin")) {

                //Show Progress
                InprogressDialog.show();


                Log.e("time", requestTime);
                Log.e("client_id", clientId);
                Log.e("staff_id", staffId);
                Log.e("attendance_id", attendanceId);

                // Arguments go in the interface method's order: access token, the fixed value
                // "correction", requested time, client id, staff id, message, attendance id.
                // enqueue runs the call in the background and, on Android, delivers the callbacks
                // on the main thread, so the dialogs can be touched there.
                retrofitInterface.attendanceCorrectionInTime(GlobalClass.getAccessToken(context), "correction", requestTime, clientId, staffId, message, attendanceId).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                        if (response.isSuccessful()) {

                            InprogressDialog.dismiss();
                            try {
                                // The body is read once into a string. nextValue yields a
                                // JSONObject only for a body that starts with '{'; any other
                                // value, such as an array, string or number, is logged and
                                // ignored.
                                JSONTokener tokener = new JSONTokener(response.body().string());
                                Object resposne_object = tokener.nextValue();

                                Log.e("json_response_correc", String.valueOf(resposne_object));
                                if (resposne_object instanceof JSONObject) {

                                    //Dismiss Progress
                                    InprogressDialog.dismiss();

                                    // optString returns an empty string for a missing key, so a
                                    // reply without a status matches neither branch and shows
                                    // nothing.
                                    String status = ((JSONObject) resposne_object).optString("status");


                                    if (status.equals("success")) {

                                        //Reason
                                        String reason = ((JSONObject) resposne_object).optString("reason");
                                        GlobalClass.showSuccessMessage(context, reason);


                                    } else if (status.equals("failure")) {

                                        // The failure text is read from the "response" key,
                                        // whereas the success text comes from "reason". Only a
                                        // message containing "Invalid Access Token" triggers
                                        // anything: it logs out and finishes the hosting Activity.
                                        // Any other failure shows nothing to the user.
                                        String failure_reason = ((JSONObject) resposne_object).optString("response");
                                        if (failure_reason.toString().contains("Invalid Access Token")) {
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
                            // A non-2xx reply only closes the progress dialog and logs the error
                            // body.
                            InprogressDialog.dismiss();
                            try {
                                String errorBody = response.errorBody().string();
                                Log.e("error_corr", errorBody);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Called when the request could not be executed or its response could not
                        // be processed. Closing the non-cancelable dialog here is what hands
                        // control back to the user.
                        InprogressDialog.dismiss();
                        Log.e("fail_corr", String.valueOf(t.getMessage()));
                    }
                });

            } else if (type.equals("checkout")) {

                // The checkout branch repeats the checkin flow with OutprogressDialog, the
                // out-time endpoint and its own log tags.
                OutprogressDialog.show();
                retrofitInterface.attendanceCorrectionOutTime(GlobalClass.getAccessToken(context), "correction", requestTime, clientId, staffId, message, attendanceId).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                        if (response.isSuccessful()) {

                            OutprogressDialog.dismiss();
                            try {
                                JSONTokener tokener = new JSONTokener(response.body().string());
                                Object resposne_object = tokener.nextValue();

                                Log.e("json_response_out", String.valueOf(resposne_object));
                                if (resposne_object instanceof JSONObject) {

                                    //Dismiss Progress
                                    OutprogressDialog.dismiss();

                                    String status = ((JSONObject) resposne_object).optString("status");

                                    if (status.toString().equals("success")) {

                                        //Reason
                                        String reason = ((JSONObject) resposne_object).optString("reason");
                                        GlobalClass.showSuccessMessage(context, reason);


                                    } else if (status.toString().equals("failure")) {

                                        String failure_reason = ((JSONObject) resposne_object).optString("response");
                                        if (failure_reason.toString().contains("Invalid Access Token")) {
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
                            OutprogressDialog.dismiss();
                            try {
                                String errorBody = response.errorBody().string();
                                Log.e("error_out", errorBody);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        OutprogressDialog.dismiss();
                        Log.e("fail_out", String.valueOf(t.getMessage()));
                    }
                });


            }


        }

    }

    @Override
    public int getItemCount() {
        // The count reads the shared list directly, so it always matches the caller's current list
        // size.
        return supervisorClientModelArrayList.size();
    }


}
