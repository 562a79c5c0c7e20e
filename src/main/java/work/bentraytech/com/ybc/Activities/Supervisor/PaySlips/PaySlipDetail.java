/*
 * Shows one supervisor pay slip in detail as two lists on one screen: contract terms as title and
 * value pairs, and a day by day breakdown of hours, rates and wages. findViewById binds each
 * RecyclerView to its own adapter and list, PaySlipContractedHourAdapter over
 * paySlipContractedHourModelArrayList and PaySlipDetailAdapter over paySlipModelArrayList. It then
 * calls loadList, which fills both lists from fixed arrays. Both lists hold PaySlipModel objects,
 * but each row sets only the fields its own adapter shows. The home arrow finishes the activity.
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

import work.bentraytech.com.ybc.Adapters.Supervisor.PaySlipAdapter.PaySlipContractedHourAdapter;
import work.bentraytech.com.ybc.Adapters.Supervisor.PaySlipAdapter.PaySlipDetailAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.PaySlipModel;
import work.bentraytech.com.ybc.R;

public class PaySlipDetail extends AppCompatActivity {

    //SUPERVISOR PAY SLIP DETAIL PAGE
    public Toolbar toolbar;
    public TextView toolbar_title;
    public RecyclerView pay_slip_recyclerView, contracted_hour_detail_recyclerView;
    public RecyclerView.Adapter pay_slip_adapter, pay_slip_contracted_hour_adapter;
    /**
     * Daily rows for pay_slip_adapter; each model here carries only the day, hours, rate and wage
     * fields.
     */
    public ArrayList<PaySlipModel> paySlipModelArrayList = new ArrayList<>();
    /**
     * Contract term rows for pay_slip_contracted_hour_adapter; each model here carries only a
     * detail title and a detail value.
     */
    public ArrayList<PaySlipModel> paySlipContractedHourModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_slip_detail);

        findViewById();


    }

    private void findViewById() {

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        pay_slip_recyclerView = findViewById(R.id.pay_slip_recyclerView);
        contracted_hour_detail_recyclerView = findViewById(R.id.contracted_hour_detail_recyclerView);

        toolbar_title.setText("Pay Slip Detail");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pay_slip_recyclerView.setHasFixedSize(true);
        contracted_hour_detail_recyclerView.setHasFixedSize(true);

        pay_slip_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contracted_hour_detail_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        pay_slip_adapter = new PaySlipDetailAdapter(this, paySlipModelArrayList);
        pay_slip_contracted_hour_adapter = new PaySlipContractedHourAdapter(this, paySlipContractedHourModelArrayList);

        pay_slip_recyclerView.setAdapter(pay_slip_adapter);
        contracted_hour_detail_recyclerView.setAdapter(pay_slip_contracted_hour_adapter);

        // Both adapters must already be set, since loadList calls notifyDataSetChanged on each of
        // them while it adds rows.
        loadList();

    }

    public void loadList() {

        // Both lists are cleared first so that calling loadList again rebuilds them instead of
        // adding duplicate rows.
        paySlipModelArrayList.clear();
        paySlipContractedHourModelArrayList.clear();

        // Paired by index, so title i is shown beside detail i, e.g. "Rate [Saturday]" beside
        // "25/Hour". The loop bound comes from the titles, so the details need at least six
        // entries.
        String[] contracted_hours_title = {"Working Shift", "WeekDay Rate", "Rate [Saturday]", "Rate [Sunday]", "Break", "Weeks"};
        String[] contracted_hours_detail = {"morning 2 [12:00 to 14:00]", "20/Hour", "25/Hour", "30/Hour", "No Break", "39 Weeks"};

        String[] days = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        // The four day arrays are also paired by index with seven entries each. Sat holds "-" for
        // hours and wage, and that text is passed to the model like any other value.
        String[] daily_hours = {"2", "3", "2", "3", "1", "-", "1"};
        String[] daily_rates = {"2.5", "3", "3.5", "3", "2", "1", "2.5"};
        String[] daily_wages = {"2500", "3000", "3500", "4000", "2000", "-", "3000"};

        for (int i = 0; i < contracted_hours_title.length; i++) {

            PaySlipModel paySlipModel = new PaySlipModel();
            paySlipModel.setContracted_hour_detail_title(contracted_hours_title[i]);
            paySlipModel.setContracted_hour_detail_value(contracted_hours_detail[i]);

            paySlipContractedHourModelArrayList.add(paySlipModel);
            pay_slip_contracted_hour_adapter.notifyDataSetChanged();

        }

        // The loop bound comes from days, so daily_hours, daily_rates and daily_wages each need at
        // least seven entries.
        for (int i = 0; i < days.length; i++) {

            PaySlipModel paySlipModel = new PaySlipModel();
            paySlipModel.setPay_slip_day(days[i]);
            paySlipModel.setPay_slip_daily_hours(daily_hours[i]);
            paySlipModel.setPay_slip_daily_rates(daily_rates[i]);
            paySlipModel.setPay_slip_daily_wages(daily_wages[i]);

            paySlipModelArrayList.add(paySlipModel);
            pay_slip_adapter.notifyDataSetChanged();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
