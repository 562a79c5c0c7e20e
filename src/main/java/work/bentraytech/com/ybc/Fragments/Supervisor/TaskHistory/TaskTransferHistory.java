/*
 * Shows a supervisor's task transfer history as a list fetched from the server for a date range.
 * When the view is created, the RecyclerView is bound to an adapter that shares the fragment's
 * list, and the current Sunday-to-Saturday week is loaded at once. An options menu item opens a
 * dialog with from and to fields. Each field opens a date picker that stores a zero-padded
 * yyyy-MM-dd string in a field, and the dialog's View button checks both dates and reloads. Server
 * rows are parsed into TaskHistoryModel objects and appended to the shared list, and the end-date
 * picker refuses to open until a start date has been chosen.
 */
package work.bentraytech.com.ybc.Fragments.Supervisor.TaskHistory;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.text.ParseException;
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

import work.bentraytech.com.ybc.Adapters.Supervisor.TaskHistory.TaskTransferHistoryAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.TaskHistoryModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class TaskTransferHistory extends Fragment{

    //Views
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ConstraintLayout no_content_constraintLayout;

    //Variables
    private ArrayList<TaskHistoryModel> taskHistoryModelArrayList=new ArrayList<>();
    /**
     * Built over taskHistoryModelArrayList itself, so every change to that list must be followed
     * by a notify call for the RecyclerView to redraw.
     */
    private RecyclerView.Adapter adapter;
    Calendar calendar;
    private Menu menu;
    /**
     * Both pickers reuse these as the picker's initial selection, and each reset to today in the
     * configured time zone before its dialog opens.
     */
    public int start_date_year,start_date_month,start_date_day;
    /**
     * Holds the parsed start date, whose millisecond value becomes the end picker's minimum date.
     */
    Date date;
    /**
     * The selected dates stay empty until picked and keep their values across dialog openings;
     * their zero-padded yyyy-MM-dd form makes string comparison follow date order.
     */
    public String type = "Transfer",selected_start_date="",selected_end_date="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; lookups and the first load wait for onViewCreated.
        View view= inflater.inflate(R.layout.fragment_task_transfer_history,container,false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment would not receive onOptionsItemSelected, so the date-range
        // dialog could never be opened.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs before super and also starts the first load, so the views must be looked up by then
        // because loadList touches progressBar.
        findViewById(view);
        super.onViewCreated(view, savedInstanceState);

    }

    //Find View By Id
    private void findViewById(View view) {
        progressBar=view.findViewById(R.id.progressBar);
        no_content_constraintLayout=view.findViewById(R.id.no_content_constraintLayout);
        recyclerView=view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter gets the same list instance that loadList appends to and the View button
        // clears.
        adapter=new TaskTransferHistoryAdapter(getActivity(),taskHistoryModelArrayList);
        recyclerView.setAdapter(adapter);
        // The initial week loads only after the adapter is attached, so rows that arrive have
        // somewhere to go.
        checkInternetConnection();
    }

    //Create Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only keeps a reference; no menu items are inflated here.
        this.menu=menu;
    }
    //Check Internet Connection, then load the current week (Sunday to Saturday)
    private void checkInternetConnection() {
        if(GlobalClass.isNetworkAvailable(getActivity())){
            // An empty stored zone falls back to the device default zone.
            if(GlobalClass.getTimeZone(getActivity()).equals("")){
                calendar=Calendar.getInstance();
            }else {
                calendar=Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(getActivity())));
            }
            // The week runs from Sunday to Saturday, whatever the default locale's first day.
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            // Moves the calendar to the Sunday of the current week. If today is Tuesday the 2nd,
            // the Sunday falls in the previous month, so year1 and month1 come from that month,
            // not the current one.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            int year1 = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added to get the calendar month.
            int month1 = calendar.get(Calendar.MONTH)+1;
            int day1 = calendar.get(Calendar.DAY_OF_MONTH);

            // Because the first day of the week is Sunday, Saturday is six days after the Sunday
            // computed above.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            int year7 = calendar.get(Calendar.YEAR);
            int month7 = calendar.get(Calendar.MONTH)+1;
            int day7 = calendar.get(Calendar.DAY_OF_MONTH);

            Log.e("year1",String.valueOf(year1));
            Log.e("month1",String.valueOf(month1));
            Log.e("day1",String.valueOf(day1));

            Log.e("year7",String.valueOf(year7));
            Log.e("month7",String.valueOf(month7));
            Log.e("day7",String.valueOf(day7));

            // These parts are not zero-padded, so month 3 and day 7 are sent as "-3-7", unlike the
            // padded strings the pickers produce.
            loadList(year1+"-"+month1+"-"+day1,year7+"-"+month7+"-"+day7);
        }else {
            MDToast mdToast = MDToast.makeText(getActivity(),
                    getResources().getString(R.string.no_internet_connection), MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
            mdToast.show();
        }
    }

    //Load List
    private void loadList(String from,String to) {
        // The spinner is shown and the empty-state view hidden before every request, including
        // reloads from the dialog.
        progressBar.setVisibility(View.VISIBLE);
        no_content_constraintLayout.setVisibility(View.GONE);
        RetrofitInterface retrofitInterface=RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> call=retrofitInterface.getTaskTransferHistory(
                GlobalClass.getAccessToken(getActivity()),from,to);
        // The request runs asynchronously, and Retrofit on Android delivers both callbacks on the
        // main thread, so views may be touched directly there.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The body stream can be read only once, so its text is kept in a local
                        // variable for parsing.
                        String response_text=response.body().string();
                        // nextValue may return an object, an array or a primitive; only a
                        // JSONObject with a status key is handled, and anything else is ignored
                        // quietly.
                        Object object = new JSONTokener(response_text).nextValue();
                        Log.e("json_task_trans", String.valueOf(object));

                        if (object instanceof JSONObject) {
                            if(((JSONObject) object).has("status")){

                                String status=((JSONObject) object).optString("status");

                                if (status.equals("success")) {

                                    // A success without a details key adds no rows and leaves the
                                    // empty-state view hidden.
                                    if(((JSONObject) object).has("details")){

                                        no_content_constraintLayout.setVisibility(View.GONE);

                                        // Each element of details becomes one row; missing keys
                                        // become empty strings through optString.
                                        JSONArray details=((JSONObject) object).optJSONArray("details");

                                        for(int i=0;i<details.length();i++){

                                            JSONObject obj=details.optJSONObject(i);

                                            TaskHistoryModel model=new TaskHistoryModel();
                                            model.setTask_name(obj.optString("task"));
                                            model.setDate(obj.optString("date"));
                                            model.setSwitched_from(obj.optString("switch_from"));
                                            model.setSwitched_to(obj.optString("switch_to"));
                                            model.setMessage(obj.optString("messsage"));
                                            // Rows are only appended and never cleared here, so a
                                            // caller loading a new range must clear the list
                                            // first, as the View button does.
                                            taskHistoryModelArrayList.add(model);
                                            adapter.notifyDataSetChanged();
                                        }

                                    }

                                } else if (status.equals("failure")) {

                                    // A failure whose details text contains "no data found" shows
                                    // the empty-state view; other failure texts show nothing.
                                    if(((JSONObject) object).has("details")){
                                        String details=((JSONObject) object).optString("details");

                                        if(details.contains("no data found")){
                                            no_content_constraintLayout.setVisibility(View.VISIBLE);
                                        }
                                    }else if (((JSONObject) object).has("response")){
                                        String response_text1=((JSONObject) object).optString("response");

                                        // Only this exact response text logs the user out; other
                                        // failure responses are ignored.
                                        if(response_text1.equals("Invalid Access Token")){
                                            progressBar.setVisibility(View.GONE);
                                            GlobalClass.logout(getActivity());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    // A non-2xx response only hides the spinner, and the list keeps whatever it
                    // held before.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure likewise hides the spinner without any message.
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the time_sheet item opens the range dialog; super is still called so other handlers
        // see every item.
        if (item.getItemId()==R.id.time_sheet){
            openDateRangePickerDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    private void openStartDatePickerDialog(final EditText date_from_editText) {

        // Opens on today in the stored time zone; the picker's month argument stays zero-based
        // like Calendar.MONTH.
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(getActivity())));

        start_date_year = c.get(Calendar.YEAR);
        start_date_month = c.get(Calendar.MONTH);
        start_date_day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog2 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Converts to a 1-based month and pads. For example, monthOfYear 2 and day 5 give
                // month "03" and day "05", which are stored as year-03-05 and shown as 05-03-year.
                monthOfYear=monthOfYear+1;

                String month="",day="";

                if(monthOfYear<10){
                    month="0"+monthOfYear;
                }else {
                    month=String.valueOf(monthOfYear);
                }

                if(dayOfMonth<10){
                    day="0"+dayOfMonth;
                }else {
                    day=String.valueOf(dayOfMonth);
                }

                // The stored year-first order is what lets the View button compare dates as plain
                // strings.
                selected_start_date = year+"-"+month+"-"+day;
                date_from_editText.setText(day+"-"+month+"-"+year);
            }
        }, start_date_year, start_date_month, start_date_day);
        Calendar calendar = Calendar.getInstance();
        datePickerDialog2.setTitle("");
        // Only changes which weekday heads the picker's calendar grid, not the week used for the
        // initial load.
        datePickerDialog2.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        datePickerDialog2.show();
    }

    //Date Range Picker Dialog Method
    private void openDateRangePickerDialog() {

        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        // Reuses the attendance log's date range layout, and the heading is overwritten with this
        // screen's title below.
        View dialogView=getLayoutInflater().inflate(R.layout.attendance_log_date_picker_alertdialog,null,false);
        builder.setView(dialogView);
        final AlertDialog alertDialog=builder.create();

        TextView textView=dialogView.findViewById(R.id.textView13);

        final EditText date_from_editText=dialogView.findViewById(R.id.date_from_editText);
        final EditText date_to_editText=dialogView.findViewById(R.id.date_to_editText);

        Button cancel_btn=dialogView.findViewById(R.id.cancel_button);
        Button view_btn=dialogView.findViewById(R.id.view_button);

        textView.setText("Task Transfer");

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        view_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dates must be non-empty; because they are fields, dates picked in an
                // earlier opening of the dialog still count.
                if(!selected_end_date.equals("") && !selected_start_date.equals("")){
                    // String comparison matches date order thanks to padding. For example,
                    // "-09-30" sorts before "-10-01", whereas unpadded "-9-30" would sort after
                    // "-10-1".
                    if(selected_end_date.compareTo(selected_start_date) < 0){
                        MDToast.makeText(getActivity(), "Select End Date Again", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR).show();
                        return;
                    }
                    // The list is cleared and the adapter notified before loading, because
                    // onResponse only appends rows.
                    taskHistoryModelArrayList.clear();
                    adapter.notifyDataSetChanged();
                    loadList(selected_start_date,selected_end_date);
                    alertDialog.dismiss();
                }else {
                    MDToast mdToast = MDToast.makeText(getActivity(),
                            "Date Range Empty", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                    mdToast.show();
                }
            }
        });

        // Each field opens its own picker on tap, and the picker writes the chosen date back into
        // that field.
        date_from_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStartDatePickerDialog(date_from_editText);
            }
        });

        date_to_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEndDatePicker(date_to_editText);
            }
        });

        alertDialog.show();
    }

    public void openEndDatePicker(final EditText date_to_editText) {

        // The start date must exist first, because it is parsed below to set this picker's minimum
        // date.
        if(selected_start_date.equals("")){
            MDToast mdToast = MDToast.makeText(getActivity(),
                    "Select Start Date First", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
            mdToast.show();
        }else {
            // This picker also opens on today, not on the chosen start date.
            final Calendar c = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(getActivity())));
            start_date_year = c.get(Calendar.YEAR);
            start_date_month = c.get(Calendar.MONTH);
            start_date_day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog2 = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    monthOfYear=monthOfYear+1;

                    String month="",day="";

                    if(monthOfYear<10){
                        month="0"+monthOfYear;
                    }else {
                        month=String.valueOf(monthOfYear);
                    }

                    if(dayOfMonth<10){
                        day="0"+dayOfMonth;
                    }else {
                        day=String.valueOf(dayOfMonth);
                    }

                    // Stored in the same padded year-first form as the start date, so the
                    // comparison in the View handler stays valid.
                    selected_end_date = year+"-"+month+"-"+day;
                    selected_end_date = year+"-"+month+"-"+day;
                    date_to_editText.setText(day+"-"+month+"-"+year);
                }
            }, start_date_year, start_date_month, start_date_day);

            try
            {
                Log.e("start_date",selected_start_date);
                // The pattern matches the padded start string exactly; the parsed value is
                // midnight of that day in the device's default zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                date = formatter.parse(selected_start_date);
                long curMillis = date.getTime();

                Log.e("date",String.valueOf(date));
                Log.e("curMillis",String.valueOf(curMillis));
            }
            catch (ParseException e)
            {
                // There was an error parsing the date.
                e.printStackTrace();
            }

            long curMillis = System.currentTimeMillis();
            // The current time assigned above is replaced at once by the start date's
            // milliseconds.
            curMillis = date.getTime();

            // The minimum becomes one second after the start date's midnight, so days before the
            // start date cannot be picked as the end.
            curMillis = curMillis+1000;

            datePickerDialog2.getDatePicker().setMinDate(curMillis);

            datePickerDialog2.setTitle("");

            // As in the start picker, this only sets the weekday shown first in the picker's grid.
            datePickerDialog2.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
            datePickerDialog2.show();
        }
    }
}
