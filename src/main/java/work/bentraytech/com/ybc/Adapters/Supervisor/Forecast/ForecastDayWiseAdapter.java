/*
 * Shows a sectioned forecast table in which each section header names a client and date, and each
 * child row shows a day, its status or task, and its forecast in and out times. Tapping the times
 * cell of a task-day row opens a dialog with two time pickers. The out picker needs an in time
 * first, and picked values are checked against each other. Update sends the task id, both times
 * and the access token through Retrofit; on a matching reply the row's model takes the new times
 * and the list redraws. The hour and minute fields are shared by every row's pickers.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Forecast;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.sql.Time;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastDetailModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Type parameters are the section model, the child model and the two holder classes; the base
 * adapter calls the create and bind methods below for each header and child row.
 */
public class ForecastDayWiseAdapter extends SectionRecyclerViewAdapter<WeeklyForecastModel,WeeklyForecastDetailModel, HeaderViewHolder, ItemViewHolder> {

    /**
     * Used for inflating layouts, reading colours and strings, building dialogs, showing messages
     * and fetching the access token.
     */
    Context context;
    ProgressDialog editProgressDialog;
    /**
     * Both start empty and are overwritten by every accepted pick from either picker in any row,
     * as two-digit strings such as "09" and "05"; the out picker later parses them to set its
     * starting time.
     */
    String updated_forecast_in_hours="",updated_forecast_in_mins="";

    public ForecastDayWiseAdapter(Context context, List<WeeklyForecastModel> sectionItemList) {
        super(context,sectionItemList);
        this.context = context;
    }

