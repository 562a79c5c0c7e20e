// Stand-in for the app's REST backend, which can't be had here: a small working replacement that
// runs on this machine for the tests and the start command.
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's state, in memory: tables of JSON objects by name, loaded from ONE data file,
 * stubs/server/seed.json ({"timezone": ..., "tables": {"users": [...], ...}}). A table that the
 * seed does not name starts empty. Handlers read and change rows in place; reset() (through
 * BackendServer) reloads the seed.
 *
 * Symbolic values in the seed are resolved at load, in the seed's "timezone" (also the users'
 * zone, sent at login). Only whole string values are resolved:
 *   TODAY, TODAY+3, TODAY-1            date yyyy-MM-dd
 *   WEEK_START[+-n]                    Monday of this week (+- n days)
 *   MONTH_START[+-n]                   first day of this month (+- n days)
 *   NOW, NOW-60m, NOW+2h               time HH:mm:ss, kept inside today (00:00:00..23:59:59)
 *   <date expr> <time expr or HH:mm:ss>   "yyyy-MM-dd HH:mm:ss", e.g. "TODAY-1 09:00:00"
 *   THIS_YEAR, THIS_MONTH              "2025", "03" (two digits)
 */
public final class Store {

    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private static final Pattern DATE_EXPR = Pattern.compile("(TODAY|WEEK_START|MONTH_START)([+-]\\d+)?");
    private static final Pattern TIME_EXPR = Pattern.compile("NOW(?:([+-]\\d+)([mh]))?|\\d\\d:\\d\\d:\\d\\d");

    public final ZoneId zone;
    /** The moment the seed was loaded; every symbolic value is resolved against it. */
    public final ZonedDateTime loadedAt;
    private final JSONObject tables;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Store(JSONObject seed) throws JSONException {
        zone = ZoneId.of(seed.optString("timezone", "UTC"));
        loadedAt = ZonedDateTime.now(zone);
        JSONObject t = seed.optJSONObject("tables");
        tables = t == null ? new JSONObject() : (JSONObject) resolve(t);
    }

