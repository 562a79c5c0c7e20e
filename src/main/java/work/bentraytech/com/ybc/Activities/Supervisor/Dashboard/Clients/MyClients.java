/*
 * Lists the employees belonging to the signed-in supervisor under the fixed title "My Employees",
 * fetched with only the stored access token. onCreate reads the optional "type" extra and the
 * preferences, then findViewById builds the toolbar, list and adapter and starts the load.
 * connectToServer empties the shared list and, on a "success" reply, maps each "data" element into
 * a SupervisorClientModel whose client name is the first and last name joined. A "failure" reply
 * whose response text is exactly "Invalid Access Token" calls logout, which wipes the stored
 * preferences and opens the login screen.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.Clients;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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

import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Adapters.Supervisor.Clients.MyClientsAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.SupervisorClientModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class MyClients extends AppCompatActivity {

    public Toolbar toolbar;
    public ProgressBar loadingProgressBar;
    public TextView toolbar_title;
    public ConstraintLayout view_constraintLayout,no_content_constraintLayout;
    public RecyclerView client_list_recyclerView;

    public ArrayList<SupervisorClientModel> clientListModelArrayList = new ArrayList<>();
    /**
     * Declared as the base RecyclerView.Adapter, since only notifyDataSetChanged is called on it
     * after construction.
     */
    public RecyclerView.Adapter adapter;

    public SharedPreferences sharedPreferences;
    public String user_id,access_token;

    /**
     * Stays "" unless the intent carries a "type" extra. It is logged and passed unchanged to
     * MyClientsAdapter.
     */
    public String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_clients);

        // type and access_token must be set before findViewById, which hands type to the adapter
        // and starts the request that sends the token.
        getIntentData();
        getDataFromPreferences();
        findViewById();
    }

    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        client_list_recyclerView = findViewById(R.id.client_list_recyclerView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar_title.setText("My Employees");

        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        client_list_recyclerView.setHasFixedSize(true);
        client_list_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        client_list_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The adapter must exist before checkInternetConnection, because the callback notifies it
        // after each added row.
        adapter = new MyClientsAdapter(MyClients.this,clientListModelArrayList, type);
        client_list_recyclerView.setAdapter(adapter);

        checkInternetConnection();
    }

    public void getIntentData(){
        if(getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type");
        }
        Log.e("type_type",type);
    }

    public void getDataFromPreferences(){
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID,"");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();
    }

    /**
     * Without a network no request is made, and only the spinner is hidden and an error shown.
     */
    public void checkInternetConnection(){
        if (GlobalClass.isNetworkAvailable(MyClients.this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            connectToServer();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(MyClients.this,getResources().getString(R.string.no_internet_connection));
        }
    }

    public void connectToServer(){
        RetrofitInterface service = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // Only the access token is sent, so the server works out whose employees to return from
        // it.
        Call<ResponseBody> call = service.getEmployeeList(access_token);

        // Emptied before the call is queued, so a repeated load does not append to earlier rows.
        clientListModelArrayList.clear();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String response_string = response.body().string();
                        Object object = new JSONTokener(response_string).nextValue();
                        Log.e("json_resonse_clients", String.valueOf(object));
                        if (object instanceof JSONObject) {
                            String status_string = ((JSONObject) object).optString("status");
                            // The spinner is hidden for "success", an unreadable body or a
                            // transport failure. Any other status or a non-2xx code leaves it visible.
                            if (status_string.toString().toString().equals("success")) {

                                loadingProgressBar.setVisibility(View.GONE);
                                view_constraintLayout.setVisibility(View.VISIBLE);

                                JSONArray data_Array = ((JSONObject) object).optJSONArray("data");

                                // An empty "data" array hides the list and shows the no-content
                                // layout.
                                if(data_Array.length() != 0) {

                                    for (int i = 0; i < data_Array.length(); i++) {
                                        JSONObject jsonObject = data_Array.optJSONObject(i);
                                        String client_id_string = jsonObject.optString("client_id");
                                        String staff_id_string = jsonObject.optString("staff_id");
                                        String first_name_string = jsonObject.optString("first_name");
                                        String last_name_string = jsonObject.optString("last_name");
                                        String mobile_number_string = jsonObject.optString("mobile");
                                        String staff_photo_string = jsonObject.optString("staff_photo");
                                        String email_address_string = jsonObject.optString("email_address");
                                        String address_string = jsonObject.optString("address").trim();

                                        SupervisorClientModel clientModel = new SupervisorClientModel();
                                        clientModel.setClient_id(client_id_string);
                                        clientModel.setStaff_id(staff_id_string);
                                        // The client name is just first and last name, so "Ann"
                                        // and "Lee" give "Ann Lee". Missing keys come back from
                                        // optString as "", which leaves a stray space, as in "
                                        // Lee".
                                        clientModel.setClient_name(first_name_string + " " + last_name_string);
                                        clientModel.setClient_address(address_string);
                                        clientModel.setClient_email(email_address_string);
                                        clientModel.setClient_mobile(mobile_number_string);
                                        clientModel.setStaff_photo(staff_photo_string);
                                        clientListModelArrayList.add(clientModel);
                                        // Runs after each add, so the whole list is redrawn once
                                        // per row.
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    view_constraintLayout.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (status_string.toString().equals("failure")) {
                                String response_failure = ((JSONObject) object).optString("response");
                                // Only this exact text triggers logout. Any other failure text
                                // adds nothing and shows no message.
                                if (response_failure.toString().equals("Invalid Access Token")) {
                                    logout();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A read or parse error hides the list and shows the no-content layout,
                        // even when some rows were already added before it.
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        view_constraintLayout.setVisibility(View.GONE);
                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                    } catch (IOException e) {
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        view_constraintLayout.setVisibility(View.GONE);
                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                view_constraintLayout.setVisibility(View.GONE);
                no_content_constraintLayout.setVisibility(View.VISIBLE);
                // A transport failure is reported with the same no-internet text used when no
                // network is found.
                GlobalClass.showErrorMessage(MyClients.this,getResources().getString(R.string.no_internet_connection));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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

    /**
     * Shows the invalid-token warning and clears every key in the shared preferences file,
     * including the token and user id, with a synchronous commit. After 100 ms it opens
     * LoginScreen and finishes this activity. The no-argument Handler posts to the looper of the
     * thread it is made on, which is the main thread inside the Retrofit callback.
     */
    public void logout(){
        GlobalClass.showWarningMessage(MyClients.this,getResources().getString(R.string.invalid_access_token));
        getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE).edit().clear().commit();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(MyClients.this, LoginScreen.class);
                startActivity(i);
                finish();
            }
        }, 100);
    }
}
