/*
 * Shows each FormModel as a numbered card with a yes/no radio group, restores the stored answer
 * for the question named by the model's MR key, and reports new answers to MRFormListener. The
 * stored answers sit as seven string fields on every model. Binding parses all seven, logs them,
 * and then uses only the one whose name equals the row's key. The check-change listener is
 * attached after the restore, so putting back a saved answer is not reported, while later taps
 * are. Rows are read straight from the list given to the constructor.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Forms;

import android.content.Context;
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
import work.bentraytech.com.ybc.Utils.Interface.MRFormListener;

public class MRFormAdapter extends RecyclerView.Adapter<MRFormAdapter.MRFormHolder> {

    public ArrayList<FormModel> formModelArrayList = new ArrayList<>();
    public Context context;
    public MRFormListener mrFormListener;

    /**
     * The list is stored by reference, so later changes the caller makes to it are what the
     * adapter binds.
     */
    public MRFormAdapter(Context applicationContext, ArrayList<FormModel> formModel, MRFormListener mrFormListener) {
        this.context = applicationContext;
        this.formModelArrayList = formModel;
        this.mrFormListener = mrFormListener;
    }

    @Override
    public MRFormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mr_form_review_list_cardview, parent, false);
        return new MRFormHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MRFormHolder holder, int position) {
        final FormModel formModel = formModelArrayList.get(position);

        // One-based numbering: position 3 shows "4. " before the MR title.
        holder.title_textView.setText(String.valueOf((position + 1)) + ". " + formModel.getMr_title());

        // Detached before clearCheck so clearing a recycled row reports nothing to the listener of
        // the row it showed before.
        holder.radioGroup.setOnCheckedChangeListener(null);
        holder.radioGroup.clearCheck();

        // Only meet_client is null-checked; once it is set, all seven fields must hold integer
        // strings, because Integer.parseInt throws on null or non-numeric text.
        if (formModel.getMeet_client() != null) {
            int meet_client = Integer.parseInt(formModel.getMeet_client());
            int qa_done = Integer.parseInt(formModel.getQa_done());
            int meet_staff = Integer.parseInt(formModel.getMeet_staff());
            int have_id_badge = Integer.parseInt(formModel.getHave_id_badge());
            int csr_done = Integer.parseInt(formModel.getCsr_done());
            int wear_correct_uniform = Integer.parseInt(formModel.getWear_correct_uniform());
            int fully_staffed = Integer.parseInt(formModel.getFully_staffed());

            // Each bind writes all seven parsed values to the error log, whatever the row's key.
            Log.e("meet_client", String.valueOf(meet_client));
            Log.e("qa_done", String.valueOf(qa_done));
            Log.e("meet_staff", String.valueOf(meet_staff));
            Log.e("have_id_badge", String.valueOf(have_id_badge));
            Log.e("csr_done", String.valueOf(csr_done));
            Log.e("wear_correct_uniform", String.valueOf(wear_correct_uniform));
            Log.e("fully_staffed", String.valueOf(fully_staffed));

            // Each block below matches one key. A row whose key equals none of the seven, or whose
            // value is neither 1 nor 2, is left with no button checked.
            if (formModel.getMr_key().equals("meet_client")) {
                // Stored value 1 means yes and 2 means no; for example, meet_client "2" on a row
                // keyed meet_client checks the no button.
                if (meet_client == 1) {
                    holder.yes_radioButton.setChecked(true);
                } else if (meet_client == 2) {
                    holder.no_radioButton.setChecked(true);
                }
            }

            if (formModel.getMr_key().equals("qa_done")) {
                if (qa_done == 1) {
                    holder.yes_radioButton.setChecked(true);
                } else if (qa_done == 2) {
                    holder.no_radioButton.setChecked(true);
                }
            }

            if (formModel.getMr_key().equals("meet_staff")) {
                if (meet_staff == 1) {
                    holder.yes_radioButton.setChecked(true);
                } else if (meet_staff == 2) {
                    holder.no_radioButton.setChecked(true);
                }
            }

            if (formModel.getMr_key().equals("have_id_badge")) {
                if (have_id_badge == 1) {
                    holder.yes_radioButton.setChecked(true);
                } else if (have_id_badge == 2) {
                    holder.no_radioButton.setChecked(true);
                }
            }

            if (formModel.getMr_key().equals("csr_done")) {
                if (csr_done == 1) {
                    holder.yes_radioButton.setChecked(true);
                } else if (csr_done == 2) {
                    holder.no_radioButton.setChecked(true);
                }
            }

            if (formModel.getMr_key().equals("wear_correct_uniform")) {
                if (wear_correct_uniform == 1) {
                    holder.yes_radioButton.setChecked(true);
                } else if (wear_correct_uniform == 2) {
                    holder.no_radioButton.setChecked(true);
                }
            }

            if (formModel.getMr_key().equals("fully_staffed")) {
                if (fully_staffed == 1) {
                    holder.yes_radioButton.setChecked(true);
                } else if (fully_staffed == 2) {
                    holder.no_radioButton.setChecked(true);
                }
            }
        }

        // Set after the restore, so the setChecked calls above do not fire it; it fires only for
        // later check changes.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // Skips the -1 that a cleared group reports and any id not found in the group.
                if (null != radioButton && checkedId > -1) {
                    String tag = String.valueOf(radioButton.getTag());
                    // The tag must parse as an integer; the callback gets the tag plus one, so a
                    // button tagged 1 reports "2".
                    int tagValue = Integer.parseInt(tag);
                    // Uses the model captured at bind time and its key, not a fresh lookup by
                    // position.
                    mrFormListener.getMRValue(formModel.getMr_key(), String.valueOf(tagValue + 1));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the caller's list.
        return formModelArrayList.size();
    }

    public static class MRFormHolder extends RecyclerView.ViewHolder {

        public TextView title_textView;
        public RadioGroup radioGroup;
        public RadioButton satisfactory_radioButton, good_radioButton, very_good_radioButton;
        public RadioButton yes_radioButton, no_radioButton;

        public MRFormHolder(View itemView) {
            super(itemView);

            title_textView = (TextView) itemView.findViewById(R.id.title_textView);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            yes_radioButton = (RadioButton) itemView.findViewById(R.id.yes_radioButton);
            no_radioButton = (RadioButton) itemView.findViewById(R.id.no_radioButton);
        }
    }
}
