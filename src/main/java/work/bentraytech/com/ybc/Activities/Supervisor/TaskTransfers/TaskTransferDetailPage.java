/*
 * Shows one task's client, name and in/out times taken from the launching intent, fetches the
 * employees eligible to take the task over, and posts the transfer to the one picked in a spinner.
 * onCreate reads the stored user id and access token first, then the intent extras, then binds
 * views; view binding calls checkInternetConnection, so the eligible-list request goes out only
 * after access_token, client_id and manager_id are set. The list reply fills clientNames and
 * taskTransferModelArrayList in step, and the spinner maps a chosen position back to an employee
 * id in selected_id. The transfer button sends that id with task_id and the typed message; on the
 * expected success reply a sticky TaskTransferListenerClass event is posted and the screen closes.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.TaskTransfers;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Models.General.EmployeeModel;
import work.bentraytech.com.ybc.Models.Supervisor.TaskTransferModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.EventBusListener.TaskTransferListenerClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class TaskTransferDetailPage extends AppCompatActivity {

    public Toolbar toolbar;
    public ProgressDialog progressDialog;

    public ConstraintLayout view_constraintLayout,no_content_constraintLayout;

    public SharedPreferences sharedPreferences;
    @SuppressWarnings("FieldCanBeLocal")
    public String user_id,access_token;
    /**
     * Filled only by getIntentData; they stay null when the intent lacks a "client_name" extra.
     */
    public String client_id,client_name,task_name,in_time,out_time,task_id;
    /**
     * Employee id of the current spinner choice, sent as the transfer target; it is set only by
     * the listener installed after a successful eligible-list reply.
     */
    public String selected_id;
    public String manager_id ;

    public ProgressBar loadinProgressBar;
    public EditText task_transfer_message_textView;

    public TextView client_name_textView,task_name_textView,in_time_textView,out_time_textView,no_employee_textView;
    public Spinner client_list_spinner;
    public Button transfer_button;
    /**
     * Spinner labels; index i here always matches index i in taskTransferModelArrayList, which is
     * how a spinner position is turned back into an employee id.
     */
    public ArrayList<String> clientNames = new ArrayList<>();

    public ArrayList<TaskTransferModel> taskTransferModelArrayList =new ArrayList<>();
    public ArrayList<EmployeeModel> employeeModelArrayList =new ArrayList<>();

    public RecyclerView.Adapter searchAdapter;
    public RecyclerView searchRecyclerView;

    public TextView toolbar_title;
    public ArrayAdapter spinner_arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_transfer_detail_page);
        // Preferences and intent are read before findViewById() because that method both displays
        // the intent values and starts the request that needs the token and ids.
        getDataFromPreferences();
        getIntentData();
        findViewById();
    }

    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        no_employee_textView = findViewById(R.id.textView37);
        client_name_textView = findViewById(R.id.client_name_textView);
        task_transfer_message_textView = findViewById(R.id.task_transfer_message_textView);
        task_name_textView = findViewById(R.id.task_name_textView);
        in_time_textView = findViewById(R.id.in_time_textView);
        out_time_textView = findViewById(R.id.out_time_textView);
        client_list_spinner = findViewById(R.id.client_list_spinner);
        transfer_button = findViewById(R.id.transfer_button);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        loadinProgressBar = findViewById(R.id.progressBar);


        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title.setText("Task Transfer");
        no_employee_textView.setText("There is no any employee for task transfer");

        client_name_textView.setText(client_name);
        task_name_textView.setText(task_name);
        in_time_textView.setText(in_time);
        out_time_textView.setText(out_time);

        // Runs after every view is bound, since it toggles the progress bar and both layouts
        // before making the request.
        checkInternetConnection();

        // Built after the fetch starts, but it is only shown from postTaskTransfer, which runs on
        // a button tap, so it exists by then.
        progressDialog=new ProgressDialog(this,R.style.MyAlertDialogStyle);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Transfering Task...");

        transfer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked again on each tap; when offline a toast is shown and
                // nothing is sent.
                if (GlobalClass.isNetworkAvailable(TaskTransferDetailPage.this)) {
                    postTaskTransfer(task_transfer_message_textView.getText().toString());
                }else{
                    Toast.makeText(TaskTransferDetailPage.this,getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public void getDataFromPreferences() {

        // The "" defaults mean a missing key yields an empty string rather than null.
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID,"");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();
    }

    public void getIntentData() {
        // The check covers only "client_name"; the other extras are read in the same branch and
        // getStringExtra returns null for any that are absent.
        if(getIntent().hasExtra("client_name")){
            client_id = getIntent().getStringExtra("client_id");
            manager_id = getIntent().getStringExtra("manager_id");
            client_name = getIntent().getStringExtra("client_name");
            task_name = getIntent().getStringExtra("task_name");
            in_time = getIntent().getStringExtra("in_time");
            out_time = getIntent().getStringExtra("out_time");
            task_id = getIntent().getStringExtra("task_id");

            Log.e("client_id",client_id);
            Log.e("manager_id",manager_id);
            Log.e("task_id",task_id);
        }
    }

    public void checkInternetConnection() {
        // When offline only the progress bar is hidden; both layouts keep their layout-file
        // visibility and the request is not retried.
        if (GlobalClass.isNetworkAvailable(this)) {
            // fetch employees eligible for the transfer
            loadinProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.GONE);
            connectToServer();
        } else {
            loadinProgressBar.setVisibility(View.GONE);
        }
    }

    public void connectToServer() {

        Log.e("client_id_list",client_id);
        Log.e("manager_id_list",manager_id);
        // Retrofit on Android delivers these callbacks on the main thread, which is why the views
        // below are changed directly.
        Call<ResponseBody> call = RetrofitBuilder.getRetrofit().
                create(RetrofitInterface.class).getTaskTransferEligibleList(access_token, client_id, manager_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()){
                    try {
                        // The body is read once as a string; JSONTokener.nextValue returns a
                        // JSONArray or a JSONObject depending on the first character, and the code
                        // branches on which one it got.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_task_tra",String.valueOf(json));

                        // An array reply only hides the progress bar, so both layouts stay hidden
                        // as checkInternetConnection left them.
                        if (json instanceof JSONArray) {
                            loadinProgressBar.setVisibility(View.GONE);

                        }else {
                            JSONObject jObjError1 = (JSONObject) json;
                            String status = jObjError1.optString("status");

                            // A status other than "success" or "warning" changes nothing, leaving
                            // the progress bar visible.
                            if (status.toString().equals("success")) {

                                loadinProgressBar.setVisibility(View.GONE);
                                // "data" is an object keyed by employee id with the name as value;
                                // for example {"17":"Ann-Lee"} gives id "17" and the label
                                // "AnnLee".
                                if (jObjError1.has("data")){
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                    no_content_constraintLayout.setVisibility(View.GONE);
                                    JSONObject client_object = jObjError1.optJSONObject("data");

                                    // Clearing both lists together keeps them index-aligned if the
                                    // list is loaded again.
                                    clientNames.clear();
                                    taskTransferModelArrayList.clear();
                                    Iterator<String> clientiterator = client_object.keys();

                                    while (clientiterator.hasNext()){

                                        // If get throws, the JSONException is swallowed and that
                                        // key is skipped; since nothing is added before get, the
                                        // key lands in neither list and alignment holds.
                                        try{
                                            String clienttKey = clientiterator.next();
                                            String eligible_employeeName = String.valueOf(client_object.get(clienttKey).toString().trim());
                                            // String.replace removes every hyphen, not just the
                                            // first, so "A-B-C" becomes "ABC"; trimming happens
                                            // before this, so a value like " -x" ends as "x".
                                            if (eligible_employeeName.toString().contains("-")){
                                                eligible_employeeName = eligible_employeeName.replace("-","");
                                            }


                                            clientNames.add(eligible_employeeName);
                                            TaskTransferModel taskTransferModel = new TaskTransferModel();
                                            taskTransferModel.setEmployee_id(clienttKey);
                                            taskTransferModel.setEmployee_name(eligible_employeeName);
                                            taskTransferModelArrayList.add(taskTransferModel);

                                            // The adapter and listener are rebuilt on every key;
                                            // after the last pass the adapter covers the whole
                                            // clientNames list.
                                            spinner_arrayAdapter = new ArrayAdapter(TaskTransferDetailPage.this,android.R.layout.simple_spinner_dropdown_item,
                                                    clientNames);
                                            client_list_spinner.setAdapter(spinner_arrayAdapter);

                                            client_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                                    // The position indexes taskTransferModelArrayList,
                                                    // which is valid because both lists received one
                                                    // entry per key in the same order.
                                                    selected_id = taskTransferModelArrayList.get(position).getEmployee_id();
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {

                                                }
                                            });

                                        }catch (JSONException ignored){ }
                                    }
                                }
                            }else if (status.toString().equals("warning")) {
                                // The detail is matched by substring; any other warning leaves the
                                // progress bar visible and the layouts hidden.
                                String detail = jObjError1.optString("detail");

                                if (detail.toString().contains("There are no any data")) {
                                    loadinProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Read or parse failures are only printed, so the progress bar stays on
                        // screen.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Any failure, whatever its cause, hides the bar and shows the no-internet text.
                loadinProgressBar.setVisibility(View.GONE);
                Toast.makeText(TaskTransferDetailPage.this,getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void postTaskTransfer(String message) {

        // selected_id is whatever the spinner listener last stored; before an eligible list has
        // loaded it is still null.
        Call<ResponseBody> call = RetrofitBuilder.getRetrofit().
                create(RetrofitInterface.class).postTaskTransfer(access_token, task_id, selected_id, message);
        // The dialog is not cancelable, so it blocks the screen until a reply or a failure
        // dismisses it.
        progressDialog.show();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed for every HTTP reply, successful or not; an unsuccessful reply then
                // shows nothing further.
                progressDialog.dismiss();

                if (response.isSuccessful()){
                    try {
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        if (json instanceof JSONArray) {

                            progressDialog.dismiss();

                        }else {
                            String status = ((JSONObject) json).optString("status");
                            if (status.toString().equals("success")) {
                                String detail = ((JSONObject) json).optString("detail");
                                // The dialog is dismissed as soon as any reply arrives; only this
                                // exact success wording closes the screen.
                                if(detail.toString().contains("Successfully send data")){

                                    progressDialog.dismiss();
                                    // The toast goes through GlobalClass with a fixed text, not
                                    // the server's detail string.
                                    GlobalClass.showSuccessMessage(TaskTransferDetailPage.this, "Task Transferred Successfully");
                                    // Posted as sticky so a subscriber that registers after this
                                    // point still receives the most recent event of this type.
                                    EventBus.getDefault().postSticky(new TaskTransferListenerClass(""));
                                    // Finishing after the post returns to the previous screen,
                                    // where the sticky event is waiting.
                                    finish();
                                }
                            }

                        }
                    } catch (JSONException e) {
                        // Parse failures are only printed; the dialog is already gone and the
                        // screen stays open.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(TaskTransferDetailPage.this,getResources().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fills the spinner with a fixed list of five labels and a listener that ignores selection, so
     * selected_id is never set from it and taskTransferModelArrayList is left untouched.
     */
    public void loadSpinnerData(){

        clientNames.clear();
        clientNames.add("Jane Roe");
        clientNames.add("John Doe");
        clientNames.add("Alex Sample");
        clientNames.add("Sam Example");
        clientNames.add("Kim Placeholder");

        spinner_arrayAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,
                clientNames);
        client_list_spinner.setAdapter(spinner_arrayAdapter);

        client_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow is handled here; it closes the screen the same way a
        // successful transfer does.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        // The superclass is still called after finish() for the home item, and it decides the
        // return value for every item.
        return super.onOptionsItemSelected(item);
    }
}
