/*
 * Lets a supervisor pick a client from a list fetched from the server and mark check-in or
 * check-out against it. onCreate reads the session user and token from the SHARED_PREF_KEY
 * preferences, then findViewById sets up the views, sets the button states from the stored
 * attendance status, attaches the click handlers and starts the client list request. Attendance
 * state lives in the SHARED_PREF_ADMIN preferences as a status plus client id and name.
 * putAttendanceStatus writes that state after a successful check-in and blanks it after a
 * check-out, and getAttendanceStatus reads it again on every click. A server "failure" reply of
 * "Invalid Access Token" from either request clears the session preferences and opens LoginScreen.
 */
package work.bentraytech.com.ybc.Activities.Supervisor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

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

import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Models.Supervisor.SupervisorClientModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class SupervisorAttendance extends AppCompatActivity {
    public SharedPreferences sharedPreferences;
    public Toolbar toolbar;
    public TextView toolbar_title;
    public TextView title_textView;

    public ConstraintLayout constraintLayout3;
    public ConstraintLayout constraintLayout;
    public ProgressBar loadingProgressBar;
    public Spinner client_list_spinner;
    public Button check_in_button, check_out_button;
    public ArrayAdapter arrayAdapter;
    /**
     * Both lists are cleared and filled together in connectToServer, one entry per client in the
     * same order. Spinner position i therefore names the model at index i, which the selection
     * listener relies on.
     */
    public ArrayList<SupervisorClientModel> clientListModelArrayList = new ArrayList<>();
    public ArrayList<String> stringArrayList = new ArrayList<>();
    /**
     * Set by the spinner selection listener, or restored from the admin preferences when the
     * stored status is CHECKIN. It stays null until one of those happens, and the check-in click
     * treats null the same as empty.
     */
    public String selected_client_id;
    public String selected_client_name;
    public String user_id, access_token, full_name;
    /**
     * Both dialogs are non-cancelable, so the checkInUser callbacks are what close them.
     */
    public ProgressDialog checkInProgressDialog,checkOutProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_attendance);
        // Preferences must be read before findViewById, because that method shows full_name and
        // starts the request that sends access_token.
        getDataFromPreferences();
        findViewById();
    }


    /*
     * Method to get all details from shared preferences
     * */
    public void getDataFromPreferences() {
        // Missing keys come back as "", so the token and name may be empty
        // before login.
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        full_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME,"");
        editor.commit();
    }

    /*
     * method to find id for views
     * */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must run before getSupportActionBar, or there is no action bar to
        // enable the Up button on. Up is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Attendance");
        title_textView = findViewById(R.id.title_textView);
        title_textView.setText("Welcome, "+full_name);

        constraintLayout3 = findViewById(R.id.constraintLayout3);
        constraintLayout = findViewById(R.id.constraintLayout);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        client_list_spinner = findViewById(R.id.client_list_spinner);
        check_in_button = findViewById(R.id.check_in_button);
        check_out_button = findViewById(R.id.check_out_button);
        checkInProgressDialog = new ProgressDialog(SupervisorAttendance.this);
        checkOutProgressDialog = new ProgressDialog(SupervisorAttendance.this);
        checkInProgressDialog.setCancelable(false);
        checkOutProgressDialog.setCancelable(false);
        checkInProgressDialog.setMessage(getResources().getString(R.string.check_in));
        checkOutProgressDialog.setMessage(getResources().getString(R.string.check_out));

        // The stored status has three handled values. "" means never checked in or already checked
        // out, and only check-in is enabled. CHECKIN enables only check-out. CHECKOUT enables only
        // check-in. Any other value leaves the buttons as the layout defines them.
        if (getAttendanceStatus().toString().equals("")) {
           //if value from preferences is empty then button shows check in
            check_in_button.setEnabled(true);
            check_out_button.setEnabled(false);
        } else if (getAttendanceStatus().toString().equals(GlobalClass.CHECKIN)) {
            check_in_button.setEnabled(false);
            check_out_button.setEnabled(true);
            // While checked in, the client saved at check-in is restored and the spinner is
            // locked, so the check-out goes to the same client. The two button backgrounds are
            // swapped to mark the state.
            SharedPreferences adminPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_ADMIN, MODE_PRIVATE);
            selected_client_id = adminPreferences.getString(GlobalClass.CLIENT_ID, "");
            selected_client_name = adminPreferences.getString(GlobalClass.CLIENT_NAME, "");
            client_list_spinner.setEnabled(false);
            check_in_button.setBackground(getResources().getDrawable(R.drawable.check_out_default_background));
            check_out_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
        } else if (getAttendanceStatus().toString().equals(GlobalClass.CHECKOUT)) {
            check_out_button.setEnabled(false);
            check_in_button.setEnabled(true);
            check_in_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
            check_out_button.setBackground(getResources().getDrawable(R.drawable.check_out_default_background));
        }

        check_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A check-in needs a client id, from the spinner or restored from preferences.
                // Without one the user only gets a prompt and no request is made.
                if (selected_client_id == null || selected_client_id.toString().equals("")) {
                    GlobalClass.showInfoMessage(SupervisorAttendance.this, "Please Choose Company");
                } else if (getAttendanceStatus().toString().equals("")) {

                    checkInProgressDialog.show();
                    // Whether the prior state is "" or CHECKOUT, the same CHECKIN request is sent
                    // for the selected client, behind the check-in dialog.
                    checkInUser(selected_client_id, GlobalClass.CHECKIN);
                } else if (getAttendanceStatus().toString().equals(GlobalClass.CHECKOUT)) {

                    checkInProgressDialog.show();
                    checkInUser(selected_client_id, GlobalClass.CHECKIN);
                }
            }
        });
        check_out_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check-out sends type CHECKOUT for the current selected_client_id. In the ""
                // state no dialog is shown first; in the CHECKIN state the check-out dialog is
                // shown.
                if (getAttendanceStatus().toString().equals("")) {
                    checkInUser(selected_client_id, GlobalClass.CHECKOUT);
                } else if (getAttendanceStatus().toString().equals("")) {
                    checkOutProgressDialog.show();
                    checkInUser(selected_client_id, GlobalClass.CHECKOUT);
                } else if (getAttendanceStatus().toString().equals(GlobalClass.CHECKIN)) {
                    checkOutProgressDialog.show();
                    checkInUser(selected_client_id, GlobalClass.CHECKOUT);
                }
            }
        });
        // The client list is requested only after the buttons and listeners are set up, so the
        // response handler can fill the spinner.
        checkInternetConnection();
    }
    /*
     * Method to check internet connection */
    public void checkInternetConnection() {
        // When offline, the loading bar is hidden and no request is made or retried.
        if (GlobalClass.isNetworkAvailable(SupervisorAttendance.this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            connectToServer();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }
    /*
     * Method to connect to server and display list of clients*/
    public void connectToServer() {
        // Clearing both lists first keeps a repeated load from adding every client twice.
        stringArrayList.clear();
        clientListModelArrayList.clear();
        Call<ResponseBody> responseBodyCall = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class).getClientList(access_token);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as text. Only a top-level JSON object is handled,
                        // so an array or plain value in the reply is ignored.
                        JSONTokener jsonTokener = new JSONTokener(response.body().string());
                        Object json = jsonTokener.nextValue();
                        Log.e("json_resonse_atten", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) json;
                            String status = jsonObject.optString("status");
                            // A "success" reply reveals both content layouts and builds one model
                            // and one name per element of the "data" array, from its "client_id"
                            // and "name".
                            if (status.toString().toString().equals("success")) {
                                loadingProgressBar.setVisibility(View.GONE);
                                constraintLayout.setVisibility(View.VISIBLE);
                                constraintLayout3.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    String client_id = object.optString("client_id");
                                    String client_name = object.optString("name");
                                    SupervisorClientModel clientListModel = new SupervisorClientModel();
                                    clientListModel.setClient_id(client_id);
                                    clientListModel.setClient_name(client_name);
                                    stringArrayList.add(client_name);
                                    clientListModelArrayList.add(clientListModel);
                                }
                                //set adapter to list
                                arrayAdapter = new ArrayAdapter<>(SupervisorAttendance.this, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
                                client_list_spinner.setAdapter(arrayAdapter);
                                // Reselects the client id already held, for example one restored
                                // from preferences while checked in. If that id sits at index 2,
                                // setSelection(2) is called. If no id matches, the spinner keeps
                                // its default position.
                                for (int i = 0; i < clientListModelArrayList.size(); i++) {
                                    if (clientListModelArrayList.get(i).getClient_id().equals(selected_client_id)) {
                                        client_list_spinner.setSelection(i);
                                    }
                                }
                                // The listener copies the id and name from the model at the chosen
                                // position into the fields that the check-in and check-out
                                // requests use.
                                client_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        Log.e("id", clientListModelArrayList.get(i).getClient_id());
                                        selected_client_id = clientListModelArrayList.get(i).getClient_id();
                                        selected_client_name = clientListModelArrayList.get(i).getClient_name();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            } else if (status.toString().equals("failure")) {
                                String reason = jsonObject.optString("response");
                                if (reason.toString().equals("Invalid Access Token")) {
                                    logout();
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

            // Network failures hide the loading bar and show an error message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(SupervisorAttendance.this, getResources().getString(R.string.no_internet_connection));
            }
        });

    }

    /*
     * creating retrofit method to call api
     * */
    public void checkInUser(String selected_client_id, String type) {
        // The selected_client_id parameter shadows the field of the same name, so the request and
        // the stored check-in state use the value passed in. The client name stored with it comes
        // from the field.
        Log.e("type",type);
        if (GlobalClass.isNetworkAvailable(SupervisorAttendance.this)) {
           // The attendance call is sent with the token, the client id and the type, plus two
           // arguments that are always empty here.
           Call<ResponseBody> responseBodyCall = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class).markAttendance(access_token, selected_client_id, type, "", "");
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Whichever dialog was opened, both are dismissed before parsing, so
                            // they close even if reading or parsing the body throws.
                            if (checkOutProgressDialog.isShowing()) {
                                checkOutProgressDialog.dismiss();
                            }
                            if (checkInProgressDialog.isShowing()) {
                                checkInProgressDialog.dismiss();
                            }

                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            Object json = jsonTokener.nextValue();
                            Log.e("json_response", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) json;
                                String status = jsonObject.optString("status");

                                if (status.toString().equals("success")) {
                                    String reason = jsonObject.optString("reason");
                                    // The new state follows the server's "reason" text, not the
                                    // requested type. A reason containing "checkin" locks in the
                                    // checked-in state, and one containing "checkout" resets it. A
                                    // success reply whose reason contains neither word changes
                                    // nothing.
                                    if (reason.toString().contains("checkin")) {

                                        // Saving CHECKIN with the client lets onCreate restore the
                                        // locked spinner and enabled check-out button on a later
                                        // launch.
                                        putAttendanceStatus(GlobalClass.CHECKIN, selected_client_id,selected_client_name);
                                        client_list_spinner.setEnabled(false);
                                        GlobalClass.showSuccessMessage(SupervisorAttendance.this, reason);
                                        check_in_button.setBackground(getResources().getDrawable(R.drawable.check_out_default_background));
                                        check_out_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));

                                        check_in_button.setEnabled(false);
                                        check_out_button.setEnabled(true);

                                    } else if (reason.toString().contains("checkout")) {
                                        // Check-out blanks the status, client id and name.
                                        // onCreate and the click handlers read "" as not checked
                                        // in.
                                        putAttendanceStatus("","","");
                                        client_list_spinner.setEnabled(true);
                                        GlobalClass.showSuccessMessage(SupervisorAttendance.this, reason);
                                        check_in_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
                                        check_out_button.setBackground(getResources().getDrawable(R.drawable.check_out_default_background));

                                        check_in_button.setEnabled(true);
                                        check_out_button.setEnabled(false);
                                    }
                                } else if (status.toString().equals("error")) {
                                    String reason = jsonObject.optString("reason");
                                    GlobalClass.showInfoMessage(SupervisorAttendance.this, reason);
                                } else if (status.toString().equals("failure")) {
                                    String reason = jsonObject.optString("response");
                                    if (reason.toString().equals("Invalid Access Token")) {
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
                        Log.e("error","unsucessful");
                        checkInProgressDialog.dismiss();
                        checkOutProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    checkInProgressDialog.dismiss();
                    checkOutProgressDialog.dismiss();
                    GlobalClass.showErrorMessage(SupervisorAttendance.this, getResources().getString(R.string.no_internet_connection));
                }
            });
        } else {
            // When offline, no request is sent and only the no-connection error is shown.
            GlobalClass.showErrorMessage(SupervisorAttendance.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /*
     *
     * Method to logout from current session
     * */
    public void logout() {
        // Only the session preferences are cleared here. The attendance status and client kept in
        // the admin preferences survive the logout.
        GlobalClass.showWarningMessage(SupervisorAttendance.this, getResources().getString(R.string.invalid_access_token));
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
        // The Handler posts to the main looper, so LoginScreen is started and this activity
        // finished about 100 ms after the warning is shown.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SupervisorAttendance.this, LoginScreen.class);
                startActivity(intent);
                finish();
            }
        }, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity, returning to whatever started it, and the item is still
        // passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * methods to get attendance status from shared preferences
     * */
    public String getAttendanceStatus() {
        // Reads CHECK_STATUS again on every call, returning "" when the key is absent. Click
        // handlers therefore see the latest value written by putAttendanceStatus.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_ADMIN, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String status = sharedPreferences.getString(GlobalClass.CHECK_STATUS, "");
        editor.commit();
        return status;

    }

    /*
     * method to put values to shared preferences
     * */
    public void putAttendanceStatus(String status,String client_id,String client_name) {
        // All three keys are written in one commit, which saves them to disk synchronously. Status
        // and client are never stored apart.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_ADMIN, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GlobalClass.CHECK_STATUS, status);
        editor.putString(GlobalClass.CLIENT_ID,client_id);
        editor.putString(GlobalClass.CLIENT_NAME,client_name);
        editor.commit();
    }
}
