/*
 * Lists the supervisor's tasks for one week, each task with its review forms. The week on screen
 * is kept in current_year, current_month and current_week. checkInternetConnection is the single
 * entry for a load: it adopts a week and calls fetchFormList, whose callback refills
 * formModelArrayList in place and switches between the list and the empty view. Several triggers
 * reload the same stored week: a new intent, a reschedule callback and the transfer event. The
 * picker dialog stages its choice in selected_year, selected_month and selected_week, and applies
 * it only through its View button.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.Forms;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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

import work.bentraytech.com.ybc.Adapters.Supervisor.Form.FormAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.ForecastChildModel;
import work.bentraytech.com.ybc.Models.Supervisor.FormModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.EventBusListener.TaskTransferListenerClass;
import work.bentraytech.com.ybc.Utils.Interface.TaskRescheduleListener;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * The supervisor's tasks of one week with their review forms. A row opens FormActivity, the task
 * transfer page or the reschedule dialog (FormAdapter). It opens on the current week in the stored
 * time zone; the time_sheet menu item picks another year, month and week. FormActivity comes back
 * here with CLEAR_TOP and SINGLE_TOP, a reschedule calls taskRescheduleListener and a transfer
 * posts TaskTransferListenerClass: each reloads the week on screen.
 */
public class FormListActivity extends AppCompatActivity implements TaskRescheduleListener {

    public Toolbar toolbar;
    public TextView toolbar_title, display_info_textView;
    public ProgressBar loadingProgressBar;
    public ConstraintLayout view_constraintLayout, no_content_constraintLayout;
    public RecyclerView form_list_recyclerView;
    /**
     * FormAdapter is held as a plain RecyclerView.Adapter, so only notifyDataSetChanged is called
     * on it here.
     */
    public RecyclerView.Adapter adapter;
    /**
     * This is the list object passed to FormAdapter. It is cleared and refilled in place and never
     * replaced.
     */
    public ArrayList<FormModel> formModelArrayList = new ArrayList<>();

