// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The supervisor's inventory orders: the list of a client's orders (Inventory), the lines of one
 * order with deleting a pending line (InventoryDetail, InventoryDetailAdapter), the item catalogue
 * the line picker loads (AddInventory: plain and chargeable items) and the order CreateInventory
 * submits; also the item images and attachments AddInventory shows and downloads
 * (RetrofitBuilder.IMAGE_BASE_URL = base + "uploads/images/", FILE_BASE_URL = base + "uploads/files/").
 *
 * Tables: inventory_categories, inventory_units, inventory_vendors, inventory_items (each item's
 * category, unit, vendor, attachment and "chargeable" "0"/"1"), inventory_variations (colour, size,
 * price, supplier code, unit text, image of an item), client_inventory_items (which items a client
 * may order), inventory_budgets (a client's monthly budget), order_summaries (one order of one
 * vendor's items), order_lines (its lines).
 */
final class InventoryApi {

    /** A 1x1 PNG: the bytes served for every catalogue image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private InventoryApi() {
    }

    static void register(BackendServer s) {
        s.register("POST", "inventories/ordersummary", InventoryApi::orderSummary);
        s.register("POST", "inventories/orderlist", InventoryApi::orderList);
        s.register("POST", "inventories/orderdelete", InventoryApi::orderDelete);
        s.register("GET", "inventories/inv", req -> catalogue(req, false));
        s.register("GET", "inventories/chargeableitem", req -> catalogue(req, true));
        s.register("POST", "inventories/orderadd", InventoryApi::orderAdd);
        s.registerOpen("GET", "uploads/images/*", InventoryApi::image);
        s.registerOpen("GET", "uploads/files/*", InventoryApi::attachment);
    }

    /**
     * POST inventories/ordersummary, form access_token, staff_id, client_id: the orders the staff
     * member placed for the client, {"order":[{order_summary_id, created_date, status, vendor_id,
     * gtotal, monthly_budget, remarks, comment, VendorName}]} (an empty array when none).
     */
    static Response orderSummary(Request req) {
        Store store = req.store();
        String staffId = req.param("staff_id", "");
        String clientId = req.param("client_id", "");
        JSONArray orders = new JSONArray();
        for (JSONObject o : store.where("order_summaries", "client_id", clientId)) {
            if (!staffId.equals(Json.str(o, "staff_id"))) continue;
            JSONObject row = Json.pick(o, "order_summary_id", "created_date", "status", "vendor_id", "gtotal",
                    "monthly_budget", "remarks", "comment");
            Json.put(row, "VendorName", vendorName(store, Json.str(o, "vendor_id")));
            orders.put(row);
        }
        return Response.ok(Json.obj("order", orders));
    }

    /**
     * POST inventories/orderlist, form access_token, client_id, staff_id, order_summary_id: the
     * lines of that order, {"order":[{order_id, vendor_id, item_id, quantity, sales_price, unit_id,
     * detail, status, total_price, color, size, code, unitTitle, VendorName, itemName}]}.
     */
    static Response orderList(Request req) {
        Store store = req.store();
        JSONObject summary = store.find("order_summaries", "order_summary_id", req.param("order_summary_id", ""));
        JSONArray lines = new JSONArray();
        if (summary != null && Store.same(summary.opt("client_id"), req.param("client_id", ""))
                && Store.same(summary.opt("staff_id"), req.param("staff_id", ""))) {
            for (JSONObject l : store.where("order_lines", "order_summary_id", Json.str(summary, "order_summary_id"))) {
                JSONObject row = Json.pick(l, "order_id", "vendor_id", "item_id", "quantity", "sales_price", "unit_id",
                        "detail", "status", "total_price", "color", "size", "code");
                JSONObject unit = store.find("inventory_units", "unit_id", Json.str(l, "unit_id"));
                Json.put(row, "unitTitle", unit == null ? Json.str(l, "unit") : Json.str(unit, "title"));
                Json.put(row, "VendorName", vendorName(store, Json.str(l, "vendor_id")));
                JSONObject item = store.find("inventory_items", "item_id", Json.str(l, "item_id"));
                Json.put(row, "itemName", item == null ? "" : Json.str(item, "name"));
                lines.put(row);
            }
        }
        return Response.ok(Json.obj("order", lines));
    }

    /**
     * POST inventories/orderdelete, form id (a line's order_id), access_token: removes a pending
     * line, {"status":"Success Delete"}; the order's total follows, an order left without lines
     * goes too.
     */
    static Response orderDelete(Request req) {
        Store store = req.store();
        JSONObject line = store.find("order_lines", "order_id", req.param("id", ""));
        if (line == null) return Response.failure("Order Not Found");
        if (!"Pending".equals(Json.str(line, "status"))) return Response.failure("Only Pending Orders Can Be Deleted");
        String summaryId = Json.str(line, "order_summary_id");
        store.delete("order_lines", "order_id", Json.str(line, "order_id"));
        List<JSONObject> rest = store.where("order_lines", "order_summary_id", summaryId);
        if (rest.isEmpty()) {
            store.delete("order_summaries", "order_summary_id", summaryId);
        } else {
            JSONObject summary = store.find("order_summaries", "order_summary_id", summaryId);
            if (summary != null) Json.put(summary, "gtotal", money(total(rest)));
        }
        return Response.ok(Json.obj("status", "Success Delete", "response", "Order Deleted Successfully"));
    }

    /**
     * GET inventories/inv (chargeable false) or inventories/chargeableitem (true),
     * ?access_token&client_id: the items the client may order, {"status":"true","data":[{"item":
     * {item_id, category_id, name, code, unit_id, file}, "category":{category_id, title}, "unit":
     * [{unit_id, title, status}], "variation":[{color, size, price, supplier_code, unnit, image}]}],
     * "invbudget": what is left of the client's monthly budget this month (JSON null without a
     * budget), "unit":[every unit]}. No top-level "item": AddInventory would drop the list for it.
     * None assigned at all: {"status":"false"}; none of this kind: {"status":"true","data":"empty data"}.
     */
    static Response catalogue(Request req, boolean chargeable) {
        Store store = req.store();
        String clientId = req.param("client_id", "");
        List<JSONObject> assigned = store.where("client_inventory_items", "client_id", clientId);
        if (assigned.isEmpty()) return Response.ok(Json.obj("status", "false", "data", "No Inventory Assigned"));
        JSONArray units = new JSONArray();
        for (JSONObject u : store.rows("inventory_units")) units.put(Json.pick(u, "unit_id", "title", "status"));
        JSONArray data = new JSONArray();
        for (JSONObject a : assigned) {
            JSONObject item = store.find("inventory_items", "item_id", Json.str(a, "item_id"));
            if (item == null || "1".equals(Json.str(item, "chargeable")) != chargeable) continue;
            JSONObject category = store.find("inventory_categories", "category_id", Json.str(item, "category_id"));
            JSONArray variations = new JSONArray();
            for (JSONObject v : store.where("inventory_variations", "item_id", Json.str(item, "item_id"))) {
                variations.put(Json.pick(v, "color", "size", "price", "supplier_code", "unnit", "image"));
            }
            data.put(Json.obj(
                    "item", Json.pick(item, "item_id", "category_id", "name", "code", "unit_id", "file"),
                    "category", category == null ? null : Json.pick(category, "category_id", "title"),
                    "unit", units,
                    "variation", variations));
        }
        if (data.length() == 0) return Response.ok(Json.obj("status", "true", "data", "empty data"));
        return Response.ok(Json.obj("status", "true", "data", data, "invbudget", budgetLeft(store, clientId), "unit", units));
    }

    /**
     * POST inventories/orderadd?access_token=, raw JSON body {staff_id, client_id, detail,
     * delivery_date, orderdata:[{category_id, category_name, item_id, item_name, item_code,
     * supplier_code, unit, color, size, price, quantity, total_price, inventory_type}]} (also taken
     * as a JSON string holding that text): one pending order per vendor of the items,
     * {"status":"success"}.
     */
    static Response orderAdd(Request req) throws Exception {
        Store store = req.store();
        Object json = req.json();
        if (json == null && req.body().trim().startsWith("\"")) {
            json = new JSONTokener(new JSONTokener(req.body()).nextValue().toString()).nextValue();
        }
        if (!(json instanceof JSONObject)) return Response.failure("Invalid Order");
        JSONObject order = (JSONObject) json;
        String clientId = Json.str(order, "client_id");
        JSONArray orderdata = order.optJSONArray("orderdata");
        if (clientId == null || store.clientName(clientId) == null) return Response.failure("Client Not Found");
        if (orderdata == null || orderdata.length() == 0) return Response.failure("Please Add An Item");
        Map<String, List<JSONObject>> byVendor = new LinkedHashMap<>();
        for (int i = 0; i < orderdata.length(); i++) {
            JSONObject line = orderdata.optJSONObject(i);
            JSONObject item = line == null ? null : store.find("inventory_items", "item_id", Json.str(line, "item_id"));
            if (item == null) return Response.failure("Item Not Found");
            byVendor.computeIfAbsent(Json.str(item, "vendor_id"), k -> new ArrayList<>()).add(line);
        }
        String staffId = Json.str(order, "staff_id") == null ? req.staffId() : Json.str(order, "staff_id");
        String detail = order.optString("detail");
        JSONObject budget = store.find("inventory_budgets", "client_id", clientId);
        for (Map.Entry<String, List<JSONObject>> e : byVendor.entrySet()) {
            String summaryId = store.nextId("order_summaries", "order_summary_id");
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject line : e.getValue()) {
                JSONObject unit = store.find("inventory_units", "title", Json.str(line, "unit"));
                store.insert("order_lines", "order_id", Json.obj(
                        "order_summary_id", summaryId,
                        "vendor_id", e.getKey(),
                        "item_id", Json.str(line, "item_id"),
                        "quantity", Json.str(line, "quantity"),
                        "sales_price", Json.str(line, "price"),
                        "unit_id", unit == null ? "" : Json.str(unit, "unit_id"),
                        "unit", Json.str(line, "unit"),
                        "detail", detail,
                        "status", "Pending",
                        "total_price", Json.str(line, "total_price"),
                        "color", Json.str(line, "color"),
                        "size", Json.str(line, "size"),
                        "code", Json.str(line, "supplier_code"),
                        "inventory_type", Json.str(line, "inventory_type")));
                total = total.add(number(Json.str(line, "total_price")));
            }
            store.insert("order_summaries", "order_summary_id", Json.obj(
                    "order_summary_id", summaryId,
                    "client_id", clientId,
                    "staff_id", staffId,
                    "vendor_id", e.getKey(),
                    "created_date", store.today(),
                    "delivery_date", order.optString("delivery_date"),
                    "status", "Pending",
                    "gtotal", money(total),
                    "monthly_budget", budget == null ? null : Json.str(budget, "monthly_budget"),
                    "remarks", detail,
                    "comment", ""));
        }
        return Response.ok(Json.obj("status", "success", "response", "Order Created Successfully"));
    }

    /** GET uploads/images/<name>: an item variation's image. */
    static Response image(Request req) {
        byte[] data = req.store().file(req.path);
        if (data != null) return Response.bytes("image/png", data);
        String name = req.path.substring("uploads/images/".length());
        return req.store().find("inventory_variations", "image", name) == null
                ? Response.notFound(req.path) : Response.bytes("image/png", PNG);
    }

    /** GET uploads/files/<name>: an item's attachment (a one-page PDF). */
    static Response attachment(Request req) {
        byte[] data = req.store().file(req.path);
        if (data != null) return Response.bytes("application/pdf", data);
        String name = req.path.substring("uploads/files/".length());
        JSONObject item = req.store().find("inventory_items", "file", name);
        if (item == null) return Response.notFound(req.path);
        String pdf = "%PDF-1.4\n% " + Json.str(item, "name") + " - product sheet\n%%EOF\n";
        return Response.bytes("application/pdf", pdf.getBytes(StandardCharsets.UTF_8));
    }

    private static String vendorName(Store store, String vendorId) {
        JSONObject v = store.find("inventory_vendors", "vendor_id", vendorId);
        return v == null ? "" : Json.str(v, "name");
    }

    /** The client's monthly budget less this month's orders, as text; null without a budget. */
    private static String budgetLeft(Store store, String clientId) {
        JSONObject budget = store.find("inventory_budgets", "client_id", clientId);
        if (budget == null) return null;
        String month = store.today().substring(0, 7);
        BigDecimal left = number(Json.str(budget, "monthly_budget"));
        for (JSONObject o : store.where("order_summaries", "client_id", clientId)) {
            String created = Json.str(o, "created_date");
            if (created != null && created.startsWith(month)) left = left.subtract(number(Json.str(o, "gtotal")));
        }
        return money(left);
    }

    private static BigDecimal total(List<JSONObject> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject l : lines) sum = sum.add(number(Json.str(l, "total_price")));
        return sum;
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
