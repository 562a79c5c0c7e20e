/*
 * Displays a short menu of client actions in a RecyclerView and, on tap, opens the working hours,
 * working days or working shifts screen for one client. The client id, name and address and the
 * two WorkingDaysModel lists are handed in once through the constructor and reused for every row's
 * click. The destination depends only on the row position, not on the row's model. So the order of
 * clientMenuModelArrayList must line up with the positions the click switch handles.
 */
package work.bentraytech.com.ybc.Adapters.Employee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientWorkingDays;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientWorkingHours;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientWorkingShifts;
import work.bentraytech.com.ybc.Models.Employee.ClientMenuModel;
import work.bentraytech.com.ybc.Models.Employee.WorkingDaysModel;
import work.bentraytech.com.ybc.R;

public class ClientMenuAdapter extends RecyclerView.Adapter<ClientMenuAdapter.ClientMenuHolder> {

    public ArrayList<ClientMenuModel> clientMenuModelArrayList = new ArrayList<>();
    /**
     * Sent to ClientWorkingDays; the constructor replaces this default with the caller's list.
     */
    public ArrayList<WorkingDaysModel> workingDaysModelList=new ArrayList<>();
    /**
     * Also typed as WorkingDaysModel; this is the list sent to ClientWorkingHours.
     */
    public ArrayList<WorkingDaysModel> workingHoursModelList = new ArrayList<>();
    public Context context;
    /**
     * Client details shared by every menu row; they are set once in the constructor and copied
     * into each launch intent.
     */
    String client_id,client_name,client_address;

    public ClientMenuAdapter(Context context,
                             ArrayList<ClientMenuModel> clientMenuModelArrayList,
                             String client_id,
                             String client_name,
                             String client_address,
                             ArrayList<WorkingDaysModel> workingDaysModelList,
                             ArrayList<WorkingDaysModel> workingHoursModelList){
        this.context = context;
        this.clientMenuModelArrayList = clientMenuModelArrayList;
        this.client_id = client_id;
        this.client_name = client_name;
        this.client_address = client_address;
        this.workingDaysModelList = workingDaysModelList;
        this.workingHoursModelList = workingHoursModelList;
    }
    @NonNull
    @Override
    public ClientMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_menu_cardview, parent, false);
        return new ClientMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientMenuHolder holder, int position) {
        final ClientMenuModel model = clientMenuModelArrayList.get(position);

        holder.client_menu_title_textView.setText(model.getMenu_title());
        holder.client_menu_description_textView.setText(model.getMenu_description());
        // getMenu_icon supplies a drawable resource id, which setImageResource needs.
        holder.client_menu_icon_imageView.setImageResource(model.getMenu_icon());

        // The listener uses the position passed to this bind, captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 opens ClientWorkingHours with workingHoursModelList. Row 1 opens
                // ClientWorkingDays with workingDaysModelList. Row 2 opens ClientWorkingShifts.
                // Any other position does nothing.
                switch (position){
                    case 0:
                        // The list is placed in a Bundle under "arrayList", and that Bundle
                        // travels as the "bundle" extra, so the receiver reads it in two steps.
                        // putSerializable needs the list and its WorkingDaysModel entries to be
                        // serializable when the intent is written.
                        Bundle bundle0 = new Bundle();
                        bundle0.putSerializable("arrayList", workingHoursModelList);
                        Intent intent0 = new Intent(context, ClientWorkingHours.class);
                        intent0.putExtra("client_id",client_id);
                        intent0.putExtra("client_name",client_name);
                        intent0.putExtra("client_address",client_address);
                        intent0.putExtra("bundle",bundle0);
                        context.startActivity(intent0);
                        break;

                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("arrayList", workingDaysModelList);
                        Intent intent = new Intent(context, ClientWorkingDays.class);
                        intent.putExtra("client_id",client_id);
                        intent.putExtra("client_name",client_name);
                        intent.putExtra("client_address",client_address);
                        intent.putExtra("bundle",bundle);
                        context.startActivity(intent);
                        break;

                    // The shifts screen gets only the three client strings; no list is sent.
                    case 2:
                        Intent intent1 = new Intent(context, ClientWorkingShifts.class);
                        intent1.putExtra("client_id",client_id);
                        intent1.putExtra("client_name",client_name);
                        intent1.putExtra("client_address",client_address);
                        context.startActivity(intent1);
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from the menu list, independent of how many positions the click
        // switch handles.
        return clientMenuModelArrayList.size();
    }

    public static class ClientMenuHolder extends RecyclerView.ViewHolder{

        public ImageView client_menu_icon_imageView;
        public TextView client_menu_title_textView,client_menu_description_textView;
        public ClientMenuHolder(@NonNull View itemView) {
            super(itemView);
            client_menu_icon_imageView = (ImageView) itemView.findViewById(R.id.client_menu_icon_imageView);
            client_menu_title_textView = (TextView) itemView.findViewById(R.id.client_menu_title_textView);
            client_menu_description_textView = (TextView) itemView.findViewById(R.id.client_menu_description_textView);
        }
    }


}
