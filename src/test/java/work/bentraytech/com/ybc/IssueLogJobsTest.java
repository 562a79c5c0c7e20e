/*
 * Robolectric tests that drive the IssueLogs screen as a signed-in supervisor against the test
 * server and its store. Each test opens the screen, works through its tabs, row menus, the
 * add/edit form dialog, the response dialog and the client picker fragment, then checks the
 * toasts, the rows shown and the records in the store. The @Before step fixes the device zone
 * before signing in, so the screen's month and picker days line up with the seeded dates. The
 * expired-token cases write a bad token into prefs before the next server call and then expect the
 * screen to finish. The helpers at the end find rows, wait for the form dialog and look up the
 * picker among the screen's fragments.
 */
package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import backend.Json;
import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Activities.General.OfficeTask.IssueLogs;
import work.bentraytech.com.ybc.Fragments.DialogFragment.IssueLogListDialog;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

/**
 * The supervisor's issue logs: the list by date range and status tab, add with the
 * client picker, edit, a response, delete. IssueLogs is started with no extras (category tile 3).
 */
public class IssueLogJobsTest extends AppTestBase {

    /**
     * Runs before every test, so each test starts signed in with the zone already set; open() then
     * loads this month's logs for that account.
     */
    @Before
    public void supervisorOnDeviceInUsersZone() {
        // IssueLogs computes "this month" and the pickers' days in the device's zone: the device
        // is in the users' zone, as the stand-in's seed dates are.
        useUsersZone();
        // The rows every test expects are this account's own issues; other accounts' issues in the
        // reply are filtered out by the screen.
        signIn("supervisor");
    }

    // ---- own issue logs of a date range, by status tab ----

    @Test
    public void listsOwnIssuesOfTheMonthByTabAndOtherRanges() {
        // open() returns only once the tab bar is visible, which the tests use as the sign that
        // the first month fetch has been shown.
        IssueLogs screen = open();
        // The first list shown is the Recorded tab, so exactly one seeded issue of this month is
        // expected here.
        List<String> recorded = rows(screen);
        assertEquals(recorded.toString(), 1, recorded.size());
        String row = recorded.get(0);
        assertTrue(row, row.contains("Hand dryer broken in the ground floor washroom"));
        assertTrue(row, row.contains("Greenfield Offices"));
        // The two assigned names are joined by a newline, so they show on separate lines within
        // one row text.
        assertTrue(row, row.contains("Emma Jane Walker\nNoah Brown"));
        assertTrue(row, row.contains("Sam Taylor"));
        assertTrue(row, row.contains("Recorded"));
        // The deadline is shown in yyyy-MM-dd form with seconds, e.g. a today on day 10 of the
        // month gives day 13 at 17:00:00.
        assertTrue(row, row.contains(store().todayDate().plusDays(3) + " 17:00:00"));
        // the issue with id 4 (another supervisor's) is in the reply but not shown
        assertFalse(recorded.toString().contains("Leaking tap"));

        // Tabs re-filter the list already fetched: the rows are asserted right after the click,
        // with no wait for a server call.
        screen.findViewById(R.id.inprogress_button).performClick();
        assertEquals(1, rows(screen).size());
        assertTrue(rows(screen).get(0).contains("Waiting room bins not emptied"));
        assertTrue(rows(screen).get(0).contains("In Progress"));
        screen.findViewById(R.id.completed_button).performClick();
        assertTrue(rows(screen).get(0).contains("Coffee stain on the floor 3 carpet"));

        // last month's range
        LocalDate monthStart = store().todayDate().withDayOfMonth(1);
        // Both ends fall before the 1st of this month, so the whole range is last month; e.g. a
        // month starting on the 1st gives from 5 days before to the last day of the previous
        // month.
        chooseRange(screen, monthStart.minusDays(5), monthStart.minusDays(1));
        // At least two calls: the first month load from open() plus this range's fetch.
        await(() -> server.calls().size() >= 2 && rows(screen).size() == 1
                && rows(screen).get(0).contains("Entrance mat worn out"));

        // a range without logs
        chooseRange(screen, monthStart.minusDays(40), monthStart.minusDays(35));
        // A window 35 to 40 days before the month start holds no seeded issue, so the reply is
        // empty and the screen only toasts.
        await(() -> "No Previous Issue Logs Available.".equals(latestToast()));

        // an expired session logs out
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        // A one-day range is enough to trigger another fetch, which now carries the expired token.
        chooseRange(screen, monthStart, monthStart);
        await(screen::isFinishing);
        assertEquals(app().getString(R.string.invalid_access_token), latestToast());
        // The next started activity is read only after idling, as the login screen is expected to
        // start after the finish.
        idleFor(150);
        assertEquals(LoginScreen.class.getName(), nextStarted().getComponent().getClassName());
        // Signing out clears every preference, not only the access token.
        assertTrue(prefs().getAll().isEmpty());
    }

