/*
 * Drives the supervisor's screens under Robolectric against the test server and checks what each
 * one shows and sends. Most tests sign in as the supervisor, staff 201, and open a screen from the
 * drawer, the menu or a client list. They work out the expected rows from the store's seeded rows
 * with small helpers that copy each screen's ordering and text layout, then act on the screen with
 * clicks, picked dates and times and spinner choices. After each action the tests read both the
 * screen and the store's JSON objects. The server changes those same objects, so a reschedule or a
 * transfer shows up directly in the rows the test holds.
 */
package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import backend.Json;
import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Activities.General.Report.MonthlyReport;
import work.bentraytech.com.ybc.Activities.Supervisor.AddExtraForecast;
import work.bentraytech.com.ybc.Activities.Supervisor.AttendanceCorrections.AttendanceCorrection;
import work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.Clients.ClientEmployees;
import work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.Clients.MyClients;
import work.bentraytech.com.ybc.Activities.Supervisor.Forecasts.ForecastByDay;
import work.bentraytech.com.ybc.Activities.Supervisor.Forecasts.Forecasts;
import work.bentraytech.com.ybc.Activities.Supervisor.Forecasts.WeeklyForecast;
import work.bentraytech.com.ybc.Activities.Supervisor.SiteVisits.SiteVisit;
import work.bentraytech.com.ybc.Activities.Supervisor.TaskHistory.TaskTransferHistory;
import work.bentraytech.com.ybc.Activities.Supervisor.TaskTransfers.TaskTransfer;
import work.bentraytech.com.ybc.Activities.Supervisor.TaskTransfers.TaskTransferDetailPage;
import work.bentraytech.com.ybc.Activities.Supervisor.TimeSheets.TimeSheet;
import work.bentraytech.com.ybc.Fragments.Supervisor.TaskHistory.RescheduleHistory;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

/**
 * The supervisor's jobs: employees (MyClients, ClientEmployees), task transfer
 * and reschedule with their history, the forecast by day with extra tasks, the weekly forecast grid
 * and site visits. AttendanceRequest's job is served by AttendanceBySupervisor (AttendanceJobsTest).
 */
public class SupervisorJobsTest extends AppTestBase {

    /**
     * This is the day-month-year form the screens use for dates, for example day 5 of month 3
     * shown as "05-03-" followed by the four-digit year.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /** The device runs in the users' zone, so the app's week and day are the stand-in's. */
    @Before
    public void deviceInUsersZone() {
        useUsersZone();
    }

    // ---- the supervisor's own employees ----

