/*
 * Drives the supervisor's screens under Robolectric against a backend whose records the tests read
 * and change through store(), and whose routes they replace with server.register to force
 * failures. Each test signs in, launches an activity, and uses waitFor to let replies and layout
 * passes arrive. It then works the views through rate, type, choose, pickDate and the signature
 * dialogs, and checks the saved JSON records, toasts, menus and the intents started. FormActivity
 * is opened three ways: from the week's list (openForm), with hand-built extras for a task outside
 * the week (openVerified), or from the dashboard's detail model (openFromTaskDetail).
 * noteToastCount must run before the action whose toast awaitToast waits for, because the two
 * share the toastsBefore field.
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
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.Json;
import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Activities.General.OfficeTask.OfficeTaskDetailPage;
import work.bentraytech.com.ybc.Activities.Supervisor.Dashboard.FormActivity;
import work.bentraytech.com.ybc.Activities.Supervisor.Forms.FormListActivity;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorDashboard;
import work.bentraytech.com.ybc.Activities.Supervisor.TaskTransfers.TaskTransferDetailPage;
import work.bentraytech.com.ybc.Adapters.Supervisor.Forms.CSRFormAdapter;
import work.bentraytech.com.ybc.Adapters.Supervisor.Forms.MRGradingFormAdapter;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskDetailModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.ForecastChildModel;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

/**
 * The supervisor's review forms: today's tasks on the dashboard, each review
 * form filled, signed, edited and viewed in FormActivity, and the weekly form list.
 */
public class FormJobsTest extends AppTestBase {

    // ---- today's tasks on the dashboard ----

