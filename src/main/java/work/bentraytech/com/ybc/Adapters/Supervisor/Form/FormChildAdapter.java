/*
 * Shows a two-column striped table of title and frequency pairs, one row per FormChildModel in the
 * list given to the constructor. Rows are inflated from form_extra_detail_cardview, and their
 * background alternates between two table colors by position.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.Forms.FormChildModel;
import work.bentraytech.com.ybc.R;

public class FormChildAdapter extends RecyclerView.Adapter<FormChildAdapter.FormChildHolder> {
    public Context context;
    public ArrayList<FormChildModel> formChildModelArrayList = new ArrayList<>();

    public FormChildAdapter(Context context, ArrayList<FormChildModel> formChildModelArrayList) {
        this.context = context;
        this.formChildModelArrayList = formChildModelArrayList;
    }


    @Override
    public FormChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.form_extra_detail_cardview, parent, false);

        FormChildHolder holder = new FormChildHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FormChildHolder holder, int position) {
        FormChildModel formChildModel = formChildModelArrayList.get(position);

        holder.title.setText(formChildModel.getTitle());
        // The value column shows the model's frequency.
        holder.value.setText(formChildModel.getFrequency());

        // Both branches set a color because holders are recycled; without the even branch, a
        // reused odd row would keep table_color_two. Positions 0, 2 and 4 get table_color_one, and
        // positions 1, 3 and 5 get table_color_two.
        if (position % 2 != 0) {
            holder.title.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.value.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        } else {
            holder.title.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.value.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        }
    }

    @Override
    public int getItemCount() {
        return formChildModelArrayList.size();
    }

    /**
     * Holds both cells so binding avoids repeated view lookups.
     */
    public static class FormChildHolder extends RecyclerView.ViewHolder {
        public TextView title,value;
        public FormChildHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            value = itemView.findViewById(R.id.value);
        }
    }
}