    @Test
    public void myEmployeesFromTheDrawerListTheStaffAndOpenATimeSheet() {
        // The photo path is put on staff 101's row before the list loads, so the list asks the
        // server for that image.
        signIn("supervisor");
        Json.put(store().staff("101"), "staff_photo", "photos/101.jpg");
        Intent start = fromDrawer(R.id.my_employees);
        assertEquals(MyClients.class.getName(), start.getComponent().getClassName());
        Activity screen = launch(start);
        RecyclerView rows = screen.findViewById(R.id.client_list_recyclerView);
        // The two rows are the supervisor's two seeded employees, Emma at position 0 and Noah at
        // position 1.
        await(() -> rows.getAdapter().getItemCount() == 2);
        List<String> emma = viewTexts(shownRow(rows, 0));
        assertTrue(emma.toString(), emma.containsAll(List.of("Emma Walker", "emma.walker@example.com", "07700900101")));
        // her photo is asked of the stand-in
        await(() -> server.calls().contains("GET photos/101.jpg"));
        assertTrue(viewTexts(shownRow(rows, 1)).contains("Noah Brown"));

        // Clicking Noah's row starts TimeSheet with his staff id, client id "1" and his full name
        // as client_name.
        clickRow(rows, 1);
        Intent sheet = awaitStarted();
        assertEquals(TimeSheet.class.getName(), sheet.getComponent().getClassName());
        assertEquals("102", sheet.getStringExtra("staff_id"));
        assertEquals("1", sheet.getStringExtra("client_id"));
        assertEquals("Noah Brown", sheet.getStringExtra("client_name"));

        // an expired session signs the user out
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        launch(MyClients.class);
        await(() -> prefs().getAll().isEmpty());
        idleFor(200);
        assertEquals(LoginScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- a client's employees, each list type opening its screen with the client name ----

    @Test
    public void clientEmployeesOpenTheirListTypesScreenWithTheClientName() {
        signIn("supervisor");
        // Each entry pairs a list type with the screen a row click must open, and the list type
        // doubles as the assertion message.
        String[][] types = {
                {"Employee List", TimeSheet.class.getName()},
                {"Employee Attendance List", MonthlyReport.class.getName()},
                {"Attendance Correction", AttendanceCorrection.class.getName()}};
        Activity screen = null;
        // ClientEmployees is launched again for each type, and after the loop screen holds the
        // last one, Attendance Correction, which the search below then uses.
        for (String[] type : types) {
            // as ClientListAdapter starts it for these three list types
            screen = launch(new Intent(app(), ClientEmployees.class).putExtra("client_id", "1")
                    .putExtra("client_name", "Greenfield Offices").putExtra("type", type[0]));
            assertTrue(screenTexts(screen).contains("Greenfield Offices"));
            RecyclerView rows = screen.findViewById(R.id.client_list_recyclerView);
            await(() -> rows.getAdapter().getItemCount() == 2);
            assertTrue(viewTexts(shownRow(rows, 0)).contains("Emma Jane Walker"));
            clickRow(rows, 0);
            Intent next = awaitStarted();
            assertEquals(type[0], type[1], next.getComponent().getClassName());
            assertEquals("101", next.getStringExtra("staff_id"));
            assertEquals("1", next.getStringExtra("client_id"));
            assertEquals("Greenfield Offices", next.getStringExtra("client_name"));
        }

        // the search field narrows the list by name
        RecyclerView rows = screen.findViewById(R.id.client_list_recyclerView);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("noah", false);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(String.join(" ", viewTexts(shownRow(rows, 0))).contains("Noah"));
    }

    // ---- the day's task schedule and a reschedule ----

    @Test
    public void taskTransferReschedulesATaskToAnotherDay() {
        signIn("supervisor");
        // Today's tasks come from samsTasks in date and forecast_in order, the order the schedule
        // shows them in.
        LocalDate tomorrow = store().todayDate().plusDays(1);
        // tile 0 starts it with no extras
        List<JSONObject> today = samsTasks(store().todayDate(), store().todayDate());
        JSONObject first = today.get(0);
        TaskTransfer screen = openTaskTransfer();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == today.size());
        assertTrue(viewTexts(shownRow(rows, 0)).containsAll(scheduleRow(first)));

        shownRow(rows, 0).findViewById(R.id.reschdule_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first click has no date yet, so it is refused at once with a toast and the dialog
        // stays open.
        dialog.findViewById(R.id.update_button).performClick();
        assertEquals("Reschedule Date Is Missing", latestToast());
        pickDate(dialog.findViewById(R.id.request_dateTime), tomorrow);
        ((EditText) dialog.findViewById(R.id.correction_message_editText)).setText("The client asked for tomorrow");
        dialog.findViewById(R.id.update_button).performClick();
        await(() -> "Task Rescheduled Successfully".equals(latestToast()));
        // A successful reschedule drops the row from today's list, and the test's own JSONObject
        // now carries tomorrow's task_date because the server changed that same object.
        assertEquals(today.size() - 1, rows.getAdapter().getItemCount());
        assertEquals(tomorrow.toString(), Json.str(first, "task_date"));
        JSONObject record = store().find("task_reschedules", "task_id", Json.str(first, "task_id"));
        assertEquals("The client asked for tomorrow", Json.str(record, "message"));
        // the next task's dialog wants its own date; a refusal from the server closes the wait
        shownRow(rows, 0).findViewById(R.id.reschdule_button).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.update_button).performClick();
        assertEquals("Reschedule Date Is Missing", latestToast());
        // The refusal is registered only after the second empty-date check, so that check still
        // runs against the normal handler.
        server.register("POST", "tasks/task-reschedule", req -> backend.Response.failure("Task Not Found"));
        pickDate(dialog.findViewById(R.id.request_dateTime), tomorrow);
        dialog.findViewById(R.id.update_button).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // the menu's date picker shows the moved task on its new day
        shadowOf(screen).clickMenuItem(R.id.time_sheet);
        pickDate(tomorrow);
        // indexOf matches the very JSONObject moved earlier, because JSONObject keeps Object's
        // equals, and samsTasks puts it where the screen lists it among tomorrow's tasks.
        int moved = samsTasks(tomorrow, tomorrow).indexOf(first);
        await(() -> screenTexts(screen).contains("Displaying Task List For " + tomorrow.format(SHOWN))
                && rows.getAdapter().getItemCount() == samsTasks(tomorrow, tomorrow).size());
        assertTrue(viewTexts(shownRow(rows, moved)).containsAll(scheduleRow(first)));
    }

    // ---- a transfer to an eligible employee, then shown moved ----

    @Test
    public void taskTransferDetailPageHandsATaskToAnotherSupervisor() {
        // The second of today's tasks is transferred; the intent carries its task_id and the
        // current supervisor, "201", as manager_id.
        signIn("supervisor");
        List<JSONObject> today = samsTasks(store().todayDate(), store().todayDate());
        JSONObject second = today.get(1);
        TaskTransfer screen = openTaskTransfer();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == today.size());
        shownRow(rows, 1).findViewById(R.id.transfer_button).performClick();
        Intent next = awaitStarted();
        assertEquals(TaskTransferDetailPage.class.getName(), next.getComponent().getClassName());
        assertEquals(Json.str(second, "task_id"), next.getStringExtra("task_id"));
        assertEquals("201", next.getStringExtra("manager_id"));

        Activity detail = launch(next);
        Spinner people = detail.findViewById(R.id.client_list_spinner);
        // The spinner's adapter fills in after a server call, so the wait needs it to exist and
        // hold at least two people.
        await(() -> people.getAdapter() != null && people.getAdapter().getCount() >= 2);
        assertTrue(screenTexts(detail).containsAll(List.of(store().clientName(Json.str(second, "client_id")),
                Json.str(second, "task_name"), Json.str(second, "forecast_in"), Json.str(second, "forecast_out"))));
        select(people, "Olivia Harris");
        // the spinner reports the pick once the screen has laid out again
        await(() -> {
            layout(detail.getWindow().getDecorView());
            return "202".equals(((TaskTransferDetailPage) detail).selected_id);
        });
        ((EditText) detail.findViewById(R.id.task_transfer_message_textView)).setText("Sam is at another site");
        detail.findViewById(R.id.transfer_button).performClick();
        await(() -> "Task Transferred Successfully".equals(latestToast()));
        assertTrue(detail.isFinishing());
        // The task's manager_id becomes "202" in the store, and a task_transfers row holds the
        // typed message.
        assertEquals("202", Json.str(second, "manager_id"));
        assertNotNull(store().find("task_transfers", "message", "Sam is at another site"));

        // the schedule below reloads without the task, and opens again with the event still posted
        await(() -> rows.getAdapter().getItemCount() == today.size() - 1);
        // With the second task gone, position 1 shows the third of today's tasks; only the first
        // three texts are compared because the row holds more views.
        assertEquals(scheduleRow(today.get(2)), viewTexts(shownRow(rows, 1)).subList(0, 3));
        TaskTransfer again = openTaskTransfer();
        RecyclerView rows2 = again.findViewById(R.id.recyclerView);
        await(() -> rows2.getAdapter().getItemCount() == today.size() - 1);
    }

