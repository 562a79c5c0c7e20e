/*
 * Shows one card per working-day entry, with the day title and a Yes/No answer for whether it is a
 * working day. RecyclerView calls onCreateViewHolder to inflate a card, whose holder saves the
 * text views and their original colours. It then calls onBindViewHolder to fill the card from the
 * list entry at that position. Both text views turn the primary colour when the title matches
 * today's weekday name. Otherwise they go back to the saved colours, so a recycled card never
 * keeps a highlight from an earlier row.
 */
package work.bentraytech.com.ybc.Adapters.Employee;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import work.bentraytech.com.ybc.Models.Employee.WorkingDaysModel;
import work.bentraytech.com.ybc.R;

public class ClientWorkingDaysAdapter extends RecyclerView.Adapter<ClientWorkingDaysAdapter.ClientWorkingHolder> {
    public Context context;
    public ArrayList<WorkingDaysModel> workingDaysModelArrayList = new ArrayList<>();

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show up only
     * after the adapter is notified.
     */
    public ClientWorkingDaysAdapter(Context ctx, ArrayList<WorkingDaysModel> workingDaysModels){
        context = ctx;
        workingDaysModelArrayList = workingDaysModels;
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
        // The position comes from RecyclerView and is always below getItemCount, which reads this
        // same list.
        WorkingDaysModel workingDaysModel = workingDaysModelArrayList.get(position);

        // Text Views
        holder.title_textView.setText(workingDaysModel.getWorking_day_title());

        // Only the exact text "0" shows "No"; any other value, including an empty string, shows
        // "Yes".
        if(workingDaysModel.getWorking_day_description().toString().equals("0")){
            holder.working_textView.setText("No");
        }else{
            holder.working_textView.setText("Yes");
        }


        // "EEEE" formats the full weekday name in the device's default locale. The titles must use
        // the same language to ever match.
        DateFormat dateFormat = new SimpleDateFormat("EEEE");
        Date date = new Date();

        // The match ignores case, so if today formats as "Monday" a title of "MONDAY" or "monday"
        // is highlighted.
        if(workingDaysModel.getWorking_day_title().toString().equalsIgnoreCase(dateFormat.format(date))){
            holder.title_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.working_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else{
            // Restoring the saved colours matters because holders are reused, and a card
            // highlighted for today could otherwise carry that colour to another day.
            holder.title_textView.setTextColor(holder.default_title_colors);
            holder.working_textView.setTextColor(holder.default_working_colors);
        }
    }

    @Override
    public int getItemCount() {
        return workingDaysModelArrayList.size();
    }

    public static class ClientWorkingHolder extends RecyclerView.ViewHolder{

        public TextView title_textView, working_textView;
        private final ColorStateList default_title_colors, default_working_colors;

        public ClientWorkingHolder(@NonNull View itemView) {
            super(itemView);

            title_textView = itemView.findViewById(R.id.title_textView);
            working_textView = itemView.findViewById(R.id.working_textView);
            // The colours are read once, before any bind changes them, so they hold the layout's
            // own defaults.
            default_title_colors = title_textView.getTextColors();
            default_working_colors = working_textView.getTextColors();
        }
    }
}
