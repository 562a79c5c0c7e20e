/*
 * Robolectric tests of the supervisor's office-task screens against the test server and its store:
 * the category grid, OfficeTasks with its forecast slots and their tasks, the add-task and slot
 * dialogs, the per-task actions, FormActivity and OfficeTaskDetailPage reached from the dashboard.
 * Each test signs in, launches a screen with the extras its caller sends, acts through menus,
 * pickers and dialogs, and checks toasts, the server call log and the store's records. Some tests
 * swap in failing server handlers, or change seeded rows in the store before launching, so that
 * check-in is open or a task falls on today. OfficeTasks counts as loaded once its progress bar is
 * GONE; slot rows expand into an inner list of task rows, which the helpers lay out in a tall
 * window so every row is bound.
 */
package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Json;
import backend.Store;
import work.bentraytech.com.ybc.Activities.General.OfficeTask.IssueLogs;
import work.bentraytech.com.ybc.Activities.General.OfficeTask.OfficeTaskCategory;
import work.bentraytech.com.ybc.Activities.General.OfficeTask.OfficeTaskDetailPage;
import work.bentraytech.com.ybc.Activities.General.OfficeTask.OfficeTasks;
import work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.FormActivity;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorDashboard;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskDetailModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.ForecastChildModel;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.EventBusListener.TaskUpdateListenerClass;

/**
 * The supervisor's office tasks: the category grid, a category's forecast slots
 * and tasks per day, slot edit/delete/create, adding a task, and the task actions (check in/out,
 * appointment, mileage, transfer, replies, review form) in the list and in the detail page.
 */
public class OfficeTaskJobsTest extends AppTestBase {

    // ---- the category grid ----

    @Test
    public void categoryGridOpensTheThreeCategoriesAndIssueLogs() {
        // Every test in this class signs in first; the grid needs no server data of its own.
        signIn("supervisor");
        Activity grid = launch(OfficeTaskCategory.class);
        RecyclerView tiles = grid.findViewById(R.id.recyclerView);
        List<View> rows = rows(tiles);
        // The grid always shows four tiles: three task categories and the issue logs.
        assertEquals(4, rows.size());
        String[] titles = {"Ofice Tasks", "Operation Tasks", "Sales Tasks", "Issues Logs"};
        String[] types = {"Office", "Operation", "Sales"};
        // Only the first three tiles open OfficeTasks; each sends its category as "type" and its
        // label as "title".
        for (int i = 0; i < 3; i++) {
            assertTrue(viewTexts(rows.get(i)).contains(titles[i]));
            rows.get(i).performClick();
            Intent next = nextStarted();
            assertEquals(OfficeTasks.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("type"));
            assertEquals(titles[i], next.getStringExtra("title"));
        }
        // The fourth tile starts IssueLogs instead.
        rows.get(3).performClick();
        assertEquals(IssueLogs.class.getName(), nextStarted().getComponent().getClassName());

        // the first tile's screen opens with its title and the Office slots of today
        Activity tasks = launch(tasksIntent("Office", "Ofice Tasks"));
        awaitLoaded(tasks);
        assertTrue(screenTexts(tasks).contains("Ofice Tasks"));
        // Slot rows show their window as "in - out", both in HH:mm:ss.
        assertTrue(screenTexts(tasks).contains("09:00:00 - 11:00:00"));
    }

    // ---- a category's slots and tasks for a day, another day when picked ----

    @Test
    public void officeTasksShowsTheSlotsAndTasksOfTodayAndOfAPickedDay() {
        signIn("supervisor");
        // The Sales category on today has one slot and no tasks.
        Activity tasks = launch(tasksIntent("Sales", "Sales Tasks"));
        awaitLoaded(tasks);
        TextView header = tasks.findViewById(R.id.display_info_textView);
        // The header begins with the title extra followed by " for ".
        assertTrue(header.getText().toString().startsWith("Sales Tasks for "));
        List<View> slots = rows(list(tasks));
        assertEquals(1, slots.size());
        assertTrue(viewTexts(slots.get(0)).contains("10:00:00 - 12:00:00"));
        // no Sales task today
        slots.get(0).performClick();
        assertEquals("No Content Available Under This Forecast Time", latestToast());

        // The time_sheet menu item opens a date picker; the picked day then replaces the shown
        // one.
        shadowOf(tasks).clickMenuItem(R.id.time_sheet);
        pickDate(tomorrow());
        awaitLoaded(tasks);
        // Reloading a day is a GET of office-tasks/list, the last call the server logged.
        assertEquals("GET office-tasks/list", server.calls().get(server.calls().size() - 1));
        // On tomorrow the same slot holds Sales tasks, and its row must be expanded to show them.
        List<String> texts = viewTexts(expandSlot(tasks, 0));
        assertTrue(texts.toString(), texts.contains("Meet a prospective client"));
        assertTrue(texts.toString(), texts.contains("Present the cleaning contract renewal"));
        assertTrue(texts.toString(), texts.contains("Riverside Clinic"));

        // a stale token signs the user out
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        // The day fetch now carries the expired token, which signs the user out and finishes the
        // screen.
        shadowOf(tasks).clickMenuItem(R.id.time_sheet);
        pickDate(store().today());
        await(tasks::isFinishing);
        assertEquals(app().getString(R.string.invalid_access_token), latestToast());
        // Sign-out leaves no access token in prefs.
        assertEquals("", prefs().getString(GlobalClass.ACCESS_TOKEN, ""));
    }