    // ---- transfer and reschedule history, past ranges ----

    @Test
    public void taskHistoryShowsTransfersAndReschedulesOfAPastRange() {
        // The added reschedule moves task 507 from 22 days back to 20 days back, so it falls only
        // in the later 25-to-15-day range.
        signIn("supervisor");
        LocalDate today = store().todayDate();
        store().insert("task_reschedules", "reschedule_id", Json.obj("task_id", "507", "client_id", "2",
                "manager_id", "201", "task", "CSR", "from_date", today.minusDays(22).toString(),
                "reschedule_on", today.minusDays(20).toString(), "message", "Client closed for stocktaking"));
        Intent start = fromDrawer(R.id.task_history);
        TaskTransferHistory screen = (TaskTransferHistory) launch(start);

        // the Transfer tab opens on this week
        RecyclerView transfers = fragmentRows(screen,
                work.bentraytech.com.ybc.Fragments.Supervisor.TaskHistory.TaskTransferHistory.class);
        // The Transfer tab lists this week's seeded transfer, dated today, from Sam Taylor to
        // Olivia Harris.
        await(() -> transfers.getAdapter().getItemCount() == 1);
        assertTrue(viewTexts(shownRow(transfers, 0)).containsAll(List.of("QA", today.format(SHOWN), "Sam Taylor",
                "Olivia Harris", "Olivia is on site today")));
        // The range from 10 to 6 days back holds one other seeded transfer, dated 8 days back.
        chooseRange(screen, today.minusDays(10), today.minusDays(6));
        await(() -> transfers.getAdapter().getItemCount() == 1
                && viewTexts(shownRow(transfers, 0)).contains("Covering for annual leave"));
        assertTrue(viewTexts(shownRow(transfers, 0)).contains(today.minusDays(8).format(SHOWN)));

        // the Reschedule tab, a past range
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The idle lets the Reschedule tab's fragment be created before fragmentRows searches for
        // it.
        idleFor(500);
        RecyclerView reschedules = fragmentRows(screen, RescheduleHistory.class);
        // a start moved past the end picked is refused
        shadowOf(screen).clickMenuItem(R.id.time_sheet);
        Dialog range = ShadowDialog.getLatestDialog();
        pickDate(range.findViewById(R.id.date_from_editText), today.minusDays(25));
        pickDate(range.findViewById(R.id.date_to_editText), today.minusDays(15));
        // Picking a start date after the end already chosen is accepted by the field, but the view
        // button then refuses it with "Select End Date Again".
        pickDate(range.findViewById(R.id.date_from_editText), today.minusDays(10));
        range.findViewById(R.id.view_button).performClick();
        assertEquals("Select End Date Again", latestToast());
        range.dismiss();
        chooseRange(screen, today.minusDays(25), today.minusDays(15));
        await(() -> reschedules.getAdapter().getItemCount() == 1);
        assertTrue(viewTexts(shownRow(reschedules, 0)).containsAll(List.of("Riverside Clinic", "CSR",
                today.minusDays(20).format(SHOWN), "Client closed for stocktaking")));
    }

