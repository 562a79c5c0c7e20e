/*
 * Lists the office tasks for one forecast day, which arrive in the launching Intent, and lets the
 * user open a dialog to add a task. onCreate must call getIntentData before findViewById, because
 * the header text, the adapter's type and the list copy all read fields that getIntentData sets.
 * loadTasksFromIntent copies each received task into the list the adapter holds and stamps every
 * copy with the day's in and out times. The add menu item opens AddOfficeTask with the day's
 * values. When that dialog calls taskAdded, this screen sends the date to OfficeTasks and closes.
 */
package work.bentraytech.com.ybc.Activities.General.OfficeTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Adapters.General.OfficeTask.OfficeTaskDetailAdapter;
import work.bentraytech.com.ybc.Fragments.DialogFragment.AddOfficeTask;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskDetailModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class OfficeTaskDetail extends AppCompatActivity implements AddOfficeTask.OfficeTaskListener{
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView display_info_textView;
    private RecyclerView office_task_recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * This is the list the adapter displays. It is filled only by loadTasksFromIntent.
     */
    ArrayList<OfficeTaskDetailModel>officeTaskDetailArrayList =new ArrayList<>();
    private ProgressBar loadingProgressBar;
    /**
     * These fields stay empty strings when the Intent has no "array" extra. id holds the forecast
     * id, which addNewTask sends on as "forecast_id".
     */
    String in="", out="",client_id="",id="",forecast_date="",type="";
    /**
     * Holds the tasks as received. It stays empty without the "array" extra, so the copy loop then
     * adds nothing.
     */
    ArrayList<OfficeTaskDetailModel>officeDummyTaskDetailArrayList =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_task_detail);
        getIntentData();
        findViewById();

    }

    /**
     * The other extras are read only when "array" is present. getStringExtra returns null for a
     * missing key, so any of these fields can still become null.
     */
    void getIntentData(){
        if(getIntent().hasExtra("array")){
            officeDummyTaskDetailArrayList.clear();
            // This is an unchecked cast, so the sender must put an ArrayList of
            // OfficeTaskDetailModel under "array".
            officeDummyTaskDetailArrayList=(ArrayList<OfficeTaskDetailModel>)getIntent().getSerializableExtra("array");
            in=getIntent().getStringExtra("in");
            out=getIntent().getStringExtra("out");
            id=getIntent().getStringExtra("id");
            forecast_date=getIntent().getStringExtra("forecast_date");
            type=getIntent().getStringExtra("type");
        }
    }

    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        display_info_textView = findViewById(R.id.display_info_textView);
        office_task_recyclerView = findViewById(R.id.office_task_recyclerView);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);

        toolbar_title.setText("Office Tasks");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        office_task_recyclerView.setHasFixedSize(true);
        office_task_recyclerView.setLayoutManager(new LinearLayoutManager(OfficeTaskDetail.this));
        // The adapter holds this same list object; loadTasksFromIntent refills it in place.
        adapter = new OfficeTaskDetailAdapter(OfficeTaskDetail.this, officeTaskDetailArrayList,type);
        office_task_recyclerView.setAdapter(adapter);
        // Builds a header such as " Office Tasks for <date> , <day>" with "[ in - out ]" on a
        // second line. Formatting the date and the weekday is left to GlobalClass.
        display_info_textView.setText(" Office Tasks for "+
                                      GlobalClass.changeDateFormat(forecast_date)+" , "+
                                      GlobalClass.getDay(forecast_date)+"\n[ "+in+" - "+out+" ]");

        loadTasksFromIntent();

    }

    /**
     * Each entry is copied into a new model field by field, but in and out come from this screen's
     * Intent values, not from the received entry.
     */
    void loadTasksFromIntent() {
        officeTaskDetailArrayList.clear();
        for (int i=0;i<officeDummyTaskDetailArrayList.size();i++){
            OfficeTaskDetailModel officeTaskDetailModel=new OfficeTaskDetailModel();
            officeTaskDetailModel.setTask_id(officeDummyTaskDetailArrayList.get(i).getTask_id());
            officeTaskDetailModel.setForecast_id(officeDummyTaskDetailArrayList.get(i).getForecast_id());
            officeTaskDetailModel.setClient_id(officeDummyTaskDetailArrayList.get(i).getClient_id());
            officeTaskDetailModel.setDate(officeDummyTaskDetailArrayList.get(i).getDate());
            officeTaskDetailModel.setTask(officeDummyTaskDetailArrayList.get(i).getTask());
            officeTaskDetailModel.setReoccurance(officeDummyTaskDetailArrayList.get(i).getReoccurance());
            officeTaskDetailModel.setComment(officeDummyTaskDetailArrayList.get(i).getComment());
            officeTaskDetailModel.setActual_in(officeDummyTaskDetailArrayList.get(i).getActual_in());
            officeTaskDetailModel.setActual_out(officeDummyTaskDetailArrayList.get(i).getActual_out());
            officeTaskDetailModel.setTime_spend(officeDummyTaskDetailArrayList.get(i).getTime_spend());
            officeTaskDetailModel.setAppointment_time(officeDummyTaskDetailArrayList.get(i).getAppointment_time());
            officeTaskDetailModel.setIs_delete(officeDummyTaskDetailArrayList.get(i).getIs_delete());
            officeTaskDetailModel.setIn(in);
            officeTaskDetailModel.setOut(out);
            officeTaskDetailModel.setClientName(officeDummyTaskDetailArrayList.get(i).getClientName());
            officeTaskDetailModel.setEstimated_time(officeDummyTaskDetailArrayList.get(i).getEstimated_time());
            // After the loop, client_id holds the last task's client. It stays "" when no tasks
            // arrived, and addNewTask passes it on.
            client_id=officeDummyTaskDetailArrayList.get(i).getClient_id();
            officeTaskDetailArrayList.add(officeTaskDetailModel);
            adapter.notifyDataSetChanged();


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.office_task_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Home closes the screen and add opens the new-task dialog. Either way, the item still reaches
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.add) {
            addNewTask();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The shared menu also holds a time_sheet item, and it is hidden here each time the menu is
     * prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.time_sheet).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Hands the day's context to the dialog through its arguments Bundle. The dialog reports back
     * through taskAdded, because this activity implements OfficeTaskListener.
     */
    void addNewTask(){
        Bundle bundle=new Bundle();
        bundle.putString("in",in);
        bundle.putString("out",out);
        bundle.putString("client_id",client_id);
        bundle.putString("forecast_id",id);
        bundle.putString("forecast_date",forecast_date);
        bundle.putString("type",type);
        AddOfficeTask addOfficeTask=new AddOfficeTask();
        addOfficeTask.newInstance();
        addOfficeTask.setArguments(bundle);
        addOfficeTask.show(getSupportFragmentManager(),"test");
    }

    /**
     * Called by AddOfficeTask once a task is saved. CLEAR_TOP together with SINGLE_TOP removes the
     * activities above an existing OfficeTasks and delivers this Intent to that instance instead
     * of creating a new one. Finishing keeps this screen from staying on the stack.
     */
    @Override
    public void taskAdded(String date) {
        Intent intent=new Intent(OfficeTaskDetail.this, OfficeTasks.class);
        intent.putExtra("intent","transfer");
        intent.putExtra("date",date);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
