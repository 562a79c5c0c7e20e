/*
 * Lists ForecastModel entries as forecast_cardview cards in a RecyclerView and shows each entry's
 * client name. setFilter replaces the displayed rows with a given list and refreshes the whole
 * view. It also copies that list into a second field that the binding code does not read.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Forecast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.R;

public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ForecastHolder> {

    public Context context;
    /**
     * The constructor replaces this empty list with the caller's list; setFilter later swaps in a
     * fresh list of its own.
     */
    public ArrayList<ForecastModel> forecastModelArrayList = new ArrayList<>();
    /**
     * Receives a copy of the rows passed to each setFilter call.
     */
    public ArrayList<ForecastModel> forecastDummyModelArrayList = new ArrayList<>();

    public ForecastAdapter(Context context, ArrayList<ForecastModel> forecastModelArrayList) {
        this.context = context;
        this.forecastModelArrayList = forecastModelArrayList;
    }

    @Override
    public ForecastHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forecast_cardview, parent, false);
        return new ForecastHolder(v);
    }

    @Override
    public void onBindViewHolder(ForecastHolder holder, int position) {
        // The position indexes forecastModelArrayList, which is the same list getItemCount
        // measures, so the two stay in step.
        ForecastModel forecastModel = forecastModelArrayList.get(position);

        holder.client_name_textView.setText(forecastModel.getClient_name());
    }

    @Override
    public int getItemCount() {

        return forecastModelArrayList.size();
    }

    public static class ForecastHolder extends RecyclerView.ViewHolder {
        public TextView client_name_textView, days_textView, task_name_textView, forecast_in_textView, forecast_out_textView;

        public ForecastHolder(View itemView) {
            super(itemView);
            client_name_textView = itemView.findViewById(R.id.client_name_textView);
            days_textView = itemView.findViewById(R.id.days_textView);
            task_name_textView = itemView.findViewById(R.id.task_name_textView);
            forecast_in_textView = itemView.findViewById(R.id.forecast_in_textView);
            forecast_out_textView = itemView.findViewById(R.id.forecast_out_textView);
        }
    }

    /**
     * Builds a new list instead of clearing the current one, so the list first handed to the
     * constructor is never changed. notifyDataSetChanged redraws every row because no finer change
     * is reported.
     */
    public void setFilter(List<ForecastModel> forecastModels) {
        forecastModelArrayList = new ArrayList<>();
        forecastModelArrayList.clear();
        forecastModelArrayList.addAll(forecastModels);
        forecastDummyModelArrayList.clear();
        forecastDummyModelArrayList.addAll(forecastModels);
        notifyDataSetChanged();
    }
}
