/*
 * Lists a pay slip's daily lines (day, hours, hourly rate and wages) and draws the row at adapter
 * position 2 in the primary colour. Each holder records its four text views' original text colours
 * when it is created. Binding then either sets colorPrimary or restores those saved colours, so a
 * holder reused for another position never keeps the highlight.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.PaySlipAdapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.PaySlipModel;
import work.bentraytech.com.ybc.R;

public class PaySlipDetailAdapter extends RecyclerView.Adapter<PaySlipDetailAdapter.PaySlipDetailHolder> {

    public Context context;
    public ArrayList<PaySlipModel> paySlipModelArrayList =new ArrayList<>();

    public PaySlipDetailAdapter(Context context, ArrayList<PaySlipModel> paySlipModelArrayList) {
        this.context=context;
        this.paySlipModelArrayList=paySlipModelArrayList;
    }

    @Override
    public PaySlipDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View paySlipListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_slip_detail_cardview, parent,
                false);
        return new PaySlipDetailAdapter.PaySlipDetailHolder(paySlipListView);
    }

    @Override
    public void onBindViewHolder(PaySlipDetailHolder holder, int position) {
        final PaySlipModel paySlipModel = paySlipModelArrayList.get(position);

        holder.day_textView.setText(paySlipModel.getPay_slip_day());
        holder.hours_textView.setText(paySlipModel.getPay_slip_daily_hours());
        holder.hour_rate_textView.setText(paySlipModel.getPay_slip_daily_rates());
        holder.wages_textView.setText(paySlipModel.getPay_slip_daily_wages());

        // Only index 2, the third row, is highlighted, whatever the list holds. A list with fewer
        // than three items shows no highlight.
        if (position == 2){
            holder.day_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.hours_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.hour_rate_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.wages_textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.day_textView.setTextColor(holder.defaultColors[0]);
            holder.hours_textView.setTextColor(holder.defaultColors[1]);
            holder.hour_rate_textView.setTextColor(holder.defaultColors[2]);
            holder.wages_textView.setTextColor(holder.defaultColors[3]);
        }
    }

    @Override
    public int getItemCount() {
        return paySlipModelArrayList.size();
    }


    public static class PaySlipDetailHolder extends RecyclerView.ViewHolder{
        public TextView day_textView,hours_textView,hour_rate_textView,wages_textView;
        /**
         * These colours are read in the constructor before any setTextColor call, so they are the
         * layout's own colours. The order is day, hours, rate, wages, and it must match the
         * indices used in onBindViewHolder.
         */
        final ColorStateList[] defaultColors;

        public PaySlipDetailHolder(View itemView) {
            super(itemView);

            day_textView=itemView.findViewById(R.id.day_textView);
            hours_textView=itemView.findViewById(R.id.hours_textView);
            hour_rate_textView=itemView.findViewById(R.id.hour_rate_textView);
            wages_textView=itemView.findViewById(R.id.wages_textView);
            defaultColors = new ColorStateList[]{day_textView.getTextColors(), hours_textView.getTextColors(),
                    hour_rate_textView.getTextColors(), wages_textView.getTextColors()};
        }
    }
}