    // ---- the forecast day by day, and a forecast time edit ----

    @Test
    public void forecastByDayStepsToAnotherDayAndEditsAForecast() {
        // A one-off task, CV from 07:00 to 08:00 for client 1, is added to another day before the
        // screen loads.
        signIn("supervisor");
        LocalDate today = store().todayDate();
        // The other day is yesterday, or tomorrow when today is Sunday, so it stays within the
        // Sunday-to-Saturday week that starts on or before today.
        boolean back = today.getDayOfWeek() != DayOfWeek.SUNDAY;
        LocalDate other = back ? today.minusDays(1) : today.plusDays(1);
        JSONObject visit = store().insert("forecast_tasks", "task_id", Json.obj("client_id", "1", "manager_id", "201",
                "task_name", "CV", "task_detail", null, "task_date", other.toString(), "forecast_in", "07:00:00",
                "forecast_out", "08:00:00", "actual_in", null, "actual_out", null, "review", new JSONObject()));
        Intent start = fromDrawer(R.id.forecast_by_day);
        assertEquals(ForecastByDay.class.getName(), start.getComponent().getClassName());
        Activity screen = launch(start);
        RecyclerView rows = screen.findViewById(R.id.site_visit_recyclerView);
        List<List<String>> todays = dayRows(today);
        await(() -> rows.getAdapter().getItemCount() == todays.size());
        TextView title = screen.findViewById(R.id.title);
        // Only today's title carries the " [ Today  ] " suffix, with two spaces before the closing
        // bracket; the other day's title ends at the day name.
        assertEquals("Forecast For " + today.format(SHOWN) + ", " + dayName(today) + " [ Today  ] ",
                title.getText().toString());
        assertEquals(todays, rowTexts(rows, todays.size()));

        screen.findViewById(back ? R.id.previous_imageView : R.id.next_imageView).performClick();
        List<List<String>> others = dayRows(other);
        await(() -> rows.getAdapter().getItemCount() == others.size());
        assertEquals("Forecast For " + other.format(SHOWN) + ", " + dayName(other), title.getText().toString());
        assertEquals(others, rowTexts(rows, others.size()));
        // The inserted task has an empty detail in Json.obj, so its row has no extra-task mark,
        // and indexOf finds it by list equality.
        int row = others.indexOf(List.of("Greenfield Offices", "CV", "07:00:00\n08:00:00"));

        shownRow(rows, row).findViewById(R.id.from_to_textView).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The update button checks for empty times before anything is sent.
        edit.findViewById(R.id.update_button).performClick();
        assertEquals("Forecast Time Is Empty", latestToast());
        edit.findViewById(R.id.forecast_in_editText).performClick();
        pickTime(7, 30);
        edit.findViewById(R.id.forecast_out_editText).performClick();
        pickTime(9, 0);
        edit.findViewById(R.id.update_button).performClick();
        await(() -> "Updated Successfully".equals(latestToast()));
        assertEquals("07:30:00", Json.str(visit, "forecast_in"));
        assertEquals("09:00:00", Json.str(visit, "forecast_out"));
    }

