/*
 * Shows a supervisor's task reschedule history for a date range. When the view is created, it
 * works out the current week from Sunday to Saturday in the stored time zone and requests that
 * range. The parsed rows go into a list shared with TaskHistoryDetailAdapter. An options menu item
 * opens a dialog with from and to fields, and each opens a DatePickerDialog that writes a
 * zero-padded yyyy-MM-dd string into selected_start_date or selected_end_date. The end picker will
 * not open until a start date exists. The View button checks both dates and their order, then
 * clears the list and loads the new range.
 */
package work.bentraytech.com.ybc.Fragments.Supervisor.TaskHistory;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Adapters.Supervisor.TaskHistory.TaskHistoryDetailAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.TaskHistoryModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class RescheduleHistory extends Fragment {
    private ProgressBar progressBar;
    private ConstraintLayout no_content_constraintLayout;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Backing list given to the adapter; it is changed in place, so the adapter sees updates after
     * notifyDataSetChanged.
     */
    private ArrayList<TaskHistoryModel> taskHistoryModelArrayList = new ArrayList<>();

    /**
     * Passed to the adapter as the kind of history being shown.
     */
    public String type = "Reschedule";
    /**
     * Both hold yyyy-MM-dd strings set by the pickers, or stay empty until a date is picked; the
     * View button and the end picker treat empty as not chosen.
     */
    public String selected_start_date = "";
    public String selected_end_date = "";
    
    /**
     * Start date parsed in openEndDatePicker and used for the end picker's minimum date.
     */
    Date date;
    Calendar calendar;
    /**
     * Year, zero-based month and day of today in the stored zone, reset before each picker opens
     * and used as its initial date.
     */
    public int start_date_year, start_date_month, start_date_day;

    private Menu menu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reschedule_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        findViewById(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for this fragment to receive onOptionsItemSelected, where the date range dialog
        // is opened.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
    }

    private void findViewById(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        no_content_constraintLayout = view.findViewById(R.id.no_content_constraintLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        //initializing recyclerview
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter is given the list object itself, so clearing or filling
        // taskHistoryModelArrayList changes the rows it shows.
        adapter = new TaskHistoryDetailAdapter(getActivity(), taskHistoryModelArrayList, type);
        recyclerView.setAdapter(adapter);
        // Starts the first load, for the current week, as soon as the views exist.
        checkInternetConnection();
    }

    private void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(getActivity())) {

            //getting current calendar according to the stored timezone
            if (GlobalClass.getTimeZone(getActivity()).equals("")) {
                calendar = Calendar.getInstance();
            } else {
                calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(getActivity())));
            }

            // setting calendar to the current week's sunday
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            // With Sunday as the first day, setting DAY_OF_WEEK moves within the current week. On
            // a Wednesday the 10th this gives Sunday the 7th, and setting Saturday next gives the
            // 13th.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            // Year, month and day are read from each end separately because the week can span two
            // months or two years, for example Sunday the 29th and Saturday the 4th.
            int year1 = calendar.get(Calendar.YEAR);
            int month1 = calendar.get(Calendar.MONTH) + 1; //get sunday's month
            int day1 = calendar.get(Calendar.DATE);

            // setting calendar to the current week's saturday
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            int year7 = calendar.get(Calendar.YEAR);
            int month7 = calendar.get(Calendar.MONTH) + 1; // get saturday's month
            int day7 = calendar.get(Calendar.DATE);

            Log.e("year1", String.valueOf(year1));
            Log.e("month1", String.valueOf(month1));
            Log.e("day1", String.valueOf(day1));

            Log.e("year7", String.valueOf(year7));
            Log.e("month7", String.valueOf(month7));
            Log.e("day7", String.valueOf(day7));

            // The parts are joined without zero padding, so month 3 and day 7 give year-3-7.
            String start_date = String.valueOf(year1) + "-" + String.valueOf(month1) + "-" + String.valueOf(day1);
            String end_date = String.valueOf(year7) + "-" + String.valueOf(month7) + "-" + String.valueOf(day7);
            loadList(start_date, end_date);
        } else {
            // With no network nothing is requested, and the list stays as it is.
            progressBar.setVisibility(View.GONE);
            MDToast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
    }

    /**
     * Shows the progress bar and sends the range with the stored access token. The callback runs
     * asynchronously, so the View button clears the list itself before calling this.
     */
    private void loadList(String start_date, String end_date) {
        Log.e("start_date", start_date);
        Log.e("end_date", end_date);

        //method to get/load list from api
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofitBuilder = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofitBuilder.create(RetrofitInterface.class);
        Call<ResponseBody> call = retrofitInterface.getTaskRescheduleHistory(GlobalClass.getAccessToken(getActivity()), start_date, end_date);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONArray jsonArray;
                if (response.isSuccessful()) {
                    JSONObject jsonObject;
                    try {
                        // The body is read once into a string; only a top-level JSON object that
                        // has a status field is handled.
                        Object json_res = new JSONTokener(response.body().string()).nextValue();

                        Log.e("json_response_res", String.valueOf(json_res));

                        if (json_res instanceof JSONObject) {
                            jsonObject = (JSONObject) json_res;
                            if (jsonObject.has("status")) {
                                String status = jsonObject.optString("status");
                                if (status.equals("success")) {
                                    no_content_constraintLayout.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    jsonArray = jsonObject.optJSONArray("details");
                                    // The list is cleared only when rows arrive. Each entry of
                                    // "details" maps task, reschedule_on, message and client onto
                                    // one TaskHistoryModel.
                                    if (jsonArray.length() != 0) {
                                        taskHistoryModelArrayList.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);

                                            String task_name = jsonObject1.optString("task");
                                            String date = jsonObject1.optString("reschedule_on");
                                            String message = jsonObject1.optString("message");
                                            String client_name = jsonObject1.optString("client");

                                            TaskHistoryModel taskHistoryModel = new TaskHistoryModel();

                                            taskHistoryModel.setTask_name(task_name);
                                            taskHistoryModel.setDate(date);
                                            taskHistoryModel.setMessage(message);
                                            taskHistoryModel.setClient_name(client_name);

                                            taskHistoryModelArrayList.add(taskHistoryModel);

                                            //notify adapter
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        //show no-content condition if list is empty
                                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    }
                                } else if (status.equals("failure")) {
                                    progressBar.setVisibility(View.GONE);
                                    if (jsonObject.has("details")) {
                                        String details = jsonObject.optString("details");
                                        // This is a substring match, so any details text
                                        // containing no data found shows the empty state.
                                        if (details.contains("no data found")) {
                                            //show no-content condition if list is empty
                                            no_content_constraintLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else if (jsonObject.has("response")) {
                                        String response_string = jsonObject.optString("response");
                                        if (response_string.equals("Invalid Access Token")) {
                                            progressBar.setVisibility(View.GONE);
                                            // An invalid token ends the session through
                                            // GlobalClass.logout.
                                            GlobalClass.logout(getActivity());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-2xx replies and transport failures only hide the progress bar and leave
                    // the current rows as they were.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The time_sheet menu item opens the range dialog; the call still passes on to the
        // superclass afterwards.
        if (item.getItemId() == R.id.time_sheet) {
            openDateRangePickerDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a picker that starts at today in the stored zone. The chosen date is kept for the
     * request as padded yyyy-MM-dd and shown to the user as dd-MM-yyyy.
     */
    private void openStartDatePickerDialog(final EditText date_from_editText) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(getActivity())));
        start_date_year = calendar.get(Calendar.YEAR);
        start_date_month = calendar.get(Calendar.MONTH);
        start_date_day = calendar.get(Calendar.DAY_OF_MONTH);
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Display Selected date in text box
                        String month = "";
                        String day = "";
                        // monthOfYear is zero-based, so 1 is added. Month 2 and day 5 become 03
                        // and 05, giving selected_start_date year-03-05 and the field text
                        // 05-03-year. Fixed-width parts let the View button compare dates as plain
                        // strings.
                        if ((monthOfYear + 1) < 10) {
                            month = "0" + (monthOfYear + 1);
                        } else {
                            month = String.valueOf(monthOfYear + 1);
                        }

                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }
                        selected_start_date = year + "-" + month + "-" + day;
                        date_from_editText.setText(day + "-" + month + "-" + year);
                    }
                }, start_date_year, start_date_month, start_date_day);

        Calendar today = Calendar.getInstance();
        datePickerDialog.setTitle("");
        // The calendar grid starts its weeks on Monday, separately from the Sunday-based default
        // range.
        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        datePickerDialog.show();
    }

    /**
     * Builds the range dialog from a layout each time it opens. The chosen dates live in fields of
     * the fragment, so they outlast the dialog that set them.
     */
    private void openDateRangePickerDialog() {
        AlertDialog.Builder alertDialog;
        AlertDialog dialog;

        alertDialog = new AlertDialog.Builder(getActivity());
        View v = getLayoutInflater().inflate(R.layout.attendance_log_date_picker_alertdialog, null, false);
        alertDialog.setView(v);

        dialog = alertDialog.create();

        TextView toolbar_title = v.findViewById(R.id.textView13);
        EditText date_from_editText = v.findViewById(R.id.date_from_editText);
        EditText date_to_editText = v.findViewById(R.id.date_to_editText);
        Button cancel_button = v.findViewById(R.id.cancel_button);
        Button view_button = v.findViewById(R.id.view_button);

        toolbar_title.setText("Task Reschedule");

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates must be picked before a request is made.
                if (!selected_end_date.equals("") && !selected_start_date.equals("")) {
                    // String order matches date order because both strings are zero-padded
                    // yyyy-MM-dd. An end of year-02-28 against a start of year-03-05 compares as
                    // negative and is rejected, while equal dates are accepted.
                    if (selected_end_date.compareTo(selected_start_date) < 0) {
                        MDToast.makeText(getActivity(), "Select End Date Again", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                        return;
                    }
                    // Old rows are removed before the request, so the previous range is not shown
                    // while the new one loads.
                    taskHistoryModelArrayList.clear();
                    adapter.notifyDataSetChanged();
                    loadList(selected_start_date, selected_end_date);
                    // The dialog closes only once a valid range starts loading; after an error
                    // toast it stays open for another try.
                    dialog.dismiss();
                } else {
                    MDToast.makeText(getActivity(), "Date Range Empty", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                }
            }
        });

        date_from_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartDatePickerDialog(date_from_editText);
            }
        });

        date_to_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEndDatePicker(date_to_editText);
            }
        });
        dialog.show();
    }

    /**
     * Opens the end date picker only after a start date exists, because its minimum date is
     * derived from selected_start_date.
     */
    public void openEndDatePicker(final EditText date_to_editText) {
        if (selected_start_date.equals("")) { // checking if start date is selected or empty
            MDToast.makeText(getActivity(),
                    "Select Start Date First", MDToast.LENGTH_LONG,
                    MDToast.TYPE_ERROR).show();
        } else {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(getActivity())));
            start_date_year = calendar.get(Calendar.YEAR);
            start_date_month = calendar.get(Calendar.MONTH);
            start_date_day = calendar.get(Calendar.DAY_OF_MONTH);
            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Display Selected date in text box
                            String month = "";
                            String day = "";
                            if ((monthOfYear + 1) < 10) {
                                month = "0" + (monthOfYear + 1);
                            } else {
                                month = String.valueOf(monthOfYear + 1);
                            }

                            if (dayOfMonth < 10) {
                                day = "0" + dayOfMonth;
                            } else {
                                day = String.valueOf(dayOfMonth);
                            }
                            // Uses the same padding as the start picker, so the two strings
                            // compare correctly in the View button.
                            selected_end_date = year + "-" + month + "-" + day;
                            selected_end_date = year + "-" + month + "-" + day;
                            date_to_editText.setText(day + "-" + month + "-" + year);
                        }
                    }, start_date_year, start_date_month, start_date_day);

            // selected_start_date was written by the start picker in this exact pattern; parsing
            // uses the device's default zone and gives midnight of the start day.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {

                Log.e("start_date", selected_start_date);
                date = formatter.parse(selected_start_date);
                long millis = date.getTime();
                Log.e("date", String.valueOf(date));
                Log.e("curMillis", String.valueOf(millis));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long now = System.currentTimeMillis();
            // Example: a start of year-03-05 parses to that day's midnight, and the minimum passed
            // to the picker is one second (1000 ms) later, still within the same day.
            long bef = date.getTime();

            // end date can only be picked after the selected start date
            datePickerDialog.getDatePicker().setMinDate(bef + 1000);
            datePickerDialog.setTitle("");
            datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
            datePickerDialog.show();
        }
    }
}
