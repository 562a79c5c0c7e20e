// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * The issue logs of the supervisor's office-task area (IssueLogs, IssueLogAdapter): the list for a
 * date range, add, edit, a response to an issue, delete.
 *
 * Tables: issue_logs (issue_id, client_id, issue, comments, deadline "yyyy-MM-dd HH:mm:ss",
 * status "3" Recorded | "1" InProgress | "2" Completed, reminder "0"|"1", days, completed_date,
 * created_by (user_id), created_at), issue_log_responses (response_id, issue_id, status (the
 * label the app sends: "Processing", "Completed", "Pending"), date, comments, created_by,
 * created_at). The owners of an issue are the staff assigned to its client (client_staff).
 */
final class IssueLogApi {

    private IssueLogApi() {
    }

    static void register(BackendServer s) {
        s.register("GET", "office-tasks/issuelog-list", IssueLogApi::list);
        s.register("POST", "office-tasks/create-issuelog", IssueLogApi::create);
        s.register("POST", "office-tasks/update-issuelog", IssueLogApi::update);
        s.register("POST", "office-tasks/create-response", IssueLogApi::createResponse);
        s.register("POST", "office-tasks/delete-issuelog", IssueLogApi::delete);
    }

    /**
     * GET office-tasks/issuelog-list?access_token=&startFrom=&endTo= (yyyy-MM-dd): every issue log
     * created in the range (the app keeps those whose created_by is its own user_id), newest first,
     * as {"status":"success","data":[ISSUE]}. None in the range: {"status":"warning",...}.
     */
    static Response list(Request req) {
        Store store = req.store();
        String from = req.param("startFrom", "");
        String to = req.param("endTo", "");
        if (from.isEmpty() || to.isEmpty()) {
            return Response.failure("Start/End Date Is Missing");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.rows("issue_logs")) {
            String created = String.valueOf(Json.str(row, "created_at"));
            String day = created.length() >= 10 ? created.substring(0, 10) : created;
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) rows.add(row);
        }
        if (rows.isEmpty()) {
            return Response.ok(Json.obj("status", "warning", "response", "No Issue Logs Found"));
        }
        rows.sort(Comparator.comparing((JSONObject r) -> String.valueOf(Json.str(r, "created_at"))).reversed());
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject row : rows) {
            data.add(issue(store, row));
        }
        return Response.ok(Json.obj("status", "success", "data", Json.arr(data)));
    }

    /** One ISSUE as IssueLogs parses it: the row plus client name, owners and creator's name. */
    private static JSONObject issue(Store store, JSONObject row) {
        String clientId = Json.str(row, "client_id");
        List<String> staffIds = new ArrayList<>();
        List<String> staffNames = new ArrayList<>();
        for (JSONObject cs : store.where("client_staff", "client_id", clientId)) {
            staffIds.add(Json.str(cs, "staff_id"));
            staffNames.add(store.staffName(Json.str(cs, "staff_id")));
        }
        JSONObject creator = store.user(Json.str(row, "created_by"));
        return Json.obj(
                "issue_id", Json.str(row, "issue_id"),
                "client_id", clientId,
                "client_name", store.clientName(clientId),
                "staff_id", staffIds.isEmpty() ? null : String.join(",", staffIds),
                "staffname", staffNames.isEmpty() ? null : String.join(",", staffNames),
                "issue", row.opt("issue"),
                "comments", row.opt("comments"),
                "deadline", row.opt("deadline"),
                "status", row.opt("status"),
                "reminder", row.opt("reminder"),
                "days", row.opt("days"),
                "completed_date", row.opt("completed_date"),
                "created_by", Json.str(row, "created_by"),
                "created_user", creator == null ? null : store.staffName(Json.str(creator, "staff_id")),
                "created_at", row.opt("created_at"));
    }

    /**
     * POST office-tasks/create-issuelog, form access_token, client_id, issue, comments, deadline,
     * status ("3"), reminder, days. Stored for the signed-in user, created now.
     */
    static Response create(Request req) {
        Store store = req.store();
        String clientId = req.param("client_id", "");
        if (store.find("clients", "client_id", clientId) == null) {
            return Response.failure("Client Not Found");
        }
        if (req.param("issue", "").isEmpty() || req.param("deadline", "").trim().isEmpty()) {
            return Response.failure("Issue/Deadline Is Required");
        }
        JSONObject row = Json.obj("client_id", clientId);
        write(store, req, row);
        Json.put(row, "created_by", req.userId());
        Json.put(row, "created_at", store.nowDateTime());
        store.insert("issue_logs", "issue_id", row);
        return Response.ok(Json.obj("status", "success", "response", "Issue Log Added Successfully"));
    }

    /**
     * POST office-tasks/update-issuelog, form issue_id, access_token and the create fields; status
     * "1" or "2". A log set to "2" gets its completed_date.
     */
    static Response update(Request req) {
        Store store = req.store();
        JSONObject row = store.find("issue_logs", "issue_id", req.param("issue_id", ""));
        if (row == null) {
            return Response.failure("Issue Log Not Found");
        }
        String clientId = req.param("client_id", "");
        if (store.find("clients", "client_id", clientId) == null) {
            return Response.failure("Client Not Found");
        }
        Json.put(row, "client_id", clientId);
        write(store, req, row);
        return Response.ok(Json.obj("status", "success", "response", "Issue Log Updated Successfully"));
    }

    private static void write(Store store, Request req, JSONObject row) {
        String status = req.param("status", "3");
        Json.put(row, "issue", req.param("issue", ""));
        Json.put(row, "comments", req.param("comments", ""));
        Json.put(row, "deadline", req.param("deadline", ""));
        Json.put(row, "status", status);
        Json.put(row, "reminder", req.param("reminder", "0"));
        Json.put(row, "days", req.param("days", ""));
        Json.put(row, "completed_date", "2".equals(status) ? store.nowDateTime() : null);
    }

    /** POST office-tasks/create-response, form access_token, issue_id, status (label), date, comments. */
    static Response createResponse(Request req) {
        Store store = req.store();
        String issueId = req.param("issue_id", "");
        if (store.find("issue_logs", "issue_id", issueId) == null) {
            return Response.failure("Issue Log Not Found");
        }
        if (req.param("date", "").trim().isEmpty() || req.param("comments", "").isEmpty()) {
            return Response.failure("Date/Comment Is Required");
        }
        store.insert("issue_log_responses", "response_id", Json.obj(
                "issue_id", issueId,
                "status", req.param("status", ""),
                "date", req.param("date", ""),
                "comments", req.param("comments", ""),
                "created_by", req.userId(),
                "created_at", store.nowDateTime()));
        return Response.ok(Json.obj("status", "success", "response", "Response Added Successfully"));
    }

    /** POST office-tasks/delete-issuelog?access_token=&issue_id= (query, empty body). */
    static Response delete(Request req) {
        Store store = req.store();
        String issueId = req.param("issue_id", "");
        if (store.delete("issue_logs", "issue_id", issueId) == 0) {
            return Response.failure("Issue Log Not Found");
        }
        store.delete("issue_log_responses", "issue_id", issueId);
        return Response.ok(Json.obj("status", "success", "response", "Issue Log Deleted Successfully"));
    }
}