    // ---- add an issue with a client picked in IssueLogListDialog ----

    @Test
    public void addsAnIssueForAPickedClient() {
        IssueLogs screen = open();
        Dialog form = openAddForm(screen);
        // The dialog title is how the form tells add mode from update mode.
        assertEquals("Add Issue", text(form, R.id.textView13));
        // With no client, issue or deadline the form only toasts and sends nothing.
        form.findViewById(R.id.update_button).performClick();
        assertEquals("Client/Issue/Deadline Is Missing", latestToast());

        // The picker receives the two clients fetched when the form opened.
        IssueLogListDialog picker = openPicker(screen, form);
        RecyclerView clients = picker.getView().findViewById(R.id.client_list_recyclerView);
        assertEquals(2, clients.getAdapter().getItemCount());
        ((SearchView) picker.getView().findViewById(R.id.searchView)).setQuery("river", false);
        // The lowercase query still matches a name that starts with a capital, so the filter
        // ignores case.
        await(() -> clients.getAdapter().getItemCount() == 1);
        View client = child(clients, 0);
        assertTrue(viewTexts(client).toString(), viewTexts(client).contains("Riverside Clinic"));
        // Tapping a client fills the form's client field and closes the picker; the idle lets the
        // fragment removal finish before isAdded is checked.
        client.performClick();
        idleFor(100);
        assertFalse(picker.isAdded());
        assertEquals("Riverside Clinic", text(form, R.id.client_editText));

        LocalDate day = store().todayDate().plusDays(1);
        ((EditText) form.findViewById(R.id.issue_editText)).setText("Broken window latch");
        ((EditText) form.findViewById(R.id.comments_editText)).setText("Meeting room 2");
        // The date picker comes first, then the time picker, as pickDateTime runs them.
        pickDateTime(form.findViewById(R.id.deadline_editText), day, 15, 30);
        // The form shows the deadline as dd-MM-yyyy HH:mm:ss; e.g. day 5 of month 3 reads "05-03-"
        // followed by the year and "15:30:00".
        assertEquals(String.format("%02d-%02d-%d 15:30:00", day.getDayOfMonth(), day.getMonthValue(), day.getYear()),
                text(form, R.id.deadline_editText));
        ((CheckBox) form.findViewById(R.id.reminder_checkbox)).setChecked(true);
        ((EditText) form.findViewById(R.id.days_editText)).setText("3");
        form.findViewById(R.id.update_button).performClick();

        await(() -> "Issue Logs Added Successfully".equals(latestToast()));
        // The record is found by the issue text typed above, since the new issue's id is not known
        // to the test.
        JSONObject added = store().find("issue_logs", "issue", "Broken window latch");
        assertNotNull(added);
        // The stored client id is that of the search result, not its position in the filtered
        // list.
        assertEquals("2", Json.str(added, "client_id"));
        // The deadline is sent as yyyy-MM-dd HH:mm:ss even though the form shows day first.
        assertEquals(day + " 15:30:00", Json.str(added, "deadline"));
        // This is the status sent when the form's status spinner is left untouched.
        assertEquals("3", Json.str(added, "status"));
        // A ticked reminder box is sent as "1"; the unticked case further down is sent as "0".
        assertEquals("1", Json.str(added, "reminder"));
        assertEquals("3", Json.str(added, "days"));
        assertEquals("Meeting room 2", Json.str(added, "comments"));
        assertEquals("3", Json.str(added, "created_by"));
        // After the add the list is fetched again, so the Recorded tab now holds two rows.
        await(() -> rows(screen).size() == 2);
        assertTrue(rows(screen).toString().contains("Broken window latch"));
    }

    // ---- edit an issue; a later add stays an add ----

