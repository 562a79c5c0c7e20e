/*
 * Shows a supervisor the staff of one client, each with an attendance in/out status and the shift
 * that covers the current time. onCreate reads stored credentials, then the intent extras, then
 * sets up the views and adapter; the last of these starts the network check and the asynchronous
 * request. The response handler parses each staff entry into a ClientListModel, appends it to the
 * list the adapter displays and picks which layout to show. The activity is also the adapter's
 * AttendanceStatusChangeListener, so changeAttendanceStatus edits that same list in place.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.AttendancesBySupervisors;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.Supervisor.AttendancesBySupervisors.AttendanceBySupervisorAdapter;
import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.AttendanceStatusChangeListener;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Besides showing the list, the activity receives attendance status changes for rows through the
 * AttendanceStatusChangeListener interface.
 */
public class AttendanceBySupervisor extends AppCompatActivity implements AttendanceStatusChangeListener {

    public SharedPreferences sharedPreferences;
    public String user_id, access_token;
    public TextView toolbar_title;
    public ConstraintLayout view_constraintLayout,no_data_constraintLayout;
    public ProgressBar progressBar;
    public Toolbar toolbar;
    public RecyclerView emoployee_list_recyclerView;
    public RecyclerView.Adapter employeeAdapter;
    /**
     * The adapter gets this exact list object, so rows must be added or edited here and then
     * followed by a notify call for the screen to update. Nothing clears it before rows are
     * appended.
     */
    public ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    /**
     * Filled from the "client_id" and "client_name" extras; getStringExtra gives null for a
     * missing extra.
     */
    public String client_id_from_intent, client_name_from_intent;
    public TextView title_textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_by_supervisor);
        // The order matters: the request reads access_token and client_id_from_intent, and the
        // title view shows client_name_from_intent, so both must be read before findViewById,
        // which ends by starting the request.
        getDataFromPreferences();
        getValueFromIntent();
        findViewById();
    }

    public void getValueFromIntent() {
        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");
    }

    public void getDataFromPreferences() {
        // getString falls back to an empty string, so a missing user id or token ends up as ""
        // rather than null.
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID,"");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();
    }

    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        title_textView = findViewById(R.id.title_textView);
        progressBar = findViewById(R.id.progressBar);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_data_constraintLayout = findViewById(R.id.no_data_constraintLayout);
        emoployee_list_recyclerView = findViewById(R.id.emoployee_list_recyclerView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Attendance By Supervisor");
        title_textView.setText(client_name_from_intent);
        emoployee_list_recyclerView.setHasFixedSize(true);
        emoployee_list_recyclerView.setLayoutManager(new LinearLayoutManager(AttendanceBySupervisor.this));
        emoployee_list_recyclerView.addItemDecoration(new DividerItemDecoration(AttendanceBySupervisor.this, DividerItemDecoration.VERTICAL));
        // The activity is passed twice: once as the context and once as the listener that receives
        // status changes from the rows.
        employeeAdapter = new AttendanceBySupervisorAdapter(AttendanceBySupervisor.this,clientListModelArrayList,this);
        emoployee_list_recyclerView.setAdapter(employeeAdapter);
        // Called last so that every view and the adapter exist before the response callback
        // touches them.
        checkConnection();
    }

    /**
     * Online, the progress bar is shown and both the content and no-data layouts are hidden until
     * the response decides which one to show. Offline, an error message is shown and the activity
     * closes at once.
     */
    public void checkConnection() {
        if (GlobalClass.isNetworkAvailable(AttendanceBySupervisor.this)){
            progressBar.setVisibility(View.VISIBLE);
            checkInternetConnection();
            // Hiding these after the request is started is harmless: Retrofit delivers enqueue
            // callbacks on the main thread later, so the response cannot arrive before this method
            // returns.
            no_data_constraintLayout.setVisibility(View.GONE);
            view_constraintLayout.setVisibility(View.GONE);
        }else {
            progressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(AttendanceBySupervisor.this,getResources().getString(R.string.no_internet_connection));
            finish();
        }
    }

    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(AttendanceBySupervisor.this)){
            // The token and client id are passed to getClientEmployeeList in that order; the
            // request runs only when the network check passes again.
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitInterface.getClientEmployeeList(access_token,client_id_from_intent)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Only a successful HTTP code reaches the JSON parsing; any other code
                            // shows the raw error body text as an error message.
                            if (response.isSuccessful()){
                                progressBar.setVisibility(View.GONE);
                                try {
                                    // The body is read once as text; nextValue may yield an
                                    // object, array or plain value, and only a JSON object is
                                    // handled further.
                                    JSONTokener jsonTokener = new JSONTokener(response.body().string());
                                    Object object = jsonTokener.nextValue();
                                    Log.e("json_response_emm", String.valueOf(object));
                                    if (object instanceof JSONObject){
                                        String status = ((JSONObject) object).optString("status");
                                        // optString turns a JSON boolean true into the text
                                        // "true", so both a boolean and a string status pass this
                                        // check.
                                        if (status.equals("true")) {
                                            JSONArray jsonArray = ((JSONObject) object).optJSONArray("data");
                                            // An empty data array switches to the no-data layout
                                            // instead of the list.
                                            if (jsonArray.length() != 0) {
                                                // In case data is available
                                                no_data_constraintLayout.setVisibility(View.GONE);
                                                view_constraintLayout.setVisibility(View.VISIBLE);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                                    // Each entry holds the person's details inside a
                                                    // nested "staffdata" object, while the attendance
                                                    // statuses and shifts sit on the entry itself.
                                                    JSONObject staffdata = jsonObject.optJSONObject("staffdata");
                                                    Log.e("staffdata", String.valueOf(staffdata));
                                                    String staff_id = staffdata.optString("staff_id");
                                                    String first_name = staffdata.optString("first_name");
                                                    String last_name = staffdata.optString("last_name");
                                                    String profile_pic_url = staffdata.optString("staff_photo");
                                                    String middle_name = staffdata.optString("middle_name");
                                                    String emp_id = staffdata.optString("emp_id");

                                                    Log.e("staff_id", staff_id);
                                                    Log.e("first_name", first_name);
                                                    Log.e("last_name", last_name);
                                                    Log.e("emp_id", emp_id);

                                                    // The in and out statuses are stored as the server's
                                                    // text and later replaced by changeAttendanceStatus
                                                    // when a row reports a change.
                                                    String in_status = jsonObject.optString("att_in_status");
                                                    String out_status = jsonObject.optString("att_out_status");
                                                    JSONArray shiftArray = jsonObject.optJSONArray("staff_shift");
                                                    Log.e("staff_shift", String.valueOf(shiftArray));
                                                    String shift_id = "";
                                                    String shift_from = "";
                                                    String shift_to = "";
                                                    // Shifts are tried in order and the first one that
                                                    // GlobalClass.checkTimeInBetween accepts for the
                                                    // current time wins. Example with two shifts A and B
                                                    // where only B is accepted: the first pass sets all
                                                    // three values to "N/A", the second sets shift_from
                                                    // and shift_to to B's times and shift_id to B's id,
                                                    // then stops. When no shift is accepted, the last
                                                    // pass leaves all three as "N/A".
                                                    if (shiftArray.length() != 0) {
                                                        for (int j = 0; j < shiftArray.length(); j++) {
                                                            JSONObject shiftObject = shiftArray.optJSONObject(j);
                                                            shift_from = shiftObject.optString("from_time");
                                                            shift_to = shiftObject.optString("to_time");
                                                            // Get selected shift time
                                                            boolean checkTime = GlobalClass.checkTimeInBetween(GlobalClass.getCurrentTime(AttendanceBySupervisor.this),shift_from, shift_to);
                                                            if (checkTime) {
                                                                shift_id = shiftObject.optString("id");
                                                                break;
                                                            } else {
                                                                shift_id = "N/A";
                                                                shift_from = "N/A";
                                                                shift_to = "N/A";
                                                            }
                                                        }
                                                    } else {
                                                        // A person with no shifts at all gets "N/A" for the
                                                        // id and both times.
                                                        shift_id = "N/A";
                                                        shift_from = "N/A";
                                                        shift_to = "N/A";
                                                    }
                                                    Log.e("shift_id_shift_id", shift_id);
                                                    ClientListModel clientListModel = new ClientListModel();
                                                    clientListModel.setStaff_id(staff_id);
                                                    clientListModel.setFirst_name(first_name);
                                                    clientListModel.setMiddle_name(middle_name);
                                                    clientListModel.setLast_name(last_name);
                                                    // The client id comes from the intent, not from the
                                                    // response, so every row carries the client this
                                                    // screen was opened for.
                                                    clientListModel.setClient_id(client_id_from_intent);
                                                    clientListModel.setProfile_pic_url(profile_pic_url);

                                                    // The text "null" is checked because optString turns
                                                    // a JSON null into that string. Without an emp_id,
                                                    // the name parts are joined, leaving out a missing
                                                    // middle name so only single spaces separate the
                                                    // parts. With an emp_id and a middle name, the
                                                    // result looks like "E12 - Ana Lee Roy". With an
                                                    // emp_id but no middle name, only "Ana Roy" is
                                                    // shown.
                                                    if (emp_id.equals(null) || emp_id.equals("null") || emp_id.equals("")) {
                                                        if (middle_name.equals("null") || middle_name.equals("")) {
                                                            clientListModel.setClient_name(first_name + " " + last_name);
                                                        } else {
                                                            clientListModel.setClient_name(first_name + " "+middle_name + " " + last_name);
                                                        }
                                                    } else {
                                                        if (middle_name.equals(null) || middle_name.equals("null") || middle_name.equals("")) {
                                                            clientListModel.setClient_name(first_name + " " + last_name);
                                                        } else {
                                                            clientListModel.setClient_name(emp_id + " - " + first_name + " " + middle_name + " " + last_name);
                                                        }
                                                    }
                                                    clientListModel.setIn(in_status);
                                                    clientListModel.setOut(out_status);
                                                    clientListModel.setShift_id(shift_id);
                                                    clientListModel.setShift_from(shift_from);
                                                    clientListModel.setShift_to(shift_to);
                                                    // Each row is appended and the adapter notified
                                                    // inside the loop, so rows appear one by one in
                                                    // server order.
                                                    clientListModelArrayList.add(clientListModel);
                                                    employeeAdapter.notifyDataSetChanged();
                                                }
                                            } else {
                                                no_data_constraintLayout.setVisibility(View.VISIBLE);
                                                view_constraintLayout.setVisibility(View.GONE);
                                            }
                                        }else if (status.equals("failure")){
                                            String client_response = ((JSONObject) object).optString("response");
                                            if (client_response.equals("Invalid Access Token")) {
                                                GlobalClass.logout(AttendanceBySupervisor.this);
                                            } else if (client_response.equals("You are not assigned to any Clients Yet")) {
                                                GlobalClass.showInfoMessage(AttendanceBySupervisor.this, client_response);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                try {
                                    progressBar.setVisibility(View.GONE);
                                    GlobalClass.showErrorMessage(AttendanceBySupervisor.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // When the throwable has no message, its toString text is shown
                            // instead, so the error message is never empty.
                            progressBar.setVisibility(View.GONE);
                            GlobalClass.showErrorMessage(AttendanceBySupervisor.this, t.getMessage() != null ? t.getMessage() : t.toString());
                        }
    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void changeAttendanceStatus(String staff_id, String in_status, String out_status) {
        Log.e("id_hereere",staff_id);
        Log.e("in_hereere",in_status);
        Log.e("out_hereere",out_status);
        for (int i = 0 ; i<clientListModelArrayList.size();i++){
            if (clientListModelArrayList.get(i).getStaff_id().equals(staff_id)){
                Log.e("equals","equals");
                clientListModelArrayList.get(i).setIn(in_status);
                clientListModelArrayList.get(i).setOut(out_status);
                employeeAdapter.notifyDataSetChanged();
            }
        }
    }
}
