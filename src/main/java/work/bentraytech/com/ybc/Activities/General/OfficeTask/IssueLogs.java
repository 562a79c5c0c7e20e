/*
 * Lists issue logs in a date range and lets the user add or edit them. onCreate sets the range to
 * the current month, and fetchIssueLog loads it into issueLogModels, keeping only rows whose
 * created_by equals the id from GlobalClass.getUserId. loadDefault and the three tab buttons then
 * copy the rows of one status ("3", "1" or "2") into statusDummyList, which is the list the
 * adapter draws. The add menu item and the adapter's onUpdateClicked callback both go through
 * getClientList, which opens showNewAddDialog; its submit sends createIssueLog or editIssueLog,
 * chosen by client_id_edit, and on success refetches the stored range. The time_sheet menu item
 * replaces that range through showDateDialog.
 */
package work.bentraytech.com.ybc.Activities.General.OfficeTask;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.General.OfficeTask.IssueLogAdapter;
import work.bentraytech.com.ybc.Fragments.DialogFragment.IssueLogListDialog;
import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.Models.General.OfficeTask.IssueLogModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Acts as the listener for two callbacks: IssueLogAdapter reports edit and delete taps through
 * onUpdateClicked and onDeleted, and IssueLogListDialog reports the chosen client through
 * onItemSelected. Most state lives in fields, so the dialogs, pickers and network callbacks all
 * read and write the same values.
 */
public class IssueLogs extends AppCompatActivity implements IssueLogAdapter.updateListener, IssueLogListDialog.onListener {

