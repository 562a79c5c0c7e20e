/*
 * Shows a weekly forecast list for the logged-in staff member. onCreate first reads the session
 * from shared preferences, then findViewById sets up the list and calls loadList, which needs
 * staff id, token and time zone to be loaded already. loadList sends a forecast request for the
 * current year, month and week of month, and fills the list with seven rows from a fixed array of
 * amounts.
 */
package work.bentraytech.com.ybc.Activities.Supervisor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.Supervisor.ForecastReportAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ForecastReport extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView toolbar_title;
    public RecyclerView report_recyclerView;
    public ArrayList<ForecastModel> forecastModelArrayList = new ArrayList<>();
    public RecyclerView.Adapter adapter;
    /**
     * Session values read once in onCreate; missing keys become empty strings, and false for the
     * logged-in flag.
     */
    public SharedPreferences sharedPreferences;
    public Boolean logged_in;
    public String user_id,userfull_name,access_token,time_zone, staff_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecast_report);
        // Preferences must be read before findViewById, because it ends by calling loadList, which
        // sends the staff id, token and time zone.
        getDataFromPreferences();
        findViewById();
    }

    /**
     * Sets up the toolbar with an up button, attaches the adapter to the activity's list, and then
     * starts loading.
     */
    public void findViewById(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title = findViewById(R.id.toolbar_title);
        report_recyclerView = findViewById(R.id.report_recyclerView);

        toolbar_title.setText("WeeklyForecast Report");
        report_recyclerView.setHasFixedSize(true);
        report_recyclerView.setLayoutManager(new LinearLayoutManager(ForecastReport.this));
        adapter = new ForecastReportAdapter(ForecastReport.this,forecastModelArrayList);
        report_recyclerView.setAdapter(adapter);

        loadList();
    }

    public void getDataFromPreferences(){
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID,"");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        userfull_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME,"");
        logged_in = sharedPreferences.getBoolean(GlobalClass.LOGGED_IN,false);
        time_zone = sharedPreferences.getString(GlobalClass.TIME_ZONE,"");
        staff_id = sharedPreferences.getString(GlobalClass.STAFF_ID,"");
        editor.commit();
    }

    /**
     * The request runs in the background while the rows below are added straight away, whether or
     * not a network is available.
     */
    public void loadList(){
        checkInternetConnection();

        // Each amount fills all seven day fields of its row, so the second row shows 8 for every
        // day.
        String amounts[] = {"5","8","4","5","9","7","8"};
        for (int i = 0 ; i<amounts.length;i++){
            ForecastModel model = new ForecastModel();
            model.setSunday_total(amounts[i]);
            model.setMonday_total(amounts[i]);
            model.setTuesday_total(amounts[i]);
            model.setWednesday_total(amounts[i]);
            model.setThursday_total(amounts[i]);
            model.setFriday_total(amounts[i]);
            model.setSaturday_total(amounts[i]);
            forecastModelArrayList.add(model);
            adapter.notifyDataSetChanged();
        }
    }
    public void checkInternetConnection() {
        // Without a network no request is sent and nothing is shown to the user.
        if (GlobalClass.isNetworkAvailable(ForecastReport.this)) {
            // An empty or unknown stored time zone ID makes TimeZone.getTimeZone return GMT, so
            // the week is then computed in GMT.
            Calendar cal1 = Calendar.getInstance(TimeZone.getTimeZone(time_zone));

            // WEEK_OF_MONTH depends on the calendar's locale-based first day of week, so the same
            // day can map to different week numbers on different devices.
            String weekNum = String.valueOf(cal1.get(Calendar.WEEK_OF_MONTH));
            int year = cal1.get(Calendar.YEAR);
            int month1 = cal1.get(Calendar.MONTH) + 1;
            Log.e("week", weekNum);
            Log.e("year", String.valueOf(year));
            Log.e("month", String.valueOf(month1));
            int day1 = cal1.get(Calendar.DAY_OF_WEEK);
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            // Arguments go in the order staff id, year, one-based month, week of month, access
            // token.
            retrofitInterface.getForecast(staff_id,String.valueOf(year),String.valueOf(month1),weekNum,access_token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        try {
                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            Object object = jsonTokener.nextValue();
                            Log.e("json_response_forecast_", String.valueOf(object));
                            if(object instanceof JSONObject){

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

                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled: it closes the screen.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