    // ---- a slot's times edited, a slot deleted, from its row menu ----

    @Test
    public void slotTimesAreUpdatedAndASlotIsDeletedFromItsRowMenu() {
        signIn("supervisor");
        Activity tasks = launch(tasksIntent("Office", "Ofice Tasks"));
        awaitLoaded(tasks);
        // Row 1 is the slot with forecast id 4 from 14:00 to 16:00.
        View second = rows(list(tasks)).get(1);
        assertTrue(viewTexts(second).contains("14:00:00 - 16:00:00"));

        second.findViewById(R.id.menu_icon).performClick();
        // Update opens the slot dialog prefilled with the slot's current times.
        clickPopupItem(R.id.update);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(viewTexts(dialog.getWindow().getDecorView()).contains("Update Forecast Time"));
        TextView in = dialog.findViewById(R.id.forecast_in_editText);
        TextView out = dialog.findViewById(R.id.forecast_out_editText);
        assertEquals("14:00:00", in.getText().toString());
        in.performClick();
        // The time picker's 15 and 0 are written as "15:00:00", seconds always added.
        pickTime(15, 0);
        out.performClick();
        pickTime(17, 30);
        assertEquals("17:30:00", out.getText().toString());
        dialog.findViewById(R.id.update_button).performClick();
        await(() -> "Forecast Time Updated".equals(latestToast()));
        // The stored slot now holds the new times.
        JSONObject slot = store().find("office_forecasts", "forecast_id", "4");
        assertEquals("15:00:00", Json.str(slot, "forecast_in"));
        assertEquals("17:30:00", Json.str(slot, "forecast_out"));

        // the day, loaded again, shows the new times
        shadowOf(tasks).clickMenuItem(R.id.time_sheet);
        pickDate(store().today());
        awaitLoaded(tasks);
        assertTrue(viewTexts(rows(list(tasks)).get(1)).contains("15:00:00 - 17:30:00"));

        // Row 0 is the slot with forecast id 1, deleted from its row menu.
        rows(list(tasks)).get(0).findViewById(R.id.menu_icon).performClick();
        clickPopupItem(R.id.delete);
        await(() -> "Record Deleted".equals(latestToast()));
        // The deleted slot leaves the list at once, and the edited slot remains.
        List<View> left = rows(list(tasks));
        assertEquals(1, left.size());
        assertTrue(viewTexts(left.get(0)).contains("15:00:00 - 17:30:00"));
        assertNull(store().find("office_forecasts", "forecast_id", "1"));
    }

    // ---- AddOfficeTask adds a task under a slot for a client ----

    @Test
    public void aTaskIsAddedUnderASlotForAClient() {
        signIn("supervisor");
        Activity tasks = launch(tasksIntent("Office", "Ofice Tasks"));
        awaitLoaded(tasks);

        // openAddTask returns only once the dialog's form is shown, after its client list has
        // come.
        DialogFragment add = openAddTask(tasks);
        // Any empty field blocks the post with a single toast.
        add.getView().findViewById(R.id.add_task_button).performClick();
        assertEquals("All Fields Are Required", latestToast());
        // Slots are picked by a label with no spaces around the dash, unlike the list rows' " - ".
        fillAddTask(add, "Greenfield Offices", "14:00:00-16:00:00", "Deep clean the kitchen", "Fridge too");
        add.getView().findViewById(R.id.add_task_button).performClick();
        await(() -> "Task Added Successfully".equals(latestToast()));
        JSONObject task = store().find("office_tasks", "task", "Deep clean the kitchen");
        assertNotNull(task);
        // The chosen slot label resolves to forecast id 4, and the picked client to client id 1.
        assertEquals("4", Json.str(task, "forecast_id"));
        assertEquals("1", Json.str(task, "client_id"));
        assertEquals(tomorrow(), Json.str(task, "date"));
        // The appointment and estimated times both come from time pickers and are sent as
        // HH:mm:ss; 1 h 15 min becomes "01:15:00".
        assertEquals("14:30:00", Json.str(task, "appointment_time"));
        assertEquals("01:15:00", Json.str(task, "estimated_time"));
        assertEquals("Fridge too", Json.str(task, "comment"));
        // The category sent is the screen's "type" extra.
        assertEquals("Office", Json.str(task, "category"));

        // the task stands under its slot on its day
        awaitLoaded(tasks);
        shadowOf(tasks).clickMenuItem(R.id.time_sheet);
        pickDate(tomorrow());
        awaitLoaded(tasks);
        // Slot index 1 is the 14:00 slot the task was added under.
        List<String> texts = viewTexts(expandSlot(tasks, 1));
        assertTrue(texts.toString(), texts.contains("Deep clean the kitchen"));
        assertTrue(texts.toString(), texts.contains("Greenfield Offices"));
        // The estimated "01:15:00" is shown as "01 Hours 15 Minutes".
        assertTrue(texts.toString(), texts.contains("01 Hours 15 Minutes"));

        // a stale token on the post signs the user out and closes OfficeTasks (the host is no
        // OfficeTaskDetail)
        add = openAddTask(tasks);
        // "None" is one of the client spinner's options, so a task can be posted without a client.
        fillAddTask(add, "None", "09:00:00-11:00:00", "Another task", "-");
        // The token expires only after the form is filled, so the client fetch has already gone
        // through.
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        add.getView().findViewById(R.id.add_task_button).performClick();
        await(tasks::isFinishing);
        assertEquals(app().getString(R.string.invalid_access_token), latestToast());
        // The refused post created nothing in the store.
        assertNull(store().find("office_tasks", "task", "Another task"));
    }

