/*
 * Runs the employee's home screen. It shows a greeting and navigation drawer, a live clock, a grid
 * of fixed dashboard tiles, and a one-at-a-time pager over a list of extra tasks with a single
 * sign-in/sign-out button. onCreate reads the task list passed in the intent and the saved login
 * values, binds the views, and then builds the pager; the menu's refresh action refills the same
 * source list from the server and rebuilds the pager. The next and previous buttons share three
 * position counters, and getTaskStatus sets up the sign button for the task at that position. A
 * sign-in or sign-out request updates that task in place, and a finished sign-out removes the task
 * and restarts the pager at its first entry.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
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

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientList;
import work.bentraytech.com.ybc.Activities.General.ExtraTask.ExtraTasks;
import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Activities.General.Message.MessageAccessList;
import work.bentraytech.com.ybc.Activities.General.Settings;
import work.bentraytech.com.ybc.Activities.General.TermsAndConditions;
import work.bentraytech.com.ybc.Activities.General.UserProfile.Profile;
import work.bentraytech.com.ybc.Adapters.Employee.DashboardAdapter;
import work.bentraytech.com.ybc.Adapters.Employee.ExtraTaskDashboardAdapter;
import work.bentraytech.com.ybc.Models.Employee.DashboardModel;
import work.bentraytech.com.ybc.Models.General.ExtraTaskModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.EventBusListener.UpdateProfileListenerClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Deprecation warnings are silenced because the class uses ProgressDialog,
 * DrawerLayout.setDrawerListener and Resources.getDrawable(int).
 */
