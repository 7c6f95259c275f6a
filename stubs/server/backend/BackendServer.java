// Stand-in backend for the app's tests and local runs: answers the app's REST calls (api/RestService) over HTTP
// on 127.0.0.1 from an in-memory Store seeded from seed.json, and serves the seeded and uploaded files.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;

import static backend.Store.blank;
import static backend.Store.str;
import static fi.iki.elonen.NanoHTTPD.MIME_PLAINTEXT;
import static fi.iki.elonen.NanoHTTPD.getMimeTypeForFile;
import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] PROFILE = {"account", "psw", "name", "school", "major", "sex", "age", "desc", "icon"};
    private final SecureRandom random = new SecureRandom();
    private final File files;
    private final File uploads;
    private final Store store;
    private NanoHTTPD http;
    /** Routes (as in handle) that answer with an HTTP server error, as a failing backend does, until removed. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    private BackendServer(File seed) throws IOException {
        files = new File(seed.getAbsoluteFile().getParentFile(), "files");
        uploads = Files.createTempDirectory("server-files").toFile();
        store = new Store(seed, files);
    }

    /** Starts a server on 127.0.0.1 at the port (0: a free one), seeded from stubs/server/seed.json. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(new File("stubs/server/seed.json"));
        s.listen(port);
        return s;
    }

    private void listen(int port) throws IOException {
        http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return BackendServer.this.serve(session);
            }
        };
        http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    /** Stops answering; restart() listens on the same address again with the same data. */
    public void stop() {
        http.stop();
    }

    public void restart() throws IOException {
        listen(http.getListeningPort());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getListeningPort();
    }

    /** The code of the last SMS sent to the phone, as its owner reads it there; null if none. */
    public String sms(String mobile) {
        synchronized (store) {
            return store.sms.get(mobile);
        }
    }

    public static void main(String[] a) throws Exception {
        BackendServer s = start(Integer.parseInt(System.getProperty("server.port", "4000")));
        System.out.println("Backend listening on " + s.url());
        Thread.currentThread().join();
    }

    private Response serve(IHTTPSession session) {
        String path = session.getUri();
        try {
            if (path.startsWith("/files/") || path.startsWith("/upload/")) return file(path);
            if (path.startsWith("/share/")) return share(path);
            String type = session.getHeaders().get("content-type");
            if (type != null && !type.contains("charset")) session.getHeaders().put("content-type", type + "; charset=UTF-8");
            Map<String, String> parts = new HashMap<>(), up = new TreeMap<>();
            if (session.getMethod() == Method.POST) session.parseBody(parts);
            Map<String, String> p = new HashMap<>(session.getParms());
            for (Map.Entry<String, String> e : parts.entrySet()) {
                String name = p.remove(e.getKey());
                if (e.getValue().isEmpty()) {
                    p.put(e.getKey(), "");
                } else if (name == null || name.isEmpty()) {
                    p.put(e.getKey(), new String(Files.readAllBytes(Paths.get(e.getValue())), StandardCharsets.UTF_8));
                } else {
                    File f = new File(uploads, System.nanoTime() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_"));
                    Files.copy(Paths.get(e.getValue()), f.toPath());
                    up.put(e.getKey(), "/upload/" + f.getName());
                }
            }
            String route = path.replaceFirst("^/studentManage/(api/)?", "");
            if (failing.contains(route)) return json(Response.Status.INTERNAL_ERROR, fail("500", "服务器出错"));
            JsonObject r;
            synchronized (store) {
                r = handle(route, p, up);
            }
            return r == null ? json(Response.Status.NOT_FOUND, fail("404", "没有该接口: " + path)) : json(Response.Status.OK, r);
        } catch (Exception e) {
            return json(Response.Status.INTERNAL_ERROR, fail("500", String.valueOf(e)));
        }
    }

    private Response json(Response.Status status, JsonObject r) {
        byte[] b = GSON.toJson(absolute(r.deepCopy())).getBytes(StandardCharsets.UTF_8);
        return newFixedLengthResponse(status, "application/json; charset=UTF-8", new ByteArrayInputStream(b), b.length);
    }

    /** Makes the server's own paths (/files/, /upload/, /share/; images joined by \u0001) absolute URLs. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(absolute(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("(?s)/(files|upload|share)/.*")) {
            StringBuilder b = new StringBuilder();
            for (String s : e.getAsString().split("\u0001")) b.append(b.length() > 0 ? "\u0001" : "").append(s.startsWith("/") ? url() + s : s);
            return new JsonPrimitive(b.toString());
        }
        return e;
    }

    private Response file(String path) throws IOException {
        String[] s = path.split("/");
        File f = new File(path.startsWith("/files/") ? files : uploads, s.length == 3 ? s[2] : "");
        if (s.length != 3 || !f.isFile()) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(f.getName()), new FileInputStream(f), f.length());
    }

    private Response share(String path) {
        String[] s = path.split("/");
        JsonObject r;
        synchronized (store) {
            r = s.length == 4 ? store.get(s[2], s[3]) : null;
        }
        if (r == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        String title = str(r, "title") != null ? str(r, "title") : str(r, "name");
        String body = str(r, "content") != null ? str(r, "content") : Objects.toString(str(r, "brief"), "");
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=UTF-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    /** Whether code is the one the last SMS to that phone carried. */
    private boolean smsSent(String mobile, String code) {
        return !blank(code) && code.equals(store.sms.get(mobile));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Page "page" (from 1) of "limit" rows; all rows when no limit is sent. */
    private static JsonArray page(List<JsonObject> l, Map<String, String> p) {
        int limit = number(p.get("limit"), l.size()), from = (number(p.get("page"), 1) - 1) * limit;
        JsonArray a = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + limit, l.size()); i++) a.add(l.get(i));
        return a;
    }

    private List<JsonObject> views(String t, List<JsonObject> rows, String viewer) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : rows) l.add(store.view(t, r, viewer));
        return l;
    }

    private JsonObject list(JsonObject r, String t, List<JsonObject> rows, Map<String, String> p) {
        r.add("list", page(views(t, rows, p.get("user_id")), p));
        return r;
    }

    /** A new row with the given request fields. */
    private static JsonObject pick(Map<String, String> p, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, p.get(k));
        return o;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static String flag(String v) {
        return "1".equals(v) ? "1" : null;
    }

    private static JsonObject group(Map<String, JsonObject> seen, JsonArray into, JsonObject type, String child) {
        return seen.computeIfAbsent(str(type, "type_id"), k -> {
            JsonObject g = type.deepCopy();
            g.addProperty("t_count", "0");
            if (child != null) g.add(child, new JsonArray());
            into.add(g);
            return g;
        });
    }

    private static void bump(JsonObject g) {
        g.addProperty("t_count", String.valueOf(g.get("t_count").getAsInt() + 1));
    }

    private JsonObject handle(String route, Map<String, String> p, Map<String, String> up) {
        String uid = p.get("user_id"), keyword = p.get("keyword");
        JsonObject r = fail("200", "操作成功");
        switch (route) {
            case "user/login": {
                JsonObject u = store.user(p.get("account"));
                if (u == null || blank(p.get("psw")) || !p.get("psw").equals(str(u, "psw"))) return fail("201", "用户不存在或密码错误");
                r.add("user", u.deepCopy());
                r.add("friendList", store.collection(str(u, "user_id"), "user", "g", null));
                return r;
            }
            case "user/reg": {
                if (blank(p.get("account")) || blank(p.get("psw"))) return fail("201", "账号和密码不能为空");
                if (store.user(p.get("account")) != null) return fail("201", "该账号已被注册");
                if (!smsSent(p.get("account"), p.get("code"))) return fail("201", "验证码错误");
                store.sms.remove(p.get("account"));
                JsonObject u = new JsonObject();
                for (String k : PROFILE) u.addProperty(k, Objects.toString(p.get(k), ""));
                u.addProperty("points", "0");
                store.insert("user", u);
                return r;
            }
            case "user/forget": {
                if (!smsSent(p.get("account"), p.get("code"))) return fail("201", "验证码错误");
                JsonObject u = store.user(p.get("account"));
                if (u == null) return fail("202", "，请先注册");
                if (blank(p.get("psw"))) return fail("201", "新密码不能为空");
                u.addProperty("psw", p.get("psw"));
                store.sms.remove(p.get("account"));
                return r;
            }
            case "user/update": {
                JsonObject u = store.get("user", uid);
                if (u == null) return fail("201", "用户不存在");
                for (String k : new String[]{"name", "school", "major", "sex", "desc"}) if (p.get(k) != null) u.addProperty(k, p.get(k));
                if (!blank(p.get("psw"))) u.addProperty("psw", p.get("psw"));
                if (up.containsKey("icon")) u.addProperty("icon", up.get("icon"));
                u.addProperty("updatedAt", Store.now());
                r.add("item", u.deepCopy());
                return r;
            }
            case "user/getOneHomePage": {
                String target = blank(p.get("obj_id")) ? uid : p.get("obj_id");
                JsonObject u = store.get("user", target);
                if (u == null) return fail("201", "用户不存在");
                r.addProperty("isFocused", store.op(uid, "user", "g", target) != null ? "yes" : "no");
                r.add("userInfo", one(store.view("user", u, uid)));
                r.add("postList", page(views("post", store.find("post", null, true, "user_id", target), uid), p));
                return r;
            }
            case "user/getPostCommentListByUserId":
            case "user/getPostOperationListByUserId": {
                boolean likes = route.endsWith("OperationListByUserId");
                List<JsonObject> acts = likes ? store.ops(null, "post", "d", null) : store.find("comment", null, true, "parent_type", "post");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject a : acts) {
                    JsonObject post = store.get("post", str(a, likes ? "obj_id" : "parent_id")), who = store.get("user", str(a, "user_id"));
                    if (post == null || uid == null || !uid.equals(str(post, "user_id"))) continue;
                    JsonObject o = store.view("post", post, uid);
                    o.addProperty("f_user_name", str(who, "name"));
                    o.addProperty("f_user_icon", str(who, "icon"));
                    o.addProperty(likes ? "d_createdAt" : "p_createdAt", str(a, "createdAt"));
                    if (!likes) o.addProperty("p_content", str(a, "content"));
                    l.add(o);
                }
                r.add(likes ? "dList" : "pList", page(l, p));
                return r;
            }
            case "system/sms": {
                if (blank(p.get("mobile"))) {
                    r = fail("201", "手机号码不能为空");
                    r.addProperty("error_code", 1);
                    return r;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                store.sms.put(p.get("mobile"), code);
                r.addProperty("error_code", 0);
                return r;
            }
            case "system/checkSms":
                return smsSent(p.get("mobile"), p.get("code")) ? r : fail("201", "验证码错误");
            case "type/findListByType":
                if (blank(p.get("type"))) return fail("201", "缺少类型");
                return list(r, "type", store.find("type", null, false, "type", p.get("type"), "parent_id", p.get("parent_id")), p);
            case "exam/list":
                return list(r, "exam", store.find("exam", keyword, false, "subject_id", p.get("subject_id")), p);
            case "course/list":
                return list(r, "course", store.find("course", keyword, false, "major_id", p.get("major_id")), p);
            case "note/list":
                return list(r, "note", store.find("note", keyword, true, "subject_id", p.get("subject_id")), p);
            case "resource/list":
                return list(r, "resource", store.find("resource", keyword, true, "subject_id", p.get("subject_id")), p);
            case "news/list": {
                JsonArray l = page(views("news", store.find("news", null, true, "type_id", p.get("type_id")), uid), p);
                if (l.size() > 0 || number(p.get("page"), 1) <= 1) r.add("list", l);
                return r;
            }
            case "news/getNewsInFlash":
                return list(r, "news", store.find("news", null, true, "flash", "1"), p);
            case "post/list":
            case "post/goodlist": {
                List<JsonObject> l = views("post", store.find("post", null, true, "parent_id", p.get("community_id"),
                        "ifTop", flag(p.get("ifTop")), "ifChosen", route.endsWith("goodlist") ? "1" : flag(p.get("ifChosen"))), uid);
                if ("1".equals(p.get("ifHot"))) {
                    l.sort(Comparator.comparingInt((JsonObject o) -> o.get("d_count").getAsInt() + o.get("p_count").getAsInt() + o.get("f_count").getAsInt()).reversed());
                }
                r.add("list", page(l, p));
                return r;
            }
            case "community/list":
                return list(r, "community", store.find("community", null, false), p);
            case "exam/getOne": {
                JsonObject e = store.get("exam", p.get("exam_id"));
                if (e == null) return fail("201", "试卷不存在");
                r.add("item", store.view("exam", e, uid));
                r.add("examitemList", page(views("examitem", store.find("examitem", null, false, "exam_id", str(e, "exam_id")), uid), p));
                return r;
            }
            case "course/getOne": {
                JsonObject c = store.get("course", p.get("course_id"));
                if (c == null) return fail("201", "课程不存在");
                r.add("item", store.view("course", c, uid));
                JsonArray l = new JsonArray();
                for (JsonObject ch : views("chapter", store.find("chapter", null, false, "parent_id", str(c, "course_id")), uid)) {
                    ch.addProperty("course_shared_page_url", str(ch, "shared_page_url"));
                    l.add(ch);
                }
                r.add("courseitemList", l);
                return r;
            }
            case "news/getOne":
            case "note/getOne":
            case "resource/getOne": {
                String t = route.substring(0, route.indexOf('/'));
                JsonObject o = store.get(t, p.get(t + "_id"));
                if (o == null) return fail("201", "内容不存在");
                JsonObject item = store.view(t, o, uid);
                r.add("item", item);
                r.addProperty("pCount", item.get("p_count").getAsInt());
                r.addProperty("ifDz", "1".equals(str(item, "if_d")) ? "yes" : "no");
                r.addProperty("ifSc", store.op(uid, t, "s", str(o, t + "_id")) != null ? "yes" : "no");
                return r;
            }
            case "post/getOne": {
                JsonObject o = store.get("post", p.get("post_id"));
                if (o == null) return fail("201", "帖子不存在");
                r.add("post", store.view("post", o, uid));
                r.add("commentlist", page(views("comment", store.find("comment", null, true, "parent_id", str(o, "post_id")), uid), p));
                r.addProperty("isFocused", store.op(uid, "user", "g", str(o, "user_id")) != null ? "yes" : "no");
                return r;
            }
            case "community/getOne": {
                JsonObject o = store.get("community", p.get("community_id"));
                if (o == null) return fail("201", "社区不存在");
                r.add("community", store.view("community", o, uid));
                r.addProperty("ifFocused", store.op(uid, "community", "g", str(o, "community_id")) != null ? "yes" : "no");
                return r;
            }
            case "obj_operation/add": {
                String type = p.get("type"), op = p.get("operation"), obj = p.get("obj_id");
                if (store.get("user", uid) == null) return fail("201", "用户不存在");
                if (blank(type) || blank(op) || blank(obj)) return fail("201", "参数不全");
                if (!"f".equals(op) && store.op(uid, type, op, obj) != null) return fail("201", "不能重复操作");
                store.insert("operation", pick(p, "user_id", "obj_id", "type", "operation", "parent_id"));
                return r;
            }
            case "obj_operation/delete": {
                JsonObject o = store.op(uid, p.get("type"), p.get("operation"), p.get("obj_id"));
                if (o == null) return fail("201", "没有该操作记录");
                store.rows("operation").remove(o);
                return r;
            }
            case "obj_operation/myCollection":
            case "obj_operation/myFocus":
                if (blank(p.get("type"))) return fail("201", "缺少类型");
                r.add("list", store.collection(uid, p.get("type"), route.endsWith("myFocus") ? "g" : p.get("operation"), p.get("parent_id")));
                return r;
            case "obj_operation/myWrongSubjectList": {
                JsonArray majors = new JsonArray();
                Map<String, JsonObject> seen = new HashMap<>();
                for (JsonObject o : blank(uid) ? new ArrayList<JsonObject>() : store.ops(uid, p.get("type"), p.get("operation"), null)) {
                    JsonObject subject = store.get("type", str(o, "parent_id")), major = store.get("type", str(subject, "parent_id"));
                    if (major == null) continue;
                    JsonObject m = group(seen, majors, major, "subjectList");
                    bump(m);
                    bump(group(seen, m.getAsJsonArray("subjectList"), subject, null));
                }
                r.add("majorList", majors);
                return r;
            }
            case "comment/add": {
                if (store.get("user", uid) == null) return fail("201", "用户不存在");
                if (blank(p.get("parent_id"))) return fail("201", "参数不全");
                if (blank(p.get("content"))) return fail("201", "评论内容不能为空");
                store.insert("comment", pick(p, "parent_id", "parent_type", "user_id", "content"));
                return r;
            }
            case "comment/list":
                if (blank(p.get("parent_id"))) return fail("201", "参数不全");
                return list(r, "comment", store.find("comment", null, true, "parent_id", p.get("parent_id")), p);
            case "post/add": {
                JsonObject community = store.get("community", p.get("parent_id"));
                if (store.get("user", uid) == null || community == null) return fail("201", "用户或社区不存在");
                if (blank(p.get("title")) || blank(p.get("content"))) return fail("201", "标题和内容不能为空");
                List<String> images = new ArrayList<>();
                for (Map.Entry<String, String> e : up.entrySet()) if (e.getKey().startsWith("images")) images.add(e.getValue());
                if (images.size() > 9) return fail("201", "最多上传9张图片");
                JsonObject o = pick(p, "parent_id", "user_id", "title", "content");
                o.addProperty("parent_name", str(community, "name"));
                o.addProperty("images", String.join("\u0001", images));
                o.addProperty("ifTop", "0");
                o.addProperty("ifChosen", "0");
                store.insert("post", o);
                return r;
            }
            case "post/delete": {
                JsonObject o = store.get("post", p.get("post_id"));
                if (o == null) return fail("201", "帖子不存在");
                store.rows("post").remove(o);
                store.rows("comment").removeIf(c -> Objects.equals(str(c, "parent_id"), str(o, "post_id")));
                store.rows("operation").removeIf(c -> "post".equals(str(c, "type")) && Objects.equals(str(c, "obj_id"), str(o, "post_id")));
                return r;
            }
            default:
                return null;
        }
    }
}
