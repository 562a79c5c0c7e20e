package work.bentraytech.com.ybc;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.EmployeeDashboard;

/** Helpers of the employee tests: the ways a user reaches and works the screens. */
public abstract class EmployeeTestBase extends AppTestBase {

    /** Opens the employee dashboard and taps one of its tiles; returns the intent it starts. */
    protected Intent fromTile(int position) {
        EmployeeDashboard dashboard = launch(EmployeeDashboard.class);
        clickRow(dashboard.findViewById(R.id.dashboard_recyclerView), position);
        return awaitStarted();
    }

    /** Opens the client list a drawer item starts and taps the client's row; returns the intent that starts. */
    protected Intent clientFromDrawer(int itemId, String clientName) {
        Activity list = launch(fromDrawer(itemId));
        RecyclerView rows = list.findViewById(R.id.client_list_recyclerView);
        await(() -> rows.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            clickRow(rows, i);
            Intent next = awaitStarted();
            if (clientName.equals(next.getStringExtra("client_name"))) return next;
        }
        throw new AssertionError(clientName + " not in the client list");
    }

    /** A date relative to today in the stand-in's (the users') zone. */
    protected LocalDate today(int plusDays) {
        return store().todayDate().plusDays(plusDays);
    }
}
