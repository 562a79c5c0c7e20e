/*
 * Drives the supervisor's attendance screens under Robolectric, checking both what they show and
 * what the store holds afterwards. Each test signs in as the supervisor and reaches a screen
 * through a drawer item or the client list, following each click's started intent with
 * awaitStarted and then launch, the way a user would move between screens. Some tests change store
 * rows before a screen opens, such as adding a holiday, moving a shift around the current time or
 * removing a rating. Others swap a route with server.register so that it answers with a JSON array
 * or a 500 error. Conditions are polled with await because lists, web tables and toasts fill in
 * only after the server's replies arrive.
 */
package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.Json;
import backend.Store;
import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Activities.Supervisor.AttendanceCorrections.AttendanceCorrection;
import work.bentraytech.com.ybc.Activities.Supervisor.AttendanceLogs.AttendanceLog;
import work.bentraytech.com.ybc.Activities.Supervisor.AttendancesBySupervisors.AttendanceBySupervisor;
import work.bentraytech.com.ybc.Activities.Supervisor.ClientFeedback;
import work.bentraytech.com.ybc.Activities.Supervisor.CloserPeriod.CloserPeriodActivity;
import work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.Clients.ClientEmployees;
import work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.Clients.MyClients;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorAttendance;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorAttendanceLog;
import work.bentraytech.com.ybc.Activities.Supervisor.TimeSheets.TimeSheet;
import work.bentraytech.com.ybc.Activities.Supervisor.WorkingHour.WorkingHourByManager;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

/** The supervisor's attendance jobs, driven from their screens. */
public class AttendanceJobsTest extends AppTestBase {

    /**
     * Two-digit day, two-digit month and four-digit year joined by dashes, the form in which the
     * time sheet header and the range dialog's fields print a date.
     */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    // ---- one employee's time sheet for a day ----

