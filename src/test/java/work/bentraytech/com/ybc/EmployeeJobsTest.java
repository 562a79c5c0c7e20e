/*
 * Robolectric tests of the employee's dashboard, attendance and client list, run against a seeded
 * store and a fake server. Several tests move a seeded shift or task so that it runs at
 * store().nowTime(), which lets the screens see a current shift or task whatever the time of day.
 * The attendance test walks check in, break in, break out and check out, asserting after each step
 * which of the four buttons are enabled. The other tests cover Refresh reloading the dashboard's
 * tasks, the review asked for after a missed checkout, the client search, the empty list and an
 * expired token leading back to the login screen.
 */
package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Json;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Attendance.EmployeeAttendance;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.EmployeeDashboard;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientDetail;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientList;
import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

/** The employee's jobs on the dashboard, attendance and client list. */
public class EmployeeJobsTest extends EmployeeTestBase {

    // ---- the dashboard's clock, tiles and today's extra tasks, and Refresh ----

    @Test
    public void dashboardShowsClockTilesAndTasksAndRefreshReloadsThem() {
        signIn("employee");
        // The dashboard is reached through the splash screen, as with a stored session, so that it
        // starts with today's tasks.
        Activity dashboard = dashboardAfterSplash();
        List<String> texts = screenTexts(dashboard);
        assertTrue(texts.toString(), texts.contains("Hello, Emma"));
        RecyclerView tiles = dashboard.findViewById(R.id.dashboard_recyclerView);
        assertEquals(4, tiles.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.contains("Attendance") && texts.contains("Attendance Log"));
        // Scrolling to the last tile makes the later tiles bind before their texts are read.
        tiles.scrollToPosition(3);
        idleFor(100);
        assertTrue(viewTexts(tiles).toString(), viewTexts(tiles).containsAll(List.of("Time Sheet", "Leave Request")));
        assertTrue(texts.contains(GlobalClass.getCurrentDay(app())));
        TextView clock = dashboard.findViewById(R.id.time_textView);
        // The clock ticks asynchronously, so the test waits until it shows a time such as 09:41:07
        // AM.
        await(() -> clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
        JSONObject first = store().find("variation_timesheets", "variation_timesheet_id", "1");
        TextView time = dashboard.findViewById(R.id.forecast_time_textView);
        // The first seeded task's times fill the time line of the page shown first.
        assertEquals("Time : " + Json.str(first, "from_time") + " To " + Json.str(first, "to_time"), time.getText().toString());
        assertEquals(List.of("Greenfield Offices", "Riverside Clinic"), pageThroughTasks(dashboard));

        // a task added for today comes with Refresh, once, and paging starts again at the first
        JSONObject added = Json.copy(first);
        Json.put(added, "variation_timesheet_id", "9");
        Json.put(added, "from_time", "23:59:59");
        Json.put(added, "to_time", "23:59:59");
        store().insert("variation_timesheets", "variation_timesheet_id", added);
        shadowOf(dashboard).clickMenuItem(R.id.refresh);
        TextView task = dashboard.findViewById(R.id.news_textView);
        // After Refresh, paging restarts: the first task is shown and the Previous control is not
        // visible.
        await(() -> task.getText().toString().equals("Greenfield Offices")
                && dashboard.findViewById(R.id.previous_textView).getVisibility() != View.VISIBLE);
        assertEquals(List.of("Greenfield Offices", "Riverside Clinic", "Greenfield Offices"), pageThroughTasks(dashboard));

        // none left for the week: Refresh shows that there is no task
        store().delete("variation_timesheets", "staff_id", "101");
        shadowOf(dashboard).clickMenuItem(R.id.refresh);
        View noTask = dashboard.findViewById(R.id.no_task_constraintLayout);
        await(() -> noTask.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dashboard.findViewById(R.id.task_constraintLayout).getVisibility());
    }

    // ---- sign in and out of today's extra task from the dashboard ----

    @Test
    public void extraTaskIsSignedInAndOutFromTheDashboard() {
        signIn("employee");
        JSONObject task = store().find("variation_timesheets", "variation_timesheet_id", "1");
        String now = store().nowTime();
        // The task's start is moved to now, or to 00:15:00 when the clock reads earlier than that,
        // and its end to the last second of the day.
        Json.put(task, "from_time", now.compareTo("00:15:00") < 0 ? "00:15:00" : now);
        Json.put(task, "to_time", "23:59:59");
        Activity dashboard = dashboardAfterSplash();
        Button sign = dashboard.findViewById(R.id.check_in_button);
        assertEquals("Greenfield Offices", ((TextView) dashboard.findViewById(R.id.news_textView)).getText().toString());
        assertEquals("Sign In", sign.getText().toString());
        assertTrue(sign.isEnabled());

        sign.performClick();
        await(() -> sign.getText().toString().equals("Sign Out"));
        assertEquals("Extra task check in successful", latestToast());
        // Signing in stamps today's date on sign_in and leaves sign_out unset until the second
        // click.
        assertTrue(Json.str(task, "sign_in").startsWith(store().today()));
        assertNull(Json.str(task, "sign_out"));

        sign.performClick();
        await(() -> "Extra task check out successful".equals(latestToast()));
        assertTrue(Json.str(task, "sign_out").startsWith(store().today()));
        // the task done leaves the pager, which now shows the other task of today
        assertEquals(List.of("Riverside Clinic"), pageThroughTasks(dashboard));
        // The button goes back to Sign In for the next task.
        assertEquals("Sign In", sign.getText().toString());
    }

    // ---- attendance for a client's current shift ----

    @Test
    public void employeeChecksInTakesABreakAndChecksOutOfTheCurrentShift() {
        signIn("employee");
        makeShiftCurrent("1");
        JSONObject clinicShift = store().find("shifts", "shift_id", "3");
        // The clinic's shift 3 is put in a window that excludes now: 20:00 to 21:00 before noon,
        // or 01:00 to 02:00 after it.
        boolean morning = store().nowTime().compareTo("12:00:00") < 0;
        Json.put(clinicShift, "from_time", morning ? "20:00:00" : "01:00:00");
        Json.put(clinicShift, "to_time", morning ? "21:00:00" : "02:00:00");

        Activity attendance = launch(fromTile(0));
        assertEquals(EmployeeAttendance.class.getName(), attendance.getComponentName().getClassName());
        Spinner clients = attendance.findViewById(R.id.client_list_spinner);
        Spinner shifts = attendance.findViewById(R.id.shift_list_spinner);
        // The client spinner is expected to hold three entries once the clients have loaded.
        await(() -> clients.getAdapter() != null && clients.getAdapter().getCount() == 3);
        assertTrue(screenTexts(attendance).contains("Welcome, Emma Jane Walker"));

        select(clients, "Riverside Clinic");
        await(() -> "You Have No Working Shift Right Now".equals(latestToast()));
        // With no current shift, the shift spinner never gets an adapter.
        assertNull(shifts.getAdapter());

        select(clients, "Greenfield Offices");
        await(() -> shifts.getAdapter() != null);
        // Only the start of the shift entry is fixed, since its text goes on after "Morning [ ".
        selectStartingWith(shifts, "Morning [ ");
        Button checkIn = attendance.findViewById(R.id.check_in_button);
        Button checkOut = attendance.findViewById(R.id.check_out_button);
        Button breakIn = attendance.findViewById(R.id.break_in_button);
        Button breakOut = attendance.findViewById(R.id.break_out_button);
        await(checkIn::isEnabled);
        // Before check-in, only check in is enabled. After check-in come check out and break in,
        // on break only break out, after the break only check out, and after check-out none.
        assertButtons(attendance, true, false, false, false);

        checkIn.performClick();
        await(checkOut::isEnabled);
        assertButtons(attendance, false, true, true, false);
        assertTrue(latestToast().contains("checkin"));
        TextView banner = attendance.findViewById(R.id.attendance_textView);
        await(() -> banner.getText().toString().equals("You Are Checked In At Greenfield Offices"));

        breakIn.performClick();
        await(breakOut::isEnabled);
        assertButtons(attendance, false, false, false, true);
        await(() -> banner.getText().toString().equals("You Are On Break At Greenfield Offices"));

        breakOut.performClick();
        await(checkOut::isEnabled);
        assertButtons(attendance, false, true, false, false);

        checkOut.performClick();
        await(() -> !checkOut.isEnabled());
        assertButtons(attendance, false, false, false, false);
        await(() -> banner.getVisibility() != View.VISIBLE);

        // Every step stamped today's date on the row, and the employee's own id is recorded as
        // marked_by.
        JSONObject row = attendanceToday("101", "1", "1");
        for (String key : new String[]{"checkin_datetime", "breakin_datetime", "breakout_datetime", "checkout_datetime"}) {
            assertTrue(key, Json.str(row, key).startsWith(store().today() + " "));
        }
        assertEquals("101", Json.str(row, "marked_by"));
    }

    @Test
    public void attendanceStopsLoadingWhenTheClientsCannotBeHad() {
        signIn("employee");
        // A 500 from the clients route must still hide the progress bar.
        server.register("POST", "clients/client-details", req -> backend.Response.json(500, Json.obj("status", "error")));
        Activity attendance = launch(EmployeeAttendance.class);
        View loading = attendance.findViewById(R.id.loadingProgressBar);
        await(() -> loading.getVisibility() == View.GONE);
    }

    // ---- a forgotten checkout is sent for review ----

    @Test
    public void forgottenCheckoutIsSentForReview() {
        signIn("employee");
        JSONObject forgotten = store().find("attendances", "attendance_id", "1");
        // Clearing the checkout of attendance 1 makes the screen ask for a review as soon as it
        // opens.
        Json.put(forgotten, "checkout_datetime", null);
        String day = Json.str(forgotten, "date");

        Activity attendance = launch(EmployeeAttendance.class);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        String title = ((TextView) ask.findViewById(R.id.title_textView)).getText().toString();
        assertTrue(title, title.startsWith("You did not check out on " + day + ".\nPlease request"));
        assertTrue(title, title.endsWith(" on \"Greenfield Offices\""));

        ask.findViewById(R.id.request_review_button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 10:05 on the picker is stored as that day's date followed by 10:05:00, with req_date and
        // the shift of the forgotten attendance.
        picker.updateTime(10, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Review Added Successfully".equals(latestToast()));

        JSONObject review = store().find("checkout_reviews", "attendance_id", "1");
        assertEquals(day + " 10:05:00", Json.str(review, "datetime"));
        assertEquals(day, Json.str(review, "req_date"));
        assertEquals("1", Json.str(review, "shift_id"));
        assertFalse(ask.isShowing());
        // the screen then loads the clients to mark today's attendance
        Spinner clients = attendance.findViewById(R.id.client_list_spinner);
        // The review dialog closes and the usual client load follows.
        await(() -> clients.getAdapter() != null && clients.getAdapter().getCount() == 3);
    }

    // ---- the client list and its search ----

    @Test
    public void clientListShowsTheUsersClientsAndFiltersThemBySearch() {
        signIn("employee");
        Activity list = launch(fromDrawer(R.id.client_list));
        assertEquals(ClientList.class.getName(), list.getComponentName().getClassName());
        RecyclerView rows = list.findViewById(R.id.client_list_recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 2);
        List<String> texts = screenTexts(list);
        assertTrue(texts.toString(), texts.contains("My Clients"));
        assertTrue(texts.toString(), texts.contains("Greenfield Offices"));
        assertTrue(texts.toString(), texts.contains("12 High Street, Floor 3"));
        assertTrue(texts.toString(), texts.contains("Riverside Clinic"));
        assertTrue(texts.toString(), texts.contains("4 River Road"));

        ((SearchView) list.findViewById(R.id.searchView)).setQuery("RIVER", false);
        await(() -> rows.getAdapter().getItemCount() == 1);
        texts = screenTexts(list);
        assertTrue(texts.toString(), texts.contains("Riverside Clinic"));
        assertFalse(texts.toString(), texts.contains("Greenfield Offices"));

        clickRow(rows, 0);
        Intent detail = awaitStarted();
        assertEquals(ClientDetail.class.getName(), detail.getComponent().getClassName());
        // The row's id, name and address are passed to the detail screen as extras.
        assertEquals("2", detail.getStringExtra("client_id"));
        assertEquals("Riverside Clinic", detail.getStringExtra("client_name"));
        assertEquals("4 River Road", detail.getStringExtra("client_address"));
    }

    @Test
    public void clientListShowsEmptyStateOrLogsOut() {
        // This user has no clients, so the list shows its empty state.
        signIn("newsupervisor");
        Activity list = launch(new Intent(app(), ClientList.class).putExtra(GlobalClass.INTENT_FROM, "Holidays"));
        View empty = list.findViewById(R.id.no_content_constraintLayout);
        await(() -> empty.getVisibility() == View.VISIBLE);

        // commit writes the token synchronously, so the next launch reads the expired value. The
        // screen is expected to clear all preferences and start the login screen.
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        launch(new Intent(app(), ClientList.class));
        await(() -> prefs().getAll().isEmpty());
        idleFor(200);
        assertEquals(LoginScreen.class.getName(), awaitStarted().getComponent().getClassName());
    }

    // ---- helpers ----

    /** The dashboard as the splash screen starts it for a stored session (with today's tasks). */
    private Activity dashboardAfterSplash() {
        // The splash screen is expected to start the employee dashboard.
        Intent next = launchSplash();
        assertEquals(EmployeeDashboard.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    /** The titles of the dashboard's task pages, tapping Next from the page shown to the last. */
    private static List<String> pageThroughTasks(Activity dashboard) {
        List<String> titles = new ArrayList<>();
        TextView title = dashboard.findViewById(R.id.news_textView);
        View next = dashboard.findViewById(R.id.next_textView);
        titles.add(title.getText().toString());
        // Next is tapped until it hides, and the cap of ten titles stops the loop if it never
        // does.
        while (next.getVisibility() == View.VISIBLE && titles.size() < 10) {
            next.performClick();
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Makes a seeded shift run now (from now, or 00:15 just after midnight, to 23:59:59). */
    private void makeShiftCurrent(String shiftId) {
        // Before 00:15:00 the start is set to 00:15:00 rather than to now. The end is always
        // 23:59:59.
        JSONObject shift = store().find("shifts", "shift_id", shiftId);
        String now = store().nowTime();
        Json.put(shift, "from_time", now.compareTo("00:15:00") < 0 ? "00:15:00" : now);
        Json.put(shift, "to_time", "23:59:59");
    }

    private JSONObject attendanceToday(String staffId, String clientId, String shiftId) {
        for (JSONObject row : store().where("attendances", "staff_id", staffId)) {
            // A row matches only when staff, client, shift and today's date all agree. An
            // AssertionError is thrown when none does.
            if (clientId.equals(Json.str(row, "client_id")) && shiftId.equals(Json.str(row, "shift_id"))
                    && store().today().equals(Json.str(row, "date"))) {
                return row;
            }
        }
        throw new AssertionError("no attendance today for " + staffId);
    }

    private static void assertButtons(Activity a, boolean in, boolean out, boolean breakIn, boolean breakOut) {
        // Each message names its button, so a failure shows which of the four is in the wrong
        // state.
        assertEquals("check in", in, a.findViewById(R.id.check_in_button).isEnabled());
        assertEquals("check out", out, a.findViewById(R.id.check_out_button).isEnabled());
        assertEquals("break in", breakIn, a.findViewById(R.id.break_in_button).isEnabled());
        assertEquals("break out", breakOut, a.findViewById(R.id.break_out_button).isEnabled());
    }
}
