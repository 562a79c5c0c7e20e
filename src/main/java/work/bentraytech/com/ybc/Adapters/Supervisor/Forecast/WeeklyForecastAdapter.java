/*
 * Shows each client's weekly forecast as a card in a RecyclerView, with one card per
 * WeeklyForecastModel and a seven-day table running from Sunday to Saturday. onCreateViewHolder
 * inflates the card, and WeeklyForecastHolder looks up its cells and records the original text and
 * colour of each day cell. onBindViewHolder first restores those recorded values. It then walks
 * the model's child items, writing the column whose day name matches each child, colouring the
 * current day's cells and painting alternating day backgrounds. The holder's recorded defaults are
 * what stop a reused card from showing values left over from the client it showed before.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Forecast;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastDetailModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

/**
 * Binds list entry n to card n. Its only state is the context and the list reference, so all
 * per-card state lives in the holder, which RecyclerView reuses across positions.
 */
public class WeeklyForecastAdapter extends RecyclerView.Adapter<WeeklyForecastAdapter.WeeklyForecastHolder> {

    /**
     * Used on every bind to read colour resources and to ask GlobalClass for the current day.
     * Holding it keeps this Context reachable for as long as the adapter is alive.
     */
    public Context context;
    /**
     * The empty list from the initializer is always replaced by the constructor's argument, so
     * passing null leaves this field null and getItemCount throws NullPointerException.
     */
    public ArrayList<WeeklyForecastModel> forecastModelArrayList = new ArrayList<>();
    /**
     * Stores the caller's list by reference, not a copy. Entries the caller later adds or removes
     * are seen by getItemCount and onBindViewHolder, but RecyclerView redraws only after one of
     * the adapter's notify methods is called.
     */
    public WeeklyForecastAdapter(Context context, ArrayList<WeeklyForecastModel> forecastModelArrayList) {
        this.context = context;
        this.forecastModelArrayList = forecastModelArrayList;
    }

