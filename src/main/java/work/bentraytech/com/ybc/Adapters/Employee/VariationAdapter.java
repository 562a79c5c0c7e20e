/*
 * Shows a list of VariationModel entries on pay slip detail cards: each row shows the date, the
 * from-to time, the sign-in time and the sign-out time. Tapping a row builds a bottom sheet with
 * the client name, year and day, sign times and message, and the click handler then shows it. The
 * last row has its summary padding removed, and every other row gets back the padding recorded
 * when its holder was created.
 */
package work.bentraytech.com.ybc.Adapters.Employee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Employee.VariationModel;
import work.bentraytech.com.ybc.R;

public class VariationAdapter extends RecyclerView.Adapter<VariationAdapter.VariationHolder> {

    public Context context;
    public ArrayList<VariationModel> variationModelArrayList = new ArrayList<>();

    /**
     * Keeps the caller's list by reference; nothing here copies it.
     */
    public VariationAdapter(Context context, ArrayList<VariationModel> variationModelArrayList){
        this.context = context;
        this.variationModelArrayList = variationModelArrayList;
    }

    //Holds object and view of object
    public class VariationHolder extends RecyclerView.ViewHolder {
        public TextView day_textView, hours_textView, hour_rate_textView, wages_textView;
        public LinearLayout summary_linearLayout;
        /**
         * Recorded as start, top, end and bottom right after inflation, before any binding changes
         * it, so it holds the layout's own padding. Holders are recycled, so a holder zeroed as
         * the last row needs these values to restore padding when it is bound to another row.
         */
        public int[] summary_padding;

        public VariationHolder(View view) {
            super(view);
            summary_linearLayout = view.findViewById(R.id.summary_linearLayout);
            summary_padding = new int[]{summary_linearLayout.getPaddingStart(), summary_linearLayout.getPaddingTop(),
                    summary_linearLayout.getPaddingEnd(), summary_linearLayout.getPaddingBottom()};
            day_textView= view.findViewById(R.id.day_textView);
            hours_textView = view.findViewById(R.id.hours_textView);
            hour_rate_textView = view.findViewById(R.id.hour_rate_textView);
            wages_textView = view.findViewById(R.id.wages_textView);
        }
    }

    @Override
    public VariationHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pay_slip_detail_cardview, viewGroup, false);

        VariationHolder variationHolder = new VariationHolder(v);

        return variationHolder;
    }

    //Setups up the data on views based on the position
    @Override
    public void onBindViewHolder(VariationHolder holder, final int position) {

        final VariationModel variationModel = variationModelArrayList.get(position);

        holder.day_textView.setText(variationModel.getDate());
        holder.hours_textView.setText(variationModel.getFrom_to_time());
        // The view named for the hourly rate shows the sign-in time, and the wages view shows the
        // sign-out time.
        holder.hour_rate_textView.setText(variationModel.getSign_in());
        holder.wages_textView.setText(variationModel.getSign_out());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new sheet for this row into reportBottomSheet, then shows it right
                // away.
                showReportBottomSheetDialog(variationModel);
                reportBottomSheet.show();
            }
        });

        // Only the final row loses its padding; setPaddingRelative puts the recorded start and end
        // values back on the same sides.
        if(position == variationModelArrayList.size() - 1){
            holder.summary_linearLayout.setPadding(0,0,0,0);
        }else {
            holder.summary_linearLayout.setPaddingRelative(holder.summary_padding[0], holder.summary_padding[1],
                    holder.summary_padding[2], holder.summary_padding[3]);
        }
    }

    //returns the number of the items in the list or array
    @Override
    public int getItemCount() {
        return variationModelArrayList.size();
    }

    /**
     * Holds the most recent sheet; each tap replaces it.
     */
    public BottomSheetDialog reportBottomSheet;
    private void showReportBottomSheetDialog(VariationModel variationModel) {
        // Clearing the field first makes the block below run on every tap, so each sheet is built
        // with the tapped row's data.
        reportBottomSheet = null;

        if (reportBottomSheet == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.bottomsheet, null);
            reportBottomSheet = new BottomSheetDialog(context, R.style.BottomSheetDialog);

            TextView client_textView = view.findViewById(R.id.client_textView);
            TextView date_textView = view.findViewById(R.id.date_textView);
            TextView sign_in_textView = view.findViewById(R.id.sign_in_textView);
            TextView sign_out_textView = view.findViewById(R.id.sign_out_textView);
            TextView message_textView = view.findViewById(R.id.message_textView);

            client_textView.setText(variationModel.getClient_name());
            // The year and day are joined with " , " between them.
            date_textView.setText(variationModel.getYear() + " , " + variationModel.getDay());
            sign_in_textView.setText(variationModel.getSign_in());
            sign_out_textView.setText(variationModel.getSign_out());

            // An empty message or the literal text "null" is shown as "-".
            if(variationModel.getMessage().equals("") || variationModel.getMessage().equals("null") || variationModel.getMessage().equals(null)){
                message_textView.setText("-");
            }else {
                message_textView.setText(variationModel.getMessage());
            }

            // The sheet only receives its content here; the click listener shows it.
            reportBottomSheet.setContentView(view);
        }
    }
}