@SuppressWarnings("deprecation")
public class EmployeeDashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * View references are assigned in findViewById(). They stay null until it runs, so anything
     * that touches them must come after it in onCreate.
     */
    public TextView toolbar_title,day_textView,date_textView,time_textView,news_textView;
    public TextView forecast_time_textView,client_name_textView;
    public Button previous_textView,next_textView,check_in_button,check_out_button;
    public ConstraintLayout holiday_constraintLayout,no_task_constraintLayout,task_constraintLayout;
    public ConstraintLayout button_constraintLayout;
    public RecyclerView dashboard_recyclerView,extra_task_recyclerView;
    public RecyclerView.Adapter adapter,extraTaskAdapter;

    /**
     * Dashboard tiles are filled in place by loadDashboardItems, which then notifies the adapter
     * built over this list.
     */
    public ArrayList<DashboardModel> dashboardModelArrayList = new ArrayList<>();
    /**
     * The working list that the pager and sign button index into. loadExtraTaskList rebuilds it,
     * sorted, from the source list below.
     */
    public ArrayList<ExtraTaskModel> extraTaskModelArrayList = new ArrayList<>();
    /**
     * Source list for the pager. It is set from the intent extra, refilled by refreshExtraTask, or
     * replaced by a copy of the working list after a sign-out.
     */
    public ArrayList<ExtraTaskModel> extraTaskModelDummyArrayList = new ArrayList<>();

    /**
     * toolbar_name starts empty, so the greeting reads "Hello, " when no full name is stored.
     */
    public String access_token,toolbar_name = "",userfull_name,time_zone;
    public SharedPreferences sharedPreferences;
    public Boolean logged_in;
    private ProgressDialog progressDialog;
    private CountDownTimer clockTimer;
    /**
     * Two-digit text parts of the clock, rebuilt on every timer tick.
     */
    private String hours,minutes,second,meridian;
    public String user_id;

    /**
     * Zero-based index of the task shown in the pager. The sign button also uses this index to
     * choose which task id is sent to the server.
     */
    int current_position_here = 0;
    /**
     * One-based page number. Every step that moves the pager keeps it equal to
     * current_position_here + 1, and reaching the list size hides the next button.
     */
    int page_count = 1;
    /**
     * Moves in step with current_position_here, so it always equals that index.
     */
    int value_count = 0;
    /**
     * Set by getTaskStatus to SIGN_IN, SIGN_OUT or NA for the task currently shown; it starts as
     * SIGN_IN.
     */
    String task_status = GlobalClass.SIGN_IN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer. syncState must run after the
        // listener is set so the icon matches the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The full-name label lives in the drawer header, not the main layout. It must be bound
        // before findViewById() writes the user's name into it.
        client_name_textView = navigationView.getHeaderView(0).findViewById(R.id.client_name_textView);
        navigationView.setNavigationItemSelectedListener(this);

        // The dialog is not cancelable, so the user cannot close it while a request is running.
        // Each response, failure and parse-error path dismisses it instead.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        // Order matters here. The task list and preferences must be loaded before findViewById()
        // uses userfull_name, and the views must be bound before loadExtraTaskList changes their
        // visibility.
        getIntentData();
        getDataFromPreferences();
        findViewById();
        loadExtraTaskList();
        // Registration comes last because a sticky profile event can be delivered at once, and
        // onProfileUpdated needs toolbar_title and client_name_textView to be bound already.
        EventBus.getDefault().register(this);
    }

    public void getDataFromPreferences(){
        // geting Data From SharedPreference
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID,"");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        userfull_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME,"");
        logged_in = sharedPreferences.getBoolean(GlobalClass.LOGGED_IN,false);
        time_zone = sharedPreferences.getString(GlobalClass.TIME_ZONE,"");
        editor.commit();
    }

    public void getIntentData(){
        //getting Data From Intent
        if (getIntent().hasExtra("array")){
            extraTaskModelDummyArrayList.clear();
            // This replaces the field with the list object taken from the intent. The clear()
            // above only empties the previous list object.
            extraTaskModelDummyArrayList = (ArrayList<ExtraTaskModel>) getIntent().getSerializableExtra("array");
            Log.e("extraTaskModelDummy", String.valueOf(extraTaskModelDummyArrayList.size()));
        }
    }

    /**
     * Builds the pager from extraTaskModelDummyArrayList, starting again at the first task.
     */
    public void loadExtraTaskList(){
        // Restarts at the first task. The counters go back to 0, 1 and 0, which keeps page_count
        // one above the index.
        extraTaskModelArrayList.clear();
        current_position_here = 0; page_count = 1; value_count = 0;

        // An empty source list shows only the no-task panel and hides both the task card and the
        // arrow row.
        if (extraTaskModelDummyArrayList.size() == 0){
            task_constraintLayout.setVisibility(View.GONE);
            button_constraintLayout.setVisibility(View.GONE);
            no_task_constraintLayout.setVisibility(View.VISIBLE);
        } else {
            task_constraintLayout.setVisibility(View.VISIBLE);
            no_task_constraintLayout.setVisibility(View.GONE);
            if (extraTaskModelDummyArrayList.size() == 1){
                // With a single task the arrow row is made INVISIBLE rather than GONE, so it still
                // takes up its space in the layout.
                button_constraintLayout.setVisibility(View.INVISIBLE);
            }else {
                button_constraintLayout.setVisibility(View.VISIBLE);
                // The first page has nothing before it, so previous starts hidden whenever there
                // is more than one task.
                previous_textView.setVisibility(View.GONE);
            }

            // Each entry is copied into a new model object, so the sign-in values written to the
            // working list later leave the source entries untouched.
            for (int i=0;i<extraTaskModelDummyArrayList.size();i++){
                ExtraTaskModel extraTaskModel = new ExtraTaskModel();
                extraTaskModel.setClient_name(extraTaskModelDummyArrayList.get(i).getClient_name());
                extraTaskModel.setStaff_name(extraTaskModelDummyArrayList.get(i).getStaff_name());
                extraTaskModel.setVariation_timesheet_id(extraTaskModelDummyArrayList.get(i).getVariation_timesheet_id());
                extraTaskModel.setStaff_id(extraTaskModelDummyArrayList.get(i).getStaff_id());
                extraTaskModel.setClient_id(extraTaskModelDummyArrayList.get(i).getClient_id());
                extraTaskModel.setDate(extraTaskModelDummyArrayList.get(i).getDate());
                extraTaskModel.setType(extraTaskModelDummyArrayList.get(i).getType());
                extraTaskModel.setRate_per_hour(extraTaskModelDummyArrayList.get(i).getRate_per_hour());
                extraTaskModel.setTime_from(extraTaskModelDummyArrayList.get(i).getTime_from());
                extraTaskModel.setTime_to(extraTaskModelDummyArrayList.get(i).getTime_to());
                extraTaskModel.setSign_in(extraTaskModelDummyArrayList.get(i).getSign_in());
                extraTaskModel.setSign_out(extraTaskModelDummyArrayList.get(i).getSign_out());
                extraTaskModel.setTitle(extraTaskModelDummyArrayList.get(i).getTitle());
                extraTaskModelArrayList.add(extraTaskModel);

                //sorting
                Collections.sort(extraTaskModelArrayList, new Comparator<ExtraTaskModel>() {
                    @Override
                    public int compare(ExtraTaskModel obj1, ExtraTaskModel obj2) {
                        return obj1.getTime_from().compareTo(obj2.getTime_from());
                    }
                });

            }
        }
        // A second pass based on the working list's size: one task hides both arrows, more than
        // one shows next, and none shows the no-task panel.
        if (extraTaskModelArrayList.size() == 1){
            previous_textView.setVisibility(View.GONE);
            next_textView.setVisibility(View.GONE);
        }else if (extraTaskModelArrayList.size() >  1){
            next_textView.setVisibility(View.VISIBLE);
        }else {
            task_constraintLayout.setVisibility(View.GONE);
            no_task_constraintLayout.setVisibility(View.VISIBLE);
        }
        // The first task is shown with its trimmed title and a line such as "Time : 09:00 To
        // 11:00". Then the sign button is set up and the arrow listeners are installed; each new
        // call replaces the previous listeners.
        if (extraTaskModelArrayList.size() != 0){
            news_textView.setText(extraTaskModelArrayList.get(current_position_here).getTitle().trim());
            forecast_time_textView.setText("Time : "+extraTaskModelArrayList.get(current_position_here).getTime_from() + " To " +
                    extraTaskModelArrayList.get(current_position_here).getTime_to());
            getTaskStatus(current_position_here);
            buttonOnClick();
        } else {
            task_constraintLayout.setVisibility(View.GONE);
            no_task_constraintLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pager arrows worked through for three tasks. The counters start at index 0 and page 1. Next
     * moves to index 1/page 2 and shows previous. Next again moves to index 2/page 3, and because
     * the page now equals the size, next is hidden. Previous steps the counters back one at a
     * time, and reaching index 0 hides previous again.
     */
    public void buttonOnClick(){
        next_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // page_count < size is the check that keeps current_position_here + 1 inside the
                // list.
                if (value_count <= extraTaskModelArrayList.size() && page_count < extraTaskModelArrayList.size()){
                    current_position_here++;
                    value_count++;
                    page_count++;
                    previous_textView.setVisibility( View.VISIBLE);
                    if (page_count == extraTaskModelArrayList.size()){
                        previous_textView.setVisibility( View.VISIBLE);
                        next_textView.setVisibility(View.INVISIBLE);
                    }
                    news_textView.setText(extraTaskModelArrayList.get(current_position_here).getTitle().trim());
                    forecast_time_textView.setText("Time : "+extraTaskModelArrayList.get(current_position_here).getTime_from() + " To " +
                            extraTaskModelArrayList.get(current_position_here).getTime_to());
                } else if (page_count == extraTaskModelArrayList.size()){
                    previous_textView.setVisibility( View.VISIBLE);
                    next_textView.setVisibility(View.INVISIBLE);
                }
                // The sign button is recomputed for the task now shown, or for the same task if
                // the index did not move.
                getTaskStatus(current_position_here);
            }
        });

        previous_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (current_position_here == extraTaskModelArrayList.size()){
                    previous_textView.setVisibility( View.VISIBLE);
                    next_textView.setVisibility(View.VISIBLE);
                    current_position_here--;
                    value_count--;
                    page_count--;
                    news_textView.setText(extraTaskModelArrayList.get(current_position_here).getTitle().trim());
                    forecast_time_textView.setText("Time : "+extraTaskModelArrayList.get(current_position_here).getTime_from() + " To " +
                            extraTaskModelArrayList.get(current_position_here).getTime_to());
                } else if (current_position_here >= 1 && current_position_here < extraTaskModelArrayList.size()){
                    previous_textView.setVisibility( View.VISIBLE);
                    next_textView.setVisibility(View.VISIBLE);
                    current_position_here--;
                    value_count--;
                    page_count--;

                    news_textView.setText(extraTaskModelArrayList.get(current_position_here).getTitle().trim());
                    forecast_time_textView.setText("Time : "+extraTaskModelArrayList.get(current_position_here).getTime_from() + " To " +
                            extraTaskModelArrayList.get(current_position_here).getTime_to());
                    if (current_position_here == 0){
                        previous_textView.setVisibility( View.INVISIBLE);
                        next_textView.setVisibility(View.VISIBLE);
                    }
                } else if (current_position_here == 0){
                    previous_textView.setVisibility( View.INVISIBLE);
                    next_textView.setVisibility(View.VISIBLE);
                } else {
                    Log.e("status_4",extraTaskModelArrayList.get(current_position_here).getTitle());
                }
                // The sign button is updated for the task now shown, whichever branch ran.
                getTaskStatus(current_position_here);
            }
        });

    }

    /**
     * The parameter hides the field of the same name. The click listener below captures this
     * parameter, so it acts on the task that was shown when the status was last computed. Four
     * cases follow: both times unset gives "Sign In", signed in but not out gives "Sign Out", and
     * both set or only sign-out set disables the button.
     */
    public void getTaskStatus(int current_position_here){
        Log.e("current_position_here", String.valueOf(current_position_here));
        Log.e("getSign_in",extraTaskModelArrayList.get(current_position_here).getSign_in());
        Log.e("getSign_out",extraTaskModelArrayList.get(current_position_here).getSign_out());
        // An unset time is held as the text "null", which is how optString renders a JSON null,
        // not as a Java null.
        if (extraTaskModelArrayList.get(current_position_here).getSign_in().equals("null") && extraTaskModelArrayList.get(current_position_here).getSign_out().equals("null")){
            task_status = GlobalClass.SIGN_IN;
            check_in_button.setText("Sign In");
            check_in_button.setEnabled(true);
            check_in_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
            // The button is clickable only while GlobalClass.checkTimeInBetween reports that the
            // current time falls between the task's from and to times. Outside that window it is
            // disabled and shown with the grey background.
            if (GlobalClass.checkTimeInBetween(GlobalClass.getCurrentTime(this),extraTaskModelArrayList.get(current_position_here).getTime_from() ,
                    extraTaskModelArrayList.get(current_position_here).getTime_to())){
                check_in_button.setEnabled(true);
                check_in_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
            } else {
                check_in_button.setEnabled(false);
                check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
            }

        } else if (!extraTaskModelArrayList.get(current_position_here).getSign_in().equals("null") && extraTaskModelArrayList.get(current_position_here).getSign_out().equals("null")) {
            task_status = GlobalClass.SIGN_OUT;
            check_in_button.setText("Sign Out");
            check_in_button.setEnabled(true);
            check_in_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
            if (GlobalClass.checkTimeInBetween(GlobalClass.getCurrentTime(this),extraTaskModelArrayList.get(current_position_here).getTime_from() ,
                    extraTaskModelArrayList.get(current_position_here).getTime_to())){
                check_in_button.setEnabled(true);
                check_in_button.setBackground(getResources().getDrawable(R.drawable.check_in_default_background));
            } else {
                check_in_button.setEnabled(false);
                check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
            }
        } else if (!extraTaskModelArrayList.get(current_position_here).getSign_in().equals("null") && !extraTaskModelArrayList.get(current_position_here).getSign_out().equals("null")){
            task_status = GlobalClass.NA;
            check_in_button.setText("Sign In");
            check_in_button.setEnabled(false);
            check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
        }
        else if (extraTaskModelArrayList.get(current_position_here).getSign_in().equals("null") && !extraTaskModelArrayList.get(current_position_here).getSign_out().equals("null")){
            task_status = GlobalClass.NA;
            check_in_button.setText("Sign In");
            check_in_button.setEnabled(false);
            check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
        }
        // The listener reads the task's sign values at click time, so once a check-in has stored a
        // non-"null" sign_in, the next click sends "out". The two tests check opposite sign_in
        // states and the request is asynchronous, so each click sends at most one request.
        check_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("in_Status", extraTaskModelArrayList.get(current_position_here).getSign_in());
                Log.e("out_Status", extraTaskModelArrayList.get(current_position_here).getSign_out());
                if (extraTaskModelArrayList.get(current_position_here).getSign_in().equals("null") && extraTaskModelArrayList.get(current_position_here).getSign_out().equals("null")){
                    // Connectivity is checked before the dialog is shown; when offline, only an
                    // error message appears and nothing is sent.
                    if (GlobalClass.isNetworkAvailable(EmployeeDashboard.this)) {
                        progressDialog.show();
                        extraTaskSignInOut(current_position_here,"in");
                    } else {
                        GlobalClass.showErrorMessage(EmployeeDashboard.this, getResources().getString(R.string.no_internet_connection));
                    }
                }
                if (!extraTaskModelArrayList.get(current_position_here).getSign_in().equals("null") && extraTaskModelArrayList.get(current_position_here).getSign_out().equals("null")){
                    if (GlobalClass.isNetworkAvailable(EmployeeDashboard.this)){
                        progressDialog.show();
                        extraTaskSignInOut(current_position_here,"out");
                    } else {
                        GlobalClass.showErrorMessage(EmployeeDashboard.this,getResources().getString(R.string.no_internet_connection));
                    }

                }
            }
        });
    }

    // to perform extra task sign in out
    public void extraTaskSignInOut(int current_position_here,String sign_type){
        // The token comes from GlobalClass.getAccessToken rather than the cached field. The
        // request sends the task's variation timesheet id and the sign type "in" or "out".
        // Retrofit delivers the callback on Android's main thread, which allows the direct view
        // updates below.
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        retrofitInterface.extraTaskInOut(GlobalClass.getAccessToken(this),
                extraTaskModelArrayList.get(current_position_here).getVariation_timesheet_id(),sign_type).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {
                        // The body can only be read once. Only a JSON object reply is acted on,
                        // and the dialog is closed as soon as the body has been parsed.
                        Object json_extra = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_extra", String.valueOf(json_extra));
                        progressDialog.dismiss();
                        if (json_extra instanceof JSONObject){
                            String status = ((JSONObject) json_extra).optString("status");
                            if (status.equals("success")){
                                String response1 = ((JSONObject) json_extra).optString("detail");
                                // Success is recognised by a substring of the "detail" text. After
                                // a check-out, the task is removed from the working list, the copy
                                // becomes the new source, and the pager restarts. For example,
                                // signing out of the second of three tasks leaves two, with the
                                // first one shown.
                                if (response1.contains("check out successful")){
                                    GlobalClass.showSuccessMessage(EmployeeDashboard.this,response1);
                                    extraTaskModelArrayList.get(current_position_here).setSign_in("null");
                                    extraTaskModelArrayList.get(current_position_here).setSign_out("null");
                                    check_in_button.setText("Sign In");
                                    check_in_button.setEnabled(false);
                                    check_in_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
                                    extraTaskModelArrayList.remove(current_position_here);
                                    if (extraTaskModelArrayList.size() == 0){
                                        task_constraintLayout.setVisibility(View.GONE);
                                        button_constraintLayout.setVisibility(View.GONE);
                                        no_task_constraintLayout.setVisibility(View.VISIBLE);
                                    }
                                    extraTaskModelDummyArrayList = new ArrayList<>(extraTaskModelArrayList);
                                    loadExtraTaskList();
                                }
                                // A single space is stored as sign_in. Any text other than "null"
                                // marks the task as signed in for getTaskStatus and the click
                                // listener. The pager is not rebuilt, and only the button label
                                // changes.
                                if (response1.contains("check in successful")){
                                    GlobalClass.showSuccessMessage(EmployeeDashboard.this,response1);
                                    extraTaskModelArrayList.get(current_position_here).setSign_in(" ");
                                    extraTaskModelArrayList.get(current_position_here).setSign_out("null");
                                    check_in_button.setText("Sign Out");

                                }
                            }
                            else if (status.equals("failure")){
                                String response1 = ((JSONObject) json_extra).optString("response");
                                if (response1.contains("Invalid Access Token")){
                                    GlobalClass.logout(EmployeeDashboard.this);
                                    finish();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    } catch (IOException e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        progressDialog.dismiss();
                        GlobalClass.showErrorMessage(EmployeeDashboard.this,response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure shows the throwable's message.
                progressDialog.dismiss();
                GlobalClass.showErrorMessage(EmployeeDashboard.this,t.getMessage());
            }
        });
    }

    /**
     * This no-argument overload binds the views; the calls inside with an id resolve to
     * Activity.findViewById(int). It then sets up the tile grid and greeting, and starts the clock
     * and tile loading, so it must run after the preferences have been read.
     */
    public void findViewById() {

        toolbar_title = findViewById(R.id.toolbar_title);
        day_textView = findViewById(R.id.day_textView);
        date_textView = findViewById(R.id.date_textView);
        time_textView = findViewById(R.id.time_textView);
        news_textView = findViewById(R.id.news_textView);
        forecast_time_textView = findViewById(R.id.forecast_time_textView);
        holiday_constraintLayout = findViewById(R.id.constraintLayout2);
        no_task_constraintLayout = findViewById(R.id.no_task_constraintLayout);
        task_constraintLayout = findViewById(R.id.task_constraintLayout);
        button_constraintLayout = findViewById(R.id.button_constraintLayout);
        dashboard_recyclerView = findViewById(R.id.dashboard_recyclerView);
        previous_textView = findViewById(R.id.previous_textView);
        next_textView = findViewById(R.id.next_textView);
        check_in_button = findViewById(R.id.check_in_button);
        check_out_button = findViewById(R.id.check_out_button);

        dashboard_recyclerView.setHasFixedSize(true);
        // Dashboard tiles are laid out in a vertical staggered grid with two columns.
        StaggeredGridLayoutManager new_layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dashboard_recyclerView.setLayoutManager(new_layoutManager);

        // The adapter receives the tile list while it is still empty; loadDashboardItems fills it
        // and notifies the adapter.
        adapter = new DashboardAdapter(this,dashboardModelArrayList);
        extraTaskAdapter = new ExtraTaskDashboardAdapter(this,extraTaskModelArrayList);
        dashboard_recyclerView.setAdapter(adapter);

        // The greeting uses the first word of the stored full name, for example "Jane Mary Doe"
        // gives "Jane".
        if (!userfull_name.toString().equals(""))
            toolbar_name = userfull_name.split("\\ ")[0];

        toolbar_title.setText("Hello, "+toolbar_name);
        // The drawer header shows the full stored name, unlike the toolbar, which shows the first
        // word only.
        client_name_textView.setText(userfull_name);

        // Tapping the holiday panel opens ClientList with the "Holidays" label, the same as the
        // drawer's holiday item.
        holiday_constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EmployeeDashboard.this, ClientList.class);
                intent.putExtra(GlobalClass.INTENT_FROM,"Holidays");
                startActivity(intent);
            }
        });

        showDateTime();
        loadDashboardItems();
        loadExtraTaskContent();

    }

    public void showDateTime(){
        // Day and date are set once here; the timer below only updates the time text.
        day_textView.setText(GlobalClass.getCurrentDay(this));
        date_textView.setText(GlobalClass.getCurrentDate(this));

        // 1,000,000,000 ms gives about 11.6 days of one-second ticks. onFinish does nothing, so
        // the clock stops changing after that.
        clockTimer = new CountDownTimer(1000000000, 1000) {
            @Override
            public void onTick(long arg0) {
                // A fresh Calendar is made on each tick in the stored time zone.
                // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
                Calendar c = Calendar.getInstance();
                c.setTimeZone(TimeZone.getTimeZone(time_zone));
                // Calendar.HOUR is the 12-hour field, from 0 to 11.
                int hour = c.get(Calendar.HOUR);
                // Shows 12 in place of 0, so for example 00:07 displays as "12:07:xx AM".
                if (hour == 0)
                    hour = 12;
                int minute = c.get(Calendar.MINUTE);
                int second1 = c.get(Calendar.SECOND);
                int am_pm = c.get(Calendar.AM_PM);

                // Each field is padded to two digits. For example, 13:05:09 becomes HOUR 1, minute
                // 5 and second 9, which displays as "01:05:09 PM".
                if (hour < 10) {
                    hours = "0" + String.valueOf(hour);
                }
                else
                    hours = String.valueOf(hour);

                if (minute < 10)
                    minutes = "0" + String.valueOf(minute);
                else
                    minutes = String.valueOf(minute);

                if (second1 < 10)
                    second = "0" + String.valueOf(second1);
                else
                    second = String.valueOf(second1);

                if (am_pm == Calendar.AM)
                    meridian = "AM";
                else
                    meridian = "PM";

                time_textView.setText(hours + ":" + minutes + ":"+second+" " + meridian);

            }

            @Override
            public void onFinish() {}
        }.start();

    }

    //to load dashboard items
    public void loadDashboardItems(){
        // Clearing first lets a repeat call rebuild the tiles without creating duplicates.
        dashboardModelArrayList.clear();
        String dashboard_tittle[] = getResources().getStringArray(R.array.dashboard_items);
        // Image i is paired with title i. The dashboard_items array must have no more than these
        // four entries, or dashboard_image[i] goes out of bounds.
        int dashboard_image[] = {R.drawable.attend ,R.drawable.employee_attendance_log,
                R.drawable.employee_time_sheet,R.drawable.employee_leave};
        for (int i = 0; i < dashboard_tittle.length; i++) {
            DashboardModel dashboardModel = new DashboardModel();
            dashboardModel.setDashboard_image(dashboard_image[i]);
            dashboardModel.setDashboard_title(dashboard_tittle[i]);
            dashboardModelArrayList.add(dashboardModel);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the toolbar menu, which holds the logout, refresh and settings items handled
        // below.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Logout asks for confirmation first, refresh reloads the extra tasks from the server, and
        // any other id falls through to the superclass.
        int id = item.getItemId();
        if (id == R.id.logout) {
            logout();
        } else if (id == R.id.refresh){
            refreshExtraTask();
        } else if (id == R.id.settings){
            startActivity(new Intent(EmployeeDashboard.this, Settings.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Several drawer items open the same ClientList screen and differ only in the INTENT_FROM
        // label they pass.
        int id = item.getItemId();
        Intent intent;

        if (id == R.id.profile) {
            startActivity(new Intent(EmployeeDashboard.this, Profile.class));
        } else if (id == R.id.client_list) {
            startActivity(new Intent(EmployeeDashboard.this, ClientList.class));
        } else if (id == R.id.message){
            startActivity(new Intent(EmployeeDashboard.this, MessageAccessList.class));
        } else if (id == R.id.holiday){
            intent = new Intent(EmployeeDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM,"Holidays");
            startActivity(intent);
        } else if (id == R.id.leave_history){
            intent = new Intent(EmployeeDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM,"Leave History");
            startActivity(intent);
        } else if (id == R.id.time_schedule){
            startActivity(new Intent(EmployeeDashboard.this, ExtraTasks.class));
        } else if (id == R.id.pay_slip){

        } else if (id == R.id.variation_timesheet){
            intent = new Intent(EmployeeDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM,"Variation Timesheet");
            startActivity(intent);
        } else if (id == R.id.monthly_report){
            intent = new Intent(EmployeeDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM,"Monthly Report");
            startActivity(intent);
        } else if (id == R.id.contracted_hours){
            intent = new Intent(EmployeeDashboard.this, ClientList.class);
            intent.putExtra(GlobalClass.INTENT_FROM,"Contracted Hours");
            startActivity(intent);
        } else if (id == R.id.terms_conditions){
            intent= new Intent(EmployeeDashboard.this, TermsAndConditions.class);
            intent.putExtra(GlobalClass.TYPE,"employee");
            startActivity(intent);
        } else if (id == R.id.logout) {
            logout();
        }

        // The drawer closes after any selection, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    // logout alertdialog box action
    public void logout(){
        // The dialog uses a custom layout with a transparent window background, so only the
        // inflated layout's own shape is visible.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View logout_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.logout_alertdailog, null, false);
        final AlertDialog alert = builder.create();
        alert.setView(logout_view);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button yes_button = (Button) logout_view.findViewById(R.id.yes_button);
        Button no_button = (Button) logout_view.findViewById(R.id.no_button);

        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming logout clears every key in the preferences file, including the token,
                // ids, names and time zone. commit() writes synchronously before LoginScreen
                // starts, and finish() removes this screen from the back stack.
                alert.dismiss();
                SharedPreferences sharedPreferences;
                sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
                sharedPreferences.edit().clear().commit();
                GlobalClass.showSuccessMessage(EmployeeDashboard.this, "Logout Successful!");
                Intent intent = new Intent(EmployeeDashboard.this, LoginScreen.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the names are refreshed here, from preferences. The new intent's extras are not
        // read, and the task list is left as it was.
        super.onNewIntent(intent);
        //getting Data From SharedPreference
        SharedPreferences sharedPreferences = getSharedPreferences(GlobalClass.SHARED_PREF_KEY,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String first_name = sharedPreferences.getString(GlobalClass.FIRST_NAME,"");
        String middle_name = sharedPreferences.getString(GlobalClass.MIDDLE_NAME,"");
        String last_name = sharedPreferences.getString(GlobalClass.LAST_NAME,"");
        editor.commit();

        // The middle name is skipped when it is empty or the text "null". For example, "Ann",
        // "null" and "Lee" display as "Ann Lee".
        if (!middle_name.equals("null") && !middle_name.equals("")){
            client_name_textView.setText(first_name+" "+middle_name+" "+last_name);
        }else {
            client_name_textView.setText(first_name+" "+last_name);
        }
        toolbar_title.setText("Hello, "+first_name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering mirrors the registration in onCreate, so EventBus no longer refers to the
        // destroyed activity; cancelling the timer stops ticks from writing to dead views.
        EventBus.getDefault().unregister(this);
        if (clockTimer != null)
            clockTimer.cancel();
    }

    /**
     * Because the subscription is sticky, the last posted profile event is also delivered at
     * registration, so a profile edit made before this screen existed still updates the names.
     * MAIN delivery keeps the text updates on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProfileUpdated(UpdateProfileListenerClass updateProfileListenerClass) {
        String first_name = updateProfileListenerClass.getFirst_name();
        String middle_name = updateProfileListenerClass.getMiddle_name();
        String last_name = updateProfileListenerClass.getLast_name();
        Log.e("first_name", first_name);
        Log.e("middle_name", middle_name);
        Log.e("last_name", last_name);
        // Uses the same middle-name rule as onNewIntent: an empty or "null" middle name is left
        // out of the header.
        if (!middle_name.equals("null") && !middle_name.equals("")) {
            client_name_textView.setText(first_name + " " + middle_name + " " + last_name);
        } else {
            client_name_textView.setText(first_name + " " + last_name);
        }
        toolbar_title.setText("Hello, "+first_name);
    }

    public void loadExtraTaskContent(){

    }

    private void refreshExtraTask(){
        // Unlike extraTaskSignInOut, this request uses the access_token field cached from
        // preferences.
        if (GlobalClass.isNetworkAvailable(this)) {
            progressDialog.show();
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitInterface.getExtraTask(access_token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_extra", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                String status = ((JSONObject) json).optString("status");
                                if (status.equals("success")) {
                                    // Both lists are cleared only on success with a "detail" key.
                                    // On any other reply the source list keeps its previous
                                    // entries.
                                    if (((JSONObject) json).has("detail")) {
                                        extraTaskModelArrayList.clear();
                                        extraTaskModelDummyArrayList.clear();
                                        JSONArray extra_array = ((JSONObject) json).optJSONArray("detail");
                                        if (extra_array.length() != 0){
                                            progressDialog.dismiss();
                                            for (int i = 0; i < extra_array.length(); i++) {
                                                JSONObject object = extra_array.optJSONObject(i);
                                                String date = object.optString("date");
                                                // Only entries whose "date" text exactly matches
                                                // GlobalClass.getTodayDate are kept; tasks for other
                                                // days are dropped.
                                                if (date.equals(GlobalClass.getTodayDate(EmployeeDashboard.this))){
                                                    String client_name = object.optString("client");
                                                    String staff_name = object.optString("staff");
                                                    JSONObject detail_object = object.optJSONObject("detail");
                                                    String variation_timesheet_id = detail_object.optString("variation_timesheet_id");
                                                    String staff_id = detail_object.optString("staff_id");
                                                    String client_id = detail_object.optString("client_id");
                                                    String type = detail_object.optString("type");
                                                    String rate_per_hour = detail_object.optString("rate_per_hour");
                                                    String time_from = detail_object.optString("from_time");
                                                    String time_to = detail_object.optString("to_time");
                                                    String sign_in = detail_object.optString("sign_in");
                                                    String sign_out = detail_object.optString("sign_out");

                                                    Log.e("variation_timesheet_id", variation_timesheet_id);
                                                    ExtraTaskModel extraTaskModel = new ExtraTaskModel();
                                                    extraTaskModel.setClient_name(client_name);
                                                    extraTaskModel.setStaff_name(staff_name);
                                                    extraTaskModel.setVariation_timesheet_id(variation_timesheet_id);
                                                    extraTaskModel.setStaff_id(staff_id);
                                                    extraTaskModel.setClient_id(client_id);
                                                    extraTaskModel.setDate(date);
                                                    extraTaskModel.setType(type);
                                                    extraTaskModel.setRate_per_hour(rate_per_hour);
                                                    extraTaskModel.setTime_from(time_from);
                                                    extraTaskModel.setTime_to(time_to);
                                                    extraTaskModel.setSign_in(sign_in);
                                                    extraTaskModel.setSign_out(sign_out);
                                                    // The client name becomes the title shown as the
                                                    // pager headline.
                                                    extraTaskModel.setTitle(client_name);
                                                    extraTaskModelDummyArrayList.add(extraTaskModel);
                                                }
                                            }
                                        }
                                        else {
                                            progressDialog.dismiss();
                                        }
                                    }
                                }
                                else if (status.equals("failure")){
                                    // A "No data found" failure closes the dialog and empties the list.
                                    if (((JSONObject) json).has("detail") && ((JSONObject) json).optString("detail").contains("No data found")){
                                        progressDialog.dismiss();
                                        extraTaskModelDummyArrayList.clear();
                                    }
                                    // An invalid token triggers GlobalClass.logout, but this
                                    // screen is not finished, and the pager is still rebuilt
                                    // below.
                                    if (((JSONObject) json).has("response") && ((JSONObject) json).optString("response").equals("Invalid Access Token")){
                                        progressDialog.dismiss();
                                        GlobalClass.logout(EmployeeDashboard.this);
                                    }
                                }
                                // Every JSON object reply ends here whatever its status, so the
                                // pager is rebuilt from the source list. A status other than
                                // success or failure simply reloads the unchanged list.
                                progressDialog.dismiss();
                                loadExtraTaskList();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        } catch (IOException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            progressDialog.dismiss();
                            // For a non-2xx reply, the error body text is shown to the user
                            // exactly as received.
                            GlobalClass.showErrorMessage(EmployeeDashboard.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    GlobalClass.showErrorMessage(EmployeeDashboard.this, t.getMessage());
                }
            });
        } else {
            // When offline, no request is sent and the current pager is left as it is.
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
        }
    }

}
