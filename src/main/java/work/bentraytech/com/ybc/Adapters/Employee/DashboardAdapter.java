/*
 * Fills a dashboard grid or list with an image and a title per entry. Each card opens a screen
 * chosen by its position. onCreateViewHolder inflates the dashboard card, and onBindViewHolder
 * sets the image resource and title. It then attaches a click listener that starts an activity
 * through the stored context. The meaning of each card depends only on its index, so the order of
 * the model list must match the switch in the listener.
 */
package work.bentraytech.com.ybc.Adapters.Employee;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Attendance.EmployeeAttendance;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Leave.LeaveRequest;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientList;
import work.bentraytech.com.ybc.Activities.Employee.TimeSchedule.TimeSchedule;
import work.bentraytech.com.ybc.Models.Employee.DashboardModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardHolder> {

    private Context context;
    /**
     * The initial empty list is replaced in the constructor by the caller's list, which is kept by
     * reference.
     */
    private ArrayList<DashboardModel> dashboardModelArrayList = new ArrayList<>();

    public DashboardAdapter(Context ctx, ArrayList<DashboardModel> dashboardModels){
        context = ctx;
        dashboardModelArrayList = dashboardModels;
    }

    @NonNull
    @Override
    public DashboardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.dashboard_cardview, parent, false);
        return new DashboardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardHolder holder, int position) {
        DashboardModel dashboardModel = dashboardModelArrayList.get(position);

        // Images
        holder.dashboard_imageView.setImageResource(dashboardModel.getDashboard_image());

        // Text Views
        holder.dashboard_title_textView.setText(dashboardModel.getDashboard_title());

        // A new listener is set on every bind and replaces the one from any earlier bind of this
        // recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 opens attendance, 1 opens the client list, 2 opens the time schedule
                // and 3 opens leave requests. Any other position matches no case, so its click
                // does nothing.
                switch (position){
                    case 0:
                        Intent intent1 = new Intent(context, EmployeeAttendance.class);
                        context.startActivity(intent1);
                        break;

                    case 1:
                        Intent intent2 = new Intent(context, ClientList.class);
                        // The client list receives this extra under GlobalClass.INTENT_FROM, which
                        // tells it which dashboard entry opened it.
                        intent2.putExtra(GlobalClass.INTENT_FROM, "Employee Attendance Log");
                        context.startActivity(intent2);
                        break;

                    case 2:
                        Intent intent3 = new Intent(context, TimeSchedule.class);
                        context.startActivity(intent3);
                        break;

                    case 3:
                        Intent leaveRequest = new Intent(context, LeaveRequest.class);
                        context.startActivity(leaveRequest);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The number of cards is the size of the list, so entries after index 3 still appear but
        // do nothing when clicked.
        return dashboardModelArrayList.size();
    }

    public static class DashboardHolder extends RecyclerView.ViewHolder{

        public ImageView dashboard_imageView;
        public TextView dashboard_title_textView;

        public DashboardHolder(@NonNull View itemView) {
            super(itemView);

            dashboard_imageView = itemView.findViewById(R.id.dashboard_imageView);
            dashboard_title_textView = itemView.findViewById(R.id.dashboard_title_textView);
        }
    }
}
