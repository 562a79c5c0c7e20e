// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The employee's calls: the client list every area reads (clients/client-details), attendance
 * (check-in-status, attstatus, check-in, checkoutreview), the day's timesheet
 * (employees/timesheet, employee and supervisor), the weekly attendance table
 * (employees/attendance-log-table, employee and supervisor), a client's working days, holidays
 * and the employee's shifts there (clients/details: ClientDetail, Holiday, ClientWorkingHours;
 * staffds/client-employee-shift), leave (leaves/*, clients/client-employee-leave) and the
 * variation timesheet (hrs/variation-timesheet).
 *
 * Tables:
 * - clients, client_staff (client_id, staff_id: who works at which client), shifts (shift_id,
 *   client_id, staff_id, type, from_time, to_time), working_days (client_id, day: lower-case
 *   English day name, from_time, to_time), holidays (client_id, date, holiday_reason).
 * - attendances: one row per staff member, client, shift and day: attendance_id, staff_id,
 *   client_id, shift_id ("" for a supervisor's own attendance), date (yyyy-MM-dd),
 *   checkin_datetime, checkout_datetime, breakin_datetime, breakout_datetime
 *   ("yyyy-MM-dd HH:mm:ss" or JSON null), marked_by (staff id of who marked it); shared with
 *   AttendanceApi (its correction columns) and GeneralApi (the attendance report).
 * - checkout_reviews: a forgotten checkout sent for review: review_id, attendance_id, staff_id,
 *   client_id, shift_id, req_date, datetime (the checkout time asked for), status "pending".
 * - leaves: id, staff_id, client_id, leave_type (a leave_type_id), date_from, date_to
 *   (yyyy-MM-dd), requested_date (yyyy-MM-dd), no_of_days (text), is_approved ("0" pending,
 *   "1" approved, "2" declined), description. leave_types (leave_type_id, title, days, paid),
 *   leave_balances (staff_id, client_id, leave_type_id, period, days, taken).
 * - variation_timesheets (extra tasks, see StartPathApi), extra_task_types (type_id, name).
 */
final class EmployeeApi {

    private EmployeeApi() {
    }

    static void register(BackendServer s) {
        s.register("POST", "clients/client-details", EmployeeApi::clientDetails);
        s.register("POST", "attendances/check-in-status", EmployeeApi::checkInStatus);
        s.register("GET", "attendances/attstatus", EmployeeApi::attendanceStatus);
        s.register("POST", "attendances/check-in", EmployeeApi::markAttendance);
        s.register("POST", "attendances/checkoutreview", EmployeeApi::checkoutReview);
        s.register("POST", "employees/timesheet", EmployeeApi::timesheet);
        s.register("GET", "employees/attendance-log-table", EmployeeApi::attendanceLogTable);
        s.register("GET", "clients/details", EmployeeApi::clientInfo);
        s.register("GET", "staffds/client-employee-shift", EmployeeApi::clientEmployeeShift);
        s.register("POST", "leaves/leave-details", EmployeeApi::leaveDetails);
        s.register("GET", "clients/client-employee-leave", EmployeeApi::leaveBalance);
        s.register("GET", "leaves/leave-type", EmployeeApi::leaveTypes);
        s.register("POST", "leaves/remaining-leaves", EmployeeApi::remainingLeaves);
        s.register("POST", "leaves/leave-request", EmployeeApi::leaveRequest);
        s.register("PUT", "leaves/change-leave-request", EmployeeApi::changeLeaveRequest);
        s.register("DELETE", "leaves/change-leave-request", EmployeeApi::deleteLeaveRequest);
        s.register("GET", "hrs/variation-timesheet", EmployeeApi::variationTimesheet);
    }

    // ---- clients ----

    /** The clients of a staff member: those they work at (client_staff) and those they manage. */
    static List<JSONObject> clientsOf(Store store, String staffId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject client : store.rows("clients")) {
            String clientId = Json.str(client, "client_id");
            boolean works = false;
            for (JSONObject cs : store.where("client_staff", "client_id", clientId)) {
                if (Store.same(Json.str(cs, "staff_id"), staffId)) works = true;
            }
            if (works || Store.same(Json.str(client, "manager_id"), staffId)) list.add(client);
        }
        return list;
    }

    /**
     * POST clients/client-details, form access_token: the signed-in user's clients, each with the
     * user's own staff_id (EmployeeAttendance sends it back as user_id). address/address_2 stay
     * JSON null when the client has none. None: failure "You are not assigned to any Clients Yet".
     */
    static Response clientDetails(Request req) {
        Store store = req.store();
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject client : clientsOf(store, req.staffId())) {
            JSONObject item = Json.pick(client, "client_id", "name", "address", "address_2", "email", "phone",
                    "city", "postcode");
            Json.put(item, "staff_id", req.staffId());
            data.add(item);
        }
        if (data.isEmpty()) {
            return Response.failure("You are not assigned to any Clients Yet");
        }
        return Response.ok(Json.obj("status", "success", "data", Json.arr(data)));
    }

    // ---- attendance ----

    static JSONObject attendance(Store store, String staffId, String clientId, String shiftId, String date) {
        for (JSONObject row : store.where("attendances", "staff_id", staffId)) {
            if (Store.same(Json.str(row, "client_id"), clientId) && Store.same(orEmpty(Json.str(row, "shift_id")), orEmpty(shiftId))
                    && Store.same(Json.str(row, "date"), date)) {
                return row;
            }
        }
        return null;
    }

    /** Open today: checked in and not out. */
    static boolean open(JSONObject row) {
        return row != null && Json.str(row, "checkin_datetime") != null && Json.str(row, "checkout_datetime") == null;
    }

    static boolean onBreak(JSONObject row) {
        return open(row) && Json.str(row, "breakin_datetime") != null && Json.str(row, "breakout_datetime") == null;
    }

    /** The four button flags for one attendance row (null: not checked in yet). */
    static JSONObject flags(JSONObject row) {
        int checkin = row == null || Json.str(row, "checkin_datetime") == null ? 1 : 0;
        int checkout = open(row) && !onBreak(row) ? 1 : 0;
        int breakin = open(row) && Json.str(row, "breakin_datetime") == null ? 1 : 0;
        int breakout = onBreak(row) ? 1 : 0;
        return Json.obj("checkin", checkin, "breakin", breakin, "checkout", checkout, "breakout", breakout);
    }

    /** The signed-in staff member's earlier attendance left open and not yet sent for review. */
    static JSONObject forgottenCheckout(Store store, String staffId) {
        String today = store.today();
        JSONObject found = null;
        for (JSONObject row : store.where("attendances", "staff_id", staffId)) {
            if (!open(row) || Json.str(row, "date").compareTo(today) >= 0) continue;
            if (store.find("checkout_reviews", "attendance_id", Json.str(row, "attendance_id")) != null) continue;
            if (found == null || Json.str(row, "date").compareTo(Json.str(found, "date")) < 0) found = row;
        }
        return found;
    }

    /**
     * POST attendances/check-in-status, form access_token (EmployeeAttendance):
     * an earlier day left open ⇒ {"status":"warning","reason","client_name","client_id",
     * "forgotton_date" (sic),"shift_id"}; checked in today ⇒ {"status":"success","reason":"Checked In"
     * or "On Break","client_name","client_id"}; else reason "Empty data" with blank client.
     */
    static Response checkInStatus(Request req) {
        Store store = req.store();
        String staffId = req.staffId();
        JSONObject forgotten = forgottenCheckout(store, staffId);
        if (forgotten != null) {
            String date = Json.str(forgotten, "date");
            return Response.ok(Json.obj(
                    "status", "warning",
                    "reason", "You did not check out on " + date + ".<br>Please request a review of your checkout time",
                    "client_name", store.clientName(Json.str(forgotten, "client_id")),
                    "client_id", Json.str(forgotten, "client_id"),
                    "forgotton_date", date,
                    "shift_id", orEmpty(Json.str(forgotten, "shift_id"))));
        }
        String today = store.today();
        for (JSONObject row : store.where("attendances", "staff_id", staffId)) {
            if (today.equals(Json.str(row, "date")) && open(row)) {
                String clientId = Json.str(row, "client_id");
                return Response.ok(Json.obj(
                        "status", "success",
                        "reason", onBreak(row) ? "On Break" : "Checked In",
                        "client_name", store.clientName(clientId),
                        "client_id", clientId));
            }
        }
        return Response.ok(Json.obj("status", "success", "reason", "Empty data", "client_name", "", "client_id", ""));
    }

    /**
     * GET attendances/attstatus?access_token&client_id[&shift_id] (EmployeeAttendance): the flags
     * checkin, breakin, checkout, breakout (1 = that button is allowed) of the signed-in staff
     * member's attendance today; with shift_id for that shift, without it for the shift open at
     * the client (or none), together with "employeshift" (sic): the staff member's shifts there.
     */
    static Response attendanceStatus(Request req) {
        Store store = req.store();
        String staffId = req.staffId();
        String clientId = req.param("client_id", "");
        if (store.find("clients", "client_id", clientId) == null) {
            return Response.failure("Client Not Found");
        }
        String today = store.today();
        String shiftId = req.param("shift_id");
        if (shiftId != null) {
            return Response.ok(flags(attendance(store, staffId, clientId, shiftId, today)));
        }
        JSONObject current = null;
        for (JSONObject row : store.where("attendances", "staff_id", staffId)) {
            if (Store.same(Json.str(row, "client_id"), clientId) && today.equals(Json.str(row, "date")) && open(row)) {
                current = row;
            }
        }
        JSONObject reply = flags(current);
        List<JSONObject> shifts = new ArrayList<>();
        for (JSONObject shift : shiftsOf(store, staffId, clientId)) {
            shifts.add(Json.obj("id", Json.str(shift, "shift_id"), "type", Json.str(shift, "type"),
                    "from_time", Json.str(shift, "from_time"), "to_time", Json.str(shift, "to_time")));
        }
        Json.put(reply, "employeshift", Json.arr(shifts));
        return Response.ok(reply);
    }

    static List<JSONObject> shiftsOf(Store store, String staffId, String clientId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject shift : store.where("shifts", "client_id", clientId)) {
            if (Store.same(Json.str(shift, "staff_id"), staffId)) list.add(shift);
        }
        list.sort(Comparator.comparing((JSONObject r) -> String.valueOf(Json.str(r, "from_time"))));
        return list;
    }

    /**
     * POST attendances/check-in, form access_token, client_id, type (checkin, checkout, breakin,
     * breakout), user_id (the staff member marked; "" = the signed-in user), shift_id ("" for a
     * supervisor's own attendance). Callers: EmployeeAttendance, SupervisorAttendance (its own,
     * reads "checkin"/"checkout" in the reason), AttendanceRequest, AttendanceByEmployeeAdapter and
     * AttendanceBySupervisorAdapter (they read "You have already checked in" in an error reason).
     * Success {"status":"success","reason"}; refused {"status":"error","reason"}.
     */
    static Response markAttendance(Request req) {
        Store store = req.store();
        String staffId = req.param("user_id", req.staffId());
        String clientId = req.param("client_id", "");
        String shiftId = req.param("shift_id", "");
        String type = req.param("type", "");
        if (store.staff(staffId) == null) {
            return error("Employee Not Found");
        }
        if (store.find("clients", "client_id", clientId) == null) {
            return error("Please Select A Client");
        }
        if (!shiftId.isEmpty()) {
            JSONObject shift = store.find("shifts", "shift_id", shiftId);
            if (shift == null || !Store.same(Json.str(shift, "client_id"), clientId)
                    || !Store.same(Json.str(shift, "staff_id"), staffId)) {
                return error("Shift Not Found");
            }
        }
        String today = store.today();
        String now = store.nowDateTime();
        JSONObject row = attendance(store, staffId, clientId, shiftId, today);
        switch (type) {
            case "checkin":
                if (row != null && Json.str(row, "checkout_datetime") != null) {
                    return error("You have already checked out of this shift today");
                }
                if (row != null) {
                    return error("You have already checked in at " + time(Json.str(row, "checkin_datetime")));
                }
                row = store.insert("attendances", "attendance_id", Json.obj(
                        "staff_id", staffId, "client_id", clientId, "shift_id", shiftId, "date", today,
                        "checkin_datetime", now, "checkout_datetime", null,
                        "breakin_datetime", null, "breakout_datetime", null, "marked_by", req.staffId()));
                break;
            case "checkout":
                if (!open(row)) {
                    return error(row == null ? "You have not checked in yet" : "You have already checked out");
                }
                if (onBreak(row)) {
                    return error("Please end your break before you check out");
                }
                Json.put(row, "checkout_datetime", now);
                break;
            case "breakin":
                if (!open(row)) {
                    return error("You have not checked in yet");
                }
                if (Json.str(row, "breakin_datetime") != null) {
                    return error("You have already taken your break");
                }
                Json.put(row, "breakin_datetime", now);
                break;
            case "breakout":
                if (!onBreak(row)) {
                    return error("You are not on a break");
                }
                Json.put(row, "breakout_datetime", now);
                break;
            default:
                return error("Unknown Attendance Type");
        }
        Json.put(row, "marked_by", req.staffId());
        return Response.ok(Json.obj("status", "success",
                "reason", "You have successfully marked " + type + " at " + store.clientName(clientId)));
    }

    /**
     * POST attendances/checkoutreview?access_token=, JSON body {client_id, shift_id, datetime,
     * req_date} (EmployeeAttendance; the form variant has the same names): asks for the forgotten
     * checkout of req_date to be set to datetime. {"status":"true"} when stored, {"status":"false"}
     * when there is no open attendance for that day.
     */
    static Response checkoutReview(Request req) {
        Store store = req.store();
        String reqDate = req.param("req_date", "");
        String datetime = req.param("datetime", "");
        JSONObject row = null;
        for (JSONObject a : store.where("attendances", "staff_id", req.staffId())) {
            if (open(a) && reqDate.equals(Json.str(a, "date"))
                    && Store.same(Json.str(a, "client_id"), req.param("client_id", ""))) {
                String shift = req.param("shift_id");
                if (shift == null || Store.same(orEmpty(Json.str(a, "shift_id")), shift)) row = a;
            }
        }
        if (row == null || !datetime.startsWith(reqDate)) {
            return Response.ok(Json.obj("status", "false"));
        }
        store.insert("checkout_reviews", "review_id", Json.obj(
                "attendance_id", Json.str(row, "attendance_id"),
                "staff_id", req.staffId(),
                "client_id", Json.str(row, "client_id"),
                "shift_id", orEmpty(Json.str(row, "shift_id")),
                "req_date", reqDate,
                "datetime", datetime,
                "status", "pending",
                "requested_at", store.nowDateTime()));
        return Response.ok(Json.obj("status", "true"));
    }

    // ---- timesheet ----

    /**
     * POST employees/timesheet, form access_token, date_from, date_to, id (a staff id; "" or absent
     * = the signed-in user). TimeSchedule and supervisor TimeSheet: data.workingDays = the staff
     * member's shifts at each of their clients ({name, client_id, from_time, to_time,
     * assignedhours "H:mm"}); for each day of the range: holiday (the clients' holidays,
     * {client_name, client_id, holiday_date}), leave (approved leave, {client_name, client_id,
     * date}), offdays (clients not working that weekday, {client_name, client_id, offdays}).
     * All four arrays are always there.
     */
    static Response timesheet(Request req) {
        Store store = req.store();
        String staffId = req.param("id", req.staffId());
        if ("null".equals(staffId)) staffId = req.staffId();
        if (store.staff(staffId) == null) {
            return Response.failure("Employee Not Found");
        }
        LocalDate from = date(req.param("date_from"), store.todayDate());
        LocalDate to = date(req.param("date_to"), from);
        List<JSONObject> working = new ArrayList<>();
        List<JSONObject> holidays = new ArrayList<>();
        List<JSONObject> leaves = new ArrayList<>();
        List<JSONObject> offdays = new ArrayList<>();
        for (JSONObject client : staffClients(store, staffId)) {
            String clientId = Json.str(client, "client_id");
            String name = Json.str(client, "name");
            for (JSONObject shift : shiftsOf(store, staffId, clientId)) {
                working.add(Json.obj("name", name, "client_id", clientId,
                        "from_time", Json.str(shift, "from_time"), "to_time", Json.str(shift, "to_time"),
                        "assignedhours", hours(Json.str(shift, "from_time"), Json.str(shift, "to_time"))));
            }
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                String day = d.format(Store.DATE);
                for (JSONObject h : store.where("holidays", "client_id", clientId)) {
                    if (day.equals(Json.str(h, "date"))) {
                        holidays.add(Json.obj("client_name", name, "client_id", clientId, "holiday_date", day));
                    }
                }
                for (JSONObject l : store.where("leaves", "staff_id", staffId)) {
                    if (Store.same(Json.str(l, "client_id"), clientId) && "1".equals(Json.str(l, "is_approved"))
                            && day.compareTo(String.valueOf(Json.str(l, "date_from"))) >= 0
                            && day.compareTo(String.valueOf(Json.str(l, "date_to"))) <= 0) {
                        leaves.add(Json.obj("client_name", name, "client_id", clientId, "date", day));
                    }
                }
                if (!worksOn(store, clientId, d)) {
                    offdays.add(Json.obj("client_name", name, "client_id", clientId, "offdays", day));
                }
            }
        }
        return Response.ok(Json.obj("status", "success", "data", Json.obj(
                "workingDays", Json.arr(working), "holiday", Json.arr(holidays),
                "leave", Json.arr(leaves), "offdays", Json.arr(offdays))));
    }

    /** The clients a staff member works at (client_staff). */
    static List<JSONObject> staffClients(Store store, String staffId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject cs : store.where("client_staff", "staff_id", staffId)) {
            JSONObject client = store.find("clients", "client_id", Json.str(cs, "client_id"));
            if (client != null) list.add(client);
        }
        return list;
    }

    static boolean worksOn(Store store, String clientId, LocalDate d) {
        String day = d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH).toLowerCase(Locale.ROOT);
        for (JSONObject w : store.where("working_days", "client_id", clientId)) {
            if (day.equals(Json.str(w, "day"))) return true;
        }
        return false;
    }

    // ---- weekly attendance table ----

    /**
     * GET employees/attendance-log-table?access_token&client_id&date_from&date_to&staff_id
     * (EmployeeAttendanceLog sends staff_id "null"; supervisor AttendanceLog a staff id or none):
     * {"status":"success","table":"<table…>"}, the attendance rows of the range (this week when a
     * date is empty) as an HTML table with a total; staff: the one named, else the signed-in
     * employee, else (a supervisor) everyone at the client.
     */
    static Response attendanceLogTable(Request req) {
        Store store = req.store();
        String clientId = given(req.param("client_id"));
        String staffId = given(req.param("staff_id"));
        if (staffId == null && "0".equals(req.userType())) staffId = req.staffId();
        String from = given(req.param("date_from"));
        String to = given(req.param("date_to"));
        if (from == null) from = store.weekStart().format(Store.DATE);
        if (to == null) to = LocalDate.parse(from).plusDays(6).format(Store.DATE);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : store.rows("attendances")) {
            String date = Json.str(a, "date");
            if (date == null || date.compareTo(from) < 0 || date.compareTo(to) > 0) continue;
            if (clientId != null && !Store.same(Json.str(a, "client_id"), clientId)) continue;
            if (staffId != null && !Store.same(Json.str(a, "staff_id"), staffId)) continue;
            rows.add(a);
        }
        rows.sort(Comparator.comparing((JSONObject r) -> Json.str(r, "date"))
                .thenComparing(r -> String.valueOf(Json.str(r, "checkin_datetime"))));
        StringBuilder html = new StringBuilder();
        html.append("<html><body><table border=\"1\" style=\"border-collapse:collapse;width:100%\">")
                .append("<tr><th>Date</th><th>Day</th><th>Employee</th><th>Client</th><th>Shift</th>")
                .append("<th>Check In</th><th>Check Out</th><th>Hours</th></tr>");
        int minutes = 0;
        for (JSONObject a : rows) {
            LocalDate d = LocalDate.parse(Json.str(a, "date"));
            JSONObject shift = store.find("shifts", "shift_id", orEmpty(Json.str(a, "shift_id")));
            String in = time(Json.str(a, "checkin_datetime"));
            String out = time(Json.str(a, "checkout_datetime"));
            String worked = in.isEmpty() || out.isEmpty() ? "" : hours(in, out);
            if (!worked.isEmpty()) minutes += minutes(in, out);
            html.append("<tr><td>").append(d.format(Store.DATE)).append("</td><td>")
                    .append(d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)).append("</td><td>")
                    .append(store.staffName(Json.str(a, "staff_id"))).append("</td><td>")
                    .append(store.clientName(Json.str(a, "client_id"))).append("</td><td>")
                    .append(shift == null ? "" : Json.str(shift, "type")).append("</td><td>")
                    .append(in).append("</td><td>").append(out).append("</td><td>").append(worked).append("</td></tr>");
        }
        if (rows.isEmpty()) {
            html.append("<tr><td colspan=\"8\">No Attendance Found</td></tr>");
        }
        html.append("<tr><th colspan=\"7\">Total Hours</th><th>").append(minutes / 60).append(":")
                .append(String.format("%02d", minutes % 60)).append("</th></tr></table></body></html>");
        return Response.ok(Json.obj("status", "success", "table", html.toString()));
    }

    // ---- a client's working days, holidays and shifts ----

    static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    /**
     * GET clients/details?access_token&client_id (ClientDetail, Holiday, ClientWorkingHours):
     * {"status":"client_info","workingDays":{"Monday":"1",...} (the days the client works, names
     * capitalised), "workinghours":{"sunday":hours or null, ..., "thrusday" (sic: the app reads that
     * key), ..., "from_time","to_time"}, "clientHoliday":[{holiday_date, holiday_reason}]}; each
     * part is the text "not assigned" when the client has none.
     */
    static Response clientInfo(Request req) {
        Store store = req.store();
        String clientId = req.param("client_id", "");
        if (store.find("clients", "client_id", clientId) == null) {
            return Response.failure("Client Not Found");
        }
        List<JSONObject> days = store.where("working_days", "client_id", clientId);
        Object workingDays = "not assigned", workingHours = "not assigned", holidays = "not assigned";
        if (!days.isEmpty()) {
            JSONObject wd = new JSONObject(), wh = new JSONObject();
            String from = null, to = null;
            for (String day : DAYS) {
                JSONObject row = null;
                for (JSONObject d : days) {
                    if (day.equals(Json.str(d, "day"))) row = d;
                }
                String key = day.equals("thursday") ? "thrusday" : day;
                if (row == null) {
                    Json.put(wh, key, null);
                    continue;
                }
                String f = Json.str(row, "from_time"), t = Json.str(row, "to_time");
                Json.put(wd, day.substring(0, 1).toUpperCase(Locale.ROOT) + day.substring(1), "1");
                Json.put(wh, key, String.valueOf(minutes(f, t) / 60));
                if (from == null || f.compareTo(from) < 0) from = f;
                if (to == null || t.compareTo(to) > 0) to = t;
            }
            Json.put(wh, "from_time", from);
            Json.put(wh, "to_time", to);
            workingDays = wd;
            workingHours = wh;
        }
        List<JSONObject> rows = store.where("holidays", "client_id", clientId);
        if (!rows.isEmpty()) {
            rows.sort(Comparator.comparing((JSONObject r) -> String.valueOf(Json.str(r, "date"))));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject h : rows) {
                list.add(Json.obj("holiday_date", Json.str(h, "date"), "holiday_reason", Json.str(h, "holiday_reason")));
            }
            holidays = Json.arr(list);
        }
        return Response.ok(Json.obj("status", "client_info", "workingDays", workingDays,
                "workinghours", workingHours, "clientHoliday", holidays));
    }

    /**
     * GET staffds/client-employee-shift?access_token&client_id (ClientDetail): the signed-in staff
     * member's shifts at the client, {"status":"success","shift":[{type, from_time, to_time}]}
     * (empty when none).
     */
    static Response clientEmployeeShift(Request req) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject shift : shiftsOf(req.store(), req.staffId(), req.param("client_id", ""))) {
            list.add(Json.obj("id", Json.str(shift, "shift_id"), "type", Json.str(shift, "type"),
                    "from_time", Json.str(shift, "from_time"), "to_time", Json.str(shift, "to_time")));
        }
        return Response.ok(Json.obj("status", "success", "shift", Json.arr(list)));
    }

    // ---- leave ----

    /**
     * POST leaves/leave-details, form access_token, client_id (LeaveHistory): the signed-in staff
     * member's leave requests at the client, newest first: {"status":"success","data":[{id,
     * date_from, date_to, requested_date, no_of_days, is_approved, description, leave_type}]} or
     * "data":"No leaves requested".
     */
    static Response leaveDetails(Request req) {
        Store store = req.store();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : store.where("leaves", "staff_id", req.staffId())) {
            if (Store.same(Json.str(l, "client_id"), req.param("client_id", ""))) rows.add(l);
        }
        if (rows.isEmpty()) {
            return Response.ok(Json.obj("status", "success", "data", "No leaves requested"));
        }
        rows.sort(Comparator.comparing((JSONObject r) -> String.valueOf(Json.str(r, "requested_date"))).reversed());
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject l : rows) {
            data.add(Json.pick(l, "id", "date_from", "date_to", "requested_date", "no_of_days", "is_approved",
                    "description", "leave_type"));
        }
        return Response.ok(Json.obj("status", "success", "data", Json.arr(data)));
    }

    /**
     * GET clients/client-employee-leave?access_token (LeaveHistory's balance; no client is sent):
     * {"status":"true","leaves":[{days, paid "Yes"/"No", period, leave_type, client_id}]}, one per
     * leave balance of the signed-in staff member (the app reads the first); none:
     * {"status":"false","leaves":"No leaves assigned"}.
     */
    static Response leaveBalance(Request req) {
        Store store = req.store();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : store.where("leave_balances", "staff_id", req.staffId())) {
            JSONObject type = store.find("leave_types", "leave_type_id", Json.str(b, "leave_type_id"));
            list.add(Json.obj("days", b.opt("days"), "paid", type != null && "1".equals(Json.str(type, "paid")) ? "Yes" : "No",
                    "period", Json.str(b, "period"), "leave_type", type == null ? null : Json.str(type, "title"),
                    "client_id", Json.str(b, "client_id")));
        }
        if (list.isEmpty()) {
            return Response.ok(Json.obj("status", "false", "leaves", "No leaves assigned"));
        }
        return Response.ok(Json.obj("status", "true", "leaves", Json.arr(list)));
    }

    /** GET leaves/leave-type?access_token (LeaveRequest): {"status":"success","leaveType":[{leave_type_id, title}]}. */
    static Response leaveTypes(Request req) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : req.store().rows("leave_types")) list.add(Json.pick(t, "leave_type_id", "title"));
        return Response.ok(Json.obj("status", "success", "leaveType", Json.arr(list)));
    }

    /** Days left at a client: the balances' days less taken, less the requests not declined. */
    static double remaining(Store store, String staffId, String clientId) {
        double left = 0;
        for (JSONObject b : store.where("leave_balances", "staff_id", staffId)) {
            if (Store.same(Json.str(b, "client_id"), clientId)) {
                left += number(Json.str(b, "days")) - number(Json.str(b, "taken"));
            }
        }
        for (JSONObject l : store.where("leaves", "staff_id", staffId)) {
            if (Store.same(Json.str(l, "client_id"), clientId) && !"2".equals(Json.str(l, "is_approved"))) {
                left -= number(Json.str(l, "no_of_days"));
            }
        }
        return left;
    }

    /**
     * POST leaves/remaining-leaves, form access_token, client_id (LeaveRequest; any "failure" logs
     * it out, so an unknown client is "0"): {"status":"success","remainingLeaves":"n"}.
     */
    static Response remainingLeaves(Request req) {
        double left = remaining(req.store(), req.staffId(), req.param("client_id", ""));
        return Response.ok(Json.obj("status", "success", "remainingLeaves", days(Math.max(0, left))));
    }

    /**
     * POST leaves/leave-request, form access_token, client_id, date_from, date_to (yyyy-MM-dd),
     * leave_type, description (LeaveRequest): stores a pending request;
     * {"status":"success","reason"} or {"status":"error","reason"}.
     */
    static Response leaveRequest(Request req) {
        Store store = req.store();
        String staffId = req.staffId();
        String clientId = req.param("client_id", "");
        boolean assigned = false;
        for (JSONObject c : clientsOf(store, staffId)) {
            if (Store.same(Json.str(c, "client_id"), clientId)) assigned = true;
        }
        if (!assigned) {
            return error("Client Is Required");
        }
        if (store.find("leave_types", "leave_type_id", req.param("leave_type", "")) == null) {
            return error("Leave Type Is Required");
        }
        LocalDate from = date(req.param("date_from"), null), to = date(req.param("date_to"), null);
        if (from == null || to == null || to.isBefore(from)) {
            return error("Please Select Valid Leave Dates");
        }
        if (overlaps(store, staffId, null, from, to)) {
            return error("Leave Request Already In Selected Date");
        }
        long days = to.toEpochDay() - from.toEpochDay() + 1;
        if (days > remaining(store, staffId, clientId)) {
            return error("You Do Not Have Enough Leaves Remaining");
        }
        store.insert("leaves", "id", Json.obj(
                "staff_id", staffId, "client_id", clientId, "leave_type", req.param("leave_type"),
                "date_from", from.format(Store.DATE), "date_to", to.format(Store.DATE),
                "requested_date", store.today(), "no_of_days", String.valueOf(days), "is_approved", "0",
                "description", req.param("description", "")));
        return Response.ok(Json.obj("status", "success", "reason", "Leave Request Sent Successfully"));
    }

    /** Whether another request (not declined, not the one skipped) of the staff member shares a day with the range. */
    static boolean overlaps(Store store, String staffId, String skipId, LocalDate from, LocalDate to) {
        for (JSONObject l : store.where("leaves", "staff_id", staffId)) {
            if ("2".equals(Json.str(l, "is_approved")) || Store.same(Json.str(l, "id"), skipId)) continue;
            LocalDate f = date(Json.str(l, "date_from"), null), t = date(Json.str(l, "date_to"), null);
            if (f != null && t != null && !to.isBefore(f) && !from.isAfter(t)) return true;
        }
        return false;
    }

    /** The signed-in staff member's pending request named by the "id" parameter, or null. */
    static JSONObject pendingLeave(Request req) {
        JSONObject l = req.store().find("leaves", "id", req.param("id", ""));
        if (l == null || !Store.same(Json.str(l, "staff_id"), req.staffId()) || !"0".equals(Json.str(l, "is_approved"))) {
            return null;
        }
        return l;
    }

    /**
     * PUT leaves/change-leave-request?access_token&id&date_from&date_to (LeaveAdapter): new dates
     * for a pending request. {"status":"success"}; {"status":"error","reason":"Please select new
     * date"} when the dates are unchanged or meet another request; other errors with their reason.
     */
    static Response changeLeaveRequest(Request req) {
        JSONObject l = pendingLeave(req);
        if (l == null) {
            return error("Only Pending Leave Requests Can Be Changed");
        }
        LocalDate from = date(req.param("date_from"), null), to = date(req.param("date_to"), null);
        if (from == null || to == null || to.isBefore(from)) {
            return error("Please Select Valid Leave Dates");
        }
        if ((from.format(Store.DATE).equals(Json.str(l, "date_from")) && to.format(Store.DATE).equals(Json.str(l, "date_to")))
                || overlaps(req.store(), req.staffId(), Json.str(l, "id"), from, to)) {
            return error("Please select new date");
        }
        Json.put(l, "date_from", from.format(Store.DATE));
        Json.put(l, "date_to", to.format(Store.DATE));
        Json.put(l, "no_of_days", String.valueOf(to.toEpochDay() - from.toEpochDay() + 1));
        return Response.ok(Json.obj("status", "success", "reason", "Leave Request Updated"));
    }

    /** DELETE leaves/change-leave-request?access_token&id (LeaveAdapter): removes a pending request. */
    static Response deleteLeaveRequest(Request req) {
        JSONObject l = pendingLeave(req);
        if (l == null) {
            return Response.failure("Leave Request Not Found");
        }
        req.store().delete("leaves", "id", Json.str(l, "id"));
        return Response.ok(Json.obj("status", "success", "reason", "Leave Request Deleted"));
    }

    // ---- variation timesheet ----

    /**
     * GET hrs/variation-timesheet?access_token&client_id&date_from&date_to (VariationSheet; the
     * first load sends an unpadded month, "2024-3-03"): {"status":"success","detail":[{staffName,
     * clientName, regularRate, weekendRate, models:{"yyyy-MM-dd": null | {from_time, to_time,
     * message (the task type), sign_in, sign_out (HH:mm:ss or "-")}}}]} for the signed-in staff
     * member's extra tasks at the client, every day of the range keyed; "detail" is empty when
     * the range has none.
     */
    static Response variationTimesheet(Request req) {
        Store store = req.store();
        String clientId = req.param("client_id", "");
        LocalDate from = date(req.param("date_from"), null);
        LocalDate to = date(req.param("date_to"), from);
        List<JSONObject> detail = new ArrayList<>();
        if (from != null && to != null && !to.isBefore(from) && to.toEpochDay() - from.toEpochDay() < 400) {
            List<JSONObject> tasks = new ArrayList<>();
            for (JSONObject v : store.where("variation_timesheets", "staff_id", req.staffId())) {
                String d = Json.str(v, "date");
                if (Store.same(Json.str(v, "client_id"), clientId) && d != null
                        && d.compareTo(from.format(Store.DATE)) >= 0 && d.compareTo(to.format(Store.DATE)) <= 0) {
                    tasks.add(v);
                }
            }
            if (!tasks.isEmpty()) {
                tasks.sort(Comparator.comparing((JSONObject r) -> Json.str(r, "date"))
                        .thenComparing(r -> String.valueOf(Json.str(r, "from_time"))));
                JSONObject models = new JSONObject();
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                    JSONObject day = null;
                    for (JSONObject v : tasks) {
                        if (day == null && d.format(Store.DATE).equals(Json.str(v, "date"))) {
                            JSONObject type = store.find("extra_task_types", "type_id", Json.str(v, "type"));
                            day = Json.obj("from_time", Json.str(v, "from_time"), "to_time", Json.str(v, "to_time"),
                                    "message", type == null ? "" : Json.str(type, "name"),
                                    "sign_in", Json.str(v, "sign_in") == null ? "-" : time(Json.str(v, "sign_in")),
                                    "sign_out", Json.str(v, "sign_out") == null ? "-" : time(Json.str(v, "sign_out")));
                        }
                    }
                    Json.put(models, d.format(Store.DATE), day);
                }
                JSONObject first = tasks.get(0);
                detail.add(Json.obj("staffName", store.staffName(req.staffId()), "clientName", store.clientName(clientId),
                        "regularRate", first.opt("regular_rate"), "weekendRate", first.opt("weekend_rate"),
                        "models", models));
            }
        }
        return Response.ok(Json.obj("status", "success", "detail", Json.arr(detail)));
    }

    // ---- helpers ----

    static Response error(String reason) {
        return Response.ok(Json.obj("status", "error", "reason", reason));
    }

    /** null for an absent, empty or "null" parameter. */
    static String given(String v) {
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    static String orEmpty(String v) {
        return v == null ? "" : v;
    }

    /** "HH:mm:ss" of a "yyyy-MM-dd HH:mm:ss" value, "" for none. */
    static String time(String datetime) {
        if (datetime == null) return "";
        int space = datetime.indexOf(' ');
        return space < 0 ? datetime : datetime.substring(space + 1);
    }

    static int minutes(String from, String to) {
        int m = (LocalTime.parse(to).toSecondOfDay() - LocalTime.parse(from).toSecondOfDay()) / 60;
        return m < 0 ? m + 24 * 60 : m;
    }

    /** The time between two "HH:mm:ss" values as "H:mm". */
    static String hours(String from, String to) {
        int m = minutes(from, to);
        return m / 60 + ":" + String.format("%02d", m % 60);
    }

    /** A yyyy-MM-dd date, also with an unpadded month or day (VariationSheet sends "2024-3-03"). */
    static LocalDate date(String text, LocalDate def) {
        if (text == null || text.isEmpty()) return def;
        String[] p = text.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double number(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A day count as text: "3", "2.5". */
    static String days(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
