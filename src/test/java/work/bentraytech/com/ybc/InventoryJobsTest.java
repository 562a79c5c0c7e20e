/*
 * Drives the supervisor's inventory order screens and pay slips under Robolectric against the
 * scripted backend and store of the test base. Some screens are built through an
 * ActivityController so a later intent can reach the same instance with newIntent. That is how
 * CreateInventory receives each line its picker returns, and how Inventory receives the return
 * after an order is submitted. Rendered rows are compared through rowLines, and server effects are
 * checked in store() records. A failing route is registered before the request it is meant to
 * meet.
 */
package work.bentraytech.com.ybc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import backend.Json;
import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Activities.Supervisor.Inventories.AddInventory;
import work.bentraytech.com.ybc.Activities.Supervisor.Inventories.CreateInventory;
import work.bentraytech.com.ybc.Activities.Supervisor.Inventories.Inventory;
import work.bentraytech.com.ybc.Activities.Supervisor.Inventories.InventoryDetail;
import work.bentraytech.com.ybc.Activities.Supervisor.PaySlips.PaySlip;
import work.bentraytech.com.ybc.Activities.Supervisor.PaySlips.PaySlipDetail;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorDashboard;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;

/**
 * The supervisor's inventory orders (list, order lines, creating an order) and pay
 * slips.
 */
public class InventoryJobsTest extends AppTestBase {

    // ---- a client's orders, newest first; a row opens its lines ----

