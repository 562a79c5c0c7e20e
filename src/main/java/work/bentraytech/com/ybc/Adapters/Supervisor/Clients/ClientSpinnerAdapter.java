/*
 * Feeds a spinner of client entries. The closed view shows the client's name in black, and the
 * drop-down colors each name by the entry's in and out flags. The adapter keeps its own reference
 * to the list it passes to the base ArrayAdapter, and it answers the count, item and id from that
 * list.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Clients;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.R;

public class ClientSpinnerAdapter extends ArrayAdapter<ClientListModel> {

    /**
     * The same list handed to super; the count, item and view lookups here all read this
     * reference.
     */
    private ArrayList<ClientListModel> values = new ArrayList<>();
    private Context context;

    public ClientSpinnerAdapter(Context context, int textViewResourceId, ArrayList<ClientListModel> values) {

        super(context, textViewResourceId, values);

        this.context = context;
        this.values = values;
    }

    public int getCount() {

        return values.size();
    }

    public ClientListModel getItem(int position) {

        return values.get(position);
    }

    /**
     * The id is the position, so ids shift whenever the list order or size changes.
     */
    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // The base class inflates or reuses the row from textViewResourceId, and that row must be
        // a TextView or the cast fails.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);

        label.setText(values.get(position).getClient_name());

        return label;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(values.get(position).getClient_name());

        // The flags are compared as the strings "0" and "1". Both "0" gives black, in "1" with out
        // "0" gives holiday_color, in "0" with out "1" gives blue, and both "1" gives
        // material_green. Any other combination sets no color here.
        if (values.get(position).getIn().equals("0") && values.get(position).getOut().equals("0")) {
            label.setTextColor(context.getResources().getColor(R.color.black));
        } else if (values.get(position).getIn().equals("1") && values.get(position).getOut().equals("0")) {
            label.setTextColor(context.getResources().getColor(R.color.holiday_color));
        } else if (values.get(position).getIn().equals("0") && values.get(position).getOut().equals("1")) {
            label.setTextColor(Color.BLUE);
        } else if (values.get(position).getIn().equals("1") && values.get(position).getOut().equals("1")) {
            label.setTextColor(context.getResources().getColor(R.color.material_green));
        }

        return label;
    }
}
