// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The supervisor's attendance calls and the routes other areas share:
 * a client's staff with today's attendance and shifts (clients/employee-list: ClientEmployees,
 * AttendanceBySupervisor, AttendanceRequest, AddWorkingHour, AttendanceEmployeeList), a staff
 * member's shifts at a client (staffds/client-shifts-staff: AttendanceRequest, AddWorkingHour),
 * attendance rows for corrections and the supervisors' log
 * (attendances/employee-attendance-detail), correction requests (attendances/employee-checkin),
 * worked hours by the manager (attendances/attendance-total-by-client,
 * attendances/employee-attendance-by-supervisor), client feedback (hrs/client-feedback) and
 * closer periods (clients/closerperiod).
 *
 * Tables: client_staff, shifts, staff, users, clients (read); attendances (one row per staff
 * member, client, shift and day: checkin_datetime / checkout_datetime "yyyy-MM-dd HH:mm:ss" or
 * null, the requested corrections checkin_datetime_request / checkout_datetime_request with
 * correction_request_message, and hours entered by the manager); client_feedback; closer_periods.
 */
final class AttendanceApi {

    private AttendanceApi() {
    }

    static void register(BackendServer s) {
        s.register("POST", "clients/employee-list", AttendanceApi::employeeList);
        s.register("GET", "staffds/client-shifts-staff", AttendanceApi::clientShiftsStaff);
        s.register("POST", "attendances/employee-attendance-detail", AttendanceApi::employeeAttendanceDetail);
        s.register("POST", "attendances/employee-checkin", AttendanceApi::employeeCheckin);
        s.register("GET", "attendances/attendance-total-by-client", AttendanceApi::attendanceTotalByClient);
        s.register("POST", "attendances/employee-attendance-by-supervisor", AttendanceApi::workHourBySupervisor);
        s.register("GET", "hrs/client-feedback", AttendanceApi::clientFeedback);
        s.register("GET", "clients/closerperiod", AttendanceApi::closerPeriod);
    }