    /**
     * Status tabs. loadData filters by status 3 for recorded_button, 1 for inprogress_button and 2
     * for completed_button, and the pressed button gets the button_approved background.
     */
    private Button recorded_button,inprogress_button,completed_button;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView toolbar_title;
    /**
     * Every row the last successful fetch kept for this user, across all statuses. loadData
     * filters copies out of it, and onDeleted removes rows from it so a later tab switch does not
     * show them again.
     */
    private ArrayList<IssueLogModel> issueLogModels = new ArrayList<>();
    /**
     * Labels shown in the status spinner. Entry i belongs to entry i of statusList, which holds
     * the status id sent to the server.
     */
    private ArrayList<String> statusArrayList = new ArrayList<>();
    /**
     * Built over statusDummyList, not issueLogModels, so only the rows of the active tab are
     * drawn.
     */
    private RecyclerView.Adapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Filled together with clientNameList by getClientList, one entry each per client, and handed
     * to IssueLogListDialog for picking.
     */
    private ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    private ArrayList<String> clientNameList = new ArrayList<>();
    private ArrayAdapter<String> clientAdapter,arrayAdapter;
    /**
     * Client field of the add/edit dialog. It is replaced each time showNewAddDialog inflates a
     * new layout, and onItemSelected writes the picked name into it.
     */
    private EditText client_editText;
    /**
     * Fields of the date range dialog. The start and end pickers write their dd-MM-yyyy display
     * text here.
     */
    private EditText date_from_editText_alertDialog,date_to_editText_alertDialog;
    private Button cancel_button_alertDialog,view_button_alertDialog;
    /**
     * The add/edit dialog currently built by showNewAddDialog. onItemSelected writes a client only
     * while it is showing, and the submit callbacks dismiss it.
     */
    private AlertDialog alertDialog;
    private ProgressBar loadingProgressBar;
    /**
     * Start date parsed by openEndDatePicker; its millis become the end picker's minimum date.
     */
    Date date;
    /**
     * Deadline date as yyyy-MM-dd, set by the date picker or by splitting an existing deadline in
     * onUpdateClicked. On submit it is joined with selected_time into the deadline that is sent.
     */
    private String selected_date = "";
    private String selected_status = "";
    /**
     * The same picked date as dd-MM-yyyy, used only for the text shown in the deadline field.
     */
    private String selected_formatted_date = "";
    /**
     * Deadline time as HH:mm:ss. The time picker always writes seconds as 00.
     */
    private String  selected_time = "";
    /**
     * Client sent with add or edit. Submit refuses to proceed while it is empty; it is set by
     * onItemSelected or preset by onUpdateClicked.
     */
    private String selected_client_id = "";
    /**
     * Status id sent on submit. It starts as "3", matching the single "Recorded" choice of add
     * mode, and the spinner listener overwrites it with the id behind the selected label.
     */
    private String selected_status_id = "3";
    /**
     * "1" when the reminder box is checked, otherwise "0". The checkbox listener only runs on a
     * change, so the add menu item and onUpdateClicked set the starting value.
     */
    private String isReminder = "0";
    /**
     * Values of the row being edited, copied in by onUpdateClicked. A non-empty issue_id_edit puts
     * showNewAddDialog in edit mode, and a non-empty client_id_edit makes submit call editIssueLog
     * instead of createIssueLog.
     */
    private String issue_id_edit = "";
    private String client_id_edit = "";
    private String client_name_edit = "";
    private String issue_edit = "";
    private String comment_edit = "";
    private String deadline_edit = "";
    private String isReminder_edit = "";
    private String days_edit = "";
    private String hint = "";
    /**
     * Status ids for the spinner entries, filled in the same order as statusArrayList so a spinner
     * position indexes both.
     */
    private ArrayList<IssueLogModel> statusList = new ArrayList<>();
    /**
     * Rows of the active tab, owned by the adapter view. loadData rebuilds it from issueLogModels
     * on each tab change.
     */
    private ArrayList<IssueLogModel> statusDummyList = new ArrayList<>();
    private LinearLayout button_linearLayout;
    private String start_date = "";
    private String end_date = "";
    /**
     * Year, month (zero-based) and day of today in the configured time zone, used as the initial
     * selection of both range pickers.
     */
    public int start_date_year;
    public int start_date_month;
    public int start_date_day;
    public int selected_start_year;
    public int selected_start_month;
    public int selected_start_day;
    /**
     * Copies of the picked range start and end in yyyy-MM-dd, written alongside
     * selected_start_date and selected_end_date.
     */
    public String start_date_of_current_week = "";
    public String end_date_of_current_week = "";
    /**
     * Range sent to getIssueLogs. onCreate presets it to the first and last day of the current
     * month, the range pickers replace it, and every refetch after add or edit reuses it.
     */
    public String selected_start_date = "";
    public String selected_end_date = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_logs);

        // Views must be looked up before onclick attaches listeners to the tab buttons.
        findViewById();
        onclick();

        // Both bounds are yyyy-MM-dd strings for the current month, so the first load covers the
        // whole month without the user picking dates.
        selected_start_date = getStartDateOfCurrentMonth();
        selected_end_date = getEndDateOfCurrentMonth();

        checkInternetConnection(selected_start_date, selected_end_date);
    }

    /**
     * A no-argument overload. The calls inside pass an id, so they resolve to the Activity's own
     * lookup and not to this method.
     */
    private void findViewById(){

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        loadingProgressBar=(ProgressBar)findViewById(R.id.loadingProgressBar);
        button_linearLayout=(LinearLayout)findViewById(R.id.button_linearLayout);
        recorded_button=findViewById(R.id.recorded_button);
        inprogress_button=findViewById(R.id.inprogress_button);
        completed_button=findViewById(R.id.completed_button);


        toolbar_title.setText("Issue Logs");
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // must stay in this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Not cancelable, so the user cannot dismiss it while the client list loads or a submit is
        // pending; each callback path dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as its listener, which routes edit taps to
        // onUpdateClicked and deletes to onDeleted.
        adapter = new IssueLogAdapter(this, statusDummyList, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Gate for every fetch, used at startup, after a successful add or edit, and after a new range
     * is chosen. When offline it shows the error and closes the activity. The tab row stays hidden
     * until a successful response shows it again.
     */
    private void checkInternetConnection(String start_date, String end_date){
        if(GlobalClass.isNetworkAvailable(this)){
            loadingProgressBar.setVisibility(View.VISIBLE);
            button_linearLayout.setVisibility(View.GONE);
            fetchIssueLog(start_date, end_date);
        }
        else {
            loadingProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
            finish();
        }
    }


    /**
     * Requests the issue logs between the two yyyy-MM-dd bounds with the stored access token and
     * parses the reply on the main thread through Retrofit's callback. Only a JSON object reply is
     * handled; its status field decides between loading rows, logging out, or showing a message.
     */
    private void fetchIssueLog(String start_date_post, String end_date_post) {
        Log.e("user_id", GlobalClass.getUserId(this));
        Log.e("start_date_post", start_date_post);
        Log.e("end_date_post", end_date_post);
        RetrofitBuilder.getRetrofit()
                .create(RetrofitInterface.class)
                .getIssueLogs(GlobalClass.getAccessToken(this), start_date_post, end_date_post)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The body is read once as a string; JSONTokener yields a
                                // JSONObject, a JSONArray or a plain value, and only the object
                                // case is handled below.
                                Object json = new JSONTokener(response.body().string()).nextValue();
                                Log.e("json_response_logs", String.valueOf(json));

                                if (json instanceof JSONObject) {
                                    if (((JSONObject) json).optString("status").equals("success")) {
                                        loadingProgressBar.setVisibility(View.GONE);
                                        // The full list is emptied before rows are added, so
                                        // repeated fetches do not pile up duplicates.
                                        issueLogModels.clear();
                                        button_linearLayout.setVisibility(View.VISIBLE);
                                        if ( ( (JSONObject) json ).has( "data" ) ) {
                                            // The data value is read as a string and tokenized
                                            // again to test that it holds an array. When data is
                                            // missing or not an array, loadDefault is not reached
                                            // and the tab list keeps its earlier rows.
                                            if( new JSONTokener( ( (JSONObject) json ).optString( "data" ) ).nextValue() instanceof JSONArray ) {

                                                JSONArray jsonArray = ((JSONObject) json).optJSONArray("data");

                                                if (jsonArray.length() != 0) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {

                                                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                                                        // Rows created by someone else are dropped, so
                                                        // issueLogModels holds only entries whose created_by
                                                        // equals the id from GlobalClass.getUserId.
                                                        if (jsonObject.optString("created_by").equals(GlobalClass.getUserId(IssueLogs.this))) {

                                                            String issue_id = jsonObject.optString("issue_id");
                                                            String client_id = jsonObject.optString("client_id");
                                                            String client_name = jsonObject.optString("client_name");
                                                            String staff_id = jsonObject.optString("staff_id");
                                                            String staffname = jsonObject.optString("staffname");
                                                            String issue = jsonObject.optString("issue");
                                                            String comments = jsonObject.optString("comments");
                                                            String deadline = jsonObject.optString("deadline");
                                                            String status = jsonObject.optString("status");
                                                            String reminder = jsonObject.optString("reminder");
                                                            String days = jsonObject.optString("days");
                                                            String completed_date = jsonObject.optString("completed_date");
                                                            String created_by = jsonObject.optString("created_by");
                                                            String created_user = jsonObject.optString("created_user");
                                                            String created_at = jsonObject.optString("created_at");

                                                            IssueLogModel issueLogModel = new IssueLogModel();
                                                            issueLogModel.setIssue_id(issue_id);
                                                            issueLogModel.setClient_id(client_id);
                                                            issueLogModel.setClient_name(client_name);
                                                            issueLogModel.setStaff_id(staff_id);
                                                            issueLogModel.setStaffname(staffname);
                                                            issueLogModel.setIssue(issue);
                                                            issueLogModel.setComments(comments);
                                                            issueLogModel.setDeadline(deadline);
                                                            issueLogModel.setStatus(status);
                                                            issueLogModel.setReminder(reminder);
                                                            issueLogModel.setDays(days);
                                                            issueLogModel.setCompleted_date(completed_date);
                                                            issueLogModel.setCreated_by(created_by);
                                                            issueLogModel.setCreated_user(created_user);
                                                            issueLogModel.setCreated_at(created_at);

                                                            issueLogModels.add(issueLogModel);
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                                // Runs even when the array is empty or no row
                                                // matched. In that case loadData finds the full list
                                                // empty and shows its no-records message.
                                                loadDefault();
                                            }
                                        }
                                    } else if (((JSONObject) json).optString("status").equals("failure")) {

                                        loadingProgressBar.setVisibility(View.GONE);

                                        // Only an invalid-token failure has an action: logging out
                                        // and closing the activity. Any other failure just hides
                                        // the progress bar.
                                        if( ( (JSONObject) json ).optString( "response" ).contains("Invalid Access Token")){
                                            GlobalClass.logout(IssueLogs.this);
                                            finish();
                                        }
                                    } else if (((JSONObject) json).optString("status").equals("warning")) {

                                        loadingProgressBar.setVisibility(View.GONE);
                                        // The warning reply clears the full list and only shows a
                                        // message. The tab row, hidden by checkInternetConnection,
                                        // stays hidden because only the success branch shows it.
                                        issueLogModels.clear();
                                        GlobalClass.showErrorMessage(IssueLogs.this, "No Previous Issue Logs Available.");
                                    }
                                }
                            } catch (IOException e) {
                                // Reading the body can throw IOException and parsing can throw
                                // JSONException; both end the same way, hiding the progress bar
                                // and showing the retry message.
                                e.printStackTrace();
                                loadingProgressBar.setVisibility(View.GONE);
                                GlobalClass.showErrorMessage(IssueLogs.this, "Error Fetching Issue Logs.. Please Try Again");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loadingProgressBar.setVisibility(View.GONE);
                                GlobalClass.showErrorMessage(IssueLogs.this, "Error Fetching Issue Logs.. Please Try Again");
                            }
                        }
                        else {
                            loadingProgressBar.setVisibility(View.GONE);
                            GlobalClass.showErrorMessage(IssueLogs.this, "Error Fetching Issue Logs.. Please Try Again");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        loadingProgressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(IssueLogs.this, "Error Fetching Issue Logs.. Please Try Again");
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.office_task_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home closes the screen, add opens the add dialog after a client fetch, and time_sheet
        // opens the range dialog. The super call still runs for every item.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.add:
                // An earlier edit's values must not turn this add into an edit.
                issue_id_edit = client_id_edit = selected_client_id = "";
                // Add mode shows the reminder box unchecked, and its listener fires only on a
                // change, so the value from an earlier edit would otherwise be sent.
                isReminder = "0";
                getClientList();
                break;
            case R.id.time_sheet:
                showDateDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the client list, rebuilds clientListModelArrayList and clientNameList together, and
     * opens the add/edit dialog from them. Both add and edit reach the dialog only through here.
     * When the data array is empty, no dialog opens and no message is shown.
     */
    private void getClientList() {
        if(GlobalClass.isNetworkAvailable(this)){

            progressDialog.show();
            RetrofitBuilder.getRetrofit()
                    .create(RetrofitInterface.class)
                    .getClientList(GlobalClass.getAccessToken(this))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if(response.isSuccessful())
                            {
                                try {
                                    Object json = new JSONTokener(response.body().string()).nextValue();
                                    Log.e("json_response_client", String.valueOf(json));

                                    if( json instanceof JSONObject )
                                    {
                                        // The progress dialog is dismissed once the reply is a
                                        // JSON object, before the status is checked, so no status
                                        // branch needs to dismiss it.
                                        progressDialog.dismiss();

                                        switch ( ( (JSONObject) json ).optString( "status" ) )
                                        {
                                            case "success":
                                                if( new JSONTokener( ( (JSONObject) json ).optString( "data" ) ).nextValue() instanceof JSONArray ) {
                                                    // Both lists are cleared together so they stay the
                                                    // same length and order across repeated opens.
                                                    clientListModelArrayList.clear();
                                                    clientNameList.clear();
                                                    JSONArray jsonArray = ((JSONObject) json).optJSONArray("data");

                                                    if (jsonArray.length() != 0) {
                                                        for (int i = 0; i < jsonArray.length(); i++) {

                                                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                                                            String client_id = jsonObject.optString("client_id");
                                                            String client_name = jsonObject.optString("name");
                                                            String client_add = jsonObject.optString("address");
                                                            String client_add2 = jsonObject.optString("address_2");

                                                            ClientListModel clientListModel = new ClientListModel();
                                                            clientListModel.setClient_id(client_id);
                                                            clientListModel.setClient_name(client_name);
                                                            // The two address parts are trimmed and joined with
                                                            // a comma, e.g. "12 Main St " and " Floor 2" become
                                                            // "12 Main St, Floor 2".
                                                            clientListModel.setClient_address(client_add.trim() + ", " + client_add2.trim());

                                                            clientNameList.add(client_name);
                                                            clientListModelArrayList.add(clientListModel);
                                                        }
                                                        // The dialog opens only after every client is added,
                                                        // so its picker receives the complete list.
                                                        showNewAddDialog(clientListModelArrayList);
                                                    }
                                                }
                                                break;

                                            case "failure":
                                                if( ( (JSONObject) json ).optString( "response" ).contains("Invalid Access Token")){
                                                    GlobalClass.logout(IssueLogs.this);
                                                    finish();
                                                }
                                                break;
                                        }
                                    }
                                    else {
                                        progressDialog.dismiss();
                                        GlobalClass.showErrorMessage(IssueLogs.this,"Error Fetching Client List.. Please Try Again");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    GlobalClass.showErrorMessage(IssueLogs.this,"Error Fetching Client List.. Please Try Again");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    GlobalClass.showErrorMessage(IssueLogs.this,"Error Fetching Client List.. Please Try Again");
                                }
                            }
                            else {
                                progressDialog.dismiss();
                                GlobalClass.showErrorMessage(IssueLogs.this,"Error Fetching Client List.. Please Try Again");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressDialog.dismiss();
                            GlobalClass.showErrorMessage(IssueLogs.this,"Error Fetching Client List.. Please Try Again");
                        }
                    });
        }
        else {
            GlobalClass.showErrorMessage(this,getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Builds the add/edit dialog, chooses its mode from issue_id_edit, and sends the submit. The
     * parameter is the same list that getClientList fills, and the client picker opened from the
     * dialog receives it.
     */
    private void showNewAddDialog(ArrayList<ClientListModel> clientListModelArrayList) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.add_issue_log_alertdialog, null, false);

        TextView title_textView = (TextView)view.findViewById(R.id.textView13);
        client_editText = (EditText)view.findViewById(R.id.client_editText);
        EditText staff_editText = (EditText)view.findViewById(R.id.staff_editText);
        EditText issue_editText = (EditText)view.findViewById(R.id.issue_editText);
        EditText deadline_editText = (EditText)view.findViewById(R.id.deadline_editText);
        EditText comments_editText = (EditText)view.findViewById(R.id.comments_editText);
        Spinner status_spinner = (Spinner)view.findViewById(R.id.status_spinner);
        CheckBox reminder_checkbox = (CheckBox)view.findViewById(R.id.reminder_checkbox);
        EditText days_editText = (EditText)view.findViewById(R.id.days_editText);
        Button cancel_button = (Button)view.findViewById(R.id.cancel_button);
        Button update_button = (Button)view.findViewById(R.id.update_button);

        // The dialog is created before its listeners are set because the cancel button and the
        // submit callbacks dismiss it through the alertDialog field.
        alertDialog = alertDialogBuilder.create();
        alertDialog.setView(view);

        // Tapping the deadline runs the date picker and then the time picker. The field text is
        // written only after a time is chosen, while selected_date changes as soon as a date is
        // picked.
        deadline_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(deadline_editText);
            }
        });

        // Both status lists are cleared before either mode fills them, so reopening the dialog
        // does not stack duplicate spinner entries.
        statusArrayList.clear();
        statusList.clear();
        clientAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, clientNameList);

        if(!issue_id_edit.equals(""))
        {
            // Edit mode offers only InProgress ("1") and Completed ("2"). The id is blanked so no
            // earlier value survives; the spinner listener sets it from the shown entry.
            selected_status_id = "";
            update_button.setText("Update Issue");
            title_textView.setText("Update Issue");
            deadline_editText.setText(deadline_edit);
            issue_editText.setText(issue_edit);
            comments_editText.setText(comment_edit);
            days_editText.setText(days_edit);

            deadline_editText.setText(deadline_editText.getText().toString());
            issue_editText.setText(issue_editText.getText().toString());
            comments_editText.setText(comments_editText.getText().toString());
            client_editText.setText(client_name_edit);

            // The checkbox is set before its listener is attached, so this does not change
            // isReminder; onUpdateClicked has already copied the row's reminder value into it.
            if(isReminder_edit.equals("1")){
                reminder_checkbox.setChecked(true);
            }
            else {
                reminder_checkbox.setChecked(false);
            }

            IssueLogModel issueLogModel = new IssueLogModel();
            issueLogModel.setStatus_id("1");

            IssueLogModel issueLogModel2 = new IssueLogModel();
            issueLogModel2.setStatus_id("2");

            statusList.add(issueLogModel);
            statusList.add(issueLogModel2);

            statusArrayList.add("InProgress");
            statusArrayList.add("Completed");
        }
        else {
            update_button.setText("Add Issue");
            title_textView.setText("Add Issue");
            // Add mode has a single choice, Recorded, whose id "3" matches the default of
            // selected_status_id.
            statusArrayList.add("Recorded");

            IssueLogModel issueLogModel = new IssueLogModel();
            issueLogModel.setStatus_id("3");
            statusList.add(issueLogModel);
        }
        // Labels and ids share positions: in edit mode, position 1 shows "Completed" and maps to
        // status id "2".
        arrayAdapter = new ArrayAdapter<>(IssueLogs.this, android.R.layout.simple_spinner_dropdown_item, statusArrayList);
        status_spinner.setAdapter(arrayAdapter);

        status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its initial selection once shown, which is how
                // selected_status_id gets a value in edit mode without the user touching it.
                selected_status_id = statusList.get(position).getStatus_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The client field opens IssueLogListDialog with the fetched list. The choice returns
        // through onItemSelected, which fills the field and selected_client_id.
        client_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(clientListModelArrayList);
            }
        });

        // Keeps isReminder in step with the box as "1" or "0" for the request.
        reminder_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    isReminder = "1";
                }
                else {
                    isReminder = "0";
                }
            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        update_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Client id, issue text and deadline text must all be non-empty. The deadline that
                // is sent comes from selected_date and selected_time, not from the text in the
                // field.
                if( !selected_client_id.equals("")   && !issue_editText.getText().toString().equals("") && !deadline_editText.getText().toString().equals(""))
                {
                    if(GlobalClass.isNetworkAvailable(IssueLogs.this)){

                        String issue;
                        String deadline;
                        String comment;
                        String days;

                        issue = issue_editText.getText().toString();
                        // Joins the API date and time, giving yyyy-MM-dd HH:mm:ss. In edit mode
                        // these come from the split existing deadline unless the user picks a new
                        // one.
                        deadline = selected_date+" "+ selected_time;
                        comment = comments_editText.getText().toString();
                        days = days_editText.getText().toString();

                        Log.e("issue",issue);
                        Log.e("deadline",deadline);
                        Log.e("comment",comment);
                        Log.e("days",days);
                        Log.e("client_id",selected_client_id);
                        Log.e("status_id",selected_status_id);
                        Log.e("reminder",isReminder);

                        progressDialog.show();
                        // A non-empty client_id_edit, set only by onUpdateClicked and cleared by
                        // the add menu item, sends the edit request with issue_id_edit; otherwise
                        // a new issue is created.
                        if(!client_id_edit.equals(""))
                        {
                            RetrofitBuilder.getRetrofit()
                                    .create(RetrofitInterface.class)
                                    .editIssueLog(issue_id_edit,GlobalClass.getAccessToken(IssueLogs.this),selected_client_id,issue,comment,deadline,selected_status_id,isReminder,days)
                                    .enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            if(response.isSuccessful())
                                            {
                                                try {
                                                    Object json = new JSONTokener(response.body().string()).nextValue();
                                                    Log.e("iss_post", String.valueOf(json));

                                                    // Both dialogs close as soon as a body arrives,
                                                    // whatever its status, so a failure reply also
                                                    // closes the form.
                                                    alertDialog.dismiss();
                                                    progressDialog.dismiss();

                                                    if(json instanceof JSONObject){
                                                        switch (((JSONObject) json).optString("status")){
                                                            case "success":
                                                                GlobalClass.showSuccessMessage(IssueLogs.this,"Issue Logs Updated Successfully");
                                                                // A successful edit refetches the stored range,
                                                                // which rebuilds the full list and resets the view
                                                                // to the Recorded tab through loadDefault.
                                                                checkInternetConnection(selected_start_date, selected_end_date);
                                                                break;
                                                            case "failure":
                                                                if( ( (JSONObject) json ).optString( "response" ).contains("Invalid Access Token")){
                                                                    GlobalClass.logout(IssueLogs.this);
                                                                    finish();
                                                                }
                                                                break;

                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    progressDialog.dismiss();
                                                    GlobalClass.showErrorMessage(IssueLogs.this, "Error While Adding Issue. Please Try Again..");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    progressDialog.dismiss();
                                                    GlobalClass.showErrorMessage(IssueLogs.this, "Error While Adding Issue. Please Try Again..");
                                                }
                                            }
                                            else {
                                                // For a non-2xx reply the error body is read only
                                                // for the log, and both dialogs are closed before
                                                // the message.
                                                try {
                                                    progressDialog.dismiss();
                                                    alertDialog.dismiss();
                                                    Log.e("iss_err", response.errorBody().string());
                                                    GlobalClass.showErrorMessage(IssueLogs.this, "Error While Adding Issue. Please Try Again..");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            progressDialog.dismiss();
                                            alertDialog.dismiss();
                                            GlobalClass.showErrorMessage(IssueLogs.this,"Error While Adding Issue. Please Try Again..");
                                            Log.e("iss_fail", String.valueOf(t.getMessage()));
                                        }
                                    });
                        }
                        else {
                            // Same fields as the edit request but without an issue id; status is
                            // the add-mode "3" unless the spinner changed it.
                            RetrofitBuilder.getRetrofit()
                                    .create(RetrofitInterface.class)
                                    .createIssueLog(GlobalClass.getAccessToken(IssueLogs.this),selected_client_id,issue,comment,deadline,selected_status_id,isReminder,days)
                                    .enqueue(new Callback<ResponseBody>() {
                                        @Override
                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                            if(response.isSuccessful())
                                            {
                                                try {
                                                    Object json = new JSONTokener(response.body().string()).nextValue();
                                                    Log.e("iss_post", String.valueOf(json));

                                                    alertDialog.dismiss();
                                                    progressDialog.dismiss();

                                                    if(json instanceof JSONObject){
                                                        switch (((JSONObject) json).optString("status")){
                                                            case "success":
                                                                GlobalClass.showSuccessMessage(IssueLogs.this,"Issue Logs Added Successfully");
                                                                // A successful add refetches the same range, so the
                                                                // new issue appears if its rows fall within that
                                                                // range.
                                                                checkInternetConnection(selected_start_date, selected_end_date);
                                                                break;
                                                            case "failure":
                                                                if( ( (JSONObject) json ).optString( "response" ).contains("Invalid Access Token")){
                                                                    GlobalClass.logout(IssueLogs.this);
                                                                    finish();
                                                                }
                                                                break;

                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    progressDialog.dismiss();
                                                    GlobalClass.showErrorMessage(IssueLogs.this, "Error While Adding Issue. Please Try Again..");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    progressDialog.dismiss();
                                                    GlobalClass.showErrorMessage(IssueLogs.this, "Error While Adding Issue. Please Try Again..");
                                                }
                                            }
                                            else {
                                                try {
                                                    progressDialog.dismiss();
                                                    alertDialog.dismiss();
                                                    Log.e("iss_err", response.errorBody().string());
                                                    GlobalClass.showErrorMessage(IssueLogs.this, "Error While Adding Issue. Please Try Again..");
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                            progressDialog.dismiss();
                                            alertDialog.dismiss();
                                            GlobalClass.showErrorMessage(IssueLogs.this,"Error While Adding Issue. Please Try Again..");
                                            Log.e("iss_fail", String.valueOf(t.getMessage()));
                                        }
                                    });
                        }
                    }
                    else {
                        GlobalClass.showErrorMessage(IssueLogs.this,getResources().getString(R.string.no_internet_connection));
                    }
                }
                else {
                    GlobalClass.showErrorMessage(IssueLogs.this,"Client/Issue/Deadline Is Missing");
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Picks the deadline date and then chains to the time picker. Dates before today are blocked
     * through setMinDate.
     */
    private void showDatePicker(EditText date_editText) {
        final Calendar c = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String selected_month;
                String selected_day;

                // monthOfYear is zero-based, so 1 is added, and single digits get a leading zero:
                // month index 2 becomes "03" and day 5 becomes "05".
                if( ( monthOfYear + 1 ) < 10 )
                {
                    selected_month = "0" + (monthOfYear + 1);
                }
                else
                {
                    selected_month = String.valueOf( monthOfYear + 1 );
                }

                if( dayOfMonth < 10 )
                {
                    selected_day = "0" + dayOfMonth;
                }
                else
                {
                    selected_day = String.valueOf( dayOfMonth );
                }

                // Two forms of one date: yyyy-MM-dd for the request and dd-MM-yyyy for the text in
                // the field.
                selected_date = year+"-"+selected_month+"-"+selected_day;
                selected_formatted_date = selected_day+"-"+selected_month+"-"+year;

                showTimePicker(date_editText);
            }
        }, 1, 2, 5);

        Calendar calendar = Calendar.getInstance();
        dialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        // The minimum is the current moment, so the picker disallows any day earlier than today.
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dialog.setTitle("");
        dialog.show();
    }

    /**
     * Picks the deadline time in 24-hour mode, starting at the current hour and minute, and writes
     * the final deadline text into the field.
     */
    private void showTimePicker(EditText date_editText) {

        final int currentHour = new Time(System.currentTimeMillis()).getHours();
        final int currentMinute = new Time(System.currentTimeMillis()).getMinutes();

        CustomTimePicker timePickerDialog = new CustomTimePicker(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view,
                                  int hourOfDay, int minute) {

                String hours;
                String minutes;

                // Hours and minutes are zero-padded to two digits, e.g. 9 and 5 become "09:05:00".
                if( hourOfDay < 10 )
                {
                    hours = "0" + hourOfDay;
                }
                else
                {
                    hours = String.valueOf( hourOfDay );
                }

                if( minute < 10 )
                {
                    minutes = "0" + minute;
                }
                else
                {
                    minutes = String.valueOf( minute );
                }

                selected_time = hours + ":" + minutes + ":00";

                // Shows the date in dd-MM-yyyy with the time, while the request uses selected_date
                // instead.
                date_editText.setText(selected_formatted_date+" "+selected_time);
            }
        },
                currentHour, currentMinute, true);
        timePickerDialog.show();
    }

    /**
     * Adapter callback for editing a row: stores the row's values in the edit fields, which put
     * the dialog in edit mode, presets the deadline parts, client and reminder, and then fetches
     * clients so the dialog opens filled.
     */
    @Override
    public void onUpdateClicked(String update_issue_id, String update_client_id, String update_client_name, String update_issue, String update_deadline, String update_comment, String update_isReminder, String update_days) {
        Log.e("deadlinedeadline",update_deadline);
        issue_id_edit=update_issue_id;
        client_id_edit=update_client_id;
        client_name_edit=update_client_name;
        issue_edit=update_issue;
        deadline_edit=update_deadline;
        comment_edit=update_comment;
        isReminder_edit=update_isReminder;
        days_edit=update_days;

        // A deadline such as "yyyy-MM-dd HH:mm:ss" splits at the space into date and time. Without
        // a space, selected_date and selected_time keep their earlier values.
        if( update_deadline.contains(" ")) {
            String[] parts = update_deadline.split("\\ ");
            //Separate date and time from deadline
            selected_date = parts[0];
            selected_time = parts[1];
        }
        // Presetting the client lets the submit check pass without choosing the client again.
        selected_client_id=client_id_edit;
        isReminder=isReminder_edit;
        getClientList();
    }

    /**
     * A row's issue was deleted: it leaves the full list too, so no status tab shows it again.
     */
    @Override
    public void onDeleted(String delete_issue_id) {
        // Removes only the first row with that id and then stops, so the index shift after removal
        // never skips an element. The shown tab list is not touched here.
        for (int i = 0; i < issueLogModels.size(); i++) {
            if (issueLogModels.get(i).getIssue_id().equals(delete_issue_id)) {
                issueLogModels.remove(i);
                break;
            }
        }
    }

    /**
     * Opens the client picker fragment with the client list stored in its arguments under
     * "arraylist"; init registers this activity to receive the choice.
     */
    private void showDialog(ArrayList<ClientListModel> clientListModelArrayList) {
        IssueLogListDialog issueLogListDialog = new IssueLogListDialog();
        issueLogListDialog.init(this);
        Bundle args = new Bundle();
        args.putSerializable("arraylist",clientListModelArrayList);
        issueLogListDialog.setArguments(args);
        issueLogListDialog.show(getSupportFragmentManager(),"");
    }

    @Override
    public void onItemSelected(String client_id, String client_name) {
        // A choice that arrives while the add/edit dialog is not showing is ignored, so it cannot
        // change the client of a later dialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            client_editText.setText(client_name);
            selected_client_id = client_id;
        }
    }

    /**
     * Runs after each successful fetch: highlights Recorded, dims the other two tabs, and shows
     * the status-3 rows, so a refetch always lands on the Recorded tab.
     */
    private void loadDefault(){
        recorded_button.setBackground( getResources().getDrawable( R.drawable.button_approved ));
        recorded_button.setTextColor(getResources().getColor( R.color.white));
        inprogress_button.setBackground( getResources().getDrawable( R.drawable.button_default ));
        inprogress_button.setTextColor(getResources().getColor( R.color.colorPrimaryDark));
        completed_button.setBackground( getResources().getDrawable( R.drawable.button_default ));
        completed_button.setTextColor(getResources().getColor( R.color.colorPrimaryDark));

        //Load records with status 3
        loadData(3);
    }

    /**
     * Each tab button highlights itself, dims the other two, and filters by its status: Recorded
     * 3, InProgress 1, Completed 2.
     */
    private void onclick(){
        recorded_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                recorded_button.setBackground( getResources().getDrawable( R.drawable.button_approved ));
                recorded_button.setTextColor(getResources().getColor( R.color.white));
                inprogress_button.setBackground( getResources().getDrawable( R.drawable.button_default ));
                inprogress_button.setTextColor(getResources().getColor( R.color.colorPrimaryDark));
                completed_button.setBackground( getResources().getDrawable( R.drawable.button_default ));
                completed_button.setTextColor(getResources().getColor( R.color.colorPrimaryDark));

                loadData(3);
            }
        });

        inprogress_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inprogress_button.setBackground( getResources().getDrawable( R.drawable.button_approved ));
                inprogress_button.setTextColor(getResources().getColor( R.color.white));
                recorded_button.setBackground( getResources().getDrawable( R.drawable.button_default ));
                recorded_button.setTextColor(getResources().getColor( R.color.colorPrimaryDark));
                completed_button.setBackground( getResources().getDrawable( R.drawable.button_default ));
                completed_button.setTextColor(getResources().getColor( R.color.colorPrimaryDark));

                loadData(1);
            }
        });

        completed_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                completed_button.setBackground( getResources().getDrawable( R.drawable.button_approved ));
                completed_button.setTextColor(getResources().getColor( R.color.white));
                inprogress_button.setBackground( getResources().getDrawable( R.drawable.button_default ));
                inprogress_button.setTextColor(getResources().getColor( R.color.colorPrimaryDark));
                recorded_button.setBackground( getResources().getDrawable( R.drawable.button_default ));
                recorded_button.setTextColor(getResources().getColor( R.color.colorPrimaryDark));

                loadData(2);
            }
        });
    }

    /**
     * Rebuilds statusDummyList with copies of the rows whose status string equals the number, e.g.
     * 1 matches "1". The no-records message appears only when the full list is empty; a tab with
     * no matching rows just shows an empty list.
     */
    private void loadData(int status){
        // The old rows are cleared and the adapter notified first, so the new tab never shows rows
        // of the previous one.
        if(statusDummyList.size() != 0){
            statusDummyList.clear();
            adapter.notifyDataSetChanged();
        }
        if(issueLogModels.size() != 0){
            for(int i=0; i<issueLogModels.size(); i++){

                if(issueLogModels.get(i).getStatus().equals(String.valueOf(status))){
                    IssueLogModel issueLogModel = new IssueLogModel();
                    issueLogModel.setIssue_id(issueLogModels.get(i).getIssue_id());
                    issueLogModel.setClient_id(issueLogModels.get(i).getClient_id());
                    issueLogModel.setClient_name(issueLogModels.get(i).getClient_name());
                    issueLogModel.setStaff_id(issueLogModels.get(i).getStaff_id());
                    issueLogModel.setStaffname(issueLogModels.get(i).getStaffname());
                    issueLogModel.setIssue(issueLogModels.get(i).getIssue());
                    issueLogModel.setComments(issueLogModels.get(i).getComments());
                    issueLogModel.setDeadline(issueLogModels.get(i).getDeadline());
                    issueLogModel.setStatus(issueLogModels.get(i).getStatus());
                    issueLogModel.setReminder(issueLogModels.get(i).getReminder());
                    issueLogModel.setDays(issueLogModels.get(i).getDays());
                    issueLogModel.setCompleted_date(issueLogModels.get(i).getCompleted_date());
                    issueLogModel.setCreated_by(issueLogModels.get(i).getCreated_by());
                    issueLogModel.setCreated_user(issueLogModels.get(i).getCreated_user());
                    issueLogModel.setCreated_at(issueLogModels.get(i).getCreated_at());

                    statusDummyList.add(issueLogModel);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        else {
            GlobalClass.showErrorMessage(this,"No Issues Log Record Under This Status");
        }
    }

    /**
     * Dialog for choosing the fetch range. It starts from the stored selected_start_date and
     * selected_end_date, so View works without picking, and it checks the order before refetching.
     */
    public void showDateDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.attendance_log_date_picker_alertdialog, null, false);

        androidx.appcompat.app.AlertDialog alertDialog_ = new androidx.appcompat.app.AlertDialog.Builder(this).create();
        alertDialog_.setView(view);

        TextView title_textView = (TextView)view.findViewById(R.id.textView13);
        title_textView.setText("Issue Logs");
        date_from_editText_alertDialog = (EditText)view.findViewById(R.id.date_from_editText);
        date_to_editText_alertDialog = (EditText)view.findViewById(R.id.date_to_editText);
        cancel_button_alertDialog = (Button)view.findViewById(R.id.cancel_button);
        view_button_alertDialog = (Button)view.findViewById(R.id.view_button);

        cancel_button_alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog_.dismiss();
            }
        });

        date_from_editText_alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openDatePicker();
            }
        });

        date_to_editText_alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openEndDatePicker(selected_start_date);
            }
        });

        view_button_alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!selected_start_date.isEmpty() && !selected_end_date.isEmpty()) {
                    // Zero-padded yyyy-MM-dd strings order the same way as the dates, so a string
                    // compare finds an end before the start: "…-03-05" sorts before "…-03-12".
                    if (selected_end_date.compareTo(selected_start_date) < 0) {
                        GlobalClass.showErrorMessage(IssueLogs.this, "Select End Date Again");
                        return;
                    }

                    alertDialog_.dismiss();
                    // Both lists are emptied before the refetch so no rows from the old range show
                    // while the new one loads.
                    issueLogModels.clear();

                    if(statusDummyList.size() != 0){
                        statusDummyList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    checkInternetConnection(selected_start_date, selected_end_date);

                } else {
                    GlobalClass.showErrorMessage(IssueLogs.this, "Start/End Date Is Missing");
                }
            }
        });

        alertDialog_.show();
    }

    /**
     * Opens at today in the GlobalClass time zone, or the device zone when that setting is empty,
     * and stores the pick as the range start in both formats.
     */
    public void openDatePicker() {
        final Calendar c = GlobalClass.getTimeZone(this).equals("") ? Calendar.getInstance()
                : Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
        start_date_year = c.get(Calendar.YEAR);
        start_date_month = c.get(Calendar.MONTH);
        start_date_day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Display Selected date in textbox
                String selected_month;
                String selected_day;

                if (((monthOfYear + 1) < 10)) {
                    selected_month = "0" + ((monthOfYear + 1));
                } else {
                    selected_month = String.valueOf((monthOfYear + 1));
                }

                if (dayOfMonth < 10) {
                    selected_day = "0" + dayOfMonth;
                } else {
                    selected_day = String.valueOf(dayOfMonth);
                }

                // The API form yyyy-MM-dd feeds the fetch and the order check in showDateDialog;
                // the dd-MM-yyyy form is only for the field.
                selected_start_date = year + "-" + selected_month + "-" + selected_day;
                start_date_of_current_week = year + "-" + selected_month + "-" + selected_day;
                date_from_editText_alertDialog.setText(selected_day + "-" + selected_month + "-" + year);

            }
        }, start_date_year, start_date_month, start_date_day);

        final Calendar c2 = Calendar.getInstance();
        dialog.setTitle("");
        dialog.show();
    }

    /**
     * Picks the range end and refuses to open until a start exists. It opens at today in the same
     * zone rule as the start picker and limits choices from the chosen start onward.
     */
    public void openEndDatePicker(String toDate) {
        if (toDate.toString().equals("")) {
            GlobalClass.showErrorMessage(IssueLogs.this, "Select Start Date First");
        } else {
            final Calendar c = GlobalClass.getTimeZone(this).equals("") ? Calendar.getInstance()
                    : Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(this)));
            start_date_year = c.get(Calendar.YEAR);
            start_date_month = c.get(Calendar.MONTH);
            start_date_day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Display Selected date in textbox
                    String selected_month;
                    String selected_day;

                    if (((monthOfYear + 1) < 10)) {
                        selected_month = "0" + ((monthOfYear + 1));
                    } else {
                        selected_month = String.valueOf((monthOfYear + 1));
                    }

                    if (dayOfMonth < 10) {
                        selected_day = "0" + dayOfMonth;
                    } else {
                        selected_day = String.valueOf(dayOfMonth);
                    }

                    selected_end_date = year + "-" + selected_month + "-" + selected_day;
                    end_date_of_current_week = year + "-" + selected_month + "-" + selected_day;
                    date_to_editText_alertDialog.setText(selected_day + "-" + selected_month + "-" + year);

                }
            }, start_date_year, start_date_month, start_date_day);

            final Calendar c2 = Calendar.getInstance();

            try {
                Log.e("start_date", toDate);
                // The start string is parsed as yyyy-MM-dd, giving midnight of that day in the
                // device's default zone.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(toDate);
                long curMillis = date.getTime();
                Log.e("date", String.valueOf(date));
                Log.e("curMillis", String.valueOf(curMillis));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long curDate = System.currentTimeMillis();
            long curMillis = date.getTime();
            // That start time becomes the base of the end picker's minimum date.
            long nextDateInMillis = curMillis;

            // end date must come after the selected start date
            dialog.getDatePicker().setMinDate(nextDateInMillis + 1000);
            dialog.setTitle("");
            dialog.show();
        }
    }

    /**
     * Returns the first day of the current month as yyyy-MM-dd. The time fields are zeroed, but
     * the output holds only the date.
     */
    String getStartDateOfCurrentMonth() {
        Calendar calendar = GregorianCalendar.getInstance(); //creates a new calendar instance

        calendar.setTime(new Date());   //assigns calendar to given date
        calendar.set(calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //the format of your date

        String formattedDate = dateFormat.format(calendar.getTime());
        return String.valueOf(dateFormat.format(calendar.getTime())); //will output in specified format
    }

    String getEndDateOfCurrentMonth() {
        Calendar calendar = GregorianCalendar.getInstance(); //creates a new calendar instance

        calendar.setTime(new Date());   //assigns calendar to given date
        // getActualMaximum follows the month and leap year: 30 for April, 29 for February in a
        // leap year. The late time fields do not appear in the yyyy-MM-dd output.
        calendar.set(calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //the format of your date

        String formattedDate = dateFormat.format(calendar.getTime());
        return String.valueOf(dateFormat.format(calendar.getTime())); //will output in specified format
    }
}
