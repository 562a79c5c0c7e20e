// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * The calls of the start path: sign in (LoginScreen), password change (ChangePassword, same path,
 * PUT), the notification token, terms and conditions with their signature, and the landing fetches
 * of both dashboards (SplashScreen/LoginScreen/EmployeeDashboard: extra-tasks/current-week;
 * SupervisorDashboard: office-tasks/today-tasks).
 *
 * Tables: users, staff, clients, signatures, device_tokens, terms_conditions,
 * variation_timesheets (extra tasks), office_forecasts (a supervisor's forecast slots),
 * office_tasks (tasks under a slot).
 */
final class StartPathApi {

    private StartPathApi() {
    }

    static void register(BackendServer s) {
        s.registerOpen("POST", "users/login", StartPathApi::login);
        s.registerOpen("PUT", "users/login", StartPathApi::changePassword);
        s.registerOpen("POST", "tokens/post", StartPathApi::postToken);
        s.register("GET", "termsconditons", StartPathApi::terms);
        s.register("POST", "termsconditons/post", StartPathApi::signTerms);
        s.registerOpen("GET", "signature/*", StartPathApi::signatureFile);
        s.register("GET", "extra-tasks/current-week", StartPathApi::extraTasksCurrentWeek);
        s.register("GET", "office-tasks/today-tasks", StartPathApi::officeTasksToday);
    }

    /**
     * POST users/login, form username, password. Read by Gson into UserModel: the keys are its
     * field names. signature is JSON null until the user has signed the terms.
     */
    static Response login(Request req) {
        Store store = req.store();
        JSONObject user = store.userByName(req.param("username", ""));
        if (user == null || !req.param("password", "").equals(Json.str(user, "password"))) {
            return Response.failure("Invalid Username Or Password");
        }
        String userId = Json.str(user, "user_id");
        String staffId = Json.str(user, "staff_id");
        return Response.ok(Json.obj(
                "status", "success",
                "user_id", userId,
                "access_token", store.issueToken(userId),
                "name", store.staffName(staffId),
                "type", Json.str(user, "type"),
                "timezone", store.zone.getId(),
                "staff_id", staffId,
                "signature", store.find("signatures", "staff_id", staffId) == null ? null : "1"));
    }

    /** PUT users/login, form username, password (old), newpassword; no token. */
    static Response changePassword(Request req) {
        JSONObject user = req.store().userByName(req.param("username", ""));
        if (user == null || !req.param("password", "").equals(Json.str(user, "password"))) {
            return Response.failure("Old Password Is Incorrect");
        }
        String newPassword = req.param("newpassword", "");
        if (newPassword.isEmpty()) {
            return Response.failure("New Password Is Required");
        }
        Json.put(user, "password", newPassword);
        return Response.ok(Json.obj("status", "success", "response", "Password Changed Successfully"));
    }

    /** POST tokens/post, form type, user_id, token (the device's push token); no access token. */
    static Response postToken(Request req) {
        Store store = req.store();
        String userId = req.param("user_id", "");
        if (store.user(userId) == null) {
            return Response.failure("User Not Found");
        }
        JSONObject row = store.find("device_tokens", "user_id", userId);
        if (row == null) {
            row = store.insert("device_tokens", null, Json.obj("user_id", userId));
        }
        Json.put(row, "type", req.param("type", ""));
        Json.put(row, "token", req.param("token", ""));
        Json.put(row, "updated_at", store.nowDateTime());
        return Response.ok(Json.obj("status", "success", "response", "Token Saved Successfully"));
    }

    /**
     * GET termsconditons?access_token=&staff_id=. Content has no top-level "status" (that marks an
     * error); "signature" is JSON null while unsigned, else the JSON text
     * {"signature":"<file name>","datetime":"yyyy-MM-dd HH:mm:ss"}.
     */
    static Response terms(Request req) {
        Store store = req.store();
        List<JSONObject> terms = store.where("terms_conditions", "status", "1");
        if (terms.isEmpty()) {
            return Response.failure("No Terms And Conditions Found");
        }
        String staffId = req.param("staff_id", req.staffId());
        JSONObject signature = store.find("signatures", "staff_id", staffId);
        return Response.ok(Json.obj(
                "termsconditons", Json.pick(terms.get(0), "title", "details", "status"),
                "signature", signature == null ? null : Json.pick(signature, "signature", "datetime").toString()));
    }

    /**
     * POST termsconditons/post, multipart: text parts access_token, staff_id; file part
     * "signature" (the pad's JPEG). Keeps the file and the time of signing for the signed-in
     * staff member. Success is "Success" with a capital S (TermsAndConditions checks exactly that).
     */
    static Response signTerms(Request req) {
        Store store = req.store();
        Request.FilePart file = req.file("signature");
        if (file == null || file.data.length == 0) {
            return Response.failure("Signature Is Required");
        }
        String staffId = req.staffId();
        String fileName = staffId + "_" + file.fileName;
        store.putFile("signature/" + fileName, file.data);
        JSONObject row = store.find("signatures", "staff_id", staffId);
        if (row == null) {
            row = store.insert("signatures", null, Json.obj("staff_id", staffId));
        }
        Json.put(row, "signature", fileName);
        Json.put(row, "datetime", store.nowDateTime());
        return Response.ok(Json.obj("status", "Success", "response", "Terms And Conditions Accepted Successfully"));
    }

    /** GET signature/<file name>: an uploaded signature image. */
    static Response signatureFile(Request req) {
        byte[] data = req.store().file(req.path);
        return data == null ? Response.notFound(req.path) : Response.bytes("image/jpeg", data);
    }

    /**
     * GET extra-tasks/current-week?access_token=: the signed-in staff member's extra (variation)
     * tasks from Monday to Sunday of this week, each {date, client, staff, detail:{...}};
     * sign_in/sign_out stay JSON null until signed. None: {"status":"failure","detail":"No data found"}.
     */
    static Response extraTasksCurrentWeek(Request req) {
        Store store = req.store();
        String from = store.weekStart().format(Store.DATE);
        String to = store.weekStart().plusDays(6).format(Store.DATE);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.where("variation_timesheets", "staff_id", req.staffId())) {
            String date = Json.str(row, "date");
            if (date != null && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) rows.add(row);
        }
        if (rows.isEmpty()) {
            return Response.ok(Json.obj("status", "failure", "detail", "No data found"));
        }
        rows.sort(Comparator.comparing((JSONObject r) -> Json.str(r, "date"))
                .thenComparing(r -> String.valueOf(Json.str(r, "from_time"))));
        List<JSONObject> detail = new ArrayList<>();
        for (JSONObject row : rows) {
            detail.add(Json.obj(
                    "date", Json.str(row, "date"),
                    "client", store.clientName(Json.str(row, "client_id")),
                    "staff", store.staffName(Json.str(row, "staff_id")),
                    "detail", Json.pick(row, "variation_timesheet_id", "staff_id", "client_id", "type",
                            "rate_per_hour", "from_time", "to_time", "sign_in", "sign_out")));
        }
        return Response.ok(Json.obj("status", "success", "detail", Json.arr(detail)));
    }

    /**
     * GET office-tasks/today-tasks?access_token=: today's tasks under the signed-in supervisor's
     * forecast slots, with the slot's times as "forcastDetail" (sic) and the task's "reviews".
     * None: {"status":"failure","response":"unable to find the data"}.
     */
    static Response officeTasksToday(Request req) {
        Store store = req.store();
        String today = store.today();
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject task : store.where("office_tasks", "date", today)) {
            JSONObject slot = store.find("office_forecasts", "forecast_id", Json.str(task, "forecast_id"));
            if (slot == null || !Store.same(Json.str(slot, "staff_id"), req.staffId())) continue;
            if ("1".equals(Json.str(task, "is_delete"))) continue;
            String clientId = Json.str(task, "client_id");
            JSONObject item = Json.obj(
                    "task_id", Json.str(task, "task_id"),
                    "category", task.has("category") ? task.opt("category") : slot.opt("category"),
                    "forecast_id", task.opt("forecast_id"),
                    "client_id", clientId,
                    "clientName", clientId == null || clientId.isEmpty() ? null : store.clientName(clientId));
            for (String key : new String[]{"date", "task", "reoccurance", "comment", "actual_in", "actual_out",
                    "time_spend", "appointment_time", "estimated_time", "is_delete", "mileage", "reg_number"}) {
                Json.put(item, key, task.opt(key));
            }
            Json.put(item, "forcastDetail", Json.pick(slot, "forecast_in", "forecast_out"));
            JSONObject reviews = task.optJSONObject("reviews");
            if (reviews != null && reviews.length() > 0) Json.put(item, "reviews", Json.copy(reviews));
            data.add(item);
        }
        if (data.isEmpty()) {
            return Response.failure("unable to find the data");
        }
        return Response.ok(Json.obj("status", "success", "count", data.size(), "data", Json.arr(data)));
    }
}
