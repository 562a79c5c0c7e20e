/*
 * Lists pay slips as a striped table of client name, hours and salary, and opens the PaySlipDetail
 * screen when a row is tapped. Each card's three text views are found once in PaySlipHolder.
 * onBindViewHolder then fills them from the model at that position, colours them by row parity and
 * attaches the click listener. The stored context is used both for colour lookups and to start the
 * activity, so it must stay valid while rows are bound.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.PaySlipAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Activities.Supervisor.PaySlips.PaySlipDetail;
import work.bentraytech.com.ybc.Models.Supervisor.PaySlipModel;
import work.bentraytech.com.ybc.R;

public class PaySlipAdapter extends RecyclerView.Adapter<PaySlipAdapter.PaySlipHolder>{

    public Context context;
    public ArrayList<PaySlipModel> paySlipModelArrayList =new ArrayList<>();

    public PaySlipAdapter(Context context, ArrayList<PaySlipModel> paySlipModelArrayList) {
        this.context=context;
        this.paySlipModelArrayList=paySlipModelArrayList;
    }

    @Override
    public PaySlipAdapter.PaySlipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View paySlipView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_slip_cardview, parent,
                false);
        return new PaySlipAdapter.PaySlipHolder(paySlipView);
    }

    @Override
    public void onBindViewHolder(PaySlipAdapter.PaySlipHolder holder, int position) {
        final PaySlipModel paySlipModel = paySlipModelArrayList.get(position);

        holder.client_name_textView.setText(paySlipModel.getClient_name());
        // The view named for a date is filled with the client's hours.
        holder.date_textView.setText(paySlipModel.getClient_hours());
        holder.monthly_wages_textView.setText(paySlipModel.getClient_salary());

        // Even positions take table_color_two and odd ones take table_color_one, so index 0 gets
        // colour two, 1 gets colour one and 2 gets colour two. Both branches set all three views
        // because a recycled holder would otherwise keep the colour of the row it last showed.
        if (position % 2 ==0){
            holder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.date_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.monthly_wages_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        }else {
            holder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.date_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.monthly_wages_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        }

        // Setting a listener on every bind replaces the one left from the holder's previous row.
        // The intent is built only from the context and the target class.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, PaySlipDetail.class);
                context.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        return paySlipModelArrayList.size();
    }


    public static class PaySlipHolder extends RecyclerView.ViewHolder{
        public TextView client_name_textView,date_textView,monthly_wages_textView;

        public PaySlipHolder(View itemView) {
            super(itemView);

            client_name_textView=itemView.findViewById(R.id.client_name_textView);
            date_textView=itemView.findViewById(R.id.date_textView);
            monthly_wages_textView=itemView.findViewById(R.id.monthly_wages_textView);
        }
    }
}