    @Test
    public void editsAnIssueAndALaterAddStaysAnAdd() {
        IssueLogs screen = open();
        // Row 0 of the Recorded tab is the issue with id 1, which the form then edits.
        rowMenu(screen, 0, "Update");
        // awaitForm waits for the dialog that holds the reminder box, which only the add/update
        // form has.
        Dialog form = awaitForm();
        assertEquals("Update Issue", text(form, R.id.textView13));
        assertEquals("Greenfield Offices", text(form, R.id.client_editText));
        // The form is prefilled from the row, including reminder days and the ticked box.
        assertEquals("2", text(form, R.id.days_editText));
        assertTrue(((CheckBox) form.findViewById(R.id.reminder_checkbox)).isChecked());
        ((EditText) form.findViewById(R.id.issue_editText)).setText("Hand dryer replaced");
        // Spinner item 1 stores status "2" and a completed date, which moves the issue off the
        // Recorded tab and onto Completed.
        select(form.findViewById(R.id.status_spinner), 1);
        form.findViewById(R.id.update_button).performClick();

        await(() -> "Issue Logs Updated Successfully".equals(latestToast()));
        JSONObject issue = store().find("issue_logs", "issue_id", "1");
        assertEquals("Hand dryer replaced", Json.str(issue, "issue"));
        assertEquals("2", Json.str(issue, "status"));
        // Fields left untouched keep their stored values, and the deadline goes back to yyyy-MM-dd
        // unchanged.
        assertEquals("2", Json.str(issue, "days"));
        assertEquals("1", Json.str(issue, "reminder"));
        assertEquals(store().todayDate().plusDays(3) + " 17:00:00", Json.str(issue, "deadline"));
        assertNotNull(Json.str(issue, "completed_date"));
        // The reloaded Recorded tab is empty once the edited issue has left it.
        await(() -> rows(screen).isEmpty());
        screen.findViewById(R.id.completed_button).performClick();
        assertTrue(rows(screen).toString(), rows(screen).toString().contains("Hand dryer replaced"));

        // the next Add opens empty, in add mode, and creates
        Dialog add = openAddForm(screen);
        assertEquals("Add Issue", text(add, R.id.textView13));
        assertEquals("", text(add, R.id.client_editText));
        ((EditText) add.findViewById(R.id.issue_editText)).setText("Lift mirror scratched");
        pickDateTime(add.findViewById(R.id.deadline_editText), store().todayDate().plusDays(2), 9, 0);
        add.findViewById(R.id.update_button).performClick();
        // The client field was reset, so the deadline alone is not enough and the form refuses.
        assertEquals("Client/Issue/Deadline Is Missing", latestToast());
        IssueLogListDialog picker = openPicker(screen, add);
        // Picker row 0 is the client with id 1.
        child(picker.getView().findViewById(R.id.client_list_recyclerView), 0).performClick();
        add.findViewById(R.id.update_button).performClick();
        await(() -> "Issue Logs Added Successfully".equals(latestToast()));
        JSONObject added = store().find("issue_logs", "issue", "Lift mirror scratched");
        assertNotNull(added);
        assertEquals("1", Json.str(added, "client_id"));
        assertEquals("0", Json.str(added, "reminder"));
        // Issue 1 keeps its edited text, showing that the add did not go to the issue edited
        // before.
        assertEquals("Hand dryer replaced", Json.str(store().find("issue_logs", "issue_id", "1"), "issue"));
    }

    // ---- a response with a status ----

    @Test
    public void addsAResponseWithAStatus() {
        IssueLogs screen = open();
        rowMenu(screen, 0, "Response");
        // The response form is the latest dialog, shown as an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comments_editText)).setText("Engineer booked");
        dialog.findViewById(R.id.update_button).performClick();
        // Without a date the response is refused and the dialog stays open.
        assertEquals("Date/Comment Is Missing", latestToast());
        assertTrue(dialog.isShowing());

        LocalDate day = store().todayDate().plusDays(1);
        pickDateTime(dialog.findViewById(R.id.date_editText), day, 10, 15);
        // Spinner item 1 is stored by its label: response statuses are saved as text, unlike the
        // issue status.
        select(dialog.findViewById(R.id.status_spinner), 1);
        dialog.findViewById(R.id.update_button).performClick();

        await(() -> "Response Added".equals(latestToast()));
        JSONObject response = store().find("issue_log_responses", "issue_id", "1");
        assertNotNull(response);
        assertEquals("Completed", Json.str(response, "status"));
        // The response date goes out in yyyy-MM-dd HH:mm:ss form.
        assertEquals(day + " 10:15:00", Json.str(response, "date"));
        assertEquals("Engineer booked", Json.str(response, "comments"));
    }

    // ---- delete an issue ----

