// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The review forms of a task (FormActivity: QA1 general, QA2 building, QA3 staff, CSR, MR, OR,
 * DV; create with POST, edit with PUT, view with GET by id), their question lists, and the
 * supervisor's weekly task list with its reschedule (FormListActivity, FormAdapter,
 * TaskTransferAdapter) and the task's actual in and out (SupervisorDashboard).
 *
 * Tables:
 * - forecast_tasks: a supervisor's (manager_id = staff id) forecast tasks at a client, one per
 *   date: task_id, client_id, manager_id, task_name, task_detail, task_date, forecast_in,
 *   forecast_out, actual_in, actual_out, review = {"<form code>":{"id","status"}}. A form not filled
 *   yet is {"id":"No","status":"No"}; a filled one has its review id and status "No" (editable)
 *   until the office sets another status (read only).
 * - office_tasks (StartPathApi): the same "reviews" map under the key "reviews".
 * - reviews: one row per filled form: id, form (QA1 ...), task_id, status, created_by, created_at,
 *   the form's fields as sent, answers under review_question {"<title>":{"option","comment"}};
 *   signatures as files "signature/review_<id>[_director|_client].png".
 * - review_questions (form, position, title), qa_items (client_id, type 1|2, area, item,
 *   frequency); QA3 lists the client's staff (client_staff).
 * - task_reschedules: one row per reschedule (task_id, client_id, manager_id, task, from_date,
 *   reschedule_on, message, created_at).
 *
 * A new form links itself into the review map of the task it was posted for: every forecast or
 * office task with that task_id whose map names the form gets {"id":"<new id>","status":"No"}.
 */
final class FormApi {

    private FormApi() {
    }

    static void register(BackendServer s) {
        s.register("GET", "reviews/questions", FormApi::questions);
        s.register("GET", "reviews/qa-item", FormApi::qaItems);
        s.register("POST", "reviews/qa", FormApi::postQa);
        s.register("GET", "reviews/qa", req -> getReview(req, "QA"));
        s.register("PUT", "reviews/qa", FormApi::editQa);
        s.register("POST", "reviews/csr", FormApi::postCsr);
        s.register("GET", "reviews/csr", req -> getReview(req, "CSR"));
        s.register("PUT", "reviews/csr", FormApi::editCsr);
        s.register("POST", "reviews/mr", FormApi::postMr);
        s.register("GET", "reviews/mr", req -> getReview(req, "MR"));
        s.register("PUT", "reviews/mr", FormApi::editMr);
        s.register("POST", "reviews/or", FormApi::postOr);
        s.register("GET", "reviews/or", req -> getReview(req, "OR"));
        s.register("PUT", "reviews/or", FormApi::editOr);
        s.register("POST", "reviews/dv", FormApi::postDv);
        s.register("GET", "reviews/dv", req -> getReview(req, "DV"));
        s.register("PUT", "reviews/dv", FormApi::editDv);
        s.register("GET", "tasks/forecast-weekly", FormApi::forecastWeekly);
        s.register("POST", "tasks/task-reschedule", FormApi::reschedule);
        s.register("POST", "tasks/in", FormApi::actualIn);
        s.register("POST", "tasks/out", FormApi::actualOut);
    }

    private static final String[] CSR_FIELDS = {"report_month", "customer_contact", "customer_position",
            "customer_comment", "manager_comment", "supervisor_action"};
    private static final String[] MR_YES_NO = {"meet_client", "qa_done", "meet_staff", "have_id_badge",
            "csr_done", "wear_correct_uniform", "fully_staffed"};
    private static final String[] DV_FIELDS = {"itemone_comment", "itemone_action", "itemtwo_comment",
            "itemtwo_action", "itemthree_comment", "itemthree_action", "itemfour_comment", "itemfour_action",
            "itemfive_comment", "itemfive_action", "itemsix_comment", "itemsix_action", "next_visit_date",
            "grading", "comments"};

    // ---- question lists ----

