/*
 * Drives an employee attendance screen through a chain of asynchronous server calls. On start it
 * reads the stored access token and name, binds the views and disables the four action buttons. It
 * then asks for the overall attendance status: a "warning" reply opens a forgotten-checkout review
 * dialog, and a "success" reply loads the client spinner. Picking a client clears the shift state
 * and fetches that client's shifts into a second spinner. Picking a shift fetches per-shift flags
 * that enable or disable each button, and each button posts an attendance mark, then refreshes the
 * banner and the buttons. The spinner listeners, button handlers and callbacks share the
 * selected_* fields and parallel lists, where spinner position p matches model p-1 because of a
 * placeholder entry at index 0.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.Attendance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Keeps all screen state in public fields. Spinner listeners write the selected ids, and the
 * button handlers and network callbacks read them, so the order in which client and shift are
 * picked decides what each request sends.
 */
public class EmployeeAttendance extends AppCompatActivity {
    public String checked_in_client_name;
    //===== Declare Variables ========
    public String full_name, access_token, login_status;
    public TextView toolbar_title, title_textView, attendance_textView;
    public SharedPreferences sharedPreferences;
    /**
     * Both adapters are rebuilt from scratch each time loadClientList or loadShiftSpinner runs,
     * over the current contents of the name lists.
     */
    public ArrayAdapter shiftListAdapter, clientListAdapter;
    public Button check_in_button, check_out_button, break_in_button, break_out_button;
    public RecyclerView.Adapter shiftAdapter;
    /**
     * client_list_names and clientListModelArrayList are parallel. The names list holds "Select
     * Company" at index 0, so the entry at spinner position p belongs to model p-1; for example,
     * position 2 reads model 1.
     */
    public ArrayList<String> client_list_names = new ArrayList<>();
    /**
     * client_shift_list_names and shiftListModelArrayList follow the same rule: "Select Shift"
     * sits at index 0, so shift spinner position p maps to model p-1.
     */
    public ArrayList<String> client_shift_list_names = new ArrayList<>();
    public ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    public ArrayList<ClientListModel> shiftListModelArrayList = new ArrayList<>();
    /**
     * All ids start empty. An empty selected_shift_id is the signal getAttendanceStatusByClient
     * reads to decide whether its response builds the shift list or only refreshes the buttons.
     */
    public String selected_client_id = "", selected_client_name = "", selected_shift_id = "", selected_staff_id = "";
    public Toolbar toolbar;
    public Spinner client_list_spinner, shift_list_spinner;
    public RecyclerView shift_recyclerView;
    public ProgressBar loadingProgressBar;
    public ArrayList<ClientListModel> shiftModelArrayList = new ArrayList<>();
    /**
     * constraintLayout3 and the ScrollView named constraintLayout are hidden while the client list
     * loads and shown once it arrives. no_content_constraintLayout replaces both when the server
     * reports no assigned clients.
     */
    public ConstraintLayout constraintLayout3, no_content_constraintLayout;
    public ScrollView constraintLayout;
    /**
     * Every dialog is made non-cancelable below, so only the network callbacks close them.
     * pleaseWaitProgressDialog is shared by the client-status, shift-status and attendance-mark
     * calls. checkRequestReviewProgressBar is used only while a checkout review is sent.
     */
    public ProgressDialog checkInProgressDialog, checkOutProgressDialog, pleaseWaitProgressDialog,
            checkRequestReviewProgressBar;
    public String checked_in_client_id;
    public TextView check_in_message_title, check_in_message_body;
    /**
     * Both fields hold the zero-padded hour and minute of the last time picked in the review
     * picker; for example, 9:05 is stored as "09" and "05".
     */
    String updated_forecast_in_hours = "", updated_forecast_in_mins = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_attendance);
        // This must run before findViewById(), because that method writes full_name into the
        // welcome text and starts a request that sends access_token.
        getDataFromPreferences();
        findViewById();
    }

    public void getDataFromPreferences() {
        // A missing key reads as "", so with no stored login the welcome line reads "Welcome, "
        // and the requests send an empty token.
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        full_name = sharedPreferences.getString((GlobalClass.USER_FULL_NAME), "");
        access_token = sharedPreferences.getString((GlobalClass.ACCESS_TOKEN), "");
        // No values were put into this editor, so the commit writes nothing new to the file.
        editor.commit();
    }

    /**
     * Shares its name with Activity.findViewById(int), but takes no argument. The calls inside
     * pass a resource id, so they resolve to the framework lookup rather than back to this method.
     */
    public void findViewById() {
        //=========== Assigned View ===================
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar, or the latter has no action
        // bar to return. Enabling home-as-up makes the back arrow arrive in onOptionsItemSelected
        // as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        title_textView = (TextView) findViewById(R.id.title_textView);
        attendance_textView = (TextView) findViewById(R.id.attendance_textView);
        client_list_spinner = (Spinner) findViewById(R.id.client_list_spinner);
        shift_list_spinner = (Spinner) findViewById(R.id.shift_list_spinner);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        constraintLayout3 = (ConstraintLayout) findViewById(R.id.constraintLayout3);
        no_content_constraintLayout = (ConstraintLayout) findViewById(R.id.no_content_constraintLayout);
        constraintLayout = (ScrollView) findViewById(R.id.constraintLayout);
        shift_recyclerView = (RecyclerView) findViewById(R.id.shift_recyclerView);
        check_in_button = (Button) findViewById(R.id.check_in_button);
        check_out_button = (Button) findViewById(R.id.check_out_button);
        break_in_button = (Button) findViewById(R.id.break_in_button);
        break_out_button = (Button) findViewById(R.id.break_out_button);

        check_in_message_title = (TextView) findViewById(R.id.check_in_message_title);
        check_in_message_body = (TextView) findViewById(R.id.check_in_message_body);


        toolbar_title.setText("Attendance");
        title_textView.setText("Welcome, " + full_name);
        //========= Assigned Progress Dialog Reference ==========
        checkInProgressDialog = new ProgressDialog(this);
        checkOutProgressDialog = new ProgressDialog(this);
        pleaseWaitProgressDialog = new ProgressDialog(this);
        checkRequestReviewProgressBar = new ProgressDialog(this);

        //============ Assigned RecyclerView LayoutManager ===========
        shift_recyclerView.setHasFixedSize(true);
        // A vertical list layout for the shift list.
        shift_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //============ Set Progress Dialog Cancelable ===============
        checkInProgressDialog.setCancelable(false);
        checkOutProgressDialog.setCancelable(false);
        pleaseWaitProgressDialog.setCancelable(false);
        checkRequestReviewProgressBar.setCancelable(false);

        //============ Set Message To Progress Dialog =============
        checkInProgressDialog.setMessage(getResources().getString(R.string.check_in));
        checkOutProgressDialog.setMessage(getResources().getString(R.string.check_out));
        pleaseWaitProgressDialog.setMessage("Please Wait..");
        checkRequestReviewProgressBar.setMessage("Please Wait..");

        // Starts the first request, getAttendancesStatus(0), which leads on to either the client
        // list or the forgotten-checkout dialog.
        checkInternetConnection();


        // All four buttons start greyed out, disabled and unclickable. setButtonStatus is the only
        // method here that turns any of them back on, and only after a status response with
        // non-zero flags.
        check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
        check_out_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
        break_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
        break_out_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));

        check_in_button.setEnabled(false);
        check_out_button.setEnabled(false);
        break_in_button.setEnabled(false);
        break_out_button.setEnabled(false);

        check_in_button.setClickable(false);
        check_out_button.setClickable(false);
        break_in_button.setClickable(false);
        break_out_button.setClickable(false);

        // Each of the four buttons calls checkInUser with the same client and staff ids and
        // differs only in the GlobalClass type constant. checkInUser reads selected_shift_id
        // itself, so the shift chosen last is the one sent.
        check_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInUser(selected_client_id, GlobalClass.CHECK_IN_ATTENDANCE, selected_staff_id);
            }
        });

        check_out_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInUser(selected_client_id, GlobalClass.CHECK_OUT_ATTENDANCE, selected_staff_id);
            }
        });


        break_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInUser(selected_client_id, GlobalClass.BREAK_IN_ATTENDANCE, selected_staff_id);
            }
        });

        break_out_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInUser(selected_client_id, GlobalClass.BREAK_OUT_ATTENDANCE, selected_staff_id);
            }
        });
    }


    /**
     * Entry point for loading the screen. Offline, it hides the progress bar, shows an error and
     * makes no request, and nothing here schedules a retry.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            getAttendancesStatus(0);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(EmployeeAttendance.this, getResources().getString(R.string.no_internet_connection));

        }
    }


    /**
     * type selects what a "success" reply does. 0 runs the full load through connectToServer,
     * which rebuilds the client list. Any other value, as 1 from checkInUser, only updates the
     * attendance banner and leaves both spinners untouched.
     */
    public void getAttendancesStatus(int type) {
        if (GlobalClass.isNetworkAvailable(this)) {
            RetrofitBuilder.getRetrofit().create(RetrofitInterface.class).getAttendanceStatus(access_token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject;
                            // The body stream can be read only once, so it is turned into a string
                            // a single time. A read error lands in the IOException catch below and
                            // leaves the screen as it was.
                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            // nextValue accepts any JSON value, so a top-level array or bare
                            // string is parsed without error and then skipped by the instanceof
                            // check.
                            Object json = jsonTokener.nextValue();
                            Log.e("json_response_att", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                jsonObject = (JSONObject) json;
                                String status = jsonObject.optString("status");
                                if (status.equals(GlobalClass.success)) {
                                    // A success reply without "reason" is ignored in both modes,
                                    // so no client list is loaded for it.
                                    if (jsonObject.has("reason")) {
                                        String message = jsonObject.optString("reason");
                                        String client_name = jsonObject.optString("client_name").trim();
                                        String client_id = jsonObject.optString("client_id");


                                        if (type == 0) {
                                            // org.json's optString renders a JSON null as the text
                                            // "null", so that text is treated like an empty
                                            // reason. For example, reason "Checked In" at client
                                            // "Site A" passes all three values on, and the banner
                                            // later reads "You Are Checked In At Site A".
                                            if (!message.equals("") && !message.equals("null") && !message.toString().equals(null)) {
                                                connectToServer(message, client_id, client_name);
                                            } else {
                                                connectToServer("", "", "");
                                            }
                                        } else {
                                            // Here "Empty data" also counts as no status.
                                            // INVISIBLE keeps the banner's space in the layout,
                                            // whereas connectToServer uses GONE.
                                            if (!message.equals("") && !message.equals("null") && !message.equals("Empty data")) {
                                                attendance_textView.setVisibility(View.VISIBLE);
                                                attendance_textView.setText("You Are " + message + " At " + client_name);
                                            } else {
                                                attendance_textView.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }
                                } else if (status.equals("failure")) {
                                    String response_message = jsonObject.optString("response");
                                    // Only an invalid token is acted on: GlobalClass.logout runs
                                    // and the activity closes. Other failure texts are not shown.
                                    if (response_message.toString().equals("Invalid Access Token")) {
                                        GlobalClass.logout(EmployeeAttendance.this);
                                        EmployeeAttendance.this.finish();
                                    }
                                } else if (status.equals("warning")) {
                                    // A warning means an earlier checkout is pending review. No
                                    // client list is loaded on this path; it is loaded later, when
                                    // the review request answers "true" or "false" and calls
                                    // getAttendancesStatus(0).
                                    if (jsonObject.has("reason")) {
                                        String reason = jsonObject.optString("reason");
                                        // The variable named message holds the client name. The
                                        // dialog shows it in quotes after the reason.
                                        String message = jsonObject.optString("client_name");
                                        String client_id = jsonObject.optString("client_id");
                                        String forgotton_date = jsonObject.optString("forgotton_date");
                                        String shift_id = jsonObject.optString("shift_id");


                                        loadingProgressBar.setVisibility(View.GONE);
                                        showCheckOutRequestAlertDialog(reason, message, client_id, forgotton_date, shift_id);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // For a non-2xx reply the raw error body text is shown as the error
                        // message.
                        loadingProgressBar.setVisibility(View.GONE);
                        try {
                            GlobalClass.showErrorMessage(EmployeeAttendance.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingProgressBar.setVisibility(View.GONE);
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than passing null on.
                    GlobalClass.showErrorMessage(EmployeeAttendance.this, String.valueOf(t.getMessage()));
                }
            });
        }
    }

    /**
     * Resets both client lists and puts "Select Company" back at index 0 before the request, so
     * the parallel-index rule holds even when called again. The content areas stay hidden until
     * the reply arrives.
     */
    public void connectToServer(String message, String client_id, String client_name) {
        if (GlobalClass.isNetworkAvailable(this)) {
            clientListModelArrayList.clear();
            client_list_names.clear();
            client_list_names.add("Select Company");
            loadingProgressBar.setVisibility(View.VISIBLE);
            constraintLayout3.setVisibility(View.GONE);
            constraintLayout.setVisibility(View.GONE);

            // This check does not test for "null", because getAttendancesStatus already maps ""
            // and "null" to "" before calling here.
            if (!message.equals("") && !message.equals("Empty data")) {
                attendance_textView.setVisibility(View.VISIBLE);
                attendance_textView.setText("You Are " + message + " At " + client_name);
            } else {
                attendance_textView.setVisibility(View.GONE);
            }
            RetrofitBuilder.getRetrofit().create(RetrofitInterface.class).getClientList(access_token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The progress bar is hidden and the content shown as soon as a 2xx
                            // reply arrives, before its status is known. The no-clients branch
                            // below hides the content again.
                            loadingProgressBar.setVisibility(View.GONE);
                            constraintLayout3.setVisibility(View.VISIBLE);
                            constraintLayout.setVisibility(View.VISIBLE);
                            JSONObject jsonObject;
                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            Object json = jsonTokener.nextValue();
                            Log.e("json_resonse", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                jsonObject = (JSONObject) json;
                                String status = jsonObject.optString("status");
                                if (status.toString().toString().equals("success")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    // Models and names are appended in the same order, which keeps
                                    // spinner position p pointing at model p-1.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        String id = object.optString("client_id");
                                        String staff_id = object.optString("staff_id");
                                        String name = object.optString("name").trim();
                                        ClientListModel clientListModel = new ClientListModel();
                                        clientListModel.setClient_id(id);
                                        clientListModel.setStaff_id(staff_id);
                                        clientListModel.setClient_name(name);
                                        clientListModelArrayList.add(clientListModel);
                                        client_list_names.add(name);
                                    }
                                    // A non-empty message passes client_id on to loadClientList;
                                    // an empty one passes "".
                                    if (message.toString().equals("")) {
                                        loadClientList("");
                                    } else {
                                        loadClientList(client_id);
                                    }
                                } else if (status.toString().equals("failure")) {
                                    String responseMessage = jsonObject.optString("response");
                                    if (responseMessage.toString().equals("Invalid Access Token")) {
                                        // This uses this class's logout(), which clears the stored
                                        // login data and opens the login screen, unlike the
                                        // GlobalClass.logout call used in getAttendancesStatus.
                                        logout();
                                    } else if (responseMessage.toString().equals("You are not assigned to any Clients Yet")) {
                                        // Shows the no-content view and hides both content areas
                                        // that were made visible at the top of this callback.
                                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                                        constraintLayout3.setVisibility(View.GONE);
                                        constraintLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        loadingProgressBar.setVisibility(View.GONE);
                        try {
                            GlobalClass.showErrorMessage(EmployeeAttendance.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingProgressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(EmployeeAttendance.this, String.valueOf(t.getMessage()));
                }
            });
        }
    }

    /**
     * Builds a fresh adapter over client_list_names and installs the selection listener. A newly
     * set adapter reports position 0, the placeholder, and the position > 0 check ignores it.
     */
    public void loadClientList(String client_id) {
        clientListAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, client_list_names) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                // The placeholder row is greyed in the dropdown, and isEnabled(0) returning false
                // keeps the user from picking it.
                if (position == 0) {
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.BLACK);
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
        client_list_spinner.setAdapter(clientListAdapter);

        client_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // For example, with names ["Select Company", "A", "B"], picking B (position 2)
                    // reads model 1 for the client id, name and staff id.
                    selected_client_id = clientListModelArrayList.get(position - 1).getClient_id();
                    selected_client_name = clientListModelArrayList.get(position - 1).getClient_name();
                    selected_staff_id = clientListModelArrayList.get(position - 1).getStaff_id();

                    // All buttons are disabled again at once, so a button left on for the previous
                    // client cannot send a mark for the new one while its status loads.
                    check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
                    check_out_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
                    break_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
                    break_out_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));

                    check_in_button.setEnabled(false);
                    check_out_button.setEnabled(false);
                    break_in_button.setEnabled(false);
                    break_out_button.setEnabled(false);

                    check_in_button.setClickable(false);
                    check_out_button.setClickable(false);
                    break_in_button.setClickable(false);
                    break_out_button.setClickable(false);

                    // Clearing selected_shift_id before the call is what makes
                    // getAttendanceStatusByClient treat its reply as a new shift list.
                    selected_shift_id = "";
                    client_shift_list_names.clear();
                    shiftListModelArrayList.clear();

                    // Removing the adapter empties the shift spinner until the new shifts arrive.
                    shift_list_spinner.setAdapter(null);
                    getAttendanceStatusByClient(selected_client_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Asks for the attendance status of one client and uses the reply either to build the shift
     * spinner or to set the buttons, as the comment below describes. An invalid-token reply logs
     * the user out through GlobalClass.logout.
     */
    public void getAttendanceStatusByClient(String client_id) {
        if (GlobalClass.isNetworkAvailable(this)) {
            // The isShowing guard keeps a dialog that is already up from being shown again; it is
            // dismissed only when this response arrives.
            if (!pleaseWaitProgressDialog.isShowing()) {
                pleaseWaitProgressDialog.show();
            }
            RetrofitBuilder.getRetrofit().create(RetrofitInterface.class).getAttendanceStatus(GlobalClass.getAccessToken(this), client_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // The dialog is closed before parsing, so a malformed body cannot leave it
                        // on screen.
                        pleaseWaitProgressDialog.dismiss();
                        try {

                            JSONObject jsonObject;
                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            Object json = jsonTokener.nextValue();
                            Log.e("json_response_sta", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                jsonObject = (JSONObject) json;
                                // Replies without "checkin" are read only for a failure status.
                                // optInt gives 0 for any missing flag.
                                if (jsonObject.has("checkin")) {
                                    int checkin = jsonObject.optInt("checkin");
                                    int breakin = jsonObject.optInt("breakin");
                                    int checkout = jsonObject.optInt("checkout");
                                    int breakout = jsonObject.optInt("breakout");
                                    Log.e("selected_shift_id_nside", selected_shift_id);
                                    // An empty selected_shift_id means a client was just picked,
                                    // so this response is used to build the shift list and its
                                    // four flags are not applied. Once a shift is set, the same
                                    // call only refreshes the buttons.
                                    if (selected_shift_id.equals("")) {
                                        if (jsonObject.has("employeshift")) {
                                            // A reply with no "employeshift" key changes nothing,
                                            // so the buttons stay disabled from the client reset.
                                            JSONArray jsonArray = jsonObject.optJSONArray("employeshift");
                                            if (jsonArray.length() != 0) {
                                                client_shift_list_names.clear();
                                                shiftListModelArrayList.clear();
                                                client_shift_list_names.add("Select Shift");
                                                for (int i = 0; i < jsonArray.length(); i++) {
//                                            SHIFT ID,SHIFT TYPE,FROM TIME,TO TIME
                                                    JSONObject object = jsonArray.optJSONObject(i);
                                                    Log.e("jsonObject_shift", String.valueOf(object));
                                                    // Each shift entry supplies id, type, from_time and
                                                    // to_time as strings.
                                                    String shift_id = object.optString("id");
                                                    String shift_type = object.optString("type");
                                                    String from_time = object.optString("from_time");
                                                    String to_time = object.optString("to_time");

                                                    // only shifts running at the current time are offered
                                                    boolean status = GlobalClass.checkTimeInBetween(GlobalClass.getCurrentTime(EmployeeAttendance.this), from_time, to_time);
                                                    if (status) {
                                                        ClientListModel clientListModel = new ClientListModel();
                                                        clientListModel.setShift_id(shift_id);
                                                        clientListModel.setShift_type(shift_type);
                                                        clientListModel.setShift_from(from_time);
                                                        clientListModel.setShift_to(to_time);
                                                        // The stored shift_name and the spinner label differ
                                                        // only in spacing. For example, type "Day" from
                                                        // "08:00" to "12:00" stores "Day [08:00-12:00 ]" but
                                                        // shows "Day [ 08:00-12:00 ]".
                                                        clientListModel.setShift_name(shift_type + " [" + from_time + "-" + to_time + " ]");
                                                        client_shift_list_names.add(shift_type + " [ " + from_time + "-" + to_time + " ]");
                                                        shiftListModelArrayList.add(clientListModel);
                                                    }
                                                }
                                                // Only shifts that passed the time check are
                                                // counted. If none passed, the list is cleared and
                                                // an error is shown, and the buttons stay disabled.
                                                if (shiftListModelArrayList.size() != 0) {
                                                    loadShiftSpinner();
                                                } else {
                                                    selected_shift_id = "";
                                                    client_shift_list_names.clear();
                                                    shiftListModelArrayList.clear();
                                                    shift_list_spinner.setAdapter(null);
                                                    GlobalClass.showErrorMessage(EmployeeAttendance.this, "You Have No Working Shift Right Now");
                                                }
                                            } else {
                                                // An empty shift array gives an info message and
                                                // explicitly switches all four buttons off.
                                                selected_shift_id = "";
                                                client_shift_list_names.clear();
                                                shiftListModelArrayList.clear();
                                                shift_list_spinner.setAdapter(null);
                                                GlobalClass.showInfoMessage(EmployeeAttendance.this, "No Shift Available");
                                                setButtonStatus(0, 0, 0, 0);
                                            }
                                        }
                                    } else {
                                        setButtonStatus(checkin, checkout, breakin, breakout);
                                    }
                                } else if (jsonObject.has("status")) {
                                    if (jsonObject.optString("status").equals("failure")) {
                                        if (jsonObject.optString("response").equals("Invalid Access Token")) {
                                            GlobalClass.logout(EmployeeAttendance.this);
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
                        try {
                            // The dialog is closed before the error body is read, so a read
                            // failure still leaves it closed.
                            pleaseWaitProgressDialog.dismiss();
                            MDToast.makeText(EmployeeAttendance.this, response.errorBody().string(), MDToast.LENGTH_SHORT,
                                    MDToast.TYPE_ERROR).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pleaseWaitProgressDialog.dismiss();
                    MDToast.makeText(EmployeeAttendance.this, t.getMessage(),
                            MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
                }
            });
        } else {
            // The offline check comes before the dialog is shown, so no dialog is left open here.
            MDToast.makeText(this, getResources().getString(R.string.no_internet_connection),
                    MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
    }

    /**
     * Mirrors loadClientList for shifts: a placeholder at position 0 that is grey and
     * unselectable, and a listener that maps position p to shift model p-1.
     */
    public void loadShiftSpinner() {
        shiftListAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, client_shift_list_names) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (position == 0) {
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.BLACK);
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
        shift_list_spinner.setAdapter(shiftListAdapter);
        shift_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // selected_shift_id stays set until the next client pick clears it, and
                    // checkInUser sends it with every attendance mark.
                    selected_shift_id = shiftListModelArrayList.get(position - 1).getShift_id();
                    loadShiftWiseAttendance(selected_client_id, selected_shift_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the four flags for one client and shift and applies them to the buttons. It runs
     * after a shift is picked and again after each successful attendance mark. Offline, it shows
     * an error and closes the activity.
     */
    public void loadShiftWiseAttendance(String client_id, String shift_id) {
        if (GlobalClass.isNetworkAvailable(this)) {
            // Unlike getAttendanceStatusByClient, this has no isShowing guard. After a successful
            // mark, checkInUser has already dismissed the dialog, so it is shown again here.
            pleaseWaitProgressDialog.show();
            Log.e("client_id", client_id);
            Log.e("shift_id", shift_id);
            RetrofitBuilder.getRetrofit().create(RetrofitInterface.class).getShiftWiseAttendanceStatus(GlobalClass.getAccessToken(this), client_id, shift_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            pleaseWaitProgressDialog.dismiss();
                            JSONObject jsonObject;
                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            Object json = jsonTokener.nextValue();
                            Log.e("json_response_shit", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                jsonObject = (JSONObject) json;
                                if (jsonObject.has("checkin")) {
                                    int checkin = jsonObject.optInt("checkin");
                                    int breakin = jsonObject.optInt("breakin");
                                    int checkout = jsonObject.optInt("checkout");
                                    int breakout = jsonObject.optInt("breakout");
                                    // The JSON is read in the order checkin, breakin, checkout,
                                    // breakout, but setButtonStatus takes checkin, checkout,
                                    // breakin, breakout. The named variables keep each flag on its
                                    // own button.
                                    setButtonStatus(checkin, checkout, breakin, breakout);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            pleaseWaitProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(EmployeeAttendance.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pleaseWaitProgressDialog.dismiss();
                    GlobalClass.showErrorMessage(EmployeeAttendance.this, t.getMessage());
                }
            });
        } else {
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
            finish();
        }
    }

    /**
     * Handles all four attendance actions; type is the GlobalClass constant from the pressed
     * button. It sends access_token from preferences together with the current selected_shift_id,
     * which is "" if no shift has been picked.
     */
    public void checkInUser(String client_id, String type, String staff_id) {
        Log.e("type", type);
        Log.e("selected_client_id", client_id);
        Log.e("staff_id", staff_id);
        Log.e("selected_shift_id", selected_shift_id);

        if (GlobalClass.isNetworkAvailable(this)) {
            pleaseWaitProgressDialog.show();
            RetrofitBuilder.getRetrofit().create(RetrofitInterface.class).markAttendance(access_token, client_id, type, staff_id, selected_shift_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Each dialog is dismissed only if showing, so whichever one is up
                            // gets closed before the reply is parsed.
                            if (pleaseWaitProgressDialog.isShowing()) {
                                pleaseWaitProgressDialog.dismiss();
                            }
                            if (checkOutProgressDialog.isShowing()) {
                                checkOutProgressDialog.dismiss();
                            }
                            if (checkInProgressDialog.isShowing()) {
                                checkInProgressDialog.dismiss();
                            }
                            JSONObject jsonObject;
                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            Object json = jsonTokener.nextValue();
                            Log.e("json_response_ATT", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                jsonObject = (JSONObject) json;
                                String status = jsonObject.optString("status");
                                if (status.equals("success")) {
                                    String msg = jsonObject.optString("reason");
                                    // The server's reason text is shown as the success message.
                                    // Both refresh calls below are asynchronous and run side by
                                    // side.
                                    GlobalClass.showSuccessMessage(EmployeeAttendance.this, msg);
                                    // After marking attendance, only the banner (type 1) and the
                                    // buttons for the chosen shift are refreshed. The client and
                                    // shift lists are kept.
                                    getAttendancesStatus(1);

                                    loadShiftWiseAttendance(client_id, selected_shift_id);
                                } else if (status.equals("error")) {
                                    pleaseWaitProgressDialog.dismiss();
                                    String msg = jsonObject.optString("reason");
                                    GlobalClass.showInfoMessage(EmployeeAttendance.this, msg);
                                } else if (status.equals("failure")) {
                                    pleaseWaitProgressDialog.dismiss();
                                    String response_message = jsonObject.optString("response");
                                    if (response_message.equals("Invalid Access Token")) {
                                        logout();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            pleaseWaitProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(EmployeeAttendance.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pleaseWaitProgressDialog.dismiss();
                    GlobalClass.showErrorMessage(EmployeeAttendance.this, t.getMessage());
                }
            });
        } else {
            GlobalClass.showErrorMessage(EmployeeAttendance.this, getResources().getString(R.string.no_internet_connection));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow closes the screen. The item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Warns the user, then wipes every key in the SHARED_PREF_KEY file, token and name included.
     * After a 100 ms delay it starts the login screen and closes this one.
     */
    public void logout() {
        GlobalClass.showWarningMessage(EmployeeAttendance.this, getResources().getString((R.string.invalid_access_token)));
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().commit();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(EmployeeAttendance.this, LoginScreen.class);
                startActivity(intent);
                finish();
            }
        }, 100);

    }

    /**
     * Reads CHECK_STATUS from the separate SHARED_PREF_EMPLOYEE file, returning "" if it is
     * absent. Because it is a different file, logout() clearing SHARED_PREF_KEY leaves this value
     * in place.
     */
    public String getAttendanceStatus() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_EMPLOYEE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String status = sharedPreferences.getString((GlobalClass.CHECK_STATUS), "");
        editor.commit();
        return status;
    }

    /**
     * Writes the status, client id and client name together in one synchronous commit to the
     * SHARED_PREF_EMPLOYEE file.
     */
    public void putAttendanceStatus(String status, String client_id, String client_name) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_EMPLOYEE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GlobalClass.CHECK_STATUS, status);
        editor.putString(GlobalClass.CLIENT_ID, client_id);
        editor.putString(GlobalClass.CLIENT_NAME, client_name);
        editor.commit();
    }


    /**
     * Each flag is tested only against zero. 0, which optInt also returns for a missing key, greys
     * out, disables and makes the button unclickable. Any other value, 1 or even -1, enables it
     * with its own coloured background.
     */
    public void setButtonStatus(int checkin, int checkout, int breakin, int breakout) {
        if (checkin == 0) {
            check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
            check_in_button.setEnabled(false);
            check_in_button.setClickable(false);
        } else {
            check_in_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
            check_in_button.setEnabled(true);
            check_in_button.setClickable(true);
        }

        if (checkout == 0) {
            check_out_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
            check_out_button.setEnabled(false);
            check_out_button.setClickable(false);
        } else {
            check_out_button.setBackground(getResources().getDrawable(R.drawable.check_out_default_background_attendance));
            check_out_button.setEnabled(true);
            check_out_button.setClickable(true);
        }

        if (breakin == 0) {
            break_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
            break_in_button.setEnabled(false);
            break_in_button.setClickable(false);
        } else {
            break_in_button.setBackground(getResources().getDrawable(R.drawable.break_in_default_background));
            break_in_button.setEnabled(true);
            break_in_button.setClickable(true);
        }

        if (breakout == 0) {
            break_out_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
            break_out_button.setEnabled(false);
            break_out_button.setClickable(false);
        } else {
            break_out_button.setBackground(getResources().getDrawable(R.drawable.break_out_default_background));
            break_out_button.setEnabled(true);
            break_out_button.setClickable(true);
        }
    }

    /**
     * Builds the forgotten-checkout dialog from a layout. For example, reason "Missed
     * checkout<br>Please review" with client "Site A" shows two lines, the second ending in on
     * "Site A". The dialog is created before the button listener so the listener can pass it on,
     * and sendCheckOutRequestTime can then dismiss it once the server replies.
     */
    public void showCheckOutRequestAlertDialog(String reason, String message,
                                               String client_id, String forgotton_date, String shift_id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.forgot_checkout_constraintlayout, null, false);

        TextView title_textView = (TextView) dialogView.findViewById(R.id.title_textView);
        Button request_review_button = (Button) dialogView.findViewById(R.id.request_review_button);

        // reason is reassigned here, which is allowed because the listener below captures only the
        // effectively final parameters, not reason.
        if (reason.contains("<br>")) {
            reason = reason.replace("<br>", "\n");
        }
        title_textView.setText(reason + " on \"" + message + "\"");
        request_review_button.setText("Checkout Request Review ");

        AlertDialog alertDialog = dialog.create();
        request_review_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCheckOutRequestReviewDialog(client_id, forgotton_date, shift_id, alertDialog);
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Opens a time picker preset to the current hour and minute. The chosen time is zero-padded
     * and joined to the forgotten date; for example, 9:05 becomes "09:05:00", sent as
     * "<forgotton_date> 09:05:00". The review dialog stays open until the request answers.
     */
    public void showCheckOutRequestReviewDialog(String client_id, String forgotton_date,
                                                String shift_id, AlertDialog alertDialog) {
        CustomTimePicker timePicker = new CustomTimePicker(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hour, minutes;
                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = String.valueOf(hourOfDay);
                }
                if (minute < 10) {
                    minutes = "0" + minute;
                } else {
                    minutes = String.valueOf(minute);
                }
                String requested_time = hour + ":" + minutes + ":00";
                updated_forecast_in_hours = hour;
                updated_forecast_in_mins = minutes;
                sendCheckOutRequestTime(client_id, forgotton_date + " " + requested_time, shift_id, forgotton_date, alertDialog);
            }
        }, new Time(System.currentTimeMillis()).getHours(),
                new Time(System.currentTimeMillis()).getMinutes(), true);
        timePicker.show();
    }

    /**
     * Posts the review as a model of client, shift, forgotten date and requested date-time. The
     * full endpoint URL, with the token as a query parameter, is built here and passed to the
     * interface rather than using a fixed path.
     */
    public void sendCheckOutRequestTime(String client_id, String requested_time, String shift_id, String forgotton_date, AlertDialog alertDialog) {
        if (GlobalClass.isNetworkAvailable(this)) {
            Log.e("client_id", client_id);
            Log.e("shift_id", shift_id);
            Log.e("requested_time", requested_time);
            Log.e("forgotton_date", forgotton_date);
            checkRequestReviewProgressBar.show();
            work.bentraytech.com.ybc.Models.Employee.EmployeeAttendance employeeAttendance =
                    new work.bentraytech.com.ybc.Models.Employee.EmployeeAttendance(client_id, shift_id, forgotton_date, requested_time);
            String url = RetrofitBuilder.BASE_URL + "attendances/checkoutreview?access_token=" + GlobalClass.getAccessToken(this);
            RetrofitBuilder.getRetrofit().create(RetrofitInterface.class).checkOutReview(url, employeeAttendance).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The progress dialog is closed as soon as any reply arrives. For a non-2xx
                    // reply nothing else happens, so the review dialog stays open and another time
                    // can be picked.
                    checkRequestReviewProgressBar.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject;
                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            Object json = jsonTokener.nextValue();
                            Log.e("json_response_checkout", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                jsonObject = (JSONObject) json;
                                String status = jsonObject.optString("status");
                                // This endpoint reports "true" or "false" in status rather than
                                // "success". Both "true" and "false" reload the whole screen
                                // through getAttendancesStatus(0).
                                if (status.equals("true")) {
                                    GlobalClass.showSuccessMessage(EmployeeAttendance.this, "Review Added Successfully");
                                    alertDialog.dismiss();
                                    checkRequestReviewProgressBar.dismiss();
                                    getAttendancesStatus(0);
                                } else if (status.equals("false")) {
                                    alertDialog.dismiss();
                                    checkRequestReviewProgressBar.dismiss();
                                    getAttendancesStatus(0);
                                } else if (status.equals("failure")) {
                                    String message = jsonObject.optString("response");
                                    // contains is used rather than equals, so any response text
                                    // that includes "Invalid Access Token" triggers the logout and
                                    // closes the screen.
                                    if (message.contains("Invalid Access Token")) {
                                        GlobalClass.logout(EmployeeAttendance.this);
                                        EmployeeAttendance.this.finish();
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

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a transport failure only the progress dialog closes. No message is shown
                    // and the review dialog stays open.
                    checkRequestReviewProgressBar.dismiss();
                }
            });
        } else {
            // Offline, nothing is sent and the review dialog stays open behind the error message.
            GlobalClass.showErrorMessage(EmployeeAttendance.this, getResources().getString(R.string.no_internet_connection));

        }
    }


}
