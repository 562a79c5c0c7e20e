/*
 * Shows the extra tasks recorded for one date, fetched from the server. The date starts as today
 * and can be changed with a date picker from the menu. Setup in findViewById binds the views,
 * attaches an adapter built on extraTaskModelArrayList, and calls checkInternetConnection. That
 * method either sends the request or finishes the activity when the device is offline. The
 * Retrofit callback parses the JSON reply, refills the shared list, and switches between the list
 * pane and the no-content pane; an invalid access token logs the user out. Picking a date builds a
 * year-month-day string and runs the same check-and-fetch path again.
 */
package work.bentraytech.com.ybc.Activities.General.ExtraTask;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import work.bentraytech.com.ybc.Adapters.General.ExtraTaskAdapter;
import work.bentraytech.com.ybc.Models.General.ExtraTaskModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ExtraTasks extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title,display_info_textView;
    public RecyclerView extra_task_recyclerView;
    public ProgressBar progressBar;
    public ConstraintLayout no_content_constraintLayout,view_constraintLayout;
    /**
     * Declared as the base adapter type, but it holds an ExtraTaskAdapter built on
     * extraTaskModelArrayList, so the list is changed in place and the adapter is then notified.
     */
    public RecyclerView.Adapter adapter;
    /**
     * The same list object is cleared and refilled on each successful "success" reply and is never
     * replaced, because the adapter was constructed with this instance.
     */
    public ArrayList<ExtraTaskModel> extraTaskModelArrayList = new ArrayList<>();
    /**
     * The date currently on screen. findViewById sets it to today and the picker overwrites it,
     * and it is passed both to the request and to each model built from the reply.
     */
    String forecast_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_tasks);

        // All view setup and the first load happen here, after setContentView, because the lookups
        // need the inflated layout.
        findViewById();

    }

    /**
     * When online, both panes are hidden and the spinner is shown before the request, so the
     * previous date's content is not visible while loading. When offline, an error is shown and
     * the activity closes, so this screen offers no retry.
     */
    public void checkInternetConnection(String forecast_date) {
        if (GlobalClass.isNetworkAvailable(ExtraTasks.this))
        {
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            getExtraTasks(forecast_date);
        } else {
            progressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(this,getResources().getString(R.string.no_internet_connection));
            finish();
        }
    }

    /**
     * A no-argument overload of the Activity's findViewById; the calls with an id inside it go to
     * the framework method, not back to this one.
     */
    public void findViewById() {

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        display_info_textView = findViewById(R.id.display_info_textView);
        extra_task_recyclerView = findViewById(R.id.extra_task_recyclerView);
        progressBar = findViewById(R.id.progressBar);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar on the line
        // above, so these two calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar_title.setText("Extra Tasks");

        extra_task_recyclerView.setHasFixedSize(true);
        extra_task_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExtraTaskAdapter(this,extraTaskModelArrayList);
        extra_task_recyclerView.setAdapter(adapter);

        forecast_date = GlobalClass.getTodayDate(this);

        checkInternetConnection(forecast_date);

    }

    public void getExtraTasks(String forecast_date)
    {
        RetrofitInterface ri = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

        // The header is set before the request is sent, so it already names the new date even if
        // the request then fails.
        display_info_textView.setText(" Extra Tasks for "+ GlobalClass.changeDateFormat(forecast_date)+" , "+ GlobalClass.getDay(forecast_date));

        // The stored access token and the date go to the server. enqueue runs the call off the
        // main thread, and Retrofit on Android delivers the callback methods below on the main
        // thread, so they can touch views directly.
        ri.getExtraTaskDaily(GlobalClass.getAccessToken(this),forecast_date).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (response.isSuccessful())
                {
                    // The spinner is hidden before parsing. On a JSON or IO exception the error is
                    // shown to the user, and both panes stay hidden.
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The body is read fully as a string. nextValue may yield a JSONObject, a
                        // JSONArray or a plain value, and only a JSONObject is handled below; any
                        // other shape leaves both panes hidden.
                        Object object = new JSONTokener(response.body().string()).nextValue();
                        Log.e("daily_json_response", String.valueOf(object));
                        if (object instanceof JSONObject)
                        {

                            // optString returns "" when "status" is missing, so such a reply
                            // matches neither the "success" branch nor the "failure" branch and
                            // nothing further changes.
                            String status = ((JSONObject) object).optString("status");
                            if (status.equals("success"))
                            {
                                // Clearing happens only on "success". A "failure" reply leaves the
                                // old items in the list, although the panes shown depend on the
                                // branch taken.
                                extraTaskModelArrayList.clear();
                                if (((JSONObject) object).has("response"))
                                {
                                    JSONArray jsonArray = ((JSONObject) object).optJSONArray("response");
                                    if (jsonArray.length()!=0)
                                    {
                                        view_constraintLayout.setVisibility(View.VISIBLE);
                                        no_content_constraintLayout.setVisibility(View.GONE);
                                        for (int pos = 0 ; pos<jsonArray.length();pos++)
                                        {
                                            // Each field is read with optString, so a missing key
                                            // becomes "" rather than throwing.
                                            JSONObject new_obj = jsonArray.optJSONObject(pos);
                                            String variation_timesheet_id = new_obj.optString("variation_timesheet_id");
                                            String staff_id = new_obj.optString("staff_id");
                                            String client_id = new_obj.optString("client_id");
                                            String staffName = new_obj.optString("staffName");
                                            String clientname = new_obj.optString("clientname");
                                            String typeName = new_obj.optString("typeName");
                                            String rate_per_hour = new_obj.optString("rate_per_hour");
                                            String from_time = new_obj.optString("from_time");
                                            String to_time = new_obj.optString("to_time");
                                            String sign_in = new_obj.optString("sign_in");
                                            String sign_out = new_obj.optString("sign_out");


                                            ExtraTaskModel extraTaskModel = new ExtraTaskModel();
                                            extraTaskModel.setVariation_timesheet_id(variation_timesheet_id);
                                            extraTaskModel.setStaff_id(staff_id);
                                            extraTaskModel.setClient_id(client_id);
                                            extraTaskModel.setStaff_name(staffName);
                                            extraTaskModel.setClient_name(clientname);
                                            // The date is taken from the requested forecast_date,
                                            // not from the item, so every row shows the date that
                                            // was asked for.
                                            extraTaskModel.setDate(forecast_date);
                                            extraTaskModel.setType(typeName);
                                            extraTaskModel.setRate_per_hour(rate_per_hour);
                                            extraTaskModel.setTime_from(from_time);
                                            extraTaskModel.setTime_to(to_time);
                                            extraTaskModel.setSign_in(sign_in);
                                            extraTaskModel.setSign_out(sign_out);

                                            extraTaskModelArrayList.add(extraTaskModel);
                                            adapter.notifyDataSetChanged();
                                        }

                                    }else {
                                        view_constraintLayout.setVisibility(View.GONE);
                                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (extraTaskModelArrayList.size()==0)
                                    {
                                        view_constraintLayout.setVisibility(View.GONE);
                                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    }

                                }

                            }else if (status.equals("failure"))
                            {
                                // Both checks match on a substring. A "No data found" text in
                                // either "detail" or "response" switches to the no-content pane.
                                if (((JSONObject) object).has("detail") && ((JSONObject) object).optString("detail").contains("No data found"))
                                {
                                    view_constraintLayout.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                }

                                if (((JSONObject) object).has("response"))
                                {
                                    String response_message = ((JSONObject) object).optString("response");
                                    // The token check is also a substring match.
                                    // GlobalClass.logout runs before finish, so the login state is
                                    // handled before this screen closes.
                                    if (response_message.contains("Invalid Access Token"))
                                    {
                                        GlobalClass.logout(ExtraTasks.this);
                                        finish();
                                    }else if (response_message.contains("No data found"))
                                    {
                                        view_constraintLayout.setVisibility(View.GONE);
                                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The exception text itself is shown to the user.
                        GlobalClass.showErrorMessage(ExtraTasks.this,e.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                        GlobalClass.showErrorMessage(ExtraTasks.this,e.toString());
                    }

                }else {
                    try {
                        progressBar.setVisibility(View.GONE);
                        // the error body can only be read once
                        String error_message = response.errorBody().string();
                        Log.e("error_extra",error_message);
                        // For an HTTP error, the raw error body text is what the user sees.
                        GlobalClass.showErrorMessage(ExtraTasks.this,error_message);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Called on a network failure or an exception while building the request. The
                // spinner is hidden, and both panes stay hidden from checkInternetConnection.
                progressBar.setVisibility(View.GONE);
                Log.e("fail_extra",String.valueOf(t.getMessage()));
                GlobalClass.showErrorMessage(ExtraTasks.this,t.getMessage());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This screen uses the office task menu; onPrepareOptionsMenu hides that menu's add item.
        getMenuInflater().inflate(R.menu.office_task_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem addItem= menu.findItem(R.id.add);
        // Runs each time the menu is prepared, so the add item stays hidden even if the menu is
        // rebuilt.
        addItem.setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            // The time_sheet item opens the date picker; the chosen date then reloads the list.
            case R.id.time_sheet:
                openDatePicker();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Both handled ids still fall through to super, so this returns whatever the framework
        // returns for them.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The picker starts at today in the zone returned by GlobalClass.getTimeZone, or in the
     * device zone when none is stored. Calendar.MONTH is zero-based, which is what
     * DatePickerDialog expects.
     */
    public void openDatePicker()
    {
        // Get Current Date
        final Calendar c = GlobalClass.getTimeZone(this).equals("") ? Calendar.getInstance()
                : Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so one is added back. Month index 2 becomes m
                        // = 3, which is padded to "03", and day 7 becomes "07", giving year +
                        // "-03-07".
                        int m = monthOfYear + 1;
                        String months = "";
                        if (m < 10)
                        {
                            months = "0" + m;
                        } else {
                            months = String.valueOf(m);
                        }
                        String newDay = "";
                        if (dayOfMonth<10)
                        {
                            newDay = "0" + dayOfMonth;
                        }else {
                            newDay = String.valueOf(dayOfMonth);
                        }

                        forecast_date = year + "-" + (months) + "-" + newDay;
                        // The connectivity check runs again, so picking a date while offline
                        // closes the activity instead of loading.
                        checkInternetConnection(forecast_date);
                    }
                }, mYear, mMonth, mDay);
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog.setTitle("");
        // Week rows in the picker's calendar start on Monday.
        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        datePickerDialog.show();

    }
}
