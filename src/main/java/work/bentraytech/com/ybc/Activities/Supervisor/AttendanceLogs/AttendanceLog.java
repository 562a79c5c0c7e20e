/*
 * Shows an attendance report for one client and staff id over a date range: the ids come from the
 * launching intent, the access token and user id from shared preferences, and the range from two
 * date pickers. onCreate reads those inputs before binding views because binding immediately calls
 * checkInternetConnection, which sends the first request through Retrofit. The pickers write the
 * yyyy-MM-dd range into start_date_of_current_week and end_date_of_current_week, which every
 * request reads. The end picker will not open until a start date is chosen, and it is limited to
 * the week after that date. A successful response is a JSON object whose table HTML is loaded into
 * the WebView; a failure naming an invalid token logs out and closes the screen, and other
 * failures show the empty-state layout. Two helpers format differences between HH:mm:ss times.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.AttendanceLogs;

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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import work.bentraytech.com.ybc.Adapters.Supervisor.AttendanceLog.AttendanceLogAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.AttendanceLogModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class AttendanceLog extends AppCompatActivity {

    public SharedPreferences sharedPreferences;
    public Toolbar toolbar;
    public TextView toolbar_title;
    public TextView total_hours_textView;
    public TextView display_info_textView;

    public ConstraintLayout view_constraintLayout;
    public ConstraintLayout no_content_constraintLayout;
    public ConstraintLayout search_constrintLayout;
    public WebView webView;
    public ProgressBar loadinProgressBar;

    public ArrayList<AttendanceLogModel> attendanceLogModelArrayList = new ArrayList<>();
    public RecyclerView attendance_recyclerView;
    public RecyclerView.Adapter adapter;
    public EditText date_from_editText;
    public EditText date_to_editText;
    public Button view_report_button;

    public String staff_id;
    public String access_token;
    public String user_id;
    public String client_id;

    /**
     * The range sent with every request, in yyyy-MM-dd form; both start empty, so requests carry
     * empty dates until a picker sets them.
     */
    public String start_date_of_current_week = "";
    public String end_date_of_current_week = "";

    /**
     * Written by getTotalHoursDifference; time_difference declares its own locals with these names
     * instead.
     */
    Date startDate;
    Date endDate;
    /**
     * The start date parsed in openEndDatePicker, used as the base for the end picker's limits.
     */
    Date date;

    /**
     * The initial selection for both date pickers, reset to today in the configured time zone each
     * time a picker opens.
     */
    public int start_date_year;
    public int start_date_month;
    public int start_date_day;

    public String selected_date;
    public int selected_start_day;
    public int selected_start_month;
    public int selected_start_year;
    /**
     * Set by the start picker; while it is empty, the end picker shows a toast instead of opening.
     */
    public String selected_start_date = "";
    public String selected_end_date = "";

    /**
     * Bound only when showDateDialog runs, so they stay null until then; the picker callbacks
     * check for null before writing to them.
     */
    EditText date_from_editText_alertDialog;
    EditText date_to_editText_alertDialog;
    Button cancel_button_alertDialog;
    Button view_button_alertDialog;

    /**
     * Intent extras and preferences are read first because findViewById triggers the first
     * request, which sends client_id, staff_id and access_token.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_log);
        getIntentData();
        getDataFromPreferences();
        findViewById();
    }

    /**
     * Besides binding views, this sets up the toolbar and the list, starts the initial report
     * request, and wires the date fields and the report button.
     */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        total_hours_textView = findViewById(R.id.total_hours_textView);
        display_info_textView = findViewById(R.id.display_info_textView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        search_constrintLayout = findViewById(R.id.search_constrintLayout);
        webView = findViewById(R.id.webView);
        loadinProgressBar = findViewById(R.id.progressBar);
        attendance_recyclerView = findViewById(R.id.attendance_recyclerView);
        date_from_editText = findViewById(R.id.date_from_editText);
        date_to_editText = findViewById(R.id.date_to_editText);
        view_report_button = findViewById(R.id.view_report_button);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Attendance Log");

        attendance_recyclerView.setHasFixedSize(true);
        attendance_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AttendanceLogAdapter(this, attendanceLogModelArrayList);
        attendance_recyclerView.setNestedScrollingEnabled(false);
        attendance_recyclerView.setAdapter(adapter);

        // The date fields have not been filled yet, and on a fresh start the stored range is
        // empty, so this first request carries empty start and end dates.
        checkInternetConnection();

        // Shows the stored yyyy-MM-dd values as they are; the pickers later overwrite these fields
        // with dd-MM-yyyy display text.
        date_from_editText.setText(start_date_of_current_week);
        date_to_editText.setText(end_date_of_current_week);

        date_from_editText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });
        date_to_editText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Passes the current start date so the end picker can bound its range, or refuse
                // to open when no start date is chosen.
                openEndDatePicker(selected_start_date);
            }
        });
        view_report_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests again with whatever range is stored; unlike the dialog's view button,
                // no end-before-start check runs here.
                checkInternetConnection();
            }
        });
        display_info_textView.setText("Displaying Attendance For Today");

    }
    public void getDataFromPreferences(){
        // A missing user id or token is read as "".
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID,"");
        access_token  = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();
    }
    /**
     * staff_id is read only when a client_id extra exists; otherwise both stay null and are passed
     * to the request as null.
     */
    public void getIntentData(){
        if(getIntent().hasExtra("client_id")) {
            client_id = getIntent().getStringExtra("client_id");
            staff_id = getIntent().getStringExtra("staff_id");
        }
    }
    /**
     * Reads the range from the fields rather than from parameters, so the pickers must set them
     * first. Online, it shows only the progress bar until a callback replaces it; offline, it
     * hides the bar and leaves the other layouts as they were.
     */
    public void checkInternetConnection(){
        if(GlobalClass.isNetworkAvailable(this)){
                loadinProgressBar.setVisibility(View.VISIBLE);
                view_constraintLayout.setVisibility(View.GONE);
                no_content_constraintLayout.setVisibility(View.GONE);
                connectToServer(start_date_of_current_week,end_date_of_current_week);
        }else{
            loadinProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(this,getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Retrofit on Android delivers these callbacks on the main thread, which is why they update
     * views directly.
     */
    public void connectToServer(String start_date,String end_date){
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> call = retrofitInterface.getWeeklyAttendanceReport(access_token,client_id,start_date,end_date,staff_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once; JSONTokener returns whichever JSON value
                        // the text starts with, so an array can be told apart from an object.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("employee_attendance_res", String.valueOf(json));
                        // Only object responses are handled here; an array leaves the layouts as
                        // checkInternetConnection set them.
                        if (!(json instanceof JSONArray)) {
                            JSONObject jsonObject = (JSONObject) json;
                            String status = jsonObject.optString("status");
                            // optString gives an empty string for a missing status, which matches
                            // neither branch, so the layouts stay unchanged.
                            if (status.toString().equals("success")) {
                                loadinProgressBar.setVisibility(View.GONE);
                                view_constraintLayout.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.VISIBLE);
                                String table = jsonObject.optString("table");
                                webView.getSettings().setJavaScriptEnabled(true);
                                // The report arrives as an HTML fragment in the table field and is
                                // rendered as given, with JavaScript enabled.
                                webView.loadDataWithBaseURL("",table,"text/html", "UTF-8","");
                            } else if (status.toString().equals("failure")) {
                                String responseMessage = jsonObject.optString("response");
                                String s = responseMessage.toString();
                                // Matches by substring, so any failure message containing this
                                // phrase ends the session and closes the screen instead of showing
                                // the empty state.
                                if (s.contains("Invalid Access Token")){
                                    GlobalClass.logout(AttendanceLog.this);
                                    finish();
                                } else {
                                    loadinProgressBar.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    Toast.makeText(AttendanceLog.this, s, Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    } catch (JSONException e) {
                        // Parse and read errors show the same empty state and toast as a network
                        // failure.
                        e.printStackTrace();
                        loadinProgressBar.setVisibility(View.GONE);
                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(AttendanceLog.this, "error", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        loadinProgressBar.setVisibility(View.GONE);
                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(AttendanceLog.this, "error", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // A response outside 200 to 299 only toasts and logs; the layouts stay as
                    // checkInternetConnection set them.
                    Toast.makeText(AttendanceLog.this, "error", Toast.LENGTH_SHORT).show();
                    Log.e("error", response.message().toString());

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadinProgressBar.setVisibility(View.GONE);
                no_content_constraintLayout.setVisibility(View.VISIBLE);
                Toast.makeText(AttendanceLog.this, "error", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Returns the absolute difference between two HH:mm:ss times as unpadded "h:m", or "" if
     * either time fails to parse. Example: start 09:30:00 and end 17:45:00 give -29,700,000 ms, so
     * the difference is recomputed as end minus start, 29,700,000 ms, which is 0 days, 8 hours and
     * 15 minutes, giving "8:15".
     */
    public String time_difference(String timeStart,String endTime){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date startDate;
        Date endDate;
        String hours_difference = "";

        try {
            endDate = format.parse(endTime);
            startDate = format.parse(timeStart);
            long difference = startDate.getTime() - endDate.getTime();
            // Reverses the subtraction so the result is the absolute difference whichever time is
            // earlier.
            if(difference<0)
            {
                Date dateMax = format.parse(timeStart);
                Date dateMin = format.parse(endTime);
                difference=(dateMin.getTime() - dateMax.getTime());
            }

            // For two times within one day, the difference stays under 86,400,000 ms, so days
            // comes out as 0.
            int days = (int) (difference / (1000*60*60*24));
            int hours = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
            // The cast applies before the division, which is harmless here because the remainder
            // is under an hour.
            int min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours)) / (1000*60);

            hours_difference = String.valueOf(hours)+":"+String.valueOf(min);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("time_difference",hours_difference);
        return hours_difference;
    }
    /**
     * Computes end minus start as zero-padded "HH:mm", taking hours and minutes as magnitudes.
     * Example: start 17:45:00 and end 09:30:00 give -29,700,000 ms; truncating division yields -8
     * hours and -15 minutes, which become "08:15".
     */
    public String getTotalHoursDifference(String start, String end){

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        try {
            startDate = format.parse(start);
            endDate = format.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
            startDate = null;
            endDate = null;
        }
        String hoursOfDiff = "";
        String min = "";

        // startDate and endDate are instance fields. If a parse fails, both are cleared and "0"
        // is returned.
        if(endDate != null && startDate != null) {
            long differnce = endDate.getTime() - startDate.getTime();
            int days = (int) (differnce / (1000*60*60*24));
            int hours = (int) ((differnce - (1000*60*60*24*days)) / (1000*60*60));
           int min1 = (int) ((differnce - (1000*60*60*24*days) - (1000*60*60*hours))) / (1000*60);

            // Java division truncates toward zero, so hours and minutes both carry the sign of the
            // difference, and negating each yields its magnitude.
            if(min1<0) {
                min1 = -min1;
            }
            if(hours <0) {
                hours = -hours;
            }

            hoursOfDiff = String.format("%02d", hours);
            min = String.format("%02d",+ min1);

            return hoursOfDiff+":"+min;
        }else {
            return String.valueOf(0);
        }

    }

    /**
     * Adds the menu whose time_sheet item opens the date range dialog.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.time_sheet_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
    /**
     * Builds a range dialog that shares state with the main screen: both sets of date fields open
     * the same pickers, which write the same range fields and update whichever edit texts exist.
     */
    public void showDateDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.attendance_log_date_picker_alertdialog, null, false);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = alert.create();
        alertDialog.setView(view);

        // Stored in fields so that the picker callbacks can also write the chosen dates into this
        // dialog.
        date_from_editText_alertDialog = view.findViewById(R.id.date_from_editText);
        date_to_editText_alertDialog = view.findViewById(R.id.date_to_editText);
        cancel_button_alertDialog = view.findViewById(R.id.cancel_button);
        view_button_alertDialog = view.findViewById(R.id.view_button);

        cancel_button_alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        date_from_editText_alertDialog.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });
        date_to_editText_alertDialog.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                openEndDatePicker(selected_start_date);
            }
        });
        view_button_alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored dates are zero-padded yyyy-MM-dd, so string comparison orders them by
                // date; an end earlier than the start keeps the dialog open. An empty end date
                // skips the check.
                if (!end_date_of_current_week.equals("") && end_date_of_current_week.compareTo(start_date_of_current_week) < 0) {
                    GlobalClass.showErrorMessage(AttendanceLog.this, "Select End Date Again");
                    return;
                }
                alertDialog.dismiss();
                // Requests the report for the range the pickers stored.
                checkInternetConnection();
            }
        });

        alertDialog.show();
    }
    /**
     * Opens on today in the zone from GlobalClass.getTimeZone; the chosen date becomes the new
     * start, and any end date chosen earlier is kept.
     */
    public void openDatePicker() {
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
        start_date_year = c.get(Calendar.YEAR);
        start_date_month = c.get(Calendar.MONTH);
        start_date_day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String monthFormat = "";
                String yearFormat = "";
                String dayFormat = "";
                // DatePicker months are 0-based, so 0 becomes 1 before padding.
                month = month + 1;
                if (month < 10) {
                    monthFormat = "0" + month;
                } else {
                    monthFormat = String.valueOf(month);
                }
                if (dayOfMonth < 10) {
                    dayFormat = "0" + dayOfMonth;
                } else {
                    dayFormat = String.valueOf(dayOfMonth);
                }
                yearFormat = String.valueOf(year);

                // Kept as yyyy-MM-dd for the request and for the end-date comparison, while the
                // edit texts show dd-MM-yyyy.
                selected_start_date = yearFormat + "-" + monthFormat + "-" + dayFormat;
                start_date_of_current_week = yearFormat + "-" + monthFormat + "-" + dayFormat;

                // Null until the range dialog has been opened at least once.
                if (date_from_editText_alertDialog != null) {
                    date_from_editText_alertDialog.setText(dayFormat+"-"+monthFormat+"-"+yearFormat);
                }
                date_from_editText.setText(dayFormat+"-"+monthFormat+"-"+yearFormat);

            }
        }, start_date_year, start_date_month, start_date_day);
        Calendar now = Calendar.getInstance();
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }
    /**
     * The parameter shadows the field of the same name; both callers pass that field.
     */
    public void openEndDatePicker(String selected_start_date) {

        if(selected_start_date.toString().equals("")){
            Toast.makeText(this,"Select Start Date First",Toast.LENGTH_SHORT).show();
        }else {

            final Calendar c = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
            start_date_year = c.get(Calendar.YEAR);
            start_date_month = c.get(Calendar.MONTH);
            start_date_day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    String monthFormat = "";
                    String yearFormat = "";
                    String dayFormat = "";
                    month = month + 1;
                    if (month < 10) {
                        monthFormat = "0" + month;
                    } else {
                        monthFormat = String.valueOf(month);
                    }
                    if (dayOfMonth < 10) {
                        dayFormat = "0" + dayOfMonth;
                    } else {
                        dayFormat = String.valueOf(dayOfMonth);
                    }
                    yearFormat = String.valueOf(year);
                    selected_end_date = yearFormat + "-" + monthFormat + "-" + dayFormat;
                    end_date_of_current_week = yearFormat + "-" + monthFormat + "-" + dayFormat;
                    if (date_to_editText_alertDialog != null) {
                        date_to_editText_alertDialog.setText(dayFormat+"-"+monthFormat+"-"+yearFormat);
                    }
                    date_to_editText.setText(dayFormat+"-"+monthFormat+"-"+yearFormat);

                }
            }, start_date_year, start_date_month, start_date_day);
            Calendar now = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Log.e("start_date",selected_start_date);
                // SimpleDateFormat uses the device's default time zone, so this is midnight of the
                // start day in that zone.
                date = sdf.parse(selected_start_date);
                long millis = date.getTime();
                Log.e("date",String.valueOf(date));
                Log.e("curMillis",String.valueOf(millis));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long curMillis = System.currentTimeMillis()-((3 * 24 * 60 * 60 * 1000));
            // The base for both picker limits: the start day's midnight in milliseconds.
            long curMillis1 = date.getTime();

            // End date must fall within the week after the selected start date
            datePickerDialog.getDatePicker().setMaxDate(curMillis1+(7 * 24 * 60 * 60 * 1000));
            // The minimum is one second past that midnight, and the maximum is 604,800,000 ms
            // (seven days) past it; both products fit in an int before they are added to the long.
            datePickerDialog.getDatePicker().setMinDate(curMillis1+(1*1000));

            datePickerDialog.setTitle("");
            datePickerDialog.show();

        }

    }
    }
