/*
 * Shows one card per extra-task timesheet entry and lets the user sign in to or out of that entry
 * from the card's button. Each bind reads the model's actual_in and actual_out strings, where the
 * literal text "null" means not recorded, and picks one of four states that set the button text,
 * enabled flag, background and which time rows show. A click picks flag "in" or "out" from the
 * same two strings and hands off to extraTaskSignInOut, which posts it with Retrofit and, on
 * success, rewrites those model strings so the next click and the next bind see the new state. One
 * progress dialog is shared by all rows.
 */
package work.bentraytech.com.ybc.Adapters.General;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Models.General.ExtraTaskDetailModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ExtraTaskDetailPageAdapter extends RecyclerView.Adapter<ExtraTaskDetailPageAdapter.ExtraTaskDetailPageHolder>  {

    /**
     * The constructor replaces this default list with the caller's list itself, not a copy, so
     * getItemCount and onBindViewHolder read whatever that list holds when the RecyclerView asks.
     */
    private ArrayList<ExtraTaskDetailModel> extraTaskDetailModels = new ArrayList<>();
    /**
     * Used for the dialog, resources and GlobalClass calls; the invalid-token path casts it to
     * Activity, which throws ClassCastException for any other Context.
     */
    private Context context;
    private ProgressDialog progressDialog;


    public ExtraTaskDetailPageAdapter(Context context, ArrayList<ExtraTaskDetailModel> extraTaskDetailModels) {
        this.context = context;
        this.extraTaskDetailModels = extraTaskDetailModels;
    }

    @NonNull
    @Override
    public ExtraTaskDetailPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_task_detail_page_cardview, parent,false);
        ExtraTaskDetailPageHolder taskPage = new ExtraTaskDetailPageHolder(v);

        // The dialog is built with the first holder and shown and dismissed by every row. Because
        // it is not cancelable, it stays up until a callback dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
        }
        return taskPage;
    }

    @Override
    public void onBindViewHolder(@NonNull ExtraTaskDetailPageHolder holder, int position) {
        // The click listener and the network callback both capture this model object, so their
        // updates to actual_in and actual_out land on this same list entry.
        ExtraTaskDetailModel extraTaskDetailModel = extraTaskDetailModels.get(position);
        holder.staff_name_textView.setText(extraTaskDetailModel.getStaff_name());
        // Every field except the staff name goes through checkIfNull, so a "null" text, or any
        // value containing it, shows as "-".
        holder.supervios_name_textView.setText(checkIfNull(extraTaskDetailModel.getSupervisor_name()));
        holder.fixed_rate_textView.setText(checkIfNull(extraTaskDetailModel.getFixed_rate()));
        holder.regular_rates_textView.setText(checkIfNull(extraTaskDetailModel.getRegualar_rate()));
        holder.weekend_rates_textView.setText(checkIfNull(extraTaskDetailModel.getWeekend_rate()));
        holder.forecast_in_textView.setText(checkIfNull(extraTaskDetailModel.getForecast_in()));
        holder.forecast_out_textView.setText(checkIfNull(extraTaskDetailModel.getForecast_out()));
        holder.actual_in_textView.setText(checkIfNull(extraTaskDetailModel.getActual_in()));
        holder.actual_out_textView.setText(checkIfNull(extraTaskDetailModel.getActual_out()));
        // Each bind sets a new listener, replacing the one left from the holder's previous
        // position.
        holder.attendance_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(GlobalClass.isNetworkAvailable(context)){
                    // Shown before the request is queued; only the Retrofit callbacks in
                    // extraTaskSignInOut dismiss it.
                    progressDialog.show();
                    Retrofit retrofit = RetrofitBuilder.getRetrofit();
                    RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
                    // The two checks are not else-linked, but extraTaskSignInOut only queues the
                    // call and the model changes later in a callback, so at most one fires per
                    // click. Example: both "null" sends "in"; actual_in holding a time with
                    // actual_out "null" sends "out".
                    if(extraTaskDetailModel.getActual_in().equals("null") && extraTaskDetailModel.getActual_out().equals("null")){
                        extraTaskSignInOut(holder,extraTaskDetailModel,"in");
                    }
                    if(!extraTaskDetailModel.getActual_in().equals("null") && extraTaskDetailModel.getActual_out().equals("null")){
                        extraTaskSignInOut(holder,extraTaskDetailModel,"out");
                    }
                }else{
                    GlobalClass.showErrorMessage(context,context.getResources().getString(R.string.no_internet_connection));
                }
            }
        });

        // Reset to visible on every bind because the both-recorded branch below hides it and a
        // recycled holder would otherwise keep that.
        holder.view.setVisibility(View.VISIBLE);
        // Four states: neither time recorded gives "Sign In", enabled only in the window; only in
        // recorded gives "Sign Out"; both recorded gives a disabled "Sign In" with the actual-time
        // rows shown; only out recorded gives a disabled "Sign In" with them hidden.
        if(extraTaskDetailModel.getActual_in().equals("null") && extraTaskDetailModel.getActual_out().equals("null")){
            holder.actual_in_linearLayout.setVisibility(View.GONE);
            holder.actual_out_linearLayout.setVisibility(View.GONE);
            holder.attendance_button.setText("Sign In");
            // Sign-in needs the entry date to equal GlobalClass.getTodayDate as exact strings,
            // then checkTimeInBetween on the current time against forecast_in and forecast_out;
            // any other date leaves the button disabled.
            if(extraTaskDetailModel.getDate().equals(GlobalClass.getTodayDate(context))){
                if(GlobalClass.checkTimeInBetween(GlobalClass.getCurrentTime(context),extraTaskDetailModel.getForecast_in(),extraTaskDetailModel.getForecast_out())){
                    holder.attendance_button.setEnabled(true);
                    holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.check_in_default_background));
                }else{
                    holder.attendance_button.setEnabled(false);
                    holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
                }
            }else{
                holder.attendance_button.setEnabled(false);
                holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
            }
        }else if(!extraTaskDetailModel.getActual_in().equals("null") && extraTaskDetailModel.getActual_out().equals("null")){
            // Sign-out skips the date check and depends only on the current time against the
            // forecast window.
            holder.attendance_button.setText("Sign Out");
            if(GlobalClass.checkTimeInBetween(GlobalClass.getCurrentTime(context),extraTaskDetailModel.getForecast_in(),extraTaskDetailModel.getForecast_out())){
                holder.attendance_button.setEnabled(true);
                holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.check_in_default_background));
            }else{
                holder.attendance_button.setEnabled(false);
                holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
            }
        }else if(!extraTaskDetailModel.getActual_in().equals("null") && !extraTaskDetailModel.getActual_out().equals("null")){
            // Both times recorded: the entry is finished, so the button stays disabled and both
            // actual-time rows become visible.
            holder.attendance_button.setText("Sign In");
            holder.attendance_button.setEnabled(false);
            holder.view.setVisibility(View.GONE);
            holder.actual_in_linearLayout.setVisibility(View.VISIBLE);
            holder.actual_out_linearLayout.setVisibility(View.VISIBLE);
            holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
        }else if(extraTaskDetailModel.getActual_in().equals("null") && !extraTaskDetailModel.getActual_out().equals("null")){
            // Only an out time recorded: treated as not actionable, with the button disabled and
            // the actual-time rows hidden.
            holder.attendance_button.setText("Sign In");
            holder.attendance_button.setEnabled(false);
            holder.actual_in_linearLayout.setVisibility(View.GONE);
            holder.actual_out_linearLayout.setVisibility(View.GONE);
            holder.attendance_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
        }
    }


    /**
     * Posts flag "in" or "out" for the entry's variation_timesheet_id. On success it updates only
     * the model and the button text, and disables the button after a check-out. Visibility and
     * background follow the model at the next bind.
     */
    public void extraTaskSignInOut(final ExtraTaskDetailPageHolder extraHolder, final ExtraTaskDetailModel extraTaskDetailModel, String flag){
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // Sends the access token, the entry's variation_timesheet_id and the flag; enqueue returns
        // at once and the outcome arrives in onResponse or onFailure.
        Call<ResponseBody> call = retrofitInterface.extraTaskInOut(GlobalClass.getAccessToken(context),extraTaskDetailModel.getVariation_timesheet_id(),flag);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // Dismissed on any successful HTTP status before the body is parsed, so a
                    // parse error below still leaves the dialog closed.
                    progressDialog.dismiss();
                    try {
                        JSONTokener jsonTokener = new JSONTokener(response.body().string());
                        // nextValue can yield a JSONObject, JSONArray, String or other value; only
                        // a JSONObject is acted on, anything else is just logged.
                        Object json = jsonTokener.nextValue();
                        Log.e("json_response_extra", String.valueOf(json));
                        if (json instanceof JSONObject){
                            String status = ((JSONObject) json).optString("status");

                            if(status.equals("success")){
                                String detail = ((JSONObject) json).optString("detail");
                                // Matched with contains, so detail may carry other text around the
                                // phrase. Setting actual_out to " " (not "null") puts this entry
                                // into the both-recorded state, so a further click sends nothing.
                                if(detail.contains("check out successful")){
                                    GlobalClass.showSuccessMessage(context,detail);
                                    extraHolder.attendance_button.setEnabled(false);
                                    extraTaskDetailModel.setActual_out(" ");
                                    extraHolder.attendance_button.setText("Sign In");
                                }
                                if(detail.contains("check in successful")){
                                    GlobalClass.showSuccessMessage(context,detail);
                                    // actual_in " " with actual_out "null" makes the next click
                                    // send "out" and the next bind show the Sign Out state.
                                    extraTaskDetailModel.setActual_in(" ");
                                    extraTaskDetailModel.setActual_out("null");
                                    extraHolder.attendance_button.setText("Sign Out");
                                }
                            }else{
                                // Of failure responses, only one whose response text contains
                                // "Invalid Access Token" is acted on: the user is logged out and
                                // the activity is closed; other failures show nothing.
                                if(status.equals("failure")){
                                    String res = ((JSONObject) json).optString("response");
                                    if(res.contains("Invalid Access Token")){
                                        GlobalClass.logout(context);
                                        ((Activity)context).finish();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        // An HTTP error status dismisses the dialog first; reading errorBody can
                        // throw IOException, caught below.
                        progressDialog.dismiss();
                        GlobalClass.showErrorMessage(context,"Error While Posting Data.. Please Try Again");
                        Log.e("err_extra", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors or exceptions thrown while building or running the call land
                // here, with the same message as an HTTP error.
                progressDialog.dismiss();
                GlobalClass.showErrorMessage(context,"Error While Posting Data.. Please Try Again");
                Log.e("fail_extra", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return extraTaskDetailModels.size();
    }

    /**
     * Caches the card's view lookups once per inflated layout. staff_name_textView is bound to
     * R.id.client_name_textView and supervios_name_textView to R.id.task_name_textView.
     */
    static class ExtraTaskDetailPageHolder extends RecyclerView.ViewHolder{
        TextView staff_name_textView, supervios_name_textView, fixed_rate_textView, regular_rates_textView, weekend_rates_textView, forecast_in_textView,
                 forecast_out_textView, actual_in_textView, actual_out_textView;
        Button attendance_button;
        LinearLayout actual_in_linearLayout, actual_out_linearLayout;
        RelativeLayout view;

        public ExtraTaskDetailPageHolder(@NonNull View itemView) {
            super(itemView);

            staff_name_textView = itemView.findViewById(R.id.client_name_textView);
            supervios_name_textView = itemView.findViewById(R.id.task_name_textView);
            fixed_rate_textView = itemView.findViewById(R.id.fixed_rate_textView);
            regular_rates_textView = itemView.findViewById(R.id.regular_rates_textView);
            weekend_rates_textView = itemView.findViewById(R.id.weekend_rates_textView);
            forecast_in_textView = itemView.findViewById(R.id.forecast_in_textView);
            forecast_out_textView = itemView.findViewById(R.id.forecast_out_textView);
            actual_in_textView = itemView.findViewById(R.id.actual_in_textView);
            actual_out_textView = itemView.findViewById(R.id.actual_out_textView);
            view = itemView.findViewById(R.id.view);
            attendance_button = itemView.findViewById(R.id.attendance_button);
            actual_in_linearLayout = itemView.findViewById(R.id.actual_in_linearLayout);
            actual_out_linearLayout = itemView.findViewById(R.id.actual_out_linearLayout);
        }
    }

    // The server sends missing values as the text "null"; show a dash instead
    String checkIfNull(String value){
        // Since contains already covers equals, any value with "null" anywhere in it, such as
        // "nullable", returns "-"; a Java null argument throws NullPointerException.
        if(value.equals("null") || value.contains("null")){
            return "-";
        }else{
            return value;
        }
    }
}