    @Test
    public void dashboardStepsThroughTodaysTasksAndOpensOne() {
        signIn("supervisor");
        SupervisorDashboard dashboard = launch(SupervisorDashboard.class);
        TextView task = dashboard.findViewById(R.id.news_textView);
        TextView client = dashboard.findViewById(R.id.forecast_client_textView);
        TextView time = dashboard.findViewById(R.id.forecast_time_textView);
        // waitFor, not a plain check: the dashboard fills these fields only after its reply
        // arrives, so the first task's title is the sign that loading finished, and client and
        // time can then be read directly.
        waitFor(() -> task.getText().toString().equals("Quality inspection of floor 3"));
        assertEquals("Greenfield Offices", client.getText().toString());
        assertEquals("Time : 09:00:00 To 11:00:00", time.getText().toString());

        // Next moves to the second of the two tasks today; with none after it, the next control
        // turns INVISIBLE, so it keeps its layout space while hidden.
        dashboard.findViewById(R.id.next_textView).performClick();
        assertEquals("Restock cleaning supplies", task.getText().toString());
        assertEquals("Riverside Clinic", client.getText().toString());
        assertEquals("Time : 13:00:00 To 15:30:00", time.getText().toString());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.next_textView).getVisibility());
        dashboard.findViewById(R.id.previous_textView).performClick();
        assertEquals("Quality inspection of floor 3", task.getText().toString());

        // the task opens in its detail page with its forms and their state
        dashboard.findViewById(R.id.check_in_button).performClick();
        // The model is the serialized extra of the intent the check-in started; forms() flattens
        // its forms to code:id:status, where an id of No marks a form not yet filled (compare
        // QA1:41:No after the change below).
        OfficeTaskDetailModel model = (OfficeTaskDetailModel) awaitStarted().getSerializableExtra("model");
        assertEquals("1", model.getTask_id());
        assertEquals(List.of("QA1:No:No", "CSR:No:No"), forms(model));

        // a form filled since: Refresh shows it
        JSONObject reviews = store().find("office_tasks", "task_id", "1").optJSONObject("reviews");
        // Writes straight into the stored task's reviews map, as if QA1 had been filled elsewhere;
        // the dashboard still holds its earlier reply, so only a refresh can show the id 41.
        Json.put(reviews, "QA1", Json.obj("id", "41", "status", "No"));
        // Stepping to the second task first gives the later waitFor meaning: the first task's
        // title comes back only once the refresh has reloaded the list and reset it to its first
        // task.
        dashboard.findViewById(R.id.next_textView).performClick();
        shadowOf(dashboard).clickMenuItem(R.id.refresh);
        waitFor(() -> task.getText().toString().equals("Quality inspection of floor 3"));
        dashboard.findViewById(R.id.check_in_button).performClick();
        model = (OfficeTaskDetailModel) awaitStarted().getSerializableExtra("model");
        assertEquals(List.of("QA1:41:No", "CSR:No:No"), forms(model));

        // a refresh after the session expired signs the supervisor out
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        shadowOf(dashboard).clickMenuItem(R.id.refresh);
        // peekNextStartedActivity only looks, leaving the intent in place for awaitStarted to take
        // and check.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(LoginScreen.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(prefs().getAll().isEmpty());
    }

    // ---- QA forms (QA1 general, QA2 building, QA3 staff) ----

    @Test
    public void qaFormsAreFilledSignedEditedAndViewed() {
        signIn("supervisor");
        // Task 501 is picked from this week's list; its QA1 form has three items, and the count
        // reaching 3 is the sign that the questions arrived.
        FormActivity form = openForm("501");
        RecyclerView rows = form.findViewById(R.id.qa_one_recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        List<String> texts = screenTexts(form);
        // The list itself is the assertion message, so a failure prints everything that was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Quality Assurance [ General ] Form", "Riverside Clinic",
                "Sam Taylor", store().today(), "1. Floors and carpets", "Frequency : Daily", "3. Windows and glass")));
        // An unsaved form offers the toolbar tick for posting; once a record exists, the form
        // shows its own submit button and hides the tick, as checked after the save.
        assertTrue(tickShown(form));

        // QA1: two items rated, then signed by the client met on site
        rate(rows, 0, R.id.good_radioButton, "Mopped");
        rate(rows, 2, R.id.very_poor_radioButton, "");
        // The tick asks whether the client was met; Yes leads to the client's signature view,
        // which checks first for a drawn signature and then for the client's name.
        shadowOf(form).clickMenuItem(R.id.tick_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes_button).performClick();
        // Lets the dialog switch to its signature view before its buttons are clicked.
        idleFor(100);
        dialog.findViewById(R.id.signature_submit_button).performClick();
        assertEquals("Please Provide Digital Signature", latestToast());
        draw(dialog.findViewById(R.id.signature_pad));
        dialog.findViewById(R.id.signature_submit_button).performClick();
        assertEquals("Please Provide Client Name", latestToast());
        ((EditText) dialog.findViewById(R.id.client_name_editText)).setText("Dr Peter Cole");
        // Noted after the two validation toasts, so awaitToast needs a toast shown after this
        // point.
        noteToastCount();
        dialog.findViewById(R.id.signature_submit_button).performClick();
        awaitToast("Successfully Submitted Form");
        // The new review is found by its task; review_question maps each item title to its option
        // and comment.
        JSONObject qa1 = store().find("reviews", "task_id", "501");
        JSONObject answers = qa1.optJSONObject("review_question");
        assertEquals("QA1", Json.str(qa1, "form"));
        // Good is saved as option 4 and Very poor as 1. The scale seen across these tests runs 1
        // very poor, 2 poor, 3 satisfactory, 4 good, 5 very good.
        assertEquals("4", answers.optJSONObject("Floors and carpets").optString("option"));
        assertEquals("Mopped", answers.optJSONObject("Floors and carpets").optString("comment"));
        assertEquals("1", answers.optJSONObject("Windows and glass").optString("option"));
        assertEquals("Dr Peter Cole", Json.str(qa1, "signature_by"));
        // signature holds a file name under signature/; a non-empty file shows that the drawn pad
        // was uploaded with the form.
        assertTrue(store().file("signature/" + Json.str(qa1, "signature")).length > 0);
        // The forecast task's review map now points at the new record; the form list and the
        // reopened form find it through that entry.
        assertEquals(Json.str(qa1, "id"), reviewOf("501", "QA1").optString("id"));

        // it opens again for editing: the saved answers, the form's own submit button, no tick
        View submit = form.findViewById(R.id.qa_one_submit_button);
        // After the save the form reloads in edit mode: the submit button shows and the list holds
        // only the two answered items.
        waitFor(() -> submit.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 2);
        // titled() finds the row by its text, because the reopened rows come in the server's order
        // and not the order they were rated in.
        assertTrue(((RadioButton) row(rows, titled(rows, "Floors and carpets")).findViewById(R.id.good_radioButton)).isChecked());
        assertTrue(screenTexts(form).contains("Frequency : Daily"));
        assertFalse(tickShown(form));
        rate(rows, titled(rows, "Floors and carpets"), R.id.very_good_radioButton, "");
        submit.performClick();
        // waitFor on the text is enough here: this toast has not been shown before, so no count
        // needs to be noted.
        waitFor(() -> "QA Form Updated Successfully".equals(latestToast()));
        // answers is the object read before the edit. These checks expect the update to change
        // that same stored object: the option goes from 4 to 5 and the comment Mopped stays,
        // although rate() sent no comment.
        assertEquals("5", answers.optJSONObject("Floors and carpets").optString("option"));
        assertEquals("Mopped", answers.optJSONObject("Floors and carpets").optString("comment"));
        // changed and saved again: the other answers stay
        rate(rows, titled(rows, "Floors and carpets"), R.id.poor_radioButton, "");
        // The same toast text was shown by the previous save, so the count is noted first; without
        // it awaitToast would pass on the old toast.
        noteToastCount();
        submit.performClick();
        awaitToast("QA Form Updated Successfully");
        assertEquals("2", answers.optJSONObject("Floors and carpets").optString("option"));
        assertEquals("Mopped", answers.optJSONObject("Floors and carpets").optString("comment"));
        // an edit the server refuses closes the wait
        server.register("PUT", "reviews/qa", req -> backend.Response.failure("Form Already Verified"));
        submit.performClick();
        // Taken right after the click, the latest dialog is the one the save opened.
        Dialog saving = ShadowDialog.getLatestDialog();
        waitFor(() -> !saving.isShowing());

        // QA2: areas with their items, signed by the supervisor
        Spinner spinner = form.findViewById(R.id.choose_form_spinner);
        // Position 1 of the form spinner is QA2; choose() waits for the layout pass that reports
        // the pick to the activity.
        choose(spinner, 1);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // QA2 has no saved record yet, so the form's own submit button hides again.
        assertEquals(View.GONE, submit.getVisibility());
        assertTrue(screenTexts(form).containsAll(List.of("Quality Assurance [ Building ] Form", "1. Waiting Room")));
        row(rows, 0).findViewById(R.id.view_details).performClick();
        idleFor(100);
        // The details dialog lists the area's items, read from its decor view.
        List<String> details = viewTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(details.toString(), details.containsAll(List.of("Waiting Room", "Chairs wiped", "Bins emptied")));
        ShadowDialog.getLatestDialog().dismiss();
        // Satisfactory is saved as option 3, checked on the stored record below.
        rate(rows, 0, R.id.satisfactory_radioButton, "Chairs sticky");
        rate(rows, 1, R.id.good_radioButton, "");
        shadowOf(form).clickMenuItem(R.id.tick_icon);
        // The client was not met, so the supervisor signs and signature_by is saved empty.
        signAsSupervisor();
        awaitToast("Successfully Submitted Form");
        // QA2 stays chosen, open for editing
        TextView title = form.findViewById(R.id.qa_one_form_title);
        // The title still naming Building shows that the spinner stayed on QA2 when the form
        // reloaded for editing.
        waitFor(() -> title.getText().toString().contains("Building") && submit.getVisibility() == View.VISIBLE
                && rows.getAdapter().getItemCount() == 2);
        JSONObject qa2 = store().find("reviews", "id", reviewOf("501", "QA2").optString("id"));
        assertEquals("3", qa2.optJSONObject("review_question").optJSONObject("Waiting Room").optString("option"));
        assertEquals("", Json.str(qa2, "signature_by"));

        // QA3: the client's staff
        choose(spinner, 2);
        // QA3 has one row per staff member of the client; here there is one person.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(screenTexts(form).containsAll(List.of("Quality Assurance [ Staff ] Form", "1. Emma Jane Walker")));
        rate(rows, 0, R.id.very_good_radioButton, "Always on time");
        shadowOf(form).clickMenuItem(R.id.tick_icon);
        signAsSupervisor();
        awaitToast("Successfully Submitted Form");
        // The record id is kept because the list is later told it as the last form saved.
        String qa3 = reviewOf("501", "QA3").optString("id");
        assertEquals("Always on time", store().find("reviews", "id", qa3).optJSONObject("review_question")
                .optJSONObject("Emma Jane Walker").optString("comment"));

        // back to the list, which is told that every form of the task is filled
        shadowOf(form).clickMenuItem(android.R.id.home);
        // With QA1, QA2 and QA3 all saved, closing tells the list FORM_FILLED and passes the task
        // and the id of the last record saved, the QA3 one.
        Intent back = awaitStarted();
        assertEquals(FormListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(GlobalClass.FORM_FILLED, back.getStringExtra("form_status_intent"));
        assertEquals("501", back.getStringExtra("task_id"));
        assertEquals(qa3, back.getStringExtra("submitted_task_id"));

        // a form the office has verified opens read only
        FormActivity verified = openVerified("506");
        RecyclerView seen = verified.findViewById(R.id.qa_one_recyclerView);
        // The saved answers load into the read-only form: two rows, Good checked on Floors and
        // carpets, the comment Clean shown, and neither a submit button nor the tick.
        waitFor(() -> seen.getAdapter().getItemCount() == 2);
        assertTrue(((RadioButton) row(seen, titled(seen, "Floors and carpets")).findViewById(R.id.good_radioButton)).isChecked());
        assertTrue(screenTexts(verified).containsAll(List.of("1. Floors and carpets", "Clean")));
        assertEquals(View.GONE, verified.findViewById(R.id.qa_one_submit_button).getVisibility());
        assertFalse(tickShown(verified));
    }

    // ---- CSR, the client service review ----

    @Test
    public void csrFormIsFilledSignedEditedAndViewed() {
        // today's first office task has a QA1 and a CSR form; its detail page opens them
        signIn("supervisor");
        // Opens the first office task's forms with the extras the task's detail page sends, so
        // closing the form returns there and not to the list.
        FormActivity form = openFromTaskDetail();
        RecyclerView qa = form.findViewById(R.id.qa_one_recyclerView);
        // The form opens on the first of the task's forms, QA1, with two items.
        waitFor(() -> qa.getAdapter().getItemCount() == 2);
        assertTrue(screenTexts(form).containsAll(List.of("1. Reception area", "Greenfield Offices")));
        // Position 1 is the CSR form; its questions use a different list, and the QA panel is
        // hidden.
        choose(form.findViewById(R.id.choose_form_spinner), 1);
        RecyclerView rows = form.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, form.findViewById(R.id.qa_one_constraintLayout).getVisibility());
        // A new CSR shows the current date from GlobalClass.getDateNow; once saved it shows the
        // visit date, store().today(), instead.
        assertTrue(screenTexts(form).containsAll(List.of("Greenfield Offices", "Sam Taylor",
                "1. Standard of general cleaning", "4. Customer relationship", GlobalClass.getDateNow(form))));

        // the customer contact is required
        rate(rows, 0, R.id.very_good_radioButton, "Spotless");
        rate(rows, 3, R.id.good_radioButton, "");
        // the first row's view bound again to the fourth question, as when scrolled: it shows
        // nothing of the first, and what is typed in it goes to the fourth alone
        CSRFormAdapter adapter = (CSRFormAdapter) rows.getAdapter();
        // The holder showing row 0 is bound to position 3 by hand, as RecyclerView does when it
        // reuses a scrolled-out view.
        CSRFormAdapter.CSRFormHolder recycled = (CSRFormAdapter.CSRFormHolder) rows.findViewHolderForAdapterPosition(0);
        adapter.bindViewHolder(recycled, 3);
        // -1 means no radio button is checked, so the holder does not keep row 0's choice.
        assertEquals(-1, recycled.radioGroup.getCheckedRadioButtonId());
        assertEquals("", recycled.comments_textView.getText().toString());
        // Typed into the reused view; the saved record shows this comment on Customer
        // relationship, the fourth question.
        recycled.comments_textView.setText("Friendly");
        // Rebinds every row to its own position before the tick, so the screen matches the data
        // again.
        adapter.notifyDataSetChanged();
        shadowOf(form).clickMenuItem(R.id.tick_icon);
        signAsSupervisor();
        // The contact check fires before anything is posted, which is why the same tick can be
        // pressed again after the fields are filled.
        assertEquals("Please Provide Customer Contact", latestToast());
        type(form, R.id.report_month_textView, "This month");
        type(form, R.id.customer_contact_textView, "Dr Peter Cole");
        type(form, R.id.customer_position_textView, "Practice Manager");
        type(form, R.id.supervisor_action_textView, "Extra bins");
        type(form, R.id.manager_comments_textView, "Good work");
        type(form, R.id.customer_comments_textView, "Very happy");
        shadowOf(form).clickMenuItem(R.id.tick_icon);
        noteToastCount();
        // noteToastCount runs just before, so awaitToast needs the toast from this submission.
        signAsClient("Dr Peter Cole");
        awaitToast("Successfully Submitted Form");
        // The office task's reviews map now holds the CSR record's id; its status stays No, since
        // the office has not verified it.
        JSONObject linked = store().find("office_tasks", "task_id", "1").optJSONObject("reviews").optJSONObject("CSR");
        JSONObject csr = store().find("reviews", "id", linked.optString("id"));
        assertEquals("No", linked.optString("status"));

        // CSR stays chosen, to be edited
        assertEquals(1, ((Spinner) form.findViewById(R.id.choose_form_spinner)).getSelectedItemPosition());
        assertEquals("Dr Peter Cole", Json.str(csr, "customer_contact"));
        assertEquals("Very happy", Json.str(csr, "customer_comment"));
        assertEquals("Extra bins", Json.str(csr, "supervisor_action"));
        assertEquals("5", csr.optJSONObject("review_question").optJSONObject("Standard of general cleaning").optString("option"));
        assertEquals("Spotless", csr.optJSONObject("review_question").optJSONObject("Standard of general cleaning").optString("comment"));
        assertEquals("Friendly", csr.optJSONObject("review_question").optJSONObject("Customer relationship").optString("comment"));
        assertTrue(store().file("signature/" + Json.str(csr, "signature")).length > 0);

        // opened for editing: the saved answers, the visit date, the form's own submit button
        View submit = form.findViewById(R.id.crs_submit_button);
        // Edit mode shows only the two answered questions and the form's own submit button.
        waitFor(() -> submit.getVisibility() == View.VISIBLE && rows.getAdapter().getItemCount() == 2);
        assertTrue(screenTexts(form).containsAll(List.of("Dr Peter Cole", "Practice Manager", store().today())));
        assertFalse(tickShown(form));
        type(form, R.id.customer_contact_textView, "");
        submit.performClick();
        // Editing has its own check and message for an empty contact, different from the new
        // form's message.
        assertEquals("Customer Contact Is Required", latestToast());
        type(form, R.id.customer_contact_textView, "Nurse Amy Lee");
        // Satisfactory is saved as option 3, checked on the record after the update.
        rate(rows, titled(rows, "Customer relationship"), R.id.satisfactory_radioButton, "");
        submit.performClick();
        waitFor(() -> "CSR Form Updated Successfully".equals(latestToast()));
        assertEquals("Nurse Amy Lee", Json.str(csr, "customer_contact"));
        assertEquals("3", csr.optJSONObject("review_question").optJSONObject("Customer relationship").optString("option"));

        // closing goes back to the task's detail page, told that a form was filled
        shadowOf(form).clickMenuItem(android.R.id.home);
        Intent back = awaitStarted();
        // The form was opened with intent_from TaskDetail, so closing starts OfficeTaskDetailPage
        // and marks the start as coming from the form.
        assertEquals(OfficeTaskDetailPage.class.getName(), back.getComponent().getClassName());
        assertEquals("form", back.getStringExtra("intent_from"));

        // a verified one opens read only
        FormActivity verified = openVerified("507");
        RecyclerView seen = verified.findViewById(R.id.recyclerView);
        waitFor(() -> seen.getAdapter().getItemCount() == 2);
        assertTrue(screenTexts(verified).containsAll(List.of("Happy with the service", "Practice Manager", "Spotless")));
        assertEquals(View.GONE, verified.findViewById(R.id.crs_submit_button).getVisibility());
        assertFalse(tickShown(verified));
    }

    // ---- MR, the meeting review ----

    @Test
    public void mrFormIsFilledSignedEditedAndViewed() {
        signIn("supervisor");
        // Task 503 has an MR form: seven yes/no questions in one list and three grading rows in
        // another, and both counts must arrive before the form is used.
        FormActivity form = openForm("503");
        RecyclerView questions = form.findViewById(R.id.mr_recyclerView);
        RecyclerView grading = form.findViewById(R.id.mr_perfomrnace_grading_recyclerView);
        waitFor(() -> questions.getAdapter().getItemCount() == 7 && grading.getAdapter().getItemCount() == 3);
        assertTrue(screenTexts(form).containsAll(List.of("Riverside Clinic", "1. Did you meet the client?",
                "1. Standard of cleaning")));

        // six of the seven questions answered: refused
        for (int i = 0; i < 6; i++) rate(questions, i, i == 3 ? R.id.no_radioButton : R.id.yes_radioButton, "");
        rate(grading, 0, R.id.good_radioButton, "Floors shine");
        // the first grading row's view bound again to the second, as when scrolled: unchecked,
        // and the first row's grade is not reported for the second
        MRGradingFormAdapter adapter = (MRGradingFormAdapter) grading.getAdapter();
        // The first grading holder is bound to position 1 by hand, as when a view is reused on
        // scrolling.
        MRGradingFormAdapter.MRGradingHolder recycled = (MRGradingFormAdapter.MRGradingHolder) grading.findViewHolderForAdapterPosition(0);
        adapter.bindViewHolder(recycled, 1);
        assertEquals(-1, recycled.radioGroup.getCheckedRadioButtonId());
        adapter.notifyDataSetChanged();
        shadowOf(form).clickMenuItem(R.id.tick_icon);
        signAsSupervisor();
        // With the seventh question unanswered, the form is refused before anything is posted.
        assertEquals("Please Review All The Form Content", latestToast());
        rate(questions, 6, R.id.no_radioButton, "");
        // Both dates are relative to the device's clock, two and thirty days ahead.
        LocalDate visit = LocalDate.now().plusDays(2), next = LocalDate.now().plusDays(30);
        pickDate(form.findViewById(R.id.mr_visit_date_textView), visit);
        type(form, R.id.mr_reason_for_visit, "Quarterly meeting");
        type(form, R.id.mr_who_meet_title_textView, "Dr Peter Cole");
        type(form, R.id.mr_id_badge_title_textView, "Noah has no badge");
        type(form, R.id.mr_actions_to_title_textView, "Order a badge");
        // Dates are chosen through the date picker pickDate opens from each field.
        pickDate(form.findViewById(R.id.mr_next_visit_title_textView), next);
        shadowOf(form).clickMenuItem(R.id.tick_icon);
        noteToastCount();
        signAsClient("Dr Peter Cole");
        awaitToast("Successfully Submitted Form");
        JSONObject mr = store().find("reviews", "id", reviewOf("503", "MR").optString("id"));
        // Yes is saved as 1 and No as 2: question 1 Yes gives meet_client 1, question 4 No gives
        // have_id_badge 2, and question 7 No gives fully_staffed 2.
        assertEquals("1", Json.str(mr, "meet_client"));
        assertEquals("2", Json.str(mr, "have_id_badge"));
        assertEquals("2", Json.str(mr, "fully_staffed"));
        assertEquals("Quarterly meeting", Json.str(mr, "reason_for_visit"));
        assertEquals("Noah has no badge", Json.str(mr, "badge_detail"));
        assertEquals("Order a badge", Json.str(mr, "point_to_deal"));
        // The next visit is saved as LocalDate.toString gives it, yyyy-MM-dd.
        assertEquals(next.toString(), Json.str(mr, "next_visit_date"));
        assertEquals("4", mr.optJSONObject("review_question").optJSONObject("Standard of cleaning").optString("option"));
        assertEquals("Floors shine", mr.optJSONObject("review_question").optJSONObject("Standard of cleaning").optString("comment"));

        // opened for editing: the seven answers and the grading as saved
        View submit = form.findViewById(R.id.mr_submit_button);
        // On reopening, the grading list holds only the one graded row while all seven questions
        // stay.
        waitFor(() -> submit.getVisibility() == View.VISIBLE && grading.getAdapter().getItemCount() == 1);
        assertEquals(7, questions.getAdapter().getItemCount());
        assertTrue(((RadioButton) row(questions, 3).findViewById(R.id.no_radioButton)).isChecked());
        assertTrue(((RadioButton) row(questions, 0).findViewById(R.id.yes_radioButton)).isChecked());
        assertTrue(((RadioButton) row(grading, 0).findViewById(R.id.good_radioButton)).isChecked());
        assertFalse(tickShown(form));
        // Question 7 changed to Yes, so fully_staffed becomes 1 after the save.
        rate(questions, 6, R.id.yes_radioButton, "");
        type(form, R.id.mr_reason_for_visit, "Quarterly meeting, moved");
        submit.performClick();
        waitFor(() -> "MR Form Updated Successfully".equals(latestToast()));
        assertEquals("1", Json.str(mr, "fully_staffed"));
        assertEquals("Quarterly meeting, moved", Json.str(mr, "reason_for_visit"));
        // a save the server fails leaves the screen usable
        server.register("PUT", "reviews/mr", req -> backend.Response.json(500, Json.obj("status", "error")));
        submit.performClick();
        waitFor(() -> "Failed To Update Form".equals(latestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a verified one opens read only
        FormActivity verified = openVerified("508");
        RecyclerView seen = verified.findViewById(R.id.mr_recyclerView);
        waitFor(() -> seen.getAdapter().getItemCount() == 7);
        assertTrue(((RadioButton) row(seen, 3).findViewById(R.id.no_radioButton)).isChecked());
        assertTrue(screenTexts(verified).contains("Monthly meeting"));
        assertEquals(View.GONE, verified.findViewById(R.id.mr_submit_button).getVisibility());
        assertFalse(tickShown(verified));
    }

    // ---- OR, the other review ----

    @Test
    public void orFormIsFilledSignedEditedAndViewed() {
        signIn("supervisor");
        FormActivity form = openForm("504");
        View panel = form.findViewById(R.id.or_constraintLayout);
        // The OR form has no question list; the panel becoming visible is the sign that the form
        // has loaded.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertTrue(screenTexts(form).containsAll(List.of("Riverside Clinic", "Sam Taylor")));

        shadowOf(form).clickMenuItem(R.id.tick_icon);
        signAsSupervisor();
        // The empty subject is refused before anything is posted, so the tick and signature can be
        // repeated.
        assertEquals("Please Provide Subject/Description", latestToast());
        type(form, R.id.or_subject_textView, "Key handover");
        type(form, R.id.or_description_textView, "Two keys given to the night cleaner");
        shadowOf(form).clickMenuItem(R.id.tick_icon);
        signAsSupervisor();
        awaitToast("Successfully Submitted Form");
        // The subject and description are saved as subject and detail, with a supervisor signature
        // file.
        JSONObject or = store().find("reviews", "id", reviewOf("504", "OR").optString("id"));
        assertEquals("Key handover", Json.str(or, "subject"));
        assertEquals("Two keys given to the night cleaner", Json.str(or, "detail"));
        assertTrue(store().file("signature/" + Json.str(or, "signature")).length > 0);

        View submit = form.findViewById(R.id.or_submit_button);
        // Edit mode: the form's own submit button and no tick.
        waitFor(() -> submit.getVisibility() == View.VISIBLE);
        assertFalse(tickShown(form));
        type(form, R.id.or_subject_textView, "");
        submit.performClick();
        // Editing has its own message for an empty subject.
        assertEquals("Subject/Description Is Missing", latestToast());
        type(form, R.id.or_subject_textView, "Keys");
        submit.performClick();
        waitFor(() -> "OR Form Updated Successfully".equals(latestToast()));
        assertEquals("Keys", Json.str(or, "subject"));

        // Task 509's OR opens read only with its saved text and no way to save.
        FormActivity verified = openVerified("509");
        waitFor(() -> screenTexts(verified).contains("Keys returned to reception"));
        assertEquals(View.GONE, verified.findViewById(R.id.or_submit_button).getVisibility());
        assertFalse(tickShown(verified));
    }

    // ---- DV, the director's visit ----

    @Test
    public void dvFormIsFilledSignedEditedAndViewed() {
        signIn("supervisor");
        // Task 505's DV form is a panel of text fields, a grading choice and a visit date with
        // time.
        FormActivity form = openForm("505");
        View panel = form.findViewById(R.id.dv_constraintLayout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);

        type(form, R.id.dv_invoices_comment_textView, "All paid");
        type(form, R.id.dv_staffing_action_textView, "Hire one more");
        type(form, R.id.dv_future_comment_textView, "Contract renewal");
        type(form, R.id.dv_comments_textView, "Productive visit");
        // Clicking good_dv_radioGroup selects Good, which is saved as grading 2;
        // excellent_dv_radioGroup is saved as 1.
        form.findViewById(R.id.good_dv_radioGroup).performClick();
        LocalDate next = LocalDate.now().plusDays(14);
        pickDate(form.findViewById(R.id.dv_visit_date_textView), next);
        // Picking the date opens a time picker next; 10:30 is set and confirmed, and idleFor lets
        // the field update.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(16);
        // Shown as dd-MM-yyyy with the time and seconds, while the record holds the ISO date with
        // the same time, as checked after the save.
        assertTrue(screenTexts(form).contains(next.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 10:30:00"));

        // the client met on site signs: the client's signature goes with the form
        shadowOf(form).clickMenuItem(R.id.tick_icon);
        noteToastCount();
        signAsClient("Dr Peter Cole");
        awaitToast("Successfully Submitted Form");
        // The client signed, so the record has a client_signature file and no director_signature.
        JSONObject dv = store().find("reviews", "id", reviewOf("505", "DV").optString("id"));
        assertEquals("All paid", Json.str(dv, "itemone_comment"));
        assertEquals("Hire one more", Json.str(dv, "itemtwo_action"));
        assertEquals("2", Json.str(dv, "grading"));
        assertEquals(next + " 10:30:00", Json.str(dv, "next_visit_date"));
        assertTrue(store().file("signature/" + Json.str(dv, "client_signature")).length > 0);
        assertNull(Json.str(dv, "director_signature"));

        // Edit mode keeps the saved text in its fields, as the invoices comment shows.
        View submit = form.findViewById(R.id.dv_submit_button);
        waitFor(() -> submit.getVisibility() == View.VISIBLE);
        assertFalse(tickShown(form));
        assertEquals("All paid", ((TextView) form.findViewById(R.id.dv_invoices_comment_textView)).getText().toString());
        form.findViewById(R.id.excellent_dv_radioGroup).performClick();
        type(form, R.id.dv_health_comment_textView, "Risk assessment due");
        submit.performClick();
        waitFor(() -> "DV Form Updated Successfully".equals(latestToast()));
        // Excellent turns the grading to 1, and the next visit date and time stay as saved.
        assertEquals("1", Json.str(dv, "grading"));
        assertEquals("Risk assessment due", Json.str(dv, "itemfive_comment"));
        assertEquals(next + " 10:30:00", Json.str(dv, "next_visit_date"));

        // Task 510's DV opens read only with Good checked and no way to save.
        FormActivity verified = openVerified("510");
        waitFor(() -> screenTexts(verified).contains("Send the renewal"));
        assertTrue(((RadioButton) verified.findViewById(R.id.good_dv_radioGroup)).isChecked());
        assertEquals(View.GONE, verified.findViewById(R.id.dv_submit_button).getVisibility());
        assertFalse(tickShown(verified));
    }

    // ---- the week's tasks with their forms ----

    @Test
    public void formListShowsAWeeksTasksAndReschedulesOne() {
        // an expired session is sent back to sign in
        signIn("supervisor");
        // commit() rather than apply() so the list's first request reads the token that is not
        // accepted.
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        FormListActivity expired = launch(FormListActivity.class);
        // The list is expected to finish itself and to start the next activity, and both must
        // happen before the checks.
        waitFor(() -> expired.isFinishing() && shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(app().getString(R.string.invalid_access_token), latestToast());
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(LoginScreen.class.getName(), awaitStarted().getComponent().getClassName());

        // Signs in again, since the expired session cleared every preference.
        signIn("supervisor");
        Intent start = fromDrawer(R.id.form_list);
        assertEquals(FormListActivity.class.getName(), start.getComponent().getClassName());
        // Built with a controller rather than launch, so that the intent sent back later can be
        // delivered with newIntent to this same instance.
        ActivityController<FormListActivity> controller = Robolectric.buildActivity(FormListActivity.class, start).setup();
        FormListActivity list = controller.get();
        RecyclerView rows = list.findViewById(R.id.form_list_recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // The header is the week type, full month name and year; the week of month is taken in the
        // store's zone with Locale.US, which sets the first day of the week.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(store().zone), Locale.US);
        assertEquals(GlobalClass.getWeekType(now.get(Calendar.WEEK_OF_MONTH)) + ", "
                        + GlobalClass.getFullMonthName(now.get(Calendar.MONTH) + 1) + " " + now.get(Calendar.YEAR),
                ((TextView) list.findViewById(R.id.display_info_textView)).getText().toString());
        // substring(8) of a yyyy-MM-dd date keeps the two-digit day of the month.
        List<String> first = viewTexts(row(rows, 0));
        assertTrue(first.toString(), first.containsAll(List.of("Riverside Clinic", "QA", "09:00:00", "10:00:00",
                store().today().substring(8), "SUBMIT")));
        assertTrue(viewTexts(row(rows, 3)).contains("OR [ Key handover ]"));

        // a row's form opens with the task's forms; closing it brings the list back, reloaded
        row(rows, 0).findViewById(R.id.view_button).performClick();
        // The row's view button starts FormActivity for task 501 with intent_from Form.
        Intent open = awaitStarted();
        assertEquals("501", open.getStringExtra("task_id"));
        assertEquals("Form", open.getStringExtra("intent_from"));
        FormActivity form = (FormActivity) launch(open);
        waitFor(() -> form.findViewById(R.id.qa_one_recyclerView) != null
                && ((RecyclerView) form.findViewById(R.id.qa_one_recyclerView)).getAdapter().getItemCount() == 3);
        // Closing the form starts the list again.
        shadowOf(form).clickMenuItem(android.R.id.home);
        Intent back = awaitStarted();
        assertEquals(FormListActivity.class.getName(), back.getComponent().getClassName());
        // Delivering that intent to the list instance makes it reload.
        controller.newIntent(back);
        // The server's call log covers the whole test, so the reload shows up as the weekly list
        // reaching its third call.
        waitFor(() -> server.calls().stream().filter(c -> c.equals("GET tasks/forecast-weekly")).count() == 3);

        // transfer: the task goes to the transfer page
        row(rows, 1).findViewById(R.id.transfer_button).performClick();
        // Row 1 is task 502; its transfer button passes the task, the supervisor's id 201, the
        // client and the start time.
        Intent transfer = awaitStarted();
        assertEquals(TaskTransferDetailPage.class.getName(), transfer.getComponent().getClassName());
        assertEquals("502", transfer.getStringExtra("task_id"));
        assertEquals("201", transfer.getStringExtra("manager_id"));
        assertEquals("Riverside Clinic", transfer.getStringExtra("client_name"));
        assertEquals("10:30:00", transfer.getStringExtra("in_time"));

        // handed to another supervisor, the task leaves the list at once
        TaskTransferDetailPage page = (TaskTransferDetailPage) launch(transfer);
        Spinner people = page.findViewById(R.id.client_list_spinner);
        waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() >= 2);
        choose(people, "Olivia Harris");
        // selected_id is set only after the spinner reports its pick, so the transfer waits for it
        // to become 202.
        waitFor(() -> "202".equals(page.selected_id));
        page.findViewById(R.id.transfer_button).performClick();
        // The list drops from five rows to four, and task 503 moves up to position 1.
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("503", list.formModelArrayList.get(1).getTask_id());

        // reschedule: the date is required; the task leaves this week
        LocalDate later = store().weekStart().plusDays(26);
        row(rows, 1).findViewById(R.id.reschdule_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog refuses to update without a date.
        dialog.findViewById(R.id.update_button).performClick();
        assertEquals("Reschedule Date Is Missing", latestToast());
        pickDate(dialog.findViewById(R.id.request_dateTime), later);
        ((EditText) dialog.findViewById(R.id.correction_message_editText)).setText("Client asked for later");
        dialog.findViewById(R.id.update_button).performClick();
        waitFor(() -> "Task Rescheduled Successfully".equals(latestToast()) && rows.getAdapter().getItemCount() == 3);
        // The task's date becomes the picked one, and a reschedule record keeps the message and
        // the old date, today.
        assertEquals(later.toString(), Json.str(store().find("forecast_tasks", "task_id", "503"), "task_date"));
        JSONObject moved = store().find("task_reschedules", "task_id", "503");
        assertEquals("Client asked for later", Json.str(moved, "message"));
        assertEquals(store().today(), Json.str(moved, "from_date"));
        // the next task's dialog wants its own date; a refusal from the server closes the wait
        row(rows, 1).findViewById(R.id.reschdule_button).performClick();
        // The next task's dialog opens with no date, so its update is refused again.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.update_button).performClick();
        assertEquals("Reschedule Date Is Missing", latestToast());
        // From here the reschedule route answers with a failure, and the test asks only that the
        // dialog's wait closes.
        server.register("POST", "tasks/task-reschedule", req -> backend.Response.failure("Task Not Found"));
        pickDate(dialog.findViewById(R.id.request_dateTime), later);
        dialog.findViewById(R.id.update_button).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // another week: the one the task moved to
        Calendar week = Calendar.getInstance(Locale.US);
        week.clear();
        week.set(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        // The time_sheet menu item opens the year, month and week picker.
        shadowOf(list).clickMenuItem(R.id.time_sheet);
        Dialog picker = ShadowDialog.getLatestDialog();
        choose(picker.findViewById(R.id.year_spinner), String.valueOf(later.getYear()));
        choose(picker.findViewById(R.id.month_spinner), GlobalClass.getFullMonthName(later.getMonthValue()));
        choose(picker.findViewById(R.id.week_spinner), GlobalClass.getWeekType(week.get(Calendar.WEEK_OF_MONTH)));
        picker.findViewById(R.id.view_button).performClick();
        // The chosen week holds two tasks, 512 and then the moved 503.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(List.of("512", "503"), List.of(list.formModelArrayList.get(0).getTask_id(),
                list.formModelArrayList.get(1).getTask_id()));
        assertTrue(viewTexts(row(rows, 0)).containsAll(List.of("Greenfield Offices", "CSR", "SUBMIT")));
    }

    @Test
    public void formListShowsTheManagersLeaveAndTheClientsCloserPeriods() {
        // This test starts from the seeded week and adds rows to the store before opening the
        // list.
        signIn("supervisor");
        String today = store().today();
        // task 512 moved to today, a day the client (Greenfield Offices) is closed
        Json.put(store().find("forecast_tasks", "task_id", "512"), "task_date", today);
        // A closer period for client 1 today marks that client's task rows with C.P.
        store().insert("closer_periods", "closer_id", Json.obj("client_id", "1", "date", today,
                "title", "Lift repairs", "details", "The building is closed."));
        RecyclerView rows = launch(fromDrawer(R.id.form_list)).findViewById(R.id.form_list_recyclerView);
        // Row 2 is task 512 of the closed client and shows C.P.; the Riverside Clinic task in row
        // 0 does not.
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        assertTrue(viewTexts(row(rows, 2)).containsAll(List.of("CSR", "C.P.")));
        assertTrue(viewTexts(row(rows, 0)).containsAll(List.of("Riverside Clinic", "SUBMIT")));
        assertFalse(viewTexts(row(rows, 0)).contains("C.P."));

        // the supervisor's approved leave today: every task of the day shows it
        store().insert("leaves", "id", Json.obj("staff_id", "201", "client_id", "2", "leave_type", "1",
                "date_from", today, "date_to", today, "requested_date", today, "no_of_days", "1",
                "is_approved", "1", "description", "Dentist"));
        // A fresh launch reloads the list, so the leave inserted for staff 201 reaches it.
        RecyclerView again = launch(FormListActivity.class).findViewById(R.id.form_list_recyclerView);
        waitFor(() -> again.getAdapter().getItemCount() == 6);
        // All six rows show Leave, since the approved leave covers today.
        for (int i = 0; i < 6; i++) assertTrue(viewTexts(row(again, i)).contains("Leave"));
    }

    // ---- helpers ----

    /**
     * Like await, but lets the main looper's clock run as well, so that layout passes (a spinner
     * reports its selection after one) and replies both come through.
     */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time; each pass runs 16 ms of the main looper,
        // about one frame, before the condition is checked.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idleFor(16);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            try {
                // The short sleep gives replies on other threads time to arrive before the next
                // pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before failing, so the runner still sees it.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Shared by noteToastCount and awaitToast; it stays 0 until noted.
     */
    private int toastsBefore;

    /** Notes how many toasts have been shown, for awaitToast. */
    private void noteToastCount() {
        toastsBefore = ShadowToast.shownToastCount();
    }

    /** Waits for a toast with this text shown after the last noteToastCount(). */
    private void awaitToast(String text) {
        // Both parts are needed: a toast newer than the noted count, and the latest toast having
        // this text; an older toast with the same text does not count.
        waitFor(() -> ShadowToast.shownToastCount() > toastsBefore && text.equals(latestToast()));
    }

    /** The row whose numbered title ends with the text (the rows' order is the server's). */
    private static int titled(RecyclerView rows, String title) {
        // Row titles are numbered, for example "1. Floors and carpets"; matching the ". " plus
        // title ending avoids a title that merely contains the text.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView t = row(rows, i).findViewById(R.id.title_textView);
            if (t.getText().toString().endsWith(". " + title)) return i;
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the form list on this week and taps the row of the task, as the supervisor does. */
    private FormActivity openForm(String taskId) {
        // Opens the current week's list, waiting for at least one row.
        FormListActivity list = launch(FormListActivity.class);
        RecyclerView rows = list.findViewById(R.id.form_list_recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        int position = -1;
        // Keeps the last row whose task id matches.
        for (int i = 0; i < list.formModelArrayList.size(); i++) {
            if (list.formModelArrayList.get(i).getTask_id().equals(taskId)) position = i;
        }
        assertTrue("task " + taskId + " listed", position >= 0);
        row(rows, position).findViewById(R.id.view_button).performClick();
        // The intent the view button started is launched as the form.
        return (FormActivity) launch(awaitStarted());
    }

    /**
     * Opens a form of a task not in this week's list, with the extras FormAdapter puts on its
     * row's button (the task as tasks/forecast-weekly gives it).
     */
    private FormActivity openVerified(String taskId) {
        // Builds the task's forms from its review map, one ForecastChildModel per code with that
        // form's id and status.
        JSONObject task = store().find("forecast_tasks", "task_id", taskId);
        ArrayList<ForecastChildModel> forms = new ArrayList<>();
        JSONObject review = task.optJSONObject("review");
        for (String code : Json.keys(review)) {
            ForecastChildModel child = new ForecastChildModel();
            child.setForecast_title_name(code);
            child.setForecast_id(review.optJSONObject(code).optString("id"));
            child.setForecast_status(review.optJSONObject(code).optString("status"));
            forms.add(child);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARRAYLIST", forms);
        // form_status and form_data come from the last form in the list, in the order Json.keys
        // returned them; the same list goes in both the bundle and task_arraylist.
        Intent intent = new Intent(app(), FormActivity.class)
                .putExtra("task_id", taskId)
                .putExtra("task_name", Json.str(task, "task_name"))
                .putExtra("client_id", Json.str(task, "client_id"))
                .putExtra("client_name", store().clientName(Json.str(task, "client_id")))
                .putExtra("task_date", Json.str(task, "task_date"))
                .putExtra("form_status", forms.get(forms.size() - 1).getForecast_status())
                .putExtra("form_data", forms.get(forms.size() - 1).getForecast_id())
                .putExtra("task_arraylist", forms)
                .putExtra("intent_from", "Form")
                .putExtra("BUNDLE", bundle);
        return (FormActivity) launch(intent);
    }

    /**
     * Opens today's first office task from the dashboard and its forms with the extras its
     * detail page (OfficeTaskDetailPage's form button) puts.
     */
    private FormActivity openFromTaskDetail() {
        // Any title shows that today's tasks have loaded, and the check-in button then opens the
        // first task.
        SupervisorDashboard dashboard = launch(SupervisorDashboard.class);
        TextView task = dashboard.findViewById(R.id.news_textView);
        waitFor(() -> task.getText().length() > 0);
        dashboard.findViewById(R.id.check_in_button).performClick();
        OfficeTaskDetailModel model = (OfficeTaskDetailModel) awaitStarted().getSerializableExtra("model");
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARRAYLIST", model.getForecastChildModels());
        // intent_from TaskDetail is what sends the closed form back to OfficeTaskDetailPage.
        Intent intent = new Intent(app(), FormActivity.class)
                .putExtra("task_id", model.getTask_id())
                .putExtra("task_name", model.getTask())
                .putExtra("client_id", model.getClient_id())
                .putExtra("client_name", model.getClientName())
                .putExtra("task_date", model.getDate())
                .putExtra("form_status", model.getStatus())
                .putExtra("form_data", model.getData())
                .putExtra("task_arraylist", model.getForecastChildModels())
                .putExtra("intent_from", "TaskDetail")
                .putExtra("BUNDLE", bundle);
        return (FormActivity) launch(intent);
    }

    /** The review map entry {"id","status"} of a form of a forecast task. */
    private JSONObject reviewOf(String taskId, String code) {
        // optJSONObject gives null when the task has no form with this code.
        return store().find("forecast_tasks", "task_id", taskId).optJSONObject("review").optJSONObject(code);
    }

    /** Whether the toolbar's tick (post a new form) is shown. */
    private static boolean tickShown(Activity activity) {
        // Lets a pending menu rebuild run before the tick's visibility is read.
        idleFor(50);
        Menu menu = shadowOf(activity).getOptionsMenu();
        return menu.findItem(R.id.tick_icon).isVisible();
    }

    /** The item view at the position, after laying out every row. */
    private static View row(RecyclerView rows, int position) {
        // Measuring 1080 wide and up to 100000 high lays out every row, and
        // findViewHolderForAdapterPosition finds only laid-out rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /**
     * Clicks the rating button in the row; an empty comment leaves the row's existing comment as
     * it is, which is how Mopped survives the later edits.
     */
    private static void rate(RecyclerView rows, int position, int buttonId, String comment) {
        View row = row(rows, position);
        row.findViewById(buttonId).performClick();
        if (!comment.isEmpty()) ((EditText) row.findViewById(R.id.comments_textView)).setText(comment);
    }

    /**
     * Picks a spinner entry as a tap on it does: the spinner reports it after its next layout.
     * (Robolectric's setSelection(int) would also report it at once, i.e. twice.)
     */
    private static void choose(Spinner spinner, int position) {
        // setSelection with animate false; the following idle lets the layout pass deliver the
        // selection.
        spinner.setSelection(position, false);
        idleFor(100);
    }

    /** Picks the entry with this text in a spinner, as choose(Spinner, int) does. */
    private static void choose(Spinner spinner, String text) {
        // Compares String.valueOf of each adapter item, and picks the first match.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                choose(spinner, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** A task's forms as "code:id:status". */
    private static List<String> forms(OfficeTaskDetailModel model) {
        // Keeps the model's order of forms.
        List<String> forms = new ArrayList<>();
        for (ForecastChildModel child : model.getForecastChildModels()) {
            forms.add(child.getForecast_title_name() + ":" + child.getForecast_id() + ":" + child.getForecast_status());
        }
        return forms;
    }

    /**
     * Fields are found by id on the activity and set as a TextView, which also covers EditText.
     */
    private static void type(Activity activity, int fieldId, String text) {
        ((TextView) activity.findViewById(fieldId)).setText(text);
    }

    /** The signature dialog: the client was not met, the supervisor signs. */
    private void signAsSupervisor() {
        // The latest dialog is the one the tick opened; No switches it to the supervisor's pad,
        // and the idle lets that view appear.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no_button).performClick();
        idleFor(100);
        draw(dialog.findViewById(R.id.signature_pad));
        // The count is noted just before the submit, so callers' awaitToast needs the reply to
        // this submission, while a validation toast it causes can be read at once with
        // latestToast.
        noteToastCount();
        dialog.findViewById(R.id.signature_submit_button).performClick();
    }
}
