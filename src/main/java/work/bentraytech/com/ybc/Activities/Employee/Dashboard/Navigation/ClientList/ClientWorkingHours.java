/*
 * Displays one client's name, address and per-day working hours as a list. onCreate reads the
 * saved user name and access token before binding views, because binding ends by calling
 * getDataFromIntent, which may send the token to the server. If the launching intent carries a
 * "bundle", rows are copied from its serialized list and kept only when the day is in the
 * days_alternate resource. Otherwise the client detail is fetched asynchronously, and rows are
 * built from the "workinghours" object. Every row is appended to workingDaysModelArrayList, the
 * same list the adapter renders, followed by notifyDataSetChanged.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList;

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
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Adapters.Employee.ClientWorkingHoursAdapter;
import work.bentraytech.com.ybc.Models.Employee.WorkingDaysModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ClientWorkingHours extends AppCompatActivity {

    public SharedPreferences sharedPreferences;
    public String full_name, access_token;
    /**
     * The adapter holds this exact list, so it must be cleared and appended in place; assigning a
     * new list here would leave the adapter drawing the old one.
     */
    public ArrayList<WorkingDaysModel> workingDaysModelArrayList = new ArrayList<>();
    public ArrayList<WorkingDaysModel> workingDaysModelList = new ArrayList<>();
    /**
     * Replaced, not filled, by the list taken from the intent bundle in getDataFromIntent.
     */
    public ArrayList<WorkingDaysModel> workingDaysTempModelList = new ArrayList<>();
    public ProgressBar loadingProgressBar;
    public Toolbar toolbar;
    public ConstraintLayout view_constraintLayout;
    public TextView toolbar_title, client_name_textView, address_textView;
    /**
     * Static, so every instance of this activity shares it; onDestroy clears it only when it still
     * refers to this instance's view.
     */
    public static TextView duty_textView;
    public RecyclerView.Adapter adapter;
    public RecyclerView client_working_days_recyclerView;
    /**
     * Filled by getDataFromIntent; client_id_from_intent is sent with the detail request.
     */
    public String client_id_from_intent, client_name_from_intent, client_address_from_intent, type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_working_hours);

        getDataFromPreferences();
        findViewById();

    }
    /**
     * Overloads Activity.findViewById(int) with a no-argument setup method. It binds the views,
     * enables the toolbar up button and attaches the adapter, then calls getDataFromIntent last,
     * so rows are added only once the adapter exists.
     */
    public void findViewById(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        view_constraintLayout = findViewById(R.id.view_constraintLayout);

        toolbar_title = findViewById(R.id.toolbar_title);
        client_name_textView = findViewById(R.id.client_name_textView);
        address_textView = findViewById(R.id.address_textView);
        duty_textView = findViewById(R.id.duty_textView);
        client_working_days_recyclerView = findViewById(R.id.client_menu_recyclerView);

        toolbar_title.setText("Working Hours");

        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        client_working_days_recyclerView.setHasFixedSize(true);
        client_working_days_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        client_working_days_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter gets workingDaysModelArrayList by reference, and later adds to that list
        // become visible after notifyDataSetChanged.
        adapter = new ClientWorkingHoursAdapter(this, workingDaysModelArrayList, 0);
        client_working_days_recyclerView.setAdapter(adapter);
        getDataFromIntent();

    }
    /**
     * A missing key yields "", so access_token is never null, though it may be empty.
     */
    public void getDataFromPreferences(){

        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        full_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");
        access_token  = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");

        editor.commit();

    }
    /**
     * Both name and address extras must be present, because trim is called on each. It then either
     * renders rows from the bundle synchronously or starts the network load.
     */
    public void getDataFromIntent(){

        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");
        client_address_from_intent = getIntent().getStringExtra("client_address");

        client_name_textView.setText(client_name_from_intent.trim());
        address_textView.setText(client_address_from_intent.trim());

        // Clearing first means a repeated call does not duplicate rows.
        workingDaysModelArrayList.clear();
        workingDaysModelList.clear();
        workingDaysTempModelList.clear();

        // Content stays hidden behind the spinner until data is ready; the bundle branch reverses
        // this at once because its data is already local.
        loadingProgressBar.setVisibility(View.VISIBLE);
        view_constraintLayout.setVisibility(View.GONE);

        if (getIntent().hasExtra("bundle")) {

            loadingProgressBar.setVisibility(View.GONE);
            view_constraintLayout.setVisibility(View.VISIBLE);

            Bundle bundle = getIntent().getBundleExtra("bundle");
            // The bundle must hold an ArrayList of WorkingDaysModel under "arrayList", or the loop
            // below has nothing to iterate.
            workingDaysTempModelList = (ArrayList<WorkingDaysModel>) bundle.getSerializable("arrayList");

            String[] array_days = getResources().getStringArray(R.array.days);
            String[] array_hours = getResources().getStringArray(R.array.hours_duty);

            String[] array_days_new = getResources().getStringArray(R.array.days_alternate);
            ArrayList<String> alternateDays = new ArrayList();
            alternateDays.clear();
            // The resource array is copied into a list only so the loop below can iterate it.
            for (int i = 0; i < array_days_new.length; i++){

                alternateDays.add(array_days_new[i]);
            }

            // keep only the passed days that appear in the alternate day list
            for (WorkingDaysModel model : workingDaysTempModelList){

                // Matching ignores case and does not stop at the first hit, so each passed model
                // is added at most once even if a day repeats in the resource. For example, a
                // title "monday" matches an entry "Monday".
                Boolean matched = false;

                for (String x: alternateDays) {

                    if (model.getWorking_hour_day_title().toString().equalsIgnoreCase(x)) {

                        matched = true;
                    }
                }

                if (matched){

                    // A fresh model is built with only the title and total hours, so no other
                    // field of the passed model reaches the list.
                    WorkingDaysModel model1 = new WorkingDaysModel();
                    model1.setWorking_hour_day_title(model.getWorking_hour_day_title());
                    model1.setWorking_hour_day_total_hours(model.getWorking_hour_day_total_hours());

                    workingDaysModelArrayList.add(model1);
                    adapter.notifyDataSetChanged();
                }
            }

        } else {

            // Without a bundle, rows come from the server; the spinner stays up until the response
            // arrives.
            connectToServer();
        }
    }
    /**
     * Sends the access token and client id, then handles the reply in a Retrofit callback. On
     * Android, Retrofit runs that callback on the main thread, which is why it can touch views
     * directly.
     */
    public void connectToServer(){

        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        final Call<ResponseBody> call = retrofitInterface.getClientDetail(access_token, client_id_from_intent);

        Log.e("check", client_id_from_intent);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once. nextValue may return a JSONObject, a
                        // JSONArray or a plain value, and only a JSONObject is acted on below.
                        Object objectJSON_response = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_resoonse", String.valueOf(objectJSON_response));

                        if (objectJSON_response instanceof JSONObject) {
                            String status = ((JSONObject) objectJSON_response).optString("status");

                            // "client_info" is the success status; "failure" is checked next, and
                            // any other status is ignored.
                            if (status.toString().equals("client_info")) {

                                loadingProgressBar.setVisibility(View.GONE);
                                view_constraintLayout.setVisibility(View.VISIBLE);

                                String[] array_days = getResources().getStringArray(R.array.days);
                                ArrayList<String> daysArrayList = new ArrayList<>();
                                daysArrayList.clear();
                                for (int i = 0; i < array_days.length; i++){
                                    daysArrayList.add(array_days[i]);
                                }

                                // Each key is normalized by GlobalClass.getCorrectDayName and
                                // compared, ignoring case, with every days entry. A match becomes
                                // a row that uses the resource's spelling and the value as a
                                // string. For example, a key that normalizes to "Monday" with
                                // value 8 gives the row ("Monday", "8"). Rows follow the key order
                                // of the JSON, not the resource order.
                                JSONObject jsonObject = ((JSONObject) objectJSON_response).optJSONObject("workinghours");
                                Iterator<String> keys = jsonObject.keys();

                                while (keys.hasNext()) {

                                    String key = keys.next();
                                    Log.e("key", key);
                                    // A JSONException drops only the current key; the remaining
                                    // days are still processed.
                                    try {

                                        Object value = jsonObject.get(key);
                                        Log.e("value_date_here", String.valueOf(value));

                                        for (int i = 0; i < array_days.length; i++) {
                                            if (GlobalClass.getCorrectDayName(key).equalsIgnoreCase(array_days[i])) {

                                            WorkingDaysModel model = new WorkingDaysModel();
                                            model.setWorking_hour_day_title(array_days[i]);
                                            model.setWorking_hour_day_total_hours(String.valueOf(value));

                                            workingDaysModelArrayList.add(model);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    }catch (JSONException e) {

                                    }
                                }
                            } else if (status.equals("failure")) {

                                // Only the exact message "Invalid Access Token" triggers logout;
                                // other failure responses change nothing on screen.
                                String responseMessage = ((JSONObject) objectJSON_response).optString("response");

                                if (responseMessage.toString().equals("Invalid Access Token")){

                                    logout();
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // Read or parse errors hide the spinner and show a message, leaving the
                        // list empty.
                        e.printStackTrace();
                        showLoadError();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showLoadError();
                    }

                } else {
                    // A non-2xx response is only logged, so the spinner keeps showing.
                    Log.e("task_unsuccess", "unsuccess");
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failures, such as no connection or a timeout, land here.
                showLoadError();
            }
        });
    }

    /**
     * Hides the spinner without showing the content layout, so only the error message is seen.
     */
    private void showLoadError() {
        loadingProgressBar.setVisibility(View.GONE);
        GlobalClass.showErrorMessage(this, "Could not load working hours");
    }

    @Override
    protected void onDestroy() {
        // If a newer instance has already stored its own view in the static field, that reference
        // is kept, and only this instance's own view is released.
        if (duty_textView == findViewById(R.id.duty_textView)) {
            duty_textView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow closes this screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Warns the user, wipes every stored preference including the token and name, and after 100 ms
     * opens LoginScreen and finishes this activity.
     */
    public void logout(){

        GlobalClass.showWarningMessage(this, getResources().getString(R.string.invalid_access_token));

        SharedPreferences preferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        // commit writes synchronously, so the preferences are already empty when LoginScreen
        // starts.
        preferences.edit().clear().commit();

        // little delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(ClientWorkingHours.this, LoginScreen.class);
                startActivity(intent);
                finish();
            }
        },100);
    }
}
