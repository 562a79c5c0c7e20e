/*
 * Shows one client's variation timesheet for a date range loaded from the server. On start it
 * reads the client id and name from the launching intent, wires two lists, works out Sunday to
 * Saturday of the current week in the user's saved time zone, and requests that range. The
 * response fills a four-row summary and one row per dated entry. A menu item opens a dialog whose
 * two date pickers set a new range and reload through the same network check and request. The
 * picked dates live in activity fields shared by the dialog, the pickers and the reload.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.VariationTimesheet;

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

import work.bentraytech.com.ybc.Adapters.Employee.VariationAdapter;
import work.bentraytech.com.ybc.Adapters.Supervisor.PaySlipAdapter.PaySlipContractedHourAdapter;
import work.bentraytech.com.ybc.Models.Employee.VariationModel;
import work.bentraytech.com.ybc.Models.Supervisor.PaySlipModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Holds its view references and list data in fields so the asynchronous response callback and the
 * dialog listeners can reach them after onCreate returns.
 */
public class VariationSheet extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;
    public RecyclerView variation_timesheet_recyclerView;
    public RecyclerView.Adapter adapter;


    public RecyclerView variation_detail_recyclerView;
    public RecyclerView.Adapter variationDetailsAdapter;


    public ProgressBar loadingProgressBar;
    /**
     * Backing list for the per-day rows; the adapter keeps a reference to this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    public ArrayList<VariationModel> variationModelArrayList = new ArrayList<>();
    public TextView title_textView;
    public TextView shift_title_textView;

    public ConstraintLayout view_constraintLayout;
    public ConstraintLayout no_content_constraintLayout;

    /**
     * Backing list for the summary rows (label and value pairs), refilled in place on each
     * successful load.
     */
    public ArrayList<PaySlipModel> paySlipModelArrayList = new ArrayList<>();

    /**
     * Both stay empty when the intent has no client_id extra; the empty id is still sent with the
     * request.
     */
    public String client_id_from_intent = "";
    public String client_name_from_intent = "";
    /**
     * Set once in findViewById to the saved zone, or the device default, and used only to find the
     * current week.
     */
    Calendar calendar;
    /**
     * Written by the pickers alongside selected_start_date and selected_end_date but not read
     * anywhere else in this class.
     */
    public String start_date_of_current_week = "";
    public String end_date_of_current_week = "";
    /**
     * Both hold yyyy-MM-dd strings, empty until the user picks a date, and keep their values
     * across later openings of the dialog.
     */
    public String selected_start_date = "";
    public String selected_end_date = "";
    public int selected_start_year, selected_start_month, selected_start_day;
    public int start_date_year, start_date_month, start_date_day;
    /**
     * Set only by openEndDatePicker when it parses the start date.
     */
    Date date;

    public EditText date_from_editText, date_to_editText;
    public Button cancel_button, view_report_button;
    public TextView alertDialog_title_textView;
    public String selected_date;
    /**
     * Zero-padded day numbers of the current week's Sunday and Saturday, built in findViewById.
     */
    String first_day = "";
    String last_day = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variation_sheet);
        // Must run before findViewById, because that method ends by starting the request, which
        // sends client_id_from_intent.
        getIntentData();
        findViewById();
    }

    /**
     * Despite its name this binds views, sets up the toolbar and both lists, and then starts the
     * first load for the current week.
     */
    private void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        title_textView = findViewById(R.id.title_textView);
        shift_title_textView = findViewById(R.id.shift_title_textView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        variation_timesheet_recyclerView = findViewById(R.id.variation_timesheet_recyclerView);
        variation_detail_recyclerView = findViewById(R.id.variation_detail_recyclerView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar_title.setText("Variation Timesheet");

        variation_timesheet_recyclerView.setHasFixedSize(true);
        variation_detail_recyclerView.setHasFixedSize(true);

        variation_timesheet_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        variation_detail_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        variation_detail_recyclerView.setNestedScrollingEnabled(false);
        variation_timesheet_recyclerView.setNestedScrollingEnabled(false);

        // The adapters are created over the field lists, so later clear and add calls on those
        // lists show up after notifyDataSetChanged.
        adapter = new VariationAdapter(this, variationModelArrayList);
        variationDetailsAdapter = new PaySlipContractedHourAdapter(this, paySlipModelArrayList);

        variation_timesheet_recyclerView.setAdapter(adapter);
        variation_detail_recyclerView.setAdapter(variationDetailsAdapter);

        // An empty saved zone falls back to the device default zone; otherwise the saved id is
        // passed to TimeZone.getTimeZone.
        if (GlobalClass.getTimeZone(VariationSheet.this).equals("")) {
            calendar = Calendar.getInstance();
        } else {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(VariationSheet.this)));
        }


        // Sunday and Saturday of the current week
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Moves the calendar to the Sunday of the current week; for example, on Wednesday 13 Nov
        // 2024 this gives Sunday 10 Nov.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Sunday and Saturday are read separately because they can fall in different months or
        // years, e.g. Sunday 29 Dec 2024 to Saturday 4 Jan 2025. Which week they resolve in
        // follows the calendar's first day of the week, which is set to Sunday above.
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH) + 1;
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);

        // Saturday of the same week; continuing the example, Saturday 16 Nov 2024.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        int year7 = calendar.get(Calendar.YEAR);
        int month7 = calendar.get(Calendar.MONTH) + 1;
        int day7 = calendar.get(Calendar.DAY_OF_MONTH);


        Log.e("year1", String.valueOf(year1));
        Log.e("month1", String.valueOf(month1));
        Log.e("day1", String.valueOf(day1));

        Log.e("year7", String.valueOf(year7));
        Log.e("month7", String.valueOf(month7));
        Log.e("day7", String.valueOf(day7));


        // Pads a single-digit day with a leading zero, so day 3 becomes 03 while 16 stays 16.
        if (day1 < 10) {
            first_day = "0" + String.valueOf(day1);
        } else {
            first_day = String.valueOf(day1);
        }

        if (day7 < 10) {
            last_day = "0" + String.valueOf(day7);
        } else {
            last_day = String.valueOf(day7);
        }


        // Sends the week as year-month-day strings; for the example week the range is 2024-11-10
        // to 2024-11-16.
        checkInternetConnection(String.valueOf(year1) + "-" + String.valueOf(month1) + "-" + first_day, String.valueOf(year7) + "-" + String.valueOf(month7) + "-" + last_day);

    }

    /**
     * Reads the client name only when a client_id extra is present.
     */
    public void getIntentData() {
        if (getIntent().hasExtra("client_id")) {
            client_id_from_intent = getIntent().getStringExtra("client_id");
            client_name_from_intent = getIntent().getStringExtra("client_name");
        }
    }

    /**
     * Gate used both at start and after the dialog: it shows the spinner and hides the content
     * before loading, or, when offline, shows an error and closes the activity.
     */
    public void checkInternetConnection(String first_date, String last_date) {
        if (GlobalClass.isNetworkAvailable(this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            loadData(first_date, last_date);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            view_constraintLayout.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(VariationSheet.this, getResources().getString(R.string.no_internet_connection));
            // Closing here means an offline reload from the dialog also leaves the screen.
            finish();
        }
    }

    /**
     * Requests the variation timesheet for the given range and fills both lists from the JSON
     * reply. Retrofit delivers the callback on the main thread, which is why views are changed
     * directly inside it.
     */
    public void loadData(String first_date, String last_date) {
        Log.e("client_id_from_intent", client_id_from_intent);


        // Checks the network a second time; when it is unavailable nothing happens and no error is
        // shown.
        if (GlobalClass.isNetworkAvailable(this)) {

            loadingProgressBar.setVisibility(View.VISIBLE);
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            // The access token, client id and both range strings go into the request exactly as
            // passed in.
            Call<ResponseBody> variationTimeSheetCall = retrofitInterface.getVariationTimeSheet(GlobalClass.getAccessToken(VariationSheet.this), client_id_from_intent, first_date, last_date);

            variationTimeSheetCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // Only a 2xx response is parsed. Any other response, and a failed call, hide
                    // the spinner and show an error.
                    if (response.isSuccessful()) {
                        try {
                            // The body is read once into a string; a read failure is caught as
                            // IOException below.
                            String body = response.body().string();
                            JSONTokener tokener = new JSONTokener(body);
                            // The body is tokenized first so a reply that is a JSON array or plain
                            // value is skipped instead of being cast to an object.
                            Object json = tokener.nextValue();
                            Log.e("json_response_varia", String.valueOf(json));
                            if (json instanceof JSONObject) {

                                JSONObject jsonObject = (JSONObject) json;
                                if (jsonObject.has("status")) {

                                    String status = jsonObject.optString("status");

                                    // On success the content is shown before the detail is parsed,
                                    // so an empty detail array can then swap in the no-content
                                    // view.
                                    if (status.equals("success")) {

                                        loadingProgressBar.setVisibility(View.GONE);
                                        view_constraintLayout.setVisibility(View.VISIBLE);
                                        no_content_constraintLayout.setVisibility(View.GONE);

                                        if (jsonObject.has("detail")) {

                                            JSONArray jsonArray = jsonObject.optJSONArray("detail");

                                            // Only the first element of detail is used; an empty
                                            // array shows the no-content layout instead.
                                            if (jsonArray.length() != 0) {

                                                JSONObject obj = jsonArray.optJSONObject(0);

                                                String staffName = obj.optString("staffName");
                                                String clientName = obj.optString("clientName");
                                                String regularRate = obj.optString("regularRate");
                                                String weekendRate = obj.optString("weekendRate");

                                                // optString gives the text null for a JSON null
                                                // value, so that, like an empty string, is shown as
                                                // a dash.
                                                if (regularRate.equals("null") || regularRate.equals(null) || regularRate.equals("")) {
                                                    regularRate = "-";
                                                }

                                                if (weekendRate.equals("null") || weekendRate.equals(null) || weekendRate.equals("")) {
                                                    weekendRate = "-";
                                                }

                                                // Clearing first makes each load replace the four
                                                // summary rows instead of appending to them.
                                                paySlipModelArrayList.clear();

                                                // Each summary row pairs a fixed label with a value
                                                // from the first detail object, in the order Staff,
                                                // Client, Regular Rate, Weekend Rate.
                                                PaySlipModel paySlipModel = new PaySlipModel("Staff", staffName);
                                                paySlipModelArrayList.add(paySlipModel);
                                                variationDetailsAdapter.notifyDataSetChanged();

                                                paySlipModel = new PaySlipModel("Client", clientName);
                                                paySlipModelArrayList.add(paySlipModel);
                                                variationDetailsAdapter.notifyDataSetChanged();

                                                paySlipModel = new PaySlipModel("Regular Rate", regularRate);
                                                paySlipModelArrayList.add(paySlipModel);
                                                variationDetailsAdapter.notifyDataSetChanged();

                                                paySlipModel = new PaySlipModel("Weekend Rate", weekendRate);
                                                paySlipModelArrayList.add(paySlipModel);
                                                variationDetailsAdapter.notifyDataSetChanged();


                                                if (obj.has("models")) {

                                                    // Per-day rows are cleared only when a models key is
                                                    // present; without it the previous rows stay.
                                                    variationModelArrayList.clear();

                                                    // The string form of models is re-tokenized to tell
                                                    // an object keyed by date from an array; only the
                                                    // object form produces rows.
                                                    Object json1 = new JSONTokener(obj.optString("models")).nextValue();
                                                    if (json1 instanceof JSONObject) {
                                                        // Each key is a date string, and rows are added in
                                                        // the order the key iterator yields them.
                                                        JSONObject jsonObject1 = obj.optJSONObject("models");
                                                        Iterator<String> iter = jsonObject1.keys();
                                                        while (iter.hasNext()) {
                                                            String key = iter.next();
                                                            Object value = jsonObject1.get(key);
                                                            Log.e("key", key);
                                                            Log.e("value", String.valueOf(value));

                                                            VariationModel variationModel = new VariationModel();
                                                            // The date cell stacks the weekday from
                                                            // GlobalClass.getDay over the reformatted date,
                                                            // while the raw key is kept as the year field.
                                                            variationModel.setDate(GlobalClass.getDay(key) + "\n" + GlobalClass.changeDateFormat(key));
                                                            variationModel.setYear(key);
                                                            variationModel.setDay(GlobalClass.getDay(key));
                                                            // Every row gets the client name from the intent,
                                                            // not the clientName in the reply.
                                                            variationModel.setClient_name(client_name_from_intent);


                                                            // A day with no entry gets dashes in all four
                                                            // columns.
                                                            if (value.equals("null") || value.equals(null)) {
                                                                variationModel.setFrom_to_time("-");
                                                                variationModel.setSign_in("-");
                                                                variationModel.setSign_out("-");
                                                                variationModel.setMessage("-");
                                                            } else {
                                                                // The value is re-parsed from its string form; a
                                                                // value that is not a JSON object throws
                                                                // JSONException, which the catch below turns into an
                                                                // error message.
                                                                JSONObject jsonObject2 = new JSONObject(String.valueOf(value));

                                                                String from_time, to_time, message, sign_in, sign_out;
                                                                from_time = jsonObject2.optString("from_time");
                                                                to_time = jsonObject2.optString("to_time");
                                                                message = jsonObject2.optString("message");
                                                                sign_in = jsonObject2.optString("sign_in");
                                                                sign_out = jsonObject2.optString("sign_out");

                                                                Log.e("from_time", from_time);


                                                                // From and to times are stacked on two lines in one
                                                                // cell.
                                                                variationModel.setFrom_to_time(from_time + "\n" + to_time);
                                                                variationModel.setSign_in(sign_in);
                                                                variationModel.setSign_out(sign_out);
                                                                variationModel.setMessage(message);


                                                            }

                                                            variationModelArrayList.add(variationModel);
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    } else {

                                                        boolean taskComplete = json1 instanceof JSONArray;

                                                    }
                                                }

                                                // The title shows the range strings exactly as they
                                                // were sent, for example 2024-11-10 to 2024-11-16.
                                                title_textView.setText("Variation Timesheet From " + first_date + " To " + last_date);
                                                Log.e("variationModelArrayList", String.valueOf(variationModelArrayList.size()));
                                            } else {
                                                view_constraintLayout.setVisibility(View.GONE);
                                                no_content_constraintLayout.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    }

                                    // A failure status is handled separately from success; any
                                    // other status leaves the spinner as it is.
                                    if (status.toString().equals("failure")) {
                                        // Only this exact message logs the user out. Other
                                        // failures hide the spinner and show an error.
                                        if (jsonObject.optString("response").toString().equals("Invalid Access Token")) {
                                            loadingProgressBar.setVisibility(View.GONE);
                                            GlobalClass.logout(VariationSheet.this);
                                        } else {
                                            loadingProgressBar.setVisibility(View.GONE);
                                            GlobalClass.showErrorMessage(VariationSheet.this, "Unable to load variation timesheet");
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed reply hides the spinner and shows the same error as a
                            // failed call.
                            e.printStackTrace();
                            loadingProgressBar.setVisibility(View.GONE);
                            GlobalClass.showErrorMessage(VariationSheet.this, "Unable to load variation timesheet");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Non-2xx responses are not parsed at all.
                        loadingProgressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(VariationSheet.this, "Unable to load variation timesheet");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network or conversion failures reported by Retrofit end the same way as a
                    // non-2xx response.
                    loadingProgressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(VariationSheet.this, "Unable to load variation timesheet");
                }
            });

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen, and the time_sheet item opens the range dialog; both
        // then fall through to the superclass.
        switch (item.getItemId()) {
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
        // Inflates the menu that holds the time_sheet item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.time_sheet_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds the range dialog. The from and to fields open the two pickers, which write
     * selected_start_date and selected_end_date, and the view button reloads with those values.
     */
    public void showDateDialog() {

        LayoutInflater li = LayoutInflater.from(this);
        View dialogView = li.inflate(R.layout.attendance_log_date_picker_alertdialog, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(dialogView);
        date_from_editText = findViewById(R.id.date_from_editText);
        date_to_editText = findViewById(R.id.date_to_editText);
        view_report_button = findViewById(R.id.view_report_button);

        // These lookups on the dialog's own view replace the activity-level lookups just above, so
        // the listeners are attached to the dialog's widgets.
        date_from_editText = dialogView.findViewById(R.id.date_from_editText);
        date_to_editText = dialogView.findViewById(R.id.date_to_editText);
        cancel_button = dialogView.findViewById(R.id.cancel_button);
        view_report_button = dialogView.findViewById(R.id.view_button);
        alertDialog_title_textView = dialogView.findViewById(R.id.textView13);

        // The dialog layout is shared, so its title is set here for this screen.
        alertDialog_title_textView.setText("Select Variation TimeSheet Range");

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        date_from_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });

        // The end picker gets the current start date so it can refuse to open before a start is
        // chosen and set its minimum.
        date_to_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEndDatePicker(selected_start_date);
            }
        });

        view_report_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain string comparison works because both dates are zero-padded yyyy-MM-dd, so
                // 2024-03-09 sorts before 2024-03-15; the check runs only once an end date has
                // been picked.
                if (!selected_end_date.equals("") && selected_end_date.compareTo(selected_start_date) < 0) {
                    GlobalClass.showErrorMessage(VariationSheet.this, "Select End Date Again");
                    return;
                }
                alertDialog.dismiss();
                // The dialog is dismissed before reloading; when offline, checkInternetConnection
                // closes the activity.
                checkInternetConnection(selected_start_date, selected_end_date);

            }
        });

        alertDialog.show();
    }

    /**
     * Opens a picker for the start date, initially on today's date in the saved zone or the device
     * default.
     */
    public void openDatePicker() {
        String zone = GlobalClass.getTimeZone(VariationSheet.this);
        Calendar cal = zone.equals("") ? Calendar.getInstance() : Calendar.getInstance(TimeZone.getTimeZone(zone));
        start_date_year = cal.get(Calendar.YEAR);
        start_date_month = cal.get(Calendar.MONTH);
        start_date_day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(VariationSheet.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int y, int monthOfYear, int dayOfMonth) {
                        String month, day;
                        // The picker's month is zero-based, so March arrives as 2, becomes 3 and
                        // is padded to 03.
                        if ((monthOfYear + 1) < 10) {
                            month = "0" + (monthOfYear + 1);
                        } else {
                            month = String.valueOf(monthOfYear + 1);
                        }

                        if (dayOfMonth < 10) {
                            day = "0" + (dayOfMonth);
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }


                        // Stored as yyyy-MM-dd for the request and the comparison, for example
                        // 2024-03-09.
                        selected_start_date = y + "-" + month + "-" + day;
                        start_date_of_current_week = y + "-" + month + "-" + day;

                        // The field shows the same date day first, for example 09-03-2024.
                        date_from_editText.setText(day + "-" + month + "-" + y);


                    }
                }, start_date_year, start_date_month, start_date_day);

        Calendar calendar = Calendar.getInstance();
        datePickerDialog.setTitle("");
        // The picker grid starts weeks on Monday, although the initial range is computed Sunday to
        // Saturday.
        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        datePickerDialog.show();
    }


    /**
     * Opens a picker for the end date whose earliest selectable day is the chosen start date; with
     * no start date it only shows an error.
     */
    public void openEndDatePicker(String start_date) {

        if (start_date.equals("")) {
            GlobalClass.showErrorMessage(VariationSheet.this, "Select Start Date First");
        } else {

            // Built from the saved zone id.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(VariationSheet.this)));

            // Opens with year, month and day all zero; the minimum date set below limits which
            // days can be chosen.
            DatePickerDialog datePickerDialog = new DatePickerDialog(VariationSheet.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int y, int monthOfYear, int dayOfMonth) {
                            String month, day;
                            if ((monthOfYear + 1) < 10) {
                                month = "0" + (monthOfYear + 1);
                            } else {
                                month = String.valueOf(monthOfYear + 1);
                            }

                            if (dayOfMonth < 10) {
                                day = "0" + (dayOfMonth);
                            } else {
                                day = String.valueOf(dayOfMonth);
                            }


                            // Stored as yyyy-MM-dd so it compares directly with
                            // selected_start_date in the view button check.
                            selected_end_date = y + "-" + month + "-" + day;
                            end_date_of_current_week = y + "-" + month + "-" + day;

                            date_to_editText.setText(day + "-" + month + "-" + y);

                        }
                    }, 0, 0, 0);

            Calendar calendar = Calendar.getInstance();
            try {
                Log.e("start_date", start_date);
                // The start string is parsed with the device's default zone, giving midnight of
                // that day as the minimum time.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(start_date);
                long curMillis = date.getTime();
                Log.e("date", String.valueOf(date));
                Log.e("curMillis", String.valueOf(curMillis));
                // The end date cannot be earlier than the start date
                datePickerDialog.getDatePicker().setMinDate(curMillis);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long today = System.currentTimeMillis();
            today = date.getTime();

            // Uses the same Monday-first grid as the start picker.
            datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
            datePickerDialog.setTitle("");

            datePickerDialog.show();
        }

    }


}
