/*
 * Lists tasks as table rows with alternating colours. Each row has one button that opens a detail
 * page for transferring the task and another that reschedules it. Rescheduling runs in a fixed
 * order: showRescheduleAlertDialog collects a date from a picker that starts at tomorrow and an
 * optional message, reschedule posts them through Retrofit, and only a confirmed success response
 * lets deleteItem drop the row and report the new count to the listener. The chosen date and the
 * progress dialog are fields shared by every row, so each new dialog clears the date before use.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.TaskTransfers;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Activities.Supervisor.TaskTransfers.TaskTransferDetailPage;
import work.bentraytech.com.ybc.Models.Supervisor.TaskTransferModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.TaskTransferListenerClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class TaskTransferAdapter extends RecyclerView.Adapter<TaskTransferAdapter.TaskTransferHolder> {

    /**
     * Rows are read from this list and removed from it. It starts as the caller's own list, so
     * deleteItem also removes from the caller's list until setFilter replaces the reference.
     */
    public ArrayList<TaskTransferModel> taskTransferModelArrayList = new ArrayList<>();
    /**
     * Within this class only setFilter fills this list. deleteItem does not touch it, so after a
     * removal it can still hold a row that the visible list lacks.
     */
    public ArrayList<TaskTransferModel> taskTransferDummyModelArrayList = new ArrayList<>();

    public Context context;
    public TaskTransferListenerClass taskTransferListenerClass;
    /**
     * Created lazily in onCreateViewHolder. reschedule calls show on it, so reschedule needs at
     * least one holder to have been created first.
     */
    private ProgressDialog progressDialog;

    /**
     * An empty string means no date has been picked. showRescheduleAlertDialog resets it each
     * time, and update_button refuses to submit while it is empty.
     */
    String selected_date_start = "";
    /**
     * Filled from today's date each time the date field is tapped, and used only as the picker's
     * initial selection.
     */
    public int start_date_day, start_date_month, start_date_year;

    public TaskTransferAdapter(Context context, ArrayList<TaskTransferModel> taskTransferModelArrayList, TaskTransferListenerClass taskTransferListenerClass) {
        this.context = context;
        this.taskTransferModelArrayList = taskTransferModelArrayList;
        this.taskTransferListenerClass = taskTransferListenerClass;
    }

    @Override
    public TaskTransferHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_transfer_cardview, parent, false);
        TaskTransferHolder taskTransferHolder = new TaskTransferHolder(view);
        // The single progress dialog is built with the first holder, and reschedule() shows it.
        // It cannot be cancelled, so only a response path closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
        }
        return taskTransferHolder;
    }

    @Override
    public void onBindViewHolder(TaskTransferHolder holder, int position) {
        TaskTransferModel taskTransferModel = taskTransferModelArrayList.get(position);

        holder.client_name_textView.setText(taskTransferModel.getClient_name());
        holder.task_name_textView.setText(taskTransferModel.getTask_name());
        // The from and to times are stacked on two lines inside one cell.
        holder.time_textView.setText(taskTransferModel.getFrom_time() + "\n" + taskTransferModel.getTo_time());

        // Odd positions get table_color_two and even positions table_color_one on all four views.
        // Because both branches set every view, a recycled holder never keeps the previous row's
        // colour.
        if (position % 2 != 0) {
            holder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.task_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.time_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
            holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.table_color_two));
        } else {
            holder.client_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.task_name_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.time_textView.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
            holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.table_color_one));
        }

        // Opens TaskTransferDetailPage and passes the row's client, manager, task and time values
        // as string extras under fixed keys.
        holder.transfer_button.setOnClickListener(v -> {
            Intent intent = new Intent(context, TaskTransferDetailPage.class);
            intent.putExtra("client_id", taskTransferModel.getClient_id());
            intent.putExtra("manager_id", taskTransferModel.getManager_id());
            intent.putExtra("client_name", taskTransferModel.getClient_name());
            intent.putExtra("task_name", taskTransferModel.getTask_name());
            intent.putExtra("in_time", taskTransferModel.getFrom_time());
            intent.putExtra("out_time", taskTransferModel.getTo_time());
            intent.putExtra("task_id", taskTransferModel.getTask_id());

            Log.e("client_id_intent", taskTransferModel.getClient_id());
            Log.e("manager_id_intent", taskTransferModel.getManager_id());

            context.startActivity(intent);
        });

        // position is captured when the row is bound and passed through to reschedule, which
        // removes the row at that index on success.
        holder.reschdule_button.setOnClickListener(v -> {
            showRescheduleAlertDialog(taskTransferModel.getTask_id(), position);
        });
    }
    /**
     * Each call builds a fresh dialog from attendance_edit_alertdialog and changes its header and
     * labels to the reschedule wording. selected_date_start is cleared first so a date picked in
     * an earlier dialog cannot be submitted for this task.
     */
    public void showRescheduleAlertDialog(String task_id, int position)
    {
        selected_date_start = "";
        View view = LayoutInflater.from(context).inflate(R.layout.attendance_edit_alertdialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(view);

        Button cancel_button = view.findViewById(R.id.cancel_button);
        Button update_button = view.findViewById(R.id.update_button);
        EditText request_dateTime = view.findViewById(R.id.request_dateTime);
        EditText correction_message_editText = view.findViewById(R.id.correction_message_editText);

        TextView textView_messageTitle = view.findViewById(R.id.message_title_textView);
        TextView header_textView = view.findViewById(R.id.textView13);
        TextView title_textView = view.findViewById(R.id.title_textView);

        header_textView.setText("Task Reschedule");
        textView_messageTitle.setText("Reschedule Message");
        title_textView.setText("Reschedule Date");

        cancel_button.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        // Each tap reads today's date again in the zone from GlobalClass.getTimeZone and opens the
        // picker on that date.
        request_dateTime.setOnClickListener(v -> {
            // Date
            final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(context)));
            start_date_year = cal.get(Calendar.YEAR);
            start_date_month = cal.get(Calendar.MONTH);
            start_date_day = cal.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Picker months are zero-based, with 0 for January. Adding one and
                            // padding to two digits turns month index 2 into "03", and day 7
                            // becomes "07".
                            monthOfYear = monthOfYear + 1;
                            String new_monthOfYear = String.valueOf(monthOfYear), new_dayOfMonth = String.valueOf(dayOfMonth);
                            if (monthOfYear < 10) {
                                new_monthOfYear = "0" + monthOfYear;
                            }
                            if (dayOfMonth < 10) {
                                new_dayOfMonth = "0" + dayOfMonth;
                            }
                            // Two formats are kept: year-month-day in selected_date_start for the
                            // request, and day-month-year in the field for the user. With year Y,
                            // month 03 and day 07 these are Y-03-07 and 07-03-Y.
                            selected_date_start = year + "-" + new_monthOfYear + "-" + new_dayOfMonth;
                            request_dateTime.setText(new_dayOfMonth + "-" + new_monthOfYear + "-" + year);
                        }
                    }, start_date_year, start_date_month, start_date_day);
            // Earliest selectable date is tomorrow
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(context)));
            // Adding to DAY_OF_YEAR rolls over month and year, so on the last day of December the
            // minimum becomes the first of January. setMinDate takes that instant in epoch
            // milliseconds.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            datePickerDialog.setTitle("");
            datePickerDialog.show();
        });

        update_button.setOnClickListener(v -> {
            // Only the date is required, and the message may be empty. The dialog closes before
            // the request starts, so any error toast appears with no dialog open.
            if (selected_date_start.equals(""))
            {
                GlobalClass.showErrorMessage(context,"Reschedule Date Is Missing");
            }
            else
            {
                alertDialog.dismiss();
                reschedule(selected_date_start, task_id, position, correction_message_editText.getText().toString());
            }
        });
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        return taskTransferModelArrayList.size();
    }


    /**
     * Replaces the rows with a new list holding the contents of list, so the caller's list is no
     * longer referenced. taskTransferDummyModelArrayList is refilled with the same items.
     */
    public void setFilter(List<TaskTransferModel> list) {
        taskTransferModelArrayList = new ArrayList<>();
        taskTransferModelArrayList.clear();
        taskTransferModelArrayList.addAll(list);
        taskTransferDummyModelArrayList.clear();
        taskTransferDummyModelArrayList.addAll(list);
        // All rows are redrawn because the new list may differ at any position.
        notifyDataSetChanged();
    }


    /**
     * Holds one row's three text cells, its container and its two action buttons, all looked up
     * once when the holder is created.
     */
    public static class TaskTransferHolder extends RecyclerView.ViewHolder {

        public TextView client_name_textView, task_name_textView, time_textView;

        public Button transfer_button, reschdule_button;
        public LinearLayout relativeLayout;

        public TaskTransferHolder(View view) {
            super(view);

            client_name_textView = (TextView) view.findViewById(R.id.client_name_textView);
            task_name_textView = (TextView) view.findViewById(R.id.task_name_textView);
            time_textView = (TextView) view.findViewById(R.id.time_textView);

            // This is the row container whose background onBindViewHolder colours along with the
            // text cells.
            relativeLayout = (LinearLayout) view.findViewById(R.id.relativeLayout);

            transfer_button = (Button) view.findViewById(R.id.transfer_button);
            reschdule_button = (Button) view.findViewById(R.id.reschdule_button);

        }

    }

    /**
     * Removes the row at position and reports the remaining count to taskTransferListenerClass;
     * for example, removing one of three rows reports 2. position must still be a current index,
     * or this removes a different row or throws IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        taskTransferModelArrayList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        taskTransferListenerClass.taskTransferListener(taskTransferModelArrayList.size());
    }

    /**
     * Posts the task id, date and message together with the stored access token. The row is
     * removed only when the body is a JSON object whose status is "success" and whose details
     * contain "task reschedule successfully".
     */
    public void reschedule(String rescheduled_date, String task_id, int viewHolder_position, String message) {
        // With no network the request is never sent and the progress dialog is not shown.
        if (GlobalClass.isNetworkAvailable(context)) {
            progressDialog.show();
            Retrofit retrofit = RetrofitBuilder.getRetrofit();
            RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
            Call<ResponseBody> call = retrofitInterface.postReschedule(GlobalClass.getAccessToken(context), task_id, rescheduled_date, message);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The dialog closes as soon as any response arrives and before parsing, so a
                    // parsing error still leaves the screen usable.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            // JSONTokener.nextValue returns whatever value the body starts with,
                            // so an array or a bare string skips all branches below and shows no
                            // message.
                            Object obj = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_rescudule", String.valueOf(obj));
                            if (obj instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) obj;
                                if (jsonObject.has("status")) {
                                    String status = jsonObject.optString("status");
                                    // A success status with other details, or a status other than
                                    // success or failure, leaves the row in place and shows
                                    // nothing.
                                    if (status.equals("success"))
                                    {
                                        if (jsonObject.has("details"))
                                        {
                                            String details = jsonObject.optString("details");
                                            if(details.contains("task reschedule successfully"))
                                            {
                                                progressDialog.dismiss();
                                                deleteItem(viewHolder_position);
                                                MDToast.makeText(context, "Task Rescheduled Successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                                            }
                                        }
                                    }
                                    else if (status.equals("failure"))
                                    {
                                        // Among failure responses, only one whose response text
                                        // contains "Invalid Access Token" leads to an action, a
                                        // logout through GlobalClass. Other failures pass without
                                        // a message.
                                        if(jsonObject.has("response"))
                                        {
                                            String details = jsonObject.optString("response");
                                            if(details.contains("Invalid Access Token"))
                                            {
                                                progressDialog.dismiss();
                                                GlobalClass.logout(context);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body and an I/O error while reading the body both show
                            // the same error message.
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context, "Unable To Read Server Response");
                        } catch (IOException e) {
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context, "Unable To Read Server Response");
                        }
                    }
                    else{
                        // For a non-2xx status, the raw error body text is shown as the toast.
                        try {
                            progressDialog.dismiss();
                            MDToast.makeText(context, response.errorBody().string(), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Requests that never get an HTTP response, such as timeouts, arrive here, and
                    // the exception's message is shown directly.
                    progressDialog.dismiss();
                    MDToast.makeText(context, t.getMessage(), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }
            });
        } else {
            MDToast.makeText(context, context.getResources().getString(R.string.no_internet_connection), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
    }

}
