/*
 * Lists shift names for a supervisor's attendance view, one card per ClientListModel row. Binding
 * only sets the shift label. The holder also looks up check-in, check-out, break-in and break-out
 * buttons from the card layout, but no listener or state is attached to them here.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.R;

public class AttendanceByShiftAdapter extends RecyclerView.Adapter<AttendanceByShiftAdapter.AttendanceByShiftHolder> {
    /**
     * The constructor replaces this with the caller's list, so item count and positions follow
     * that list as it stands.
     */
    public ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    public Context context;

    public AttendanceByShiftAdapter(Context context, ArrayList<ClientListModel> clientListModelArrayList) {
        this.context = context;
        this.clientListModelArrayList = clientListModelArrayList;
    }

    @NonNull
    @Override
    public AttendanceByShiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_by_shift_cardview, parent, false);
        AttendanceByShiftHolder attendanceByShiftHolder = new AttendanceByShiftHolder(view);
        return attendanceByShiftHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceByShiftHolder holder, int position) {
        // Position indexes straight into the list, so the list must not shrink without the adapter
        // being notified.
        ClientListModel clientListModel = clientListModelArrayList.get(position);
        holder.shift_textView.setText(clientListModel.getShift());
    }

    @Override
    public int getItemCount() {
        return clientListModelArrayList.size();
    }

    public static class AttendanceByShiftHolder extends RecyclerView.ViewHolder {
        public TextView shift_textView;

        /**
         * Looked up once per holder; nothing in this adapter reads or changes them.
         */
        public Button check_in_button, check_out_button, break_in_button, break_out_button;

        public AttendanceByShiftHolder(@NonNull View itemView) {
            super(itemView);

            shift_textView = itemView.findViewById(R.id.shift_textView);

            check_in_button = itemView.findViewById(R.id.check_in_button);
            check_out_button = itemView.findViewById(R.id.check_out_button);
            break_in_button = itemView.findViewById(R.id.break_in_button);
            break_out_button = itemView.findViewById(R.id.break_out_button);
        }
    }
}
