/*
 * Fetches the employees of one client and lists them in a RecyclerView through MyClientsAdapter.
 * onCreate loads the access token, then the client id and name from the intent, and then binds the
 * views; findViewById ends by calling checkInternetConnection, which sends the request straight
 * away. A "success" reply with an employees array becomes SupervisorClientModel rows appended to
 * clientListModelArrayList, the list the adapter shares, with each employee's data stored in the
 * model's client fields. A "failure" reply reporting an invalid access token logs the user out and
 * closes the screen.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.AttendanceCorrections;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Adapters.Supervisor.Clients.MyClientsAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.SupervisorClientModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class AttendanceEmployeeList extends AppCompatActivity {

    /**
     * Both default to an empty string when nothing is stored; access_token goes with the
     * employee-list request.
     */
    public String user_id,access_token;
    public SharedPreferences sharedPreferences;
    public Toolbar toolbar;
    public TextView toolbar_title,no_data_textView;
    public ConstraintLayout view_constraintLayout;
    public RecyclerView attendance_correction_recyclerView;
    public RecyclerView.Adapter adapter;
    /**
     * Shared by reference with the adapter; rows are appended as the reply is parsed and never
     * cleared.
     */
    public ArrayList<SupervisorClientModel> clientListModelArrayList = new ArrayList<>();
    public ProgressBar loadingProgressBar;
    /**
     * Read from the "client_id" and "client_name" extras; the id selects the employees requested
     * and is copied onto every row.
     */
    public String client_id_from_intent, client_name_from_intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_employee_list);
        getDataFromPreferences();
        getValueFromIntent();
        // The token and client id must be set before this call, because it ends by sending the
        // request that uses them.
        findViewById();
    }

    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Employee List");

        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        attendance_correction_recyclerView = findViewById(R.id.attendance_correction_recyclerView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        attendance_correction_recyclerView.setHasFixedSize(true);
        attendance_correction_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a vertical divider between employee rows.
        attendance_correction_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter starts on the empty list and redraws as rows are appended in the callback.
        adapter = new MyClientsAdapter(AttendanceEmployeeList.this, clientListModelArrayList,"Attendance Employee List");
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

    public void getValueFromIntent(){
        // getStringExtra returns null for any extra the launching intent did not supply.
        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");
        Log.e("client_id_from_intent",client_id_from_intent);
    }

    // Loads the client's employee list from the server.
    public void checkInternetConnection() {

        // No connectivity check is made here, so an offline device reaches onFailure and its error
        // toast.
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface apiService = retrofit.create(RetrofitInterface.class);
        final Call<ResponseBody> call = apiService.getClientEmployeeList(access_token, client_id_from_intent);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        Object json;
                        // The body can be read only once; nextValue yields a JSONObject or
                        // JSONArray, and only the object form is handled below.
                        json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("response_employee_list",String.valueOf(json));
                        if (json instanceof JSONObject) {
                            loadingProgressBar.setVisibility(View.GONE);
                            String status = ((JSONObject) json).optString("status");
                            if(status.toString().equals("success")) {
                                // The list area is shown and filled only when the employees key is
                                // present; without it the spinner is hidden and nothing else
                                // changes.
                                if (((JSONObject) json).has("employees")) {
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                    JSONArray employees = ((JSONObject) json).optJSONArray("employees");
                                    for (int i = 0; i < employees.length(); i++) {
                                        JSONObject employeeObject = employees.optJSONObject(i);
                                        String staff_id = employeeObject.optString("staff_id");
                                        String staff_firstName = employeeObject.optString("first_name");
                                        String staff_lastName = employeeObject.optString("last_name");
                                        String staff_photo = employeeObject.optString("staff_photo");
                                        String staff_mobile_number = employeeObject.optString("mobile");
                                        String staff_email = employeeObject.optString("email_address");
                                        // The address is trimmed of surrounding whitespace before
                                        // it is stored.
                                        String staff_address =employeeObject.optString("address").trim();

                                        SupervisorClientModel clientListModel = new SupervisorClientModel();
                                        clientListModel.setClient_id(client_id_from_intent);
                                        clientListModel.setStaff_id(staff_id);
                                        // First and last name join with one space, e.g. "Ann" and
                                        // "Lee" give "Ann Lee"; a missing last name yields "" from
                                        // optString, so the result keeps a trailing space.
                                        clientListModel.setClient_name(staff_firstName + " " + staff_lastName);
                                        // The employee's email, mobile and address go into the
                                        // model's client fields, which the shared adapter
                                        // displays.
                                        clientListModel.setClient_email(staff_email);
                                        clientListModel.setClient_mobile(staff_mobile_number);
                                        clientListModel.setClient_address(staff_address);
                                        clientListModelArrayList.add(clientListModel);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            else{
                                if(status.toString().equals("failure")) {
                                    // An expired or rejected token clears the session through
                                    // GlobalClass.logout and closes this screen.
                                    if(((JSONObject) json).optString("response").toString().contains("Invalid Access Token")){
                                        GlobalClass.logout(AttendanceEmployeeList.this);
                                        finish();
                                    }
                                }
                                else if(status.toString().equals("error")){
                                    String res = ((JSONObject) json).optString("reason").toString();
                                    if(res.contains("You are not assigned to this client")){

                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // JSON and read errors hide the spinner and show a short "error" toast;
                        // rows added before the failure remain.
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        Toast.makeText(AttendanceEmployeeList.this, "error", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        Toast.makeText(AttendanceEmployeeList.this, "error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // An unsuccessful HTTP status only shows a short "error" toast.
                    Toast.makeText(AttendanceEmployeeList.this, "error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or request failures are logged, the spinner is hidden and the same toast
                // appears.
                t.printStackTrace();
                loadingProgressBar.setVisibility(View.GONE);
                Toast.makeText(AttendanceEmployeeList.this, "error", Toast.LENGTH_SHORT).show();
            }
        });
    }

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
