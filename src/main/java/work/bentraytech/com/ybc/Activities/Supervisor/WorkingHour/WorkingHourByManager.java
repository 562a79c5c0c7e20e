/*
 * Shows, for one client, the working-hour records from today's attendance. onCreate reads the
 * client id from the intent, wires the views, then checks the network, and closes the screen with
 * an error when offline. loadList requests the attendance list for the client, the access token
 * and GlobalClass's current date. A non-empty JSON array reply fills the list shared with
 * AddWorkingHourAdapter, and an empty array reveals the no-content layout. A JSONObject reply, a
 * parse or read error, an unsuccessful status and a network failure each end in showLoadError.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.WorkingHour;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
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

import work.bentraytech.com.ybc.Adapters.Supervisor.AddWorkingHourAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.AddWorkingModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class WorkingHourByManager extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;
    public ArrayList<String> employeeNameList = new ArrayList<>();
    public String client_id_from_intent = "", client_name_from_intent = "";
    public ProgressBar loadingProgressBar;
    public ConstraintLayout view_constraintLayout;
    public ArrayAdapter arrayAdapter;
    public String selected_id = "";
    public ProgressDialog progressDialog;
    public RecyclerView add_working_recyclerView;
    public RecyclerView.Adapter adapter;
    /**
     * Shared with AddWorkingHourAdapter; rows here carry attendance fields (staff name, in/out
     * times, hours, ids) instead of the shift fields used on the other screen.
     */
    public ArrayList<AddWorkingModel> addWorkingModelArrayList = new ArrayList<>();
    public ConstraintLayout no_content_constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent data is read before views are bound and before the request that needs the client
        // id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_hour_by_manager);


        getIntentData();
        findViewById();
        checkInternetConnection();
    }

    /**
     * Both stay "" unless the client_id extra is present, and "" would then be sent to the
     * attendance endpoint.
     */
    public void getIntentData() {
        if (getIntent().hasExtra("client_id")) {
            client_id_from_intent = getIntent().getStringExtra("client_id");
            client_name_from_intent = getIntent().getStringExtra("client_name");
        }
    }

    /**
     * Same toolbar, RecyclerView and dialog setup as the shift screen, plus the no-content layout
     * shown for an empty reply.
     */
    private void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        add_working_recyclerView = findViewById(R.id.add_working_recyclerView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Add Working Hour");

        add_working_recyclerView.setHasFixedSize(true);
        add_working_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddWorkingHourAdapter(this, addWorkingModelArrayList);
        add_working_recyclerView.setAdapter(adapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
    }

    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            // Both the content and the no-content layouts are hidden while loading, so only the
            // reply decides which one appears.
            no_content_constraintLayout.setVisibility(View.GONE);
            loadList();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            view_constraintLayout.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
            finish();
        }
    }

    public void loadList() {
        // The date comes from GlobalClass.getDateNow, so the list always covers the current day.
        String attendance_date = GlobalClass.getDateNow(this);
        Log.e("client_id_from_intent", client_id_from_intent);
        RetrofitInterface api = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // This endpoint takes the client id before the access token, the reverse of the employee
        // and shift calls.
        Call<ResponseBody> call = api.getClientWiseTotalAttendanceList(client_id_from_intent,GlobalClass.getAccessToken(this), attendance_date);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        Object json = new JSONTokener(responseString).nextValue();

                        Log.e("json_response_wk_hr", String.valueOf(json));

                        // An object reply is taken as an error; showLoadError hides the bar and
                        // both layouts stay hidden.
                        if (json instanceof JSONObject) {
                            showLoadError();
                        } else if (json instanceof JSONArray) {
                            loadingProgressBar.setVisibility(View.GONE);
                            if (((JSONArray) json).length() != 0) {
                                view_constraintLayout.setVisibility(View.VISIBLE);
                                add_working_recyclerView.setVisibility(View.VISIBLE);

                                // Rows are appended without clearing; this is correct only because
                                // loadList runs once per onCreate, when the list is still empty.
                                for (int i = 0; i < ((JSONArray) json).length(); i++) {
                                    JSONObject jsonObject = ((JSONArray) json).optJSONObject(i);
                                    String staffname = jsonObject.optString("staffname");
                                    // Hours and times are kept as the strings received; any
                                    // formatting is left to the adapter.
                                    String gdtotalHours = jsonObject.optString("gdtotalHours");
                                    String intime = jsonObject.optString("intime");
                                    String outtime = jsonObject.optString("outtime");
                                    String totalhours = jsonObject.optString("totalhours");
                                    String attendance_id = jsonObject.optString("attendance_id");
                                    String client_id = jsonObject.optString("client_id");
                                    String shift_id = jsonObject.optString("shift_id");
                                    String user_id = jsonObject.optString("user_id");
                                    AddWorkingModel addWorkingModel = new AddWorkingModel();
                                    addWorkingModel.setStaffname(staffname);
                                    addWorkingModel.setGdtotalHours(gdtotalHours);
                                    addWorkingModel.setIntime(intime);
                                    addWorkingModel.setOuttime(outtime);
                                    addWorkingModel.setTotalhours(totalhours);
                                    addWorkingModel.setAttendance_id(attendance_id);
                                    addWorkingModel.setClient_id(client_id);
                                    addWorkingModel.setShift_id(shift_id);
                                    addWorkingModel.setUser_id(user_id);
                                    addWorkingModelArrayList.add(addWorkingModel);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty array hides the loading bar, shows the no-content
                                // layout and leaves the content layout hidden.
                                no_content_constraintLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadError();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showLoadError();
                    }
                } else {
                    try {
                        // An unsuccessful reply hides the loading bar, shows an error and logs the
                        // error body, which can be read once.
                        Log.e("error_wk_hr", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // String.valueOf turns a null exception message into "null" before logging.
                Log.e("fail_wk_hr", String.valueOf(t.getMessage()));
                showLoadError();
            }
        });
    }

    /**
     * Shared by the object-reply, parse-error, unsuccessful-status and network-failure paths; it
     * hides only the loading bar, so neither the content nor the no-content layout appears.
     */
    private void showLoadError() {
        loadingProgressBar.setVisibility(View.GONE);
        GlobalClass.showErrorMessage(this, "Unable to load working hours. Please try again.");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen; super still runs for any other menu item.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
