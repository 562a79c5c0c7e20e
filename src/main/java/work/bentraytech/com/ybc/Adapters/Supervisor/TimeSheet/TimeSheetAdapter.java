/*
 * Shows a supervisor time sheet in a RecyclerView, where each TimeSheetModel in the list becomes
 * one row of four TextViews inflated from time_sheet_cardview. onCreateViewHolder inflates a row,
 * and TimeSheetHolder looks up its views once. onBindViewHolder then fills those views from the
 * model at that position and paints alternating background colors. The constructor keeps the
 * caller's list reference, so getItemCount follows that list's current size.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.TimeSheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.TimeSheetModel;
import work.bentraytech.com.ybc.R;

public class TimeSheetAdapter extends RecyclerView.Adapter<TimeSheetAdapter.TimeSheetHolder> {
    public ArrayList<TimeSheetModel> timeSheetModelArrayList = new ArrayList<>();
    public Context context ;

    public TimeSheetAdapter(Context context,ArrayList<TimeSheetModel> timeSheetModelArrayList){
       this.context=context;
       this.timeSheetModelArrayList=timeSheetModelArrayList;
    }
    @NonNull
    @Override
    public TimeSheetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_sheet_cardview, parent, false);
        TimeSheetHolder holder=new TimeSheetHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TimeSheetHolder holder, int position) {
        TimeSheetModel timeSheetModel = timeSheetModelArrayList.get(position);
        holder.client_name_textView.setText(timeSheetModel.getClient_name());
        // The flags are tested in a fixed order, so a day marked both off and leave shows "Off
        // Day". Real times appear only when none of the three flags is set and data is available.
        if (timeSheetModel.getIsoffDays()){
            holder.from.setText("Off Day");
            holder.to.setText("Off Day");
            holder.assign.setText("Off Day");
        }
        else  if (timeSheetModel.getLeave()){
            holder.from.setText("Leave");
            holder.to.setText("Leave");
            holder.assign.setText("Leave");
        }
        else  if (timeSheetModel.getHoliday()){
            holder.from.setText("Holiday");
            holder.to.setText("Holiday");
            holder.assign.setText("Holiday");
        }
        else if (timeSheetModel.getDataAvailable()){
            // With from "09:00", to "17:00" and assign "8", the row reads "09:00", "09:00 - 17:00"
            // and "8 Hrs".
            holder.from.setText(timeSheetModel.getFrom());
            holder.to.setText(timeSheetModel.getFrom()+" - "+timeSheetModel.getTo());
            holder.assign.setText(timeSheetModel.getAssign()+" Hrs");
        }
        else {
            // Rows are recycled, so clearing the text here keeps a reused row from showing the
            // previous item's values.
            holder.from.setText("");
            holder.to.setText("");
            holder.assign.setText("");
        }

        // Odd positions get table_color_two and even ones get table_color_one, so positions 0, 1,
        // 2 give one, two, one. Both branches set all four views because a recycled row would
        // otherwise keep its old color.
        if (position%2!=0){
            holder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.from.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.to.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.assign.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        }
        else {
            holder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.from.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.to.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.assign.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        }
    }

    @Override
    public int getItemCount() {
        return timeSheetModelArrayList.size();
    }

    public static class TimeSheetHolder extends RecyclerView.ViewHolder{
        public TextView client_name_textView,from,to,assign;

        public TimeSheetHolder(@NonNull View itemView) {
            super(itemView);
            // These ids must exist in time_sheet_cardview; findViewById returns null for an absent
            // id, and binding would then fail on that view.
            client_name_textView =itemView.findViewById(R.id.client_name_textView);
            from =itemView.findViewById(R.id.from);
            to =itemView.findViewById(R.id.to);
            assign =itemView.findViewById(R.id.assign);
        }
    }
}
