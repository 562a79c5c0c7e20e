/*
 * Shows a list of leave details as title/value rows in a RecyclerView. The constructor keeps the
 * caller's list. Each card's two text views are looked up once in LeaveDetailHolder, and
 * onBindViewHolder copies the model's title and value into them. The row count is the list size,
 * so an empty list shows no rows.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Leave;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Employee.Leave.LeaveModel;
import work.bentraytech.com.ybc.R;

public class LeaveDetailAdapter extends RecyclerView.Adapter<LeaveDetailAdapter.LeaveDetailHolder> {

    public Context context;
    /**
     * The constructor always replaces this empty list with its argument, so the adapter reads the
     * caller's list itself rather than a copy. A null argument makes getItemCount throw.
     */
    public ArrayList<LeaveModel> leaveModelArrayList =new ArrayList<>();

    public LeaveDetailAdapter(Context context, ArrayList<LeaveModel> leaveModelArrayList) {
        this.context=context;
        this.leaveModelArrayList=leaveModelArrayList;
    }

    @Override
    public LeaveDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the contracted-hour card layout, so that layout must keep title_textView and
        // value_textView.
        View leaveView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pay_slip_contracted_hour_cardview, parent,
                        false);
        return new LeaveDetailHolder(leaveView);
    }

    @Override
    public void onBindViewHolder(LeaveDetailHolder holder, final int position) {
        final LeaveModel leaveModel = leaveModelArrayList.get(position);

        holder.title_textView.setText(leaveModel.getLeave_detail_title());
        holder.value_textView.setText(leaveModel.getLeave_detail_value());
    }

    @Override
    public int getItemCount() {
        return leaveModelArrayList.size();
    }


    public class LeaveDetailHolder extends RecyclerView.ViewHolder{
        public TextView title_textView,value_textView;

        public LeaveDetailHolder(View itemView) {
            super(itemView);

            title_textView=itemView.findViewById(R.id.title_textView);
            value_textView=itemView.findViewById(R.id.value_textView);
        }
    }
}
