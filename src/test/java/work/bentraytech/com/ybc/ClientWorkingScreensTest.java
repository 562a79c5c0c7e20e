/*
 * Checks the employee screens that show a client's contracted hours, working days and shifts. They
 * are reached both from the Contracted Hours drawer item and from the menu list on ClientDetail.
 * fromDetailMenu signs in, opens Greenfield Offices' detail, waits for its content, clicks a menu
 * row by index and returns the screen that row starts. assertWorkingHours is shared by both ways
 * into the hours screen. Rows are compared as lists of their texts, so the order of a row's
 * columns matters.
 */
package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientDetail;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientWorkingDays;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientWorkingHours;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientWorkingShifts;
import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

/**
 * A client's working hours, days and shifts screens, reached from the "Contracted Hours"
 * drawer item and from ClientDetail's menu. Greenfield Offices works Monday to Friday, 06:00 to
 * 20:00 (14 hours a day); the weekend has no hours.
 */
public class ClientWorkingScreensTest extends EmployeeTestBase {

    /**
     * Lists the weekdays in the order the working days screen shows them, so index i is matched
     * against row i.
     */
    private static final List<String> WEEKDAYS = List.of("Monday", "Tuesday", "Wednesday", "Thursday", "Friday");

    @Test
    public void contractedHoursDrawerItemShowsTheClientsHoursOrLogsOut() {
        signIn("employee");
        Intent intent = clientFromDrawer(R.id.contracted_hours, "Greenfield Offices");
        assertEquals(ClientWorkingHours.class.getName(), intent.getComponent().getClassName());
        Activity hours = launch(intent);
        RecyclerView rows = hours.findViewById(R.id.client_menu_recyclerView);
        // Waits on the adapter's item count because it reaches seven once the reply arrives,
        // whatever number of rows is laid out.
        await(() -> rows.getAdapter().getItemCount() == 7);
        assertWorkingHours(hours, rows);

        // an expired session logs out
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        // Relaunching with the expired token empties the preferences and then starts the login
        // screen.
        launch(intent);
        await(() -> prefs().getAll().isEmpty());
        idleFor(200);
        assertEquals(LoginScreen.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void clientDetailMenuOpensTheWorkingHours() {
        Activity hours = fromDetailMenu(0, ClientWorkingHours.class);
        RecyclerView rows = hours.findViewById(R.id.client_menu_recyclerView);
        // No wait is needed here, because fromDetailMenu already waited for the screen's content
        // to be visible.
        assertEquals(7, rows.getAdapter().getItemCount());
        assertWorkingHours(hours, rows);
    }

    @Test
    public void clientDetailMenuOpensTheWorkingDays() {
        Activity days = fromDetailMenu(1, ClientWorkingDays.class);
        RecyclerView rows = days.findViewById(R.id.client_menu_recyclerView);
        // The working days screen lists only the five weekdays, each marked Yes.
        assertEquals(5, rows.getAdapter().getItemCount());
        List<String> texts = screenTexts(days);
        assertTrue(texts.toString(), texts.containsAll(List.of("Working Days", "Greenfield Offices")));
        List<List<String>> shown = rowTexts(rows);
        for (int i = 0; i < 5; i++) {
            assertEquals(List.of(WEEKDAYS.get(i), "Yes"), shown.get(i));
        }
    }

    @Test
    public void clientDetailMenuOpensTheWorkingShifts() {
        Activity shifts = fromDetailMenu(2, ClientWorkingShifts.class);
        RecyclerView rows = shifts.findViewById(R.id.client_menu_recyclerView);
        assertEquals(7, rows.getAdapter().getItemCount());
        List<String> texts = screenTexts(shifts);
        assertTrue(texts.toString(), texts.containsAll(List.of("Working Shifts", "Greenfield Offices")));
        // the screen shows the fixed rows of its resources: every day but Sunday has a shift
        List<List<String>> shown = rowTexts(rows);
        // Sunday is the first row and Saturday the last, at index 6.
        assertEquals(List.of("Sunday", "No"), shown.get(0));
        assertEquals(List.of("Saturday", "Yes"), shown.get(6));
    }

    /** My Clients, the client's row, then the menu row of the loaded ClientDetail; returns the screen it opens. */
    private Activity fromDetailMenu(int row, Class<? extends Activity> expected) {
        signIn("employee");
        Activity detail = launch(clientFromDrawer(R.id.client_list, "Greenfield Offices"));
        assertEquals(ClientDetail.class.getName(), detail.getComponentName().getClassName());
        View content = detail.findViewById(R.id.scrollView);
        await(() -> content.getVisibility() == View.VISIBLE);
        RecyclerView menu = detail.findViewById(R.id.client_working_menu_recyclerView);
        assertTrue(viewTexts(menu).toString(), viewTexts(menu).containsAll(List.of("Working Hours", "Working Days", "Working Shifts")));
        // Menu rows 0, 1 and 2 open the hours, days and shifts screens.
        clickRow(menu, row);
        Intent intent = awaitStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = launch(intent);
        View shown = screen.findViewById(R.id.view_constraintLayout);
        await(() -> shown.getVisibility() == View.VISIBLE);
        return screen;
    }

    /** A row per day, Sunday to Saturday: 14 hours on weekdays, none at the weekend. */
    private static void assertWorkingHours(Activity hours, RecyclerView rows) {
        List<String> texts = screenTexts(hours);
        assertTrue(texts.toString(), texts.containsAll(List.of("Working Hours", "Greenfield Offices")));
        List<List<String>> shown = rowTexts(rows);
        // Weekend rows read "0 Hour" in the singular, and containsAll checks their presence, not
        // their position.
        assertTrue(shown.toString(), shown.containsAll(List.of(List.of("Sunday", "0 Hour"), List.of("Saturday", "0 Hour"))));
        for (String day : WEEKDAYS) {
            assertTrue(shown.toString(), shown.contains(List.of(day, "14 Hours")));
        }
    }
}
