/*
 * Shows one employee's time sheet for a single day, starting with today and switching to a day
 * picked from the toolbar menu. onCreate reads the stored access token, wires the views and the
 * RecyclerView, and then checkInternetConnection hides the content and calls connectToServer.
 * connectToServer clears all five lists and enqueues a request for that day. The response fills
 * the assigned, holiday, leave and off-day buffers, then builds one display row per assigned
 * client, flagged by the first of holiday, leave or off day whose client id and date match. Each
 * new request cancels the one before it, and onFailure ignores that cancellation.
 */
package work.bentraytech.com.ybc.Activities.Employee.TimeSchedule;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.Supervisor.TimeSheet.TimeSheetAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.TimeSheetModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class TimeSchedule extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title, display_info_textView;
    public RecyclerView time_sheet_recyclerView;
    public ConstraintLayout view_constraintLayout, no_content_constraintLayout;
    public ProgressBar loadinProgressBar;

    public SharedPreferences sharedPreferences;
    /**
     * Both are read once in onCreate and default to empty strings when not stored; only
     * access_token is sent with requests here.
     */
    public String user_id, access_token;

    /**
     * Holds the last day chosen in the picker as year-month-day; the request and the matching use
     * connectToServer's parameter instead, so the first load for today leaves this field null.
     */
    public String selected_date;
    /**
     * start_date_* take today's date in the configured time zone and seed the picker's initial
     * selection.
     */
    public int selected_start_month, selected_start_year, selected_start_day, start_date_day, start_date_month, start_date_year;
    public RecyclerView.Adapter adapter;
    /**
     * Handle to the request in flight, kept so the next connectToServer can cancel it and a slow
     * older response cannot fill rows for the wrong day.
     */
    private Call<ResponseBody> timeSheetCall;

    /**
     * Rows actually bound to the adapter; the other four lists are parse buffers, refilled from
     * each response, that only feed this one.
     */
    public ArrayList<TimeSheetModel> timeSheetModelArrayList = new ArrayList<>();
    public ArrayList<TimeSheetModel> assignedArrayList = new ArrayList<>();
    public ArrayList<TimeSheetModel> holidayArrayList = new ArrayList<>();
    public ArrayList<TimeSheetModel> leaveArrayList = new ArrayList<>();
    public ArrayList<TimeSheetModel> offdaysArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_schedule);
        getDataFromPreferences();
        findViewById();
    }

    /**
     * Binds the views, turns on up navigation in the toolbar, attaches the adapter to
     * timeSheetModelArrayList, and then loads today's sheet.
     */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        display_info_textView = findViewById(R.id.display_info_textView);
        time_sheet_recyclerView = findViewById(R.id.time_sheet_recyclerView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        loadinProgressBar = findViewById(R.id.progressBar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title.setText("Time Sheet");

        time_sheet_recyclerView.setHasFixedSize(true);
        time_sheet_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this exact list object, and connectToServer clears and refills it in
        // place rather than replacing it, so the adapter always sees the current rows once
        // notified.
        adapter = new TimeSheetAdapter(this, timeSheetModelArrayList);
        time_sheet_recyclerView.setAdapter(adapter);

        // Today's date comes from GlobalClass and is passed unchanged as both the start and the
        // end of the requested range.
        String date_now = GlobalClass.getDateNow(this);
        checkInternetConnection(date_now);
        display_info_textView.setText("Displaying Time Sheet For Today");

    }

    /**
     * Opens the app's private preferences; missing id or token keys yield empty strings rather
     * than null.
     */
    public void getDataFromPreferences() {
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        editor.commit();
    }

    /**
     * With no network only the spinner is hidden: the panes and rows stay as they were, no request
     * is sent and no error is shown.
     */
    public void checkInternetConnection(String selected_date) {
        if (GlobalClass.isNetworkAvailable(this)) {
            loadinProgressBar.setVisibility(View.VISIBLE);
            // Both content panes are hidden while loading, so neither old rows nor the empty
            // message show under the spinner.
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);

            connectToServer(selected_date);

        } else {
            loadinProgressBar.setVisibility(View.GONE);

        }
    }

    public void connectToServer(String selected_date) {
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

        // All five lists are cleared and the adapter notified before the request, so a slow or
        // failed response never leaves the previous day's rows on screen.
        timeSheetModelArrayList.clear();
        assignedArrayList.clear();
        holidayArrayList.clear();
        leaveArrayList.clear();
        offdaysArrayList.clear();
        adapter.notifyDataSetChanged();

        // The same day is sent as both range bounds, so the server is asked for a single day; the
        // last argument is an empty string.
        Call<ResponseBody> call_timeSheet = retrofitInterface.timeSheet(access_token, selected_date, selected_date, "");
        // Cancelling the old call makes its onFailure see isCanceled and return without touching
        // the views.
        if (timeSheetCall != null) {
            timeSheetCall.cancel();
        }
        timeSheetCall = call_timeSheet;
        call_timeSheet.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Object object;
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body once and can throw IOException; nextValue
                        // decides between object and array, and a top-level array skips all the
                        // handling below.
                        object = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_time", String.valueOf(object));
                        if (!(object instanceof JSONArray)) {
                            JSONObject jsonObject = (JSONObject) object;
                            String MainStatus = jsonObject.optString("status");

                            // Only status "success" builds rows and "failure" is handled at the
                            // end; any other status leaves the views as they were set before the
                            // request.
                            if (MainStatus.toString().equals("success")) {

                                JSONObject data = jsonObject.optJSONObject("data");

                                JSONArray jsonArray_working = data.optJSONArray("workingDays");

                                // An empty workingDays array shows the no-content pane at once.
                                // Parsing still goes on, but the holiday, leave and off-day
                                // entries then produce no rows, because rows are made only from
                                // assigned clients.
                                if (jsonArray_working.length() != 0) {

                                    // Each working-day entry becomes one assigned entry with
                                    // client name, id, from and to times and assigned hours; the
                                    // flags are set later when the rows are built.
                                    for (int i = 0; i < jsonArray_working.length(); i++) {
                                        JSONObject jsonObject_working = jsonArray_working.optJSONObject(i);
                                        String client_name = jsonObject_working.optString("name").trim();
                                        String client_id = jsonObject_working.optString("client_id");
                                        String form = jsonObject_working.optString("from_time");
                                        String to = jsonObject_working.optString("to_time");
                                        String assigned_hours = jsonObject_working.optString("assignedhours");

                                        TimeSheetModel timeSheetModelAssigned = new TimeSheetModel();
                                        timeSheetModelAssigned.setClient_name(client_name);
                                        timeSheetModelAssigned.setClient_id(client_id);
                                        timeSheetModelAssigned.setFrom(form);
                                        timeSheetModelAssigned.setTo(to);
                                        timeSheetModelAssigned.setAssign(assigned_hours);

                                        assignedArrayList.add(timeSheetModelAssigned);

                                    }

                                } else {
                                    loadinProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                }

                                // Holiday entries keep only client name, id and holiday_date,
                                // which is the value compared with the requested day below.
                                JSONArray jsonArray_holiday = data.optJSONArray("holiday");
                                if (jsonArray_holiday.length() != 0) {
                                    for (int i = 0; i < jsonArray_holiday.length(); i++) {
                                        JSONObject jsonObject_holiday = jsonArray_holiday.optJSONObject(i);
                                        String client_name = jsonObject_holiday.optString("client_name").trim();
                                        String client_id = jsonObject_holiday.optString("client_id");
                                        String from = jsonObject_holiday.optString("holiday_date");
                                        Log.e("client_name", client_name);

                                        TimeSheetModel timeSheetModelHoliday = new TimeSheetModel();
                                        timeSheetModelHoliday.setClient_name(client_name);
                                        timeSheetModelHoliday.setClient_id(client_id);
                                        timeSheetModelHoliday.setHoliday_date(from);
                                        holidayArrayList.add(timeSheetModelHoliday);
                                    }
                                }

                                // Leave entries carry their day under the key "date", stored as
                                // leave_date for matching.
                                JSONArray jsonArray_leave = data.optJSONArray("leave");

                                if (jsonArray_leave.length() != 0) {
                                    for (int i = 0; i < jsonArray_leave.length(); i++) {
                                        JSONObject jsonObject_leave = jsonArray_leave.optJSONObject(i);
                                        String client_name = jsonObject_leave.optString("client_name").trim();
                                        String client_id = jsonObject_leave.optString("client_id");
                                        String date = jsonObject_leave.optString("date");


                                        TimeSheetModel timeSheetModelLeave = new TimeSheetModel();
                                        timeSheetModelLeave.setClient_name(client_name);
                                        timeSheetModelLeave.setClient_id(client_id);
                                        timeSheetModelLeave.setLeave_date(date);

                                        leaveArrayList.add(timeSheetModelLeave);
                                    }
                                }

                                // Off-day entries carry their day under the key "offdays", stored
                                // as off_date for matching.
                                JSONArray jsonArray_offdays = data.optJSONArray("offdays");

                                if (jsonArray_offdays.length() != 0) {
                                    for (int i = 0; i < jsonArray_offdays.length(); i++) {
                                        JSONObject jsonObject_offdays = jsonArray_offdays.optJSONObject(i);
                                        String client_name = jsonObject_offdays.optString("client_name").trim();
                                        String client_id = jsonObject_offdays.optString("client_id");
                                        String offdays = jsonObject_offdays.optString("offdays");

                                        TimeSheetModel timeSheetModelOffdays = new TimeSheetModel();
                                        timeSheetModelOffdays.setClient_name(client_name);
                                        timeSheetModelOffdays.setClient_id(client_id);
                                        timeSheetModelOffdays.setOff_date(offdays);

                                        offdaysArrayList.add(timeSheetModelOffdays);
                                    }

                                }

                                Log.e("assignedArrayList", String.valueOf(assignedArrayList.size()));
                                Log.e("holidayArrayList", String.valueOf(holidayArrayList.size()));
                                Log.e("leaveArrayList", String.valueOf(leaveArrayList.size()));
                                Log.e("offdaysArrayList", String.valueOf(offdaysArrayList.size()));


                                // With no holiday, leave or off-day entries at all, no matching is
                                // needed and each assigned client becomes a plain working row with
                                // dataAvailable true.
                                if (holidayArrayList.size() == 0 && leaveArrayList.size() == 0 && offdaysArrayList.size() == 0) {
                                    loadinProgressBar.setVisibility(View.GONE);
                                    // The pane depends only on the assigned count: 2 assigned
                                    // clients show the list, 0 shows the no-content pane.
                                    view_constraintLayout.setVisibility(assignedArrayList.isEmpty() ? View.GONE : View.VISIBLE);
                                    no_content_constraintLayout.setVisibility(assignedArrayList.isEmpty() ? View.VISIBLE : View.GONE);


                                    for (int i = 0; i < assignedArrayList.size(); i++) {

                                        // A fresh object is built for the display list rather than
                                        // reusing the buffer entry, so the two lists never share a
                                        // row object.
                                        TimeSheetModel timeSheetModelV1 = new TimeSheetModel();
                                        timeSheetModelV1.setClient_name(assignedArrayList.get(i).getClient_name());
                                        timeSheetModelV1.setClient_id(assignedArrayList.get(i).getClient_id());
                                        timeSheetModelV1.setFrom(assignedArrayList.get(i).getFrom());
                                        timeSheetModelV1.setTo(assignedArrayList.get(i).getTo());
                                        timeSheetModelV1.setAssign(assignedArrayList.get(i).getAssign());
                                        timeSheetModelV1.setIsoffDays(false);
                                        timeSheetModelV1.setLeave(false);
                                        timeSheetModelV1.setHoliday(false);
                                        timeSheetModelV1.setDataAvailable(true);

                                        timeSheetModelArrayList.add(timeSheetModelV1);
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // At least one holiday, leave or off-day entry exists, so each
                                    // assigned client is checked against all three lists before
                                    // its row is added.
                                    loadinProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(assignedArrayList.isEmpty() ? View.GONE : View.VISIBLE);
                                    no_content_constraintLayout.setVisibility(assignedArrayList.isEmpty() ? View.VISIBLE : View.GONE);

                                    // Mark each assigned client as holiday, leave or off day if any entry matches it on the selected date
                                    for (TimeSheetModel timeSheetModel : assignedArrayList) {

                                        TimeSheetModel timeSheetModelV1 = new TimeSheetModel();
                                        timeSheetModelV1.setClient_id(timeSheetModel.getClient_id());
                                        timeSheetModelV1.setClient_name(timeSheetModel.getClient_name());
                                        timeSheetModelV1.setFrom(timeSheetModel.getFrom());
                                        timeSheetModelV1.setTo(timeSheetModel.getTo());
                                        timeSheetModelV1.setAssign(timeSheetModel.getAssign());

                                        // isSame turns true on any holiday entry whose client id
                                        // and date both match, and the loop never resets it. For
                                        // example, assigned client "7" with holiday entries for
                                        // clients "3" and "7" on the requested day ends true. The
                                        // date compared is connectToServer's parameter.
                                        boolean isSame = false;
                                        for (TimeSheetModel v1 : holidayArrayList) {
                                            if (holidayArrayList.size() == 0) {
                                                isSame = false;
                                            } else {

                                                Log.e("holiday_id", v1.getClient_id());
                                                Log.e("timeSheetModel", timeSheetModel.getClient_id());
                                                if (v1.getClient_id().toString().equals(timeSheetModel.getClient_id()) && v1.getHoliday_date().toString().equals(selected_date)) {
                                                    isSame = true;
                                                }
                                            }

                                        }

                                        // Holiday is checked first, leave only when no holiday
                                        // matches, and off day only when neither does. A client
                                        // with both a holiday and a leave on the day therefore
                                        // shows only as holiday. In each row exactly one of the
                                        // four flags is true.
                                        if (isSame) {
                                            Log.e("same", "true");
                                            Log.e("name", timeSheetModel.getClient_name());

                                            timeSheetModelV1.setHoliday(true);
                                            timeSheetModelV1.setLeave(false);
                                            timeSheetModelV1.setIsoffDays(false);
                                            timeSheetModelV1.setDataAvailable(false);

                                        } else {
                                            boolean isSameLeave = false;


                                            // Same rule as the holiday check: client id and
                                            // leave_date must both equal the assigned client's id
                                            // and the requested day.
                                            for (TimeSheetModel timeSheetModel1 : leaveArrayList) {
                                                if (leaveArrayList.size() == 0) {
                                                    isSameLeave = false;
                                                } else {
                                                    if (timeSheetModel1.getClient_id().toString().equals(timeSheetModel.getClient_id()) && timeSheetModel1.getLeave_date().toString().equals(selected_date)) {
                                                        isSameLeave = true;
                                                    }
                                                }
                                            }

                                            if (isSameLeave) {
                                                timeSheetModelV1.setLeave(true);
                                                timeSheetModelV1.setHoliday(false);
                                                timeSheetModelV1.setIsoffDays(false);
                                                timeSheetModelV1.setDataAvailable(false);
                                            } else {
                                                boolean isSameOffday = false;
                                                // Same rule again, comparing off_date with the
                                                // requested day.
                                                for (TimeSheetModel timeSheetModel1 : offdaysArrayList) {
                                                    if (offdaysArrayList.size() == 0) {
                                                        isSameOffday = false;
                                                    } else {
                                                        if (timeSheetModel1.getClient_id().toString().equals(timeSheetModel.getClient_id()) && timeSheetModel1.getOff_date().toString().equals(selected_date)) {
                                                            isSameOffday = true;
                                                        }
                                                    }
                                                }

                                                if (isSameOffday) {
                                                    timeSheetModelV1.setIsoffDays(true);
                                                    timeSheetModelV1.setHoliday(false);
                                                    timeSheetModelV1.setLeave(false);
                                                    timeSheetModelV1.setDataAvailable(false);
                                                } else {
                                                    // No list matched, so the client is a normal working
                                                    // row for that day.
                                                    timeSheetModelV1.setDataAvailable(true);
                                                    timeSheetModelV1.setLeave(false);
                                                    timeSheetModelV1.setIsoffDays(false);
                                                    timeSheetModelV1.setHoliday(false);
                                                }
                                            }
                                        }


                                        // Every assigned client gets exactly one row whatever its
                                        // flags. For example, 3 assigned clients with 1 on leave
                                        // give 3 rows, one of them marked as leave.
                                        timeSheetModelArrayList.add(timeSheetModelV1);

                                        adapter.notifyDataSetChanged();

                                        Log.e("size_array", String.valueOf(timeSheetModelArrayList.size()));
                                    }

                                }

                            } else if (MainStatus.toString().equals("failure")) {
                                // Only the exact text "Invalid Access Token" clears the session
                                // through GlobalClass.logout and closes this screen; other failure
                                // messages leave the views unchanged.
                                String response_message = jsonObject.optString("response");
                                if (response_message.toString().equals("Invalid Access Token")) {
                                    GlobalClass.logout(TimeSchedule.this);
                                    finish();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadFailed();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showLoadFailed();
                    }
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cancelled calls come from connectToServer replacing its request; returning here
                // keeps the newer load's spinner showing and avoids a false error message.
                if (call.isCanceled()) {
                    return;
                }
                showLoadFailed();
            }
        });
    }

    /**
     * Hides the spinner and the list, shows the no-content pane and an error message; parse
     * errors, HTTP errors and network failures all end here.
     */
    private void showLoadFailed() {
        loadinProgressBar.setVisibility(View.GONE);
        view_constraintLayout.setVisibility(View.GONE);
        no_content_constraintLayout.setVisibility(View.VISIBLE);
        GlobalClass.showErrorMessage(this, "Unable to load time sheet");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.time_sheet_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.time_sheet:
                openDatePicker();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openDatePicker() {
        // The picker always opens on today's date in the time zone named by
        // GlobalClass.getTimeZone, not on the day picked last.
        final Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));

        start_date_year = calendar1.get(Calendar.YEAR);
        start_date_month = calendar1.get(Calendar.MONTH);
        start_date_day = calendar1.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dateFromDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months count from zero, so one is added and single digits are
                // zero-padded. For example, month 2 and day 5 in year Y give "Y-03-05" for the
                // request and "05-03-Y" in the heading.
                month = month + 1;
                String monthVal;
                String dayVal;
                if (month < 10) {
                    monthVal = "0" + month;
                } else {
                    monthVal = String.valueOf(month);
                }

                if (dayOfMonth < 10) {
                    dayVal = "0" + dayOfMonth;
                } else {
                    dayVal = String.valueOf(dayOfMonth);
                }
                String sel_Date = (year + "-" + monthVal + "-" + dayVal);
                // The heading is updated before checkInternetConnection runs, so offline it names
                // the new day while the old rows stay on screen.
                selected_date = sel_Date;
                display_info_textView.setText("Displaying Time Sheet For " + dayVal + "-" + monthVal + "-" + year);
                checkInternetConnection(selected_date);
            }
        }, start_date_year, start_date_month, start_date_day);
        Calendar c = Calendar.getInstance();
        dateFromDialog.setTitle("");
        // Starting weeks on Monday changes only the calendar grid; the selected date and its
        // format are not affected.
        dateFromDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        dateFromDialog.show();

    }
}
