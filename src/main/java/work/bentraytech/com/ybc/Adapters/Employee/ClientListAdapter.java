/*
 * Shows client cards in a RecyclerView, lets the user filter them by name, and opens a screen
 * chosen by the adapter's type string. Two list fields divide the work: clientListModelArrayList
 * is the full list the filter searches, and clientListDummyModelArrayList is the list on screen,
 * read by onBindViewHolder and getItemCount. The constructor points both fields at the same list.
 * publishResults later swaps the shown list for a filtered one, or back to the full list on an
 * empty query, then calls notifyDataSetChanged. The click handler maps type to a destination
 * activity and sends the client's id and name, plus other extras for some types.
 */
package work.bentraytech.com.ybc.Adapters.Employee;

import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;
import java.util.List;

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.AttendanceLog.AttendanceLog;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientDetail;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientWorkingHours;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.Holiday;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.LeaveHistory;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.VariationTimesheet.VariationSheet;
import work.bentraytech.com.ybc.Activities.General.ExtraTask.ExtraTaskDetail;
import work.bentraytech.com.ybc.Activities.General.Report.MonthlyReport;
import work.bentraytech.com.ybc.Activities.Supervisor.AttendancesBySupervisors.AttendanceBySupervisor;
import work.bentraytech.com.ybc.Activities.Supervisor.ClientFeedback;
import work.bentraytech.com.ybc.Activities.Supervisor.CloserPeriod.CloserPeriodActivity;
import work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.Clients.ClientEmployees;
import work.bentraytech.com.ybc.Activities.Supervisor.Forecasts.WeeklyForecast;
import work.bentraytech.com.ybc.Activities.Supervisor.Inventories.Inventory;
import work.bentraytech.com.ybc.Activities.Supervisor.SiteVisits.SiteVisit;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorAttendanceLog;
import work.bentraytech.com.ybc.Activities.Supervisor.WorkingHour.WorkingHourByManager;
import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.CircleGlide;

public class ClientListAdapter extends RecyclerView.Adapter<ClientListAdapter.ClientListHolder> implements Filterable {

    /**
     * Full, unfiltered list; the filter reads from it and never modifies it.
     */
    public ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    /**
     * List currently on screen; it starts as the same object as the full list and is replaced, not
     * edited, on each filter publish.
     */
    public ArrayList<ClientListModel> clientListDummyModelArrayList = new ArrayList<>();
    public Context context;
    /**
     * Chooses the click destination; it must be non-null because the click handler calls
     * type.equals on it.
     */
    public String type;

    public ClientListAdapter(Context context, ArrayList<ClientListModel> clientListModelArrayList, String type){
        this.context = context;
        this.clientListModelArrayList = clientListModelArrayList;
        this.clientListDummyModelArrayList = clientListModelArrayList;
        this.type = type;
    }