    // ---- the sample forecast list's search ----

    @Test
    public void forecastsSearchSaysNoDataOnceAndOnlyWithoutAMatch() {
        // Forecasts is opened without a session; its list shows a toast only when the query
        // matches nothing.
        Forecasts screen = launch(Forecasts.class);
        SearchView search = screen.findViewById(R.id.searchView);
        int toasts = ShadowToast.shownToastCount();
        search.setQuery("abc", false);
        assertEquals(1, screen.adapter.getItemCount());
        // A query that matches, "abc", leaves the toast count unchanged; "zzz" empties the list
        // and adds exactly one toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        search.setQuery("zzz", false);
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("No Data Found", latestToast());
    }

    // ---- an extra forecast task that the day then shows ----

    @Test
    public void addExtraForecastAddsATaskThatTheDayShows() {
        signIn("supervisor");
        LocalDate today = store().todayDate();
        Activity days = launch(ForecastByDay.class);
        RecyclerView rows = days.findViewById(R.id.site_visit_recyclerView);
        // The day's count is taken before the screen loads, so "before + 1" later means exactly
        // the one added task.
        int before = dayRows(today).size();
        await(() -> rows.getAdapter().getItemCount() == before);
        shadowOf(days).clickMenuItem(R.id.add_extra_forecast);
        Intent next = awaitStarted();
        assertEquals(AddExtraForecast.class.getName(), next.getComponent().getClassName());

        Activity add = launch(next);
        await(() -> add.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        // Submitting the empty form is refused with a toast naming the date and time.
        add.findViewById(R.id.leave_request).performClick();
        assertEquals("Task Date/Time Is Missing", latestToast());
        select(add.findViewById(R.id.client_spinner), "Greenfield Offices");
        select(add.findViewById(R.id.manager_spinner), "Sam Taylor");
        // The spinners report their picks only after layout, so the window is laid out again until
        // both selected ids match.
        await(() -> {
            layout(add.getWindow().getDecorView());
            return "1".equals(((AddExtraForecast) add).selected_client_id)
                    && "201".equals(((AddExtraForecast) add).selected_manager_id);
        });
        pickDate(add.findViewById(R.id.task_date_editText), today);
        add.findViewById(R.id.forecast_in_editText).performClick();
        pickTime(16, 0);
        add.findViewById(R.id.forecast_out_editText).performClick();
        pickTime(17, 30);
        ((EditText) add.findViewById(R.id.task_detail_editText)).setText("Lobby deep clean");
        ((EditText) add.findViewById(R.id.comment_editText)).setText("Bring the floor machine");
        add.findViewById(R.id.leave_request).performClick();
        await(() -> "Forecast Added Successfully !".equals(latestToast()));
        assertTrue(add.isFinishing());
        JSONObject task = store().find("forecast_tasks", "task_detail", "Lobby deep clean");
        assertNotNull(task);
        assertEquals("1", Json.str(task, "client_id"));
        assertEquals("201", Json.str(task, "manager_id"));
        assertEquals(today.toString(), Json.str(task, "task_date"));
        assertEquals("16:00:00", Json.str(task, "forecast_in"));
        assertEquals("17:30:00", Json.str(task, "forecast_out"));

        // the week loaded again from the menu shows it on the day
        shadowOf(days).clickMenuItem(R.id.time_sheet);
        Dialog week = ShadowDialog.getLatestDialog();
        // the year, month and week spinners report the current week as the dialog lays out
        await(() -> {
            layout(week.getWindow().getDecorView());
            return !((ForecastByDay) days).selected_week.isEmpty();
        });
        week.findViewById(R.id.view_button).performClick();
        await(() -> rows.getAdapter().getItemCount() == before + 1);
        List<List<String>> shown = rowTexts(rows, before + 1);
        assertEquals(dayRows(today), shown);
        // The new task is marked as extra in two places: the client cell gets "\n[Extra Task]",
        // and the task cell shows "Extra Task" followed by the detail in brackets.
        assertTrue(shown.toString(), shown.contains(List.of("Greenfield Offices\n[Extra Task]",
                "Extra Task\n[Lobby deep clean]", "16:00:00\n17:30:00")));
    }

    // ---- the weekly forecast grid ----

    @Test
    public void weeklyForecastShowsEachDayOfTheWeekPerClient() {
        signIn("supervisor");
        LocalDate today = store().todayDate();
        // The weekly grid is reached through the client list's entry 1, and shows one card per
        // client, the second being Riverside Clinic numbered "2.".
        Intent start = throughClientList(R.id.weekly_forecast, 1);
        assertEquals(WeeklyForecast.class.getName(), start.getComponent().getClassName());
        Activity grid = launch(start);
        RecyclerView cards = grid.findViewById(R.id.site_visit_recyclerView);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        assertTrue(screenTexts(grid).contains("Displaying Current Week's Forecast"));
        View riverside = shownRow(cards, 1);
        assertEquals("2. Riverside Clinic", ((TextView) riverside.findViewById(R.id.name_textView)).getText().toString());

        // today's first task, and a day the clinic does not work (working_days: Mon, Wed, Sat)
        JSONObject first = null;
        // The first of today's tasks for client 2, in forecast_in order, fills today's column on
        // the Riverside card.
        for (JSONObject t : samsTasks(today, today)) {
            if (first == null && "2".equals(Json.str(t, "client_id"))) first = t;
        }
        assertEquals(List.of(Json.str(first, "task_name"), Json.str(first, "forecast_in"), Json.str(first, "forecast_out")),
                dayCells(riverside, dayName(today)));
        // The loop checks the first of these non-working days that is not today and then stops;
        // all three of its cells read "Weekend".
        for (String day : new String[]{"Sunday", "Tuesday", "Thursday", "Friday"}) {
            if (!day.equals(dayName(today))) {
                assertEquals(day, List.of("Weekend", "Weekend", "Weekend"), dayCells(riverside, day));
                break;
            }
        }
    }

    // ---- site visits, forecast against actual ----

    @Test
    public void siteVisitShowsTheWeeksVisitsAndALastWeeksActualTimes() {
        signIn("supervisor");
        LocalDate today = store().todayDate();
        Intent start = throughClientList(R.id.site_visit, 1);
        assertEquals(SiteVisit.class.getName(), start.getComponent().getClassName());
        Activity visits = launch(start);
        RecyclerView rows = visits.findViewById(R.id.forecast_recyclerView);
        // getValue runs from Monday 1 to Sunday 7, so 6 minus value mod 7 gives the days left to
        // Saturday: Wednesday 3 gives plus 3, Saturday gives plus 0, and Sunday gives 0 and then
        // plus 6.
        LocalDate saturday = today.plusDays(6 - today.getDayOfWeek().getValue() % 7);
        List<JSONObject> week = samsTasks(saturday.minusDays(6), saturday);
        await(() -> rows.getAdapter().getItemCount() == week.size());
        assertTrue(viewTexts(shownRow(rows, 0)).containsAll(visitRow(week.get(0))));

        // last week: the picker's year, month and week of last week's Saturday
        saturday = saturday.minusDays(7);
        List<JSONObject> lastWeek = samsTasks(saturday.minusDays(6), saturday);
        // The Calendar is cleared before it is set, so no time fields are left over, and its month
        // is zero-based, hence the minus one. With Locale.US weeks start on Sunday; a Saturday the
        // 9th in a month that starts on a Wednesday is week 2.
        Calendar c = Calendar.getInstance(Locale.US);
        c.clear();
        c.set(saturday.getYear(), saturday.getMonthValue() - 1, saturday.getDayOfMonth());
        shadowOf(visits).clickMenuItem(R.id.time_sheet);
        Dialog picker = ShadowDialog.getLatestDialog();
        View window = picker.getWindow().getDecorView();
        select(picker.findViewById(R.id.year_spinner), String.valueOf(saturday.getYear()));
        select(picker.findViewById(R.id.month_spinner), GlobalClass.getFullMonthName(saturday.getMonthValue()));
        select(picker.findViewById(R.id.week_spinner), GlobalClass.getWeekType(c.get(Calendar.WEEK_OF_MONTH)));
        String weekNumber = String.valueOf(c.get(Calendar.WEEK_OF_MONTH));
        String month = String.valueOf(saturday.getMonthValue());
        // Both selected_week and selected_month must match the picked Saturday before View is
        // pressed, and they are updated only when the spinners are laid out.
        await(() -> {
            layout(window);
            return weekNumber.equals(((SiteVisit) visits).selected_week) && month.equals(((SiteVisit) visits).selected_month);
        });
        picker.findViewById(R.id.view_button).performClick();
        await(() -> rows.getAdapter().getItemCount() == lastWeek.size()
                && viewTexts(shownRow(rows, 0)).containsAll(visitRow(lastWeek.get(0))));
        // the seed's last week holds visits done: their actual times show beside the forecast
        assertTrue(viewTexts(shownRow(rows, 0)).contains(Json.str(lastWeek.get(0), "actual_in")));
    }

    // ---- helpers ----

    /** Sam's (staff 201) forecast tasks from..to, by date and forecast_in, as the stand-in lists them. */
    private List<JSONObject> samsTasks(LocalDate from, LocalDate to) {
        // Tasks are kept when their date lies within from..to, both ends included. The ISO date
        // strings and the time strings sort in time order when compared as text.
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : store().where("forecast_tasks", "manager_id", "201")) {
            LocalDate d = LocalDate.parse(Json.str(t, "task_date"));
            if (!d.isBefore(from) && !d.isAfter(to)) list.add(t);
        }
        list.sort(Comparator.comparing((JSONObject t) -> Json.str(t, "task_date"))
                .thenComparing(t -> Json.str(t, "forecast_in")));
        return list;
    }

