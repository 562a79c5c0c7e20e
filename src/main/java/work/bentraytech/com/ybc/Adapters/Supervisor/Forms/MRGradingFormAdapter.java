/*
 * Shows each FormModel as a numbered card with a five-button grade group and a comment box,
 * restores the saved grade and comment, and reports changes to FormRadioButtonListener and
 * FormCommentListener, both keyed by the row's MR grading title. Binding resets a recycled holder
 * in this order: detach the old grade listener, clear the group, attach the new listener, detach
 * the old comment watcher and empty the box. It then restores the model's values and attaches a
 * new watcher. Because the grade listener is in place before the restore, restoring a saved grade
 * also reports it, while restoring the comment does not.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Forms;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.FormModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Interface.FormCommentListener;
import work.bentraytech.com.ybc.Utils.Interface.FormRadioButtonListener;
import work.bentraytech.com.ybc.Utils.Interface.MRFormListener;

public class MRGradingFormAdapter extends RecyclerView.Adapter<MRGradingFormAdapter.MRGradingHolder> {

    public ArrayList<FormModel> formModelArrayList = new ArrayList<>();
    public Context context;
    public MRFormListener mrFormListener;
    public FormRadioButtonListener formRadioButtonListener;
    public FormCommentListener formCommentListener;

    public MRGradingFormAdapter(Context applicationContext, ArrayList<FormModel> formModel, MRFormListener mrFormListener,
                                FormRadioButtonListener formRadioButtonListener, FormCommentListener formCommentListener) {
        this.context = applicationContext;
        this.formModelArrayList = formModel;
        this.mrFormListener = mrFormListener;
        this.formRadioButtonListener = formRadioButtonListener;
        this.formCommentListener = formCommentListener;
    }

    @Override
    public MRGradingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mr_form_list_cardview, parent, false);
        return new MRGradingHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MRGradingHolder holder, int position) {
        FormModel formModel = formModelArrayList.get(position);

        // Numbered from one: position 0 shows "1. " and the grading title.
        holder.title_textView.setText(String.valueOf((position + 1)) + ". " + formModel.getMr_grading_title());
        // A recycled row is cleared without its earlier row's listener, which would report the
        // cleared grade.
        holder.radioGroup.setOnCheckedChangeListener(null);
        holder.radioGroup.clearCheck();
        // Attached before the restore below, so a saved grade checked there is logged and passed
        // to formRadioButtonListener just like a tap.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // Drops the -1 sent when the group is cleared and any id with no button.
                if (null != radioButton && checkedId > -1) {
                    String tag = String.valueOf(radioButton.getTag());
                    // The tag must be an integer string; the value reported is the tag plus one,
                    // so a button tagged 4 reports "5".
                    int tagValue = Integer.parseInt(tag);

                    // Every reported grade is also written to the error log along with the row's
                    // title.
                    Log.e("mr_title", formModelArrayList.get(position).getMr_grading_title());
                    Log.e("mr_tag", String.valueOf(tagValue + 1));

                    // The title is read from the list by the bound position at the moment of the
                    // tap.
                    formRadioButtonListener.getRadioButtonValue(formModelArrayList.get(position).getMr_grading_title(), String.valueOf(tagValue + 1));
                }
            }
        });

        // The previous watcher is removed before the box is emptied, so clearing it is not
        // reported under the earlier row's title.
        if (holder.commentWatcher != null) {
            holder.comments_textView.removeTextChangedListener(holder.commentWatcher);
        }
        holder.comments_textView.setText("");

        // Only a non-null saved grade enables the restore; values other than "1" to "5" leave the
        // group unchecked.
        if (formModel.getMr_title_value() != null) {
            if (!formModel.getMr_title_value().equals("")) {
                if (formModel.getMr_title_value().equals("1")) {
                    holder.very_poor_radioButton.setChecked(true);
                } else if (formModel.getMr_title_value().equals("2")) {
                    holder.poor_radioButton.setChecked(true);
                } else if (formModel.getMr_title_value().equals("3")) {
                    holder.satisfactory_radioButton.setChecked(true);
                } else if (formModel.getMr_title_value().equals("4")) {
                    holder.good_radioButton.setChecked(true);
                } else if (formModel.getMr_title_value().equals("5")) {
                    holder.very_good_radioButton.setChecked(true);
                }
            }
            // Comments are restored only inside this block, and getMr_comments must be non-null
            // here because equals is called on it; a model with no saved grade keeps an empty box.
            if (!formModel.getMr_comments().equals("")) {
                holder.comments_textView.setText(formModel.getMr_comments());
            }
        }

        // Built after the restore and added last, so only later edits are reported; each change
        // sends the full text with the grading title looked up by position at that moment.
        holder.commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                formCommentListener.getMessage(formModelArrayList.get(position).getMr_grading_title(), holder.comments_textView.getText().toString());
            }
        };
        holder.comments_textView.addTextChangedListener(holder.commentWatcher);

    }

    @Override
    public int getItemCount() {
        return formModelArrayList.size();
    }

    public static class MRGradingHolder extends RecyclerView.ViewHolder {

        /**
         * The comment box is held as a plain TextView, which is enough for the setText and
         * text-watcher calls made on it.
         */
        public TextView title_textView, comments_textView;
        public RadioGroup radioGroup;
        /**
         * Kept so the next bind can detach it before the box is reused for another row.
         */
        private TextWatcher commentWatcher;
        public RadioButton very_poor_radioButton, poor_radioButton, satisfactory_radioButton, good_radioButton,
                very_good_radioButton;

        public MRGradingHolder(View itemView) {
            super(itemView);

            title_textView = (TextView) itemView.findViewById(R.id.title_textView);
            comments_textView = (TextView) itemView.findViewById(R.id.comments_textView);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            very_poor_radioButton = (RadioButton) itemView.findViewById(R.id.very_poor_radioButton);
            poor_radioButton = (RadioButton) itemView.findViewById(R.id.poor_radioButton);
            satisfactory_radioButton = (RadioButton) itemView.findViewById(R.id.satisfactory_radioButton);
            good_radioButton = (RadioButton) itemView.findViewById(R.id.good_radioButton);
            very_good_radioButton = (RadioButton) itemView.findViewById(R.id.very_good_radioButton);
        }
    }

}
