/*
 * Shows a pay slip's contracted-hour details as title/value rows. The constructor keeps the
 * caller's list. Each card's two text views are found once in the holder, and binding copies the
 * model's contracted-hour title and value into them. The row count follows the list size.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.PaySlipAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.PaySlipModel;
import work.bentraytech.com.ybc.R;

public class PaySlipContractedHourAdapter extends RecyclerView.Adapter<PaySlipContractedHourAdapter.PaySlipContractedHourHolder> {

    public Context context;
    /**
     * The constructor always replaces this empty list with its argument. Adding to or removing
     * from the caller's list changes the displayed rows only after the adapter is told through a
     * notify call.
     */
    public ArrayList<PaySlipModel> paySlipModelArrayList =new ArrayList<>();

    public PaySlipContractedHourAdapter(Context context, ArrayList<PaySlipModel> paySlipModelArrayList) {
        this.context=context;
        this.paySlipModelArrayList=paySlipModelArrayList;
    }

    @Override
    public PaySlipContractedHourAdapter.PaySlipContractedHourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is shared with the leave detail adapter and must provide title_textView and
        // value_textView.
        View payView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pay_slip_contracted_hour_cardview, parent,
                        false);
        return new PaySlipContractedHourAdapter.PaySlipContractedHourHolder(payView);
    }

    @Override
    public void onBindViewHolder(PaySlipContractedHourAdapter.PaySlipContractedHourHolder holder, int position) {
        final PaySlipModel paySlipModel = paySlipModelArrayList.get(position);

        holder.title_textView.setText(paySlipModel.getContracted_hour_detail_title());
        holder.value_textView.setText(paySlipModel.getContracted_hour_detail_value());
    }

    @Override
    public int getItemCount() {
        return paySlipModelArrayList.size();
    }


    public static class PaySlipContractedHourHolder extends RecyclerView.ViewHolder{
        public TextView title_textView,value_textView;

        public PaySlipContractedHourHolder(View itemView) {
            super(itemView);

            title_textView=itemView.findViewById(R.id.title_textView);
            value_textView=itemView.findViewById(R.id.value_textView);
        }
    }
}
