/*
 * Shows a supervisor's task list for one day, fetched from the server, and lets the user filter it
 * by client name or pick another day. onCreate reads the login values from preferences and then
 * binds the views, which starts the first load for the current date. checkInternetConnection shows
 * the progress bar and hands off to connectToServer, whose asynchronous callback parses the JSON
 * reply and refills taskTransferModelArrayList in place before notifying the adapter. The search
 * box, the adapter's count callback and a sticky EventBus event all work on that same list and on
 * the two content layouts.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.TaskTransfers;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Adapters.Supervisor.TaskTransfers.TaskTransferAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.TaskTransferModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.TaskTransferListenerClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Acts as the SearchView text listener and as the TaskTransferListenerClass callback, whose count
 * argument decides which of the two content layouts is visible.
 */
public class TaskTransfer extends AppCompatActivity implements SearchView.OnQueryTextListener, TaskTransferListenerClass {

    /*Widgets and Variables*/
    public Toolbar toolbar;
    public TextView toolbar_title, display_info_textView;
    public RecyclerView recyclerView;
    public SearchView searchView;
    public ConstraintLayout view_constraintLayout, no_content_constraintLayout;
    /**
     * Made visible before each request and hidden again on every reply path that finishes loading.
     */
    public ProgressBar loadinProgressBar;
    public TaskTransferAdapter adapter;
    /**
     * The one list object handed to the adapter. It is never replaced: the response callback
     * clears it and adds to it, and filter() reads it, so a search only covers the date loaded
     * last.
     */
    public ArrayList<TaskTransferModel> taskTransferModelArrayList = new ArrayList<>();

