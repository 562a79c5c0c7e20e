/*
 * Full-screen dialog for adding an office task under a forecast. Its arguments supply the forecast
 * date, a type and a serialized list of forecast slots. onViewCreated reads them, binds the views
 * and wires the pickers, then fetches the user's clients to fill the client spinner; the slot
 * spinner is built from the arguments. Pickers and spinners write their choices into the
 * selected_* fields, which the add button checks before addTask posts them with the typed task and
 * comment. On success the dialog closes and the host activity, which must implement
 * OfficeTaskListener, is told the forecast date.
 */
package work.bentraytech.com.ybc.Fragments.DialogFragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Activities.General.OfficeTask.OfficeTaskDetail;
import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class AddOfficeTask extends DialogFragment {

    ScrollView scrollView;
    TextView display_info_textView, toolbar_title;
    Spinner spinner, forecast_time_spinner;
    ProgressBar progressBar;
    EditText task_date_editText, appointment_time_editText, task_editText, comment_editText,estimated_time_editText;
    Button add_task_button;
    Toolbar toolbar;
    /**
     * Modal, non-cancelable wait dialog shown while addTask runs; addTask's callbacks dismiss it
     * on success, on an error status and on network failure.
     */
    ProgressDialog progressDialog;
    ArrayAdapter spinnerAdapter, forecastspinnAdapter;

    /**
     * getIntentData copies these from the fragment arguments when a forecast_id key is present;
     * otherwise they keep these defaults.
     */
    String forecast_id = "";
    String client_id = "";
    String in = " ";
    String out = "";
    String forecast_date = "";
    String type = "";
    /**
     * Filled as formatted strings by the pickers and spinners: the date as year-MM-dd and the
     * times as HH:mm:00. An empty string means nothing has been chosen yet, and the add button's
     * check relies on that.
     */
    String selected_date = "";
    String selected_time = "";
    String selected_estimated_time = "";
    /**
     * Empty both before any selection and when the "None" client entry is chosen, so an empty
     * client id is sent in that case.
     */
    String selected_client_id = "";
    /**
     * Unique id of the slot picked in forecast_time_spinner; a task cannot be posted until it is
     * set.
     */
    String seletected_unique_id = "";
    /**
     * clientList holds the names shown in the client spinner, and clientListModelArrayList holds
     * the matching models at the same indices, with the "None" entry at index 0 in both.
     */
    ArrayList<String> clientList = new ArrayList<>();
    /**
     * Labels for the slot spinner, one "in-out" string per entry of officeTaskModelArrayList at
     * the same index.
     */
    ArrayList<String> forecastList = new ArrayList<>();
    ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    /**
     * Replaced by the list passed in the "data" argument; slot spinner positions index straight
     * into it.
     */
    private ArrayList<OfficeTaskModel> officeTaskModelArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_add_office_task, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so the full-screen theme is applied
        // here in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public void onStart() {

        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, so the window is only
        // adjusted when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is stretched to the whole screen and resizes when the soft keyboard
            // opens, which keeps the lower fields reachable inside the scroll view.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }
    }

    /**
     * Returns a fresh instance without arguments. getIntentData reads getArguments()
     * unconditionally, so arguments have to be set on the result before it is shown.
     */
    public AddOfficeTask newInstance() {
        AddOfficeTask f = new AddOfficeTask();
        Bundle args = new Bundle();

        return f;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters here. Arguments are read first because getClientList builds the slot
        // spinner from officeTaskModelArrayList. Views must be bound before getClientList touches
        // progressBar and the spinners.
        getIntentData();
        findViewById(view);
        getClientList();
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Binds the views, creates the wait dialog, and wires the toolbar back button, the three
     * picker fields and the add button.
     */
    void findViewById(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        toolbar_title = view.findViewById(R.id.toolbar_title);
        display_info_textView = view.findViewById(R.id.display_info_textView);
        scrollView = view.findViewById(R.id.scrollView);
        spinner = view.findViewById(R.id.spinner);
        forecast_time_spinner = view.findViewById(R.id.forecast_time_spinner);
        progressBar = view.findViewById(R.id.progressBar);
        task_date_editText = view.findViewById(R.id.task_date_editText);
        appointment_time_editText = view.findViewById(R.id.appointment_time_editText);
        task_editText = view.findViewById(R.id.task_editText);
        comment_editText = view.findViewById(R.id.comment_editText);
        estimated_time_editText = view.findViewById(R.id.estimated_time_editText);
        add_task_button = view.findViewById(R.id.add_task_button);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");

        toolbar.setNavigationIcon(getActivity().getResources().getDrawable(R.drawable.back_arrow_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        toolbar_title.setText("Add Task");

        // Tapping each of these fields opens its picker, whose callback fills both the field and
        // the matching selected_* string.
        task_date_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datePicker();
            }
        });

        estimated_time_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                estimatedTimPicker();
            }
        });

        appointment_time_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                timePicker();
            }
        });

        add_task_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The appointment time, date, slot, task text and comment must all be non-empty;
                // the client (which may be None) and the estimated time are not checked. For
                // example, leaving the comment blank shows "All Fields Are Required" and no
                // request is made.
                if (!selected_time.equals("") &&
                        !selected_date.equals("") &&
                        !task_editText.getText().toString().equals("") &&
                        !seletected_unique_id.equals("") &&
                        !comment_editText.getText().toString().equals("")) {

                    // The wait dialog is shown and the request started only when there is a
                    // connection.
                    if (GlobalClass.isNetworkAvailable(getActivity())) {

                        progressDialog.show();
                        addTask();
                    } else {

                        GlobalClass.showErrorMessage(getActivity(), getResources().getString(R.string.no_internet_connection));
                    }
                } else {

                    GlobalClass.showErrorMessage(getActivity(), "All Fields Are Required");
                }

            }
        });
    }

    /**
     * Fetches the user's clients. On success it reveals the form and builds both spinners. An
     * invalid token logs out, the "not assigned" message closes the dialog, being offline closes
     * it at once, and a failed request closes it with an error.
     */
    void getClientList() {

        if (GlobalClass.isNetworkAvailable(getActivity())) {

            // The progress bar stays visible until a response branch hides it, and scrollView is
            // made visible only on the success branch.
            progressBar.setVisibility(View.VISIBLE);
            Retrofit retrofit = RetrofitBuilder.getRetrofit();
            RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
            Call<ResponseBody> c = retrofitInterface.getClientList(GlobalClass.getAccessToken(getActivity()));
            c.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // The dialog may have been closed while the list was on its way.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {

                        JSONObject obj = null;
                        JSONArray arr = null;
                        try {

                            // Only a JSON object with a status field is acted on; parse and read
                            // errors are just printed.
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_lient", String.valueOf(json));
                            if (json instanceof JSONObject) {

                                obj = (JSONObject) json;
                                String status = obj.optString("status");
                                if (status.equals("success")) {

                                    progressBar.setVisibility(View.GONE);
                                    //If The Status Is success
                                    scrollView.setVisibility(View.VISIBLE);
                                    arr = obj.optJSONArray("data");

                                    // Both lists are cleared before refilling, so a repeated
                                    // response does not duplicate entries.
                                    clientList.clear();
                                    clientListModelArrayList.clear();

                                    // A "None" entry with an empty id goes first, so position 0
                                    // means no client and position n maps to the n-th client in
                                    // the response. Example: data with clients A and B gives names
                                    // [None, A, B] and ids ["", idA, idB], and picking B (position
                                    // 2) sets selected_client_id to idB.
                                    ClientListModel model=new ClientListModel();
                                    model.setClient_id("");
                                    model.setClient_name("None");
                                    clientList.add("None");
                                    clientListModelArrayList.add(model);

                                    for (int i = 0; i < arr.length(); i++) {

                                        JSONObject object = arr.optJSONObject(i);
                                        String client_id = object.optString("client_id");
                                        // Names are trimmed for display. client_id is taken as
                                        // given, and optString turns a missing one into an empty
                                        // string.
                                        String client_name = object.optString("name").trim();

                                        ClientListModel clientListModel = new ClientListModel();
                                        clientListModel.setClient_id(client_id);
                                        clientListModel.setClient_name(client_name);
                                        clientList.add(client_name);
                                        clientListModelArrayList.add(clientListModel);
                                    }

                                    forecastList.clear();
                                    // One label per forecast slot from the arguments, formed as
                                    // forecast_in-forecast_out; for example, "09:00" and "10:00"
                                    // give "09:00-10:00".
                                    for (int j = 0; j < officeTaskModelArrayList.size(); j++) {

                                        forecastList.add(officeTaskModelArrayList.get(j).getForecast_in() + "-" + officeTaskModelArrayList.get(j).getForecast_out());
                                    }


                                    // Both adapters are rebuilt from the freshly filled lists on
                                    // each successful response.
                                    spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, clientList);
                                    forecastspinnAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, forecastList);
                                    spinner.setAdapter(spinnerAdapter);
                                    forecast_time_spinner.setAdapter(forecastspinnAdapter);

                                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                            // The position indexes clientListModelArrayList
                                            // directly, relying on its alignment with clientList.
                                            selected_client_id = clientListModelArrayList.get(position).getClient_id();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                    forecast_time_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                            // The position indexes officeTaskModelArrayList
                                            // directly, the same list forecastList was built from.
                                            seletected_unique_id = officeTaskModelArrayList.get(position).getUnique_id();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                } else if (status.equals("failure")) {

                                    // Only two failure texts are handled, each compared exactly.
                                    // An invalid token logs the user out, and having no clients
                                    // shows the message and closes the dialog. Any other failure
                                    // text is not acted on.
                                    String response1 = obj.optString("response");
                                    if (response1.toString().equals("Invalid Access Token")) {
                                        GlobalClass.logout(getActivity());
                                    } else if (response1.toString().equals("You are not assigned to any Clients Yet")) {

                                        progressBar.setVisibility(View.GONE);
                                        GlobalClass.showInfoMessage(getActivity(), response1);
                                        dismiss();
                                    }
                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                    } else {

                        // A non-2xx HTTP status hides the progress bar, reports a generic error
                        // and closes the dialog.
                        progressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(getActivity(), getResources().getString(R.string.error_message));
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    // Same guard as in onResponse: a detached fragment has no activity for
                    // messages or resources.
                    if (getActivity() == null) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(getActivity(), getResources().getString(R.string.error_message));
                    dismiss();
                }
            });
        } else {

            // When offline, the dialog closes straight away, before the form is shown.
            GlobalClass.showErrorMessage(getActivity(), getResources().getString(R.string.no_internet_connection));
            dismiss();
        }
    }


    /**
     * Posts the form to createOfficeTaskUnderForecast in this argument order: type, access token,
     * slot unique id, client id, date, appointment time, task text, comment and estimated time.
     */
    void addTask() {

        Log.e("forecast_id",forecast_id);
        Log.e("client_id",client_id);
        Log.e("selected_date",selected_date);
        Log.e("selected_time",selected_time);
        Log.e("esimated_time",selected_estimated_time);
        Log.e("seletected_unique_id",seletected_unique_id);

        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<ResponseBody> c = retrofitInterface.createOfficeTaskUnderForecast(type,
                GlobalClass.getAccessToken(getActivity()),
                seletected_unique_id,
                selected_client_id,
                selected_date,
                selected_time,
                task_editText.getText().toString(),
                comment_editText.getText().toString(),
                selected_estimated_time);

        c.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // For a 2xx response, the wait dialog closes first and the body is parsed
                    // next. A "success" status shows a message, closes this dialog and passes
                    // forecast_date to the host listener.
                    if (response.isSuccessful()) {

                        progressDialog.dismiss();
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_add", String.valueOf(json));
                        if (json instanceof JSONObject) {

                            progressDialog.dismiss();
                            JSONObject obj = (JSONObject) json;
                            String status = obj.optString("status");
                            if (status.equals("failure")) {

                                String response1 = obj.optString("response");
                                // Unlike getClientList, this check uses contains, so any failure
                                // text that includes "Invalid Access Token" logs out and finishes
                                // the host activity. Other failure texts leave the dialog open
                                // with no message.
                                if (response1.contains("Invalid Access Token")) {

                                    GlobalClass.logout(getActivity());
                                    getActivity().finish();
                                }
                            } else if (status.equals("success")) {

                                GlobalClass.showSuccessMessage(getActivity(),"Task Added Successfully");
                                dismiss();
                                // mListener was set in onAttach, so the host activity receives the
                                // forecast date whose task list just changed.
                                mListener.taskAdded(forecast_date);

                            }
                        }
                    } else {

                        // For a non-2xx status, the error body is read only for the log.
                        progressDialog.dismiss();
                        GlobalClass.showErrorMessage(getActivity(), "Error Posting Data");
                        Log.e("error", response.errorBody().string());
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    GlobalClass.showErrorMessage(getActivity(), "Error Posting Data");
                } catch (IOException e) {

                    e.printStackTrace();
                    GlobalClass.showErrorMessage(getActivity(), "Error Posting Data");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                progressDialog.dismiss();
                GlobalClass.showErrorMessage(getActivity(), "Error Posting Data");
            }
        });

    }

    /**
     * Shows a date picker with the minimum date set to the current time, so past days cannot be
     * picked.
     */
    void datePicker() {

        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // DatePicker months are 0-based, so 1 is added, and then the month and day are
                // zero-padded to two digits. Example: month 2 and day 7 become "03" and "07",
                // giving year-03-07.
                int months = month + 1;
                String new_month = "";
                String new_day = "";
                if (months < 10) {

                    new_month = "0" + months;
                } else {

                    new_month = String.valueOf(months);
                }
                if (dayOfMonth < 10) {

                    new_day = "0" + dayOfMonth;
                } else {

                    new_day = String.valueOf(dayOfMonth);
                }
                selected_date = year + "-" + new_month + "-" + new_day;
                task_date_editText.setText(year + "-" + new_month + "-" + new_day);
            }
        }, calendar.YEAR, calendar.MONTH, calendar.DAY_OF_MONTH);
        Calendar calendar1 = Calendar.getInstance();
        datePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        datePickerDialog.getDatePicker().setMinDate(calendar1.getTimeInMillis());
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour CustomTimePicker at the current hour and minute, and stores the result
     * zero-padded with the seconds fixed at 00. Example: 9:05 becomes "09:05:00" in both
     * selected_time and the field.
     */
    void timePicker() {

        TimePickerDialog timePickerDialog = new CustomTimePicker(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String new_hourOfDay = "";
                String new_minute = "";
                if (hourOfDay < 10) {

                    new_hourOfDay = "0" + hourOfDay;
                } else {

                    new_hourOfDay = String.valueOf(hourOfDay);
                }
                if (minute < 10) {

                    new_minute = "0" + minute;
                } else {

                    new_minute = String.valueOf(minute);
                }
                selected_time = new_hourOfDay + ":" + new_minute + ":" + "00";
                appointment_time_editText.setText(new_hourOfDay + ":" + new_minute + ":" + "00");
            }
        }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);
        timePickerDialog.show();
    }


    /**
     * Uses the same picker and HH:mm:00 format as timePicker, but stores the value in
     * selected_estimated_time. The add button does not require this value, so an empty string is
     * sent if it is never set.
     */
    void estimatedTimPicker() {

        TimePickerDialog timePickerDialog = new CustomTimePicker(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                String new_hourOfDay = "";
                String new_minute = "";
                if (hourOfDay < 10) {

                    new_hourOfDay = "0" + hourOfDay;
                } else {

                    new_hourOfDay = String.valueOf(hourOfDay);
                }
                if (minute < 10) {

                    new_minute = "0" + minute;
                } else {

                    new_minute = String.valueOf(minute);
                }
                selected_estimated_time = new_hourOfDay + ":" + new_minute + ":" + "00";
                estimated_time_editText.setText(new_hourOfDay + ":" + new_minute + ":" + "00");
            }
        }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);
        timePickerDialog.show();
    }

    /**
     * Copies the forecast values and the serialized slot list only when forecast_id is present,
     * and getArguments() must not be null. Without that key, officeTaskModelArrayList stays empty
     * and the slot spinner has no entries.
     */
    private void getIntentData() {

        if (getArguments().containsKey("forecast_id")) {

            forecast_id = getArguments().getString("forecast_id");
            client_id = getArguments().getString("client_id");
            in = getArguments().getString("in");
            out = getArguments().getString("out");
            forecast_date = getArguments().getString("forecast_date");
            type = getArguments().getString("type");
            // The "data" entry must be an ArrayList. Its elements are assumed to be
            // OfficeTaskModel, and this cast does not check them.
            officeTaskModelArrayList = (ArrayList<OfficeTaskModel>) getArguments().getSerializable("data");
            Log.e("forecast_id", forecast_id);
        }
    }


    /**
     * Host activity callback, set in onAttach and called after a successful post.
     */
    private AddOfficeTask.OfficeTaskListener mListener;

    /**
     * The host activity must implement OfficeTaskListener; otherwise attaching throws a
     * ClassCastException whose message includes the activity's toString.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        try {
            this.mListener = (AddOfficeTask.OfficeTaskListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnCompleteListener");
        }
    }

    /**
     * Implemented by the host activity to learn which forecast date received a new task.
     */
    public interface OfficeTaskListener {
        void taskAdded(String forecast_date);
    }

}
