/*
 * Shows one client's details to an employee: the name and address from the launching intent, a
 * fixed three-row menu, a merged working-hours table and a list of shifts. onCreate binds the
 * views through the no-argument findViewById(), which also reads the intent and the stored access
 * token, attaches adapters to lists held in fields, and then starts loading through
 * checkInternetConnection. connectToServer fetches the client's working days and hours, starts
 * getShiftDetails, and merges days with hours into workingModelList, while getShiftDetails fills
 * clientShiftModelArrayList. Both Retrofit callbacks run on the main thread and change the same
 * field lists the adapters already hold, then notify them. A failure status of "Invalid Access
 * Token" from either request clears the stored preferences and returns to LoginScreen.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList;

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
import android.widget.ScrollView;
import android.widget.TextView;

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

import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Adapters.Employee.ClientMenuAdapter;
import work.bentraytech.com.ybc.Adapters.Employee.ClientWorkingHoursAdapter;
import work.bentraytech.com.ybc.Models.Employee.ClientMenuModel;
import work.bentraytech.com.ybc.Models.Employee.WorkingDaysModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ClientDetail extends AppCompatActivity {

    //Toolbar
    public Toolbar toolbar;
    public TextView toolbar_title;

    //sharedPreferences
    public SharedPreferences sharedPreferences;

    //views
    public ProgressBar loadingProgressBar;
    /**
     * Static, so this view is reachable without an instance and is shared by every ClientDetail;
     * onDestroy clears it only when it still belongs to the instance being destroyed.
     */
    public static TextView duty_textView;
    public TextView client_name_textView;
    public TextView address_textView;
    /**
     * client_menu_recyclerView shows workingModelList through adapter, and shift_recyclerView
     * shows clientShiftModelArrayList through shiftAdapter.
     */
    public RecyclerView client_menu_recyclerView, shift_recyclerView;
    public RecyclerView.Adapter adapter, shiftAdapter;
    public ScrollView scrollView;
    /**
     * summary_report_constraintLayout follows whether workingModelList has rows, and
     * shift_constraintLayout follows whether the shift array is non-empty.
     */
    public ConstraintLayout shift_constraintLayout,summary_report_constraintLayout,view_constraintLayout;


    //Strings
    public String full_name;
    /**
     * Read from shared preferences; it is an empty string when no token is stored, and it is sent
     * with the client-detail request.
     */
    public String access_token;
    public String type="";
    /**
     * Set only when the intent carries "client_id"; otherwise it is still null when both requests
     * are built.
     */
    public String client_id_from_intent;
    public String client_name_from_intent;
    public String client_email_from_intent;
    public String client_address_from_intent;
    public String sunday,monday,tuesday,wednesday,thrusday,friday,saturday;
    /**
     * from_time and to_time come from the workinghours object of the client-detail response and
     * stay null when those keys are absent; shift_time joins them for each merged row.
     */
    public String shift_time,from_time,to_time;

    //ArrayList
    public ArrayList<WorkingDaysModel> workingDaysModelList =new ArrayList<>();
    /**
     * One entry per accepted day key of workinghours, holding the normalized day name and the raw
     * value as total hours.
     */
    public ArrayList<WorkingDaysModel> workingHoursModelList =new ArrayList<>();
    /**
     * Rows for the working-hours table, built by merging the two lists above; backs adapter.
     */
    public ArrayList<WorkingDaysModel> workingModelList =new ArrayList<>();
    public ArrayList<WorkingDaysModel> workingDummyModelList =new ArrayList<>();
    /**
     * Rows for the shift list, each with the shift type as title and "from - to" as its hours;
     * backs shiftAdapter.
     */
    public ArrayList<WorkingDaysModel> clientShiftModelArrayList =new ArrayList<>();
    /**
     * Refilled from the days string array each time connectToServer runs.
     */
    public ArrayList<String> dayList =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before findViewById(), because every lookup there searches this
        // layout.
        setContentView(R.layout.activity_client_detail);
        // Calls the no-argument method below, not Activity.findViewById(int); besides binding
        // views it reads the intent and preferences and starts the network load.
        findViewById();

    }

    @Override
    protected void onDestroy() {
        // findViewById here is the Activity's int overload, which returns this instance's view. If
        // a later ClientDetail has already replaced the static field, the references differ and
        // that instance's view is left in place.
        if (duty_textView == findViewById(R.id.duty_textView)) {
            duty_textView = null;
        }
        super.onDestroy();
    }
    public void findViewById(){
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        loadingProgressBar=(ProgressBar)findViewById(R.id.loadingProgressBar);
        shift_constraintLayout=(ConstraintLayout)findViewById(R.id.shift_constraintLayout);
        summary_report_constraintLayout=(ConstraintLayout)findViewById(R.id.summary_report_constraintLayout);
        scrollView=(ScrollView) findViewById(R.id.scrollView);

        client_name_textView=(TextView)findViewById(R.id.client_name_textView);
        address_textView=(TextView)findViewById(R.id.address_textView);
        duty_textView=(TextView)findViewById(R.id.duty_textView);

        client_menu_recyclerView =(RecyclerView)findViewById(R.id.client_menu_recyclerView);
        shift_recyclerView =(RecyclerView)findViewById(R.id.shift_recyclerView);

        // Installing the toolbar first makes getSupportActionBar() return it; the up arrow it then
        // shows is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Client Detail");
        // Runs after the name and address views are bound, since it writes to them, and before the
        // menu adapter below receives client_id_from_intent.
        getDataFromIntent();
        // Must run before checkInternetConnection so that access_token is set when connectToServer
        // builds its request.
        getDataFromPreferences();

        client_menu_recyclerView.setHasFixedSize(true);
        shift_recyclerView.setHasFixedSize(true);
        client_menu_recyclerView.setLayoutManager(new LinearLayoutManager(this));//Vertically oriented List
        shift_recyclerView.setLayoutManager(new LinearLayoutManager(this));//Vertically oriented List
        // The same adapter class is built with 0 for the working-hours list and 1 for the shift
        // list.
        adapter =new ClientWorkingHoursAdapter(this,workingModelList,0);
        shiftAdapter =new ClientWorkingHoursAdapter(this,clientShiftModelArrayList,1);
        client_menu_recyclerView.setAdapter(adapter);
        shift_recyclerView.setAdapter(shiftAdapter);
        // The client's menu: rows 0, 1 and 2 open its working hours, days and shifts with the
        // lists connectToServer fills.
        String[] menu_titles = {"Working Hours", "Working Days", "Working Shifts"};
        String[] menu_descriptions = {"Contracted hours per day", "Days of the week worked", "Shifts per day"};
        int[] menu_icons = {R.drawable.employee_time_sheet, R.drawable.supervisor_dashboard_holidays, R.drawable.supervisor_dashboard_time_sheet};
        ArrayList<ClientMenuModel> clientMenuModelArrayList = new ArrayList<>();
        // The three arrays are read by the same index, so they must keep the same length;
        // menu_titles.length bounds the loop.
        for (int i = 0; i < menu_titles.length; i++) {
            ClientMenuModel clientMenuModel = new ClientMenuModel();
            clientMenuModel.setMenu_title(menu_titles[i]);
            clientMenuModel.setMenu_description(menu_descriptions[i]);
            clientMenuModel.setMenu_icon(menu_icons[i]);
            clientMenuModelArrayList.add(clientMenuModel);
        }
        RecyclerView client_working_menu_recyclerView = (RecyclerView) findViewById(R.id.client_working_menu_recyclerView);
        client_working_menu_recyclerView.setLayoutManager(new LinearLayoutManager(this));//Vertically oriented List
        client_working_menu_recyclerView.setAdapter(new ClientMenuAdapter(this, clientMenuModelArrayList, client_id_from_intent,
                client_name_from_intent, client_address_from_intent, workingDaysModelList, workingHoursModelList));
        // Last step, after every adapter is attached, so results that arrive later find their
        // adapters in place.
        checkInternetConnection();

    }
    /**
     * access_token becomes "" when nothing is stored under GlobalClass.ACCESS_TOKEN, and full_name
     * likewise under USER_FULL_NAME.
     */
    public void getDataFromPreferences() {
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        full_name=sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");
        access_token=sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        editor.commit();
    }
    public void getDataFromIntent(){
        // Without "client_id" no field is set and the name and address views keep their layout
        // text. When it is present, client_name and client_address must be present as well,
        // because trim() is called on them.
        if(getIntent().hasExtra("client_id")) {
            client_id_from_intent=getIntent().getStringExtra("client_id");
            client_name_from_intent=getIntent().getStringExtra("client_name");
            client_email_from_intent=getIntent().getStringExtra("client_email");
            client_address_from_intent=getIntent().getStringExtra("client_address");
            client_name_textView.setText(client_name_from_intent.trim());
            address_textView.setText(client_address_from_intent.trim());
        }
    }
    public void checkInternetConnection(){
        // With no network the progress bar is hidden and nothing is requested, so every list stays
        // empty.
        if (GlobalClass.isNetworkAvailable(this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            connectToServer();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(this,getResources().getString(R.string.no_internet_connection));
        }
    }
    public void connectToServer() {
        // Clearing first keeps dayList to one copy of the array when this method runs again.
        dayList.clear();

        String days[] = getResources().getStringArray(R.array.days);
        for (int i = 0; i < days.length; i++) {
            dayList.add(days[i]);
        }
        // A fresh service from RetrofitBuilder for each call; the stored token and the client id
        // go to getClientDetail as they are.
        Call<ResponseBody> call = RetrofitBuilder.getRetrofit()
                .create(RetrofitInterface.class)
                .getClientDetail(access_token,client_id_from_intent);
        Log.e("check",client_id_from_intent);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // JSONTokener.nextValue returns the first JSON value of the body; only an
                        // object is handled, so an array or a bare string produces no change.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_resoonse",String.valueOf(json));
                        if (json instanceof JSONObject) {
                            JSONObject json_response_object = (JSONObject) json;
                            String status = json_response_object.optString("status");
                            // Status "client_info" carries the data and "failure" is handled
                            // below; any other status changes nothing.
                            if(status.equals("client_info")){
                                String workingDays=json_response_object.optString("workingDays");
                                // optString turns a nested object into its JSON text, so only the
                                // literal string "not assigned" takes this branch; any other value
                                // is read as an object keyed by day.
                                if(workingDays.equals("not assigned")){
                                    WorkingDaysModel workingDaysModel=new WorkingDaysModel();
                                    workingDaysModel.setWorking_day_title("");
                                    workingDaysModel.setWorking_day_description("");
                                    // The placeholder's empty title can only match a working-hours
                                    // entry whose title is also empty.
                                    workingDaysModelList.add(workingDaysModel);

                                }
                                else{
                                    JSONObject jsonObject = json_response_object.optJSONObject("workingDays");
                                    // Keys come from JSONObject.keys(), whose order is not fixed,
                                    // so the list follows the parser's order rather than the
                                    // week's.
                                    Iterator<String> iter = jsonObject.keys();
                                    while (iter.hasNext()) {
                                        String key = iter.next();
                                        try {
                                            Object value = jsonObject.get(key);
                                            WorkingDaysModel workingDaysModel=new WorkingDaysModel();
                                            workingDaysModel.setWorking_day_title(key);
                                            workingDaysModel.setWorking_day_description(String.valueOf(value));
                                            workingDaysModelList.add(workingDaysModel);

                                        }
                                        catch (JSONException e) {

                                        }
                                    }
                                }
                                String workinghours=json_response_object.optString("workinghours");
                                Log.e("workinghours",workinghours);
                                // Any value other than "not assigned" is read as an object, and
                                // keys not accepted by GlobalClass.checkValues are skipped.
                                if(!workinghours.equals("not assigned")){
                                    JSONObject jsonObject1 = json_response_object.optJSONObject("workinghours");
                                    Iterator<String> iterator = jsonObject1.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        try {
                                            Object value = jsonObject1.get(key);
                                            Log.e("value_object",String.valueOf(value));
                                            WorkingDaysModel workingDaysModel=new WorkingDaysModel();
                                            if(GlobalClass.checkValues(key)){
                                                // from_time and to_time are kept in fields and
                                                // reused for every merged row; these keys are also
                                                // added as day entries only if checkDaysValues
                                                // accepts them.
                                                if(key.equals("from_time")){
                                                    from_time=String.valueOf(value);
                                                }
                                                if(key.equals("to_time")){
                                                    to_time=String.valueOf(value);
                                                }
                                                //workinghours
                                                Log.e("days",String.valueOf(GlobalClass.checkDaysValues(key)));
                                                Log.e("days",key);

                                                if(GlobalClass.checkDaysValues(key)) {
                                                    Log.e("value_her_her",String.valueOf(value));
                                                    // The day name goes through
                                                    // GlobalClass.getCorrectDayName so it can be
                                                    // compared with the workingDays keys in the merge
                                                    // below.
                                                    workingDaysModel.setWorking_hour_day_title(GlobalClass.getCorrectDayName(key));
                                                    workingDaysModel.setWorking_hour_day_total_hours(String.valueOf(value));
                                                    workingHoursModelList.add(workingDaysModel);
                                                }
                                            }

                                        }
                                        catch (JSONException e) {
                                            
                                        }
                                    }
                                }
                                // Shift details load in a separate asynchronous call, so the loop
                                // below runs without waiting for it. The progress bar is hidden
                                // and the scroll view shown when that call returns or fails.
                                getShiftDetails();
                                // A working-hours entry yields a row when some workingDays entry
                                // has an equal title and getCorrectDayNames accepts that title.
                                // Example: hours {"Monday":"8"} and days {"Monday":"…"} give one
                                // row titled Monday with total "8" and the shared shift text.
                                for(WorkingDaysModel workingDaysModel1: workingHoursModelList){
                                    WorkingDaysModel workingDaysModel2=new WorkingDaysModel();

                                    Boolean day_value=false;
                                    // Rebuilt for each row from the same two fields, so every row
                                    // gets the same shift text; a from_time or to_time that was
                                    // never set prints as "null" here.
                                    shift_time=from_time+"\n"+to_time;
                                    Log.e("shift",shift_time);
                                    for(WorkingDaysModel workingDaysModel: workingDaysModelList){
                                        Log.e("day_title",workingDaysModel1.getWorking_hour_day_title());
                                        Log.e("value",String.valueOf(GlobalClass.getCorrectDayNames(workingDaysModel1.getWorking_hour_day_title())));
                                        if(workingDaysModel.getWorking_day_title().equals(workingDaysModel1.getWorking_hour_day_title()) &&
                                                GlobalClass.getCorrectDayNames(workingDaysModel1.getWorking_hour_day_title())) {
                                            day_value=true;
                                            workingDaysModel.getWorking_day_description();
                                        }
                                    }
                                    if (day_value){

                                        Log.e("shift_inside",shift_time);
                                        // Example: from_time "09:00" with to_time never set gives
                                        // "09:00\nnull", which is shown as "-". A JSON null value
                                        // also becomes "null" through String.valueOf.
                                        if(shift_time.contains("null")){
                                            shift_time="-";
                                        }
                                        else{
                                            shift_time=shift_time;
                                        }
                                        Log.e("dayehere",workingDaysModel1.getWorking_hour_day_title());
                                        workingDaysModel2.setWorking_hour_day_title(workingDaysModel1.getWorking_hour_day_title());
                                        workingDaysModel2.setWorking_hour_day_total_hours(workingDaysModel1.getWorking_hour_day_total_hours());
                                        workingDaysModel2.setWorking_hour_shift(shift_time);
                                    }
                                    // Added only for a working-hours entry that matched a working
                                    // day; an unmatched day would be a model with no fields set.
                                    if (day_value) workingModelList.add(workingDaysModel2);
                                    // The adapter is notified and the summary visibility set after
                                    // every entry, so the state after the last one is what
                                    // remains. With no working-hours entries the loop never runs
                                    // and the summary layout keeps its layout visibility.
                                    adapter.notifyDataSetChanged();

                                    if(workingModelList.size()==0){
                                        summary_report_constraintLayout.setVisibility(View.GONE);
                                    }
                                    else{
                                        summary_report_constraintLayout.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                            else if(status.equals("failure")){
                                String response_message =json_response_object.optString("response");
                                // Only this exact message logs out; other failure messages are
                                // ignored. logout posts the start of the login screen, and finish
                                // closes this screen at once.
                                if(response_message.equals("Invalid Access Token")){
                                    logout();
                                    finish();
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                else{
                    Log.e("task_unsuccess","unsuccess");
                }
            }
            // Transport failures hide the progress bar and show an error message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(ClientDetail.this,getResources().getString(R.string.no_internet_connection));
            }
        });
    }
    /**
     * Reads the token through GlobalClass.getAccessToken rather than the access_token field.
     * Without network no request is made and the progress bar is left as it is.
     */
    public void getShiftDetails() {
        if(GlobalClass.isNetworkAvailable(this)){
            Call<ResponseBody> call = RetrofitBuilder.getRetrofit()
                    .create(RetrofitInterface.class)
                    .getShiftDetails(GlobalClass.getAccessToken(this),client_id_from_intent);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The progress bar is hidden and the content shown as soon as any response
                    // arrives, successful or not, so the screen appears even when parsing fails.
                    loadingProgressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    if (response.isSuccessful()) {
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_shift", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) json;
                                String status=jsonObject.optString("status");
                                if(status.equals("success")){
                                    if(jsonObject.has("shift")){
                                        loadingProgressBar.setVisibility(View.GONE);
                                        scrollView.setVisibility(View.VISIBLE);
                                        // Each element is read with optString, so a missing key
                                        // becomes "". Example:
                                        // {"type":"Morning","from_time":"09:00","to_time":"13:00"}
                                        // becomes title "Morning" with hours "09:00 - 13:00".
                                        JSONArray jsonArray = jsonObject.optJSONArray("shift");
                                        if(jsonArray.length()!=0){
                                            shift_constraintLayout.setVisibility(View.VISIBLE);
                                            for(int i=0;i<jsonArray.length();i++){
                                                JSONObject jsonObject1=jsonArray.optJSONObject(i);
                                                // These locals shadow the fields of the same names,
                                                // so the from_time and to_time used by the
                                                // working-hours merge are not changed here.
                                                String type=jsonObject1.optString("type");
                                                String from_time=jsonObject1.optString("from_time");
                                                String to_time=jsonObject1.optString("to_time");

                                                WorkingDaysModel workingDaysModel=new WorkingDaysModel();
                                                workingDaysModel.setWorking_hour_day_title(type);
                                                workingDaysModel.setWorking_hour_day_total_hours(from_time+" - "+to_time);
                                                clientShiftModelArrayList.add(workingDaysModel);
                                                // Notified inside the loop, once for each added
                                                // shift.
                                                shiftAdapter.notifyDataSetChanged();

                                            }
                                        }
                                        else{
                                            shift_constraintLayout.setVisibility(View.GONE);
                                        }

                                    }
                                }
                                else if(status.equals("failure")){
                                    String response_message =jsonObject.optString("response");
                                    // Same handling as the client-detail request: only this exact
                                    // message clears the preferences and leaves the screen.
                                    if(response_message.equals("Invalid Access Token")){
                                        logout();
                                        finish();
                                    }
                                }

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
                    // A transport failure still reveals the content, holding whatever the
                    // working-hours request has filled.
                    loadingProgressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            });
        }

    }
    /**
     * Shows the warning, clears every stored preference, then opens LoginScreen after 100 ms and
     * finishes this activity.
     */
    public void logout(){

        GlobalClass.showWarningMessage(this,getResources().getString(R.string.invalid_access_token));
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        // commit writes synchronously, so the token is removed before the login screen is started.
        preferences.edit().clear().commit();

        // The no-argument Handler uses the calling thread's looper; the callers here are Retrofit
        // callbacks, which run on the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override

            public void run() {
                Intent intent=new Intent(ClientDetail.this, LoginScreen.class);
                startActivity(intent);
                finish();
            }

        }, 100);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own and defers to the superclass.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow, android.R.id.home, is handled: it closes this screen. Every
        // item still reaches the superclass afterwards.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