    /**
     * Exercises the add-task dialog's failure paths: an unreadable reply, a failed or refused
     * client fetch, and a client reply that arrives after the dialog is gone.
     */
    @Test
    public void theAddTaskDialogSaysWhenItsCallsFailOrOutliveIt() throws InterruptedException {
        signIn("supervisor");
        Activity tasks = launch(tasksIntent("Office", "Ofice Tasks"));
        awaitLoaded(tasks);
        // The add-task dialog is found in this fragment manager under the tag "test".
        FragmentManager fragments = ((OfficeTasks) tasks).getSupportFragmentManager();
        // a reply to the new task that cannot be read
        server.register("POST", "office-tasks/create-task", req -> backend.Response.bytes("application/json", new byte[0]));
        DialogFragment filled = openAddTask(tasks);
        fillAddTask(filled, "Greenfield Offices", "14:00:00-16:00:00", "Deep clean the kitchen", "-");
        filled.getView().findViewById(R.id.add_task_button).performClick();
        // The progress dialog is the latest dialog right after the tap, taken before the reply
        // comes.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> "Error Posting Data".equals(latestToast()));
        // The parse failure toasts and also hides the progress dialog.
        assertFalse(progress.isShowing());
        // The still-open dialog is dismissed so that the next Add starts fresh.
        filled.dismiss();

        // the client list fails
        server.register("POST", "clients/client-details", req -> {
            // Throwing from the handler makes the client list call fail as a lost connection
            // would.
            throw new Error("connection lost");
        });
        shadowOf(tasks).clickMenuItem(R.id.add);
        // A failed client fetch removes the dialog again and shows the general error message.
        await(() -> fragments.findFragmentByTag("test") == null);
        assertEquals(app().getString(R.string.error_message), latestToast());
        // or the server fails it
        server.register("POST", "clients/client-details", req -> backend.Response.json(500, Json.obj("status", "error")));
        shadowOf(tasks).clickMenuItem(R.id.add);
        await(() -> fragments.findFragmentByTag("test") == null);

        // closed by the user before the list comes
        CountDownLatch closed = new CountDownLatch(1);
        // The latch holds the client reply until the dialog has been dismissed; the 10-second cap
        // keeps a stuck test from hanging.
        server.register("POST", "clients/client-details", req -> {
            closed.await(10, TimeUnit.SECONDS);
            return backend.Response.ok(Json.obj("status", "success", "data", new JSONArray()));
        });
        shadowOf(tasks).clickMenuItem(R.id.add);
        // Idling commits the fragment transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment add = (DialogFragment) fragments.findFragmentByTag("test");
        add.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing the reply only now makes it arrive after the dismissal.
        closed.countDown();
        // A condition that is always true just gives the late reply's callback its turn to run.
        await(() -> true);
        // The late reply must not add the dismissed dialog back.
        assertFalse(add.isAdded());
    }

    // ---- a new forecast slot, on a day with none ----

