/*
 * Routes the user from the splash screen. It reads the saved session from shared preferences,
 * waits briefly, then sends a logged-out user to LoginScreen. If the stored user type equals
 * GlobalClass.ZERO, it first fetches today's extra tasks over Retrofit and then opens
 * EmployeeDashboard or TermsAndConditions. If the type equals GlobalClass.ONE, it opens
 * SupervisorDashboard or TermsAndConditions directly. The fields read in onCreate (mainly
 * access_token and staff_id) feed the request methods, and the two lists gather parsed models that
 * travel to the next screen as the "array" extra. A missing network, an HTTP error or a transport
 * failure opens a bottom dialog whose retry button runs the whole routing check again.
 */
package work.bentraytech.com.ybc.Activities.General;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.EmployeeDashboard;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorDashboard;
import work.bentraytech.com.ybc.Models.General.ExtraTaskModel;
import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.ForecastChildModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class SplashScreen extends AppCompatActivity {

    // widgets
    public ProgressBar progressBar;

    /**
     * Assigned in getDataFromPreferences; checkIfUserAlreadyLoggedIn opens its own local handle on
     * the same preferences file instead of using this field.
     */
    public SharedPreferences sharedPreferences;

    /**
     * Each value is "" when its key is missing. access_token is sent with the extra-task and
     * forecast requests, and staff_id only with the forecast request.
     */
    public String access_token, staff_id, user_id, time_zone;

    public Boolean logged_in;

    /**
     * Collects ForecastModel entries built by fetchForecastList and getDashboardData and is passed
     * whole as the "array" extra to SupervisorDashboard; nothing in this class removes entries, so
     * each parsed response appends to the same list.
     */
    public ArrayList<ForecastModel> demoArrayList = new ArrayList<>();

    /**
     * Today's extra tasks gathered by fetchExtraTasks, handed to EmployeeDashboard as the "array"
     * extra.
     */
    public ArrayList<ExtraTaskModel> extraTaskModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Preferences are read first so access_token and staff_id are set before any request can
        // be built.
        getDataFromPreferences();

        // The progress bar must be looked up before loadNewPage, because every branch of the
        // delayed routing check touches progressBar.
        findViewById();

        loadNewPage();
    }

    /**
     * A no-argument overload next to the inherited findViewById(int); the call inside passes an
     * id, so it resolves to the inherited lookup rather than recursing.
     */
    public void findViewById() {
        progressBar = findViewById(R.id.progressBar);
    }

    public void loadNewPage() {
        // A Handler built with no arguments binds to the current thread's Looper, which in
        // onCreate is the main thread, so the routing check runs on the UI thread about 200 ms
        // later, after the splash layout has been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkIfUserAlreadyLoggedIn();
            }
        }, 200);
    }

    /**
     * Loads the four session strings into fields. The editor is opened and committed without any
     * put call, so the commit writes no new values.
     */
    public void getDataFromPreferences() {
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = sharedPreferences.edit();
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        time_zone = sharedPreferences.getString(GlobalClass.TIME_ZONE, "");
        staff_id = sharedPreferences.getString(GlobalClass.STAFF_ID, "");
        user_id = sharedPreferences.getString(GlobalClass.USER_ID, "");
        editor.commit();

    }

    /**
     * Entry point of the routing decision, called once from loadNewPage and again from the
     * dialog's retry button, so a retry repeats the network check and any request from the start.
     * The login flag defaults to false and the user type to "", so a fresh install goes straight
     * to LoginScreen.
     */
    public void checkIfUserAlreadyLoggedIn() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Boolean logged_in = sharedPreferences.getBoolean(GlobalClass.LOGGED_IN, false);
        String user_type = sharedPreferences.getString(GlobalClass.USER_TYPE, "");
        editor.commit();
        if (logged_in) {
            // Employee path: navigation waits for the fetchExtraTasks callback, so the splash and
            // spinner stay up until the reply arrives.
            if (user_type.equals(GlobalClass.ZERO)) {
                if (GlobalClass.isNetworkAvailable(SplashScreen.this)) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Nothing after this call navigates; the screen change happens only inside the
                    // request callbacks.
                    fetchExtraTasks();
                } else {
                    progressBar.setVisibility(View.GONE);
                    showNoConnectionAlertDialog("No Internet Connection", " Please check your internet connection and try again", "Retry Connection");
                }
            } else if (user_type.equals(GlobalClass.ONE)) {
                if (GlobalClass.isNetworkAvailable(SplashScreen.this)) {
                    progressBar.setVisibility(View.VISIBLE);
                    String signature_status = GlobalClass.getSignatureStatus(SplashScreen.this);
                    // An empty signature status sends the user to TermsAndConditions tagged
                    // "splash"; any other value opens SupervisorDashboard without a forecast list.
                    if (signature_status.equals("")) {
                        progressBar.setVisibility(View.GONE);
                        Intent intent = new Intent(SplashScreen.this, TermsAndConditions.class);
                        intent.putExtra(GlobalClass.TYPE, "splash");
                        startActivity(intent);
                        finish();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        startActivity(new Intent(SplashScreen.this, SupervisorDashboard.class));
                        finish();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    showNoConnectionAlertDialog("No Internet Connection", " Please check your internet connection and try again", "Retry Connection");
                }
            }
        } else {
            // Each navigation is followed by finish() so the splash is removed from the back stack
            // and Back cannot return to it.
            startActivity(new Intent(this, LoginScreen.class));
            finish();
        }
    }

    /**
     * Asks the server for this staff member's forecast for the current week and keeps only today's
     * open tasks. Calendar.MONTH is zero-based, so the month is incremented before sending, e.g.
     * March reads as 2 and is sent as "3". WEEK_OF_MONTH counts weeks using the first day of the
     * week for Locale.US, which is Sunday.
     */
    public void fetchForecastList() {
        String year, month, week;
        final Calendar calendar = Calendar.getInstance(Locale.US);
        week = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
        year = String.valueOf(calendar.get(Calendar.YEAR));
        month = String.valueOf(calendar.get(Calendar.MONTH));

        month = String.valueOf(Integer.parseInt(month) + 1);

        GlobalClass.getDayName(calendar.get(Calendar.DAY_OF_WEEK));

        Log.e("week", week);
        Log.e("year", year);
        Log.e("month", month);
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why the
        // callbacks below can change views and start activities directly.
        retrofitInterface.getForecast(staff_id, year, month, week, access_token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // the response may be either a JSONObject or a JSONArray
                        Object jsonObject = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_forecast", String.valueOf(jsonObject));

                        // An array reply is a list of task entries; only those whose task_date
                        // matches GlobalClass.getTodayDate are examined further.
                        if (jsonObject instanceof JSONArray) {

                            JSONArray jsonArray = (JSONArray) jsonObject;

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                String task_date = object.optString("task_date");
                                // The comparison is an exact string match, so the server's date
                                // format must equal the one getTodayDate produces.
                                if (task_date.equals(GlobalClass.getTodayDate(SplashScreen.this))) {
                                    Log.e("yes_data", "yes_data");
                                    String client_id, task_id, manager_id, week_type, days, task_name, forecast_in, forecast_out, actual_in, actual_out, client_name;
                                    client_id = object.optString("client_id");
                                    task_id = object.optString("task_id");
                                    manager_id = object.optString("manager_id");
                                    week_type = object.optString("week_type");
                                    days = object.optString("days");
                                    task_name = object.optString("task_name");
                                    forecast_in = object.optString("forecast_in");
                                    forecast_out = object.optString("forecast_out");
                                    actual_in = object.optString("actual_in");
                                    actual_out = object.optString("actual_out");
                                    client_name = object.optString("client");
                                    Log.e("days", days);
                                    // Android's optString turns a JSON null into the text "null",
                                    // so this keeps only tasks whose actual_out is null; a missing
                                    // actual_out key yields "" and that entry is skipped.
                                    if (actual_out.equals("null")) {

                                        // A null forecast time is replaced with "00:00:00" so the
                                        // model always holds a time-shaped string.
                                        if (forecast_in.equals("null") || forecast_in == null) {
                                            forecast_in = "00:00:00";
                                        }
                                        if (forecast_out.equals("null") || forecast_out == null) {
                                            forecast_out = "00:00:00";
                                        }

                                        // Only entries with a "review" key become ForecastModels;
                                        // an open task without one is dropped.
                                        if (object.has("review")) {
                                            JSONObject jsonObject1 = object.optJSONObject("review");

                                            ArrayList<ForecastChildModel> childArrayList = new ArrayList<>();
                                            Iterator<String> iterator;
                                            iterator = jsonObject1.keys();
                                            String currentKey;
                                            // Each key of the review object becomes one child
                                            // model, using the key as its title. For example, a
                                            // review of {"a":{"id":"5","status":"1"},"b":null}
                                            // yields a single child titled "a" with id "5" and
                                            // status "1".
                                            while (iterator.hasNext()) {
                                                currentKey = iterator.next();
                                                Log.e("key", currentKey);

                                                Object key = jsonObject1.get(currentKey);
                                                Log.e("value", String.valueOf(key));

                                                // JSON nulls print as "null", so review slots
                                                // without an object are skipped rather than parsed.
                                                if (!String.valueOf(key).equals("null")) {
                                                    // The value is re-parsed from its string form; a
                                                    // value that is not a JSON object throws
                                                    // JSONException here, which the outer catch only
                                                    // prints, ending the parse with no navigation.
                                                    JSONObject keyObject = new JSONObject(String.valueOf(key));

                                                    Log.e("keyObject", String.valueOf(keyObject));

                                                    String id = keyObject.optString("id");
                                                    String status = keyObject.optString("status");

                                                    ForecastChildModel forecastChildModel = new ForecastChildModel();
                                                    forecastChildModel.setForecast_title_name(currentKey);
                                                    forecastChildModel.setForecast_id(id);
                                                    forecastChildModel.setForecast_status(status);
                                                    childArrayList.add(forecastChildModel);
                                                    Log.e("childArrayList", String.valueOf(childArrayList.size()));
                                                    Log.e("task_attendance", "");
                                                }
                                            }
                                            // The model is built only after every review key has
                                            // been processed, so its child list is complete when
                                            // it is added.
                                            ForecastModel arrayList = new ForecastModel(client_id, client_name, task_id, task_name, manager_id, task_date, days, week_type,
                                                    forecast_in, forecast_out, actual_in, actual_out, childArrayList);
                                            demoArrayList.add(arrayList);
                                        }

                                    }
                                }

                            }
                            // Navigation happens after the loop even if no entry matched today, in
                            // which case the dashboard gets an empty list.
                            String signature_status = GlobalClass.getSignatureStatus(SplashScreen.this);
                            if (signature_status.equals("")) {
                                progressBar.setVisibility(View.GONE);
                                Intent intent = new Intent(SplashScreen.this, TermsAndConditions.class);
                                intent.putExtra(GlobalClass.TYPE, "splash");
                                startActivity(intent);
                                finish();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Intent intent = new Intent(SplashScreen.this, SupervisorDashboard.class);
                                intent.putExtra("array", demoArrayList);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // An object reply carries a status. Only "failure" with exactly
                            // "Invalid Access Token" logs out; any other failure leaves the splash
                            // and spinner showing with no navigation.
                            if (jsonObject instanceof JSONObject && ((JSONObject) jsonObject).has("status")) {
                                String status = ((JSONObject) jsonObject).optString("status");
                                if (status.equals("failure")) {
                                    if (((JSONObject) jsonObject).has("response")) {

                                        String msg = ((JSONObject) jsonObject).optString("response");
                                        if (msg.equals("Invalid Access Token")) {
                                            progressBar.setVisibility(View.GONE);
                                            GlobalClass.logout(SplashScreen.this);
                                        }
                                    }
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    String signature_status = GlobalClass.getSignatureStatus(SplashScreen.this);
                                    if (signature_status.equals("")) {
                                        Intent intent = new Intent(SplashScreen.this, TermsAndConditions.class);
                                        intent.putExtra(GlobalClass.TYPE, "login");
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        Intent intent = new Intent(SplashScreen.this, SupervisorDashboard.class);
                                        intent.putExtra("array", demoArrayList);
                                        startActivity(intent);
                                        finish();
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
                    // A non-2xx reply: the error body is read only for the log, and the retry
                    // dialog restarts routing from checkIfUserAlreadyLoggedIn.
                    try {
                        progressBar.setVisibility(View.GONE);
                        String error = response.errorBody().string();
                        Log.e("server_error", error);
                        showNoConnectionAlertDialog("Server Error", "Error while fetching data from server.. Please try again", "Try Again");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Called for transport failures such as a timeout or an unreachable host, where no
            // HTTP reply exists.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showNoConnectionAlertDialog("Server Error", "Error while fetching data from server.. Please try again", "Try Again");
            }
        });

    }

    /**
     * Fetches the employee's extra tasks using only the access token, keeps those dated today,
     * then opens the employee dashboard or the terms screen.
     */
    private void fetchExtraTasks() {
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        retrofitInterface.getExtraTask(access_token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The spinner is hidden as soon as a 2xx reply arrives, before parsing,
                    // because every later path either navigates or logs out.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // the response may be either a JSONObject or a JSONArray
                        Object jsonObject = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_extra", String.valueOf(jsonObject));

                        // Only an object reply is parsed; an array or other value skips parsing
                        // and still reaches the navigation below with an empty list.
                        if (jsonObject instanceof JSONObject) {
                            String status = ((JSONObject) jsonObject).optString("status");
                            if (status.equals("success")) {
                                if (((JSONObject) jsonObject).has("detail")) {
                                    JSONArray detail_array = ((JSONObject) jsonObject).optJSONArray("detail");
                                    // Each element of "detail" holds a date, display names for
                                    // client and staff, and a nested "detail" object with the ids
                                    // and times; only elements dated today are kept.
                                    if (detail_array.length() != 0) {
                                        for (int i = 0; i < detail_array.length(); i++) {
                                            JSONObject object = detail_array.optJSONObject(i);
                                            String client = "", staff = "";
                                            String date = object.optString("date");
                                            if (date.equals(GlobalClass.getTodayDate(SplashScreen.this))) {
                                                client = object.optString("client");
                                                staff = object.optString("staff");
                                                // The nested object is read with optJSONObject, so
                                                // an element without it yields null at this point.
                                                JSONObject json_detail = object.optJSONObject("detail");

                                                String variation_timesheet_id = json_detail.optString("variation_timesheet_id");
                                                // This local shadows the staff_id field, so the
                                                // model receives the staff id from the reply entry
                                                // rather than the one stored in preferences.
                                                String staff_id = json_detail.optString("staff_id");
                                                String client_id = json_detail.optString("client_id");
                                                String type = json_detail.optString("type");
                                                String rate_per_hour = json_detail.optString("rate_per_hour");
                                                String time_from = json_detail.optString("from_time");
                                                String time_to = json_detail.optString("to_time");
                                                String sign_in = json_detail.optString("sign_in");
                                                String sign_out = json_detail.optString("sign_out");

                                                Log.e("variation_timesheet_id", variation_timesheet_id);

                                                ExtraTaskModel extraTaskModel = new ExtraTaskModel();
                                                extraTaskModel.setClient_name(client);
                                                extraTaskModel.setStaff_name(staff);
                                                extraTaskModel.setVariation_timesheet_id(variation_timesheet_id);
                                                extraTaskModel.setStaff_id(staff_id);
                                                extraTaskModel.setClient_id(client_id);
                                                extraTaskModel.setDate(date);
                                                extraTaskModel.setType(type);
                                                extraTaskModel.setRate_per_hour(rate_per_hour);
                                                extraTaskModel.setTime_from(time_from);
                                                extraTaskModel.setTime_to(time_to);
                                                extraTaskModel.setSign_in(sign_in);
                                                extraTaskModel.setSign_out(sign_out);
                                                // The client name doubles as the display title of
                                                // the task.
                                                extraTaskModel.setTitle(client);

                                                extraTaskModelArrayList.add(extraTaskModel);
                                            }

                                        }
                                    }


                                }
                            } else if (status.equals("failure")) {

                                // A "No data found" detail produces no special handling and falls
                                // through to navigation with an empty list.
                                if (((JSONObject) jsonObject).has("detail")) {
                                    String msg = ((JSONObject) jsonObject).optString("detail");
                                    if (msg.contains("No data found")) {
                                    }
                                }

                                if (((JSONObject) jsonObject).has("response")) {
                                    String msg = ((JSONObject) jsonObject).optString("response");
                                    // Only this exact message logs the user out and leaves the
                                    // splash for login; other failure replies still fall through
                                    // to the navigation below.
                                    if (msg.equals("Invalid Access Token")) {
                                        progressBar.setVisibility(View.GONE);
                                        GlobalClass.logout(SplashScreen.this);
                                        // The return skips the shared navigation below, so logout
                                        // is the only screen change on this path.
                                        return;
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This runs after the try/catch whether or not parsing succeeded, so unless
                    // the token was refused the employee leaves the splash with whatever of
                    // today's tasks were collected, possibly none.
                    String signature_status = GlobalClass.getSignatureStatus(SplashScreen.this);
                    // An empty signature status opens TermsAndConditions tagged "employee";
                    // otherwise EmployeeDashboard receives the type "login" and the collected
                    // tasks.
                    if (signature_status.equals("")) {
                        Intent intent = new Intent(SplashScreen.this, TermsAndConditions.class);
                        intent.putExtra(GlobalClass.TYPE, "employee");
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreen.this, EmployeeDashboard.class);
                        intent.putExtra(GlobalClass.TYPE, "login");
                        intent.putExtra("array", extraTaskModelArrayList);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Same handling as a failed forecast reply: the error body is logged and the
                    // retry dialog is shown.
                    try {
                        progressBar.setVisibility(View.GONE);
                        String error = response.errorBody().string();
                        Log.e("error_sever", error);
                        showNoConnectionAlertDialog("Server Error", "Error while fetching data from server.. Please try again", "Try Again");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                showNoConnectionAlertDialog("Server Error", "Error while fetching data from server.. Please try again", "Try Again");
            }
        });
    }

    /**
     * Reads dashboard extra tasks with the token from GlobalClass.getAccessToken instead of the
     * access_token field, and appends one ForecastModel per "data" entry to demoArrayList. It
     * shows no dialog and starts no activity on any outcome.
     */
    private void getDashboardData() {
        RetrofitInterface retrofit = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> bodyCall = retrofit.getDashboardExtraTask(GlobalClass.getAccessToken(this));
        bodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        Object jsonObject = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_dashboard", jsonObject.toString());
                        if (jsonObject instanceof JSONObject) {
                            String status = ((JSONObject) jsonObject).optString("status");
                            switch (status) {
                                case "success":
                                    int count = ((JSONObject) jsonObject).optInt("count");
                                    // "count" must be positive before "data" is read, and the loop
                                    // is then bounded by the array's own length, so the two values
                                    // need not agree.
                                    if (count > 0) {
                                        JSONArray dataArray = ((JSONObject) jsonObject).optJSONArray("data");
                                        if (dataArray.length() != 0) {
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject dataObject = dataArray.optJSONObject(i);

                                                String taskId = dataObject.optString("task_id");
                                                String taskName = dataObject.optString("category");
                                                String forcastId = dataObject.optString("forecast_id");
                                                String clientId = dataObject.optString("client_id");
                                                String clientName = dataObject.optString("clientName");
                                                String taskTitle = dataObject.optString("task");
                                                String date = dataObject.optString("date");
                                                // Field names cross over here: the reply's
                                                // actual_out becomes the model's forecast_out, while
                                                // forcastDetail's forecast_in and forecast_out fill
                                                // the model's actual_in and actual_out.
                                                String etaIn = dataObject.optString("actual_in");
                                                String etaOut = dataObject.optString("actual_out");

                                                String actualIn = "",actualOut = "";

                                                // Without a "forcastDetail" object both actual times
                                                // stay "", as the model setters below receive them.
                                                if (dataObject.has("forcastDetail")) {
                                                    JSONObject jsonObject1 = dataObject.optJSONObject("forcastDetail");
                                                    actualIn = jsonObject1.optString("forecast_in");
                                                    actualOut = jsonObject1.optString("forecast_out");
                                                }

                                                Log.e("task_tasktasktask", taskTitle);

                                                // Fields with no source in this reply are set to ""
                                                // and the child list to an empty list, so later
                                                // readers find no nulls in these properties.
                                                ForecastModel forecastModel = new ForecastModel();
                                                forecastModel.setClient_id(clientId);
                                                forecastModel.setClient_name(clientName.trim());
                                                forecastModel.setTask_id(taskId);
                                                forecastModel.setTask_name(taskName);
                                                forecastModel.setTask_title(taskTitle);
                                                forecastModel.setManager_id("");
                                                forecastModel.setDate(date);
                                                forecastModel.setDay("");
                                                forecastModel.setWeek_type("");
                                                forecastModel.setForecast_in("");
                                                forecastModel.setForecast_out(etaOut);
                                                forecastModel.setAttendance_status("");
                                                forecastModel.setActual_in(actualIn);
                                                forecastModel.setActual_out(actualOut);
                                                forecastModel.setForecastChildModelArrayList(new ArrayList<ForecastChildModel>());
                                                forecastModel.setTask_review_id("");
                                                forecastModel.setTask_review_status("");

                                                demoArrayList.add(forecastModel);
                                            }
                                        }
                                    }
                                    break;
                                // A "failure" status, any other status, a parse error and a
                                // transport failure all end the same way: no list change and no UI
                                // change.
                                case "failure":
                                    break;
                            }
                        }

                    } catch (JSONException e) {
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
     * Shows the shared error dialog used for missing network, HTTP errors and transport failures.
     * It is not cancelable, so neither Back nor an outside tap dismisses it, and the user must
     * choose a button. Retry dismisses the dialog and runs checkIfUserAlreadyLoggedIn again, which
     * repeats the network check and any request; cancel dismisses it and closes the splash
     * activity.
     */
    private void showNoConnectionAlertDialog(final String title, final String msg, final String button_text){
        View dailogView = LayoutInflater.from(this).inflate(R.layout.error_alertdialog,null,false);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(dailogView);
        alertDialog.setCancelable(false);
        // The dialog's window is already set up after create(), so its gravity can be set to the
        // bottom of the screen before show().
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView title_txt = dailogView.findViewById(R.id.title);
        TextView msg_txt = dailogView.findViewById(R.id.detail);
        Button retry_button = dailogView.findViewById(R.id.retry_button);
        Button cancel_button = dailogView.findViewById(R.id.cancel_button);

        title_txt.setText(title);
        msg_txt.setText(msg);
        // Only the retry button's label changes per call; the cancel button keeps the text from
        // the layout.
        retry_button.setText(button_text);

        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                checkIfUserAlreadyLoggedIn();

            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }
}
