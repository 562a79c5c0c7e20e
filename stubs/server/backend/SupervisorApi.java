// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The supervisor's forecast tasks and their moves: the week's tasks (GET tasks: SiteVisit,
 * ForecastReport, SupervisorDashboard), the forecast by day and its in/out edit (ForecastByDay),
 * extra forecast tasks (AddExtraForecast with its manager list), the weekly grid (WeeklyForecast),
 * a day's schedule, eligible employees and the transfer (TaskTransfer, TaskTransferDetailPage),
 * the transfer and reschedule history (TaskHistory fragments) and the supervisor's own employees
 * (MyClients).
 *
 * Weeks are the app's: year, month 1-12 and Calendar.WEEK_OF_MONTH with Sunday first (week 1
 * holds the 1st), i.e. Sunday to Saturday.
 *
 * Tables:
 * - forecast_tasks (shared with FormApi, see there): a supervisor's forecast task: task_id,
 *   manager_id (staff id of the supervisor it belongs to), client_id, task_name, task_detail
 *   (JSON null for a planned task, text for an extra task), task_date (yyyy-MM-dd), forecast_in,
 *   forecast_out, actual_in, actual_out (HH:mm:ss or JSON null), review; an extra task also
 *   keeps estimated_travel_time, appointment_time, comment. tasks/task-reschedule (FormApi) moves
 *   task_date and adds a task_reschedules row (task_id, client_id, manager_id, task,
 *   reschedule_on, message, ...), which the reschedule history reads.
 * - task_transfers: transfer_id, task_id, date (day of the transfer), from_id, to_id,
 *   switch_from, switch_to (names), message.
 * Read: clients, client_staff, staff, working_days, holidays, leaves.
 */
final class SupervisorApi {

    private SupervisorApi() {
    }

    static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    static void register(BackendServer s) {
        s.register("GET", "tasks", SupervisorApi::weekTasks);
        s.register("POST", "tasks/forecast-in-out", SupervisorApi::forecastInOut);
        s.register("GET", "tasks/daywise-weekly", SupervisorApi::daywiseWeekly);
        s.register("POST", "tasks/create-extra-task", SupervisorApi::createExtraTask);
        s.register("GET", "tasks/weekly", SupervisorApi::weekly);
        s.register("POST", "tasks/weekly-forecast", SupervisorApi::weeklyForecast);
        s.register("GET", "tasks/schedule", SupervisorApi::schedule);
        s.register("GET", "tasks/eligible-list", SupervisorApi::eligibleList);
        s.register("POST", "tasks/switch-user-task", SupervisorApi::switchUserTask);
        s.register("GET", "tasks/task-transfer-history", SupervisorApi::transferHistory);
        s.register("GET", "tasks/task-reschedule-history", SupervisorApi::rescheduleHistory);
        s.register("POST", "employees/get-employee-list", SupervisorApi::employeeList);
        s.register("GET", "employees/manager-staff", SupervisorApi::managerStaff);
    }

    // ---- dates ----

