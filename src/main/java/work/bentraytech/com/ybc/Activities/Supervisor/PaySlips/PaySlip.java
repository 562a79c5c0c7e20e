/*
 * Shows a supervisor's pay slip list with fixed sample rows. onCreate sets the layout, then
 * findViewById sets up the toolbar and a vertical RecyclerView whose PaySlipAdapter reads
 * paySlipModelArrayList, and finally calls loadList to fill that list. The home arrow closes the
 * screen.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.PaySlips;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Adapters.Supervisor.PaySlipAdapter.PaySlipAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.PaySlipModel;
import work.bentraytech.com.ybc.R;

public class PaySlip extends AppCompatActivity {

    //SUPERVISOR PAY SLIP PAGE
    public Toolbar toolbar;
    public TextView toolbar_title;
    private RecyclerView pay_slip_recyclerView;
    private RecyclerView.Adapter pay_slip_adapter;
    /**
     * The adapter is built with this list, so rows must be added to it in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private ArrayList<PaySlipModel> paySlipModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_slip);

        findViewById();


    }

    private void findViewById() {

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        pay_slip_recyclerView = findViewById(R.id.pay_slip_recyclerView);

        toolbar_title.setText("Pay Slip");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        pay_slip_recyclerView.setHasFixedSize(true);

        pay_slip_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        pay_slip_adapter = new PaySlipAdapter(this, paySlipModelArrayList);
        pay_slip_recyclerView.setAdapter(pay_slip_adapter);

        // Must come after setAdapter, because loadList calls notifyDataSetChanged on
        // pay_slip_adapter, which is null until the line above runs.
        loadList();

    }

    private void loadList() {

        // The three arrays are read by the same index, so entry i of each makes one row, e.g.
        // index 1 gives 25 hours and 29500.20. The loop bound comes from client_name alone, so the
        // other two need at least as many entries.
        String[] client_name = {"Riverside Sports Society", "Sample Person Client", "Demo Client", "Example Software Ltd"};
        String[] client_hour = {"10", "25", "19", "21"};
        String[] client_salary = {"15000", "29500.20", "21500", "23400"};

        // Clearing first means a repeated call rebuilds the four rows instead of appending a
        // second set.
        paySlipModelArrayList.clear();
        for (int i = 0; i < client_name.length; i++) {

            PaySlipModel paySlipModel = new PaySlipModel();
            paySlipModel.setClient_name(client_name[i]);
            paySlipModel.setClient_hours(client_hour[i]);
            paySlipModel.setClient_salary(client_salary[i]);

            paySlipModelArrayList.add(paySlipModel);
            pay_slip_adapter.notifyDataSetChanged();

        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow enabled in findViewById reports this id; finishing the activity returns
            // to the screen below it in the back stack.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
