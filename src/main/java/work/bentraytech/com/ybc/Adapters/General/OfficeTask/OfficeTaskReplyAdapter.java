/*
 * Shows each detail item's reply title and message in a reply_itemview row. It has no click
 * handling and keeps no state beyond the list it is given, which it keeps by reference and does
 * not copy. Because the list is not copied, changes made to it elsewhere appear only after the
 * adapter is notified.
 */
package work.bentraytech.com.ybc.Adapters.General.OfficeTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskDetailModel;
import work.bentraytech.com.ybc.R;

public class OfficeTaskReplyAdapter extends RecyclerView.Adapter<OfficeTaskReplyAdapter.OfficeTaskReplyHolder> {
    Context context;
    ArrayList<OfficeTaskDetailModel>officeTaskDetailModelArrayList=new ArrayList<>();

    public OfficeTaskReplyAdapter(Context context,ArrayList<OfficeTaskDetailModel>officeTaskDetailModelArrayList) {
        this.context = context;
        this.officeTaskDetailModelArrayList=officeTaskDetailModelArrayList;
    }

    @NonNull
    @Override
    public OfficeTaskReplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_itemview,parent,false);
        OfficeTaskReplyHolder officeTaskReplyHolder=new OfficeTaskReplyHolder(view);
        return officeTaskReplyHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeTaskReplyHolder holder, int position) {
        // Each bind sets both texts, so a reused holder never keeps a previous item's title or
        // message.
        OfficeTaskDetailModel officeTaskDetailModel=officeTaskDetailModelArrayList.get(position);
        holder.title_textView.setText(officeTaskDetailModel.getReply_title());
        holder.message_textView.setText(officeTaskDetailModel.getReply_message());
    }

    @Override
    public int getItemCount() {
        // An empty list simply shows no rows.
        return officeTaskDetailModelArrayList.size();
    }

    static class OfficeTaskReplyHolder extends RecyclerView.ViewHolder
    {
        TextView title_textView,message_textView;
        public OfficeTaskReplyHolder(@NonNull View itemView) {
            super(itemView);
            title_textView=itemView.findViewById(R.id.title_textView);
            message_textView=itemView.findViewById(R.id.message_textView);
        }
    }
}
