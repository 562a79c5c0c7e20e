/*
 * Shows one card per day of a monthly attendance report in a RecyclerView and opens that day's
 * detail screen on tap. onCreateViewHolder inflates the card, and the holder caches its views
 * once. onBindViewHolder fills them from the MonthlyReportModel at that position, zero-pads the
 * day number and picks a colour from the day's holiday, weekend, leave, Closerperiods and check-in
 * values. Each row's click listener copies the day's fields, plus the adapter's staff_id, into
 * intent extras for MonthlyReportDetail.
 */
package work.bentraytech.com.ybc.Adapters.General.Report;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import work.bentraytech.com.ybc.Activities.General.Report.MonthlyReportDetail;
import work.bentraytech.com.ybc.Models.General.MonthlyReportModel;
import work.bentraytech.com.ybc.R;

public class MonthlyReportAdapter extends RecyclerView.Adapter<MonthlyReportAdapter.MonthlyReportHolder> {

    public Context context;

    /**
     * The constructor replaces this initial empty list with the caller's list, so the adapter
     * reads the caller's list itself and sees later changes to it after a notify call.
     */
    public ArrayList<MonthlyReportModel> monthlyReportModelArrayList = new ArrayList<>();

    /** The employee whose report is shown (null for the signed-in user's own); passed on to the detail. */
    public String staff_id;

    public MonthlyReportAdapter(Context context, ArrayList<MonthlyReportModel> monthlyReportModelArrayList, String staff_id) {
        this.context = context;
        this.monthlyReportModelArrayList = monthlyReportModelArrayList;
        this.staff_id = staff_id;
    }

    @NonNull
    @Override
    public MonthlyReportHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.monthly_report_cardview, viewGroup, false);
        MonthlyReportHolder mh = new MonthlyReportHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(@NonNull MonthlyReportHolder holder, int position) {
        final MonthlyReportModel monthlyReportModel = monthlyReportModelArrayList.get(position);

        // Joins year and month with a comma and a space.
        holder.month_textView.setText(monthlyReportModel.getYear() + ", " + monthlyReportModel.getMonth());
        holder.attendance_checkin.setText(monthlyReportModel.getIn_time());
        holder.attendance_checkout.setText(monthlyReportModel.getOut_time());
        holder.total_hours_textView.setText(monthlyReportModel.getTotal_hours());
        // getDate() must parse as an integer, or parseInt throws NumberFormatException and binding
        // fails. Single-digit days get two digits: "7" parses to 7, which DecimalFormat("00")
        // renders as "07". Days of 10 and up are shown as given.
        if (Integer.parseInt(monthlyReportModel.getDate()) < 10) {
            DecimalFormat myFormatter = new DecimalFormat("00");
            String output = String.valueOf(myFormatter.format(Integer.parseInt(monthlyReportModel.getDate())));
            holder.date_textView.setText(output);
        } else {
            holder.date_textView.setText(monthlyReportModel.getDate());
        }
        holder.day_textView.setText(monthlyReportModel.getDay());
        // Colour order: if either the holiday or the weekend flag is anything but "No", the row
        // gets holiday_color. Otherwise leave beats Closerperiods, which beats a check-in of
        // "00:00" (absent_color), and any other working day gets colorPrimaryDark. Each of these
        // getters must return non-null, or equals throws.
        if (monthlyReportModel.getHoliday().equals("No") && monthlyReportModel.getWeekend().equals("No")) {
            if (!monthlyReportModel.getLeave().equals("No")) {
                holder.view.setBackgroundColor(context.getResources().getColor(R.color.leave_color));
            } else if (!monthlyReportModel.getCloserperiods().equals("No")) {
                holder.view.setBackgroundColor(context.getResources().getColor(R.color.material_red));
            } else if (monthlyReportModel.getIn_time().equals("00:00")) {
                holder.view.setBackgroundColor(context.getResources().getColor(R.color.absent_color));
            } else {
                holder.view.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }

        } else {
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.holiday_color));
        }

        // The listener captures this row's model, so a tap sends the data of the row it was last
        // bound to. Rebinding a recycled holder replaces the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MonthlyReportDetail.class);
                intent.putExtra("date", monthlyReportModel.getFull_date());
                intent.putExtra("day", monthlyReportModel.getDay());
                intent.putExtra("holiday", monthlyReportModel.getHoliday());
                intent.putExtra("leave", monthlyReportModel.getLeave());
                intent.putExtra("weekend", monthlyReportModel.getWeekend());
                intent.putExtra("staff_id", staff_id);
                Log.e("passed_date", monthlyReportModel.getFull_date());
                Log.e("passed_day", monthlyReportModel.getDay());
                Log.e("passed_holiday", monthlyReportModel.getHoliday());
                Log.e("passed_leave", monthlyReportModel.getLeave());
                Log.e("passed_weekend", monthlyReportModel.getWeekend());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return monthlyReportModelArrayList.size();
    }

    /**
     * Inner holder that looks up its views once, so binding does not repeat findViewById. view is
     * the plain View whose background colour marks the day type.
     */
    public class MonthlyReportHolder extends RecyclerView.ViewHolder {
        public View view;

        public TextView month_textView,
                date_textView,
                day_textView,
                attendance_checkin,
                attendance_checkout,
                total_hours_textView;

        public MonthlyReportHolder(@NonNull View itemView) {
            super(itemView);
            view = (View) itemView.findViewById(R.id.view);
            month_textView = (TextView) itemView.findViewById(R.id.month_textView);
            date_textView = (TextView) itemView.findViewById(R.id.date_textView);
            day_textView = (TextView) itemView.findViewById(R.id.day_textView);
            attendance_checkin = (TextView) itemView.findViewById(R.id.attendance_checkin);
            attendance_checkout = (TextView) itemView.findViewById(R.id.attendance_checkout);
            total_hours_textView = (TextView) itemView.findViewById(R.id.total_hours_textView);
        }
    }
}
