// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a handler answers: an HTTP status and a body (JSON text for every API call; bytes for the
 * few files the stand-in serves). The app reads most replies with optString, so the JSON shapes
 * built by handlers must match its parsing exactly.
 */
public final class Response {

    public final int status;
    public final String contentType;
    public final byte[] body;

    private Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** HTTP 200 with a JSON object, array or ready JSON text. */
    public static Response ok(Object json) {
        return json(200, json);
    }

    public static Response json(int status, Object json) {
        String text = String.valueOf(json);
        return new Response(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String contentType, byte[] data) {
        return new Response(200, contentType, data);
    }

    /** {"status":"failure","response":message}, HTTP 200: the app's usual error envelope. */
    public static Response failure(String message) {
        return ok(Json.obj("status", "failure", "response", message));
    }

    /** The exact reply every screen treats as "log out". */
    public static Response invalidToken() {
        return failure("Invalid Access Token");
    }

    public static Response notFound(String what) {
        return json(404, Json.obj("status", "failure", "response", "Not Found: " + what));
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** For tests: the body parsed as JSON (JSONObject or JSONArray). */
    public Object parsed() throws Exception {
        String t = text().trim();
        return t.startsWith("[") ? new JSONArray(t) : new JSONObject(t);
    }
}
