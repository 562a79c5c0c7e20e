/*
 * Renders a rating questionnaire in which each FormModel row shows a numbered title, a five-step
 * radio group and a comment box, and reports each rating or comment edit to the listeners passed
 * in. The type chosen at construction decides which row controls show and how the key sent to the
 * listeners is built: for type 1 it is the title, the id in braces, then the frequency; otherwise
 * it is the title alone. A row's details control opens a dialog listing that item's child entries
 * through FormChildAdapter. Each bind first detaches the holder's previous listeners, then
 * restores the saved rating and comment from the model.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Adapters.Supervisor.Form.FormChildAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.FormModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forms.FormChildModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.FormCommentListener;
import work.bentraytech.com.ybc.Utils.Interface.FormRadioButtonListener;

public class FormListAdapter extends RecyclerView.Adapter<FormListAdapter.FormListHolder> {
    public Context context;
    public ArrayList<FormModel> formModelArrayList = new ArrayList<>();
    public FormRadioButtonListener formRadioButtonListener;
    public FormCommentListener formCommentListener;

    /**
     * Backing list for every details dialog; loadChildList clears and refills it on each call, so
     * it holds only the children of the item opened last.
     */
    public ArrayList<FormChildModel> formChildModelArrayList = new ArrayList<>();

    public RecyclerView child_recyclerView;
    public RecyclerView.Adapter childAdapter;
    /**
     * With 1 the frequency shows and the details control hides, with 2 the reverse, and any other
     * value leaves both views as the layout or the previous binding left them.
     */
    public int type=0;
    public FormListAdapter(Context context, ArrayList<FormModel> formModelArrayList, FormRadioButtonListener formRadioButtonListener, FormCommentListener formCommentListener,int type) {
        this.context = context;
        this.formModelArrayList = formModelArrayList;
        this.formRadioButtonListener = formRadioButtonListener;
        this.formCommentListener = formCommentListener;
        this.type=type;
    }

    @NonNull
    @Override
    public FormListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.form_list_cardview, parent, false);
        return new FormListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FormListHolder holder, @SuppressLint("RecyclerView") int position) {
        FormModel formModel = formModelArrayList.get(position);
        // The int addition runs before the string join, so position 0 shows "1. " followed by the
        // title.
        holder.title_textView.setText(position + 1 + ". " + formModel.getQa_title());
        holder.frequency_textView.setText("Frequency : " + formModel.getFrequency());

        Log.e("type_herereer",String.valueOf(type));
        if (this.type==1)
        {
            holder.frequency_textView.setVisibility(View.VISIBLE);
            holder.view_details.setVisibility(View.GONE);
        }
        else if (this.type==2)
        {
            holder.frequency_textView.setVisibility(View.GONE);
            holder.view_details.setVisibility(View.VISIBLE);
        }


        // A recycled holder still carries the previous item's listener and watcher; clearing the
        // check and text with them attached would send an empty comment for that previous item.
        holder.radioGroup.setOnCheckedChangeListener(null);
        if (holder.commentWatcher != null) {
            holder.comments_textView.removeTextChangedListener(holder.commentWatcher);
        }
        holder.radioGroup.clearCheck();
        holder.comments_textView.setText("");

        // A saved value of "1" to "5" checks the very poor through very good button, and any other
        // value leaves the group cleared. When the saved value is null, the saved comment is not
        // restored either.
        if (formModel.getQa_form_selected_value() != null) {
            if (!formModel.getQa_form_selected_value().equals("")) {
                if (formModel.getQa_form_selected_value().equals("1")) {
                    holder.very_poor_radioButton.setChecked(true);
                } else if (formModel.getQa_form_selected_value().equals("2")) {
                    holder.poor_radioButton.setChecked(true);
                } else if (formModel.getQa_form_selected_value().equals("3")) {
                    holder.satisfactory_radioButton.setChecked(true);
                } else if (formModel.getQa_form_selected_value().equals("4")) {
                    holder.good_radioButton.setChecked(true);
                } else if (formModel.getQa_form_selected_value().equals("5")) {
                    holder.very_good_radioButton.setChecked(true);
                }
            }
            // An empty saved comment leaves the box empty.
            if (!formModel.getQa_comment_to_be_posted().equals("")) {
                holder.comments_textView.setText(formModel.getQa_comment_to_be_posted());
            }
        }


        holder.view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty child list shows the "No Task" message instead of a dialog; the cast
                // needs getChildList to return an ArrayList.
                if (formModel.getChildList().size() != 0)
                {
                    loadChildList(formModel.getQa_title(),(ArrayList<FormChildModel>) formModel.getChildList());
                    for (int i=0;i<formModel.getChildList().size();i++)
                    {
                        Log.e("child_title",formModel.getChildList().get(i).getTitle());
                        Log.e("child_frequence",formModel.getChildList().get(i).getFrequency());
                    }
                }
                else
                {
                    GlobalClass.showErrorMessage(context,"No Task");
                }
            }
        });
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(i);
                // clearCheck reports id -1 and the lookup then finds no button, so this guard
                // skips reporting a cleared group.
                if (checkedRadioButton != null && i > -1)
                {
                    // Each button's tag must hold a whole number or parseInt throws; the value
                    // sent is the tag plus one, so a tag of 2 sends "3".
                    int value = Integer.parseInt(String.valueOf(checkedRadioButton.getTag()));
                    if (type==1)
                    {
                        // For title "Floor", id 7 and frequency "Daily" the key is
                        // "Floor{7}Daily", which tells apart items that share a title.
                        formRadioButtonListener.getRadioButtonValue(formModelArrayList.get(position).getQa_title()+
                                "{"+formModelArrayList.get(position).getId()+"}"+formModelArrayList.get(position).getFrequency(),
                                String.valueOf(value + 1));
                    }
                    else
                    {
                        formRadioButtonListener.getRadioButtonValue(formModelArrayList.get(position).getQa_title(),String.valueOf(value + 1));
                    }

                }
            }
        });

        // Every change, including each typed character, sends the box's full current text under
        // the same key rules as the radio group.
        holder.commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (type==1)
                {
                    formCommentListener.getMessage(formModelArrayList.get(position).getQa_title()+
                                    "{"+formModelArrayList.get(position).getId()+"}"+formModelArrayList.get(position).getFrequency(),
                            holder.comments_textView.getText().toString());
                }
                else
                {
                    formCommentListener.getMessage(formModelArrayList.get(position).getQa_title(),holder.comments_textView.getText().toString());
                }

            }
        };
        // Attached only after the saved comment has been set above, so restoring that comment does
        // not echo back to the listener.
        holder.comments_textView.addTextChangedListener(holder.commentWatcher);

    }

    /**
     * Builds and shows a new dialog on each call, with heading as its title. The children are
     * copied into new FormChildModel objects that carry only title and frequency, so the dialog
     * shares no objects with the model.
     */
    public void loadChildList(String heading,ArrayList<FormChildModel> childModelArrayList)
    {
        AlertDialog.Builder alertadd = new AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        View dialogview = factory.inflate(R.layout.form_extra_detail_alertdialog, null);
        final AlertDialog loading_page = alertadd.create();
        loading_page.setView(dialogview);


        TextView task_title = dialogview.findViewById(R.id.task_title);
        RecyclerView child_recyclerView = dialogview.findViewById(R.id.child_recyclerView);
        child_recyclerView.setHasFixedSize(true);
        child_recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is bound to the shared list before that list is cleared and refilled below,
        // and notifyDataSetChanged after each add keeps it in step.
        childAdapter=new FormChildAdapter(context,formChildModelArrayList);
        child_recyclerView.setAdapter(childAdapter);
        task_title.setText(heading);
        formChildModelArrayList.clear();
        if (childModelArrayList.size()!=0)
        {
            for (int i=0;i<childModelArrayList.size();i++)
            {
                FormChildModel formChildModel=new FormChildModel();
                formChildModel.setTitle(childModelArrayList.get(i).getTitle());
                formChildModel.setFrequency(childModelArrayList.get(i).getFrequency());
                formChildModelArrayList.add(formChildModel);
                childAdapter.notifyDataSetChanged();

            }
        }
        loading_page.show();

    }

    @Override
    public int getItemCount() {
        return formModelArrayList.size();
    }

    public static class FormListHolder extends RecyclerView.ViewHolder {
        public TextView title_textView, frequency_textView, view_details;
        public RadioGroup radioGroup;
        public RadioButton very_poor_radioButton, poor_radioButton, satisfactory_radioButton, good_radioButton, very_good_radioButton;
        public EditText comments_textView;
        /**
         * Null until the first bind, which is why bind checks it before removing it.
         */
        public TextWatcher commentWatcher;

        public FormListHolder(@NonNull View itemView) {
            super(itemView);
            title_textView = itemView.findViewById(R.id.title_textView);
            frequency_textView = itemView.findViewById(R.id.frequency_textView);
            view_details = itemView.findViewById(R.id.view_details);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            very_poor_radioButton = itemView.findViewById(R.id.very_poor_radioButton);
            poor_radioButton = itemView.findViewById(R.id.poor_radioButton);
            satisfactory_radioButton = itemView.findViewById(R.id.satisfactory_radioButton);
            good_radioButton = itemView.findViewById(R.id.good_radioButton);
            very_good_radioButton = itemView.findViewById(R.id.very_good_radioButton);
            comments_textView = itemView.findViewById(R.id.comments_textView);
        }
    }
}