    @Test
    public void aSlotIsCreatedThroughAddOnADayWithoutSlots() {
        // This account has no forecast slots, so the day loads empty.
        signIn("newsupervisor");
        Activity tasks = launch(tasksIntent("Office", "Ofice Tasks"));
        awaitLoaded(tasks);
        assertEquals("No Forecast Available Under This Tasks", latestToast());
        Toolbar toolbar = tasks.findViewById(R.id.toolbar);
        // Add stays available on a day with no slots.
        assertTrue(toolbar.getMenu().findItem(R.id.add).isVisible());

        // With no slots, Add opens the forecast time dialog rather than the add-task dialog the
        // other tests get.
        shadowOf(tasks).clickMenuItem(R.id.add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(viewTexts(dialog.getWindow().getDecorView()).contains("Add Forecast Time"));
        TextView in = dialog.findViewById(R.id.forecast_in_editText);
        TextView out = dialog.findViewById(R.id.forecast_out_editText);
        dialog.findViewById(R.id.update_button).performClick();
        assertEquals("Forecast Time Is Required", latestToast());
        // The out time cannot be picked before the in time.
        out.performClick();
        assertEquals("Please Add Forecast In Time First", latestToast());
        in.performClick();
        pickTime(8, 0);
        out.performClick();
        pickTime(9, 30);
        dialog.findViewById(R.id.update_button).performClick();
        await(() -> "Forecast Time Added".equals(latestToast()));

        // The new slot is listed without a manual reload.
        List<View> slots = rows(list(tasks));
        assertEquals(1, slots.size());
        assertTrue(viewTexts(slots.get(0)).contains("08:00:00 - 09:30:00"));
        // The slot is found by its staff id, since its forecast id is not known to the test.
        JSONObject slot = store().find("office_forecasts", "staff_id", "202");
        assertEquals("Office", Json.str(slot, "category"));
        assertEquals("08:00:00", Json.str(slot, "forecast_in"));
        assertEquals("09:30:00", Json.str(slot, "forecast_out"));
    }

    @Test
    public void aFailedSlotCreationLeavesTheScreenUsable() {
        signIn("newsupervisor");
        Activity tasks = launch(tasksIntent("Office", "Ofice Tasks"));
        awaitLoaded(tasks);
        // Replacing the create handler makes the slot post fail with a 500.
        server.register("POST", "office-tasks/create-forecast", req -> backend.Response.json(500, Json.obj("status", "error")));
        shadowOf(tasks).clickMenuItem(R.id.add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.forecast_in_editText).performClick();
        pickTime(8, 0);
        dialog.findViewById(R.id.forecast_out_editText).performClick();
        pickTime(9, 30);
        dialog.findViewById(R.id.update_button).performClick();
        // The progress dialog shown for the post is the latest dialog right after the tap.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The wait ends once the server has logged the post, so the failure handling has had its
        // turn.
        await(() -> server.calls().contains("POST office-tasks/create-forecast"));
        assertFalse(progress.isShowing());
        assertEquals(app().getString(R.string.error_message), latestToast());
    }

    // ---- check in and out within the slot's time window ----

    @Test
    public void aTaskIsCheckedInAndOutAndShowsItsTimes() {
        signIn("supervisor");
        // Widened before launch so the slot loaded by the screen lets check-in be enabled.
        slotCoversNow("1");
        Activity tasks = launch(tasksIntent("Office", "Ofice Tasks"));
        View task = expandFirstTask(tasks);
        TextView button = task.findViewById(R.id.check_in_button);
        assertTrue(button.isEnabled());
        assertEquals("Check In", button.getText().toString());
        // The review form button is disabled until the task is checked in.
        assertFalse(task.findViewById(R.id.form_fill_up_button).isEnabled());

        // The one button checks in first and then, with its text changed, checks out.
        button.performClick();
        await(() -> "Check In Successful".equals(latestToast()));
        JSONObject row = store().find("office_tasks", "task_id", "1");
        assertNotNull(Json.str(row, "actual_in"));
        assertEquals("Check Out", button.getText().toString());
        assertTrue(task.findViewById(R.id.form_fill_up_button).isEnabled());
        // Mileage can be added once checked in.
        assertEquals(View.VISIBLE, task.findViewById(R.id.add_mileage_button).getVisibility());

        button.performClick();
        await(() -> "Check Out Successful".equals(latestToast()));
        assertNotNull(Json.str(row, "actual_out"));
        // After check-out the button is disabled, leaving no further action on it.
        assertFalse(button.isEnabled());

        // loaded again, the row shows the times the stand-in stored
        shadowOf(tasks).clickMenuItem(R.id.time_sheet);
        pickDate(store().today());
        awaitLoaded(tasks);
        List<String> texts = viewTexts(firstTask(tasks));
        // The reloaded row shows the in, out and time spent values held in the store.
        assertTrue(texts.toString(), texts.contains(Json.str(row, "actual_in")));
        assertTrue(texts.toString(), texts.contains(Json.str(row, "actual_out")));
        assertTrue(texts.toString(), texts.contains(Json.str(row, "time_spend")));
    }

    // ---- an appointment time set on a task ----

    @Test
    public void anAppointmentTimeIsSetOnATask() {
        signIn("supervisor");
        Activity tasks = launch(tasksIntent("Sales", "Sales Tasks"));
        awaitLoaded(tasks);
        shadowOf(tasks).clickMenuItem(R.id.time_sheet);
        pickDate(tomorrow());
        awaitLoaded(tasks);
        // Task id 4 under tomorrow's Sales slot has no appointment time yet.
        View task = taskRow(expandSlot(tasks, 0), "Present the cleaning contract renewal");
        TextView add = task.findViewById(R.id.add_appointment_time_textView);
        // The add link is shown only while no appointment time is set.
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.update_button).performClick();
        // Saving with no time picked only toasts.
        assertEquals("Appointment Time Is Missing", latestToast());
        dialog.findViewById(R.id.appointment_editText).performClick();
        pickTime(11, 15);
        dialog.findViewById(R.id.update_button).performClick();
        // The toast text "Appoinment" is matched as the app spells it.
        await(() -> "Appoinment Time Added".equals(latestToast()));
        assertEquals("11:15:00", Json.str(store().find("office_tasks", "task_id", "4"), "appointment_time"));

        // The same row is read again without a reload, so it was updated in place.
        task = taskRow(rows(list(tasks)).get(0), "Present the cleaning contract renewal");
        assertEquals(View.GONE, task.findViewById(R.id.add_appointment_time_textView).getVisibility());
        // The new time replaces the add link in the row.
        assertEquals("11:15:00", ((TextView) task.findViewById(R.id.appointment_time_textView)).getText().toString());
    }

