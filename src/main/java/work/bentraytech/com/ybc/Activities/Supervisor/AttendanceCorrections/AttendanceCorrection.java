/*
 * Fetches one staff member's attendance records at one client and shows them as rows in a
 * RecyclerView. onCreate reads the client id, client name and staff id from the launching intent
 * and the access token from shared preferences before binding views, because findViewById ends by
 * starting the request that uses those values. The reply is parsed in the Retrofit callback into
 * SupervisorClientModel rows appended to supervisormodelList, the same list the adapter was built
 * on, so notifyDataSetChanged redraws from it. The server may answer with a JSON object holding a
 * status and an attendanceDetail array, or with a bare JSON array, and each shape is mapped to
 * rows differently.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.AttendanceCorrections;

import android.content.Context;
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
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Adapters.Supervisor.SupervisorAttendaceLogAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.SupervisorClientModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class AttendanceCorrection extends AppCompatActivity {

    /**
     * Both default to an empty string when nothing is stored; access_token is sent with the
     * request in connectToServer.
     */
    public String user_id,access_token;
    public SharedPreferences sharedPreferences;
    public Toolbar toolbar;
    public TextView toolbar_title,no_data_textView;
    public ConstraintLayout view_constraintLayout;
    public RecyclerView attendance_correction_recyclerView;
    public RecyclerView.Adapter adapter;
    /**
     * Shared by reference with the adapter, which renders whatever this list holds; rows are only
     * ever appended here, never removed.
     */
    public ArrayList<SupervisorClientModel> supervisormodelList = new ArrayList<>();
    public ProgressBar loadingProgressBar;
    /**
     * Filled from the "client_id", "client_name" and "staff_id" extras; the two ids select which
     * records the server returns, and the name is copied onto every row built from an object
     * reply.
     */
    public String client_id_from_intent,client_name_from_intent,staff_id_from_intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_correction);
        // Intent values and the token must be loaded before findViewById, since it triggers the
        // network request that reads them.
        getValueFromIntent();
        getDataFromPreferences();
        findViewById();

    }

    /**
     * Binds the toolbar and list, attaches the adapter to the still-empty supervisormodelList, and
     * finishes by starting the load through checkInternetConnection.
     */
    public void findViewById(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Attendance Correction");

        no_data_textView = findViewById(R.id.textView2);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        attendance_correction_recyclerView =  findViewById(R.id.attendance_correction_recyclerView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        attendance_correction_recyclerView.setHasFixedSize(true);
        attendance_correction_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty list; rows appear later as the callback appends to it
        // and notifies.
        adapter = new SupervisorAttendaceLogAdapter(AttendanceCorrection.this,supervisormodelList,"Attendance Correction");
        attendance_correction_recyclerView.setAdapter(adapter);
        checkInternetConnection();

    }

    // This method is used for get data from shared preferences.
    public void getDataFromPreferences(){
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID,"");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();
    }

    // This method is used for check internet connection.
    public void checkInternetConnection(){
        // With no network only the spinner is hidden, so no request is made, no message is shown
        // and the list stays empty.
        if(GlobalClass.isNetworkAvailable(AttendanceCorrection.this)){
            loadingProgressBar.setVisibility(View.VISIBLE);
            connectToServer();
        }
        else{
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * getStringExtra returns null for any extra the launching intent did not supply.
     */
    public void getValueFromIntent(){
        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");
        staff_id_from_intent = getIntent().getStringExtra("staff_id");
        Log.e("client_id_from_intent",client_id_from_intent);
    }
    /**
     * Sends the token, client id and staff id through getEmployeeAttendanceCorrection and handles
     * the reply asynchronously; Retrofit on Android runs onResponse and onFailure on the main
     * thread, which is why they touch views directly.
     */
    public void connectToServer(){
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface apiService = retrofit.create(RetrofitInterface.class);
        final Call<ResponseBody> call = apiService.getEmployeeAttendanceCorrection(access_token,client_id_from_intent,staff_id_from_intent);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try {
                        // nextValue returns a JSONObject or a JSONArray depending on the reply's
                        // first character, which picks the branch below; the body can be read only
                        // once.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("attendance_rspose",String.valueOf(json));
                        if(json instanceof JSONObject){
                            loadingProgressBar.setVisibility(View.GONE);
                            String status = ((JSONObject)json).optString("status");
                            if(status.toString().equals("success")){
                                JSONArray attendanceDetail = ((JSONObject) json).optJSONArray("attendanceDetail");
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                    for(int i =0;i<attendanceDetail.length();i++){
                                        JSONObject attendanceDetailObj = attendanceDetail.optJSONObject(i);
                                        String attendance_id =attendanceDetailObj.optString("attendance_id");

                                        String check_in_dateTime = attendanceDetailObj.optString("checkin_datetime");
                                        String check_in_time = attendanceDetailObj.optString("checkin_datetime_request");
                                        String check_out_time = attendanceDetailObj.optString("checkout_datetime");
                                        String check_out_request_time = attendanceDetailObj.optString("checkout_datetime_request");

                                        String[] x = null;
                                        // Defaults kept when checkin_datetime is the literal text
                                        // "null", which optString gives for a JSON null: empty
                                        // year, month, date and day, and a time of 00:00:00.
                                        String year = "",month = "",date="",day="",time = "00:00:00";
                                        if(!check_in_dateTime.equals("null") && !check_in_dateTime.equals(null)){
                                            // A value of the form YYYY-MM-DD hh:mm:ss splits on
                                            // the space into the date part and the time part; the
                                            // date part then splits on "-" into year, month and
                                            // day of month.
                                            String[] check_in_dateTime1 = check_in_dateTime.split("\\ ");
                                            Log.e("dayhere",check_in_dateTime1[0]);
                                            Log.e("dayhere",  String.valueOf(GlobalClass.getDay(check_in_dateTime1[0])));

                                            time = check_in_dateTime1[1];
                                            Log.e("check_in_dateTime[0]",  time);
                                            String[] check_in_time_format = time.split("\\:");
                                            x = check_in_dateTime1[0].split("\\-");

                                            year = x[0];
                                            month = x[1];
                                            date = x[2];
                                            // day holds GlobalClass.getDay's result for the date
                                            // part, converted to text.
                                            day = String.valueOf(GlobalClass.getDay(check_in_dateTime1[0]));

                                            Log.e("year",  year);
                                            Log.e("month",  month);
                                            Log.e("day",  day);
                                        }

                                        // Only the time after the space is kept; a null checkout
                                        // time becomes 00:00:00.
                                        if(!check_out_time.equals("null") && !check_out_time.equals(null)){
                                            String[] check_out_time1 = check_out_time.split("\\ ");
                                            check_out_time = check_out_time1[1];
                                        }
                                        else{
                                            check_out_time="00:00:00";
                                        }
                                        // Each row carries the intent's client and staff ids
                                        // together with this record's attendance id and both the
                                        // recorded and the requested times.
                                        SupervisorClientModel supervisorClientModel = new SupervisorClientModel();
                                        supervisorClientModel.setClient_name(client_name_from_intent);
                                        supervisorClientModel.setClient_id(client_id_from_intent);
                                        supervisorClientModel.setStaff_id(staff_id_from_intent);
                                        supervisorClientModel.setAttendance_id(attendance_id);
                                        supervisorClientModel.setCheck_in_time(time);
                                        supervisorClientModel.setCheck_out_time(check_out_time);
                                        supervisorClientModel.setCheck_in_request_time(check_in_time);
                                        supervisorClientModel.setCheck_out_request_time(check_out_request_time);
                                        supervisorClientModel.setCheck_out_time(check_out_time);
                                        supervisorClientModel.setYear(year);
                                        supervisorClientModel.setDate(date);
                                        // month is empty only when check-in was null; otherwise a
                                        // value such as "03" is parsed to 3 and turned into a
                                        // short month name by GlobalClass.
                                        if(month.toString().equals("")){
                                            supervisorClientModel.setMonth("");
                                        }
                                        else{
                                            supervisorClientModel.setMonth(GlobalClass.getShortMonthName(Integer.parseInt(month)));
                                        }
                                        supervisorClientModel.setDay(day);
                                        supervisormodelList.add(supervisorClientModel);
                                        // Notifying inside the loop redraws after every append;
                                        // the list ends up the same as with a single notify after
                                        // the loop.
                                        adapter.notifyDataSetChanged();
                                    }
                            }
                            else{
                                // Only an "error" status shows the server's reason; any other
                                // status leaves the list empty with the spinner already hidden.
                                if(status.equals("error")){
                                    String res = ((JSONObject)json).optString("reason");
                                    GlobalClass.showErrorMessage(AttendanceCorrection.this,res);
                                }
                            }

                        }
                        else{
                            // A bare array holds records with actual_in, actual_out,
                            // actual_in_date and client keys; rows built here carry no attendance
                            // or staff ids.
                            loadingProgressBar.setVisibility(View.GONE);
                            view_constraintLayout.setVisibility(View.VISIBLE);
                            for(int i = 0;i<((JSONArray)json).length();i++){
                                JSONObject clientObject = ((JSONArray)json).optJSONObject(i);


                                String actual_in_dateTime = clientObject.optString("actual_in");
                                String actual_out_time = clientObject.optString("actual_out");
                                String date = clientObject.optString("actual_in_date");
                                String client_name = clientObject.optString("client");


                                // The first three pieces of actual_in, split on "-" and on the
                                // space before any time, are taken as year, month and day. The
                                // whole actual_in string is also shown as the check-in time.
                                String[] actual_in_time = actual_in_dateTime.split("[\\- ]");
                                String year = actual_in_time[0];
                                String month = actual_in_time[1];
                                String day = actual_in_time[2];


                                // A null check-out time is shown as 00:00:00, matching the object
                                // branch.
                                if(actual_out_time.toString().equals("null") || actual_out_time.toString().equals(null)){
                                    actual_out_time = "00:00:00";
                                }

                                // actual_in_date is parsed as yyyy-MM-dd and formatted with EEEE,
                                // giving the full weekday name in the device locale; a value that
                                // does not match throws ParseException, which ends the loop so
                                // later records are not added.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date dt = sdf.parse(date);
                                String strDate = (String) DateFormat.format("EEEE",dt);

                                SupervisorClientModel clientModel = new SupervisorClientModel();
                                clientModel.setClient_name(client_name);
                                clientModel.setYear(year);
                                clientModel.setMonth(GlobalClass.getShortMonthName(Integer.parseInt(month)));
                                clientModel.setDate(day);
                                clientModel.setCheck_in_time(actual_in_dateTime);
                                clientModel.setCheck_out_time(actual_out_time);
                                clientModel.setDay(strDate);
                                supervisormodelList.add(clientModel);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (JSONException e) {
                        // Read and parse failures are only logged; rows appended before the
                        // failure stay in the list.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    try {
                        // The error body is logged before the generic message; reading it can
                        // itself throw IOException, caught just below.
                        Log.e("err_correc",response.errorBody().string());
                        
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.e("unsuces","unsuccess");
                    loadingProgressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(AttendanceCorrection.this,"Unable to load attendance corrections. Please try again.");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when the request could not be sent or no reply arrived; the spinner is
                // hidden and the same message as for an unsuccessful status is shown.
                loadingProgressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(AttendanceCorrection.this,"Unable to load attendance corrections. Please try again.");
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the toolbar holds only the up arrow.
        return super.onCreateOptionsMenu(menu);
    }

    // This method is for going back to the previous activity.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen and returns to the one that launched it; other items
        // fall through to the default handling.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
