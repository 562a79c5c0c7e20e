/*
 * Lists the attendance records of the client whose id arrives in the starting intent. onCreate
 * reads the intent extras and the session token first, then findViewById binds a RecyclerView
 * adapter to supervisormodelList and starts the request. connectToServer flattens the reply:
 * "attendanceDetail" holds objects whose keys are supervisor names, each mapping to an array of
 * records. Each record becomes one SupervisorClientModel, with the date split into year, short
 * month name, day and weekday, plus check-in and check-out times. An empty result or a network
 * failure shows the no-data text instead of the list.
 */
package work.bentraytech.com.ybc.Activities.Supervisor;

import android.content.SharedPreferences;
import android.os.Bundle;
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
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.Supervisor.SupervisorAttendaceLogAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.SupervisorClientModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class SupervisorAttendanceLog extends AppCompatActivity {
    /**
     * The adapter holds this same list instance, so clearing it or adding to it here, followed by
     * a notify call, is what changes the displayed rows.
     */
    public ArrayList<SupervisorClientModel> supervisormodelList = new ArrayList<>();

    public RecyclerView.Adapter adapter;
    public Toolbar toolbar;
    public TextView toolbar_title;
    public TextView no_data_textView;
    public RecyclerView history_recyclerView;
    public String user_id, access_token;
    public SharedPreferences sharedPreferences;
    /**
     * Taken from the "client_id" extra and null if the caller did not supply it. It is sent as the
     * request's client parameter and stored on every model built.
     */
    public String client_id_from_intent;
    public String client_name_from_intent;
    public ConstraintLayout view_constraintLayout;
    public ProgressBar loadingProgressBar;
    String client_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_attendance_log);
        // The intent extras and token must be read before findViewById, because that method starts
        // the request that uses both.
        getValueFromIntent();
        getDataFromPreferences();
        findViewById();
    }

    /*
     * method to find id for views
     * */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar_title.setText("Attendance Log");
        no_data_textView = findViewById(R.id.textView2);
        history_recyclerView = findViewById(R.id.history_recyclerView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        history_recyclerView.setHasFixedSize(true);
        history_recyclerView.setLayoutManager(new LinearLayoutManager(SupervisorAttendanceLog.this));
        // The adapter starts on the empty list and is refreshed as records are added. The third
        // argument is a fixed label string.
        adapter = new SupervisorAttendaceLogAdapter(SupervisorAttendanceLog.this, supervisormodelList, "Attendance Log");
        history_recyclerView.setAdapter(adapter);
        checkInternetConnection();
    }

    public void getValueFromIntent() {
       client_id_from_intent =  getIntent().getStringExtra("client_id");
       client_name_from_intent = getIntent().getStringExtra("client_name");

    }


    public void getDataFromPreferences() {
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        editor.commit();
    }

    /*
     * Method to check internet connection */
    public void checkInternetConnection() {
        // When offline, the loading bar is hidden and no request is made. The content views stay
        // as the layout defines them.
        if (GlobalClass.isNetworkAvailable(SupervisorAttendanceLog.this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            connectToServer();
        } else {
            loadingProgressBar.setVisibility(View.GONE);

        }
    }

    public void connectToServer() {
        // Clearing first keeps a repeated load from duplicating rows.
        supervisormodelList.clear();
        Call<ResponseBody> responseBodyCall = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class).getAdminEmployeeAttendance(access_token,client_id_from_intent);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONTokener jsonTokener = new JSONTokener(response.body().string());
                        Object json = jsonTokener.nextValue();
                        Log.e("json_response_supe", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) json;
                            String status = jsonObject.optString("status");

                            if (status.toString().equals("success")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("attendanceDetail");
                                // An empty "attendanceDetail" array switches straight to the
                                // no-data text. The loop below then has nothing to process.
                                if (jsonArray.length() == 0) {
                                    loadingProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                    history_recyclerView.setVisibility(View.GONE);
                                    no_data_textView.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject result = jsonArray.optJSONObject(i);

                                    // Each key of a result object is a supervisor name and its
                                    // value is that supervisor's record array, so one object can
                                    // hold several supervisors.
                                    Iterator<String> keyIterator = result.keys();
                                    //for each supervisor
                                    while (keyIterator.hasNext()) {
                                        String supervisor_name_key = keyIterator.next();
                                        // A JSON or date-parse error inside a record ends the rest
                                        // of that supervisor's records only. The outer loop
                                        // carries on with the next key, and the JSON error is
                                        // dropped without logging.
                                        try {
                                            JSONArray supervisor_attendance_details = result.optJSONArray(supervisor_name_key);
                                            // An empty record array for a key hides the list and
                                            // shows the no-data text only while no records have
                                            // been loaded.
                                            if (supervisor_attendance_details.length() == 0 && supervisormodelList.isEmpty()) {
                                                loadingProgressBar.setVisibility(View.GONE);
                                                view_constraintLayout.setVisibility(View.VISIBLE);
                                                history_recyclerView.setVisibility(View.GONE);
                                                no_data_textView.setVisibility(View.VISIBLE);
                                            } else {
                                                loadingProgressBar.setVisibility(View.GONE);
                                                view_constraintLayout.setVisibility(View.VISIBLE);
                                                history_recyclerView.setVisibility(View.VISIBLE);
                                                no_data_textView.setVisibility(View.GONE);
                                                for (int k = 0; k < supervisor_attendance_details.length(); k++) {
                                                    JSONObject supervisor_details_object = supervisor_attendance_details.getJSONObject(k);
                                                    String check_in_date = supervisor_details_object.optString("checkin_datetime");
                                                    String check_out_date = supervisor_details_object.optString("checkout_datetime");
                                                    supervisor_details_object.optString("correction_request_message");
                                                    // checkin_datetime is treated as "date time"
                                                    // separated by a space. Its date part is split on
                                                    // "-" into year, month and day, and its time part
                                                    // becomes the check-in time.
                                                    String[] result_date_split = check_in_date.split("\\ ");
                                                    String date_day = result_date_split[0];


                                                    String[] d_split = date_day.split("\\-");
                                                    String d_year = d_split[0];
                                                    String d_month = d_split[1];
                                                    String d_date = d_split[2];
                                                    // Check-out time defaults to "00:00:00". optString
                                                    // gives the text "null" for a JSON null, so the
                                                    // default stays unless a real checkout_datetime
                                                    // exists, whose part after the space is then used.
                                                    String d_time = "00:00:00";
                                                    if (!check_out_date.toString().equals("null") && !check_out_date.toString().equals(null)) {
                                                        String[] check_out_date_split = check_out_date.split("\\ ");
                                                        d_time = check_out_date_split[1];
                                                    }

                                                    // The date part is parsed as yyyy-MM-dd and
                                                    // formatted with "EEEE" into the full weekday name
                                                    // in the default locale. A parse failure lands in
                                                    // the ParseException handler.
                                                    String dayOfTheWeek = (String) DateFormat.format("EEEE", new SimpleDateFormat("yyyy-MM-dd").parse(result_date_split[0])); // Thursday

                                                    SupervisorClientModel supervisorClientModel = new SupervisorClientModel();
                                                    // Every "-" in the supervisor key is removed before
                                                    // it is shown as the name, so a key "x-y" displays
                                                    // as "xy". The reassigned key is also the name used
                                                    // for that supervisor's later records.
                                                    if (supervisor_name_key.toString().contains("-")){
                                                        supervisor_name_key = supervisor_name_key.replace("-","");
                                                    }
                                                    supervisorClientModel.setClient_name(supervisor_name_key);
                                                    supervisorClientModel.setClient_id(client_id_from_intent);
                                                    supervisorClientModel.setStaff_id(supervisor_details_object.optString("staff_id"));
                                                    supervisorClientModel.setAttendance_id(supervisor_details_object.optString("attendance_id"));
                                                    supervisorClientModel.setYear(d_year);
                                                    // The month text is parsed to an int before lookup,
                                                    // so "03" becomes 3 and then GlobalClass's short
                                                    // month name.
                                                    supervisorClientModel.setMonth(GlobalClass.getShortMonthName(Integer.parseInt(d_month)));
                                                    supervisorClientModel.setDate(d_date);
                                                    supervisorClientModel.setCheck_in_time(result_date_split[1]);
                                                    supervisorClientModel.setCheck_out_time(d_time);
                                                    supervisorClientModel.setDay(dayOfTheWeek);
                                                    supervisormodelList.add(supervisorClientModel);
                                                    // The adapter is notified after every row added, so
                                                    // rows show as they are built rather than once at
                                                    // the end.
                                                    adapter.notifyDataSetChanged();
                                                }


                                            }

                                        } catch (org.json.JSONException e) {

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures hide the loading bar and show the no-data text.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                view_constraintLayout.setVisibility(View.VISIBLE);
                history_recyclerView.setVisibility(View.GONE);
                no_data_textView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
