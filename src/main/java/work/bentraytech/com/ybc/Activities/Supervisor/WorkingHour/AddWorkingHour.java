/*
 * Lets a supervisor pick one of a client's employees and then see that employee's shifts for the
 * client. onCreate reads the client id from the launching intent, wires the views, then checks the
 * network, and closes the screen with an error when offline. loadList fetches the client's
 * employees and fills two parallel lists: display names behind a leading "Select Employee" hint,
 * and employee models. loadEmployeeList then binds those names to the spinner. Picking a real
 * employee maps the spinner position minus one into the model list to get a staff_id, and
 * getShiftList fetches that employee's shifts into the list shared with the RecyclerView adapter.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.WorkingHour;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import work.bentraytech.com.ybc.Models.Supervisor.SupervisorClientModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class AddWorkingHour extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;
    /**
     * Spinner labels; index 0 is always the hint, so label i+1 belongs to clientListModelArrayList
     * entry i, and both lists are cleared and refilled together.
     */
    public ArrayList<String> employeeNameList = new ArrayList<>();
    /**
     * Employees are stored in SupervisorClientModel objects; the "client" setters carry the
     * employee's name, email, mobile and address.
     */
    public ArrayList<SupervisorClientModel> clientListModelArrayList = new ArrayList<>();
    /**
     * Both stay "" when the intent has no client_id extra, and "" is then sent as the client id in
     * every request.
     */
    public String client_id_from_intent = "", client_name_from_intent = "";
    public ProgressBar loadingProgressBar;
    public ConstraintLayout view_constraintLayout;
    public ArrayAdapter arrayAdapter;
    public Spinner employee_list_spinner;
    /**
     * staff_id of the employee last picked in the spinner, set just before getShiftList runs.
     */
    public String selected_id = "";
    public ProgressDialog progressDialog;
    public RecyclerView add_working_recyclerView;
    public RecyclerView.Adapter adapter;
    /**
     * The same list instance is handed to AddWorkingHourAdapter, so it must be changed in place
     * (clear/add) and followed by notifyDataSetChanged rather than reassigned.
     */
    public ArrayList<AddWorkingModel> addWorkingModelArrayList = new ArrayList<>();
    public LinearLayout shift_linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the intent data must be read before any request uses the client id, and
        // views must be bound before checkInternetConnection toggles their visibility.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_working_hour);

        getIntentData();
        findViewById();
        checkInternetConnection();
    }

    /**
     * No-argument overload distinct from Activity.findViewById(int), which it calls for each view;
     * it also installs the toolbar, binds the RecyclerView to the shared shift list and prepares
     * one reusable dialog.
     */
    private void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        employee_list_spinner = findViewById(R.id.employee_list_spinner);
        add_working_recyclerView = findViewById(R.id.add_working_recyclerView);
        shift_linearLayout = findViewById(R.id.shift_linearLayout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar; the up arrow it shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Add Working Hour");

        add_working_recyclerView.setHasFixedSize(true);
        add_working_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddWorkingHourAdapter(this, addWorkingModelArrayList);
        add_working_recyclerView.setAdapter(adapter);

        // Not cancelable, so the user cannot dismiss it by touch; only getShiftList's callback
        // paths dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
    }

    /**
     * Both extras are read only when client_id is present; client_name is taken on the same
     * condition and may still be null if only client_id was sent.
     */
    public void getIntentData() {
        if (getIntent().hasExtra("client_id")) {
            client_id_from_intent = getIntent().getStringExtra("client_id");
            client_name_from_intent = getIntent().getStringExtra("client_name");
        }
    }

    /**
     * Shows the loading bar and keeps the content hidden until the employee list arrives; offline,
     * it shows the no-connection message and finishes the activity.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            loadList();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            view_constraintLayout.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
            finish();
        }
    }

    /**
     * Sends the access token and client id; Retrofit on Android delivers enqueue callbacks on the
     * main thread, which is why they can touch views directly.
     */
    public void loadList() {
        RetrofitInterface api = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> call = api.getClientEmployeeList(GlobalClass.getAccessToken(this), client_id_from_intent);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // string() consumes the whole body, so it is read exactly once here and
                        // then parsed.
                        String responseString = response.body().string();
                        // nextValue yields a JSONObject, a JSONArray or a primitive; only a
                        // JSONObject reply is acted on below.
                        Object json = new JSONTokener(responseString).nextValue();
                        Log.e("json_response_working", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            // The loading bar is hidden for any object reply, whatever its status;
                            // the content layout appears only for a success that has "employees".
                            loadingProgressBar.setVisibility(View.GONE);
                            String status = ((JSONObject) json).optString("status");
                            if (status.equals("success")) {
                                if (((JSONObject) json).has("employees")) {
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                    // Clearing both lists first keeps a repeated load from
                                    // duplicating entries and keeps the hint at index 0.
                                    employeeNameList.clear();
                                    clientListModelArrayList.clear();
                                    employeeNameList.add("Select Employee");
                                    JSONArray employee_jsonArray = ((JSONObject) json).optJSONArray("employees");
                                    for (int i = 0; i < employee_jsonArray.length(); i++) {
                                        JSONObject employee_jsonObject = employee_jsonArray.optJSONObject(i);
                                        String staff_id = employee_jsonObject.optString("staff_id");
                                        String first_name = employee_jsonObject.optString("first_name");
                                        String last_name = employee_jsonObject.optString("last_name");
                                        String staff_photo = employee_jsonObject.optString("staff_photo");
                                        String mobile = employee_jsonObject.optString("mobile");
                                        String email_address = employee_jsonObject.optString("email_address");
                                        // Only the address is trimmed; missing fields come back
                                        // from optString as "".
                                        String address = employee_jsonObject.optString("address").trim();
                                        SupervisorClientModel clientListModel = new SupervisorClientModel();
                                        clientListModel.setClient_id(client_id_from_intent);
                                        clientListModel.setStaff_id(staff_id);
                                        // Name is first and last joined by a space, e.g. "Asha"
                                        // and "Rao" give "Asha Rao"; with both missing the label
                                        // is a single space.
                                        clientListModel.setClient_name(first_name + " " + last_name);
                                        clientListModel.setClient_email(email_address);
                                        clientListModel.setClient_mobile(mobile);
                                        clientListModel.setClient_address(address);
                                        employeeNameList.add(first_name + " " + last_name);
                                        clientListModelArrayList.add(clientListModel);
                                    }
                                    // A new spinner adapter is built from the freshly filled lists
                                    // each time the employee list loads.
                                    loadEmployeeList();
                                }
                            } else if (status.equals("failure")) {
                                String response_text = ((JSONObject) json).optString("response");
                                // An expired or invalid token logs the user out and closes this
                                // screen.
                                if (response_text.contains("Invalid Access Token")) {
                                    GlobalClass.logout(AddWorkingHour.this);
                                    finish();
                                }
                            } else if (status.equals("error")) {
                                String response_text = ((JSONObject) json).optString("reason");
                                if (response_text.contains("You are not assigned to this client")) {

                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body or read error hides the loading bar and shows a retry
                        // message; the content layout stays hidden.
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(AddWorkingHour.this, "Unable to load employees. Please try again.");
                    } catch (IOException e) {
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(AddWorkingHour.this, "Unable to load employees. Please try again.");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failure: same outcome as a parse error, with the loading bar
                // hidden and an error shown.
                loadingProgressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(AddWorkingHour.this, "Unable to load employees. Please try again.");
            }
        });
    }

    /**
     * Builds a spinner adapter over employeeNameList whose first row acts as a disabled, gray
     * hint.
     */
    public void loadEmployeeList() {
        //Spinner Value Adding process
        arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, employeeNameList) {
            // The first entry is only a hint and cannot be picked
            @Override
            public boolean isEnabled(int position) {
                // Returning false for row 0 stops the hint from being chosen from the dropdown,
                // although the spinner still shows it as the initial selection.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The default dropdown row layout is a TextView, so the cast holds; color is set
                // on both branches because rows are recycled.
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        //Spinner adding process
        employee_list_spinner.setAdapter(arrayAdapter);
        employee_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the hint, which the spinner reports as selected when the adapter is first
                // set. Example: labels ["Select Employee", "Asha Rao", "Ben Lee"] and position 2
                // read model index 1, Ben Lee's staff_id.
                if (position > 0) {
                    selected_id = clientListModelArrayList.get(position - 1).getStaff_id();
                    getShiftList(selected_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the blocking dialog and hides the shift views until a non-empty success reply arrives;
     * the request carries the token, the intent's client id and the picked staff_id.
     */
    public void getShiftList(String staff_id) {
        if (GlobalClass.isNetworkAvailable(this)) {
            progressDialog.show();
            shift_linearLayout.setVisibility(View.GONE);
            add_working_recyclerView.setVisibility(View.GONE);
            RetrofitInterface api = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            Call<ResponseBody> call = api.getSupervisorShiftDetails(GlobalClass.getAccessToken(this), client_id_from_intent, staff_id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Dismissed on every response path: success and parse errors here,
                        // unsuccessful replies and failures below, so the non-cancelable dialog
                        // cannot remain on screen.
                        progressDialog.dismiss();
                        try {
                            String responseString = response.body().string();
                            Object json = new JSONTokener(responseString).nextValue();
                            Log.e("json_response_shift", String.valueOf(json));

                            if (json instanceof JSONObject) {
                                progressDialog.dismiss();
                                if (((JSONObject) json).has("status")) {
                                    String status = ((JSONObject) json).optString("status");
                                    // A "warning" reply whose "shift" text reports no shifts is
                                    // shown as an info message, and the shift views stay hidden.
                                    if (status.equals("warning")) {
                                        if (((JSONObject) json).has("shift")) {
                                            String message = ((JSONObject) json).optString("shift");
                                            if (message.contains("No shifts found for this client")) {
                                                GlobalClass.showInfoMessage(AddWorkingHour.this, message);
                                            }
                                        }
                                    } else if (status.equals("success")) {
                                        if (((JSONObject) json).has("shift")) {
                                            JSONArray shift_jsonArray = ((JSONObject) json).optJSONArray("shift");
                                            // An empty array leaves the views hidden; only a
                                            // non-empty array clears the old shifts and shows the
                                            // new ones.
                                            if (shift_jsonArray.length() != 0) {
                                                addWorkingModelArrayList.clear();
                                                shift_linearLayout.setVisibility(View.VISIBLE);
                                                add_working_recyclerView.setVisibility(View.VISIBLE);
                                                for (int i = 0; i < shift_jsonArray.length(); i++) {
                                                    JSONObject shift_jsonObject = shift_jsonArray.optJSONObject(i);
                                                    String id = shift_jsonObject.optString("id");
                                                    String client_id = shift_jsonObject.optString("client_id");
                                                    String type = shift_jsonObject.optString("type");
                                                    String from_time = shift_jsonObject.optString("from_time");
                                                    String to_time = shift_jsonObject.optString("to_time");
                                                    // Shift rows fill id, client_id, type and the
                                                    // from/to times as received strings, with no time
                                                    // parsing.
                                                    AddWorkingModel addWorkingModel = new AddWorkingModel();
                                                    addWorkingModel.setId(id);
                                                    addWorkingModel.setClient_id(client_id);
                                                    addWorkingModel.setType(type);
                                                    addWorkingModel.setFrom_time(from_time);
                                                    addWorkingModel.setTo_time(to_time);
                                                    addWorkingModelArrayList.add(addWorkingModel);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        } catch (IOException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow simply closes this screen, returning to whichever activity
        // started it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
