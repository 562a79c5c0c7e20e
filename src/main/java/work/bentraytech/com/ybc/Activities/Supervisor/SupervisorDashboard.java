/*
 * Runs the supervisor home screen: a greeting, a ticking clock, a three-column grid of menu tiles,
 * a navigation drawer of screens, and a one-at-a-time pager over the day's tasks. On creation it
 * reads session values from shared preferences, binds views, fills the grid and calls
 * checkInternetConnection. That dashboard request fills officeTaskModelArrayList, sorted by
 * forecast in-time, and loadTaskDaily and buttonOnClick then page through it. A weekly-forecast
 * path fills siteVisitDummyArrayList, copies it into fieldVisitArrayList through loadList, and
 * drives check-in, check-out and forecast edits. Both pagers share current_position_here,
 * page_count and value_count, and sticky EventBus events refresh the header or reload the tasks.
 */
package work.bentraytech.com.ybc.Activities.Supervisor;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.navigation.NavigationView;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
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

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Leave.LeaveRequest;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientList;
import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Activities.General.Message.MessageAccessList;
import work.bentraytech.com.ybc.Activities.General.OfficeTask.OfficeTaskDetailPage;
import work.bentraytech.com.ybc.Activities.General.Settings;
import work.bentraytech.com.ybc.Activities.General.TermsAndConditions;
import work.bentraytech.com.ybc.Activities.General.UserProfile.Profile;
import work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.Clients.MyClients;
import work.bentraytech.com.ybc.Activities.Supervisor.Forecasts.ForecastByDay;
import work.bentraytech.com.ybc.Activities.Supervisor.Forms.FormListActivity;
import work.bentraytech.com.ybc.Activities.Supervisor.PaySlips.PaySlip;
import work.bentraytech.com.ybc.Activities.Supervisor.TaskHistory.TaskTransferHistory;
import work.bentraytech.com.ybc.Adapters.Supervisor.SupervisorMenuAdapter;
import work.bentraytech.com.ybc.Databases.Database;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskDetailModel;
import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.ForecastChildModel;
import work.bentraytech.com.ybc.Models.Supervisor.SupervisorMenuModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.EventBusListener.TaskUpdateListenerClass;
import work.bentraytech.com.ybc.Utils.Interface.EventBusListener.UpdateProfileListenerClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Drawer host for the supervisor. The activity is itself the NavigationView listener, so each
 * drawer tap lands in onNavigationItemSelected. View fields are filled in onCreate and
 * findViewById, and any code that runs before those calls finds them null.
 */
