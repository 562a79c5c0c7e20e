/*
 * Lists clients as cards with a round initial-letter image, the name and the address, and reports
 * the tapped client's id and name through onClientSelected. The adapter keeps two lists: the full
 * list from the constructor, and the shown list that binding and the item count read. The Filter
 * from getFilter matches names against the typed text off the main thread. Its publishResults then
 * swaps in the shown list and redraws, and an empty query brings back the full list.
 */
package work.bentraytech.com.ybc.Adapters.General.OfficeTask;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.CircleGlide;

public class IssueLogClientAdapter extends RecyclerView.Adapter<IssueLogClientAdapter.IssueLogClientHolder> implements Filterable {

    /**
     * Full list used as the source for every filter pass; filtering never changes it.
     */
    public ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    /**
     * Rows actually shown; it starts as the same list object as the full list and is replaced by
     * each filter result.
     */
    public ArrayList<ClientListModel> clientListDummyModelArrayList = new ArrayList<>();
    public Context context;
    public onClientSelected onClientSelected;
    public String type;

    public IssueLogClientAdapter(Context context, ArrayList<ClientListModel> clientListModelArrayList, onClientSelected onClientSelected) {
        this.context = context;
        this.clientListModelArrayList = clientListModelArrayList;
        clientListDummyModelArrayList = clientListModelArrayList;
        this.onClientSelected = onClientSelected;
    }

    @NonNull
    @Override
    public IssueLogClientHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
        final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.issue_log_client_cardview, viewGroup, false);
        final IssueLogClientHolder issueLogClientHolder = new IssueLogClientHolder(v);
        return issueLogClientHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull IssueLogClientHolder clientCallHolder, final int i) {
        // i indexes the shown list, which may be filtered, not the full one.
        final ClientListModel clientListModel = clientListDummyModelArrayList.get(i);

        clientCallHolder.client_name_textView.setText(clientListModel.getClient_name().trim());
        clientCallHolder.client_address_textView.setText(clientListModel.getClient_address().trim());

        // The initial is the first character of the untrimmed name, upper-cased on a round badge
        // in the dark primary colour; the name must have at least one character.
        TextDrawable textDrawable = TextDrawable.builder().buildRound(clientListModel.getClient_name().substring(0, 1).toUpperCase(),
                context.getResources().getColor(R.color.colorPrimaryDark));

        // The letter badge serves as both placeholder and error image, so it shows whenever no
        // picture loads, and CircleGlide transforms the result.
        Glide.with(context).load("")
                .error(textDrawable)
                .placeholder(textDrawable)
                .transform(new CircleGlide(context)).into(clientCallHolder.client_text_drawable_imageView);


        clientCallHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the row's id and name; the adapter keeps no selection of its own.
                onClientSelected.clientSelectedListener(clientListModel.getClient_id(), clientListModel.getClient_name());
            }
        });


    }

    @Override
    public int getItemCount() {
        return clientListDummyModelArrayList.size();
    }

    static class IssueLogClientHolder extends RecyclerView.ViewHolder {
        public ImageView client_text_drawable_imageView;
        public TextView client_name_textView;
        public TextView client_address_textView;

        public IssueLogClientHolder(@NonNull View itemView) {
            super(itemView);

            client_name_textView = itemView.findViewById(R.id.client_name_textView);
            client_address_textView = itemView.findViewById(R.id.client_address_textView);
            client_text_drawable_imageView = itemView.findViewById(R.id.imageView6);


        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must not be null because toString is called on it.
                String charString = constraint.toString();
                Log.e("charString", charString);
                ArrayList<ClientListModel> shownList;
                // An empty query hands back the full list object itself, undoing any earlier
                // filter.
                if (charString.isEmpty()) {
                    shownList = clientListModelArrayList;
                } else {
                    List<ClientListModel> filteredList = new ArrayList<>();
                    for (ClientListModel row : clientListModelArrayList) {
                        // Case-insensitive substring match on the trimmed name, so "ab" keeps a
                        // client named " Abc " because "abc" contains "ab"; the query is not
                        // trimmed, so a space typed at its end must also appear in the name.
                        if (row.getClient_name().trim().toLowerCase().contains(charString.toLowerCase())) {
                            Log.e("contains", "contains");
                            filteredList.add(row);
                        }
                    }
                    // The cast holds because filteredList was created as an ArrayList.
                    shownList = (ArrayList<ClientListModel>) filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the result list and redraws every row; the full list is untouched, so a
                // later empty query can restore all clients.
                clientListDummyModelArrayList = (ArrayList<ClientListModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface onClientSelected {
        void clientSelectedListener(String client_id, String client_name);
    }
}
