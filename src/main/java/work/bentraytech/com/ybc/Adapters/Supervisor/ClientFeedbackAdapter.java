/*
 * Shows client feedback entries as cards with day, title, description and star rating, and opens a
 * dialog with the same four values when a card is tapped. Each holder records its layout's
 * original padding when created. Binding then zeroes the padding on the last card and restores the
 * saved values on every other card, which keeps recycled holders correct.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.FeedbackModel;
import work.bentraytech.com.ybc.R;

public class ClientFeedbackAdapter extends RecyclerView.Adapter<ClientFeedbackAdapter.ClientFeedbackHolder> {
    /**
     * Stored by reference from the constructor; its size() also decides which position counts as
     * last for padding.
     */
    public ArrayList<FeedbackModel> feedbackModelArrayList = new ArrayList<>();
    public Context context;

    public ClientFeedbackAdapter(Context context, ArrayList<FeedbackModel> feedbackModelArrayList) {
        this.context = context;
        this.feedbackModelArrayList = feedbackModelArrayList;
    }

    @NonNull
    @Override
    public ClientFeedbackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_feedback_cardview, parent, false);
        ClientFeedbackHolder clientFeedbackHolder = new ClientFeedbackHolder(view);
        return clientFeedbackHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ClientFeedbackHolder holder, int position) {
        final FeedbackModel feedbackModel = feedbackModelArrayList.get(position);
        holder.day_textView.setText(feedbackModel.getDate_day());
        holder.title_textView.setText(feedbackModel.getTitle());
        holder.description_textView.setText(feedbackModel.getDescription());
        holder.ratingBar.setRating(feedbackModel.getRating());

        // The listener is set again on every bind, so a tap always shows the row now bound; a
        // fresh dialog view is inflated per tap, so no views are shared between dialogs.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Inflated with no parent because the dialog takes the view through setView.
                View view = LayoutInflater.from(context).inflate(R.layout.feedback_detail_alertdialog, null,false);

                TextView feedback_date_textView = view.findViewById(R.id.feedback_date_textView);
                TextView feedback_title_textView = view.findViewById(R.id.feedback_title_textView);
                TextView feedback_detail_textView = view.findViewById(R.id.feedback_detail_textView);
                RatingBar ratingBar1 = view.findViewById(R.id.ratingBar);

                feedback_date_textView.setText(feedbackModel.getDate_day());
                feedback_title_textView.setText(feedbackModel.getTitle());
                feedback_detail_textView.setText(feedbackModel.getDescription());
                ratingBar1.setRating(feedbackModel.getRating());

                builder.setView(view);
                AlertDialog alertDialog=builder.create();
                alertDialog.show();
            }
        });

        // With three items, position 2 gets zero padding and positions 0 and 1 get the saved
        // values; the else branch is needed because a holder last used for the final row would
        // otherwise keep zero padding when reused elsewhere.
        if (position == feedbackModelArrayList.size() - 1) {
            holder.shift_linearLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.shift_linearLayout.setPaddingRelative(holder.shift_padding[0], holder.shift_padding[1],
                    holder.shift_padding[2], holder.shift_padding[3]);
        }
    }

    @Override
    public int getItemCount() {
        return feedbackModelArrayList.size();
    }

    /**
     * Declared as an inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class ClientFeedbackHolder extends RecyclerView.ViewHolder {
        public TextView day_textView, title_textView, description_textView;

        public RatingBar ratingBar;
        public LinearLayout shift_linearLayout;
        public int[] shift_padding;

        public ClientFeedbackHolder(@NonNull View itemView) {
            super(itemView);

            shift_linearLayout = itemView.findViewById(R.id.shift_linearLayout);
            // Saved in start, top, end, bottom order to match setPaddingRelative in
            // onBindViewHolder, and read before any bind changes the padding.
            shift_padding = new int[]{shift_linearLayout.getPaddingStart(), shift_linearLayout.getPaddingTop(),
                    shift_linearLayout.getPaddingEnd(), shift_linearLayout.getPaddingBottom()};
            day_textView = itemView.findViewById(R.id.day_textView);
            title_textView = itemView.findViewById(R.id.title_textView);
            description_textView = itemView.findViewById(R.id.description_textView);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }
    }
}
