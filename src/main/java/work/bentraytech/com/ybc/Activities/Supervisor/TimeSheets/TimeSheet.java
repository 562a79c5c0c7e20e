/*
 * Shows a supervisor one day's time sheet for a staff member, fetched from the server and listed
 * in a RecyclerView. onCreate reads the access token and staff id, wires the views and requests
 * today's data. The toolbar menu opens a date picker that sets selected_date and requests that day
 * instead. Each response is parsed into four staging lists (assigned shifts, holidays, leave, off
 * days). Each assigned shift then becomes one row flagged as holiday, leave, off day or normal
 * work, in that order of precedence. The rows live in timeSheetModelArrayList, which the adapter
 * reads directly, so it is cleared and refilled in place on every load.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.TimeSheets;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Adapters.Supervisor.TimeSheet.TimeSheetAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.TimeSheetModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class TimeSheet extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title,display_info_textView;
    public RecyclerView.Adapter adapter;
    public RecyclerView time_sheet_recyclerView;
    /**
     * Backing list held by the TimeSheetAdapter created in findViewById; it must be changed in
     * place and followed by notifyDataSetChanged, because replacing the reference would leave the
     * adapter showing the old list.
     */
    public ArrayList<TimeSheetModel> timeSheetModelArrayList=new ArrayList<>();
    /**
     * Staging lists filled from the workingDays, holiday, leave and offdays arrays of one
     * response; connectToServer clears all of them before each request so entries from an earlier
     * date never leak into the merge.
     */
    public ArrayList<TimeSheetModel> assignedArrayList=new ArrayList<>();
    public ArrayList<TimeSheetModel> holidayArrayList=new ArrayList<>();
    public ArrayList<TimeSheetModel> leaveArrayList=new ArrayList<>();
    public ArrayList<TimeSheetModel> offdaysArrayList=new ArrayList<>();
    public SharedPreferences sharedPreferences;
    public ConstraintLayout view_constraintLayout,no_content_constraintLayout;
    /**
     * Read from shared preferences with an empty-string default, so a missing login yields empty
     * values that are still sent with the request.
     */
    public String user_id,access_token;
    public ProgressBar loadinProgressBar;
    public String client_id;

    //Intent
    public String staff_id;
    //DatePicker
    public String current_date,selected_date;
    /**
     * Today's year, zero-based month and day in the configured time zone, recomputed each time the
     * picker opens and used only as its starting date.
     */
    public int start_date_month,start_date_day,start_date_year;
    /**
     * The onDateSet callback declares locals with these same names, so the picker never writes
     * these fields.
     */
    public int selected_start_month,selected_start_day,selected_start_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_sheet);
        // Preferences and intent data are read before findViewById because findViewById starts the
        // first request, which needs access_token and staff_id already set.
        getDataFromPreferences();
        getIntentData();
        findViewById();
    }

    public void findViewById() {

        toolbar=findViewById(R.id.toolbar);
        toolbar_title=findViewById(R.id.toolbar_title);
        time_sheet_recyclerView=findViewById(R.id.time_sheet_recyclerView);
        display_info_textView=findViewById(R.id.display_info_textView);
        view_constraintLayout=findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout=findViewById(R.id.no_content_constraintLayout);
        loadinProgressBar=findViewById(R.id.progressBar);

        // The toolbar becomes the action bar so that the home arrow arrives in
        // onOptionsItemSelected as android.R.id.home, which closes the screen.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Time Sheet");

        time_sheet_recyclerView.setHasFixedSize(true);
        time_sheet_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created over the shared list before any request is made, so each response
        // only needs to refill that list and notify.
        adapter=new TimeSheetAdapter(this,timeSheetModelArrayList);
        time_sheet_recyclerView.setAdapter(adapter);

        // The first load uses today's date from GlobalClass; selected_date is set before the
        // request so the response guard in connectToServer accepts the reply.
        selected_date = GlobalClass.getDateNow(TimeSheet.this);
        checkInternetConnection(selected_date);
        // The label is set here after the request starts; the picker path sets it before the
        // request, in day-month-year form.
        display_info_textView.setText("Displaying Time Sheet For Today");

    }

    public void getDataFromPreferences(){
        sharedPreferences=getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id=sharedPreferences.getString(GlobalClass.USER_ID,"");
        access_token=sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();
    }

    public void checkInternetConnection(String current_date){
        // When online, hides both content panels behind the progress bar and starts the request.
        // When offline it only hides the progress bar and leaves whichever panel was showing, so
        // earlier rows stay on screen even though the label may already name a new date.
        if(GlobalClass.isNetworkAvailable(TimeSheet.this)) {
            loadinProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);
            connectToServer(current_date);
        }else{
            loadinProgressBar.setVisibility(View.GONE);
        }
    }
    public void getIntentData() {
        // staff_id stays null when the extra is absent, and that null is passed as is to the
        // timeSheet call.
        if(getIntent().hasExtra("staff_id"))
        {
            staff_id=getIntent().getStringExtra("staff_id");
        }


    }

    //Connect To Server
    public void connectToServer(String date) {

        // All five lists are emptied up front so the merge below only sees data from the reply to
        // this request.
        timeSheetModelArrayList.clear();
        assignedArrayList.clear();
        holidayArrayList.clear();
        leaveArrayList.clear();
        offdaysArrayList.clear();

        // A new service proxy is created from RetrofitBuilder's Retrofit instance on each request.
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        // The chosen date fills both date arguments of the timeSheet call, alongside the access
        // token and staff id.
        Call<ResponseBody> call = retrofitInterface.timeSheet(access_token,date,date,staff_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // date is the argument captured by this callback and selected_date is the field
                // the picker updates. A reply for a day the user has already moved away from is
                // therefore dropped; without this a slow earlier reply could overwrite the list
                // for the newer date.
                if (!date.equals(selected_date)) return;
                if (response.isSuccessful()){
                    try {
                        // The body is read once into a string and tokenized into whatever JSON
                        // value it starts with, so both an object and an array reach the branches
                        // below.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_time", String.valueOf(json));
                        if (json instanceof JSONArray) {

                        }
                        else
                        {
                            //Extracting Content From Response
                            String status=((JSONObject)json).optString("status");
                            // A success object carries the four arrays under data; each array is
                            // turned into models holding only the fields relevant to that kind of
                            // entry.
                            if(status.toString().equals("success")){
                                JSONObject temObject=((JSONObject)json).optJSONObject("data");
                                //WorkingDays
                                JSONArray workingDaysArray=temObject.optJSONArray("workingDays");
                                // An empty workingDays array shows the no-content panel right
                                // away, but parsing continues and the merge below sets both panels
                                // again.
                                if(workingDaysArray.length()!=0) {
                                    assignedArrayList.clear();
                                    for (int i = 0; i < workingDaysArray.length(); i++) {
                                        JSONObject mainObject = workingDaysArray.optJSONObject(i);
                                        String name = mainObject.optString("name").trim();
                                        String id = mainObject.optString("client_id");
                                        String from = mainObject.optString("from_time");
                                        String to = mainObject.optString("to_time");
                                        String assighned_hours=mainObject.optString("assignedhours");
                                        Log.e("client_name",name);
                                        TimeSheetModel timeSheetModel=new TimeSheetModel();
                                        timeSheetModel.setClient_name(name);
                                        timeSheetModel.setClient_id(id);
                                        timeSheetModel.setFrom(from);
                                        timeSheetModel.setTo(to);
                                        timeSheetModel.setAssign(assighned_hours);
                                        assignedArrayList.add(timeSheetModel);
                                    }
                                }else{
                                    loadinProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                }

                                //Holidays
                                JSONArray holidays_array=temObject.optJSONArray("holiday");
                                // Holiday entries keep client_id and holiday_date, which the merge
                                // compares with the client id of each assigned shift and with
                                // selected_date.
                                if(holidays_array.length()!=0) {
                                    holidayArrayList.clear();
                                    for (int i = 0; i < holidays_array.length(); i++) {
                                        JSONObject mainObject = holidays_array.optJSONObject(i);
                                        String name = mainObject.optString("client_name").trim();
                                        String client_id = mainObject.optString("client_id");
                                        String holiday_date = mainObject.optString("holiday_date");
                                        Log.e("client_name",name);
                                        TimeSheetModel timeSheetModel=new TimeSheetModel();
                                        timeSheetModel.setClient_name(name);
                                        timeSheetModel.setClient_id(client_id);
                                        timeSheetModel.setHoliday_date(holiday_date);
                                        holidayArrayList.add(timeSheetModel);
                                    }
                                }
                                //Leaves
                                JSONArray leave_array=temObject.optJSONArray("leave");
                                // Leave entries take their day from the date key and store it as
                                // the leave date.
                                if(leave_array.length()!=0) {
                                    leaveArrayList.clear();
                                    for (int i = 0; i < leave_array.length(); i++) {
                                        JSONObject mainObject = leave_array.optJSONObject(i);
                                        String name = mainObject.optString("client_name").trim();
                                        String client_id = mainObject.optString("client_id");
                                        String leave_date = mainObject.optString("date");
                                        TimeSheetModel timeSheetModel=new TimeSheetModel();
                                        timeSheetModel.setClient_name(name);
                                        timeSheetModel.setClient_id(client_id);
                                        timeSheetModel.setLeave_date(leave_date);
                                        leaveArrayList.add(timeSheetModel);
                                    }
                                }
                                //OffDays
                                JSONArray offDays_array=temObject.optJSONArray("offdays");
                                // Off-day entries take their day from the offdays key; like the
                                // others, that value must equal selected_date as a string to
                                // count.
                                if(offDays_array.length()!=0) {
                                   offdaysArrayList.clear();
                                    for (int i = 0; i < offDays_array.length(); i++) {
                                        JSONObject mainObject = offDays_array.optJSONObject(i);
                                        String name = mainObject.optString("client_name").trim();
                                        String client_id = mainObject.optString("client_id");
                                        String offdays = mainObject.optString("offdays");
                                        TimeSheetModel timeSheetModel=new TimeSheetModel();
                                        timeSheetModel.setClient_name(name);
                                        timeSheetModel.setClient_id(client_id);
                                        timeSheetModel.setOff_date(offdays);
                                        offdaysArrayList.add(timeSheetModel);
                                    }
                                }

                                Log.e("assignedArrayList", String.valueOf(assignedArrayList.size()));
                                Log.e("holidayArrayList", String.valueOf(holidayArrayList.size()));
                                Log.e("leaveArrayList", String.valueOf(leaveArrayList.size()));
                                Log.e("offdaysArrayList", String.valueOf(offdaysArrayList.size()));


                                // With no holiday, leave or off-day entries, each assigned shift
                                // is copied as a plain working row: all three flags false and
                                // dataAvailable true. If there are no shifts either, the
                                // no-content panel shows instead of the list.
                                if(holidayArrayList.size()==0 && leaveArrayList.size()==0 && offdaysArrayList.size()==0){
                                    loadinProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(assignedArrayList.size()==0 ? View.GONE : View.VISIBLE);
                                    no_content_constraintLayout.setVisibility(assignedArrayList.size()==0 ? View.VISIBLE : View.GONE);
                                    timeSheetModelArrayList.clear();
                                    adapter.notifyDataSetChanged();
                                    // Fresh models are built rather than reusing the staging
                                    // objects, so the adapter's rows share no instances with
                                    // assignedArrayList.
                                    for(int i=0;i<assignedArrayList.size();i++){
                                        TimeSheetModel timeSheetModel=new TimeSheetModel();
                                        timeSheetModel.setClient_name(assignedArrayList.get(i).getClient_name());
                                        timeSheetModel.setClient_id(assignedArrayList.get(i).getClient_id());
                                        timeSheetModel.setFrom(assignedArrayList.get(i).getFrom());
                                        timeSheetModel.setTo(assignedArrayList.get(i).getTo());
                                        timeSheetModel.setAssign(assignedArrayList.get(i).getAssign());
                                        timeSheetModel.setIsoffDays(false);
                                        timeSheetModel.setLeave(false);
                                        timeSheetModel.setHoliday(false);
                                        timeSheetModel.setDataAvailable(true);
                                        timeSheetModelArrayList.add(timeSheetModel);
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    loadinProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                    no_content_constraintLayout.setVisibility(View.GONE);
                                    timeSheetModelArrayList.clear();
                                    for (TimeSheetModel timeSheetModel1 : assignedArrayList) {
                                            TimeSheetModel timeSheetModel = new TimeSheetModel();
                                            timeSheetModel.setClient_id(timeSheetModel1.getClient_id());
                                            timeSheetModel.setClient_name(timeSheetModel1.getClient_name());
                                            timeSheetModel.setFrom(timeSheetModel1.getFrom());
                                            timeSheetModel.setTo(timeSheetModel1.getTo());
                                            timeSheetModel.setAssign(timeSheetModel1.getAssign());

                                            // Holiday takes precedence over leave, leave over off day
                                            int is_holiday_count = 0;
                                            for (TimeSheetModel timeSheetModel2 : holidayArrayList) {
                                                if (holidayArrayList.size() == 0) {
                                                    break;
                                                } else {
                                                    Log.e("holiday_id", timeSheetModel2.getClient_id());
                                                    Log.e("timeSheetModel", timeSheetModel1.getClient_id());
                                                    // Matching needs both the client id and the exact
                                                    // date string; a holiday listed for another date, or
                                                    // written in a different date format, leaves the
                                                    // count at zero.
                                                    if (timeSheetModel2.getClient_id().toString().equals(timeSheetModel1.getClient_id()) && timeSheetModel2.getHoliday_date().toString().equals(selected_date)) {
                                                        is_holiday_count++;
                                                    }
                                                }
                                            }

                                            if (is_holiday_count != 0) {
                                                Log.e("same", "true");
                                                Log.e("name", timeSheetModel1.getClient_name());
                                                timeSheetModel.setHoliday(true);
                                                timeSheetModel.setLeave(false);
                                                timeSheetModel.setIsoffDays(false);
                                                // Rows flagged holiday, leave or off day get
                                                // dataAvailable false; only the final branch, where
                                                // nothing matched, marks the row as having working
                                                // data.
                                                timeSheetModel.setDataAvailable(false);
                                            } else {
                                                int is_leave_count = 0;
                                                for (TimeSheetModel timeSheetModel3 : leaveArrayList) {
                                                    if (leaveArrayList.size() == 0) {
                                                        break;
                                                    } else {
                                                        if (timeSheetModel3.getClient_id().toString().equals(timeSheetModel1.getClient_id()) && timeSheetModel3.getLeave_date().toString().equals(selected_date)) {
                                                            is_leave_count++;
                                                        }
                                                    }
                                                }
                                                if (is_leave_count != 0) {
                                                    timeSheetModel.setLeave(true);
                                                    timeSheetModel.setHoliday(false);
                                                    timeSheetModel.setIsoffDays(false);
                                                    timeSheetModel.setDataAvailable(false);
                                                } else {
                                                    int is_offdays_count = 0;
                                                    for (TimeSheetModel timeSheetModel4 : offdaysArrayList) {
                                                        if (offdaysArrayList.size() == 0) {
                                                            break;
                                                        } else {
                                                            if (timeSheetModel4.getClient_id().toString().equals(timeSheetModel1.getClient_id()) && timeSheetModel4.getOff_date().toString().equals(selected_date)) {
                                                                is_offdays_count++;
                                                            }
                                                        }
                                                    }
                                                    if (is_offdays_count != 0) {
                                                        timeSheetModel.setIsoffDays(true);
                                                        timeSheetModel.setHoliday(false);
                                                        timeSheetModel.setLeave(false);
                                                        timeSheetModel.setDataAvailable(false);
                                                    } else {
                                                        timeSheetModel.setDataAvailable(true);
                                                        timeSheetModel.setLeave(false);
                                                        timeSheetModel.setIsoffDays(false);
                                                        timeSheetModel.setHoliday(false);
                                                    }
                                                }
                                            }
                                            timeSheetModelArrayList.add(timeSheetModel);
                                            // The adapter is notified after every added row, so
                                            // the list redraws as it grows.
                                            adapter.notifyDataSetChanged();
                                            Log.e("size_array", String.valueOf(timeSheetModelArrayList.size()));
                                        }
                                }
                            }else{
                                // An "Invalid Access Token" failure logs the user out and closes
                                // this screen. Any other status shows the no-content panel.
                                showNoContent();
                                if(status.toString().equals("failure")){
                                    // The message is read from the response key and must equal
                                    // "Invalid Access Token" exactly, including case, to trigger
                                    // the logout.
                                    String message=((JSONObject)json).optString("response").toString();
                                    if(message.equals("Invalid Access Token")){
                                        GlobalClass.logout(TimeSheet.this);
                                        finish();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A JSON parse error or an I/O error while reading the body ends in the
                        // no-content panel rather than leaving the progress bar showing.
                        e.printStackTrace();
                        showNoContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showNoContent();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are ignored when they belong to a date that is no longer
                // selected, matching the guard in onResponse.
                if (date.equals(selected_date)) showNoContent();
            }
        });
    }

    /**
     * Shared by the error paths: hides the progress bar and the list panel and shows the
     * no-content panel.
     */
    private void showNoContent() {
        loadinProgressBar.setVisibility(View.GONE);
        view_constraintLayout.setVisibility(View.GONE);
        no_content_constraintLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the shared list with fixed sample rows: names come from the inline array, and the
     * from, to and assigned values come from the hours_duty, hour_duty and shifts resource arrays
     * at the same index. Each resource array must hold at least as many items as the inline name
     * array, or indexing throws. Client ids and status flags are left unset on these rows.
     */
    public void loadData(){
        timeSheetModelArrayList.clear();
        String []client_name={"Northfield Sports Ground","Riverbank Academy","Sample Works Ltd","Greenvale Sports Board","Hillside Arena","Demo Helpdesk","ABC"};
        String[] hours_duty=getResources().getStringArray(R.array.hours_duty);
        String[] hour_duty=getResources().getStringArray(R.array.hour_duty);
        String[] shifts=getResources().getStringArray(R.array.shifts);
        for(int i=0;i<client_name.length;i++){
            TimeSheetModel timeSheetModel=new TimeSheetModel();
            timeSheetModel.setClient_name(client_name[i]);
            timeSheetModel.setFrom(hours_duty[i]);
            timeSheetModel.setTo(hour_duty[i]);
            timeSheetModel.setAssign(shifts[i]);
            timeSheetModelArrayList.add(timeSheetModel);
            adapter.notifyDataSetChanged();
        }

    }

    //Menu Settings
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the time_sheet item, which opens the date picker.
        getMenuInflater().inflate(R.menu.time_sheet_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and the time_sheet item opens the date picker; both then fall
        // through to the superclass, whose result is returned.
        switch (item.getItemId()){
            case android.R.id.home:{
                finish();
                break;
            }
          case R.id.time_sheet:{
                    openDatePicker();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void openDatePicker(){


        //Get Current Date
        Calendar calendar=Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(TimeSheet.this)));
        start_date_year=calendar.get(Calendar.YEAR);
        start_date_month=calendar.get(Calendar.MONTH);
        start_date_day=calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog=new DatePickerDialog(TimeSheet.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                int selected_start_year=year;

                // DatePicker months are zero-based, so 1 is added; for example index 2 becomes 3.
                int selected_start_month=month+1;
                String selected_month_start;
                if(selected_start_month<10){
                    // Adding the int 0 to a String concatenates, so month 3 becomes "03". With day
                    // 5 the stored value ends in "-03-05" and the label reads "05-03-" followed by
                    // the year.
                    selected_month_start=(0+String.valueOf(selected_start_month));
                }else{
                    selected_month_start=String.valueOf(selected_start_month);
                }

                int selected_start_day=day;
                String selected_day_start;
                if(selected_start_day<10){
                    selected_day_start=0+String.valueOf(selected_start_day);
                }else{
                    selected_day_start=String.valueOf(selected_start_day);
                }

                // selected_date is written in year-month-day form before the request starts. Both
                // the stale-response guard and the date matching in connectToServer compare
                // against it.
                selected_date=selected_start_year+"-"+selected_month_start+"-"+selected_day_start;
                display_info_textView.setText("Displaying Time Sheet For "+selected_day_start+"-"+selected_month_start+"-"+selected_start_year);
                checkInternetConnection(selected_date);

            }
        },start_date_year,start_date_month,start_date_day);

        Calendar.getInstance();
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }


    /**
     * Formats the current instant as year-month-day in the named zone; TimeZone.getTimeZone falls
     * back to GMT for an ID it does not recognise.
     */
    public String getTime(String timeZone) {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        df.setTimeZone(tz);
        return df.format(date);
    }
}
