// Stand-in backend for the app's tests and local runs: its in-memory store, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class Store {
    final Map<String, String> sms = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int seq;

    Store(File seed, File files) throws IOException {
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String t : root.keySet()) {
            if (!root.get(t).isJsonArray()) continue;
            for (JsonElement e : root.getAsJsonArray(t)) {
                JsonObject r = e.getAsJsonObject();
                r.addProperty("id", ++seq);
                rows(t).add(r);
            }
        }
        for (JsonObject r : rows("resource")) {
            r.addProperty("file_size", String.valueOf(new File(files, str(r, "file").substring("/files/".length())).length()));
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** Newest first; among equal times, the later inserted first. */
    static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> r = new ArrayList<>(l);
        Collections.reverse(r);
        r.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "createdAt"))).reversed());
        return r;
    }

    List<JsonObject> rows(String t) {
        return tables.computeIfAbsent(t, k -> new ArrayList<>());
    }

    JsonObject get(String t, String id) {
        for (JsonObject r : rows(t)) if (id != null && id.equals(str(r, t + "_id"))) return r;
        return null;
    }

    JsonObject user(String account) {
        for (JsonObject u : rows("user")) if (account != null && account.equals(str(u, "account"))) return u;
        return null;
    }

    JsonObject insert(String t, JsonObject r) {
        int id = ++seq;
        r.addProperty("id", id);
        r.addProperty(t + "_id", t + id);
        r.addProperty("createdAt", now());
        r.addProperty("updatedAt", str(r, "createdAt"));
        rows(t).add(r);
        return r;
    }

    /** Rows of a table whose fields equal the given (field, value) pairs, skipping empty values; keyword matches the texts. */
    List<JsonObject> find(String t, String keyword, boolean newest, String... filters) {
        List<JsonObject> l = new ArrayList<>();
        next:
        for (JsonObject r : rows(t)) {
            for (int i = 0; i < filters.length; i += 2) {
                if (!blank(filters[i + 1]) && !filters[i + 1].equals(str(r, filters[i]))) continue next;
            }
            if (blank(keyword) || (str(r, "title") + str(r, "name") + str(r, "brief") + str(r, "content")).contains(keyword)) l.add(r);
        }
        return newest ? newest(l) : l;
    }

    List<JsonObject> ops(String user, String type, String op, String obj) {
        return find("operation", null, true, "user_id", user, "type", type, "operation", op, "obj_id", obj);
    }

    JsonObject op(String user, String type, String op, String obj) {
        List<JsonObject> l = blank(user) || blank(obj) ? Collections.<JsonObject>emptyList() : ops(user, type, op, obj);
        return l.isEmpty() ? null : l.get(0);
    }

    int count(String type, String op, String obj) {
        return blank(obj) ? 0 : ops(null, type, op, obj).size();
    }

    private static String table(String type) {
        return "subscription".equals(type) ? "type" : "exam".equals(type) || "wrong".equals(type) ? "examitem" : type;
    }

    private static String opType(String table) {
        return "type".equals(table) ? "subscription" : "examitem".equals(table) ? "exam" : table;
    }

    /** The objects a user collected/followed/liked (type and operation as sent), newest first, as the viewer sees them. */
    JsonArray collection(String user, String type, String op, String parent) {
        JsonArray l = new JsonArray();
        if (blank(user)) return l;
        for (JsonObject o : ops(user, type, op, null)) {
            JsonObject r = get(table(type), str(o, "obj_id"));
            if (r != null && (blank(parent) || parent.equals(str(o, "parent_id")))) l.add(view(table(type), r, user));
        }
        return l;
    }

    /** A copy of a row with what the app reads beside it: names, author, counts and the viewer's flags, computed from the store. */
    JsonObject view(String t, JsonObject r, String viewer) {
        JsonObject o = r.deepCopy();
        o.remove("psw");
        String id = str(r, t + "_id"), k = opType(t);
        if ("type".equals(t)) {
            if ("subscription".equals(str(r, "type"))) o.addProperty("order", String.valueOf(count(k, "g", id)));
            return o;
        }
        if ("user".equals(t)) {
            int likes = 0;
            for (JsonObject d : ops(null, "post", "d", null)) if (id.equals(str(get("post", str(d, "obj_id")), "user_id"))) likes++;
            o.addProperty("g_count", String.valueOf(ops(id, "user", "g", null).size()));
            o.addProperty("f_count", String.valueOf(count("user", "g", id)));
            o.addProperty("d_count", String.valueOf(likes));
            return o;
        }
        for (String op : new String[]{"d", "f", "g"}) o.addProperty(op + "_count", String.valueOf(count(k, op, id)));
        o.addProperty("p_count", String.valueOf(find("comment", null, false, "parent_id", id).size()));
        o.addProperty("if_d", op(viewer, k, "d", id) != null ? "1" : "0");
        o.addProperty("if_g", op(viewer, k, "g", id) != null ? "1" : "0");
        o.addProperty("shared_page_url", "/share/" + t + "/" + id);
        JsonObject subject = get("type", str(r, "subject_id"));
        if (subject != null) {
            o.addProperty("subject_name", str(subject, "name"));
            if (!o.has("major_id")) o.addProperty("major_id", str(subject, "parent_id"));
        }
        JsonObject major = get("type", str(o, "major_id"));
        if (major != null) o.addProperty("major_name", str(major, "name"));
        JsonObject author = get("user", str(r, "user_id"));
        if (author != null) {
            o.addProperty("user_name", str(author, "name"));
            o.addProperty("user_icon", str(author, "icon"));
            o.addProperty("user_account", str(author, "account"));
        }
        if ("post".equals(t) && author != null) {
            o.addProperty("name", str(author, "name"));
            o.addProperty("icon", str(author, "icon"));
            o.addProperty("if_g", op(viewer, "user", "g", str(r, "user_id")) != null ? "1" : "0");
        }
        if ("community".equals(t)) o.addProperty("t_count", String.valueOf(find("post", null, false, "parent_id", id).size()));
        return o;
    }
}
