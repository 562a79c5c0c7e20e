/*
 * Shows one client's leave requests plus a summary panel comparing contracted days with requested
 * days. onCreate reads the token and the intent extras, then binds two lists: holiday_recyclerView
 * over leaveModelArrayList for individual requests, and leave_details_recyclerView over
 * leaveDetailModelArrayList for label/value summary rows. connectToServer fetches the history. On
 * a "success" status it fills the request list and then calls getRemainingLeaves. That method sums
 * the no_of_days of the loaded requests, subtracts the sum from the contracted days, and writes
 * six summary rows. The summary request has to follow the history request, because it reads the
 * list the history request fills.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation;

import android.content.Context;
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

import work.bentraytech.com.ybc.Adapters.Employee.LeaveAdapter;
import work.bentraytech.com.ybc.Adapters.Supervisor.Leave.LeaveDetailAdapter;
import work.bentraytech.com.ybc.Models.Employee.Leave.LeaveModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class LeaveHistory extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title, client_name_textView;
    /**
     * Static, so the references are shared by all instances and rebound by each instance's
     * findViewById.
     */
    public static ConstraintLayout view_constraintLayout, no_content_constraintLayout, leave_details_constraintLayout;
    public RecyclerView holiday_recyclerView, leave_details_recyclerView;
    /**
     * Individual leave requests, shared by reference with adapter and later read by
     * getRemainingLeaves to total requested days.
     */
    public ArrayList<LeaveModel> leaveModelArrayList = new ArrayList<>();
    /**
     * Summary rows built in getRemainingLeaves, shared by reference with leaveAdapter.
     */
    public ArrayList<LeaveModel> leaveDetailModelArrayList = new ArrayList<>();
    public RecyclerView.Adapter adapter, leaveAdapter;
    public String full_name, access_token, client_id_from_intent, client_name_from_intent;
    public SharedPreferences sharedPreferences;
    public ProgressBar loadingProgressBar;
    /**
     * Running total of requested days that getRemainingLeaves builds from each request's
     * no_of_days. It is a float so that fractional counts such as 0.5 add up.
     */
    public float actual_leave_taken_days = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_history);
        // Token and intent extras must be loaded first, because findViewById ends by starting the
        // request that uses them.
        getDataFromPreferences();
        findViewById();
    }

    /**
     * Overload with no parameters; the inner calls pass ids and so reach the framework's
     * findViewById(int).
     */
    public void findViewById(){
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        client_name_textView=(TextView)findViewById(R.id.client_name_textView);
        toolbar_title.setText("Leave History");
        view_constraintLayout=(ConstraintLayout)findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout=(ConstraintLayout)findViewById(R.id.no_content_constraintLayout);
        leave_details_constraintLayout=(ConstraintLayout)findViewById(R.id.leave_details_constraintLayout);
        holiday_recyclerView=(RecyclerView) findViewById(R.id.holiday_recyclerView);
        leave_details_recyclerView=(RecyclerView) findViewById(R.id.leave_details_recyclerView);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        holiday_recyclerView.setHasFixedSize(true);
        leave_details_recyclerView.setHasFixedSize(true);
        holiday_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        leave_details_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LeaveAdapter(this,leaveModelArrayList);
        leaveAdapter = new LeaveDetailAdapter(this,leaveDetailModelArrayList);
        holiday_recyclerView.setAdapter(adapter);
        leave_details_recyclerView.setAdapter(leaveAdapter);
        checkInternetConnection();

    }

    public void getDataFromPreferences(){
        sharedPreferences = this.getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        full_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();

        // Read together with the token so both are set before findViewById starts the request; an
        // omitted extra leaves its field null.
        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");

    }

    /**
     * Offline, no request is made and both the spinner and the content stay hidden.
     */
    public void checkInternetConnection(){
        if(GlobalClass.isNetworkAvailable(this)){
            loadingProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            connectToServer();
        }
        else {
            loadingProgressBar.setVisibility(View.GONE);
            view_constraintLayout.setVisibility(View.GONE);
        }
    }

    public void connectToServer(){
        RetrofitInterface request = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // Uses the token read into the field, while getRemainingLeaves obtains its token through
        // GlobalClass.getAccessToken.
        Call<ResponseBody> call = request.getLeaveHistory(access_token,client_id_from_intent);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()){
                    try {
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("leave_re", String.valueOf(json));

                        // Only an object body hides the spinner; any other parsed value leaves it
                        // showing.
                        if (json instanceof JSONObject){
                            loadingProgressBar.setVisibility(View.GONE);
                            // Cleared on each response so that a repeated call does not duplicate
                            // requests.
                            leaveModelArrayList.clear();
                            String status =((JSONObject) json).optString("status");
                                if (status.equals("success")){
                                    String data = ((JSONObject) json).optString("data");

                                    client_name_textView.setText(client_name_from_intent);

                                    // "data" holds either this literal or an array of requests. In
                                    // both cases the content is shown and the summary request
                                    // still runs, with an empty list in the literal case.
                                    if (data.equals("No leaves requested")){
                                        view_constraintLayout.setVisibility(View.VISIBLE);
                                        GlobalClass.showErrorMessage(LeaveHistory.this,"No leave history in this client");
                                    }

                                    else {
                                        view_constraintLayout.setVisibility(View.VISIBLE);
                                        // optJSONArray returns null when "data" is neither the
                                        // literal above nor an array.
                                        JSONArray nameArray = ((JSONObject) json).optJSONArray("data");
                                        for (int i = 0; i < nameArray.length(); i++) {
                                            JSONObject jsonObject = nameArray.optJSONObject(i);
                                            String leaveId = jsonObject.optString("id");
                                            String leave_to = jsonObject.optString("date_to");
                                            String leave_from = jsonObject.optString("date_from");
                                            String leave_requested_date = jsonObject.optString("requested_date");
                                            // Kept as a string; getRemainingLeaves later parses it
                                            // with Float.parseFloat.
                                            String no_of_days = jsonObject.optString("no_of_days");
                                            String is_approved = jsonObject.optString("is_approved");
                                            String leave_message = jsonObject.optString("description");

                                            Log.e("no_of_days",no_of_days);
                                             LeaveModel availableLeavesModel = new LeaveModel();
                                            availableLeavesModel.setLeave_id(leaveId);
                                            availableLeavesModel.setLeave_start_date(leave_from);
                                            availableLeavesModel.setLeave_end_date(leave_to);
                                            availableLeavesModel.setLeave_requested_date(leave_requested_date);
                                            availableLeavesModel.setLeave_days(no_of_days);
                                            availableLeavesModel.setLeave_status(is_approved);
                                            availableLeavesModel.setLeave_message(leave_message);
                                                leaveModelArrayList.add(availableLeavesModel);
                                                adapter.notifyDataSetChanged();

                                        }

                                        // Covers an empty array, which shows the same message as
                                        // the literal case.
                                        if (leaveModelArrayList.size()==0){
                                            GlobalClass.showErrorMessage(LeaveHistory.this,"No leave history in this client");
                                        }
                                    }

                                    // Called only after the list is complete, because the
                                    // summary's requested and remaining days come from it.
                                    getRemainingLeaves();

                                }

                                else if (status.equals("failure")){
                                    // Only this exact message logs the user out; other failure
                                    // responses leave the spinner hidden and the content hidden.
                                    if (((JSONObject) json).optString("response").equals("Invalid Access Token")) {
                                        GlobalClass.logout(LeaveHistory.this);
                                        finish();
                                    }
                                }
                        }
                    } catch (JSONException e) {
                        // Parse or read errors hide the spinner and show a message, and the
                        // summary request is not started.
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(LeaveHistory.this,"Unable to load leave history");
                    } catch (IOException e) {
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(LeaveHistory.this,"Unable to load leave history");
                    }

                }

            }

            // Nothing is done on a transport failure, so the spinner stays visible and the content
            // stays hidden.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the contracted leave for the user and fills the summary panel. It combines the first
     * element of the "leaves" array with the total of no_of_days over leaveModelArrayList, so it
     * must run after that list is filled.
     */
    public void getRemainingLeaves(){
        RetrofitInterface request = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> call = request.getRemainingLeave(GlobalClass.getAccessToken(this));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {
                        // Cleared first so that the six rows added below are not appended to an
                        // earlier set.
                        leaveDetailModelArrayList.clear();
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_re",String.valueOf(json));
                        if (json instanceof JSONObject) {
                            if (((JSONObject) json).has("status")) {
                                String status = ((JSONObject) json).optString("status");
                                // This endpoint reports its status as the strings "false" and
                                // "true", unlike the "success" and "failure" of the history
                                // endpoint; "false" hides the summary panel and adds no rows.
                                if (status.equals("false")) {
                                    if (((JSONObject) json).has("leaves")) {
                                        ((JSONObject) json).optString("leaves");
                                    }

                                    leave_details_constraintLayout.setVisibility(View.GONE);

                                } else if (status.equals("true")) {
                                    leave_details_constraintLayout.setVisibility(View.VISIBLE);
                                    JSONArray leavesJsonArray = ((JSONObject) json).optJSONArray("leaves");
                                    // Only the first entry is read: "days" is the contracted
                                    // total, and "paid" and "period" are shown as sent.
                                    JSONObject leavesObject = leavesJsonArray.optJSONObject(0);
                                    String days = leavesObject.optString("days");
                                    String paid = leavesObject.optString("paid");
                                    String period = leavesObject.optString("period");

                                    if (leaveModelArrayList.size() != 0) {
                                        for (int i = 0; i < leaveModelArrayList.size(); i++) {
                                            // Each request adds its no_of_days; for example,
                                            // requests of "3" and "1.5" make a total of 4.5.
                                            float leavedays = Float.parseFloat(leaveModelArrayList.get(i).getLeave_days());
                                            actual_leave_taken_days = actual_leave_taken_days + leavedays;
                                        }
                                    }
                                    else {
                                        actual_leave_taken_days = 0;
                                    }

                                    leaveModelArrayList.size();

                                    // The contracted days must be numeric text such as "20",
                                    // because they are parsed for the subtraction below.
                                    float float_contracted_days = Float.parseFloat(days);
                                    float remaining_days = float_contracted_days - actual_leave_taken_days;

                                    Log.e("remaining_days",String.valueOf(remaining_days));
                                    // Clamped so the panel never shows a negative balance; for
                                    // example, 4 contracted days minus 6 requested gives -2, which
                                    // is displayed as 0.
                                    if (remaining_days<0){
                                        remaining_days = 0;

                                    }


                                        // Six rows are added in a fixed order: Client, Contracted
                                        // Days, Period, Paid, Requested Days and Remaining Days.
                                        // The adapter is notified after each one.
                                        LeaveModel leaveModel = new LeaveModel("Client ", client_name_from_intent);
                                        leaveDetailModelArrayList.add(leaveModel);
                                        leaveAdapter.notifyDataSetChanged();

                                        // "%.0f" rounds to a whole number, so a value of 20 shows
                                        // as "20 Days".
                                        LeaveModel leaveModel_contracted = new LeaveModel("Contracted Days ", String.format("%.0f", float_contracted_days) + " Days");
                                        leaveDetailModelArrayList.add(leaveModel_contracted);
                                        leaveAdapter.notifyDataSetChanged();

                                        LeaveModel leaveModel_period = new LeaveModel("Period ", period);
                                        leaveDetailModelArrayList.add(leaveModel_period);
                                        leaveAdapter.notifyDataSetChanged();

                                        LeaveModel leaveModel_leaves_paid = new LeaveModel("Paid ", paid);
                                        leaveDetailModelArrayList.add(leaveModel_leaves_paid);
                                        leaveAdapter.notifyDataSetChanged();


                                        // Fractional totals are rounded for display, so a total of
                                        // 4.5 requested days shows as "5 Days" while the
                                        // subtraction still uses 4.5.
                                        LeaveModel leaveModel_leaves_taken = new LeaveModel("Requested Days ", String.format("%.0f", actual_leave_taken_days) + " Days");
                                        leaveDetailModelArrayList.add(leaveModel_leaves_taken);
                                        leaveAdapter.notifyDataSetChanged();


                                        // With 20 contracted days and 4.5 requested, the remaining
                                        // 15.5 shows as "16 Days".
                                        LeaveModel leaveModel_leaves_available = new LeaveModel("Remaining Days ", String.format("%.0f", remaining_days) + " Days");
                                        leaveDetailModelArrayList.add(leaveModel_leaves_available);
                                        leaveAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                    } catch (JSONException e) {
                        // Errors are only logged; rows added before the error remain, and the
                        // panel may already be visible.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A transport failure leaves the summary panel in whatever state it was in before.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the event is still passed on to super.
        if (item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