public class SupervisorDashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set only by openDatabaseConnection and released by closeDatabaseConnection. Calling close
     * before any open meets null fields. The edit and sync paths do not use these fields; they
     * open their own local Database for each write.
     */
    public Database database;
    public SQLiteDatabase sqLiteDatabase;
    /**
     * Bound in findViewById from the main layout. news_textView carries the task title and
     * forecast_client_textView the client name. forecast_time_textView holds the "Time : in To
     * out" line written by loadList, loadTaskDaily and the pager buttons.
     */
    public TextView toolbar_title, day_textView, date_textView, time_textView, news_textView, forecast_client_textView,
            forecast_time_textView;
    /**
     * Lives in the drawer header, not the main layout, so onCreate looks it up through header view
     * 0. loadDashboard and onProfileUpdated write the full name into it.
     */
    public TextView client_name_textView;
    /**
     * previous_textView and next_textView page the task panel, and their visibility is set by
     * loadList, loadTaskDaily and the pager listeners. check_in_button and check_out_button act on
     * the entry being shown.
     */
    public Button check_in_button, check_out_button, previous_textView, edit_button, next_textView;
    public RecyclerView supervisor_recyclerView;
    /**
     * Session values copied from shared preferences by getDataFromPreferences; missing keys leave
     * empty strings. time_zone feeds each TimeZone.getTimeZone call here. access_token goes with
     * each server request except the dashboard one, which reads its token through GlobalClass.
     * toolbar_name is set later by loadDashboard.
     */
    public String toolbar_name, time_zone, userfull_name, user_id, access_token, staff_id;
    public SharedPreferences sharedPreferences;
    public RecyclerView.Adapter adapter;
    /**
     * Backing list handed to SupervisorMenuAdapter in findViewById. loadDashboard clears and
     * refills it in place, so the adapter keeps working on the same list object.
     */
    public ArrayList<SupervisorMenuModel> supervisorMenuModelArrayList = new ArrayList<>();
    /**
     * Entries shown by the forecast path. loadList appends a fresh ForecastModel for each
     * siteVisitDummyArrayList entry without clearing first, so every caller empties this list
     * beforehand. Check-in, forecast edit, check-out and getTaskStatus all read the entry at
     * current_position_here.
     */
    public ArrayList<ForecastModel> fieldVisitArrayList = new ArrayList<>();
    /**
     * Raw forecast entries parsed from the server by refreshForecastData. actual_out_Attendance
     * removes the checked-out entry from this list at the same index as from fieldVisitArrayList,
     * so the two lists must stay in the same order.
     */
    public ArrayList<ForecastModel> siteVisitDummyArrayList = new ArrayList<>();
    public ConstraintLayout task_constraintLayout, no_task_constraintLayout, button_constraintLayout;
    /**
     * Each dialog is built in onCreate, and all but editProgressDialog are set non-cancellable
     * there; a shown dialog stays until code dismisses it. The request callbacks are what close
     * them.
     */
    public ProgressDialog pleasewaitProgressDialog, checkInProgressDialog, checkOutProgressDialog;

    private ProgressDialog editProgressDialog;
    public Boolean logged_in;
    /**
     * Zero-based index of the entry being shown. It indexes officeTaskModelArrayList in the
     * dashboard pager and fieldVisitArrayList in the forecast path. For that reason each reload of
     * either list resets it to 0 before the panel is drawn.
     */
    int current_position_here = 0;
    Runnable runnable;
    /**
     * One-based page number that the next and previous buttons move in step with
     * current_position_here, so page_count equals current_position_here + 1. The next button stops
     * once it equals the list size. value_count moves with both and starts at 0.
     */
    int page_count = 1;
    int value_count = 0;
    Handler h = new Handler();
    int delay = 5000; //5 seconds
    /**
     * Two-digit hour and minute of the latest pick in the edit dialog's pickers, as strings such
     * as "09" and "05". They stay empty until a pick happens, and the out picker feeds them to
     * Integer.parseInt to set its starting time.
     */
    String updated_forecast_in_hours = "";
    String updated_forecast_in_mins = "";
    /**
     * Dashboard tasks from getDashboardData, kept sorted by forecast in-time (getIn). The
     * dashboard pager, loadTaskDaily and the check-in button read it at current_position_here.
     */
    private ArrayList<OfficeTaskDetailModel> officeTaskModelArrayList = new ArrayList<>();
    /**
     * Clock parts rebuilt on each timer tick in showDateTime as zero-padded strings plus "AM" or
     * "PM".
     */
    private String hours, minutes, meridian, second;
    private ProgressDialog loadingProgressDialog;
    /**
     * Started by showDateTime and cancelled in onDestroy. showDateTime assigns a new timer on each
     * call, and it runs once per activity through loadDashboard, so the cancel reaches the running
     * timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * The order of calls matters. Preferences are read before findViewById because loadDashboard,
     * reached from it, needs userfull_name. The progress dialogs are built before it because it
     * ends in checkInternetConnection, which shows loadingProgressDialog. EventBus registers last,
     * since sticky events are delivered during register and their handlers write to views that
     * must already be bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisor_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Header view 0 of the drawer holds the name line, so it is reached through the
        // NavigationView rather than the activity's own findViewById.
        client_name_textView = navigationView.getHeaderView(0).findViewById(R.id.client_name_textView);
        navigationView.setNavigationItemSelectedListener(this);
        checkInProgressDialog = new ProgressDialog(this);
        checkOutProgressDialog = new ProgressDialog(this);
        editProgressDialog = new ProgressDialog(this);
        pleasewaitProgressDialog = new ProgressDialog(this);
        loadingProgressDialog = new ProgressDialog(this);
        checkInProgressDialog.setCancelable(false);
        checkOutProgressDialog.setCancelable(false);
        pleasewaitProgressDialog.setCancelable(false);
        loadingProgressDialog.setCancelable(false);
        checkInProgressDialog.setMessage(getResources().getString(R.string.check_in));
        checkOutProgressDialog.setMessage(getResources().getString(R.string.check_out));
        pleasewaitProgressDialog.setMessage("Please Wait..");
        loadingProgressDialog.setMessage("Please Wait..Fetching Tasks For Today");
        editProgressDialog.setCancelable(false);
        editProgressDialog.setMessage("Please Wait.. Editing Forecast");
        getDataFromPreferences();
        findViewById();
        EventBus.getDefault().register(this);

    }

    /**
     * Only forwards to checkInternetConnection, which shows the loading dialog and fetches the
     * dashboard tasks. findViewById and refreshForecast both reach the dashboard load through
     * here.
     */
    public void getIntentData() {
        checkInternetConnection();
    }

    /**
     * Binds the main-layout views, then sets up the menu grid as a vertical staggered grid of 3
     * columns. The adapter is attached before loadDashboard, which calls notifyDataSetChanged on
     * it. The dashboard fetch starts last, once every view its callbacks touch is bound.
     */
    public void findViewById() {
        toolbar_title = findViewById(R.id.toolbar_title);
        day_textView = findViewById(R.id.day_textView);
        date_textView = findViewById(R.id.date_textView);
        time_textView = findViewById(R.id.time_textView);
        news_textView = findViewById(R.id.news_textView);
        forecast_client_textView = findViewById(R.id.forecast_client_textView);
        forecast_time_textView = findViewById(R.id.forecast_time_textView);
        check_in_button = findViewById(R.id.check_in_button);
        check_out_button = findViewById(R.id.check_out_button);
        previous_textView = findViewById(R.id.previous_textView);
        next_textView = findViewById(R.id.next_textView);
        task_constraintLayout = findViewById(R.id.task_constraintLayout);
        no_task_constraintLayout = findViewById(R.id.no_task_constraintLayout);
        button_constraintLayout = findViewById(R.id.button_constraintLayout);
        supervisor_recyclerView = findViewById(R.id.supervisor_recyclerView);
        supervisor_recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        supervisor_recyclerView.setLayoutManager(mLayoutManager);
        adapter = new SupervisorMenuAdapter(this, supervisorMenuModelArrayList);
        supervisor_recyclerView.setAdapter(adapter);
        loadDashboard();
        getIntentData();


    }

    /**
     * Reads the session values saved under GlobalClass.SHARED_PREF_KEY; absent keys give "", or
     * false for logged_in. The editor is committed with no pending edits, so the stored values
     * stay as they were.
     */
    public void getDataFromPreferences() {
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        userfull_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");
        logged_in = sharedPreferences.getBoolean(GlobalClass.LOGGED_IN, false);
        time_zone = sharedPreferences.getString(GlobalClass.TIME_ZONE, "");
        staff_id = sharedPreferences.getString(GlobalClass.STAFF_ID, "");
        editor.commit();
    }

    /**
     * Dialog that sets a forecast in and out time for one entry, sends them to the server and then
     * mirrors them locally. The fieldVisitArrayList parameter shadows the field, and the entry it
     * changes on success is chosen by current_position_here. Both fields start with only the old
     * times as hints, so the update button needs a pick in each picker first.
     */
    public void showEditDialog(ArrayList<ForecastModel> fieldVisitArrayList, int currentPosition,
                               String task_id, String task_name, String client_id,
                               String client_name, String forecast_in, String forecast_out) {
        Log.e("fieldVisitArrayList", String.valueOf(fieldVisitArrayList.size()));
        Log.e("client_name", String.valueOf(client_name));
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SupervisorDashboard.this);
        View view = getLayoutInflater().inflate(R.layout.forecast_time_update_alertdialog, null);
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.setView(view);
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView forecast_in_editText = view.findViewById(R.id.forecast_in_editText);
        TextView forecast_out_editText = view.findViewById(R.id.forecast_out_editText);
        Button cancel = view.findViewById(R.id.cancel_button);
        Button update = view.findViewById(R.id.update_button);
        // Hour and minute are seeded from the given in-time, so "09:30:00" splits on ':' into 9
        // and 30. The placeholder "00:00:00" and the text "null" make it fall back to the current
        // hour and minute instead.
        final int hours, mins;


        // "00:00:00" is the placeholder refreshForecast stores for a missing time, and "null" is
        // what optString yields for a JSON null; neither holds a real time to split.
        if (!forecast_in.equals("00:00:00") && !forecast_in.equals("null") && !forecast_in.equals(null)) {
            String[] splited = forecast_in.split("\\:");
            hours = Integer.parseInt(splited[0]);
            mins = Integer.parseInt(splited[1]);
        } else {
            hours = new Time(System.currentTimeMillis()).getHours();
            Log.e("hours", String.valueOf(hours));
            mins = new Time(System.currentTimeMillis()).getMinutes();
            Log.e("mins", String.valueOf(mins));
        }
        // The old times go in as hints, not text, so getText stays "" until a picker writes the
        // field. The update button relies on that to tell an unset field from a set one.
        forecast_in_editText.setHint(forecast_in);
        forecast_out_editText.setHint(forecast_out);

        // Same split for the out-time, with 0 and 0 for the placeholder values.
        int hours_out, mins_out;
        if (!forecast_out.equals("00:00:00") && !forecast_out.equals("null") && !forecast_out.equals(null)) {
            String[] splited = forecast_out.split("\\:");
            hours_out = Integer.parseInt(splited[0]);
            mins_out = Integer.parseInt(splited[1]);
        } else {
            hours_out = Integer.parseInt("00");
            mins_out = Integer.parseInt("00");
        }
        // Opens a 24-hour picker at the current time. Picking hour 9 and minute 5 puts "09:05:00"
        // in the field and keeps "09" and "05" for the out picker's starting position.
        forecast_in_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTimePicker timePicker;
                timePicker = new CustomTimePicker(SupervisorDashboard.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String selected_hour = "";
                        String selected_minutes = "";
                        if (selectedHour < 10) {
                            selected_hour = "0" + selectedHour;
                        } else {
                            selected_hour = String.valueOf(selectedHour);
                        }
                        if (selectedMinute < 10) {
                            selected_minutes = "0" + selectedMinute;
                        } else {
                            selected_minutes = String.valueOf(selectedMinute);
                        }
                        // Seconds are always "00" because the picker offers only hours and
                        // minutes, and every time sent or compared here uses the HH:mm:ss shape.
                        String time = selected_hour + ":" + selected_minutes + ":" + "00";
                        updated_forecast_in_hours = selected_hour;
                        updated_forecast_in_mins = selected_minutes;
                        forecast_in_editText.setText(time);
                        // A picked out time that no longer follows the new in time is cleared.
                        if (!forecast_out_editText.getText().toString().equals("") && GlobalClass.checktimings(forecast_out_editText.getText().toString(), time)) {
                            forecast_out_editText.setText("");
                        }
                    }
                }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);
                timePicker.show();
            }
        });

        // The out picker needs an in-time first, since its lower bound is taken from the in
        // field's text.
        forecast_out_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTimePicker timePicker;
                if (forecast_in_editText.getText().toString().equals("")) {
                    GlobalClass.showErrorMessage(SupervisorDashboard.this, "Please Add Forecast In Time First");
                } else {

                    // "09:05:00" splits into "09", "05" and "00", and the first two become the
                    // picker's minimum through setMin.
                    final String getForecastIn = forecast_in_editText.getText().toString();
                    String[] splittedForecastIn = getForecastIn.split("\\:");

                    timePicker = new CustomTimePicker(SupervisorDashboard.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String selected_hour = "";
                            String selected_minutes = "";
                            if (selectedHour < 10) {
                                selected_hour = "0" + selectedHour;
                            } else {
                                selected_hour = String.valueOf(selectedHour);
                            }
                            if (selectedMinute < 10) {
                                selected_minutes = "0" + selectedMinute;
                            } else {
                                selected_minutes = String.valueOf(selectedMinute);
                            }
                            String time = selected_hour + ":" + selected_minutes + ":" + "00";


                            // When GlobalClass.checktimings accepts the pair (picked out-time,
                            // current in-time), the pick is refused with a toast and the out field
                            // keeps its previous text. Otherwise the out field takes the new time.
                            if (GlobalClass.checktimings(time, forecast_in_editText.getText().toString())) {
                                MDToast.makeText(SupervisorDashboard.this, "Out Time Should Be More Than In Time", 3).show();
                            } else {
                                // The out pick overwrites the same two hour and minute fields the
                                // in picker fills, so reopening the out picker starts at the last
                                // out pick.
                                updated_forecast_in_hours = selected_hour;
                                updated_forecast_in_mins = selected_minutes;
                                forecast_out_editText.setText(time);
                            }
                        }
                    }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);
                    // The in field gets text only from the in picker, which also fills these two
                    // fields. Both therefore hold digits when this line runs, and Integer.parseInt
                    // never sees an empty string here.
                    timePicker.updateTime(Integer.parseInt(updated_forecast_in_hours), Integer.parseInt(updated_forecast_in_mins));
                    timePicker.setMin(Integer.parseInt(splittedForecastIn[0]), Integer.parseInt(splittedForecastIn[1]));
                    timePicker.show();

                }
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
            }
        });

        // Reads the field texts, not the hints, so an untouched field counts as empty and no
        // request is sent. The form dialog closes before the progress dialog opens, and no request
        // goes out without a network.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String forecast_in = forecast_in_editText.getText().toString();
                String forecast_out = forecast_out_editText.getText().toString();

                // Both times must be set. Sending one alone is refused with the "Forecast Time Is
                // Empty" message.
                if (!forecast_in.equals("") && !forecast_out.equals("")) {
                    if (GlobalClass.isNetworkAvailable(SupervisorDashboard.this)) {
                        alertDialog1.dismiss();
                        editProgressDialog.show();
                        Retrofit retrofit = RetrofitBuilder.getRetrofit();
                        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
                        // Sends the task's id, both times as HH:mm:ss and the session token to the
                        // edit endpoint.
                        Call<ResponseBody> editCall = retrofitInterface.editForecastInOut(task_id,
                                forecast_in, forecast_out, access_token);
                        editCall.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // A 2xx reply is parsed as JSON. Only a status equal to
                                // GlobalClass.success with a detail containing "Successfully
                                // send." changes the entry: its title becomes the client name, its
                                // times the new ones and its attendance CHECK, and the panel text
                                // is redrawn.
                                if (response.isSuccessful()) {
                                    editProgressDialog.dismiss();
                                    try {
                                        // JSONTokener.nextValue returns a JSONObject or JSONArray
                                        // depending on the body's first token. Only the object
                                        // form is handled here, so an array reply closes the
                                        // progress dialog and changes nothing.
                                        Object json = new JSONTokener(response.body().string()).nextValue();
                                        Log.e("json_response_edit", String.valueOf(json));
                                        if (json instanceof JSONObject) {
                                            String status = ((JSONObject) json).optString("status");
                                            if (status.equals(GlobalClass.success)) {
                                                if (((JSONObject) json).has("detail")) {
                                                    String detail = ((JSONObject) json).optString("detail");
                                                    if (detail.contains("Successfully send.")) {
                                                        editProgressDialog.dismiss();
                                                        fieldVisitArrayList.get(current_position_here).setTask_title(fieldVisitArrayList.get(current_position_here).getClient_name());
                                                        Log.e("title_editTed", fieldVisitArrayList.get(current_position_here).getTask_title());
                                                        fieldVisitArrayList.get(current_position_here).setForecast_in(forecast_in);
                                                        fieldVisitArrayList.get(current_position_here).setForecast_out(forecast_out);
                                                        fieldVisitArrayList.get(current_position_here).setAttendance_status(GlobalClass.CHECK);
                                                        GlobalClass.showSuccessMessage(SupervisorDashboard.this, "Forecast Edited Successfully");
                                                        news_textView.setText(fieldVisitArrayList.get(current_position_here).getTask_title().trim());
                                                        forecast_time_textView.setText("Time : " +
                                                                fieldVisitArrayList.get(current_position_here).getForecast_in() +
                                                                " To " + fieldVisitArrayList.get(current_position_here).getForecast_out());
                                                        // The same times go to the local SQLite forecast row
                                                        // keyed by user_id and task_id. A fresh Database is
                                                        // opened and closed for this one write.
                                                        Database database = new Database(SupervisorDashboard.this);
                                                        SQLiteDatabase writableDatabase = database.getWritableDatabase();
                                                        database.updateForecastTime(user_id, task_id, forecast_in, forecast_out);
                                                        database.close();
                                                        writableDatabase.close();
                                                        alertDialog1.dismiss();
                                                    }
                                                }
                                            } else if (status.equals("failure")) {
                                                editProgressDialog.dismiss();
                                                // An "Invalid Access Token" reply ends the session
                                                // through GlobalClass.logout and closes this screen.
                                                // Any other failure text is shown to the user as it
                                                // arrives.
                                                if (((JSONObject) json).optString("response").equals("Invalid Access Token")) {
                                                    GlobalClass.logout(SupervisorDashboard.this);
                                                    finish();
                                                } else {
                                                    GlobalClass.showErrorMessage(SupervisorDashboard.this, ((JSONObject) json).optString("response"));
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // An unreadable body or malformed JSON lands here after
                                        // the progress dialog has already closed, so only the
                                        // error message is shown.
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(SupervisorDashboard.this, "Error while editing forecast.. Please try again");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(SupervisorDashboard.this, "Error while editing forecast.. Please try again");
                                    }
                                } else {
                                    // A non-2xx reply shows the raw error body in a toast. Reading
                                    // that body can throw in turn, and that exception is only
                                    // logged.
                                    editProgressDialog.dismiss();
                                    try {
                                        MDToast.makeText(SupervisorDashboard.this, response.errorBody().string(), 3).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                editProgressDialog.dismiss();
                                GlobalClass.showErrorMessage(SupervisorDashboard.this, "Error while editing forecast.. Please try again");
                            }
                        });
                    } else {
                        GlobalClass.showErrorMessage(SupervisorDashboard.this, getResources().getString(R.string.no_internet_connection));
                    }
                } else {
                    GlobalClass.showErrorMessage(SupervisorDashboard.this, "Forecast Time Is Empty");
                }
            }
        });
        alertDialog1.show();
    }

    /**
     * Fills fieldVisitArrayList from siteVisitDummyArrayList and shows the entry at
     * current_position_here. With no entries the task panel and pager row go and the empty panel
     * and menu grid show. With one entry the pager row is INVISIBLE and keeps its space; with
     * several it shows, with previous hidden because the first entry is up.
     */
    public void loadList() {
        if (siteVisitDummyArrayList.size() == 0) {
            task_constraintLayout.setVisibility(View.GONE);
            button_constraintLayout.setVisibility(View.GONE);
            no_task_constraintLayout.setVisibility(View.VISIBLE);
            supervisor_recyclerView.setVisibility(View.VISIBLE);
        } else {
            task_constraintLayout.setVisibility(View.VISIBLE);
            no_task_constraintLayout.setVisibility(View.GONE);
            if (siteVisitDummyArrayList.size() == 1) {
                button_constraintLayout.setVisibility(View.INVISIBLE);
            } else {
                button_constraintLayout.setVisibility(View.VISIBLE);
                previous_textView.setVisibility(View.GONE);
            }

            // Builds a new model for each entry, so setters called later on fieldVisitArrayList
            // entries act on these new objects rather than on the ones in siteVisitDummyArrayList.
            for (int i = 0; i < siteVisitDummyArrayList.size(); i++) {
                ForecastModel forecastModel = new ForecastModel();
                forecastModel.setClient_id(siteVisitDummyArrayList.get(i).getClient_id());
                forecastModel.setClient_name(siteVisitDummyArrayList.get(i).getClient_name().toString().trim());
                forecastModel.setTask_id(siteVisitDummyArrayList.get(i).getTask_id());
                forecastModel.setTask_name(siteVisitDummyArrayList.get(i).getTask_name());
                forecastModel.setManager_id(siteVisitDummyArrayList.get(i).getManager_id());
                forecastModel.setDate(siteVisitDummyArrayList.get(i).getDate());
                forecastModel.setDay(siteVisitDummyArrayList.get(i).getDay());
                forecastModel.setWeek_type(siteVisitDummyArrayList.get(i).getWeek_type());
                forecastModel.setForecast_in(siteVisitDummyArrayList.get(i).getForecast_in());
                forecastModel.setForecast_out(siteVisitDummyArrayList.get(i).getForecast_out());
                forecastModel.setAttendance_status(siteVisitDummyArrayList.get(i).getAttendance_status());
                forecastModel.setActual_in(siteVisitDummyArrayList.get(i).getActual_in());
                forecastModel.setActual_out(siteVisitDummyArrayList.get(i).getActual_out());
                forecastModel.setForecastChildModelArrayList(siteVisitDummyArrayList.get(i).getForecastChildModelArrayList());
                forecastModel.setTask_review_id(siteVisitDummyArrayList.get(i).getTask_review_id());
                forecastModel.setTask_review_status(siteVisitDummyArrayList.get(i).getTask_review_status());
                // Titles and client names are trimmed on copy, so the panel never shows the
                // leading or trailing spaces the server may send.
                forecastModel.setTask_title(siteVisitDummyArrayList.get(i).getTask_title().trim());
                fieldVisitArrayList.add(forecastModel);
            }
        }

        // After the copy, one entry hides both pager buttons and more than one shows next. An
        // empty list shows the empty panel again.
        if (fieldVisitArrayList.size() == 1) {
            previous_textView.setVisibility(View.GONE);
            next_textView.setVisibility(View.GONE);
        } else if (fieldVisitArrayList.size() > 1) {
            next_textView.setVisibility(View.VISIBLE);
        } else {
            task_constraintLayout.setVisibility(View.GONE);
            no_task_constraintLayout.setVisibility(View.VISIBLE);
        }

        if (fieldVisitArrayList.size() != 0) {
            news_textView.setText(fieldVisitArrayList.get(current_position_here).getTask_title().trim());
            // Android's optString turns a JSON null into the text "null", so a client name of
            // "null" hides the client line instead of printing it.
            if (!fieldVisitArrayList.get(current_position_here).getClient_name().equals("null")) {
                forecast_client_textView.setVisibility(View.VISIBLE);
                forecast_client_textView.setText(fieldVisitArrayList.get(current_position_here).getClient_name().trim());
            } else {
                forecast_client_textView.setVisibility(View.GONE);
            }

            // This path shows the actual in and out times; the dashboard pager shows forecast
            // times from forcastDetail.
            forecast_time_textView.setText("Time : " + fieldVisitArrayList.get(current_position_here).getActual_in() + " To " + fieldVisitArrayList.get(current_position_here).getActual_out());
            getTaskStatus(current_position_here);
        } else {
            task_constraintLayout.setVisibility(View.GONE);
            no_task_constraintLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Binds the three dashboard-pager buttons to officeTaskModelArrayList. getDashboardData calls
     * it after each successful task parse; setOnClickListener keeps only the last listener, so the
     * earlier ones are replaced.
     */
    public void buttonOnClick() {
        check_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check-in on the dashboard path opens the task page instead of posting
                // attendance. putSerializable needs OfficeTaskDetailModel to be Serializable.
                Intent intent = new Intent(SupervisorDashboard.this, OfficeTaskDetailPage.class);
                Bundle bundle = new Bundle();
                // The detail page receives the entry shown in the pager.
                bundle.putSerializable("model", officeTaskModelArrayList.get(current_position_here));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        next_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Moves forward while page_count is below the list size. With 3 tasks, page 1 goes
                // to index 1 and page 2, and the next press goes to index 2 and page 3. Since 3
                // equals the size, next then turns INVISIBLE while previous stays.
                if (value_count <= officeTaskModelArrayList.size() && page_count < officeTaskModelArrayList.size()) {
                    current_position_here++;
                    value_count++;
                    page_count++;
                    previous_textView.setVisibility(View.VISIBLE);
                    if (page_count == officeTaskModelArrayList.size()) {
                        previous_textView.setVisibility(View.VISIBLE);
                        next_textView.setVisibility(View.INVISIBLE);
                    }
                    news_textView.setText(officeTaskModelArrayList.get(current_position_here).getTask().trim());
                    if (!officeTaskModelArrayList.get(current_position_here).getClientName().equals("null")) {
                        forecast_client_textView.setVisibility(View.VISIBLE);
                        forecast_client_textView.setText(officeTaskModelArrayList.get(current_position_here).getClientName().trim());
                    } else {
                        forecast_client_textView.setVisibility(View.GONE);
                    }
                    forecast_time_textView.setText("Time : " + officeTaskModelArrayList.get(current_position_here).getIn() + " To " + officeTaskModelArrayList.get(current_position_here).getOut());


                } else if (page_count == officeTaskModelArrayList.size()) {
                    // A press when page_count already equals the size moves nothing and only
                    // reapplies the last-page visibility.
                    previous_textView.setVisibility(View.VISIBLE);
                    next_textView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Steps back through officeTaskModelArrayList. The first branch runs only when
        // current_position_here equals the size, which the next button never produces, since it
        // stops at size - 1.
        previous_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (current_position_here == officeTaskModelArrayList.size()) {
                    previous_textView.setVisibility(View.VISIBLE);
                    next_textView.setVisibility(View.VISIBLE);
                    current_position_here--;
                    value_count--;
                    page_count--;
                    news_textView.setText(officeTaskModelArrayList.get(current_position_here).getTask().trim());
                    if (!officeTaskModelArrayList.get(current_position_here).getClientName().equals("null")) {
                        forecast_client_textView.setVisibility(View.VISIBLE);
                        forecast_client_textView.setText(officeTaskModelArrayList.get(current_position_here).getClientName().trim());
                    } else {
                        forecast_client_textView.setVisibility(View.GONE);
                    }
                    forecast_time_textView.setText("Time : " + officeTaskModelArrayList.get(current_position_here).getIn() + " To " + officeTaskModelArrayList.get(current_position_here).getOut());
                } else if (current_position_here >= 1 && current_position_here < officeTaskModelArrayList.size()) {
                    previous_textView.setVisibility(View.VISIBLE);
                    next_textView.setVisibility(View.VISIBLE);
                    // Steps back from any index of 1 or more. From index 1 it lands on 0 and hides
                    // previous; from index 2 of 3 it lands on 1 with both buttons visible.
                    current_position_here--;
                    value_count--;
                    page_count--;
                    news_textView.setText(officeTaskModelArrayList.get(current_position_here).getTask().trim());
                    if (!officeTaskModelArrayList.get(current_position_here).getClientName().equals("null")) {
                        forecast_client_textView.setVisibility(View.VISIBLE);
                        forecast_client_textView.setText(officeTaskModelArrayList.get(current_position_here).getClientName().trim());
                    } else {
                        forecast_client_textView.setVisibility(View.GONE);
                    }
                    forecast_time_textView.setText("Time : " + officeTaskModelArrayList.get(current_position_here).getIn() + " To " + officeTaskModelArrayList.get(current_position_here).getOut());
                    if (current_position_here == 0) {
                        previous_textView.setVisibility(View.INVISIBLE);
                        next_textView.setVisibility(View.VISIBLE);
                    }
                } else if (current_position_here == 0) {
                    // At index 0 there is nothing earlier, so the press only fixes visibility.
                    previous_textView.setVisibility(View.INVISIBLE);
                    next_textView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Rebuilds the menu tiles. The i-th title of R.array.supervisor_dashboard pairs with the i-th
     * of the nine icons, so the string array can hold at most nine entries before images_array
     * runs out. The drawer header shows the full name, and the clock starts last.
     */
    public void loadDashboard() {
        supervisorMenuModelArrayList.clear();
        String[] text_array = getResources().getStringArray(R.array.supervisor_dashboard);
        int[] images_array = {R.drawable.supervisor_dashboard_task_transfer,
                R.drawable.supervisor_dashboard_my_clients,
                R.drawable.supervisor_dashboard_forecast,
                R.drawable.supervisor_dashboard_attendance_log,
                R.drawable.supervisor_dashboard_site_visit ,
                R.drawable.supervisor_dashboard_leave_request,
                R.drawable.supervisor_dashboard_holidays,
                R.drawable.supervisor_dashboard_forms,
                R.drawable.supervisor_dashboard_time_sheet,
                };
        for (int i = 0; i < text_array.length; i++) {
            SupervisorMenuModel menuModel = new SupervisorMenuModel();
            menuModel.setMenu_title(text_array[i]);
            menuModel.setMenu_image(images_array[i]);
            supervisorMenuModelArrayList.add(menuModel);
            adapter.notifyDataSetChanged();
        }
        // The greeting uses the first space-separated word of the full name, so "Ann Lee" gives
        // "Hello, Ann".
        if (!userfull_name.toString().equals("")) {
            String[] name = userfull_name.split("\\ ");
            toolbar_name = name[0];
        }

        toolbar_title.setText("Hello, " + toolbar_name);
        client_name_textView.setText(userfull_name);
        showDateTime();
    }

    /**
     * Check-in for the entry at current_position_here. actual_in is the current time in the stored
     * time zone. Without a network nothing is sent and no message is shown. The other parameters
     * only feed the success title.
     */
    public void actual_in_Attendance(String task_id, String client_id, String task_name,
                                     String client_name, String manager_id, String attendanceDate,
                                     String forecast_in, String forecast_out) {
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone(time_zone));
        String times = sdf.format(new Date());
        String actual_in = times;
        Log.e("task_id", task_id);
        Log.e("client_name", client_name);
        Log.e("foreast_time", fieldVisitArrayList.get(current_position_here).getForecast_in());
        Log.e("current_time", GlobalClass.getCurrentTime(SupervisorDashboard.this));
        try {
            String forecastTime = fieldVisitArrayList.get(current_position_here).getForecast_in();
            Log.e("forecast_in_time", forecastTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            // The check-in limit is forecast-in plus 30 minutes from addHour. With a forecast of
            // 09:00:00 the limit is 09:30:00, so 09:31:00 counts as late and 09:20:00 goes
            // through. Both sides are parsed as bare HH:mm:ss, so only times of day are compared.
            Date date_new = simpleDateFormat.parse(addHour(forecastTime));
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm:ss");
            Date date1 = simpleDateFormat1.parse(GlobalClass.getCurrentTime(SupervisorDashboard.this));
            Log.e("forecast_time_date", String.valueOf(date_new));
            Log.e("current_time_date", String.valueOf(date1));

            if (date_new.before(date1)) {
                GlobalClass.showErrorMessage(SupervisorDashboard.this, "You Are Late For Job, Please Contact Admin!");
            } else {
                if (GlobalClass.isNetworkAvailable(SupervisorDashboard.this)) {
                    checkInProgressDialog.show();
                    Retrofit retrofit = RetrofitBuilder.getRetrofit();
                    RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
                    Call<ResponseBody> call = retrofitInterface.postActualIn(task_id, actual_in, access_token);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // A 2xx reply whose status is "success" and whose detail is exactly
                            // "Successfully send." marks the entry CHECK_IN and stores
                            // GlobalClass.getCurrentDate as actual_in. The title becomes "You Have
                            // <task> at <client> from <in> to <out>". Check-out is rebound and
                            // enabled, and check-in is relabelled "Form Submission".
                            if (response.isSuccessful()) {
                                try {
                                    Object json = new JSONTokener(response.body().string()).nextValue();
                                    Log.e("json_response_values", String.valueOf(json));
                                    // Any reply that is not an array is cast to JSONObject, so the
                                    // check only separates the two JSON shapes the tokener can
                                    // return for a body.
                                    if (!(json instanceof JSONArray)) {
                                        String status = ((JSONObject) json).optString("status");
                                        if (status.equals("success")) {
                                            String message = ((JSONObject) json).optString("detail");
                                            if (message.equals("Successfully send.")) {
                                                GlobalClass.showSuccessMessage(SupervisorDashboard.this, "Check In Successful");
                                                checkInProgressDialog.dismiss();
                                                fieldVisitArrayList.get(current_position_here).setActual_in(GlobalClass.getCurrentDate(SupervisorDashboard.this));
                                                fieldVisitArrayList.get(current_position_here).setAttendance_status(GlobalClass.CHECK_IN);
                                                fieldVisitArrayList.get(current_position_here).setTask_title("You Have " + task_name + " at " + client_name + " from " + forecast_in + " to " + forecast_out);
                                                getTaskStatus(current_position_here);
                                                check_in_button.setText("Form Submission");
                                                check_out_button.setEnabled(true);
                                            }

                                        } else if (status.equals("failure")) {
                                            // An "Invalid Access Token" failure calls
                                            // sessionExpired, which wipes the stored session and
                                            // returns to login.
                                            checkInProgressDialog.dismiss();
                                            if (((JSONObject) json).optString("response").equals("Invalid Access Token")) {
                                                sessionExpired();
                                            }
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Log.e("unsuccess", "error");
                                Log.e("errorMessage", String.valueOf(response.toString()));
                                checkInProgressDialog.dismiss();
                                GlobalClass.showErrorMessage(SupervisorDashboard.this, "Check In Failed, Please Try Again");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            checkInProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(SupervisorDashboard.this, "Check In Failed, Please Try Again");
                        }
                    });
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check-out for a given task. Unlike check-in it has no lateness or network check, and its
     * progress dialog shows at once.
     */
    public void actual_out_Attendance(String task_id, String client_id) {
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone(time_zone));
        String times = sdf.format(new Date());
        String actual_out = times;
        Log.e("task_id", task_id);
        Log.e("client_name", client_id);
        checkOutProgressDialog.show();
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // The post carries the current time in the stored zone as actual out and an empty string
        // as the third field.
        Call<ResponseBody> call = retrofitInterface.postActualOut(task_id, actual_out, "", access_token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response", String.valueOf(json));
                        if (!(json instanceof JSONArray)) {
                            String status = ((JSONObject) json).optString("status");
                            // On "success", the shown entry is removed from both lists at
                            // current_position_here, keeping them aligned.
                            if (status.equals("success")) {
                                Log.e("size_before_delete", String.valueOf(fieldVisitArrayList.size()));
                                checkOutProgressDialog.dismiss();
                                String deletetask = fieldVisitArrayList.get(current_position_here).getTask_title();
                                Log.e("Deletetask", deletetask);
                                fieldVisitArrayList.remove(current_position_here);
                                siteVisitDummyArrayList.remove(current_position_here);
                                Log.e("size_after_delete", String.valueOf(fieldVisitArrayList.size()));
                                // fieldVisitArrayList is emptied because loadList appends rather
                                // than replaces. The pager then goes back to index 0 and page 1
                                // before loadList redraws from the remaining raw entries.
                                fieldVisitArrayList.clear();
                                current_position_here = 0;
                                value_count = 0;
                                page_count = 1;
                                loadList();
                                GlobalClass.showSuccessMessage(SupervisorDashboard.this, "Check out Successful");
                            } else if (status.equals("failure")) {
                                // A token failure shows a toast and calls GlobalClass.logout, but
                                // this activity is not finished here.
                                if (((JSONObject) json).optString("response").contains("Invalid Access Token")) {
                                    checkOutProgressDialog.dismiss();
                                    MDToast.makeText(SupervisorDashboard.this, "Session Expired", MDToast.LENGTH_SHORT).show();
                                    GlobalClass.logout(SupervisorDashboard.this);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    checkOutProgressDialog.dismiss();
                    GlobalClass.showErrorMessage(SupervisorDashboard.this, "Check Out Failed, Please Try Again");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                checkOutProgressDialog.dismiss();
                GlobalClass.showErrorMessage(SupervisorDashboard.this, "Check Out Failed, Please Try Again");
            }
        });
    }


    /**
     * Day and date are set once and do not roll over at midnight while the screen stays open. Only
     * the time line is refreshed by the timer.
     */
    public void showDateTime() {
        day_textView.setText(GlobalClass.getCurrentDay(SupervisorDashboard.this));
        date_textView.setText(GlobalClass.getCurrentDate(SupervisorDashboard.this));

        // Runs for 1,000,000,000 ms, about 11.6 days, ticking every second, and onFinish leaves
        // the last time shown. A tick at 13:05:09 gives HOUR 1 and AM_PM 1, shown as "01:05:09
        // PM".
        countDownTimer = new CountDownTimer(1000000000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone(time_zone));
                // Calendar.HOUR runs 0–11 and AM_PM is 0 for AM; the 0 hour shows as 12. Each part
                // is padded to two digits.
                int hours_print = calendar.get(Calendar.HOUR);
                if (hours_print == 0)
                    hours_print = 12;
                int minutes_print = calendar.get(Calendar.MINUTE);
                int sec_print = calendar.get(Calendar.SECOND);
                int amOrPm = calendar.get(Calendar.AM_PM);
                if (hours_print < 10) {
                    hours = "0" + String.valueOf(hours_print);
                } else {
                    hours = String.valueOf(hours_print);
                }

                if (minutes_print < 10) {
                    minutes = "0" + String.valueOf(minutes_print);
                } else {
                    minutes = String.valueOf(minutes_print);
                }

                if (sec_print < 10) {
                    second = "0" + String.valueOf(sec_print);
                } else {
                    second = String.valueOf(sec_print);
                }

                if (amOrPm == 0) {
                    meridian = "AM";
                } else {
                    meridian = "PM";
                }
                time_textView.setText(hours + ":" + minutes + ":" + second + " " + meridian);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Syncs this week of the month's forecasts into SQLite. A JSON object reply is checked only
     * for the "Invalid Access Token" failure, and an array is walked element by element. Non-2xx
     * replies and failed calls do nothing.
     */
    public void refreshForecast() {
        Retrofit retrofit;
        RetrofitInterface retrofitInterface;
        Calendar calendar = Calendar.getInstance(TimeZone
                .getTimeZone(time_zone));
        // All query parts come from one Calendar in the stored zone. Calendar.MONTH is zero-based,
        // so March reads 2 and is sent as "3". WEEK_OF_MONTH gives the week number inside that
        // month.
        String week = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH) + 1;
        Log.e("week", week);
        Log.e("year", String.valueOf(todayYear));
        Log.e("month", String.valueOf(todayMonth));
        Log.e("staff_id", String.valueOf(staff_id));
        int todayDay = calendar.get(Calendar.DAY_OF_WEEK);
        final String today = GlobalClass.getDayName(todayDay);
        retrofit = RetrofitBuilder.getRetrofit();
        retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<ResponseBody> forecast = retrofitInterface.getForecast(staff_id, String.valueOf(todayYear), String.valueOf(todayMonth), week, access_token);
        forecast.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // The "Please Wait..." message appears for every 2xx reply before the body is
                    // parsed, including failure replies.
                    GlobalClass.showInfoMessage(SupervisorDashboard.this, "Please Wait...");
                    try {
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_refresh", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            if (((JSONObject) json).has("status")) {
                                String status = ((JSONObject) json).optString("status");
                                if (status.equals("failure")) {
                                    if (((JSONObject) json).optString("response").equals("Invalid Access Token")) {
                                        sessionExpired();
                                    }
                                }
                            }
                        } else if (json instanceof JSONArray) {
                            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                                JSONObject jsonObject = ((JSONArray) json).optJSONObject(i);
                                String client_id = jsonObject.optString("client_id");
                                String task_id = jsonObject.optString("task_id");
                                String manager_id = jsonObject.optString("manager_id");
                                String week_type = jsonObject.optString("week_type");
                                String days = jsonObject.optString("days");
                                String task_name = jsonObject.optString("task_name");
                                String forecast_in = jsonObject.optString("forecast_in");
                                String forecast_out = jsonObject.optString("forecast_out");
                                String date = jsonObject.optString("task_date");
                                final String actual_in = jsonObject.optString("actual_in");
                                final String actual_out = jsonObject.optString("actual_out");
                                String client_name = jsonObject.optString("client");
                                String attendance_status = "";

                                Log.e("refresh_actual_out", actual_out);

                                // Only entries not yet checked out (actual_out "null") are stored.
                                // The review key equal to task_name decides the status: no
                                // actual_in gives CHECK, a review id of "No" gives CHECK_IN and
                                // any other id gives FORM_FILLED. With no such key the status
                                // stays "".
                                if (actual_out.equals("null")) {
                                    String task_review_id = "";
                                    String task_review_status = "";

                                    if (jsonObject.has("review")) {
                                        JSONObject jsonObject1 = jsonObject.optJSONObject("review");
                                        Iterator x = jsonObject1.keys();
                                        while (x.hasNext()) {
                                            String key = (String) x.next();
                                            Log.e("key", key);
                                            if (key.equals(task_name)) {
                                                Object value = jsonObject1.get(key);
                                                Log.e("value", String.valueOf(value));
                                                JSONObject jsonObject2 = new JSONObject(String.valueOf(value));
                                                Log.e("keyObject", String.valueOf(jsonObject2));
                                                task_review_id = jsonObject2.optString("id");
                                                task_review_status = jsonObject2.optString("status");
                                                if (actual_in.equals("null")) {
                                                    attendance_status = "" + GlobalClass.CHECK;
                                                } else if (task_review_id.equals("No")) {
                                                    attendance_status = "" + GlobalClass.CHECK_IN;
                                                } else {
                                                    attendance_status = "" + GlobalClass.FORM_FILLED;
                                                }
                                            }
                                        }
                                    }
                                    Log.e("days", days);

                                    // Null times become "00:00:00", the placeholder showEditDialog
                                    // treats as unset.
                                    if (forecast_in.toString().equals("null") || forecast_in.toString().equals(null)) {
                                        forecast_in = "00:00:00";
                                    }
                                    if (forecast_out.toString().equals("null") || forecast_out.toString().equals(null)) {
                                        forecast_out = "00:00:00";
                                    }
                                    // Inserts when no row matches user_id and task_id; otherwise
                                    // updates that row's times, status and review fields.
                                    Database database = new Database(SupervisorDashboard.this);
                                    database.getWritableDatabase();
                                    boolean check = database.checkIfForecastExist(user_id, task_id);
                                    if (!check) {
                                        Log.e("dontexist", "dontexist");
                                        database.addForecastList(user_id, client_id, client_name, task_id, task_name,
                                                manager_id, date, days, week_type, forecast_in, forecast_out,
                                                attendance_status, actual_in, actual_out, task_review_id, task_review_status);

                                    } else {
                                        Log.e("erlse", "exist");
                                        database.updateForecast(user_id, client_id, task_id, manager_id, forecast_in, forecast_out,
                                                attendance_status, actual_in, actual_out, task_review_id, task_review_status);
                                    }
                                    database.close();
                                }

                                // These steps sit inside the loop, so they run once per array
                                // element. Each time, both lists are emptied, today's date is
                                // stored as the last sync date and a dashboard load starts.
                                siteVisitDummyArrayList.clear();
                                fieldVisitArrayList.clear();
                                GlobalClass.addForecastSyncedLastDate(SupervisorDashboard.this, GlobalClass.getTodayDate(SupervisorDashboard.this));
                                getIntentData();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Back first closes an open drawer and leaves the activity only when the drawer is already
     * shut.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Logout asks for confirmation first, and refresh reruns the network check and dashboard load.
     * Every item then falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.logout) {
            logout();
        } else if (id == R.id.settings) {
            startActivity(new Intent(SupervisorDashboard.this, Settings.class));
        } else if (id == R.id.refresh) {
            checkInternetConnection();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Many entries open ClientList and tell it which screen to act as through a
     * GlobalClass.INTENT_FROM string; the attendance log entry instead passes "type" to MyClients.
     * The drawer closes after every tap, and returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.administrator) {
            startActivity(new Intent(SupervisorDashboard.this, SupervisorAttendance.class));
        } else if (id == R.id.profile) {
            Intent intent = new Intent(SupervisorDashboard.this, Profile.class);
            startActivity(intent);
        } else if (id == R.id.leave_request) {
            Intent intent = new Intent(SupervisorDashboard.this, LeaveRequest.class);
            startActivity(intent);
        } else if (id == R.id.attendance_correction) {
            Intent intent = new Intent(SupervisorDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM, "Attendance Correction");
            startActivity(intent);
        } else if (id == R.id.terms_conditions) {
            Intent intent = new Intent(SupervisorDashboard.this, TermsAndConditions.class);
            intent.putExtra(GlobalClass.TYPE, "admin");
            startActivity(intent);
        } else if (id == R.id.attendance_request) {
            Intent intent = new Intent(SupervisorDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM, "Client List");
            startActivity(intent);
        } else if (id == R.id.admin_attendance_log) {
            Intent intent = new Intent(SupervisorDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM, "Admin Attendance Log");
            startActivity(intent);
        }  else if (id == R.id.message) {
            Intent intent = new Intent(SupervisorDashboard.this, MessageAccessList.class);
            startActivity(intent);
        } else if (id == R.id.closer_period) {
            Intent intent = new Intent(SupervisorDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM, "Closer Period");
            startActivity(intent);
        } else if (id == R.id.inventory) {
            Intent intent = new Intent(SupervisorDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM, "Inventory");
            startActivity(intent);
        } else if (id == R.id.task_history) {
            startActivity(new Intent(SupervisorDashboard.this, TaskTransferHistory.class));
        } else if (id == R.id.form_list) {
            startActivity(new Intent(SupervisorDashboard.this, FormListActivity.class));
        } else if (id == R.id.my_employees) {
            startActivity(new Intent(SupervisorDashboard.this, MyClients.class));
        } else if (id == R.id.attendance_log) {
            Intent intent = new Intent(SupervisorDashboard.this, MyClients.class);
            intent.putExtra("type", "Attendance Log");
            startActivity(intent);
        } else if (id == R.id.forecast_by_day) {
            startActivity(new Intent(SupervisorDashboard.this, ForecastByDay.class));
        } else if (id == R.id.weekly_forecast) {
            Intent intent = new Intent(SupervisorDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM, "Supervisor WeeklyForecast");
            startActivity(intent);
        } else if (id == R.id.site_visit) {
            Intent intent = new Intent(SupervisorDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM, "WeeklyForecast");
            startActivity(intent);
        } else if (id == R.id.pay_slip) {
            startActivity(new Intent(SupervisorDashboard.this, PaySlip.class));
        } else if (id == R.id.monthly_report) {
            Intent intent = new Intent(SupervisorDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM, "Monthly Report");
            startActivity(intent);
        } else if (id == R.id.holiday) {
            Intent intent = new Intent(SupervisorDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM, "Holidays");
            startActivity(intent);
        } else if (id == R.id.client_feedback) {
            Intent intent = new Intent(SupervisorDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM, "Client Feedback");
            startActivity(intent);
        } else if (id == R.id.attendance_working_hour) {
            Intent intent = new Intent(SupervisorDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM, "Add Working Hour");
            startActivity(intent);
        } else if (id == R.id.logout) {
            logout();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Confirmation dialog for logout. No only closes it. Yes wipes every key in the shared
     * preferences file, ending the session values read at start, then opens LoginScreen and
     * finishes this activity.
     */
    public void logout() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SupervisorDashboard.this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.logout_alertdailog, null, false);
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.setView(view);
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button yes = view.findViewById(R.id.yes_button);
        Button no = view.findViewById(R.id.no_button);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,
                        MODE_PRIVATE).edit();
                editor.clear().commit();
                GlobalClass.showSuccessMessage(SupervisorDashboard.this, "Logout Successful!");
                Intent intent = new Intent(SupervisorDashboard.this, LoginScreen.class);
                startActivity(intent);
                finish();
            }
        });
        alertDialog1.show();
    }

    /**
     * Hands the shown forecast entry's fields to actual_in_Attendance, which applies the lateness
     * check before posting.
     */
    public void showEditAlertDialog() {
        actual_in_Attendance(fieldVisitArrayList.get(current_position_here).getTask_id(),
                fieldVisitArrayList.get(current_position_here).getClient_id(),
                fieldVisitArrayList.get(current_position_here).getTask_name(),
                fieldVisitArrayList.get(current_position_here).getClient_name(),
                fieldVisitArrayList.get(current_position_here).getManager_id(),
                fieldVisitArrayList.get(current_position_here).getDate(),
                fieldVisitArrayList.get(current_position_here).getForecast_in(),
                fieldVisitArrayList.get(current_position_here).getForecast_out());
    }

    /**
     * Reuses the logout dialog layout, with its text and buttons relabelled.
     */
    public void showEditAlertWithNoDateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SupervisorDashboard.this);
        View view = LayoutInflater.from(SupervisorDashboard.this).inflate(R.layout.logout_alertdailog, null, false);
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog1.setView(view);
        TextView tv = (TextView) view.findViewById(R.id.textView2);
        Button yes = (Button) view.findViewById(R.id.yes_button);
        Button no = (Button) view.findViewById(R.id.no_button);


        tv.setText(" Forecast Time Has Not Been Assigned. \n Assign Forecast Time ? ");
        yes.setText("Assign");
        no.setText("Cancel");

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
                // Assign passes the shown entry, including placeholder times such as "00:00:00",
                // to showEditDialog. That dialog treats those placeholders as unset.
                showEditDialog(fieldVisitArrayList, current_position_here,
                        fieldVisitArrayList.get(current_position_here).getTask_id(),
                        fieldVisitArrayList.get(current_position_here).getTask_name(),
                        fieldVisitArrayList.get(current_position_here).getClient_id(),
                        fieldVisitArrayList.get(current_position_here).getClient_name(),
                        fieldVisitArrayList.get(current_position_here).getForecast_in(),
                        fieldVisitArrayList.get(current_position_here).getForecast_out());
            }
        });
        alertDialog1.show();
    }

    /**
     * Same reset as a confirmed logout but without asking: preferences cleared, error message,
     * LoginScreen, then finish.
     */
    public void sessionExpired() {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,
                MODE_PRIVATE).edit();
        editor.clear().commit();
        GlobalClass.showErrorMessage(SupervisorDashboard.this, "Session Expired!");
        Intent intent = new Intent(SupervisorDashboard.this, LoginScreen.class);
        startActivity(intent);
        finish();
    }

    /**
     * Works out the attendance state of the entry at currentPos from its own fields, and rebinds
     * check-out to that index. Without an actual in-time (the text "null") the state is CHECK.
     * With one, the child reviews are scanned.
     */
    public String getTaskStatus(int currentPos) {
        Log.e("task_status", String.valueOf(fieldVisitArrayList.get(currentPos).getForecastChildModelArrayList().size()));
        String task_status = GlobalClass.CHECK;
        // The first child whose forecast_id is "No" gives CHECK_IN and stops the scan; otherwise
        // the state is FORM_FILLED. Ids "12" then "No" end as CHECK_IN, and an empty child list
        // leaves CHECK.
        if (!fieldVisitArrayList.get(currentPos).getActual_in().equals("null")) {
            for (int i = 0; i < fieldVisitArrayList.get(currentPos).getForecastChildModelArrayList().size(); i++) {
                if (fieldVisitArrayList.get(currentPos).getForecastChildModelArrayList().get(i).getForecast_id().equals("No")) {
                    task_status = "" + GlobalClass.CHECK_IN;
                    break;
                } else {
                    task_status = "" + GlobalClass.FORM_FILLED;
                }
            }
        } else {
            task_status = "" + GlobalClass.CHECK;
        }

        // The listener captures currentPos when it is bound, so check-out keeps targeting that
        // index until getTaskStatus runs again with another one.
        check_out_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actual_out_Attendance(fieldVisitArrayList.get(currentPos).getTask_id(),
                        fieldVisitArrayList.get(currentPos).getClient_id());
            }
        });

        return task_status;
    }

    /**
     * closeDatabaseConnection needs this to have run first, or it meets null fields.
     */
    public void openDatabaseConnection() {
        database = new Database(SupervisorDashboard.this);
        sqLiteDatabase = database.getWritableDatabase();
    }

    /**
     * Closes both the helper and the database handle taken from it in openDatabaseConnection.
     */
    public void closeDatabaseConnection() {
        database.close();
        sqLiteDatabase.close();
    }

    /**
     * Only defers to the superclass. Data loads happen in onCreate, onNewIntent, the refresh
     * action and the EventBus handlers, not on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when startTime is strictly earlier than endTime read as HH:mm:ss.
     * ("09:00:00", "10:00:00") gives true, equal times give false, and unparsable input gives
     * false.
     */
    private boolean checktimings(String startTime, String endTime) {
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Boolean smaller = false;
        try {
            smaller = sdf.parse(startTime).before(sdf.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return smaller;
        }
        if (smaller)
            return true;
        return false;
    }

    /**
     * Returns forecast_in plus 30 minutes as HH:mm:ss. "09:45:00" gives "10:15:00", and "23:45:00"
     * wraps to "00:15:00" because only the time is printed. A stored zone is applied to both
     * parsing and formatting. A parse failure returns null.
     */
    public String addHour(String forecast_in) {

        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            String time_zone_pref = prefs.getString(GlobalClass.TIME_ZONE, "");
            String strDate = "";
            editor.commit();
            if (!time_zone_pref.equals("")) {
                Calendar c = Calendar.getInstance();
                final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone(time_zone_pref));
                c.setTime(sdf.parse(forecast_in));
                c.add(Calendar.MINUTE, 30);
                strDate = sdf.format(c.getTime());
            } else {
                Calendar c = Calendar.getInstance();
                final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                c.setTime(sdf.parse(forecast_in));
                c.add(Calendar.MINUTE, 30);
                strDate = sdf.format(c.getTime());
            }
            return strDate;
        } catch (ParseException e) {
            System.out.println(" Parsing Exception");
        }
        return null;
    }

    /**
     * Runs when an existing instance receives a new intent. A task_id extra marks the shown entry
     * as FORM_FILLED and rebinds check-out when fieldVisitArrayList holds an entry at
     * current_position_here. A form_status_intent extra reloads everything from the server.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("task_id")) {
            String task_id = intent.getStringExtra("task_id");
            Log.e("task_id_new", task_id);
            String submitted_task_id = intent.getStringExtra("submitted_task_id");
            // The size check keeps an intent that arrives before the forecast list is filled from
            // calling get on a missing index.
            if (current_position_here < fieldVisitArrayList.size()) {
                fieldVisitArrayList.get(current_position_here).setAttendance_status(GlobalClass.FORM_FILLED);
                getTaskStatus(current_position_here);
            }
        }
        // A form_status_intent extra triggers a full reload from the server. If it arrives with
        // task_id, that reload replaces the status just set.
        if (intent.hasExtra("form_status_intent")) {
            checkInternetConnection();
        }
    }

    /**
     * Reloads today's forecast entries into siteVisitDummyArrayList and redraws them through
     * loadList. Both lists are emptied before the request is sent, so the panel has nothing to
     * show until the reply arrives.
     */
    private void refreshForecastData() {
        pleasewaitProgressDialog.show();
        siteVisitDummyArrayList.clear();
        fieldVisitArrayList.clear();
        Retrofit retrofit;
        RetrofitInterface retrofitInterface;
        Calendar calendar = Calendar.getInstance(TimeZone
                .getTimeZone(time_zone));
        String week = String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH) + 1;
        Log.e("week", week);
        Log.e("year", String.valueOf(todayYear));
        Log.e("month", String.valueOf(todayMonth));
        Log.e("staff_id", String.valueOf(staff_id));
        int todayDay = calendar.get(Calendar.DAY_OF_WEEK);
        final String today = GlobalClass.getDayName(todayDay);
        retrofit = RetrofitBuilder.getRetrofit();
        retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<ResponseBody> forecast = retrofitInterface.getForecast(staff_id,
                String.valueOf(todayYear), String.valueOf(todayMonth), week, access_token);
        forecast.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Object json = new JSONTokener(response.body().string()).nextValue();
                    Log.e("json_response_refresh", String.valueOf(json));
                    // Object replies: "Invalid Access Token" logs out and finishes, and "warning"
                    // shows the empty panel with the menu grid.
                    if (json instanceof JSONObject) {
                        if (((JSONObject) json).has("status")) {
                            String status = ((JSONObject) json).optString("status");
                            if (status.equals("failure")) {
                                if (((JSONObject) json).optString("response").contains("Invalid Access Token")) {
                                    pleasewaitProgressDialog.dismiss();
                                    GlobalClass.logout(SupervisorDashboard.this);
                                    finish();
                                }
                            } else if (status.equals("warning")) {
                                pleasewaitProgressDialog.dismiss();
                                task_constraintLayout.setVisibility(View.GONE);
                                button_constraintLayout.setVisibility(View.GONE);
                                no_task_constraintLayout.setVisibility(View.VISIBLE);
                                supervisor_recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (json instanceof JSONArray) {
                        // For an array reply, the pager resets to the first entry. Only elements
                        // dated today by GlobalClass.getTodayDate and not yet checked out are
                        // kept.
                        pleasewaitProgressDialog.dismiss();
                        current_position_here = 0;
                        value_count = 0;
                        page_count = 1;
                        task_constraintLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < ((JSONArray) json).length(); i++) {
                            JSONObject jsonObject = ((JSONArray) json).optJSONObject(i);
                            String date = jsonObject.optString("task_date");
                            if (date.equals(GlobalClass.getTodayDate(SupervisorDashboard.this))) {
                                String client_id = jsonObject.optString("client_id");
                                String task_id = jsonObject.optString("task_id");
                                String manager_id = jsonObject.optString("manager_id");
                                String week_type = jsonObject.optString("week_type");
                                String days = jsonObject.optString("days");
                                String task_name = jsonObject.optString("task_name");
                                String forecast_in = jsonObject.optString("forecast_in");
                                String forecast_out = jsonObject.optString("forecast_out");
                                final String actual_in = jsonObject.optString("actual_in");
                                final String actual_out = jsonObject.optString("actual_out");
                                String client_name = jsonObject.optString("client");
                                Log.e("days", days);
                                if (actual_out.equals("null")) {
                                    // Null forecast times become "00:00" here, shorter than the
                                    // "00:00:00" that refreshForecast stores.
                                    if (forecast_in.equals("null")) {
                                        forecast_in = "00:00";
                                    }

                                    if (forecast_out.equals("null")) {
                                        forecast_out = "00:00";
                                    }
                                    // An element is added only when it has a "review" object, and
                                    // an element without one is dropped. Each review key becomes a
                                    // child model holding the key as title and the nested id and
                                    // status.
                                    if (jsonObject.has("review")) {
                                        JSONObject jsonObject1 = jsonObject.optJSONObject("review");
                                        Iterator x = jsonObject1.keys();
                                        ArrayList<ForecastChildModel> childArrayList = new ArrayList<>();
                                        while (x.hasNext()) {
                                            String key = (String) x.next();
                                            Log.e("key", key);
                                            Object value = jsonObject1.get(key);

                                            Log.e("value", String.valueOf(value));
                                            JSONObject jsonObject2 = new JSONObject(String.valueOf(value));
                                            Log.e("keyObject", String.valueOf(jsonObject2));
                                            String task_review_id = jsonObject2.optString("id");
                                            String task_review_status = jsonObject2.optString("status");
                                            ForecastChildModel childModel = new ForecastChildModel();
                                            childModel.setForecast_title_name(key);
                                            childModel.setForecast_id(task_review_id);
                                            childModel.setForecast_status(task_review_status);
                                            childArrayList.add(childModel);
                                            Log.e("childArrayList", String.valueOf(childArrayList.size()));
                                            Log.e("task_attendance", "");
                                        }
                                        ForecastModel forecastModel = new ForecastModel(client_id, client_name.trim(),
                                                task_id, task_name, manager_id, date, days, week_type, forecast_in,
                                                forecast_out, actual_in, actual_out, childArrayList);
                                        siteVisitDummyArrayList.add(forecastModel);

                                    }

                                    GlobalClass.addForecastSyncedLastDate(SupervisorDashboard.this, GlobalClass.getTodayDate(SupervisorDashboard.this));
                                }
                            }
                        }
                        loadList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Unregisters the subscriber added in onCreate and stops the clock timer, so no tick writes to
     * views of a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        countDownTimer.cancel();
    }

    /**
     * Sticky and on the main thread, so the last posted profile update is also delivered during
     * registration in onCreate. The middle name joins only when it is neither "null" nor empty, so
     * ("Ann", "", "Lee") gives "Ann Lee". The toolbar greets by first name.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProfileUpdated(UpdateProfileListenerClass listenerClass) {
        String firstName = listenerClass.getFirst_name();
        String middleName = listenerClass.getMiddle_name();
        String lastName = listenerClass.getLast_name();
        Log.e("first_name", firstName);
        Log.e("middle_name", middleName);
        Log.e("last_name", lastName);
        String fullName = "";
        if (!middleName.equals("null") && !middleName.equals("")) {
            fullName = firstName + " " + middleName + " " + lastName;
        } else {
            fullName = firstName + " " + lastName;
        }
        toolbar_title.setText("Hello, " + firstName);
        client_name_textView.setText(fullName);
    }

    /**
     * With a network the loading dialog shows and the dashboard fetch starts. Without one a retry
     * dialog opens, and its retry button calls this method again.
     */
    private void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(this)) {
            loadingProgressDialog.show();
            getDashboardData();
        } else {
            loadingProgressDialog.hide();
            String title = "No Internet Connection";
            String message = " Please check your internet connection and try again";
            String button_text = "Retry Connection";
            showNoConnectionAlertDialog(title, message, button_text);
        }
    }

    /**
     * Loads the dashboard tasks into officeTaskModelArrayList. A "failure" reply with "Invalid
     * Access Token" logs out, and one containing "unable to find the data" draws the empty panel.
     * A "success" reply parses "data" when count is above zero. Non-2xx replies and failed calls
     * open the retry dialog.
     */
    private void getDashboardData() {
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<ResponseBody> call = retrofitInterface.getDashboardExtraTask(GlobalClass.getAccessToken(this));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Every 2xx reply first empties all three lists and resets the pager, so a reload
                // always starts at the first task and never mixes old entries with new ones.
                if (response.isSuccessful()) {
                    siteVisitDummyArrayList.clear();
                    fieldVisitArrayList.clear();
                    officeTaskModelArrayList.clear();
                    current_position_here = 0;
                    page_count = 1;
                    value_count = 0;
                    loadingProgressDialog.hide();
                    try {
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_dashboard", json.toString());
                        if (json instanceof JSONObject) {
                            // The switch matches only "failure" and "success". Any other status
                            // leaves the lists empty and the panel as it was.
                            switch (((JSONObject) json).optString("status")) {
                                case "failure":
                                    String message = ((JSONObject) json).optString("response");
                                    if (message.equals("Invalid Access Token")) {
                                        loadingProgressDialog.hide();
                                        GlobalClass.logout(SupervisorDashboard.this);
                                    } else if (message.contains("unable to find the data")) {
                                        loadingProgressDialog.hide();
                                        loadTaskDaily();
                                    }
                                    break;
                                case "success":
                                    int count = ((JSONObject) json).optInt("count");
                                    // A success reply whose count is 0 shows the empty task panel.
                                    if (count > 0) {
                                        // count and the "data" array are checked separately. A
                                        // positive count with an empty array draws nothing and
                                        // binds no buttons.
                                        JSONArray taskArrayList = ((JSONObject) json).optJSONArray("data");
                                        if (taskArrayList.length() != 0) {
                                            for (int i = 0; i < taskArrayList.length(); i++) {
                                                JSONObject taskObject = taskArrayList.optJSONObject(i);
                                                String task_id = taskObject.optString("task_id");
                                                String category = taskObject.optString("category");
                                                String forecast_id = taskObject.optString("forecast_id");
                                                String client_id = taskObject.optString("client_id");
                                                String clientName = taskObject.optString("clientName");
                                                String date = taskObject.optString("date");
                                                String task = taskObject.optString("task");
                                                String reoccurance = taskObject.optString("reoccurance");
                                                String comment = taskObject.optString("comment");
                                                String actual_in = taskObject.optString("actual_in");
                                                String actual_out = taskObject.optString("actual_out");
                                                String time_spend = taskObject.optString("time_spend");
                                                String appointment_time = taskObject.optString("appointment_time");
                                                String estimated_time = taskObject.optString("estimated_time");
                                                String is_delete = taskObject.optString("is_delete");
                                                String mileage = taskObject.optString("mileage");
                                                String reg_number = taskObject.optString("reg_number");
                                                String in = "", out = "";
                                                Log.e("task", task);
                                                Log.e("appointment_time", appointment_time);
                                                Log.e("estimated_time", estimated_time);
                                                // in and out stay "" when the task has no
                                                // forcastDetail object. Such a task shows an empty
                                                // time range and does not parse in the sort.
                                                if (taskObject.has("forcastDetail")) {
                                                    JSONObject forcastDetailObject = taskObject.optJSONObject("forcastDetail");
                                                    in = forcastDetailObject.optString("forecast_in");
                                                    out = forcastDetailObject.optString("forecast_out");
                                                }

                                                OfficeTaskDetailModel model = new OfficeTaskDetailModel();
                                                model.setTask_id(task_id);
                                                model.setCategory(category);
                                                model.setForecast_id(forecast_id);
                                                model.setClient_id(client_id);
                                                model.setClientName(clientName);
                                                model.setDate(date);
                                                model.setTask(task);
                                                model.setReoccurance(reoccurance);
                                                model.setComment(comment);
                                                model.setActual_in(actual_in);
                                                model.setActual_out(actual_out);
                                                model.setTime_spend(time_spend);
                                                model.setAppointment_time(appointment_time);
                                                model.setEstimated_time(estimated_time);
                                                model.setIs_delete(is_delete);
                                                model.setIn(in);
                                                model.setOut(out);
                                                model.setMileage(mileage);
                                                model.setReg_number(reg_number);

                                                // A task without "reviews" still gets an empty child
                                                // list and empty data and status, so readers of the
                                                // model do not see null there.
                                                ArrayList<ForecastChildModel> childArrayList = new ArrayList<>();
                                                if (taskObject.has("reviews")) {
                                                    JSONObject reviewsObj = taskObject.optJSONObject("reviews");
                                                    Iterator x = reviewsObj.keys();
                                                    while (x.hasNext()) {
                                                        String key = (String) x.next();
                                                        Log.e("key", key);
                                                        Object value = reviewsObj.get(key);
                                                        Log.e("value_value", String.valueOf(value));
                                                        String data = "", status_msg = "";
                                                        // Only values passing this check are parsed as
                                                        // objects. Others leave id and status empty but
                                                        // still add a child with the key as title.
                                                        if (!value.equals("null") && !value.equals(null)) {
                                                            JSONObject keyObject = new JSONObject(String.valueOf(value));
                                                            data = keyObject.optString("id");
                                                            status_msg = keyObject.optString("status");
                                                            Log.e("data", data);
                                                            Log.e("status_msg", status_msg);
                                                            Log.e("task_detail_extra_task", "");
                                                        }
                                                        ForecastChildModel childModel = new ForecastChildModel();
                                                        childModel.setForecast_title_name(key);
                                                        childModel.setForecast_id(data);
                                                        childModel.setForecast_status(status_msg);
                                                        childArrayList.add(childModel);
                                                        // The model's own data and status are reassigned for
                                                        // every key, so they end up holding those of the
                                                        // last key the iterator gives.
                                                        model.setData(data);
                                                        model.setStatus(status_msg);
                                                        model.setForecastChildModels(childArrayList);
                                                    }
                                                } else {
                                                    model.setData("");
                                                    model.setStatus("");
                                                    model.setForecastChildModels(childArrayList);
                                                }
                                                officeTaskModelArrayList.add(model);
                                                // The list is re-sorted after each add, with getIn
                                                // parsed as HH:mm:ss, so "09:30:00" sorts before
                                                // "14:00:00". For a pair where either time does not
                                                // parse, the comparator returns 0.
                                                Collections.sort(officeTaskModelArrayList, new Comparator<OfficeTaskDetailModel>() {
                                                    @Override
                                                    public int compare(OfficeTaskDetailModel o1, OfficeTaskDetailModel o2) {
                                                        try {
                                                            SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
                                                            return f.parse(o1.getIn()).compareTo(f.parse(o2.getIn()));
                                                        } catch (ParseException e) {
                                                            return 0;
                                                        }
                                                    }
                                                });
                                            }
                                            // Listeners are bound and the panel drawn only after
                                            // the whole array is parsed and sorted, so index 0
                                            // holds the earliest parsable in-time.
                                            buttonOnClick();
                                            loadTaskDaily();
                                        }
                                    } else {
                                        loadTaskDaily();
                                    }
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    loadingProgressDialog.hide();
                    String title = "Server Error";
                    String message = "Error while fetching data from server.. Please try again";
                    String button_text = "Try Again";
                    showNoConnectionAlertDialog(title, message, button_text);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressDialog.hide();
                String title = "Server Error";
                String message = "Error while fetching data from server.. Please try again";
                String button_text = "Try Again";
                showNoConnectionAlertDialog(title, message, button_text);
            }
        });
    }

    /**
     * Dialog used for no network and for server errors. Retry closes it and reruns
     * checkInternetConnection; cancel closes it and finishes the activity, leaving the dashboard.
     */
    private void showNoConnectionAlertDialog(String title, String message, String button_text) {
        View view = LayoutInflater.from(SupervisorDashboard.this).inflate(R.layout.error_alertdialog, null, false);
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SupervisorDashboard.this).create();
        alertDialog.setView(view);
        alertDialog.setCancelable(false);
        // Anchored to the bottom and not cancellable, so back or an outside tap cannot dismiss it;
        // only its two buttons close it.
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView title_textView = view.findViewById(R.id.title);
        TextView detail_textView = view.findViewById(R.id.detail);
        Button retry_button = view.findViewById(R.id.retry_button);
        Button cancel_button = view.findViewById(R.id.cancel_button);
        title_textView.setText(title);
        detail_textView.setText(message);
        retry_button.setText(button_text);
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                checkInternetConnection();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                SupervisorDashboard.this.finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Draws the dashboard pager from officeTaskModelArrayList at current_position_here with the
     * same visibility rules as loadList. Empty shows the empty panel and the menu grid. One task
     * keeps the pager row INVISIBLE with both buttons gone, and several show next with previous
     * hidden.
     */
    private void loadTaskDaily() {
        if (officeTaskModelArrayList.size() == 0) {
            task_constraintLayout.setVisibility(View.GONE);
            button_constraintLayout.setVisibility(View.GONE);
            no_task_constraintLayout.setVisibility(View.VISIBLE);
            supervisor_recyclerView.setVisibility(View.VISIBLE);
        } else {
            task_constraintLayout.setVisibility(View.VISIBLE);
            no_task_constraintLayout.setVisibility(View.GONE);
            if (officeTaskModelArrayList.size() == 1) {
                button_constraintLayout.setVisibility(View.INVISIBLE);
            } else {
                button_constraintLayout.setVisibility(View.VISIBLE);
                previous_textView.setVisibility(View.GONE);
            }
        }

        if (officeTaskModelArrayList.size() == 1) {
            previous_textView.setVisibility(View.GONE);
            next_textView.setVisibility(View.GONE);
        } else if (officeTaskModelArrayList.size() > 1) {
            next_textView.setVisibility(View.VISIBLE);
        } else {
            task_constraintLayout.setVisibility(View.GONE);
            no_task_constraintLayout.setVisibility(View.VISIBLE);
        }

        // The time line uses the forecast in and out taken from forcastDetail, which are "" for
        // tasks without that object.
        if (officeTaskModelArrayList.size() != 0) {
            news_textView.setText(officeTaskModelArrayList.get(current_position_here).getTask().trim());
            if (!officeTaskModelArrayList.get(current_position_here).getClientName().equals("null")) {
                forecast_client_textView.setVisibility(View.VISIBLE);
                forecast_client_textView.setText(officeTaskModelArrayList.get(current_position_here).getClientName().trim());
            } else {
                forecast_client_textView.setVisibility(View.GONE);
            }

            forecast_time_textView.setText("Time : " + officeTaskModelArrayList.get(current_position_here).getIn()
                    + " To " + officeTaskModelArrayList.get(current_position_here).getOut());
        }
    }

    /**
     * Sticky, so a task update posted before this activity registered also fires during onCreate.
     * When getUpdated is true, the whole dashboard reloads through checkInternetConnection.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void TaskUpdateListenerClass(TaskUpdateListenerClass taskUpdateListenerClass) {
        Log.e("called_called", "0");
        if (taskUpdateListenerClass.getUpdated()) {
            Log.e("called_called", "1");
            checkInternetConnection();
        }
    }
}
