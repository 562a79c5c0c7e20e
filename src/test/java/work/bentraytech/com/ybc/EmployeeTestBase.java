package work.bentraytech.com.ybc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.EmployeeDashboard;

/** Helpers of the employee tests (issue 8): the ways a user reaches and works the screens. */
public abstract class EmployeeTestBase extends AppTestBase {

    /** Opens the employee dashboard and taps a drawer item; returns the intent it starts. */
    protected Intent fromDrawer(int itemId) {
        EmployeeDashboard dashboard = launch(EmployeeDashboard.class);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return awaitStarted();
    }

    /** Opens the employee dashboard and taps one of its tiles; returns the intent it starts. */
    protected Intent fromTile(int position) {
        EmployeeDashboard dashboard = launch(EmployeeDashboard.class);
        clickRow(dashboard.findViewById(R.id.dashboard_recyclerView), position);
        return awaitStarted();
    }

    /** Opens the client list a drawer item starts and taps the client's row; returns the intent that starts. */
    protected Intent clientFromDrawer(int itemId, String clientName) {
        Activity list = launch(fromDrawer(itemId));
        RecyclerView rows = list.findViewById(R.id.client_list_recyclerView);
        await(() -> rows.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            clickRow(rows, i);
            Intent next = awaitStarted();
            if (clientName.equals(next.getStringExtra("client_name"))) return next;
        }
        throw new AssertionError(clientName + " not in the client list");
    }

    protected static void clickRow(RecyclerView rows, int position) {
        await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Picks the spinner entry whose label starts with the text, as a user does. */
    protected static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (String.valueOf(spinner.getAdapter().getItem(i)).startsWith(label)) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " not in the spinner");
    }

    /** Sets the date picker the app has just opened to the day and taps OK. */
    protected static void pickDate(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item with this title in the popup menu the app has just shown. */
    protected static void clickPopupItem(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(title + " not in the popup menu");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A date relative to today in the stand-in's (the users') zone. */
    protected LocalDate today(int plusDays) {
        return store().todayDate().plusDays(plusDays);
    }
}
