/*
 * Builds a growable review form in which each row holds category, question and rating spinners, a
 * comment box and a remove icon. Every row's spinners draw on the same three string lists passed
 * to the constructor, while the number of rows follows formModelArrayList. Tapping a row's remove
 * icon calls deleteItem. deleteItem removes the entry from the list and notifies the RecyclerView,
 * so the rows below shift up.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.SupervisorForms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.FormModel;
import work.bentraytech.com.ybc.R;

public class QAFormAdapter extends RecyclerView.Adapter<QAFormAdapter.QAFormHolder> {

    public Context context;
    /**
     * The adapter keeps the caller's list itself, so rows removed by deleteItem also disappear
     * from the list the caller holds.
     */
    public ArrayList<FormModel> formModelArrayList =new ArrayList<>();
    public ArrayList<String> categoryArrayList = new ArrayList<>();
    public ArrayList<String> categoryQuestionArrayList=new ArrayList<>();
    public ArrayList<String> reviewArrayList=new ArrayList<>();

    /**
     * These fields are reassigned on every bind, so after scrolling they point at the adapters of
     * whichever row was bound last, not at those of a particular row.
     */
    public ArrayAdapter categoryAdapter;
    public ArrayAdapter categoryQuestionAdapter;
    public ArrayAdapter reviewAdapter;

    public QAFormAdapter(Context context, ArrayList<FormModel> formModelArrayList, ArrayList<String> categoryArrayList, ArrayList<String> categoryQuestionArrayList, ArrayList<String> reviewArrayList) {
        this.context=context;
        this.formModelArrayList=formModelArrayList;
        this.categoryArrayList=categoryArrayList;
        this.categoryQuestionArrayList=categoryQuestionArrayList;
        this.reviewArrayList=reviewArrayList;
    }

    @Override
    public QAFormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View qaFormView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qa_form_cardview, parent,
                false);
        return new QAFormAdapter.QAFormHolder(qaFormView);
    }

    @Override
    public void onBindViewHolder(final QAFormHolder holder, final int position) {
        final FormModel formModel =formModelArrayList.get(position);

        // New ArrayAdapters are made on each bind, but all of them wrap the same shared lists.
        // Every row therefore offers the same choices, and a change to one of those lists shows in
        // a row once that row is rebound.
        categoryAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, categoryArrayList);
        categoryQuestionAdapter=new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,categoryQuestionArrayList);
        reviewAdapter =new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,reviewArrayList);

        holder.review_category_spinner.setAdapter(categoryAdapter);
        holder.question_spinner.setAdapter(categoryQuestionAdapter);
        holder.review_spinner.setAdapter(reviewAdapter);

        holder.cancel_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the first row cannot be removed
                int i = holder.getAdapterPosition();
                // the index is read when the row is tapped, so it stays correct after rows
                // have shifted.
                if (i != RecyclerView.NO_POSITION && i !=0){
                    deleteItem(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return formModelArrayList.size();
    }

    /**
     * The index must be valid, or ArrayList.remove throws IndexOutOfBoundsException.
     * notifyItemRemoved animates the row away, and notifyItemRangeChanged asks for the rows from
     * that index onward to be rebound. With rows 0 to 3, deleting 1 makes the former row 2 appear
     * at index 1.
     */
    public void deleteItem(int position) {
        formModelArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, formModelArrayList.size());
    }


    /**
     * The comment field is looked up here, but onBindViewHolder does not set it.
     */
    public static class QAFormHolder extends RecyclerView.ViewHolder {
        public ImageView cancel_imageView;
        public Spinner review_category_spinner,question_spinner,review_spinner;
        public EditText comment_editText;

        public QAFormHolder(View itemView) {
            super(itemView);

            cancel_imageView=itemView.findViewById(R.id.cancel_imageView);
            review_category_spinner=itemView.findViewById(R.id.review_category_spinner);
            question_spinner=itemView.findViewById(R.id.question_spinner);
            review_spinner=itemView.findViewById(R.id.review_spinner);
            comment_editText=itemView.findViewById(R.id.comment_editText);

        }
    }
}