    @Test
    public void deletesAnIssue() {
        IssueLogs screen = open();
        // The In Progress tab holds one issue, the one with id 2.
        screen.findViewById(R.id.inprogress_button).performClick();
        rowMenu(screen, 0, "Delete");
        await(() -> "Data Has Been Deleted".equals(latestToast()));
        // The row is gone right after the toast, with no reload asked for.
        assertTrue(rows(screen).isEmpty());
        assertNull(store().find("issue_logs", "issue_id", "2"));
        // nor does it come back on the tab after another tab was shown
        screen.findViewById(R.id.recorded_button).performClick();
        // Going away and back re-filters from the list held by the screen, which no longer
        // includes the deleted issue.
        screen.findViewById(R.id.inprogress_button).performClick();
        assertTrue(rows(screen).isEmpty());

        // an expired session logs out
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        // Back on Recorded, row 0 is issue 1, whose delete is sent with the expired token.
        screen.findViewById(R.id.recorded_button).performClick();
        rowMenu(screen, 0, "Delete");
        await(screen::isFinishing);
        assertEquals(app().getString(R.string.invalid_access_token), latestToast());
        // The failed delete leaves issue 1 in the store.
        assertNotNull(store().find("issue_logs", "issue_id", "1"));
    }

    // ---- offline, the client picker lists the clients it was given ----

    @Test
    public void theClientPickerListsItsClientsOffline() {
        IssueLogs screen = open();
        Dialog form = openAddForm(screen);
        // A null active network is read as offline; it is set only after the form has already
        // fetched its clients.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        IssueLogListDialog picker = openPicker(screen, form);
        // Offline, opening the picker toasts, yet its list still holds the two clients handed over
        // by the form.
        assertEquals(app().getString(R.string.no_internet_connection), latestToast());
        RecyclerView clients = picker.getView().findViewById(R.id.client_list_recyclerView);
        assertEquals(2, clients.getAdapter().getItemCount());
        // Position 1 is the second client, the same one the search found in the add test.
        child(clients, 1).performClick();
        assertEquals("Riverside Clinic", text(form, R.id.client_editText));
    }

    // ---- helpers ----

    /** Opens IssueLogs as category tile 3 does and waits for this month's logs. */
    private IssueLogs open() {
        // IssueLogs is started with no extras, as category tile 3 starts it.
        IssueLogs screen = (IssueLogs) launch(new Intent(app(), IssueLogs.class));
        View tabs = screen.findViewById(R.id.button_linearLayout);
        await(() -> tabs.getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The texts of each shown row of the issue list, joined with " | ". */
    private static List<String> rows(IssueLogs screen) {
        // rowLines reads the main issue list; tab changes and reloads are seen through it.
        return rowLines(screen.findViewById(R.id.recyclerView));
    }

    private static View child(RecyclerView list, int position) {
        // The list is laid out first so getChildAt has views; the child index matches the adapter
        // position only while the list is scrolled to its top.
        layout(list);
        return list.getChildAt(position);
    }

    /** Taps the row's options icon and the popup item with that title. */
    private static void rowMenu(IssueLogs screen, int position, String title) {
        // Each row carries its own options icon, whose popup holds Update, Response and Delete.
        child(screen.findViewById(R.id.recyclerView), position).findViewById(R.id.options_menu_imageView).performClick();
        clickPopupItem(title);
    }

    /** Taps Add in the toolbar and waits for the form (it opens once the clients are fetched). */
    private Dialog openAddForm(IssueLogs screen) {
        // The toolbar Add item opens the form only after the clients are fetched, so the result is
        // awaited rather than read at once.
        shadowOf(screen).clickMenuItem(R.id.add);
        return awaitForm();
    }

    private static Dialog awaitForm() {
        // All three parts are needed: a dialog must exist, be showing, and be the issue form,
        // since the response dialog lacks the reminder box.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.reminder_checkbox) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the form's client field; the full-screen client list opens. */
    private IssueLogListDialog openPicker(IssueLogs screen, Dialog form) {
        form.findViewById(R.id.client_editText).performClick();
        // The short idle lets the picker's fragment transaction commit before the fragment manager
        // is searched.
        idleFor(50);
        IssueLogListDialog picker = picker(screen);
        assertNotNull(picker);
        // The picker's view is laid out so its RecyclerView has child rows to read and tap.
        layout(picker.getView());
        return picker;
    }

    private static IssueLogListDialog picker(IssueLogs screen) {
        // The first IssueLogListDialog among the screen's fragments is returned, or null if none
        // is added.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof IssueLogListDialog) return (IssueLogListDialog) f;
        }
        return null;
    }

    /** Taps a date field: picks the day in the date picker, then the time in the time picker. */
    private static void pickDateTime(View field, LocalDate day, int hour, int minute) {
        pickDate(field, day);
        pickTime(hour, minute);
    }

    private static String text(Dialog dialog, int id) {
        // The cast also works for EditText fields, since EditText is a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
