/*
 * Displays a client's name and address above a weekly shift list built entirely from resources,
 * with no network call. onCreate binds the views and fills the list, because findViewById calls
 * loadList at its end; it then sets the name and address from the intent extras. The days and
 * shifts string arrays are paired by index, one row per day. The adapter renders
 * workingDaysModelArrayList, which is cleared and refilled in place.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList;

import android.os.Bundle;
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

public class ClientWorkingShifts extends AppCompatActivity {

    /**
     * The adapter holds this list by reference, so it is cleared and appended, never reassigned.
     */
    public ArrayList<WorkingDaysModel> workingDaysModelArrayList = new ArrayList<>();
    public ProgressBar loadingProgressBar;
    public Toolbar toolbar;
    public ConstraintLayout view_constraintLayout;
    public TextView toolbar_title, client_name_textView, address_textView;
    public RecyclerView.Adapter adapter;
    /**
     * Static and shared across instances; onDestroy releases it only when it still points at this
     * instance's view.
     */
    public static TextView duty_textView;
    public RecyclerView client_working_shifts_recyclerView;
    public String client_id_from_intent, client_name_from_intent, client_address_from_intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_working_shifts);

        findViewById();
        getDataFromIntent();
    }
    /**
     * Sets up the toolbar with an up button, binds the views and attaches the adapter, and only
     * then calls loadList, so notifyDataSetChanged always has an attached adapter.
     */
    public void findViewById(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        view_constraintLayout = findViewById(R.id.view_constraintLayout);

        toolbar_title = findViewById(R.id.toolbar_title);
        client_name_textView = findViewById(R.id.client_name_textView);
        address_textView = findViewById(R.id.address_textView);
        duty_textView = findViewById(R.id.duty_textView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        client_working_shifts_recyclerView = findViewById(R.id.client_menu_recyclerView);

        toolbar_title.setText("Working Shifts");
        client_working_shifts_recyclerView.setHasFixedSize(true);
        client_working_shifts_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        client_working_shifts_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new ClientWorkingDaysAdapter(this, workingDaysModelArrayList);
        client_working_shifts_recyclerView.setAdapter(adapter);

        loadList();

    }

    /**
     * Builds one row per entry in the days array, taking the shift text at the same index. For
     * example, days[0] is paired with shifts[0]. The shifts array needs at least as many entries
     * as days, or indexing throws. The spinner is hidden at once because the data is local.
     */
    public void loadList(){

        // Clearing first keeps a repeated call from duplicating the rows.
        workingDaysModelArrayList.clear();
        loadingProgressBar.setVisibility(View.GONE);
        view_constraintLayout.setVisibility(View.VISIBLE);

        String[] array_days = getResources().getStringArray(R.array.days);
        String[] array_shifts = getResources().getStringArray(R.array.shifts);

        for (int i=0; i<array_days.length; i++){

            WorkingDaysModel model = new WorkingDaysModel();
            model.setWorking_day_title(array_days[i]);
            model.setWorking_day_description(array_shifts[i]);

            workingDaysModelArrayList.add(model);
            adapter.notifyDataSetChanged();

        }
    }
    /**
     * The name and address extras must both be present, because trim is called on them.
     */
    public void getDataFromIntent(){

        client_id_from_intent = getIntent().getStringExtra("client_id");
        client_name_from_intent = getIntent().getStringExtra("client_name");
        client_address_from_intent = getIntent().getStringExtra("client_address");

        client_name_textView.setText(client_name_from_intent.trim());
        address_textView.setText(client_address_from_intent.trim());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Leaves the static field alone when another instance has already replaced it with its own
        // view.
        if (duty_textView == findViewById(R.id.duty_textView)) {
            duty_textView = null;
        }
        super.onDestroy();
    }
}
