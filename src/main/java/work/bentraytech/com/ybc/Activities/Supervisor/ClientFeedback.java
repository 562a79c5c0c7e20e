/*
 * Loads and shows one client's feedback for a date range, starting with the current
 * Sunday-to-Saturday week worked out in the stored time zone. onCreate reads the intent, wires
 * both lists and requests that week; checkInternetConnection then either starts loadList or logs
 * out. loadList's callback fills a two-row staff/client summary list and a per-day feedback list,
 * and toggles the content, no-content and progress views. The options menu opens a dialog with two
 * pickers: the start picker must be used before the end picker, and the chosen yyyy-MM-dd strings
 * are shared through fields and sent back through checkInternetConnection.
 */
package work.bentraytech.com.ybc.Activities.Supervisor;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

import work.bentraytech.com.ybc.Adapters.Supervisor.ClientFeedbackAdapter;
import work.bentraytech.com.ybc.Adapters.Supervisor.PaySlipAdapter.PaySlipContractedHourAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.FeedbackModel;
import work.bentraytech.com.ybc.Models.Supervisor.PaySlipModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ClientFeedback extends AppCompatActivity {
    public Toolbar toolbar;
    /**
     * The first list shows the staff and client summary through a payslip-style adapter; the
     * second shows one row per feedback day.
     */
    public RecyclerView feedback_detail_recyclerView,client_feedback_recyclerView;
    public TextView toolbar_title,title_textView,alertDialog_title_textView;
    /**
     * These lists are owned by the activity and handed to the adapters, so the callback must
     * change them in place and then notify the adapters.
     */
    public ArrayList<PaySlipModel> paySlipModelArrayList = new ArrayList<>();
    public ArrayList<FeedbackModel> feedbackModelArrayList=new ArrayList<>();
    public RecyclerView.Adapter adapter,clientFeedbackAdapter;
    public ConstraintLayout no_content_constraintLayout,view_constraintLayout;
    public ProgressBar loadingProgressBar;
    public String client_id_from_intent="",client_name_from_intent="";
    public EditText date_from_editText,date_to_editText;
    public Button cancel_button,view_report_button;
    /**
     * Start and end picks are kept as yyyy-MM-dd strings, which is both the request format and
     * what the range check compares.
     */
    public String start_date_of_current_week = "",end_date_of_current_week = "";
    public String selected_start_date = "",selected_end_date = "";
    public Calendar calendar;
    Date date;
    public int start_date_year,start_date_month,start_date_day,selected_start_day,selected_start_month,
            selected_start_year;
    public String selected_date;
    String first_day="",last_day="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_feedback);
        getIntentData();
        findViewById();

        // An empty stored time zone falls back to the device default, so the week below is the
        // week as seen in the user's saved zone when one is set.
        if(GlobalClass.getTimeZone(ClientFeedback.this).equals("")){
            calendar = Calendar.getInstance();
        }
        else {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(ClientFeedback.this)));
        }
        Log.e("tzone",GlobalClass.getTimeZone(ClientFeedback.this));
        // Setting DAY_OF_WEEK moves the calendar within its current week, which starts on Sunday;
        // setting SUNDAY and later SATURDAY gives that week's first and last days.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Year, month and day are read separately for each end, so a week that crosses a month or
        // year boundary still gets correct parts on both sides.
        int year1 =  calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH)+1;
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        int year7 =  calendar.get(Calendar.YEAR);
        int month7 = calendar.get(Calendar.MONTH)+1;
        int day7 = calendar.get(Calendar.DAY_OF_MONTH);

        Log.e("year1",String.valueOf(year1));
        Log.e("month1",String.valueOf(month1));
        Log.e("day1",String.valueOf(day1));

        Log.e("year7",String.valueOf(year7));
        Log.e("month7",String.valueOf(month7));
        Log.e("day7",String.valueOf(day7));

        // Only the day is zero-padded here, so month 3 and day 7 give "-3-07", while the dialog
        // path sends "-03-07".
        if (day1<10){
            first_day  = "0"+ String.valueOf(day1);
        }
        else
            first_day = String.valueOf(day1);

        if (day7<10){
            last_day = "0"+String.valueOf(day7);
        }
        else
            last_day = String.valueOf(day7);

        String first_date = String.valueOf(year1)+"-"+ String.valueOf(month1)+"-"+first_day;
        String last_date = String.valueOf(year7)+"-"+ String.valueOf(month7)+"-"+last_day;

        Log.e("first_date",first_date);
        Log.e("last_date",last_date);

        // The initial load always covers the current week; later loads come from the date dialog.
        checkInternetConnection(first_date,last_date);
    }

    /**
     * Binds the views, sets up the toolbar with an up button, and attaches both adapters to their
     * lists. It must run before any load, since loadList's callback notifies these adapters.
     */
    private void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        title_textView = findViewById(R.id.title_textView);

        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);

        feedback_detail_recyclerView = findViewById(R.id.feedback_detail_recyclerView);
        client_feedback_recyclerView = findViewById(R.id.client_feedback_recyclerView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar_title.setText("Client Feedback");
        // Nested scrolling is turned off because both lists sit inside a parent scrolling layout
        // and should scroll with it.
        feedback_detail_recyclerView.setHasFixedSize(true);
        client_feedback_recyclerView.setHasFixedSize(true);
        feedback_detail_recyclerView.setNestedScrollingEnabled(false);
        client_feedback_recyclerView.setNestedScrollingEnabled(false);
        feedback_detail_recyclerView.setLayoutManager(new LinearLayoutManager(ClientFeedback.this));
        client_feedback_recyclerView.setLayoutManager(new LinearLayoutManager(ClientFeedback.this));
        adapter = new PaySlipContractedHourAdapter(ClientFeedback.this,paySlipModelArrayList);
        clientFeedbackAdapter = new ClientFeedbackAdapter(ClientFeedback.this,feedbackModelArrayList);
        feedback_detail_recyclerView.setAdapter(adapter);
        client_feedback_recyclerView.setAdapter(clientFeedbackAdapter);
    }
    /**
     * The client name is read only when a client id extra exists; otherwise both stay empty and
     * the request is sent with an empty client id.
     */
    public void getIntentData() {
        if(getIntent().hasExtra("client_id")){
            client_id_from_intent = getIntent().getStringExtra("client_id");
            client_name_from_intent = getIntent().getStringExtra("client_name");
        }
    }
    /**
     * With a network, the content and no-content views are hidden and the progress bar is shown
     * until the response decides which view to reveal. Without one, the session is logged out and
     * the screen closes.
     */
    public void checkInternetConnection(String first_date,String last_date) {
        if (GlobalClass.isNetworkAvailable(ClientFeedback.this)) {
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadList(first_date,last_date);
        }
        else {
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);
            loadingProgressBar.setVisibility(View.GONE);
            GlobalClass.logout(ClientFeedback.this);
            finish();
        }
    }
    /**
     * The dates are passed unchanged to the request and later echoed in the heading text.
     */
    public void loadList(String first_date,String last_date) {
            Log.e("first_date",first_date);
            Log.e("last_date",last_date);
            Log.e("client_id_from_intent",client_id_from_intent);
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            // Arguments go in the order access token, client id, start date, end date.
            retrofitInterface.getClientFeedback(GlobalClass.getAccessToken(ClientFeedback.this),client_id_from_intent,first_date,last_date).
                    enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Only successful HTTP responses are parsed; other codes leave the
                            // views in their loading state.
                            if (response.isSuccessful()){
                                try {
                                    JSONTokener jsonTokener = new JSONTokener(response.body().string());
                                    Object object = jsonTokener.nextValue();
                                    Log.e("json_response_feedb", String.valueOf(object));
                                    // The body must be a JSON object with a status field;
                                    // "success", "error" and "failure" each take their own branch,
                                    // and any other status changes nothing.
                                    if(object instanceof JSONObject && ((JSONObject)object).has("status")){
                                        String status = ((JSONObject)object).optString("status");
                                        if(status.equals("success")){
                                            loadingProgressBar.setVisibility(View.GONE);
                                            if(((JSONObject)object).has("detail")){
                                                JSONArray jsonArray = ((JSONObject)object).optJSONArray("detail");
                                                // An empty detail array leaves both content layouts
                                                // hidden, as checkInternetConnection left them, with
                                                // only the progress bar removed.
                                                if(jsonArray.length()!=0){
                                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                                    no_content_constraintLayout.setVisibility(View.GONE);
                                                    // Only the first detail entry is read; it supplies
                                                    // the names and the per-day models.
                                                    JSONObject jsonObject = jsonArray.optJSONObject(0);

                                                    String staff_name = jsonObject.optString("staffName");
                                                    String client_name = jsonObject.optString("clientName");

                                                    // The summary list is rebuilt from scratch, so each
                                                    // load shows exactly two rows: Staff and Client.
                                                    paySlipModelArrayList.clear();
                                                    PaySlipModel staffNameModel = new PaySlipModel("Staff",staff_name);
                                                    paySlipModelArrayList.add(staffNameModel);
                                                    adapter.notifyDataSetChanged();

                                                    PaySlipModel clientNameModel = new PaySlipModel("Client",client_name);
                                                    paySlipModelArrayList.add(clientNameModel);
                                                    adapter.notifyDataSetChanged();

                                                    if(jsonObject.has("models")){
                                                        // The feedback list is cleared only when a models
                                                        // key is present, so a response without it keeps the
                                                        // rows from the previous load.
                                                        feedbackModelArrayList.clear();
                                                        // The models value is tokenized again from its
                                                        // string form to find out whether it is a JSON
                                                        // object; only an object is walked key by key.
                                                        JSONTokener jsonTokener1 = new JSONTokener(jsonObject.optString("models"));
                                                        Object modelObject = jsonTokener1.nextValue();
                                                        Log.e("modelObject", String.valueOf(modelObject));

                                                        if(modelObject instanceof JSONObject){
                                                            JSONObject modelObj = jsonObject.optJSONObject("models");
                                                            // Each key becomes a row, labelled with
                                                            // GlobalClass.getDay's text for that key on the
                                                            // first line and the key itself on the second.
                                                            Iterator<String> iter = modelObj.keys();
                                                            while (iter.hasNext()) {
                                                                String key = iter.next();
                                                                Object value = modelObj.get(key);

                                                                Log.e("key",key);
                                                                Log.e("value",String.valueOf(value));
                                                                FeedbackModel model = new FeedbackModel();
                                                                String day = GlobalClass.getDay(key);
                                                                model.setDate_day(day+"\n"+key);

                                                                // A JSON null (whose equals(null) is true) or the
                                                                // text "null" gives a placeholder row with dashes
                                                                // and a zero rating.
                                                                if(!value.equals("null") && !value.equals(null)){
                                                                    // The value is parsed again from its string form;
                                                                    // optDouble gives a rating of 0 when rate is missing
                                                                    // or not a number.
                                                                    JSONObject obj = new JSONObject(String.valueOf(value));
                                                                    String title = obj.optString("title");
                                                                    String content = obj.optString("content");
                                                                    String rate = obj.optString("rate");

                                                                    model.setTitle(title);
                                                                    model.setDescription(content);
                                                                    model.setRating((float) obj.optDouble("rate", 0));
                                                                }
                                                                else {
                                                                    model.setTitle("-");
                                                                    model.setDescription("-");
                                                                    model.setRating(0);
                                                                }
                                                                feedbackModelArrayList.add(model);
                                                                clientFeedbackAdapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                    }
                                                    // The heading repeats the requested dates exactly as
                                                    // sent, so the first load shows the unpadded month
                                                    // form.
                                                    title_textView.setText("Client Feedback From "+first_date+" To "+last_date);
                                                }
                                            }
                                        }
                                        else if(status.equals("error")){
                                            // Only an error whose detail contains "data not found"
                                            // switches to the no-content view; other errors leave
                                            // the progress state as it is.
                                            if(((JSONObject)object).has("detail") && ((JSONObject)object).optString("detail").contains("data not found")){
                                                loadingProgressBar.setVisibility(View.GONE);
                                                view_constraintLayout.setVisibility(View.GONE);
                                                no_content_constraintLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        else if(status.equals("failure")){
                                            // An invalid access token ends the session and closes
                                            // this screen.
                                            if(((JSONObject)object).optString("response").contains("Invalid Access Token")){
                                                GlobalClass.logout(ClientFeedback.this);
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
                            // On a network failure the progress bar is hidden and a message is
                            // shown, while the content views stay hidden.
                            loadingProgressBar.setVisibility(View.GONE);
                            GlobalClass.showErrorMessage(ClientFeedback.this, "Unable to load client feedback");
                        }
                    });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The time_sheet item opens the date-range dialog; every selection is still passed to the
        // superclass.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.time_sheet:
                showDateDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.time_sheet_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Builds the range dialog from its own layout, so its fields are looked up on the inflated
     * view and not on the activity.
     */
    public void showDateDialog() {
        View v = LayoutInflater.from(ClientFeedback.this).inflate(R.layout.attendance_log_date_picker_alertdialog,null,false);
        AlertDialog alertDialog = new AlertDialog.Builder(ClientFeedback.this).create();
        alertDialog.setView(v);

        date_from_editText = findViewById(R.id.date_from_editText);
        date_to_editText = findViewById(R.id.date_to_editText);
        view_report_button = findViewById(R.id.view_report_button);

        date_from_editText = (EditText)v.findViewById(R.id.date_from_editText);
        date_to_editText = (EditText)v.findViewById(R.id.date_to_editText);
        cancel_button = (Button)v.findViewById(R.id.cancel_button);
        view_report_button = (Button)v.findViewById(R.id.view_button);
        alertDialog_title_textView = (TextView)v.findViewById(R.id.textView13);
        alertDialog_title_textView.setText("Select Client Feedback Range");

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        date_from_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
        date_to_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current start selection is passed so the end picker can refuse earlier
                // dates, or ask for a start date first.
                openEndDatePicker(selected_start_date);
            }
        });
        view_report_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yyyy-MM-dd strings are zero-padded, so string order matches calendar order;
                // for example "-03-05" sorts before "-03-12". If no end date is chosen, the check
                // is skipped and both current selections are sent, even if empty.
                if (!selected_end_date.equals("") && selected_end_date.compareTo(selected_start_date) < 0) {
                    GlobalClass.showErrorMessage(ClientFeedback.this, "Select End Date Again");
                    return;
                }
                alertDialog.dismiss();
                // Going through checkInternetConnection reloads both lists for the new range and
                // applies the same offline logout rule.
                checkInternetConnection(selected_start_date,selected_end_date);
            }
        });
        alertDialog.show();
    }

    /**
     * Opens the start picker at today's date in the stored time zone, or the device default when
     * none is stored.
     */
    public void openDatePicker() {
        Calendar cal = GlobalClass.getTimeZone(ClientFeedback.this).equals("") ? Calendar.getInstance()
                : Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(ClientFeedback.this)));
        start_date_year = cal.get(Calendar.YEAR);
        start_date_month = cal.get(Calendar.MONTH);
        start_date_day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(ClientFeedback.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String m,d;
                // DatePicker months are zero-based, so month index 2 becomes "03"; day 5 becomes
                // "05".
                if((month+1)<10)
                    m = "0"+(month+1);
                else
                    m = String.valueOf((month+1));

                if(day<10)
                    d = "0"+day;
                else d = String.valueOf(day);
                // The start is stored as yyyy-MM-dd for the request and shown to the user as
                // dd-MM-yyyy.
                selected_start_date = year +"-"+m+"-"+d;
                start_date_of_current_week = year+"-"+m+"-"+d;
                date_from_editText.setText(d + "-" + m + "-" + year);
            }
        }, start_date_year, start_date_month, start_date_day);
        Calendar now = Calendar.getInstance();
        datePickerDialog.setTitle("");
        // The picker shows Monday as the first column, while the default week in onCreate runs
        // Sunday to Saturday.
        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        datePickerDialog.show();
    }
    /**
     * Opens the end picker with its earliest date set to the chosen start date; without a start
     * date it only shows a message.
     */
    public void openEndDatePicker(String start_date) {
        if (start_date.equals("")) {
            GlobalClass.showErrorMessage(ClientFeedback.this, "Select Start Date First");
        }
        else {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(ClientFeedback.this)));
            DatePickerDialog datePickerDialog = new DatePickerDialog(ClientFeedback.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    String m,d;
                    if((month+1)<10) m = "0"+(month+1);
                    else m = String.valueOf((month+1));

                    if(day<10)d = "0"+day;
                    else d = String.valueOf(day);
                    // As with the start date, the stored and shown forms differ: yyyy-MM-dd is
                    // sent, dd-MM-yyyy is displayed.
                    selected_end_date = year+"-"+m+"-"+d;
                    end_date_of_current_week = year+"-"+m+"-"+d;
                    date_to_editText.setText(d + "-" + m + "-" + year);
                }
            }, 0, 0, 0);
            Calendar now = Calendar.getInstance();
            try {
                Log.e("start_date",start_date);
                // The start string is parsed as midnight in the device's default zone, and that
                // instant becomes the picker's minimum.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(start_date);
                long curMillis = date.getTime();
                Log.e("date", String.valueOf(date));
                Log.e("curMillis", String.valueOf(curMillis));
                // the end date cannot be earlier than the chosen start date
                datePickerDialog.getDatePicker().setMinDate(curMillis);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long curMillis = System.currentTimeMillis();
            long curMillis1 = date.getTime();

            datePickerDialog.setTitle("");
            datePickerDialog.show();
        }
    }
}
