// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Small org.json helpers shared by the area handlers. */
public final class Json {

    private Json() {
    }

    /**
     * An object from key/value pairs, in order: obj("status", "success", "count", 2). A Java null
     * value is written as JSON null (what the app reads as the text "null").
     */
    public static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            put(o, String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return o;
    }

    public static JSONArray arr(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object item : items) {
            a.put(item == null ? JSONObject.NULL : item);
        }
        return a;
    }

    public static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A copy of row limited to the given keys, in that order; missing keys become JSON null. */
    public static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject();
        for (String key : keys) {
            put(o, key, row.opt(key));
        }
        return o;
    }

    /** A deep copy (rows handed out must not be changed by accident). */
    public static JSONObject copy(JSONObject row) {
        try {
            return new JSONObject(row.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The value as text: JSON null and a missing key give null (not the text "null"), numbers
     * their decimal text.
     */
    public static String str(JSONObject row, String key) {
        Object v = row.opt(key);
        return v == null || v == JSONObject.NULL ? null : String.valueOf(v);
    }

    public static Iterable<String> keys(final JSONObject o) {
        return new Iterable<String>() {
            @Override
            public Iterator<String> iterator() {
                return o.keys();
            }
        };
    }
}
