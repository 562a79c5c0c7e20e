/*
 * Lists the in and out entries of one day's report as a striped table in a RecyclerView. Each row
 * shows the model's status and its in and out date-times. onBindViewHolder alternates two
 * background colours by position, so neighbouring rows differ. No click handling is attached.
 */
package work.bentraytech.com.ybc.Adapters.General.Report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.General.MonthlyReportModel;
import work.bentraytech.com.ybc.R;

public class MonthlyReportDetailAdapter extends RecyclerView.Adapter<MonthlyReportDetailAdapter.MonthlyReportDetailHolder> {

    public Context context;

    public ArrayList<MonthlyReportModel> monthlyReportModelArrayList = new ArrayList<>();

    /**
     * Keeps a reference to the caller's list, not a copy.
     */
    public MonthlyReportDetailAdapter(Context context, ArrayList<MonthlyReportModel> monthlyReportModelArrayList) {
        this.context = context;
        this.monthlyReportModelArrayList = monthlyReportModelArrayList;
    }

    @NonNull
    @Override
    public MonthlyReportDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the stored context field.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.monthly_report_detail_cardview, parent, false);
        MonthlyReportDetailHolder mh = new MonthlyReportDetailHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(@NonNull MonthlyReportDetailHolder holder, int position) {
        final int pos = position;
        final MonthlyReportModel monthlyReportModel = monthlyReportModelArrayList.get(pos);

        holder.status_textView.setText(monthlyReportModel.getStatus());
        holder.in_time_textView.setText(monthlyReportModel.getIn_dateTime());
        holder.out_time_textView.setText(monthlyReportModel.getOut_dateTime());

        // Even positions (0, 2, 4) get table_color_two and odd positions get table_color_one. All
        // three cells of a row share the colour, so the row reads as one band. Colour follows
        // position, not data, so after an insert or remove the striping is right only for rows
        // that get rebound.
        if ((pos % 2) == 0) {
            holder.status_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.in_time_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.out_time_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        } else {
            holder.status_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.in_time_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.out_time_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        }
    }

    @Override
    public int getItemCount() {
        return monthlyReportModelArrayList.size();
    }

    /**
     * Static holder that caches the three cell TextViews.
     */
    public static class MonthlyReportDetailHolder extends RecyclerView.ViewHolder {

        public TextView status_textView,
                in_time_textView,
                out_time_textView;

        public MonthlyReportDetailHolder(@NonNull View itemView) {
            super(itemView);

            status_textView = (TextView) itemView.findViewById(R.id.status_textView);
            in_time_textView = (TextView) itemView.findViewById(R.id.in_time_textView);
            out_time_textView = (TextView) itemView.findViewById(R.id.out_time_textView);
        }
    }
}
