/*
 * Shows an employee's attendance for a date range as an HTML table fetched from the server and
 * rendered in a WebView. On creation the screen reads the client id from the intent and the token
 * from shared preferences, computes the Monday-to-Sunday range of the current week, binds the
 * views and requests that range at once. A toolbar menu item opens a dialog whose two date fields
 * launch date pickers; each picked date overwrites the shared range fields, and the dialog's view
 * button reloads with them. Dates travel as zero-padded yyyy-MM-dd strings, while the dialog
 * fields show dd-MM-yyyy.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.AttendanceLog;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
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

import com.valdesekamdem.library.mdtoast.MDToast;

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

import work.bentraytech.com.ybc.Adapters.Supervisor.AttendanceLog.AttendanceLogAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.AttendanceLogModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class EmployeeAttendanceLog extends AppCompatActivity {

    public ConstraintLayout view_constraintLayout, no_content_constraintLayout, search_constrintLayout;
    public ProgressBar loadinProgressBar;
    public Toolbar toolbar;
    public TextView toolbar_title, total_hours_textView, display_info_textView;
    public RecyclerView attendance_recyclerView;

    public ArrayList<AttendanceLogModel> attendanceLogModelArrayList = new ArrayList<>();
    public RecyclerView.Adapter adapter;

    public SharedPreferences sharedPreferences;
    /**
     * The token and the client id from the intent are sent with each report request; missing
     * preferences leave the token and user id as empty strings, and missing extras leave the
     * client values null.
     */
    public String access_token, user_id, client_id, client_name_from_intent, client_id_from_intent;
    public WebView webView;

    /**
     * Range for the next report request, as zero-padded yyyy-MM-dd. It is set to the current week
     * in onCreate and overwritten by a picker as soon as a date is set, so a pick made in a dialog
     * that is then cancelled still applies to the next load.
     */
    public String start_date_of_current_week = "", end_date_of_current_week = "";

    public Button view_report_button, cancel_button;
    public EditText date_from_editText, date_to_editText;

    /**
     * Seed values for whichever picker opens next; both pickers reset them to today in the
     * configured time zone, so neither starts on a previously chosen date.
     */
    public int start_date_year, start_date_month, start_date_day;

    public int selected_start_day, selected_start_month, selected_start_year;
    /**
     * selected_start_date stays empty until a start date is picked, and the end picker refuses to
     * open while it is empty; once set, it keeps its value for the life of the activity.
     */
    public String selected_start_date = "", selected_end_date = "";
    /**
     * Start date parsed by openEndDatePicker; its millisecond value bounds the end picker.
     */
    Date date;

    public String selected_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_attendance_log);

        // Order matters: the token, client id and week range must be set before findViewById,
        // because binding the views starts the first request with them.
        getValueFromIntent();
        getDataFromPreferences();
        getCurrentWeekDates();

        findViewById();

    }

    public void findViewById(){

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        total_hours_textView = findViewById(R.id.total_hours_textView);
        display_info_textView = findViewById(R.id.display_info_textView);
        attendance_recyclerView = findViewById(R.id.attendance_recyclerView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        search_constrintLayout = findViewById(R.id.search_constrintLayout);
        webView = findViewById(R.id.webView);
        loadinProgressBar = findViewById(R.id.progressBar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Attendance Log");

        attendance_recyclerView.setHasFixedSize(true);
        attendance_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AttendanceLogAdapter(this, attendanceLogModelArrayList);
        attendance_recyclerView.setAdapter(adapter);

        // Starts the first load for the current week before the info line is set.
        checkInternetConnection();

        display_info_textView.setText("Displaying Attendance For "+ start_date_of_current_week + " to " + end_date_of_current_week);
    }

    public void getValueFromIntent(){
        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");
    }

    public void getDataFromPreferences(){
        // Missing keys give empty strings, which are then sent as they are. The editor is
        // committed without any change, so the commit writes nothing new.
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        editor.commit();
    }

    public void checkInternetConnection(){
        // With a connection, the spinner replaces both the report and the empty-state layout until
        // the callback in connectToServer decides which one to show. Without one, only an error
        // message appears.
        if (GlobalClass.isNetworkAvailable(this)){
            loadinProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);
            // Always sends the shared range fields, so it loads whatever range the pickers last
            // set.
            connectToServer(start_date_of_current_week, end_date_of_current_week);
        }else {
            loadinProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Sends the token, the client id, the two yyyy-MM-dd dates and the literal text "null" as the
     * last argument. The callback then switches the screen to the report, the error state or a
     * logout.
     */
    public void connectToServer(final String start_date, final String end_date){
        Log.e("start_date", start_date);
        Log.e("end_date", end_date);
        // The info line is updated before the request completes, so it names the requested range
        // even if loading then fails.
        display_info_textView.setText("Displaying Attendance For " + start_date + " to " + end_date);


        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> employeeDashboardAttendanceLogCall = retrofitInterface.getWeeklyAttendanceReport(
                access_token, client_id_from_intent, start_date, end_date, "null"
        );
        employeeDashboardAttendanceLogCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {
                        // The body is read once as a string. JSONTokener.nextValue returns
                        // whatever top-level value it finds, which is why its type is checked
                        // below.
                        JSONTokener jsonTokener = new JSONTokener(response.body().string());
                        Object jsonObject = jsonTokener.nextValue();
                        Log.e("employee_attendance_res", String.valueOf(jsonObject));
                        // Only a JSON object is acted on. Any other body, a non-2xx response, a
                        // parse error or a network failure shows an error instead.
                        if (jsonObject instanceof JSONObject) {
                            JSONObject employee_attendance_res = (JSONObject) jsonObject;
                            String status = employee_attendance_res.optString("status");
                            if (status.toString().equals("success")){
                                // On success, the search layout and spinner are hidden and the
                                // report container and its WebView are shown.
                                search_constrintLayout.setVisibility(View.GONE);
                                loadinProgressBar.setVisibility(View.GONE);
                                view_constraintLayout.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.VISIBLE);

                                // The "table" field holds HTML that is loaded straight into the
                                // WebView; if the field is missing, optString gives an empty
                                // string and the page is blank.
                                String table = employee_attendance_res.optString("table");
                                webView.getSettings().setJavaScriptEnabled(true);
                                webView.loadDataWithBaseURL("", table, "text/html", "UTF-8", "");

                            }else {
                               // An expired or rejected token ends the session and closes this
                               // screen. Any other failure shows an error in place of the spinner.
                               if (status.toString().equals("failure")){
                                   // The response text is matched by substring, so any message
                                   // containing that phrase triggers the logout; the return skips
                                   // showLoadError.
                                   String response_string = employee_attendance_res.optString("response");
                                   if (response_string.toString().contains("Invalid Access Token")){
                                       GlobalClass.logout(EmployeeAttendanceLog.this);
                                       finish();
                                       return;
                                   }
                               }
                               showLoadError();
                            }
                        } else {
                            showLoadError();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadError();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showLoadError();
                    }
                } else {
                    showLoadError();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showLoadError();
            }
        });
    }

    /**
     * Shared failure path for every branch of the callback. The report container was hidden when
     * the load started, so after a failure only the empty-state layout and the message show.
     */
    private void showLoadError() {
        loadinProgressBar.setVisibility(View.GONE);
        no_content_constraintLayout.setVisibility(View.VISIBLE);
        GlobalClass.showErrorMessage(this, "Unable to load attendance log");
    }

    /**
     * Returns "hours:minutes" for start_time minus end_time, wrapping past midnight when negative;
     * both inputs must be HH:mm:ss, and a parse failure returns an empty string. For example,
     * start "08:00:00" and end "17:30:00" give 8h − 17.5h, which is negative, so the result is (24
     * − 17.5) + (8 − 0) = 14.5h, or "14:30".
     */
    public String time_difference(final String start_time, final String end_time){
        String diff_time = "";
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        try {
            Date date_1 = format.parse(end_time);
            Date date_2 = format.parse(start_time);
            long difference = date_2.getTime() - date_1.getTime();
            if (difference < 0) {
                // "24:00:00" parses leniently to the following midnight, so dateMax minus dateMin
                // is 24 hours; the sum adds the time from date_1 up to midnight to the time from
                // midnight to date_2.
                Date dateMax = format.parse("24:00:00");
                Date dateMin = format.parse("00:00:00");
                difference = (dateMax.getTime() - date_1.getTime()) + (date_2.getTime() - dateMin.getTime());
            }
            // days is subtracted out but not included in the result. Minutes are not zero-padded,
            // so 9 hours 5 minutes gives "9:5".
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            // The int cast applies to the remaining milliseconds before the division by 60000, so
            // leftover seconds are truncated, not rounded.
            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);

            diff_time = hours + ":" + min;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("time_difference", diff_time);

        return diff_time;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.time_sheet_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, and the time_sheet item opens the range dialog; both
        // cases still fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.time_sheet:
                showDateDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openDatePicker() {
        // Opens on today's date in the time zone named by GlobalClass.getTimeZone, with Monday
        // shown as the first weekday.
        Calendar c_start_date = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
        start_date_year = c_start_date.get(Calendar.YEAR);
        start_date_month = c_start_date.get(Calendar.MONTH);
        start_date_day = c_start_date.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog start_date_dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so 1 is added before padding; month 2 and day
                // 7 become "03" and "07".
                int picked_month = month + 1;
                String selected_month, selected_day;

                if ((picked_month) < 10) {
                    selected_month = "0" + (picked_month);
                } else {
                    selected_month = String.valueOf((picked_month));
                }

                if (dayOfMonth < 10) {
                    selected_day = "0" + dayOfMonth;
                } else {
                    selected_day = String.valueOf(dayOfMonth);
                }

                // The same yyyy-MM-dd value goes to selected_start_date, which unlocks the end
                // picker, and to the request range, while the text field shows dd-MM-yyyy.
                selected_start_date = year + "-" + selected_month + "-" + selected_day;
                start_date_of_current_week = year + "-" + selected_month + "-" + selected_day;
               date_from_editText.setText(selected_day + "-" + (selected_month) + "-" + year);

            }
        }, start_date_year, start_date_month, start_date_day);


        Calendar c = Calendar.getInstance();
        start_date_dialog.setTitle("");
        start_date_dialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        start_date_dialog.show();

    }

    /**
     * Expects the picked start as yyyy-MM-dd; when it is empty, only a toast shows. Otherwise the
     * end picker opens on today, bounded by the start date parsed below.
     */
    public void openEndDatePicker(String start_date) {

        if (start_date.toString().equals("")){
            MDToast toast = MDToast.makeText(EmployeeAttendanceLog.this, "Select Start Date First", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
            toast.show();
        }else {

            Calendar c_end_date = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
            start_date_year = c_end_date.get(Calendar.YEAR);
            start_date_month = c_end_date.get(Calendar.MONTH);
            start_date_day = c_end_date.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog end_date_dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    int picked_month = month + 1;
                    String selected_month, selected_day;

                    if ((picked_month) < 10) {
                        selected_month = "0" + (picked_month);
                    } else {
                        selected_month = String.valueOf((picked_month));
                    }

                    if (dayOfMonth < 10) {
                        selected_day = "0" + dayOfMonth;
                    } else {
                        selected_day = String.valueOf(dayOfMonth);
                    }
                    // The end value is stored like the start: yyyy-MM-dd in both end fields and
                    // dd-MM-yyyy in the text field.
                    selected_end_date = year + "-" + selected_month + "-" + selected_day;
                    end_date_of_current_week = year + "-" + selected_month + "-" + selected_day;

                    date_to_editText.setText(selected_day + "-" + (selected_month) + "-" + year);

                }
            }, start_date_year, start_date_month, start_date_day);


            Calendar c = Calendar.getInstance();

            try {
                Log.e("start_date", start_date);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Parsed in the device's default time zone, giving midnight of the start day,
                // while the picker's initial date uses the configured zone.
                date = sdf.parse(start_date);
                long start_date_curMillis = date.getTime();

                Log.e("date", String.valueOf(date));
                Log.e("curMillis", String.valueOf(start_date_curMillis));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            long curMillis = System.currentTimeMillis();
            // 604800000 ms is 7 × 24 × 60 × 60 × 1000, so a start at midnight allows end dates up
            // to seven days later.
            long curMil = date.getTime();
            // End date is limited to the week following the start date
            end_date_dialog.getDatePicker().setMaxDate(curMil + 604800000L);

            // The lower bound sits one second after midnight of the start day.
            end_date_dialog.getDatePicker().setMinDate(curMil + 1000L);
            end_date_dialog.setTitle("");
            end_date_dialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
            end_date_dialog.show();

        }

    }

    /**
     * Computes the current week, Monday through Sunday, in the configured time zone and stores
     * both ends as yyyy-MM-dd in the range fields.
     */
    public void getCurrentWeekDates() {

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);    // Make sure day of week starts on Monday

        // The pattern "00" pads month and day to two digits and leaves a four-digit year
        // unchanged; month index 0 plus 1 gives "01".
        DecimalFormat mFormat = new DecimalFormat("00");
        int start_year = c.get(Calendar.YEAR);
        int start_month = c.get(Calendar.MONTH) + 1;
        int start_date = c.get(Calendar.DAY_OF_MONTH);

        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);    // Move to the Sunday ending the week
        int end_year = c.get(Calendar.YEAR);
        int end_month = c.get(Calendar.MONTH) + 1;
        int end_date = c.get(Calendar.DAY_OF_MONTH);

        String YYYY_1 = mFormat.format(start_year);
        String MM_1 = mFormat.format(start_month);
        String DD_1 = mFormat.format(start_date);
        Log.e("first", YYYY_1 + ":" + MM_1 + ":" + DD_1);

        String YYYY_2 = mFormat.format(end_year);
        String MM_2 = mFormat.format(end_month);
        String DD_2 = mFormat.format(end_date);
        Log.e("first", YYYY_2 + ":" + MM_2 + ":" + DD_2);

        // These strings are the default request range and the values the dialog's view button
        // compares.
        start_date_of_current_week = mFormat.format(start_year) + "-" + mFormat.format(start_month) + "-" + mFormat.format(start_date);
        end_date_of_current_week = mFormat.format(end_year) + "-" + mFormat.format(end_month) + "-" + mFormat.format(end_date);
    }


    /**
     * Builds the range dialog from its own layout each time it opens; the controls used below are
     * the ones found in that inflated view.
     */
    public void showDateDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.attendance_log_date_picker_alertdialog, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(view);

        date_from_editText = findViewById(R.id.date_from_editText);
        date_to_editText = findViewById(R.id.date_to_editText);
        view_report_button = findViewById(R.id.view_report_button);

        date_from_editText = view.findViewById(R.id.date_from_editText);
        date_to_editText = view.findViewById(R.id.date_to_editText);
        cancel_button = view.findViewById(R.id.cancel_button);
        // In this layout the view button's id is view_button.
        view_report_button = view.findViewById(R.id.view_button);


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
                // Passes the stored start date; if no start has been picked yet in this activity,
                // it is empty and the end picker shows an error toast instead of opening.
                openEndDatePicker(selected_start_date);
            }
        });

        view_report_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero-padded yyyy-MM-dd strings sort in date order, so string comparison detects
                // an end before the start, and equal dates pass. If only a start was picked, it is
                // compared with the end left over from the earlier range.
                if (end_date_of_current_week.compareTo(start_date_of_current_week) < 0) {
                    GlobalClass.showErrorMessage(EmployeeAttendanceLog.this, "Select End Date Again");
                    return;
                }
                alertDialog.dismiss();
                // Reloads with the range fields, which the pickers have already updated.
                checkInternetConnection();
            }
        });

        alertDialog.show();
    }

}
