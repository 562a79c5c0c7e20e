/*
 * Shows one card per entry with a day title and its total hours, formatted in one of two styles
 * chosen by the type passed to the constructor. onCreateViewHolder inflates the same card layout
 * as the working-days list. The holder saves the original text colours and the four padding values
 * of the summary row. onBindViewHolder fills the card, highlights today's row in the primary
 * colour and removes the padding on the last row only. It restores the saved colours and padding
 * on every other row, so recycled cards do not keep another row's look.
 */
package work.bentraytech.com.ybc.Adapters.Employee;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import work.bentraytech.com.ybc.Models.Employee.WorkingDaysModel;
import work.bentraytech.com.ybc.R;

public class ClientWorkingHoursAdapter extends RecyclerView.Adapter<ClientWorkingHoursAdapter.ClientWorkingHolder> {
    public Context context;
    /**
     * Set once in the constructor. Type 0 adds an hours suffix and uses "0 Hour" for missing
     * values, type 1 shows the raw value or "-", and any other value leaves the hours text unset
     * during binding.
     */
    public int type;
    public ArrayList<WorkingDaysModel> workingDaysModelArrayList = new ArrayList<>();

    public ClientWorkingHoursAdapter(Context ctx, ArrayList<WorkingDaysModel> workingDaysModels, int item_type){
        context = ctx;
        workingDaysModelArrayList = workingDaysModels;
        type = item_type;
    }

    @NonNull
    @Override
    public ClientWorkingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.client_working_days_cardview, parent, false);
        return new ClientWorkingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientWorkingHolder holder, int position) {
        WorkingDaysModel workingDaysModel = workingDaysModelArrayList.get(position);

        holder.title_textView.setText(workingDaysModel.getWorking_hour_day_title());

        if(type == 0){
            // A missing total can arrive as the literal text "null" or as an empty string, and
            // both count as no value. For example "8" becomes "8 Hours", while "null" becomes "0
            // Hour".
            if(!workingDaysModel.getWorking_hour_day_total_hours().equals("null") && !workingDaysModel.getWorking_hour_day_total_hours().equals("")){
                holder.hours_textView.setText(workingDaysModel.getWorking_hour_day_total_hours() + " Hours");
            }else{
                holder.hours_textView.setText("0 Hour");
            }

        }else if(type == 1){
            // Same missing-value test as type 0, but a present value such as "7:30" is shown as is
            // and a missing one as "-".
            if(!workingDaysModel.getWorking_hour_day_total_hours().equals("null") && !workingDaysModel.getWorking_hour_day_total_hours().equals("")){
                holder.hours_textView.setText(workingDaysModel.getWorking_hour_day_total_hours());
            }else{
                holder.hours_textView.setText("-");
            }
        }


        // The title is compared with today's full weekday name in the default locale, ignoring
        // case.
        DateFormat dateFormat = new SimpleDateFormat("EEEE");
        Date date = new Date();

        if(workingDaysModel.getWorking_hour_day_title().toString().equalsIgnoreCase(dateFormat.format(date))){
            holder.title_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.hours_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else{
            holder.title_textView.setTextColor(holder.default_title_colors);
            holder.hours_textView.setTextColor(holder.default_hours_colors);
        }

        // Only the final row, at index size - 1, loses its padding. With five entries that is
        // position 4.
        if(position == workingDaysModelArrayList.size() - 1){
            holder.summary_linearLayout.setPadding(0, 0, 0, 0);
        }else{
            // Every other row gets back the padding captured when its holder was created. Without
            // this, a recycled last-row card would stay unpadded in the middle of the list.
            holder.summary_linearLayout.setPadding(holder.default_padding[0], holder.default_padding[1], holder.default_padding[2], holder.default_padding[3]);
        }
    }

    @Override
    public int getItemCount() {
        return workingDaysModelArrayList.size();
    }

    public static class ClientWorkingHolder extends RecyclerView.ViewHolder{
        public LinearLayout summary_linearLayout;
        public TextView title_textView, working_textView, hours_textView;
        public ColorStateList default_title_colors, default_hours_colors;
        /**
         * Holds left, top, right and bottom, in the order setPadding expects them.
         */
        public int[] default_padding;

        public ClientWorkingHolder(@NonNull View itemView) {
            super(itemView);

            summary_linearLayout = itemView.findViewById(R.id.summary_linearLayout);
            title_textView = itemView.findViewById(R.id.title_textView);
            // This view is looked up, but binding in this adapter never writes to it.
            working_textView = itemView.findViewById(R.id.working_textView);
            hours_textView = itemView.findViewById(R.id.hours_textView);
            default_title_colors = title_textView.getTextColors();
            default_hours_colors = hours_textView.getTextColors();
            // Captured before any bind changes the padding, so these are the layout's original
            // values.
            default_padding = new int[]{summary_linearLayout.getPaddingLeft(), summary_linearLayout.getPaddingTop(), summary_linearLayout.getPaddingRight(), summary_linearLayout.getPaddingBottom()};
        }
    }
}
