/*
 * Shows one day's forecast slots for a task type and lets the user switch days and add slots or
 * tasks. onCreate reads the type and title extras, then binds views, builds an adapter over the
 * shared officeTaskModelArrayList and loads today's slots through checkInternetConnection, which
 * rebuilds that list from the server's JSON reply. The date picker, onNewIntent and the listener
 * method taskAdded each set forecast_date and reload through that same method. The Add menu item
 * either opens addNewTask, which creates a slot on the server and appends it locally, or opens
 * AddOfficeTask with the loaded slots, depending on isValueLoaded and the list size. A load with
 * no network, an HTTP error or a failed call closes the activity.
 */
package work.bentraytech.com.ybc.Activities.General.OfficeTask;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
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

import work.bentraytech.com.ybc.Adapters.General.OfficeTask.OfficeTaskAdapter;
import work.bentraytech.com.ybc.Fragments.DialogFragment.AddOfficeTask;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskDetailModel;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.ForecastChildModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.ErrorHandler;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Implements AddOfficeTask.OfficeTaskListener, so the task dialog opened by addForecastTask has
 * taskAdded to call, which reloads the day of the added task.
 */
public class OfficeTasks extends AppCompatActivity implements AddOfficeTask.OfficeTaskListener {


    private Toolbar toolbar;
    private TextView toolbar_title;
    private ConstraintLayout view_constraintLayout;
    private TextView display_info_textView;
    private RecyclerView office_task_recyclerView;
    private ProgressBar loadingProgressBar;
    /**
     * Held as the base adapter type. Only notifyDataSetChanged is called on it, after
     * officeTaskModelArrayList changes.
     */
    private RecyclerView.Adapter adapter;
    /**
     * The one list the adapter was built with, and the one put into the AddOfficeTask bundle. It
     * is only cleared and refilled in place and never reassigned, and each change is followed by
     * notifyDataSetChanged on that adapter.
     */
    private ArrayList<OfficeTaskModel> officeTaskModelArrayList=new ArrayList<>();
    /**
     * Two-digit hour and minute of the last in time picked in addNewTask. The out picker is opened
     * at the time they hold.
     */
    String forecast_in_hours = "";
    String forecast_in_mins = "";
    String forecast_out_hours = "";
    String forecast_out_mins = "";
    /**
     * Spinner set up in findViewById and shown only while addNewTask's create request runs. It is
     * not cancellable, so the user waits for the reply or failure that dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * The day whose slots are shown and requested. It starts as GlobalClass.getTodayDate and is
     * replaced by a picked date, a new intent's date extra or taskAdded. Slots created in
     * addNewTask and the bundle for AddOfficeTask take their day from here.
     */
    String forecast_date="";
    /**
     * Task type from the launch intent. It is sent with the list and create requests, shown in the
     * header and passed to the adapter and AddOfficeTask. It stays empty when the intent has no
     * type extra.
     */
    String type="";
    String title="";
    /**
     * Set true by the first load reply that is a JSON object with a status key, and never set back
     * to false. So before that reply arrives, Add always goes to addForecastTask.
     */
    Boolean isValueLoaded=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_taks);
        // getIntentData must run before findViewById, because findViewById hands type and title to
        // the toolbar and adapter and then starts the first load.
        getIntentData();
        findViewById();
    }

    /**
     * Title is read only when a type extra is present. Without one, both stay empty, and the
     * request and header carry an empty type.
     */
    public void getIntentData(){
        if (getIntent().hasExtra("type")){
            this.type = getIntent().getStringExtra("type");
            this.title = getIntent().getStringExtra("title");
        }

    }

    /**
     * A no-argument overload beside Activity.findViewById(int). It binds the views, sets up the
     * toolbar, list and progress dialog, then loads today's slots, so it runs once, after
     * setContentView and getIntentData.
     */
    public void findViewById(){
        toolbar = findViewById (R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        view_constraintLayout = (ConstraintLayout) findViewById(R.id.view_constraintLayout);
        display_info_textView = (TextView) findViewById(R.id.display_info_textView);
        office_task_recyclerView = (RecyclerView) findViewById(R.id.office_task_recyclerView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);

        toolbar_title.setText(this.title);
        setSupportActionBar (toolbar);

        //display the back arrow button
        getSupportActionBar ().setHomeButtonEnabled (true);
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);

        office_task_recyclerView.setHasFixedSize(true);
        office_task_recyclerView.setLayoutManager(new LinearLayoutManager(OfficeTasks.this));
        // The adapter receives the list field itself, plus type and the fragment manager. Later
        // loads and adds edit that same list and then notify this adapter.
        adapter = new OfficeTaskAdapter(this,officeTaskModelArrayList,this.type, getSupportFragmentManager());
        office_task_recyclerView.setAdapter(adapter);
        progressDialog=new ProgressDialog(OfficeTasks.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");


        // The first load uses today's date as GlobalClass returns it. This also becomes the date
        // Add uses until another day is chosen.
        this.forecast_date= GlobalClass.getTodayDate(OfficeTasks.this);
        checkInternetConnection(this.forecast_date);
    }


    /**
     * Loads the slots of one day. It shows the spinner and hides the content first, so every
     * reload starts from a hidden list, and only a success reply with slots makes the content
     * visible again. Without network, or on an HTTP error or call failure, the activity finishes,
     * also for reloads after a date pick.
     */
    public void checkInternetConnection(String date){
        loadingProgressBar.setVisibility(View.VISIBLE);
        view_constraintLayout.setVisibility(View.GONE);
        // Header text is type, " Tasks for ", the reformatted date, " , " and its weekday. With an
        // empty type it begins with a space.
        display_info_textView.setText(type+" Tasks for "+GlobalClass.changeDateFormat(date)+" , "+GlobalClass.getDay(date));
        if (GlobalClass.isNetworkAvailable(OfficeTasks.this)) {
            //  Connected to internet
            Retrofit retrofit = RetrofitBuilder.getRetrofit();
            RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
            // The request carries the access token, the date parameter and type. The reply is
            // applied for the date this call was made with, which is also the date stamped on each
            // slot below.
            Call<ResponseBody> call = retrofitInterface.getOfficeTaskList(GlobalClass.getAccessToken(OfficeTasks.this),date,this.type);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()){
                        try {
                            // Coming response object of String Format
                            JSONTokener jsonTokener = new JSONTokener (response.body ().string ().toString ());
                            // converting into a JSON Object
                            Object json = jsonTokener.nextValue ();
                            Log.e ("json_response_ofci_Task", String.valueOf( json));
                            //hiding Progress Bar
                            loadingProgressBar.setVisibility(View.GONE);
                            // Only a JSON object reply is handled. An array or any other value
                            // leaves the list as it was, with the content still hidden. The
                            // spinner is hidden just above, before status is examined, so no
                            // branch below needs to hide it.
                            if (json instanceof JSONObject){
                                // An object without a status key changes nothing further: the
                                // content stays hidden and isValueLoaded is not set.
                                if (((JSONObject) json).has("status")){
                                    String status = ((JSONObject)json).optString("status");
                                    // Emptied for a failure too, so a day without slots leaves
                                    // no earlier day's slots behind.
                                    officeTaskModelArrayList.clear();
                                    // Notified right after clearing, so old rows go away before
                                    // this reply's outcome is known.
                                    adapter.notifyDataSetChanged();
                                    if (status.equals("failure")){
                                        loadingProgressBar.setVisibility(View.GONE);
                                        // Failure texts are matched with contains. An invalid
                                        // token logs the user out and closes the activity, and the
                                        // no-data text shows a message. Any other failure text
                                        // shows nothing. In every failure case the content stays
                                        // hidden over an empty list.
                                        if (((JSONObject)json).optString("response").contains("Invalid Access Token")){
                                            GlobalClass.logout(OfficeTasks.this);
                                            OfficeTasks.this.finish();
                                        }else if (((JSONObject)json).optString("response").contains("unable to find the data")){
                                            GlobalClass.showErrorMessage(OfficeTasks.this,"No Forecast Available Under This Tasks");
                                        }
                                    }else if(status.equals("success")){
                                        if (((JSONObject)json).has("response")){
                                            // optJSONArray returns the response only when it is a
                                            // JSON array.
                                            JSONArray tasks = ((JSONObject)json).optJSONArray("response");
                                            // An empty array leaves the content hidden and the
                                            // list empty.
                                            if (tasks.length()!=0){
                                                view_constraintLayout.setVisibility(View.VISIBLE);
                                                // Cleared once more right before filling, so the
                                                // list holds only this reply's slots.
                                                officeTaskModelArrayList.clear();
                                                for (int i=0;i<tasks.length();i++){
                                                    JSONObject taskdata = tasks.optJSONObject(i);
                                                    // optString yields an empty string for a missing
                                                    // key, so a slot without unique_id, forecast_in or
                                                    // forecast_out is still built with empty values.
                                                    String unique_id = taskdata.optString("unique_id");
                                                    String forecast_in = taskdata.optString("forecast_in");
                                                    String forecast_out = taskdata.optString("forecast_out");
                                                    ArrayList<OfficeTaskDetailModel> officeTaskDetailModelArrayList = new ArrayList<>();
                                                    // The slot is added inside this branch. A slot
                                                    // object with no detail key is left out of the list,
                                                    // while one whose detail is null or an empty array
                                                    // is still added with no detail entries.
                                                    if (taskdata.has("detail")){
                                                        // optString turns a JSON null detail into the text
                                                        // "null". This test uses that to skip parsing the
                                                        // entries while still adding the slot.
                                                        if ((!taskdata.optString("detail").equals("null") && !taskdata.optString("detail").equals(null))){
                                                            JSONArray detail = taskdata.optJSONArray("detail");
                                                            if (detail.length()!=0){
                                                                // Declared once per slot, but each detail entry
                                                                // reassigns all of them in either branch below, so
                                                                // no value carries over from one entry to the next.
                                                                String task_id="";
                                                                String forecast_id="";
                                                                String client_id="";
                                                                String date="";
                                                                String task="";
                                                                String reoccurance="";
                                                                String comment="";
                                                                String actual_in="";
                                                                String actual_out="";
                                                                String time_spend="";
                                                                String appointment_time="";
                                                                String estimated_time="";
                                                                String clientName="";
                                                                String is_delete="";
                                                                String mileage="";
                                                                String reg_number="";

                                                                for (int j=0;j<detail.length();j++){
                                                                    JSONObject jsonObject = detail.optJSONObject(j);
                                                                    // A detail entry comes in two shapes: its fields
                                                                    // nested under a tasks object, or the same fields
                                                                    // directly on the entry. Both shapes read the same
                                                                    // sixteen keys. Reviews are read from the entry
                                                                    // itself in either shape.
                                                                    if (jsonObject.has("tasks")){
                                                                        JSONObject tasksObject = jsonObject.optJSONObject("tasks");
                                                                        Log.e("detailObject", tasksObject.toString());
                                                                        task_id = tasksObject.optString("task_id");
                                                                        forecast_id = tasksObject.optString("forecast_id");
                                                                        client_id = tasksObject.optString("client_id");
                                                                        clientName = tasksObject.optString("clientName");
                                                                        date = tasksObject.optString("date");
                                                                        task = tasksObject.optString("task");
                                                                        reoccurance = tasksObject.optString("reoccurance");
                                                                        comment = tasksObject.optString("comment");
                                                                        actual_in = tasksObject.optString("actual_in");
                                                                        actual_out = tasksObject.optString("actual_out");
                                                                        time_spend = tasksObject.optString("time_spend");
                                                                        appointment_time = tasksObject.optString("appointment_time");
                                                                        estimated_time = tasksObject.optString("estimated_time");
                                                                        is_delete = tasksObject.optString("is_delete");
                                                                        mileage = tasksObject.optString("mileage");
                                                                        reg_number = tasksObject.optString("reg_number");
                                                                        Log.e("task", task);
                                                                        Log.e("appointment_time", appointment_time);
                                                                        Log.e("estimated_time", estimated_time);

                                                                    }else {

                                                                        task_id = jsonObject.optString("task_id");
                                                                        forecast_id = jsonObject.optString("forecast_id");
                                                                        client_id = jsonObject.optString("client_id");
                                                                        clientName = jsonObject.optString("clientName");
                                                                        date = jsonObject.optString("date");
                                                                        task = jsonObject.optString("task");
                                                                        reoccurance = jsonObject.optString("reoccurance");
                                                                        comment = jsonObject.optString("comment");
                                                                        actual_in = jsonObject.optString("actual_in");
                                                                        actual_out = jsonObject.optString("actual_out");
                                                                        time_spend = jsonObject.optString("time_spend");
                                                                        appointment_time = jsonObject.optString("appointment_time");
                                                                        estimated_time = jsonObject.optString("estimated_time");
                                                                        is_delete = jsonObject.optString("is_delete");
                                                                        mileage = jsonObject.optString("mileage");
                                                                        reg_number = jsonObject.optString("reg_number");
                                                                        Log.e("task", task);
                                                                        Log.e("appointment_time", appointment_time);
                                                                        Log.e("estimated_time", estimated_time);


                                                                    }

                                                                    OfficeTaskDetailModel officeTaskDetailModel = new OfficeTaskDetailModel();
                                                                    officeTaskDetailModel.setTask_id(task_id);
                                                                    officeTaskDetailModel.setForecast_id(forecast_id);
                                                                    officeTaskDetailModel.setClient_id(client_id);
                                                                    officeTaskDetailModel.setClientName(clientName);
                                                                    officeTaskDetailModel.setDate(date);
                                                                    officeTaskDetailModel.setTask(task);
                                                                    officeTaskDetailModel.setReoccurance(reoccurance);
                                                                    officeTaskDetailModel.setComment(comment);
                                                                    officeTaskDetailModel.setActual_in(actual_in);
                                                                    officeTaskDetailModel.setActual_out(actual_out);
                                                                    officeTaskDetailModel.setTime_spend(time_spend);
                                                                    officeTaskDetailModel.setAppointment_time(appointment_time);
                                                                    officeTaskDetailModel.setEstimated_time(estimated_time);
                                                                    officeTaskDetailModel.setIs_delete(is_delete);
                                                                    // Each detail entry also gets its slot's forecast_in
                                                                    // and forecast_out, so a detail row carries the slot
                                                                    // times without its parent.
                                                                    officeTaskDetailModel.setIn(forecast_in);
                                                                    officeTaskDetailModel.setOut(forecast_out);
                                                                    officeTaskDetailModel.setMileage(mileage);
                                                                    officeTaskDetailModel.setReg_number(reg_number);


                                                                    // A fresh child list for each detail entry. With no
                                                                    // reviews key, the entry gets this empty list and
                                                                    // empty data and status.
                                                                    ArrayList<ForecastChildModel> forecastChildModels = new ArrayList<>();
                                                                    if (jsonObject.has("reviews")){
                                                                        JSONObject reviews = jsonObject.optJSONObject("reviews");

                                                                        //using Iterator Method
                                                                        Iterator <String> temp = reviews.keys();

                                                                        // One ForecastChildModel per review key, with the
                                                                        // key as its title, in the JSONObject's key
                                                                        // iteration order.
                                                                        while (temp.hasNext()){
                                                                            ForecastChildModel forecastChildModel = new ForecastChildModel();
                                                                            String key = temp.next();
                                                                            Log.e("key", key);
                                                                            //using get
                                                                            Object value = reviews.get(key);
                                                                            Log.e("value_value", String.valueOf(value));
                                                                            String data = "";
                                                                            String status_msg = "";
                                                                            String task_detail_extra_task = "";
                                                                            // A JSON null value matches equals(null), since
                                                                            // JSONObject.NULL compares equal to null, and a
                                                                            // string "null" matches the first test. Either one
                                                                            // leaves id and status empty, but a child is still
                                                                            // added for the key.
                                                                            if (value.equals("null") || value.equals(null)){

                                                                            }else {


                                                                                // Any other value is parsed from its text as a JSON
                                                                                // object to get its id and status. A value whose
                                                                                // text is not an object throws JSONException, which
                                                                                // ends the whole parse at the outer catch. The slots
                                                                                // added so far stay in the list, and isValueLoaded
                                                                                // is not set.
                                                                                JSONObject jsonObject1 = new JSONObject(String.valueOf(value));
                                                                                data = jsonObject1.optString("id");
                                                                                status_msg = jsonObject1.optString("status");
                                                                                Log.e("data", data);
                                                                                Log.e("status_msg", status_msg);
                                                                                Log.e("task_detail_extra_task", task_detail_extra_task);


                                                                            }
                                                                            forecastChildModel.setForecast_title_name(key);
                                                                            forecastChildModel.setForecast_id(data);
                                                                            forecastChildModel.setForecast_status(status_msg);

                                                                            forecastChildModels.add(forecastChildModel);

                                                                            // Rewritten on every key, so after the loop the
                                                                            // entry's data and status are those of the last key
                                                                            // iterated. The list set each time is the same
                                                                            // object. With an empty reviews object, none of
                                                                            // these three setters runs.
                                                                            officeTaskDetailModel.setData(data);
                                                                            officeTaskDetailModel.setStatus(status_msg);
                                                                            officeTaskDetailModel.setForecastChildModels(forecastChildModels);

                                                                        }
                                                                    }else {
                                                                        officeTaskDetailModel.setData("");
                                                                        officeTaskDetailModel.setStatus("");
                                                                        officeTaskDetailModel.setForecastChildModels(forecastChildModels);
                                                                    }

                                                                    officeTaskDetailModelArrayList.add(officeTaskDetailModel);
                                                                }
                                                            }

                                                        }


                                                        // Here date is the method's date parameter, not the
                                                        // detail field of the same name, whose scope has
                                                        // ended. So every slot is stamped with the requested
                                                        // day.
                                                        officeTaskModelArrayList.add(new OfficeTaskModel(unique_id
                                                                                                        ,forecast_in
                                                                                                        ,forecast_out
                                                                                                        ,date
                                                                                                        ,officeTaskDetailModelArrayList));
                                                        // Notified after each slot, so rows appear as
                                                        // parsing proceeds. The content area was made
                                                        // visible before the loop.
                                                        adapter.notifyDataSetChanged();
                                                    }


                                                }

                                            }

                                        }

                                    }
                                    // Reached for any object reply with a "status" key, success or
                                    // failure. It lets Add open the new-slot dialog once a day
                                    // has loaded with no slot.
                                    isValueLoaded=true;
                                    // Makes the framework call onPrepareOptionsMenu again for the
                                    // current menu.
                                    invalidateOptionsMenu();
                                }
                            }else if (json instanceof JSONArray){


                            }
                        } catch (JSONException e) {
                            // Parse and body-read errors are only logged. What was built so far
                            // stays in the list, and isValueLoaded is not set. If reading the body
                            // throws, the spinner also stays visible.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // A non-2xx reply logs the error body, shows the generic error and closes
                        // the activity. If reading the error body throws, the spinner stays and
                        // the activity stays open.
                        try {
                            Log.e("error_task", response.errorBody().string());
                            loadingProgressBar.setVisibility(View.GONE);
                            new ErrorHandler(OfficeTasks.this,getResources().getString(R.string.error_message));
                            OfficeTasks.this.finish();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A call that ends without any HTTP reply shows the generic error and closes
                    // the activity.
                    Log.e("fail_task",String.valueOf(t.getMessage()));
                    loadingProgressBar.setVisibility(View.GONE);
                    new ErrorHandler(OfficeTasks.this,getResources().getString(R.string.error_message));
                    OfficeTasks.this.finish();
                }
            });

        } else {
            // With no network, a message is shown and the activity closes. This happens on the
            // first load and on reloads for another day alike.
            loadingProgressBar.setVisibility(View.GONE);
            //Not Connected to internet
            GlobalClass.showErrorMessage (OfficeTasks.this, getResources ().getString (R.string.no_internet_connection));
            OfficeTasks.this.finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose time_sheet and add items are handled below.
        getMenuInflater().inflate(R.menu.office_task_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items still fall through to the super call at the end, and its result is
        // returned.
        switch (item.getItemId()){

            // Picks another day. The chosen date is loaded from the picker's callback in
            // openDatePicker.
            case R.id.time_sheet:

                openDatePicker();

                break;
            case android.R.id.home:
                this.finish();
                break;
            // Case trace: a load reply with a status and no slots sets isValueLoaded and leaves
            // the list empty, so Add opens addNewTask. Before any reply, or with slots loaded, Add
            // opens addForecastTask.
            case R.id.add: {
                // Tasks go under a forecast slot, so with no slot loaded Add creates a slot first.
                if (isValueLoaded && officeTaskModelArrayList.size()==0) {
                    addNewTask();
                } else {
                    addForecastTask();
                }
                break;
            }

        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the AddOfficeTask dialog. Besides fixed in, out, client_id and forecast_id values, the
     * bundle carries the loaded slot list, the current forecast_date and type, so the dialog
     * receives the day that is shown.
     */
    public void addForecastTask(){
        Bundle bundle = new Bundle();
        bundle.putString("in", "2010-10-25");
        bundle.putString("out", "2010-10-25");
        bundle.putString("client_id", "");
        bundle.putString("forecast_id", "2");
        // The list is put as a Serializable. ArrayList is one, and its items need to be
        // Serializable too for the bundle to be written out.
        bundle.putSerializable("data", officeTaskModelArrayList);
        bundle.putString("forecast_date", this.forecast_date);
        bundle.putString("type", this.type);

        AddOfficeTask addOfficeTask = new AddOfficeTask();
        addOfficeTask.newInstance();
        addOfficeTask.setArguments(bundle);
        // Shown through the fragment manager under the tag "test". This activity implements the
        // listener's taskAdded.
        addOfficeTask.show(getSupportFragmentManager(),"test");

    }


    /**
     * Opens a date picker preset to today. Picking a date stores it in forecast_date and reloads
     * that day. The picker sets no minimum or maximum date.
     */
    public void openDatePicker(){

        // Uses the time zone from GlobalClass, so the picker opens on today's date in that zone
        // rather than the device's (the device's when none is stored).
        final Calendar calendar = GlobalClass.getTimeZone(OfficeTasks.this).equals("") ? Calendar.getInstance()
                : Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(OfficeTasks.this)));

        //fetching today date
        int mYear = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, which is the form DatePickerDialog takes as its initial
        // month.
        int mMonth = calendar.get(Calendar.MONTH);
        int todayDate  = calendar.get(Calendar.DATE);

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(OfficeTasks.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String month;
                String day;
                // monthOfYear counts from 0, so 1 is added before padding. monthOfYear 8 with
                // dayOfMonth 7 gives month "09" and day "07", and forecast_date becomes the year
                // followed by "-09-07".
                if ((monthOfYear + 1) < 10) {
                    month = "0" + (monthOfYear + 1);
                } else {
                    month = String.valueOf((monthOfYear + 1));
                }
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = String.valueOf(dayOfMonth);
                }
                forecast_date = year + "-"+ month + "-" + day;
                // forecast_date is already set when this request starts, so Add uses the picked
                // day even while the load is still pending.
                checkInternetConnection(forecast_date);
            }
        }, mYear, mMonth, todayDate);

        Calendar calendar1 = Calendar.getInstance();

        datePickerDialog.setTitle("");
        // Weeks in the picker's calendar view start on Monday.
        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        datePickerDialog.show();
    }


    /**
     * Dialog that creates a new forecast slot. The user picks an in time, then an out time bounded
     * by it, and Add sends both with type to the server. The slot in the reply is appended to the
     * shown list without a reload.
     */
    void addNewTask(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(OfficeTasks.this);
        //inflate View
        View view = LayoutInflater.from(OfficeTasks.this).inflate(R.layout.forecast_time_update_alertdialog,null,false);
        // The inflated layout is set on the already created dialog with setView.
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(view);

        TextView title = (TextView)view.findViewById(R.id.textView13);
        final TextView forecast_in_editText = (TextView)view.findViewById(R.id.forecast_in_editText);
        final TextView forecast_out_editText = (TextView)view.findViewById(R.id.forecast_out_editText);
        Button cancel_Button = (Button)view.findViewById(R.id.cancel_button);
        Button add_button = (Button)view.findViewById(R.id.update_button);
        // The shared layout's title and button text are changed for creating a slot.
        title.setText("Add Forecast Time ");
        add_button.setText("Add");
        cancel_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alert Dialog Dismiss
                alertDialog.dismiss();
            }
        });

        // The in picker opens at the device's current hour and minute, in 24-hour mode.
        forecast_in_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // creating CustomTimePicker

                CustomTimePicker timePickerDialog = new CustomTimePicker(OfficeTasks.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hours;
                        // Hours and minutes are zero-padded and joined with ":00" seconds.
                        // hourOfDay 9 and minute 5 give "09:05:00".
                        if (hourOfDay < 10){
                            hours = "0" + hourOfDay;
                        } else {
                            hours = String.valueOf(hourOfDay);
                        }

                        String minutes;
                        if (minute < 10){
                            minutes = "0" + minute;
                        } else {
                            minutes = String.valueOf(minute);
                        }
                        String timeSet = hours + ":" + minutes+":00";
                        // The padded parts are also kept in fields, so the out picker can open at
                        // this in time.
                        forecast_in_hours = hours;
                        forecast_in_mins = minutes;

                        forecast_in_editText.setText(timeSet);
                        // A picked out time that no longer follows the new in time is cleared.
                        if (!forecast_out_editText.getText().toString().equals("") && GlobalClass.checktimings(forecast_out_editText.getText().toString(), timeSet)) {
                            forecast_out_editText.setText("");
                        }
                    }
                },(new Time (System.currentTimeMillis ()).getHours ()),(new Time (System.currentTimeMillis ()).getMinutes ()),true);
                //To show Time Picker
                timePickerDialog.show();


            }
        });

        forecast_out_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An out time can be picked only after an in time. This ensures this dialog's in
                // picker has set forecast_in_hours and forecast_in_mins before they are parsed
                // below.
                if (forecast_in_editText.getText().toString().equals("")){
                    GlobalClass.showErrorMessage(OfficeTasks.this,"Please Add Forecast In Time First");

                }else {
                    String forecast_in = forecast_in_editText.getText().toString();
                    // Splitting the in text on ":" gives hour, minute and seconds. "09:05:00"
                    // gives 9 and 5 as the picker's minimum.
                    String [] sa = forecast_in.split("\\:");
                    CustomTimePicker timePickerDialog = new CustomTimePicker(OfficeTasks.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            String hours;
                            if (hourOfDay < 10){
                                hours = "0" + hourOfDay;
                            } else {
                                hours = String.valueOf(hourOfDay);
                            }

                            String minutes;
                            if (minute < 10){
                                minutes = "0" + minute;
                            } else {
                                minutes = String.valueOf(minute);
                            }
                            String timeSet = hours + ":" + minutes+":00";

                            // The picked out time is checked against the in text with the same
                            // checktimings call the in picker uses. When it returns true, a toast
                            // is shown and the out field keeps its previous text.
                            if (GlobalClass.checktimings(timeSet,forecast_in_editText.getText().toString())) {
                                MDToast.makeText(OfficeTasks.this,"Out Time Should Be More Than In Time",3).show();
                            }else{
                                forecast_out_editText.setText(timeSet);
                            }
                        }
                    },(new Time (System.currentTimeMillis ()).getHours ()),(new Time (System.currentTimeMillis ()).getMinutes ()),true);

                    // The picker opens at the in time instead of the current time given in the
                    // constructor, and setMin makes the in time its lower bound.
                    timePickerDialog.updateTime(Integer.parseInt(forecast_in_hours), Integer.parseInt(forecast_in_mins));
                    timePickerDialog.setMin(Integer.parseInt (sa[0]), Integer.parseInt (sa[1]));


                    //To show Time Picker
                    timePickerDialog.show();
                }

            }
        });

        // submit button
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both times are required. The request sends the in and out texts as shown, such
                // as "09:05:00" and "17:30:00", together with type. The date is not part of this
                // request.
                if (forecast_in_editText.getText ().toString ().equals ("") || forecast_out_editText.getText ().toString ().equals ("")){
                    GlobalClass.showErrorMessage (OfficeTasks.this,"Forecast Time Is Required");
                }else {
                    // The dialog is dismissed before the network check, so without network the
                    // picked times are lost and Add has to be opened again.
                    alertDialog.dismiss();
                    if (GlobalClass.isNetworkAvailable (OfficeTasks.this)) {
                        // The progress dialog cannot be cancelled, so the screen waits until the
                        // reply or the failure handler dismisses it.
                        progressDialog.show();

                        Retrofit retrofit = RetrofitBuilder.getRetrofit();
                        RetrofitInterface retrofitInterface = retrofit.create (RetrofitInterface.class);
                        Call <ResponseBody> updateTaskTimeCall = retrofitInterface.createOfficeTask (GlobalClass.getAccessToken (OfficeTasks.this),
                                                                                                            forecast_in_editText.getText().toString(),
                                                                                                            forecast_out_editText.getText().toString(),
                                                                                                    type);
                        // calling web service
                        updateTaskTimeCall.enqueue (new Callback <ResponseBody> () {
                            @Override
                            public void onResponse(Call <ResponseBody> call, Response <ResponseBody> response) {
                                if (response.isSuccessful ()){
                                    try {
                                        // Dismissed first, so the spinner is gone even when the
                                        // parsing below throws.
                                        progressDialog.dismiss();
                                        JSONTokener jsonTokener = new JSONTokener (response.body ().string ().toString ());
                                        Object json = jsonTokener.nextValue ();
                                        Log.e ("json_response_add", String.valueOf (json));
                                        if (json instanceof JSONObject){
                                            // The token error is matched with equals here, not
                                            // with contains as in the load. Any other failure
                                            // shows no message.
                                            if(((JSONObject) json).optString("status").equals("failure")) {
                                                if (((JSONObject) json).optString("response").equals("Invalid Access Token")) {
                                                    progressDialog.dismiss();
                                                    GlobalClass.logout (OfficeTasks.this);
                                                    OfficeTasks.this.finish();
                                                }
                                            }else{
                                                // Any reply whose status is not failure is read as a
                                                // created slot from its response object.
                                                view_constraintLayout.setVisibility(View.VISIBLE);
                                                //task has been successfully Added
                                                JSONObject jsonObject = ((JSONObject) json).optJSONObject("response");
                                                String forecast_in = jsonObject.optString("forecast_in");
                                                String forecast_out = jsonObject.optString("forecast_out");
                                                String forecast_id = jsonObject.optString("forecast_id");
                                                GlobalClass.showSuccessMessage(OfficeTasks.this,"Forecast Time Added");
                                                ArrayList <OfficeTaskDetailModel> taskDetailModels = new ArrayList<>();
                                                // The new slot uses the reply's forecast_id as its
                                                // id and the current forecast_date as its day. It
                                                // has no detail entries and goes at the end of the
                                                // list. With the list no longer empty, the next Add
                                                // opens addForecastTask.
                                                officeTaskModelArrayList.add(new OfficeTaskModel(forecast_id,forecast_in,forecast_out,forecast_date,taskDetailModels));
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();

                                    }
                                }else{
                                    // HTTP errors and call failures here only show the generic
                                    // error. The activity stays open, unlike after a failed load.
                                    progressDialog.dismiss();
                                    new ErrorHandler(OfficeTasks.this,getResources().getString(R.string.error_message));
                                }
                            }

                            @Override
                            public void onFailure(Call <ResponseBody> call, Throwable t) {
                                progressDialog.dismiss();
                                new ErrorHandler(OfficeTasks.this,getResources().getString(R.string.error_message));
                            }
                        });
                    } else {
                        // Without network only a message is shown; the dialog was already
                        // dismissed above.
                        GlobalClass.showErrorMessage (OfficeTasks.this, getResources ().getString (R.string.no_internet_connection));
                    }
                }

            }
        });
        alertDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // "intent" loads the day from its "date" extra, and Add and later reloads then use that
        // day. The other two extras reload the current day. Any other intent does nothing.
        if (intent.hasExtra("intent")){
            // setIntent is not called, so getIntent still returns the launch intent, and type and
            // title keep their launch values.
            String forecast_date = intent.getStringExtra("date");
            this.forecast_date= forecast_date;
            checkInternetConnection(forecast_date);
        }else if (intent.hasExtra("intent_from")){
            checkInternetConnection(this.forecast_date);
        }else if (intent.hasExtra("form_status_intent")){
            checkInternetConnection(this.forecast_date);
        }
        super.onNewIntent(intent);
    }
    // reloads the tasks for the date of the newly added task
    @Override
    public void taskAdded(String forecast_date) {
        // forecast_date is stored, so Add and later reloads use the day of the added task.
        this.forecast_date = forecast_date;
        // The reload hides the content at once. The list keeps its old slots until the reply's
        // status is read, and is then emptied.
        checkInternetConnection(forecast_date);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Add stays visible: on a day with no slot it opens the new-slot dialog (addNewTask).
        menu.findItem (R.id.add).setVisible (true);
        // Runs again after each load reply, through invalidateOptionsMenu.
        return super.onPrepareOptionsMenu (menu);
    }

}