    /**
     * RecyclerView calls this only when it has no recycled holder to reuse. viewType is ignored
     * because every position uses the same card layout.
     */
    @Override
    public WeeklyForecastHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // parent is passed so the card's layout parameters resolve against the RecyclerView.
       // attachToRoot is false because RecyclerView adds the view to itself.
       View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.weekly_forecast_cardview, parent, false);

        // Return a new holder instance
        WeeklyForecastHolder viewHolder = new WeeklyForecastHolder(view);
        // The holder's constructor has already captured the freshly inflated cell texts and
        // colours, before any bind writes to them.
        return viewHolder;
    }

    /**
     * Fills a card in a fixed order: reset the 28 day cells, apply each child item, highlight the
     * current day, paint the backgrounds, then set the click listener. The header uses a 1-based
     * index. For position 0 and client name "North Site", position+1 is added as integers before
     * the string concatenation, giving "1. North Site".
     */
    @Override
    public void onBindViewHolder(final WeeklyForecastHolder holder, int position) {
        // Get the data model based on position
        final WeeklyForecastModel forecastModel = forecastModelArrayList.get(position);

        // Set item views based on your views and data model
        holder.name_textView.setText(position+1+ ". "+forecastModel.getClient_name());

        // Restore every day cell to the text and colour it had when the card was inflated.
        for (int d = 0; d < holder.dayCells.length; d++) {
            // Without this reset, a reused card would keep the previous client's text for every
            // day the new model's children do not mention, because the child loop writes only the
            // columns it matches. Name cells are reset as well, so an unmentioned day shows the
            // label the layout was inflated with.
            holder.dayCells[d].setText(holder.defaultTexts[d]);
            // Also clears any colorPrimary highlight left by an earlier bind, for example one made
            // on a different day or for a different client.
            holder.dayCells[d].setTextColor(holder.defaultTextColors[d]);
        }

        // Children are applied in list order, and each one overwrites the cells it touches, so
        // when two children share a day the later one wins. An empty child list leaves every cell
        // at its reset value.
        for(int i=0; i<forecastModel.getChildItems().size(); i++) {
            // getDay() must not be null. Every branch below calls equals or toString on it, which
            // would throw NullPointerException.
            Log.e("day_available", forecastModel.getChildItems().get(i).getDay());
            // The match is exact and case-sensitive. "sunday", "Sun" or a name with a trailing
            // space fails all seven tests and takes the else branch, which rewrites the whole
            // table.
            if(forecastModel.getChildItems().get(i).getDay().equals("Sunday") || forecastModel.getChildItems().get(i).getDay().equals("Monday") || forecastModel.getChildItems().get(i).getDay().equals("Tuesday") || forecastModel.getChildItems().get(i).getDay().equals("Wednesday") || forecastModel.getChildItems().get(i).getDay().equals("Thursday") || forecastModel.getChildItems().get(i).getDay().equals("Friday") || forecastModel.getChildItems().get(i).getDay().equals("Saturday")) {

                // The other six day blocks follow this same pattern. The name cell gets the day
                // text, then the first true flag decides the three value cells, checked in the
                // order weekend, holiday, leave, task day. A Sunday child with both weekend and
                // holiday true shows "Weekend" three times.
                if (forecastModel.getChildItems().get(i).getDay().equals("Sunday")) {
                    // Only the Sunday and Monday blocks log the weekend flag; it is diagnostic
                    // output and does not change what is shown.
                    Log.e("weekendSunday", String.valueOf(forecastModel.getChildItems().get(i).getWeekend()));
                    holder.sunday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                    // Because the flags are tested in an else-if chain, a day marked weekend never
                    // shows its holiday, leave or task data, even when those flags are also true.
                    if (forecastModel.getChildItems().get(i).getWeekend()) {
                        holder.sunday_from.setText("Weekend");
                        holder.sunday_to.setText("Weekend");
                        holder.sunday_assign.setText("Weekend");
                    } else if (forecastModel.getChildItems().get(i).getHoliday()) {
                        holder.sunday_from.setText("Holiday");
                        holder.sunday_to.setText("Holiday");
                        holder.sunday_assign.setText("Holiday");
                    } else if (forecastModel.getChildItems().get(i).getLeave()) {
                        holder.sunday_from.setText("Leave");
                        holder.sunday_to.setText("Leave");
                        holder.sunday_assign.setText("Leave");
                    } else if (forecastModel.getChildItems().get(i).getTaskDay()) {
                        // On a task day the from, to and assign cells receive the task name, the
                        // forecast-in value and the forecast-out value respectively, shown exactly
                        // as the model returns them.
                        holder.sunday_from.setText(forecastModel.getChildItems().get(i).getTask_name());
                        holder.sunday_to.setText(forecastModel.getChildItems().get(i).getForecast_in());
                        holder.sunday_assign.setText(forecastModel.getChildItems().get(i).getForecast_out());
                    } else {
                        // A known day with no flag set shows "N/A" followed by two zero times. The
                        // unknown-day branch below differs: all three of its value cells read
                        // "N/A".
                        holder.sunday_from.setText("N/A");
                        holder.sunday_to.setText("00:00:00");
                        holder.sunday_assign.setText("00:00:00");
                    }
                }
                // toString() on a String returns the same text, so this test behaves the same as
                // the plain equals check in the Sunday block.
                if (forecastModel.getChildItems().get(i).getDay().toString().equals("Monday")) {
                    Log.e("weekendMonday", String.valueOf(forecastModel.getChildItems().get(i).getWeekend()));
                    holder.monday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                    if (forecastModel.getChildItems().get(i).getWeekend()) {
                        holder.monday_from.setText("Weekend");
                        holder.monday_to.setText("Weekend");
                        holder.monday_assign.setText("Weekend");
                    } else if (forecastModel.getChildItems().get(i).getHoliday()) {
                        holder.monday_from.setText("Holiday");
                        holder.monday_to.setText("Holiday");
                        holder.monday_assign.setText("Holiday");
                    } else if (forecastModel.getChildItems().get(i).getLeave()) {
                        holder.monday_from.setText("Leave");
                        holder.monday_to.setText("Leave");
                        holder.monday_assign.setText("Leave");
                    } else if (forecastModel.getChildItems().get(i).getTaskDay()) {
                        holder.monday_from.setText(forecastModel.getChildItems().get(i).getTask_name());
                        holder.monday_to.setText(forecastModel.getChildItems().get(i).getForecast_in());
                        holder.monday_assign.setText(forecastModel.getChildItems().get(i).getForecast_out());
                    } else {
                        holder.monday_from.setText("N/A");
                        holder.monday_to.setText("00:00:00");
                        holder.monday_assign.setText("00:00:00");
                    }
                }
                // Each day is tested with a separate if, not else-if, so a child is compared
                // against all seven names even after a match. The names are distinct, so at most
                // one block fires for any child.
                if (forecastModel.getChildItems().get(i).getDay().toString().equals("Tuesday")) {
                    holder.tuesday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                    if (forecastModel.getChildItems().get(i).getWeekend()) {
                        holder.tuesday_from.setText("Weekend");
                        holder.tuesday_to.setText("Weekend");
                        holder.tuesday_assign.setText("Weekend");
                    } else if (forecastModel.getChildItems().get(i).getHoliday()) {
                        holder.tuesday_from.setText("Holiday");
                        holder.tuesday_to.setText("Holiday");
                        holder.tuesday_assign.setText("Holiday");
                    } else if (forecastModel.getChildItems().get(i).getLeave()) {
                        holder.tuesday_from.setText("Leave");
                        holder.tuesday_to.setText("Leave");
                        holder.tuesday_assign.setText("Leave");
                    } else if (forecastModel.getChildItems().get(i).getTaskDay()) {
                        holder.tuesday_from.setText(forecastModel.getChildItems().get(i).getTask_name());
                        holder.tuesday_to.setText(forecastModel.getChildItems().get(i).getForecast_in());
                        holder.tuesday_assign.setText(forecastModel.getChildItems().get(i).getForecast_out());
                    } else {
                        holder.tuesday_from.setText("N/A");
                        holder.tuesday_to.setText("00:00:00");
                        holder.tuesday_assign.setText("00:00:00");
                    }
                }
                if (forecastModel.getChildItems().get(i).getDay().toString().equals("Wednesday")) {
                    holder.wednesday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                    if (forecastModel.getChildItems().get(i).getWeekend()) {
                        holder.wednesday_from.setText("Weekend");
                        holder.wednesday_to.setText("Weekend");
                        holder.wednesday_assign.setText("Weekend");
                    } else if (forecastModel.getChildItems().get(i).getHoliday()) {
                        holder.wednesday_from.setText("Holiday");
                        holder.wednesday_to.setText("Holiday");
                        holder.wednesday_assign.setText("Holiday");
                    } else if (forecastModel.getChildItems().get(i).getLeave()) {
                        holder.wednesday_from.setText("Leave");
                        holder.wednesday_to.setText("Leave");
                        holder.wednesday_assign.setText("Leave");
                    } else if (forecastModel.getChildItems().get(i).getTaskDay()) {
                        holder.wednesday_from.setText(forecastModel.getChildItems().get(i).getTask_name());
                        holder.wednesday_to.setText(forecastModel.getChildItems().get(i).getForecast_in());
                        holder.wednesday_assign.setText(forecastModel.getChildItems().get(i).getForecast_out());
                    } else {
                        holder.wednesday_from.setText("N/A");
                        holder.wednesday_to.setText("00:00:00");
                        holder.wednesday_assign.setText("00:00:00");
                    }
                }
                if (forecastModel.getChildItems().get(i).getDay().toString().equals("Thursday")) {
                    holder.thursday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                    if (forecastModel.getChildItems().get(i).getWeekend()) {
                        holder.thursday_from.setText("Weekend");
                        holder.thursday_to.setText("Weekend");
                        holder.thursday_assign.setText("Weekend");
                    } else if (forecastModel.getChildItems().get(i).getHoliday()) {
                        holder.thursday_from.setText("Holiday");
                        holder.thursday_to.setText("Holiday");
                        holder.thursday_assign.setText("Holiday");
                    } else if (forecastModel.getChildItems().get(i).getLeave()) {
                        holder.thursday_from.setText("Leave");
                        holder.thursday_to.setText("Leave");
                        holder.thursday_assign.setText("Leave");
                    } else if (forecastModel.getChildItems().get(i).getTaskDay()) {
                        holder.thursday_from.setText(forecastModel.getChildItems().get(i).getTask_name());
                        holder.thursday_to.setText(forecastModel.getChildItems().get(i).getForecast_in());
                        holder.thursday_assign.setText(forecastModel.getChildItems().get(i).getForecast_out());
                    } else {
                        holder.thursday_from.setText("N/A");
                        holder.thursday_to.setText("00:00:00");
                        holder.thursday_assign.setText("00:00:00");
                    }
                }
                if (forecastModel.getChildItems().get(i).getDay().toString().equals("Friday")) {
                    holder.friday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());

                    if (forecastModel.getChildItems().get(i).getWeekend()) {
                        holder.friday_from.setText("Weekend");
                        holder.friday_to.setText("Weekend");
                        holder.friday_assign.setText("Weekend");
                    } else if (forecastModel.getChildItems().get(i).getHoliday()) {
                        holder.friday_from.setText("Holiday");
                        holder.friday_to.setText("Holiday");
                        holder.friday_assign.setText("Holiday");
                    } else if (forecastModel.getChildItems().get(i).getLeave()) {
                        holder.friday_from.setText("Leave");
                        holder.friday_to.setText("Leave");
                        holder.friday_assign.setText("Leave");
                    } else if (forecastModel.getChildItems().get(i).getTaskDay()) {
                        holder.friday_from.setText(forecastModel.getChildItems().get(i).getTask_name());
                        holder.friday_to.setText(forecastModel.getChildItems().get(i).getForecast_in());
                        holder.friday_assign.setText(forecastModel.getChildItems().get(i).getForecast_out());
                    } else {
                        holder.friday_from.setText("N/A");
                        holder.friday_to.setText("00:00:00");
                        holder.friday_assign.setText("00:00:00");
                    }
                }
                if (forecastModel.getChildItems().get(i).getDay().toString().equals("Saturday")) {
                    holder.saturday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                    if (forecastModel.getChildItems().get(i).getWeekend()) {
                        holder.saturday_from.setText("Weekend");
                        holder.saturday_to.setText("Weekend");
                        holder.saturday_assign.setText("Weekend");
                    } else if (forecastModel.getChildItems().get(i).getHoliday()) {
                        holder.saturday_from.setText("Holiday");
                        holder.saturday_to.setText("Holiday");
                        holder.saturday_assign.setText("Holiday");
                    } else if (forecastModel.getChildItems().get(i).getLeave()) {
                        holder.saturday_from.setText("Leave");
                        holder.saturday_to.setText("Leave");
                        holder.saturday_assign.setText("Leave");
                    } else if (forecastModel.getChildItems().get(i).getTaskDay()) {
                        holder.saturday_from.setText(forecastModel.getChildItems().get(i).getTask_name());
                        holder.saturday_to.setText(forecastModel.getChildItems().get(i).getForecast_in());
                        holder.saturday_assign.setText(forecastModel.getChildItems().get(i).getForecast_out());
                    } else {
                        holder.saturday_from.setText("N/A");
                        holder.saturday_to.setText("00:00:00");
                        holder.saturday_assign.setText("00:00:00");
                    }
                }
            } else {
                // Unknown day name: show it in every column and mark all values as unavailable
                holder.sunday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                // Overwrites all seven columns, including ones filled by earlier children. With
                // children Monday (task) then "Sun", every name cell ends up reading "Sun" and
                // every value cell "N/A", erasing Monday's task. In the reverse order, Monday's
                // column is rewritten with its own data while the other six keep "Sun" and "N/A".
                holder.sunday_from.setText("N/A");
                holder.sunday_to.setText("N/A");
                holder.sunday_assign.setText("N/A");
                holder.monday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                holder.monday_from.setText("N/A");
                holder.monday_to.setText("N/A");
                holder.monday_assign.setText("N/A");
                holder.tuesday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                holder.tuesday_from.setText("N/A");
                holder.tuesday_to.setText("N/A");
                holder.tuesday_assign.setText("N/A");
                holder.wednesday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                holder.wednesday_from.setText("N/A");
                holder.wednesday_to.setText("N/A");
                holder.wednesday_assign.setText("N/A");
                holder.thursday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                holder.thursday_from.setText("N/A");
                holder.thursday_to.setText("N/A");
                holder.thursday_assign.setText("N/A");
                holder.friday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                holder.friday_from.setText("N/A");
                holder.friday_to.setText("N/A");
                holder.friday_assign.setText("N/A");
                holder.saturday_name_textView.setText(forecastModel.getChildItems().get(i).getDay());
                holder.saturday_from.setText("N/A");
                holder.saturday_to.setText("N/A");
                holder.saturday_assign.setText("N/A");
            }
                // The highlight applies only when the child's day equals
                // GlobalClass.getCurrentDay(context) and is also this block's day. getCurrentDay
                // must therefore return the same English full names used above, or no column is
                // ever highlighted. This loop only ever sets the colour to colorPrimary; the
                // layout's own colours are restored before the loop.
                if (forecastModel.getChildItems().get(i).getDay().toString().equals(GlobalClass.getCurrentDay(context)) && forecastModel.getChildItems().get(i).getDay().toString().equals("Sunday")) {
                    // Only text colour changes for the current day; the backgrounds set after the
                    // loop are unaffected.
                    holder.sunday_name_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.sunday_from.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.sunday_to.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.sunday_assign.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                // GlobalClass.getCurrentDay(context) is the left operand of each of the seven
                // tests, so it is called seven times for every child on every bind, whatever that
                // child's day.
                if (forecastModel.getChildItems().get(i).getDay().toString().equals(GlobalClass.getCurrentDay(context)) && forecastModel.getChildItems().get(i).getDay().toString().equals("Monday")) {
                    holder.monday_name_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.monday_from.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.monday_to.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.monday_assign.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                if (forecastModel.getChildItems().get(i).getDay().toString().equals(GlobalClass.getCurrentDay(context)) && forecastModel.getChildItems().get(i).getDay().toString().equals("Tuesday")) {
                    holder.tuesday_name_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.tuesday_from.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.tuesday_to.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.tuesday_assign.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                if (forecastModel.getChildItems().get(i).getDay().toString().equals(GlobalClass.getCurrentDay(context)) && forecastModel.getChildItems().get(i).getDay().toString().equals("Wednesday")) {
                    holder.wednesday_name_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.wednesday_from.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.wednesday_to.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.wednesday_assign.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                if (forecastModel.getChildItems().get(i).getDay().toString().equals(GlobalClass.getCurrentDay(context)) && forecastModel.getChildItems().get(i).getDay().toString().equals("Thursday")) {
                    holder.thursday_name_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.thursday_from.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.thursday_to.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.thursday_assign.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                if (forecastModel.getChildItems().get(i).getDay().toString().equals(GlobalClass.getCurrentDay(context)) && forecastModel.getChildItems().get(i).getDay().toString().equals("Friday")) {
                    holder.friday_name_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.friday_from.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.friday_to.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.friday_assign.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                if (forecastModel.getChildItems().get(i).getDay().toString().equals(GlobalClass.getCurrentDay(context)) && forecastModel.getChildItems().get(i).getDay().toString().equals("Saturday")) {
                    holder.saturday_name_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.saturday_from.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.saturday_to.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.saturday_assign.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
        }
        // Every bind sets all 28 backgrounds outright, so they need no entry in the holder's
        // restore arrays. Sunday, Tuesday, Thursday and Saturday get table_color_two; Monday,
        // Wednesday and Friday get table_color_one. The result is alternating bands that do not
        // depend on the data.
        holder.sunday_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.sunday_from.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.sunday_to.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.sunday_assign.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));

        holder.monday_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        holder.monday_from.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        holder.monday_to.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        holder.monday_assign.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));

        holder.tuesday_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.tuesday_from.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.tuesday_to.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.tuesday_assign.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));

        holder.wednesday_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        holder.wednesday_from.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        holder.wednesday_to.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        holder.wednesday_assign.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));

        holder.thursday_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.thursday_from.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.thursday_to.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.thursday_assign.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));

        holder.friday_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        holder.friday_from.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        holder.friday_to.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        holder.friday_assign.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));

        holder.saturday_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.saturday_from.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.saturday_to.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        holder.saturday_assign.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));

        // Each bind installs a new listener that replaces the previous one. It captures this
        // bind's forecastModel, so a click on a reused card refers to the client it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the number of child items for the clicked card. The click has no other
                // effect.
                Log.e("name_client", String.valueOf(forecastModel.getChildItems().size()));
            }
        });
    }

    /**
     * RecyclerView uses this count to decide which positions exist. It reads the live list, so it
     * goes stale relative to the screen until the adapter is notified of changes.
     */
    @Override
    public int getItemCount() {
        return forecastModelArrayList.size();
    }

    /**
     * One holder is created per inflated card and then reused for many positions. It is static, so
     * it holds no reference to the adapter.
     */
    public static class WeeklyForecastHolder extends RecyclerView.ViewHolder {
         /**
          * name_textView shows the numbered client name. For each day, the name cell and the from,
          * to and assign cells form that day's four-cell column, which onBindViewHolder addresses
          * by field name.
          */
         public TextView name_textView, client_name_textView,
                sunday_name_textView, monday_name_textView, tuesday_name_textView, wednesday_name_textView, thursday_name_textView, friday_name_textView, saturday_name_textView,
                sunday_from, monday_from, tuesday_from, wednesday_from, thursday_from, friday_from, saturday_from,
                sunday_to, monday_to, tuesday_to, wednesday_to, thursday_to, friday_to, saturday_to,
                sunday_assign, monday_assign, tuesday_assign, wednesday_assign, thursday_assign, friday_assign, saturday_assign,
                from, to, assign;

        /**
         * Holds the same 28 views as the day fields, grouped four per day from Sunday to Saturday
         * in the order name, from, to, assign. It lets onBindViewHolder reset every cell with a
         * single loop.
         */
        private final TextView[] dayCells;
        /**
         * Text each day cell had when the card was inflated, stored at the same index as its view
         * in dayCells.
         */
        private final CharSequence[] defaultTexts;
        /**
         * Text colours captured at inflation, indexed like dayCells. Restoring these removes a
         * previous bind's colorPrimary highlight.
         */
        private final ColorStateList[] defaultTextColors;

        /**
         * Every lookup uses the card layout's ids. If the layout lacks an id, that field stays
         * null and the constructor fails when it reads that view's initial text.
         */
        public WeeklyForecastHolder(View view) {
            super(view);
            // name_textView is not part of dayCells, so it is not reset. Every bind sets it
            // directly instead.
            name_textView = view.findViewById(R.id.name_textView);
            sunday_name_textView = view.findViewById(R.id.sunday_name_textView);
            monday_name_textView = view.findViewById(R.id.monday_name_textView);
            tuesday_name_textView = view.findViewById(R.id.tuesday_name_textView);
            wednesday_name_textView = view.findViewById(R.id.wednesday_name_textView);
            thursday_name_textView = view.findViewById(R.id.thursday_name_textView);
            friday_name_textView = view.findViewById(R.id.friday_name_textView);
            saturday_name_textView = view.findViewById(R.id.saturday_name_textView);
            sunday_from = view.findViewById(R.id.sunday_from);
            monday_from = view.findViewById(R.id.monday_from);
            tuesday_from = view.findViewById(R.id.tuesday_from);
            wednesday_from = view.findViewById(R.id.wednesday_from);
            thursday_from = view.findViewById(R.id.thursday_from);
            friday_from = view.findViewById(R.id.friday_from);
            saturday_from = view.findViewById(R.id.saturday_from);
            sunday_to = view.findViewById(R.id.sunday_to);
            monday_to = view.findViewById(R.id.monday_to);
            tuesday_to = view.findViewById(R.id.tuesday_to);
            wednesday_to = view.findViewById(R.id.wednesday_to);
            thursday_to = view.findViewById(R.id.thursday_to);
            friday_to = view.findViewById(R.id.friday_to);
            saturday_to = view.findViewById(R.id.saturday_to);
            sunday_assign = view.findViewById(R.id.sunday_assign);
            monday_assign = view.findViewById(R.id.monday_assign);
            tuesday_assign = view.findViewById(R.id.tuesday_assign);
            wednesday_assign = view.findViewById(R.id.wednesday_assign);
            thursday_assign = view.findViewById(R.id.thursday_assign);
            friday_assign = view.findViewById(R.id.friday_assign);
            saturday_assign = view.findViewById(R.id.saturday_assign);
            // A cell's index is 4 × day + column, with Sunday as 0 and name, from, to, assign as
            // columns 0 to 3. For example, Wednesday's assign cell is 4 × 3 + 3 = 15. Reordering
            // this array without keeping that pattern does not break the reset, because it only
            // needs the three arrays to stay aligned.
            dayCells = new TextView[]{
                    sunday_name_textView, sunday_from, sunday_to, sunday_assign,
                    monday_name_textView, monday_from, monday_to, monday_assign,
                    tuesday_name_textView, tuesday_from, tuesday_to, tuesday_assign,
                    wednesday_name_textView, wednesday_from, wednesday_to, wednesday_assign,
                    thursday_name_textView, thursday_from, thursday_to, thursday_assign,
                    friday_name_textView, friday_from, friday_to, friday_assign,
                    saturday_name_textView, saturday_from, saturday_to, saturday_assign};
            // Both arrays are sized from dayCells, so the three stay parallel. Adding a cell to
            // dayCells gives it a default automatically.
            defaultTexts = new CharSequence[dayCells.length];
            defaultTextColors = new ColorStateList[dayCells.length];
            // Runs before any bind, so the captured values are whatever the layout XML defines.
            // Text or colours that code sets after construction are never captured, and the reset
            // never restores them.
            for (int d = 0; d < dayCells.length; d++) {
                // Each call reads the cell's current text once here. Later setText calls on the
                // view do not change what this array holds.
                defaultTexts[d] = dayCells[d].getText();
                defaultTextColors[d] = dayCells[d].getTextColors();
            }
        }
    }
}