    @Override
    public HeaderViewHolder onCreateSectionViewHolder(ViewGroup sectionViewGroup, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.forecast_by_day_header,sectionViewGroup,false);
        return new HeaderViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.forecast_by_day_footer,childViewGroup,false);
        // The dialog is made with the first child holder, and every row's update shows and
        // dismisses that one. Back cannot close it; only the request callbacks do.
        if (editProgressDialog == null) {
            editProgressDialog = new ProgressDialog(context);
            editProgressDialog.setCancelable(false);
            editProgressDialog.setMessage("Please Wait...");
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindSectionViewHolder(HeaderViewHolder sectionViewHolder, int sectionPosition, WeeklyForecastModel section) {
    // Produces text such as "Task Date : <client name> [ <date> ] " from the section model.
    sectionViewHolder.header_title_textView.setText("Task Date : "+section.getClient_name()+" [ "+section.getDate()+" ] ");
    }

    @Override
    public void onBindChildViewHolder(ItemViewHolder itemViewHolder,final int groupPosition,final int childPosition, WeeklyForecastDetailModel detailPageChildModel) {

            // Despite the view's name, the first column shows the day value.
            itemViewHolder.client_name_textView.setText(detailPageChildModel.getDay());
            // Flags are tested in the order weekend, holiday, leave, task day, and the first true
            // one wins; a row that is both weekend and task day shows "Weekend". Only task days
            // show the task name and the times, with in and out on separate lines.
            if (detailPageChildModel.getWeekend()){
                itemViewHolder.task_name_textView.setText("Weekend");
                itemViewHolder.from_to_textView.setText("-");
            }
            else if (detailPageChildModel.getHoliday()){
                itemViewHolder.task_name_textView.setText("Holiday");
                itemViewHolder.from_to_textView.setText("-");
            }
            else if (detailPageChildModel.getLeave()){
                itemViewHolder.task_name_textView.setText("Leave");
                itemViewHolder.from_to_textView.setText("-");
            }
            else if (detailPageChildModel.getTaskDay()){
                itemViewHolder.task_name_textView.setText(detailPageChildModel.getTask_name());
                itemViewHolder.from_to_textView.setText(detailPageChildModel.getForecast_in()+"\n"+detailPageChildModel.getForecast_out());
            }
            else {
                itemViewHolder.task_name_textView.setText("N/A");
                itemViewHolder.from_to_textView.setText("-");
            }


            // This listener only logs the section and child positions.
            itemViewHolder.client_name_textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("iii", String.valueOf(groupPosition));
                    Log.e("i1i1", String.valueOf(childPosition));
                }
            });

            // Rows alternate colours by child index: indices 0, 2, 4 get table_color_two and 1, 3,
            // 5 get table_color_one. Both branches set all three cells, so a recycled holder never
            // keeps an old colour.
            if (childPosition%2 == 0){
                itemViewHolder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
                itemViewHolder.task_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
                itemViewHolder.from_to_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            }
            else{
                itemViewHolder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
                itemViewHolder.task_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
                itemViewHolder.from_to_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            }

        // The listener is replaced on every bind, so a recycled holder always captures the current
        // row's model. Clicks on rows that are not task days only log.
        itemViewHolder.from_to_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("in_in",detailPageChildModel.getForecast_in());
                Log.e("out_out",detailPageChildModel.getForecast_out());
                if (detailPageChildModel.getTaskDay()){
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    View inflatedView= LayoutInflater.from(context).inflate(R.layout.forecast_time_update_alertdialog,null);

                    // The dialog is built first and then given the view; the transparent window
                    // background lets the inflated layout's own background show.
                    AlertDialog updateAlertDialog=builder.create();
                    updateAlertDialog.setView(inflatedView);
                    updateAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView forecast_in_editText=(TextView) inflatedView.findViewById(R.id.forecast_in_editText);
                    TextView forecast_out_editText=(TextView) inflatedView.findViewById(R.id.forecast_out_editText);
                    Button cancel_button=(Button)inflatedView.findViewById(R.id.cancel_button);
                    Button update_button=(Button)inflatedView.findViewById(R.id.update_button);

                    // Current times go in as hints only, so the text stays empty and Update
                    // demands that both times be picked again.
                    forecast_in_editText.setHint(detailPageChildModel.getForecast_in());
                    forecast_out_editText.setHint(detailPageChildModel.getForecast_out());

                    forecast_in_editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The in picker opens at the current clock hour and minute, in 24-hour
                            // mode.
                            TimePickerDialog timePicker = new CustomTimePicker(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                    // Zero-padding makes a pick of 9:05 become "09:05:00", the
                                    // format that is split and compared later.
                                    String hours = hourOfDay < 10 ? "0"+hourOfDay : String.valueOf(hourOfDay);
                                    String mins = minute < 10 ? "0"+minute : String.valueOf(minute);
                                    String time = hours+":"+mins+":00";

                                    // These writes feed the out picker's starting time in any row
                                    // opened afterwards.
                                    updated_forecast_in_hours = hours;
                                    updated_forecast_in_mins = mins;

                                    forecast_in_editText.setText(time);
                                    // A picked out time that no longer follows the new in time is cleared.
                                    if (!forecast_out_editText.getText().toString().equals("") && GlobalClass.checktimings(forecast_out_editText.getText().toString(), time)) {
                                        forecast_out_editText.setText("");
                                    }
                                }
                            }, new Time(System.currentTimeMillis()).getHours(),new Time(System.currentTimeMillis()).getMinutes(), true);
                            timePicker.show();

                        }
                    });

                    forecast_out_editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without an in time there is nothing to compare against, so the
                            // picker is not opened and an error is shown.
                            if (forecast_in_editText.getText().toString().equals("")){

                                GlobalClass.showErrorMessage(context,"Please Add Forecast In Time First");
                            }
                            else {
                                // Splitting "09:05:00" on ':' gives ["09","05","00"]; the first
                                // two parts set the picker's minimum.
                                String[] in_time =forecast_in_editText.getText().toString().split("\\:");
                                TimePickerDialog timePicker = new CustomTimePicker(context, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                        String hours = hourOfDay < 10 ? "0"+hourOfDay : String.valueOf(hourOfDay);
                                        String mins = minute < 10 ? "0"+minute : String.valueOf(minute);
                                        String time = hours+":"+mins+":00";
                                        // The picked out time is passed first and the in time
                                        // second; a true result rejects the pick with a toast and
                                        // leaves the out field as it was.
                                        boolean chek = GlobalClass.checktimings(time,forecast_in_editText.getText().toString());
                                        if (chek){
                                            MDToast.makeText(context,"Out Time Should Be More Than In Time", 3).show();
                                        }
                                        else{
                                            // An accepted out time also overwrites the shared
                                            // fields, so the next out picker opens at this time
                                            // rather than at the in time.
                                            updated_forecast_in_hours = hours;
                                            updated_forecast_in_mins = mins;

                                            forecast_out_editText.setText(time);
                                        }

                                    }
                                }, new Time(System.currentTimeMillis()).getHours(),new Time(System.currentTimeMillis()).getMinutes(), true);
                                ((CustomTimePicker) timePicker).updateTime(Integer.parseInt(updated_forecast_in_hours),Integer.parseInt(updated_forecast_in_mins));
                                ((CustomTimePicker) timePicker).setMin(Integer.parseInt(in_time[0]),Integer.parseInt(in_time[1]));
                                timePicker.show();
                            }



                        }
                    });

                    cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateAlertDialog.dismiss();
                        }
                    });

                    update_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Values are read when the button is pressed, so the latest picks are
                            // sent.
                            String updated_forecast_in = forecast_in_editText.getText().toString();
                            String updated_forecast_out = forecast_out_editText.getText().toString();
                            // If either time is empty the edit dialog stays open so the user can
                            // finish picking.
                            if (updated_forecast_in.equals("") || updated_forecast_out.equals("")){
                                GlobalClass.showErrorMessage(context,"Forecast Time Is Empty");
                            }
                            else{
                                //hit update api
                                if (GlobalClass.isNetworkAvailable(context)){
                                    // The edit dialog closes before the request, so further taps
                                    // cannot start a second request; the non-cancelable progress
                                    // dialog then blocks the screen until a callback runs.
                                    updateAlertDialog.dismiss();
                                    editProgressDialog.show();
                                    Log.e("task_id_upp",detailPageChildModel.getTask_id());
                                    RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                                    // Both time strings go out in the "HH:mm:00" form built by the
                                    // pickers.
                                    Call<ResponseBody> call = retrofitInterface.editForecastInOut(detailPageChildModel.getTask_id(),updated_forecast_in,updated_forecast_out,GlobalClass.getAccessToken(context));
                                    // The request runs asynchronously; Retrofit on Android
                                    // delivers these callbacks on the main thread, so touching
                                    // dialogs and the adapter here is allowed.
                                    call.enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            // For a 2xx reply the progress dialog closes first, so
                                            // every later branch, including ones that show
                                            // nothing, leaves the screen unblocked.
                                            if (response.isSuccessful()) {
                                                editProgressDialog.dismiss();
                                                try {
                                                    // The body can be read only once, so it is kept as a
                                                    // string before parsing.
                                                    String response_result = response.body().string();
                                                    // nextValue may yield an object, an array or a plain
                                                    // value; only an object is examined, and any other
                                                    // shape ends with no message.
                                                    Object json = new JSONTokener(response_result).nextValue();
                                                    Log.e("json_response_edit",String.valueOf(json));
                                                    if (json instanceof JSONObject){
                                                        //json response is Object or with braces {}
                                                        if (((JSONObject) json).optString("status").equals(GlobalClass.success)){
                                                            // The row's times change only when status is success
                                                            // and detail contains "Successfully send."; any
                                                            // other success-status body only closes the progress
                                                            // dialog.
                                                            if (((JSONObject) json).has("detail") && ((JSONObject) json).optString("detail").contains("Successfully send.")){
                                                                editProgressDialog.dismiss();
                                                                updateAlertDialog.dismiss();
                                                                GlobalClass.showSuccessMessage(context,"Updated Successfully");
                                                                // The new times are written into the same model
                                                                // object the row was bound from, so the redraw shows
                                                                // them without reloading data.
                                                                detailPageChildModel.setForecast_in(updated_forecast_in);
                                                                detailPageChildModel.setForecast_out(updated_forecast_out);
                                                                // Rebinding every row refreshes the table; the times
                                                                // cell again shows in and out on two lines.
                                                                notifyDataSetChanged();
                                                            }

                                                        }
                                                        else if(((JSONObject) json).optString("status").equals("failure") && ((JSONObject) json).optString("response").equals("Invalid Access Token")){
                                                            editProgressDialog.dismiss();
                                                            GlobalClass.logout(context);
                                                        }
                                                    }
                                                } catch (JSONException  e) {
                                                    e.printStackTrace();
                                                    GlobalClass.showErrorMessage(context,"Update Failed");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    GlobalClass.showErrorMessage(context,"Update Failed");
                                                }
                                            }
                                            else{
                                                // Non-2xx replies close the progress dialog and show
                                                // the raw error body as a toast; if reading the body
                                                // fails, only the stack trace is printed.
                                                editProgressDialog.dismiss();
                                                try {
                                                    MDToast.makeText(context,response.errorBody().string(), 3).show();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            // A network failure closes the progress dialog and
                                            // shows an error message.
                                            editProgressDialog.dismiss();
                                            GlobalClass.showErrorMessage(context,"Update Failed");
                                        }
                                    });
                                }
                                else{
                                    GlobalClass.showErrorMessage(context,context.getResources().getString(R.string.no_internet_connection));
                                }


                            }
                        }
                    });

                    // The dialog is shown only after every listener is attached.
                    updateAlertDialog.show();
                }

            }
        });
    }
}
