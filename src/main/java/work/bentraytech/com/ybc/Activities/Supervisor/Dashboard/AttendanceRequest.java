/*
 * Android screen where a supervisor picks one employee of a given client, then a shift that is
 * running now, and sends a check-in or check-out attendance mark for that employee to the server.
 * onCreate reads the client id and name from the launching intent and the access token from shared
 * preferences, then binds the views and starts loading the employee list. Choosing an employee
 * fetches that employee's shifts, keeps only those covering the current time, and fills both the
 * shift spinner and a recycler list. Choosing a shift enables the two buttons, whose requests send
 * the shared fields selected_id and selected_shift_id, so the selections must happen in that
 * order.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.Dashboard;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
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

import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Adapters.Supervisor.AttendanceByEmployeeAdapter;
import work.bentraytech.com.ybc.Adapters.Supervisor.Clients.ClientSpinnerAdapter;
import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.AttendanceStatusChangeListener;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Activity that keeps all screen state in fields shared by several asynchronous Retrofit
 * callbacks. It implements AttendanceStatusChangeListener so employee in/out statuses held here
 * can be updated from outside through changeAttendanceStatus.
 */
public class AttendanceRequest extends AppCompatActivity implements AttendanceStatusChangeListener {

    public Toolbar toolbar;
    public TextView toolbar_title, title_textView;
    public Button check_in_button, check_out_button;
    public Spinner client_list_spinner;
    public Spinner client_shift_spinner;
    public ConstraintLayout constraintLayout, constraintLayout3, no_content_constraintLayout;
    public EditText message_editText, request_dateTime;

    public SharedPreferences sharedPreferences;
    /**
     * Both are read from shared preferences in getDataFromPreferences and default to an empty
     * string when absent; access_token is sent with the employee-list and attendance-mark
     * requests.
     */
    public String user_id, access_token;

    /**
     * Spinner labels for the employee list. A "Select Employee" placeholder is always added first,
     * so row 0 is a prompt and never a real employee.
     */
    public ArrayList<String> clientNames = new ArrayList<String>();
    public ArrayList<String> clientShiftNames = new ArrayList<String>();
    /**
     * Employee models parsed from the server. In the "success" response format it has no
     * placeholder row, so spinner position i maps to index i - 1; in the "true" format a
     * placeholder model is added first, so position i maps to index i.
     */
    public ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<ClientListModel>();
    /**
     * Models for the shifts that passed the time filter, without a placeholder, so shift spinner
     * position i maps to index i - 1 here.
     */
    public ArrayList<ClientListModel> clientShiftListModelArrayList = new ArrayList<>();
    /**
     * Backing list of the shift recycler view; the adapter holds this same list, so it is cleared
     * and refilled in place and never reassigned.
     */
    public ArrayList<ClientListModel> shiftModelList = new ArrayList<ClientListModel>();

    /**
     * Staff id of the chosen employee and id of the chosen shift; both start empty and are only
     * set by the spinner selection listeners.
     */
    public String selected_id = "";
    public String selected_shift_id = "";
    /**
     * Today's year, zero-based month and day in the configured time zone, used as the date
     * picker's starting value.
     */
    public int end_date_day, end_date_month, end_date_year;
    /**
     * Date chosen in the picker, formatted as year-MM-dd with zero padding.
     */
    public String selected_date;

    public ProgressBar loadingProgressBar;
    public ArrayAdapter spinner_arrayAdapter, shift_arrayAdapter;
    public ClientSpinnerAdapter clientSpinnerAdapter;
    /**
     * Three non-cancelable dialogs: one for check-in, one for check-out and one shown while shifts
     * load.
     */
    public ProgressDialog inProgressDialog, pleaseWaitProgressDialog, outProgressDialog;

    /*************************************************Shift Recyclerview Declaration****************************************************/
    public RecyclerView.Adapter shiftAdapter;
    public RecyclerView shift_recyclerView;

    /*********************************************************Get Value From Intent***********************************************************/
    public String client_id_from_intent, client_name_from_intent;

