/*
 * Shows a list of leave requests, one card per request, with the day count, start and end dates,
 * request date and a coloured status badge. Rows with status "0" get an overflow menu for deleting
 * or updating the request. An update opens a date dialog whose pickers write zero-padded
 * year-month-day strings into the adapter-wide selected_start_date and selected_end_date; the
 * update button checks their order, then sends them through Retrofit and writes them back into the
 * row's model on success. A delete sends the leave id and, on success, removes the row and
 * switches LeaveHistory's static layouts to the empty state once nothing is left. Both network
 * calls share the single ProgressDialog that onCreateViewHolder creates. On an "Invalid Access
 * Token" failure, both calls cast the context to Activity and finish it.
 */
package work.bentraytech.com.ybc.Adapters.Employee;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.LeaveHistory;
import work.bentraytech.com.ybc.Models.Employee.Leave.LeaveModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.LeaveHolder> {

    /**
     * Used for dialogs, resources, toasts, network checks and the access token, and cast to
     * Activity when the token is rejected, so it must be an Activity and not an application
     * context.
     */
    public Context context;
    /**
     * The constructor replaces this initial list with the caller's list reference, so deleteItem
     * and updateLeaveRequest change the caller's list as well.
     */
    public ArrayList<LeaveModel> leaveModelArrayList = new ArrayList<>();
    /**
     * Null until the first onCreateViewHolder call, then reused for every update and delete
     * request; both methods call it without a null check.
     */
    public ProgressDialog loadinProgressDialog;
    /**
     * Zero-padded year-month-day strings shared by every update dialog. showLeaveUpdateDialog
     * seeds them, the pickers overwrite them, and updateLeaveRequest sends them. The padding lets
     * the plain string comparison in the update button order dates correctly: month "03" sorts
     * before "12", but an unpadded "3" would sort after "12".
     */
    public String selected_start_date = "";
    public String selected_end_date = "";

    public int start_date_year;
    public int start_date_month;
    public int start_date_day;

    public int selected_start_year;
    public int selected_start_month;
    public int selected_start_day;

    /**
     * Today's date in the configured time zone, filled by openEndDate and given to the end
     * picker's constructor with a 0-based month before updateDate moves it to the stored date.
     */
    public int end_date_year;
    public int end_date_month;
    public int end_date_day;

    /**
     * Keeps the list by reference; nothing here copies it or checks it for null.
     */
    public LeaveAdapter(Context context, ArrayList<LeaveModel> leaveModelArrayList) {
        this.context = context;
        this.leaveModelArrayList = leaveModelArrayList;
    }

    //Holds object and view of object

    public static class LeaveHolder extends RecyclerView.ViewHolder {
        public TextView days_textView, day_textView, date_from_textView, date_to_textView, status_textView, requested_date_textView;
        public ImageView overflow_icon_imageView;

        /**
         * Looks up the row's views once per holder so binding only sets values. The status badge
         * is the view with id textView19.
         */
        public LeaveHolder(View view) {
            super(view);
            days_textView = view.findViewById(R.id.days_textView);
            date_from_textView = view.findViewById(R.id.date_from_textView);
            date_to_textView = view.findViewById(R.id.date_to_textView);
            requested_date_textView = view.findViewById(R.id.requested_date_textView);
            status_textView = view.findViewById(R.id.textView19);
            day_textView = view.findViewById(R.id.day_textView);
            overflow_icon_imageView = view.findViewById(R.id.overflow_icon_imageView);
        }
    }

    //Inflates the view for viewHolder
    @Override
    public LeaveHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.leave_cardview, viewGroup, false);

        LeaveHolder leaveHolder = new LeaveHolder(v);

        // The dialog is built only on the first holder. Rows, and so their menus, exist only after
        // this runs, which keeps the field non-null before any update or delete. Making it
        // non-cancelable means only the request callbacks dismiss it.
        if (loadinProgressDialog == null) {
            loadinProgressDialog = new ProgressDialog(context);
            loadinProgressDialog.setCancelable(false);
        }

        return leaveHolder;

    }

    //Setups up the data on views based on the position
    @Override
    public void onBindViewHolder(LeaveHolder holder, final int position) {

        // Each bind reads the model at this position, so the click handlers below capture this
        // row's model as it is at bind time.
        final LeaveModel leaveModel = leaveModelArrayList.get(position);

        //setText on the Views
        holder.days_textView.setText(leaveModel.getLeave_days());
        holder.date_from_textView.setText(GlobalClass.changeDateFormat(leaveModel.getLeave_start_date()));
        holder.date_to_textView.setText(GlobalClass.changeDateFormat(leaveModel.getLeave_end_date()));

        // A requested date with a space, such as a date followed by a time, shows only the text
        // before the first space and is not reformatted. A value without a space goes through
        // changeDateFormat like the other two dates.
        if(leaveModel.getLeave_requested_date().contains(" ")){
            String[] requested_date_string = leaveModel.getLeave_requested_date().split("\\ ");
            holder.requested_date_textView.setText(requested_date_string[0]);
        }else {
            holder.requested_date_textView.setText(GlobalClass.changeDateFormat(leaveModel.getLeave_requested_date()));
        }

        final LeaveHolder finalHolder = holder;

        // The singular label is used only when the day count string is exactly "1"; "0.5" or "2"
        // get "Days".
        if(leaveModel.getLeave_days().toString().equals("1")){
            holder.day_textView.setText("Day");
        }else {
            holder.day_textView.setText("Days");
        }

        // Only pending requests (status "0") show the overflow icon, so approved or declined
        // requests cannot be deleted or edited from this list.
        if(leaveModel.getLeave_status().equals("0")){
            holder.overflow_icon_imageView.setVisibility(View.VISIBLE);
        }else {
            holder.overflow_icon_imageView.setVisibility(View.GONE);
        }

        // "0" is pending and "1" is approved; any other value, including an unexpected code, is
        // shown as declined.
        if(leaveModel.getLeave_status().toString().equals("0")){
            holder.status_textView.setBackground(context.getResources().getDrawable(R.drawable.leave_pending_background));
            holder.status_textView.setText("Pending");
            holder.status_textView.setTextColor(context.getResources().getColor(R.color.pending_color));
        }else if(leaveModel.getLeave_status().toString().equals("1")){
            holder.status_textView.setBackground(context.getResources().getDrawable(R.drawable.leave_approved_background));
            holder.status_textView.setText("Approved");
            holder.status_textView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }else {
            holder.status_textView.setBackground(context.getResources().getDrawable(R.drawable.leave_declined_background));
            holder.status_textView.setText("Declined");
            holder.status_textView.setTextColor(context.getResources().getColor(R.color.red));
        }

        // Rebinding sets a new listener that replaces the old one, so a recycled holder always
        // acts on the row it currently shows.
        holder.overflow_icon_imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(context, finalHolder.overflow_icon_imageView);
                popupMenu.inflate(R.menu.popup_menu);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.delete:
                                // Current position, since earlier deletions shift the items
                                deleteLeaveRequest(context,leaveModel.getLeave_id(),finalHolder.getAdapterPosition());
                                break;

                            case R.id.update:
                                // Passes the model's raw dates, which the dialog splits on '-',
                                // and the holder so the success callback can look up the row's
                                // position when the response arrives.
                                showLeaveUpdateDialog(context,leaveModel.getLeave_id(),leaveModel.getLeave_start_date(),leaveModel.getLeave_end_date(),finalHolder);
                                break;

                        }

                        return false;
                    }

                });
                popupMenu.show();
            }
        });

    }

    /**
     * Reuses the attendance date-picker dialog layout and relabels its two fields, its title and
     * its confirm button for editing a leave request.
     */
    public void showLeaveUpdateDialog(Context context, String leave_id, String holderLeave_start_date,String holderLeave_end_date,LeaveHolder holder){

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.attendance_log_date_picker_alertdialog, null, false);

        final AlertDialog alertDialog = dialog.create();
        alertDialog.setView(dialogView);

        TextView textView13 = dialogView.findViewById(R.id.textView13);
        TextView title_textView = dialogView.findViewById(R.id.title_textView);
        TextView month_textView = dialogView.findViewById(R.id.month_textView);
        final EditText date_from_editText = dialogView.findViewById(R.id.date_from_editText);
        final EditText date_to_editText = dialogView.findViewById(R.id.date_to_editText);
        Button cancel_button = dialogView.findViewById(R.id.cancel_button);
        Button view_button = dialogView.findViewById(R.id.view_button);

        title_textView.setText("Leave Date From");
        month_textView.setText("Leave Date To");
        textView13.setText("Update Leave Request");
        view_button.setText("UPDATE");

        // The fields show reformatted dates, while the raw strings are kept separately for the
        // pickers and the request.
        date_from_editText.setText(GlobalClass.changeDateFormat(holderLeave_start_date));
        date_to_editText.setText(GlobalClass.changeDateFormat(holderLeave_end_date));

        final String start_date = holderLeave_start_date;
        final String end_date = holderLeave_end_date;

        // Seeding the shared values lets an untouched field be sent unchanged. It also discards
        // any date picked in an earlier dialog that was cancelled.
        selected_start_date = holderLeave_start_date;
        selected_end_date = holderLeave_end_date;

        date_from_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Parses the stored start date as year, 1-based month and day, so the picker opens
                // on it. Integer.parseInt throws if the string does not have three numeric parts
                // separated by '-'.
                String[] date_from_array = start_date.split("\\-");
                int date_from_year = Integer.parseInt(date_from_array[0]);
                int date_from_month = Integer.parseInt(date_from_array[1]);
                int date_from_day = Integer.parseInt(date_from_array[2]);

                Log.e("year",String.valueOf(date_from_year));
                Log.e("month",String.valueOf(date_from_month));
                Log.e("day",String.valueOf(date_from_day));
                openStartDate(date_from_editText,date_from_year,date_from_month,date_from_day);
            }
        });

        date_to_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same parsing for the stored end date, passed to openEndDate.
                String[] date_from_array = end_date.split("\\-");
                int date_from_year = Integer.parseInt(date_from_array[0]);
                int date_from_month = Integer.parseInt(date_from_array[1]);
                int date_from_day = Integer.parseInt(date_from_array[2]);
                openEndDate(date_to_editText,date_from_year,date_from_month,date_from_day);
            }
        });

        view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the padded strings; equal dates pass, so a one-day leave is accepted.
                // When the end is before the start, the dialog stays open so the user can pick
                // again.
                if (selected_end_date.compareTo(selected_start_date) < 0) {
                    Toast.makeText(context,"Select End Date Again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is closed before the request, so errors reported later appear only as
                // toasts.
                alertDialog.dismiss();

                updateLeaveRequest(context,leave_id,holder);

            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Takes a 1-based month; DatePickerDialog uses 0-based months, so month 5 is passed as 4.
     */
    public void openStartDate(EditText view_editView, int year, int month, int day){

        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(context)));

        start_date_year = cal.get(Calendar.YEAR);
        start_date_month = cal.get(Calendar.MONTH);
        start_date_day = cal.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener(){

            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {

                String monthString;
                String dayString;
                // The picker gives a 0-based month, so 0 becomes 1 and is padded to "01"; day 7
                // becomes "07". Values of 10 and above are used as they are.
                int newMonth = month + 1;
                if(newMonth < 10){
                    monthString = "0" + newMonth;
                }else {
                    monthString = String.valueOf(newMonth);
                }
                if (day <10){
                    dayString = "0"+  day;
                }
                else{
                    dayString = String.valueOf(day);
                }

                // Stored as year-month-day for the server and the order check, while the field
                // shows day-month-year.
                selected_start_date = year + "-" + monthString + "-" + dayString ;

                view_editView.setText(dayString + "-" + monthString  + "-" + year);

                selected_start_year = year;
                selected_start_month = newMonth;
                selected_start_day = day;

            }
        }, year,month -1, day);

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(context)));
        c.add(Calendar.DAY_OF_YEAR, 1);

        datePickerDialog.updateDate(year,month -1,day);

        datePickerDialog.setTitle("");
        // The calendar view starts its weeks on Monday.
        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        datePickerDialog.show();

    }

    /**
     * Unlike openStartDate, the constructor gets today's date, and the updateDate call below then
     * moves the picker to the stored end date.
     */
    public void openEndDate(EditText view_editView, int year, int month, int day){

        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(context)));

        end_date_year = cal.get(Calendar.YEAR);
        end_date_month = cal.get(Calendar.MONTH);
        end_date_day = cal.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener(){

            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {

                String monthString;
                String dayString;
                int newMonth = month + 1;
                if(newMonth < 10){
                    monthString = "0" + newMonth;
                }else {
                    monthString = String.valueOf(newMonth);
                }
                if (day <10){
                    dayString = "0"+  day;
                }
                else{
                    dayString = String.valueOf(day);
                }

                // Changes only the end value; the start value and the start picker's fields stay
                // as they were.
                selected_end_date = year + "-" + monthString + "-" + dayString ;

                view_editView.setText(dayString + "-" + monthString  + "-" + year);

            }
        }, end_date_year,end_date_month, end_date_day);

        // Converts the 1-based month back to 0-based, so the picker opens on the request's stored
        // end date instead of today.
        datePickerDialog.updateDate(year,month -1,day);
        datePickerDialog.setTitle("");
        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        datePickerDialog.show();

    }

    /**
     * Sends the selected dates and the access token. On success it stores those dates in the row's
     * model and redraws the row.
     */
    public void updateLeaveRequest(Context context, String leave_id, LeaveHolder holder) {

        // The message is set even when offline, but the dialog is shown only when a network is
        // available.
        loadinProgressDialog.setMessage("Updating Leave Request...");

        if (GlobalClass.isNetworkAvailable(context)) {
            loadinProgressDialog.show();

            final RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

            // Reads the shared dates when the call is built; picker changes made after this do not
            // affect the request.
            Call<ResponseBody> updateLeave = retrofitInterface.updateLeaveRequest(GlobalClass.getAccessToken(context),leave_id,selected_start_date,selected_end_date);

            // Runs asynchronously, and on Android Retrofit delivers the callback on the main
            // thread, so the row and the toasts can be updated directly inside it.
            updateLeave.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // A non-2xx response only closes the progress dialog, with no message to the
                    // user.
                    if (response.isSuccessful()) {

                        loadinProgressDialog.dismiss();
                        try {
                            // Reads the whole body as text; a read error ends in the IOException
                            // handler below.
                            String response_string = response.body().string();

                            // nextValue returns whatever JSON value comes first; only an object is
                            // handled, so an array or a bare string is ignored once the dialog is
                            // closed.
                            Object json = new JSONTokener(response_string).nextValue();

                            Log.e("json_response_update",String.valueOf(json));

                            if(json instanceof JSONObject){

                                JSONObject jsonObject = (JSONObject) json;
                                String status = jsonObject.optString("status");

                                if (status.toString().equals(GlobalClass.success)){

                                    loadinProgressDialog.dismiss();

                                    // The position is taken from the holder when the response
                                    // arrives, not from the time of binding, so rows deleted in
                                    // the meantime do not shift the target.
                                    leaveModelArrayList.get(holder.getAdapterPosition()).setLeave_start_date(selected_start_date);
                                    leaveModelArrayList.get(holder.getAdapterPosition()).setLeave_end_date(selected_end_date);
                                    // Rebinding the row shows the new dates through the normal
                                    // formatting path.
                                    notifyItemChanged(holder.getAdapterPosition());

                                    Toast.makeText(context,"Leave Request Updated", Toast.LENGTH_SHORT).show();

                                }else if (status.toString().equals("failure")){
                                    String get_response = jsonObject.optString("response");

                                    loadinProgressDialog.dismiss();
                                    // Only this exact response text logs the user out and finishes
                                    // the screen; any other failure text just closes the progress
                                    // dialog.
                                    if(get_response.toString().equals("Invalid Access Token")){
                                        GlobalClass.logout(context);
                                        ((Activity) context).finish();
                                    }
                                }else if (status.toString().equals("error")){
                                    String errorReason = jsonObject.optString("reason");

                                    String errorMessage;
                                    // This one server reason is replaced by a longer message; any
                                    // other reason is shown as it is, and an absent reason gives
                                    // an empty toast because optString returns "".
                                    if(errorReason.toString().equals("Please select new date")){
                                        errorMessage = "Leave Request Already In Selected Date! Please Select New Date";
                                    }else {
                                        errorMessage = errorReason;
                                    }

                                    loadinProgressDialog.dismiss();

                                    Toast.makeText(context,errorMessage, Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (JSONException e) {
                            // Parse and read errors are only logged; the user sees no message.
                            loadinProgressDialog.dismiss();
                            e.printStackTrace();
                        } catch (IOException e) {
                            loadinProgressDialog.dismiss();
                            e.printStackTrace();
                        }

                    } else {
                        loadinProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure closes the dialog silently, leaving the row unchanged.
                    loadinProgressDialog.dismiss();
                }
            });

        }else {
            Toast.makeText(context,context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * position is the holder's adapter position when the menu item was tapped, and it is used as
     * given when the response arrives.
     */
    public void deleteLeaveRequest(Context context, String leavel_id,int position){

        loadinProgressDialog.setMessage("Deleting Leave Request...");

        if (GlobalClass.isNetworkAvailable(context)) {
            loadinProgressDialog.show();

            final RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

            // Sends only the access token and the leave id.
            Call<ResponseBody> deleteLeave = retrofitInterface.deleteLeaveRequest(GlobalClass.getAccessToken(context),leavel_id);

            deleteLeave.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        loadinProgressDialog.dismiss();
                        try {
                            String response_string = response.body().string();
                            Object json = new JSONTokener(response_string).nextValue();
                            Log.e("json_response_delete",String.valueOf(json));
                            if(json instanceof JSONObject){
                                JSONObject jsonObject = (JSONObject) json;
                                String status = jsonObject.optString("status");
                                if (status.toString().equals(GlobalClass.success)){
                                    loadinProgressDialog.dismiss();
                                    Toast.makeText(context,"Leave Request Deleted", Toast.LENGTH_SHORT).show();
                                    // The toast is shown before the row is removed, and the
                                    // removal goes through deleteItem so the empty-state layouts
                                    // are kept in step.
                                    deleteItem(position);
                                }else if (status.toString().equals("failure")){
                                    String get_response = jsonObject.optString("response");
                                    loadinProgressDialog.dismiss();
                                    if(get_response.toString().equals("Invalid Access Token")){
                                        GlobalClass.logout(context);
                                        ((Activity) context).finish();
                                    }
                                }else {
                                    // Any other status, including "error", closes the dialog
                                    // without a message.
                                    loadinProgressDialog.dismiss();
                                }
                            }

                        } catch (JSONException e) {
                            loadinProgressDialog.dismiss();
                            e.printStackTrace();
                        } catch (IOException e) {
                            loadinProgressDialog.dismiss();
                            e.printStackTrace();
                        }

                    } else {
                        loadinProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadinProgressDialog.dismiss();
                }
            });

        }else {
            Toast.makeText(context,context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the model and notifies only that row, then switches LeaveHistory's static layouts:
     * an empty list hides the list view and shows the no-content view. Those static fields must
     * already be assigned, or this throws.
     */
    public void deleteItem(int position) {
        leaveModelArrayList.remove(position);
        notifyItemRemoved(position);

        if (leaveModelArrayList.size() == 0){
            LeaveHistory.view_constraintLayout.setVisibility(View.GONE);
            LeaveHistory.no_content_constraintLayout.setVisibility(View.VISIBLE);
        }else {
            LeaveHistory.view_constraintLayout.setVisibility(View.VISIBLE);
            LeaveHistory.no_content_constraintLayout.setVisibility(View.GONE);
        }
    }

    //returns the number of the items in the list or array
    @Override
    public int getItemCount() {
        // The size of the shared list, which shrinks as deleteItem removes rows.
        return leaveModelArrayList.size();
    }
}