    //Shared Preferences
    public SharedPreferences sharedPreferences;
    /**
     * Today's date in the configured time zone, set each time the picker opens and used as the
     * dialog's first selection.
     */
    public int start_date_year, start_date_month, start_date_day;
    /**
     * Built in onDateSet as year-MM-dd with zero-padded month and day.
     */
    public String selected_date;
    /**
     * user_id, access_token and staff_id come from preferences and are empty strings when their
     * keys are absent; access_token and staff_id go with every request.
     */
    public String user_id, access_token, staff_id, client_id;
    public int selected_start_year, selected_start_month, selected_start_day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_transfer);

        // Must run before findViewById(), because binding the views already sends the first
        // request, which reads access_token and staff_id.
        getDataFromPreferences();

        // Besides binding widgets, this sets up the adapter and starts the first load.
        findViewById();

        //Registering with EventBus (after findViewById: a sticky event arrives at once and uses the adapter)
        EventBus.getDefault().register(this);
    }

    /**
     * ****************************************************************************
     * Method: findViewById
     * Description: Function to initialise views
     * *****************************************************************************
     */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        display_info_textView = findViewById(R.id.display_info_textView);
        recyclerView = findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.searchView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        loadinProgressBar = findViewById(R.id.progressBar);

        //Setting up Toolbar
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar() returns it
        // here.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Setting textView
        toolbar_title.setText("Task Transfer");

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(TaskTransfer.this));
        // Nested scrolling is turned off so the list does not hand scroll gestures on to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the same list that the response callback later clears and refills, so
        // notifyDataSetChanged() is enough to show new rows.
        adapter = new TaskTransferAdapter(TaskTransfer.this, taskTransferModelArrayList, this);
        recyclerView.setAdapter(adapter);

        // Each change to the search text re-filters the list through onQueryTextChange.
        searchView.setOnQueryTextListener(this);

        // The first load asks for the date that GlobalClass.getDateNow gives, turned into a
        // string.
        checkInternetConnection(String.valueOf(GlobalClass.getDateNow(TaskTransfer.this)));
    }

    /**
     * ****************************************************************************
     * Method: getDataFromPreferences
     * Description: Function to get Data from Shared Preferences
     * *****************************************************************************
     */
    public void getDataFromPreferences() {
        /*SharedPreference*/
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        //Getting required Value from Preferences
        user_id = sharedPreferences.getString(GlobalClass.USER_ID, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        staff_id = sharedPreferences.getString(GlobalClass.STAFF_ID, "");

        editor.commit();
    }

    /**
     * Network gate in front of every load. With a connection, it shows only the progress bar and
     * sends the request. Without one, it shows an error and hides the progress bar, leaving both
     * layouts as they were.
     */
    public void checkInternetConnection(String selected_date) {

        if (GlobalClass.isNetworkAvailable(this)) {

            loadinProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);

            connectToServer(selected_date);

        } else {
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
            loadinProgressBar.setVisibility(View.GONE);
        }

    }


    /**
     * ****************************************************************************
     * Method: connectToServer
     * Description: Function to connect with Server
     * Parameter: date
     * *****************************************************************************
     */
    public void connectToServer(final String date) {

        //Defining Retrofit object
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        final RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);

        //parameters=> access_token, staff_id, date
        Log.e("staff_id", staff_id);
        // The call sends access_token, staff_id and the date and is enqueued, so this method
        // returns at once. On Android, Retrofit runs the callbacks on the main thread, which lets
        // them touch the views directly.
        final Call<ResponseBody> response = retrofitInterface.getTaskSchedule(access_token, staff_id, date);
        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                /*Checking Wether response fetched or not*/
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once. A read failure lands in the IOException
                        // handler below.
                        String jsonString = response.body().string();
                        // nextValue() returns a JSONArray for a top-level array and an object or
                        // other value otherwise, which is what the instanceof test tells apart.
                        Object json = new JSONTokener(jsonString).nextValue();
                        Log.e("json_response_task", String.valueOf(json));
                        // For an array reply, only the progress bar is hidden. The list and both
                        // layouts stay as they were.
                        if (json instanceof JSONArray) {
                            loadinProgressBar.setVisibility(View.GONE);
                        } else {

                            /*Parsing Values from JSON response*/
                            String status = ((JSONObject) json).optString("status");
                            if (status.toString().equals("success")) {

                                /*Clearing ArrayLists*/
                                taskTransferModelArrayList.clear();

                                /*Setting visibility of Views*/
                                loadinProgressBar.setVisibility(View.GONE);

                                /*Fetching data array from JSON Object*/
                                JSONArray dataArray = ((JSONObject) json).optJSONArray("data");

                                // An empty data array shows the no-content layout instead of the
                                // list.
                                if (dataArray.length() == 0) {
                                    view_constraintLayout.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                } else {
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                    no_content_constraintLayout.setVisibility(View.GONE);
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject jsonObject = dataArray.optJSONObject(i);
                                        String task_id = jsonObject.optString("task_id");
                                        String client_id = jsonObject.optString("client_id");
                                        String task_name = jsonObject.optString("task");
                                        String from = jsonObject.optString("from");
                                        String to = jsonObject.optString("to");
                                        // The trimmed client name is what the search filter
                                        // matches against.
                                        String client_name = jsonObject.optString("client").trim();

                                        // A time that arrives as the text "null" is stored as
                                        // 00:00:00. For example, from "null" and to "17:30:00"
                                        // give 00:00:00 and 17:30:00.
                                        if (from.toString().equals("null") || from.toString().equals(null)) {
                                            from = "00:00:00";
                                        }
                                        if (to.toString().equals("null") || to.toString().equals(null)) {
                                            to = "00:00:00";
                                        }

                                        TaskTransferModel taskTransferModel = new TaskTransferModel();
                                        taskTransferModel.setTask_id(task_id);
                                        taskTransferModel.setClient_id(client_id);
                                        // The manager id is the logged-in staff id from
                                        // GlobalClass, not a value from the reply.
                                        taskTransferModel.setManager_id(GlobalClass.getStaffId(TaskTransfer.this));
                                        taskTransferModel.setClient_name(client_name);
                                        taskTransferModel.setTask_name(task_name);
                                        taskTransferModel.setFrom_time(from);
                                        taskTransferModel.setTo_time(to);

                                        taskTransferModelArrayList.add(taskTransferModel);
                                        // Notifies after every row, so the list redraws while it
                                        // is still being built.
                                        adapter.notifyDataSetChanged();
                                    }

                                }

                            } else if (status.toString().equals("warning")) {
                                // For a warning, the explanation is read from the "detail" key.
                                String detail = ((JSONObject) json).optString("detail");
                                // Only a warning whose detail contains this exact phrase switches
                                // quietly to the empty-state layout. Other warnings show the
                                // empty-state layout with a short message.
                                if (detail.toString().contains("There are no any data")) {
                                    loadinProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                } else {
                                    showLoadFailed();
                                }
                            } else if (status.toString().equals("failure")) {
                                // For a failure, the text to check is read from the "response"
                                // key.
                                String message = ((JSONObject) json).optString("response");
                                // Only this exact message triggers a logout. Other failure
                                // messages show the empty-state layout with a short message.
                                if (message.toString().equals("Invalid Access Token")) {
                                    GlobalClass.logout(TaskTransfer.this);
                                } else {
                                    showLoadFailed();
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadFailed();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showLoadFailed();
                    }
                } else {
                    // A non-2xx HTTP status ends up here, without its body being parsed.
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called when no HTTP response arrives, such as a connection error or timeout.
                showLoadFailed();
            }
        });
    }

    /*Ends the loading state with the empty-state layout and a short message*/
    private void showLoadFailed() {
        // Shared end state for all error paths: the progress bar and list are hidden, and the
        // no-content layout is shown with a toast.
        loadinProgressBar.setVisibility(View.GONE);
        view_constraintLayout.setVisibility(View.GONE);
        no_content_constraintLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Unable to load tasks", Toast.LENGTH_SHORT).show();
    }

    /**
     * ****************************************************************************
     * Method: openDatePicker
     * Description: Function to display Calendar Layout from which user can select
     * date.
     * *****************************************************************************
     */
    public void openDatePicker() {

        // Uses the time zone from GlobalClass, so "today" follows that setting rather than the
        // device default.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
        start_date_year = calendar.get(Calendar.YEAR);
        start_date_month = calendar.get(Calendar.MONTH);
        start_date_day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month_of_year, int day_of_month) {

                // DatePicker months are zero-based, so one is added before padding. month_of_year
                // 2 and day_of_month 5 give "03" and "05", so selected_date ends in -03-05.
                String month = String.valueOf((month_of_year + 1));
                String day = String.valueOf(day_of_month);
                if (month_of_year + 1 < 10) {
                    month = "0" + month;
                }
                if (day_of_month < 10) {
                    day = "0" + day;
                }

                selected_date = year + "-" + month + "-" + day;
                // The request starts before the label is updated, and the label changes even when
                // checkInternetConnection finds no network.
                checkInternetConnection(selected_date);

                // The label reads "Today" only when the chosen string matches
                // GlobalClass.getTodayDate exactly. Other days are shown as day-month-year.
                if (selected_date.equals(GlobalClass.getTodayDate(TaskTransfer.this))) {
                    display_info_textView.setText("Displaying Task List For Today");
                } else {
                    display_info_textView.setText("Displaying Task List For " + day + "-" + month + "-" + year);
                }

            }
        }, start_date_year, start_date_month, start_date_day);

        Calendar now = Calendar.getInstance();
        // The minimum is the same instant read from calendar above, so days before today in that
        // time zone cannot be chosen.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        // An empty title stops the dialog from showing a title text above the picker.
        datePickerDialog.setTitle("");
        datePickerDialog.show();

    }

    /*Method to display menu*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //inflating Overflow Menu
        getMenuInflater().inflate(R.menu.time_sheet_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /*Item Selected Menu*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The time_sheet menu item opens the date picker, and the toolbar's up arrow closes the
        // screen. The superclass result is returned in both cases.
        switch (item.getItemId()) {
            case R.id.time_sheet:
                openDatePicker();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit action to the SearchView's default handling. Filtering
        // happens on text changes instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on every keystroke. Empty text matches every row, because every string contains "".
        List<TaskTransferModel> filteredModelList = filter(taskTransferModelArrayList, newText);
        adapter.setFilter(filteredModelList);
        return true;
    }

    /*Method to Filter listed item*/
    public List<TaskTransferModel> filter(List<TaskTransferModel> taskTransferModelArrayList, String query) {
        // Both the query and the client name are lower-cased, so matching ignores case. The query
        // "AB" matches a client named "Cable".
        query = query.toLowerCase();

        List<TaskTransferModel> filteredModeList = new ArrayList<>();
        for (TaskTransferModel model : taskTransferModelArrayList) {
            final String text = model.getClient_name().toLowerCase();
            if (text.contains(query)) {
                filteredModeList.add(model);
            }
        }
        // The toast appears for each keystroke whose filtered result is empty.
        if (filteredModeList.size() == 0) {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
        return filteredModeList;
    }

    /**
     * The count comes from the adapter. Zero shows the no-content layout, a positive count shows
     * the list, and a negative count changes nothing.
     */
    @Override
    public void taskTransferListener(int count) {
        if (count == 0) {
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            view_constraintLayout.setVisibility(View.VISIBLE);
            no_content_constraintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // events.
        super.onDestroy();
        //UnRegistering with EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, the last posted event of this type is delivered as soon as the activity
     * registers, on the main thread. The handler empties the list and reloads for the current
     * date, not for any date picked in the dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void TaskTransferListenerClass(work.bentraytech.com.ybc.Utils.Interface.EventBusListener.TaskTransferListenerClass taskTransferListenerClass) {
        taskTransferModelArrayList.clear();
        adapter.notifyDataSetChanged();
        checkInternetConnection(String.valueOf(GlobalClass.getDateNow(this)));
    }

}
