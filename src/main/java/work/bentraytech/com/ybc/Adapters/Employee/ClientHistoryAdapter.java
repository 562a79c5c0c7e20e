/*
 * Binds a list of ClientHistoryModel records to client_history_cardview rows in a RecyclerView,
 * showing date, day, year with a short month name, check-in and check-out times and client name.
 * The holder records the row's original background and forecast texts when it is created.
 * onBindViewHolder restores those saved values before it applies its position-based overrides, so
 * a recycled row does not carry over styling from another position.
 */
package work.bentraytech.com.ybc.Adapters.Employee;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Employee.ClientHistoryModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class ClientHistoryAdapter extends RecyclerView.Adapter<ClientHistoryAdapter.ClientHistoryHolder> {

    /**
     * Default empty list; the constructor replaces it with the caller's list object itself, so
     * changes to that list appear after a notify call.
     */
    public ArrayList<ClientHistoryModel> clientHistoryModelArrayList = new ArrayList<>();
    public Context context;

    public ClientHistoryAdapter(Context context, ArrayList<ClientHistoryModel> clientHistoryModelArrayList){
        this.context = context;
        this.clientHistoryModelArrayList = clientHistoryModelArrayList;
    }

    @NonNull
    @Override
    public ClientHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_history_cardview, parent, false);
        return new ClientHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClientHistoryHolder holder, int position) {
        final ClientHistoryModel model =clientHistoryModelArrayList.get(position);

        holder.date_textView.setText(model.getDate());
        holder.day_textView.setText(model.getDay());
        // The month is held as a string and parsed with Integer.parseInt, so an empty or
        // non-numeric month throws NumberFormatException here; the text is the year, a space, then
        // whatever GlobalClass gives for that month number.
        holder.month_textView.setText(model.getYear()+" "+ GlobalClass.getShortMonthName(Integer.parseInt(model.getMonth())));
        holder.actual_in_textView.setText(model.getCheck_in_time());
        holder.actual_out_textView.setText(model.getCheck_out_time());
        holder.client_name_textView.setText(model.getClientName());
        // Resets the forecast texts and background to the values captured at holder creation;
        // without this, a holder first bound at index 6 and later reused elsewhere would still
        // show "Off Duty" and yellow.
        holder.forecast_in_textView.setText(holder.defaultForecastIn);
        holder.forecast_out_textView.setText(holder.defaultForecastOut);
        // newDrawable gives each bind its own drawable built from the shared constant state rather
        // than one instance shared across views.
        holder.view.setBackground(holder.defaultBackground == null ? null : holder.defaultBackground.newDrawable());



        // Only index 6, the seventh row, is marked off duty: all four time fields show "Off Duty"
        // and the row turns yellow.
        if (position==6){
            holder.forecast_in_textView.setText("Off Duty");
            holder.actual_in_textView.setText("Off Duty");
            holder.forecast_out_textView.setText("Off Duty");
            holder.actual_out_textView.setText("Off Duty");
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.yellow));

        }


        // Indexes 1 and 5 get a red background; these never overlap with the off-duty index, so
        // the order of the two checks does not matter.
        if (position==1|| position==5){
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        return clientHistoryModelArrayList.size();
    }

    public static class ClientHistoryHolder extends RecyclerView.ViewHolder{

        public TextView date_textView,forecast_in_textView,actual_in_textView,forecast_out_textView,actual_out_textView,client_name_textView,month_textView,day_textView;
        public View view;
        /**
         * Kept as a ConstantState so onBindViewHolder can make fresh copies; null when the
         * layout's view has no background.
         */
        private Drawable.ConstantState defaultBackground;
        private CharSequence defaultForecastIn, defaultForecastOut;
        public ClientHistoryHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
            client_name_textView = itemView.findViewById(R.id.client_name_textView);
            date_textView = itemView.findViewById(R.id.date_textView);
            forecast_in_textView = itemView.findViewById(R.id.forecast_in_textView);
            actual_in_textView = itemView.findViewById(R.id.actual_id_textView);
            forecast_out_textView = itemView.findViewById(R.id.forecast_out_textView);
            actual_out_textView = itemView.findViewById(R.id.actual_out_textView);
            month_textView = itemView.findViewById(R.id.month_textView);
            day_textView = itemView.findViewById(R.id.day_textView);
            Drawable background = view.getBackground();
            defaultBackground = background == null ? null : background.getConstantState();
            defaultForecastIn = forecast_in_textView.getText();
            defaultForecastOut = forecast_out_textView.getText();

        }
    }
}
