// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The general screens' calls: the profile (Profile reads and UpdateProfile saves through
 * employees/employee-update), messages (MessageAccessList, MessagePage), the attendance report
 * (MonthlyReport, MonthlyReportDetail) and the extra tasks (ExtraTasks, ExtraTaskDetail,
 * ExtraTaskDetailPage; extra-tasks/check-in-out also for EmployeeDashboard).
 *
 * Tables:
 * - staff (first_name, middle_name, last_name, email_address, mobile, phone; manager_id: the
 *   supervisor's staff id), users (user_id, staff_id, type).
 * - messages: message_id, sender_id, receiver_id (user ids), posted_datetime
 *   ("yyyy-MM-dd HH:mm:ss"), message_content.
 * - attendances (as EmployeeApi writes them: one row per staff member, client, shift and day with
 *   checkin/checkout/breakin/breakout_datetime), holidays, working_days, leaves, closer_periods.
 * - variation_timesheets (extra tasks; sign_in/sign_out JSON null until signed), extra_task_types
 *   (type_id, name), extra_task_budgets (budget_sheet_id, client_id, type, year, month "MM",
 *   budget_hours, budget_amount, material_budget).
 */
final class GeneralApi {

    private GeneralApi() {
    }

    static void register(BackendServer s) {
        s.register("POST", "employees/employee-update", GeneralApi::employeeUpdate);
        s.register("GET", "messages/accessmessage", GeneralApi::messageAccess);
        s.register("GET", "messages", GeneralApi::messages);
        s.register("POST", "messages/post", GeneralApi::postMessage);
        s.register("GET", "attendances/report", GeneralApi::attendanceReport);
        s.register("GET", "attendances/attendance", GeneralApi::attendanceDetail);
        s.register("GET", "extra-tasks/daily", GeneralApi::extraTasksDaily);
        s.register("POST", "extra-tasks/check-in-out", GeneralApi::extraTaskInOut);
        s.register("GET", "extra-tasks/list", GeneralApi::extraTaskBudgets);
        s.register("GET", "extra-tasks/detail", GeneralApi::extraTaskDetail);
    }

    // ---- profile ----

    /**
     * POST employees/employee-update, form access_token and, from UpdateProfile, first_name,
     * middle_name, last_name, email_address, mobile, phone (Profile sends only the token: a read).
     * The fields sent are stored on the signed-in user's staff row; the reply carries the stored
     * profile: {"status":"success","response":..,"detail":{"other_detail":{...}}}.
     */
    static Response employeeUpdate(Request req) {
        JSONObject staff = req.store().staff(req.staffId());
        if (staff == null) {
            return Response.failure("Employee Not Found");
        }
        String[] keys = {"first_name", "middle_name", "last_name", "email_address", "mobile", "phone"};
        boolean update = false;
        for (String key : keys) {
            if (req.param(key) != null) update = true;
        }
        if (update) {
            if (req.param("first_name", "").isEmpty() || req.param("last_name", "").isEmpty()) {
                return Response.failure("First Name And Last Name Are Required");
            }
            for (String key : keys) {
                if (req.param(key) != null) Json.put(staff, key, req.param(key));
            }
        }
        JSONObject detail = Json.pick(staff, keys);
        Json.put(detail, "staff_photo", staff.opt("staff_photo"));
        return Response.ok(Json.obj("status", "success",
                "response", update ? "Profile Updated Successfully" : "Profile Details",
                "detail", Json.obj("other_detail", detail)));
    }

    // ---- messages ----

    /**
     * GET messages/accessmessage?id=<user id>&access_token=: the people the user may message, a
     * top-level array of {user_id, first_name, middle_name, last_name, staff_photo}: an employee
     * his supervisor, a supervisor his employees. None: {"status":"warning","detail":"There are no
     * any data."}.
     */
    static Response messageAccess(Request req) {
        Store store = req.store();
        JSONObject user = store.user(req.param("id", req.userId()));
        if (user == null) {
            return Response.failure("User Not Found");
        }
        String staffId = Json.str(user, "staff_id");
        List<JSONObject> people = new ArrayList<>();
        if ("1".equals(Json.str(user, "type"))) {
            people.addAll(store.where("staff", "manager_id", staffId));
        } else {
            JSONObject own = store.staff(staffId);
            JSONObject manager = own == null ? null : store.staff(Json.str(own, "manager_id"));
            if (manager != null) people.add(manager);
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject staff : people) {
            String userId = Json.str(staff, "user_id");
            if (userId == null || store.user(userId) == null) continue;
            list.add(Json.obj(
                    "user_id", userId,
                    "first_name", Json.str(staff, "first_name"),
                    "middle_name", orEmpty(Json.str(staff, "middle_name")),
                    "last_name", orEmpty(Json.str(staff, "last_name")),
                    "staff_photo", staff.opt("staff_photo")));
        }
        if (list.isEmpty()) {
            return noData();
        }
        return Response.ok(Json.arr(list));
    }

    /**
     * GET messages?sender_id=<the other user>&receiver_id=<own user id>&access_token=: the
     * conversation of the two, both directions, oldest first, as a top-level array of
     * {message_id, sender_id, receiver_id, posted_datetime, message_content}. None: the warning
     * "There are no any data.".
     */
    static Response messages(Request req) {
        String a = req.param("sender_id", "");
        String b = req.param("receiver_id", "");
        if (!a.equals(req.userId()) && !b.equals(req.userId())) {
            return Response.failure("You Are Not Part Of This Conversation");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : req.store().rows("messages")) {
            String from = Json.str(m, "sender_id"), to = Json.str(m, "receiver_id");
            if ((a.equals(from) && b.equals(to)) || (b.equals(from) && a.equals(to))) {
                list.add(Json.pick(m, "message_id", "sender_id", "receiver_id", "posted_datetime", "message_content"));
            }
        }
        if (list.isEmpty()) {
            return noData();
        }
        list.sort(Comparator.comparing((JSONObject m) -> String.valueOf(Json.str(m, "posted_datetime")))
                .thenComparing(m -> Long.parseLong(Json.str(m, "message_id"))));
        return Response.ok(Json.arr(list));
    }

    /**
     * POST messages/post, form receiver_id, sender_id (the signed-in user), message, access_token:
     * keeps the message with the current time; {"status":"success","detail":..}.
     */
    static Response postMessage(Request req) {
        Store store = req.store();
        String sender = req.param("sender_id", "");
        String receiver = req.param("receiver_id", "");
        String message = req.param("message", "");
        if (!sender.equals(req.userId())) {
            return Response.failure("Sender Does Not Match The Signed-In User");
        }
        if (store.user(receiver) == null) {
            return Response.failure("Receiver Not Found");
        }
        if (message.trim().isEmpty()) {
            return Response.failure("Message Is Required");
        }
        store.insert("messages", "message_id", Json.obj(
                "sender_id", sender, "receiver_id", receiver,
                "posted_datetime", store.nowDateTime(), "message_content", message));
        return Response.ok(Json.obj("status", "success", "detail", "Message Sent Successfully"));
    }

    // ---- attendance report ----

    /**
     * GET attendances/report?access_token=&client_id=&date_from=&date_to=[&staff_id=]: one object
     * per day of the range at the client, for the staff member named by staff_id (a supervisor
     * looking at an employee) or else the signed-in user: {date, total "HH:mm", in "HH:mm" ("00:00"
     * when absent), out, weekend ("" on the client's working days), holiday (null or
     * {holiday_reason}), leave (approved leaves covering the day), closerperiod (null or its
     * title)}. A missing or bad range gives an empty array.
     */
    static Response attendanceReport(Request req) {
        Store store = req.store();
        String clientId = req.param("client_id", "");
        String staffId = staffAsked(req, req.staffId());
        LocalDate from, to;
        try {
            from = LocalDate.parse(req.param("date_from", ""));
            to = LocalDate.parse(req.param("date_to", ""));
        } catch (RuntimeException e) {
            return Response.ok(new JSONArray());
        }
        List<JSONObject> days = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to) && days.size() < 400; d = d.plusDays(1)) {
            String day = d.format(Store.DATE);
            String in = null, out = null;
            int minutes = 0;
            for (JSONObject a : store.where("attendances", "staff_id", staffId)) {
                if (!day.equals(Json.str(a, "date")) || !Store.same(Json.str(a, "client_id"), clientId)) continue;
                String checkin = hhmm(Json.str(a, "checkin_datetime"));
                String checkout = hhmm(Json.str(a, "checkout_datetime"));
                if (checkin != null && (in == null || checkin.compareTo(in) < 0)) in = checkin;
                if (checkout != null && (out == null || checkout.compareTo(out) > 0)) out = checkout;
                if (checkin != null && checkout != null) {
                    minutes += minutes(checkin, checkout);
                    String breakin = hhmm(Json.str(a, "breakin_datetime"));
                    String breakout = hhmm(Json.str(a, "breakout_datetime"));
                    if (breakin != null && breakout != null) minutes -= minutes(breakin, breakout);
                }
            }
            JSONObject holiday = null;
            for (JSONObject h : store.where("holidays", "client_id", clientId)) {
                if (day.equals(Json.str(h, "date"))) holiday = Json.pick(h, "holiday_reason");
            }
            List<JSONObject> leaves = new ArrayList<>();
            for (JSONObject l : store.where("leaves", "staff_id", staffId)) {
                if (Store.same(Json.str(l, "client_id"), clientId) && "1".equals(Json.str(l, "is_approved"))
                        && day.compareTo(String.valueOf(Json.str(l, "date_from"))) >= 0
                        && day.compareTo(String.valueOf(Json.str(l, "date_to"))) <= 0) {
                    JSONObject leave = Json.pick(l, "date_from", "date_to", "requested_date", "leave_type",
                            "no_of_days", "is_approved", "description");
                    if (Json.str(leave, "leave_type") == null) Json.put(leave, "leave_type", l.opt("leave_type_id"));
                    leaves.add(leave);
                }
            }
            String closer = null;
            for (JSONObject c : store.where("closer_periods", "client_id", clientId)) {
                if (day.equals(Json.str(c, "date"))) closer = Json.str(c, "title");
            }
            days.add(Json.obj(
                    "date", day,
                    "total", String.format("%02d:%02d", minutes / 60, minutes % 60),
                    "in", in == null ? "00:00" : in,
                    "out", out == null ? "00:00" : out,
                    "weekend", worksOn(store, clientId, d) ? "" : "Yes",
                    "holiday", holiday,
                    "leave", Json.arr(leaves),
                    "closerperiod", closer));
        }
        return Response.ok(Json.arr(days));
    }

    /** The staff member a supervisor names with staff_id, else the given one. */
    private static String staffAsked(Request req, String staffId) {
        String asked = req.param("staff_id", "");
        return "1".equals(req.userType()) && !asked.isEmpty() && !asked.equals("null") ? asked : staffId;
    }

    /**
     * GET attendances/attendance?access_token=&user_id=&date=[&staff_id=]: the day's check-ins and
     * breaks of the staff member named by staff_id (a supervisor looking at an employee) or else of
     * that user, at every client, oldest first: [{checkin_datetime, checkout_datetime, status,
     * status_out}] (status_out and the out time null while open). None: {"status":true,
     * "detail":"There are no any data."}.
     */
    static Response attendanceDetail(Request req) {
        Store store = req.store();
        JSONObject user = store.user(req.param("user_id", req.userId()));
        String staffId = staffAsked(req, user == null ? null : Json.str(user, "staff_id"));
        String date = req.param("date", "");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : store.where("attendances", "staff_id", staffId)) {
            if (!date.equals(Json.str(a, "date"))) continue;
            list.add(entry(a, "checkin_datetime", "checkout_datetime", "Check In", "Check Out"));
            if (Json.str(a, "breakin_datetime") != null) {
                list.add(entry(a, "breakin_datetime", "breakout_datetime", "Break In", "Break Out"));
            }
        }
        if (list.isEmpty()) {
            return Response.ok(Json.obj("status", true, "detail", "There are no any data."));
        }
        list.sort(Comparator.comparing((JSONObject e) -> String.valueOf(Json.str(e, "checkin_datetime"))));
        return Response.ok(Json.arr(list));
    }

    private static JSONObject entry(JSONObject a, String inKey, String outKey, String status, String statusOut) {
        String out = Json.str(a, outKey);
        return Json.obj("checkin_datetime", Json.str(a, inKey), "checkout_datetime", out,
                "status", status, "status_out", out == null ? null : statusOut);
    }

    // ---- extra tasks ----

    /**
     * GET extra-tasks/daily?access_token=&date=: the signed-in staff member's extra tasks of that
     * day, {"status":"success","response":[{variation_timesheet_id, staff_id, client_id,
     * staffName, clientname, typeName, rate_per_hour, from_time, to_time, sign_in, sign_out}]}.
     * None: {"status":"failure","detail":"No data found"}.
     */
    static Response extraTasksDaily(Request req) {
        Store store = req.store();
        String date = req.param("date", "");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.where("variation_timesheets", "staff_id", req.staffId())) {
            if (date.equals(Json.str(row, "date"))) rows.add(row);
        }
        if (rows.isEmpty()) {
            return Response.ok(Json.obj("status", "failure", "detail", "No data found"));
        }
        rows.sort(Comparator.comparing((JSONObject r) -> String.valueOf(Json.str(r, "from_time"))));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject item = Json.pick(row, "variation_timesheet_id", "staff_id", "client_id");
            Json.put(item, "staffName", store.staffName(Json.str(row, "staff_id")));
            Json.put(item, "clientname", store.clientName(Json.str(row, "client_id")));
            Json.put(item, "typeName", typeName(store, Json.str(row, "type")));
            for (String key : new String[]{"rate_per_hour", "from_time", "to_time", "sign_in", "sign_out"}) {
                Json.put(item, key, row.opt(key));
            }
            list.add(item);
        }
        return Response.ok(Json.obj("status", "success", "response", Json.arr(list)));
    }

    /**
     * POST extra-tasks/check-in-out, form access_token, id (variation_timesheet_id), type "in" or
     * "out": signs the task in or out now. Allowed for the task's staff member and its supervisor
     * in charge. The callers read the lower-case "check in successful" / "check out successful"
     * in "detail".
     */
    static Response extraTaskInOut(Request req) {
        Store store = req.store();
        JSONObject row = store.find("variation_timesheets", "variation_timesheet_id", req.param("id", ""));
        if (row == null) {
            return Response.failure("No data found");
        }
        if (!Store.same(Json.str(row, "staff_id"), req.staffId()) && !Store.same(Json.str(row, "incharge_id"), req.staffId())) {
            return Response.failure("You Are Not Allowed To Sign This Extra Task");
        }
        String type = req.param("type", "");
        if (type.equals("in")) {
            if (Json.str(row, "sign_in") != null) {
                return Response.failure("Already Signed In");
            }
            Json.put(row, "sign_in", store.nowDateTime());
            return Response.ok(Json.obj("status", "success", "detail", "Extra task check in successful"));
        }
        if (type.equals("out")) {
            if (Json.str(row, "sign_in") == null) {
                return Response.failure("Not Signed In Yet");
            }
            if (Json.str(row, "sign_out") != null) {
                return Response.failure("Already Signed Out");
            }
            Json.put(row, "sign_out", store.nowDateTime());
            return Response.ok(Json.obj("status", "success", "detail", "Extra task check out successful"));
        }
        return Response.failure("Invalid Type");
    }

    /**
     * GET extra-tasks/list?access_token=&client_id=: the client's extra-task budgets of every
     * month (the screen keeps the month it shows), {"status":"success","count":n,"data":[{year,
     * month "MM", budget_sheet_id, client_id, client_name, type, type_name, budget_hours,
     * budget_amount, material_budget}]}. None: {"status":"failure","detail":"No data found"}.
     */
    static Response extraTaskBudgets(Request req) {
        Store store = req.store();
        String clientId = req.param("client_id", "");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : store.where("extra_task_budgets", "client_id", clientId)) {
            JSONObject item = Json.pick(b, "year", "month", "budget_sheet_id", "client_id");
            Json.put(item, "client_name", store.clientName(clientId));
            Json.put(item, "type", b.opt("type"));
            Json.put(item, "type_name", typeName(store, Json.str(b, "type")));
            for (String key : new String[]{"budget_hours", "budget_amount", "material_budget"}) {
                Json.put(item, key, b.opt(key));
            }
            list.add(item);
        }
        if (list.isEmpty()) {
            return Response.ok(Json.obj("status", "failure", "detail", "No data found"));
        }
        return Response.ok(Json.obj("status", "success", "count", list.size(), "data", Json.arr(list)));
    }

    /**
     * GET extra-tasks/detail?access_token=&client_id=&type=&year=&month=: the timesheet entries of
     * that client, type and month (an employee sees his own), grouped by day: {"status":"success",
     * "count":n,"data":[{"<yyyy-MM-dd>":[{variation_timesheet_id, staffName, date, from_time,
     * to_time, fixed_price, regular_rate, weekend_rate, sign_in, sign_out, inchargeName}]}]}.
     * Every value of a data object is an array (the screen re-parses each value). None:
     * {"status":"failure","response":"No record found"}.
     */
    static Response extraTaskDetail(Request req) {
        Store store = req.store();
        String month = req.param("year", "") + "-" + req.param("month", "") + "-";
        Map<String, List<JSONObject>> byDay = new LinkedHashMap<>();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.where("variation_timesheets", "client_id", req.param("client_id", ""))) {
            if (!Store.same(Json.str(row, "type"), req.param("type", ""))) continue;
            if (!String.valueOf(Json.str(row, "date")).startsWith(month)) continue;
            if (!"1".equals(req.userType()) && !Store.same(Json.str(row, "staff_id"), req.staffId())) continue;
            rows.add(row);
        }
        if (rows.isEmpty()) {
            return Response.failure("No record found");
        }
        rows.sort(Comparator.comparing((JSONObject r) -> Json.str(r, "date"))
                .thenComparing(r -> String.valueOf(Json.str(r, "from_time"))));
        for (JSONObject row : rows) {
            JSONObject item = Json.pick(row, "variation_timesheet_id");
            Json.put(item, "staffName", store.staffName(Json.str(row, "staff_id")));
            for (String key : new String[]{"date", "from_time", "to_time", "fixed_price", "regular_rate",
                    "weekend_rate", "sign_in", "sign_out"}) {
                Json.put(item, key, row.opt(key));
            }
            Json.put(item, "inchargeName", store.staffName(Json.str(row, "incharge_id")));
            byDay.computeIfAbsent(Json.str(row, "date"), k -> new ArrayList<>()).add(item);
        }
        List<JSONObject> data = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byDay.entrySet()) {
            data.add(Json.obj(e.getKey(), Json.arr(e.getValue())));
        }
        return Response.ok(Json.obj("status", "success", "count", rows.size(), "data", Json.arr(data)));
    }

    // ---- helpers ----

    private static Response noData() {
        return Response.ok(Json.obj("status", "warning", "detail", "There are no any data."));
    }

    private static String orEmpty(String v) {
        return v == null ? "" : v;
    }

    private static String typeName(Store store, String typeId) {
        JSONObject t = store.find("extra_task_types", "type_id", typeId);
        return t == null ? null : Json.str(t, "name");
    }

    /** "HH:mm" of a "yyyy-MM-dd HH:mm:ss" value; null for none. */
    private static String hhmm(String datetime) {
        if (datetime == null) return null;
        int space = datetime.indexOf(' ');
        String time = space < 0 ? datetime : datetime.substring(space + 1);
        return time.length() >= 5 ? time.substring(0, 5) : null;
    }

    private static int minutes(String from, String to) {
        int m = toMinutes(to) - toMinutes(from);
        return m < 0 ? m + 24 * 60 : m;
    }

    private static int toMinutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /** A client's working days (working_days, lower-case English day names). */
    private static boolean worksOn(Store store, String clientId, LocalDate d) {
        DayOfWeek dow = d.getDayOfWeek();
        String day = dow.getDisplayName(TextStyle.FULL, Locale.ENGLISH).toLowerCase(Locale.ROOT);
        for (JSONObject w : store.where("working_days", "client_id", clientId)) {
            if (day.equals(Json.str(w, "day"))) return true;
        }
        return false;
    }
}
