/*
 * Shows the timesheet entries for one client, type, year and month given in the intent. onCreate
 * reads those extras, binds the views and the list, then runs checkInternetConnection with the
 * intent's year and month. That check either shows the progress bar and calls getExtraTasks or
 * closes the screen. getExtraTasks asks the server for that client, type, year and month, flattens
 * every JSON array found among each data object's values into extraTaskDetailModels, and notifies
 * the shared adapter. The month picker reloads with the intent's year and a new two-digit month.
 */
package work.bentraytech.com.ybc.Activities.General.ExtraTask;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Adapters.General.ExtraTaskDetailPageAdapter;
import work.bentraytech.com.ybc.Models.General.ExtraTaskDetailModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ExtraTaskDetailPage extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;
    public ProgressBar progressBar;
    public TextView display_info_textView;
    public RecyclerView extra_task_recyclerView;
    public ConstraintLayout no_content_constraintLayout, view_constraintLayout;

    /**
     * Filled from intent extras when "client_id" is present; all are sent with the first request,
     * and client_name becomes the toolbar title.
     */
    private String client_id = "", client_name = "";
    private String type = "";
    private String year = "";
    private String month = "";

    /**
     * Shared with the adapter, and cleared and refilled in place on every 2xx reply.
     */
    private ArrayList<ExtraTaskDetailModel> extraTaskDetailModels = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private Spinner month_spinner;
    private ArrayAdapter<String> monthAdapter;
    private ArrayList<String> monthnameList = new ArrayList<>();
    /**
     * current_year copies the intent year and is reused by the month picker; selectd_month holds
     * the picker's two-digit month; current_month is only read as the picker's preset.
     */
    private String current_month = "", current_year = "", selectd_month = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_task_detail_page);

        // getIntentData must run before findViewById, which sets the title from client_name, and
        // before the fetch that uses year and month.
        getIntentData();
        findViewById();
        initializeRecyclerView();

        checkInternetConnection(year, month);
    }

    private void initializeRecyclerView() {
        extra_task_recyclerView.setHasFixedSize(true);
        extra_task_recyclerView.setLayoutManager(new LinearLayoutManager(ExtraTaskDetailPage.this));
        // The adapter wraps extraTaskDetailModels itself, so it sees the list's later clear and
        // add calls after notifyDataSetChanged.
        adapter = new ExtraTaskDetailPageAdapter(ExtraTaskDetailPage.this, extraTaskDetailModels);
        extra_task_recyclerView.setAdapter(adapter);
    }

    private void findViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        display_info_textView = (TextView) findViewById(R.id.display_info_textView);
        extra_task_recyclerView = (RecyclerView) findViewById(R.id.extra_task_recyclerView);
        no_content_constraintLayout = (ConstraintLayout) findViewById(R.id.no_content_constraintLayout);
        view_constraintLayout = (ConstraintLayout) findViewById(R.id.view_constraintLayout);

        toolbar_title.setText(client_name);
        setSupportActionBar(toolbar);
        // These calls rely on setSupportActionBar above having installed the toolbar as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Without "client_id" none of the extras are read and every field stays empty, so the request
     * goes out with empty values.
     */
    private void getIntentData() {
        if (getIntent().hasExtra("client_id")) {
            client_id = getIntent().getStringExtra("client_id");
            client_name = getIntent().getStringExtra("client_name");
            type = getIntent().getStringExtra("type");
            year = getIntent().getStringExtra("year");
            month = getIntent().getStringExtra("month");
            // The picker keeps this year; only the month can be changed later.
            current_year = year;
        }
    }

    /**
     * Hides both panes and shows the progress bar while loading; with no network it shows the
     * no-internet message and closes the screen.
     */
    private void checkInternetConnection(String yearnum, String monthnum) {
        if (GlobalClass.isNetworkAvailable(ExtraTaskDetailPage.this)) {
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            getExtraTasks(yearnum, monthnum);
        } else {
            progressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(ExtraTaskDetailPage.this, getResources().getString(R.string.no_internet_connection));
            finish();
        }
    }

    /**
     * Year and month go to the server together with client_id and type, so the reply is used
     * without further filtering on the device.
     */
    private void getExtraTasks(String yearnum, String monthnum) {
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        retrofitInterface.getExtraTaskDetail(GlobalClass.getAccessToken(ExtraTaskDetailPage.this), client_id, type, yearnum, monthnum).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {

                        // The list is cleared only once a 2xx reply arrives, so the old entries
                        // stay on screen while a new month loads and after a network failure.
                        extraTaskDetailModels.clear();

                        // A top-level value that is not a JSON object skips both cases; the
                        // adapter is still notified after the try block.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_extras", json.toString());
                        if (json instanceof JSONObject) {
                            // Response is a JSONObject

                            switch (((JSONObject) json).optString("status")) {
                                // Only "success" and "failure" are handled; any other status
                                // leaves the panes and the progress bar as they are.
                                case "success":
                                    progressBar.setVisibility(View.GONE);
                                    if (((JSONObject) json).optInt("count") > 0) {
                                        JSONArray dataArray = ((JSONObject) json).optJSONArray("data");
                                        if (dataArray.length() != 0) {

                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject dataObject = dataArray.optJSONObject(i);

                                                Log.e("dataObject", dataObject.toString());

                                                // Every key of each data object is walked in the
                                                // order keys() returns, and only values that are
                                                // JSON arrays are read; e.g. a key holding an array
                                                // of two entries adds two models.
                                                for (Iterator<String> iter = dataObject.keys(); iter.hasNext(); ) {
                                                    String key = iter.next();

                                                    Log.e("key", key);
                                                    // Each value is turned back into text and tokenized
                                                    // again, so a nested array is recognised by the
                                                    // instanceof check below.
                                                    Object value = new JSONTokener(dataObject.get(key).toString()).nextValue();
                                                    Log.e("value", value.toString());

                                                    if (value instanceof JSONArray) {
                                                        JSONArray jsonArray = new JSONArray(String.valueOf(value));
                                                        Log.e("jsonArray", jsonArray.toString());

                                                        if (jsonArray.length() != 0) {
                                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                                JSONObject jsonObject = jsonArray.optJSONObject(j);

                                                                String variation_timesheet_id = jsonObject.optString("variation_timesheet_id");
                                                                String staffName = jsonObject.optString("staffName");
                                                                String date = jsonObject.optString("date");
                                                                String from_time = jsonObject.optString("from_time");
                                                                String to_time = jsonObject.optString("to_time");
                                                                String fixed_price = jsonObject.optString("fixed_price");
                                                                String regular_rate = jsonObject.optString("regular_rate");
                                                                String weekend_rate = jsonObject.optString("weekend_rate");
                                                                String sign_in = jsonObject.optString("sign_in");
                                                                String sign_out = jsonObject.optString("sign_out");
                                                                String inchargeName = jsonObject.optString("inchargeName");

                                                                ExtraTaskDetailModel extraTaskDetailModel = new ExtraTaskDetailModel();
                                                                extraTaskDetailModel.setVariation_timesheet_id(variation_timesheet_id);
                                                                extraTaskDetailModel.setStaff_name(staffName);
                                                                extraTaskDetailModel.setDate(date);
                                                                // The planned from_time and to_time fill the
                                                                // forecast fields, sign_in and sign_out fill the
                                                                // actual ones, and inchargeName is stored as the
                                                                // supervisor.
                                                                extraTaskDetailModel.setForecast_in(from_time);
                                                                extraTaskDetailModel.setForecast_out(to_time);
                                                                extraTaskDetailModel.setFixed_rate(fixed_price);
                                                                extraTaskDetailModel.setRegualar_rate(regular_rate);
                                                                extraTaskDetailModel.setWeekend_rate(weekend_rate);
                                                                extraTaskDetailModel.setActual_in(sign_in);
                                                                extraTaskDetailModel.setActual_out(sign_out);
                                                                extraTaskDetailModel.setSupervisor_name(inchargeName);
                                                                extraTaskDetailModels.add(extraTaskDetailModel);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The panes are switched once the entries are read, also
                                    // when "count" is zero.
                                    if (extraTaskDetailModels.size() != 0) {
                                        view_constraintLayout.setVisibility(View.VISIBLE);
                                        no_content_constraintLayout.setVisibility(View.GONE);
                                    } else {
                                        view_constraintLayout.setVisibility(View.GONE);
                                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    }
                                    break;

                                // Independent checks: a "detail" containing "No data found" or a
                                // "response" containing "No record found" shows the no-content
                                // pane, and "Invalid Access Token" logs out and closes the screen.
                                case "failure":
                                    progressBar.setVisibility(View.GONE);

                                    if (((JSONObject) json).has("detail")) {
                                        if (((JSONObject) json).optString("detail").contains("No data found")) {
                                            view_constraintLayout.setVisibility(View.GONE);
                                            no_content_constraintLayout.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    if (((JSONObject) json).has("response")) {
                                        String status_msg = ((JSONObject) json).optString("response");
                                        if (status_msg.contains("Invalid Access Token")) {
                                            GlobalClass.logout(ExtraTaskDetailPage.this);
                                            finish();
                                        } else if (status_msg.contains("No record found")) {
                                            view_constraintLayout.setVisibility(View.GONE);
                                            no_content_constraintLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                            }
                        }

                    } catch (JSONException | IOException e) {
                        // A parse error is only printed; no message is shown, the progress bar is
                        // left as it was, and entries added before the error are kept.
                        e.printStackTrace();
                    }
                    // Runs after the try block on every 2xx reply, so the adapter is notified once
                    // with whatever the list now holds, even after a parse error.
                    adapter.notifyDataSetChanged();
                } else {
                    progressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(ExtraTaskDetailPage.this, "Error While Loading Content..");
                }
            }

            // A network failure, like a non-2xx response above, hides the progress bar and shows
            // an error.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(ExtraTaskDetailPage.this, "Error While Loading Content..");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The time_sheet item opens the month picker and the home arrow closes the screen; super
        // runs for every item.
        switch (item.getItemId()) {
            case R.id.time_sheet: // Time Sheet
                openMonthPicker();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openMonthPicker() {
        // inflate the layout of the month picker dialog
        final LayoutInflater inflater = LayoutInflater.from(ExtraTaskDetailPage.this);
        View view = inflater.inflate(R.layout.extra_task_month_picker, null, false);

        // A fresh dialog and view are built on every open, so listeners from an earlier open are
        // not reused.
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ExtraTaskDetailPage.this).create();
        alertDialog.setView(view);

        month_spinner = view.findViewById(R.id.month_spinner);
        Button cancel_button = view.findViewById(R.id.cancel_button);
        Button view_button = view.findViewById(R.id.view_button);

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The reload keeps current_year from the intent and passes the two-digit month
                // last stored by the spinner listener.
                checkInternetConnection(current_year, selectd_month);
            }
        });

        String[] monthname = getResources().getStringArray(R.array.month);
        // Cleared first because the list is a field and would otherwise collect another copy of
        // the months on each open.
        monthnameList.clear();
        for (int i = 0; i < monthname.length; i++) {
            monthnameList.add(monthname[i]);
        }
        monthAdapter = new ArrayAdapter<>(ExtraTaskDetailPage.this, R.layout.spinner_textview, monthnameList);
        month_spinner.setAdapter(monthAdapter);
        // current_month is never assigned in this class and stays empty, so this lookup is made
        // with an empty name.
        if (current_month != null) {
            final int spinnerPosition = monthAdapter.getPosition(current_month);
            month_spinner.setSelection(spinnerPosition);
        }

        month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The number from getMonthCount is padded to two digits before it is stored, so
                // the request gets the same form, e.g. 3 becomes "03".
                selectd_month = String.format("%02d", Integer.parseInt(GlobalClass.getMonthCount(monthnameList.get(position).toString())));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        alertDialog.show();
    }
}