    @Test
    public void timeSheetFlagsTodaysHolidayOnFirstLoadAndShowsAPickedDay() {
        signIn("supervisor");
        // Taken from the store rather than the device clock, so the holiday's date and the day the
        // time sheet treats as today are the same day.
        LocalDate today = store().todayDate();
        // A holiday for client 1 on today is what turns every column of the Greenfield Offices row
        // into Holiday on the first load.
        store().insert("holidays", "holiday_id", Json.obj("client_id", "1", "date", today.toString(),
                "holiday_reason", "Water Supply Works"));

        // Employee List tile -> client -> the employee, as ClientEmployees starts it
        Activity employees = launch(new Intent(app(), ClientEmployees.class)
                .putExtra("client_id", "1").putExtra("client_name", "Greenfield Offices").putExtra("type", "Employee List"));
        // The first row is the employee with staff id 101, and clicking it starts the time sheet
        // with that id as an extra.
        RecyclerView people = employees.findViewById(R.id.client_list_recyclerView);
        clickRow(people, 0);
        Intent next = awaitStarted();
        assertEquals(TimeSheet.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("staff_id"));

        // Launching the exact intent that ClientEmployees built carries its extras into TimeSheet
        // unchanged.
        TimeSheet sheet = (TimeSheet) launch(next);
        RecyclerView rows = sheet.findViewById(R.id.time_sheet_recyclerView);
        // The list fills only after the reply, so the test polls for its three rows instead of
        // reading the list at once.
        await(() -> rows.getChildCount() == 3);
        assertTrue(screenTexts(sheet).contains("Displaying Time Sheet For Today"));
        // Only the Greenfield Offices row is held to Holiday, because the holiday was stored for
        // client 1 alone and the other rows keep their usual values.
        for (List<String> row : screenRowTexts(rows)) {
            if (row.get(0).equals("Greenfield Offices")) {
                assertEquals(row.toString(), List.of("Greenfield Offices", "Holiday", "Holiday", "Holiday"), row);
            }
        }

        // the menu's date picker: a later weekday without a holiday shows the shifts' hours
        LocalDate day = today.plusDays(1);
        // Steps past weekends and any stored holiday of client 1 so that the picked day shows real
        // shift hours; if today is a Friday, Saturday and Sunday are skipped and Monday is taken
        // unless it is itself a holiday.
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY || holiday("1", day)) {
            day = day.plusDays(1);
        }
        // On this screen the time_sheet menu item opens the date picker that pickDate answers.
        shadowOf(sheet).clickMenuItem(R.id.time_sheet);
        pickDate(day);
        // Copied into a final local because day is reassigned in the loop and cannot be captured
        // by the lambdas below.
        LocalDate picked = day;
        // Polls for both the new header and three rows, since the header can change before the
        // rows for the picked day are rebound.
        await(() -> screenTexts(sheet).contains("Displaying Time Sheet For " + picked.format(SHOWN)) && rows.getChildCount() == 3);
        // Each row's hours are the length of its shift: 06:00 to 10:00 gives 4:00 Hrs and 17:00 to
        // 20:00 gives 3:00 Hrs.
        await(() -> screenRowTexts(rows).contains(List.of("Greenfield Offices", "06:00:00", "06:00:00 - 10:00:00", "4:00 Hrs")));
        assertTrue(screenRowTexts(rows).toString(),
                screenRowTexts(rows).contains(List.of("Greenfield Offices", "17:00:00", "17:00:00 - 20:00:00", "3:00 Hrs")));
    }

    // ---- a staff member's attendance table for a date range ----

    @Test
    public void attendanceLogShowsTheStaffTableForAPickedRange() {
        signIn("supervisor");
        LocalDate today = store().todayDate();
        // drawer "Attendance Log" -> My Employees -> the employee
        Intent list = fromDrawer(R.id.attendance_log);
        assertEquals(MyClients.class.getName(), list.getComponent().getClassName());
        Activity employees = launch(list);
        clickRow(employees.findViewById(R.id.client_list_recyclerView), 0);
        Intent next = awaitStarted();
        assertEquals(AttendanceLog.class.getName(), next.getComponent().getClassName());
        // Both ids come from the first row: client 1 and employee 101.
        assertEquals("1", next.getStringExtra("client_id"));
        assertEquals("101", next.getStringExtra("staff_id"));
        AttendanceLog log = (AttendanceLog) launch(next);
        WebView web = log.findViewById(R.id.webView);
        // The WebView turns visible once its table is loaded, and the HTML passed to
        // loadDataWithBaseURL is read back through the shadow.
        await(() -> web.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Total Hours"));

        // On this screen the same menu id opens a date range dialog instead of a single day
        // picker.
        shadowOf(log).clickMenuItem(R.id.time_sheet);
        Dialog range = ShadowDialog.getLatestDialog();
        // The range runs from two days ago to today, so yesterday's attendance from 06:02:00 to
        // 10:05:00 falls inside it.
        pickDate(range.findViewById(R.id.date_from_editText), today.minusDays(2));
        pickDate(range.findViewById(R.id.date_to_editText), today);
        // The from field shows the picked day in the SHOWN format, and the to field is filled the
        // same way.
        assertEquals(today.minusDays(2).format(SHOWN), ((EditText) range.findViewById(R.id.date_from_editText)).getText().toString());
        range.findViewById(R.id.view_button).performClick();
        // Waits for a time from the range's rows, not for any reload, because the first table
        // already contains Total Hours.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("06:02:00"));
        String table = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(table, table.contains("Emma Jane Walker") && table.contains("10:05:00") && table.contains("Greenfield Offices"));
        // her day at the other client is not part of this client's table
        assertFalse(table, table.contains("Riverside Clinic"));
    }

    // ---- the manager enters worked hours for a client's staff ----

    @Test
    public void workingHourByManagerListsTodaysShiftsAndSavesTheHoursEntered() {
        signIn("supervisor");
        // throughClientList opens the drawer item, clicks the client row at the given index and
        // returns the intent that click started.
        Intent start = throughClientList(R.id.attendance_working_hour, 0);
        assertEquals(WorkingHourByManager.class.getName(), start.getComponent().getClassName());
        Activity screen = launch(start);
        RecyclerView rows = screen.findViewById(R.id.add_working_recyclerView);
        // Three rows come in staff order, with Emma first and Noah third, and column 3 reads Add
        // while no hours are entered.
        await(() -> rows.getChildCount() == 3);
        assertEquals("Emma Jane Walker", screenRowTexts(rows).get(0).get(0));
        assertEquals("Add", screenRowTexts(rows).get(0).get(3));
        assertEquals("Noah Brown", screenRowTexts(rows).get(2).get(0));

        // The row's submit button opens the dialog in which the hours are typed.
        shownRow(rows, 0).findViewById(R.id.submit_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText hours = dialog.findViewById(R.id.working_hour_from_editText);
        // Each of ".", "25" and "7.6" is refused with the same Invalid Hours toast and leaves the
        // dialog open; only "7.5" is accepted below.
        hours.setText(".");
        dialog.findViewById(R.id.add_button).performClick();
        assertEquals("Invalid Hours", latestToast());
        hours.setText("25");
        dialog.findViewById(R.id.add_button).performClick();
        assertEquals("Invalid Hours", latestToast());
        hours.setText("7.6");
        dialog.findViewById(R.id.add_button).performClick();
        assertEquals("Invalid Hours", latestToast());
        assertTrue(dialog.isShowing());
        hours.setText("7.5");
        dialog.findViewById(R.id.add_button).performClick();
        // An accepted entry shows the success toast and closes the dialog.
        await(() -> "Hours Added Successfully".equals(latestToast()));
        assertFalse(dialog.isShowing());

        // Looks for today's attendance of staff 101 on shift 1; if more than one row matches, the
        // last one wins.
        JSONObject row = null;
        for (JSONObject a : store().where("attendances", "staff_id", "101")) {
            if (store().today().equals(Json.str(a, "date")) && "1".equals(Json.str(a, "shift_id"))) row = a;
        }
        assertNotNull(row);
        // The hours are stored as the string typed in the dialog, together with the client the
        // list was opened for.
        assertEquals("7.5", Json.str(row, "hours"));
        assertEquals("1", Json.str(row, "client_id"));

        // opened again, today's list shows the hours
        Activity again = launch(start);
        RecyclerView rows2 = again.findViewById(R.id.add_working_recyclerView);
        await(() -> rows2.getChildCount() == 3);
        assertEquals("7.5", screenRowTexts(rows2).get(0).get(2));

        // a reply that is no JSON object still closes the progress dialog
        server.register("POST", "attendances/employee-attendance-by-supervisor", req -> backend.Response.ok("[]"));
        shownRow(rows2, 0).findViewById(R.id.submit_button).performClick();
        Dialog dialog2 = ShadowDialog.getLatestDialog();
        ((EditText) dialog2.findViewById(R.id.working_hour_from_editText)).setText("6");
        dialog2.findViewById(R.id.add_button).performClick();
        // Right after Add the latest dialog is the progress dialog, not the hours dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
    }

    // ---- an attendance correction for an employee ----

    @Test
    public void attendanceCorrectionSendsAnAfternoonOutTimeAsEntered() {
        signIn("supervisor");
        // The correction drawer item passes through the client list to the employee list, and the
        // first employee leads to the correction screen.
        Intent start = throughClientList(R.id.attendance_correction, 0);
        assertEquals(ClientEmployees.class.getName(), start.getComponent().getClassName());
        Activity employees = launch(start);
        clickRow(employees.findViewById(R.id.client_list_recyclerView), 0);
        Intent next = awaitStarted();
        assertEquals(AttendanceCorrection.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("staff_id"));

        Activity screen = launch(next);
        RecyclerView rows = screen.findViewById(R.id.attendance_correction_recyclerView);
        // latest day first
        await(() -> rows.getChildCount() >= 1);
        // The newest attendance is yesterday's, from 06:02:00 to 10:05:00, and it is the first row
        // because the list puts the latest day first.
        LocalDate day = store().todayDate().minusDays(1);
        List<String> row = screenRowTexts(rows).get(0);
        assertTrue(row.toString(), row.contains("06:02:00"));
        assertTrue(row.toString(), row.contains("10:05:00"));
        // The day name is printed in the default locale, so the expected text is built the same
        // way.
        assertTrue(row.toString(), row.contains(day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault())));

        // The check-out edit button opens a dialog whose time field starts at the current
        // check-out time.
        shownRow(rows, 0).findViewById(R.id.check_out_edit_button).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText time = edit.findViewById(R.id.request_dateTime);
        assertEquals("10:05:00", time.getText().toString());
        time.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker supplies hours and minutes only, and the field shows them with zero seconds:
        // 14:30 becomes 14:30:00.
        picker.updateTime(14, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("14:30:00", time.getText().toString());
        ((EditText) edit.findViewById(R.id.correction_message_editText)).setText("Stayed for the deep clean");
        edit.findViewById(R.id.update_button).performClick();
        await(() -> "Check Out Correction Requested Successfully".equals(latestToast()));

        JSONObject attendance = store().find("attendances", "attendance_id", "1");
        // The requested time is stored on the attendance's own date, yesterday plus 14:30:00,
        // while the actual check-out time stays 10:05:00, because a correction is only a request.
        assertEquals(day + " 14:30:00", Json.str(attendance, "checkout_datetime_request"));
        assertEquals("Stayed for the deep clean", Json.str(attendance, "correction_request_message"));
        assertEquals(day + " 10:05:00", Json.str(attendance, "checkout_datetime"));

        // an employee without attendance at the client: the server's reason
        launch(new Intent(app(), AttendanceCorrection.class)
                .putExtra("client_id", "2").putExtra("staff_id", "102").putExtra("client_name", "Riverside Clinic"));
        // Employee 102 has no attendance at client 2, so the toast carries the server's reason.
        await(() -> "No Attendance Found".equals(latestToast()));
    }

    // ---- the supervisor checks a client's staff in and out ----

    @Test
    public void attendanceBySupervisorChecksAnEmployeeInAndOut() {
        signIn("supervisor");
        // Noah's shift at Greenfield runs now
        LocalTime now = LocalTime.parse(store().nowTime());
        LocalTime from = now.minusHours(1).isBefore(now) && now.minusHours(1).isAfter(LocalTime.of(0, 15))
                ? now.minusHours(1) : LocalTime.of(0, 15);
        LocalTime to = now.plusHours(2).isAfter(now) ? now.plusHours(2) : LocalTime.of(23, 59, 59);
        // Shift 4 is Noah's shift at Greenfield, and its times are rewritten in the store's time
        // format with fractions of a second dropped.
        JSONObject shift = store().find("shifts", "shift_id", "4");
        Json.put(shift, "from_time", from.withNano(0).format(Store.TIME));
        Json.put(shift, "to_time", to.withNano(0).format(Store.TIME));

        Intent start = throughClientList(R.id.attendance_request, 0);
        assertEquals(AttendanceBySupervisor.class.getName(), start.getComponent().getClassName());
        Activity screen = launch(start);
        RecyclerView rows = screen.findViewById(R.id.emoployee_list_recyclerView);
        // Greenfield lists two employees, and Noah is the second.
        await(() -> rows.getChildCount() == 2);
        View noah = shownRow(rows, 1);
        assertEquals("Noah Brown", ((TextView) noah.findViewById(R.id.client_name_textView)).getText().toString());
        // Before check-in only the in button is enabled.
        assertTrue(noah.findViewById(R.id.in_button).isEnabled());
        assertFalse(noah.findViewById(R.id.out_button).isEnabled());

        noah.findViewById(R.id.in_button).performClick();
        // Each in or out click asks for confirmation first, and postive_button answers it.
        ShadowDialog.getLatestDialog().findViewById(R.id.postive_button).performClick();
        await(() -> "You have successfully marked checkin at Greenfield Offices".equals(latestToast()));
        // The row is looked up again after each reply instead of reusing the earlier view
        // reference.
        await(() -> shownRow(rows, 1).findViewById(R.id.out_button).isEnabled());
        assertFalse(shownRow(rows, 1).findViewById(R.id.in_button).isEnabled());
        // Finds Noah's attendance for today; if more than one row matches, the last one wins.
        JSONObject attendance = null;
        for (JSONObject a : store().where("attendances", "staff_id", "102")) {
            if (store().today().equals(Json.str(a, "date"))) attendance = a;
        }
        assertNotNull(attendance);
        assertEquals("4", Json.str(attendance, "shift_id"));
        assertNotNull(Json.str(attendance, "checkin_datetime"));
        // 201 is the signed-in supervisor's staff id, the same id under which the self check-in
        // test finds its own row.
        assertEquals("201", Json.str(attendance, "marked_by"));

        // on a break (taken on the staff member's phone) the check-out is refused: still checked in
        Json.put(attendance, "breakin_datetime", store().nowDateTime());
        // With a break start and no break end, check-out is refused with the server's message and
        // both buttons keep their checked-in states.
        shownRow(rows, 1).findViewById(R.id.out_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.postive_button).performClick();
        await(() -> "Please end your break before you check out".equals(latestToast()));
        assertTrue(shownRow(rows, 1).findViewById(R.id.out_button).isEnabled());
        assertFalse(shownRow(rows, 1).findViewById(R.id.in_button).isEnabled());
        // A break end is written so that the next check-out goes through.
        Json.put(attendance, "breakout_datetime", store().nowDateTime());

        shownRow(rows, 1).findViewById(R.id.out_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.postive_button).performClick();
        await(() -> "You have successfully marked checkout at Greenfield Offices".equals(latestToast()));
        JSONObject marked = attendance;
        // Waits for both the stored check-out time and the redrawn row, where both buttons end
        // disabled.
        await(() -> Json.str(marked, "checkout_datetime") != null && !shownRow(rows, 1).findViewById(R.id.in_button).isEnabled());
        assertFalse(shownRow(rows, 1).findViewById(R.id.out_button).isEnabled());

        // checked in again: a reply that is no JSON object still closes the progress dialog
        Json.put(marked, "checkout_datetime", null);
        // With the check-out cleared the employee counts as checked in again, and the check-in
        // route now answers with a JSON array.
        server.register("POST", "attendances/check-in", req -> backend.Response.ok("[]"));
        // Relaunching rebuilds the list from the store, so Noah's out button is enabled again.
        RecyclerView again = launch(start).findViewById(R.id.emoployee_list_recyclerView);
        await(() -> again.getChildCount() == 2);
        shownRow(again, 1).findViewById(R.id.out_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.postive_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
    }

    // ---- the supervisor checks self in and out at a chosen client ----

    @Test
    public void supervisorChecksSelfInAndOutFromTheAdministratorEntry() {
        signIn("supervisor");
        // The administrator drawer item opens the supervisor's own attendance screen.
        Intent start = fromDrawer(R.id.administrator);
        assertEquals(SupervisorAttendance.class.getName(), start.getComponent().getClassName());
        Activity screen = launch(start);
        assertTrue(screenTexts(screen).contains("Welcome, Sam Taylor"));
        Spinner clients = screen.findViewById(R.id.client_list_spinner);
        // The spinner gets its adapter only after the client list arrives, and it holds two
        // clients, Greenfield Offices and Riverside Clinic.
        await(() -> clients.getAdapter() != null && clients.getAdapter().getCount() == 2);
        clients.setSelection(1);
        // A layout pass lets the spinner deliver its selection change, which an AdapterView
        // reports during layout, before the button states are read.
        layout(screen.getWindow().getDecorView());
        View in = screen.findViewById(R.id.check_in_button);
        View out = screen.findViewById(R.id.check_out_button);
        assertTrue(in.isEnabled());
        assertFalse(out.isEnabled());

        in.performClick();
        await(() -> "You have successfully marked checkin at Riverside Clinic".equals(latestToast()));
        // After check-in the spinner is disabled, so the client cannot be changed until check-out.
        assertFalse(in.isEnabled());
        assertTrue(out.isEnabled());
        assertFalse(clients.isEnabled());
        // Starts from any row of staff 201 and then settles on today's row, the last one that
        // matches.
        JSONObject attendance = store().find("attendances", "staff_id", "201");
        for (JSONObject a : store().where("attendances", "staff_id", "201")) {
            if (store().today().equals(Json.str(a, "date"))) attendance = a;
        }
        assertEquals(store().today(), Json.str(attendance, "date"));
        assertEquals("2", Json.str(attendance, "client_id"));
        // A supervisor's own check-in is stored with an empty shift id.
        assertEquals("", Json.str(attendance, "shift_id"));

        // opened again while checked in, it checks out at the client it checked in at
        Activity again = launch(start);
        Spinner clientsAgain = again.findViewById(R.id.client_list_spinner);
        await(() -> clientsAgain.getAdapter() != null && clientsAgain.getAdapter().getCount() == 2);
        layout(again.getWindow().getDecorView());
        assertEquals("Riverside Clinic", clientsAgain.getSelectedItem());
        View inAgain = again.findViewById(R.id.check_in_button);
        View outAgain = again.findViewById(R.id.check_out_button);
        outAgain.performClick();
        await(() -> "You have successfully marked checkout at Riverside Clinic".equals(latestToast()));
        assertTrue(inAgain.isEnabled());
        assertFalse(outAgain.isEnabled());
        // The store's attendance row now has a check-out time.
        assertNotNull(Json.str(attendance, "checkout_datetime"));
    }

    /**
     * A failed check-in must still close the progress dialog and leave the check-in button usable.
     */
    @Test
    public void supervisorCheckInThatTheServerRefusesLeavesTheScreenUsable() {
        signIn("supervisor");
        // Every check-in gets a 500 reply with an error status.
        server.register("POST", "attendances/check-in", req -> backend.Response.json(500, Json.obj("status", "error")));
        Activity screen = launch(fromDrawer(R.id.administrator));
        Spinner clients = screen.findViewById(R.id.client_list_spinner);
        await(() -> clients.getAdapter() != null && clients.getAdapter().getCount() == 2);
        layout(screen.getWindow().getDecorView());
        // Checks in with the spinner's default selection, since no client is chosen.
        screen.findViewById(R.id.check_in_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
        assertTrue(screen.findViewById(R.id.check_in_button).isEnabled());
    }

    // ---- the supervisors' attendance log of a client ----

    @Test
    public void adminAttendanceLogShowsSupervisorDaysAndSendsACorrection() {
        signIn("supervisor");
        // The admin attendance log item goes through the client list straight to the supervisors'
        // log for the first client.
        Intent start = throughClientList(R.id.admin_attendance_log, 0);
        assertEquals(SupervisorAttendanceLog.class.getName(), start.getComponent().getClassName());
        Activity log = launch(start);
        RecyclerView rows = log.findViewById(R.id.history_recyclerView);
        await(() -> rows.getChildCount() >= 1);
        LocalDate day = store().todayDate().minusDays(1);
        int position = 0;
        while (!screenRowTexts(rows).get(position).contains("08:30:00")) position++;
        List<String> row = screenRowTexts(rows).get(position);
        assertTrue(row.toString(), row.contains("Sam Taylor"));
        assertTrue(row.toString(), row.contains("08:30:00"));
        assertTrue(row.toString(), row.contains("12:00:00"));
        // The day of the month is padded to two digits: 7 becomes "07" and 21 stays "21".
        assertTrue(row.toString(), row.contains(String.valueOf(day.getDayOfMonth()).length() == 1
                ? "0" + day.getDayOfMonth() : String.valueOf(day.getDayOfMonth())));

        // Asks to move yesterday's 08:30:00 check-in to 09:15.
        shownRow(rows, position).findViewById(R.id.check_in_edit_button).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText time = edit.findViewById(R.id.request_dateTime);
        time.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) edit.findViewById(R.id.correction_message_editText)).setText("Arrived late from a site visit");
        edit.findViewById(R.id.update_button).performClick();
        await(() -> "Check In Correction Requested Successfully".equals(latestToast()));
        // Attendance 4 is the row behind the one with 08:30:00.
        JSONObject attendance = store().find("attendances", "attendance_id", "4");
        assertEquals(day + " 09:15:00", Json.str(attendance, "checkin_datetime_request"));
        assertEquals("Arrived late from a site visit", Json.str(attendance, "correction_request_message"));

        // a reply that is no JSON object still closes the progress dialog
        server.register("POST", "attendances/employee-checkin", req -> backend.Response.ok("[]"));
        shownRow(rows, position).findViewById(R.id.check_out_edit_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_button).performClick();
        // The latest dialog after Update is the progress dialog, and it must close even on the
        // array reply.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
    }

    // ---- a client's feedback for a date range ----

    @Test
    public void clientFeedbackShowsThisWeekThenAPickedRange() {
        signIn("supervisor");
        store().find("client_feedback", "feedback_id", "2").remove("rate"); // given without a rating
        Intent start = throughClientList(R.id.client_feedback, 0);
        assertEquals(ClientFeedback.class.getName(), start.getComponent().getClassName());
        ClientFeedback screen = (ClientFeedback) launch(start);
        RecyclerView summary = screen.findViewById(R.id.feedback_detail_recyclerView);
        RecyclerView days = screen.findViewById(R.id.client_feedback_recyclerView);
        // The first load covers this week, one entry per day, so the list reaches seven.
        await(() -> screen.feedbackModelArrayList.size() == 7);
        await(() -> summary.getChildCount() == 2);
        // The summary list has exactly two rows: the staff member and the client.
        assertEquals(List.of(List.of("Staff", "Sam Taylor"), List.of("Client", "Greenfield Offices")), screenRowTexts(summary));
        String today = store().today();
        // Finds today's entry by the end of its date text; if none matches, position stays -1 and
        // shownRow fails.
        int position = -1;
        for (int i = 0; i < 7; i++) {
            if (screen.feedbackModelArrayList.get(i).getDate_day().endsWith(today)) position = i;
        }
        View row = shownRow(days, position);
        assertTrue(viewTexts(row).toString(), viewTexts(row).contains("Spotless reception"));
        // Clicking a day opens a dialog with the full feedback text.
        row.performClick();
        assertTrue(viewTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("The reception and meeting rooms were spotless this morning."));

        // A three-day range starting ten days back gives three entries, one per day.
        LocalDate from = store().todayDate().minusDays(10);
        chooseRange(screen, from, from.plusDays(2));
        await(() -> screen.feedbackModelArrayList.size() == 3);
        // The header prints the range with LocalDate.toString, year-month-day, not in the SHOWN
        // form.
        assertTrue(screenTexts(screen).contains("Client Feedback From " + from + " To " + from.plusDays(2)));
        View bins = shownRow(days, 1);
        assertTrue(viewTexts(bins).toString(), viewTexts(bins).contains("Bins not emptied"));
        // The first day of the range shows a dash placeholder.
        assertTrue(viewTexts(shownRow(days, 0)).contains("-"));

        // a range without feedback shows the empty panel
        chooseRange(screen, from.minusDays(30), from.minusDays(28));
        // With no feedback in the range, the no-content panel is shown instead of the list.
        View empty = screen.findViewById(R.id.no_content_constraintLayout);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    // ---- a client's closer periods ----

    @Test
    public void closerPeriodListsTheClientsPeriodsOrNone() {
        signIn("supervisor");
        Intent start = throughClientList(R.id.closer_period, 0);
        assertEquals(CloserPeriodActivity.class.getName(), start.getComponent().getClassName());
        Activity screen = launch(start);
        RecyclerView rows = screen.findViewById(R.id.closer_period_recyclerView);
        // Client 1 has two closer periods, listed with Office Refurbishment first and Summer
        // Shutdown second.
        await(() -> rows.getChildCount() == 2);
        // The first period starts twenty days after the store's today, and its row shows that
        // day's name and its zero-padded day of the month.
        LocalDate first = store().todayDate().plusDays(20);
        List<String> row = screenRowTexts(rows).get(0);
        assertTrue(row.toString(), row.contains("Office Refurbishment"));
        assertTrue(row.toString(), row.contains("Floor 3 is closed while the offices are refurbished."));
        assertTrue(row.toString(), row.contains(first.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault())));
        assertTrue(row.toString(), row.contains(String.format("%02d", first.getDayOfMonth())));
        assertEquals("Summer Shutdown", ((TextView) shownRow(rows, 1).findViewById(R.id.holiday_title_textView)).getText().toString());

        // Client 2 has no closer periods, so the empty panel appears.
        Activity none = launch(new Intent(app(), CloserPeriodActivity.class)
                .putExtra("client_id", "2").putExtra("client_name", "Riverside Clinic"));
        View empty = none.findViewById(R.id.no_content_constraintLayout);
        await(() -> empty.getVisibility() == View.VISIBLE);

        // a session the server no longer knows logs out
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        // With the expired token the screen clears every preference and then starts the login
        // screen; after a short idle, that start is read back.
        launch(start);
        await(() -> prefs().getAll().isEmpty());
        idleFor(200);
        assertEquals(LoginScreen.class.getName(), awaitStarted().getComponent().getClassName());
    }

    // ---- helpers ----

    private boolean holiday(String clientId, LocalDate day) {
        // True if any holiday of the client is stored with the day's ISO year-month-day text.
        for (JSONObject h : store().where("holidays", "client_id", clientId)) {
            if (day.toString().equals(Json.str(h, "date"))) return true;
        }
        return false;
    }

    /** The texts of each row on screen, in order. */
    private static List<List<String>> screenRowTexts(RecyclerView rows) {
        // Uses getChildCount and getChildAt, so it reads only the rows currently attached to the
        // RecyclerView, not every adapter item.
        List<List<String>> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(viewTexts(rows.getChildAt(i)));
        return texts;
    }
}