    @NonNull
    @Override
    public ClientListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_list_cardview, parent, false);
        return new ClientListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientListHolder holder, int position) {
        // Reads from the shown list so adapter positions match the filtered view, not the full
        // list.
        final ClientListModel clientListModel = clientListDummyModelArrayList.get(position);

        // Each field is trimmed before display, so name, address, email and mobile must all be
        // non-null.
        holder.client_name_textView.setText(clientListModel.getClient_name().trim());
        holder.client_address_textView.setText(clientListModel.getClient_address().trim());
        holder.client_email_textView.setText(clientListModel.getClient_email().trim());
        holder.client_mobile_textView.setText(clientListModel.getClient_mobile().trim());

        // The avatar is the upper-cased first character of the untrimmed name on a round
        // colorPrimaryDark background; substring(0,1) needs a name at least one character long,
        // and a name with a leading space yields a blank letter.
        TextDrawable textDrawable= TextDrawable.builder()
                .buildRound(clientListModel.getClient_name().substring(0,1).toUpperCase(),context.getResources().getColor(R.color.colorPrimaryDark));
        // The same drawable serves as placeholder and error image, so the letter avatar shows
        // whether or not the empty load fails.
        Glide.with(context) //passing context
                .load("") // empty source, so the initial drawable is shown
                .error(textDrawable)
                .placeholder(textDrawable)
                .transform(new BitmapTransformation[]{new CircleGlide(context)})
                .into((ImageView) holder.client_text_drawable_imageView);




        // The listener captures the model bound at this moment and is replaced on every bind, so a
        // tap opens the client this holder showed most recently.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Branches are tested in order and the first equal type wins; an empty type opens
                // ClientDetail, and a type equal to none of the strings does nothing. Every
                // launching branch sends client_id and client_name, and some also send
                // client_email, client_address or the type itself.
                if (type.equals("")){
                    Intent intent = new Intent(context, ClientDetail.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    intent.putExtra("client_email", clientListModel.getClient_email());
                    intent.putExtra("client_address", clientListModel.getClient_address());
                    context.startActivity(intent);
                }else if (type.equals("Attendance Log")){
                    Intent intent = new Intent(context, AttendanceLog.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    intent.putExtra("client_email", clientListModel.getClient_email());
                    intent.putExtra("client_address", clientListModel.getClient_address());
                    context.startActivity(intent);
                }else if (type.equals("Contracted Hours")){
                    Intent intent = new Intent(context, ClientWorkingHours.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    intent.putExtra("client_address", clientListModel.getClient_address());
                    context.startActivity(intent);
                }else if (type.equals("Holidays")){
                    Intent intent = new Intent(context, Holiday.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    intent.putExtra("client_address", clientListModel.getClient_address());
                    context.startActivity(intent);
                }else if (type.equals("Leave History")){
                    Intent intent = new Intent(context, LeaveHistory.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    intent.putExtra("client_address", clientListModel.getClient_address());
                    context.startActivity(intent);
                }else if (type.equals("Client List")){
                    Intent intent = new Intent(context, AttendanceBySupervisor.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    intent.putExtra("client_address", clientListModel.getClient_address());
                    context.startActivity(intent);
                }else if (type.equals("Admin Attendance Log")){
                    Intent intent = new Intent(context, SupervisorAttendanceLog.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    intent.putExtra("client_email", clientListModel.getClient_email());
                    intent.putExtra("client_address", clientListModel.getClient_address());
                    context.startActivity(intent);
                }else if (type.equals("Attendance Correction")){ //Attendance Correction
                    // Three types open ClientEmployees, and the only difference among them is the
                    // "type" extra, which passes the type string on to that screen.
                    Intent intent = new Intent(context, ClientEmployees.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }else if (type.equals("WeeklyForecast")) {
                    Intent intent = new Intent(context, SiteVisit.class);
                    intent.putExtra("client_id", clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    context.startActivity(intent);
                } else if (type.equals("Employee List")){
                    Intent intent = new Intent(context, ClientEmployees.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }else if (type.equals("Employee Attendance List")){
                    Intent intent = new Intent(context, ClientEmployees.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }else if (type.equals("Employee Attendance Log")){
                    // "Employee Attendance Log" and "Monthly Report" both open MonthlyReport with
                    // the same two extras.
                    Intent intent = new Intent(context, MonthlyReport.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    context.startActivity(intent);
                }else if (type.equals("Supervisor WeeklyForecast")){
                    Intent intent = new Intent(context, WeeklyForecast.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    context.startActivity(intent);
                }else if (type.equals("Inventory")){
                    Intent intent = new Intent(context, Inventory.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    context.startActivity(intent);
                }else if (type.equals("Holidays")){
                    // already handled above
                }else if (type.equals("Variation Timesheet")){
                    Intent intent = new Intent(context, VariationSheet.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    context.startActivity(intent);
                }else if (type.equals("Client Feedback")){
                    Intent intent = new Intent(context, ClientFeedback.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    context.startActivity(intent);
                }else if (type.equals("Monthly Report")){
                    Intent intent = new Intent(context, MonthlyReport.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    context.startActivity(intent);
                }else if (type.equals("Add Working Hour")){
                    Intent intent = new Intent(context, WorkingHourByManager.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    context.startActivity(intent);
                }else if (type.equals("Closer Period")){
                    Intent intent = new Intent(context, CloserPeriodActivity.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    context.startActivity(intent);
                }else if (type.equals("Extra Task")){
                    Intent intent = new Intent(context, ExtraTaskDetail.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("client_name", clientListModel.getClient_name());
                    context.startActivity(intent);
                }
            }
        });

    }
    @Override
    public int getItemCount() {
        // Counts the shown list, so the count shrinks while a filter is active and returns to the
        // full size after an empty query.
        return clientListDummyModelArrayList.size();
    }



    @Override
    public Filter getFilter() {
        // Builds a new Filter on each call; it keeps no state of its own and works only through
        // the two list fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must be non-null because toString is called on it directly.
                String charString = constraint.toString();
                Log.e("charString", charString);
                ArrayList<ClientListModel> shownList;
                // An empty query returns the full list object itself, which restores the
                // unfiltered view.
                if (charString.isEmpty()) {
                    shownList = clientListModelArrayList;
                } else {
                    List<ClientListModel> filteredList = new ArrayList<>();
                    // Matching trims and lowercases the stored name but not the query. For
                    // example, "side" matches " Riverside " (trimmed to "riverside"), but " side"
                    // with a leading space does not. Matches keep the full list's order.
                    for (ClientListModel row : clientListModelArrayList) {

                        // case-insensitive match on the client name
                        if (row.getClient_name().trim().toLowerCase().contains(charString.toLowerCase())) {
                            Log.e("contains","contains");
                            filteredList.add(row);
                        }
                    }

                    // The cast succeeds because filteredList was created as an ArrayList.
                    shownList = (ArrayList<ClientListModel>) filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; it replaces the shown list first and then calls
                // notifyDataSetChanged, so every visible row rebinds from the new list.
                clientListDummyModelArrayList = (ArrayList<ClientListModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ClientListHolder extends RecyclerView.ViewHolder{

        public TextView client_name_textView,client_address_textView,client_email_textView,client_mobile_textView;
        public ImageView client_text_drawable_imageView;
        public ClientListHolder(@NonNull View itemView) {
            super(itemView);
            client_name_textView = (TextView) itemView.findViewById(R.id.client_name_textView);
            client_address_textView = (TextView) itemView.findViewById(R.id.client_address_textView);
            client_email_textView = (TextView) itemView.findViewById(R.id.client_email_textView);
            client_mobile_textView = (TextView) itemView.findViewById(R.id.client_mobile_textView);
            // The avatar image view has the layout id imageView6; onBindViewHolder loads the
            // initial-letter drawable into it.
            client_text_drawable_imageView = (ImageView) itemView.findViewById(R.id.imageView6);
        }
    }


}
