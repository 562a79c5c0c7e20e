/*
 * Robolectric tests drive the app's general screens: login's register link, push notifications,
 * image preview, profile and its update, password change, and messaging. Each test launches real
 * activities, works their views by text and clicks, then checks the intents started, the toasts
 * shown, the requests logged by server.calls() and the records in store(). State is shared through
 * the AppTestBase helpers: signIn switches the signed-in user, prefs() holds the session, and
 * server routes can be replaced inside a test with register or registerOpen. Background work is
 * waited on with await, which polls a condition, and idleFor lets time pass for delayed work such
 * as the chat's 15-second reload.
 */
package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Json;
import backend.Response;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.EmployeeDashboard;
import work.bentraytech.com.ybc.Activities.General.ImagePreviewActivity;
import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Activities.General.Message.MessageAccessList;
import work.bentraytech.com.ybc.Activities.General.Message.MessagePage;
import work.bentraytech.com.ybc.Activities.General.Register;
import work.bentraytech.com.ybc.Activities.General.Settings;
import work.bentraytech.com.ybc.Activities.General.SplashScreen;
import work.bentraytech.com.ybc.Activities.General.UserProfile.ChangePassword;
import work.bentraytech.com.ybc.Activities.General.UserProfile.Profile;
import work.bentraytech.com.ybc.Activities.General.UserProfile.UpdateProfile;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.PushNotification.FirebaseMessaging;

/**
 * General jobs: register link, notifications, image preview, profile, its update and the
 * password change, messages.
 */
public class GeneralJobsTest extends AppTestBase {

    // ---- the login screen's register link ----

    @Test
    public void registerLinkOpensTheRegisterScreen() {
        LoginScreen login = launch(LoginScreen.class);
        // The click must start another activity; nextStarted hands back the intent the app started
        // so the test can check its target and then launch it.
        login.findViewById(R.id.register_user_textview).performClick();
        Intent next = nextStarted();
        assertEquals(Register.class.getName(), next.getComponent().getClassName());
        // Launching the started intent itself keeps any extras the login screen put on it.
        List<String> texts = screenTexts(launch(next));
        assertTrue(texts.toString(), texts.contains("Register"));
        // Joining every text into one string lets the phrase match even when it sits inside a
        // longer text on the screen.
        assertTrue(texts.toString(), String.join(" ", texts).contains("Accounts are created by the company's office"));
    }

    // ---- notification setting, push messages, the push token ----