    @Test
    public void supervisorSeesAClientsOrdersAndOpensOne() {
        signIn("supervisor");
        // The controller's activity has already been set up, with its list request sent.
        Inventory inventory = launchInventory().get();
        RecyclerView list = inventory.findViewById(R.id.inventory_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        List<String> rows = rowLines(list);
        // The expected date is read from the seeded order so the row text follows the store.
        String created = Json.str(store().find("order_summaries", "order_summary_id", "2"), "created_date");
        // Newest first: order 2 heads the list, with a 51.00 total.
        assertEquals(rows.toString(), "Order Date : " + created + " | Vendor : SafeWear Ltd | Status : Pending | Total : 51.00", rows.get(0));
        assertTrue(rows.toString(), rows.get(1).contains("Vendor : CleanCo Supplies | Status : Delivered"));

        // The first row is order 2, so its ids, client name and date travel as extras.
        list.getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(InventoryDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("order_summary_id"));
        assertEquals("1", detail.getStringExtra("client_id"));
        assertEquals("2", detail.getStringExtra("vendor_id"));
        assertEquals("Greenfield Offices", detail.getStringExtra("client_name"));
        assertEquals(created, detail.getStringExtra("date"));

        // an expired session: the list logs out
        prefs().edit().putString(GlobalClass.ACCESS_TOKEN, "expired").commit();
        // An access token the server rejects makes the list log out instead of showing orders.
        Inventory again = launchInventory().get();
        await(again::isFinishing);
        // Logging out clears every saved preference.
        assertTrue(prefs().getAll().isEmpty());
        // The idle gives the logout time to start the next screen before its intent is read.
        idleFor(200);
        assertEquals(LoginScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- an order's lines; a pending line is deleted ----

    @Test
    public void supervisorDeletesAPendingLineOfAnOrder() {
        signIn("supervisor");
        // The extras match what a row of the order list passes for order 2.
        InventoryDetail detail = (InventoryDetail) launch(new Intent(app(), InventoryDetail.class)
                .putExtra("order_summary_id", "2").putExtra("client_id", "1").putExtra("vendor_id", "2")
                .putExtra("client_name", "Greenfield Offices").putExtra("date", "2024-05-02"));
        RecyclerView list = detail.findViewById(R.id.inventory_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        List<String> header = screenTexts(detail);
        // The header shows the client, a staff name and the date extra.
        assertTrue(header.toString(), header.contains("Greenfield Offices") && header.contains("Sam Taylor")
                && header.contains("2024-05-02"));
        // Laying out the list creates child views, so rows can be read by position.
        layout(list);
        View pending = list.getChildAt(0), approved = list.getChildAt(1);
        assertEquals("Nitrile Gloves", cell(pending, R.id.item_name_textView));
        // Fields are joined by spaces in the order code, size, colour, unit, price, quantity and
        // details; "-" marks empty details.
        assertEquals("SW-NGBM M Blue Pair 4.00 10 For the night shift", cells(pending));
        assertEquals("SW-NGKL L Black Pair 5.50 2 -", cells(approved));
        // only the pending line offers its menu
        assertEquals(View.INVISIBLE, approved.findViewById(R.id.overflow_icon_imageView).getVisibility());

        // The overflow icon opens a popup menu for the pending line.
        pending.findViewById(R.id.overflow_icon_imageView).performClick();
        idleFor(50);
        // The popup's menu items live in a ListView inside its content view.
        ListView items = findList(shadowOf(app()).getLatestPopupWindow().getContentView());
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("Delete", String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(0)).getTitle()));
        // Clicking position 0 picks Delete, which asks for confirmation.
        items.performItemClick(null, 0, 0);
        idleFor(50);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> "Delete Success".equals(latestToast()));
        // The list drops from two lines to one without a reload.
        assertEquals(1, list.getAdapter().getItemCount());
        layout(list);
        // The approved SW-NGKL line is the one left.
        assertEquals("SW-NGKL", cell(list.getChildAt(0), R.id.code_textView));
        assertNull(store().find("order_lines", "order_id", "2"));
        // The order total falls from 51.00 to 11.00: the pending line's 4.00 × 10 = 40.00 is gone,
        // leaving 5.50 × 2.
        assertEquals("11.00", Json.str(store().find("order_summaries", "order_summary_id", "2"), "gtotal"));
    }

    // ---- an order built from lines picked in AddInventory, then listed ----

    @Test
    public void supervisorCreatesAnOrderFromPickedLines() throws Exception {
        signIn("supervisor");
        // The controller is kept so the submitted order's return intent can be delivered to this
        // same list.
        ActivityController<Inventory> inventory = launchInventory();
        RecyclerView orders = inventory.get().findViewById(R.id.inventory_recyclerView);
        await(() -> orders.getAdapter().getItemCount() == 2);
        inventory.get().findViewById(R.id.fab).performClick();
        Intent toCreate = nextStarted();
        assertEquals(CreateInventory.class.getName(), toCreate.getComponent().getClassName());
        // CreateInventory is built through a controller because each picked line comes back to it
        // as a new intent.
        ActivityController<CreateInventory> create = Robolectric.buildActivity(CreateInventory.class, toCreate).setup();

        // nothing picked yet
        create.get().findViewById(R.id.submit_button).performClick();
        // Submitting with an empty cart is refused.
        assertEquals("Please Add An Item", latestToast());

        // a plain line: the black gloves in L (its own price, image and data sheet)
        AddInventory picker = openPicker(create.get(), R.id.add_inventory_button, "non-chargeable", "Add Inventory");
        select(picker.findViewById(R.id.category_spinner), "Protective Wear");
        select(picker.findViewById(R.id.item_name_spinner), "Nitrile Gloves");
        select(picker.findViewById(R.id.code_name_spinner), "SW-NGKL");
        // Choosing a code fills in its price, code and unit before any colour or size is picked.
        assertEquals("5.50 SW-NGKL Pair", text(picker, R.id.sales_price_textView) + " "
                + text(picker, R.id.code_name_editText) + " " + text(picker, R.id.unit_textView));
        select(picker.findViewById(R.id.color_spinner), "Black");
        select(picker.findViewById(R.id.size_spinner), "L");
        assertEquals("5.50", text(picker, R.id.sales_price_textView));
        assertEquals("SW-NGKL", text(picker, R.id.code_name_editText));
        assertEquals("Pair", text(picker, R.id.unit_textView));
        picker.findViewById(R.id.add_order_button).performClick();
        // The quantity is still empty, so the line is refused.
        assertEquals("All Fields Are Required", latestToast());

        picker.findViewById(R.id.product_preview_imageView).performClick();
        String photo = nextStarted().getStringExtra("photo_url");
        // The preview opens the code's own image, under the image base URL.
        assertEquals(RetrofitBuilder.IMAGE_BASE_URL + "gloves-black.png", photo);
        // The image URL is fetched over HTTP to show the backend serves it.
        assertEquals(200, ((HttpURLConnection) new URL(photo).openConnection()).getResponseCode());
        picker.findViewById(R.id.download_file_button).performClick();
        // The download's file name is the item name and the sheet name joined by an underscore.
        await(() -> "Downloaded Nitrile Gloves_nitrile-gloves-datasheet.pdf".equals(latestToast()));
        // After the download, the app starts a view intent for the saved file.
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        String sheet = new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), StandardCharsets.UTF_8);
        // The saved file is a real PDF that names the item.
        assertTrue(sheet, sheet.startsWith("%PDF") && sheet.contains("Nitrile Gloves"));

