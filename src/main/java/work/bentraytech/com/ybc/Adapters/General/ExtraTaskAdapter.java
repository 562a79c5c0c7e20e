/*
 * Shows extra tasks as table rows and lets the user sign in to or out of a task from its row.
 * onBindViewHolder fills each row from an ExtraTaskModel and shades it by position. It uses the
 * sign_in and sign_out strings to pick the attendance button's label and whether it is enabled. In
 * these strings the literal text "null" means not yet set. Tapping the button, when a network is
 * available, shows the shared progress dialog and calls extraTaskSignInOut with "in" or "out", and
 * that call's callback updates the model and button from the JSON reply.
 */
package work.bentraytech.com.ybc.Adapters.General;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.General.ExtraTask.ExtraTaskDetail;
import work.bentraytech.com.ybc.Models.General.ExtraTaskModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ExtraTaskAdapter extends RecyclerView.Adapter<ExtraTaskAdapter.ExtraTaskHolder> {

    /**
     * The constructor replaces this empty list with the caller's list itself, so later changes to
     * that list appear only after the adapter is notified.
     */
    public ArrayList<ExtraTaskModel> extraTaskModelArrayList=new ArrayList<>();
    /**
     * Used for resources, dialogs and starting activities. On an invalid-token reply it is cast to
     * Activity, so it must be an Activity there or the cast throws.
     */
    public Context context;
    /**
     * Null until the first onCreateViewHolder call. The click handler and the request callbacks
     * that use it can only run once rows exist.
     */
    public ProgressDialog progressDialog;

    public ExtraTaskAdapter( Context context,ArrayList<ExtraTaskModel> extraTaskModelArrayList) {
        this.context=context;
        this.extraTaskModelArrayList = extraTaskModelArrayList;
    }

    @NonNull
    @Override
    public ExtraTaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_task_cardview, parent, false);
        ExtraTaskHolder holder = new ExtraTaskHolder(view);

        // The dialog is created once with the first holder and shared by all rows.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ExtraTaskHolder holder, int i) {

        // The model is final so the listeners below capture this row's item. The listeners are set
        // again on every bind, so a recycled holder never acts on its previous item.
        final ExtraTaskModel extraTaskModel = extraTaskModelArrayList.get(i);

        holder.task_name_textView.setText(extraTaskModel.getType());
        holder.title_textView.setText(extraTaskModel.getClient_name());
        holder.employee_name_textView.setText(extraTaskModel.getStaff_name());


        // For time_from "09:00" and time_to "11:00" this shows "[ 09:00 - 11:00 ]".
        holder.time_textView.setText("[ "+extraTaskModel.getTime_from()+" - "+extraTaskModel.getTime_to()+" ]");


        // Only the client name opens the detail screen, passing client_id and client_name as
        // extras.
        holder. title_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ExtraTaskDetail.class);
                intent.putExtra("client_id",extraTaskModel.getClient_id());
                intent.putExtra("client_name",extraTaskModel.getClient_name());
                context.startActivity(intent);
            }
        });

        // Even positions get table_color_two and odd ones table_color_one, so row 0 gets
        // table_color_two and row 1 gets table_color_one. Both branches colour every view because
        // a recycled holder would otherwise keep the last row's colour.
        if (i % 2 == 0) {
            holder. title_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder. task_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder. employee_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder. time_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.  view.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        } else {
            holder. title_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder. task_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder. employee_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder. time_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        }


        // The two strings give four states. With neither set, signing in is possible. With only
        // sign_in set, signing out is possible. With both set the task is finished, and with only
        // sign_out set the row is also disabled. Both getters must return non-null or equals
        // throws. Every branch sets the label, enabled state and background, because recycled
        // holders carry the old values.
        if (extraTaskModel.getSign_in().equals("null") && extraTaskModel.getSign_out().equals("null")) {

            holder.attendance_button.setText("Sign In");


            // Sign in is enabled only when the task's date string equals today's date from
            // GlobalClass and the current time passes checkTimeInBetween against time_from and
            // time_to.
            if (extraTaskModel.getDate().equals(GlobalClass.getTodayDate(context)) && (GlobalClass.checkTimeInBetween(GlobalClass.getCurrentTime(context), extraTaskModel.getTime_from(), extraTaskModel.getTime_to()))) {

                holder.attendance_button.setEnabled(true);
                holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.check_in_default_background));

            } else {

                holder.attendance_button.setEnabled(false);
                holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));

            }

        } else if (!extraTaskModel.getSign_in().equals("null") && extraTaskModel.getSign_out().equals("null")) {

            holder.attendance_button.setText("Sign Out");

            // Sign out checks only the time window, not the task date.
            if ((GlobalClass.checkTimeInBetween(GlobalClass.getCurrentTime(context), extraTaskModel.getTime_from(), extraTaskModel.getTime_to()))) {

                holder.attendance_button.setEnabled(true);
                holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.check_in_default_background));

            } else {

                holder.attendance_button.setEnabled(false);
                holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));

            }

        } else if (!extraTaskModel.getSign_in().equals("null") && !extraTaskModel.getSign_out().equals("null")) {

            // A finished task shows "Sign In" again, but disabled.
            holder.attendance_button.setText("Sign In");
            holder.attendance_button.setEnabled(false);
            holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));


        } else if (extraTaskModel.getSign_in().equals("null") && !extraTaskModel.getSign_out().equals("null")) {

            // A sign-out with no sign-in is treated like a finished task.
            holder.attendance_button.setText("Sign In");
            holder.attendance_button.setEnabled(false);
            holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));

        }


        // The state is read again at tap time rather than at bind time, because the request
        // callback may have changed the model since this row was bound.
        holder.attendance_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(GlobalClass.isNetworkAvailable(context)) {

                    // The dialog is shown before the request starts, and the callback in
                    // extraTaskSignInOut dismisses it on success, on an error status and on
                    // network failure.
                    progressDialog.show();

                    RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

                    Log.e("id_id_her",extraTaskModel.getVariation_timesheet_id());
                    Log.e("type_type",extraTaskModel.getType());
                    Log.e("sign_in",extraTaskModel.getSign_in());
                    Log.e("sign_out",extraTaskModel.getSign_out());

                    // The two checks cannot both match, because both need sign_out to be "null"
                    // and they disagree on sign_in.
                    if (extraTaskModel.getSign_in().equals("null") && extraTaskModel.getSign_out().equals("null")) {

                        extraTaskSignInOut(holder, extraTaskModel, "in");

                    }

                    if (!extraTaskModel.getSign_in().equals("null") && extraTaskModel.getSign_out().equals("null")) {
                        extraTaskSignInOut(holder, extraTaskModel, "out");
                    }
                }else {
                    GlobalClass.showErrorMessage(context,context.getResources().getString(R.string.no_internet_connection));
                }
            }
        });


    }

    /**
     * Sends the access token, the variation timesheet id and the type ("in" or "out") through
     * extraTaskInOut asynchronously. The callback then changes the given model and holder in place
     * instead of reloading the list.
     */
    public void extraTaskSignInOut(final ExtraTaskHolder holder, final ExtraTaskModel extraTaskModel, String type){
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

        retrofitInterface.extraTaskInOut(GlobalClass.getAccessToken(context),extraTaskModel.getVariation_timesheet_id(),type)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()){
                            progressDialog.dismiss();
                            try {
                                // The body is read as a string once and parsed with JSONTokener,
                                // so a reply whose top-level value is not an object is logged and
                                // then ignored.
                                Object object = new JSONTokener(response.body().string()).nextValue();
                                Log.e("json_response_extra",""+object);
                                if (object instanceof JSONObject){

                                    String status = ((JSONObject)object).optString("status");

                                    // Success is told apart by text in "detail". After "check out
                                    // successful" the button is disabled and sign_out is set to "
                                    // ", which is anything but "null", so the next bind sees a
                                    // finished task. After "check in successful" sign_in becomes "
                                    // " and sign_out "null", so the next tap sends "out". The
                                    // button stays enabled in that case.
                                    if (status.equals("success")){
                                        String detail_response = ((JSONObject)object).optString("detail");
                                        if (detail_response.contains("check out successful")){
                                            GlobalClass.showSuccessMessage(context,detail_response);
                                            holder.attendance_button.setEnabled(false);
                                            extraTaskModel.setSign_out(" ");
                                            holder.attendance_button.setText("Sign In");
                                        }
                                        if (detail_response.contains("check in successful")){
                                            GlobalClass.showSuccessMessage(context,detail_response);
                                            extraTaskModel.setSign_in(" ");
                                            extraTaskModel.setSign_out("null");
                                            holder.attendance_button.setText("Sign Out");

                                        }
                                    }else if (status.equals("failure")){
                                        String response_message = ((JSONObject)object).optString("response");
                                        if (response_message.contains("Invalid Access Token")){
                                            GlobalClass.logout(context);

                                            ((Activity)context).finish();
                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            } catch (IOException e) {
                                e.printStackTrace();

                            }

                        }else {
                            // On a non-2xx status the error body is only logged, and nothing is
                            // shown to the user.
                            progressDialog.dismiss();
                            try {
                                Log.e("err_extra",response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On a network failure the dialog is dismissed and the message is logged.
                        // The model and button stay as they were, so the user can tap again.
                        progressDialog.dismiss();
                        Log.e("fail_extra",String.valueOf(t.getMessage()));

                    }
                });
    }

    @Override
    public int getItemCount() {
        return extraTaskModelArrayList.size();
    }

    /**
     * Looks up the row's views once per inflated card. onBindViewHolder then reuses them across
     * positions.
     */
    public static class ExtraTaskHolder extends RecyclerView.ViewHolder {

        public TextView title_textView,task_name_textView,employee_name_textView,time_textView;
        public RelativeLayout view;
        public Button attendance_button;

        public ExtraTaskHolder(@NonNull View itemView) {
            super(itemView);


            title_textView=itemView.findViewById(R.id.title_textView);
            task_name_textView=itemView.findViewById(R.id.task_name_textView);
            employee_name_textView=itemView.findViewById(R.id.employee_name_textView);
            time_textView=itemView.findViewById(R.id.time_textView);
            attendance_button=itemView.findViewById(R.id.attendance_button);
            view=itemView.findViewById(R.id.view);
        }
    }
}