    /** GET reviews/questions: {"status":"success","data":{"CSR":[title, ...],"MR":[...]}}. */
    static Response questions(Request req) {
        List<JSONObject> rows = req.store().rows("review_questions");
        rows.sort(Comparator.comparingInt(r -> r.optInt("position")));
        JSONObject data = new JSONObject();
        for (JSONObject row : rows) {
            String form = Json.str(row, "form");
            JSONArray list = data.optJSONArray(form);
            if (list == null) {
                list = new JSONArray();
                Json.put(data, form, list);
            }
            list.put(Json.str(row, "title"));
        }
        return Response.ok(Json.obj("status", "success", "data", data));
    }

    /**
     * GET reviews/qa-item?client_id=&type=: type 1 (general) [{"id","item","frequency"}]; type 2
     * (building) {"<area>":{"area","detail":{"<item id>":{"item","frequency"}}}}; type 3 (staff)
     * the client's staff as [{"id","item","frequency"}]. None: {"status":"failure","data":"Data not found"}.
     */
    static Response qaItems(Request req) {
        Store store = req.store();
        String clientId = req.param("client_id", "");
        String type = req.param("type", "");
        Object data;
        int count = 0;
        if (type.equals("3")) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject link : store.where("client_staff", "client_id", clientId)) {
                JSONObject staff = store.staff(Json.str(link, "staff_id"));
                if (staff == null || !"employee".equals(Json.str(staff, "role"))) continue;
                list.add(Json.obj("id", Json.str(staff, "staff_id"), "item", store.staffName(Json.str(staff, "staff_id")),
                        "frequency", ""));
            }
            data = Json.arr(list);
            count = list.size();
        } else if (type.equals("2")) {
            JSONObject areas = new JSONObject();
            for (JSONObject item : store.where("qa_items", "client_id", clientId)) {
                if (!"2".equals(Json.str(item, "type"))) continue;
                String area = Json.str(item, "area");
                JSONObject areaObject = areas.optJSONObject(area);
                if (areaObject == null) {
                    areaObject = Json.obj("area", area, "detail", new JSONObject());
                    Json.put(areas, area, areaObject);
                }
                Json.put(areaObject.optJSONObject("detail"), Json.str(item, "id"),
                        Json.pick(item, "item", "frequency"));
                count++;
            }
            data = areas;
        } else {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject item : store.where("qa_items", "client_id", clientId)) {
                if (type.equals(Json.str(item, "type"))) list.add(Json.pick(item, "id", "item", "frequency"));
            }
            data = Json.arr(list);
            count = list.size();
        }
        if (count == 0) {
            return Response.ok(Json.obj("status", "failure", "data", "Data not found"));
        }
        return Response.ok(Json.obj("status", "success", "data", data));
    }

    // ---- QA ----

    /**
     * POST reviews/qa, form task_id, review_question (a JSON array: QA1
     * [{"question":"<item id>","frequency","option","comment"}], QA2 [{"area",...}], QA3
     * [{"staff",...}]) and the signature fields. Reply {"status":"success","id":"<review id>"}.
     */
    static Response postQa(Request req) throws Exception {
        Store store = req.store();
        Object parsed = new JSONTokener(req.param("review_question", "[]")).nextValue();
        JSONArray entries = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray();
        if (entries.length() == 0) {
            return Response.failure("Review Question Is Required");
        }
        String form = null;
        JSONObject answers = new JSONObject();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry == null) continue;
            JSONObject answer = Json.obj("option", entry.optString("option"), "comment", entry.optString("comment"));
            String title;
            if (entry.has("question")) {
                form = "QA1";
                String itemId = entry.optString("question");
                JSONObject item = store.find("qa_items", "id", itemId);
                title = item == null ? itemId : Json.str(item, "item");
                Json.put(answer, "id", itemId);
                Json.put(answer, "frequency", entry.optString("frequency"));
            } else if (entry.has("area")) {
                form = "QA2";
                title = entry.optString("area");
            } else {
                form = "QA3";
                title = entry.optString("staff");
            }
            Json.put(answers, title, answer);
        }
        if (form == null) return Response.failure("Review Question Is Required");
        JSONObject row = newReview(req, form);
        if (row == null) return Response.failure("Task Not Found");
        Json.put(row, "review_question", answers);
        return Response.ok(Json.obj("status", "success", "id", Json.str(row, "id")));
    }

    /**
     * PUT reviews/qa?access_token=, form id, review_question (a map {"<title>":{"option","comment"}};
     * QA1 rows come keyed "<title>{<item id>}<frequency>").
     */
    static Response editQa(Request req) throws Exception {
        JSONObject row = review(req.store(), req.param("id", ""), "QA");
        if (row == null) return Response.failure("Review Not Found");
        JSONObject answers = row.optJSONObject("review_question");
        JSONObject sent = new JSONObject(req.param("review_question", "{}"));
        for (String key : Json.keys(sent)) {
            String title = key.contains("{") ? key.substring(0, key.indexOf('{')) : key;
            JSONObject value = sent.optJSONObject(key);
            JSONObject answer = answers.optJSONObject(title);
            if (value == null) continue;
            if (answer == null) {
                answer = new JSONObject();
                Json.put(answers, title, answer);
            }
            Json.put(answer, "option", value.optString("option"));
            Json.put(answer, "comment", value.optString("comment"));
        }
        Json.put(row, "updated_at", req.store().nowDateTime());
        return Response.ok(Json.obj("status", "success", "detail", "QA Form Updated Successfully"));
    }

    // ---- CSR ----

    /** POST reviews/csr: task_id, review_question (map), the CSR fields and the signature fields. */
    static Response postCsr(Request req) throws Exception {
        JSONObject row = newReview(req, "CSR");
        if (row == null) return Response.failure("Task Not Found");
        Json.put(row, "review_question", new JSONObject(req.param("review_question", "{}")));
        copyFields(req, row, CSR_FIELDS);
        Json.put(row, "date_of_visit", req.store().today());
        return Response.ok(Json.obj("status", "success", "id", Json.str(row, "id")));
    }

    static Response editCsr(Request req) throws Exception {
        JSONObject row = review(req.store(), req.param("id", ""), "CSR");
        if (row == null) return Response.failure("Review Not Found");
        if (req.param("customer_contact", "").isEmpty()) return Response.failure("Customer Contact Is Required");
        mergeAnswers(row, req.param("review_question", "{}"));
        copyFields(req, row, CSR_FIELDS);
        Json.put(row, "updated_at", req.store().nowDateTime());
        return Response.ok(Json.obj("status", "success", "detail", "CSR Form Updated Successfully"));
    }

    // ---- MR ----

    /**
     * POST reviews/mr: task_id, reason_for_visit, the seven yes/no answers ("1" yes, "2" no),
     * who_meet, badge_detail, review_question (map), point_to_deal, comments, next_visit_date and
     * the signature fields.
     */
    static Response postMr(Request req) throws Exception {
        JSONObject row = newReview(req, "MR");
        if (row == null) return Response.failure("Task Not Found");
        Json.put(row, "review_question", new JSONObject(req.param("review_question", "{}")));
        copyFields(req, row, "reason_for_visit", "who_meet", "badge_detail", "point_to_deal", "comments",
                "next_visit_date");
        copyFields(req, row, MR_YES_NO);
        Json.put(row, "date_of_visit", req.store().today());
        return Response.ok(Json.obj("status", "success", "id", Json.str(row, "id")));
    }

    static Response editMr(Request req) throws Exception {
        JSONObject row = review(req.store(), req.param("id", ""), "MR");
        if (row == null) return Response.failure("Review Not Found");
        mergeAnswers(row, req.param("review_question", "{}"));
        copyFields(req, row, "reason_for_visit", "next_visit_date");
        copyFields(req, row, MR_YES_NO);
        Json.put(row, "updated_at", req.store().nowDateTime());
        return Response.ok(Json.obj("status", "success", "detail", "MR Form Updated Successfully"));
    }

    // ---- OR ----

    /** POST reviews/or: task_id, subject, detail and the signature fields. */
    static Response postOr(Request req) throws Exception {
        if (req.param("subject", "").isEmpty() || req.param("detail", "").isEmpty()) {
            return Response.failure("Subject And Detail Are Required");
        }
        JSONObject row = newReview(req, "OR");
        if (row == null) return Response.failure("Task Not Found");
        copyFields(req, row, "subject", "detail");
        return Response.ok(Json.obj("status", "success", "id", Json.str(row, "id")));
    }

    static Response editOr(Request req) {
        JSONObject row = review(req.store(), req.param("id", ""), "OR");
        if (row == null) return Response.failure("Review Not Found");
        copyFields(req, row, "subject", "detail");
        Json.put(row, "updated_at", req.store().nowDateTime());
        return Response.ok(Json.obj("status", "success", "detail", "OR Form Updated Successfully"));
    }

    // ---- DV ----

    /**
     * POST reviews/dv: task_id, the DV fields, director_signature_name/_extension and
     * client_signature_name/_extension (Base64 image text; one of them empty). Reply
     * {"status":"success","data":{"form_id":"<id>"}}.
     */
    static Response postDv(Request req) throws Exception {
        JSONObject row = newReview(req, "DV");
        if (row == null) return Response.failure("Task Not Found");
        copyFields(req, row, DV_FIELDS);
        String id = Json.str(row, "id");
        Json.put(row, "director_signature", saveSignature(req, "director_signature_name", id + "_director"));
        Json.put(row, "client_signature", saveSignature(req, "client_signature_name", id + "_client"));
        return Response.ok(Json.obj("status", "success", "data", Json.obj("form_id", id)));
    }

    static Response editDv(Request req) {
        JSONObject row = review(req.store(), req.param("id", ""), "DV");
        if (row == null) return Response.failure("Review Not Found");
        copyFields(req, row, DV_FIELDS);
        Json.put(row, "updated_at", req.store().nowDateTime());
        return Response.ok(Json.obj("status", "success", "detail", "DV Form Updated Successfully"));
    }

    // ---- view by id ----

    /**
     * GET reviews/<form>?id=: {"status":"success","detail":{...}} with the form's fields; the DV
     * detail names its id "form_id", the others "id"; MR's yes/no answers are numbers.
     */
    static Response getReview(Request req, String group) {
        JSONObject row = review(req.store(), req.param("id", ""), group);
        if (row == null) return Response.failure("Data not found");
        JSONObject detail;
        switch (group) {
            case "QA":
                detail = Json.obj("id", Json.str(row, "id"), "form", Json.str(row, "form"),
                        "review_question", Json.copy(row.optJSONObject("review_question")));
                break;
            case "CSR":
                detail = Json.pick(row, "id", "report_month", "customer_comment", "manager_comment",
                        "supervisor_action", "customer_contact", "customer_position", "date_of_visit");
                Json.put(detail, "review_question", Json.copy(row.optJSONObject("review_question")));
                break;
            case "MR":
                detail = Json.pick(row, "id", "date_of_visit", "reason_for_visit", "next_visit_date", "who_meet",
                        "badge_detail", "point_to_deal", "comments");
                for (String key : MR_YES_NO) Json.put(detail, key, row.optInt(key));
                Json.put(detail, "review_question", Json.copy(row.optJSONObject("review_question")));
                break;
            case "OR":
                detail = Json.pick(row, "id", "subject", "detail");
                break;
            default:
                detail = Json.pick(row, DV_FIELDS);
                Json.put(detail, "form_id", Json.str(row, "id"));
                break;
        }
        Json.put(detail, "status", Json.str(row, "status"));
        return Response.ok(Json.obj("status", "success", "detail", detail));
    }

    // ---- the supervisor's tasks ----

    /**
     * GET tasks/forecast-weekly?year=&month=&week=: the signed-in supervisor's forecast tasks in
     * that week of that month (week of the month as java.util.Calendar counts it with Sunday
     * first: week 1 holds the 1st), by date and time. Each: task_id, client_id, client,
     * manager_id, task_name, task_detail, task_date, days (day name), forecast_in, forecast_out,
     * actual_in, actual_out, holiday (the client's holiday reason or null), leave ("Leave" when the
     * task's manager has an approved leave that day, else null), offDay (true in one of the
     * client's closer periods), review. Always {"status":"success","data":[...]}.
     */
    static Response forecastWeekly(Request req) {
        Store store = req.store();
        int year = number(req.param("year"));
        int month = number(req.param("month"));
        int week = number(req.param("week"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject task : store.where("forecast_tasks", "manager_id", req.staffId())) {
            LocalDate date = date(Json.str(task, "task_date"));
            if (date == null || date.getYear() != year || date.getMonthValue() != month) continue;
            if (weekOfMonth(date) != week) continue;
            rows.add(task);
        }
        rows.sort(Comparator.comparing((JSONObject r) -> Json.str(r, "task_date"))
                .thenComparing(r -> String.valueOf(Json.str(r, "forecast_in"))));
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject task : rows) {
            String clientId = Json.str(task, "client_id");
            String taskDate = Json.str(task, "task_date");
            String holiday = null;
            for (JSONObject h : store.where("holidays", "client_id", clientId)) {
                if (taskDate.equals(Json.str(h, "date"))) holiday = Json.str(h, "holiday_reason");
            }
            boolean offDay = false;
            for (JSONObject closer : store.where("closer_periods", "client_id", clientId)) {
                if (taskDate.equals(Json.str(closer, "date"))) offDay = true;
            }
            JSONObject review = task.optJSONObject("review");
            data.add(Json.obj(
                    "task_id", Json.str(task, "task_id"),
                    "client_id", clientId,
                    "client", store.clientName(clientId),
                    "manager_id", Json.str(task, "manager_id"),
                    "task_name", Json.str(task, "task_name"),
                    "task_detail", Json.str(task, "task_detail"),
                    "task_date", taskDate,
                    "days", date(taskDate).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    "forecast_in", Json.str(task, "forecast_in"),
                    "forecast_out", Json.str(task, "forecast_out"),
                    "actual_in", Json.str(task, "actual_in"),
                    "actual_out", Json.str(task, "actual_out"),
                    "holiday", holiday,
                    "leave", SupervisorApi.onLeave(store, Json.str(task, "manager_id"), date(taskDate)) ? "Leave" : null,
                    "offDay", offDay,
                    "review", review == null ? new JSONObject() : Json.copy(review)));
        }
        return Response.ok(Json.obj("status", "success", "data", Json.arr(data)));
    }

    /**
     * POST tasks/task-reschedule, form task_id, reschedule_on (yyyy-MM-dd), message: moves the
     * forecast task to that date and keeps a task_reschedules row. Reply
     * {"status":"success","details":"task reschedule successfully"} (key "details").
     */
    static Response reschedule(Request req) {
        Store store = req.store();
        JSONObject task = store.find("forecast_tasks", "task_id", req.param("task_id", ""));
        if (task == null) return Response.failure("Task Not Found");
        LocalDate on = date(req.param("reschedule_on", ""));
        if (on == null) return Response.failure("Reschedule Date Is Required");
        store.insert("task_reschedules", "reschedule_id", Json.obj(
                "task_id", Json.str(task, "task_id"),
                "client_id", Json.str(task, "client_id"),
                "manager_id", Json.str(task, "manager_id"),
                "task", Json.str(task, "task_name"),
                "from_date", Json.str(task, "task_date"),
                "reschedule_on", on.format(Store.DATE),
                "message", req.param("message", ""),
                "created_by", req.staffId(),
                "created_at", store.nowDateTime()));
        Json.put(task, "task_date", on.format(Store.DATE));
        return Response.ok(Json.obj("status", "success", "details", "task reschedule successfully"));
    }

    /** POST tasks/in, form task_id, actual_in (HH:mm:ss). */
    static Response actualIn(Request req) {
        JSONObject task = req.store().find("forecast_tasks", "task_id", req.param("task_id", ""));
        if (task == null) return Response.failure("Task Not Found");
        Json.put(task, "actual_in", req.param("actual_in", req.store().nowTime()));
        return Response.ok(Json.obj("status", "success", "detail", "Successfully send."));
    }

    /** POST tasks/out, form task_id, actual_out (HH:mm:ss), remarks. */
    static Response actualOut(Request req) {
        JSONObject task = req.store().find("forecast_tasks", "task_id", req.param("task_id", ""));
        if (task == null) return Response.failure("Task Not Found");
        Json.put(task, "actual_out", req.param("actual_out", req.store().nowTime()));
        Json.put(task, "remarks", req.param("remarks", ""));
        return Response.ok(Json.obj("status", "success", "detail", "Successfully send."));
    }

    // ---- helpers ----

    /**
     * A new reviews row for the posted task_id (null when no forecast or office task has that
     * id), with the signature fields of the *WithSignature posts, linked into the task's map.
     */
    private static JSONObject newReview(Request req, String form) {
        Store store = req.store();
        String taskId = req.param("task_id", "");
        List<JSONObject> tasks = new ArrayList<>(store.where("forecast_tasks", "task_id", taskId));
        tasks.addAll(store.where("office_tasks", "task_id", taskId));
        if (tasks.isEmpty()) return null;
        JSONObject row = store.insert("reviews", "id", Json.obj(
                "form", form,
                "task_id", taskId,
                "status", "No",
                "created_by", req.staffId(),
                "created_at", store.nowDateTime()));
        String id = Json.str(row, "id");
        if (req.param("digital_signature_name") != null) {
            Json.put(row, "signature_by", req.param("signature_by", ""));
            Json.put(row, "remark", req.param("remark", ""));
            Json.put(row, "signature", saveSignature(req, "digital_signature_name", id));
        }
        for (JSONObject task : tasks) {
            JSONObject map = task.optJSONObject(task.has("review") ? "review" : "reviews");
            if (map != null && map.has(form)) Json.put(map, form, Json.obj("id", id, "status", "No"));
        }
        return row;
    }

    /** Keeps a Base64 image sent in the named field as "signature/review_<name>.png"; its file name or null. */
    private static String saveSignature(Request req, String field, String name) {
        String text = req.param(field, "");
        if (text.isEmpty()) return null;
        String fileName = "review_" + name + ".png";
        req.store().putFile("signature/" + fileName, Base64.getMimeDecoder().decode(text));
        return fileName;
    }

    /** The review with this id whose form is the group (QA covers QA1, QA2, QA3), or null. */
    private static JSONObject review(Store store, String id, String group) {
        JSONObject row = store.find("reviews", "id", id);
        if (row == null) return null;
        String form = Json.str(row, "form");
        return form != null && form.startsWith(group) ? row : null;
    }

    private static void copyFields(Request req, JSONObject row, String... keys) {
        for (String key : keys) {
            String value = req.param(key);
            if (value != null) Json.put(row, key, value);
        }
    }

    /** Puts the sent {"<title>":{"option","comment"}} answers over the stored ones. */
    private static void mergeAnswers(JSONObject row, String sentText) throws Exception {
        JSONObject answers = row.optJSONObject("review_question");
        if (answers == null) {
            answers = new JSONObject();
            Json.put(row, "review_question", answers);
        }
        JSONObject sent = new JSONObject(sentText);
        for (String key : Json.keys(sent)) {
            JSONObject value = sent.optJSONObject(key);
            if (value != null) Json.put(answers, key, Json.pick(value, "option", "comment"));
        }
    }

    private static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text, Store.DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** java.util.Calendar's WEEK_OF_MONTH with Sunday first and one day as the least first week. */
    static int weekOfMonth(LocalDate date) {
        int firstDay = date.withDayOfMonth(1).getDayOfWeek().getValue() % 7; // Sunday 0 .. Saturday 6
        return (date.getDayOfMonth() - 1 + firstDay) / 7 + 1;
    }
}
