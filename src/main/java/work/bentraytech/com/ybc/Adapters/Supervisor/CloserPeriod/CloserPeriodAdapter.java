/*
 * Shows a list of CloserPeriodModel entries in a RecyclerView, one closer_period_cardview card per
 * entry. onCreateViewHolder inflates a card and its holder looks up the five text views once;
 * onBindViewHolder then fills those views from the model at the bound position. The row count is
 * the size of the list given to the constructor.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.CloserPeriod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.CloserPeriodModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class CloserPeriodAdapter extends RecyclerView.Adapter<CloserPeriodAdapter.CloserPeriodHolder> {

    public Context context;
    /**
     * The empty list here is replaced by the constructor argument, so the adapter reads the
     * caller's list object directly.
     */
    public ArrayList<CloserPeriodModel> closerPeriodModelArrayList= new ArrayList<>();

    public CloserPeriodAdapter(Context context, ArrayList<CloserPeriodModel> closerPeriodModelArrayList) {
        this.context = context;
        this.closerPeriodModelArrayList = closerPeriodModelArrayList;
    }

    @Override
    public CloserPeriodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.closer_period_cardview, parent, false);
        return new CloserPeriodHolder(v);
    }

    @Override
    public void onBindViewHolder(CloserPeriodHolder holder, int position) {
        CloserPeriodModel closerPeriodModel = closerPeriodModelArrayList.get(position);

        // The heading is the year, a space and a short month name; the month arrives as a string
        // and is parsed to an int, so year "2021" with month "3" becomes "2021 " plus
        // getShortMonthName(3). A month that is not a plain integer throws NumberFormatException
        // while binding.
        holder.month_textView.setText(closerPeriodModel.getYear()+" "+ GlobalClass.getShortMonthName(Integer.parseInt(closerPeriodModel.getMonth())) );
        holder.date_textView.setText(closerPeriodModel.getCloser_date());
        holder.day_textView.setText(closerPeriodModel.getCloser_day());
        holder.holiday_title_textView.setText(closerPeriodModel.getTitle());
        holder.location_textView.setText(closerPeriodModel.getDetails());
    }

    @Override
    public int getItemCount() {
        return closerPeriodModelArrayList.size();
    }

    /**
     * Holds the card's text views so each bind only sets text and does not search the layout
     * again.
     */
    public static class CloserPeriodHolder extends RecyclerView.ViewHolder {

        public TextView month_textView, date_textView, day_textView, holiday_title_textView, location_textView;

        public CloserPeriodHolder(View itemView) {
            super(itemView);
            month_textView = itemView.findViewById(R.id.month_textView);
            date_textView = itemView.findViewById(R.id.date_textView);
            day_textView = itemView.findViewById(R.id.day_textView);
            holiday_title_textView = itemView.findViewById(R.id.holiday_title_textView);
            location_textView = itemView.findViewById(R.id.location_textView);
        }
    }

}