    /** Loads seed.json: system property "backend.seed", else stubs/server/seed.json found from the working directory up. */
    public static Store load() {
        File file = seedFile();
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Store(new JSONObject(text));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load " + file + ": " + e, e);
        }
    }

    static File seedFile() {
        String prop = System.getProperty("backend.seed");
        if (prop != null && !prop.isEmpty()) return new File(prop);
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) return f;
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server/seed.json not found from " + System.getProperty("user.dir")
                + " (set -Dbackend.seed=...)");
    }

    // ---- tables ----

    /** The table's rows (live: changes stay). Created empty when the seed has none. */
    public JSONArray table(String name) {
        JSONArray a = tables.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            Json.put(tables, name, a);
        }
        return a;
    }

    public List<JSONObject> rows(String table) {
        JSONArray a = table(table);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null) list.add(o);
        }
        return list;
    }

    /** Rows whose key equals value, compared as text (so 5 and "5" match). */
    public List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : rows(table)) {
            if (same(o.opt(key), value)) list.add(o);
        }
        return list;
    }

    /** The first row whose key equals value, or null. */
    public JSONObject find(String table, String key, Object value) {
        for (JSONObject o : rows(table)) {
            if (same(o.opt(key), value)) return o;
        }
        return null;
    }

    /**
     * Adds row to table. When idKey is given and the row has no value for it, the next free
     * numeric id (as text) is set. Returns the row.
     */
    public JSONObject insert(String table, String idKey, JSONObject row) {
        if (idKey != null && Json.str(row, idKey) == null) {
            Json.put(row, idKey, nextId(table, idKey));
        }
        table(table).put(row);
        return row;
    }

    /** Removes the rows whose key equals value; returns how many. */
    public int delete(String table, String key, Object value) {
        JSONArray a = table(table);
        int removed = 0;
        for (int i = a.length() - 1; i >= 0; i--) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && same(o.opt(key), value)) {
                a.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** One more than the largest numeric id in the table (1 for an empty table). */
    public String nextId(String table, String idKey) {
        long max = 0;
        for (JSONObject o : rows(table)) {
            try {
                max = Math.max(max, Long.parseLong(String.valueOf(o.opt(idKey))));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        return String.valueOf(a).equals(String.valueOf(b));
    }

    // ---- people ----

    public JSONObject user(String userId) {
        return find("users", "user_id", userId);
    }

    public JSONObject userByName(String userName) {
        return find("users", "username", userName);
    }

    public JSONObject staff(String staffId) {
        return find("staff", "staff_id", staffId);
    }

    /** "first middle last" of a staff row, without an empty or null middle name; "" when unknown. */
    public String staffName(String staffId) {
        JSONObject s = staff(staffId);
        if (s == null) return "";
        StringBuilder b = new StringBuilder();
        for (String key : new String[]{"first_name", "middle_name", "last_name"}) {
            String v = Json.str(s, key);
            if (v != null && !v.isEmpty()) b.append(b.length() == 0 ? "" : " ").append(v);
        }
        return b.toString();
    }

    public String clientName(String clientId) {
        JSONObject c = find("clients", "client_id", clientId);
        return c == null ? null : Json.str(c, "name");
    }

    // ---- tokens ----

    /** A fresh access token for the user (earlier tokens stay valid). */
    public String issueToken(String userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), userId);
        return t.toString();
    }

    /** The user row the token was issued to, or null. */
    public JSONObject userForToken(String token) {
        if (token == null) return null;
        String userId = tokens.get(token);
        return userId == null ? null : user(userId);
    }

    // ---- uploaded files (signatures, images) ----

    public void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    // ---- time, in the users' zone ----

    public String today() {
        return LocalDate.now(zone).format(DATE);
    }

    public String nowTime() {
        return LocalTime.now(zone).withNano(0).format(TIME);
    }

    public String nowDateTime() {
        return today() + " " + nowTime();
    }

    public LocalDate todayDate() {
        return LocalDate.now(zone);
    }

    /** Monday of the current week. */
    public LocalDate weekStart() {
        LocalDate d = todayDate();
        return d.minusDays(d.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
    }

    // ---- seed symbols ----

    private Object resolve(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject in = (JSONObject) v, out = new JSONObject();
            for (String k : Json.keys(in)) out.put(k, resolve(in.get(k)));
            return out;
        }
        if (v instanceof JSONArray) {
            JSONArray in = (JSONArray) v, out = new JSONArray();
            for (int i = 0; i < in.length(); i++) out.put(resolve(in.get(i)));
            return out;
        }
        if (v instanceof String) {
            String r = symbol((String) v);
            return r == null ? v : r;
        }
        return v;
    }

    /** The value of a symbolic seed text, or null when the text is not symbolic. */
    String symbol(String s) {
        if (s.equals("THIS_YEAR")) return String.valueOf(loadedAt.getYear());
        if (s.equals("THIS_MONTH")) return String.format("%02d", loadedAt.getMonthValue());
        Matcher d = DATE_EXPR.matcher(s);
        if (d.matches()) return date(d).format(DATE);
        if (s.startsWith("NOW")) {
            Matcher t = TIME_EXPR.matcher(s);
            if (t.matches()) return time(t);
        }
        int space = s.indexOf(' ');
        if (space > 0) {
            Matcher dd = DATE_EXPR.matcher(s.substring(0, space));
            Matcher tt = TIME_EXPR.matcher(s.substring(space + 1));
            if (dd.matches() && tt.matches()) return date(dd).format(DATE) + " " + time(tt);
        }
        return null;
    }

    private LocalDate date(Matcher m) {
        LocalDate today = loadedAt.toLocalDate();
        LocalDate base;
        switch (m.group(1)) {
            case "WEEK_START":
                base = today.minusDays(today.getDayOfWeek().getValue() - 1);
                break;
            case "MONTH_START":
                base = today.withDayOfMonth(1);
                break;
            default:
                base = today;
        }
        return m.group(2) == null ? base : base.plusDays(Integer.parseInt(m.group(2)));
    }

    private String time(Matcher m) {
        String s = m.group(0);
        if (!s.startsWith("NOW")) return s;
        int seconds = loadedAt.toLocalTime().toSecondOfDay();
        if (m.group(1) != null) {
            int n = Integer.parseInt(m.group(1));
            seconds += n * (m.group(2).equals("h") ? 3600 : 60);
        }
        seconds = Math.max(0, Math.min(86399, seconds));
        return LocalTime.ofSecondOfDay(seconds).format(TIME);
    }
}
