/*
 * Shows a list of forms in a RecyclerView, one card per FormModel, each card showing only the
 * form's title. The adapter keeps the list it was given and reads it on every bind and count, so a
 * caller that changes that list must notify the adapter itself.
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

import work.bentraytech.com.ybc.Models.Supervisor.FormModel;
import work.bentraytech.com.ybc.R;

public class FormAdapter extends RecyclerView.Adapter<FormAdapter.FormHolder> {
    public Context context;
    /**
     * The constructor replaces this empty list with its argument; a null argument would make
     * getItemCount throw.
     */
    public ArrayList<FormModel> formModelArrayList = new ArrayList<>();

    public FormAdapter(Context context, ArrayList<FormModel> formModelArrayList) {
        this.context = context;
        this.formModelArrayList = formModelArrayList;
    }

    @NonNull
    @Override
    public FormHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.form_cardview,parent,false);
        return new FormHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FormHolder holder, int position) {
        // Reads the model at the bound position, so the position must be below getItemCount.
        FormModel formModel=formModelArrayList.get(position);
        holder.title_textView.setText(formModel.getForm_title());
    }

    @Override
    public int getItemCount() {
        return formModelArrayList.size();
    }

    public static class FormHolder extends RecyclerView.ViewHolder
    {
        public TextView title_textView;
        public FormHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so recycled rows reuse the same view.
            title_textView=itemView.findViewById(R.id.title_textView);
        }
    }
}