    /** A TaskTransfer row: client, task, "in\nout". */
    private List<String> scheduleRow(JSONObject task) {
        // The order matches the row: client name, task name, then the forecast in and out times on
        // two lines.
        return List.of(store().clientName(Json.str(task, "client_id")), Json.str(task, "task_name"),
                Json.str(task, "forecast_in") + "\n" + Json.str(task, "forecast_out"));
    }

    /** ForecastByDay's rows of a day: an extra task (with a detail) is marked as such. */
    private List<List<String>> dayRows(LocalDate day) {
        // A non-empty detail marks the client cell as an extra task. The task cell adds the
        // bracketed detail whenever the detail is not null, so an empty detail gives "\n[]".
        List<List<String>> rows = new ArrayList<>();
        for (JSONObject t : samsTasks(day, day)) {
            String detail = Json.str(t, "task_detail");
            boolean extra = detail != null && !detail.isEmpty();
            rows.add(List.of(store().clientName(Json.str(t, "client_id")) + (extra ? "\n[Extra Task]" : ""),
                    Json.str(t, "task_name") + (detail == null ? "" : "\n[" + detail + "]"),
                    Json.str(t, "forecast_in") + "\n" + Json.str(t, "forecast_out")));
        }
        return rows;
    }

    /** What a SiteVisit row shows of a task: day, date, client, task, forecast and actual in. */
    private List<String> visitRow(JSONObject task) {
        // A task without an actual_in shows "N/A". The day is cut to its first three letters, and
        // the date to its two-digit day of the month.
        LocalDate date = LocalDate.parse(Json.str(task, "task_date"));
        String actualIn = Json.str(task, "actual_in");
        return List.of(dayName(date).substring(0, 3), date.format(DateTimeFormatter.ofPattern("dd")),
                store().clientName(Json.str(task, "client_id")), GlobalClass.getTaskFullName(Json.str(task, "task_name")),
                Json.str(task, "forecast_in"), actualIn == null ? "N/A" : actualIn);
    }

