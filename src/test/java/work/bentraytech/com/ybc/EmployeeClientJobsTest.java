/*
 * Robolectric tests that drive the employee's client screens against a seeded data store and a
 * fake server: client detail, holidays, leave history, leave requests, the variation timesheet,
 * the day's schedule and the attendance log. Each test signs in and opens a screen from the
 * drawer, a dashboard tile or a hand-built intent. It then waits with await for the asynchronous
 * load and compares the shown texts with rows read from store(). Several tests change the store,
 * or register a failing server route, part-way through and then relaunch or act again, so the
 * error and empty paths run on data the first load did not see. The helpers at the end gather
 * every row's texts and work out, per shift, which text the schedule must show.
 */
package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import backend.Json;
import backend.Response;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.AttendanceLog.AttendanceLog;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Leave.LeaveRequest;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientDetail;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientList;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.Holiday;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.LeaveHistory;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.VariationTimesheet.VariationSheet;
import work.bentraytech.com.ybc.Activities.Employee.TimeSchedule.TimeSchedule;
import work.bentraytech.com.ybc.Activities.General.Report.MonthlyReport;

/** The employee's jobs about a client: detail, holidays, leave, timesheets. */
public class EmployeeClientJobsTest extends EmployeeTestBase {

    /**
     * The dd-MM-yyyy form in which the screens show dates, as opposed to the ISO form stored in
     * the data, so the 5th of March 2024 reads 05-03-2024.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    // ---- a client's working days, hours and shifts ----

    @Test
    public void clientDetailShowsWorkingDaysHoursAndShifts() {
        signIn("employee");
        Intent intent = clientFromDrawer(R.id.client_list, "Greenfield Offices");
        // The intent is checked before it is launched, so a drawer item that routes to the wrong
        // screen fails here rather than in a later text check.
        assertEquals(ClientDetail.class.getName(), intent.getComponent().getClassName());
        Activity detail = launch(intent);
        View content = detail.findViewById(R.id.scrollView);
        // The scroll view only turns visible once the load has finished, so waiting on it makes
        // sure the texts read next are present.
        await(() -> content.getVisibility() == View.VISIBLE);
        List<String> texts = screenTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("Greenfield Offices", "12 High Street, Floor 3")));
        // the client works Monday to Friday, 06:00 to 20:00; the weekend has no hours and no row
        RecyclerView summary = detail.findViewById(R.id.client_menu_recyclerView);
        // Five rows, one per working day, as the comment above explains.
        assertEquals(5, summary.getAdapter().getItemCount());
        List<String> days = viewTexts(summary);
        for (String day : new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday"}) {
            assertTrue(days.toString(), days.contains(day));
        }
        assertFalse(days.contains("Saturday") || days.contains("Sunday"));
        // 14 Hours is 20:00 less 06:00, taken from the client's daily hours.
        assertTrue(days.toString(), days.contains("14 Hours"));
        // the employee's own shifts there
        List<String> shifts = viewTexts(detail.findViewById(R.id.shift_recyclerView));
        // Each shift shows its name and its from and to times in HH:mm:ss, joined by " - ".
        assertTrue(shifts.toString(), shifts.containsAll(List.of("Morning", "06:00:00 - 10:00:00", "Evening", "17:00:00 - 20:00:00")));

        // a failed shift call still shows the client's details
        server.register("GET", "staffds/client-employee-shift", req -> Response.json(500, Json.obj("status", "error")));
        Activity again = launch(intent);
        View shown = again.findViewById(R.id.scrollView);
        await(() -> shown.getVisibility() == View.VISIBLE);
        // The five day rows still appear, so the client summary does not depend on the shift call
        // succeeding.
        assertEquals(5, ((RecyclerView) again.findViewById(R.id.client_menu_recyclerView)).getAdapter().getItemCount());
    }

    // ---- a client's holidays ----

    @Test
    public void holidayListsTheClientsHolidays() {
        signIn("employee");
        Intent intent = clientFromDrawer(R.id.holiday, "Greenfield Offices");
        assertEquals(Holiday.class.getName(), intent.getComponent().getClassName());
        Activity holidays = launch(intent);
        RecyclerView rows = holidays.findViewById(R.id.holiday_recyclerView);
        // The count of 2 must match client 1's seeded holidays, which the loop below checks one by
        // one.
        await(() -> rows.getAdapter().getItemCount() == 2);
        List<String> texts = viewTexts(rows);
        for (JSONObject h : store().where("holidays", "client_id", "1")) {
            LocalDate day = LocalDate.parse(Json.str(h, "date"));
            assertTrue(texts.toString(), texts.contains(Json.str(h, "holiday_reason")));
            // Each holiday row shows the year and the short English month, such as "2024 Mar", and
            // the full weekday name. Locale.ENGLISH keeps the expected text independent of the
            // JVM's default locale.
            assertTrue(texts.toString(), texts.contains(day.getYear() + " "
                    + day.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)));
            assertTrue(texts.toString(), texts.contains(day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)));
        }
        assertTrue(texts.contains("Greenfield Offices"));

        // a client without holidays shows the empty state
        store().delete("holidays", "client_id", "2");
        // The intent is built by hand with the client_id, client_name and client_address extras
        // the screen reads. The holidays are deleted from the store first, so the load returns
        // none.
        Activity none = launch(new Intent(app(), Holiday.class).putExtra("client_id", "2")
                .putExtra("client_name", "Riverside Clinic").putExtra("client_address", "4 River Road"));
        View empty = none.findViewById(R.id.no_content_constraintLayout);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    // ---- leave history and balance; a pending request changed and deleted ----

    @Test
    public void leaveHistoryShowsRequestsWithStatusAndBalance() {
        signIn("employee");
        Activity history = openLeaveHistory();
        RecyclerView rows = history.findViewById(R.id.holiday_recyclerView);
        // rawRowTexts scrolls to each row, so rows that start off screen are counted too, and it
        // keeps hidden and empty TextViews.
        List<String> texts = rawRowTexts(rows);
        assertTrue(texts.toString(), texts.containsAll(List.of("Pending", "Approved", "Declined")));
        // A seeded leave dated today(14) must appear in the dd-MM-yyyy form.
        assertTrue(texts.toString(), texts.contains(today(14).format(SHOWN)));
        RecyclerView balance = history.findViewById(R.id.leave_details_recyclerView);
        // The balance list fills separately from the history rows, so it gets its own wait for six
        // items.
        await(() -> balance.getAdapter().getItemCount() == 6);
        List<String> summary = viewTexts(balance);
        assertTrue(summary.toString(), summary.containsAll(List.of("Greenfield Offices", "20 Days",
                String.valueOf(store().todayDate().getYear()), "Yes", "6 Days", "14 Days")));
    }

    @Test
    public void pendingLeaveRequestIsChangedThenDeleted() {
        signIn("employee");
        Activity history = openLeaveHistory();
        RecyclerView rows = history.findViewById(R.id.holiday_recyclerView);
        // The pending row's position is reused after the update below, so the test relies on that
        // row keeping its place in the list.
        int pending = rowOf(rows, "Pending");
        View row = rows.findViewHolderForAdapterPosition(pending).itemView;

        // unchanged dates are refused with the screen's own message
        row.findViewById(R.id.overflow_icon_imageView).performClick();
        clickPopupItem("Update");
        Dialog change = ShadowDialog.getLatestDialog();
        // Pressing the button with the dates left unchanged sends the same range again, and the
        // screen answers with a toast rather than a request.
        change.findViewById(R.id.view_button).performClick();
        await(() -> "Leave Request Already In Selected Date! Please Select New Date".equals(latestToast()));

        row.findViewById(R.id.overflow_icon_imageView).performClick();
        clickPopupItem("Update");
        change = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.date_from_editText).performClick();
        // A range from today(20) to today(22) counts both ends, which gives the no_of_days of 3
        // checked below.
        pickDate(today(20));
        change.findViewById(R.id.date_to_editText).performClick();
        pickDate(today(22));
        change.findViewById(R.id.view_button).performClick();
        await(() -> "Leave Request Updated".equals(latestToast()));
        // Leave id 1 is the seeded pending request behind the row, and it is read back from the
        // store to see what the server saved.
        JSONObject leave = store().find("leaves", "id", "1");
        assertEquals(today(20).toString(), Json.str(leave, "date_from"));
        assertEquals(today(22).toString(), Json.str(leave, "date_to"));
        assertEquals("3", Json.str(leave, "no_of_days"));
        // Idling lets the list rebind after the update toast before the row's texts are read.
        idleFor(100);
        List<String> shown = viewTexts(rows.findViewHolderForAdapterPosition(pending).itemView);
        assertTrue(shown.toString(), shown.containsAll(List.of(today(20).format(SHOWN), today(22).format(SHOWN))));

        // decided meanwhile: the refused delete does not leave the screen blocked
        Json.put(leave, "is_approved", "1");
        // The row is looked up again because the list may have bound a new view holder after the
        // update.
        rows.findViewHolderForAdapterPosition(pending).itemView.findViewById(R.id.overflow_icon_imageView).performClick();
        clickPopupItem("Delete");
        Dialog deleting = ShadowDialog.getLatestDialog();
        // Waiting for the progress dialog to close shows that the refused delete does not leave it
        // up.
        await(() -> !deleting.isShowing());
        // The leave is set back to pending so that the next delete is accepted.
        Json.put(leave, "is_approved", "0");

        rows.findViewHolderForAdapterPosition(pending).itemView.findViewById(R.id.overflow_icon_imageView).performClick();
        clickPopupItem("Delete");
        await(() -> "Leave Request Deleted".equals(latestToast()));
        assertNull(store().find("leaves", "id", "1"));
        idleFor(500);
        // Three leaves, one each Pending, Approved and Declined, become two once the pending one
        // is gone.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertFalse(rawRowTexts(rows).contains("Pending"));
    }

    // ---- a leave request for a client, type and dates ----

    @Test
    public void leaveRequestIsSentAndThenListed() {
        signIn("employee");
        // The fourth dashboard tile is expected to open the leave request form.
        Intent intent = fromTile(3);
        assertEquals(LeaveRequest.class.getName(), intent.getComponent().getClassName());
        Activity form = launch(intent);
        View content = form.findViewById(R.id.view_constraintLayout);
        await(() -> content.getVisibility() == View.VISIBLE);

        form.findViewById(R.id.leave_request).performClick();
        // These checks run right after the click with no await, so the form validates before any
        // network call.
        assertEquals("Enter All The Fields", latestToast());
        form.findViewById(R.id.date_to_editText).performClick();
        assertEquals("Please Select Leave Start Date First", latestToast());

        select(form.findViewById(R.id.client_name_spinner), "Greenfield Offices");
        EditText remaining = form.findViewById(R.id.leave_remaining_textView);
        // (20 - 3) + (10 - 0) days less the pending 2 and the approved 1
        await(() -> remaining.getText().toString().equals("You have 24 days of leave remaining."));
        select(form.findViewById(R.id.leave_type_spinner), "Annual Leave");
        ((EditText) form.findViewById(R.id.leave_message_editText)).setText("Moving house");

        // days that meet the pending request are refused by the server
        form.findViewById(R.id.date_from_editText).performClick();
        // today(15) to today(16) overlaps the seeded pending request, so the server rejects it.
        pickDate(today(15));
        form.findViewById(R.id.date_to_editText).performClick();
        pickDate(today(16));
        form.findViewById(R.id.leave_request).performClick();
        await(() -> "Leave Request Already In Selected Date".equals(latestToast()));

        form.findViewById(R.id.date_from_editText).performClick();
        pickDate(today(30));
        form.findViewById(R.id.date_to_editText).performClick();
        pickDate(today(31));
        // The field shows the chosen date in the dd-MM-yyyy form, while the stored row below holds
        // it as ISO text.
        assertEquals(today(30).format(SHOWN), ((EditText) form.findViewById(R.id.date_from_editText)).getText().toString());
        form.findViewById(R.id.leave_request).performClick();
        // The confirmation dialog appears asynchronously, so the test waits until it exists and
        // has its yes button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
        // The form closes as soon as the request is confirmed.
        assertTrue(form.isFinishing());

        JSONObject sent = null;
        // Staff 101 has several leaves, so the new one is picked out by its start date, today(30).
        for (JSONObject l : store().where("leaves", "staff_id", "101")) {
            if (today(30).toString().equals(Json.str(l, "date_from"))) sent = l;
        }
        assertEquals(today(31).toString(), Json.str(sent, "date_to"));
        assertEquals("1", Json.str(sent, "client_id"));
        // Client "1" is Greenfield Offices and leave type "1" is the Annual Leave chosen above.
        // no_of_days is 2 because today(30) to today(31) counts both days.
        assertEquals("1", Json.str(sent, "leave_type"));
        assertEquals("2", Json.str(sent, "no_of_days"));
        assertEquals("0", Json.str(sent, "is_approved"));
        assertEquals("Moving house", Json.str(sent, "description"));

        Activity history = openLeaveHistory();
        List<String> texts = rawRowTexts(history.findViewById(R.id.holiday_recyclerView));
        assertTrue(texts.toString(), texts.contains(today(30).format(SHOWN)));
    }

    // ---- the variation timesheet of a client and range ----

    @Test
    public void variationSheetShowsTheClientsExtraTasksForARange() {
        signIn("employee");
        Intent intent = clientFromDrawer(R.id.variation_timesheet, "Greenfield Offices");
        assertEquals(VariationSheet.class.getName(), intent.getComponent().getClassName());
        Activity sheet = launch(intent);
        RecyclerView rows = sheet.findViewById(R.id.variation_timesheet_recyclerView);
        RecyclerView summary = sheet.findViewById(R.id.variation_detail_recyclerView);
        // this week (Sunday to Saturday) holds today's task
        await(() -> summary.getAdapter().getItemCount() == 4);
        assertTrue(viewTexts(summary).containsAll(List.of("Emma Jane Walker", "Greenfield Offices")));
        JSONObject todays = store().find("variation_timesheets", "variation_timesheet_id", "1");
        // A timesheet row shows the task's from and to times on two lines.
        assertTrue(rawRowTexts(rows).toString(), rawRowTexts(rows).contains(
                Json.str(todays, "from_time") + "\n" + Json.str(todays, "to_time")));

        // a range without tasks shows the empty state
        chooseRange(sheet, today(30), today(31));
        View empty = sheet.findViewById(R.id.no_content_constraintLayout);
        await(() -> empty.getVisibility() == View.VISIBLE);

        // yesterday and today: yesterday's signed task first, then today's
        chooseRange(sheet, today(-1), today(0));
        TextView title = sheet.findViewById(R.id.title_textView);
        // The title shows the range as ISO dates from LocalDate.toString, not in the dd-MM-yyyy
        // form.
        await(() -> title.getText().toString().equals("Variation Timesheet From " + today(-1) + " To " + today(0)));
        assertEquals(View.GONE, empty.getVisibility());
        // The empty state is hidden again and the range holds the two tasks.
        assertEquals(2, rows.getAdapter().getItemCount());
        List<String> first = viewTexts(rows.findViewHolderForAdapterPosition(0).itemView);
        // The first row holds yesterday's 09:00 to 11:00 slot along with the times 09:02:00 and
        // 11:01:00.
        assertTrue(first.toString(), first.containsAll(List.of("09:00:00\n11:00:00", "09:02:00", "11:01:00")));
        assertTrue(viewTexts(summary).contains("15.00"));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row opens a dialog, whose texts are read from its window's decor view.
        List<String> sheetTexts = viewTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(sheetTexts.toString(), sheetTexts.containsAll(List.of("Greenfield Offices", "Carpet Shampoo")));
    }

    @Test
    public void variationSheetShowsThisWeekWhereTheWeekStartsOnMonday() {
        // The default locale is saved, set to the UK, where weeks start on Monday, and restored in
        // finally. This keeps the change from reaching other tests even when an assertion fails.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.UK);
        try {
            signIn("employee");
            Activity sheet = launch(new Intent(app(), VariationSheet.class)
                    .putExtra("client_id", "1").putExtra("client_name", "Greenfield Offices"));
            RecyclerView summary = sheet.findViewById(R.id.variation_detail_recyclerView);
            // With a Monday start to the week, the summary must still fill with four items.
            await(() -> summary.getAdapter().getItemCount() == 4);
        } finally {
            Locale.setDefault(device);
        }
    }

    // ---- the employee's schedule for a day ----

    @Test
    public void timeScheduleShowsTheDaysShiftsWithHolidaysLeaveAndOffDays() {
        signIn("employee");
        // The third dashboard tile is expected to open the time schedule.
        Intent intent = fromTile(2);
        assertEquals(TimeSchedule.class.getName(), intent.getComponent().getClassName());
        Activity schedule = launch(intent);
        RecyclerView rows = schedule.findViewById(R.id.time_sheet_recyclerView);
        // Three rows, one per shift of staff 101, which assertSchedule checks against the store.
        await(() -> rows.getAdapter().getItemCount() == 3);
        assertSchedule(rows, today(0));

        // a day with the clients' bank holiday, then the day of the approved leave
        for (LocalDate day : new LocalDate[]{today(10), today(-20)}) {
            // The menu item opens a date picker, and pickDate answers it with the day to show.
            shadowOf(schedule).clickMenuItem(R.id.time_sheet);
            pickDate(day);
            TextView info = schedule.findViewById(R.id.display_info_textView);
            // The info line names the chosen day in the dd-MM-yyyy form.
            assertEquals("Displaying Time Sheet For " + day.format(SHOWN), info.getText().toString());
            await(() -> rows.getAdapter().getItemCount() == 3);
            assertSchedule(rows, day);
        }

        // a day without shifts says so rather than showing an empty list
        store().delete("shifts", "staff_id", "101");
        shadowOf(schedule).clickMenuItem(R.id.time_sheet);
        pickDate(today(1));
        View empty = schedule.findViewById(R.id.no_content_constraintLayout);
        await(() -> empty.getVisibility() == View.VISIBLE);
        // The list's container is hidden while the empty state shows.
        assertEquals(View.GONE, schedule.findViewById(R.id.view_constraintLayout).getVisibility());
    }

    // ---- the employee's attendance log is MonthlyReport ----

    @Test
    public void attendanceLogTileOpensTheMonthlyReportOfAClient() {
        signIn("employee");
        // The second dashboard tile opens the client list, titled as the attendance log, rather
        // than the AttendanceLog screen itself.
        Activity list = launch(fromTile(1));
        assertEquals(ClientList.class.getName(), list.getComponentName().getClassName());
        assertTrue(screenTexts(list).contains("Employee Attendance Log"));
        RecyclerView rows = list.findViewById(R.id.client_list_recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 2);
        clickRow(rows, 0);
        Intent report = awaitStarted();
        // Tapping the first client starts MonthlyReport with that client's id and name as extras.
        assertEquals(MonthlyReport.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("client_id"));
        assertEquals("Greenfield Offices", report.getStringExtra("client_name"));

        // the unstarted AttendanceLog screen shows each day's date beside its day name
        server.register("POST", "attendances/attendance-report-detail", req -> Response.ok(Json.obj("staff_id", "101",
                "attendanceDetail", new JSONArray().put(Json.obj("checkin_datetime", "2024-03-05 08:30:00",
                        "checkout_datetime", "2024-03-05 12:00:00", "client_id", "1")))));
        Activity log = launch(new Intent(app(), AttendanceLog.class).putExtra("client_id", "1"));
        RecyclerView days = log.findViewById(R.id.history_recyclerView);
        await(() -> days.getAdapter().getItemCount() == 1);
        List<String> row = viewTexts(shownRow(days, 0));
        // 2024-03-05 is a Tuesday, so the row shows "2024 Mar", the day "05", the weekday, the
        // client and both times.
        assertTrue(row.toString(), row.containsAll(List.of("2024 Mar", "05", "Tuesday", "Greenfield Offices", "08:30:00", "12:00:00")));
    }

    // ---- helpers ----

    private Activity openLeaveHistory() {
        // Opens leave history for Greenfield Offices through the drawer and returns once every row
        // of client 1 is listed.
        Intent intent = clientFromDrawer(R.id.leave_history, "Greenfield Offices");
        assertEquals(LeaveHistory.class.getName(), intent.getComponent().getClassName());
        Activity history = launch(intent);
        RecyclerView rows = history.findViewById(R.id.holiday_recyclerView);
        // The expected count comes from the store, so the wait still holds after a test adds or
        // deletes leaves.
        int count = store().where("leaves", "client_id", "1").size();
        await(() -> rows.getAdapter().getItemCount() == count);
        // A short idle lets the rows bind before callers read their texts.
        idleFor(100);
        return history;
    }

    /** The adapter position of the first row showing the text. */
    private static int rowOf(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // shownRow brings each row into view before its texts are read. When no row matches,
            // an AssertionError names the missing text.
            if (viewTexts(shownRow(rows, i)).contains(text)) return i;
        }
        throw new AssertionError(text + " in no row");
    }

    /** The texts of every row, scrolled to in turn, raw: each TextView's text as set, hidden and empty ones too. */
    private static List<String> rawRowTexts(RecyclerView rows) {
        List<String> texts = new java.util.ArrayList<>();
        // Every adapter position is visited in order, so the texts of row 0 come first.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) collect(shownRow(rows, i), texts);
        return texts;
    }

    /**
     * Walks the view tree depth first, adding a view's own text before its children's. Any
     * TextView subclass counts, so EditText and Button texts are included.
     */
    private static void collect(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Each of the employee's shifts is shown as its hours, or as the day's holiday, leave or off day. */
    private void assertSchedule(RecyclerView rows, LocalDate day) {
        // The precedence is set by the order of the steps below: the shift's hours, then Off Day
        // when no working day matches, then Leave, then Holiday last, so a holiday wins over leave
        // and leave over an off day.
        List<String> texts = rawRowTexts(rows);
        for (JSONObject shift : store().where("shifts", "staff_id", "101")) {
            String clientId = Json.str(shift, "client_id");
            String expected = Json.str(shift, "from_time") + " - " + Json.str(shift, "to_time");
            boolean works = false;
            for (JSONObject w : store().where("working_days", "client_id", clientId)) {
                // The weekday name is lowercased, for example TUESDAY gives "tuesday", to match
                // the day field of the working_days rows.
                works |= day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH).toLowerCase(Locale.ROOT)
                        .equals(Json.str(w, "day"));
            }
            if (!works) expected = "Off Day";
            for (JSONObject l : store().where("leaves", "client_id", clientId)) {
                // yyyy-MM-dd strings sort in date order, so string comparison tests that the day
                // lies within an approved leave, both ends included. Leaves are matched by client
                // only, not by staff.
                if ("1".equals(Json.str(l, "is_approved")) && day.toString().compareTo(Json.str(l, "date_from")) >= 0
                        && day.toString().compareTo(Json.str(l, "date_to")) <= 0) {
                    expected = "Leave";
                }
            }
            for (JSONObject h : store().where("holidays", "client_id", clientId)) {
                if (day.toString().equals(Json.str(h, "date"))) expected = "Holiday";
            }
            // Only the presence of the expected text is checked, not which row holds it.
            assertTrue(day + " " + expected + " in " + texts, texts.contains(expected));
        }
    }
}
