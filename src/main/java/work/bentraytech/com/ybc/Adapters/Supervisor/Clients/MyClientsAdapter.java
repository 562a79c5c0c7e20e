/*
 * Lists a supervisor's clients as cards showing the client name, address, email, mobile and a
 * staff photo, and opens a screen for the tapped client. The type string given at construction
 * picks the screen. "Attendance Log" opens AttendanceLog, "Attendance Employee List" opens
 * AttendanceCorrection, and any other value opens TimeSheet. Each screen receives the client id,
 * staff id and client name extras. Rows are read straight from the caller's list, with no
 * filtering or copying, so positions map one to one onto that list.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Clients;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Activities.Supervisor.AttendanceCorrections.AttendanceCorrection;
import work.bentraytech.com.ybc.Activities.Supervisor.AttendanceLogs.AttendanceLog;
import work.bentraytech.com.ybc.Activities.Supervisor.TimeSheets.TimeSheet;
import work.bentraytech.com.ybc.Models.Supervisor.SupervisorClientModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class MyClientsAdapter extends RecyclerView.Adapter<MyClientsAdapter.MyClientsHolder> {
    /**
     * After construction this holds the caller's list itself, so changes the caller makes to it
     * appear on the next bind.
     */
    public ArrayList<SupervisorClientModel> clientListModelArrayList = new ArrayList<>();
    public Context context;
    /**
     * Matched exactly and case-sensitively in onClick to choose the target activity.
     */
    public String type;
    public MyClientsAdapter(Context context, ArrayList<SupervisorClientModel>clientListModelArrayList,String type) {
        this.context = context;
        this.clientListModelArrayList = clientListModelArrayList;
        this.type = type;
    }

    @Override
    public MyClientsAdapter.MyClientsHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Reuses the client_employee_cardview layout that the employee adapter also uses, so the
        // holder looks up the same view IDs.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.client_employee_cardview, viewGroup, false);
        MyClientsAdapter.MyClientsHolder viewHolder = new MyClientsAdapter.MyClientsHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyClientsAdapter.MyClientsHolder holder, int position) {
        // Position indexes the caller's list directly, because this adapter has no separate shown
        // list.
        final SupervisorClientModel clientListModel= clientListModelArrayList.get(position);
        holder.client_name_textView.setText(clientListModel.getClient_name().trim());
        holder.client_address_textView.setText(clientListModel.getClient_address().trim());
        holder.client_email_textView.setText(clientListModel.getClient_email().trim());
        holder.client_mobile_textView.setText(clientListModel.getClient_mobile().trim());


        // The URL is PHOTO_URL joined directly to the stored photo name, and the employee drawable
        // shows while loading and when the load fails.
        Glide.with(context).load(GlobalClass.PHOTO_URL + clientListModel.getStaff_photo())
                    .error(R.drawable.employee)
                .placeholder(R.drawable.employee)
                .into(holder.imageView);

        // The listener closes over this row's model and is replaced on every bind, so a recycled
        // card always opens the client it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("img_url",GlobalClass.PHOTO_URL+clientListModel.getStaff_photo());
                // For example, "Attendance Log" opens AttendanceLog, but "attendance log" goes to
                // TimeSheet because equals is case-sensitive.
                if(type.toString().equals("Attendance Log")){
                    Intent intent=new Intent(context, AttendanceLog.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    // Here "staff_id" carries getStaff_id, while the employee adapter sends the
                    // employee id under the same key.
                    intent.putExtra("staff_id",clientListModel.getStaff_id());
                    intent.putExtra("client_name",clientListModel.getClient_name());
                    context.startActivity(intent);
                }
                else if(type.toString().equals("Attendance Employee List")){
                    Intent intent=new Intent(context, AttendanceCorrection.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("staff_id",clientListModel.getStaff_id());
                    intent.putExtra("client_name",clientListModel.getClient_name());
                    context.startActivity(intent);
                }
                else {
                    Intent intent=new Intent(context, TimeSheet.class);
                    intent.putExtra("client_id",clientListModel.getClient_id());
                    intent.putExtra("staff_id",clientListModel.getStaff_id());
                    intent.putExtra("client_name",clientListModel.getClient_name());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the size of the caller's list.
        return clientListModelArrayList.size();
    }

    /**
     * Caches the card's four text views and the round photo view, which are looked up once when
     * the row is inflated.
     */
    public static class MyClientsHolder extends RecyclerView.ViewHolder {

        public CircleImageView imageView;
        public TextView client_name_textView,client_address_textView,client_email_textView,client_mobile_textView;

        public MyClientsHolder(View b) {
            super(b);
            client_name_textView = (TextView) b.findViewById(R.id.client_name_textView);
            client_address_textView = (TextView) b.findViewById(R.id.client_address_textView);
            client_email_textView = (TextView) b.findViewById(R.id.client_email_textView);
            client_mobile_textView = (TextView) b.findViewById(R.id.client_mobile_textView);
            imageView = (CircleImageView) b.findViewById(R.id.imageView6);

        }
    }
}