    /**
     * POST clients/employee-list, form access_token, client_id. The "true" shape, which
     * AttendanceBySupervisor needs and ClientEmployees/AttendanceRequest also read:
     * {"status":"true","data":[{"staffdata":{staff_id, first_name, middle_name, last_name, emp_id,
     * staff_photo, mobile, email_address, address}, "att_in_status":"0|1", "att_out_status":"0|1",
     * "staff_shift":[{id, client_id, type, from_time, to_time}]}]}. The flags are today's
     * attendance of that staff member at the client. No staff: "data" is empty.
     */
    static Response employeeList(Request req) {
        Store store = req.store();
        String clientId = req.param("client_id", "");
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject link : store.where("client_staff", "client_id", clientId)) {
            String staffId = Json.str(link, "staff_id");
            JSONObject staff = store.staff(staffId);
            if (staff == null) continue;
            JSONObject staffdata = Json.obj(
                    "staff_id", staffId,
                    "first_name", Json.str(staff, "first_name"),
                    "middle_name", orEmpty(Json.str(staff, "middle_name")),
                    "last_name", Json.str(staff, "last_name"),
                    "emp_id", orEmpty(Json.str(staff, "emp_id")),
                    "staff_photo", staff.opt("staff_photo"),
                    "mobile", orEmpty(Json.str(staff, "mobile")),
                    "email_address", orEmpty(Json.str(staff, "email_address")),
                    "address", orEmpty(Json.str(staff, "address")));
            JSONObject today = todaysAttendance(store, staffId, clientId);
            data.add(Json.obj(
                    "staffdata", staffdata,
                    "att_in_status", today != null && Json.str(today, "checkin_datetime") != null ? "1" : "0",
                    "att_out_status", today != null && Json.str(today, "checkout_datetime") != null ? "1" : "0",
                    "staff_shift", Json.arr(shifts(store, clientId, staffId))));
        }
        return Response.ok(Json.obj("status", "true", "data", Json.arr(data)));
    }

    /**
     * GET staffds/client-shifts-staff?access_token&client_id&staff_id:
     * {"status":"success","shift":[{id, client_id, type, from_time, to_time}]}, or
     * {"status":"warning","shift":"No shifts found for this client"}.
     */
    static Response clientShiftsStaff(Request req) {
        List<JSONObject> shifts = shifts(req.store(), req.param("client_id", ""), req.param("staff_id", ""));
        if (shifts.isEmpty()) {
            return Response.ok(Json.obj("status", "warning", "shift", "No shifts found for this client"));
        }
        return Response.ok(Json.obj("status", "success", "shift", Json.arr(shifts)));
    }

    /**
     * POST attendances/employee-attendance-detail, form access_token, client_id and (from
     * AttendanceCorrection) staff_id.
     *
     * With staff_id: that staff member's days at the client, latest first,
     * {"status":"success","attendanceDetail":[{attendance_id, checkin_datetime, checkout_datetime,
     * checkin_datetime_request, checkout_datetime_request, correction_request_message}]}; none:
     * {"status":"error","reason":"No Attendance Found"}.
     *
     * Without staff_id (SupervisorAttendanceLog): the supervisors' days at the client, one object
     * per supervisor keyed by name, {"status":"success","attendanceDetail":[{"<name>":[{attendance_id,
     * staff_id, checkin_datetime, checkout_datetime, correction_request_message}]}]}; none: the
     * client's manager with an empty list (the screen's "no data" text).
     */
    static Response employeeAttendanceDetail(Request req) {
        Store store = req.store();
        String clientId = req.param("client_id", "");
        String staffId = req.param("staff_id");
        if (staffId != null) {
            List<JSONObject> detail = new ArrayList<>();
            for (JSONObject row : attendanceRows(store, clientId)) {
                if (!Store.same(row.opt("staff_id"), staffId)) continue;
                detail.add(Json.pick(row, "attendance_id", "checkin_datetime", "checkout_datetime",
                        "checkin_datetime_request", "checkout_datetime_request", "correction_request_message"));
            }
            if (detail.isEmpty()) {
                return Response.ok(Json.obj("status", "error", "reason", "No Attendance Found"));
            }
            return Response.ok(Json.obj("status", "success", "attendanceDetail", Json.arr(detail)));
        }
        Map<String, List<JSONObject>> bySupervisor = new LinkedHashMap<>();
        for (JSONObject row : attendanceRows(store, clientId)) {
            String rowStaff = Json.str(row, "staff_id");
            JSONObject user = store.find("users", "staff_id", rowStaff);
            if (user == null || !"1".equals(Json.str(user, "type"))) continue;
            bySupervisor.computeIfAbsent(store.staffName(rowStaff), k -> new ArrayList<>())
                    .add(Json.pick(row, "attendance_id", "staff_id", "checkin_datetime", "checkout_datetime",
                            "correction_request_message"));
        }
        List<JSONObject> detail = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : bySupervisor.entrySet()) {
            detail.add(Json.obj(e.getKey(), Json.arr(e.getValue())));
        }
        if (detail.isEmpty()) {
            JSONObject client = store.find("clients", "client_id", clientId);
            String manager = client == null ? null : Json.str(client, "manager_id");
            String name = manager == null ? store.staffName(req.staffId()) : store.staffName(manager);
            detail.add(Json.obj(name, new JSONArray()));
        }
        return Response.ok(Json.obj("status", "success", "attendanceDetail", Json.arr(detail)));
    }

    /**
     * POST attendances/employee-checkin, form access_token, type ("correction"), in_time or
     * out_time ("HH:mm:ss"), client_id, employee_id (staff id), in_message or out_message,
     * att_id. Keeps the requested time, on the day of that attendance, with the message:
     * {"status":"success","reason":...}; otherwise {"status":"error","reason":...}.
     */
    static Response employeeCheckin(Request req) {
        Store store = req.store();
        if (!"correction".equals(req.param("type"))) {
            return error("Invalid Request Type");
        }
        JSONObject row = store.find("attendances", "attendance_id", req.param("att_id", ""));
        if (row == null || !Store.same(row.opt("staff_id"), req.param("employee_id"))
                || !Store.same(row.opt("client_id"), req.param("client_id"))) {
            return error("Attendance Not Found");
        }
        boolean in = req.param("in_time") != null;
        String time = in ? req.param("in_time") : req.param("out_time");
        LocalTime parsed;
        try {
            parsed = LocalTime.parse(time == null ? "" : time, Store.TIME);
        } catch (DateTimeParseException e) {
            return error("Invalid Time");
        }
        String day = dayOf(row);
        Json.put(row, in ? "checkin_datetime_request" : "checkout_datetime_request", day + " " + parsed.format(Store.TIME));
        Json.put(row, "correction_request_message", req.param(in ? "in_message" : "out_message", ""));
        return Response.ok(Json.obj("status", "success", "reason",
                (in ? "Check In" : "Check Out") + " Correction Requested Successfully"));
    }

    /**
     * GET attendances/attendance-total-by-client?client_id&access_token&date: a bare array, one
     * entry per shift of the client's staff, with that day's attendance:
     * [{staffname, gdtotalHours (the staff member's total that day), intime, outtime ("HH:mm:ss",
     * "00:00:00" when none), totalhours (hours the manager entered, else worked from in to out),
     * attendance_id ("" when none), client_id, shift_id, user_id (staff id)}].
     */
    static Response attendanceTotalByClient(Request req) {
        Store store = req.store();
        String clientId = req.param("client_id", "");
        LocalDate date = date(req.param("date", ""));
        if (date == null) {
            return Response.ok(new JSONArray());
        }
        String day = date.format(Store.DATE);
        List<JSONObject> shifts = store.where("shifts", "client_id", clientId);
        shifts.sort(Comparator.comparing((JSONObject r) -> store.staffName(Json.str(r, "staff_id")))
                .thenComparing(r -> String.valueOf(Json.str(r, "from_time"))));
        Map<String, Double> staffTotals = new LinkedHashMap<>();
        List<Object[]> rows = new ArrayList<>();
        for (JSONObject shift : shifts) {
            String staffId = Json.str(shift, "staff_id");
            JSONObject att = attendance(store, staffId, clientId, Json.str(shift, "shift_id"), day);
            double hours = hours(att);
            staffTotals.merge(staffId, hours, Double::sum);
            rows.add(new Object[]{shift, att, hours});
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object[] r : rows) {
            JSONObject shift = (JSONObject) r[0];
            JSONObject att = (JSONObject) r[1];
            String staffId = Json.str(shift, "staff_id");
            String entered = att == null ? null : Json.str(att, "hours");
            out.add(Json.obj(
                    "staffname", store.staffName(staffId),
                    "gdtotalHours", format(staffTotals.get(staffId)),
                    "intime", timeOf(att, "checkin_datetime"),
                    "outtime", timeOf(att, "checkout_datetime"),
                    "totalhours", entered != null ? entered : format((Double) r[2]),
                    "attendance_id", att == null ? "" : Json.str(att, "attendance_id"),
                    "client_id", clientId,
                    "shift_id", Json.str(shift, "shift_id"),
                    "user_id", staffId));
        }
        return Response.ok(Json.arr(out));
    }

    /**
     * POST attendances/employee-attendance-by-supervisor, form access_token, user_id (staff id),
     * client_id, shift_id, hour: keeps the hours on today's attendance of that shift (a row is
     * made when the staff member has none) and answers {"status":"true"}. An unknown shift or
     * hours that are no number answer another status text, which the app shows as it is.
     */
    static Response workHourBySupervisor(Request req) {
        Store store = req.store();
        String staffId = req.param("user_id", "");
        String clientId = req.param("client_id", "");
        String shiftId = req.param("shift_id", "");
        JSONObject shift = null;
        for (JSONObject s : shifts(store, clientId, staffId)) {
            if (Store.same(s.opt("id"), shiftId)) shift = s;
        }
        if (shift == null) {
            return Response.ok(Json.obj("status", "Shift Not Found"));
        }
        String hour = req.param("hour", "");
        try {
            double h = Double.parseDouble(hour);
            if (h < 0 || h > 24) return Response.ok(Json.obj("status", "Invalid Hours"));
        } catch (NumberFormatException e) {
            return Response.ok(Json.obj("status", "Invalid Hours"));
        }
        String today = store.today();
        JSONObject att = attendance(store, staffId, clientId, shiftId, today);
        if (att == null) {
            att = store.insert("attendances", "attendance_id", Json.obj(
                    "staff_id", staffId, "client_id", clientId, "shift_id", shiftId, "date", today,
                    "checkin_datetime", null, "checkout_datetime", null, "breakin_datetime", null,
                    "breakout_datetime", null, "checkin_datetime_request", null,
                    "checkout_datetime_request", null, "correction_request_message", null, "hours", null));
        }
        Json.put(att, "hours", hour);
        Json.put(att, "hours_by", req.staffId());
        return Response.ok(Json.obj("status", "true", "response", "Hours Added Successfully"));
    }

    /**
     * GET hrs/client-feedback?access_token&client_id&date_from&date_to (dates "yyyy-M-d" or
     * "yyyy-MM-dd"): {"status":"success","detail":[{"staffName" (the client's manager),
     * "clientName", "models":{"yyyy-MM-dd":{title, content, rate} or null, one key per day of the
     * range}}]}; no feedback in the range: {"status":"error","detail":"data not found"}.
     */
    static Response clientFeedback(Request req) {
        Store store = req.store();
        String clientId = req.param("client_id", "");
        LocalDate from = date(req.param("date_from", ""));
        LocalDate to = date(req.param("date_to", ""));
        JSONObject client = store.find("clients", "client_id", clientId);
        if (client == null || from == null || to == null || to.isBefore(from)
                || ChronoUnit.DAYS.between(from, to) > 366) {
            return notFound();
        }
        JSONObject models = new JSONObject();
        boolean any = false;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            String day = d.format(Store.DATE);
            JSONObject found = null;
            for (JSONObject row : store.where("client_feedback", "client_id", clientId)) {
                if (day.equals(Json.str(row, "date"))) found = row;
            }
            any |= found != null;
            Json.put(models, day, found == null ? null : Json.pick(found, "title", "content", "rate"));
        }
        if (!any) {
            return notFound();
        }
        String manager = Json.str(client, "manager_id");
        return Response.ok(Json.obj("status", "success", "detail", Json.arr(List.of(Json.obj(
                "staffName", manager == null ? "" : store.staffName(manager),
                "clientName", Json.str(client, "name"),
                "models", models)))));
    }

    /**
     * GET clients/closerperiod?client_id&access_token: {"status":"true","closerperiod":[{date
     * "yyyy-MM-dd", title, details}]} in date order; none: {"status":"false","closerperiod":
     * "No Closer Period Found"}.
     */
    static Response closerPeriod(Request req) {
        List<JSONObject> rows = req.store().where("closer_periods", "client_id", req.param("client_id", ""));
        if (rows.isEmpty()) {
            return Response.ok(Json.obj("status", "false", "closerperiod", "No Closer Period Found"));
        }
        rows.sort(Comparator.comparing((JSONObject r) -> String.valueOf(Json.str(r, "date"))));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) out.add(Json.pick(row, "date", "title", "details"));
        return Response.ok(Json.obj("status", "true", "closerperiod", Json.arr(out)));
    }

    // ---- helpers ----

    private static Response error(String reason) {
        return Response.ok(Json.obj("status", "error", "reason", reason));
    }

    private static Response notFound() {
        return Response.ok(Json.obj("status", "error", "detail", "data not found"));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The staff member's shifts at the client as the app reads them: {id, client_id, type, from_time, to_time}. */
    private static List<JSONObject> shifts(Store store, String clientId, String staffId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : store.where("shifts", "client_id", clientId)) {
            if (!Store.same(s.opt("staff_id"), staffId)) continue;
            list.add(Json.obj("id", Json.str(s, "shift_id"), "client_id", clientId, "type", Json.str(s, "type"),
                    "from_time", Json.str(s, "from_time"), "to_time", Json.str(s, "to_time")));
        }
        list.sort(Comparator.comparing((JSONObject r) -> String.valueOf(Json.str(r, "from_time"))));
        return list;
    }

    /** The latest attendance of today for the staff member at the client, or null. */
    private static JSONObject todaysAttendance(Store store, String staffId, String clientId) {
        JSONObject found = null;
        for (JSONObject row : store.where("attendances", "staff_id", staffId)) {
            if (Store.same(row.opt("client_id"), clientId) && store.today().equals(dayOf(row))) found = row;
        }
        return found;
    }

    private static JSONObject attendance(Store store, String staffId, String clientId, String shiftId, String day) {
        for (JSONObject row : store.where("attendances", "staff_id", staffId)) {
            if (Store.same(row.opt("client_id"), clientId) && Store.same(row.opt("shift_id"), shiftId)
                    && day.equals(dayOf(row))) {
                return row;
            }
        }
        return null;
    }

    /** The client's attendance rows that have a check-in, latest first. */
    private static List<JSONObject> attendanceRows(Store store, String clientId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.where("attendances", "client_id", clientId)) {
            if (Json.str(row, "checkin_datetime") != null) rows.add(row);
        }
        rows.sort(Comparator.comparing((JSONObject r) -> Json.str(r, "checkin_datetime")).reversed());
        return rows;
    }

    /** "yyyy-MM-dd" of an attendance row: its date, else the day of its check-in. */
    private static String dayOf(JSONObject row) {
        String date = Json.str(row, "date");
        if (date != null) return date;
        String in = Json.str(row, "checkin_datetime");
        return in == null ? "" : in.split(" ")[0];
    }

    private static String timeOf(JSONObject att, String key) {
        String v = att == null ? null : Json.str(att, key);
        return v == null || v.indexOf(' ') < 0 ? "00:00:00" : v.substring(v.indexOf(' ') + 1);
    }

    /** Hours of an attendance: those the manager entered, else from check-in to check-out; 0 when none. */
    private static double hours(JSONObject att) {
        if (att == null) return 0;
        String entered = Json.str(att, "hours");
        if (entered != null) {
            try {
                return Double.parseDouble(entered);
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        String in = Json.str(att, "checkin_datetime");
        String out = Json.str(att, "checkout_datetime");
        if (in == null || out == null) return 0;
        try {
            LocalDateTime a = LocalDateTime.parse(in.replace(' ', 'T'));
            LocalDateTime b = LocalDateTime.parse(out.replace(' ', 'T'));
            return Math.max(0, ChronoUnit.MINUTES.between(a, b)) / 60.0;
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    private static String format(double hours) {
        return String.format(Locale.ROOT, "%.2f", hours);
    }

    /** A date as "yyyy-MM-dd" or with unpadded month/day ("2024-3-05"); null when it is none. */
    private static LocalDate date(String s) {
        String[] p = s.trim().split("-");
        if (p.length != 3) return null;
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
