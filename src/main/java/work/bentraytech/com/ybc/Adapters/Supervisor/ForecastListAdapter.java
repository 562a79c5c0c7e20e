/*
 * Shows one card per ForecastModel with the date split into year, month and day, the client name,
 * a task name expanded from a short code, and forecast versus actual in and out times. Values come
 * straight from the model. Only the month and the task name go through GlobalClass helpers or
 * constants, and times stored as the text "null" are shown as N/A.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class ForecastListAdapter extends RecyclerView.Adapter<ForecastListAdapter.ForecastListHolder> {
    /**
     * The constructor replaces this with the caller's list; item count and positions follow it.
     */
    public ArrayList<ForecastModel> forecastModelArrayList = new ArrayList<>();
    public Context context;

    public ForecastListAdapter(Context context, ArrayList<ForecastModel> forecastModelArrayList) {
        this.context = context;
        this.forecastModelArrayList = forecastModelArrayList;
    }

    @NonNull
    @Override
    public ForecastListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_list_cardview, parent, false);
        ForecastListHolder forecastListHolder = new ForecastListHolder(view);
        return forecastListHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ForecastListHolder holder, int position) {
        ForecastModel forecastModel = forecastModelArrayList.get(position);

        // The date must split on '-' into at least three parts, year first and a numeric month
        // second; for a month part "03", parseInt gives 3, which goes to getShortMonthName. Fewer
        // parts or a non-numeric month throws during binding.
        String month_year_raw = forecastModel.getDate();
        String[] month_year = month_year_raw.split("\\-");
        String year = month_year[0];
        String monthInMilitary = GlobalClass.getShortMonthName(Integer.parseInt(month_year[1]));
        String date = month_year[2];

        // The year and the short month name share one view as "<year>, <month>", and the third
        // date part goes alone into the date view.
        holder.yearMonth_textView.setText(year + ", " + monthInMilitary);
        holder.date_textView.setText(date);
        holder.client_name_textView.setText(forecastModel.getClient_name());

        // The task name is compared against GlobalClass constants in order, and a match is
        // replaced by the matching *_full text; a value equal to DV or to DV_full ends up as
        // DV_full, and any unmatched value is shown unchanged.
        if (forecastModel.getTask_name().toString().equals(GlobalClass.QA)) {
            holder.task_name_textView.setText(GlobalClass.QA_full);
        } else if (forecastModel.getTask_name().toString().equals(GlobalClass.CSR)) {
            holder.task_name_textView.setText(GlobalClass.CSR_full);
        } else if (forecastModel.getTask_name().toString().equals(GlobalClass.CV)) {
            holder.task_name_textView.setText(GlobalClass.CV_full);
        } else if (forecastModel.getTask_name().toString().equals(GlobalClass.DV_full)) {
            holder.task_name_textView.setText(GlobalClass.DV_full);
        } else if (forecastModel.getTask_name().toString().equals(GlobalClass.MR)) {
            holder.task_name_textView.setText(GlobalClass.MR_full);
        } else if (forecastModel.getTask_name().toString().equals(GlobalClass.OR)) {
            holder.task_name_textView.setText(GlobalClass.OR_full);
        } else if (forecastModel.getTask_name().toString().equals(GlobalClass.DV)) {
            holder.task_name_textView.setText(GlobalClass.DV_full);
        } else {
            holder.task_name_textView.setText(forecastModel.getTask_name());
        }

        holder.day_textView.setText(forecastModel.getDay());

        // A time stored as the four-letter text "null" is shown as N/A; each of the four times is
        // checked on its own, so a row can mix real times and N/A.
        if (forecastModel.getForecast_in().toString().equals("null") || forecastModel.getForecast_in().toString().equals(null)) {
            holder.forecast_in_textView.setText("N/A");
        } else {
            holder.forecast_in_textView.setText(forecastModel.getForecast_in());
        }
        if (forecastModel.getActual_in().toString().equals("null") || forecastModel.getActual_in().toString().equals(null)) {
            holder.actual_in_textView.setText("N/A");
        } else {
            holder.actual_in_textView.setText(forecastModel.getActual_in());
        }
        if (forecastModel.getForecast_out().toString().equals("null") || forecastModel.getForecast_out().toString().equals(null)) {
            holder.forecast_out_textView.setText("N/A");
        } else {
            holder.forecast_out_textView.setText(forecastModel.getForecast_out());
        }
        if (forecastModel.getActual_out().toString().equals("null") || forecastModel.getActual_out().toString().equals(null)) {
            holder.actual_out_textView.setText("N/A");
        } else {
            holder.actual_out_textView.setText(forecastModel.getActual_out());
        }
    }

    @Override
    public int getItemCount() {
        return forecastModelArrayList.size();
    }

    /**
     * Holds the nine text views, looked up once per holder so binding does no view searches.
     */
    public static class ForecastListHolder extends RecyclerView.ViewHolder {
        public TextView day_textView,
                yearMonth_textView,
                date_textView,
                client_name_textView,
                task_name_textView,
                forecast_in_textView,
                actual_in_textView,
                forecast_out_textView,
                actual_out_textView;

        public ForecastListHolder(@NonNull View itemView) {
            super(itemView);
            day_textView = itemView.findViewById(R.id.day_textView);
            yearMonth_textView = itemView.findViewById(R.id.yearMonth_textView);
            date_textView = itemView.findViewById(R.id.date_textView);
            client_name_textView = itemView.findViewById(R.id.client_name_textView);
            task_name_textView = itemView.findViewById(R.id.task_name_textView);
            forecast_in_textView = itemView.findViewById(R.id.forecast_in_textView);
            actual_in_textView = itemView.findViewById(R.id.actual_in_textView);
            forecast_out_textView = itemView.findViewById(R.id.forecast_out_textView);
            actual_out_textView = itemView.findViewById(R.id.actual_out_textView);
        }
    }
}