    /**
     * Order matters: intent values and preferences must be read before findViewById(), because it
     * uses client_name_from_intent for the title and starts the network load that needs
     * access_token and client_id_from_intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_request);
        // Precondition: the intent must carry a "client_name" extra, since findViewById() calls
        // trim() on it.
        getValueFromIntent();
        getDataFromPreferences();
        findViewById();
    }

    /**
     * Overload with no arguments that binds every view, prepares dialogs, disables the buttons,
     * sets up the shift recycler, starts the employee load and wires the click listeners.
     */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        title_textView = findViewById(R.id.title_textView);
        toolbar_title.setText("Attendance By Supervisor");
        constraintLayout3 = findViewById(R.id.constraintLayout3);
        shift_recyclerView = findViewById(R.id.shift_recyclerView);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        client_list_spinner = findViewById(R.id.client_list_spinner);
        client_shift_spinner = findViewById(R.id.client_shift_spinner);
        check_in_button = findViewById(R.id.check_in_button);
        check_out_button = findViewById(R.id.check_out_button);
        message_editText = findViewById(R.id.message_editText);
        request_dateTime = findViewById(R.id.request_dateTime);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        // setSupportActionBar was called above, so the action bar exists here and the home arrow
        // is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title_textView.setText(client_name_from_intent.trim());
        inProgressDialog = new ProgressDialog(this);
        outProgressDialog = new ProgressDialog(this);
        pleaseWaitProgressDialog = new ProgressDialog(this);
        inProgressDialog.setCancelable(false);
        outProgressDialog.setCancelable(false);
        pleaseWaitProgressDialog.setCancelable(false);
        inProgressDialog.setMessage("Check In Correction...");
        outProgressDialog.setMessage("Check Out Correction...");
        pleaseWaitProgressDialog.setMessage("Please Wait...");

        // Buttons start greyed out and inert; only a shift selection in loadShiftSpinner enables
        // them.
        check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
        check_out_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
        check_in_button.setEnabled(false);
        check_out_button.setEnabled(false);
        check_in_button.setClickable(false);
        check_out_button.setClickable(false);

                    // The shift adapter must exist before checkInternetConnection, because the
                    // employee spinner listeners call shiftAdapter.notifyDataSetChanged.
                    shift_recyclerView.setHasFixedSize(true);
                    shift_recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    shiftAdapter = new AttendanceByEmployeeAdapter(this, shiftModelList, this);
                    shift_recyclerView.setAdapter(shiftAdapter);

                    // Starts the employee list request, or just hides the loader when offline.
                    checkInternetConnection();

                    // Initial value of the date-time field, built from GlobalClass helpers as
                    // date, a space, then time.
                    String dateTime = GlobalClass.getDateNow(this) + " " + GlobalClass.getTimeNow(this);

