/*
 * Turns a list of InventoryModel into order cards. onCreateViewHolder inflates inventory_cardview,
 * and InventoryHolder looks up its four text views once. onBindViewHolder fills those views with
 * labelled values for the row's position and sets a listener that starts InventoryDetail for that
 * order. The list is read again on every bind and count, so later changes to it appear once the
 * adapter is notified.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Inventories;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Activities.Supervisor.Inventories.InventoryDetail;
import work.bentraytech.com.ybc.Models.Supervisor.Inventory.InventoryModel;
import work.bentraytech.com.ybc.R;

/**
 * One row per order of the client: its date, vendor, status and total. Tapping a row opens the
 * order's lines in InventoryDetail.
 */
public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.InventoryHolder> {

    /**
     * Used only inside the click listener, both to build the Intent and to start InventoryDetail.
     */
    public Context context;
    /**
     * The constructor replaces this initial list, so a null argument would make getItemCount throw
     * a NullPointerException.
     */
    public ArrayList<InventoryModel> inventoryModelArrayList = new ArrayList<>();

    public InventoryAdapter(Context context, ArrayList<InventoryModel> inventoryModelArrayList) {
        this.context = context;
        // Stored by reference: Inventory fills this same list and then notifies the adapter.
        this.inventoryModelArrayList = inventoryModelArrayList;
    }

    @Override
    public InventoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so that the card's XML layout parameters apply. attachToRoot is
        // false because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inventory_cardview, parent, false);
        return new InventoryHolder(v);
    }

    @Override
    public void onBindViewHolder(InventoryHolder holder, int position) {
        // Declared final so that the anonymous listener can capture it. Each listener therefore
        // holds the model of the position it was bound for.
        final InventoryModel inventoryModel = inventoryModelArrayList.get(position);

        // Values are joined as they are, so a field left null shows as "Order Date : null".
        holder.order_date_textView.setText("Order Date : " + inventoryModel.getCreated_date());
        holder.vendor_name_textView.setText("Vendor : " + inventoryModel.getVendorName());
        holder.status_textView.setText("Status : " + inventoryModel.getStatus());
        holder.total_textView.setText("Total : " + inventoryModel.getGtotal());

        // Each bind sets a new listener and replaces the old one. A recycled card therefore opens
        // the order it now shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // InventoryDetail reads these extras only when order_summary_id is present. The
                // vendor id was stored with setVendors_id.
                Intent intent = new Intent(context, InventoryDetail.class);
                intent.putExtra("order_summary_id", inventoryModel.getOrder_summary_id());
                intent.putExtra("client_id", inventoryModel.getClient_id());
                intent.putExtra("vendor_id", inventoryModel.getVendors_id());
                intent.putExtra("client_name", inventoryModel.getClient_name());
                intent.putExtra("date", inventoryModel.getCreated_date());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no cards.
        return inventoryModelArrayList.size();
    }

    public static class InventoryHolder extends RecyclerView.ViewHolder {

        public TextView order_date_textView, vendor_name_textView, status_textView, total_textView;

        /**
         * The lookups happen once for each holder rather than on each bind. Each id must exist in
         * inventory_cardview, or setText in onBindViewHolder would fail on null.
         */
        public InventoryHolder(View itemView) {
            super(itemView);
            order_date_textView = itemView.findViewById(R.id.order_date_textView);
            vendor_name_textView = itemView.findViewById(R.id.vendor_name_textView);
            status_textView = itemView.findViewById(R.id.status_textView);
            total_textView = itemView.findViewById(R.id.total_textView);
        }
    }
}
