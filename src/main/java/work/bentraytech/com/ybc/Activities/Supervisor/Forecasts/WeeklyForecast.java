/*
 * Shows a supervisor's weekly forecast for a chosen year, month and week of the month. onCreate
 * reads the client id and name from the launching intent and the stored token and user name, binds
 * the views, then works out the current year, 1-based month and week of month in the time zone
 * from GlobalClass and requests that week. checkInternetConnection shows the progress bar and
 * calls getWeeklyForecastList, which posts the selection with the token. It turns the nested
 * "data" object into one WeeklyForecastModel per top-level key, each holding a
 * WeeklyForecastDetailModel per day key, and hands them to a WeeklyForecastAdapter. The toolbar
 * menu opens a dialog of year, month and week spinners whose listeners fill selected_year,
 * selected_month and selected_week, which the view button feeds back into the same loading path.
 * connectToServer holds a separate per-client path that builds one ForecastModel row per day name
 * in R.array.days from a "data" array.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.Forecasts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.Supervisor.Forecast.WeeklyForecastAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastDetailModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class WeeklyForecast extends AppCompatActivity {
    /**
     * Filled from the "client_id" and "client_name" intent extras; the client id is sent only by
     * connectToServer, as the last argument of getWeeklyForecast.
     */
    public String client_id_from_intent,client_name_from_intent;
    public TextView toolbar_title,display_info_textView;
    /**
     * Replaced by a new WeeklyForecastAdapter each time getWeeklyForecastList parses a top-level
     * key; connectToServer refreshes whichever adapter is current.
     */
    public RecyclerView.Adapter adapter;
    public Toolbar toolbar;
    public ProgressBar loadingProgressBar;
    /**
     * Rows built by connectToServer, one per configured day name, in the order of R.array.days.
     */
    public ArrayList<ForecastModel> forecastModelArrayList=new ArrayList<>();
    /**
     * Raw entries parsed from the per-client "data" array before they are matched to day names;
     * cleared at the start of every connectToServer call.
     */
    public ArrayList<ForecastModel> forecastDummyModelArrayList=new ArrayList<>();
    public ArrayList<String>daysModelList=new ArrayList<>();
    public ConstraintLayout view_constraintLayout,no_content_constraintLayout;
    public String type="";
    public RecyclerView site_visit_recyclerView;
    /**
     * Spinner contents for the picker dialog, cleared and refilled from string resources each time
     * the dialog opens so repeated openings do not duplicate entries.
     */
    public ArrayList<String> yearList=new ArrayList<>();
    public ArrayList<String> monthList=new ArrayList<>();
    public ArrayList<String> weekList=new ArrayList<>();
    public ArrayAdapter yearAdapter,monthAdapter,weekAdapter;
    /**
     * Server-form selection written by the spinner listeners: the year as listed, the month as
     * returned by GlobalClass.getMonthCount and the week number as text.
     */
    public String selected_year="",selected_month="",selected_week="";
    /**
     * Numeric strings for the current period, set once in findViewById, for example "3" for March;
     * getWeeklyForecastList compares against them to choose the heading.
     */
    public String current_year,current_month,current_week;
    /**
     * Label-form counterparts set in openDatePicker: the month as a full name and the week as
     * GlobalClass.getWeekType text, so they match spinner entries by text.
     */
    public String currentYear="",currentMonth="",currentWeek="";
    public Spinner year_spinner,month_spinner,week_spinner;
    public Button cancel_button,view_button;
    /**
     * Groups shown by the adapter; rebuilt on each response to getWeeklyForecastList and shared by
     * reference with every adapter created from it.
     */
    public ArrayList<WeeklyForecastModel>weeklyForecastModelArrayList=new ArrayList<>();
    public ArrayList<WeeklyForecastDetailModel>weeklyForecastDetailModelArrayList=new ArrayList<>();
    /**
     * Read from preferences; access_token is sent as the first argument of both requests and is ""
     * when nothing was stored.
     */
    public String full_name,access_token;
    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras and the stored token are read before binding because findViewById ends by
        // starting the request that sends access_token and the client id.
        setContentView(R.layout.activity_site_visit);
        getValueFromIntent();
        getDataFromPreferences();
        findViewById();
    }

    /**
     * Overloads the framework findViewById with a no-argument version; the calls inside that pass
     * an id resolve to the framework method. It binds the views, sets up the list and starts
     * loading the current week.
     */
    public void findViewById()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // and the up arrow can be enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        display_info_textView=findViewById(R.id.display_info_textView);
        toolbar_title=findViewById(R.id.toolbar_title);

        toolbar_title.setText("Weekly Forecast");
        loadingProgressBar=findViewById(R.id.loadingProgressBar);
        view_constraintLayout=findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout=findViewById(R.id.no_content_constraintLayout);
        site_visit_recyclerView=findViewById(R.id.site_visit_recyclerView);
        site_visit_recyclerView.setHasFixedSize(true);
        // A vertical LinearLayoutManager lists the forecast groups one below another.
        site_visit_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // WEEK_OF_MONTH depends on the calendar's first day of the week and minimal days in the
        // first week, both taken from the default locale, so the same date can fall in different
        // week numbers on different devices.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
        String week= String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH);
        Log.e("week",week);
        Log.e("year", String.valueOf(year));
        // Calendar.MONTH is zero-based, so January (0) becomes "1", the numeric form the server
        // and getWeeklyForecastList expect.
        month=month+1;
        Log.e("month", String.valueOf(month));
        int day=cal.get(Calendar.DAY_OF_WEEK);

        current_year= String.valueOf(year);
        current_month= String.valueOf(month);
        current_week=week;

        // Passing the current values as the first selection makes getWeeklyForecastList show the
        // "Current Week's" heading.
        checkInternetConnection(current_year,current_month,current_week);
    }

    public void getDataFromPreferences()
    {
        // Both values default to "" when the app-private preferences hold no entry.
        sharedPreferences=getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        full_name=sharedPreferences.getString(GlobalClass.USER_FULL_NAME,"");
        access_token=sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();
    }

    public void getValueFromIntent()
    {
        client_id_from_intent=getIntent().getStringExtra("client_id");
        client_name_from_intent=getIntent().getStringExtra("client_name");
    }

    /**
     * Takes server-form year, month and week strings. When GlobalClass reports a network, it shows
     * the progress bar and hides both result layouts before the request; offline, only the
     * progress bar is hidden and the layouts keep their previous state.
     */
    public void checkInternetConnection(String selected_year,String selected_month,String selected_week)
    {
        Boolean isConnected= GlobalClass.isNetworkAvailable(this);
        if(isConnected)
        {
            loadingProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);
            getWeeklyForecastList(selected_year,selected_month,selected_week);
        }
        else
        {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one ForecastModel per configured day name from a per-client response. The three lists
     * are cleared first so a repeated call does not add rows to the previous result.
     */
    public void connectToServer(String selected_year,String selected_month,String selected_week)
    {
        daysModelList.clear();
        forecastDummyModelArrayList.clear();
        forecastModelArrayList.clear();
        String[] days=getResources().getStringArray(R.array.days);
        for(int i=0;i<days.length;i++)
        {
            daysModelList.add(days[i]);
        }
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // Sends token, year, month, week and the client id from the intent; the response is
        // handled on Retrofit's callback.
        retrofitInterface.getWeeklyForecast(access_token,String.valueOf(selected_year),String.valueOf(selected_month),selected_week,client_id_from_intent).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once; a read error lands in the IOException
                        // handler below.
                        String json = response.body().string();
                        JSONTokener tokener = new JSONTokener(json);
                        // nextValue may return an object, array or primitive; only a JSON object
                        // is processed, anything else leaves the screen unchanged.
                        Object val = tokener.nextValue();
                        Log.e("json_resonse_forebase", String.valueOf(val));
                        if (val instanceof JSONObject) {
                            JSONObject jsonObject = ((JSONObject) val);
                            String status = jsonObject.optString("status");
                            // The "status" field selects one of three outcomes: "success" with
                            // data, "error" with a detail text, or "failure" with a response
                            // message.
                            if(status.toString().equals("success"))
                            {
                                if (((JSONObject) val).has("data")) {
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                    loadingProgressBar.setVisibility(View.GONE);
                                    JSONArray data_array = jsonObject.optJSONArray("data");
                                    // Each array entry supplies a day name, leave and holiday
                                    // values and a nested "task" object; a JSON null comes back
                                    // from optString as the text "null", which the matching below
                                    // tests for.
                                    for (int q = 0; q < data_array.length(); q++) {
                                        JSONObject data_object = data_array.optJSONObject(q);
                                        String day = data_object.optString("day");
                                        String leave = data_object.optString("leave");
                                        String holiday = data_object.optString("holiday");
                                        JSONObject task_object = data_object.optJSONObject("task");
                                        String task_name = task_object.optString("name");
                                        String forecast_in = task_object.optString("forecast_in");
                                        String forecast_out = task_object.optString("forecast_out");
                                        String actual_in = task_object.optString("actual_in");
                                        String actual_out = task_object.optString("actual_out");
                                        ForecastModel forecastModel = new ForecastModel();
                                        forecastModel.setDay(day);
                                        forecastModel.setLeave(leave);
                                        forecastModel.setHoliday(holiday);
                                        forecastModel.setTask_name(task_name);
                                        forecastModel.setForecast_in(forecast_in);
                                        forecastModel.setForecast_out(forecast_out);
                                        forecastModel.setActual_in(actual_in);
                                        forecastModel.setActual_out(actual_out);
                                        forecastDummyModelArrayList.add(forecastModel);
                                    }

                                    // For each configured day name, every parsed entry is scanned
                                    // and the last one with the same day wins. Example: if the day
                                    // array holds seven names and the response has one matching
                                    // entry whose leave is "Sick", that row becomes a leave day
                                    // and the other six are marked as having no data.
                                    for (String one_day : daysModelList) {
                                        Boolean hasData=false;
                                        ForecastModel forecastModel = new ForecastModel();
                                        String task_name = "";
                                        String leave = "";
                                        String holiday = "";
                                        String forecast_in = "";
                                        String forecast_out = "";
                                        for (ForecastModel compare_model : forecastDummyModelArrayList) {
                                            if (one_day.toString().equals(compare_model.getDay())) {
                                                hasData=true;
                                                task_name = compare_model.getTask_name();
                                                leave = compare_model.getLeave();
                                                holiday = compare_model.getHoliday();
                                                forecast_in = compare_model.getForecast_in();
                                                forecast_out = compare_model.getForecast_out();
                                            }
                                        }
                                        if (hasData) {
                                            Log.e("leave",leave);
                                            // A day counts as a task day only when both leave and
                                            // holiday are the text "null"; missing forecast times
                                            // then default to "00:00:00".
                                            if ((leave.toString().equals("null") || leave.toString().equals(null)) && (holiday.toString().equals("null") || holiday.toString().equals(null))) {
                                                forecastModel.setTask_name(task_name);
                                                if (forecast_in.toString().equals("null") || forecast_in.toString().equals(null)) {
                                                    forecast_in = "00:00:00";
                                                }
                                                if (forecast_out.toString().equals("null") || forecast_out.toString().equals(null)) {
                                                    forecast_out = "00:00:00";
                                                }
                                                forecastModel.setForecast_in(forecast_in);
                                                forecastModel.setForecast_out(forecast_out);
                                                forecastModel.setLeaveToday(false);
                                                forecastModel.setHolidayToday(false);
                                                forecastModel.setNoDataToday(false);
                                                forecastModel.setTaskToday(true);
                                            } else if (!leave.toString().equals("null") && !leave.toString().equals(null)) {
                                                forecastModel.setLeave(leave);
                                                forecastModel.setLeaveToday(true);
                                                forecastModel.setHolidayToday(false);
                                                forecastModel.setNoDataToday(false);
                                                forecastModel.setTaskToday(false);
                                            } else if (!holiday.toString().equals("null") || !holiday.toString().equals(null)) {
                                                forecastModel.setHoliday(holiday);
                                                forecastModel.setLeaveToday(false);
                                                forecastModel.setHolidayToday(true);
                                                forecastModel.setNoDataToday(false);
                                                forecastModel.setTaskToday(false);
                                            }
                                            // The row keeps the configured day name rather than
                                            // the server's text, so rows always follow the
                                            // resource order.
                                            forecastModel.setDay(one_day);
                                        } else {
                                                // A configured day with no matching entry gets only
                                                // the no-data flag set.
                                                Log.e("hasNoData",one_day);
                                                forecastModel.setDay(one_day);
                                                forecastModel.setTaskToday(false);
                                                forecastModel.setHolidayToday(false);
                                                forecastModel.setLeaveToday(false);
                                                forecastModel.setNoDataToday(true);
                                        }
                                        forecastModelArrayList.add(forecastModel);
                                        // The adapter is refreshed after each row is appended.
                                        adapter.notifyDataSetChanged();

                                    }
                                    // Integer.parseInt needs numeric month and week strings here;
                                    // the heading uses the full month name and
                                    // GlobalClass.getWeekType wording.
                                    display_info_textView.setText("Displaying Forecast For " + GlobalClass.getFullMonthName(Integer.parseInt(selected_month)) + " " + GlobalClass.getWeekType(Integer.parseInt(selected_week)) + ", " + selected_year);
                                }
                            }
                            else if(status.toString().equals("error"))
                            {
                                String detail = jsonObject.optString("detail");
                                // Only a detail containing "Data Not Available" switches to the
                                // empty layout; other error details leave the progress bar
                                // visible.
                                if (detail.contains("Data Not Available")) {
                                    loadingProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            else if(status.toString().equals("failure"))
                            {
                                String response_message = jsonObject.optString("response");
                                // An "Invalid Access Token" response ends the session through
                                // GlobalClass.logout.
                                if (response_message.toString().equals("Invalid Access Token")) {
                                    loadingProgressBar.setVisibility(View.GONE);
                                    GlobalClass.logout(WeeklyForecast.this);
                                }
                           }
                        }

                    } catch (JSONException e) {
                        // Parse and read errors in this path are only logged, leaving the views as
                        // they were.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Sets the heading for the selection, then requests the week's forecast. Success builds the
     * grouped list and shows it; a failure status, any other status, a parse error or a network
     * failure shows the empty layout.
     */
    public void getWeeklyForecastList(String selected_year,String selected_month,String selected_week)
    {
        // All three values must equal the current period for the short heading; otherwise a
        // numbered heading is built.
        if(selected_year.equals(current_year) && selected_month.equals(current_month) && selected_week.equals(current_week))
        {
            display_info_textView.setText("Displaying Current Week's Forecast");
        }
        else
        {
            // English ordinal suffix for the week number: "1" gives "1st", "2" "2nd", "3" "3rd",
            // and any other value such as "5" gives "5th".
            String suffix = "th";
            if(selected_week.toString().equals("1"))
            {
                suffix="st";
            }
            else if(selected_week.toString().equals("2"))
            {
                suffix="nd";
            }
            else if(selected_week.toString().equals("3"))
            {
                suffix="rd";
            }
            else
            {
                suffix="th";
            }
            // Example: year as selected, GlobalClass short month name, then "3rd Week" for week
            // "3". Integer.parseInt runs on selected_month, so it must be numeric text here.
            display_info_textView.setText("Displaying Forecast For "+selected_year+", "+GlobalClass.getShortMonthName(Integer.parseInt(selected_month))+" "+selected_week+suffix+" Week");
        }
        RetrofitInterface retrofitInterface=RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // Unlike connectToServer, this request carries no client id: only token, year, month and
        // week.
        retrofitInterface.getWeeklyForecastList(access_token,selected_year,selected_month,selected_week).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An unsuccessful HTTP status takes no branch, so the progress bar stays as
                // checkInternetConnection left it.
                if(response.isSuccessful())
                {
                    try {
                        String json=response.body().string();
                        JSONTokener jsonTokener=new JSONTokener(json);
                        Object val=jsonTokener.nextValue();
                        Log.e("json_response_weekly", String.valueOf(val));
                        if(val instanceof JSONObject) {
                            JSONObject jsonObject = ((JSONObject) val);
                            // Cleared as soon as a JSON object arrives, before the status is read,
                            // so a failure response also empties the in-memory groups.
                            weeklyForecastModelArrayList.clear();
                            String status=jsonObject.optString("status");
                            if(status.toString().equals("success"))
                            {
                                view_constraintLayout.setVisibility(View.VISIBLE);
                                loadingProgressBar.setVisibility(View.GONE);
                                // "data" is an object whose keys each map to another object keyed
                                // by day; one group is built per top-level key in the order keys()
                                // reports them.
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                Iterator iKeys = dataObject.keys();
                                while (iKeys.hasNext()) {
                                    String key = (String) iKeys.next();
                                    Object keyvalue = dataObject.get(key);
                                    Log.e("keyHere", key);
                                    // The value is re-parsed from its text; if it is not a JSON
                                    // object this throws JSONException, which shows the empty
                                    // layout.
                                    JSONObject jsonObject_now = new JSONObject(String.valueOf(keyvalue));
                                    Log.e("jsonObject", String.valueOf(jsonObject_now));
                                    // A fresh list per key, so each group owns only its own day
                                    // rows.
                                    ArrayList<WeeklyForecastDetailModel> detailModelArrayList_now = new ArrayList<>();
                                    detailModelArrayList_now.clear();
                                    Iterator<?> iKeys_now = jsonObject_now.keys();
                                    // Each inner key is used as the day label, and its value
                                    // decides the day's kind.
                                    while (iKeys_now.hasNext()) {
                                        String innerKey = (String) iKeys_now.next();
                                        Log.e("innerKey", innerKey);
                                        Object innerValue = jsonObject_now.get(innerKey);
                                        WeeklyForecastDetailModel forecastModel = new WeeklyForecastDetailModel();
                                        forecastModel.setDay(innerKey);
                                        // Checks run in a fixed order, weekEnd, then holiday, then
                                        // leave, then task, so a value holding both "weekEnd" and
                                        // "holiday" is shown only as a weekend.
                                        if (innerValue instanceof JSONObject) {
                                            if (((JSONObject) innerValue).has("weekEnd")) {
                                                forecastModel.setHoliday(false);
                                                forecastModel.setLeave(false);
                                                forecastModel.setWeekend(true);
                                                forecastModel.setTaskDay(false);
                                                forecastModel.setTask_name("");
                                                forecastModel.setForecast_in("");
                                                forecastModel.setForecast_out("");
                                            } else if (((JSONObject) innerValue).has("holiday")) {
                                                forecastModel.setHoliday(true);
                                                forecastModel.setLeave(false);
                                                forecastModel.setWeekend(false);
                                                forecastModel.setTaskDay(false);
                                                forecastModel.setTask_name("");
                                                forecastModel.setForecast_in("");
                                                forecastModel.setForecast_out("");
                                            } else if (((JSONObject) innerValue).has("leave")) {
                                                forecastModel.setHoliday(false);
                                                forecastModel.setLeave(true);
                                                forecastModel.setWeekend(false);
                                                forecastModel.setTaskDay(false);
                                                forecastModel.setTask_name("");
                                                forecastModel.setForecast_in("");
                                                forecastModel.setForecast_out("");
                                            } else {
                                                // Without a "task" object the day gets no flag set;
                                                // with one, the presence of "task_id" decides
                                                // whether name and times are filled.
                                                JSONObject taskObject = ((JSONObject) innerValue).optJSONObject("task");
                                                Log.e("task_now", String.valueOf(taskObject));
                                                if (taskObject != null) {
                                                    if (taskObject.has("task_id")) {
                                                        Log.e("hastASK", "YES");
                                                        String task_name = taskObject.optString("task_name");
                                                        String forecast_in = taskObject.optString("forecast_in");
                                                        String forecast_out = taskObject.optString("forecast_out");
                                                        Log.e("task_name", task_name);
                                                        Log.e("forecast_in", forecast_in);
                                                        Log.e("forecast_out", forecast_out);
                                                        forecastModel.setHoliday(false);
                                                        forecastModel.setLeave(false);
                                                        forecastModel.setWeekend(false);
                                                        forecastModel.setTaskDay(true);
                                                        // Example: a JSON null forecast_in arrives as "null"
                                                        // from optString and is replaced by "00:00:00"; an
                                                        // absent key gives "" and is replaced the same way.
                                                        if (forecast_in.equals("null") || forecast_in.equals(null) || forecast_in.equals("")) {
                                                            forecast_in = "00:00:00";
                                                        }
                                                        if (forecast_out.equals("null") || forecast_out.equals(null) || forecast_out.equals("")) {
                                                            forecast_out = "00:00:00";
                                                        }
                                                        forecastModel.setTask_name(task_name);
                                                        forecastModel.setForecast_in(forecast_in);
                                                        forecastModel.setForecast_out(forecast_out);
                                                    } else {
                                                        // A task object without "task_id" still marks a task
                                                        // day, but with empty name and times.
                                                        forecastModel.setHoliday(false);
                                                        forecastModel.setLeave(false);
                                                        forecastModel.setWeekend(false);
                                                        forecastModel.setTaskDay(true);
                                                        forecastModel.setTask_name("");
                                                        forecastModel.setForecast_in("");
                                                        forecastModel.setForecast_out("");
                                                    }
                                                } else {
                                                    forecastModel.setHoliday(false);
                                                    forecastModel.setLeave(false);
                                                    forecastModel.setWeekend(false);
                                                    forecastModel.setTaskDay(false);
                                                    forecastModel.setTask_name("");
                                                    forecastModel.setForecast_in("");
                                                    forecastModel.setForecast_out("");
                                                }
                                            }
                                        } else {
                                            // A day value that is not a JSON object, such as a
                                            // string or number, becomes a plain day with every
                                            // flag false and empty text.
                                            Log.e("else", "else");
                                            Log.e("innerKey_else", innerKey);
                                            Log.e("forecastModel.setDay", forecastModel.getDay());
                                            forecastModel.setHoliday(false);
                                            forecastModel.setLeave(false);
                                            forecastModel.setWeekend(false);
                                            forecastModel.setTaskDay(false);
                                            forecastModel.setTask_name("");
                                            forecastModel.setForecast_in("");
                                            forecastModel.setForecast_out("");
                                        }
                                        detailModelArrayList_now.add(forecastModel);
                                    }
                                    // Each top-level key becomes one group holding its day rows,
                                    // with the key as the group label.
                                    weeklyForecastModelArrayList.add(new WeeklyForecastModel(detailModelArrayList_now, key, ""));
                                    // Every new adapter gets the same list object, so the one
                                    // installed after the last key shows all groups.
                                    adapter = new WeeklyForecastAdapter(WeeklyForecast.this, weeklyForecastModelArrayList);
                                    site_visit_recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            else if(status.equals("failure"))
                            {
                                // The empty layout is shown before the token check, so an invalid
                                // token also clears the view before logging out.
                                showNoContent();
                                if(((JSONObject) val).has("response"))
                                {
                                    String response_message=jsonObject.optString("response");
                                    if(response_message.equals("Invalid Access Token"))
                                    {
                                        GlobalClass.logout(WeeklyForecast.this);

                                    }
                                }
                            }
                            else
                            {
                                // Any status other than "success" or "failure" is treated as no
                                // content.
                                showNoContent();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body or a read error also falls back to the empty layout.
                        showNoContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showNoContent();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure or an exception while building the call shows the empty
                // layout.
                showNoContent();
            }
        });
    }

    /**
     * Hides the progress bar and results and shows the empty layout; every non-success path of
     * getWeeklyForecastList ends here.
     */
    private void showNoContent()
    {
        loadingProgressBar.setVisibility(View.GONE);
        view_constraintLayout.setVisibility(View.GONE);
        no_content_constraintLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the time_sheet item that opens the period picker.
        getMenuInflater().inflate(R.menu.time_sheet_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The time_sheet item opens the picker and the up arrow closes the screen; the superclass
        // still gets every item.
        switch (item.getItemId())
        {
            case R.id.time_sheet:
                openDatePicker();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows the period picker dialog, preselecting the current period. Spinner
     * listeners keep the selected_* fields in server form, and the view button reloads with them.
     */
    public void openDatePicker()
    {
        //getting the current year, month and week
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
        String week= String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH);
        Log.e("week",week);
        Log.e("year", String.valueOf(year));
        month=month+1;
        Log.e("month", String.valueOf(month));
        currentYear= String.valueOf(year);
        // The month and week are turned into label form because the spinners list labels;
        // getPosition matches by text, so these strings must equal entries of the month and week
        // arrays.
        currentMonth= String.valueOf(GlobalClass.getFullMonthName(month));
        currentWeek= String.valueOf(GlobalClass.getWeekType(Integer.parseInt(week)));
        Log.e("currentYear",currentYear);
        Log.e("currentMonth",currentMonth);
        Log.e("currentWeek",currentWeek);




        LayoutInflater layoutInflater=LayoutInflater.from(this);
        View alertCustomDialog=layoutInflater.inflate(R.layout.weekly_forecast_alertdialog,null,false);
        //Initialize Alert Dialog
        final AlertDialog alertDialog=new AlertDialog.Builder(this).create();

        //finding the view byID
        year_spinner=alertCustomDialog.findViewById(R.id.year_spinner);
        month_spinner=alertCustomDialog.findViewById(R.id.month_spinner);
        week_spinner=alertCustomDialog.findViewById(R.id.week_spinner);
        cancel_button=alertCustomDialog.findViewById(R.id.cancel_button);
        view_button=alertCustomDialog.findViewById(R.id.view_button);


        // Cancel closes the dialog without reloading, and the selected_* fields keep whatever the
        // spinners last reported.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // View closes the dialog and reloads through checkInternetConnection with the last values
        // the spinner listeners stored.
        view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                checkInternetConnection(selected_year,selected_month,selected_week);
            }
        });
        yearList.clear();
        monthList.clear();
        weekList.clear();
        // The year, month and week choices come from string resources, so changing those arrays
        // changes what the picker offers.
        String [] yearArray=getResources().getStringArray(R.array.year);
        String [] monthArray=getResources().getStringArray(R.array.month);
        String [] weekArray=getResources().getStringArray(R.array.week);
        for(int q=0;q<yearArray.length;q++)
        {
            yearList.add(yearArray[q]);
        }
        for(int w=0;w<monthArray.length;w++)
        {
            monthList.add(monthArray[w]);
        }

        for(int e=0;e<weekArray.length;e++)
        {
            weekList.add(weekArray[e]);
        }
        // simple_spinner_dropdown_item renders each label as a plain dropdown row.
        yearAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,yearList);
        monthAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,monthList);
        weekAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,weekList);
        year_spinner.setAdapter(yearAdapter);
        if(currentYear!=null){
            int spinnerPosition = yearAdapter.getPosition(currentYear);
            // Preselects the current year before the listener is attached.
            year_spinner.setSelection(spinnerPosition);
        }

        // A Spinner also reports its initial selection after layout, so selected_year gets the
        // preselected year even if the user never touches it.
        year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_year=yearList.get(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //monthSpinner
        month_spinner.setAdapter(monthAdapter);
        if(currentMonth!=null){
            int spinnerPosition = monthAdapter.getPosition(currentMonth);
            month_spinner.setSelection(spinnerPosition);
        }
        month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the month label back to server form through GlobalClass.getMonthCount.
                selected_month= GlobalClass.getMonthCount(monthList.get(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //weekSpinner
        week_spinner.setAdapter(weekAdapter);
        if(currentWeek!=null){
            // Preselects the current week by its GlobalClass.getWeekType label.
            int spinnerPosition = weekAdapter.getPosition(currentWeek);
            week_spinner.setSelection(spinnerPosition);
        }
        week_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the week label to its number through GlobalClass.getWeekCount and
                // stores it as text.
                selected_week= String.valueOf(GlobalClass.getWeekCount(weekList.get(position).toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The inflated layout becomes the dialog's content before it is shown.
        alertDialog.setView(alertCustomDialog);
        alertDialog.show();
    }
}
