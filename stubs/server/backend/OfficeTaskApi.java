// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * The supervisor's office tasks (OfficeTasks, OfficeTaskAdapter, OfficeTaskDetailAdapter,
 * OfficeTaskDetailPage, AddOfficeTask): forecast slots per category, the tasks under them, check
 * in/out, appointment time, vehicle detail, transfer and replies. The issue-log routes of
 * office-tasks/* live in IssueLogApi; office-tasks/today-tasks in StartPathApi.
 *
 * Tables: office_forecasts (a supervisor's forecast slots: forecast_id, staff_id, category,
 * forecast_in, forecast_out), office_tasks (tasks under a slot, dated; "reviews" maps a review
 * type to JSON null or {"id","status"}, id "No" while the form is not filled; FormApi fills it in
 * when the form is posted; no key for a task without forms),
 * office_task_replies (reply_id, task_id, category, staff_id, message, created_at).
 *
 * A slot has no date of its own (create-forecast sends none, forecast-list and transfer pair any
 * slot with any date): the slots of a category stand on every day and each day shows the tasks
 * dated that day. The "date" the seed gives a slot is not used.
 */
final class OfficeTaskApi {

    private OfficeTaskApi() {
    }

    static void register(BackendServer s) {
        s.register("GET", "office-tasks/list", OfficeTaskApi::list);
        s.register("POST", "office-tasks/create-forecast", OfficeTaskApi::createForecast);
        s.register("POST", "office-tasks/update-forecast", OfficeTaskApi::updateForecast);
        s.register("POST", "office-tasks/delete-forecast", OfficeTaskApi::deleteForecast);
        s.register("POST", "office-tasks/create-task", OfficeTaskApi::createTask);
        s.register("POST", "office-tasks/sign-in-out", OfficeTaskApi::signInOut);
        s.register("POST", "office-tasks/update-appointment", OfficeTaskApi::updateAppointment);
        s.register("POST", "office-tasks/vehicle-detail", OfficeTaskApi::vehicleDetail);
        s.register("GET", "office-tasks/forecast-list", OfficeTaskApi::forecastList);
        s.register("POST", "office-tasks/transfer", OfficeTaskApi::transfer);
        s.register("GET", "office-tasks/reply", OfficeTaskApi::replies);
        s.register("POST", "office-tasks/reply", OfficeTaskApi::postReply);
    }

    private static final String[] TASK_KEYS = {"date", "task", "reoccurance", "comment", "actual_in", "actual_out",
            "time_spend", "appointment_time", "estimated_time", "is_delete", "mileage", "reg_number"};

    /** The signed-in supervisor's slots of a category, by in time. */
    private static List<JSONObject> slots(Request req, String category) {
        List<JSONObject> slots = new ArrayList<>();
        for (JSONObject slot : req.store().where("office_forecasts", "staff_id", req.staffId())) {
            if (Store.same(Json.str(slot, "category"), category)) slots.add(slot);
        }
        slots.sort(Comparator.comparing((JSONObject s) -> String.valueOf(Json.str(s, "forecast_in"))));
        return slots;
    }

    /** The signed-in supervisor's slot, or null. */
    private static JSONObject ownSlot(Request req, String forecastId) {
        JSONObject slot = req.store().find("office_forecasts", "forecast_id", forecastId);
        return slot != null && Store.same(Json.str(slot, "staff_id"), req.staffId()) ? slot : null;
    }

    /** A task under one of the signed-in supervisor's slots, or null. */
    private static JSONObject ownTask(Request req, String taskId) {
        JSONObject task = req.store().find("office_tasks", "task_id", taskId);
        if (task == null || "1".equals(Json.str(task, "is_delete"))) return null;
        return ownSlot(req, Json.str(task, "forecast_id")) == null ? null : task;
    }

    private static String emptyToNull(String v) {
        return v == null || v.isEmpty() ? null : v;
    }