    /** Starts TaskTransfer as tile 0 does (no extras). */
    private TaskTransfer openTaskTransfer() {
        return launch(TaskTransfer.class);
    }

    /**
     * Locale.US keeps the English day names that the titles and the card ids are built from.
     */
    private static String dayName(LocalDate day) {
        return day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
    }

    /** The task, in and out cells of a day column of a weekly forecast card. */
    private static List<String> dayCells(View card, String day) {
        List<String> cells = new ArrayList<>();
        // The ids are found by name, for example "Monday" with "_from" gives "monday_from", and
        // the three cells are read in that order.
        for (String part : new String[]{"_from", "_to", "_assign"}) {
            int id = card.getResources().getIdentifier(day.toLowerCase(Locale.US) + part, "id",
                    card.getContext().getPackageName());
            cells.add(((TextView) card.findViewById(id)).getText().toString());
        }
        return cells;
    }

    /** The list of a tab's fragment. */
    private static RecyclerView fragmentRows(TaskTransferHistory screen, Class<? extends Fragment> type) {
        // The first fragment of the given type supplies its recyclerView; if no such fragment is
        // attached, the test fails with the type's name.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // ---- a forecast edit the server refuses, a weekly card shown again ----

    @Test
    public void forecastEditClearsAnOutTimeBeforeANewInTimeAndEndsOnARefusal() {
        // Every forecast time update is refused, so the edit must end with the failure toast and
        // the progress dialog closed.
        signIn("supervisor");
        server.register("POST", "tasks/forecast-in-out", req -> backend.Response.failure("Task Locked"));
        Activity screen = launch(ForecastByDay.class);
        RecyclerView rows = screen.findViewById(R.id.site_visit_recyclerView);
        int count = dayRows(store().todayDate()).size();
        await(() -> rows.getAdapter().getItemCount() == count);
        shownRow(rows, 0).findViewById(R.id.from_to_textView).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        TextView out = edit.findViewById(R.id.forecast_out_editText);
        edit.findViewById(R.id.forecast_in_editText).performClick();
        pickTime(8, 0);
        out.performClick();
        pickTime(8, 30);
        // an in time picked again, after the out time, clears the out time
        edit.findViewById(R.id.forecast_in_editText).performClick();
        pickTime(10, 0);
        assertEquals("", out.getText().toString());
        out.performClick();
        pickTime(11, 0);
        edit.findViewById(R.id.update_button).performClick();
        // The progress dialog is captured right after the click, before the refusal arrives, so
        // the check below is made on that same dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> true);
        assertEquals("Unable To Update Forecast", latestToast());
        assertFalse(progress.isShowing());
    }

    /**
     * The server returns client Alpha with only a Sunday task and client Beta with only a Monday
     * task.
     */
    @Test
    public void weeklyForecastCardReusedForAnotherClientShowsOnlyThatClientsDays() {
        signIn("supervisor");
        JSONObject task = Json.obj("task", Json.obj("task_id", "501", "task_name", "QA", "forecast_in", "09:00:00",
                "forecast_out", "10:00:00"));
        server.register("GET", "tasks/weekly", req -> backend.Response.ok(Json.obj("status", "success", "data",
                Json.obj("Alpha", Json.obj("Sunday", task), "Beta", Json.obj("Monday", task)))));
        Activity grid = launch(throughClientList(R.id.weekly_forecast, 1));
        RecyclerView cards = grid.findViewById(R.id.site_visit_recyclerView);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = cards.getAdapter();
        // One holder is bound to card 0 and then card 1, and a fresh holder to card 1 only; equal
        // texts prove that none of Alpha's Sunday cells carry over to Beta.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(cards, 0), fresh = adapter.createViewHolder(cards, 0);
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(fresh, 1);
        assertEquals(viewTexts(fresh.itemView), viewTexts(reused.itemView));
    }
}
