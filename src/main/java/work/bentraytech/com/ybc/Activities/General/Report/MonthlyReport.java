/*
 * Shows an attendance report for a date range and lets the user pick a new range. On start it
 * reads the client and staff ids from the launching intent, sets up the list and requests the
 * range from the first of the current month through today. Each successful JSON array response
 * rebuilds the list of MonthlyReportModel rows shown by MonthlyReportAdapter. The same response
 * refills the shared counter fields (days, present, holiday, leave, closure periods, worked time),
 * which the menu's summary sheet reads when it opens. The menu's range dialog writes
 * selected_start_date and selected_end_date through two date pickers, then repeats the request
 * through checkInternetConnection.
 */
package work.bentraytech.com.ybc.Activities.General.Report;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.text.DecimalFormat;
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

import work.bentraytech.com.ybc.Adapters.General.Report.MonthlyReportAdapter;
import work.bentraytech.com.ybc.Models.General.MonthlyReportModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class MonthlyReport extends AppCompatActivity {
    /*********************************** Public Instances ********************************************/
    public Toolbar toolbar;
    public TextView toolbar_title;
    public String selected_date;
    public TextView alertDialog_title_textView;

    /**
     * Filled by getIntentData only when the intent carries a client_id extra; otherwise all three
     * stay null. The client and staff ids go into every report request.
     */
    public String client_name_from_intent;
    public String client_id_from_intent;
    public String staff_id_from_intent;

    public EditText date_from_editText, date_to_editText;
    public Button view_report_button, cancel_button;
    public int selected_start_day, selected_start_month, selected_start_year;
    /**
     * Set by openDatePicker to today's date so the start picker opens on it; the month is 0-based
     * as Calendar returns it.
     */
    public int start_date_year, start_date_month, start_date_day;

    /***************************** Private Instances *************************************************/
    private TextView title_textView;

    private RecyclerView report_recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Passed to the adapter when it is created, so rows are changed in place here and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<MonthlyReportModel> monthlyReportModelArrayList = new ArrayList<>();

    private ProgressBar progressBar;
    private ConstraintLayout view_constraintLayout;

    /**
     * Holds the parsed start date from the last openEndDatePicker call; its millis become the end
     * picker's minimum.
     */
    Date date;

    private BottomSheetDialog reportBottomSheet;

    /**************************************************************************************************/
    Calendar calendar;
    /**
     * Running total of worked time summed from each row's "HH:MM" total, with minutes carried into
     * hours once they reach 60.
     */
    int dummyHrs = 0, dummyMins = 0, dummySecs = 0;
    /**
     * Reset and rebuilt by each JSON array response and read by showReportBottomSheetDialog, so
     * the summary always reflects the last range loaded.
     */
    int total_days = 0, total_holiday = 0, total_leave = 0, total_present_days = 0, total_field_visit = 0,
            total_closerPeriod = 0, total_data_not_available = 0;
    /**
     * Written by the pickers with the same yyyy-MM-dd string as the matching selected date.
     */
    public String start_date_of_current_week = "", end_date_of_current_week = "";
    /**
     * The range picked in the dialog, as zero-padded yyyy-MM-dd strings. Empty means not picked
     * yet, and values stay set across later openings of the dialog.
     */
    public String selected_start_date = "", selected_end_date = "";

    /**************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_report);

        // Must run first: the adapter and the first request built in findViewById read the ids it
        // sets.
        getIntentData();
        findViewById();
    }

    /**
     * Takes no arguments, so it overloads rather than replaces Activity.findViewById(int), and the
     * id lookups inside still reach the framework method. It wires the toolbar and list, then
     * starts the first request for the current month.
     */
    private void findViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        title_textView = findViewById(R.id.title_textView);
        report_recyclerView = (RecyclerView) findViewById(R.id.report_recyclerView);
        view_constraintLayout = (ConstraintLayout) findViewById(R.id.view_constraintLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Attendance Report");

        report_recyclerView.setHasFixedSize(true);
        report_recyclerView.setLayoutManager(new LinearLayoutManager(MonthlyReport.this));
        // Receives staff_id_from_intent, which getIntentData has already set or left null.
        adapter = new MonthlyReportAdapter(MonthlyReport.this, monthlyReportModelArrayList, staff_id_from_intent);
        report_recyclerView.setAdapter(adapter);

        // An empty stored zone means none was chosen, so the device's default zone is used
        // instead.
        if (GlobalClass.getTimeZone(MonthlyReport.this).equals("")) {
            calendar = Calendar.getInstance();
        } else {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(MonthlyReport.this)));
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        // Moves the calendar to the Saturday of its current week by the calendar's week rules; the
        // values read afterwards are only logged.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);

        int year_ = calendar.get(Calendar.YEAR);
        int month_ = calendar.get(Calendar.MONTH) + 1;
        int day_ = calendar.get(Calendar.DATE);

        Log.e("year1", String.valueOf(year));
        Log.e("month1", String.valueOf(month));
        Log.e("day1", String.valueOf(day));

        Log.e("year7", String.valueOf(year_));
        Log.e("month7", String.valueOf(month_));
        Log.e("day7", String.valueOf(day_));

        DecimalFormat decimalFormat = new DecimalFormat("00");
        // The first date is built from the current year and month with day 1, e.g. month 7 is
        // formatted by "00" as "07" and day 1 as "01". The last date is whatever
        // GlobalClass.getTodayDate returns.
        checkInternetConnection(year + "-" + decimalFormat.format(month) + "-" + decimalFormat.format(1), GlobalClass.getTodayDate(MonthlyReport.this));
    }


    /**
     * The extras are read only when client_id is present. Otherwise client_id_from_intent stays
     * null and is sent as such in the request.
     */
    public void getIntentData() {
        if (getIntent().hasExtra("client_id")) {
            client_id_from_intent = getIntent().getStringExtra("client_id");
            client_name_from_intent = getIntent().getStringExtra("client_name");
            staff_id_from_intent = getIntent().getStringExtra("staff_id");
        }
    }

    /******************************************* CHECK INTERNET ******************************************/
    public void checkInternetConnection(String first_date, String last_date) {
        // With a network, the content is hidden and the progress bar shown until loadList's
        // callback decides what to show. Without one, an error is shown and the activity finishes;
        // this also happens for ranges picked in the dialog.
        if (GlobalClass.isNetworkAvailable(MonthlyReport.this)) {
            view_constraintLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loadList(first_date, last_date);
        } else {
            progressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(MonthlyReport.this, getResources().getString(R.string.no_internet_connection));
            finish();
        }
    }

    /* ********************* API For Load Recycler View Items ************************** */
    private void loadList(String first_date, String last_date) {

        Log.e("first_date", first_date);
        Log.e("last_date", last_date);

        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // Sends the stored access token, the client id, the two range strings exactly as given,
        // and the staff id.
        Call<ResponseBody> call = retrofitInterface.getAttendanceReport(GlobalClass.getAccessToken(MonthlyReport.this), client_id_from_intent,first_date,last_date,staff_id_from_intent);
        // Runs asynchronously. Retrofit on Android delivers these callbacks on the main thread, so
        // they update views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {
                        // Reads the body as one JSON value. An array is treated as the report
                        // rows, and an object as a status message.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_att",String.valueOf(json));

                        if (json instanceof JSONArray){
                            progressBar.setVisibility(View.GONE);
                            // For an empty array, only a message is shown. The content area stays
                            // hidden from checkInternetConnection, and the list is not cleared,
                            // but the counters below are still reset to zero.
                            if (((JSONArray) json).length()==0){
                                GlobalClass.showErrorMessage(MonthlyReport.this,"No Data Available");
                            }else{
                                view_constraintLayout.setVisibility(View.VISIBLE);

                                monthlyReportModelArrayList.clear();
                            }
                            // Zeroing first keeps a new range from adding onto the totals of the
                            // previous one.
                            dummyHrs = 0;
                            dummyMins = 0;
                            dummySecs = 0;
                            total_days = 0;
                            total_holiday = 0;
                            total_leave = 0;
                            total_present_days = 0;
                            total_field_visit = 0;
                            total_data_not_available = 0;
                            total_closerPeriod = 0;

                            // One entry per date returned, so the day count is the array length.
                            total_days = ((JSONArray) json).length();
                            for (int i=0;i<((JSONArray) json).length();i++){
                                JSONObject jsonObject = ((JSONArray) json).optJSONObject(i);
                                String date = jsonObject.optString("date");
                                String total_time = jsonObject.optString("total");
                                String in_time = jsonObject.optString("in");
                                String out_time = jsonObject.optString("out");
                                String weekend = jsonObject.optString("weekend");
                                String holiday = "No";
                                String leave = "No";
                                String closerperiods = "No";

                                // A day counts as present when its in time is anything but
                                // "00:00". optString returns "" for a missing key, which also
                                // counts.
                                if (!in_time.equals("00:00")) {
                                    total_present_days++;
                                }
                                // optString gives the text "null" for a JSON null, so a null total
                                // is treated as zero time.
                                if (total_time.equals("null")){
                                    total_time = "00:00";
                                }

                                // Example: rows "07:45" then "08:30" give 7 h 45 min, then 15 h 75
                                // min; the carry makes it 16 h 15 min.
                                if (!total_time.equals("00:00")&&!total_time.equals("null")){
                                    String[] val = total_time.split("\\:");

                                    dummyHrs += Integer.parseInt(val[0]);
                                    dummyMins += Integer.parseInt(val[1]);

                                    // Applied to the running totals, so a negative part in a row
                                    // becomes positive once summed.
                                    dummyHrs = Math.abs(dummyHrs);
                                    dummyMins = Math.abs(dummyMins);

                                    if (dummyMins >= 60) {
                                        dummyHrs += 1;
                                        dummyMins = dummyMins % 60;
                                    }
                                }

                                // A JSON null holiday gives "No". Any other value is read as an
                                // object whose holiday_reason becomes the row's holiday text and
                                // adds one holiday.
                                if (jsonObject.optString("holiday").equals("null")){
                                    holiday = "No";
                                }else{
                                    holiday = jsonObject.optJSONObject("holiday").optString("holiday_reason");
                                    total_holiday++;
                                }

                                // Only the first leave entry of a date is used and its description
                                // stored on the row; a date with any leave adds exactly one to
                                // total_leave.
                                if (jsonObject.has("leave")){
                                    JSONArray leaveArray = jsonObject.optJSONArray("leave");
                                    Log.e("leaveArray",String.valueOf(leaveArray));
                                    if (leaveArray.length()!=0){
                                        JSONObject leaveObjecty = leaveArray.optJSONObject(0);
                                        String date_to = leaveObjecty.optString("date_to");
                                        String date_from = leaveObjecty.optString("date_from");
                                        String requested_date = leaveObjecty.optString("requested_date");
                                        String leave_type = leaveObjecty.optString("leave_type");
                                        String number_of_days = leaveObjecty.optString("no_of_days");
                                        String is_approved = leaveObjecty.optString("is_approved");
                                        leave = leaveObjecty.optString("description");
                                        total_leave++;
                                    }
                                }
                                // An empty weekend value becomes "No" for display; any other value
                                // adds to total_holiday, the same counter used for holidays.
                                if (weekend.equals("")){
                                    weekend = "No";
                                }else{
                                    total_holiday++;
                                }
                                // A closure period value other than JSON null is stored on the row
                                // as-is and counted.
                                if (!jsonObject.optString("closerperiod").equals("null")){
                                    closerperiods = jsonObject.optString("closerperiod");
                                    total_closerPeriod++;
                                }

                                MonthlyReportModel monthlyReportModel = new MonthlyReportModel();
                                monthlyReportModel.setDay(GlobalClass.getDay(date));
                                monthlyReportModel.setFull_date(date);
                                String year="", month="", date_ = "";
                                // Splits a yyyy-MM-dd date into its three parts; the month number
                                // is turned into a short name by GlobalClass.getShortMonthName.
                                if (date.contains("-")){
                                    String[] value = date.split("\\-");
                                    year = value[0];
                                    month = value[1];
                                    date_ = value[2];
                                }
                                monthlyReportModel.setYear(year);
                                monthlyReportModel.setMonth(GlobalClass.getShortMonthName(Integer.parseInt(month)));
                                monthlyReportModel.setDate(date_);
                                monthlyReportModel.setTotal_hours(total_time);
                                monthlyReportModel.setIn_time(in_time);
                                monthlyReportModel.setOut_time(out_time);
                                monthlyReportModel.setHoliday(holiday);
                                monthlyReportModel.setLeave(leave);
                                monthlyReportModel.setWeekend(weekend);
                                monthlyReportModel.setCloserperiods(closerperiods);


                                monthlyReportModelArrayList.add(monthlyReportModel);
                                // Notifies and rewrites the title once per row; the title text is
                                // the same each time, formatted from the requested range.
                                adapter.notifyDataSetChanged();
                                DecimalFormat decimalFormat = new DecimalFormat("00");
                                title_textView.setText("Attendance Report From "+GlobalClass.changeDateFormat(first_date) + " To "+GlobalClass.changeDateFormat(last_date));

                                Log.e("total_time", dummyHrs +":"+ dummyMins);
                                Log.e("total_days", String.valueOf(total_days));
                                Log.e("total_holiday", String.valueOf(total_holiday));
                                Log.e("total_leave", String.valueOf(total_leave));
                                Log.e("total_present_days", String.valueOf(total_present_days));

                                // Days not covered by any counted category. Example: 30 days, 8
                                // holidays or weekends, 2 leave and 18 present give 2. Closure
                                // periods are not subtracted.
                                total_data_not_available = total_days - (total_holiday + total_leave + total_present_days);
                                Log.e("total_data_not", String.valueOf(total_data_not_available));

                            }
                        }else if (json instanceof JSONObject){
                            // Only a failure status with exactly this response text logs the user
                            // out.
                            if (((JSONObject)json).optString("status").toString().equals("failure") && ((JSONObject)json).optString("response").toString().equals("Invalid Access Token")) {
                                progressBar.setVisibility(View.GONE);
                                GlobalClass.logout(MonthlyReport.this);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(MonthlyReport.this, "Something went wrong");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Non-2xx replies get the same generic message as a network failure below.
                    progressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(MonthlyReport.this, "Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called on network or conversion failure, when no response arrived.
                progressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(MonthlyReport.this, "Something went wrong");
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Report builds the summary sheet from the current counters and
        // shows it. Time sheet opens the range dialog.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.report:
                showReportBottomSheetDialog();
                reportBottomSheet.show();
                break;

            case R.id.time_sheet:
                showDateDialog();
                break;
        }
        // Every case still falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new sheet on every call, so it shows the counters as they are when opened; before
     * the first array response they are all zero.
     */
    private void showReportBottomSheetDialog() {
        reportBottomSheet = null;
        if (reportBottomSheet == null) {
            View bottomSheet = getLayoutInflater().inflate(R.layout.monthly_report_bottomsheet, null);
            reportBottomSheet = new BottomSheetDialog(MonthlyReport.this, R.style.BottomSheetDialog);

            TextView report_title_textView = (TextView) bottomSheet.findViewById(R.id.report_title_textView);

            TextView total_working_days_textView = (TextView) bottomSheet.findViewById(R.id.total_working_days_textView);

            TextView total_present_days_textView = (TextView) bottomSheet.findViewById(R.id.total_present_days_textView);
            TextView total_holiday_days_textView = (TextView) bottomSheet.findViewById(R.id.total_holiday_days_textView);
            TextView total_absent_days_textView = (TextView) bottomSheet.findViewById(R.id.total_absent_days_textView);
            TextView total_no_data_days_textView = (TextView) bottomSheet.findViewById(R.id.total_no_data_days_textView);
            TextView total_work_hours_days_textView = (TextView) bottomSheet.findViewById(R.id.total_work_hours_days_textView);

            Log.e("days_a",String.valueOf(total_days));
            Log.e("holdaiy",String.valueOf(total_holiday));
            Log.e("leave",String.valueOf(total_leave));
            Log.e("fv",String.valueOf(total_field_visit));
            Log.e("prsent",String.valueOf(total_present_days));
            Log.e("not av",String.valueOf(total_data_not_available));

            report_title_textView.setText(" Attendance Report ");

            total_working_days_textView.setText(String.valueOf(total_days) + " Days");
            total_present_days_textView.setText(String.valueOf(total_present_days) + " Days");
            total_holiday_days_textView.setText(String.valueOf(total_holiday) + " Days");
            // The "absent" row shows the leave count.
            total_absent_days_textView.setText(String.valueOf(total_leave) + " Days");
            total_no_data_days_textView.setText(String.valueOf(total_data_not_available) + " Days");
            // Shows the carried total, e.g. 16 Hours 15 Mins from the example in loadList.
            total_work_hours_days_textView.setText(String.valueOf(dummyHrs) + " Hours " + String.valueOf(dummyMins) + " Mins");

            reportBottomSheet.setContentView(bottomSheet);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens a dialog with start and end fields that open date pickers; its view button validates
     * the picked range and reloads the report.
     */
    public void showDateDialog() {
        View view = LayoutInflater.from(MonthlyReport.this).inflate(R.layout.attendance_log_date_picker_alertdialog, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(MonthlyReport.this).create();
        alertDialog.setView(view);

        date_from_editText = (EditText) findViewById(R.id.date_from_editText);
        date_to_editText = (EditText) findViewById(R.id.date_to_editText);
        view_report_button = (Button) findViewById(R.id.view_report_button);

        // These lookups in the inflated dialog view replace the ones made on the activity just
        // above, so the listeners attach to the dialog's own widgets.
        date_from_editText = (EditText) view.findViewById(R.id.date_from_editText);
        date_to_editText = (EditText) view.findViewById(R.id.date_to_editText);
        cancel_button = (Button) view.findViewById(R.id.cancel_button);
        view_report_button = (Button) view.findViewById(R.id.view_button);
        alertDialog_title_textView = (TextView) view.findViewById(R.id.textView13);
        alertDialog_title_textView.setText("Select Attendance Report Range");

        /********************************************** Date Picker *********************************************************************/


        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        date_from_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });

        date_to_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current start date; the end picker refuses to open while it is empty.
                openEndDatePicker(selected_start_date);
            }
        });

        view_report_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_start_date.equals("") || selected_end_date.equals("")) {
                    GlobalClass.showErrorMessage(MonthlyReport.this, "Select Start And End Date");
                    return;
                }
                // String comparison matches date order only because year, month and day are
                // fixed-width and zero-padded: "09" sorts before "10", which unpadded "9" would
                // not.
                if (selected_end_date.compareTo(selected_start_date) < 0) {
                    GlobalClass.showErrorMessage(MonthlyReport.this, "Select End Date Again");
                    return;
                }
                // The dialog closes only after both checks pass.
                alertDialog.dismiss();
                // The range sent is whatever was last picked. Values from an earlier dialog carry
                // over, and both dates must have been picked.
                checkInternetConnection(selected_start_date, selected_end_date);
            }
        });

        alertDialog.show();
    }


    /* ******************** Open Date Picker ********************* */
    public void openDatePicker() {
        // The picker opens on today in the stored zone, or the device zone when none is stored.
        // DatePickerDialog takes the month 0-based, as Calendar returns it.
        Calendar c = GlobalClass.getTimeZone(MonthlyReport.this).equals("") ? Calendar.getInstance()
                : Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(MonthlyReport.this)));
        // Today's date in the stored zone, or in the device zone when none is stored, used as the
        // picker's starting date.
        start_date_year = c.get(Calendar.YEAR); // current year
        start_date_month = c.get(Calendar.MONTH); // current month
        start_date_day = c.get(Calendar.DATE); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(MonthlyReport.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        String mnth = "", dte = "";
                        // Zero-pads to two digits. DatePicker gives a 0-based month, so
                        // monthOfYear 2 becomes "03"; day 7 becomes "07".
                        if ((monthOfYear + 1) < 10) {
                            mnth = "0" +(monthOfYear + 1);
                        }else {
                            mnth = String.valueOf(monthOfYear + 1);
                        }
                        if (dayOfMonth < 10) {
                            dte = "0" +dayOfMonth;
                        }else{
                            dte = String.valueOf(dayOfMonth);
                        }
                        // Stored as yyyy-MM-dd for the request and comparison, but shown in the
                        // field as dd-MM-yyyy.
                        selected_start_date = year + "-" + mnth + "-" + dte;
                        start_date_of_current_week = year + "-" + mnth + "-" + dte;
                        date_from_editText.setText(dte + "-" + mnth + "-" +year);
                    }
                }, start_date_year, start_date_month, start_date_day);
        Calendar cal = Calendar.getInstance();
        datePickerDialog.setTitle("");

        // Ensure Start Day is Monday
        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        // Listens for the picked date only; cancelling leaves the previous start date in place.
        datePickerDialog.show();

    }

    public void openEndDatePicker(String start_date) {
        // Without a start date there is no minimum to set, so the user is told to pick the start
        // first.
        if (start_date.equals("")) {
            GlobalClass.showErrorMessage(MonthlyReport.this, "Select Start Date First");
        } else {

            Calendar c = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(MonthlyReport.this)));
            int year = 0;
            int month = 0;
            int day = 0;
            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(MonthlyReport.this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // set day of month , month and year value in the edit text

                            String mnth = "", dte = "";
                            if ((monthOfYear + 1) < 10) {
                                mnth = "0" +(monthOfYear + 1);
                            }else {
                                mnth = String.valueOf(monthOfYear + 1);
                            }
                            if (dayOfMonth < 10) {
                                dte = "0" +dayOfMonth;
                            }else{
                                dte = String.valueOf(dayOfMonth);
                            }
                            // Same padding and formats as the start picker: yyyy-MM-dd stored,
                            // dd-MM-yyyy shown.
                            selected_end_date = year + "-" + mnth + "-" + dte;
                            end_date_of_current_week = year + "-" + mnth + "-" + dte;
                            date_to_editText.setText(dte + "-" + mnth + "-" +year);
                        }
                    }, year, month, day);

            Calendar cal = Calendar.getInstance();

            try {
                Log.e("start_date",start_date);
                // Parses the start date as midnight in the device's default zone. Those millis
                // become the picker's minimum, so dates before the start cannot be chosen.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                date = fmt.parse(start_date);

                long curMillis = date.getTime();
                Log.e("date", String.valueOf(date));
                Log.e("curMillis", String.valueOf(curMillis));

                datePickerDialog.getDatePicker().setMinDate(curMillis);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            long currentTime = System.currentTimeMillis();
            long tommorrow = date.getTime();

            // Ensure Start Day is Monday
            datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);

            datePickerDialog.setTitle("");
            // The end date is written only when the user confirms a date in this picker.
            datePickerDialog.show();

        }

    }

}
