/*
 * Drives the app's start and sign-in screens under Robolectric against the test server and its
 * seeded store. Each test stores a session with signIn or types credentials into LoginScreen, runs
 * the screen until the server has replied, then checks the intent that was started, the shared
 * preferences and the store's rows. Activities are launched one at a time from the captured
 * intents, so every test follows the same path the running app would. The store and the
 * preferences are read through the base class, so each assertion compares app state against the
 * same seeded data the server answers from.
 */
package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.williamww.silkysignature.views.SignaturePad;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Json;
import backend.Response;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.EmployeeDashboard;
import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Activities.General.SplashScreen;
import work.bentraytech.com.ybc.Activities.General.TermsAndConditions;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorDashboard;
import work.bentraytech.com.ybc.Databases.Database;
import work.bentraytech.com.ybc.Models.General.ExtraTaskModel;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.EventBusListener.UpdateProfileListenerClass;

/** The start path: splash routing, sign in, terms and conditions, log out. */
public class StartAndSignInTest extends AppTestBase {

    // ---- the splash screen routes a stored session ----

    @Test
    public void splashWithoutSessionOpensLogin() {
        // With no stored session the splash goes straight to the login screen, without asking the
        // server first.
        Intent next = launchSplash();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());

        // an employee whose stored token the server refuses is sent to login, and nowhere else
        signIn("employee");
        // The token is replaced only after signIn has stored the rest of the session, so the
        // splash sees a logged-in employee whose token the server rejects.
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        // A second SplashScreen is built by hand, and the test then waits for the server call
        // itself before reading the started intent.
        Robolectric.buildActivity(SplashScreen.class).setup();
        idleFor(250);
        // The call appearing in the server's log only shows the request went out; the extra idle
        // lets the rejection reach the screen before the started intent is read.
        await(() -> server.calls().contains("GET extra-tasks/current-week"));
        idleFor(100);
        assertEquals(LoginScreen.class.getName(), nextStarted().getComponent().getClassName());
        // A second nextStarted returning null proves that exactly one screen was started for the
        // rejected session.
        assertNull(nextStarted());
    }

    /**
     * The expected task list is rebuilt from the store, keeping only staff 101's variation
     * timesheets dated today, so the test holds on whatever day it runs.
     */
    @Test
    public void splashTakesStoredEmployeeToDashboardWithTodaysTasks() {
        signIn("employee");
        Intent next = launchSplash();
        assertEquals(EmployeeDashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra(GlobalClass.TYPE));
        @SuppressWarnings("unchecked")
        ArrayList<ExtraTaskModel> tasks = (ArrayList<ExtraTaskModel>) next.getSerializableExtra("array");
        List<String> expected = new ArrayList<>();
        for (JSONObject row : store().where("variation_timesheets", "staff_id", "101")) {
            if (store().today().equals(Json.str(row, "date"))) expected.add(Json.str(row, "variation_timesheet_id"));
        }
        // Sizes are compared first, so an extra task, or one from another day, fails even though
        // the membership loop below would accept it.
        assertEquals(expected.size(), tasks.size());
        for (ExtraTaskModel task : tasks) {
            assertTrue(expected.contains(task.getVariation_timesheet_id()));
            // A task that has not been signed into yet carries the four-letter text "null", not a
            // Java null.
            assertEquals("null", task.getSign_in());
        }
        assertTrue(server.calls().contains("GET extra-tasks/current-week"));
    }

    @Test
    public void splashTakesStoredSupervisorToDashboard() {
        signIn("supervisor");
        Intent next = launchSplash();
        assertEquals(SupervisorDashboard.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Both unsigned users are sent to the terms, but each with a different TYPE extra: "employee"
     * for the employee and "splash" for the supervisor.
     */
    @Test
    public void splashSendsUnsignedUsersToTermsFirst() {
        signIn("newemployee");
        Intent next = launchSplash();
        assertEquals(TermsAndConditions.class.getName(), next.getComponent().getClassName());
        assertEquals("employee", next.getStringExtra(GlobalClass.TYPE));

        signIn("newsupervisor");
        next = launchSplash();
        assertEquals(TermsAndConditions.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra(GlobalClass.TYPE));
    }

    // ---- sign in through the login form ----

    @Test
    public void employeeSignsInAndLandsOnDashboard() {
        // Signing in through the form leaves LOGGED_IN, USER_TYPE "0", STAFF_ID, USER_NAME,
        // SIGNATURE, the store's zone id and an access token in the preferences.
        typeAndLogin("employee", "employee123");
        Intent next = awaitStarted();
        if (next.getComponent() == null) next = awaitStarted(); // the system's permission dialog
        assertEquals(EmployeeDashboard.class.getName(), next.getComponent().getClassName());

        assertTrue(prefs().getBoolean(GlobalClass.LOGGED_IN, false));
        assertEquals("0", prefs().getString(GlobalClass.USER_TYPE, ""));
        assertEquals("101", prefs().getString(GlobalClass.STAFF_ID, ""));
        assertEquals("employee", prefs().getString(GlobalClass.USER_NAME, ""));
        assertEquals("1", prefs().getString(GlobalClass.SIGNATURE, ""));
        assertEquals(store().zone.getId(), prefs().getString(GlobalClass.TIME_ZONE, ""));
        // The stored access token is looked up in the store, which proves it is the token the
        // server issued for user 1.
        JSONObject user = store().userForToken(prefs().getString(GlobalClass.ACCESS_TOKEN, ""));
        assertEquals("1", Json.str(user, "user_id"));

        List<String> texts = screenTexts(launch(next));
        assertTrue(texts.toString(), texts.contains("Hello, Emma"));
        assertTrue(texts.toString(), texts.contains("Greenfield Offices"));

        // the device's notification token went to the stand-in as well
        await(() -> GlobalClass.getNotificationStatus(app()));
        assertNotNull(store().find("device_tokens", "user_id", "1"));
    }

    /**
     * The supervisor's news text comes from a server call made after the dashboard opens, so the
     * greeting and client are read only once that task title has arrived.
     */
    @Test
    public void supervisorSignsInAndLandsOnDashboardWithTodaysTasks() {
        typeAndLogin("supervisor", "supervisor123");
        Intent next = awaitStarted();
        assertEquals(SupervisorDashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("1", prefs().getString(GlobalClass.USER_TYPE, ""));
        assertEquals("201", prefs().getString(GlobalClass.STAFF_ID, ""));

        Activity dashboard = launch(next);
        TextView task = dashboard.findViewById(R.id.news_textView);
        await(() -> task.getText().toString().equals("Quality inspection of floor 3"));
        List<String> texts = screenTexts(dashboard);
        assertTrue(texts.toString(), texts.contains("Hello, Sam"));
        assertTrue(texts.toString(), texts.contains("Greenfield Offices"));
    }

    /**
     * A 500 reply from tokens/post must not hold up the sign-in; the final await makes sure the
     * failing call was actually made.
     */
    @Test
    public void signInGoesOnWhenTheTokenPostFails() {
        server.registerOpen("POST", "tokens/post", req -> Response.json(500, Json.obj("status", "error")));
        typeAndLogin("supervisor", "supervisor123");
        assertEquals(SupervisorDashboard.class.getName(), awaitStarted().getComponent().getClassName());
        await(() -> server.calls().contains("POST tokens/post"));
    }

    /**
     * The server's refusal text is shown as a toast, no screen is started and LOGGED_IN stays
     * false.
     */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        typeAndLogin("employee", "not-the-password");
        await(() -> "Invalid Username Or Password".equals(latestToast()));
        assertNull(nextStarted());
        assertFalse(prefs().getBoolean(GlobalClass.LOGGED_IN, false));

        // a reply with another status closes the wait as well
        server.registerOpen("POST", "users/login", req -> Response.ok(Json.obj("status", "error")));
        typeAndLogin("employee", "employee123");
        Dialog wait = ShadowDialog.getLatestDialog();
        await(() -> !wait.isShowing());
    }

    /**
     * The toast is checked without waiting because the empty field is refused on the click itself;
     * the sleep gives any stray request time to show in the server's log.
     */
    @Test
    public void emptyFieldIsRefusedWithoutACall() throws InterruptedException {
        typeAndLogin("employee", "");
        assertEquals("Username/Password Is Missing", latestToast());
        Thread.sleep(200);
        assertNull(nextStarted());
        assertTrue(server.calls().toString(), server.calls().isEmpty());
    }

    /**
     * The sticky event is posted before any dashboard exists, and both dashboards greet the user
     * as "Samuel" rather than by their seeded names.
     */
    @Test
    public void dashboardsShowTheNameOfAnEarlierProfileUpdate() {
        // UpdateProfile posts this sticky event; a dashboard opened later receives it on creation
        EventBus.getDefault().postSticky(new UpdateProfileListenerClass("Samuel", "", "Taylor"));
        signIn("supervisor");
        assertTrue(screenTexts(launch(SupervisorDashboard.class)).contains("Hello, Samuel"));
        signIn("employee");
        assertTrue(screenTexts(launch(EmployeeDashboard.class)).contains("Hello, Samuel"));
    }

    // ---- read the terms and sign them ----

    @Test
    public void unsignedEmployeeSignsTermsOnThePad() {
        // The unsigned employee (staff 102) opens the terms with type "employee"; the approve
        // button is visible only once the terms text has loaded.
        signIn("newemployee");
        Activity terms = launch(new Intent(app(), TermsAndConditions.class).putExtra(GlobalClass.TYPE, "employee"));
        TextView content = terms.findViewById(R.id.content_textView);
        await(() -> content.getText().toString().contains("By signing you accept these terms."));
        View approve = terms.findViewById(R.id.approve_button);
        assertEquals(View.VISIBLE, approve.getVisibility());

        approve.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        idleFor(100);
        // The signature pad lives in the dialog's layout, so it is looked up through the dialog,
        // after the idle, rather than through the activity.
        SignaturePad pad = dialog.findViewById(R.id.signature_pad);
        draw(pad);
        assertFalse(pad.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the system asks for storage access; the user allows it
        ShadowActivity.PermissionsRequest request = shadowOf(terms).getLastRequestedPermission();
        assertNotNull(request);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        terms.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent next = awaitStarted();
        if (next.getComponent() == null) next = awaitStarted(); // the system's permission dialog
        assertEquals(EmployeeDashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("1", prefs().getString(GlobalClass.SIGNATURE, ""));
        // The saved signature is found by staff id; its "signature" field names the uploaded
        // image, which must be a non-empty file under "signature/".
        JSONObject signature = store().find("signatures", "staff_id", "102");
        assertNotNull(signature);
        byte[] image = store().file("signature/" + Json.str(signature, "signature"));
        assertTrue(image != null && image.length > 0);

        // opened again (as from the drawer), the terms show the signature and no approve button
        Activity again = launch(new Intent(app(), TermsAndConditions.class).putExtra(GlobalClass.TYPE, "admin"));
        TextView date = again.findViewById(R.id.date_time_textView);
        await(() -> date.getText().length() > 0);
        assertEquals(View.GONE, again.findViewById(R.id.approve_button).getVisibility());
        assertEquals(GlobalClass.changeDateFormatWithTime(Json.str(signature, "datetime")), date.getText().toString());
    }

    @Test
    public void termsSayWhyTheyFailAndAReplyToALeftScreenIsDropped() throws InterruptedException {
        // the terms cannot be fetched: the spinner gives way to an error
        signIn("newemployee");
        // The first handler throws instead of replying, which the app sees as a failed request;
        // the second answers with a 500.
        server.register("GET", "termsconditons", req -> {
            throw new Error("connection lost");
        });
        Activity failed = launch(new Intent(app(), TermsAndConditions.class).putExtra(GlobalClass.TYPE, "employee"));
        View spinner = failed.findViewById(R.id.loadingProgressBar);
        await(() -> spinner.getVisibility() == View.GONE);
        assertEquals(app().getString(R.string.error_message), latestToast());
        // or the server fails them
        server.register("GET", "termsconditons", req -> Response.json(500, Json.obj("status", "error")));
        View refused = launch(new Intent(app(), TermsAndConditions.class).putExtra(GlobalClass.TYPE, "employee"))
                .findViewById(R.id.loadingProgressBar);
        await(() -> refused.getVisibility() == View.GONE);

        // the signature cannot be saved: nothing is sent and the screen stays
        server.reset();
        signIn("newemployee");
        TermsAndConditions terms = (TermsAndConditions) launch(new Intent(app(), TermsAndConditions.class)
                .putExtra(GlobalClass.TYPE, "employee"));
        TextView content = terms.findViewById(R.id.content_textView);
        await(() -> content.getText().length() > 0);
        // mkdirs must succeed, so nothing stood at StoredPath before; once a directory sits there,
        // the signature image cannot be written at that path.
        assertTrue(new File(terms.StoredPath).mkdirs());
        // The permission is granted in advance, so clicking the dialog's positive button goes
        // straight to saving without a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        terms.findViewById(R.id.approve_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        idleFor(100);
        draw(dialog.findViewById(R.id.signature_pad));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Unable To Save Digital Signature", latestToast());
        await(() -> true);
        assertFalse(server.calls().contains("POST termsconditons/post"));
        assertNull(nextStarted());

        // the user leaves before the reply with the signature comes
        signIn("employee");
        // The handler holds its reply on the latch until the screen has been paused, stopped and
        // destroyed, or for at most ten seconds.
        CountDownLatch left = new CountDownLatch(1);
        server.register("GET", "termsconditons", req -> {
            left.await(10, TimeUnit.SECONDS);
            return Response.ok(Json.obj("termsconditons", Json.obj("title", "Terms", "details", "Signed", "status", "1"),
                    "signature", Json.obj("signature", "s.jpeg", "datetime", "2024-03-05 10:00:00").toString()));
        });
        ActivityController<TermsAndConditions> screen = Robolectric.buildActivity(TermsAndConditions.class,
                new Intent(app(), TermsAndConditions.class).putExtra(GlobalClass.TYPE, "admin")).setup();
        screen.pause().stop().destroy();
        left.countDown();
        // The final await waits for the late reply to put a date into the destroyed activity's
        // view, and it must get there without an exception.
        TextView date = screen.get().findViewById(R.id.date_time_textView);
        await(() -> date.getText().length() > 0);
    }

    // ---- log out from each dashboard ----

    @Test
    public void employeeLogsOutFromDashboard() {
        signIn("employee");
        Activity dashboard = launch(EmployeeDashboard.class);
        logOut(dashboard);
    }

    /**
     * The supervisor's dashboard is logged out only after its news call has been answered, so no
     * reply is still pending when the session is cleared.
     */
    @Test
    public void supervisorLogsOutFromDashboard() {
        signIn("supervisor");
        Activity dashboard = launch(SupervisorDashboard.class);
        TextView task = dashboard.findViewById(R.id.news_textView);
        await(() -> task.getText().toString().equals("Quality inspection of floor 3"));
        logOut(dashboard);
    }

    /**
     * A version 4 database with the old forecast_record_table is written to ybc.db first; the
     * sign-in then opens the app's database over it.
     */
    @Test
    public void signInAfterAnUpdateOverAVersion4DatabaseStoresReviewedForecasts() {
        // a version 4 install: its forecast table was made before the review columns
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("ybc.db"), null);
        old.execSQL("CREATE TABLE forecast_record_table(user_id TEXT, client_id TEXT, client_name TEXT, task_id TEXT,"
                + " task_name TEXT, manager_id TEXT, date TEXT, day TEXT, week_type TEXT, forecast_in TEXT,"
                + " forecast_out TEXT, attendance_status TEXT, actual_in TEXT, actual_out TEXT)");
        old.setVersion(4);
        old.close();
        typeAndLogin("supervisor", "supervisor123");
        assertEquals(SupervisorDashboard.class.getName(), awaitStarted().getComponent().getClassName());
        // The row is written and read back through the app's Database class, so task_review_status
        // reads "Verified" only if the upgraded table has that column.
        Database database = new Database(app());
        database.addForecastList("3", "2", "Riverside Clinic", "501", "QA", "201", "2024-01-01", "Monday", "1",
                "09:00:00", "10:00:00", "1", "null", "null", "1", "Verified");
        assertEquals("Verified", database.getForeCastList().get(0).getTask_review_status());
    }

    // ---- helpers ----

    private void typeAndLogin(String userName, String password) {
        // Each call launches a new LoginScreen and only clicks the button, so callers wait for any
        // reply themselves.
        LoginScreen login = launch(LoginScreen.class);
        ((EditText) login.findViewById(R.id.username_editText)).setText(userName);
        ((EditText) login.findViewById(R.id.password_editText)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /**
     * Logging out empties the preferences completely, shows a toast, starts LoginScreen and
     * finishes the dashboard it was called from.
     */
    private void logOut(Activity dashboard) {
        shadowOf(dashboard).clickMenuItem(R.id.logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yes_button).performClick();
        assertTrue(prefs().getAll().toString(), prefs().getAll().isEmpty());
        assertEquals("Logout Successful!", latestToast());
        Intent next = nextStarted();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }
}
