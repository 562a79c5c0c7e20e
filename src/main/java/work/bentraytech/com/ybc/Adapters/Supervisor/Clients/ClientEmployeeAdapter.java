/*
 * Shows a searchable RecyclerView list of employees under a supervisor's clients, and opens a
 * screen for the employee whose card is tapped. Each card shows the employee's name, address,
 * email, mobile and photo. Two list fields hold the state: the full list that the filter searches,
 * and the shown list that binding and the item count read. getFilter matches the query against
 * employee names, and publishResults swaps in the shown list and redraws every row. The type
 * string given at construction picks which screen a tap opens, and each screen gets the same
 * client id, staff id and client name extras.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Clients;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import work.bentraytech.com.ybc.Activities.General.Report.MonthlyReport;
import work.bentraytech.com.ybc.Activities.Supervisor.AttendanceCorrections.AttendanceCorrection;
import work.bentraytech.com.ybc.Activities.Supervisor.TimeSheets.TimeSheet;
import work.bentraytech.com.ybc.Models.Supervisor.SupervisorClientModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class ClientEmployeeAdapter extends RecyclerView.Adapter<ClientEmployeeAdapter.ClientEmployeeHolder>
        implements Filterable {
    /**
     * Used to start the tapped row's activity and as the Glide context for photo loads.
     */
    public Context context;
    /**
     * Compared against exact, case-sensitive strings in onClick; any value that matches neither
     * opens TimeSheet.
     */
    public String type;
    /**
     * Full list and the source for every filter pass, so each query runs over all rows rather than
     * over the previous result.
     */
    public ArrayList<SupervisorClientModel> supervisorClientModelArrayList =new ArrayList<>();
    /**
     * The list currently displayed; onBindViewHolder and getItemCount read only this one, so it
     * decides which positions exist.
     */
    public ArrayList<SupervisorClientModel> supervisorClientDummyModelArrayList=new ArrayList<>();

    /**
     * Both fields start as the same caller-owned list, with no copy, so every row shows until a
     * filter result replaces the shown reference.
     */
    public ClientEmployeeAdapter(Context context, ArrayList<SupervisorClientModel> supervisorClientModel, String type) {
        this.context = context;
        this.supervisorClientModelArrayList = supervisorClientModel;
        this.supervisorClientDummyModelArrayList = supervisorClientModel;
        this.type = type;

    }

    @Override
    public ClientEmployeeAdapter.ClientEmployeeHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches each row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.client_employee_cardview, viewGroup, false);
        ClientEmployeeAdapter.ClientEmployeeHolder viewHolder = new ClientEmployeeAdapter.ClientEmployeeHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClientEmployeeAdapter.ClientEmployeeHolder holder, int position) {
        // Position indexes the shown list, which after a filter can be shorter than the full list.
        final SupervisorClientModel supervisorClientModel = supervisorClientDummyModelArrayList.get(position);

        String name_text = "";

        if (!supervisorClientModel.getLast_name().equals("")) {
            String string1 = supervisorClientModel.getFirst_name().substring(0, 1).toUpperCase();
            String string2 = supervisorClientModel.getLast_name().substring(0, 1).toUpperCase();
            name_text = string1 + string2;
        } else {
            String string1 = supervisorClientModel.getFirst_name().substring(0, 1).toUpperCase();
            name_text = string1;
        }

        ColorGenerator generator = ColorGenerator.MATERIAL;
        int color1 = generator.getRandomColor();
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(name_text, color1);

        // The employee name goes into the view named for the client name, while the other three
        // text fields come from the client address, email and mobile.
        holder.client_name_textView.setText(supervisorClientModel.getEmployee_name().trim());
        holder.client_address_textView.setText(supervisorClientModel.getClient_address().trim());
        holder.client_email_textView.setText(supervisorClientModel.getClient_email().trim());
        holder.client_mobile_textView.setText(supervisorClientModel.getClient_mobile().trim());

        // The URL is PHOTO_URL joined directly to the stored photo name, and the employee drawable
        // shows both while loading and when the load fails.
        Glide.with(context).load(GlobalClass.PHOTO_URL + supervisorClientModel.getStaff_photo())
                .error(R.drawable.employee)
                .placeholder(R.drawable.employee)
                .into(holder.title_imageView);


        // The listener captures this row's model and is set again on each bind, so a recycled card
        // opens the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // For example, type "Employee Attendance List" opens MonthlyReport, "Attendance
                // Correction" opens AttendanceCorrection, and "Attendance List" falls through to
                // TimeSheet.
                if (type.equals( "Employee Attendance List" )) {
                    Intent intent = new Intent(context, MonthlyReport.class);
                    intent.putExtra("client_id", supervisorClientModel.getClient_id());
                    // The employee id is sent under the "staff_id" key.
                    intent.putExtra("staff_id", supervisorClientModel.getEmployee_id());
                    intent.putExtra("client_name", supervisorClientModel.getClient_name());
                    context.startActivity(intent);
                }  else if (type.equals( "Attendance Correction" )) {
                    Intent intent = new Intent(context, AttendanceCorrection.class);
                    intent.putExtra("client_id", supervisorClientModel.getClient_id());
                    intent.putExtra("staff_id", supervisorClientModel.getEmployee_id());
                    intent.putExtra("client_name", supervisorClientModel.getClient_name());
                    context.startActivity(intent);
                }
                else {
                    Intent intent = new Intent(context, TimeSheet.class);
                    intent.putExtra("client_id", supervisorClientModel.getClient_id());
                    intent.putExtra("staff_id", supervisorClientModel.getEmployee_id());
                    intent.putExtra("client_name", supervisorClientModel.getClient_name());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shown list, so RecyclerView never asks for a position past the
        // filtered result.
        return supervisorClientDummyModelArrayList.size();
    }

    /**
     * Caches the card's views, which are looked up once per inflated row instead of on every bind.
     */
    public static class ClientEmployeeHolder extends RecyclerView.ViewHolder {

        public CircleImageView title_imageView;
        public TextView client_name_textView, client_address_textView, client_email_textView, client_mobile_textView;

        public ClientEmployeeHolder(View b) {
            super(b);
            title_imageView = (CircleImageView) b.findViewById(R.id.imageView6);
            client_name_textView = (TextView) b.findViewById(R.id.client_name_textView);
            client_address_textView = (TextView) b.findViewById(R.id.client_address_textView);
            client_email_textView = (TextView) b.findViewById(R.id.client_email_textView);
            client_mobile_textView = (TextView) b.findViewById(R.id.client_mobile_textView);
        }
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter, and both overrides read and write this adapter's list
        // fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is used untrimmed, so a trailing space becomes part of the match.
                String charString = charSequence.toString();
                Log.e("charString", charString);
                ArrayList<SupervisorClientModel> shownList;
                // An empty query returns the full list itself, which restores every row.
                if (charString.isEmpty()) {
                    shownList = supervisorClientModelArrayList;
                } else {
                    List<SupervisorClientModel> filteredList = new ArrayList<>();
                    for (SupervisorClientModel obj : supervisorClientModelArrayList) {
                        // The match is a case-insensitive substring test on the trimmed employee
                        // name, so a query of "AN" is lowered to "an" and keeps any name
                        // containing "an" in any case.
                        if (obj.getEmployee_name().trim().toLowerCase().contains(charString.toLowerCase())) {
                            Log.e("contains", "contains");
                            filteredList.add(obj);
                        }
                    }
                    // This cast holds because filteredList was created as an ArrayList.
                    shownList = (ArrayList<SupervisorClientModel>) filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The results are assigned on the main thread before the RecyclerView is
                // told to redraw everything.
                supervisorClientDummyModelArrayList = (ArrayList<SupervisorClientModel>) filterResults.values;
                // A full refresh is used because the filtered list keeps none of the old
                // positions.
                notifyDataSetChanged();
            }
        };
    }
}