        ((EditText) picker.findViewById(R.id.quantity_editText)).setText("10");
        // The total is quantity × price: 10 × 5.50 = 55, shown without decimals.
        assertEquals("55", text(picker, R.id.total_price_textView));
        picker.findViewById(R.id.add_order_button).performClick();
        // The picker returns the line by starting CreateInventory; newIntent hands it to the
        // existing instance so the cart keeps its lines.
        create.newIntent(nextStarted());

        // a chargeable line from the other vendor
        picker = openPicker(create.get(), R.id.add_chargeable_inventory_button, "chargeable", "Add Chargeable Inventory");
        select(picker.findViewById(R.id.category_spinner), "Equipment");
        select(picker.findViewById(R.id.item_name_spinner), "Mop Bucket");
        select(picker.findViewById(R.id.color_spinner), "Yellow");
        // For this item the line is chosen by colour and size alone, with no code picked.
        select(picker.findViewById(R.id.size_spinner), "20L");
        ((EditText) picker.findViewById(R.id.quantity_editText)).setText("2");
        picker.findViewById(R.id.add_order_button).performClick();
        create.newIntent(nextStarted());

        RecyclerView lines = create.get().findViewById(R.id.inventory_recyclerView);
        List<String> cart = rowLines(lines);
        assertEquals(cart.toString(), 2, cart.size());
        // The cart row lists name, category, code, colour and size, then quantity × price and the
        // line total.
        assertEquals("Nitrile Gloves | Protective Wear | Code : SW-NGKL | Color : Black    Size : L"
                + " | Quantity : 10 Pair x 5.50 | Total : 55", cart.get(0));
        assertTrue(cart.get(1), cart.get(1).startsWith("Mop Bucket [Chargeable]"));
        // 125 is the 55 glove line plus the 70 bucket line; the budget that follows is not
        // checked.
        assertTrue(text(create.get(), R.id.total_textView).startsWith("Total : 125    Budget : "));

        ((EditText) create.get().findViewById(R.id.detail_editText)).setText("Spring clean");
        LocalDate delivery = store().todayDate().plusDays(3);
        create.get().findViewById(R.id.delivery_date_editText).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so one is subtracted.
        date.updateDate(delivery.getYear(), delivery.getMonthValue() - 1, delivery.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        // The field shows dd-MM-yyyy, while the saved order keeps an ISO date.
        assertEquals(delivery.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(create.get(), R.id.delivery_date_editText));
        create.get().findViewById(R.id.submit_button).performClick();
        // Submitting starts Inventory with a flag and finishes the create screen.
        Intent back = awaitStarted();
        assertEquals(Inventory.class.getName(), back.getComponent().getClassName());
        assertEquals("yes", back.getStringExtra("added_inventory"));
        assertTrue(create.get().isFinishing());

        // one order per vendor, now at the top of the list
        inventory.newIntent(back);
        // Four orders: the two seeded ones plus one new order per vendor.
        await(() -> orders.getAdapter().getItemCount() == 4);
        List<String> listed = rowLines(orders);
        // The new orders come first: the bucket vendor's 70.00, then the glove vendor's 55.00.
        assertTrue(listed.toString(), listed.get(0).contains("Vendor : CleanCo Supplies | Status : Pending | Total : 70.00"));
        assertTrue(listed.toString(), listed.get(1).contains("Vendor : SafeWear Ltd | Status : Pending | Total : 55.00"));
        // Order 4 holds only the glove line, because each vendor gets its own order.
        List<JSONObject> saved = store().where("order_lines", "order_summary_id", "4");
        assertEquals(1, saved.size());
        JSONObject gloves = saved.get(0);
        assertEquals("SW-NGKL 10 5.50 55", Json.str(gloves, "code") + " " + Json.str(gloves, "quantity") + " "
                + Json.str(gloves, "sales_price") + " " + Json.str(gloves, "total_price"));
        // The order's detail text is saved on its line.
        assertEquals("Spring clean", Json.str(gloves, "detail"));
        assertEquals(delivery.toString(), Json.str(store().find("order_summaries", "order_summary_id", "4"), "delivery_date"));

        // a client without chargeable items
        signIn("supervisor");
        // Client 2 has no chargeable items, so the picker closes after a toast instead of showing
        // its form.
        AddInventory none = (AddInventory) launch(new Intent(app(), AddInventory.class).putExtra("type", "Inventory")
                .putExtra("inventory_type", "chargeable").putExtra("client_id", "2").putExtra("client_name", "Riverside Clinic"));
        await(none::isFinishing);
        assertEquals("No Inventory Available", latestToast());
    }

    // ---- pay slips from the drawer, then one slip ----

