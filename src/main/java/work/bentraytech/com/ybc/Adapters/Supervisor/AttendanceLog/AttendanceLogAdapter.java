/*
 * Binds attendance log records to RecyclerView rows, one row per record, showing the client name,
 * actual in time, actual out time and total hours in four text cells. Rows alternate between two
 * background colours by position, which gives a striped table. The constructor keeps the caller's
 * list itself rather than a copy, so binding and item count always read whatever that list holds
 * at the time.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.AttendanceLog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.AttendanceLogModel;
import work.bentraytech.com.ybc.R;

public class AttendanceLogAdapter extends RecyclerView.Adapter<AttendanceLogAdapter.AttendanceHolder>
{
    public Context context;
    /**
     * The empty list set here is replaced by the constructor argument; getItemCount and
     * onBindViewHolder both read this field.
     */
    public ArrayList<AttendanceLogModel>attendanceLogModelArrayList = new ArrayList<>();


    public AttendanceLogAdapter(Context context, ArrayList<AttendanceLogModel> attendanceLogModelArrayList) {
        this.context = context;
        this.attendanceLogModelArrayList = attendanceLogModelArrayList;
    }

    @NonNull
    @Override
    public AttendanceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_sheet_cardview,parent,false);
        return new AttendanceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceHolder holder, int position) {
        AttendanceLogModel model = attendanceLogModelArrayList.get(position);
        holder.client_name_textView.setText(model.getClient_name());
        holder.from.setText(model.getActual_in());
        holder.to.setText(model.getActual_out());
        holder.assign.setText(model.getTotal_hours());

        // Odd positions (1, 3, 5…) get table_color_two and even positions get table_color_one.
        // Both branches set all four cells because holders are recycled; a row reused from the
        // other parity would otherwise keep its old colour.
        if (position % 2 != 0){
            holder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.from.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.to.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.assign.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        } else{
            holder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.from.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.to.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.assign.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        }
    }

    @Override
    public int getItemCount() {
        return attendanceLogModelArrayList.size();
    }

    /**
     * Finds the four cells once per inflated row, so binding does not search the view tree again.
     */
    public static class AttendanceHolder extends RecyclerView.ViewHolder
        {
            public TextView client_name_textView;
            public TextView from;
            public TextView to;
            public TextView assign;
            
            public AttendanceHolder(@NonNull View itemView) {
                super(itemView);
                client_name_textView = itemView.findViewById(R.id.client_name_textView);
                from = itemView.findViewById(R.id.from);
                to = itemView.findViewById(R.id.to);
                assign = itemView.findViewById(R.id.assign);
            }
        }
}
