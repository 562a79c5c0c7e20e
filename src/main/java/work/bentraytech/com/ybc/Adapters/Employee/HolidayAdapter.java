/*
 * Shows one card per holiday, with a year-and-month label, the date, the day, the holiday title
 * and a location. onCreateViewHolder inflates the holiday card, and the holder keeps its five text
 * views. onBindViewHolder fills four of them from the model at that position. The location comes
 * from a static field on the Holiday activity, so every card shows the same value. That field must
 * be set before the list binds.
 */
package work.bentraytech.com.ybc.Adapters.Employee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.Holiday;
import work.bentraytech.com.ybc.Models.Employee.HolidayModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.HolidayHolder> {
    public Context context;
    public ArrayList<HolidayModel> holidayModelArrayList = new ArrayList<>();

    public HolidayAdapter(Context ctx, ArrayList<HolidayModel> holidayModels){
        context = ctx;
        holidayModelArrayList = holidayModels;
    }

    @NonNull
    @Override
    public HolidayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holiday_cardview, parent, false);
        return new HolidayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolidayHolder holder, int position) {
        HolidayModel holidayModel = holidayModelArrayList.get(position);

        // The month is stored as text and parsed to an int, then GlobalClass.getShortMonthName
        // turns it into a label. For example, year "2020" and month "3" give "2020 " followed by
        // that label for 3. Text that is not a whole number makes Integer.parseInt throw a
        // NumberFormatException.
        holder.month_textView.setText(holidayModel.getYear() + " " + GlobalClass.getShortMonthName(Integer.parseInt(holidayModel.getMonth())));
        holder.date_textView.setText(holidayModel.getDate());
        holder.day_textView.setText(holidayModel.getDay());
        holder.holiday_title_textView.setText(holidayModel.getHoliday_title());
        // The value is read at bind time, so cards bound after Holiday.client_name_from_intent
        // changes show the new value while cards already on screen keep the old one.
        holder.location_textView.setText(Holiday.client_name_from_intent);
    }

    @Override
    public int getItemCount() {
        // The card count equals the size of the list passed to the constructor; an empty list
        // shows no cards.
        return holidayModelArrayList.size();
    }

    public static class HolidayHolder extends RecyclerView.ViewHolder{
        public TextView month_textView, date_textView, day_textView, holiday_title_textView, location_textView;

        public HolidayHolder(@NonNull View itemView) {
            super(itemView);

            month_textView = itemView.findViewById(R.id.month_textView);
            date_textView = itemView.findViewById(R.id.date_textView);
            day_textView = itemView.findViewById(R.id.day_textView);
            holiday_title_textView = itemView.findViewById(R.id.holiday_title_textView);
            location_textView = itemView.findViewById(R.id.location_textView);
        }
    }
}
