/*
 * Lists site visits in a RecyclerView, one card per SiteVisitModel, showing the client title and
 * the forecast and actual in and out values exactly as the model returns them. The adapter reads
 * the list it was given on every bind and count, so a caller that changes that list must notify
 * the adapter.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.SiteVisitModel;
import work.bentraytech.com.ybc.R;

public class SiteVisitAdapter extends RecyclerView.Adapter<SiteVisitAdapter.SiteVisitHolder> {
    public Context context;
    /**
     * The constructor replaces this empty list with its argument; a null argument would make
     * getItemCount throw.
     */
    public ArrayList<SiteVisitModel> siteVisitModelArrayList = new ArrayList<>();

    public SiteVisitAdapter(Context context, ArrayList<SiteVisitModel> siteVisitModelArrayList) {
        this.context = context;
        this.siteVisitModelArrayList = siteVisitModelArrayList;
    }

    @NonNull
    @Override
    public SiteVisitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.site_visit_cardview,parent,false);
        return new SiteVisitHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SiteVisitHolder holder, int position) {
        // Each getter's value goes straight to setText with no formatting, so its text appears
        // unchanged on the card.
        SiteVisitModel siteVisitModel=siteVisitModelArrayList.get(position);
        holder.client_name_textView.setText(siteVisitModel.getTitle());
        holder.forecast_in_textView.setText(siteVisitModel.getForecast_in());
        holder.forecast_out_textView.setText(siteVisitModel.getForecase_out());
        holder.actual_in_textView.setText(siteVisitModel.getActual_in());
        holder.actual_out_textView.setText(siteVisitModel.getActual_out());
    }

    @Override
    public int getItemCount() {
        return siteVisitModelArrayList.size();
    }

    public static class SiteVisitHolder extends RecyclerView.ViewHolder
    {
        /**
         * All nine views are looked up once per holder, so recycled cards skip repeated
         * findViewById calls.
         */
        public TextView client_name_textView, forecast_in_textView, forecast_out_textView,
                actual_in_textView, actual_out_textView,month_textView,
                date_textView, day_textView, site_visit_type_textView;
        public SiteVisitHolder(@NonNull View itemView) {
            super(itemView);
            client_name_textView=itemView.findViewById(R.id.client_name_textView);
            forecast_in_textView=itemView.findViewById(R.id.forecast_in_textView);
            forecast_out_textView=itemView.findViewById(R.id.forecast_out_textView);
            actual_in_textView=itemView.findViewById(R.id.actual_in_textView);
            actual_out_textView=itemView.findViewById(R.id.actual_out_textView);
            month_textView=itemView.findViewById(R.id.month_textView);
            date_textView=itemView.findViewById(R.id.date_textView);
            day_textView=itemView.findViewById(R.id.day_textView);
            site_visit_type_textView=itemView.findViewById(R.id.site_visit_type_textView);
        }
    }
}