    // ---- mileage and registration of a checked-in task ----

    @Test
    public void mileageAndRegistrationAreRecordedForACheckedInTask() {
        signIn("supervisor");
        slotCoversNow("1");
        Activity tasks = launch(tasksIntent("Office", "Ofice Tasks"));
        View task = expandFirstTask(tasks);
        // The mileage details stay hidden until they are recorded.
        assertEquals(View.GONE, task.findViewById(R.id.mileage_detail_linearLayout).getVisibility());
        task.findViewById(R.id.check_in_button).performClick();
        await(() -> "Check In Successful".equals(latestToast()));

        task.findViewById(R.id.add_mileage_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.add_button).performClick();
        // Either field left empty blocks the save.
        assertEquals("Please Enter All Data", latestToast());
        ((EditText) dialog.findViewById(R.id.mileage_editText)).setText("12500");
        ((EditText) dialog.findViewById(R.id.registration_no_editText)).setText("AB12 CDE");
        dialog.findViewById(R.id.add_button).performClick();
        await(() -> "Vehicle Detail Added".equals(latestToast()));
        JSONObject row = store().find("office_tasks", "task_id", "1");
        assertEquals("12500", Json.str(row, "mileage"));
        assertEquals("AB12 CDE", Json.str(row, "reg_number"));

        // The row view is read again after the save, as its contents were rebound.
        task = firstTask(tasks);
        List<String> texts = viewTexts(task);
        assertTrue(texts.toString(), texts.contains("12500"));
        assertTrue(texts.toString(), texts.contains("AB12 CDE"));
        // Once recorded, the mileage add button is hidden.
        assertEquals(View.GONE, task.findViewById(R.id.add_mileage_button).getVisibility());
    }

    // ---- a task transferred to another slot and date ----

