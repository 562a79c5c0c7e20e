/*
 * Shows a searchable list of client forecasts. onCreate inflates the layout and then findViewById
 * wires up the toolbar, the RecyclerView, the adapter and the search box before loadData fills the
 * list the adapter was built with. Each change to the search text runs filter over that full list
 * and passes the matching clients to the adapter. The toolbar's home button closes the screen.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.Forecasts;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import work.bentraytech.com.ybc.Adapters.Supervisor.Forecast.ForecastAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.R;

public class Forecasts extends AppCompatActivity implements SearchView.OnQueryTextListener{

    public Toolbar toolbar;
    public TextView toolbar_title;
    public RecyclerView forecast_recyclerView;
    public SearchView searchView;

    public ForecastAdapter adapter;
    // for RecyclerView and Adapter
    public ArrayList<ForecastModel> forecastModelArrayList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecasts);
        // setContentView must run first because every lookup in this no-argument overload needs
        // the inflated layout.
        findViewById();
    }

    public void findViewById(){
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        forecast_recyclerView = findViewById(R.id.forecast_recyclerView);

        searchView = findViewById(R.id.searchView);

        toolbar_title.setText("WeeklyForecast");

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        forecast_recyclerView.setHasFixedSize(true);
        forecast_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before loadData runs, since loadData calls
        // adapter.notifyDataSetChanged and would otherwise throw a NullPointerException.
        adapter = new ForecastAdapter(this, forecastModelArrayList);
        forecast_recyclerView.setAdapter(adapter);

        searchView.setOnQueryTextListener(this);

        loadData();

    }

    // Fills the list with fixed sample clients
    public void loadData(){

        String[] client_name = {"Northfield Sports Society",
                "Elmwood Academy",
                "Sample Solutions Ltd",
                "Riverside Athletic Board",
                "Harbor Games Hall",
                "Demo Support Hub",
                "ABC"};

        getResources().getStringArray(R.array.hours_duty);
        getResources().getStringArray(R.array.hour_duty);
        getResources().getStringArray(R.array.shifts);
        getResources().getStringArray(R.array.days_alternate);

        for (int i= 0; i<client_name.length; i++){
            ForecastModel model = new ForecastModel();
            model.setClient_name(client_name[i]);

            forecastModelArrayList.add(model);
            // This runs once per added client, so seven times for the array above.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow enabled by setDisplayHomeAsUpEnabled arrives with the id
        // android.R.id.home.
        if (item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling, because filtering
        // already happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        List<ForecastModel> filterModeList = filter(forecastModelArrayList, newText);
        adapter.setFilter(filterModeList);
        return true;
    }

    /**
     * Matches are case-insensitive substrings: "ACA" becomes "aca" and matches "Elmwood Academy".
     * An empty query matches every client, because contains("") is always true.
     */
    public List<ForecastModel> filter(List<ForecastModel> pl, String query) {
        query = query.toLowerCase();

        final List<ForecastModel> filteredModeList = new ArrayList<>();
        for (ForecastModel model : pl) {
            final String text = model.getClient_name().toLowerCase();
            if (text.contains(query)) {
                filteredModeList.add(model);
            }
        }
        // The toast appears on each keystroke that leaves no match, for example typing "xyz".
        if (filteredModeList.size() == 0) {
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
        return filteredModeList;
    }

}