                    // Both buttons pass the current text of the date-time field to their
                    // correction method.
                    check_in_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            attendanceCorrectionIn(request_dateTime.getText().toString());

                        }
                    });

                    check_out_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            attendanceCorrectionOut(request_dateTime.getText().toString());
                        }
                    });
                    request_dateTime.setText(dateTime);
                    // Tapping the date-time field opens a date picker and then chains into a time
                    // picker; the field text is only replaced after both are confirmed.
                    request_dateTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the app's configured time zone from GlobalClass instead of the
                            // device default, so "today" matches that zone.
                            Calendar current_date =
                                    Calendar.getInstance(
                                            TimeZone.getTimeZone(GlobalClass.getTimeZone(AttendanceRequest.this)));
                            end_date_year = current_date.get(Calendar.YEAR);
                            end_date_month = current_date.get(Calendar.MONTH);
                            end_date_day = current_date.get(Calendar.DAY_OF_MONTH);

                            DatePickerDialog datePickerDialog = new DatePickerDialog(AttendanceRequest.this,
                                    new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                            // DatePicker months are zero-based, so one is added
                                            // before padding; for example monthOfYear 2 and
                                            // dayOfMonth 7 give "03" and "07", and selected_date
                                            // becomes year-03-07.
                                            String monthOfYear_ = ((monthOfYear + 1) < 10) ? "0" + (monthOfYear + 1) : String.valueOf((monthOfYear + 1));
                                            String dayOfMonth_ = (dayOfMonth < 10) ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                                            selected_date = year + "-" + monthOfYear_ + "-" + dayOfMonth_;
                                            // The chosen date is handed on; the time picker
                                            // appends the time and writes the field.
                                            timePicker(selected_date);
                                        }
                                    }, end_date_year, end_date_month, end_date_day);
                            datePickerDialog.setTitle("");
                            datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                            datePickerDialog.show();
                        }
                    });
    }

    /**
     * Opens a time picker in 12-hour display starting at 00:00 and, on confirm, writes "date
     * hh:mm" into the date-time field.
     */
    public void timePicker(String date) {

        Calendar mcurrentTime = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(AttendanceRequest.this)));

        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Converts the picker's 24-hour value to a 12-hour hour: 13:05 becomes 01:05,
                // 00:09 becomes 12:09 and 12:30 stays 12:30; no AM/PM marker is appended.
                if (selectedHour > 12) {
                    selectedHour = selectedHour - 12;
                } else if (selectedHour == 0) {
                    selectedHour = selectedHour + 12;
                }
                // Pads single digits, so hour 1 and minute 5 give "01:05".
                String hrs = (selectedHour < 10) ? "0" + selectedHour : String.valueOf(selectedHour);
                String mins = (selectedMinute < 10) ? "0" + selectedMinute : String.valueOf(selectedMinute);
                String time = hrs + ":" + mins;
                request_dateTime.setText(date + " " + time);
            }
        }, 0, 0, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * getStringExtra returns null for any extra the launcher did not supply.
     */
    public void getValueFromIntent() {
        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");
    }

    /**
     * Opens the app's private preference file and reads the user id and access token, with an
     * empty string as the default for each.
     */
    public void getDataFromPreferences() {
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        editor.commit();
    }

    /**
     * Loads the employee list only when GlobalClass reports a network; offline it just hides the
     * loader, shows no message and leaves the spinner empty.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            connectToServer();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the client's employees and fills the employee spinner. The server may answer in two
     * formats: status "success" with an "employees" array of flat objects, or status "true" with a
     * "data" array whose items hold a "staffdata" object plus in/out statuses. Each format uses
     * its own spinner adapter and index mapping.
     */
    public void connectToServer() {
        // Clearing first prevents duplicate rows when this method runs again.
        clientNames.clear();
        clientListModelArrayList.clear();
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        retrofitInterface.getClientEmployeeList(access_token, client_id_from_intent).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit on Android delivers these callbacks on the main thread, so views are
                // updated directly.
                if (response.isSuccessful()) {
                    loadingProgressBar.setVisibility(View.GONE);
                    try {
                        // nextValue may yield an object, an array or a plain value; only a
                        // JSONObject is handled, anything else leaves the screen as is.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_client", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            String status = ((JSONObject) json).optString("status");
                            // Flat "employees" format; the employee section is shown by default
                            // and hidden only when the array is a literal null.
                            if (status.toString().equals("success")) {

                                constraintLayout3.setVisibility(View.VISIBLE);
                                if (((JSONObject) json).has("employees")) {
                                    // optString turns a JSON null into the text "null", which is
                                    // what this test catches to show the no-content view.
                                    if (((JSONObject) json).optString("employees").toString().equals("null") || ((JSONObject) json).optString("employees").toString().equals(null)) {
                                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                                        constraintLayout3.setVisibility(View.GONE);
                                    } else {
                                        no_content_constraintLayout.setVisibility(View.GONE);
                                        constraintLayout3.setVisibility(View.VISIBLE);
                                        // Placeholder added only to the label list, not to
                                        // clientListModelArrayList, so labels are one longer than
                                        // models.
                                        clientNames.add("Select Employee");
                                        JSONArray employees = ((JSONObject) json).optJSONArray("employees");
                                        // Each employee becomes a model whose id is the staff_id
                                        // and whose name is first and last name joined by a space.
                                        for (int i = 0; i < employees.length(); i++) {
                                            JSONObject client = employees.optJSONObject(i);
                                            String client_id = client.optString("staff_id");
                                            String first_name = client.optString("first_name");
                                            String last_name = client.optString("last_name");
                                            Log.e("staff_id", client_id);
                                            Log.e("first_name", first_name);
                                            Log.e("last_name", last_name);
                                            ClientListModel model = new ClientListModel();
                                            model.setClient_id(client_id);
                                            model.setClient_name(first_name + " " + last_name);
                                            clientListModelArrayList.add(model);
                                            clientNames.add(first_name + " " + last_name);
                                        }
                                        // Plain adapter over the labels; row 0 is drawn grey and
                                        // reports itself disabled so the placeholder cannot be
                                        // picked from the dropdown.
                                        spinner_arrayAdapter = new ArrayAdapter(AttendanceRequest.this, android.R.layout.simple_spinner_dropdown_item, clientNames) {
                                            @Override
                                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                View view = super.getDropDownView(position, convertView, parent);
                                                TextView tv = (TextView) view;
                                                if (position == 0) {
                                                    tv.setTextColor(Color.GRAY);
                                                } else {
                                                    tv.setTextColor(Color.BLACK);
                                                }
                                                return view;
                                            }

                                            @Override
                                            public boolean isEnabled(int position) {
                                                if (position == 0) {
                                                    return false;
                                                } else {
                                                    return true;
                                                }
                                            }
                                        };
                                        client_list_spinner.setAdapter(spinner_arrayAdapter);
                                        client_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                // Position 0 is the placeholder and is ignored,
                                                // including the automatic selection when the adapter
                                                // is set. Position 2, for example, reads model index
                                                // 1 because this format has no placeholder model.
                                                if (i > 0) {
                                                    selected_id = clientListModelArrayList.get(i - 1).getClient_id();
                                                    // Old shifts are cleared and the recycler refreshed
                                                    // before the new request, so the previous employee's
                                                    // shifts never show meanwhile.
                                                    shiftModelList.clear();
                                                    shiftAdapter.notifyDataSetChanged();
                                                    // This format carries no in/out statuses, so empty
                                                    // strings are passed on.
                                                    getShiftList(selected_id, "", "");
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                            }
                                        });
                                    }
                                }

                            } else if (status.equals("true")) {
                                // "data" format: an empty array changes nothing on screen, while a
                                // non-empty one shows the employee section.
                                JSONArray clients_ = ((JSONObject) json).optJSONArray("data");
                                if (clients_.length() != 0) {
                                    no_content_constraintLayout.setVisibility(View.GONE);
                                    constraintLayout3.setVisibility(View.VISIBLE);
                                    clientNames.add("Select Employee");
                                    // Placeholder model with id "0" and in/out "0" keeps the model
                                    // list aligned with spinner positions, so position i reads
                                    // model i directly.
                                    ClientListModel model_ = new ClientListModel();
                                    model_.setClient_id("0");
                                    model_.setClient_name("Select Employee");
                                    model_.setIn("0");
                                    model_.setOut("0");
                                    clientListModelArrayList.add(model_);

                                    for (int i = 0; i < clients_.length(); i++) {
                                        JSONObject t = clients_.optJSONObject(i);
                                        // Each item nests the employee in "staffdata"; the
                                        // attendance statuses sit on the outer item.
                                        JSONObject staff_data = t.optJSONObject("staffdata");
                                        String client_id = staff_data.optString("staff_id");
                                        String first_name = staff_data.optString("first_name");
                                        String last_name = staff_data.optString("last_name");
                                        String Employee_id = staff_data.optString("emp_id");
                                        Log.e("staff_id", client_id);
                                        Log.e("first_name", first_name);
                                        Log.e("last_name", last_name);
                                        Log.e("emp_id", Employee_id);
                                        String att_in_status = t.optString("att_in_status");
                                        String att_out_Status = t.optString("att_out_status");
                                        ClientListModel model = new ClientListModel();
                                        model.setClient_id(client_id);
                                        // The spinner in this format is built from the models, so
                                        // it shows "emp_id - first last"; clientNames gets only
                                        // the names.
                                        model.setClient_name(Employee_id + " - " + first_name + " " + last_name);
                                        model.setIn(att_in_status);
                                        model.setOut(att_out_Status);
                                        clientListModelArrayList.add(model);
                                        clientNames.add(first_name + " " + last_name);
                                    }
                                    // Adapter over the models; row 0 is greyed and disabled, other
                                    // rows keep whatever colour ClientSpinnerAdapter gives them.
                                    clientSpinnerAdapter = new ClientSpinnerAdapter(AttendanceRequest.this, R.layout.spinner_textview, clientListModelArrayList) {
                                        @Override
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            View view = super.getDropDownView(position, convertView, parent);
                                            TextView tv = (TextView) view;
                                            if (position == 0) {
                                                tv.setTextColor(Color.GRAY);
                                            }
                                            return view;
                                        }

                                        @Override
                                        public boolean isEnabled(int position) {
                                            if (position == 0) {
                                                return false;
                                            } else {
                                                return true;
                                            }
                                        }
                                    };

                                    client_list_spinner.setAdapter(clientSpinnerAdapter);
                                    client_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            if (i > 0) {
                                                // No offset here because the placeholder model
                                                // occupies index 0; the employee's in/out statuses
                                                // travel into the shift models.
                                                selected_id = clientListModelArrayList.get(i).getClient_id();
                                                shiftModelList.clear();
                                                shiftAdapter.notifyDataSetChanged();
                                                getShiftList(selected_id, clientListModelArrayList.get(i).getIn(), clientListModelArrayList.get(i).getOut());
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                }
                            } else if (status.equals("failure")) {
                                String responseMessage = ((JSONObject) json).optString("response");
                                if (responseMessage.equals("Invalid Access Token")) {
                                    logout();
                                } else if (responseMessage.equals("You are not assigned to any Clients Yet")) {
                                    GlobalClass.showInfoMessage(AttendanceRequest.this, responseMessage);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("unsuccessful", "unsuccessful");
                    loadingProgressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
            }
        });
    }

    /**
     * Loads the chosen employee's shifts for this client. Buttons are disabled again first, so a
     * shift chosen for a previous employee cannot be submitted until a new shift is picked.
     * Nothing happens at all when there is no network.
     */
    public void getShiftList(String client_id, String in, String out) {
        if (GlobalClass.isNetworkAvailable(this)) {
            check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
            check_out_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
            check_in_button.setEnabled(false);
            check_out_button.setEnabled(false);
            check_in_button.setClickable(false);
            check_out_button.setClickable(false);
            pleaseWaitProgressDialog.show();
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            // The token comes from GlobalClass here rather than from the access_token field; the
            // request sends the client id from the intent and the employee's staff id.
            retrofitInterface.getSupervisorShiftDetails(GlobalClass.getAccessToken(AttendanceRequest.this),
                    client_id_from_intent,
                    client_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Dismissed as soon as a 2xx reply arrives, so every later branch,
                        // including unknown statuses or a missing "shift" key, leaves no dialog
                        // up.
                        pleaseWaitProgressDialog.dismiss();
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_shiuft", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                if (((JSONObject) json).has("status")) {
                                    String status = ((JSONObject) json).optString("status");
                                    if (status.equals("success")) {
                                        if (((JSONObject) json).has("shift")) {
                                            JSONArray shift = ((JSONObject) json).optJSONArray("shift");
                                            // A non-empty array resets all three shift lists and
                                            // puts the "Select Shift" placeholder at label
                                            // position 0.
                                            if (shift.length() != 0) {
                                                clientShiftNames.clear();
                                                clientShiftListModelArrayList.clear();
                                                shiftModelList.clear();
                                                clientShiftNames.add("Select Shift");
                                                for (int i = 0; i < shift.length(); i++) {
                                                    JSONObject shift_obj = shift.optJSONObject(i);
                                                    String id = shift_obj.optString("id");
                                                    String type = shift_obj.optString("type");
                                                    String from_time = shift_obj.optString("from_time");
                                                    String to_time = shift_obj.optString("to_time");
                                                    // Only shifts whose from-to window contains the
                                                    // current time, as judged by
                                                    // GlobalClass.checkTimeInBetween, are kept; the rest
                                                    // are dropped from spinner and recycler alike.
                                                    boolean isBetweenTime = GlobalClass.checkTimeInBetween(GlobalClass.getCurrentTime(AttendanceRequest.this), from_time, to_time);
                                                    if (isBetweenTime) {
                                                        // Each kept shift model carries the shift, the
                                                        // client id, the employee's staff id and the in/out
                                                        // statuses passed in.
                                                        ClientListModel listModel = new ClientListModel();
                                                        listModel.setShift_id(id);
                                                        listModel.setShift_type(type);
                                                        listModel.setShift_from(from_time);
                                                        listModel.setShift_to(to_time);
                                                        listModel.setClient_id(client_id_from_intent);
                                                        listModel.setEmployee_id(client_id);
                                                        // The recycler text uses "To" between times while
                                                        // the spinner label uses "-".
                                                        String shift_ = type + " [ " + from_time + " To " + to_time + " ] ";
                                                        listModel.setShift(shift_);
                                                        listModel.setIn(in);
                                                        listModel.setOut(out);
                                                        clientShiftNames.add(type + " [ " + from_time + " - " + to_time + " ]");
                                                        clientShiftListModelArrayList.add(listModel);
                                                        shiftModelList.add(listModel);
                                                        shiftAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                                // When every shift was filtered out, an error is
                                                // shown but the spinner is still rebuilt with only
                                                // its placeholder.
                                                if (shiftModelList.size() == 0) {
                                                    GlobalClass.showErrorMessage(AttendanceRequest.this, "There Is No Working Shift Available For Now");
                                                }
                                                loadShiftSpinner();
                                                pleaseWaitProgressDialog.dismiss();
                                            } else {
                                                clientShiftNames.clear();
                                                clientShiftListModelArrayList.clear();
                                                pleaseWaitProgressDialog.dismiss();
                                            }
                                        }
                                    } else if (status.equals("warning")) {
                                        if (((JSONObject) json).has("shift")) {
                                            String msg = ((JSONObject) json).optString("shift");
                                            clientShiftNames.clear();
                                            clientShiftListModelArrayList.clear();
                                            loadShiftSpinner();
                                            pleaseWaitProgressDialog.dismiss();
                                            GlobalClass.showInfoMessage(AttendanceRequest.this, msg);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pleaseWaitProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                        } catch (IOException e) {
                            e.printStackTrace();
                            pleaseWaitProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                        }
                    } else {
                        pleaseWaitProgressDialog.dismiss();
                        GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pleaseWaitProgressDialog.dismiss();
                    GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                }
            });
        }
    }

    /**
     * Rebuilds the shift spinner from clientShiftNames with a fresh adapter each call; row 0 is
     * grey and disabled.
     */
    public void loadShiftSpinner() {
        shift_arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, clientShiftNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

        };

        client_shift_spinner.setAdapter(shift_arrayAdapter);
        client_shift_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any real shift enables both buttons; position 1, for example, reads shift model
                // index 0 because the model list has no placeholder.
                if (i > 0) {
                    check_in_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
                    check_out_button.setBackground(getResources().getDrawable(R.drawable.check_out_background));
                    check_in_button.setEnabled(true);
                    check_out_button.setEnabled(true);
                    check_in_button.setClickable(true);
                    check_out_button.setClickable(true);
                    selected_shift_id = clientShiftListModelArrayList.get(i - 1).getShift_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * No menu is inflated, so only the toolbar's home arrow produces item events.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes the screen; there is no break, but with no other cases control just
            // reaches the super call.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the invalid-token warning, wipes every value in the app's preference file, then after
     * 100 ms on this thread's looper opens the login screen and finishes this activity.
     */
    public void logout() {
        GlobalClass.showWarningMessage(this, getResources().getString(R.string.invalid_access_token));
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        // clear() removes all keys in this file, not just the token, and commit writes
        // synchronously.
        preferences.edit().clear().commit();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AttendanceRequest.this, LoginScreen.class);
                startActivity(intent);
                finish();
            }
        }, 100);
    }

    /**
     * Sends a "checkin" mark for the selected employee and shift of this client. The server's
     * "reason" text is shown as an error for status "error" and as success for "success"; other
     * statuses show nothing. When offline, nothing is sent and no message appears.
     */
    public void attendanceCorrectionIn(String date) {
        if (GlobalClass.isNetworkAvailable(this)) {
            inProgressDialog.show();
            Log.e("client_id_", client_id_from_intent);
            Log.e("selected_id_", selected_id);
            Log.e("selected_shift_id_", selected_shift_id);
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitInterface.markAttendanceBySuperVisor(access_token,
                    client_id_from_intent,
                    "checkin",
                    selected_id,
                    selected_shift_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        inProgressDialog.dismiss();
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("attemdamce_in_", String.valueOf(json));
                            // Any reply that is not a JSON array is read as an object.
                            if (!(json instanceof JSONArray)) {
                                inProgressDialog.dismiss();
                                String status = ((JSONObject) json).optString("status");
                                if (status.toString().equals("error")) {
                                    String response_reason = ((JSONObject) json).optString("reason");
                                    GlobalClass.showErrorMessage(AttendanceRequest.this, response_reason);
                                } else if (status.toString().equals("success")) {
                                    String response_reason = ((JSONObject) json).optString("reason");
                                    GlobalClass.showSuccessMessage(AttendanceRequest.this, response_reason);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            inProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                        } catch (IOException e) {
                            e.printStackTrace();
                            inProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                        }
                    } else {
                        inProgressDialog.dismiss();
                        GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                        // On a non-2xx reply the error body is also logged, which consumes it.
                        try {
                            Log.e("fail_in", response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    inProgressDialog.dismiss();
                    GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                    Log.e("fail_in", String.valueOf(t.getMessage()));
                }
            });
        }
    }

    /**
     * Same flow as attendanceCorrectionIn with the action "checkout" and its own dialog; a non-2xx
     * reply is not logged here.
     */
    public void attendanceCorrectionOut(String date) {
        if (GlobalClass.isNetworkAvailable(this)) {
            outProgressDialog.show();
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitInterface.markAttendanceBySuperVisor(access_token,
                    client_id_from_intent,
                    "checkout",
                    selected_id,
                    selected_shift_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        outProgressDialog.dismiss();
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("checkout", String.valueOf(json));
                            if (!(json instanceof JSONArray)) {
                                outProgressDialog.dismiss();
                                String status = ((JSONObject) json).optString("status");
                                if (status.toString().equals("error")) {
                                    String response_reason = ((JSONObject) json).optString("reason");
                                    GlobalClass.showErrorMessage(AttendanceRequest.this, response_reason);
                                } else if (status.toString().equals("success")) {
                                    String response_reason = ((JSONObject) json).optString("reason");
                                    GlobalClass.showSuccessMessage(AttendanceRequest.this, response_reason);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            outProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                        } catch (IOException e) {
                            e.printStackTrace();
                            outProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                        }
                    } else {
                        outProgressDialog.dismiss();
                        GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    outProgressDialog.dismiss();
                    GlobalClass.showErrorMessage(AttendanceRequest.this, "Something Went Wrong, Please Try Again");
                }
            });
        }
    }

    /**
     * Scans the employee models and sets in/out on every model whose id matches, so duplicate ids
     * are all updated. Shift models keep the statuses copied when they were fetched; the new
     * values reach them only when the employee is chosen again in the "data" format.
     */
    @Override
    public void changeAttendanceStatus(String id, String in, String out) {
        Log.e("id_hereere", id);
        Log.e("in_hereere", in);
        Log.e("out_hereere", out);
        for (int i = 0; i < clientListModelArrayList.size(); i++) {
            if (clientListModelArrayList.get(i).getClient_id().equals(id)) {
                Log.e("equals", "equals");
                clientListModelArrayList.get(i).setIn(in);
                clientListModelArrayList.get(i).setOut(out);
                // Refreshes the shift recycler after each match.
                shiftAdapter.notifyDataSetChanged();
            }
        }
    }
}
