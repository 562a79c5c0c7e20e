/*
 * Shows four fixed task categories, each a title with an icon, as a two-column staggered grid
 * under a toolbar with an up arrow. onCreate inflates the layout and then calls findViewById,
 * which wires the toolbar, builds the adapter around the shared list, and only then fills that
 * list through loadDashboard. Because the adapter already holds the list, it must be changed in
 * place rather than replaced.
 */
package work.bentraytech.com.ybc.Activities.General.OfficeTask;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Adapters.General.OfficeTask.OfficeTaskCategoryAdapter;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskModel;
import work.bentraytech.com.ybc.R;

public class OfficeTaskCategory extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbar_title;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    /**
     * This is the same list object the adapter reads. loadDashboard clears and refills it.
     */
    ArrayList<OfficeTaskModel>officeTaskModelArrayList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_task_category);
        findViewById();
    }

    private void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        recyclerView = findViewById(R.id.recyclerView);
        toolbar_title.setText("Office Task Category");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView.setHasFixedSize(true);
        // Two spans laid out vertically give two columns with rows growing downward, so the four
        // entries fill two rows.
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new OfficeTaskCategoryAdapter(OfficeTaskCategory.this,officeTaskModelArrayList);
        recyclerView.setAdapter(adapter);

        loadDashboard();

    }



    /**
     * Pairs each title with the icon at the same index. The loop runs to title.length and reads
     * icon[i], so a shorter icon array would throw ArrayIndexOutOfBoundsException.
     */
    private void loadDashboard() {
        String title[]={"Ofice Tasks","Operation Tasks","Sales Tasks","Issues Logs"};
        int icon[]={R.drawable.office,R.drawable.operation,R.drawable.sales,R.drawable.bug_icon};
        // Clearing first means a repeated call rebuilds the four entries instead of appending
        // duplicates.
        officeTaskModelArrayList.clear();
        for (int i=0;i<title.length;i++){
            OfficeTaskModel officeTaskModel=new OfficeTaskModel();
            officeTaskModel.setTitle(title[i]);
            officeTaskModel.setIcon(icon[i]);
            officeTaskModelArrayList.add(officeTaskModel);
            // The adapter is notified after every add, so it always matches the list's current
            // size.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home id belongs to the toolbar up arrow enabled in findViewById. Finishing
            // returns to the previous screen, and the item still passes to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);

    }
}
