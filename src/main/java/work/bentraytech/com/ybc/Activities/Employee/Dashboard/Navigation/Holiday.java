/*
 * Fetches and lists the holidays of one client. onCreate reads the access token from shared
 * preferences, then binds the views, reads the client id and name from the launching intent, and
 * attaches a HolidayAdapter to holidayModelArrayList. If the network is available, it starts an
 * asynchronous client-detail request. The callback turns each holiday entry into a HolidayModel
 * holding the split year, month and day and a weekday name, then appends it to the list the
 * adapter shares. An "Invalid Access Token" failure logs the user out and closes the screen.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.Employee.HolidayAdapter;
import work.bentraytech.com.ybc.Models.Employee.HolidayModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class Holiday extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title, duty_textView;
    public ConstraintLayout view_constraintLayout, no_content_constraintLayout;
    public RecyclerView holiday_recyclerView;
    /**
     * The adapter holds this same list object, so the callback must mutate it in place and notify;
     * assigning a new list would leave the adapter showing the old one.
     */
    public ArrayList<HolidayModel> holidayModelArrayList = new ArrayList<>();
    public RecyclerView.Adapter adapter;
    public String full_name, access_token, client_id_from_intent;
    public SharedPreferences sharedPreferences;
    public ProgressBar loadingProgressBar;
    /**
     * Static, so the value is shared class-wide and overwritten by each instance's findViewById;
     * this class only writes it.
     */
    public static String client_name_from_intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);
        // Must run before findViewById, because findViewById ends by starting the request that
        // sends access_token.
        getDataFromPreferences();
        findViewById();
    }

    /**
     * An overload with no parameters; the calls inside pass an id, so they resolve to the
     * framework's findViewById(int), not back to this method.
     */
    public void findViewById(){
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so these
        // calls configure the up arrow on that toolbar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        duty_textView=(TextView)findViewById(R.id.duty_textView);
        view_constraintLayout=(ConstraintLayout)findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout=(ConstraintLayout)findViewById(R.id.no_content_constraintLayout);
        holiday_recyclerView=(RecyclerView) findViewById(R.id.holiday_recyclerView);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);

        // Both extras are read from the intent that opened this screen; if the sender omitted one,
        // the field is null.
        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");

        toolbar_title.setText("Holidays");
        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself when items are added.
        holiday_recyclerView.setHasFixedSize(true);
        holiday_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HolidayAdapter(this,holidayModelArrayList);
        holiday_recyclerView.setAdapter(adapter);
        // Started last so that every view the callback touches is already bound.
        checkInternetConnection();

    }

    public void getDataFromPreferences(){
        sharedPreferences = this.getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Missing keys fall back to the empty string, so the request can go out with an empty
        // token rather than failing here.
        full_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();

    }

    /**
     * Offline, no request is made and the content layout keeps its layout-file visibility; online,
     * the content is hidden behind the spinner until the callback reveals it.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            connectToServer();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    public void connectToServer(){
        Log.e("client_id_from_intent", client_id_from_intent);
        // Emptied before each request so that calling this again does not duplicate rows.
        holidayModelArrayList.clear();

        RetrofitInterface request = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> call = request.getClientDetail(access_token, client_id_from_intent);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body once; nextValue yields a JSONObject, a
                        // JSONArray or a plain value depending on the first token, and only the
                        // object case is handled below.
                        Object json = new JSONTokener(response.body().string()).nextValue();

                        Log.e("json_resoonse", String.valueOf(json));


                        if (json instanceof JSONObject) {
                            String status = ((JSONObject) json).optString("status");
                            // The spinner is swapped for the content only when the body parses as
                            // a JSON object; any other body or a non-2xx response leaves the
                            // spinner showing.
                            loadingProgressBar.setVisibility(View.GONE);
                            view_constraintLayout.setVisibility(View.VISIBLE);
                            // "client_info" is the success status of this endpoint; any other
                            // status besides "failure" changes nothing on screen.
                            if (status.toString().equals("client_info")){

                                // The key holds either the literal "not assigned" or an array.
                                // optString on an array returns its JSON text, so only the exact
                                // literal selects the empty state.
                                if (((JSONObject) json).optString("clientHoliday").toString().equals("not assigned")){
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    holiday_recyclerView.setVisibility(View.GONE);
                                }


                                else {
                                    JSONArray dataJsonArray = ((JSONObject) json).optJSONArray("clientHoliday");
                                    for (int i = 0; i < dataJsonArray.length(); i++) {
                                        JSONObject finalObject = dataJsonArray.optJSONObject(i);
                                        String date = finalObject.optString("holiday_date");
                                        String holiday_reason = finalObject.optString("holiday_reason");
                                        // A "yyyy-MM-dd" value splits into three strings kept as
                                        // sent, so a month stays "03" rather than becoming 3.
                                        String[] separated = date.split("\\-");
                                        String year = separated[0];
                                        String month = separated[1];
                                        String day = separated[2];

                                        Date inputDate;
                                        String day_name;
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                                        // Parsing the same string again gives a Date for the
                                        // weekday name; a value that does not match the pattern
                                        // throws ParseException, which is caught below.
                                        inputDate = sdf.parse(date);
                                        // "EEEE" yields the full weekday name in the device
                                        // locale.
                                        day_name = (String) DateFormat.format("EEEE", inputDate); // Thursday


                                        HolidayModel holidayModel = new HolidayModel();
                                        holidayModel.setHoliday_title(holiday_reason);
                                        holidayModel.setYear(year);
                                        holidayModel.setMonth(month);
                                        holidayModel.setDate(day);
                                        holidayModel.setDay(day_name);
                                        holidayModelArrayList.add(holidayModel);
                                        // The adapter is notified after every added item, so rows
                                        // appear as the loop runs.
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            else if (status.toString().equals("failure")) {
                                // Only this exact message triggers logout; other failure responses
                                // leave the screen unchanged.
                                if (((JSONObject) json).optString("response").toString().equals("Invalid Access Token")) {
                                    GlobalClass.logout(Holiday.this);
                                    finish();
                                }
                            }

                        }
                    } catch (JSONException e) {
                        // Errors are only logged; any rows added before the error remain in the
                        // list.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure hides the spinner and shows a message; the content layout
                // stays hidden.
                loadingProgressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(Holiday.this, "Unable to load holidays");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the event is still passed to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
