/*
 * Drives the general report screens under Robolectric against the scripted backend of the shared
 * test base. Each test signs in as a role and launches an activity with the extras its real caller
 * passes. It then waits for the lists to fill and checks the shown texts, the intents that clicks
 * start and the records in store(). Every date is derived from store().today(), so the worked days
 * 54 to 60 days back stay in range on any run. A failing route is registered partway through a
 * test, so it affects only the requests made after it.
 */
package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import backend.Json;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.EmployeeDashboard;
import work.bentraytech.com.ybc.Activities.General.ExtraTask.ExtraTaskDetail;
import work.bentraytech.com.ybc.Activities.General.ExtraTask.ExtraTaskDetailPage;
import work.bentraytech.com.ybc.Activities.General.ExtraTask.ExtraTasks;
import work.bentraytech.com.ybc.Activities.General.Report.MonthlyReport;
import work.bentraytech.com.ybc.Activities.General.Report.MonthlyReportDetail;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

/**
 * General jobs: the attendance report and its day detail, the extra tasks of a day, a
 * client's extra-task budgets and the timesheet entries of one type.
 */
public class GeneralReportsTest extends AppTestBase {

    // ---- a client's attendance for a date range, with its totals ----

    @Test
    public void attendanceReportForADateRangeWithTotals() {
        // The employee role loads its own attendance; the supervisor test below passes a staff_id
        // to load someone else's.
        signIn("employee");
        // as ClientListAdapter opens it for the drawer's "Monthly Report"
        Activity report = launch(new Intent(app(), MonthlyReport.class)
                .putExtra("client_id", "1").putExtra("client_name", "Greenfield Offices"));
        RecyclerView list = report.findViewById(R.id.report_recyclerView);
        TextView title = report.findViewById(R.id.title_textView);
        // Today comes from the store rather than the device clock, so the expected default range
        // matches the one the server answers for.
        LocalDate today = LocalDate.parse(store().today());
        // first this month up to today
        await(() -> list.getAdapter().getItemCount() == today.getDayOfMonth());
        assertEquals("Attendance Report From " + GlobalClass.changeDateFormat(today.withDayOfMonth(1).toString())
                + " To " + GlobalClass.changeDateFormat(today.toString()), title.getText().toString());

        // a week picked from the range dialog: two days worked 06:00-10:00 with a half-hour break
        LocalDate from = today.minusDays(60), to = today.minusDays(54);
        // Both ends are inclusive, so this is seven days, from 60 to 54 days back.
        chooseRange(report, from, to);
        // A changed title end date shows the new range has loaded. Waiting on the row count alone
        // could pass early, because the month-to-date list can also hold 7 rows.
        await(() -> title.getText().toString().endsWith(GlobalClass.changeDateFormat(to.toString())));
        assertEquals(7, list.getAdapter().getItemCount());
        // Row 0 is the from day: its two-digit day of month, its day name, check-in, check-out and
        // 03:30 worked, which is four hours less the half-hour break.
        List<String> first = viewTexts(shownRow(list, 0));
        assertTrue(first.toString(), first.containsAll(List.of(String.format("%02d", from.getDayOfMonth()),
                GlobalClass.getDay(from.toString()), "06:00", "10:00", "03:30")));
        // Row 2 has no attendance, so its worked time reads 00:00.
        assertTrue(viewTexts(shownRow(list, 2)).contains("00:00"));

        // the totals sheet: weekends count as holidays; the other client's day is not counted
        shadowOf(report).clickMenuItem(R.id.report);
        // The totals sheet is the latest dialog; its texts are read in view order.
        List<String> totals = viewTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // 7 days split as 2 present, 2 holiday, 0 absent and 3 with no data. The 7 hours 0 minutes
        // are two days of 3 hours 30.
        assertEquals(List.of("Attendance Report", "Total Days", "7 Days", "Present", "2 Days", "Holiday", "2 Days",
                "Absent", "0 Days", "No Data", "3 Days", "Total Work Hours", "7 Hours 0 Mins"), totals);

        // a server error on another range ends the loading with a message
        server.register("GET", "attendances/report", req -> backend.Response.json(500, Json.obj("status", "error")));
        // The range is moved back a week so a fresh request goes out and meets the 500 route.
        chooseRange(report, from.minusDays(7), to.minusDays(7));
        // The progress bar is hidden once loading ends, including after a failure, so it marks
        // when the toast can be read.
        await(() -> report.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Something went wrong", latestToast());
    }

    /**
     * With a staff_id extra the supervisor's report shows that employee's days, and its rows open
     * that employee's day detail.
     */
    @Test
    public void supervisorSeesTheAttendanceOfTheEmployeeHeOpened() {
        signIn("supervisor");
        // as ClientEmployeeAdapter opens it for an employee of the client
        Activity report = launch(new Intent(app(), MonthlyReport.class).putExtra("client_id", "1")
                .putExtra("staff_id", "101").putExtra("client_name", "Greenfield Offices"));
        RecyclerView list = report.findViewById(R.id.report_recyclerView);
        TextView title = report.findViewById(R.id.title_textView);
        // Ending 54 days back makes the chosen week the same 60-to-54-day span that holds the
        // employee's worked days.
        LocalDate to = LocalDate.parse(store().today()).minusDays(54);
        // A filled title means the default load has finished before a new range is chosen.
        await(() -> title.getText().length() > 0);
        chooseRange(report, to.minusDays(6), to);
        await(() -> title.getText().toString().endsWith(GlobalClass.changeDateFormat(to.toString())));
        assertTrue(viewTexts(shownRow(list, 0)).containsAll(List.of("06:00", "10:00", "03:30")));

        // the employee's day, not the supervisor's own
        shownRow(list, 0).performClick();
        // The click only records the started intent; launching it creates the detail screen.
        Activity detail = launch(nextStarted());
        RecyclerView shifts = detail.findViewById(R.id.attendance_summary_recyclerView);
        // Two children mean both shift groups are laid out: the check-in pair and the break pair.
        await(() -> shifts.getChildCount() == 2);
        // These are the employee's 06:00 and 10:00 times on the first day of the range.
        assertEquals(List.of("Check In / Check Out", to.minusDays(6) + " 06:00:00", to.minusDays(6) + " 10:00:00"),
                viewTexts(shifts.getChildAt(0)));
    }

    // ---- one day's check-ins and breaks ----

    @Test
    public void dayDetailShowsCheckInsAndBreaks() {
        signIn("employee");
        Activity report = launch(new Intent(app(), MonthlyReport.class)
                .putExtra("client_id", "1").putExtra("client_name", "Greenfield Offices"));
        TextView title = report.findViewById(R.id.title_textView);
        await(() -> title.getText().length() > 0);
        // 60 days back is a worked day, so the week's first row carries a check-in and a break.
        LocalDate day = LocalDate.parse(store().today()).minusDays(60);
        chooseRange(report, day, day.plusDays(6));
        RecyclerView list = report.findViewById(R.id.report_recyclerView);
        // Waiting on the end date ensures the rows clicked below belong to the chosen week.
        await(() -> title.getText().toString().endsWith(GlobalClass.changeDateFormat(day.plusDays(6).toString())));

        // a worked day: the check-in and the break, then the day summary
        shownRow(list, 0).performClick();
        Intent next = nextStarted();
        assertEquals(MonthlyReportDetail.class.getName(), next.getComponent().getClassName());
        // The detail receives the day as an ISO date string.
        assertEquals(day.toString(), next.getStringExtra("date"));
        Activity detail = launch(next);
        RecyclerView shifts = detail.findViewById(R.id.attendance_summary_recyclerView);
        RecyclerView summary = detail.findViewById(R.id.leave_detail_recyclerView);
        // Both lists are awaited: the summary keeps four rows, and only rows 0, 1 and 3 are
        // checked below.
        await(() -> shifts.getChildCount() == 2 && summary.getAdapter().getItemCount() == 4);
        assertEquals(List.of("Check In / Check Out", day + " 06:00:00", day + " 10:00:00"), viewTexts(shifts.getChildAt(0)));
        assertEquals(List.of("Break In / Break Out", day + " 08:00:00", day + " 08:30:00"), viewTexts(shifts.getChildAt(1)));
        assertEquals(List.of("Date", day.toString()), viewTexts(shownRow(summary, 0)));
        assertEquals(List.of("Holiday", "No"), viewTexts(shownRow(summary, 1)));
        assertEquals(List.of("Leave", "No"), viewTexts(shownRow(summary, 3)));

        // a day without attendance: only the summary
        shownRow(list, 3).performClick();
        // Row 3 is three days after the worked day and has no attendance.
        Activity empty = launch(nextStarted());
        RecyclerView emptySummary = empty.findViewById(R.id.leave_detail_recyclerView);
        await(() -> emptySummary.getAdapter().getItemCount() == 4);
        // Without check-ins the whole shift block is hidden and only the summary stays.
        assertEquals(View.GONE, empty.findViewById(R.id.shift_linearLayout).getVisibility());
        assertEquals(List.of("Date", day.plusDays(3).toString()), viewTexts(shownRow(emptySummary, 0)));

        // a server error on the detail leaves the screen open
        server.register("GET", "attendances/attendance", req -> backend.Response.json(500, Json.obj("status", "error")));
        // Row 0 again, but the detail's request now returns 500.
        shownRow(list, 0).performClick();
        Activity failed = launch(nextStarted());
        await(() -> true);
        // A failed load must not finish the activity.
        assertFalse(failed.isFinishing());
    }

    // ---- the employee's extra tasks of a day, with sign in and out ----

    @Test
    public void extraTasksOfADayWithSignInAndOut() {
        signIn("employee");
        Activity dashboard = launch(EmployeeDashboard.class);
        // The drawer's time_schedule item is the entry point to the day's extra tasks.
        Intent next = drawer(dashboard, R.id.time_schedule);
        assertEquals(ExtraTasks.class.getName(), next.getComponent().getClassName());
        Activity screen = launch(next);
        RecyclerView list = screen.findViewById(R.id.extra_task_recyclerView);
        // Both counts are awaited because row() searches laid-out children, not adapter items.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        String today = store().today();
        // The heading starts with a space and puts a space before the comma, exactly as the screen
        // builds it.
        assertEquals(" Extra Tasks for " + GlobalClass.changeDateFormat(today) + " , " + GlobalClass.getDay(today),
                ((TextView) screen.findViewById(R.id.display_info_textView)).getText().toString());
        View row = row(list, "Greenfield Offices");
        // The times are read from the seeded record rather than written out, so the expected row
        // follows the store.
        JSONObject task = store().find("variation_timesheets", "variation_timesheet_id", "1");
        assertEquals(List.of("Greenfield Offices", "Deep Clean", "Emma Jane Walker",
                "[ " + Json.str(task, "from_time") + " - " + Json.str(task, "to_time") + " ]", "Sign In"), viewTexts(row));
        assertNotNull(row(list, "Riverside Clinic"));

        // sign in, then out
        Button button = row.findViewById(R.id.attendance_button);
        assertTrue(button.isEnabled());
        button.performClick();
        // The label changes only after the check-in request succeeds.
        await(() -> button.getText().toString().equals("Sign Out"));
        assertEquals("Extra task check in successful", latestToast());
        // The store record gains a sign_in time once the server has handled the check-in.
        assertNotNull(Json.str(task, "sign_in"));
        button.performClick();
        await(() -> "Extra task check out successful".equals(latestToast()));
        assertNotNull(Json.str(task, "sign_out"));
        // Once signed out, the button is disabled for good.
        assertFalse(button.isEnabled());

        // opened again, the finished task can't be signed again
        Activity again = launch(ExtraTasks.class);
        // This is a second ExtraTasks instance; the list variable still refers to the first one.
        RecyclerView againList = again.findViewById(R.id.extra_task_recyclerView);
        await(() -> againList.getChildCount() == 2);
        Button done = row(againList, "Greenfield Offices").findViewById(R.id.attendance_button);
        // A finished task shows the Sign In label again but stays disabled.
        assertEquals("Sign In", done.getText().toString());
        assertFalse(done.isEnabled());

        // another day from the date picker: yesterday's finished task, then a day without tasks
        pickDate(again, LocalDate.parse(today).minusDays(1));
        await(() -> againList.getAdapter().getItemCount() == 1 && againList.getChildCount() == 1);
        assertTrue(viewTexts(againList.getChildAt(0)).contains("Carpet Shampoo"));
        assertFalse(againList.getChildAt(0).findViewById(R.id.attendance_button).isEnabled());
        // 40 days back has no tasks, so the empty layout replaces the list.
        pickDate(again, LocalDate.parse(today).minusDays(40));
        View empty = again.findViewById(R.id.no_content_constraintLayout);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(screenTexts(again).contains("No Extra Tasks Found"));

        // the client name opens that client's extra-task budgets
        row(list, "Greenfield Offices").findViewById(R.id.title_textView).performClick();
        // The title of the first screen's row carries that client's id and name to the budget
        // screen.
        Intent budgets = nextStarted();
        assertEquals(ExtraTaskDetail.class.getName(), budgets.getComponent().getClassName());
        assertEquals("1", budgets.getStringExtra("client_id"));
        assertEquals("Greenfield Offices", budgets.getStringExtra("client_name"));
    }

    // ---- a client's extra-task budgets for a month ----

    @Test
    public void extraTaskBudgetsOfAMonth() {
        // the device is in the users' zone, so its month is the stand-in's month
        useUsersZone();
        // A supervisor opens the client's budgets for the current month.
        signIn("supervisor");
        // as ClientListAdapter opens it for the "Extra Task" list (and ExtraTaskAdapter's title)
        Activity screen = launch(new Intent(app(), ExtraTaskDetail.class)
                .putExtra("client_id", "1").putExtra("client_name", "Greenfield Offices"));
        RecyclerView list = screen.findViewById(R.id.extra_task_recyclerView);
        // The current month has one budget row for this client.
        await(() -> list.getChildCount() == 1);
        LocalDate today = LocalDate.parse(store().today());
        // The heading uses the full month name followed by a comma and the year.
        assertEquals("Extra Task for " + GlobalClass.getFullMonthName(today.getMonthValue()) + ", " + today.getYear(),
                ((TextView) screen.findViewById(R.id.display_info_textView)).getText().toString());
        // Hours are shown as a whole number, while the budget and material amounts keep two
        // decimals.
        assertEquals(List.of("Greenfield Offices", "Deep Clean", "Budget Hours", "40", "Budget Amount", "580.00",
                "Material Budget", "120.00", "View Details"), viewTexts(list.getChildAt(0)));

        // its entries
        list.getChildAt(0).findViewById(R.id.view_details).performClick();
        Intent page = nextStarted();
        assertEquals(ExtraTaskDetailPage.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("client_id"));
        // The type extra comes from the budget row; the entries test below opens type "1".
        assertEquals("1", page.getStringExtra("type"));
        assertEquals(String.valueOf(today.getYear()), page.getStringExtra("year"));
        // The month extra is two digits, so a value of 5 becomes "05".
        assertEquals(String.format("%02d", today.getMonthValue()), page.getStringExtra("month"));

        // another month from the picker has no budgets
        shadowOf(screen).clickMenuItem(R.id.time_sheet);
        // The month picker is an appcompat AlertDialog; its spinner is found through the dialog
        // itself.
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        Spinner months = picker.findViewById(R.id.month_spinner);
        // Spinner positions are zero-based, so monthValue % 12 selects the next month. In May, 5
        // selects June; in December, 12 wraps to 0, January.
        months.setSelection(today.getMonthValue() % 12);
        // A short idle lets the spinner's selection settle before View is tapped.
        idleFor(100);
        picker.findViewById(R.id.view_button).performClick();
        View empty = screen.findViewById(R.id.no_content_constraintLayout);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    // ---- the timesheet entries of one type, with sign in and out ----

    @Test
    public void extraTaskEntriesOfOneTypeWithSignInAndOut() {
        // Today is read before signing in; it sets both the year and month extras.
        LocalDate today = LocalDate.parse(store().today());
        signIn("employee");
        Activity screen = launch(entries("1", "1", today));
        RecyclerView list = screen.findViewById(R.id.extra_task_recyclerView);
        // The employee sees only one row: their own entry.
        await(() -> list.getChildCount() == 1);
        JSONObject task = store().find("variation_timesheets", "variation_timesheet_id", "1");
        List<String> texts = viewTexts(list.getChildAt(0));
        // The two amounts 14.50 and 18.00 appear alongside the seeded from and to times.
        assertTrue(texts.toString(), texts.containsAll(List.of("Emma Jane Walker", "Sam Taylor", "14.50", "18.00",
                Json.str(task, "from_time"), Json.str(task, "to_time"), "Sign In")));
        Button button = list.getChildAt(0).findViewById(R.id.attendance_button);
        assertTrue(button.isEnabled());
        button.performClick();
        await(() -> button.getText().toString().equals("Sign Out"));
        assertEquals("Extra task check in successful", latestToast());
        assertNotNull(Json.str(task, "sign_in"));
        // After the first click only sign_in is set; sign_out waits for the second.
        assertNull(Json.str(task, "sign_out"));
        button.performClick();
        await(() -> "Extra task check out successful".equals(latestToast()));
        assertNotNull(Json.str(task, "sign_out"));
        // After sign-out the entry's button is disabled.
        assertFalse(button.isEnabled());

        // the supervisor in charge sees every staff member's entries, the signed times included
        signIn("supervisor");
        // Signing in again switches the role and reopens the same client, type and month.
        Activity all = launch(entries("1", "1", today));
        RecyclerView allList = all.findViewById(R.id.extra_task_recyclerView);
        // The supervisor's list has two entries, one per staff member.
        await(() -> allList.getAdapter().getItemCount() == 2);
        List<String> emma = viewTexts(shownRow(allList, 0)), noah = viewTexts(shownRow(allList, 1));
        assertEquals("Emma Jane Walker", emma.get(0));
        // The employee's row now also shows the sign-in and sign-out times written above.
        assertTrue(emma.toString(), emma.containsAll(List.of(Json.str(task, "sign_in"), Json.str(task, "sign_out"))));
        assertEquals("Noah Brown", noah.get(0));

        // a month without entries
        Activity none = launch(entries("1", "1", today.minusYears(3)));
        View empty = none.findViewById(R.id.no_content_constraintLayout);
        // The empty layout shown for a month three years back proves the year extra reaches the
        // request.
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    // ---- helpers ----

    /** ExtraTaskDetailPage as ExtraTaskDetailAdapter's "View Details" starts it. */
    private static Intent entries(String clientId, String type, LocalDate month) {
        // The year is passed as a plain string and the month as two digits; the client name is
        // fixed because the tests open only the first client.
        return new Intent(app(), ExtraTaskDetailPage.class)
                .putExtra("client_id", clientId).putExtra("client_name", "Greenfield Offices").putExtra("type", type)
                .putExtra("year", String.valueOf(month.getYear()))
                .putExtra("month", String.format("%02d", month.getMonthValue()));
    }

    /** The shown row whose texts include the text. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (viewTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Failing with the text shows which row was missing.
        throw new AssertionError("no row with " + text);
    }

    /** Opens the screen's date picker from its menu and picks the date. */
    private static void pickDate(Activity activity, LocalDate date) {
        // The time_sheet menu item opens the date picker; the one-argument pickDate of the test
        // base then sets the date.
        shadowOf(activity).clickMenuItem(R.id.time_sheet);
        pickDate(date);
    }
}
