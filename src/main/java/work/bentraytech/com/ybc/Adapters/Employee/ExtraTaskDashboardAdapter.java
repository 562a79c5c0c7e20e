/*
 * Lists extra tasks as cards that show each task's title. onCreateViewHolder inflates the employee
 * extra-task card, and the holder looks up the title view and two buttons. onBindViewHolder only
 * sets the title from the model at that position.
 */
package work.bentraytech.com.ybc.Adapters.Employee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.General.ExtraTaskModel;
import work.bentraytech.com.ybc.R;

public class ExtraTaskDashboardAdapter extends RecyclerView.Adapter<ExtraTaskDashboardAdapter.ExtraTaskDashboardHolder> {
    public Context context;
    /**
     * The initial empty list is replaced by the caller's list in the constructor, and the item
     * count follows that list's size.
     */
    public ArrayList<ExtraTaskModel> extraTaskModelArrayList = new ArrayList<>();

    public ExtraTaskDashboardAdapter(Context ctx, ArrayList<ExtraTaskModel> extraTaskModels){
        context = ctx;
        extraTaskModelArrayList = extraTaskModels;
    }

    @NonNull
    @Override
    public ExtraTaskDashboardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.extra_task_employee_cardview, parent, false);
        return new ExtraTaskDashboardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExtraTaskDashboardHolder holder, int position) {
        ExtraTaskModel extraTaskModel = extraTaskModelArrayList.get(position);
        // The model's title goes into the view named news_textView; nothing else in the model is
        // shown.
        holder.news_textView.setText(extraTaskModel.getTitle());
    }

    @Override
    public int getItemCount() {
        return extraTaskModelArrayList.size();
    }

    public static class ExtraTaskDashboardHolder extends RecyclerView.ViewHolder{

        public TextView news_textView;
        /**
         * Both buttons are looked up and public on the holder. This adapter attaches no listeners
         * to them and does not change their state.
         */
        public Button check_in_button, check_out_button;

        public ExtraTaskDashboardHolder(@NonNull View itemView) {
            super(itemView);

            news_textView = itemView.findViewById(R.id.news_textView);
            check_in_button = itemView.findViewById(R.id.check_in_button);
            check_out_button = itemView.findViewById(R.id.check_out_button);
        }
    }
}