    /**
     * GET office-tasks/list?access_token=&date=&category=: the category's slots, each
     * {unique_id, forecast_in, forecast_out, detail}; detail = the slot's tasks of that date as
     * {"tasks":{...}, "reviews":{...}} (reviews only when the task has any: OfficeTasks sets a
     * task's form data only inside the reviews loop), or JSON null when there are none.
     * No slot: {"status":"failure","response":"unable to find the data"}.
     */
    static Response list(Request req) {
        Store store = req.store();
        String date = req.param("date", store.today());
        List<JSONObject> slots = slots(req, req.param("category", ""));
        if (slots.isEmpty()) {
            return Response.failure("unable to find the data");
        }
        List<JSONObject> response = new ArrayList<>();
        for (JSONObject slot : slots) {
            String forecastId = Json.str(slot, "forecast_id");
            List<JSONObject> detail = new ArrayList<>();
            for (JSONObject task : store.where("office_tasks", "forecast_id", forecastId)) {
                if (!Store.same(Json.str(task, "date"), date) || "1".equals(Json.str(task, "is_delete"))) continue;
                String clientId = Json.str(task, "client_id");
                JSONObject fields = Json.obj(
                        "task_id", Json.str(task, "task_id"),
                        "forecast_id", forecastId,
                        "client_id", clientId,
                        "clientName", clientId == null || clientId.isEmpty() ? null : store.clientName(clientId));
                for (String key : TASK_KEYS) Json.put(fields, key, task.opt(key));
                JSONObject entry = Json.obj("tasks", fields);
                JSONObject reviews = task.optJSONObject("reviews");
                if (reviews != null && reviews.length() > 0) Json.put(entry, "reviews", Json.copy(reviews));
                detail.add(entry);
            }
            response.add(Json.obj(
                    "unique_id", forecastId,
                    "forecast_in", Json.str(slot, "forecast_in"),
                    "forecast_out", Json.str(slot, "forecast_out"),
                    "detail", detail.isEmpty() ? null : Json.arr(detail)));
        }
        return Response.ok(Json.obj("status", "success", "response", Json.arr(response)));
    }

    /**
     * POST office-tasks/create-forecast, form forecast_in, forecast_out, category: a new slot of
     * the signed-in supervisor; the reply's "response" object is appended by OfficeTasks as is.
     */
    static Response createForecast(Request req) {
        String in = req.param("forecast_in", "");
        String out = req.param("forecast_out", "");
        String category = req.param("category", "");
        if (in.isEmpty() || out.isEmpty() || category.isEmpty()) {
            return Response.failure("Forecast Time Is Required");
        }
        JSONObject slot = req.store().insert("office_forecasts", "forecast_id", Json.obj(
                "staff_id", req.staffId(),
                "category", category,
                "forecast_in", in,
                "forecast_out", out));
        return Response.ok(Json.obj("status", "success", "response",
                Json.pick(slot, "forecast_id", "forecast_in", "forecast_out")));
    }

    /** POST office-tasks/update-forecast, form forecast_id, forecast_in, forecast_out. */
    static Response updateForecast(Request req) {
        JSONObject slot = ownSlot(req, req.param("forecast_id"));
        if (slot == null) {
            return Response.failure("Forecast Not Found");
        }
        String in = req.param("forecast_in", "");
        String out = req.param("forecast_out", "");
        if (in.isEmpty() || out.isEmpty()) {
            return Response.failure("Forecast Time Is Required");
        }
        Json.put(slot, "forecast_in", in);
        Json.put(slot, "forecast_out", out);
        return Response.ok(Json.obj("status", "success", "response", "Forecast Updated Successfully"));
    }