    @Test
    public void supervisorOpensPaySlipsFromTheDrawer() {
        signIn("supervisor");
        SupervisorDashboard dashboard = launch(SupervisorDashboard.class);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // Running the drawer item's action triggers the same handler a tap would.
        nav.getMenu().performIdentifierAction(R.id.pay_slip, 0);
        Intent slips = awaitStarted();
        assertEquals(PaySlip.class.getName(), slips.getComponent().getClassName());

        PaySlip paySlip = (PaySlip) launch(slips);
        RecyclerView list = paySlip.findViewById(R.id.pay_slip_recyclerView);
        List<String> rows = rowLines(list);
        assertEquals(rows.toString(), 4, rows.size());
        // Each row shows a client, a count and an amount.
        assertEquals("Riverside Sports Society | 10 | 15000", rows.get(0));

        list.getChildAt(1).performClick();
        Intent detail = nextStarted();
        assertEquals(PaySlipDetail.class.getName(), detail.getComponent().getClassName());
        PaySlipDetail slip = (PaySlipDetail) launch(detail);
        // The slip has one row per weekday, seven in all.
        List<String> days = rowLines(slip.findViewById(R.id.pay_slip_recyclerView));
        assertEquals(days.toString(), 7, days.size());
        // A day row shows the day name, two figures and an amount.
        assertEquals("Mon | 2 | 2.5 | 2500", days.get(0));
        List<String> terms = rowLines(slip.findViewById(R.id.contracted_hour_detail_recyclerView));
        // The first contract term shows the shift name with its start and end times.
        assertEquals("Working Shift | morning 2 [12:00 to 14:00]", terms.get(0));
    }

    // ---- helpers ----

    /** Inventory as ClientListAdapter starts it for the first client. */
    private static ActivityController<Inventory> launchInventory() {
        // setup() takes the activity through create, start and resume, so its first list request
        // is sent.
        return Robolectric.buildActivity(Inventory.class, new Intent(app(), Inventory.class)
                .putExtra("client_id", "1").putExtra("client_name", "Greenfield Offices")).setup();
    }

    /** Taps an add button of CreateInventory and opens the picker it starts, once loaded. */
    private static AddInventory openPicker(CreateInventory create, int button, String type, String title) {
        // Besides opening the picker, the tap's intent is checked for the type, inventory type and
        // client it carries.
        create.findViewById(button).performClick();
        Intent intent = nextStarted();
        assertEquals("Inventory", intent.getStringExtra("type"));
        assertEquals(type, intent.getStringExtra("inventory_type"));
        assertEquals("1", intent.getStringExtra("client_id"));
        AddInventory picker = (AddInventory) launch(intent);
        assertEquals(title, text(picker, R.id.toolbar_title));
        View form = picker.findViewById(R.id.view_constraintLayout);
        // The form becomes visible only after the picker's data has loaded, so the spinners can be
        // chosen from.
        await(() -> form.getVisibility() == View.VISIBLE);
        return picker;
    }

    /**
     * Reads a row's TextView text by view id.
     */
    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A line's code, size, colour, unit, price, quantity and details. */
    private static String cells(View row) {
        // Joining the fields with spaces lets one assertion check a whole line.
        return String.join(" ", cell(row, R.id.code_textView), cell(row, R.id.size_textView), cell(row, R.id.color_textView),
                cell(row, R.id.unit_textView), cell(row, R.id.sales_price_textView), cell(row, R.id.quantity_textView),
                cell(row, R.id.details_textView));
    }

    /**
     * Reads an activity's TextView text by view id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- a delete the server refuses leaves the lines usable ----

    @Test
    public void deleteThatTheServerRefusesLeavesTheScreenUsable() {
        signIn("supervisor");
        // Only the delete route fails; the lines still load normally.
        server.register("POST", "inventories/orderdelete", req -> backend.Response.json(500, Json.obj("status", "error")));
        // The client name and date extras are left out; the lines still load.
        InventoryDetail detail = (InventoryDetail) launch(new Intent(app(), InventoryDetail.class)
                .putExtra("order_summary_id", "2").putExtra("client_id", "1").putExtra("vendor_id", "2"));
        RecyclerView list = detail.findViewById(R.id.inventory_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        list.getChildAt(0).findViewById(R.id.overflow_icon_imageView).performClick();
        // clickPopupItem chooses the menu item by its id rather than by position.
        clickPopupItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        // After confirming, the latest dialog is the progress dialog of the delete request.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The progress dialog closes even when the server refuses.
        await(() -> !progress.isShowing());
        // Both lines remain after the refusal.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
