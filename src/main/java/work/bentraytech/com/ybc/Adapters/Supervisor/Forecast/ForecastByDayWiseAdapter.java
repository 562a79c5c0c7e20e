/*
 * Shows one table row per WeeklyForecastModel with client, task and in/out forecast times, and
 * lets the user edit the times of a day that has a named task. Binding chooses the colours for
 * extra tasks, picks the task label from the weekend, holiday, leave and task-day flags, and
 * stripes the row backgrounds. Tapping the times cell opens a dialog with two time pickers. The
 * update button sends the task id, both times and the access token through
 * RetrofitInterface.editForecastInOut. A confirmed success rewrites the cell and calls
 * ForecastChangeListener. All rows share one progress dialog and the last-picked hour and minute
 * fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.ForecastChangeListener;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ForecastByDayWiseAdapter extends RecyclerView.Adapter<ForecastByDayWiseAdapter.ForecastByDayWiseHolder> {

    public Context context;
    public ArrayList<WeeklyForecastModel> weeklyForecastModels = new ArrayList<>();
    /**
     * Called after a confirmed successful update so the owner can react to the changed forecast.
     */
    ForecastChangeListener forecastChangeListener;
    /**
     * Zero-padded hour and minute strings from the most recent pick in any row's dialog. Both
     * pickers write them, and the out picker uses them as its start time, so they must be set
     * before the out picker opens.
     */
    String updated_forecast_in_hours = "", updated_forecast_in_mins = "";
    /**
     * A single progress dialog shown while any row's update request is pending.
     */
    ProgressDialog editProgressDialog;

    public ForecastByDayWiseAdapter(Context context, ArrayList<WeeklyForecastModel> weeklyForecastModels,
                                    ForecastChangeListener forecastChangeListener) {
        this.context = context;
        this.weeklyForecastModels = weeklyForecastModels;
        this.forecastChangeListener = forecastChangeListener;
    }

    @Override
    public ForecastByDayWiseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.forecast_by_day_footer, parent, false);

        ForecastByDayWiseHolder forecastByDayWiseHolder = new ForecastByDayWiseHolder(v);

        // onCreateViewHolder runs once for every holder, so the null check makes all rows share
        // the one dialog created first.
        if (editProgressDialog == null) {
            editProgressDialog = new ProgressDialog(context);
            editProgressDialog.setCancelable(false);
            editProgressDialog.setMessage("Please Wait...");
        }

        return forecastByDayWiseHolder;
    }

    @Override
    public void onBindViewHolder(ForecastByDayWiseHolder holder, int position) {

        WeeklyForecastModel weeklyForecastModel = weeklyForecastModels.get(position);
        Log.e("task_detila", weeklyForecastModel.getTask_detail());
        // A task_detail that is empty or the text "null" marks an ordinary row shown in grey; any
        // other value marks an extra task, which gets an "[Extra Task]" suffix and holiday_color.
        // Both branches set all three colours because recycled holders would otherwise keep the
        // previous row's colours.
        if(weeklyForecastModel.getTask_detail().equals("null") || weeklyForecastModel.getTask_detail().equals(null) || weeklyForecastModel.getTask_detail().equals("")) {
            holder.client_name_textView.setText(weeklyForecastModel.getClient_name());
            holder.client_name_textView.setTextColor(context.getResources().getColor(R.color.grey));
            holder.task_name_textView.setTextColor(context.getResources().getColor(R.color.grey));
            holder.from_to_textView.setTextColor(context.getResources().getColor(R.color.grey));
        } else {
            holder.client_name_textView.setText(weeklyForecastModel.getClient_name() + "\n[Extra Task]");
            holder.client_name_textView.setTextColor(context.getResources().getColor(R.color.holiday_color));
            holder.task_name_textView.setTextColor(context.getResources().getColor(R.color.holiday_color));
            holder.from_to_textView.setTextColor(context.getResources().getColor(R.color.holiday_color));
        }
        // The flags are checked in order and the first true one wins, so a day flagged both
        // weekend and leave shows "Weekend". Only task days show times.
        if (weeklyForecastModel.getWeekend()) {
            holder.task_name_textView.setText("Weekend");
            holder.from_to_textView.setText("-");
        } else if (weeklyForecastModel.getHoliday()) {
            holder.task_name_textView.setText("Holiday");
            holder.from_to_textView.setText("-");
        } else if (weeklyForecastModel.getLeave()) {
            holder.task_name_textView.setText("Leave");
            holder.from_to_textView.setText("-");
        } else if (weeklyForecastModel.getTaskDay()) {
            Log.e("tasknamehere", weeklyForecastModel.getTask_name());
            // A task day whose task name is the literal text "null" shows "N/A" with no times.
            if (weeklyForecastModel.getTask_name().equals("null")) {

                holder.task_name_textView.setText("N/A");
                holder.from_to_textView.setText("-");

            } else {
                holder.task_name_textView.setText(weeklyForecastModel.getTask_name());
                // The in and out times go on two lines of the same cell.
                holder.from_to_textView.setText(weeklyForecastModel.getForecast_in() + "\n" + weeklyForecastModel.getForecast_out());
            }
        } else {
            holder.task_name_textView.setText("N/A");
            holder.from_to_textView.setText("-");
        }

        // Even positions use table_color_two and odd ones table_color_one, so position 0 gets
        // colour two and position 1 gets colour one.
        if (position % 2 == 0) {
            holder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.task_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.from_to_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        } else {
            holder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.task_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.from_to_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        }

        // The listener is replaced on every bind and captures this row's model. Taps on rows that
        // are not task days with a real task name do nothing.
        holder.from_to_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (weeklyForecastModel.getTaskDay()) {
                    if (!weeklyForecastModel.getTask_name().equals("null")) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        View alertView = LayoutInflater.from(context).inflate(R.layout.forecast_time_update_alertdialog, null);
                        final AlertDialog alertDialog = alert.create();
                        alertDialog.setView(alertView);
                        // A transparent window background leaves only the inflated layout visible.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        TextView forecast_in_editText = alertView.findViewById(R.id.forecast_in_editText);
                        TextView forecast_out_editText = alertView.findViewById(R.id.forecast_out_editText);
                        Button cancel_button = alertView.findViewById(R.id.cancel_button);
                        Button update_button = alertView.findViewById(R.id.update_button);

                        // The current times are shown only as hints; the text stays empty until a
                        // time is picked, so both times must be picked again before an update.
                        forecast_in_editText.setHint(weeklyForecastModel.getForecast_in());
                        forecast_out_editText.setHint(weeklyForecastModel.getForecast_out());

                        forecast_in_editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // The picker opens at the current wall-clock hour and minute.
                                CustomTimePicker timePickerDialog = new CustomTimePicker(context, new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker view, int hour, int minute) {

                                        // Single digits are zero-padded, so hour 9 and minute 5
                                        // give "09:05:00", the same HH:mm:ss form that the out
                                        // picker later splits.
                                        String hours = "", minutes = "";
                                        if(hour < 10) {
                                            hours = "0" + hour;
                                        } else {
                                            hours = String.valueOf(hour);
                                        }

                                        if(minute < 10) {
                                            minutes = "0" + minute;
                                        } else {
                                            minutes = String.valueOf(minute);
                                        }

                                        String forecastIn = hours + ":" + minutes + ":00";
                                        updated_forecast_in_hours = hours;
                                        updated_forecast_in_mins = minutes;
                                        forecast_in_editText.setText(forecastIn);
                                        // A picked out time that no longer follows the new in time is cleared.
                                        if (!forecast_out_editText.getText().toString().equals("") && GlobalClass.checktimings(forecast_out_editText.getText().toString(), forecastIn)) {
                                            forecast_out_editText.setText("");
                                        }
                                    }
                                }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);
                                timePickerDialog.show();

                            }
                        });

                        forecast_out_editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The out picker needs an in time because its minimum comes from
                                // that text.
                                if (forecast_in_editText.getText().toString().equals("")) {
                                    GlobalClass.showErrorMessage(context, "Please Add Forecast In Time First");
                                } else {


                                    // Splitting "09:05:00" on colons gives ["09","05","00"]; the
                                    // first two parts become the picker's minimum hour and minute.
                                    String[] tokens = forecast_in_editText.getText().toString().split("\\:");

                                    CustomTimePicker timePickerDialog = new CustomTimePicker(context, new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hour, int minute) {

                                            String hours = "", minutes = "";
                                            if(hour < 10) {
                                                hours = "0" + hour;
                                            } else {
                                                hours = String.valueOf(hour);
                                            }

                                            if(minute < 10) {
                                                minutes = "0" + minute;
                                            } else {
                                                minutes = String.valueOf(minute);
                                            }

                                            String forecastOut = hours + ":" + minutes + ":00";

                                            // A true result is handled as an out time that does
                                            // not come after the in time, so the pick is rejected
                                            // and the field keeps its old value.
                                            if (GlobalClass.checktimings(forecastOut, forecast_in_editText.getText().toString())) {

                                                MDToast.makeText(context, "Out Time Should Be More Than In Time", 3).show();
                                            } else {
                                                // An accepted out pick overwrites the shared in-time
                                                // fields, so the next out picker opens at this out
                                                // time and not at the in time.
                                                updated_forecast_in_hours = hours;
                                                updated_forecast_in_mins = minutes;
                                                forecast_out_editText.setText(forecastOut);
                                            }

                                        }
                                    }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);
                                    // Moves the picker from the current clock time to the last
                                    // picked time. This parse fails if the shared fields are still
                                    // empty.
                                    timePickerDialog.updateTime(Integer.parseInt(updated_forecast_in_hours), Integer.parseInt(updated_forecast_in_mins));
                                    // out time may not be earlier than the chosen in time
                                    timePickerDialog.setMin(Integer.parseInt(tokens[0]), Integer.parseInt(tokens[1]));
                                    timePickerDialog.show();
                                }
                            }
                        });


                        cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });

                        update_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String updated_forecast_in = forecast_in_editText.getText().toString();
                                String updated_forecast_out = forecast_out_editText.getText().toString();

                                // Both fields hold text only after a pick, so an unedited dialog
                                // is refused here.
                                if (updated_forecast_in.equals("") || updated_forecast_out.equals("")) {
                                    GlobalClass.showErrorMessage(context, "Forecast Time Is Empty");

                                } else {
                                    // Without a network the dialog stays open and only an error is
                                    // shown.
                                    if (GlobalClass.isNetworkAvailable(context)) {

                                        // The dialog closes and the progress dialog appears before
                                        // the call is queued, which blocks further input while the
                                        // request runs.
                                        alertDialog.dismiss();
                                        editProgressDialog.show();
                                        Log.e("task_id_upp", weeklyForecastModel.getTask_id());

                                        RetrofitInterface apiInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                                        // The times are sent as shown in the fields, in "HH:mm:00"
                                        // form, along with the row's task id and the stored access
                                        // token.
                                        Call<ResponseBody> callEdit = apiInterface.editForecastInOut(weeklyForecastModel.getTask_id(), updated_forecast_in, updated_forecast_out, GlobalClass.getAccessToken(context));
                                        callEdit.enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                // A 2xx body is parsed with JSONTokener, and only a
                                                // JSON object is handled; arrays or plain values are
                                                // reported as failures.
                                                if (response.isSuccessful()) {
                                                    editProgressDialog.dismiss();

                                                    try {
                                                        Object json = new JSONTokener(response.body().string()).nextValue();
                                                        Log.e("json_response_edit", String.valueOf(json));
                                                        if (json instanceof JSONObject) {

                                                            // Success needs both the expected status and a
                                                            // detail containing "Successfully send."; only then
                                                            // is the cell text updated and the listener
                                                            // notified.
                                                            if (((JSONObject) json).optString("status").equals(GlobalClass.success)) {
                                                                if (((JSONObject) json).has("detail") && ((JSONObject) json).optString("detail").contains("Successfully send.")) {

                                                                    editProgressDialog.dismiss();
                                                                    alertDialog.dismiss();
                                                                    GlobalClass.showSuccessMessage(context, "Updated Successfully");
                                                                    holder.from_to_textView.setText(updated_forecast_in + "\n" + updated_forecast_out);
                                                                    forecastChangeListener.forecastChangeListener();
                                                                } else {
                                                                    GlobalClass.showErrorMessage(context, "Unable To Update Forecast");
                                                                }

                                                            } else if (((JSONObject) json).optString("status").equals("failure") && ((JSONObject) json).optString("response").equals("Invalid Access Token")) {
                                                                editProgressDialog.dismiss();
                                                                GlobalClass.logout(context);
                                                            } else {
                                                                GlobalClass.showErrorMessage(context, "Unable To Update Forecast");
                                                            }
                                                        } else {
                                                            GlobalClass.showErrorMessage(context, "Unable To Update Forecast");
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        GlobalClass.showErrorMessage(context, "Unable To Update Forecast");
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                        GlobalClass.showErrorMessage(context, "Unable To Update Forecast");
                                                    }


                                                } else {
                                                    // For a non-2xx reply the raw error body text is
                                                    // shown as a toast.
                                                    editProgressDialog.dismiss();
                                                    try {
                                                        MDToast.makeText(context, response.errorBody().string(), 3).show();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                // On a transport failure, the progress dialog closes
                                                // and an error message is shown.
                                                editProgressDialog.dismiss();
                                                GlobalClass.showErrorMessage(context, "Unable To Update Forecast");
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
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per model; this adapter has no header or null rows.
        return weeklyForecastModels.size();
    }

    /**
     * Holds the three cells of a table row so that binding and the click listener reach them
     * without searching the layout again.
     */
    public static class ForecastByDayWiseHolder extends RecyclerView.ViewHolder {
        public TextView client_name_textView, task_name_textView, from_to_textView;

        public ForecastByDayWiseHolder(View itemView) {
            super(itemView);
            client_name_textView = itemView.findViewById(R.id.client_name_textView);
            task_name_textView = itemView.findViewById(R.id.task_name_textView);
            from_to_textView = itemView.findViewById(R.id.from_to_textView);
        }
    }
}
