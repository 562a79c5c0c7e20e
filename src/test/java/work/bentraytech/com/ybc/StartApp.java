package work.bentraytech.com.ybc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.PrintStream;

import backend.Json;
import work.bentraytech.com.ybc.Activities.General.SplashScreen;

/**
 * The start command (not a test: surefire's default patterns skip this name):
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the backend stand-in, launches SplashScreen as the Android launcher would, follows the
 * screens the app opens until it stays on one, then prints that screen and the texts on it.
 * -Dstart.user=<seeded user name> starts with that user's session stored (as after a sign-in).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        PrintStream out = System.out;
        out.println("Backend stand-in: " + server.baseUrl());
        out.println("Seeded users (user name / password / type):");
        for (JSONObject user : store().rows("users")) {
            out.println("  " + Json.str(user, "username") + " / " + Json.str(user, "password") + " / "
                    + ("1".equals(Json.str(user, "type")) ? "supervisor" : "employee")
                    + " (" + store().staffName(Json.str(user, "staff_id")) + ")");
        }
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            signIn(user);
            out.println("Stored session of: " + user);
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashScreen.class);
        Activity current = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        out.println("Started: " + current.getClass().getSimpleName());
        while (true) {
            Intent next = waitForNextScreen();
            if (next == null) break;
            current = launch(next);
            out.println("Opened:  " + current.getClass().getSimpleName());
        }
        out.println("Landed on: " + current.getClass().getName());
        out.println("Texts on the screen:");
        for (String text : screenTexts(current)) {
            out.println("  " + text.replace("\n", "\n  "));
        }
        out.flush();
    }

    /** Runs the app's clock and replies for up to ~3 s; the screen it then opens, or null. */
    private static Intent waitForNextScreen() {
        for (int i = 0; i < 150; i++) {
            idleFor(20);
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) return next;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }
}