    @Test
    public void pushMessagesNotifyOnlyWhileSwitchedOnAndTheTokenReachesSignIn() {
        // Taken from the application context, so shadowOf(manager) sees every notification the
        // service posts.
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is only built and created, not started, so its callbacks can be called
        // directly as plain methods.
        FirebaseMessaging service = Robolectric.buildService(FirebaseMessaging.class).create().get();

        // off by default: the switch shows it, a push message posts nothing
        Activity settings = launch(Settings.class);
        Switch toggle = settings.findViewById(R.id.notifications_switch);
        assertFalse(toggle.isChecked());
        // With the switch off, the message must be dropped without any notification.
        service.onMessageReceived(push("Roster", "Your shift starts at 6"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // on: the message becomes a notification that opens the splash screen
        toggle.performClick();
        // Checks the value saved through GlobalClass, not just the switch's own checked state.
        assertTrue(GlobalClass.getNotificationStatus(app()));
        service.onMessageReceived(push("Roster", "Your shift starts at 6"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Roster", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Your shift starts at 6", shadowOf(posted.get(0)).getContentText().toString());
        // getSavedIntent reads the intent wrapped inside the notification's PendingIntent, which
        // is what a tap would start.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());

        // off again (a reopened screen shows the saved state): nothing more is posted
        manager.cancelAll();
        // A freshly launched Settings must read the stored value, so a checked switch here proves
        // the earlier click was saved.
        Switch again = launch(Settings.class).findViewById(R.id.notifications_switch);
        assertTrue(again.isChecked());
        again.performClick();
        assertFalse(GlobalClass.getNotificationStatus(app()));
        service.onMessageReceived(push("Roster", "Changed"));
        // The cancelAll call above makes this empty check count only what the "Changed" message
        // might have posted.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // a new push token is kept where sign-in reads it, and sign-in sends it to the server
        service.onNewToken("device-token-42");
        // The token is handed to the service before the login screen opens, so sign-in can only
        // find it where the service saved it.
        LoginScreen login = launch(LoginScreen.class);
        ((EditText) login.findViewById(R.id.username_editText)).setText("employee");
        ((EditText) login.findViewById(R.id.password_editText)).setText("employee123");
        login.findViewById(R.id.login_button).performClick();
        // Sign-in is asynchronous; await polls the server-side store until a device token row
        // appears for user_id "1", the id the employee account has in the test data.
        await(() -> store().find("device_tokens", "user_id", "1") != null);
        assertEquals("device-token-42", Json.str(store().find("device_tokens", "user_id", "1"), "token"));
    }

    // ---- an image full screen ----

    @Test
    public void imageOpensFullScreen() {
        // AddInventory passes the item image's full URL
        String url = server.baseUrl() + "uploads/images/floor-cleaner.png";
        // The URL travels as the "photo_url" extra.
        Activity preview = launch(new Intent(app(), ImagePreviewActivity.class).putExtra("photo_url", url));
        ImageView image = preview.findViewById(R.id.imageView);
        // The image loads in the background, so the drawable stays null until the download
        // finishes.
        await(() -> image.getDrawable() != null);
        // The server logs each request as method plus path relative to its base URL, which proves
        // the image came from the given address.
        assertTrue(server.calls().contains("GET uploads/images/floor-cleaner.png"));
    }

    // ---- the profile screen ----

    @Test
    public void profileShowsTheSignedInUsersDetails() {
        // signIn sets up the session directly, without going through the login form.
        signIn("employee");
        Activity dashboard = launch(EmployeeDashboard.class);
        // drawer returns the intent started by choosing that navigation item.
        Intent next = drawer(dashboard, R.id.profile);
        assertEquals(Profile.class.getName(), next.getComponent().getClassName());
        Activity profile = launch(next);
        TextView name = profile.findViewById(R.id.name_textView);
        // The profile's texts are filled only after the server answers, so the check waits for a
        // non-empty name.
        await(() -> name.getText().length() > 0);
        List<String> texts = screenTexts(profile);
        // Checks the full name, email address and both phone numbers.
        assertTrue(texts.toString(), texts.containsAll(List.of("Emma Jane Walker", "emma.walker@example.com",
                "07700900101", "02079460101")));

        // an expired session logs the user out
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        // A new Profile launch makes its request with the stale token, which the server refuses.
        launch(Profile.class);
        // Logging out clears the whole preferences file, so an empty map marks the logout.
        await(() -> prefs().getAll().isEmpty());
        // Lets a little more time pass before the LoginScreen start is read.
        idleFor(200);
        assertEquals(LoginScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- update the profile; the dashboard greets with the new name ----

    @Test
    public void updateProfileSavesTheDetailsAndTheDashboardShowsTheNewName() {
        signIn("employee");
        Activity dashboard = launch(EmployeeDashboard.class);
        // The controller is kept so that newIntent can later deliver the returning intent to this
        // same Profile instance.
        ActivityController<Profile> profileController =
                Robolectric.buildActivity(Profile.class, new Intent(app(), Profile.class)).setup();
        Profile profile = profileController.get();
        // name_textView is read as a field of Profile; the screen counts as loaded once it holds
        // text.
        await(() -> profile.name_textView.getText().length() > 0);
        profile.findViewById(R.id.update_profile_button).performClick();
        Intent edit = nextStarted();
        assertEquals(UpdateProfile.class.getName(), edit.getComponent().getClassName());
        Activity update = launch(edit);
        EditText first = update.findViewById(R.id.first_name_editText);
        EditText last = update.findViewById(R.id.last_name_editText);
        EditText email = update.findViewById(R.id.email_editText);
        // UpdateProfile arrives filled in with the values Profile passed to it.
        assertEquals("Emma", first.getText().toString());
        assertEquals("Jane", ((EditText) update.findViewById(R.id.middle_name_editText)).getText().toString());
        assertEquals("emma.walker@example.com", email.getText().toString());

        // the input errors the screen checks, none of them sent
        last.setText("");
        // An empty last name still gives the toast "First/Name Is Missing", exactly as the screen
        // spells it.
        update.findViewById(R.id.update_button).performClick();
        assertEquals("First/Name Is Missing", latestToast());
        last.setText("Walker");
        // A space inside the first name is refused before any request is made.
        first.setText("Emily Rose");
        update.findViewById(R.id.update_button).performClick();
        assertEquals("Space Not Allowed In First Name", latestToast());
        first.setText("Emily");
        // An address with nothing after "@" fails the email check.
        email.setText("emily.walker@");
        update.findViewById(R.id.update_button).performClick();
        assertEquals("Email Is Invalid", latestToast());
        assertEquals(1, server.calls().stream().filter(c -> c.equals("POST employees/employee-update")).count());

        email.setText("emily.walker@example.com");
        ((EditText) update.findViewById(R.id.mobile_editText)).setText("07700900999");
        update.findViewById(R.id.update_button).performClick();
        // Unlike nextStarted, awaitStarted waits, because Profile is started only after the server
        // answers.
        Intent back = awaitStarted();
        assertEquals(Profile.class.getName(), back.getComponent().getClassName());
        // INTENT_FROM set to "UPDATE" tells Profile it is coming back from an update.
        assertEquals("UPDATE", back.getStringExtra(GlobalClass.INTENT_FROM));
        assertTrue(update.isFinishing());

        // Staff record "101" is the signed-in employee's row in the test store.
        JSONObject staff = store().staff("101");
        assertEquals("Emily", Json.str(staff, "first_name"));
        assertEquals("emily.walker@example.com", Json.str(staff, "email_address"));
        assertEquals("07700900999", Json.str(staff, "mobile"));
        // The stored full name is rebuilt from first, middle and last: "Emily" + "Jane" + "Walker"
        // gives "Emily Jane Walker".
        assertEquals("Emily Jane Walker", prefs().getString(GlobalClass.USER_FULL_NAME, ""));
        // The dashboard opened earlier greets with the new first name.
        assertTrue(screenTexts(dashboard).contains("Hello, Emily"));

        // the profile screen below reloads and shows the saved details
        profileController.newIntent(back);
        // After newIntent, the same Profile reloads and its name text changes to the saved full
        // name.
        await(() -> profile.name_textView.getText().toString().equals("Emily Jane Walker"));
        assertEquals("07700900999", profile.mobile_textView.getText().toString());
    }

    // ---- change the password ----

    @Test
    public void changePasswordMakesOnlyTheNewOneWorkAtSignIn() {
        signIn("employee");
        Activity profile = launch(Profile.class);
        profile.findViewById(R.id.change_password_button).performClick();
        Intent next = nextStarted();
        assertEquals(ChangePassword.class.getName(), next.getComponent().getClassName());
        Activity change = launch(next);
        EditText old = change.findViewById(R.id.old_password_editText);
        EditText fresh = change.findViewById(R.id.new_password_editText);
        EditText repeat = change.findViewById(R.id.re_new_password_editText);
        View button = change.findViewById(R.id.change_password_button);

        // With all three fields empty, the screen refuses locally.
        button.performClick();
        assertEquals("All Fields Are Required", latestToast());
        old.setText("employee123");
        fresh.setText("Winter2025");
        repeat.setText("Winter2024");
        button.performClick();
        // The two new entries differ ("Winter2025" against "Winter2024"), which is also caught
        // before any request.
        assertEquals("New Password Doesn't Match", latestToast());
        old.setText("not-my-password");
        repeat.setText("Winter2025");
        button.performClick();
        // Only the server can tell whether the old password is wrong, so the toast is awaited.
        await(() -> "Old Password Is Incorrect".equals(latestToast()));
        // On that refusal the screen stays open for another try.
        assertFalse(change.isFinishing());

        old.setText("employee123");
        button.performClick();
        await(() -> "Password Changed Successfully".equals(latestToast()));
        // A successful change closes the screen.
        assertTrue(change.isFinishing());

        // The old password is now refused, so the helper returns the error toast.
        assertEquals("Invalid Username Or Password", signInThroughForm("employee", "employee123"));
        // The new password reaches the employee dashboard, whose class name the helper returns.
        assertEquals(EmployeeDashboard.class.getName(), signInThroughForm("employee", "Winter2025"));
    }

    // ---- a change the server answers with an error leaves the screen usable ----

    @Test
    public void profileChangesRefusedByTheServerFreeTheScreen() {
        signIn("employee");
        // The password change goes out as PUT users/login; this route now answers 500.
        server.registerOpen("PUT", "users/login", req -> Response.json(500, Json.obj("status", "error")));
        Activity change = launch(ChangePassword.class);
        ((EditText) change.findViewById(R.id.old_password_editText)).setText("employee123");
        ((EditText) change.findViewById(R.id.new_password_editText)).setText("Winter2025");
        ((EditText) change.findViewById(R.id.re_new_password_editText)).setText("Winter2025");
        change.findViewById(R.id.change_password_button).performClick();
        await(() -> server.calls().contains("PUT users/login"));
        // getLatestDialog is the last dialog shown, here the progress dialog, which must be
        // dismissed after the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.register("POST", "employees/employee-update", req -> Response.json(500, Json.obj("status", "error")));
        // Only first and last name come as extras; the click must still pass the screen's checks,
        // since a request is made and its failure is reported.
        Activity update = launch(new Intent(app(), UpdateProfile.class).putExtra("first_name", "Emma").putExtra("last_name", "Walker"));
        update.findViewById(R.id.update_button).performClick();
        await(() -> "Profile Update Failed".equals(latestToast()));
        // As with the password, the failure dismisses the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- the people the user may message ----

    @Test
    public void messageListShowsThePeopleTheUserMayMessage() {
        signIn("employee");
        Intent next = drawer(launch(EmployeeDashboard.class), R.id.message);
        assertEquals(MessageAccessList.class.getName(), next.getComponent().getClassName());
        Activity list = launch(next);
        // awaitRows returns one space-squashed text per row, here a single contact.
        assertEquals(List.of("Sam Taylor"), awaitRows(list, R.id.message_access_recyclerView, 1));

        // a row opens the conversation with that person
        RecyclerView rows = list.findViewById(R.id.message_access_recyclerView);
        rows.getChildAt(0).performClick();
        Intent chat = nextStarted();
        assertEquals(MessagePage.class.getName(), chat.getComponent().getClassName());
        // The row passes the contact's user id and name as extras.
        assertEquals("3", chat.getStringExtra("user_id"));
        // The name is squashed because the passed name may hold double spaces, as chatWith below
        // reproduces with "Sam  Taylor".
        assertEquals("Sam Taylor", squash(chat.getStringExtra("user_name")));

        // a supervisor may message his employees
        signIn("supervisor");
        Activity supervisorList = launch(MessageAccessList.class);
        // Rows come in the server's order: two employees.
        assertEquals(List.of("Emma Jane Walker", "Noah Brown"),
                awaitRows(supervisorList, R.id.message_access_recyclerView, 2));

        // nobody to message: the empty state
        signIn("newsupervisor");
        Activity empty = launch(MessageAccessList.class);
        // With no contacts the list shows its empty-state layout instead of rows.
        await(() -> empty.findViewById(R.id.no_content_constraintLayout).getVisibility() == View.VISIBLE);
    }

    // ---- a conversation and a new message ----

    @Test
    public void conversationShowsBothSidesAndKeepsASentMessage() {
        signIn("employee");
        // "Sam  Taylor" keeps the double space the list adapter produces for this contact.
        Activity chat = launch(chatWith("3", "Sam  Taylor"));
        RecyclerView rows = chat.findViewById(R.id.message_recyclerView);
        // The conversation already holds two messages in the test data.
        await(() -> rows.getAdapter().getItemCount() == 2);
        List<String> texts = screenTexts(chat);
        assertTrue(texts.toString(), texts.contains("Please check the meeting rooms on floor 3 today."));
        assertTrue(texts.toString(), texts.contains("Will do, I start there at nine."));
        // received on the left, sent on the right
        View first = rows.getChildAt(0), second = rows.getChildAt(1);
        // The first message was received, so only its left layout is shown.
        assertEquals(View.VISIBLE, first.findViewById(R.id.chat_left_msg_layout).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.chat_right_msg_layout).getVisibility());
        // The second was sent by the user and uses the right layout.
        assertEquals(View.VISIBLE, second.findViewById(R.id.chat_right_msg_layout).getVisibility());

        EditText compose = chat.findViewById(R.id.send_message_textView);
        compose.setText("Floor 3 is done.");
        chat.findViewById(R.id.send_message_imageView).performClick();
        // The sent message is appended right away, giving three rows.
        await(() -> rows.getAdapter().getItemCount() == 3);
        // The compose box is emptied after a successful send.
        assertEquals("", compose.getText().toString());
        JSONObject sent = store().find("messages", "message_content", "Floor 3 is done.");
        assertNotNull(sent);
        // Sender "1" is the signed-in employee, receiver "3" the contact from the intent.
        assertEquals("1", Json.str(sent, "sender_id"));
        assertEquals("3", Json.str(sent, "receiver_id"));

        // the page reloads every 15 s: the conversation now holds the message on the server's side
        List<String> before = new ArrayList<>(server.calls());
        // idleFor(15_000) lets the page's periodic reload run.
        idleFor(15_000);
        // The call count taken before proves a new request was made, and the list still holds
        // three rows, so the sent message is on the server as well.
        await(() -> server.calls().size() > before.size() && rows.getAdapter().getItemCount() == 3);
        assertTrue(screenTexts(chat).contains("Floor 3 is done."));

        // and the other side sees it as received
        signIn("supervisor");
        // Seen from the supervisor's side, with user "1" as the contact.
        Activity other = launch(chatWith("1", "Emma Jane Walker"));
        RecyclerView otherRows = other.findViewById(R.id.message_recyclerView);
        await(() -> otherRows.getAdapter().getItemCount() == 3);
        // The employee's new message is the third row and shows on the left, as received.
        assertEquals(View.VISIBLE, otherRows.getChildAt(2).findViewById(R.id.chat_left_msg_layout).getVisibility());
    }

    @Test
    public void firstMessageOfANewConversation() {
        // newemployee has no messages with user "3" in the test data.
        signIn("newemployee");
        Activity chat = launch(chatWith("3", "Sam  Taylor"));
        View empty = chat.findViewById(R.id.no_content_constraintLayout);
        await(() -> empty.getVisibility() == View.VISIBLE);
        // The compose bar stays hidden until the floating button is pressed.
        assertEquals(View.GONE, chat.findViewById(R.id.compose_message_constraintLayout).getVisibility());

        // Opens the compose bar so a first message can be typed.
        chat.findViewById(R.id.floatingActionButton).performClick();
        ((EditText) chat.findViewById(R.id.send_message_textView)).setText("Hello Sam");
        chat.findViewById(R.id.send_message_imageView).performClick();
        RecyclerView rows = chat.findViewById(R.id.message_recyclerView);
        // The first message becomes the only row.
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertNotNull(store().find("messages", "message_content", "Hello Sam"));
    }

    @Test
    public void aFailedSendGivesTheSendButtonBack() {
        signIn("employee");
        Activity chat = launch(chatWith("3", "Sam  Taylor"));
        RecyclerView rows = chat.findViewById(R.id.message_recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // The send route is replaced only after the initial load, so just the send fails.
        server.register("POST", "messages/post", req -> Response.json(500, Json.obj("status", "error")));
        EditText compose = chat.findViewById(R.id.send_message_textView);
        compose.setText("Floor 3 is done.");
        View send = chat.findViewById(R.id.send_message_imageView);
        send.performClick();
        await(() -> server.calls().contains("POST messages/post"));
        // After the failure the send button is shown again and the progress bar hidden.
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.loading_progressbar).getVisibility());
        // The unsent text stays in the box for another try.
        assertEquals("Floor 3 is done.", compose.getText().toString());
    }

    // ---- helpers ----

    private static RemoteMessage push(String title, String body) {
        // The service reads the "title" and "body" entries of the data payload as the
        // notification's title and text.
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("body", body);
        return new RemoteMessage(data);
    }

    /** MessagePage as MessageAccessAdapter starts it. */
    private static Intent chatWith(String userId, String userName) {
        // Builds the same two extras, "user_id" and "user_name", that the list passes.
        return new Intent(app(), MessagePage.class).putExtra("user_id", userId).putExtra("user_name", userName);
    }

    /** Waits for a list's rows; returns their texts (one text per row, spaces squashed). */
    private static List<String> awaitRows(Activity activity, int listId, int count) {
        RecyclerView list = activity.findViewById(listId);
        // Both counts must match: the adapter's items and the rows actually laid out, since the
        // texts are read from child views.
        await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // All texts of one row are joined and squashed into a single string.
            rows.add(squash(String.join(" ", viewTexts(list.getChildAt(i)))));
        }
        return rows;
    }

    private static String squash(String s) {
        // Trims and collapses every run of whitespace to one space, e.g. " Sam  Taylor " becomes
        // "Sam Taylor".
        return s.trim().replaceAll("\\s+", " ");
    }

    /** Signs in through the login form; returns the screen opened, or the error shown. */
    private String signInThroughForm(String userName, String password) {
        LoginScreen login = launch(LoginScreen.class);
        ((EditText) login.findViewById(R.id.username_editText)).setText(userName);
        ((EditText) login.findViewById(R.id.password_editText)).setText(password);
        // The call count is taken before the click, so the wait needs a new request from this
        // sign-in.
        int before = server.calls().size();
        // Clears earlier toasts so latestToast cannot return one left over from a previous step.
        ShadowToast.reset();
        login.findViewById(R.id.login_button).performClick();
        // Waits until either a screen has been started or the sign-in error toast appears.
        await(() -> server.calls().size() > before && (shadowOf(app()).peekNextStartedActivity() != null
                || "Invalid Username Or Password".equals(latestToast())));
        Intent next = nextStarted();
        // With no started intent, the error toast is returned instead of a class name.
        return next == null ? latestToast() : next.getComponent().getClassName();
    }
}
