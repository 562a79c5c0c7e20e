/*
 * Lays out a flat list in which each non-null WeeklyForecastModel is a header row showing a client
 * name, and each null entry is a detail row. A detail row takes its data from the nearest header
 * above it: the n-th null after a header shows that header's n-th child item. getItemViewType
 * decides the row kind from nullness, and onCreateViewHolder inflates the matching layout.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Forecast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastDetailModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastModel;
import work.bentraytech.com.ybc.R;

public class ForecastByDayAdapter extends RecyclerView.Adapter {

    /**
     * Header rows (non-null entries) use forecast_by_day_header; footer rows (null entries) use
     * forecast_by_day_footer with a DetailHolder.
     */
    private final int VIEW_TYPE_HEADER=0;
    private final int VIEW_TYPE_FOOTER=1;

    public Context context;
    public ArrayList<WeeklyForecastModel> weeklyForecastDetailModelArrayList= new ArrayList<>();
    /**
     * Overwritten with the current header's child list on every detail bind, so it only holds the
     * list used by the latest bind.
     */
    public ArrayList<WeeklyForecastDetailModel> weeklyForecastChildModelArrayList= new ArrayList<>();


    public ForecastByDayAdapter(Context context, ArrayList<WeeklyForecastModel> weeklyForecastDetailModelArrayList) {
        this.context = context;
        this.weeklyForecastDetailModelArrayList = weeklyForecastDetailModelArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==VIEW_TYPE_HEADER){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.forecast_by_day_header, parent, false);
            return new HeaderHolder(v);
        }
        else if(viewType==VIEW_TYPE_FOOTER) {

            View v = LayoutInflater.from(context).inflate(R.layout.forecast_by_day_footer,parent,false);
            return new DetailHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderHolder){
            WeeklyForecastModel weeklyForecastDetailModel = weeklyForecastDetailModelArrayList.get(position);
            ((HeaderHolder)holder).header_title_textView.setText(weeklyForecastDetailModel.getClient_name());
        }
        else if(holder instanceof DetailHolder){
            // Walks backwards past the other null rows to find the owning header. With rows [H0,
            // null, null, H3, null], position 2 stops at 0 and reads child 2-0-1 = 1, and position
            // 4 stops at 3 and reads child 0.
            int headerPosition = position - 1;
            while (headerPosition >= 0 && weeklyForecastDetailModelArrayList.get(headerPosition) == null) {
                headerPosition--;
            }
            // Detail rows that come before any header have no owner and are left with whatever
            // text the recycled holder already held.
            if (headerPosition < 0) {
                return;
            }
            // The child items are cast to ArrayList, so getChildItems must return an ArrayList or
            // a ClassCastException follows.
            weeklyForecastChildModelArrayList=(ArrayList<WeeklyForecastDetailModel>) weeklyForecastDetailModelArrayList.get(headerPosition).getChildItems();
            WeeklyForecastDetailModel weeklyForecastDetailModel = weeklyForecastChildModelArrayList.get(position - headerPosition - 1);

            ((DetailHolder)holder).client_name_textView.setText(weeklyForecastDetailModel.getDay());

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return weeklyForecastDetailModelArrayList==null?0:weeklyForecastDetailModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

    // Null entries are the only marker for detail rows, which is why the models list holds nulls.
    return weeklyForecastDetailModelArrayList.get(position)==null?VIEW_TYPE_FOOTER:VIEW_TYPE_HEADER;

    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView header_title_textView;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The header's title view uses the name_textView id from the header layout.
            header_title_textView = itemView.findViewById(R.id.name_textView);
        }
    }

    public static class DetailHolder extends RecyclerView.ViewHolder {

        public TextView client_name_textView;

        public DetailHolder(View itemView) {
            super(itemView);
            // The detail row's day text is shown in the view with the client_name_textView id.
            client_name_textView=itemView.findViewById(R.id.client_name_textView);
        }
    }

}
