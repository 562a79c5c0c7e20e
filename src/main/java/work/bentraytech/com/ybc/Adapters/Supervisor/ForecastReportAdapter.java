/*
 * Shows a list of ForecastModel rows in which each card displays only the row's Sunday total
 * followed by " Hours".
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

public class ForecastReportAdapter extends RecyclerView.Adapter<ForecastReportAdapter.ForecastReportHolder> {
    /**
     * The constructor replaces this with the caller's list, and item count follows its size.
     */
    public ArrayList<ForecastModel> forecastModelArrayList = new ArrayList<>();
    public Context context;

    public ForecastReportAdapter(Context context, ArrayList<ForecastModel> forecastModelArrayList) {
        this.context = context;
        this.forecastModelArrayList = forecastModelArrayList;
    }

    @NonNull
    @Override
    public ForecastReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_result_cardview, parent, false);
        ForecastReportHolder forecastReportHolder = new ForecastReportHolder(view);
        return forecastReportHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ForecastReportHolder holder, int position) {
        ForecastModel forecastModel = forecastModelArrayList.get(position);
        // Plain string concatenation, so a total of 8 shows as "8 Hours"; other ForecastModel
        // fields are not shown.
        holder.working_textView.setText(forecastModel.getSunday_total() + " Hours");
    }

    @Override
    public int getItemCount() {
        return forecastModelArrayList.size();
    }

    public static class ForecastReportHolder extends RecyclerView.ViewHolder {
        public TextView working_textView;

        public ForecastReportHolder(@NonNull View itemView) {
            super(itemView);
            // The holder looks up only this one view from forecast_result_cardview.
            working_textView = itemView.findViewById(R.id.working_textView);
        }
    }
}
