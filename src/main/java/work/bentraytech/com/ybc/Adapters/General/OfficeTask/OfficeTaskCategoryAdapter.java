/*
 * Shows category cards, each with a title and an icon resource taken from its model. Tapping a
 * card routes by its position in the list: the first three open OfficeTasks with a type string of
 * "Office", "Operation" or "Sales" plus the card's title, and the fourth opens IssueLogs. Any
 * later position does nothing, so the list's order must match these cases.
 */
package work.bentraytech.com.ybc.Adapters.General.OfficeTask;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Activities.General.OfficeTask.IssueLogs;
import work.bentraytech.com.ybc.Activities.General.OfficeTask.OfficeTasks;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskModel;
import work.bentraytech.com.ybc.R;

public class OfficeTaskCategoryAdapter extends RecyclerView.Adapter<OfficeTaskCategoryAdapter.OfficeTaskCategoryHolder> {
    Context context;
    ArrayList<OfficeTaskModel>officeTaskModelArrayList=new ArrayList<>();
    public OfficeTaskCategoryAdapter(Context context,ArrayList<OfficeTaskModel>officeTaskModelArrayList) {
        this.context = context;
        this.officeTaskModelArrayList=officeTaskModelArrayList;
    }

    @NonNull
    @Override
    public OfficeTaskCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        View view= LayoutInflater.from(context).inflate(R.layout.office_task_category_cardview,parent,false);
        return new OfficeTaskCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeTaskCategoryHolder holder, int position) {
        OfficeTaskModel officeTaskModel=officeTaskModelArrayList.get(position);
        holder.title.setText(officeTaskModel.getTitle());
        holder.imageView.setImageResource(officeTaskModel.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing depends only on the position, not on the model's contents, so reordering
                // the list changes which screen each card opens.
                switch (position)
                {
                    case 0:
                        sendIntentData("Office",officeTaskModel.getTitle());
                        break;
                    case 1:
                        sendIntentData("Operation",officeTaskModel.getTitle());
                        break;
                    case 2:
                        sendIntentData("Sales",officeTaskModel.getTitle());
                        break;
                    case 3:
                        // This case starts IssueLogs without any extras.
                        context.startActivity(new Intent(context,IssueLogs.class));
                        break;
                }
            }
        });
    }
    /**
     * Starts OfficeTasks with the extras keyed "type" and "title"; the caller's context must be
     * able to start activities.
     */
    private void sendIntentData(String type,String title)
    {
        Intent intent=new Intent(context,OfficeTasks.class);
        intent.putExtra("type",type);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
    @Override
    public int getItemCount() {
        return officeTaskModelArrayList.size();
    }

    static class OfficeTaskCategoryHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;
        TextView title;
        public OfficeTaskCategoryHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.imageView);
            title=itemView.findViewById(R.id.title);
        }
    }
}
