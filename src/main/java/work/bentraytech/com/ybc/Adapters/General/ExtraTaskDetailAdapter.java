/*
 * Lists extra task budget summaries, one card per ExtraTaskDetailModel. Each card shows the
 * client, the task type name and the budget hours, amount and material budget exactly as the model
 * returns them. The card's view-details button opens ExtraTaskDetailPage with that model's client
 * id, client name, type id, year and month. The holder looks up the card's views once, and each
 * bind reuses them.
 */
package work.bentraytech.com.ybc.Adapters.General;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Activities.General.ExtraTask.ExtraTaskDetailPage;
import work.bentraytech.com.ybc.Models.General.ExtraTaskDetailModel;
import work.bentraytech.com.ybc.R;

public class ExtraTaskDetailAdapter extends  RecyclerView.Adapter<ExtraTaskDetailAdapter.ExtraTaskDetailHolder> {


    /**
     * The constructor replaces this empty list with the caller's list itself, so changes to that
     * list appear only after the adapter is notified.
     */
    private ArrayList<ExtraTaskDetailModel> extraTaskDetailModels = new ArrayList<>();
    private Context context;

    public ExtraTaskDetailAdapter(Context context, ArrayList<ExtraTaskDetailModel> extraTaskDetailModels) {
        this.context = context;
        this.extraTaskDetailModels = extraTaskDetailModels;
    }


    @NonNull
    @Override
    public ExtraTaskDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_task_detail_cardview, parent, false);
        ExtraTaskDetailHolder holder = new ExtraTaskDetailHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ExtraTaskDetailHolder holder, int i) {

        // Final so the click listener below opens this position's item. The listener is set again
        // on every bind, so recycled cards never keep an old target.
        final ExtraTaskDetailModel extraTaskDetailModel = extraTaskDetailModels.get(i);


        holder.client_name_textView.setText(extraTaskDetailModel.getClient_name());
        holder.task_name_textView.setText(extraTaskDetailModel.getType_name());
        // The budget values are shown as the model returns them, with no formatting or units added
        // here.
        holder.budget_hours_textView.setText(extraTaskDetailModel.getBudget_hours());
        holder.budget_amount_textView.setText(extraTaskDetailModel.getBudget_amount());
        holder.material_budget_textView.setText(extraTaskDetailModel.getMaterial_budget());

        holder.view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ExtraTaskDetailPage.class);
                intent.putExtra("client_id",extraTaskDetailModel.getClient_id());
                intent.putExtra("client_name",extraTaskDetailModel.getClient_name());
                // The "type" extra carries the type id, while the card displays the type name from
                // getType_name.
                intent.putExtra("type",extraTaskDetailModel.getType_id());
                // Year and month are passed along with the client and type, so the detail page can
                // be scoped to that period.
                intent.putExtra("year",extraTaskDetailModel.getYear());
                intent.putExtra("month",extraTaskDetailModel.getMonth());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor.
        return extraTaskDetailModels.size();
    }

    static class ExtraTaskDetailHolder extends RecyclerView.ViewHolder {

        TextView client_name_textView, task_name_textView, budget_hours_textView, budget_amount_textView, material_budget_textView;
        Button view_details;

        public ExtraTaskDetailHolder(@NonNull View itemView) {
            super(itemView);

            client_name_textView = itemView.findViewById(R.id.client_name_textView);
            task_name_textView = itemView.findViewById(R.id.task_name_textView);
            budget_hours_textView = itemView.findViewById(R.id.budget_hours_textView);
            budget_amount_textView = itemView.findViewById(R.id.budget_amount_textView);
            material_budget_textView = itemView.findViewById(R.id.material_budget_textView);
            view_details = itemView.findViewById(R.id.view_details);
        }
    }

}
