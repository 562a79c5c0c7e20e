package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;
import backend.Json;
import backend.Store;
import okhttp3.OkHttpClient;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.EmployeeDashboard;
import work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList.ClientList;
import work.bentraytech.com.ybc.Activities.General.SplashScreen;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorDashboard;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;

/**
 * Base of the app's tests: one backend stand-in per JVM (per Robolectric sandbox), its state
 * reloaded from the seed before each test, and a few helpers to drive screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Started once; RetrofitBuilder reads "ybc.base_url" when it is first used. */
    protected static BackendServer server;

    /** The device's zone as the test found it; settle() puts it back. */
    private TimeZone deviceZone;

    @Before
    public void startBackend() {
        deviceZone = TimeZone.getDefault();
        if (server == null) {
            server = new BackendServer();
            System.setProperty("ybc.base_url", server.start());
        }
        server.reset();
        // Sticky events outlive activities (and tests) in the process.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * A test's screens outlive it in the process: replies still in flight would land in the next
     * test, and its screens would still receive the next test's events. Let the replies land here,
     * give the next test a fresh EventBus, and put back the device's zone.
     */
    @After
    public void settle() throws ReflectiveOperationException {
        await(() -> true);
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        TimeZone.setDefault(deviceZone);
    }

    /** Puts the device in the users' (the stand-in's) zone for the rest of the test. */
    protected void useUsersZone() {
        TimeZone.setDefault(TimeZone.getTimeZone(store().zone));
    }

    protected Store store() {
        return server.store();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Stores a session for a seeded user as LoginScreen does after a successful sign-in (token
     * issued by the stand-in), so a test can start a deep screen directly. Returns the token.
     */
    protected String signIn(String userName) {
        Store store = store();
        JSONObject user = store.userByName(userName);
        if (user == null) throw new IllegalArgumentException("no seeded user " + userName);
        String userId = Json.str(user, "user_id");
        String staffId = Json.str(user, "staff_id");
        String token = store.issueToken(userId);
        prefs().edit()
                .putString(GlobalClass.USER_ID, userId)
                .putString(GlobalClass.ACCESS_TOKEN, token)
                .putString(GlobalClass.USER_FULL_NAME, store.staffName(staffId))
                .putString(GlobalClass.USER_TYPE, Json.str(user, "type"))
                .putBoolean(GlobalClass.LOGGED_IN, true)
                .putString(GlobalClass.TIME_ZONE, store.zone.getId())
                .putString(GlobalClass.STAFF_ID, staffId)
                .putString(GlobalClass.USER_NAME, userName)
                .putString(GlobalClass.SIGNATURE, store.find("signatures", "staff_id", staffId) == null ? "" : "1")
                .commit();
        return token;
    }

    /**
     * Runs the main looper (where Retrofit delivers replies) until no request is in flight and the
     * condition holds; fails after ~30 s.
     */
    protected static void await(BooleanSupplier condition) {
        okhttp3.Dispatcher calls = ((OkHttpClient) RetrofitBuilder.getRetrofit().callFactory()).dispatcher();
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            boolean settled = calls.runningCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (settled && condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 30 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time of its clock (the app's postDelayed calls). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The next activity the app started (consumed), or null; waits for pending replies first. */
    protected static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity and returns its intent (consumed). */
    protected static Intent awaitStarted() {
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts (create, start, resume, visible) the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(app(), cls)).setup().get();
    }

    /** Starts the app from the launcher and returns the screen the splash opens. */
    protected static Intent launchSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashScreen.class);
        Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        idleFor(250);
        return awaitStarted();
    }

    /** Taps a drawer item of an open dashboard; returns the intent it starts. */
    protected static Intent drawer(Activity dashboard, int itemId) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return awaitStarted();
    }

    /** Opens the signed-in user's dashboard (supervisor's or employee's), taps a drawer item; returns the intent it starts. */
    protected static Intent fromDrawer(int itemId) {
        boolean supervisor = GlobalClass.ONE.equals(prefs().getString(GlobalClass.USER_TYPE, ""));
        Activity dashboard = supervisor ? launch(SupervisorDashboard.class) : launch(EmployeeDashboard.class);
        return drawer(dashboard, itemId);
    }

    /** A drawer item that opens the client list, then the client row at position: the screen it starts. */
    protected static Intent throughClientList(int itemId, int position) {
        Intent list = fromDrawer(itemId);
        assertEquals(ClientList.class.getName(), list.getComponent().getClassName());
        Activity clients = launch(list);
        clickRow(clients.findViewById(R.id.client_list_recyclerView), position);
        return awaitStarted();
    }

    /** The row at position, scrolled into view first. */
    protected static View shownRow(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at position, scrolled into view first. */
    protected static void clickRow(RecyclerView rows, int position) {
        shownRow(rows, position).performClick();
    }

    /** The texts of the first count rows, each scrolled to in turn. */
    protected static List<List<String>> rowTexts(RecyclerView rows, int count) {
        List<List<String>> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) texts.add(viewTexts(shownRow(rows, i)));
        return texts;
    }

    /** The texts of every row, each scrolled to in turn. */
    protected static List<List<String>> rowTexts(RecyclerView rows) {
        return rowTexts(rows, rows.getAdapter().getItemCount());
    }

    /** Lays the list out; the texts of each row on screen, joined with " | ". */
    protected static List<String> rowLines(RecyclerView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", viewTexts(list.getChildAt(i))));
        }
        return rows;
    }

    /** Measures and lays the view out at 1080 px by height px (no looper run). */
    protected static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** Lays the view out at 1080 x 4000 px, running the looper's clock 50 ms before and after. */
    protected static void layout(View view) {
        idleFor(50);
        layout(view, 4000);
        idleFor(50);
    }

    /** Selects the spinner entry at position as a user does: the listener runs after the window's layout. */
    protected static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        layout(spinner.getRootView());
    }

    /** Selects the spinner entry with this label, as select(Spinner, int) does. */
    protected static void select(Spinner spinner, String label) {
        select(spinner, label::equals, label);
    }

    /** Selects the first spinner entry whose label starts with the text, as select(Spinner, int) does. */
    protected static void selectStartingWith(Spinner spinner, String text) {
        select(spinner, entry -> entry.startsWith(text), text + "...");
    }

    private static void select(Spinner spinner, Predicate<String> wanted, String what) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (wanted.test(String.valueOf(spinner.getAdapter().getItem(i)))) {
                select(spinner, i);
                return;
            }
        }
        throw new AssertionError(what + " not in the spinner");
    }

    /** Sets the date picker the app has just opened to the day and taps OK. */
    protected static void pickDate(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
    }

    /** Taps a date field and picks the day in the date picker it opens. */
    protected static void pickDate(View field, LocalDate day) {
        field.performClick();
        pickDate(day);
    }

    /** Sets the time picker the app has just opened and taps OK. */
    protected static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
    }

    /** Opens the screen's range dialog (toolbar menu), picks both days and taps View. */
    protected static void chooseRange(Activity screen, LocalDate from, LocalDate to) {
        shadowOf(screen).clickMenuItem(R.id.time_sheet);
        Dialog range = ShadowDialog.getLatestDialog();
        pickDate(range.findViewById(R.id.date_from_editText), from);
        pickDate(range.findViewById(R.id.date_to_editText), to);
        range.findViewById(R.id.view_button).performClick();
    }

    /** Taps the item with this title in the popup menu the app has just shown. */
    protected static void clickPopupItem(String title) {
        clickPopupItem(item -> title.equals(String.valueOf(item)), title);
    }

    /** Taps the item with this id in the popup menu (androidx PopupMenu) the app has just shown. */
    protected static void clickPopupItem(int itemId) {
        clickPopupItem(item -> item instanceof MenuItem && ((MenuItem) item).getItemId() == itemId, "item " + itemId);
    }

    private static void clickPopupItem(Predicate<Object> wanted, String what) {
        idleFor(50);
        ListView list = findList(shadowOf(app()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (wanted.test(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idleFor(50);
                return;
            }
        }
        throw new AssertionError(what + " not in the popup menu");
    }

    /** The first ListView in the view's tree (a popup menu's list), or null. */
    protected static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The signature dialog shown last: the client was met, gives a name, signs and submits. */
    protected static void signAsClient(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes_button).performClick();
        ((EditText) dialog.findViewById(R.id.client_name_editText)).setText(name);
        idleFor(100);
        draw(dialog.findViewById(R.id.signature_pad));
        dialog.findViewById(R.id.signature_submit_button).performClick();
    }

    /** A stroke across the pad, as a finger draws it. */
    protected static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        float w = Math.max(pad.getWidth(), 200), h = Math.max(pad.getHeight(), 100);
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.5f, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    w * (0.1f + 0.07f * i), h * (0.5f + (i % 2 == 0 ? 0.2f : -0.2f)), 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.8f, h * 0.5f, 0));
    }

    /**
     * The texts shown on the activity's screen: every visible, non-empty TextView (buttons and
     * fields too); an empty field shows as its hint in brackets.
     */
    protected static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    protected static List<String> viewTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (t != null && t.toString().trim().length() > 0) into.add(t.toString().trim());
            else if (view instanceof EditText && hint != null && hint.length() > 0) into.add("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), into);
        }
    }

    /** The text of the latest toast (also for a toast with its own view), or null. */
    protected static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        String text = ShadowToast.getTextOfLatestToast();
        Toast toast = ShadowToast.getLatestToast();
        if (text == null && toast != null && toast.getView() != null) {
            List<String> texts = viewTexts(toast.getView());
            text = texts.isEmpty() ? null : String.join(" ", texts);
        }
        return text;
    }
}
