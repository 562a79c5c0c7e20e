/*
 * Lists issue log entries and gives each row an options menu to edit, add a response or delete.
 * Rows bind text from IssueLogModel and map numeric status codes to a label and a colour. Edit
 * requests go to the host through updateListener. Delete and response use Retrofit calls that
 * share one ProgressDialog and read the JSON "status" field the same way, logging the user out
 * when the token is reported invalid. The response dialog gets its date from a date picker that
 * chains into a time picker, and stores the pieces in the adapter's selected_* fields for the
 * update button to read.
 */
package work.bentraytech.com.ybc.Adapters.General.OfficeTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Models.General.OfficeTask.IssueLogModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class IssueLogAdapter extends RecyclerView.Adapter<IssueLogAdapter.IssueLogHolder> {

    /**
     * Rows shown; the constructor replaces this with the caller's list, and a successful delete
     * removes the row from that same list object.
     */
    ArrayList<IssueLogModel> issueLogModelArrayList = new ArrayList<>();
    Context context;
    /**
     * Host callback that receives an issue's values when Update is chosen and the issue id after a
     * delete succeeds.
     */
    updateListener updateListener;
    ProgressDialog progressDialog;
    ArrayAdapter<String> stringArrayAdapter;
    /**
     * Backing list for the response dialog's status spinner, kept on the adapter so the spinner
     * listener can read it by position.
     */
    ArrayList<String> statuArrayList = new ArrayList<>();

    /**
     * Server-form date written by the date picker and read by the update button; it lives on the
     * adapter, so a value from an earlier dialog stays until a picker overwrites it.
     */
    String selected_date = "";
    /**
     * Status label taken from the spinner and sent as-is, such as "Completed", not the numeric
     * codes read by getStatusValue.
     */
    String selected_status = "";
    /**
     * Day-first form shown in the date field, while selected_date keeps the year-first form for
     * the server.
     */
    String selected_formatted_date = "";
    String selected_time = "";

    public IssueLogAdapter(Context context, ArrayList<IssueLogModel> issueLogModelArrayList, updateListener updateListener) {
        this.context = context;
        this.issueLogModelArrayList = issueLogModelArrayList;
        this.updateListener = updateListener;
    }

    @NonNull
    @Override
    public IssueLogHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {
        final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.issue_log_itemview, viewGroup, false);
        final IssueLogHolder issueLogHolder = new IssueLogHolder(v);
        // The ProgressDialog is built with the first row view; the network calls show and
        // dismiss that one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
        }
        return issueLogHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final IssueLogHolder issueLogHolder, final int i) {
        // The model is captured final so the menu listener created below acts on this row's issue.
        final IssueLogModel issueLogModel = issueLogModelArrayList.get(i);

        issueLogHolder.raised_by_textView.setText(issueLogModel.getCreated_user());
        // Empty or literal "null" values show as "-", and the owner text then goes through
        // getOwnerName to split names onto lines.
        issueLogHolder.client_textView.setText(getFormattedValue(issueLogModel.getClient_name()));
        issueLogHolder.owner_textView.setText(getOwnerName(getFormattedValue(issueLogModel.getStaffname())));
        issueLogHolder.created_date_textView.setText(issueLogModel.getCreated_at());
        issueLogHolder.deadline_textView.setText(issueLogModel.getDeadline());
        issueLogHolder.detail_textView.setText(issueLogModel.getIssue());
        // The status code picks both the label and the colour: "1" is in progress, "2" is
        // completed, and any other code is recorded with the pending colour; getStatus() must not
        // return null because equals is called on it.
        issueLogHolder.status_textView.setText(getStatusValue(issueLogModel.getStatus()));
        if (issueLogModel.getStatus().equals("1")) {
            issueLogHolder.status_textView.setTextColor(context.getResources().getColor(R.color.break_out));
        } else if (issueLogModel.getStatus().equals("2")) {
            issueLogHolder.status_textView.setTextColor(context.getResources().getColor(R.color.material_green));
        } else {
            issueLogHolder.status_textView.setTextColor(context.getResources().getColor(R.color.pending_color));
        }
        issueLogHolder.options_menu_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every tap, anchored to this row's menu icon.
                PopupMenu popupMenu = new PopupMenu(context, issueLogHolder.options_menu_imageView);
                popupMenu.inflate(R.menu.issue_log_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.update:
                                // Hands over the stored fields in the interface's order; the
                                // model's reminder arrives as draft_mail_text and its days as
                                // number_of_days.
                                updateListener.onUpdateClicked(issueLogModel.getIssue_id(), issueLogModel.getClient_id(), issueLogModel.getClient_name()
                                        , issueLogModel.getIssue(), issueLogModel.getDeadline(), issueLogModel.getComments(), issueLogModel.getReminder(), issueLogModel.getDays());
                                break;

                            case R.id.response:
                                showResponseDialog(issueLogModel.getIssue_id());
                                break;

                            case R.id.delete:
                                // The position i captured at bind time is the index removed from
                                // the list when the server confirms.
                                deleteIssueLog(i, issueLogModel.getIssue_id());
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return issueLogModelArrayList.size();
    }

    /**
     * Deletes the issue on the server and, only on a "success" status, removes the row at the
     * given position and tells the listener, which drops the issue from its full list.
     */
    private void deleteIssueLog(final int position, String issue_id) {

        // Without a connection no request is sent and only the no-internet message appears.
        if (GlobalClass.isNetworkAvailable(context)) {
            // The callback dismisses this on every path: a successful response, a non-2xx response
            // and a network failure.
            progressDialog.show();
            Retrofit retrofit = RetrofitBuilder.getRetrofit();
            RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
            Call<ResponseBody> call = retrofitInterface.deleteIssueLog(GlobalClass.getAccessToken(context),
                    issue_id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        try {
                            // JSONTokener returns whatever value the body starts with, so a reply
                            // that is not a JSON object is only logged and skipped.
                            Object object = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_delete", String.valueOf(object));
                            if (object instanceof JSONObject) {
                                // Only "success" and "failure" are acted on; any other status
                                // leaves the list as it is and shows no message.
                                switch (((JSONObject) object).optString("status")) {
                                    case "success":
                                        GlobalClass.showSuccessMessage(context, "Data Has Been Deleted");
                                        // The row is removed before notifyDataSetChanged so the
                                        // redraw sees the shorter list, and rebinding every row
                                        // also refreshes the positions captured by the menu
                                        // listeners.
                                        issueLogModelArrayList.remove(position);
                                        updateListener.onDeleted(issue_id);
                                        notifyDataSetChanged();
                                        break;

                                    case "failure":
                                        // An invalid access token logs the user out and closes the
                                        // screen, and this cast requires the adapter's context to
                                        // be an Activity; other failure texts show nothing.
                                        if (((JSONObject) object).optString("response").contains("Invalid Access Token")) {
                                            GlobalClass.logout(context);
                                            ((Activity)context).finish();
                                        }
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON and an unreadable body both end in the same retry
                            // message.
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context, "Error Deleting Data.. Please Try Again");
                        } catch (IOException e) {
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context, "Error Deleting Data.. Please Try Again");
                        }
                    } else {
                        // Non-2xx HTTP responses get the same generic error without reading the
                        // body.
                        progressDialog.dismiss();
                        GlobalClass.showErrorMessage(context, "Error Deleting Data.. Please Try Again");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Reached when no HTTP response arrives at all, for example on a timeout or a
                    // dropped connection.
                    progressDialog.dismiss();
                    GlobalClass.showErrorMessage(context, "Error Deleting Data.. Please Try Again");
                }
            });
        } else {
            GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Builds and shows the response dialog for one issue; its update button checks the input,
     * closes the dialog and posts status, date-time and comment for that issue id.
     */
    private void showResponseDialog(final String issue_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated without a parent because the view is attached to the dialog later by setView,
        // just before show.
        View v = LayoutInflater.from(context).inflate(R.layout.issue_log_response_alertdialog, null, false);
        final AlertDialog alertDialog = builder.create();

        final EditText date_editText, comments_editText;
        Spinner status_spinner;
        Button update_button, cancel_button;

        date_editText = v.findViewById(R.id.date_editText);
        comments_editText = v.findViewById(R.id.comments_editText);
        status_spinner = v.findViewById(R.id.status_spinner);
        update_button = v.findViewById(R.id.update_button);
        cancel_button = v.findViewById(R.id.cancel_button);

        // Cleared and refilled each time the dialog opens, so repeated openings do not stack
        // duplicate entries.
        statuArrayList.clear();
        statuArrayList.add("Processing");
        statuArrayList.add("Completed");
        statuArrayList.add("Pending");

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        update_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the stored pieces into the server form, a year-first date followed by a
                // time such as "09:07:00"; the typed field text is not used here.
                final String date = selected_date + " " + selected_time;
                String comment = comments_editText.getText().toString();

                Log.e("date", date);
                Log.e("comment", comment);

                // Checks the field text rather than the stored pieces; the field is only filled in
                // onTimeSet, which runs after onDateSet has set selected_date, so non-empty text
                // means a date and a time were picked.
                if (!date_editText.getText().toString().equals("") && !comment.equals("")) {
                    // The dialog closes before the network check, so with no connection the typed
                    // comment is not kept.
                    alertDialog.dismiss();
                    if (GlobalClass.isNetworkAvailable(context)) {
                        progressDialog.show();
                        Retrofit retrofit = RetrofitBuilder.getRetrofit();
                        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
                        Call<ResponseBody> call = retrofitInterface.createResponse(GlobalClass.getAccessToken(context),
                                issue_id, selected_status, date, comment);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    progressDialog.dismiss();
                                    try {
                                        Object object = new JSONTokener(response.body().string()).nextValue();
                                        Log.e("json_response_add", String.valueOf(object));
                                        if (object instanceof JSONObject) {
                                            switch (((JSONObject) object).optString("status")) {
                                                // Success only shows a message; the list is not
                                                // reloaded here.
                                                case "success":
                                                    GlobalClass.showSuccessMessage(context, "Response Added");
                                                    break;

                                                case "failure":
                                                    if (((JSONObject) object).optString("response").contains("Invalid Access Token")) {
                                                        GlobalClass.logout(context);
                                                        ((Activity)context).finish();
                                                    }
                                                    break;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(context, "Error While Adding Response. Please Try Again...");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(context, "Error While Adding Response. Please Try Again...");
                                    }
                                } else {
                                    // The error body is read after the dialog is dismissed, and an
                                    // IOException from reading it is only printed.
                                    try {
                                        progressDialog.dismiss();
                                        GlobalClass.showErrorMessage(context, "Error While Adding Response. Please Try Again...");
                                        Log.e("error_add", response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                progressDialog.dismiss();
                                GlobalClass.showErrorMessage(context, "Error While Adding Response. Please Try Again...");
                                Log.e("fail_add", String.valueOf(t.getMessage()));
                            }
                        });
                    } else {
                        GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
                    }
                } else {
                    GlobalClass.showErrorMessage(context, "Date/Comment Is Missing");
                }
            }
        });

        // The spinner adapter wraps statuArrayList itself, so a spinner position is also an index
        // into that list in the selection listener.
        stringArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, statuArrayList);
        status_spinner.setAdapter(stringArrayAdapter);

        status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selected_status = statuArrayList.get(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        date_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field starts the date picker, which opens the time picker in turn;
                // the field text is written only once a time is set.
                showDatePicker(date_editText);
            }
        });

        alertDialog.setView(v);
        alertDialog.show();
    }

    /**
     * Opens a date picker preset to today; a pick stores both date forms and then opens the time
     * picker for the same field.
     */
    private void showDatePicker(final EditText date_editText) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                int selected_month;
                String actual_selected_month = "";
                String actual_selected_day = "";
                // DatePicker months start at zero, so one is added; month index 2 and day 5 become
                // "03" and "05" after zero padding.
                selected_month = monthOfYear + 1;
                if (selected_month < 10) {
                    actual_selected_month = "0" + selected_month;
                } else {
                    actual_selected_month = String.valueOf(selected_month);
                }
                if (dayOfMonth < 10) {
                    actual_selected_day = "0" + dayOfMonth;
                } else {
                    actual_selected_day = String.valueOf(dayOfMonth);
                }
                // selected_date is year-month-day for the server, and selected_formatted_date is
                // day-month-year for display.
                selected_date = year + "-" + actual_selected_month + "-" + actual_selected_day;
                selected_formatted_date =  actual_selected_day + "-" + actual_selected_month + "-"+ year;
                showTimePicker(date_editText);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        Calendar today = Calendar.getInstance();
        dialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        // Using the current instant as the minimum turns off every earlier day, while today can
        // still be chosen.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis());
        dialog.setTitle("");
        dialog.show();
    }

    /**
     * Opens a time picker preset to the current hour and minute; a pick stores the time with
     * seconds fixed at "00" and writes the day-first date plus the time into the field.
     */
    private void showTimePicker(final EditText date_editText) {
        CustomTimePicker customTimePicker = new CustomTimePicker(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                String hour_time, minute_time;

                // i is the hour and i1 the minute, each padded to two digits, so 9 and 7 become
                // "09:07:00".
                if (i < 10) {
                    hour_time = "0" + i;
                } else {
                    hour_time = String.valueOf(i);
                }
                if (i1 < 10) {
                    minute_time = "0" + i1;
                } else {
                    minute_time = String.valueOf(i1);
                }
                selected_time = hour_time + ":" + minute_time + ":" + "00";
                date_editText.setText(selected_formatted_date + " " + selected_time);
            }
        }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);
        customTimePicker.show();
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding does not repeat
     * findViewById.
     */
    static class IssueLogHolder extends RecyclerView.ViewHolder {
        TextView client_textView, raised_by_textView, owner_textView, detail_textView, created_date_textView,
                deadline_textView, status_textView;
        ImageView options_menu_imageView;

        public IssueLogHolder(@NonNull View itemView) {
            super(itemView);

            raised_by_textView = itemView.findViewById(R.id.raised_by_textView);
            client_textView = itemView.findViewById(R.id.client_textView);
            owner_textView = itemView.findViewById(R.id.owner_textView);
            detail_textView = itemView.findViewById(R.id.detail_textView);
            created_date_textView = itemView.findViewById(R.id.created_date_textView);
            deadline_textView = itemView.findViewById(R.id.deadline_textView);
            status_textView = itemView.findViewById(R.id.status_textView);
            options_menu_imageView = itemView.findViewById(R.id.options_menu_imageView);

        }
    }

    /**
     * Returns "-" for empty text or the literal string "null", and the value unchanged otherwise;
     * value must not be null.
     */
    public String getFormattedValue(String value) {
        String formatted_data = "";
        if (value.isEmpty() || value.equals("") || value.equals("null")) {
            formatted_data = "-";
        } else {
            formatted_data = value;
        }
        return formatted_data;
    }

    /**
     * Implemented by the host screen; onUpdateClicked receives one issue's stored values in the
     * order the adapter reads them from the model.
     */
    public interface updateListener {
        void onUpdateClicked(String issue_id,
                             String client_id,
                             String client_name,
                             String issue,
                             String deadline,
                             String comment,
                             String draft_mail_text,
                             String number_of_days);

        /** The issue was deleted on the server. */
        void onDeleted(String issue_id);
    }

    /**
     * Maps "1" to "In Progress", "2" to "Completed" and every other code to "Recorded"; the same
     * codes choose the colour in onBindViewHolder.
     */
    public String getStatusValue(String value) {
        String formatted_data = "";
        if (value.equals("1")) {
            formatted_data = "In Progress";
        } else if (value.equals("2")) {
            formatted_data = "Completed";
        } else {
            formatted_data = "Recorded";
        }
        return formatted_data;
    }

    /**
     * Every comma becomes a line break, so "X,Y,Z" shows on three lines; text without commas is
     * returned unchanged.
     */
    public String getOwnerName(String owner) {
        String ownerName = owner;
        if (owner.contains(",")) {
            ownerName = owner.replace(",", "\n");
        }
        return ownerName;
    }
}
