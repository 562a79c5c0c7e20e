/*
 * Shows the signed-in employee's attendance entries in a list. On creation it reads the intent
 * extras and the stored user id and token, sets up the toolbar and RecyclerView, and, if the
 * network is up, requests the attendance detail. Each attendance entry starts its own client-list
 * request, and that request's callback looks up the client name, builds one row and appends it to
 * the list the adapter shares. Rows therefore appear in the order those responses arrive, which
 * need not match the order of the attendance array. A rejected token in either request clears all
 * preferences and opens the login screen.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.AttendanceLog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Adapters.Employee.ClientHistoryAdapter;
import work.bentraytech.com.ybc.Models.Employee.ClientHistoryModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class AttendanceLog extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView toolbar_title;

    public RecyclerView.Adapter adapter;
    public RecyclerView history_recyclerView;
    /**
     * The adapter is given this same list instance, so clear and add here change what it displays,
     * followed by a notify call.
     */
    public ArrayList<ClientHistoryModel> clientHistoryModelArrayList = new ArrayList<>();
    /**
     * access_token and user_id fall back to an empty string when nothing is stored under their
     * keys.
     */
    public String access_token, user_id, client_id_from_intent,  client_name_from_intent;
    public ProgressBar loadingProgressBar;
    public ConstraintLayout view_constraintLayout;
    public SharedPreferences sharedPreferences;
    String client_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_log);

        // Extras and preferences must be read first, because findViewById ends by starting the
        // request that sends access_token.
        getValueFromIntent();
        getDataFromPreferences();
        findViewById();
    }

    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   //back button
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar_title.setText("Attendance Log");

        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        history_recyclerView = findViewById(R.id.history_recyclerView);
        history_recyclerView.setHasFixedSize(true);
        history_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before the network check runs, since every response callback
        // calls notifyDataSetChanged on it.
        adapter = new ClientHistoryAdapter(this, clientHistoryModelArrayList);
        history_recyclerView.setAdapter(adapter);

        // Runs last so that the progress bar, layout and adapter touched by the callbacks are
        // already assigned.
        checkInternetConnection();
    }

    public void getValueFromIntent() {
        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");
    }

    public void getDataFromPreferences() {
        // Reads from the app-wide private preferences file that logout later clears.
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        editor.commit();
    }

    public void checkInternetConnection() {
        // When offline, only the spinner is hidden, no request is made, and the list stays empty.
        if (GlobalClass.isNetworkAvailable(this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            connectToServer();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    public void connectToServer() {
        // Emptied first so that calling this again does not duplicate the rows already shown.
        clientHistoryModelArrayList.clear();
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // Sends the stored token, and the other two arguments are passed empty.
        Call<ResponseBody> call = retrofitInterface.getEmployeeAttendanceDetail(access_token, "", "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On a non-2xx status no branch runs, so the spinner keeps its current state.
                if (response.isSuccessful()) {
                    try {
                        String responseJSON = response.body().string();
                        // nextValue may yield a JSONObject, JSONArray or plain value, and only a
                        // JSONObject is handled below.
                        Object json = new JSONTokener(responseJSON).nextValue();
                        Log.e("attendance_edtail", String.valueOf(json));

                        if (json instanceof JSONObject) {
                            // A staff_id key marks a successful reply, and only its
                            // attendanceDetail array is read.
                            if (((JSONObject) json).has("staff_id")) { // success - staff_id, attendanceDetail
                                JSONArray attendanceDetailArray = ((JSONObject) json).optJSONArray("attendanceDetail");
                                // Each entry triggers one client-list request, so three entries
                                // mean three separate calls to getClientName.
                                for (int i = 0; i < attendanceDetailArray.length(); i++) {
                                    JSONObject attendanceDetailObject = attendanceDetailArray.optJSONObject(i);
                                    String checkin_datetime = attendanceDetailObject.optString("checkin_datetime");
                                    String checkout_datetime = attendanceDetailObject.optString("checkout_datetime");
                                    String client_id = attendanceDetailObject.optString("client_id");

                                    getClientName(client_id, checkin_datetime, checkout_datetime);
                                }
                                // Only an empty array hides the spinner here, and otherwise the
                                // first successful client-list reply hides it.
                                if (attendanceDetailArray.length() == 0) {
                                    loadingProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                            if (((JSONObject) json).has("status")) { // failure - status, response
                                String status = ((JSONObject) json).optString("status");
                                String response_string = ((JSONObject) json).optString("response");
                                // Logout happens only when status is exactly failure and response
                                // is exactly Invalid Access Token, and any other failure is
                                // ignored.
                                if (status.toString().equals("failure")
                                        && response_string.toString().equals("Invalid Access Token")) {
                                    logout();
                                }
                            }
                         }
                        }

                    } catch (JSONException | IOException e) {
                        // A parse or read error is only printed, and the spinner is left visible.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the spinner is hidden and the content layout shown with
                // whatever rows exist.
                loadingProgressBar.setVisibility(View.GONE);
                view_constraintLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the full client list, picks the name whose client_id equals client_id_from, then
     * turns the two datetime strings into one row. The datetimes are expected as a date, a single
     * space and a time.
     */
    public void getClientName(String client_id_from, String checkin_datetime, String checkout_datetime) {
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<ResponseBody> call = retrofitInterface.getClientList(access_token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {

                        String responseJSON = response.body().string();
                        Object json = new JSONTokener(responseJSON).nextValue();
                        Log.e("client_name", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            String status = ((JSONObject) json).optString("status");
                            // Any status other than success skips row building, and only the exact
                            // text Invalid Access Token then leads to logout.
                            if (status.toString().equals("success")) {
                                String client_name = "";
                                JSONArray jsonArray = ((JSONObject) json).optJSONArray("data");
                                // The whole list is scanned. If several entries share the id, the
                                // last name wins. If none match, client_name stays empty.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject dataObject = jsonArray.optJSONObject(i);
                                    String client_id = dataObject.optString("client_id");
                                    if (client_id_from.toString().equals(client_id)) {
                                        client_name = dataObject.optString("name");
                                        Log.e("client_name", client_name);
                                    }
                                }

                                // Called on every successful reply, so the spinner is hidden as
                                // soon as the first row's lookup returns.
                                loadingProgressBar.setVisibility(View.GONE);
                                view_constraintLayout.setVisibility(View.VISIBLE);

                                // Entries whose check-in is JSON null come back from optString as
                                // the text null and are skipped, so no row is added for them.
                                if (!checkin_datetime.toString().equals(null)
                                        && !checkin_datetime.toString().equals("null")) {

                                    // Splitting on the space gives the date part at index 0 and
                                    // the time part at index 1.
                                    String[] splitArray = checkin_datetime.split("\\ ");
                                    // Splitting the date part on hyphens gives year, month and day
                                    // as strings, keeping any leading zeros.
                                    String[] dateArray = splitArray[0].toString().split("\\-");
                                    String year = dateArray[0];
                                    String month = dateArray[1];
                                    String date = dateArray[2];

                                    // Parses the date part as yyyy-MM-dd and formats it as the
                                    // full weekday name, such as Monday. A ParseException is
                                    // caught below and that row is dropped.
                                    String day = (String) DateFormat
                                            .format("EEEE", new SimpleDateFormat("yyyy-MM-dd").parse(splitArray[0]));

                                    ClientHistoryModel clientHistoryModel = new ClientHistoryModel();
                                    clientHistoryModel.setCheck_in_time(splitArray[1]);
                                    clientHistoryModel.setDay(day);
                                    clientHistoryModel.setDate(date);
                                    clientHistoryModel.setMonth(month);
                                    clientHistoryModel.setYear(year);
                                    clientHistoryModel.setClientName(client_name);

                                    // A null or missing checkout is shown as 00:00:00 instead of
                                    // leaving the check-out time unset.
                                    if (!checkout_datetime.toString().equals("null") && !checkout_datetime.toString().equals(null)) {
                                        String[] checkOutSplit = checkout_datetime.split("\\ ");
                                        clientHistoryModel.setCheck_out_time(checkOutSplit[1]);
                                    } else {
                                        clientHistoryModel.setCheck_out_time("00:00:00");
                                    }
                                    clientHistoryModelArrayList.add(clientHistoryModel);
                                    // The whole list is redrawn after each single row is added.
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // This request signals a bad token through the status field
                                // itself, unlike the attendance request, which checks status and
                                // response together.
                                if (status.toString().equals("Invalid Access Token")) {
                                    logout();
                                }
                            }
                        }

                    } catch (JSONException | IOException | ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                view_constraintLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void logout() {
        // Clearing every preference removes the token and user id, so the next screen starts
        // signed out.
        GlobalClass.showWarningMessage(this, this.getResources().getString(R.string.invalid_access_token));
        getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE)
                .edit().clear().commit();
        // The no-argument Handler posts to the calling thread's looper, and after 100 ms the login
        // screen opens and this activity finishes.
        Handler delay = new Handler();
        delay.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent got_to_login = new Intent(AttendanceLog.this, LoginScreen.class);
                startActivity(got_to_login);
                finish();
            }
        }, 100);
    }

    /**
     * Builds rows from three string-array resources by index. hours_duty and hour_duty need at
     * least as many items as days, or indexing throws.
     */
    public void loadList() {
        clientHistoryModelArrayList.clear();
        String[] days = getResources().getStringArray(R.array.days);
        String[] hours_duty = getResources().getStringArray(R.array.hours_duty);
        String[] hour_duty = getResources().getStringArray(R.array.hour_duty);

        for (int i = 0; i < days.length; i++) {
            ClientHistoryModel clientHistoryModel = new ClientHistoryModel();
            clientHistoryModel.setDay(days[i]);
            clientHistoryModel.setWorking_hours(hours_duty[i]);
            clientHistoryModel.setWorked_hour(hour_duty[i]);
            clientHistoryModelArrayList.add(clientHistoryModel);
            // The adapter is notified once per added row, inside the loop.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates no menu, so the toolbar shows only the up arrow.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //back button click
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen and returns to the previous one.
            finish(); // close activity
        }
        return super.onOptionsItemSelected(item);
    }
}
