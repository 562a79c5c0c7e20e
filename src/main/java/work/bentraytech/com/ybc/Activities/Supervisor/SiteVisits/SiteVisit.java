/*
 * Lists a supervisor's site visit forecasts for one week of a month and lets the user pick another
 * week. onCreate reads the stored name, token, time zone and staff id, then the client extras,
 * then findViewById builds the list and requests the current year, month and week of month in the
 * stored time zone. checkInternetConnection shows the progress bar and calls fetchForecastList,
 * whose Retrofit callback fills forecastModelArrayList from a JSON array, switches to the
 * no-content view, or logs out on a "failure" status. The menu's time_sheet item opens a dialog of
 * year, month and week spinners whose choices feed the same request path.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.SiteVisits;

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
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.Supervisor.ForecastListAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastDetailModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.WeeklyForecastModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class SiteVisit extends AppCompatActivity {

    //Activity

    public Toolbar toolbar;
    public TextView toolbar_title, client_name_textView, client_title_textView, no_forecast_textView;
    public ConstraintLayout view_constraintLayout, no_content_constraintLayout;
    public ProgressBar loadingProgressBar;
    public RecyclerView forecast_recyclerView;
    public RecyclerView.Adapter adapter;
    /**
     * Extras from the starting intent; getStringExtra gives null for either one when the extra was
     * not put.
     */
    public String client_id_from_intent, client_name_from_intent, current_year, current_month, current_week;

    //Forecast Details
    public ArrayList<ForecastModel> forecastModelArrayList = new ArrayList<>();

    //AlertDialog
    public Spinner year_spinner, month_spinner, week_spinner;
    public Button cancel_button, view_button;
    public ArrayAdapter yearAdapter, monthAdapter, weekAdapter;
    public String full_name, access_token, time_zone, staff_id;
    public SharedPreferences sharedPreferences;
    /**
     * Request values picked in the dialog: the year as shown, the month as
     * GlobalClass.getMonthCount returns it for the chosen name, and the week from
     * GlobalClass.getWeekCount. Only the spinner listeners set them.
     */
    public String selected_year = "", selected_month = "", selected_week = "";
    /**
     * Display labels for today's year, month and week, used to preselect the dialog spinners by
     * matching adapter text.
     */
    public String currentYear = "", currentMonth = "", currentWeek = "";
    public ArrayList<WeeklyForecastModel> weeklyForecastModelArrayList = new ArrayList<>();
    public ArrayList<WeeklyForecastDetailModel> weeklyForecastDetailModelArrayList = new ArrayList<>();
    public ArrayList<String> yearList = new ArrayList<>();
    public ArrayList<String> monthList = new ArrayList<>();
    public ArrayList<String> weekList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecast);

        // Order matters: preferences are read first because findViewById uses time_zone, and its
        // first request uses staff_id and access_token.
        getDataFromPreferences();
        getValueFromIntent();
        findViewById();

    }

    public void findViewById() {

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        client_name_textView = findViewById(R.id.client_name_textView);
        no_forecast_textView = findViewById(R.id.no_forecast_textView);
        client_title_textView = findViewById(R.id.textView32);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Site Visit");

        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        forecast_recyclerView = findViewById(R.id.forecast_recyclerView);

        // The adapter is attached before the request starts, so the callback only has to fill the
        // list and notify it.
        forecast_recyclerView.setHasFixedSize(true);
        forecast_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ForecastListAdapter(this, forecastModelArrayList);
        forecast_recyclerView.setAdapter(adapter);


        // The date is read in the stored time zone rather than the device's own, so the week
        // requested follows that zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(time_zone));

        // WEEK_OF_MONTH counts weeks inside the month. With Sunday as the first day of the week
        // and a one-day minimum first week, the 10th of a month that begins on a Saturday is in
        // week 3: Sat 1 is week 1, Sun 2 to Sat 8 is week 2, Sun 9 to Sat 15 is week 3.
        String this_week = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
        int this_year = calendar.get(Calendar.YEAR);
        int this_month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, so one is added to get the usual month number, e.g.
        // March is 2 and is sent as "3".
        this_month = this_month + 1;

        Log.e("week", this_week);
        Log.e("year", String.valueOf(this_year));
        Log.e("month", String.valueOf(this_month));

        GlobalClass.getDayName(calendar.get(Calendar.DAY_OF_WEEK));

        // The first load always asks for the current week; any other week comes only through the
        // dialog.
        checkInternetConnection(String.valueOf(this_year), String.valueOf(this_month), this_week);

    }

    public void getDataFromPreferences() {

        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        full_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        time_zone = sharedPreferences.getString(GlobalClass.TIME_ZONE, "");
        staff_id = sharedPreferences.getString(GlobalClass.STAFF_ID, "");
        editor.commit();

    }

    public void getValueFromIntent() {
        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");
    }

    /**
     * Shows the loading state and starts the request only when GlobalClass reports a network.
     * Without one, no request is made, the progress bar and list container are hidden, and
     * no_content_constraintLayout keeps whatever visibility it had.
     */
    public void checkInternetConnection(String selected_year, String selected_month, String selected_week) {

        if (GlobalClass.isNetworkAvailable(this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            fetchForecastList(selected_year, selected_month, selected_week);
        } else {
            view_constraintLayout.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Sends one asynchronous forecast request for staff_id, the given year, month and week, and
     * the stored access token. The callback decides which of the list view and the no-content view
     * ends up shown.
     */
    public void fetchForecastList(String selected_year, String selected_month, String selected_week) {

        Log.e("year", selected_year);
        Log.e("month", selected_month);
        Log.e("week_of_month", selected_week);

        Call<ResponseBody> call = RetrofitBuilder.getRetrofit()
                .create(RetrofitInterface.class)
                .getForecast(staff_id, String.valueOf(selected_year), String.valueOf(selected_month), selected_week, access_token);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only successful HTTP responses are parsed. Any other response, and onFailure,
                // hide the progress bar and show the no-content view.
                if (response.isSuccessful()) {
                    try {

                        // nextValue returns a JSONArray for a list body and a JSONObject for a
                        // status body, which the branches below tell apart. body().string()
                        // consumes the response stream, so the body is read only here.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("forevase_response", String.valueOf(json));

                        if (json instanceof JSONArray) {

                            // Clearing before the loop makes each fetch replace the previous
                            // week's rows instead of adding to them. The views switch to the list
                            // state before the rows are parsed.
                            forecastModelArrayList.clear();
                            adapter.notifyDataSetChanged();
                            loadingProgressBar.setVisibility(View.GONE);
                            view_constraintLayout.setVisibility(View.VISIBLE);
                            no_content_constraintLayout.setVisibility(View.GONE);
                            forecast_recyclerView.setVisibility(View.VISIBLE);
                            client_title_textView.setVisibility(View.VISIBLE);
                            client_name_textView.setVisibility(View.VISIBLE);

                            for (int i = 0; i < ((JSONArray) json).length(); i++) {

                                JSONObject jsonObject = ((JSONArray) json).optJSONObject(i);

                                String client_id = jsonObject.optString("client_id");
                                jsonObject.optString("manager_id");
                                Log.e("client_id", client_id);
                                String day = jsonObject.optString("days");
                                String task = jsonObject.optString("task_name");
                                String task_forecast_in = jsonObject.optString("forecast_in");
                                String task_forecast_out = jsonObject.optString("forecast_out");
                                String task_date = jsonObject.optString("task_date");
                                // optString gives an empty string for a missing key instead of
                                // throwing. Only the client name is trimmed; the other fields are
                                // kept exactly as sent.
                                String client_name = jsonObject.optString("client").trim();
                                String task_actual_in = jsonObject.optString("actual_in");
                                String task_actual_out = jsonObject.optString("actual_out");

                                Log.e("task_namehere", task);

                                ForecastModel model = new ForecastModel();
                                // Keeps the first three characters, e.g. "Wednesday" becomes
                                // "Wed", so the value needs at least three characters.
                                model.setDay(day.substring(0, 3));
                                model.setTask_name(task);
                                model.setForecast_in(task_forecast_in);
                                model.setForecast_out(task_forecast_out);
                                model.setDate(task_date);
                                model.setActual_in(task_actual_in);
                                model.setActual_out(task_actual_out);
                                model.setClient_name(client_name);

                                forecastModelArrayList.add(model);
                                adapter.notifyDataSetChanged();

                            }


                            // An empty array still arrives as a successful response; in that case
                            // the list views are hidden and the no-content view is shown instead.
                            if (forecastModelArrayList.size() == 0) {
                                loadingProgressBar.setVisibility(View.GONE);
                                forecast_recyclerView.setVisibility(View.GONE);
                                client_title_textView.setVisibility(View.GONE);
                                client_name_textView.setVisibility(View.GONE);
                                view_constraintLayout.setVisibility(View.GONE);
                                no_content_constraintLayout.setVisibility(View.VISIBLE);
                            }


                        } else {

                            // A body that is not an array is read as an object with a status
                            // field. "warning" leads to a no-content state, "failure" logs out and
                            // closes the activity, and any other status changes no views.
                            String check_forecast_response = ((JSONObject) json).optString("status");
                            if (check_forecast_response.toString().equals("warning")) {

                                loadingProgressBar.setVisibility(View.GONE);
                                String check_response_2 = ((JSONObject) json).optString("data");

                                // With data "empty" every list view is hidden. With any other data
                                // only the no-content view is made visible, and the list container
                                // stays hidden, as checkInternetConnection left it.
                                if (check_response_2.toString().equals("empty")) {

                                    loadingProgressBar.setVisibility(View.GONE);
                                    forecast_recyclerView.setVisibility(View.GONE);
                                    client_title_textView.setVisibility(View.GONE);
                                    client_name_textView.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);

                                } else {
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                }


                            } else if (check_forecast_response.toString().equals("failure")) {
                                loadingProgressBar.setVisibility(View.GONE);
                                // GlobalClass.logout is given this activity, and the activity then
                                // finishes.
                                GlobalClass.logout(SiteVisit.this);
                                finish();
                            }

                        }

                    } catch (JSONException e) {
                        // Unparsable JSON and a failed body read both end in the no-content view,
                        // as do a non-successful HTTP response and a transport failure below.
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                    } catch (IOException e) {
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    loadingProgressBar.setVisibility(View.GONE);
                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                no_content_constraintLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the week picker dialog afresh on each call. Today's year, month and week are turned
     * into display labels so the spinners can be preselected. The View button reruns
     * checkInternetConnection with the selected_* fields that the spinner listeners keep up to
     * date.
     */
    public void openDatePicker() {

        // Takes the zone from GlobalClass.getTimeZone, while findViewById uses the time_zone read
        // from preferences.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));

        String this_week = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
        int this_year = calendar.get(Calendar.YEAR);
        int this_month = calendar.get(Calendar.MONTH);
        this_month = this_month + 1;

        Log.e("week", this_week);
        Log.e("year", String.valueOf(this_year));
        Log.e("month", String.valueOf(this_month));

        currentYear = String.valueOf(this_year);
        // The month number becomes a full month name through GlobalClass.getFullMonthName;
        // preselection works only if that name matches an entry in R.array.month.
        currentMonth = String.valueOf(GlobalClass.getFullMonthName(this_month));
        // The week of month number becomes a label through GlobalClass.getWeekType; preselection
        // works only if that label matches an entry in R.array.week.
        currentWeek = String.valueOf(GlobalClass.getWeekType(Integer.parseInt(this_week)));

        Log.e("currentYear", currentYear);
        Log.e("currentMonth", currentMonth);
        Log.e("currentWeek", currentWeek);


        LayoutInflater inflater = LayoutInflater.from(this);
        View generic_dialog_view = inflater.inflate(R.layout.weekly_forecast_alertdialog, null, false);
        // alertDialog is final so the anonymous button listeners below can dismiss it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        final TextView textView13 = generic_dialog_view.findViewById(R.id.textView13);
        year_spinner = generic_dialog_view.findViewById(R.id.year_spinner);
        month_spinner = generic_dialog_view.findViewById(R.id.month_spinner);
        week_spinner = generic_dialog_view.findViewById(R.id.week_spinner);

        cancel_button = generic_dialog_view.findViewById(R.id.cancel_button);
        view_button = generic_dialog_view.findViewById(R.id.view_button);
        textView13.setText("Site Visit");

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Dismisses first, then loads the week from the selected_* fields as the listeners
                // last stored them, or their initial values if no listener has run.
                checkInternetConnection(selected_year, selected_month, selected_week);

            }
        });


        // These lists are fields reused each time the dialog opens, so clearing them keeps each
        // opening from appending another copy of every entry.
        yearList.clear();
        monthList.clear();
        weekList.clear();

        String[] year = getResources().getStringArray(R.array.year);
        String[] month = getResources().getStringArray(R.array.month);
        String[] week = getResources().getStringArray(R.array.week);

        for (int i = 0; i < year.length; i++) {

            yearList.add(year[i]);

        }

        for (int i = 0; i < month.length; i++) {

            monthList.add(month[i]);

        }

        for (int i = 0; i < week.length; i++) {

            weekList.add(week[i]);

        }

        yearAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, yearList);
        monthAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, monthList);
        weekAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, weekList);

        year_spinner.setAdapter(yearAdapter);
        if (currentYear != null) {
            // getPosition finds the item by equals, so currentYear must be spelled exactly as in
            // R.array.year for the spinner to start on the current year.
            int spinnerPosition = yearAdapter.getPosition(currentYear);
            year_spinner.setSelection(spinnerPosition);
        }

        year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The year is stored as shown in the spinner, with no conversion.
                selected_year = String.valueOf(yearList.get(i).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        month_spinner.setAdapter(monthAdapter);

        if (currentMonth != null) {
            int spinnerPosition = monthAdapter.getPosition(currentMonth);
            month_spinner.setSelection(spinnerPosition);
        }
        month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The spinner shows month names, but the request uses whatever
                // GlobalClass.getMonthCount returns for the chosen name.
                selected_month = GlobalClass.getMonthCount(monthList.get(i).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        week_spinner.setAdapter(weekAdapter);
        if (currentWeek != null) {
            int spinnerPosition = weekAdapter.getPosition(currentWeek);
            week_spinner.setSelection(spinnerPosition);
        }
        week_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The spinner shows week labels, and GlobalClass.getWeekCount turns the chosen
                // label into the week value sent in the request.
                selected_week = String.valueOf(GlobalClass.getWeekCount(weekList.get(i).toString()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The view is attached and shown last, once the adapters, selections and listeners are all
        // in place.
        alertDialog.setView(generic_dialog_view);
        alertDialog.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the time_sheet item, which onOptionsItemSelected answers by opening the week
        // picker.
        getMenuInflater().inflate(R.menu.time_sheet_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.time_sheet:
                openDatePicker();
                break;

            case android.R.id.home:
                finish();
                break;

        }
        // Both handled ids still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

}
