/*
 * Shows each FormModel as a numbered card with a five-button grade group and a comment box, and
 * passes the user's grade and comment back through two listener callbacks keyed by the row's CSR
 * title. onBindViewHolder first strips a recycled holder of its earlier listener and watcher and
 * resets both inputs. It then restores the saved grade and comment from the model and leaves fresh
 * callbacks in place. The holder keeps its comment watcher so the next bind can detach it. The
 * constructor stores the caller's list reference, so rows reflect whatever that list holds at bind
 * and event time.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Forms;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.FormModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Interface.CSRFormListener;
import work.bentraytech.com.ybc.Utils.Interface.FormCommentListener;
import work.bentraytech.com.ybc.Utils.Interface.FormRadioButtonListener;

public class CSRFormAdapter extends RecyclerView.Adapter<CSRFormAdapter.CSRFormHolder> {

    /**
     * Replaced by the caller's list in the constructor; its size is the row count and its index is
     * the row position.
     */
    public ArrayList<FormModel> formModelArrayList = new ArrayList<>();
    public Context context;
    public CSRFormListener csrFormListener;
    public FormCommentListener formCommentListener;
    public FormRadioButtonListener formRadioButtonListener;

    public CSRFormAdapter(Context applicationContext, ArrayList<FormModel> formModel, CSRFormListener csrFormListener,
                          FormCommentListener formCommentListener, FormRadioButtonListener formRadioButtonListener) {
        this.context = applicationContext;
        this.formModelArrayList = formModel;
        this.csrFormListener = csrFormListener;
        this.formCommentListener = formCommentListener;
        this.formRadioButtonListener = formRadioButtonListener;
    }

    @Override
    public CSRFormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.csr_form_list_cardview, parent, false);
        return new CSRFormHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CSRFormHolder holder, int position) {
        FormModel formModel = formModelArrayList.get(position);

        // Numbering is one-based: the row at position 0 is titled "1. " followed by its CSR title.
        holder.title_textView.setText(String.valueOf((position + 1)) + ". " + formModel.getCsr_title());

        // A recycled row is cleared first, without its earlier row's listener and comment watcher.
        holder.radioGroup.setOnCheckedChangeListener(null);
        holder.radioGroup.clearCheck();
        if (holder.commentWatcher != null) {
            holder.comments_textView.removeTextChangedListener(holder.commentWatcher);
        }
        holder.comments_textView.setText("");

        // This is attached before the saved grade is restored below, so checking the saved button
        // also fires this callback and reports that same grade back.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // clearCheck reports -1 through a set listener; this guard drops that case and any
                // id with no button in the group.
                if (null != radioButton && checkedId > -1) {
                    String tag = String.valueOf(radioButton.getTag());
                    // The button's tag must be an integer string or parseInt throws; the callback
                    // sends the tag plus one, so a button tagged 2 reports "3".
                    int tagValue = Integer.parseInt(tag);
                    // The title is looked up by the bound position when the event fires, not when
                    // the row was bound.
                    formRadioButtonListener.getRadioButtonValue(formModelArrayList.get(position).getCsr_title(), String.valueOf(tagValue + 1));
                }
            }
        });

        // A null or empty value, or anything outside "1".."5", leaves the group unchecked.
        if (formModel.getCsr_value() != null && !formModel.getCsr_value().equals("")) {
            if (formModel.getCsr_value().equals("1")) {
                holder.very_poor_radioButton.setChecked(true);
            } else if (formModel.getCsr_value().equals("2")) {
                holder.poor_radioButton.setChecked(true);
            } else if (formModel.getCsr_value().equals("3")) {
                holder.satisfactory_radioButton.setChecked(true);
            } else if (formModel.getCsr_value().equals("4")) {
                holder.good_radioButton.setChecked(true);
            } else if (formModel.getCsr_value().equals("5")) {
                holder.very_good_radioButton.setChecked(true);
            }
        }

        // Restored before the watcher is added, so filling the box here is not reported as an
        // edit.
        if (formModel.getSelected_comment() != null && !formModel.getSelected_comment().equals("")) {
            holder.comments_textView.setText(formModel.getSelected_comment());
            // Puts the cursor after the restored text, for example at index 5 for a five-character
            // comment.
            holder.comments_textView.setSelection(holder.comments_textView.getText().toString().length());
        }

        holder.commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole current text on every change, so each keystroke reports the full
                // comment together with the row's CSR title.
                formCommentListener.getMessage(formModelArrayList.get(position).getCsr_title(), holder.comments_textView.getText().toString());
            }
        };
        // Added last so that only later changes to the box reach formCommentListener.
        holder.comments_textView.addTextChangedListener(holder.commentWatcher);

    }

    @Override
    public int getItemCount() {
        // Rows follow the caller's list, so changes to that list appear only after the adapter is
        // notified of them.
        return formModelArrayList.size();
    }

    public static class CSRFormHolder extends RecyclerView.ViewHolder {

        public TextView title_textView;
        public RadioGroup radioGroup;
        public RadioButton very_poor_radioButton, poor_radioButton, satisfactory_radioButton, good_radioButton,
                very_good_radioButton;
        public EditText comments_textView;
        /**
         * Kept on the holder so the next onBindViewHolder can remove it; otherwise a recycled box
         * would also keep reporting under the earlier row's title.
         */
        private TextWatcher commentWatcher;

        public CSRFormHolder(View itemView) {
            super(itemView);

            title_textView = (TextView) itemView.findViewById(R.id.title_textView);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            very_poor_radioButton = (RadioButton) itemView.findViewById(R.id.very_poor_radioButton);
            poor_radioButton = (RadioButton) itemView.findViewById(R.id.poor_radioButton);
            satisfactory_radioButton = (RadioButton) itemView.findViewById(R.id.satisfactory_radioButton);
            good_radioButton = (RadioButton) itemView.findViewById(R.id.good_radioButton);
            very_good_radioButton = (RadioButton) itemView.findViewById(R.id.very_good_radioButton);
            comments_textView = (EditText) itemView.findViewById(R.id.comments_textView);
        }
    }

}
