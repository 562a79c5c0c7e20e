/*
 * Android screen where an employee requests leave. On creation it reads the access token from
 * shared preferences, binds the views and, if the network is available, loads the client list.
 * When that succeeds it fills the client spinner and then loads the leave types, which reveal the
 * form. Choosing a client fetches that client's remaining leave, and the two date pickers store
 * the chosen range as zero-padded year-month-day strings. Submitting checks that a leave type, a
 * client and both dates are set, then posts the request and shows a success dialog that closes the
 * screen; an invalid-token reply leads to a logout.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.Leave;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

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
import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.Models.Employee.Leave.LeaveModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class LeaveRequest extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;
    public ProgressBar loadingProgressBar;
    public ProgressBar leaveRemainingProgressBar;
    public ConstraintLayout view_constraintLayout;
    public ConstraintLayout no_content_constraintLayout;

    /**
     * Spinner labels for clients. Index 0 always holds the "Select Company" hint, so the label at
     * spinner position p belongs to the model at clientListModelArrayList index p - 1.
     */
    public ArrayList<String> client_list_names = new ArrayList<>();
    public ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    public ArrayAdapter clientListAdapter;
    public Spinner client_name_spinner;

    /**
     * Leave-type models, kept in the same order as leave_type_list_names after its hint entry, so
     * spinner position p maps to index p - 1 here.
     */
    public ArrayList<LeaveModel> leaveModelArrayList = new ArrayList<>();
    public ArrayList<String> leave_type_list_names = new ArrayList<>();
    public ArrayAdapter leaveListAdapter;
    public Spinner leave_type_spinner;

    public EditText leave_remaining_textView,leave_message_editText;
    public EditText date_from_editText,date_to_editText;
    public Button leave_request;

    public SharedPreferences sharedPreferences;
    public String full_name, access_token;

    /**
     * Today's date in the configured time zone, used only as the initial selection of each picker;
     * the month is 0-based, as Calendar and DatePicker use it.
     */
    public int start_date_year, start_date_month, start_date_day;
    public int end_date_year, end_date_month, end_date_day;

    /**
     * Chosen dates as yyyy-MM-dd strings, the form sent to the server, while the edit texts show
     * dd-MM-yyyy.
     */
    public String selected_date_start, selected_date_end;
    /**
     * Start date with a 1-based month (incremented in onDateSet), the form getLongAsDate expects
     * when it computes the end picker's minimum date.
     */
    public int selected_start_year, selected_start_month, selected_start_day;

    public ProgressDialog progressDialog;

    /**
     * An empty string means "not chosen yet"; the submit validation and the end-date click handler
     * test for exactly that. The dates are zero-padded yyyy-MM-dd, so String.compareTo orders them
     * the same as the calendar does.
     */
    public String selected_client_id = "";
    public String selected_client_name = "";
    public String selected_leave_id = "";
    public String selected_leave_title = "";
    public String selected_start_date = "";
    public String selected_end_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request);
        // Preferences are read first because connectToServer, reached through
        // checkInternetConnection, sends access_token. Views must be bound before that call,
        // because the request callbacks change their visibility.
        getDataFromPreferences();
        findViewById();
        checkInternetConnection();
    }

    /**
     * Overload with no arguments that binds every view through Activity.findViewById(int), sets up
     * the toolbar with up navigation, creates the progress dialog that postLeaveRequest shows, and
     * attaches the click handlers for the dates and for submit.
     */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar_title = findViewById(R.id.toolbar_title);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        leaveRemainingProgressBar = findViewById(R.id.leave_reamingin_progressBar);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);

        leave_type_spinner = findViewById(R.id.leave_type_spinner);
        client_name_spinner = findViewById(R.id.client_name_spinner);
        date_from_editText = findViewById(R.id.date_from_editText);
        date_to_editText = findViewById(R.id.date_to_editText);
        leave_remaining_textView = findViewById(R.id.leave_remaining_textView);
        leave_message_editText = findViewById(R.id.leave_message_editText);
        leave_request = findViewById(R.id.leave_request);
        // Created once here and reused for every submit; postLeaveRequest shows it and its
        // callback branches dismiss it.
        progressDialog = new ProgressDialog(LeaveRequest.this);
        progressDialog.setMessage(getResources().getString(R.string.leave_request));

        date_from_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartDate();
            }
        });

        date_to_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker's minimum date comes from selected_start_*, which stay 0 until a
                // start date is set, so the end date is refused until a start date exists.
                if(selected_start_date.toString().equals("")){
                    GlobalClass.showErrorMessage(LeaveRequest.this, "Please Select Leave Start Date First");
                }else{
                    openEndDate();
                }
            }
        });

        leave_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nested chain reaches postLeaveRequest only when all four selections are
                // non-empty. The leave message is optional and is never checked.
                if(selected_leave_id.toString().equals("") || selected_client_id.toString().equals("") ||
                        selected_start_date.toString().equals("") || selected_end_date.toString().equals("")){
                    GlobalClass.showErrorMessage(LeaveRequest.this, "Enter All The Fields");
                }else{
                    if(selected_leave_id.toString().equals("")){
                        GlobalClass.showErrorMessage(LeaveRequest.this, "Leave Type Is Required");
                    }else{
                        if(selected_client_id.toString().equals("")){
                            GlobalClass.showErrorMessage(LeaveRequest.this, "Client Is Required");
                        }else{
                            if(selected_start_date.toString().equals("")){
                                GlobalClass.showErrorMessage(LeaveRequest.this, "Leave Start Date Is Required");
                            }else{
                                if(selected_end_date.toString().equals("")){
                                    GlobalClass.showErrorMessage(LeaveRequest.this, "Leave End Date Is Required");
                                }else{
                                    postLeaveRequest();
                                }
                            }
                        }
                    }
                }
            }
        });

        toolbar_title.setText("Leave Request");

    }

    /**
     * Shows the loading bar while the client and leave-type requests run. Offline, it hides the
     * bar and reports the problem without making any request.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(LeaveRequest.this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            connectToServer();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(LeaveRequest.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Both values default to an empty string when they were never stored.
     */
    public void getDataFromPreferences(){
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        full_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME,"");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();
    }

    /**
     * The label list is reset to just the hint before each request, so the hint stays at index 0.
     * The call is asynchronous, and Retrofit on Android delivers the callback on the main thread,
     * which lets the callback touch views directly.
     */
    public void connectToServer() {
        client_list_names.clear();
        client_list_names.add("Select Company");

        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<ResponseBody> call = retrofitInterface.getClientList(access_token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String json_response, status;
                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    try {
                        // The body is parsed with JSONTokener, so it may be any JSON value; only a
                        // top-level object is acted on, and anything else is silently ignored.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_resons_company", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            jsonObject = (JSONObject) json;
                            status = jsonObject.optString("status");
                            if (status.equals("success")) {
                                jsonArray = jsonObject.optJSONArray("data");
                                // Each client is appended to both lists in the same order. For
                                // example, data holding clients A and B gives labels [hint, A, B]
                                // and models [A, B], so picking position 2 selects models[1],
                                // which is B.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    String clientID = object.optString("client_id");
                                    String clientName = object.optString("name");
                                    ClientListModel clientListModel = new ClientListModel();
                                    clientListModel.setClient_id(clientID);
                                    clientListModel.setClient_name(clientName);

                                    clientListModelArrayList.add(clientListModel);
                                    client_list_names.add(clientName);
                                }
                                // Leave types are requested only after the clients arrive, so the
                                // form, which getLeaveType reveals, appears only once both lists
                                // are loaded.
                                loadClientList();
                                getLeaveType();
                            } else if (status.equals("failure")) {
                                json_response = jsonObject.optString("response");
                                // An invalid token hands off to GlobalClass.logout and closes this
                                // screen. The reply "You are not assigned to any Clients Yet"
                                // swaps the form for the no-content layout, and any other failure
                                // text changes nothing, leaving the loading bar visible.
                                if (json_response.toString().equals("Invalid Access Token")) {
                                    GlobalClass.logout(LeaveRequest.this);
                                    finish();
                                }else{
                                    if(json_response.equals("You are not assigned to any Clients Yet")){
                                        loadingProgressBar.setVisibility(View.GONE);
                                        view_constraintLayout.setVisibility(View.GONE);
                                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(LeaveRequest.this, "Error Loading Data");
            }
        });
    }

    /**
     * Asks the server how much leave remains for one client. The progress bar replaces the text
     * while the request runs. With no network, it reports the problem and closes the whole screen.
     */
    public void fetchLeaveRemaning(String client_id){
        if (GlobalClass.isNetworkAvailable(LeaveRequest.this)) {
            Retrofit retrofit = RetrofitBuilder.getRetrofit();
            RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
            Call<ResponseBody> call = retrofitInterface.getRemainingLeaves(access_token,client_id);
            leaveRemainingProgressBar.setVisibility(View.VISIBLE);
            leave_remaining_textView.setVisibility(View.GONE);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        String status;
                        JSONObject jsonObject;
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_remain", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                jsonObject = (JSONObject) json;
                                status = jsonObject.optString("status");
                                // Any "failure" status here goes to GlobalClass.logout, whatever
                                // the response text is.
                                if(status.toString().equals("failure")){
                                    leaveRemainingProgressBar.setVisibility(View.GONE);
                                    GlobalClass.logout(LeaveRequest.this);
                                }else{
                                    if(status.toString().equals(GlobalClass.success)){
                                        leaveRemainingProgressBar.setVisibility(View.GONE);
                                        leave_remaining_textView.setVisibility(View.VISIBLE);
                                        String remainingLeaves = jsonObject.optString("remainingLeaves");
                                        // remainingLeaves is read as a string. "0" and anything
                                        // containing "-" (a negative count) show the no-leave
                                        // message; any other value is placed between the two
                                        // resource strings. For example, "3" becomes
                                        // leave_remaining_one + " 3 " + leave_remaining_two.
                                        if(!remainingLeaves.toString().equals("0") && !remainingLeaves.toString().equals(0) && !remainingLeaves.toString().contains("-")){
                                            leave_remaining_textView.setText(getResources().getString(R.string.leave_remaining_one) + " " +
                                                    remainingLeaves +" "+ getResources().getString(R.string.leave_remaining_two));
                                        }else{
                                            leave_remaining_textView.setText(getResources().getString(R.string.no_leave_remaining));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    leaveRemainingProgressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(LeaveRequest.this, "Error Loading Data");
                }
            });
        }else{
            GlobalClass.showErrorMessage(LeaveRequest.this, getResources().getString(R.string.no_internet_connection));
            finish();
        }
    }

    /**
     * Builds the client spinner over client_list_names. The hint at position 0 is drawn grey and
     * isEnabled returns false for it, so it cannot be picked from the dropdown.
     */
    public void loadClientList() {
        clientListAdapter = new ArrayAdapter(LeaveRequest.this, android.R.layout.simple_spinner_dropdown_item, client_list_names) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The first entry is a hint and is shown greyed out
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        client_name_spinner.setAdapter(clientListAdapter);

        client_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A spinner reports its initial position 0 (the hint) when the adapter is set, and
                // this check ignores it. Each real pick maps position p to model p - 1 and fetches
                // the remaining leave again for the new client.
                if (position > 0) {
                    selected_client_id = clientListModelArrayList.get(position - 1).getClient_id();
                    selected_client_name = clientListModelArrayList.get(position - 1).getClient_name();
                    fetchLeaveRemaning(selected_client_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * On success it hides the loading bar, shows the form and builds the leave-type spinner. An
     * invalid token goes through this class's logout(), not GlobalClass.logout.
     */
    public void getLeaveType(){
        if(GlobalClass.isNetworkAvailable(LeaveRequest.this)){
            leave_type_list_names.clear();
            leave_type_list_names.add("Select Leave Type");

            Retrofit retrofit = RetrofitBuilder.getRetrofit();
            RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
            Call<ResponseBody> call = retrofitInterface.getLeaveType(access_token);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        String status;
                        JSONObject jsonObject;
                        JSONArray jsonArray;
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("leave_json_response", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                jsonObject = (JSONObject) json;
                                status = jsonObject.optString("status");
                                if(status.toString().equals("success")){
                                    jsonArray = jsonObject.optJSONArray("leaveType");
                                    // The same index alignment as the client list applies: each
                                    // title follows the hint in leave_type_list_names, and its
                                    // model goes to the same relative position in
                                    // leaveModelArrayList.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        String leaveID = object.optString("leave_type_id");
                                        String leave_title = object.optString("title");
                                        LeaveModel leaveModel = new LeaveModel();
                                        leaveModel.setLeave_id(leaveID);
                                        leaveModel.setLeave_title(leave_title);

                                        leaveModelArrayList.add(leaveModel);
                                        leave_type_list_names.add(leave_title);
                                    }
                                    loadingProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                    loadLeaveList();
                                }else if(status.toString().equals("failure")){
                                    String json_response = jsonObject.optString("response");
                                    if (json_response.toString().equals("Invalid Access Token")) {
                                        logout();
                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingProgressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(LeaveRequest.this, "Error Loading Data");
                }
            });
        }else{
            GlobalClass.showErrorMessage(LeaveRequest.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Mirrors loadClientList for leave types, but a pick only stores the id and title and starts
     * no request.
     */
    public void loadLeaveList() {
        leaveListAdapter = new ArrayAdapter(LeaveRequest.this, android.R.layout.simple_spinner_dropdown_item, leave_type_list_names) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The first entry is a hint and is shown greyed out
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        leave_type_spinner.setAdapter(leaveListAdapter);

        leave_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    selected_leave_id = leaveModelArrayList.get(position - 1).getLeave_id();
                    selected_leave_title = leaveModelArrayList.get(position - 1).getLeave_title();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Opens the start-date picker on today's date in the time zone from GlobalClass.getTimeZone,
     * with the minimum set later in this method.
     */
    public void openStartDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(LeaveRequest.this)));
        start_date_year = calendar.get(Calendar.YEAR);
        start_date_month = calendar.get(Calendar.MONTH);
        start_date_day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(LeaveRequest.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String date_month = "", date_day = "";

                // DatePicker months are 0-based, so one is added before padding. For example,
                // month index 2 and day 5 become "03" and "05".
                month = month + 1;
                if (month < 10) {
                    date_month = "0" + month;
                } else {
                    date_month = String.valueOf(month);
                }

                if (day < 10) {
                    date_day = "0" + day;
                } else {
                    date_day = String.valueOf(day);
                }
                // With those values the stored string is yyyy-03-05 and the field shows
                // 05-03-yyyy.
                selected_date_start = year + "-" + date_month + "-" + date_day;
                date_from_editText.setText(date_day + "-" + date_month + "-" + year);

                selected_start_year = year;
                selected_start_month = month;
                selected_start_day = day;
                selected_start_date = selected_date_start;
                // A start later than the chosen end clears the end date, so the range never runs
                // backwards. When the end is still empty, any start compares greater and the
                // clearing does nothing harmful.
                if (selected_start_date.compareTo(selected_end_date) > 0) {
                    selected_end_date = "";
                    date_to_editText.setText("");
                }
            }
        }, start_date_year, start_date_month, start_date_day);

        // Leave can start from tomorrow at the earliest
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(LeaveRequest.this)));
        // One day is added to the current moment, so today and earlier days cannot be picked.
        today.add(Calendar.DAY_OF_YEAR, 1);

        // Only the first weekday the calendar grid shows changes; the selectable range does not.
        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        datePickerDialog.getDatePicker().setMinDate(today.getTimeInMillis());
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    /**
     * Opens the end-date picker on today's date. The selectable range starts at the chosen start
     * date, set below.
     */
    public void openEndDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(LeaveRequest.this)));
        end_date_year = calendar.get(Calendar.YEAR);
        end_date_month = calendar.get(Calendar.MONTH);
        end_date_day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(LeaveRequest.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String date_month = "", date_day = "";

                month = month + 1;
                if (month < 10) {
                    date_month = "0" + month;
                } else {
                    date_month = String.valueOf(month);
                }

                if (day < 10) {
                    date_day = "0" + day;
                } else {
                    date_day = String.valueOf(day);
                }

                // The end string uses the same zero-padded yyyy-MM-dd form as the start, so the
                // compareTo in openStartDate stays valid.
                selected_date_end = year + "-" + date_month + "-" + date_day;
                date_to_editText.setText(date_day + "-" + date_month + "-" + year);
                selected_end_date = selected_date_end;
            }
        }, end_date_year, end_date_month, end_date_day);

        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        // selected_start_month is 1-based, and getLongAsDate subtracts 1. For example, a stored 3
        // becomes Calendar.MONTH 2, which is March.
        datePickerDialog.getDatePicker().setMinDate(getLongAsDate(selected_start_year, selected_start_month, selected_start_day));
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    /**
     * Sends the client id, both yyyy-MM-dd dates, the leave type id and the free-text message. The
     * progress dialog is shown before the call and dismissed in the success, "error", non-object
     * and exception branches and in onFailure.
     */
    public void postLeaveRequest(){
        if(GlobalClass.isNetworkAvailable(LeaveRequest.this)){
            progressDialog.show();
            Retrofit retrofit = RetrofitBuilder.getRetrofit();
            RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
            Call<ResponseBody> call = retrofitInterface.postLeaveRequest(access_token,selected_client_id,selected_start_date,
                    selected_end_date,selected_leave_id,leave_message_editText.getText().toString());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        String reason, status;
                        JSONObject jsonObject;
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("post_Response", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                jsonObject = (JSONObject) json;
                                status = jsonObject.optString("status");
                                // On success, a custom dialog with a transparent window background
                                // is shown. Because it cannot be cancelled, the back key and
                                // outside touches do not dismiss it; only its yes button does, and
                                // that button also closes this screen.
                                if(status.toString().equals("success")){
                                    reason = jsonObject.optString("reason");
                                    progressDialog.dismiss();

                                    AlertDialog.Builder dialog = new AlertDialog.Builder(LeaveRequest.this);
                                    LayoutInflater dialogLayout = LayoutInflater.from(getApplicationContext());
                                    final View dialogView = dialogLayout.inflate(R.layout.leave_success_alertdialog, null, false);
                                    final AlertDialog alertDialog = dialog.create();
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    alertDialog.setView(dialogView);
                                    alertDialog.setCancelable(false);

                                    Button yes_button = dialogView.findViewById(R.id.yes_button);

                                    yes_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                            finish();
                                        }
                                    });
                                    alertDialog.show();

                                } else if(status.toString().equals("error")){
                                    reason = jsonObject.optString("reason");
                                    progressDialog.dismiss();
                                    GlobalClass.showWarningMessage(LeaveRequest.this,reason);
                                }
                            } else {
                                progressDialog.dismiss();
                                GlobalClass.showErrorMessage(LeaveRequest.this,"Error Posting Request");
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            GlobalClass.showErrorMessage(LeaveRequest.this,"Error Posting Request");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    GlobalClass.showErrorMessage(LeaveRequest.this,"Error Posting Request");
                }
            });
        }else{
            GlobalClass.showErrorMessage(LeaveRequest.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    public void showSuccessDialog(){

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // month is 1-based here
    public long getLongAsDate(int year, int month, int day) {
        // A new GregorianCalendar starts at the current moment, and only the date fields are
        // replaced, so the result keeps the current time of day. The fields are resolved together
        // in getTimeInMillis, so the order of the set calls does not change the result.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        return calendar.getTimeInMillis();
    }

    /**
     * Shows a warning, clears every value under the app's preference key, including the token,
     * then opens LoginScreen and closes this screen.
     */
    public void logout() {
        GlobalClass.showWarningMessage(LeaveRequest.this, getResources().getString(R.string.invalid_access_token));
        getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE).edit().clear().commit();
        // A Handler built without a Looper uses the current thread's looper, which here is the
        // main thread that runs the Retrofit callback.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(LeaveRequest.this, LoginScreen.class);
                startActivity(intent);
                finish();
            }
        };
        // The navigation runs 100 ms later, after the current callback has returned.
        handler.postDelayed(runnable, 100);
    }
}
