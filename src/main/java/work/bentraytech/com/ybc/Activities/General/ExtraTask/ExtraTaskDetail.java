/*
 * Shows a client's extra-task budget rows for one month of the current year. onCreate reads the
 * client from the intent, binds the views and the list, then loads the current calendar month.
 * checkInternetConnection either shows the progress bar and calls getExtraTasks or closes the
 * screen. getExtraTasks fetches all of the client's extra tasks and keeps only rows whose year and
 * two-digit month match, filling extraTaskDetailModels, which the adapter shares. The toolbar's
 * month picker stores a month number in selectd_month and reruns the same check-then-fetch path,
 * while the year stays the one read at startup.
 */
package work.bentraytech.com.ybc.Activities.General.ExtraTask;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Adapters.General.ExtraTaskDetailAdapter;
import work.bentraytech.com.ybc.Models.General.ExtraTaskDetailModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ExtraTaskDetail extends AppCompatActivity {

    /**
     * Filled from the intent extras and left empty when the intent has no "client_id"; client_id
     * is sent with every fetch and client_name becomes the toolbar title.
     */
    private String client_id = "";
    private String client_name = "";

    public Toolbar toolbar;
    public TextView toolbar_title;
    public ProgressBar progressBar;
    public TextView display_info_textView;
    public RecyclerView extra_task_recyclerView;
    public ConstraintLayout no_content_constraintLayout, view_constraintLayout;
    /**
     * Rows on screen; the adapter holds this same list, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<ExtraTaskDetailModel> extraTaskDetailModels = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * Latest request; each fetch replaces it, and callbacks for any other call are dropped so an
     * older month's reply cannot overwrite a newer one.
     */
    private Call<ResponseBody> extraTasksCall;
    /**
     * Month number stored by the picker's spinner listener and passed on by the View button; the
     * method parameters of the same name shadow it inside checkInternetConnection and
     * getExtraTasks.
     */
    private int selectd_month;
    private Spinner month_spinner;
    private ArrayAdapter<String> monthAdapter;
    private ArrayList<String> monthnameList = new ArrayList<>();
    /**
     * Set once in onCreate from the device calendar: current_year filters response rows by year
     * and current_month presets the picker's spinner.
     */
    private String current_month = "", current_year = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_task_detail);

        // getIntentData runs first because findViewById puts client_name into the toolbar title,
        // and initializeRecyclerView needs the RecyclerView that findViewById looks up.
        getIntentData();
        findViewById();
        initializeRecyclerView();

        Calendar cal = Calendar.getInstance();
        String week_number = String.valueOf(cal.get(Calendar.WEEK_OF_YEAR));
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the month number; e.g. March gives 2
        // here and is loaded as month 3.
        int month = cal.get(Calendar.MONTH);
        current_year = String.valueOf(year);
        current_month = String.valueOf(GlobalClass.getFullMonthName(month + 1));

        checkInternetConnection(month + 1);
    }

    /**
     * Reads the client only when "client_id" is present; otherwise both fields keep their empty
     * defaults and the fetch is sent with an empty client id.
     */
    private void getIntentData() {
        if (getIntent().hasExtra("client_id")) {
            client_id = getIntent().getStringExtra("client_id");
            client_name = getIntent().getStringExtra("client_name");

            Log.e("client_id", client_id);
            Log.e("client_name", client_name);
        }
    }

    private void initializeRecyclerView() {
        extra_task_recyclerView.setHasFixedSize(true);
        extra_task_recyclerView.setLayoutManager(new LinearLayoutManager(ExtraTaskDetail.this));
        // The adapter is built on extraTaskDetailModels itself, so later clear and add calls on
        // that list are what it shows once notified.
        adapter = new ExtraTaskDetailAdapter(ExtraTaskDetail.this, extraTaskDetailModels);
        extra_task_recyclerView.setAdapter(adapter);
    }

    private void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        progressBar = findViewById(R.id.progressBar);
        display_info_textView = findViewById(R.id.display_info_textView);
        extra_task_recyclerView = findViewById(R.id.extra_task_recyclerView);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);

        toolbar_title.setText(client_name);
        setSupportActionBar(toolbar);
        // These calls rely on setSupportActionBar above having installed the toolbar as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Hides both content panes and shows the progress bar while the request is in flight; without
     * a network the screen shows the no-internet message and closes itself.
     */
    private void checkInternetConnection(int selectd_month) {
        if (GlobalClass.isNetworkAvailable(ExtraTaskDetail.this)) {
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            getExtraTasks(selectd_month);
        } else {
            progressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(ExtraTaskDetail.this, getResources().getString(R.string.no_internet_connection));
            finish();
        }
    }

    private void getExtraTasks(int selectd_month) {
        // Rows are matched on a two-digit month string, so the number is padded: 3 becomes "03"
        // and is compared with each row's "month".
        String selected_month = String.format("%02d", selectd_month);
        Log.e("selected_month", selected_month);

        // Cleared before the request so rows of the previously shown month are not kept when the
        // new reply is added.
        extraTaskDetailModels.clear();
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // The request carries only the token and client id; filtering by year and month happens
        // below on the reply.
        extraTasksCall = retrofitInterface.getExtraTaskLists(GlobalClass.getAccessToken(ExtraTaskDetail.this), client_id);
        extraTasksCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Replies for a call that is no longer extraTasksCall are ignored, e.g. when the
                // user picks another month before the first reply arrives.
                if (call != extraTasksCall) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {

                        // The body is read once as text and tokenized; a top-level value that is
                        // not a JSON object skips both cases and leaves the progress bar showing.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_extras", json.toString());
                        if (json instanceof JSONObject) {
                            // Response is a JSONObject

                            switch (((JSONObject) json).optString("status")) {
                                // Only "success" and "failure" are handled; any other status
                                // leaves the panes and the progress bar as they are.
                                case "success":
                                    progressBar.setVisibility(View.GONE);
                                    // The panes are switched once the rows are read, also when
                                    // "count" is zero or absent.
                                    if (((JSONObject) json).optInt("count") > 0) {
                                        JSONArray dataArray = ((JSONObject) json).optJSONArray("data");
                                        if (dataArray.length() != 0) {

                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject dataObject = dataArray.optJSONObject(i);
                                                String year = dataObject.optString("year");
                                                String month = dataObject.optString("month");

                                                // Rows are kept only for current_year and the
                                                // requested month; e.g. a row with month "04" is
                                                // skipped when selected_month is "03".
                                                if (year.equals(current_year) && month.equals(selected_month)) {
                                                    String budget_sheet_id = dataObject.optString("budget_sheet_id");
                                                    // These locals shadow the activity's client_id and
                                                    // client_name inside this block; the activity's own
                                                    // values are unchanged.
                                                    String client_id = dataObject.optString("client_id");
                                                    String client_name = dataObject.optString("client_name");
                                                    String type_id = dataObject.optString("type");
                                                    String type_name = dataObject.optString("type_name");
                                                    String budget_hours = dataObject.optString("budget_hours");
                                                    String budget_amount = dataObject.optString("budget_amount");
                                                    String material_budget = dataObject.optString("material_budget");

                                                    ExtraTaskDetailModel extraTaskDetailModel = new ExtraTaskDetailModel();
                                                    extraTaskDetailModel.setBudget_sheet_id(budget_sheet_id);
                                                    extraTaskDetailModel.setClient_id(client_id);
                                                    extraTaskDetailModel.setClient_name(client_name);

                                                    extraTaskDetailModel.setType_id(type_id);
                                                    extraTaskDetailModel.setType_name(type_name);

                                                    extraTaskDetailModel.setBudget_hours(budget_hours);
                                                    extraTaskDetailModel.setBudget_amount(budget_amount);
                                                    extraTaskDetailModel.setMaterial_budget(material_budget);

                                                    extraTaskDetailModel.setYear(year);
                                                    extraTaskDetailModel.setMonth(month);
                                                    extraTaskDetailModels.add(extraTaskDetailModel);
                                                    // The adapter is told after every added row, not
                                                    // once after the loop.
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }
                                    // An empty list after filtering, whether the reply had no rows
                                    // or none matched, shows the no-content pane.
                                    if (extraTaskDetailModels.size() != 0) {
                                        view_constraintLayout.setVisibility(View.VISIBLE);
                                        // The heading uses the requested month number, e.g. 3
                                        // gives "Extra Task for " plus the name getFullMonthName
                                        // returns for 3, then the year.
                                        display_info_textView.setText("Extra Task for " + GlobalClass.getFullMonthName(selectd_month) + ", " + current_year);
                                        no_content_constraintLayout.setVisibility(View.GONE);
                                    } else {
                                        view_constraintLayout.setVisibility(View.GONE);
                                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    }
                                    break;

                                // Both checks below run independently: a "detail" containing "No
                                // data found" shows the no-content pane, and a "response" with
                                // "Invalid Access Token" logs out and closes the screen.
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
                                            GlobalClass.logout(ExtraTaskDetail.this);
                                            finish();
                                        } else if (status_msg.contains("No data found")) {
                                            view_constraintLayout.setVisibility(View.GONE);
                                            no_content_constraintLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                            }
                        }

                    } catch (JSONException | IOException e) {
                        // A malformed body or a failure reading it hides the progress bar and
                        // shows a generic error; rows already added stay in the list.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(ExtraTaskDetail.this, "Error While Loading Content..");
                    }
                } else {
                    // A non-2xx reply gets the same generic message without its body being read.
                    progressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(ExtraTaskDetail.this, "Error While Loading Content..");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same stale-call check as in onResponse.
                if (call != extraTasksCall) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(ExtraTaskDetail.this, "Error While Loading Content..");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The time_sheet item opens the month picker and the home arrow closes the screen; super
        // still runs for every item.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInlfater = getMenuInflater();
        menuInlfater.inflate(R.menu.office_task_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The shared menu's add item is hidden; onOptionsItemSelected has no case for it.
        MenuItem add = menu.findItem(R.id.add);
        add.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    private void openMonthPicker() {
        // inflate the layout of the month picker dialog
        final LayoutInflater inflater = LayoutInflater.from(ExtraTaskDetail.this);
        View view = inflater.inflate(R.layout.extra_task_month_picker, null, false);

        // A fresh dialog and view are built on every open, so listeners from an earlier open are
        // not reused.
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ExtraTaskDetail.this).create();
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
                // Dismisses and reloads with whatever month the spinner listener last stored in
                // the field selectd_month.
                alertDialog.dismiss();
                checkInternetConnection(selectd_month);
            }
        });

        String[] monthname = getResources().getStringArray(R.array.month);
        // Cleared first because the list is a field and would otherwise collect another copy of
        // the months on each open.
        monthnameList.clear();
        for (int i = 0; i < monthname.length; i++) {
            monthnameList.add(monthname[i]);
        }
        monthAdapter = new ArrayAdapter<>(ExtraTaskDetail.this, R.layout.spinner_textview, monthnameList);
        month_spinner.setAdapter(monthAdapter);
        if (current_month != null) {
            // current_month is the calendar month's full name from onCreate, so the spinner opens
            // on that month each time, not on the last month viewed; the lookup needs
            // getFullMonthName and R.array.month to spell names alike.
            final int spinnerPosition = monthAdapter.getPosition(current_month);
            month_spinner.setSelection(spinnerPosition);
        }

        month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The picked name is turned into a number via getMonthCount and parsed; parseInt
                // accepts "3" and "03" alike, and getExtraTasks pads it back to two digits.
                selectd_month = Integer.parseInt(GlobalClass.getMonthCount(monthnameList.get(position).toString()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        alertDialog.show();
    }
}
