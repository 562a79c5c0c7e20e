/*
 * Shows one client's name and address from intent extras and lists that client's working days. The
 * days come from a serialized list in the "bundle" extra and are kept only where the title matches
 * an entry of the days string array. The adapter is created over workingDaysModelArrayList before
 * the extras are read, so rows added during the read appear through notifyDataSetChanged.
 * duty_textView is static, and onDestroy clears it only when it still points at this activity's
 * view.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Adapters.Employee.ClientWorkingDaysAdapter;
import work.bentraytech.com.ybc.Models.Employee.WorkingDaysModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class ClientWorkingDays extends AppCompatActivity {

    public String client_id_from_intent, client_name_from_intent, client_address_from_intent;
    public ProgressBar loadingProgressBar;
    public Toolbar toolbar;
    /**
     * Static, so each new instance overwrites it with its own view; onDestroy decides when it is
     * cleared.
     */
    public static TextView duty_textView;
    public TextView client_name_textView, address_textView, toolbar_title;
    public ConstraintLayout view_constraintLayout;
    public RecyclerView client_working_days_recyclerView;
    public ArrayList<WorkingDaysModel> workingDaysModelArrayList = new ArrayList<>();
    /**
     * Holds the list passed in through the intent; it stays empty when no "bundle" extra is given,
     * and the screen then lists nothing.
     */
    public ArrayList<WorkingDaysModel> workingDaysTempModelList = new ArrayList<>();
    public RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_working_days);
        findViewById();
    }

    /**
     * Separate from Activity.findViewById(int); it binds the views, sets the fixed title and back
     * arrow, and attaches the adapter. It reads the intent last, because that step adds rows to
     * the adapter's list.
     */
    public void findViewById() {

        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        toolbar = findViewById(R.id.toolbar);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        client_working_days_recyclerView = findViewById(R.id.client_menu_recyclerView);
        toolbar_title = findViewById(R.id.toolbar_title);
        client_name_textView = findViewById(R.id.client_name_textView);
        address_textView = findViewById(R.id.address_textView);
        duty_textView = findViewById(R.id.duty_textView);

        toolbar_title.setText("Working Days");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        client_working_days_recyclerView.setHasFixedSize(true);
        client_working_days_recyclerView.setLayoutManager(new LinearLayoutManager(ClientWorkingDays.this));
        client_working_days_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new ClientWorkingDaysAdapter(ClientWorkingDays.this, workingDaysModelArrayList);
        client_working_days_recyclerView.setAdapter(adapter);

        getDataFromIntent();
    }

    /**
     * Only toggles the spinner and the offline message; it starts no request.
     */
    public void checkInternetConnection() {

        if (GlobalClass.isNetworkAvailable(ClientWorkingDays.this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(ClientWorkingDays.this, getResources().getString(R.string.no_internet_connection));
        }

    }

    public void connectToServer() {

    }

    /**
     * The client_name and client_address extras are trimmed directly, so the caller has to supply
     * both.
     */
    public void getDataFromIntent() {

        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");
        client_address_from_intent = getIntent().getStringExtra("client_address");

        client_name_textView.setText(client_name_from_intent.trim());
        address_textView.setText(client_address_from_intent.trim());

        if (getIntent().hasExtra("bundle")) {
            Bundle args = getIntent().getBundleExtra("bundle");
            // The cast relies on the sender having put an ArrayList of WorkingDaysModel under
            // "arrayList".
            workingDaysTempModelList = (ArrayList<WorkingDaysModel>) args.getSerializable("arrayList");
            Log.e("size_arry", String.valueOf(workingDaysTempModelList.size()));
        }

        String[] days = getResources().getStringArray(R.array.days
        );
        // Copies the days resource into a list that the title check below uses.
        ArrayList<String> daysListFinal = new ArrayList<>();
        daysListFinal.clear();
        for (int i = 0; i < days.length; i++) {
            daysListFinal.add(days[i]);
        }


        loadingProgressBar.setVisibility(View.GONE);
        view_constraintLayout.setVisibility(View.VISIBLE);

        // keep only entries whose title matches one of the known days
        for (WorkingDaysModel worklist : workingDaysTempModelList) {
            // Titles are compared ignoring case, so "monday" passes if the array holds "Monday". A
            // matching entry is copied into a new model carrying only its title and description.
            Boolean is_available = false;
            for (String days_l : daysListFinal) {
                if (worklist.getWorking_day_title().toString().equalsIgnoreCase(days_l)) {
                    is_available = true;
                }
            }

            if (is_available) {
                WorkingDaysModel workingDaysModel = new WorkingDaysModel();
                workingDaysModel.setWorking_day_title(worklist.getWorking_day_title());
                workingDaysModel.setWorking_day_description(worklist.getWorking_day_description());
                workingDaysModelArrayList.add(workingDaysModel);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Rebuilds the list from scratch by pairing days[i] with days_duty[i], so days_duty must have
     * at least as many entries as days.
     */
    public void loadList() {

        workingDaysModelArrayList.clear();
        loadingProgressBar.setVisibility(View.GONE);
        view_constraintLayout.setVisibility(View.VISIBLE);

        String[] days = getResources().getStringArray(R.array.days
        );

        String[] days_duty = getResources().getStringArray(R.array.days_duty
        );

        for (int i = 0; i < days.length; i++) {
            WorkingDaysModel workingDaysModel = new WorkingDaysModel();
            workingDaysModel.setWorking_day_title(days[i]);
            workingDaysModel.setWorking_day_description(days_duty[i]);
            workingDaysModelArrayList.add(workingDaysModel);
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The up arrow closes the screen, and control then falls through to the superclass
        // handler.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static view, so it is set to null only
        // while it is still this activity's own view. This drops the reference that would
        // otherwise outlive the destroyed screen.
        if (duty_textView == findViewById(R.id.duty_textView)) {
            duty_textView = null;
        }
        super.onDestroy();
    }
}