    /** POST office-tasks/delete-forecast, form forecast_id: the slot and the tasks under it. */
    static Response deleteForecast(Request req) {
        String forecastId = req.param("forecast_id");
        if (ownSlot(req, forecastId) == null) {
            return Response.failure("Forecast Not Found");
        }
        req.store().delete("office_forecasts", "forecast_id", forecastId);
        req.store().delete("office_tasks", "forecast_id", forecastId);
        return Response.ok(Json.obj("status", "success", "response", "Forecast Deleted Successfully"));
    }

    /**
     * POST office-tasks/create-task, form category, forecast_id, client_id ("" = none), date,
     * appointment_time, task, comment, estimated_time (may be ""). A new task has no review
     * forms, so its row gets no "reviews" key: the dashboard and OfficeTasks set a task's form
     * data only inside the loop over that map, and an empty map leaves it null (a crash on bind).
     */
    static Response createTask(Request req) {
        JSONObject slot = ownSlot(req, req.param("forecast_id"));
        if (slot == null) {
            return Response.failure("Forecast Not Found");
        }
        String date = req.param("date", "");
        String task = req.param("task", "");
        if (date.isEmpty() || task.isEmpty()) {
            return Response.failure("All Fields Are Required");
        }
        String clientId = req.param("client_id", "");
        if (!clientId.isEmpty() && req.store().find("clients", "client_id", clientId) == null) {
            return Response.failure("Client Not Found");
        }
        JSONObject row = req.store().insert("office_tasks", "task_id", Json.obj(
                "forecast_id", Json.str(slot, "forecast_id"),
                "category", req.param("category", Json.str(slot, "category")),
                "client_id", clientId,
                "date", date,
                "task", task,
                "reoccurance", "none",
                "comment", req.param("comment", ""),
                "actual_in", null,
                "actual_out", null,
                "time_spend", null,
                "appointment_time", emptyToNull(req.param("appointment_time")),
                "estimated_time", emptyToNull(req.param("estimated_time")),
                "is_delete", "0",
                "mileage", null,
                "reg_number", null));
        return Response.ok(Json.obj("status", "success", "response", "Task Added Successfully",
                "task_id", Json.str(row, "task_id")));
    }

    /**
     * POST office-tasks/sign-in-out, form task_id, type "in"|"out": stores the time now. The app
     * reads a success text containing "checked in" as a check-in and any other as a check-out.
     */
    static Response signInOut(Request req) {
        JSONObject task = ownTask(req, req.param("task_id"));
        if (task == null) {
            return Response.failure("Task Not Found");
        }
        String now = req.store().nowTime();
        String type = req.param("type", "");
        if (type.equals("in")) {
            if (Json.str(task, "actual_in") != null) {
                return Response.failure("Task Is Already Signed In");
            }
            Json.put(task, "actual_in", now);
            return Response.ok(Json.obj("status", "success", "response", "Task checked in successfully"));
        } else if (type.equals("out")) {
            String in = Json.str(task, "actual_in");
            if (in == null) {
                return Response.failure("Task Is Not Signed In Yet");
            }
            if (Json.str(task, "actual_out") != null) {
                return Response.failure("Task Is Already Signed Out");
            }
            Json.put(task, "actual_out", now);
            long seconds = Math.max(0, Duration.between(LocalTime.parse(in), LocalTime.parse(now)).getSeconds());
            Json.put(task, "time_spend", LocalTime.ofSecondOfDay(seconds).format(Store.TIME));
            return Response.ok(Json.obj("status", "success", "response", "Task checked out successfully"));
        }
        return Response.failure("Invalid Type");
    }

    /** POST office-tasks/update-appointment, form task_id, appointment_time (HH:mm:ss). */
    static Response updateAppointment(Request req) {
        JSONObject task = ownTask(req, req.param("task_id"));
        if (task == null) {
            return Response.failure("Task Not Found");
        }
        String time = req.param("appointment_time", "");
        if (time.isEmpty()) {
            return Response.failure("Appointment Time Is Required");
        }
        Json.put(task, "appointment_time", time);
        return Response.ok(Json.obj("status", "success", "response", "Appointment Time Updated"));
    }