    /**
     * The week on screen, as sent to the server: year, month 1 to 12 and week of the month
     * (Calendar.WEEK_OF_MONTH), all unpadded.
     */
    public String current_year = "", current_month = "", current_week = "";
    /**
     * These hold the picker's pending choice. They are copied from the current week each time the
     * dialog opens, and sent only when View is pressed.
     */
    public String selected_year = "", selected_month = "", selected_week = "";
    /**
     * These back the three spinners and are reused across openings of the dialog.
     */
    public ArrayList<String> yearList = new ArrayList<>();
    public ArrayList<String> monthList = new ArrayList<>();
    public ArrayList<String> weekList = new ArrayList<>();
    public ArrayAdapter yearAdapter, monthAdapter, weekAdapter;
    public Spinner year_spinner, month_spinner, week_spinner;
    public Button cancel_button, view_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_list);

        findViewById();

        // Registration is paired with the unregister in onDestroy. EventBus keeps a reference to
        // each registered subscriber until it is unregistered, and it throws if the same object is
        // registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * TaskTransferDetailPage, opened from a row, transferred the task: the week is loaded again.
     * Not sticky, so an earlier transfer does not reload a list that has just opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskTransferred(TaskTransferListenerClass taskTransferListenerClass) {
        // This reloads the week already on screen rather than the current calendar week.
        checkInternetConnection(current_year, current_month, current_week);
    }

    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        display_info_textView = findViewById(R.id.display_info_textView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        form_list_recyclerView = findViewById(R.id.form_list_recyclerView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Forms");

        // setHasFixedSize tells the RecyclerView that content changes don't change its own size,
        // so it can skip a full layout pass on each update.
        form_list_recyclerView.setHasFixedSize(true);
        form_list_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The third argument, this activity, is the TaskRescheduleListener that FormAdapter calls
        // after a reschedule.
        adapter = new FormAdapter(FormListActivity.this, formModelArrayList, this);
        form_list_recyclerView.setAdapter(adapter);

        // The current week in the stored time zone; MONTH is 0-based, so 1 is added.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
        current_year = String.valueOf(cal.get(Calendar.YEAR));
        current_month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        current_week = String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));

        // This is the first load, made as soon as the views exist.
        checkInternetConnection(current_year, current_month, current_week);
    }

    /**
     * The given week is adopted as the one on screen only when a connection exists. With none,
     * current_* and the heading keep the previous week, so a week picked in the dialog is not
     * kept. The month and week strings must parse as int, or parseInt throws.
     */
    public void checkInternetConnection(String year, String month, String week) {
        if (GlobalClass.isNetworkAvailable(this)) {
            current_year = year;
            current_month = month;
            current_week = week;
            // For week "2" and month "3", the heading is getWeekType(2) + ", " +
            // getFullMonthName(3) + " " + year.
            display_info_textView.setText(GlobalClass.getWeekType(Integer.parseInt(week)) + ", "
                    + GlobalClass.getFullMonthName(Integer.parseInt(month)) + " " + year);
            loadingProgressBar.setVisibility(View.VISIBLE);
            // Both content views are hidden while loading, so rows of the previous week aren't
            // shown under the new heading.
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);
            fetchFormList(year, month, week);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Reads {"status":"success","data":[task, ...]}. Each task: task_id, client_id, client,
     * manager_id, task_name, task_detail, task_date (yyyy-MM-dd), days, forecast_in, forecast_out,
     * actual_in, actual_out, holiday and leave (JSON null when none), offDay (boolean) and review
     * ({"<form code>":{"id","status"} or null}). Tasks without any review are left out, since a
     * row needs its first form to decide its button.
     */
    public void fetchFormList(String year, String month, String week) {
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // The arguments are sent in this order: access token, year, month, week.
        retrofitInterface.getWeeklyTaskForecast(GlobalClass.getAccessToken(this), year, month, week).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_forms", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            // The spinner is hidden and the list cleared only when the reply
                            // parses as an object. Because clearing comes before the status check,
                            // a failure reply empties the screen.
                            loadingProgressBar.setVisibility(View.GONE);
                            formModelArrayList.clear();
                            String status = ((JSONObject) json).optString("status");
                            if (status.equals(GlobalClass.success)) {
                                // If "data" is missing or not an array, the list stays empty and
                                // the no-content view is shown.
                                JSONArray data_array = ((JSONObject) json).optJSONArray("data");
                                if (data_array != null) {
                                    for (int i = 0; i < data_array.length(); i++) {
                                        JSONObject taskObject = data_array.optJSONObject(i);

                                        ArrayList<ForecastChildModel> childArrayList = new ArrayList<>();
                                        String data = "", status_msg = "";
                                        // If review is missing or not an object, no children are
                                        // added, and the check below skips the task.
                                        JSONObject reviewObject = taskObject.optJSONObject("review");
                                        if (reviewObject != null) {
                                            // Each key is a form code, and one child is added per
                                            // key, in the order JSONObject.keys returns them.
                                            Iterator x = reviewObject.keys();
                                            while (x.hasNext()) {
                                                String key = (String) x.next();
                                                // A JSON null review leaves its id and status
                                                // empty.
                                                data = "";
                                                status_msg = "";
                                                JSONObject keyObject = reviewObject.optJSONObject(key);
                                                if (keyObject != null) {
                                                    data = keyObject.optString("id");
                                                    status_msg = keyObject.optString("status");
                                                }
                                                ForecastChildModel childModel = new ForecastChildModel();
                                                childModel.setForecast_title_name(key);
                                                childModel.setForecast_id(data);
                                                childModel.setForecast_status(status_msg);
                                                childArrayList.add(childModel);
                                            }
                                        }
                                        if (childArrayList.size() == 0) {
                                            continue;
                                        }

                                        // FormAdapter reads the text "null" as no holiday or
                                        // leave, and "false" as no off day.
                                        String holiday = taskObject.isNull("holiday") || taskObject.optString("holiday").equals("") ? "null" : taskObject.optString("holiday");
                                        String leave = taskObject.isNull("leave") || taskObject.optString("leave").equals("") ? "null" : taskObject.optString("leave");
                                        // If offDay is missing or not a boolean, optBoolean gives
                                        // false, which is stored as "false".
                                        String offDay = String.valueOf(taskObject.optBoolean("offDay"));
                                        // optString on a JSON null would give the text "null", so
                                        // null becomes "" here instead.
                                        String task_detail = taskObject.isNull("task_detail") ? "" : taskObject.optString("task_detail");

                                        // The constructor's argument order matters: leave comes
                                        // before holiday, and offDay follows them.
                                        FormModel formModel = new FormModel(taskObject.optString("manager_id"),
                                                taskObject.optString("client_id"), taskObject.optString("client").trim(),
                                                taskObject.optString("task_date"), taskObject.optString("days"),
                                                leave, holiday, offDay, taskObject.optString("task_id"),
                                                taskObject.optString("task_name"), task_detail,
                                                taskObject.optString("forecast_in"), taskObject.optString("forecast_out"),
                                                taskObject.optString("actual_in"), taskObject.optString("actual_out"),
                                                childArrayList);
                                        // As on the dashboard, the row's data and status are those
                                        // of its last review.
                                        formModel.setData(data);
                                        formModel.setStatus(status_msg);
                                        formModelArrayList.add(formModel);
                                    }
                                }
                            } else if (status.equals(GlobalClass.failure)) {
                                // Only this exact message logs out. Any other failure message
                                // leaves the list empty and shows no message.
                                if (((JSONObject) json).optString("response").equals("Invalid Access Token")) {
                                    GlobalClass.logout(FormListActivity.this);
                                    finish();
                                }
                            }
                            // This runs after success and failure alike, so the views always match
                            // the list's size.
                            adapter.notifyDataSetChanged();
                            if (formModelArrayList.size() == 0) {
                                view_constraintLayout.setVisibility(View.GONE);
                                no_content_constraintLayout.setVisibility(View.VISIBLE);
                            } else {
                                view_constraintLayout.setVisibility(View.VISIBLE);
                                no_content_constraintLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        // Any read or parse error ends with the spinner hidden and a generic
                        // message.
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(FormListActivity.this, "Error While Loading Content..");
                    } catch (IOException e) {
                        e.printStackTrace();
                        loadingProgressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(FormListActivity.this, "Error While Loading Content..");
                    }
                } else {
                    loadingProgressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(FormListActivity.this, "Error While Loading Content..");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(FormListActivity.this, "Error While Loading Content..");
            }
        });
    }

    /**
     * A task was rescheduled from a row: the week is loaded again.
     */
    @Override
    public void taskRescheduleListener() {
        // The reload uses the week on screen, not the current calendar week.
        checkInternetConnection(current_year, current_month, current_week);
    }

    /**
     * FormActivity returns here, with form_status_intent, task_id and submitted_task_id when a
     * form was submitted; the week is loaded again so the rows show the new form states.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The submitted-form extras are only logged. The reload below happens whether or not they
        // are present.
        if (intent.hasExtra("submitted_task_id")) {
            Log.e("form_status_intent", String.valueOf(intent.getStringExtra("form_status_intent")));
            Log.e("submitted_task_id", String.valueOf(intent.getStringExtra("submitted_task_id")));
        }
        // Every return from FormActivity reloads the week on screen.
        checkInternetConnection(current_year, current_month, current_week);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the time_sheet item, which opens the week picker.
        getMenuInflater().inflate(R.menu.time_sheet_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // time_sheet opens the week picker rather than a time sheet.
            case R.id.time_sheet:
                openWeekPicker();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Year, month and week dialog, preselected on the week on screen. The spinners list the labels
     * of R.array.year, R.array.month and R.array.week; the numbers sent come from
     * GlobalClass.getMonthCount and getWeekCount.
     */
    public void openWeekPicker() {
        // The layout is inflated with no parent, because the dialog supplies the container when
        // setView is called below.
        View alertCustomDialog = LayoutInflater.from(this).inflate(R.layout.weekly_forecast_alertdialog, null, false);
        // The dialog is created empty here. Its view is set just before show, after all listeners
        // are attached.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        year_spinner = alertCustomDialog.findViewById(R.id.year_spinner);
        month_spinner = alertCustomDialog.findViewById(R.id.month_spinner);
        week_spinner = alertCustomDialog.findViewById(R.id.week_spinner);
        cancel_button = alertCustomDialog.findViewById(R.id.cancel_button);
        view_button = alertCustomDialog.findViewById(R.id.view_button);

        // Starting from the week on screen means that pressing View without touching a spinner
        // reloads that same week.
        selected_year = current_year;
        selected_month = current_month;
        selected_week = current_week;

        // The lists are cleared before being refilled, so reopening the dialog doesn't double the
        // entries.
        yearList.clear();
        monthList.clear();
        weekList.clear();
        String[] yearArray = getResources().getStringArray(R.array.year);
        String[] monthArray = getResources().getStringArray(R.array.month);
        String[] weekArray = getResources().getStringArray(R.array.week);
        for (int q = 0; q < yearArray.length; q++) {
            yearList.add(yearArray[q]);
        }
        for (int w = 0; w < monthArray.length; w++) {
            monthList.add(monthArray[w]);
        }
        for (int e = 0; e < weekArray.length; e++) {
            weekList.add(weekArray[e]);
        }
        yearAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, yearList);
        monthAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, monthList);
        weekAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, weekList);

        year_spinner.setAdapter(yearAdapter);
        // getPosition matches labels with equals, so the unpadded year string must equal one of
        // the R.array.year labels. When there is no match it returns -1, and the spinner keeps its
        // default first entry.
        int yearPosition = yearAdapter.getPosition(current_year);
        if (yearPosition >= 0) {
            year_spinner.setSelection(yearPosition);
        }
        year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_year = yearList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        month_spinner.setAdapter(monthAdapter);
        // The month is found by the label getFullMonthName gives, so the labels in R.array.month
        // must match that text exactly.
        int monthPosition = monthAdapter.getPosition(GlobalClass.getFullMonthName(Integer.parseInt(current_month)));
        if (monthPosition >= 0) {
            month_spinner.setSelection(monthPosition);
        }
        month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label is turned back into a month number string with getMonthCount. It must
                // parse as int when checkInternetConnection builds the heading.
                selected_month = GlobalClass.getMonthCount(monthList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        week_spinner.setAdapter(weekAdapter);
        // The week is matched the same way, through the label getWeekType gives for the unpadded
        // week number.
        int weekPosition = weekAdapter.getPosition(GlobalClass.getWeekType(Integer.parseInt(current_week)));
        if (weekPosition >= 0) {
            week_spinner.setSelection(weekPosition);
        }
        week_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getWeekCount's number becomes a string here, the form checkInternetConnection
                // and the request expect.
                selected_week = String.valueOf(GlobalClass.getWeekCount(weekList.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. The chosen week becomes the one on screen only if a
                // connection is present.
                alertDialog.dismiss();
                checkInternetConnection(selected_year, selected_month, selected_week);
            }
        });

        alertDialog.setView(alertCustomDialog);
        alertDialog.show();
    }
}
