/*
 * Fills the supervisor dashboard with one card per SupervisorMenuModel, showing its image and
 * title, and opens a screen when a card is tapped. The screen is chosen by the card's position,
 * not by anything in the model, so the menu list must be built in the order the switch expects.
 * Five positions open ClientList and differ only in the INTENT_FROM extra they pass.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor;

import android.annotation.SuppressLint;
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
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientList;
import work.bentraytech.com.ybc.Activities.General.OfficeTask.OfficeTaskCategory;
import work.bentraytech.com.ybc.Activities.Supervisor.TaskHistory.TaskTransferHistory;
import work.bentraytech.com.ybc.Activities.Supervisor.TaskTransfers.TaskTransfer;
import work.bentraytech.com.ybc.Models.Supervisor.SupervisorMenuModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class SupervisorMenuAdapter  extends RecyclerView.Adapter<SupervisorMenuAdapter.SupervisorHolder> {

    /**
     * Caches the image and title views of one supervisor_dashboard_cardview card.
     */
    public static class SupervisorHolder extends RecyclerView.ViewHolder{

        public TextView dashboard_menu_textView;
        public ImageView dashboard_menu_imageView;

        public SupervisorHolder(@NonNull View itemView) {
            super(itemView);

            dashboard_menu_imageView = itemView.findViewById(R.id.dashboard_menu_imageView);
            dashboard_menu_textView = itemView.findViewById(R.id.dashboard_menu_textView);

        }
    }

    public Context context;
    /**
     * The caller's list is kept by reference; its order decides which screen each card opens.
     */
    public ArrayList<SupervisorMenuModel> supervisorMenuModelArrayList = new ArrayList<>();

    public SupervisorMenuAdapter(Context context, ArrayList<SupervisorMenuModel> supervisorMenuModelArrayList) {
        this.context = context;
        this.supervisorMenuModelArrayList = supervisorMenuModelArrayList;
    }

    @NonNull
    @Override
    public SupervisorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout parameters, and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.supervisor_dashboard_cardview, parent, false);
        SupervisorHolder sHolder = new SupervisorHolder(view);
        return sHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SupervisorHolder holder, @SuppressLint("RecyclerView") final int position) {
        SupervisorMenuModel supervisorMenuModel = supervisorMenuModelArrayList.get(position);

        // getMenu_image is used as a drawable resource id, so it must name an existing resource.
        holder.dashboard_menu_imageView.setImageResource(supervisorMenuModel.getMenu_image());
        holder.dashboard_menu_textView.setText(supervisorMenuModel.getMenu_title());



        //Handling Item Click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The switch uses the position captured at bind time, which the lint suppression
                // on the parameter allows. Positions above 8 match no case, so tapping them does
                // nothing.
                switch (position){
                    case 0:
                        // Positions 0, 2, 5 and 8 each open their own activity with no extras.
                        Intent transferIntent = new Intent(context, TaskTransfer.class);
                        context.startActivity(transferIntent);
                        break;

                    case 1:
                        Intent employeeIntent = new Intent(context, ClientList.class);
                        // The INTENT_FROM value is the only thing that distinguishes cases 1, 3,
                        // 4, 6 and 7, since all of them open ClientList.
                        employeeIntent.putExtra(GlobalClass.INTENT_FROM,"Employee List");
                        context.startActivity(employeeIntent);
                        break;

                    case 2:
                        Intent taskHistoryIntent = new Intent(context, TaskTransferHistory.class);
                        context.startActivity(taskHistoryIntent);
                        break;

                    case 3:
                        Intent attendanceIntent = new Intent(context, ClientList.class);
                        attendanceIntent.putExtra(GlobalClass.INTENT_FROM,"Employee Attendance List");
                        context.startActivity(attendanceIntent);
                        break;


                    case 4:
                        Intent extraTaskIntent = new Intent(context, ClientList.class);
                        extraTaskIntent.putExtra(GlobalClass.INTENT_FROM,"Extra Task");
                        context.startActivity(extraTaskIntent);
                        break;

                    case 5:
                      Intent officeTaskCategoryIntent = new Intent(context, OfficeTaskCategory.class);
                        context.startActivity(officeTaskCategoryIntent);
                        break;

                    case 6:
                        Intent leaveHistoryIntent = new Intent(context, ClientList.class);
                        leaveHistoryIntent.putExtra(GlobalClass.INTENT_FROM,"Leave History");
                        context.startActivity(leaveHistoryIntent);
                        break;

                    case 7:
                        Intent inventoryIntent =  new Intent(context, ClientList.class);
                        inventoryIntent.putExtra(GlobalClass.INTENT_FROM,"Inventory");
                        context.startActivity(inventoryIntent);
                        break;

                    case 8:
                        // This is the only case that opens the attendance screen directly rather
                        // than going through ClientList.
                        Intent attendance_intent =  new Intent(context,EmployeeAttendance.class);
                        context.startActivity(attendance_intent);
                        break;

                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // The item count equals the menu list size, so any entries past index 8 are shown but have
        // no action.
        return supervisorMenuModelArrayList.size();
    }


}
