package work.bentraytech.com.ybc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Json;
import backend.Store;
import okhttp3.OkHttpClient;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;

/**
 * Base of the app's tests: one backend stand-in per JVM (per Robolectric sandbox), its state
 * reloaded from the seed before each test, and a few helpers to drive screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Started once; RetrofitBuilder reads "ybc.base_url" when it builds. */
    protected static BackendServer server;

    @Before
    public void startBackend() {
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
     * and give the next test a fresh EventBus.
     */
    @After
    public void settle() throws ReflectiveOperationException {
        await(() -> true);
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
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