    @Test
    public void aTaskIsTransferredToAnotherSlotAndDateAndStandsThere() {
        signIn("supervisor");
        // A controller is kept so that the intent the transfer starts can be delivered back to
        // this same activity.
        ActivityController<OfficeTasks> controller =
                Robolectric.buildActivity(OfficeTasks.class, tasksIntent("Office", "Ofice Tasks")).setup();
        OfficeTasks tasks = controller.get();
        View task = expandFirstTask(tasks);

        task.findViewById(R.id.transfer_button).performClick();
        // The transfer button first fetches the forecast list; the dialog is usable once that call
        // is logged and the spinner exists.
        await(() -> server.calls().contains("GET office-tasks/forecast-list")
                && ShadowDialog.getLatestDialog().findViewById(R.id.spinner) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.spinner);
        // Item 0 is a prompt, so slot choices start at index 1.
        assertEquals(Arrays.asList("Select Forecast Time", "09:00:00 - 11:00:00", "14:00:00 - 16:00:00"),
                items(spinner));
        dialog.findViewById(R.id.transfer_button).performClick();
        assertEquals("Please Choose Forecast Date/Time", latestToast());
        // Index 2 is the 14:00 slot with forecast id 4.
        select(spinner, 2);
        dialog.findViewById(R.id.forecast_date_editText).performClick();
        pickDate(tomorrow());
        // closed and opened again, the dialog asks again rather than send the closed one's choice
        dialog.cancel();
        task.findViewById(R.id.transfer_button).performClick();
        // A new dialog instance is waited for, not the cancelled one.
        await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.spinner) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.transfer_button).performClick();
        // With nothing picked in the new dialog the transfer is refused and it stays open.
        assertTrue(again.isShowing());
        select(again.findViewById(R.id.spinner), 2);
        again.findViewById(R.id.forecast_date_editText).performClick();
        pickDate(tomorrow());
        again.findViewById(R.id.transfer_button).performClick();
        // A successful transfer starts OfficeTasks carrying today's date, the day on show, not the
        // new date.
        Intent back = awaitStarted();
        assertEquals("Office Task Transfered", latestToast());
        assertEquals(OfficeTasks.class.getName(), back.getComponent().getClassName());
        assertEquals(store().today(), back.getStringExtra("date"));
        JSONObject row = store().find("office_tasks", "task_id", "1");
        assertEquals("4", Json.str(row, "forecast_id"));
        assertEquals(tomorrow(), Json.str(row, "date"));

        // OfficeTasks stays open, reloads, and the task stands under its new slot and day
        controller.newIntent(back);
        assertFalse(tasks.isFinishing());
        awaitLoaded(tasks);
        // The moved task is gone from every slot of today.
        for (View slot : rows(list(tasks))) {
            assertFalse(viewTexts(slot).contains("Quality inspection of floor 3"));
        }
        shadowOf(tasks).clickMenuItem(R.id.time_sheet);
        pickDate(tomorrow());
        awaitLoaded(tasks);
        // Tomorrow's slot index 1 is the 14:00 slot it was moved to.
        assertTrue(viewTexts(expandSlot(tasks, 1)).contains("Quality inspection of floor 3"));
    }

    // ---- a task's replies listed, a reply posted ----

    @Test
    public void aTasksRepliesAreListedAndAReplyIsPosted() {
        signIn("supervisor");
        Activity tasks = launch(tasksIntent("Office", "Ofice Tasks"));
        View task = expandFirstTask(tasks);
        // view_more opens a sheet with the task's client and comment.
        task.findViewById(R.id.view_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> texts = viewTexts(sheet.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Greenfield Offices"));
        assertTrue(texts.toString(), texts.contains("Check the meeting rooms"));

        sheet.findViewById(R.id.view_message_button).performClick();
        // A task with no replies toasts when they are asked for.
        await(() -> "No Comments Available".equals(latestToast()));

        sheet.findViewById(R.id.add_message_button).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        message.findViewById(R.id.postive_button).performClick();
        // An empty message is refused.
        assertEquals("Message Is Required", latestToast());
        ((EditText) message.findViewById(R.id.message_editText)).setText("Rooms 3A and 3B are done");
        message.findViewById(R.id.postive_button).performClick();
        await(() -> "Reply Added".equals(latestToast()));
        JSONObject reply = store().find("office_task_replies", "task_id", "1");
        assertEquals("Rooms 3A and 3B are done", Json.str(reply, "message"));
        // The reply is stored with the screen's category.
        assertEquals("Office", Json.str(reply, "category"));

        sheet.findViewById(R.id.view_message_button).performClick();
        View replies = sheet.findViewById(R.id.reply_linearLayout);
        // Asking for replies again shows the reply list once it has loaded.
        await(() -> replies.getVisibility() == View.VISIBLE);
        List<String> shown = new ArrayList<>();
        // Texts are gathered across every reply row before the message is looked for.
        for (View row : rows(sheet.findViewById(R.id.reply_recyclerView))) shown.addAll(viewTexts(row));
        assertTrue(shown.toString(), shown.contains("Rooms 3A and 3B are done"));
    }

    // ---- a task's review form filled in FormActivity, then shown as filled ----

    @Test
    public void aTasksReviewFormIsFilledAndTheTaskThenShowsItFilled() {
        signIn("supervisor");
        slotCoversNow("1");
        // A controller is kept so that FormActivity's return intent can be delivered to this
        // activity.
        ActivityController<OfficeTasks> controller =
                Robolectric.buildActivity(OfficeTasks.class, tasksIntent("Office", "Ofice Tasks")).setup();
        OfficeTasks tasks = controller.get();
        View task = expandFirstTask(tasks);
        task.findViewById(R.id.check_in_button).performClick();
        await(() -> "Check In Successful".equals(latestToast()));

        // The form button is used only after check-in, as it stays disabled before.
        task.findViewById(R.id.form_fill_up_button).performClick();
        Intent open = nextStarted();
        assertEquals(FormActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Task", open.getStringExtra("intent_from"));
        assertEquals("1", open.getStringExtra("task_id"));
        // An unfilled form carries "No" as its review id.
        assertEquals("No", reviewId(open, "QA1"));

        FormActivity form = (FormActivity) launch(open);
        RecyclerView items = form.findViewById(R.id.qa_one_recyclerView);
        // The QA1 form has two items to rate.
        await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        rows(items).get(0).findViewById(R.id.good_radioButton).performClick();
        shadowOf(form).clickMenuItem(R.id.tick_icon);
        // Submitting asks for a client signature before the form is posted.
        signAsClient("Laura Greene");
        await(() -> "Successfully Submitted Form".equals(latestToast()));
        JSONObject review = store().find("reviews", "task_id", "1");
        assertEquals("QA1", Json.str(review, "form"));

        // back to OfficeTasks, which reloads: the task's form now opens filled
        shadowOf(form).clickMenuItem(android.R.id.home);
        Intent back = nextStarted();
        assertEquals(OfficeTasks.class.getName(), back.getComponent().getClassName());
        assertEquals("form", back.getStringExtra("intent_from"));
        // Delivering that intent reloads the day, after which the form opens filled.
        controller.newIntent(back);
        awaitLoaded(tasks);
        firstTask(tasks).findViewById(R.id.form_fill_up_button).performClick();
        Intent again = nextStarted();
        // The intent now carries the stored review's id for QA1.
        assertEquals(Json.str(review, "id"), reviewId(again, "QA1"));
        form = (FormActivity) launch(again);
        View update = form.findViewById(R.id.qa_one_submit_button);
        // A filled form shows its submit button for updating.
        await(() -> update.getVisibility() == View.VISIBLE);

        // from the dashboard's detail page (TaskDetail) the task shows the filled form too
        Activity dashboard = launch(SupervisorDashboard.class);
        TextView news = dashboard.findViewById(R.id.news_textView);
        // The dashboard's first task is task 1, shown once its tasks have loaded.
        await(() -> news.getText().toString().equals("Quality inspection of floor 3"));
        dashboard.findViewById(R.id.check_in_button).performClick();
        ActivityController<OfficeTaskDetailPage> page =
                Robolectric.buildActivity(OfficeTaskDetailPage.class, nextStarted()).setup();
        page.get().findViewById(R.id.form_fill_up_button).performClick();
        Intent fromPage = nextStarted();
        // The detail page opens the form with intent_from "TaskDetail" and the same filled review.
        assertEquals("TaskDetail", fromPage.getStringExtra("intent_from"));
        assertEquals(Json.str(review, "id"), reviewId(fromPage, "QA1"));
        // FormActivity's return after a submission tells the dashboard to reload
        EventBus.getDefault().removeAllStickyEvents();
        Intent fromForm = new Intent(app(), OfficeTaskDetailPage.class).putExtra("intent_from", "form");
        // The detail page receiving a "form" return posts the update event for the dashboard.
        page.newIntent(fromForm);
        assertTrue(EventBus.getDefault().getStickyEvent(TaskUpdateListenerClass.class).getUpdated());
    }

    // ---- a dashboard task in OfficeTaskDetailPage, with the same actions ----

    @Test
    public void aDashboardTaskOpensInTheDetailPageWithTheTaskActions() {
        signIn("supervisor");
        slotCoversNow("1");
        Activity dashboard = launch(SupervisorDashboard.class);
        TextView news = dashboard.findViewById(R.id.news_textView);
        await(() -> news.getText().toString().equals("Quality inspection of floor 3"));
        dashboard.findViewById(R.id.check_in_button).performClick();
        Intent open = nextStarted();
        assertEquals(OfficeTaskDetailPage.class.getName(), open.getComponent().getClassName());
        // The detail page gets the task as a serializable model extra.
        assertEquals("1", ((OfficeTaskDetailModel) open.getSerializableExtra("model")).getTask_id());

        Activity page = launch(open);
        List<String> texts = screenTexts(page);
        // The page shows the category, title, client, comment, appointment time and estimated
        // hours.
        for (String text : new String[]{"Office", "Quality inspection of floor 3", "Greenfield Offices",
                "Check the meeting rooms", "09:30:00", "01 Hours"}) {
            assertTrue(texts.toString(), texts.contains(text));
        }
        TextView check = page.findViewById(R.id.check_in_button);
        assertEquals("Check In", check.getText().toString());
        check.performClick();
        await(() -> "Check In Successful".equals(latestToast()));
        assertNotNull(Json.str(store().find("office_tasks", "task_id", "1"), "actual_in"));
        // A check-in from the detail page also posts the sticky update event.
        assertTrue(EventBus.getDefault().getStickyEvent(TaskUpdateListenerClass.class).getUpdated());

        page.findViewById(R.id.add_mileage_button).performClick();
        Dialog vehicle = ShadowDialog.getLatestDialog();
        ((EditText) vehicle.findViewById(R.id.mileage_editText)).setText("340");
        ((EditText) vehicle.findViewById(R.id.registration_no_editText)).setText("XY70 ABC");
        vehicle.findViewById(R.id.add_button).performClick();
        await(() -> "Vehicle Detail Added".equals(latestToast()));
        // The recorded registration shows on the page.
        assertTrue(screenTexts(page).contains("XY70 ABC"));

        page.findViewById(R.id.view_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.add_message_button).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        ((EditText) message.findViewById(R.id.message_editText)).setText("On site now");
        message.findViewById(R.id.postive_button).performClick();
        await(() -> "Reply Added".equals(latestToast()));
        sheet.findViewById(R.id.view_message_button).performClick();
        await(() -> sheet.findViewById(R.id.reply_linearLayout).getVisibility() == View.VISIBLE);

        // The same button now checks the task out.
        check.performClick();
        await(() -> "Check Out Successful".equals(latestToast()));
        assertNotNull(Json.str(store().find("office_tasks", "task_id", "1"), "actual_out"));
        assertFalse(check.isEnabled());

        page.findViewById(R.id.transfer_button).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.spinner) != null);
        Dialog transfer = ShadowDialog.getLatestDialog();
        // Index 1 is the first slot after the prompt item.
        select(transfer.findViewById(R.id.spinner), 1);
        transfer.findViewById(R.id.forecast_date_editText).performClick();
        pickDate(tomorrow());
        transfer.findViewById(R.id.transfer_button).performClick();
        await(() -> "Office Task Transfered".equals(latestToast()));
        // The transfer moved task 1 to tomorrow.
        assertEquals(tomorrow(), Json.str(store().find("office_tasks", "task_id", "1"), "date"));
    }

    @Test
    public void aTaskWithoutFormsMovedToTodayOpensInTheDetailPage() {
        signIn("supervisor");
        // Task 3 is moved to today in the store before launch, so the dashboard has a second task
        // for the day.
        Json.put(store().find("office_tasks", "task_id", "3"), "date", store().today());
        Activity dashboard = launch(SupervisorDashboard.class);
        TextView news = dashboard.findViewById(R.id.news_textView);
        await(() -> news.getText().toString().equals("Quality inspection of floor 3"));
        // the pager shows the day's tasks by appointment time
        dashboard.findViewById(R.id.next_textView).performClick();
        // Next moves to the task with the later appointment time.
        assertEquals("Meet a prospective client", news.getText().toString());
        dashboard.findViewById(R.id.check_in_button).performClick();
        Activity page = launch(nextStarted());
        // The detail page shows the Sales category and title of the task moved to today.
        assertTrue(screenTexts(page).containsAll(List.of("Sales", "Meet a prospective client")));
    }

    // ---- helpers ----

    /** The review id a FormActivity intent carries for a form code ("No" = not filled). */
    @SuppressWarnings("unchecked")
    private static String reviewId(Intent form, String code) {
        // The form intent's bundle holds a list where each entry's title name is a form code and
        // its forecast id is the review id.
        ArrayList<ForecastChildModel> reviews =
                (ArrayList<ForecastChildModel>) form.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
        for (ForecastChildModel review : reviews) {
            if (review.getForecast_title_name().equals(code)) return review.getForecast_id();
        }
        // A form code missing from the list fails the test.
        throw new AssertionError("no review " + code);
    }

    /**
     * The same two extras the category grid sends.
     */
    private static Intent tasksIntent(String type, String title) {
        Intent intent = new Intent(app(), OfficeTasks.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        return intent;
    }

    private String tomorrow() {
        // Store.DATE formats the day for the pickers and for comparison with stored dates.
        return store().todayDate().plusDays(1).format(Store.DATE);
    }

    /** Makes the slot's window cover the whole day, so check-in is open at any time of day. */
    private void slotCoversNow(String forecastId) {
        // Sets the slot in the store, from 00:15:00 to 23:59:59, before the screen fetches it.
        JSONObject slot = store().find("office_forecasts", "forecast_id", forecastId);
        Json.put(slot, "forecast_in", "00:15:00");
        Json.put(slot, "forecast_out", "23:59:59");
    }

    private static void awaitLoaded(Activity tasks) {
        // The progress bar is GONE once a load has finished, which the tests take as the list
        // being final.
        ProgressBar progress = tasks.findViewById(R.id.loadingProgressBar);
        await(() -> progress.getVisibility() == View.GONE);
    }

    private static RecyclerView list(Activity tasks) {
        return tasks.findViewById(R.id.office_task_recyclerView);
    }

    /** Taps a slot row of the loaded list (it expands) and returns it laid out again. */
    private static View expandSlot(Activity tasks, int index) {
        // The tap expands the slot, so the row is read again from the rebound list.
        rows(list(tasks)).get(index).performClick();
        return rows(list(tasks)).get(index);
    }

    /** Expands the first slot of the list once loaded and returns its first task row. */
    private static View expandFirstTask(Activity tasks) {
        awaitLoaded(tasks);
        expandSlot(tasks, 0);
        return firstTask(tasks);
    }

    private static View firstTask(Activity tasks) {
        // Task rows live in an inner RecyclerView inside the first slot's row.
        return rows(rows(list(tasks)).get(0).findViewById(R.id.recyclerView)).get(0);
    }

    private static View taskRow(View slot, String title) {
        // Tasks are matched by title because their order under a slot is not relied on.
        for (View row : rows(slot.findViewById(R.id.recyclerView))) {
            if (viewTexts(row).contains(title)) return row;
        }
        throw new AssertionError("no task row " + title);
    }

    /** The item views of a list, laid out in its window. */
    private static List<View> rows(RecyclerView list) {
        // Idling runs pending main-thread work, and the tall layout binds every row; a row without
        // a holder means it was not laid out and fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        layout(list.getRootView(), 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) throw new AssertionError("row " + i + " not laid out");
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** Sets the date picker the app has just opened to a yyyy-MM-dd date and taps OK. */
    private static void pickDate(String date) {
        // Parses the yyyy-MM-dd text and picks that day.
        pickDate(LocalDate.parse(date));
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // Each spinner item is turned into its String form, which is what the labels are matched
        // against.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) items.add(String.valueOf(spinner.getAdapter().getItem(i)));
        return items;
    }

    private static DialogFragment openAddTask(Activity tasks) {
        shadowOf(tasks).clickMenuItem(R.id.add);
        // Idling commits the dialog fragment so it can be found by its "test" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment add = (DialogFragment) ((OfficeTasks) tasks).getSupportFragmentManager().findFragmentByTag("test");
        assertNotNull(add);
        View scroll = add.getView().findViewById(R.id.scrollView);
        // The form's scroll view is shown only after the client fetch has filled the spinners.
        await(() -> scroll.getVisibility() == View.VISIBLE);
        return add;
    }

    /** Fills AddOfficeTask: client and slot by label, tomorrow, 14:30, 1 h 15 min. */
    private void fillAddTask(DialogFragment add, String client, String slot, String task, String comment) {
        View form = add.getView();
        Spinner clients = form.findViewById(R.id.spinner);
        Spinner slots = form.findViewById(R.id.forecast_time_spinner);
        // Clients and slots are chosen by their label's index in the spinner items.
        select(clients, items(clients).indexOf(client));
        select(slots, items(slots).indexOf(slot));
        form.findViewById(R.id.task_date_editText).performClick();
        pickDate(tomorrow());
        form.findViewById(R.id.appointment_time_editText).performClick();
        pickTime(14, 30);
        // The estimated time uses a time picker too, so 1 and 15 become 01:15:00.
        form.findViewById(R.id.estimated_time_editText).performClick();
        pickTime(1, 15);
        ((EditText) form.findViewById(R.id.task_editText)).setText(task);
        ((EditText) form.findViewById(R.id.comment_editText)).setText(comment);
    }
}
