/*
 * Shows a supervisor's forecast for one day of a chosen week, filled from a single weekly request.
 * onCreate reads the intent extras and the stored access token, then findViewById binds the views
 * and starts the first request for the current year, month and week. getWeeklyForecastList parses
 * the response into weeklyForecastModelArrayList, one entry per key of "data", each holding a list
 * of per-day detail models. loadForecastByDay then filters that parsed list by a day name into
 * weeklyForecastDayWiseModelArrayList, the list the RecyclerView adapter shows. The arrows, the
 * picker dialog and the adapter's change callback all act on this shared state: the arrows only
 * refilter, while the other two trigger a new request.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.Forecasts;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.Supervisor.AddExtraForecast;
import work.bentraytech.com.ybc.Adapters.Supervisor.Forecast.ForecastByDayWiseAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastDetailModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.DateUtils;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.ForecastChangeListener;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ForecastByDay extends AppCompatActivity implements ForecastChangeListener {
    /**
     * Filled from the launching intent's "client_id" and "client_name" extras and from shared
     * preferences; access_token is passed with the forecast request.
     */
    public String client_id_from_intent, client_name_from_intent, full_name, access_token;
    public SharedPreferences sharedPreferences;
    public ProgressBar loadingProgressBar;
    public RecyclerView site_visit_recyclerView;
    public RecyclerView.Adapter adapter;
    public ArrayList<ForecastModel> forecastModelArrayList = new ArrayList<>(),
            forecastDummyModelArrayList = new ArrayList<>();
    public ArrayList<String> daysModelList = new ArrayList<>();
    public ConstraintLayout no_content_constraintLayout, view_constraintLayout;
    public Toolbar toolbar;
    public Button view_button, cancel_button;
    public Spinner year_spinner, month_spinner, week_spinner;
    public TextView toolbar_title, title, display_info_textView;
    public String type = "";
    public ArrayList<String> yearList = new ArrayList<>();
    public ArrayList<String> monthList = new ArrayList<>();
    public ArrayList<String> weekList = new ArrayList<>();
    public ArrayList<String> weekNames = new ArrayList<>();
    public ArrayAdapter yearAdapter, monthAdapter, weekAdapter;
    /**
     * The selected_ values are written by the picker dialog's spinners and sent when its view
     * button is pressed: selected_month holds a month number and selected_week a week number, not
     * display text. The capitalised current values hold display text such as a full month name,
     * used only to preselect spinner entries.
     */
    public String selected_year = "", selected_month = "", selected_week = "", currentYear = "", currentMonth = "", currentWeek = "";
    /**
     * Locale-based year, month and week used for the first load and for reloads from
     * forecastChangeListener.
     */
    public String current_year, current_month, current_week;
    public ImageView previous_imageView, next_imageView;
    /**
     * Full parsed response, rebuilt on each successful load; loadForecastByDay reads from it
     * without touching the network.
     */
    public ArrayList<WeeklyForecastModel> weeklyForecastModelArrayList = new ArrayList<>();
    /**
     * The exact list instance handed to the adapter, so it is cleared and refilled in place rather
     * than reassigned; a new list would not reach the adapter.
     */
    public ArrayList<WeeklyForecastModel> weeklyForecastDayWiseModelArrayList = new ArrayList<>();
    public ArrayList<WeeklyForecastDetailModel> weeklyForecastDetailModelArrayList = new ArrayList<>();
    /**
     * Index of the day on screen; the arrow handlers keep it between 1 and 7, and every successful
     * load resets it to today's index.
     */
    int day_count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecast_by_day);
        // Intent extras and preferences are read before findViewById, because findViewById ends by
        // starting the request that needs access_token.
        getValueFromIntent();
        getDataFromPreferences();
        findViewById();
    }

    /**
     * Binds the toolbar, layouts and list, sets day_count to today's index, wires the day arrows
     * and starts the first load for the current week.
     */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        display_info_textView = findViewById(R.id.display_info_textView);
        title = findViewById(R.id.title);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Weekly Forecast");
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        previous_imageView = findViewById(R.id.previous_imageView);
        next_imageView = findViewById(R.id.next_imageView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        site_visit_recyclerView = findViewById(R.id.site_visit_recyclerView);
        site_visit_recyclerView.setHasFixedSize(true);
        site_visit_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the day-wise list and this activity as its ForecastChangeListener, so
        // it can call forecastChangeListener to force a reload.
        adapter = new ForecastByDayWiseAdapter(ForecastByDay.this, weeklyForecastDayWiseModelArrayList, ForecastByDay.this);
        site_visit_recyclerView.setAdapter(adapter);
        current_year = GlobalClass.getCurrentYearByLocale(this);
        current_month = GlobalClass.getCurrentMonthByLocale(this);
        current_week = GlobalClass.getCurrentWeekByLocale(this);
        //day_count
        Log.e("dayToday", GlobalClass.getCurrentDay(this));
        Log.e("dayCountToday", String.valueOf(GlobalClass.dayCount(GlobalClass.getCurrentDay(this))));
        // Today's day name is turned into a count, the same scale that countToDay turns back into
        // a name for the arrows.
        day_count = GlobalClass.dayCount(GlobalClass.getCurrentDay(this));
        //minus_day
        previous_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the click does nothing; otherwise the previous day is shown by refiltering
                // the data already loaded, with no new request.
                if (day_count > 1) {
                    day_count = day_count - 1;
                    Log.e("minus_day", String.valueOf(day_count));
                    Log.e("minus_day", GlobalClass.countToDay(day_count));
                    loadForecastByDay(day_count, GlobalClass.countToDay(day_count));
                }
            }
        });
        //plus_day
        next_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound of the same range; at 7 the click does nothing.
                if (day_count < 7) {
                    day_count = day_count + 1;
                    Log.e("plus_day", String.valueOf(day_count));
                    Log.e("plus_day", GlobalClass.countToDay(day_count));
                    loadForecastByDay(day_count, GlobalClass.countToDay(day_count));
                }
            }
        });
        // First request, for the week that contains today in the device locale.
        checkInternetConnection(current_year, current_month, current_week);
    }

    public void getDataFromPreferences() {
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Missing keys come back as empty strings, so an absent token is sent as "" rather than
        // failing here.
        full_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        editor.commit();
    }

    public void getValueFromIntent() {
        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");
    }

    /**
     * Gate for every request: when online it shows the progress bar and hides both the content and
     * empty-state layouts until the response decides which to show. When offline it only hides the
     * progress bar, so whatever was on screen stays and no request is made.
     */
    public void checkInternetConnection(String year, String month, String week) {
        if (GlobalClass.isNetworkAvailable(ForecastByDay.this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);
            getWeeklyForecastList(year, month, week);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the heading's ordinal from the week text: "1" gives "1st", "2" gives "2nd", "3" gives
     * "3rd", and any other value such as "4" gives "4th", so week 2 of March 2024 reads "2024,
     * <short March name> 2nd Week".
     */
    public void getWeeklyForecastList(String year, String month, String week) {
        String daySuffix = "";
        if (week.toString().equals("1")) {
            daySuffix = "st";
        } else if (week.toString().equals("2")) {
            daySuffix = "nd";
        } else if (week.toString().equals("3")) {
            daySuffix = "rd";
        } else {
            daySuffix = "th";
        }
        // month must be a numeric string; Integer.parseInt throws NumberFormatException for
        // anything else, before any request is made.
        display_info_textView.setText("Displaying Forecast For " + year + ", " + GlobalClass.getShortMonthName(Integer.parseInt(month)) + " " + week + daySuffix + " Week");
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Log.e("year_year", year);
        Log.e("month_month", month);
        Log.e("week_week", week);
        // Asynchronous request for the whole week; nothing after enqueue waits for it, and the UI
        // is updated only from the callbacks below.
        final Call<ResponseBody> forecastCall = retrofitInterface.getWeeklyForecastDayWise(access_token, year, month, week);
        forecastCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An unsuccessful HTTP response falls through with no UI change.
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is kept as a string and parsed
                        // from that.
                        String result = response.body().string();
                        // nextValue returns whichever JSON value comes first; only an object at
                        // the top level is handled, so an array or bare value leaves the screen as
                        // it is.
                        Object json = new JSONTokener(result).nextValue();
                        Log.e("json_response_day", String.valueOf(json));
                        //if main JSON structure is an ({}) JSON Object
                        if (json instanceof JSONObject) {
                            String status = "";
                            // When both keys are present, "data" wins and "status" is never
                            // checked.
                            if (((JSONObject) json).has("data")) {
                                //data is there
                                view_constraintLayout.setVisibility(View.VISIBLE);
                                loadingProgressBar.setVisibility(View.GONE);
                                // The previous week's entries are dropped before refilling,
                                // otherwise two loads would merge.
                                weeklyForecastModelArrayList.clear();
                                JSONObject getDataJSONObject = ((JSONObject) json).optJSONObject("data");
                                // Each key of "data" becomes one WeeklyForecastModel; an empty
                                // object takes the else branch below and shows the empty state.
                                Iterator<String> getDataJSONObjectKeys = getDataJSONObject.keys();
                                if (getDataJSONObjectKeys.hasNext()) {
                                    //result is there
                                    no_content_constraintLayout.setVisibility(View.GONE);
                                    while (getDataJSONObjectKeys.hasNext()) {
                                        String key = getDataJSONObjectKeys.next();
                                        Log.e("keyHere", key);
                                        Object client_object = getDataJSONObject.get(key);
                                        // The value is rebuilt as a JSONObject from its string
                                        // form; a value that is not an object makes the
                                        // constructor throw JSONException, which ends all parsing
                                        // in the catch below.
                                        JSONObject jsonObject = new JSONObject(String.valueOf(client_object));
                                        Log.e("jsonObject", String.valueOf(jsonObject));
                                        // The entry's own "date", later shown in the title and
                                        // compared with today's date.
                                        String date = jsonObject.optString("date");
                                        Log.e("date_8", date);
                                        ArrayList<WeeklyForecastDetailModel> childList = new ArrayList<>();
                                        childList.clear();
                                        // Only keys whose values are objects are expanded below,
                                        // so plain fields such as "date" add no rows.
                                        Iterator<String> ClientJSONObjectKeys = jsonObject.keys();
                                        if (ClientJSONObjectKeys.hasNext()) {
                                            //result is there
                                            while (ClientJSONObjectKeys.hasNext()) {
                                                String inner_key = ClientJSONObjectKeys.next();
                                                Log.e("innerKey", inner_key);
                                                Object inner_client_object = jsonObject.get(inner_key);
                                                Log.e("innerObject", String.valueOf(inner_client_object));
                                                if (inner_client_object instanceof JSONObject) {
                                                    JSONObject jsonObject_inner = new JSONObject(String.valueOf(inner_client_object));
                                                    Iterator<String> itrInnerKeys = jsonObject_inner.keys();
                                                    // Each key of the inner object becomes one detail
                                                    // model, named through setDay, in the iteration
                                                    // order of the JSON.
                                                    while (itrInnerKeys.hasNext()) {
                                                        String inner_keys = itrInnerKeys.next();
                                                        Log.e("innerInnerKey", inner_keys);
                                                        WeeklyForecastDetailModel forecastModel = new WeeklyForecastDetailModel();
                                                        forecastModel.setDay(inner_keys);
                                                        Object inner_jsonObject = jsonObject_inner.get(inner_keys);
                                                        Log.e("innerJSONObject", String.valueOf(inner_jsonObject));
                                                        // Classification order is weekEnd, then holiday,
                                                        // then leave, then task. Each branch sets all four
                                                        // flags, so at most one is true: for example
                                                        // {"holiday": ...} gives holiday true, the others
                                                        // false and all text fields empty, even if a "task"
                                                        // key is also present.
                                                        if (inner_jsonObject instanceof JSONObject) {
                                                            //weekEnd
                                                            if (((JSONObject) inner_jsonObject).has("weekEnd")) {
                                                                forecastModel.setHoliday(false);
                                                                forecastModel.setLeave(false);
                                                                forecastModel.setWeekend(true);
                                                                forecastModel.setTaskDay(false);
                                                                forecastModel.setTask_id("");
                                                                forecastModel.setTask_name("");
                                                                forecastModel.setForecast_in("");
                                                                forecastModel.setForecast_out("");
                                                                forecastModel.setTask_detail("");
                                                            }
                                                            //holiday
                                                            else if (((JSONObject) inner_jsonObject).has("holiday")) {
                                                                forecastModel.setHoliday(true);
                                                                forecastModel.setLeave(false);
                                                                forecastModel.setWeekend(false);
                                                                forecastModel.setTaskDay(false);
                                                                forecastModel.setTask_id("");
                                                                forecastModel.setTask_name("");
                                                                forecastModel.setForecast_in("");
                                                                forecastModel.setForecast_out("");
                                                                forecastModel.setTask_detail("");
                                                            }
                                                            //leave
                                                            else if (((JSONObject) inner_jsonObject).has("leave")) {
                                                                forecastModel.setHoliday(false);
                                                                forecastModel.setLeave(true);
                                                                forecastModel.setWeekend(false);
                                                                forecastModel.setTaskDay(false);
                                                                forecastModel.setTask_id("");
                                                                forecastModel.setTask_name("");
                                                                forecastModel.setForecast_in("");
                                                                forecastModel.setForecast_out("");
                                                                forecastModel.setTask_detail("");
                                                            }
                                                            //task
                                                            else {
                                                                // A day with no "task" object, or a non-object
                                                                // "task", falls to the last else and gets every flag
                                                                // false.
                                                                JSONObject task_obj = ((JSONObject) inner_jsonObject).optJSONObject("task");
                                                                Log.e("task_now", String.valueOf(task_obj));
                                                                if (task_obj != null) {
                                                                    //task_object present
                                                                    if (task_obj.has("task_id")) {
                                                                        Log.e("hastASK", "YES");
                                                                        String task_id = task_obj.optString("task_id");
                                                                        String task_name = task_obj.optString("task_name");
                                                                        String task_detail = task_obj.optString("task_detail");
                                                                        String forecast_in = task_obj.optString("forecast_in");
                                                                        String forecast_out = task_obj.optString("forecast_out");
                                                                        Log.e("task_name", task_name);
                                                                        Log.e("forecast_in", forecast_in);
                                                                        Log.e("forecast_out", forecast_out);
                                                                        forecastModel.setHoliday(false);
                                                                        forecastModel.setLeave(false);
                                                                        forecastModel.setWeekend(false);
                                                                        forecastModel.setTaskDay(true);
                                                                        // A JSON null comes out of optString as the text
                                                                        // "null"; that text and an empty value are both
                                                                        // replaced by "00:00:00", so the times are never
                                                                        // blank for a task with an id.
                                                                        if (forecast_in.equals("null") || forecast_in.equals(null) || forecast_in.equals("")) {
                                                                            forecast_in = "00:00:00";
                                                                        }
                                                                        if (forecast_out.equals("null") || forecast_out.equals(null) || forecast_out.equals("")) {
                                                                            forecast_out = "00:00:00";
                                                                        }
                                                                        forecastModel.setTask_id(task_id);
                                                                        forecastModel.setTask_detail(task_detail);
                                                                        // The displayed name gets the detail on a second
                                                                        // line in brackets unless the detail reads "null":
                                                                        // name "Audit" with detail "Site A" becomes
                                                                        // "Audit\n[Site A]", while the raw detail is also
                                                                        // kept on its own.
                                                                        if (task_detail.equals("null") || task_detail.equals(null)) {
                                                                            forecastModel.setTask_name(task_name);
                                                                        } else {
                                                                            forecastModel.setTask_name(task_name + "\n[" + task_detail + "]");
                                                                        }
                                                                        forecastModel.setForecast_in(forecast_in);
                                                                        forecastModel.setForecast_out(forecast_out);
                                                                    } else {
                                                                        //task_id not present
                                                                        forecastModel.setHoliday(false);
                                                                        forecastModel.setLeave(false);
                                                                        forecastModel.setWeekend(false);
                                                                        forecastModel.setTaskDay(true);
                                                                        forecastModel.setTask_name("");
                                                                        forecastModel.setTask_id("");
                                                                        forecastModel.setForecast_in("");
                                                                        forecastModel.setForecast_out("");
                                                                        forecastModel.setTask_detail("");
                                                                    }
                                                                } else {
                                                                    forecastModel.setHoliday(false);
                                                                    forecastModel.setLeave(false);
                                                                    forecastModel.setWeekend(false);
                                                                    forecastModel.setTaskDay(false);
                                                                    forecastModel.setTask_id("");
                                                                    forecastModel.setTask_name("");
                                                                    forecastModel.setForecast_in("");
                                                                    forecastModel.setForecast_out("");
                                                                    forecastModel.setTask_detail("");
                                                                }
                                                            }
                                                        } else {
                                                            Log.e("else", "else");
                                                            Log.e("innerKey_else", inner_key);
                                                            Log.e("forecastModel.setDay", forecastModel.getDay());
                                                            forecastModel.setHoliday(false);
                                                            forecastModel.setLeave(false);
                                                            forecastModel.setWeekend(false);
                                                            forecastModel.setTaskDay(false);
                                                            forecastModel.setTask_id("");
                                                            forecastModel.setTask_name("");
                                                            forecastModel.setForecast_in("");
                                                            forecastModel.setForecast_out("");
                                                            forecastModel.setTask_detail("");
                                                        }
                                                        // The model is added whatever branch filled it, so
                                                        // the child list has one entry per inner key.
                                                        childList.add(forecastModel);
                                                    }
                                                    Log.e("childList_sizew", String.valueOf(childList.size()));
                                                }
                                            }
                                        }
                                        // Wraps the entry's child list with its key and date for
                                        // loadForecastByDay to filter later.
                                        weeklyForecastModelArrayList.add(new WeeklyForecastModel(childList, key, date));
                                        // This runs inside the loop, so the day list is rebuilt
                                        // for today after each entry is added and the last pass
                                        // sees every entry. Any day the user moved to with the
                                        // arrows is reset to today whenever new data arrives.
                                        day_count = GlobalClass.dayCount(GlobalClass.getCurrentDay(ForecastByDay.this));
                                        loadForecastByDay(GlobalClass.dayCount(GlobalClass.getCurrentDay(ForecastByDay.this)), GlobalClass.getCurrentDay(ForecastByDay.this));
                                    }
                                } else {
                                    // Empty "data": the empty-state layout replaces the content,
                                    // and the displayed list is cleared so rows from an earlier
                                    // week do not remain.
                                    view_constraintLayout.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    weeklyForecastDayWiseModelArrayList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (((JSONObject) json).has("status")) {
                                //not there
                                status = ((JSONObject) json).optString("status");
                                loadingProgressBar.setVisibility(View.GONE);
                                no_content_constraintLayout.setVisibility(View.VISIBLE);
                                if (status.equals(GlobalClass.failure)) {
                                    if (((JSONObject) json).optString("response").contains("Invalid Access Token")) {
                                        MDToast.makeText(ForecastByDay.this, "Session Expired", MDToast.LENGTH_SHORT).show();
                                        GlobalClass.logout(ForecastByDay.this);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Parse or read errors are only printed, so the UI keeps whatever
                        // visibility was set before the error, for example the content layout
                        // shown with a partly rebuilt list.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures replace the spinner with the empty state and a short toast;
                // no retry is attempted.
                loadingProgressBar.setVisibility(View.GONE);
                no_content_constraintLayout.setVisibility(View.VISIBLE);
                MDToast.makeText(ForecastByDay.this, "Unable to load forecast", MDToast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forecast_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // time_sheet opens the week picker, the home arrow closes this screen, and
        // add_extra_forecast starts AddExtraForecast; every case still falls through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.time_sheet:
                openDatePicker();
                break;
            case android.R.id.home:
                finish();
                break;
            case R.id.add_extra_forecast:
                startActivity(new Intent(ForecastByDay.this, AddExtraForecast.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows the week picker dialog. It computes today's year, month name and week name
     * in the app's time zone to preselect the spinners, and fills the year and month spinners from
     * resource arrays. The spinner listeners keep selected_year, selected_month and selected_week
     * up to date, and the view button passes those three values to checkInternetConnection.
     */
    public void openDatePicker() {
        // get TimeZone And time From Calendar
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
        // get week of month
        String weekOfMonth = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
        // year
        int year = calendar.get(Calendar.YEAR);
        Log.e("week", weekOfMonth);
        Log.e("year", String.valueOf(year));
        // month
        int month = calendar.get(Calendar.MONTH) + 1;
        Log.e("month", String.valueOf(month));
        currentYear = String.valueOf(year);
        // Preselection is done by matching text, so these must match the entries of the year,
        // month and week arrays exactly.
        currentMonth = String.valueOf(GlobalClass.getFullMonthName(month));
        currentWeek = String.valueOf(GlobalClass.getWeekType(Integer.parseInt(weekOfMonth)));
        Log.e("currentYear", currentYear);
        Log.e("currentMonth", currentMonth);
        Log.e("currentWeek", currentWeek);
        LayoutInflater inflater = LayoutInflater.from(ForecastByDay.this);
        final View view = inflater.inflate(R.layout.weekly_forecast_alertdialog, null, (false));
        AlertDialog.Builder builder = new AlertDialog.Builder(ForecastByDay.this);
        // The dialog is created before its content view is set; setView is called just before show
        // at the end of this method.
        AlertDialog alertDialog = builder.create();
        year_spinner = view.findViewById(R.id.year_spinner);
        month_spinner = view.findViewById(R.id.month_spinner);
        week_spinner = view.findViewById(R.id.week_spinner);

        cancel_button = view.findViewById(R.id.cancel_button);
        view_button = view.findViewById(R.id.view_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //fetch data
                alertDialog.dismiss();
                // Sends whatever the spinner listeners last stored in the selected_ fields.
                checkInternetConnection(selected_year, selected_month, selected_week);
            }
        });
        //year adapter
        yearList.clear();
        monthList.clear();
        weekList.clear();
        weekNames.clear();
        String[] year_string_array = getResources().getStringArray(R.array.year);
        String[] month_string_array = getResources().getStringArray(R.array.month);
        for (int i = 0; i < year_string_array.length; i++) {
            yearList.add(year_string_array[i]);
        }
        for (int i = 0; i < month_string_array.length; i++) {
            monthList.add(month_string_array[i]);
        }
        yearAdapter = new ArrayAdapter<String>(ForecastByDay.this, R.layout.spinner_textview, yearList);
        monthAdapter = new ArrayAdapter<String>(ForecastByDay.this, R.layout.spinner_textview, monthList);
        year_spinner.setAdapter(yearAdapter);
        if (currentYear != null) {
            int spinnerPosition = yearAdapter.getPosition(currentYear);
            year_spinner.setSelection(spinnerPosition);
        }
        year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_year = yearList.get(position).toString();
                // Weeks depend on both year and month, so changing the year rebuilds them only
                // once a month number is known.
                if (!selected_month.equals("")) {
                    weekList.clear();
                    weekNames.clear();
                    loadWeekWithDate(selected_year, selected_month);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        month_spinner.setAdapter(monthAdapter);
        if (currentMonth != null) {
            int spinnerPosition = monthAdapter.getPosition(currentMonth);
            month_spinner.setSelection(spinnerPosition);
        }
        month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner shows month names, but the stored value is the month number that
                // getMonthCount returns for that name, which is what the request and the week
                // dates need.
                selected_month = GlobalClass.getMonthCount(monthList.get(position).toString());
                Log.e("selected_month_picker", selected_month);
                // loadWeekWithDate only appends, so both week lists must be emptied before each
                // call.
                weekList.clear();
                weekNames.clear();
                loadWeekWithDate(selected_year, selected_month);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Log.e("selected_year", selected_year);
        Log.e("selected_month", selected_month);
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Fills weekList with display text and weekNames with the bare names, one pair per entry of
     * the week array, so both lists share the same positions. Week i+1 of the given year and month
     * supplies the date range: the entry at index 1 is week 2, shown as its name followed by "[
     * start to end ]". A fresh adapter is set on every call, and the selection listener turns the
     * chosen name back into a week number.
     */
    void loadWeekWithDate(String selected_year, String selected_month) {
        Log.e("year", selected_year);
        Log.e("montj", selected_month);
        // getCalendarWeek is only used for this log line.
        Log.e("calendar_week", String.valueOf(getCalendarWeek(Integer.parseInt(selected_month))));
        String[] week_string_array = getResources().getStringArray(R.array.week);
        for (int i = 0; i < week_string_array.length; i++) {
            Log.e("week_month", String.valueOf(i));
            String startDate = DateUtils.getStartDateOfWeek(Integer.parseInt(selected_year), Integer.parseInt(selected_month), i + 1);
            String endDate = DateUtils.getEndDateOfWeek(Integer.parseInt(selected_year), Integer.parseInt(selected_month), i + 1);
            weekList.add(week_string_array[i] + " [ " + startDate + " to " + endDate + " ]");
            weekNames.add(week_string_array[i]);
        }
        //weeks list
        weekAdapter = new ArrayAdapter<String>(ForecastByDay.this, R.layout.spinner_textview, weekList);
        week_spinner.setAdapter(weekAdapter);
        if (currentWeek != null) {
            // currentWeek is a bare name such as "3rd Week", so it is looked up in weekNames,
            // whose positions match weekList.
            int spinnerPosition = weekNames.indexOf(currentWeek);
            week_spinner.setSelection(spinnerPosition);
        }
        week_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen position indexes weekNames, not the longer display text, so
                // getWeekCount gets a bare name such as "2nd Week".
                selected_week = String.valueOf(GlobalClass.getWeekCount(weekNames.get(position).toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the displayed list for one day from the already parsed week, then sets the title
     * from that day's date.
     */
    public void loadForecastByDay(int day_count, String day) {
        Log.e("day_day_her", day);
        weeklyForecastDayWiseModelArrayList.clear();
        // The visible list is emptied immediately, so a day with no task rows shows an empty list.
        adapter.notifyDataSetChanged();
        String date = "";
        for (int k = 0; k < weeklyForecastModelArrayList.size(); k++) {
            // Matching uses contains, so any parsed entry whose name includes the day text is
            // used, not only an exact match.
            if (weeklyForecastModelArrayList.get(k).getClient_name().contains(day)) {
                for (int z = 0; z < weeklyForecastModelArrayList.get(k).getChildList().size(); z++) {
                    Log.e("datestest", weeklyForecastModelArrayList.get(k).getDate());
                    // date is taken from the last matching entry with at least one child; when
                    // nothing matches it stays "" and that is what the title formats.
                    date = weeklyForecastModelArrayList.get(k).getDate();
                    // Only task-day children become rows; holiday, leave and weekend children are
                    // skipped, as are days whose flags are all false.
                    if (weeklyForecastModelArrayList.get(k).getChildList().get(z).getTaskDay()) {
                        WeeklyForecastModel weeklyForecastModel = new WeeklyForecastModel();
                        weeklyForecastModel.setClient_name(weeklyForecastModelArrayList.get(k).getChildList().get(z).getDay());
                        weeklyForecastModel.setHoliday(weeklyForecastModelArrayList.get(k).getChildList().get(z).getHoliday());
                        weeklyForecastModel.setLeave(weeklyForecastModelArrayList.get(k).getChildList().get(z).getLeave());
                        weeklyForecastModel.setWeekend(weeklyForecastModelArrayList.get(k).getChildList().get(z).getWeekend());
                        weeklyForecastModel.setTaskDay(weeklyForecastModelArrayList.get(k).getChildList().get(z).getTaskDay());
                        weeklyForecastModel.setTask_id(weeklyForecastModelArrayList.get(k).getChildList().get(z).getTask_id());
                        weeklyForecastModel.setTask_name(weeklyForecastModelArrayList.get(k).getChildList().get(z).getTask_name());
                        weeklyForecastModel.setTask_detail(weeklyForecastModelArrayList.get(k).getChildList().get(z).getTask_detail());
                        weeklyForecastModel.setForecast_in(weeklyForecastModelArrayList.get(k).getChildList().get(z).getForecast_in());
                        weeklyForecastModel.setForecast_out(weeklyForecastModelArrayList.get(k).getChildList().get(z).getForecast_out());
                        weeklyForecastDayWiseModelArrayList.add(weeklyForecastModel);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        Log.e("GlobalClass", GlobalClass.getTodayDate(ForecastByDay.this));
        Log.e("forecast_date", date);
        Log.e("changeDateFormat", GlobalClass.changeDateFormat(date));
        // Exact string comparison, so the parsed date and GlobalClass.getTodayDate must use the
        // same format for the "[ Today ]" marker to appear.
        if (date.equals(GlobalClass.getTodayDate(ForecastByDay.this))) {
            title.setText("Forecast For " + GlobalClass.changeDateFormat(date) + ", " + day + " [ Today  ] ");
        } else {
            title.setText("Forecast For " + GlobalClass.changeDateFormat(date) + ", " + day);
        }
    }

    @Override
    public void forecastChangeListener() {
        current_year = GlobalClass.getCurrentYearByLocale(this);
        current_month = GlobalClass.getCurrentMonthByLocale(this);
        current_week = GlobalClass.getCurrentWeekByLocale(this);
        checkInternetConnection(current_year, current_month, current_week);
    }

    /**
     * Maps month numbers 1 to 12 onto 0 to 11, for example 3 gives 2, and any other value gives 0.
     */
    int getCalendarWeek(int month) {
        if (month == 1) return 0;
        if (month == 2) return 1;
        if (month == 3) return 2;
        if (month == 4) return 3;
        if (month == 5) return 4;
        if (month == 6) return 5;
        if (month == 7) return 6;
        if (month == 8) return 7;
        if (month == 9) return 8;
        if (month == 10) return 9;
        if (month == 11) return 10;
        if (month == 12) return 11;
        return 0;
    }
}
