// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One call as the app sent it: method, path (without the leading "/"), query parameters, form
 * fields (application/x-www-form-urlencoded), multipart parts (text parts and file parts), the raw
 * body (and that body as JSON when it is JSON), headers. For calls behind the token check, user()
 * is the signed-in user's row of the "users" table.
 */
public final class Request {

    /** A file part of a multipart body. */
    public static final class FilePart {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        FilePart(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    public final String path;
    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> form = new LinkedHashMap<>();
    private final Map<String, String> parts = new LinkedHashMap<>();
    private final Map<String, FilePart> files = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final byte[] rawBody;
    private Object json;
    private boolean jsonParsed;

    Store store;
    JSONObject user;

    Request(String method, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        this.method = method.toUpperCase(Locale.ROOT);
        this.path = path.startsWith("/") ? path.substring(1) : path;
        for (Map.Entry<String, String> h : headers.entrySet()) {
            this.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue());
        }
        this.rawBody = body == null ? new byte[0] : body;
        decodePairs(rawQuery, query);
        String type = header("content-type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodePairs(new String(rawBody, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(header("content-type"));
        }
    }

    /**
     * A parameter wherever the caller put it: query, then form field, then multipart text part,
     * then a top-level key of a JSON object body. Null when absent.
     */
    public String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        if (parts.containsKey(name)) return parts.get(name);
        Object j = json();
        if (j instanceof JSONObject && ((JSONObject) j).has(name)) {
            return Json.str((JSONObject) j, name);
        }
        return null;
    }

    /** param(name), or def when it is absent or empty. */
    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public String query(String name) {
        return query.get(name);
    }

    public String form(String name) {
        return form.get(name);
    }

    public String part(String name) {
        return parts.get(name);
    }

    public FilePart file(String name) {
        return files.get(name);
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String body() {
        return new String(rawBody, StandardCharsets.UTF_8);
    }

    /** The body as a JSONObject or JSONArray, or null when it is not JSON. */
    public Object json() {
        if (!jsonParsed) {
            jsonParsed = true;
            String t = body().trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                try {
                    json = new JSONTokener(t).nextValue();
                } catch (Exception e) {
                    json = null;
                }
            }
        }
        return json;
    }

    public Store store() {
        return store;
    }

    /** The signed-in user's row ("users" table); null for open routes. */
    public JSONObject user() {
        return user;
    }

    public String userId() {
        return user == null ? null : Json.str(user, "user_id");
    }

    public String staffId() {
        return user == null ? null : Json.str(user, "staff_id");
    }

    /** "0" employee, "1" supervisor. */
    public String userType() {
        return user == null ? null : Json.str(user, "type");
    }

    @Override
    public String toString() {
        return method + " " + path;
    }

    private static void decodePairs(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** multipart/form-data as okhttp's MultipartBody writes it. */
    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = piece.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(rawBody, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < rawBody.length && rawBody[start] == '-' && rawBody[start + 1] == '-') break;
            start = skipLineEnd(start);
            int next = indexOf(rawBody, delimiter, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && rawBody[end - 2] == '\r' && rawBody[end - 1] == '\n') end -= 2;
            else if (end >= 1 && rawBody[end - 1] == '\n') end -= 1;
            readPart(start, end);
            pos = next;
        }
    }

    private void readPart(int start, int end) {
        Map<String, String> partHeaders = new LinkedHashMap<>();
        int p = start;
        while (p < end) {
            int lineEnd = p;
            while (lineEnd < end && rawBody[lineEnd] != '\n') lineEnd++;
            String line = new String(rawBody, p, lineEnd - p, StandardCharsets.UTF_8).replace("\r", "");
            p = Math.min(end, lineEnd + 1);
            if (line.isEmpty()) break;
            int colon = line.indexOf(':');
            if (colon > 0) {
                partHeaders.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(rawBody, p, Math.max(0, end - p));
        String disposition = partHeaders.getOrDefault("content-disposition", "");
        String name = attribute(disposition, "name");
        String fileName = attribute(disposition, "filename");
        if (name == null) return;
        if (fileName != null) {
            files.put(name, new FilePart(fileName, partHeaders.get("content-type"), data.toByteArray()));
        } else {
            parts.put(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                String v = piece.substring(key.length() + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private int skipLineEnd(int p) {
        if (p < rawBody.length && rawBody[p] == '\r') p++;
        if (p < rawBody.length && rawBody[p] == '\n') p++;
        return p;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
