/*
 * Collects one extra forecast task (a client, a manager, a task date and several times) and posts
 * it to the server. Startup runs as a chain: onCreate binds views and listeners, reads saved user
 * data, checks connectivity, loads the client list, and only the client list's success branch
 * loads the manager list, which reveals the form. Each spinner has a name list and a model list
 * filled in step, so a picked position indexes the same entry in the models, and its listener
 * copies the id into a field read at submit time. Date and time dialogs write formatted text into
 * the edit texts, and the submit button reads those texts back, wraps them in a JSON object and
 * sends them with the two selected ids.
 */
package work.bentraytech.com.ybc.Activities.Supervisor;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.sql.Time;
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

import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Form state lives in fields shared between the view listeners and the network callbacks, so a
 * value set by a dialog or spinner is read later by the submit handler.
 */
public class AddExtraForecast extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;
    public ProgressBar progressBar;
    public SharedPreferences sharedPreferences;
    /**
     * access_token is the token sent by connectToServer; the manager and submit requests get
     * theirs through GlobalClass.getAccessToken instead.
     */
    public String full_name, access_token;
    public Spinner client_spinner, manager_spinner;
    public EditText task_date_editText, travel_time_editText, apointment_time_editText, forecast_in_editText, forecast_out_editText, comment_editText, task_detail_editText;
    public Button leave_request_button;
    public ScrollView scrollView;
    public ProgressDialog progressDialog;
    /**
     * The start_date fields are reseeded with today's date in the app time zone on each tap of the
     * date field, then given to the date dialog as its starting day.
     */
    public int start_date_year, start_date_month, start_date_day, selected_start_day, selected_start_month, selected_start_year;
    public String type = "";

    /**
     * Each adapter wraps its name list, so the positions a spinner shows line up with the model
     * list of the same kind.
     */
    ArrayAdapter clientAdapter, managerAdapter;

    ArrayList<String> clientListNames = new ArrayList<>();
    ArrayList<String> managerListNames = new ArrayList<>();

    /**
     * Parallel to the name lists: entry i here is the model for the name shown at spinner position
     * i, so each pair must be cleared and appended together.
     */
    ArrayList<ClientListModel> clientListModels = new ArrayList<>();
    ArrayList<ClientListModel> managerListModels = new ArrayList<>();

    /**
     * These stay empty until a spinner or the date dialog sets them; submit checks only task_date
     * among them, so an empty client or manager id is sent as is.
     */
    public String selected_client_id = "", selected_task_date = "", selected_manager_id = "", task_date = "";
    /**
     * Two-digit hour and minute strings that seed the out-time dialog; the in-time dialog sets
     * them and each accepted out time overwrites them.
     */
    String updated_forecast_in_hours = "", updated_forecast_in_mins = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_extra_forecast);

        // All view binding, listener setup and the first network request start from this call.
        findViewById();

    }

    /**
     * This private no-argument overload is separate from the framework's findViewById(int), which
     * it calls for each view.
     */
    private void findViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        progressBar = findViewById(R.id.progressBar);
        client_spinner = findViewById(R.id.client_spinner);
        manager_spinner = findViewById(R.id.manager_spinner);

        task_date_editText = findViewById(R.id.task_date_editText);
        travel_time_editText = findViewById(R.id.travel_time_editText);
        apointment_time_editText = findViewById(R.id.apointment_time_editText);
        forecast_in_editText = findViewById(R.id.forecast_in_editText);
        forecast_out_editText = findViewById(R.id.forecast_out_editText);
        comment_editText = findViewById(R.id.comment_editText);
        task_detail_editText = findViewById(R.id.task_detail_editText);
        leave_request_button = findViewById(R.id.leave_request);
        scrollView = findViewById(R.id.scrollView);

        // The toolbar must be installed as the action bar before getSupportActionBar() can return
        // it; the home arrow then reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Non-cancelable, so the user cannot dismiss it while the submit request is running; the
        // submit callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");

        toolbar_title.setText("Add New Forecast");

        // Preferences are read before the connectivity check because connectToServer sends the
        // access_token loaded there.
        getDataFromPreferences();
        checkInternetConnection();

        task_date_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Calendar uses the zone from GlobalClass.getTimeZone, so the dialog opens on
                // today as seen in that zone rather than in the device zone.
                final Calendar c = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(AddExtraForecast.this)));
                start_date_year = c.get(Calendar.YEAR);
                start_date_month = c.get(Calendar.MONTH);
                start_date_day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        AddExtraForecast.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int loan_month, int dayOfMonth) {
                                String formated_month = "", formated_day = "";

                                // DatePicker months are zero-based, so one is added before
                                // padding; month index 2 and day 5 become 03 and 05.
                                loan_month++;
                                if (loan_month < 10)
                                    formated_month = "0" + loan_month;
                                else
                                    formated_month = String.valueOf(loan_month);

                                if (dayOfMonth < 10)
                                    formated_day = "0" + dayOfMonth;
                                else
                                    formated_day = String.valueOf(dayOfMonth);

                                // The same day is rendered twice: day-month-year for display, and
                                // year-month-day in task_date, which is the value posted and
                                // checked at submit; day 05 of month 03 reads 05-03-YYYY and
                                // YYYY-03-05.
                                selected_task_date = formated_day + "-" + formated_month + "-" + year;
                                task_date = year + "-" + formated_month + "-" + formated_day ;
                                task_date_editText.setText(formated_day + "-" + formated_month + "-" + year);

                            }
                        },
                        start_date_year,
                        start_date_month,
                        start_date_day
                );

                Calendar.getInstance();
                datePickerDialog.setTitle("");
                // Weeks in the calendar grid start on Monday.
                datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                datePickerDialog.show();

            }
        });

        travel_time_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The travel time dialog is in 24-hour mode and seeded with the device's current
                // hour and minute; its result goes only to the edit text, which submit reads back.
                CustomTimePicker mTimePicker;
                mTimePicker = new CustomTimePicker(AddExtraForecast.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String formated_hour = "", formated_minute = "";

                        // Hour and minute are padded to two digits and given zero seconds, so 9
                        // and 5 become 09:05:00, the HH:mm:ss shape every time field here uses.
                        if (selectedHour < 10)
                            formated_hour = "0" + selectedHour;
                        else
                            formated_hour = String.valueOf(selectedHour);

                        if (selectedMinute < 10)
                            formated_minute = "0" + selectedMinute;
                        else
                            formated_minute = String.valueOf(selectedMinute);

                        String time = formated_hour + ":" + formated_minute + ":00";
                        travel_time_editText.setText(time);

                    }
                }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);//Yes 24 hour time

                mTimePicker.show();

            }
        });

        apointment_time_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appointment time follows the travel time pattern, with no ordering check against
                // the other fields.
                CustomTimePicker mTimePicker;
                mTimePicker = new CustomTimePicker(AddExtraForecast.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String formated_hour = "", formated_minute = "";

                        if (selectedHour < 10)
                            formated_hour = "0" + selectedHour;
                        else
                            formated_hour = String.valueOf(selectedHour);

                        if (selectedMinute < 10)
                            formated_minute = "0" + selectedMinute;
                        else
                            formated_minute = String.valueOf(selectedMinute);

                        String time = formated_hour + ":" + formated_minute + ":00";
                        apointment_time_editText.setText(time);

                    }
                }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);//Yes 24 hour time

                mTimePicker.show();

            }
        });

        forecast_in_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking the in time also stores its padded hour and minute, so the out-time
                // dialog can open at that time.
                CustomTimePicker mTimePicker;
                mTimePicker = new CustomTimePicker(AddExtraForecast.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String formated_hour = "", formated_minute = "";

                        if (selectedHour < 10)
                            formated_hour = "0" + selectedHour;
                        else
                            formated_hour = String.valueOf(selectedHour);

                        if (selectedMinute < 10)
                            formated_minute = "0" + selectedMinute;
                        else
                            formated_minute = String.valueOf(selectedMinute);

                        String time = formated_hour + ":" + formated_minute + ":00";
                        forecast_in_editText.setText(time);
                        // A picked out time that no longer follows the new in time is cleared.
                        if (!forecast_out_editText.getText().toString().equals("") && GlobalClass.checktimings(forecast_out_editText.getText().toString(), time)) {
                            forecast_out_editText.setText("");
                        }
                        updated_forecast_in_hours = formated_hour;
                        updated_forecast_in_mins = formated_minute;

                    }
                }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);//Yes 24 hour time

                mTimePicker.show();

            }
        });

        forecast_out_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The out time depends on the in time: without an in time the dialog is not opened
                // and an error is shown instead.
                if(forecast_in_editText.getText().toString().equals("")){
                    GlobalClass.showErrorMessage(AddExtraForecast.this,"Forecast In Time Is Missing");
                }else {

                    // Splits the HH:mm:ss in time into parts; parts 0 and 1 give the hour and
                    // minute passed to setMin below, so 14:30:00 yields 14 and 30.
                    String [] checktime = forecast_in_editText.getText().toString().split("\\:");

                    CustomTimePicker mTimePicker;
                    mTimePicker = new CustomTimePicker(AddExtraForecast.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                            String formated_hour = "", formated_minute = "";

                            if (selectedHour < 10)
                                formated_hour = "0" + selectedHour;
                            else
                                formated_hour = String.valueOf(selectedHour);

                            if (selectedMinute < 10)
                                formated_minute = "0" + selectedMinute;
                            else
                                formated_minute = String.valueOf(selectedMinute);

                            String selected_time = formated_hour + ":" + formated_minute + ":00";

                            // checktimings receives the chosen out time first and the in time
                            // second; a true result rejects the choice with a toast and leaves the
                            // out field unchanged.
                            boolean isLess = GlobalClass.checktimings(
                                    selected_time,
                                    forecast_in_editText.getText().toString()
                            );

                            if (isLess) {
                                MDToast.makeText(
                                        AddExtraForecast.this,
                                        "Out Time Should Be More Than In Time",
                                        3
                                ).show();
                            } else {

                                // An accepted out time also replaces the stored hour and minute,
                                // so a later tap on the out field opens at the last accepted out
                                // time rather than at the in time.
                                updated_forecast_in_hours = formated_hour;
                                updated_forecast_in_mins = formated_minute;

                                forecast_out_editText.setText(selected_time);
                            }
                        }
                    }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);//Yes 24 hour time

                    // updateTime moves the dialog off its current-clock seed to the stored hour
                    // and minute; both strings are parsed as integers, so they must already hold
                    // digits, which the in-time dialog supplies when it fills the in field.
                    mTimePicker.updateTime(Integer.parseInt(updated_forecast_in_hours),Integer.parseInt(updated_forecast_in_mins));
                    // The custom dialog's setMin receives the in time's hour and minute.
                    mTimePicker.setMin(Integer.parseInt(checktime[0]), Integer.parseInt(checktime[1]));
                    mTimePicker.show();
                }
            }
        });

        leave_request_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Date, in time and out time are the required fields; the other texts may be empty
                // and are then sent as empty strings.
                if(task_date.equals("") || forecast_in_editText.getText().toString().equals("")
                || forecast_out_editText.getText().toString().equals("")){
                    GlobalClass.showErrorMessage(AddExtraForecast.this,"Task Date/Time Is Missing");
                }
                else if (GlobalClass.isNetworkAvailable(AddExtraForecast.this)) {

                    // The dialog is shown before the request is built, and each of the request's
                    // callback paths below dismisses it.
                    progressDialog.show();

                    try {
                        // The task is nested under key "0" of an outer object, so the body maps an
                        // index to a task and holds one entry, for example
                        // {"0":{"task_date":"YYYY-03-05",...}}.
                        JSONObject postData = new JSONObject();
                        JSONObject jobj = new JSONObject();
                        jobj.put("task_date", task_date);
                        jobj.put("task_detail", task_detail_editText.getText().toString());
                        jobj.put("estimated_travel_time", travel_time_editText.getText().toString());
                        jobj.put("appointment_time",apointment_time_editText.getText().toString()
                        );
                        jobj.put("forecast_in", forecast_in_editText.getText().toString());
                        jobj.put("forecast_out", forecast_out_editText.getText().toString());
                        jobj.put("comment", comment_editText.getText().toString());
                        postData.put("0", jobj);
                        Log.e("indexObject", postData.toString());

                        RetrofitInterface apiService = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                        // The token, the two spinner ids and the serialized task map are passed as
                        // separate arguments to createExtraTask.
                        Call<ResponseBody> call = apiService.createExtraTask(
                                GlobalClass.getAccessToken(AddExtraForecast.this),
                                selected_client_id,
                                selected_manager_id,
                                postData.toString()
                        );

                        // enqueue runs the request in the background and delivers the callback on
                        // the main thread, so the views and dialogs can be touched directly inside
                        // it.
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {

                                    progressDialog.dismiss();
                                    try {
                                        // The body is read once into a string and then parsed; a
                                        // top-level value that is not a JSON object is skipped
                                        // without a message.
                                        String resposejson = response.body().string();
                                        Object json = new JSONTokener(resposejson).nextValue();
                                        Log.e("json_response_post", String.valueOf(json));
                                        if (json instanceof JSONObject) {

                                            progressDialog.dismiss();

                                            String status = ((JSONObject) json).optString("status");

                                            // A success status shows a toast and closes the
                                            // screen; a failure is split by its response text, and
                                            // a reason other than the two checked ones leaves the
                                            // form open with no message.
                                            if (status.equals("success")) {
                                                GlobalClass.showSuccessMessage(AddExtraForecast.this, "Forecast Added Successfully !");
                                                finish();
                                            }
                                            else if(status.equals("failure")){
                                                String reason = ((JSONObject) json).optString("response");
                                                if (reason.toString().equals("Invalid Access Token")) {
                                                    // A rejected token ends the session through
                                                    // GlobalClass.logout instead of showing the reason.
                                                    GlobalClass.logout(AddExtraForecast.this);
                                                }else if(reason.toString().equals("You are not assigned to any Clients Yet"))
                                                {
                                                    progressBar.setVisibility(View.GONE);
                                                    GlobalClass.showInfoMessage(AddExtraForecast.this, reason);
                                                    finish();
                                                }
                                            }

                                        }
                                    }catch (JSONException e) {
                                        // Parse or read errors show the exception message and keep
                                        // the form open, so the user can send again.
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        GlobalClass.showErrorMessage(AddExtraForecast.this, String.valueOf(e.getMessage()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        GlobalClass.showErrorMessage(AddExtraForecast.this, String.valueOf(e.getMessage()));
                                    }


                                }
                                else {
                                    try {
                                        progressDialog.dismiss();
                                        // For a non-2xx status, the raw error body text is shown
                                        // as the message.
                                        GlobalClass.showErrorMessage(AddExtraForecast.this, response.errorBody().string());

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Transport failures keep the form open, unlike the two startup
                                // requests, which close the screen on failure.
                                progressDialog.dismiss();
                                GlobalClass.showErrorMessage(AddExtraForecast.this, String.valueOf(t.getMessage()));
                            }
                        });

                    } catch (JSONException e) {
                        // A JSON build error is only logged, and no request is sent in that case.
                        e.printStackTrace();
                    }

                } else {
                    // With no network at submit time the entered data stays in place, so the user
                    // can retry.
                    GlobalClass.showErrorMessage(AddExtraForecast.this, getResources().getString(R.string.no_internet_connection));
                }
            }
        });

    }

    /**
     * Reads the saved full name and access token into fields; both default to an empty string when
     * their keys are absent.
     */
    public void getDataFromPreferences() {
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        full_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        editor.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen; the call still falls through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs once at startup; without a network the error is shown and the activity finishes before
     * any list request.
     */
    private void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(this)) {
            // The progress bar stays visible across both list requests and is hidden when the
            // manager list is shown or on one of the error paths.
            progressBar.setVisibility(View.VISIBLE);
            connectToServer();
        } else {
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
            finish();
        }
    }

    /**
     * Fetches the clients with the token from preferences; getManagerList is called only from the
     * success branch, so managers are requested after the client spinner is set up.
     */
    public void connectToServer() {

        RetrofitInterface apiService = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> call = apiService.getClientList(
                access_token
        );

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        String resposejson = response.body().string();
                        Object json = new JSONTokener(resposejson).nextValue();
                        Log.e("resojse", String.valueOf(json));
                        if (json instanceof JSONObject) {

                            String status = ((JSONObject) json).optString("status");

                            if (status.equals("success")) {

                                // Clients come under the "data" array, each with client_id, name,
                                // address, address_2, email and phone.
                                JSONArray data = ((JSONObject) json).optJSONArray("data");

                                // Both lists are cleared together before refilling, which keeps
                                // their indexes aligned.
                                clientListNames.clear();
                                clientListModels.clear();

                                for (int i = 0; i < data.length(); i++) {

                                    JSONObject object = data.optJSONObject(i);

                                    String id = object.optString("client_id");
                                    String name = object.optString("name").trim();
                                    String address = object.optString("address").trim();
                                    String address_2 = object.optString("address_2").trim();
                                    String email = object.optString("email");
                                    String mobile = object.optString("phone");

                                    // The literal text "null" is mapped to empty for both address
                                    // parts.
                                    if (address.equals("null")) {
                                        address = "";
                                    }
                                    if (address_2.equals("null")) {
                                        address_2 = "";
                                    }

                                    ClientListModel clientListModel = new ClientListModel();
                                    clientListModel.setClient_id(id);
                                    clientListModel.setClient_name(name);
                                    // The second address part is appended after a comma only when
                                    // present: parts A and B give "A, B", and part A alone gives
                                    // "A".
                                    if (address_2.equals("") || address_2.equals("null")) {
                                        clientListModel.setClient_address(address);
                                    } else {
                                        clientListModel.setClient_address(address + ", " + address_2);
                                    }
                                    clientListModel.setClient_email(email);
                                    clientListModel.setClient_mobile(mobile);

                                    clientListNames.add(name);

                                    clientListModels.add(clientListModel);

                                    // The adapter wraps clientListNames itself, so the names added
                                    // in this loop are what the spinner lists.
                                    clientAdapter = new ArrayAdapter<>(AddExtraForecast.this, android.R.layout.simple_spinner_dropdown_item, clientListNames);
                                }
                                client_spinner.setAdapter(clientAdapter);
                                // Spinner position i indexes clientListModels directly, which
                                // relies on the parallel lists above.
                                client_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        selected_client_id = clientListModels.get(i).getClient_id();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });

                                getManagerList();

                            }else if(status.equals("failure")){
                                String reason = ((JSONObject) json).optString("response");
                                // A rejected token logs the user out, and the not-assigned reason
                                // closes the screen with an info message.
                                if (reason.toString().equals("Invalid Access Token")) {
                                    GlobalClass.logout(AddExtraForecast.this);
                                }else if(reason.toString().equals("You are not assigned to any Clients Yet"))
                                {
                                    progressBar.setVisibility(View.GONE);
                                    GlobalClass.showInfoMessage(AddExtraForecast.this, reason);
                                    finish();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Parse or read errors here are only logged.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-2xx status shows the HTTP status message and closes the screen.
                    progressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(AddExtraForecast.this, response.message());
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(AddExtraForecast.this, String.valueOf(t.getMessage()));
                finish();
            }
        });
    }

    /**
     * This is the second startup request; it is skipped when no network is available, and its
     * response is the only place that reveals the form.
     */
    private void getManagerList() {
        if (GlobalClass.isNetworkAvailable(AddExtraForecast.this)) {

            RetrofitInterface apiService = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            Call<ResponseBody> call = apiService.getManagerList(
                    GlobalClass.getAccessToken(AddExtraForecast.this)
            );

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {

                        try {
                            String resposejson = response.body().string();
                            Object json = new JSONTokener(resposejson).nextValue();
                            Log.e("json_response_manager", String.valueOf(json));
                            if (json instanceof JSONObject) {

                                String status = ((JSONObject) json).optString("status");

                                if (status.equals("success")) {

                                    // Managers come under the "detail" array, each with id and
                                    // fullname, and are stored through the manager fields of
                                    // ClientListModel.
                                    JSONArray data = ((JSONObject) json).optJSONArray("detail");

                                    // An empty array changes nothing: the lists, spinner and view
                                    // visibility stay as they were.
                                    if(data.length()==0){

                                    }else {
                                        managerListNames.clear();
                                        managerListModels.clear();

                                        for (int i = 0; i < data.length(); i++) {

                                            JSONObject object = data.optJSONObject(i);

                                            String id = object.optString("id");
                                            String name = object.optString("fullname");

                                            ClientListModel clientListModel = new ClientListModel();

                                            clientListModel.setManager_id(id);
                                            clientListModel.setManager_fullname(name);

                                            managerListModels.add(clientListModel);
                                            managerListNames.add(name);

                                        }

                                        // The form is revealed only here, after at least one
                                        // manager has been parsed.
                                        scrollView.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);

                                        managerAdapter = new ArrayAdapter<>(AddExtraForecast.this,
                                                android.R.layout.simple_spinner_dropdown_item, managerListNames);
                                        manager_spinner.setAdapter(managerAdapter);
                                        // Position i indexes managerListModels, whose order
                                        // matches managerListNames.
                                        manager_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                selected_manager_id = managerListModels.get(i).getManager_id();
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {
                                            }
                                        });
                                    }

                                }else if(status.equals("failure")){
                                    String reason = ((JSONObject) json).optString("response");
                                    // The failure handling matches the client request: logout on a
                                    // rejected token, and an info message and close for the
                                    // not-assigned reason.
                                    if (reason.toString().equals("Invalid Access Token")) {
                                        GlobalClass.logout(AddExtraForecast.this);
                                    }else if(reason.toString().equals("You are not assigned to any Clients Yet"))
                                    {
                                        progressBar.setVisibility(View.GONE);
                                        GlobalClass.showInfoMessage(AddExtraForecast.this, reason);
                                        finish();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            // A non-2xx status here is only logged, unlike the client request,
                            // which closes the screen.
                            Log.e("error_manager", response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(AddExtraForecast.this, String.valueOf(t.getMessage()));
                    finish();
                }
            });
        }
    }
}
