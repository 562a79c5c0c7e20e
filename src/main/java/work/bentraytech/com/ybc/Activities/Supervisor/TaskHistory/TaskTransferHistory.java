package work.bentraytech.com.ybc.Activities.Supervisor.TaskHistory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import work.bentraytech.com.ybc.Fragments.Supervisor.TaskHistory.RescheduleHistory;
import work.bentraytech.com.ybc.R;

/**
 * Hosts the task transfer history and the task reschedule history as two tabs. The menu holds
 * time_sheet, which this activity leaves unhandled so that it reaches the fragment of the tab on
 * screen (each fragment opens its own date range dialog). The fragment of the same name is
 * written with its package to tell the two classes apart.
 */
public class TaskTransferHistory extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_transfer_history);

        findViewById();
    }

    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Task History");

        viewPager.setAdapter(new HistoryPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.time_sheet_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // time_sheet is not consumed here, so it is passed on to the fragments.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The pager hides the menu of the tab that is not on screen, so only the visible fragment
     * receives time_sheet.
     */
    public static class HistoryPagerAdapter extends FragmentPagerAdapter {

        public HistoryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new work.bentraytech.com.ybc.Fragments.Supervisor.TaskHistory.TaskTransferHistory();
            } else {
                return new RescheduleHistory();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Transfer";
            } else {
                return "Reschedule";
            }
        }
    }
}
