/*
 * Shows one day's attendance detail and that day's holiday, weekend and leave values. onCreate
 * reads the intent extras, binds the views and creates two adapters over lists this class owns,
 * then starts loadList only when a network is available. loadList sends the date and optional
 * staff id to the attendance detail endpoint. A JSON array reply becomes one attendance row per
 * element. Both that reply and an object reply saying there is no data then go through
 * intentConditions to loadLeaveDetail. loadLeaveDetail fills the second list with four label/value
 * rows taken from the intent.
 */
package work.bentraytech.com.ybc.Activities.General.Report;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.General.Report.MonthlyReportDetailAdapter;
import work.bentraytech.com.ybc.Adapters.Supervisor.PaySlipAdapter.PaySlipContractedHourAdapter;
import work.bentraytech.com.ybc.Models.General.MonthlyReportModel;
import work.bentraytech.com.ybc.Models.Supervisor.PaySlipModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class MonthlyReportDetail extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;
    public ConstraintLayout data_constraintLayout,no_data_constraintLayout,leave_detail_constraintLayout;
    public RecyclerView attendance_summary_recyclerView,leave_detail_recyclerView;
    /**
     * Both adapters are created once in findViewById over the two lists below. Later code only
     * adds to those lists and calls notifyDataSetChanged, so the list instances must not be
     * replaced.
     */
    public RecyclerView.Adapter adapter,leaveDetailsAdapter;
    /**
     * One entry per element of a JSON array reply. The list is never cleared, so a second reply
     * would append to the first.
     */
    public ArrayList<MonthlyReportModel> monthlyReportModelArrayList = new ArrayList<>();
    /**
     * Filled only by loadLeaveDetail, with four rows per call: Date, Holiday, Weekend and Leave.
     */
    public ArrayList<PaySlipModel> paySlipModelArrayList = new ArrayList<>();
    public TextView date_textView,day_textView,status_textView,data_status_textView;
    public LinearLayout shift_linearLayout;
    /**
     * These stay empty strings when the intent has no "date" extra, and loadList then requests an
     * empty date.
     */
    public String date_intent = "",day_intent = "",holiday_intent = "",leave_intent = "",weekend_intent = "";
    /** The employee whose day is shown; null for the signed-in user's own day. */
    public String staff_id_intent;

    // Normal Override Method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before views are looked up. Intent data is read before
        // findViewById because findViewById writes date_intent and day_intent into the header
        // labels. The network check runs last because loadList uses those fields and the adapters.
        setContentView(R.layout.activity_monthly_report_detail);

        // get Intent Data
        getIntentData();

        // find View by id
        findViewById();

        // Internet Connection Check
        checkInternetConnection();
    }

    // Finding View
    private void findViewById() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        data_constraintLayout = (ConstraintLayout) findViewById(R.id.data_constraintLayout);
        no_data_constraintLayout = (ConstraintLayout) findViewById(R.id.no_data_constraintLayout);
        leave_detail_constraintLayout = (ConstraintLayout) findViewById(R.id.leave_detail_constraintLayout);
        date_textView = (TextView) findViewById(R.id.date_textView);
        day_textView = (TextView) findViewById(R.id.day_textView);
        status_textView = (TextView) findViewById(R.id.status_textView);
        data_status_textView = (TextView) findViewById(R.id.data_status_textView);
        shift_linearLayout = (LinearLayout) findViewById(R.id.shift_linearLayout);
        attendance_summary_recyclerView = (RecyclerView) findViewById(R.id.attendance_summary_recyclerView);
        leave_detail_recyclerView = (RecyclerView) findViewById(R.id.leave_detail_recyclerView);

        // Change Title To Toolbar
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here; the home arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Attendance Report Detail");

        attendance_summary_recyclerView.setHasFixedSize(true);
        attendance_summary_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        leave_detail_recyclerView.setHasFixedSize(true);
        leave_detail_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each adapter wraps the same list object that the response handling and loadLeaveDetail
        // fill later.
        adapter = new MonthlyReportDetailAdapter(MonthlyReportDetail.this, monthlyReportModelArrayList);
        leaveDetailsAdapter = new PaySlipContractedHourAdapter(MonthlyReportDetail.this, paySlipModelArrayList);

        attendance_summary_recyclerView.setAdapter(adapter);
        leave_detail_recyclerView.setAdapter(leaveDetailsAdapter);

        // Set Date From Intent
        date_textView.setText(GlobalClass.changeDateFormat(date_intent));
        // The day is shown as received, while the date on the line above is reformatted through
        // GlobalClass.changeDateFormat.
        day_textView.setText(day_intent);

    }

    // Get Intent Data
    private void getIntentData() {
        // All six extras are read only when "date" is present. Any of the other five that is
        // absent comes back null and replaces the empty default.
        if (getIntent().hasExtra("date")){
            date_intent = getIntent().getStringExtra("date");
            day_intent = getIntent().getStringExtra("day");
            holiday_intent = getIntent().getStringExtra("holiday");
            leave_intent = getIntent().getStringExtra("leave");
            weekend_intent = getIntent().getStringExtra("weekend");
            staff_id_intent = getIntent().getStringExtra("staff_id");

            Log.e("holiday_intent__",holiday_intent);
            Log.e("leave_intent___",leave_intent);
            Log.e("weekend_intent__",weekend_intent);
        }
    }

    // Option Select Method
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home arrow closes the screen. Every item, home included, is still passed to the
        // superclass, and its result is returned.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // Internet Connection Check
    private void checkInternetConnection() {
        // There is no else branch: offline, nothing is requested and the panels keep the
        // visibility set in the layout XML.
        if (GlobalClass.isNetworkAvailable(MonthlyReportDetail.this)) {
            loadList();
        }
    }

    /**
     * Makes the data and leave panels visible and hides the no-data panel. It then appends the raw
     * intent strings, so the Date row shows date_intent unformatted, unlike the header label.
     */
    private void loadLeaveDetail() {

        // This makes data_constraintLayout visible again on the no-data path, where onResponse hid
        // it just before calling here.
        data_constraintLayout.setVisibility(View.VISIBLE);
        leave_detail_constraintLayout.setVisibility(View.VISIBLE);
        no_data_constraintLayout.setVisibility(View.GONE);

        // Each add is followed by its own notify, so the list view refreshes four times per call.
        PaySlipModel paySlipModel = new PaySlipModel("Date",date_intent);
        paySlipModelArrayList.add(paySlipModel);
        leaveDetailsAdapter.notifyDataSetChanged();

        PaySlipModel paySlipModel1 = new PaySlipModel("Holiday",holiday_intent);
        paySlipModelArrayList.add(paySlipModel1);
        leaveDetailsAdapter.notifyDataSetChanged();

        PaySlipModel paySlipModel2 = new PaySlipModel("Weekend",weekend_intent);
        paySlipModelArrayList.add(paySlipModel2);
        leaveDetailsAdapter.notifyDataSetChanged();

        PaySlipModel paySlipModel3 = new PaySlipModel("Leave",leave_intent);
        paySlipModelArrayList.add(paySlipModel3);
        leaveDetailsAdapter.notifyDataSetChanged();

    }

    private void loadList() {
        RetrofitInterface retrofitService = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Log.e("date_intent",date_intent);
        // The request carries the stored access token and user id, date_intent exactly as
        // received, and staff_id_intent. Retrofit on Android delivers this callback on the main
        // thread, so views are updated directly inside it.
        retrofitService.getAttendanceReportDetail(GlobalClass.getAccessToken(MonthlyReportDetail.this),GlobalClass.getUserId(MonthlyReportDetail.this), date_intent, staff_id_intent).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body for non-2xx responses, so those end here silently
                    // and leave the screen unchanged.
                    if (response.body() == null) {
                        return;
                    }
                    // The body can be read only once. nextValue returns a JSONObject for "{...}"
                    // and a JSONArray for "[...]", and this choice picks the branch below.
                    Object jsonresponseDetail = new JSONTokener(response.body().string()).nextValue();
                    Log.e("json_response_att_de", String.valueOf(jsonresponseDetail));

                    if (jsonresponseDetail instanceof JSONObject) {
                        boolean status = ((JSONObject) jsonresponseDetail).has("status");
                        String status_string = ((JSONObject) jsonresponseDetail).optString("status");

                        // The status must be present and equal the string "true". For example,
                        // {"status":"true","detail":"There are no any data."} hides both panels
                        // and then shows the leave detail. Any other object changes nothing.
                        if (status && status_string.equals("true")){

                            boolean detail = ((JSONObject) jsonresponseDetail).has("detail");
                            String detail_string = ((JSONObject) jsonresponseDetail).optString("detail");

                            // contains() also matches when other text surrounds the message.
                            if (detail && detail_string.contains("There are no any data.")) {
                                data_constraintLayout.setVisibility(View.GONE);
                                no_data_constraintLayout.setVisibility(View.GONE);
                                intentConditions();
                            }

                        }

                    }else if (jsonresponseDetail instanceof JSONArray) {

                        data_constraintLayout.setVisibility(View.VISIBLE);
                        no_data_constraintLayout.setVisibility(View.GONE);
                        shift_linearLayout.setVisibility(View.VISIBLE);

                        for (int i = 0; i < ((JSONArray) jsonresponseDetail).length(); i++) {

                            JSONObject jsonObject = ((JSONArray) jsonresponseDetail).optJSONObject(i);

                            // optString returns "" for a missing key and "null" for a JSON null.
                            // The "null" checks below therefore catch JSON nulls, while a missing
                            // key passes through as "".
                            String checkin_datetime = jsonObject.optString("checkin_datetime");
                            String checkout_datetime = jsonObject.optString("checkout_datetime");
                            String status = jsonObject.optString("status");
                            String status_out = jsonObject.optString("status_out");

                            MonthlyReportModel monthlyReportModel = new MonthlyReportModel();

                            // For example, status "Present" with status_out "Late" gives "Present
                            // / Late"; a null status_out gives just "Present".
                            if (!status_out.equals("null") && !status_out.equals(null)) {
                                monthlyReportModel.setStatus(status+" / "+status_out);
                            } else {
                                monthlyReportModel.setStatus(status);
                            }

                            // A null check-in or check-out time is shown as "-".
                            if (!checkin_datetime.equals("null") && !checkin_datetime.equals(null)) {
                                monthlyReportModel.setIn_dateTime(checkin_datetime);
                            } else {
                                monthlyReportModel.setIn_dateTime("-");
                            }

                            if (!checkout_datetime.equals("null") && !checkout_datetime.equals(null)) {
                                monthlyReportModel.setOut_dateTime(checkout_datetime);
                            } else {
                                monthlyReportModel.setOut_dateTime("-");
                            }

                            monthlyReportModelArrayList.add(monthlyReportModel);
                            adapter.notifyDataSetChanged();
                        }
                        // This runs after all attendance rows are added, so the leave panel
                        // follows the attendance list.
                        intentConditions();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only shows this message; nothing retries the request.
                GlobalClass.showErrorMessage(MonthlyReportDetail.this, "Unable to load attendance detail.");
            }
        });
    }

    /**
     * Both reply paths in onResponse come here, and each calls it once per reply.
     */
    private void intentConditions() {
        loadLeaveDetail();
    }
}