    /**
     * POST office-tasks/vehicle-detail, form task_id, mileage, reg_number: the stored values come
     * back in a "response" object (the app shows those, not what was typed).
     */
    static Response vehicleDetail(Request req) {
        JSONObject task = ownTask(req, req.param("task_id"));
        if (task == null) {
            return Response.failure("Task Not Found");
        }
        String mileage = req.param("mileage", "");
        String regNumber = req.param("reg_number", "");
        if (mileage.isEmpty() || regNumber.isEmpty()) {
            return Response.failure("Please Enter All Data");
        }
        Json.put(task, "mileage", mileage);
        Json.put(task, "reg_number", regNumber);
        return Response.ok(Json.obj("status", "success", "response",
                Json.pick(task, "task_id", "mileage", "reg_number")));
    }

    /**
     * GET office-tasks/forecast-list?access_token=&category=: the category's slots as a flat
     * object {"<forecast_id>":"<in> - <out>"} WITHOUT a "status" key (that marks an error);
     * {} when there are none.
     */
    static Response forecastList(Request req) {
        JSONObject list = new JSONObject();
        for (JSONObject slot : slots(req, req.param("category", ""))) {
            Json.put(list, Json.str(slot, "forecast_id"),
                    Json.str(slot, "forecast_in") + " - " + Json.str(slot, "forecast_out"));
        }
        return Response.ok(list);
    }

    /** POST office-tasks/transfer, form task_id, forecast_id (the new slot), date (yyyy-MM-dd). */
    static Response transfer(Request req) {
        JSONObject task = ownTask(req, req.param("task_id"));
        if (task == null) {
            return Response.failure("Task Not Found");
        }
        JSONObject slot = ownSlot(req, req.param("forecast_id"));
        if (slot == null) {
            return Response.failure("Forecast Not Found");
        }
        String date = req.param("date", "");
        if (date.isEmpty()) {
            return Response.failure("Date Is Required");
        }
        Json.put(task, "forecast_id", Json.str(slot, "forecast_id"));
        Json.put(task, "category", Json.str(slot, "category"));
        Json.put(task, "date", date);
        return Response.ok(Json.obj("status", "success", "response", "Task Transferred Successfully"));
    }

    /**
     * GET office-tasks/reply?access_token=&task_id=&category=: the task's replies as
     * {"response":{"message":{"<reply_id>":"<text>"}}}; "message" is an object even when empty.
     */
    static Response replies(Request req) {
        JSONObject task = ownTask(req, req.param("task_id"));
        if (task == null) {
            return Response.failure("Task Not Found");
        }
        JSONObject messages = new JSONObject();
        for (JSONObject reply : req.store().where("office_task_replies", "task_id", Json.str(task, "task_id"))) {
            Json.put(messages, Json.str(reply, "reply_id"), Json.str(reply, "message"));
        }
        return Response.ok(Json.obj("status", "success", "response", Json.obj("message", messages)));
    }

    /**
     * POST office-tasks/reply, form category, task_id, message: the reply's id comes back as
     * "reference_id" in a "response" object (the app says "Reply Added" only then).
     */
    static Response postReply(Request req) {
        JSONObject task = ownTask(req, req.param("task_id"));
        if (task == null) {
            return Response.failure("Task Not Found");
        }
        String message = req.param("message", "");
        if (message.isEmpty()) {
            return Response.failure("Message Is Required");
        }
        JSONObject reply = req.store().insert("office_task_replies", "reply_id", Json.obj(
                "task_id", Json.str(task, "task_id"),
                "category", req.param("category", Json.str(task, "category")),
                "staff_id", req.staffId(),
                "message", message,
                "created_at", req.store().nowDateTime()));
        return Response.ok(Json.obj("status", "success", "response",
                Json.obj("reference_id", Json.str(reply, "reply_id"), "message", message)));
    }
}