    /** The Sunday of week `week` of the month (Calendar.WEEK_OF_MONTH, Sunday first), or null. */
    static LocalDate weekSunday(String year, String month, String week) {
        try {
            LocalDate first = LocalDate.of(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()), 1);
            return first.minusDays(first.getDayOfWeek().getValue() % 7).plusWeeks(Integer.parseInt(week.trim()) - 1);
        } catch (NumberFormatException | DateTimeException | NullPointerException e) {
            return null;
        }
    }

    /** "2024-03-05" or the unpadded "2024-3-5" the history screens send at first; null if neither. */
    static LocalDate date(String text) {
        if (text == null) return null;
        String[] p = text.trim().split("-");
        if (p.length != 3) return null;
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (NumberFormatException | DateTimeException e) {
            return null;
        }
    }

    static String dayName(LocalDate date) {
        return date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
    }

    static boolean within(String date, LocalDate from, LocalDate to) {
        LocalDate d = date(date);
        return d != null && !d.isBefore(from) && !d.isAfter(to);
    }

    /** The manager's tasks from `from` to `to`, by date and forecast_in. */
    static List<JSONObject> tasksOf(Store store, String managerId, LocalDate from, LocalDate to) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject task : store.where("forecast_tasks", "manager_id", managerId)) {
            if (within(Json.str(task, "task_date"), from, to)) list.add(task);
        }
        list.sort(Comparator.comparing((JSONObject t) -> String.valueOf(Json.str(t, "task_date")))
                .thenComparing(t -> String.valueOf(Json.str(t, "forecast_in"))));
        return list;
    }

    static String clientName(Store store, JSONObject task) {
        String name = store.clientName(Json.str(task, "client_id"));
        return name == null ? "" : name;
    }

    // ---- the week's tasks ----

    /**
     * GET tasks?manager_id&year&month&week_type: a top-level array of the manager's tasks of that
     * week, each with its day name ("days"), client name ("client") and "review". None:
     * {"status":"warning","data":"empty"} (SiteVisit logs out on any "failure").
     */
    static Response weekTasks(Request req) {
        Store store = req.store();
        LocalDate sunday = weekSunday(req.param("year"), req.param("month"), req.param("week_type"));
        List<JSONObject> items = new ArrayList<>();
        if (sunday != null) {
            for (JSONObject task : tasksOf(store, req.param("manager_id", req.staffId()), sunday, sunday.plusDays(6))) {
                JSONObject item = Json.pick(task, "client_id", "task_id", "manager_id");
                Json.put(item, "week_type", req.param("week_type"));
                Json.put(item, "days", dayName(date(Json.str(task, "task_date"))));
                for (String key : new String[]{"task_name", "forecast_in", "forecast_out", "task_date", "actual_in",
                        "actual_out"}) {
                    Json.put(item, key, task.opt(key));
                }
                Json.put(item, "client", clientName(store, task));
                JSONObject review = task.optJSONObject("review");
                Json.put(item, "review", review == null ? new JSONObject() : Json.copy(review));
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            return Response.ok(Json.obj("status", "warning", "data", "empty"));
        }
        return Response.ok(Json.arr(items));
    }

    /**
     * POST tasks/forecast-in-out, form task_id, forecast_in, forecast_out (HH:mm:00): new forecast
     * times. The callers look for "Successfully send." in "detail".
     */
    static Response forecastInOut(Request req) {
        JSONObject task = req.store().find("forecast_tasks", "task_id", req.param("task_id", ""));
        if (task == null) {
            return Response.failure("Task Not Found");
        }
        String in = req.param("forecast_in", ""), out = req.param("forecast_out", "");
        if (in.isEmpty() || out.isEmpty()) {
            return Response.failure("Forecast Time Is Required");
        }
        Json.put(task, "forecast_in", in);
        Json.put(task, "forecast_out", out);
        return Response.ok(Json.obj("status", "success", "detail", "Successfully send."));
    }

    /**
     * GET tasks/daywise-weekly?year&month&week: the signed-in supervisor's week, day by day:
     * {"status":"success","data":{"Sunday":{"date":"yyyy-MM-dd","<task_id>":{"<client name>":
     * {"task":{task_id, task_name, task_detail, forecast_in, forecast_out}}}},...}}. Every value
     * under "data" is an object (ForecastByDay re-parses each); task_detail stays JSON null for a
     * planned task (the app marks any other detail as an extra task).
     */
    static Response daywiseWeekly(Request req) {
        Store store = req.store();
        LocalDate sunday = weekSunday(req.param("year"), req.param("month"), req.param("week"));
        if (sunday == null) {
            return Response.failure("Invalid Week");
        }
        List<JSONObject> tasks = tasksOf(store, req.staffId(), sunday, sunday.plusDays(6));
        JSONObject data = new JSONObject();
        for (int i = 0; i < 7; i++) {
            String date = sunday.plusDays(i).format(Store.DATE);
            JSONObject day = Json.obj("date", date);
            for (JSONObject task : tasks) {
                if (!date.equals(Json.str(task, "task_date"))) continue;
                JSONObject inner = Json.pick(task, "task_id", "task_name", "task_detail", "forecast_in", "forecast_out");
                Json.put(day, Json.str(task, "task_id"), Json.obj(clientName(store, task), Json.obj("task", inner)));
            }
            Json.put(data, DAYS[i], day);
        }
        return Response.ok(Json.obj("status", "success", "data", data));
    }

    /**
     * POST tasks/create-extra-task, form client_id, manager_id, task_array = JSON text
     * {"0":{task_date, task_detail, estimated_travel_time, appointment_time, forecast_in,
     * forecast_out, comment}}: one extra task per entry, for the chosen manager and client.
     */
    static Response createExtraTask(Request req) throws JSONException {
        Store store = req.store();
        String clientId = req.param("client_id", ""), managerId = req.param("manager_id", "");
        if (store.clientName(clientId) == null) {
            return Response.failure("Client Not Found");
        }
        if (store.staff(managerId) == null) {
            return Response.failure("Manager Not Found");
        }
        JSONObject array;
        try {
            array = new JSONObject(req.param("task_array", ""));
        } catch (JSONException e) {
            return Response.failure("Invalid Task Array");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Iterator<String> it = array.keys(); it.hasNext(); ) {
            JSONObject in = array.optJSONObject(it.next());
            if (in == null) continue;
            if (date(in.optString("task_date")) == null || in.optString("forecast_in").isEmpty()
                    || in.optString("forecast_out").isEmpty()) {
                return Response.failure("Task Date/Time Is Missing");
            }
            String detail = in.optString("task_detail").trim();
            rows.add(Json.obj(
                    "manager_id", managerId,
                    "client_id", clientId,
                    "task_name", "Extra Task",
                    "task_detail", detail.isEmpty() ? null : detail,
                    "task_date", in.optString("task_date"),
                    "forecast_in", in.optString("forecast_in"),
                    "forecast_out", in.optString("forecast_out"),
                    "actual_in", null,
                    "actual_out", null,
                    "estimated_travel_time", emptyToNull(in.optString("estimated_travel_time")),
                    "appointment_time", emptyToNull(in.optString("appointment_time")),
                    "comment", emptyToNull(in.optString("comment")),
                    "review", new JSONObject()));
        }
        if (rows.isEmpty()) {
            return Response.failure("Task Date/Time Is Missing");
        }
        for (JSONObject row : rows) store.insert("forecast_tasks", "task_id", row);
        return Response.ok(Json.obj("status", "success", "response", "Extra Task Created Successfully"));
    }

    static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    /**
     * GET tasks/weekly?year&month&week: the grid, one entry per client of the signed-in supervisor
     * (by client name) with all seven days "Sunday".."Saturday": {"leave":...} when the supervisor
     * is on approved leave, {"holiday":reason} on the client's holiday, {"task":{task_id,
     * task_name, forecast_in, forecast_out}} (the day's first task), {"weekEnd":true} on a day the
     * client does not work (working_days), else {}.
     */
    static Response weekly(Request req) {
        Store store = req.store();
        LocalDate sunday = weekSunday(req.param("year"), req.param("month"), req.param("week"));
        if (sunday == null) {
            return Response.failure("Invalid Week");
        }
        String me = req.staffId();
        List<JSONObject> tasks = tasksOf(store, me, sunday, sunday.plusDays(6));
        List<String> clientIds = new ArrayList<>();
        for (JSONObject client : EmployeeApi.clientsOf(store, me)) clientIds.add(Json.str(client, "client_id"));
        for (JSONObject task : tasks) {
            if (!clientIds.contains(Json.str(task, "client_id"))) clientIds.add(Json.str(task, "client_id"));
        }
        JSONObject data = new JSONObject();
        for (String clientId : clientIds) {
            JSONObject week = new JSONObject();
            for (int i = 0; i < 7; i++) {
                LocalDate day = sunday.plusDays(i);
                Json.put(week, DAYS[i], weeklyDay(store, me, clientId, day, tasks));
            }
            String name = store.clientName(clientId);
            Json.put(data, name == null ? clientId : name, week);
        }
        return Response.ok(Json.obj("status", "success", "data", data));
    }

    /** Whether the staff member has an approved leave covering the day. */
    static boolean onLeave(Store store, String staffId, LocalDate day) {
        for (JSONObject leave : store.where("leaves", "staff_id", staffId)) {
            LocalDate from = date(Json.str(leave, "date_from")), to = date(Json.str(leave, "date_to"));
            if ("1".equals(Json.str(leave, "is_approved")) && from != null && to != null
                    && !day.isBefore(from) && !day.isAfter(to)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject weeklyDay(Store store, String staffId, String clientId, LocalDate day, List<JSONObject> tasks) {
        String date = day.format(Store.DATE);
        if (onLeave(store, staffId, day)) return Json.obj("leave", "Leave");
        for (JSONObject holiday : store.where("holidays", "client_id", clientId)) {
            if (date.equals(Json.str(holiday, "date"))) return Json.obj("holiday", holiday.opt("holiday_reason"));
        }
        for (JSONObject task : tasks) {
            if (date.equals(Json.str(task, "task_date")) && Store.same(Json.str(task, "client_id"), clientId)) {
                return Json.obj("task", Json.pick(task, "task_id", "task_name", "forecast_in", "forecast_out"));
            }
        }
        List<JSONObject> working = store.where("working_days", "client_id", clientId);
        if (!working.isEmpty()) {
            boolean works = false;
            for (JSONObject w : working) {
                if (dayName(day).equalsIgnoreCase(Json.str(w, "day"))) works = true;
            }
            if (!works) return Json.obj("weekEnd", true);
        }
        return new JSONObject();
    }

    /**
     * POST tasks/weekly-forecast, form access_token, query year, month, week, client_id: the
     * client's seven days as an array [{day, leave, holiday, task:{name, forecast_in, forecast_out,
     * actual_in, actual_out}}] (leave/holiday JSON null when none; "task" always an object). No
     * task that week: {"status":"error","detail":"Data Not Available"}. (WeeklyForecast's
     * connectToServer, the only caller, is itself never called.)
     */
    static Response weeklyForecast(Request req) {
        Store store = req.store();
        LocalDate sunday = weekSunday(req.param("year"), req.param("month"), req.param("week"));
        String clientId = req.param("client_id", "");
        if (sunday == null) {
            return Response.ok(Json.obj("status", "error", "detail", "Data Not Available"));
        }
        String me = req.staffId();
        List<JSONObject> tasks = tasksOf(store, me, sunday, sunday.plusDays(6));
        List<JSONObject> data = new ArrayList<>();
        boolean any = false;
        for (int i = 0; i < 7; i++) {
            JSONObject day = weeklyDay(store, me, clientId, sunday.plusDays(i), tasks);
            JSONObject task = Json.obj("name", null, "forecast_in", null, "forecast_out", null, "actual_in", null,
                    "actual_out", null);
            JSONObject t = day.optJSONObject("task");
            if (t != null) {
                JSONObject row = store.find("forecast_tasks", "task_id", Json.str(t, "task_id"));
                task = Json.obj("name", row.opt("task_name"), "forecast_in", row.opt("forecast_in"),
                        "forecast_out", row.opt("forecast_out"), "actual_in", row.opt("actual_in"),
                        "actual_out", row.opt("actual_out"));
                any = true;
            }
            data.add(Json.obj("day", DAYS[i], "leave", day.opt("leave"), "holiday", day.opt("holiday"), "task", task));
        }
        if (!any) {
            return Response.ok(Json.obj("status", "error", "detail", "Data Not Available"));
        }
        return Response.ok(Json.obj("status", "success", "data", Json.arr(data)));
    }

    // ---- schedule and transfer ----

    /**
     * GET tasks/schedule?managerId&date: the manager's tasks of that day as {"status":"success",
     * "data":[{task_id, client_id, task, from, to, client}]}; none: {"status":"warning","detail":
     * "There are no any data"}.
     */
    static Response schedule(Request req) {
        Store store = req.store();
        LocalDate day = date(req.param("date"));
        List<JSONObject> data = new ArrayList<>();
        if (day != null) {
            for (JSONObject task : tasksOf(store, req.param("managerId", req.staffId()), day, day)) {
                data.add(Json.obj(
                        "task_id", Json.str(task, "task_id"),
                        "client_id", Json.str(task, "client_id"),
                        "task", task.opt("task_name"),
                        "from", task.opt("forecast_in"),
                        "to", task.opt("forecast_out"),
                        "client", clientName(store, task)));
            }
        }
        if (data.isEmpty()) {
            return Response.ok(Json.obj("status", "warning", "detail", "There are no any data"));
        }
        return Response.ok(Json.obj("status", "success", "data", Json.arr(data)));
    }

    /**
     * GET tasks/eligible-list?clientId&managerId: who may take a task of that client, as
     * {"status":"success","data":{"<staff id>":"<name>"}}: the client's staff and the other
     * supervisors, the manager left out. None: warning "There are no any data".
     */
    static Response eligibleList(Request req) {
        Store store = req.store();
        String clientId = req.param("clientId", ""), managerId = req.param("managerId", "");
        List<String> ids = new ArrayList<>();
        for (JSONObject cs : store.where("client_staff", "client_id", clientId)) ids.add(Json.str(cs, "staff_id"));
        for (JSONObject staff : store.where("staff", "role", "supervisor")) {
            if (!ids.contains(Json.str(staff, "staff_id"))) ids.add(Json.str(staff, "staff_id"));
        }
        ids.remove(managerId);
        JSONObject data = new JSONObject();
        for (String id : ids) {
            if (store.staff(id) != null) Json.put(data, id, store.staffName(id));
        }
        if (store.clientName(clientId) == null || data.length() == 0) {
            return Response.ok(Json.obj("status", "warning", "detail", "There are no any data"));
        }
        return Response.ok(Json.obj("status", "success", "data", data));
    }

    /**
     * POST tasks/switch-user-task, form taskId, taskTo, message: the task goes to taskTo (its
     * manager_id) and the transfer is recorded. The app looks for "Successfully send data" in
     * "detail".
     */
    static Response switchUserTask(Request req) {
        Store store = req.store();
        JSONObject task = store.find("forecast_tasks", "task_id", req.param("taskId", ""));
        if (task == null) {
            return Response.failure("Task Not Found");
        }
        String to = req.param("taskTo", "");
        if (store.staff(to) == null) {
            return Response.failure("Employee Not Found");
        }
        String from = Json.str(task, "manager_id");
        store.insert("task_transfers", "transfer_id", Json.obj(
                "task_id", Json.str(task, "task_id"),
                "date", store.today(),
                "from_id", from,
                "to_id", to,
                "switch_from", store.staffName(from),
                "switch_to", store.staffName(to),
                "message", req.param("message", "")));
        Json.put(task, "manager_id", to);
        return Response.ok(Json.obj("status", "success", "detail", "Successfully send data"));
    }

    // ---- history ----

    /**
     * GET tasks/task-transfer-history?from&to: transfers made from `from` to `to` by or to the
     * signed-in supervisor: {"status":"success","details":[{task, date, switch_from, switch_to,
     * messsage (sic)}]}; none: {"status":"failure","details":"no data found"}.
     */
    static Response transferHistory(Request req) {
        Store store = req.store();
        LocalDate from = date(req.param("from")), to = date(req.param("to"));
        List<JSONObject> details = new ArrayList<>();
        if (from != null && to != null) {
            for (JSONObject t : store.rows("task_transfers")) {
                if (!within(Json.str(t, "date"), from, to)) continue;
                if (!Store.same(Json.str(t, "from_id"), req.staffId()) && !Store.same(Json.str(t, "to_id"), req.staffId())) {
                    continue;
                }
                JSONObject task = store.find("forecast_tasks", "task_id", Json.str(t, "task_id"));
                details.add(Json.obj(
                        "task", task == null ? null : task.opt("task_name"),
                        "date", t.opt("date"),
                        "switch_from", t.opt("switch_from"),
                        "switch_to", t.opt("switch_to"),
                        "messsage", t.opt("message")));
            }
        }
        if (details.isEmpty()) {
            return Response.ok(Json.obj("status", "failure", "details", "no data found"));
        }
        return Response.ok(Json.obj("status", "success", "details", Json.arr(details)));
    }

    /**
     * GET tasks/task-reschedule-history?from&to: reschedules onto a day from `from` to `to` of
     * the signed-in supervisor's tasks (task_reschedules.manager_id):
     * {"status":"success","details":[{task, reschedule_on, message, client}]}; none:
     * {"status":"failure","details":"no data found"}.
     */
    static Response rescheduleHistory(Request req) {
        Store store = req.store();
        LocalDate from = date(req.param("from")), to = date(req.param("to"));
        List<JSONObject> details = new ArrayList<>();
        if (from != null && to != null) {
            for (JSONObject r : store.where("task_reschedules", "manager_id", req.staffId())) {
                if (!within(Json.str(r, "reschedule_on"), from, to)) continue;
                details.add(Json.obj(
                        "task", r.opt("task"),
                        "reschedule_on", r.opt("reschedule_on"),
                        "message", r.opt("message"),
                        "client", clientName(store, r)));
            }
        }
        if (details.isEmpty()) {
            return Response.ok(Json.obj("status", "failure", "details", "no data found"));
        }
        return Response.ok(Json.obj("status", "success", "details", Json.arr(details)));
    }

    // ---- people ----

    /**
     * POST employees/get-employee-list, form access_token: the staff the signed-in supervisor
     * manages (staff.manager_id), each with the first client they work at:
     * {"status":"success","data":[{client_id, staff_id, first_name, last_name, mobile, staff_photo,
     * email_address, address}]} (empty array when none).
     */
    static Response employeeList(Request req) {
        Store store = req.store();
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject staff : store.where("staff", "manager_id", req.staffId())) {
            String staffId = Json.str(staff, "staff_id");
            JSONObject cs = store.find("client_staff", "staff_id", staffId);
            JSONObject item = Json.obj("client_id", cs == null ? "" : Json.str(cs, "client_id"));
            for (String key : new String[]{"staff_id", "first_name", "last_name", "mobile", "staff_photo",
                    "email_address"}) {
                Json.put(item, key, staff.opt(key));
            }
            String address = Json.str(staff, "address");
            Json.put(item, "address", address == null ? "" : address);
            data.add(item);
        }
        return Response.ok(Json.obj("status", "success", "data", Json.arr(data)));
    }

    /**
     * GET employees/manager-staff: the supervisors a task can be planned for, the signed-in one
     * first: {"status":"success","detail":[{id, fullname}]}.
     */
    static Response managerStaff(Request req) {
        Store store = req.store();
        List<JSONObject> detail = new ArrayList<>();
        for (JSONObject staff : store.where("staff", "role", "supervisor")) {
            String id = Json.str(staff, "staff_id");
            JSONObject item = Json.obj("id", id, "fullname", store.staffName(id));
            if (id.equals(req.staffId())) detail.add(0, item);
            else detail.add(item);
        }
        return Response.ok(Json.obj("status", "success", "detail", Json.arr(detail)));
    }
}
