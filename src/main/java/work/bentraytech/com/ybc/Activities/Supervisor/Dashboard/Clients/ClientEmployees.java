/*
 * Shows the employees of one client, named by the "client_id" and "client_name" extras of the
 * launching intent, in a list the user can search. onCreate reads the stored access token and then
 * the intent extras before findViewById runs, because findViewById sets the title, builds the
 * adapter with type and starts the request. connectToServer sends the token and client id, empties
 * the shared list and, in the callback, accepts one of two reply shapes. A "success" status
 * carries an "employees" array, and a "true" status carries a "data" array whose elements wrap a
 * "staffdata" object. Each accepted entry becomes a SupervisorClientModel appended to the list
 * handed to the adapter, and the search box runs the adapter's filter on every query.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.Clients;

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
import androidx.appcompat.widget.SearchView;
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

import work.bentraytech.com.ybc.Adapters.Supervisor.Clients.ClientEmployeeAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.SupervisorClientModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ClientEmployees extends AppCompatActivity {

    public Toolbar toolbar;
    public SearchView searchView;
    public ProgressBar loadingProgressBar;
    public TextView toolbar_title,count_textView;
    public ConstraintLayout view_constraintLayout,no_content_constraintLayout;
    public RecyclerView client_list_recyclerView;

    /**
     * Created once and handed to the adapter when it is built. connectToServer clears and refills
     * this same object and never replaces it, so the reference given to the adapter is the one
     * that changes.
     */
    public ArrayList<SupervisorClientModel> supervisorClientModelArrayList = new ArrayList<>();
    public ClientEmployeeAdapter adapter;

    /**
     * Set only when the launching intent carries "client_id". Otherwise both stay null and are
     * still used for the toolbar title and for the request.
     */
    public String client_id_from_intent,client_name_from_intent;

    public SharedPreferences sharedPreferences;
    public String user_id,access_token;

    /**
     * Starts as "", but getDataFromIntent overwrites it with the "type" extra, which gives null
     * when "client_id" is present and "type" is not. It is passed unchanged to the adapter.
     */
    public String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_employees);

        // The order matters. The preferences and the intent must be read before findViewById,
        // which uses client_name_from_intent and type and starts a request that needs access_token
        // and client_id_from_intent.
        getDataFromPreferences();
        getDataFromIntent();
        findViewById();
    }

    /**
     * It takes no parameters, so the findViewById(id) calls inside resolve to the Activity method
     * and not back to this one.
     */
    public void findViewById() {

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        searchView = findViewById(R.id.searchView);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar_title.setText(client_name_from_intent);

        // search_src_text is the id of the text field inside the AppCompat SearchView.
        // setTextSize(float) takes scaled pixels, so this sets the query text to 15sp.
        TextView txtSearch = ((TextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text));
        txtSearch.setTextSize(15);

        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        count_textView = findViewById(R.id.count_textView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        client_list_recyclerView = findViewById(R.id.client_list_recyclerView);
        client_list_recyclerView.setHasFixedSize(true);
        client_list_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        client_list_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter must exist before checkInternetConnection runs, because the response
        // callback calls adapter.notifyDataSetChanged for every row it adds.
        adapter = new ClientEmployeeAdapter(ClientEmployees.this, supervisorClientModelArrayList ,type);
        client_list_recyclerView.setAdapter(adapter);

        checkInternetConnection();

        // Submitting and every text change both pass the query to the adapter's filter. Returning
        // false leaves SearchView's own default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                adapter.getFilter().filter(query);
                return false;
            }
        });
    }

    public void getDataFromIntent(){
        if(getIntent().hasExtra("client_id")){
            client_id_from_intent = getIntent().getStringExtra("client_id");
            client_name_from_intent = getIntent().getStringExtra("client_name");
            type = getIntent().getStringExtra("type");
        }
    }

    /**
     * Reads the user id and access token and uses "" for either one when it is absent.
     */
    public void getDataFromPreferences(){
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID,"");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();
    }

    /**
     * Without a network no request is made. The spinner is hidden, an error is shown and the list
     * stays empty.
     */
    public void checkInternetConnection(){
        if (GlobalClass.isNetworkAvailable(ClientEmployees.this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            connectToServer();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(ClientEmployees.this,getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Clearing the list before enqueueing means a repeated call starts from an empty list. The
     * callback runs later, on the main thread under Retrofit's Android defaults, which is why it
     * can touch views directly.
     */
    public void connectToServer(){
        RetrofitInterface service = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> call = service.getClientEmployeeList(access_token,client_id_from_intent);

        supervisorClientModelArrayList.clear();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Every outcome hides the spinner. A non-2xx code or a transport failure shows an
                // error and leaves the list empty.
                if (response.isSuccessful()) {

                    loadingProgressBar.setVisibility(View.GONE);
                    view_constraintLayout.setVisibility(View.VISIBLE);

                    try {
                        // string() reads the whole body once. A read error throws IOException,
                        // which is caught at the bottom.
                        String response_string = response.body().string();
                        // nextValue returns whatever the top-level JSON value is. Only a
                        // JSONObject is handled, so an array or a bare value leaves the list
                        // layout visible with no rows.
                        Object object = new JSONTokener(response_string).nextValue();
                        Log.e("json_response_client", String.valueOf(object));
                        if (object instanceof JSONObject) {
                            String status_string = ((JSONObject) object).optString("status");
                            // Any status other than "success" or "true" adds no rows and changes
                            // no layout beyond the list view shown above.
                            if (status_string.equals("success")) {

                                String employees_string = "";
                                // A "success" reply without an "employees" key adds nothing and
                                // does not show the no-content layout.
                                if(((JSONObject) object).has("employees")){
                                    employees_string = ((JSONObject) object).optString("employees");

                                    // optString turns a JSON null into the text "null", so
                                    // "employees": null takes the no-content branch. An empty
                                    // array passes this check and shows the list layout with no
                                    // rows.
                                    if(!employees_string.toString().equals("null") && !employees_string.toString().equals(null)) {

                                        no_content_constraintLayout.setVisibility(View.GONE);
                                        view_constraintLayout.setVisibility(View.VISIBLE);

                                        JSONArray jsonArray = ((JSONObject) object).optJSONArray("employees");

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject employee_object = jsonArray.optJSONObject(i);
                                            String staff_id_string = employee_object.optString("staff_id");
                                            String first_name_string = employee_object.optString("first_name");
                                            String last_name_string = employee_object.optString("last_name");
                                            String staff_photo_string = employee_object.optString("staff_photo");
                                            String mobile_string = employee_object.optString("mobile");
                                            String email_address_string = employee_object.optString("email_address");
                                            String middle_name_string = employee_object.optString("middle_name");
                                            String emp_id_string = employee_object.optString("emp_id");
                                            // Missing keys come back from optString as "". Only
                                            // the address is trimmed, and the other fields are
                                            // stored as sent.
                                            String address_string = employee_object.optString("address").trim();

                                            SupervisorClientModel clientModel = new SupervisorClientModel();
                                            clientModel.setEmployee_id(staff_id_string);

                                            // Display name rules, e.g. emp_id "E7" and names
                                            // Ann/Marie/Lee. With a middle name it is "E7 - Ann
                                            // Marie Lee". With no middle name it is "Ann Lee", and
                                            // the emp_id is dropped. With no emp_id it is "Ann
                                            // Marie Lee", or "Ann Lee" when there is no middle
                                            // name.
                                            if (!emp_id_string.equals(null) && !emp_id_string.equals("null") && !emp_id_string.equals("")) {
                                                if (!middle_name_string.equals(null) && !middle_name_string.equals("null") && !middle_name_string.equals("")) {
                                                    clientModel.setEmployee_name(emp_id_string + " - " + first_name_string + " " + middle_name_string + " " + last_name_string);
                                                } else {
                                                    clientModel.setEmployee_name(first_name_string + " " + last_name_string);
                                                }
                                            } else {
                                                if (!middle_name_string.equals(null) && !middle_name_string.equals("null") && !middle_name_string.equals("")) {
                                                    clientModel.setEmployee_name(first_name_string + " " + middle_name_string + " " + last_name_string);
                                                } else {
                                                    clientModel.setEmployee_name(first_name_string + " " + last_name_string);
                                                }
                                            }

                                            clientModel.setFirst_name(first_name_string);
                                            clientModel.setLast_name(last_name_string);
                                            clientModel.setStaff_photo(staff_photo_string);
                                            clientModel.setClient_mobile(mobile_string);
                                            clientModel.setClient_email(email_address_string);
                                            clientModel.setMiddle_name(middle_name_string);
                                            clientModel.setEmp_id(emp_id_string);
                                            clientModel.setClient_address(address_string);
                                            // Each row carries the client id and name from the intent,
                                            // not values from the response.
                                            clientModel.setClient_id(client_id_from_intent);
                                            clientModel.setClient_name(client_name_from_intent);
                                            supervisorClientModelArrayList.add(clientModel);
                                            // Runs after each add, so the adapter is told to
                                            // redraw everything once per employee.
                                            adapter.notifyDataSetChanged();
                                        }
                                    }else{

                                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                                        view_constraintLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else if (String.valueOf(status_string).equals("true") || String.valueOf(status_string).equals(true)) {
                                // The second reply shape. The status must be the text "true", and
                                // rows come from the "staffdata" object inside each element of
                                // "data".
                                JSONArray data_Array = ((JSONObject) object).optJSONArray("data");
                                // A missing "data" key, a non-array value or an empty array all
                                // show the no-content layout in place of the list.
                                if(data_Array != null && data_Array.length() != 0) {
                                    for (int i = 0; i < data_Array.length(); i++) {
                                        JSONObject jsonObject = data_Array.optJSONObject(i);
                                        JSONObject staff_object = jsonObject.optJSONObject("staffdata");
                                        // Elements without a "staffdata" object are skipped. For
                                        // example, three elements of which one lacks it give two
                                        // rows, and if all are skipped the list layout shows with
                                        // no rows.
                                        if (staff_object == null) continue;
                                        String staff_id_string = staff_object.optString("staff_id");
                                        String first_name_string = staff_object.optString("first_name");
                                        String last_name_string = staff_object.optString("last_name");
                                        String staff_photo_string = staff_object.optString("staff_photo");
                                        String mobile_string = staff_object.optString("mobile");
                                        String email_address_string = staff_object.optString("email_address");
                                        String middle_name_string = staff_object.optString("middle_name");
                                        String emp_id_string = staff_object.optString("emp_id");
                                        String address_string = staff_object.optString("address").trim();

                                        SupervisorClientModel clientModel = new SupervisorClientModel();
                                        clientModel.setEmployee_id(staff_id_string);

                                        // Same display-name rules as the "success" branch, so
                                        // emp_id appears only when a middle name is also present.
                                        if (!emp_id_string.equals(null) && !emp_id_string.equals("null") && !emp_id_string.equals("")) {
                                            if (!middle_name_string.equals(null) && !middle_name_string.equals("null") && !middle_name_string.equals("")) {
                                                clientModel.setEmployee_name(emp_id_string + " - " + first_name_string + " " + middle_name_string + " " + last_name_string);
                                            } else {
                                                clientModel.setEmployee_name(first_name_string + " " + last_name_string);
                                            }
                                        } else {
                                            if (!middle_name_string.equals(null) && !middle_name_string.equals("null") && !middle_name_string.equals("")) {
                                                clientModel.setEmployee_name(first_name_string + " " + middle_name_string + " " + last_name_string);
                                            } else {
                                                clientModel.setEmployee_name(first_name_string + " " + last_name_string);
                                            }
                                        }

                                        clientModel.setFirst_name(first_name_string);
                                        clientModel.setLast_name(last_name_string);
                                        clientModel.setStaff_photo(staff_photo_string);
                                        clientModel.setClient_mobile(mobile_string);
                                        clientModel.setClient_email(email_address_string);
                                        clientModel.setMiddle_name(middle_name_string);
                                        clientModel.setEmp_id(emp_id_string);
                                        clientModel.setClient_address(address_string);
                                        // As in the first branch, every row takes its client id
                                        // and name from the intent.
                                        clientModel.setClient_id(client_id_from_intent);
                                        clientModel.setClient_name(client_name_from_intent);
                                        supervisorClientModelArrayList.add(clientModel);
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{

                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    view_constraintLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Parse and read errors are only logged. The spinner was already hidden
                        // and the list layout shown, so any rows added before the error stay on
                        // screen.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A non-2xx code never reads the body.
                    Log.e("unsuccessful","unsuccessful");
                    loadingProgressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(ClientEmployees.this, "Unable to load employees");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(ClientEmployees.this, "Unable to load employees");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no menu items of its own.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow finishes this screen, which returns to the activity below it on
        // the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
