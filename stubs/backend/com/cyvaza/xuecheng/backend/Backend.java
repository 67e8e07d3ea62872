/*
 * Stand-in for the app's HTTP backend (the server behind InstallSp.hostUrl), which can't be had here.
 * A MockWebServer on 127.0.0.1 answers the app's signed JSON POSTs with {errcode, errmsg, token, data};
 * every answer is computed from the request and an in-memory state seeded from /backend-seed.json.
 */
package com.cyvaza.xuecheng.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class Backend {

    /** The headers OkHttpUtils adds to every POST (sign aside); the signature covers these. */
    private static final String[] APP_HEADERS = {"apiversion", "appversion", "channel", "devid", "devname",
            "devphysicstype", "devsystem", "devtime", "language", "lat", "lng", "nettype", "platform", "reqid", "token"};
    private static final String[] REQUIRED_HEADERS = {"platform", "apiversion", "appversion", "devid", "devtime", "reqid"};
    private static final int PAGE_SIZE = 10;
    private static final long CODE_TTL_MS = 5 * 60 * 1000L;
    private static final long MINUTE = 60 * 1000L;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final long epoch = System.currentTimeMillis();
    private final JsonObject seed;
    private final Properties keys = new Properties();
    private MockWebServer server;

    // state
    private final Map<Long, JsonObject> users = new HashMap<>();          // uId -> account (password kept encoded)
    private final Map<String, Long> mobiles = new HashMap<>();            // mobile -> uId
    private final Map<String, Long> tokens = new HashMap<>();             // token -> uId
    private final Map<String, String> codes = new HashMap<>();            // mobile -> last SMS code
    private final Map<String, Long> codeExpiry = new HashMap<>();         // mobile -> expiry time (ms)
    private final Map<String, JsonObject> devices = new HashMap<>();      // devid -> last push report
    private final Map<Long, Set<Long>> bought = new HashMap<>();          // uId -> productIds
    private final Map<Long, JsonObject> orders = new LinkedHashMap<>();   // orderId -> order
    private final Map<Long, Long> noticeReadAt = new HashMap<>();         // uId -> time of last read report
    private final Map<Long, Set<String>> lessonReads = new HashMap<>();   // uId -> "lessonId/kind"
    /** Paths whose next request fails as a busy server's would (a test's own call sets them). */
    private final Set<String> failNext = new HashSet<>();
    /** Rows a page holds when the request names no size; a test may make it smaller. */
    public volatile int pageSize = PAGE_SIZE;
    private long nextId = 20000;

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("/certification.properties")) {
            keys.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("certification.properties not on the classpath", e);
        }
        try (InputStream in = Backend.class.getResourceAsStream("/backend-seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("backend-seed.json not on the classpath", e);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("password", encodePwd(a.get("password").getAsString()));
            users.put(a.get("uId").getAsLong(), a);
            mobiles.put(a.get("mobile").getAsString(), a.get("uId").getAsLong());
        }
    }

    // ---- test accessors ----

    /**
     * Starts the server on the port of the launch setting xuecheng.host (the app's host), or on
     * any free port; returns the base URL (ends with "/").
     */
    public String start() throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return Backend.this.dispatch(request);
            }
        });
        String host = System.getProperty("xuecheng.host", "http://127.0.0.1:0/");
        server.start(InetAddress.getByName("127.0.0.1"), java.net.URI.create(host).getPort());
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        if (server != null) server.shutdown();
    }

    /** The last SMS code issued for this phone, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return codes.get(mobile);
    }

    /** Lets this phone's SMS code run out, as if its time had passed. */
    public synchronized void expireSmsCode(String mobile) {
        if (codeExpiry.containsKey(mobile)) codeExpiry.put(mobile, 0L);
    }

    /** A session for this registered phone, as a login leaves behind: the token, or null if unknown. */
    public synchronized String sessionFor(String mobile) {
        Long uid = mobiles.get(mobile);
        if (uid == null) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /** The next base/config answers an error (once). */
    public synchronized void failNext(String path) {
        failNext.add(path);
    }

    /** A test's own call: marks the order paid (as the pay provider's notice would); false if unknown or not payable. */
    public synchronized boolean markOrderPaid(String orderCode) {
        for (JsonObject o : orders.values()) {
            if (o.get("orderCode").getAsString().equals(orderCode) && o.get("status").getAsInt() == 0) {
                setPaid(o);
                return true;
            }
        }
        return false;
    }

    /** The last base/report/devPush body from this device (devid header), as JSON, or null. */
    public synchronized String devicePushReport(String devid) {
        return devices.containsKey(devid) ? devices.get(devid).toString() : null;
    }

    /** The order codes of this phone's account, oldest first. */
    public synchronized List<String> orderCodes(String mobile) {
        List<String> out = new ArrayList<>();
        Long uid = mobiles.get(mobile);
        for (JsonObject o : orders.values()) {
            if (uid != null && o.get("uId").getAsLong() == uid) out.add(o.get("orderCode").getAsString());
        }
        return out;
    }

    // ---- dispatch ----

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: path, JSON body and the caller's token; a login sets newToken. */
    private static class Req {
        final String path;
        final JsonObject p;
        final String token;
        final String devid;
        String newToken;

        Req(String path, JsonObject p, String token, String devid) {
            this.path = path;
            this.p = p;
            this.token = token;
            this.devid = devid;
        }

        boolean has(String k) {
            if (!p.has(k) || p.get(k).isJsonNull()) return false;
            return !p.get(k).isJsonPrimitive() || !p.get(k).getAsString().isEmpty();
        }

        String str(String k) {
            return has(k) ? p.get(k).getAsString() : null;
        }

        String need(String k) {
            if (!has(k)) throw new Fail(100003, "缺少参数 " + k);
            return str(k);
        }

        Long num(String k) {
            if (!has(k)) return null;
            try {
                return (long) Double.parseDouble(p.get(k).getAsString());
            } catch (NumberFormatException e) {
                throw new Fail(100003, "参数错误 " + k);
            }
        }

        long needNum(String k) {
            need(k);
            return num(k);
        }
    }

    private synchronized MockResponse dispatch(RecordedRequest r) {
        String path = r.getPath() == null ? "" : r.getPath();
        if (path.indexOf('?') >= 0) path = path.substring(0, path.indexOf('?'));
        while (path.startsWith("/")) path = path.substring(1);
        if (!"POST".equals(r.getMethod())) return new MockResponse().setResponseCode(404);
        String body = r.getBody().readUtf8();
        JsonObject out = new JsonObject();
        try {
            checkSigned(r, body);
            JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body);
            if (!parsed.isJsonObject()) throw new Fail(100003, "请求体不是 JSON 对象");
            Req q = new Req(path, parsed.getAsJsonObject(), r.getHeader("token"), r.getHeader("devid"));
            if (failNext.remove(path)) throw new Fail(500, "服务繁忙，请稍后再试");
            JsonElement data = route(q);
            out.addProperty("errcode", 0);
            out.addProperty("errmsg", "");
            if (q.newToken != null) out.addProperty("token", q.newToken);
            out.add("data", data);
        } catch (Fail f) {
            out.addProperty("errcode", f.code);
            out.addProperty("errmsg", f.getMessage());
        } catch (RuntimeException e) {
            out.addProperty("errcode", 100003);
            out.addProperty("errmsg", "参数错误: " + e);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(out));
    }

    /** Headers as OkHttpUtils builds them, and sign = hex HMAC-SHA256(sign.key, "k=v&...&" + body). */
    private void checkSigned(RecordedRequest r, String body) {
        for (String h : REQUIRED_HEADERS) {
            if (r.getHeader(h) == null) throw new Fail(100001, "缺少请求头 " + h);
        }
        String sign = r.getHeader("sign");
        if (sign == null || sign.isEmpty()) throw new Fail(100002, "缺少签名");
        TreeMap<String, String> signed = new TreeMap<>();
        for (String h : APP_HEADERS) {
            if (r.getHeader(h) != null) signed.put(h, r.getHeader(h));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        if (!hmac(sb + "&" + body).equals(sign)) throw new Fail(100002, "签名错误");
    }

    private JsonElement route(Req q) {
        switch (q.path) {
            // start
            case "base/config": return config();
            case "base/report/devPush": return devPush(q);
            case "base/version/check": return versionCheck(q);
            case "base/protocol/all": return seed.getAsJsonObject("protocols").get("all");
            case "base/protocol/privacy": return seed.getAsJsonObject("protocols").get("privacy");
            case "base/area/all": return seed.getAsJsonArray("areas");
            case "base/area/list": return page(list(seed.getAsJsonArray("areas")), q);
            // account
            case "account/register/sendCode": return sendCode(q, true, false);
            case "account/login/sendCode": return sendCode(q, false, false);
            case "account/forgot/resetPwd/sendCode": return sendCode(q, false, true);
            case "account/register": return register(q);
            case "account/login/mobile": return loginByCode(q);
            case "account/login/fast": return fastLogin(q);
            case "account/login/pwd": return loginByPwd(q);
            case "account/forgot/resetPwd": return resetPwd(q);
            case "account/profile/setPwd": return setPwd(q);
            case "account/profile/me": return userView(user(q));
            case "tencent/im/genSign": return imSign(q);
            case "account/profile/other/single": return otherUser(q);
            case "account/profile/modify": return modifyProfile(q);
            case "account/setting": return setting(q);
            case "account/stat/num": return statNum(q);
            case "account/logout": return logout(q);
            // home
            case "study/grade/all": return page(grades(), q);
            case "study/subject/list": return page(subjects(q.num("grade"), q.num("city")), q);
            case "study/subject/all": return page(subjects(null, null), q);
            case "study/category/tags": return page(list(seed.getAsJsonArray("categoryTags")), q);
            case "study/course/product/list": return page(courses(q, false), q);
            case "study/course/product/popular": return page(courses(q, true), q);
            case "study/course/product/detail": return courseDetail(q);
            case "study/course/product/subjectDetail": return subjectDetail(q);
            case "base/banner/grade": return page(byGrade(seed.getAsJsonArray("banners"), q.num("grade")), q);
            case "base/about/grade": return page(byGrade(seed.getAsJsonArray("about"), q.num("grade")), q);
            case "base/startupAdvert/promoteCourse": return advert(q);
            // found
            case "study/paper/popular": return page(papers(q, true), q);
            case "study/paper/list": return page(papers(q, false), q);
            case "study/paper/self/answer": return page(myPapers(q, "answeredPapers"), q);
            case "study/paper/self/favoriteList": return page(myPapers(q, "favoritePapers"), q);
            // study tab
            case "study/user/course/recently": return recently(q);
            case "study/user/course/subscribe": return page(studyCourses(q), q);
            case "study/user/course/subscribeDetail": return boughtCourseDetail(q);
            case "study/user/lesson/report/classRead": return lessonRead(q, "classRead");
            case "study/user/lesson/report/workRead": return lessonRead(q, "workRead");
            case "study/user/lesson/report/midRead": return lessonRead(q, "midRead");
            case "study/user/lesson/report/finalRead": return lessonRead(q, "finalRead");
            // messages
            case "base/notice/list": return page(notices(q), q);
            case "base/notice/unread": return noticeUnread(q);
            case "base/notice/readReport": return noticeRead(q);
            // orders (mine tab, buying)
            case "study/course/order/create": return createOrder(q);
            case "study/course/order/detail": return orderView(order(q, q.needNum("orderId")));
            case "study/course/order/list": return page(orderList(q), q);
            case "study/course/order/pay": return payOrder(q);
            case "study/course/order/back": return payBack(q, false);
            case "study/course/order/cancel": return payBack(q, true);
            case "study/course/order/waitPayCount": return waitPayCount(q);
            // live room
            case "study/room/join": return roomJoin(q);
            case "study/room/joined": return roomJoined(q);
            case "study/room/state": return roomState(q);
            case "study/room/leave": return roomLeave(q);
            case "study/room/exitEvaluation": return roomEvaluation(q);
            case "study/room/upCtrl": return roomUpCtrl(q);
            case "study/room/askList": return page(roomAsks(q), q);
            case "study/room/askNew": return roomAsk(q);
            case "study/room/askFollow": return roomAskFollow(q);

            // playback and downloads

            // study area

            // orders, addresses, coupons, refunds, invoices

            // mine pages

            // IM chat

            // app-wide: pages, reports, ads

            default: throw new Fail(100404, "接口不存在: " + q.path);
        }
    }

    // ---- start ----

    private JsonElement config() {
        JsonObject c = seed.getAsJsonObject("config").deepCopy();
        JsonObject study = c.getAsJsonObject("study");
        JsonArray gradeSubjects = new JsonArray();
        for (JsonElement g : seed.getAsJsonArray("grades")) {
            JsonObject gs = new JsonObject();
            gs.add("grade", g);
            gs.add("subjects", toArray(subjects(g.getAsJsonObject().get("grade").getAsLong(), null)));
            gradeSubjects.add(gs);
        }
        study.add("gradeSubjects", gradeSubjects);
        study.add("allSubjects", toArray(subjects(null, null)));
        return c;
    }

    private JsonElement devPush(Req q) {
        // Kept per device (the devid header); the body holds imei, mac, size, regId.
        JsonObject report = q.p.deepCopy();
        report.addProperty("time", System.currentTimeMillis());
        devices.put(q.devid, report);
        return str("");
    }

    private JsonElement versionCheck(Req q) {
        long mine = q.needNum("versionNum");
        JsonObject best = null;
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            long n = v.get("versionNum").getAsLong();
            if (n > mine && (best == null || n > best.get("versionNum").getAsLong())) best = v;
        }
        JsonObject out = new JsonObject();
        if (best == null) {
            out.addProperty("level", 0);
            out.addProperty("versionNum", mine);
            return out;
        }
        out = best.deepCopy();
        return out;
    }

    // ---- account ----

    private JsonElement sendCode(Req q, boolean forRegister, boolean forReset) {
        String mobile = mobile(q);
        if (forRegister && mobiles.containsKey(mobile)) throw new Fail(110001, "该手机号已注册，请直接登录");
        if (forReset && !mobiles.containsKey(mobile)) throw new Fail(110002, "该手机号未注册");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        codeExpiry.put(mobile, System.currentTimeMillis() + CODE_TTL_MS);
        return str("");
    }

    private void useCode(String mobile, String code) {
        String want = codes.get(mobile);
        if (want == null || !want.equals(code)) throw new Fail(110003, "验证码错误");
        if (System.currentTimeMillis() > codeExpiry.get(mobile)) throw new Fail(110004, "验证码已过期");
        codes.remove(mobile);
        codeExpiry.remove(mobile);
    }

    private JsonElement register(Req q) {
        String mobile = mobile(q);
        if (mobiles.containsKey(mobile)) throw new Fail(110001, "该手机号已注册，请直接登录");
        useCode(mobile, q.need("verify"));
        JsonObject u = createUser(mobile);
        if (q.has("password")) u.addProperty("password", q.str("password"));
        return login(q, u);
    }

    private JsonElement loginByCode(Req q) {
        String mobile = mobile(q);
        useCode(mobile, q.need("verify"));
        Long uid = mobiles.get(mobile);
        return login(q, uid != null ? users.get(uid) : createUser(mobile));
    }

    /** One-tap login: the JVerification stand-in hands out "jv-" + the 11-digit phone. */
    private JsonElement fastLogin(Req q) {
        String t = q.need("loginToken");
        if (!t.matches("jv-1\\d{10}")) throw new Fail(110005, "一键登录失败，请使用其他方式登录");
        String mobile = t.substring(3);
        Long uid = mobiles.get(mobile);
        return login(q, uid != null ? users.get(uid) : createUser(mobile));
    }

    private JsonElement loginByPwd(Req q) {
        String mobile = mobile(q);
        Long uid = mobiles.get(mobile);
        if (uid == null) throw new Fail(110002, "该手机号未注册");
        JsonObject u = users.get(uid);
        if (!u.has("password")) throw new Fail(110006, "未设置密码，请使用验证码登录");
        if (!u.get("password").getAsString().equalsIgnoreCase(q.need("password"))) throw new Fail(110007, "手机号或密码错误");
        return login(q, u);
    }

    private JsonElement resetPwd(Req q) {
        String mobile = mobile(q);
        Long uid = mobiles.get(mobile);
        if (uid == null) throw new Fail(110002, "该手机号未注册");
        String pwd = q.need("password");
        useCode(mobile, q.need("verify"));
        users.get(uid).addProperty("password", pwd);
        // The old sessions end with the old password.
        tokens.values().removeIf(uid::equals);
        return str("");
    }

    private JsonElement setPwd(Req q) {
        user(q).addProperty("password", q.need("password"));
        return str("");
    }

    private JsonElement otherUser(Req q) {
        long uid = q.needNum("uId");
        if (users.containsKey(uid)) {
            JsonObject v = userView(users.get(uid));
            v.remove("mobile");
            v.remove("setting");
            return v;
        }
        JsonObject t = teacher(uid);
        if (t == null) throw new Fail(100003, "用户不存在");
        return t;
    }

    private JsonElement modifyProfile(Req q) {
        JsonObject u = user(q);
        if (q.has("nickname")) u.addProperty("nickname", q.str("nickname"));
        if (q.has("gender")) u.addProperty("gender", q.num("gender"));
        if (q.has("grade")) u.addProperty("grade", q.num("grade"));
        if (q.has("city")) u.addProperty("city", q.num("city"));
        if (q.has("areaCode")) u.addProperty("city", q.num("areaCode"));
        if (q.has("avatarKey")) u.addProperty("avatar", q.str("avatarKey"));
        return userView(u);
    }

    private JsonElement setting(Req q) {
        JsonObject u = user(q);
        if (q.has("onlyWifi")) u.addProperty("onlyWifi", bool(q.p.get("onlyWifi")));
        if (q.has("isEyeHelp")) u.addProperty("eyeHelp", bool(q.p.get("isEyeHelp")));
        return userView(u).get("setting");
    }

    /** The token of the request stops being valid; the other logins of the user stay. */
    private JsonElement logout(Req q) {
        uid(q);
        tokens.remove(q.token);
        return new JsonPrimitive("");
    }

    private JsonElement statNum(Req q) {
        long uid = uid(q);
        JsonObject o = new JsonObject();
        o.addProperty("coupon", 0);
        o.addProperty("favorite", 0);
        o.addProperty("flower", 0);
        o.addProperty("course", boughtOf(uid).size());
        return o;
    }

    private String mobile(Req q) {
        String m = q.need("mobile");
        if (m.endsWith(".0")) m = m.substring(0, m.length() - 2);
        if (!m.matches("1\\d{10}")) throw new Fail(100003, "请输入正确手机号");
        return m;
    }

    private JsonObject createUser(String mobile) {
        long uid = ++nextId;
        JsonObject u = new JsonObject();
        u.addProperty("uId", uid);
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", "学员" + mobile.substring(7));
        users.put(uid, u);
        mobiles.put(mobile, uid);
        return u;
    }

    private JsonElement login(Req q, JsonObject u) {
        q.newToken = UUID.randomUUID().toString().replace("-", "");
        tokens.put(q.newToken, u.get("uId").getAsLong());
        return userView(u);
    }

    private long uid(Req q) {
        Long uid = q.token == null ? null : tokens.get(q.token);
        if (uid == null) throw new Fail(100011, "登录已失效，请重新登录");
        return uid;
    }

    private Long uidOrNull(Req q) {
        return q.token == null ? null : tokens.get(q.token);
    }

    private JsonObject user(Req q) {
        return users.get(uid(q));
    }

    /** ImUserSign of the token's user: identifier = uId, sign = HMAC of "im:" + uId (the IM stand-in takes any non-empty sig). */
    private JsonObject imSign(Req q) {
        String id = String.valueOf(uid(q));
        JsonObject v = new JsonObject();
        v.addProperty("identifier", id);
        v.addProperty("sign", hmac("im:" + id));
        return v;
    }

    /** UserInfoBo as the app reads it. */
    private JsonObject userView(JsonObject u) {
        JsonObject v = new JsonObject();
        v.add("uId", u.get("uId"));
        v.add("mobile", u.get("mobile"));
        v.add("nickname", u.get("nickname"));
        v.addProperty("avatar", u.has("avatar") ? u.get("avatar").getAsString() : "");
        v.addProperty("isHasAvatar", u.has("avatar") && !u.get("avatar").getAsString().isEmpty());
        v.addProperty("gender", u.has("gender") ? u.get("gender").getAsInt() : 0);
        v.addProperty("type", 1);
        v.addProperty("hasPwd", u.has("password"));
        if (u.has("grade")) v.add("studentGrade", find(seed.getAsJsonArray("grades"), "grade", u.get("grade").getAsLong()));
        if (u.has("city")) v.add("studentArea", find(seed.getAsJsonArray("areas"), "code", u.get("city").getAsLong()));
        JsonObject s = new JsonObject();
        s.addProperty("isOnlyWifi", u.has("onlyWifi") && u.get("onlyWifi").getAsBoolean());
        s.addProperty("isEyeHelp", u.has("eyeHelp") && u.get("eyeHelp").getAsBoolean());
        v.add("setting", s);
        return v;
    }

    // ---- home / found ----

    /** Subjects taught in a grade, and in a city where the seed limits a subject to some cities. */
    private List<JsonElement> subjects(Long grade, Long city) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject();
            boolean inCity = city == null || !s.has("cities") || contains(s.getAsJsonArray("cities"), city);
            if ((grade == null || contains(s.getAsJsonArray("grades"), grade)) && inCity) {
                JsonObject v = s.deepCopy();
                v.remove("grades");
                v.remove("cities");
                out.add(v);
            }
        }
        return out;
    }

    /** The grades, each saying whether any course product is for it. */
    private List<JsonElement> grades() {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("grades")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("isHasCourse", find(seed.getAsJsonArray("courses"), "grade", g.get("grade").getAsLong()) != null);
            out.add(g);
        }
        return out;
    }

    /** Course products filtered by grade, subject, category tag and free flag; popular ones only if asked. */
    private List<JsonElement> courses(Req q, boolean popularOnly) {
        Long grade = q.num("grade"), subject = q.num("subjectId"), tag = q.num("tagId"), pub = q.num("isPublic");
        Long uid = uidOrNull(q);
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (grade != null && c.get("grade").getAsLong() != grade) continue;
            if (subject != null && subject > 0 && c.get("subjectId").getAsLong() != subject) continue;
            if (tag != null && tag > 0 && c.get("tagId").getAsLong() != tag) continue;
            if (pub != null && c.get("isPublic").getAsLong() != pub) continue;
            if (popularOnly && !c.get("popular").getAsBoolean()) continue;
            out.add(courseView(c, uid));
        }
        return out;
    }

    private JsonElement courseDetail(Req q) {
        JsonObject c = course(q.needNum("productId"));
        JsonObject o = new JsonObject();
        JsonObject v = courseView(c, uidOrNull(q));
        o.add("product", v);
        o.add("lessons", v.get("lessons"));
        o.add("teachers", v.get("teachers"));
        o.add("isBuy", v.get("isBuy"));
        return o;
    }

    /** Topic page: its courses, narrowed by the chosen labels (each [filterId, labelId]). */
    private JsonElement subjectDetail(Req q) {
        long id = q.needNum("productSubjectId");
        JsonObject topic = find(seed.getAsJsonArray("topics"), "id", id);
        if (topic == null) throw new Fail(100003, "专题不存在");
        List<Long> labels = new ArrayList<>();
        if (q.p.has("labels") && q.p.get("labels").isJsonArray()) {
            for (JsonElement l : q.p.getAsJsonArray("labels")) {
                // SpecialLabelCacheBo(filterId, labelId): the label id is its second number.
                List<Long> nums = new ArrayList<>();
                for (Map.Entry<String, JsonElement> f : l.getAsJsonObject().entrySet()) {
                    if (f.getValue().isJsonPrimitive() && f.getValue().getAsJsonPrimitive().isNumber()) nums.add(f.getValue().getAsLong());
                }
                if (nums.size() >= 2) labels.add(nums.get(1));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement cid : topic.getAsJsonArray("courseIds")) {
            JsonObject c = course(cid.getAsLong());
            boolean match = true;
            for (Long l : labels) match &= contains(c.getAsJsonArray("labelIds"), l);
            if (match) list.add(courseView(c, uidOrNull(q)));
        }
        JsonObject info = topic.deepCopy();
        info.remove("filterList");
        info.remove("courseIds");
        JsonObject o = new JsonObject();
        o.add("productSubject", info);
        o.add("list", list);
        o.add("filterList", topic.get("filterList"));
        return o;
    }

    private JsonElement advert(Req q) {
        JsonArray ads = seed.getAsJsonArray("adverts");
        JsonObject ad = null;
        Long wanted = q.num("advertId");
        for (JsonElement e : ads) {
            if (wanted == null || e.getAsJsonObject().get("advertId").getAsLong() == wanted) {
                ad = e.getAsJsonObject();
                break;
            }
        }
        JsonObject o = new JsonObject();
        if (ad == null) {
            o.addProperty("isNull", true);
            return o;
        }
        o = ad.deepCopy();
        JsonObject c = courseView(course(ad.get("productId").getAsLong()), uidOrNull(q));
        o.add("product", c);
        o.add("courseTitleText", c.get("title"));
        o.add("currentPriceText", c.get("currentPriceText"));
        o.add("originalPriceTextSymbol", c.get("originalPriceTextSymbol"));
        o.add("isDiscount", c.get("isDiscount"));
        o.add("isAlreadyBuy", c.get("isBuy"));
        o.addProperty("isNull", false);
        return o;
    }

    /** PaperBo (popular) or MyPaperBo {paper} (list), filtered by grade, subject and paper type. */
    private List<JsonElement> papers(Req q, boolean popular) {
        Long grade = q.num("grade"), subject = q.num("subjectId"), type = q.num("type");
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            JsonObject p = e.getAsJsonObject();
            if (popular && !p.get("popular").getAsBoolean()) continue;
            if (grade != null && p.get("grade").getAsLong() != grade) continue;
            if (subject != null && subject > 0 && p.get("subjectId").getAsLong() != subject) continue;
            if (type != null && type > 0 && p.get("type").getAsLong() != type) continue;
            JsonObject v = p.deepCopy();
            v.add("grade", find(seed.getAsJsonArray("grades"), "grade", p.get("grade").getAsLong()));
            JsonObject sv = find(seed.getAsJsonArray("subjects"), "id", p.get("subjectId").getAsLong()).deepCopy();
            sv.remove("grades");
            sv.remove("cities");
            v.add("subject", sv);
            v.addProperty("paperUrl", "http://127.0.0.1/h5/paper/" + p.get("paperId").getAsLong());
            if (popular) {
                out.add(v);
            } else {
                JsonObject my = new JsonObject();
                my.add("paper", v);
                my.addProperty("isReview", false);
                out.add(my);
            }
        }
        return out;
    }

    /** The user's answered or collected papers (their ids kept on the account), as MyPaperBo. */
    private List<JsonElement> myPapers(Req q, String key) {
        JsonObject u = users.get(uid(q));
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : papers(q, false)) {
            if (u.has(key) && u.getAsJsonArray(key).contains(e.getAsJsonObject().getAsJsonObject("paper").get("paperId"))) out.add(e);
        }
        return out;
    }

    // ---- study tab ----

    /** The next lessons of the bought courses (or the last one when all are over). */
    private JsonElement recently(Req q) {
        long uid = uid(q);
        List<JsonObject> lessons = new ArrayList<>();
        for (long pid : boughtOf(uid)) {
            for (JsonElement l : courseView(course(pid), uid).getAsJsonArray("lessons")) lessons.add(l.getAsJsonObject());
        }
        lessons.sort(Comparator.comparingLong(l -> l.get("beginTime").getAsLong()));
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        JsonObject last = null;
        for (JsonObject l : lessons) {
            if (l.get("endTime").getAsLong() >= now) {
                if (list.size() < 3) list.add(l);
            } else {
                last = l;
            }
        }
        if (list.size() == 0 && last != null) list.add(last);
        JsonObject o = new JsonObject();
        o.addProperty("isNotBuy", boughtOf(uid).isEmpty());
        o.addProperty("isHasSystemCourse", !studyCourses(uid, 0L).isEmpty());
        o.addProperty("isHasPublicCourse", !studyCourses(uid, 1L).isEmpty());
        o.add("list", list);
        return o;
    }

    /** isPublic 1: the free courses of the user's grade; else the courses the user bought. */
    private List<JsonElement> studyCourses(Req q) {
        return studyCourses(uid(q), q.num("isPublic"));
    }

    private List<JsonElement> studyCourses(long uid, Long pub) {
        List<JsonElement> out = new ArrayList<>();
        JsonObject u = users.get(uid);
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            boolean free = c.get("isPublic").getAsInt() == 1;
            if (pub != null && pub == 1) {
                if (free && (!u.has("grade") || c.get("grade").getAsLong() == u.get("grade").getAsLong())) out.add(courseView(c, uid));
            } else if (!free && boughtOf(uid).contains(c.get("productId").getAsLong())) {
                out.add(courseView(c, uid));
            }
        }
        return out;
    }

    /** A bought course's page: the course and its lessons, split into those to come and those done. */
    private JsonElement boughtCourseDetail(Req q) {
        long uid = uid(q);
        long pid = q.needNum("productId");
        if (!boughtOf(uid).contains(pid)) throw new Fail(100003, "未购买该课程");
        JsonObject info = courseView(course(pid), uid);
        JsonArray wait = new JsonArray(), finish = new JsonArray();
        for (JsonElement l : info.getAsJsonArray("lessons")) {
            (l.getAsJsonObject().get("status").getAsInt() == 2 ? finish : wait).add(l);
        }
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.add("wait", wait);
        o.add("finish", finish);
        o.addProperty("growReportUrl", "http://127.0.0.1/h5/growReport/" + pid);
        return o;
    }

    private JsonElement lessonRead(Req q, String kind) {
        long uid = uid(q);
        long lessonId = q.needNum("lessonId");
        if (lessonCourse(lessonId) == null) throw new Fail(100003, "课节不存在");
        lessonReads.computeIfAbsent(uid, k -> new HashSet<>()).add(lessonId + "/" + kind);
        return str("");
    }

    // ---- messages ----

    private List<JsonElement> notices(Req q) {
        Long uid = uidOrNull(q);
        long readAt = uid != null && noticeReadAt.containsKey(uid) ? noticeReadAt.get(uid) : 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            long time = epoch + m.get("offsetMinutes").getAsLong() * MINUTE;
            m.remove("offsetMinutes");
            m.addProperty("time", time);
            m.addProperty("isRead", time <= readAt);
            list.add(m);
        }
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return new ArrayList<>(list);
    }

    private JsonElement noticeUnread(Req q) {
        uid(q);
        int n = 0;
        for (JsonElement m : notices(q)) if (!m.getAsJsonObject().get("isRead").getAsBoolean()) n++;
        JsonObject o = new JsonObject();
        o.addProperty("count", n);
        return o;
    }

    private JsonElement noticeRead(Req q) {
        noticeReadAt.put(uid(q), System.currentTimeMillis());
        return str("");
    }

    // ---- orders ----

    private JsonElement createOrder(Req q) {
        long uid = uid(q);
        JsonObject c = course(q.needNum("productId"));
        long pid = c.get("productId").getAsLong();
        if (boughtOf(uid).contains(pid)) throw new Fail(120002, "您已购买该课程");
        JsonObject o = new JsonObject();
        long id = ++nextId;
        o.addProperty("orderId", id);
        o.addProperty("orderCode", "XC" + id);
        o.addProperty("uId", uid);
        o.addProperty("productId", pid);
        o.addProperty("payAmount", c.get("currentPrice").getAsLong());
        o.addProperty("status", 0);
        o.addProperty("createTime", System.currentTimeMillis());
        orders.put(id, o);
        if (c.get("currentPrice").getAsLong() == 0) setPaid(o);
        return orderView(o);
    }

    private JsonObject order(Req q, long orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null || o.get("uId").getAsLong() != uid(q)) throw new Fail(120003, "订单不存在");
        return o;
    }

    private List<JsonElement> orderList(Req q) {
        long uid = uid(q);
        Long status = q.num("status");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (o.get("uId").getAsLong() == uid && (status == null || o.get("status").getAsLong() == status)) out.add(0, orderView(o));
        }
        return out;
    }

    /** Payment starts at the (stand-in) provider; the order stays unpaid until paid there. */
    private JsonElement payOrder(Req q) {
        JsonObject o = order(q, q.needNum("orderId"));
        if (o.get("status").getAsInt() != 0) throw new Fail(120004, "订单状态不可支付");
        long type = q.needNum("payType");
        String code = o.get("orderCode").getAsString();
        JsonObject pay = new JsonObject();
        pay.addProperty("orderCode", code);
        pay.addProperty("orderId", o.get("orderId").getAsLong());
        if (type == 1) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appId", "wx-local");
            wx.addProperty("partnerId", "local");
            wx.addProperty("prepayId", "prepay-" + code);
            wx.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("packageData", "Sign=WXPay");
            wx.addProperty("sign", hmac("prepay-" + code));
            pay.add("wx", wx);
        } else {
            JsonObject ali = new JsonObject();
            ali.addProperty("data", "out_trade_no=" + code + "&total_amount=" + price(o.get("payAmount").getAsLong()));
            pay.add("ali", ali);
        }
        return pay;
    }

    /** The app reports the pay result as "text" = DES(appDesKey) of {uId, code, ...}; the answer is the order's real state. */
    private JsonElement payBack(Req q, boolean cancelled) {
        long uid = uid(q);
        JsonObject report = new JsonParser().parse(desDecrypt(q.need("text"))).getAsJsonObject();
        String code = report.get("code").getAsString();
        JsonObject o = null;
        for (JsonObject x : orders.values()) if (x.get("orderCode").getAsString().equals(code)) o = x;
        if (o == null || o.get("uId").getAsLong() != uid) throw new Fail(120003, "订单不存在");
        if (cancelled) return str("");
        boolean paid = o.get("status").getAsInt() == 1;
        JsonObject r = new JsonObject();
        r.addProperty("isPaySuccess", paid);
        r.addProperty("result", paid ? "支付成功" : "订单未支付");
        return r;
    }

    private JsonElement waitPayCount(Req q) {
        long uid = uid(q);
        int n = 0;
        for (JsonObject o : orders.values()) if (o.get("uId").getAsLong() == uid && o.get("status").getAsInt() == 0) n++;
        JsonObject r = new JsonObject();
        r.addProperty("waitPayCount", n);
        return r;
    }

    private void setPaid(JsonObject o) {
        o.addProperty("status", 1);
        o.addProperty("payTime", System.currentTimeMillis());
        boughtOf(o.get("uId").getAsLong()).add(o.get("productId").getAsLong());
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.addProperty("payAmountText", price(o.get("payAmount").getAsLong()));
        v.add("product", courseView(course(o.get("productId").getAsLong()), o.get("uId").getAsLong()));
        return v;
    }

    // ---- live room ----

    /** Rooms by lesson (roomId = lessonId): who is in, the state a test set as the teacher, the questions, the impressions. */
    private final Map<Long, Set<Long>> roomUsers = new HashMap<>();
    private final Map<Long, Integer> roomStatus = new HashMap<>();
    private final Map<Long, List<JsonObject>> roomAsks = new HashMap<>();
    private final Map<Long, JsonObject> roomEvaluations = new HashMap<>();

    /** A test's own call, as the teacher: the room of this lesson is now 0 waiting, 1 in class or 2 ended. */
    public synchronized void setRoomStatus(long lessonId, int status) {
        roomStatus.put(lessonId, status);
    }

    /** The users who have joined (study/room/joined) and not left the room of this lesson. */
    public synchronized Set<Long> roomUsers(long lessonId) {
        return new HashSet<>(roomUsers.computeIfAbsent(lessonId, k -> new HashSet<>()));
    }

    /** The IM group of a lesson's room. */
    public static String roomGroupId(long lessonId) {
        return "room_" + lessonId;
    }

    /** The lesson of a room the user may enter: a free course's, or a bought one's. */
    private JsonObject roomLesson(Req q, long lessonId) {
        JsonObject c = lessonCourse(lessonId);
        if (c == null) throw new Fail(100003, "课节不存在");
        long uid = uid(q);
        if (c.get("isPublic").getAsInt() != 1 && !boughtOf(uid).contains(c.get("productId").getAsLong())) {
            throw new Fail(120005, "未购买该课程");
        }
        for (JsonElement l : courseView(c, uid).getAsJsonArray("lessons")) {
            if (l.getAsJsonObject().get("lessonId").getAsLong() == lessonId) return l.getAsJsonObject();
        }
        throw new Fail(100003, "课节不存在");
    }

    private int roomStatusOf(JsonObject lesson) {
        Integer set = roomStatus.get(lesson.get("lessonId").getAsLong());
        return set != null ? set : lesson.get("status").getAsInt();
    }

    private static JsonObject roomTeacher(JsonObject t, String typeName) {
        JsonObject v = teacherInfo(t);
        v.addProperty("typeName", typeName);
        return v;
    }

    /** LiveRoomBo: the room, its IM group and RTC channel, the user's class. */
    private JsonElement roomJoin(Req q) {
        long lessonId = q.needNum("lessonId");
        JsonObject l = roomLesson(q, lessonId);
        JsonObject c = lessonCourse(lessonId);
        JsonObject cfg = seed.getAsJsonObject("liveRoom");
        JsonObject teacher = roomTeacher(teacher(c.getAsJsonArray("teacherIds").get(0).getAsLong()), "主讲");
        JsonObject tutor = roomTeacher(cfg.getAsJsonObject("tutor"), "辅导");
        JsonObject lesson = new JsonObject();
        lesson.add("lessonId", l.get("lessonId"));
        lesson.add("title", l.get("name"));
        lesson.addProperty("beginTime", l.get("beginTime").getAsLong() / 1000);
        lesson.addProperty("endTime", l.get("endTime").getAsLong() / 1000);
        JsonObject room = new JsonObject();
        room.addProperty("roomId", lessonId);
        room.add("productId", c.get("productId"));
        room.add("classId", cfg.get("classId"));
        room.add("productTitle", c.get("name"));
        room.add("productLesson", lesson);
        room.add("teacherInfo", teacher);
        room.add("tutor", tutor);
        room.add("cameraUid", teacher.get("teacherId"));
        room.addProperty("screenUid", teacher.get("teacherId").getAsLong() + 100000);
        JsonArray teachers = new JsonArray();
        teachers.add(teacher);
        teachers.add(tutor);
        room.add("teachers", teachers);
        room.addProperty("chatGroupId", roomGroupId(lessonId));
        room.addProperty("type", 1);
        room.addProperty("firstTime", l.get("beginTime").getAsLong() / 1000);
        room.add("hbSec", cfg.get("hbSec"));
        JsonObject contact = new JsonObject();
        contact.add("name", tutor.get("name"));
        contact.add("avatar", tutor.get("avatarUrl"));
        room.add("tutorContact", contact);
        room.add("quickMsg", cfg.get("quickMsg"));
        room.addProperty("liveType", 1);
        room.addProperty("evaluationState", !roomEvaluations.containsKey(lessonId * 1000000 + uid(q)));
        JsonObject channel = new JsonObject();
        channel.add("appId", cfg.get("rtcAppId"));
        channel.addProperty("channelName", "lesson_" + lessonId);
        channel.addProperty("channelKey", hmac("rtc:" + lessonId + ":" + uid(q)));
        channel.addProperty("uId", uid(q));
        JsonObject klass = new JsonObject();
        klass.add("classId", cfg.get("classId"));
        klass.add("name", cfg.get("className"));
        klass.add("shortName", cfg.get("classShortName"));
        JsonObject o = new JsonObject();
        o.add("roomInfo", room);
        o.add("channelInfo", channel);
        o.add("classInfo", klass);
        return o;
    }

    private JsonElement roomJoined(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        roomUsers.computeIfAbsent(roomId, k -> new HashSet<>()).add(uid(q));
        return str("");
    }

    /** RoomStateBo: the status (as set by the teacher, else by the lesson's time) and who is in. */
    private JsonElement roomState(Req q) {
        long roomId = q.needNum("roomId");
        JsonObject l = roomLesson(q, roomId);
        JsonObject o = new JsonObject();
        o.addProperty("status", roomStatusOf(l));
        o.addProperty("onlineCount", roomUsers.computeIfAbsent(roomId, k -> new HashSet<>()).size());
        o.addProperty("isCanChat", 1);
        o.addProperty("askUnreadCount", roomAsks.computeIfAbsent(roomId, k -> new ArrayList<>()).size());
        return o;
    }

    private JsonElement roomLeave(Req q) {
        long roomId = q.needNum("roomId");
        roomUsers.computeIfAbsent(roomId, k -> new HashSet<>()).remove(uid(q));
        return str("");
    }

    /** The user's class impression when leaving (star 3 liked, 1 not), once per room. */
    private JsonElement roomEvaluation(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        roomEvaluations.put(roomId * 1000000 + uid(q), q.p.deepCopy());
        return str("");
    }

    /** The on-stage student's own camera (camera 1 on, 0 off): ResultBo. */
    private JsonElement roomUpCtrl(Req q) {
        roomLesson(q, q.needNum("roomId"));
        long camera = q.needNum("camera");
        if (camera != 0 && camera != 1) throw new Fail(100003, "参数错误 camera");
        JsonObject o = new JsonObject();
        o.addProperty("result", nextId++);
        return o;
    }

    private List<JsonElement> roomAsks(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        return new ArrayList<>(roomAsks.computeIfAbsent(roomId, k -> new ArrayList<>()));
    }

    private JsonElement roomAsk(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        JsonObject ask = new JsonObject();
        ask.addProperty("askId", nextId++);
        ask.add("askUser", userView(user(q)));
        ask.addProperty("content", q.need("content"));
        ask.addProperty("followCount", 0);
        ask.addProperty("updateTime", System.currentTimeMillis() / 1000);
        ask.addProperty("isAsk", 1);
        ask.addProperty("isFollow", 0);
        roomAsks.computeIfAbsent(roomId, k -> new ArrayList<>()).add(0, ask);
        return ask;
    }

    private JsonElement roomAskFollow(Req q) {
        long roomId = q.needNum("roomId");
        long askId = q.needNum("askId");
        for (JsonObject ask : roomAsks.computeIfAbsent(roomId, k -> new ArrayList<>())) {
            if (ask.get("askId").getAsLong() == askId) {
                ask.addProperty("followCount", ask.get("followCount").getAsInt() + 1);
                JsonObject v = ask.deepCopy();
                v.addProperty("isFollow", 1);
                return v;
            }
        }
        throw new Fail(100003, "问题不存在");
    }

    // ---- playback and downloads ----

    // ---- study area ----

    // ---- orders, addresses, coupons, refunds, invoices ----

    // ---- mine pages ----

    // ---- IM chat ----

    // ---- app-wide: pages, reports, ads ----

    // ---- views and helpers ----

    /** CourseInfoBo as the app reads it: seed fields plus prices, teachers, lessons with times and the user's state. */
    private JsonObject courseView(JsonObject c, Long uid) {
        JsonObject v = c.deepCopy();
        long pid = c.get("productId").getAsLong();
        long cur = c.get("currentPrice").getAsLong(), orig = c.get("originalPrice").getAsLong();
        v.addProperty("currentPriceText", cur == 0 ? "免费" : price(cur));
        v.addProperty("originalPriceTextSymbol", "¥" + price(orig));
        v.addProperty("isDiscount", cur < orig);
        v.addProperty("isFree", cur == 0);
        v.addProperty("isBuy", uid != null && boughtOf(uid).contains(pid));
        v.addProperty("detailUrl", "http://127.0.0.1/h5/courseDetail/" + pid);
        JsonArray teachers = new JsonArray();
        for (JsonElement t : c.getAsJsonArray("teacherIds")) teachers.add(teacherInfo(teacher(t.getAsLong())));
        v.add("teachers", teachers);
        JsonArray lessons = new JsonArray();
        long now = System.currentTimeMillis();
        Set<String> reads = uid != null && lessonReads.containsKey(uid) ? lessonReads.get(uid) : new HashSet<>();
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            long begin = epoch + l.get("offsetMinutes").getAsLong() * MINUTE;
            long end = begin + l.get("minutes").getAsLong() * MINUTE;
            l.remove("offsetMinutes");
            l.addProperty("productId", pid);
            l.add("productName", c.get("name"));
            l.add("subjectId", c.get("subjectId"));
            l.addProperty("beginTime", begin);
            l.addProperty("endTime", end);
            l.addProperty("status", now < begin ? 0 : now <= end ? 1 : 2);
            l.add("teacher", teachers.size() > 0 ? teachers.get(0) : null);
            long lid = l.get("lessonId").getAsLong();
            for (String kind : new String[]{"classRead", "workRead", "midRead", "finalRead"}) {
                l.addProperty(kind, reads.contains(lid + "/" + kind));
            }
            lessons.add(l);
        }
        v.add("lessons", lessons);
        v.addProperty("lessonNum", lessons.size());
        v.addProperty("lessonTotal", lessons.size());
        int used = 0;
        for (JsonElement l : lessons) if (l.getAsJsonObject().get("status").getAsInt() == 2) used++;
        v.addProperty("lessonUsed", used);
        if (lessons.size() > 0) {
            SimpleDateFormat f = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
            v.addProperty("lessonTimeDesc", f.format(new Date(lessons.get(0).getAsJsonObject().get("beginTime").getAsLong()))
                    + (lessons.size() > 1 ? " - " + f.format(new Date(lessons.get(lessons.size() - 1).getAsJsonObject().get("beginTime").getAsLong())) : "")
                    + " 共" + lessons.size() + "讲");
        }
        return v;
    }

    private JsonObject course(long productId) {
        JsonObject c = find(seed.getAsJsonArray("courses"), "productId", productId);
        if (c == null) throw new Fail(120001, "课程不存在");
        return c;
    }

    private JsonObject lessonCourse(long lessonId) {
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            if (find(e.getAsJsonObject().getAsJsonArray("lessons"), "lessonId", lessonId) != null) return e.getAsJsonObject();
        }
        return null;
    }

    /** TeacherInfoBo as the app reads it: the teacher's id, name, avatar and page, with the user behind. */
    private static JsonObject teacherInfo(JsonObject t) {
        JsonObject v = new JsonObject();
        v.add("teacherId", t.get("uId"));
        v.add("name", t.get("nickname"));
        v.add("avatarUrl", t.get("avatar"));
        v.add("url", t.get("url"));
        v.add("user", t);
        return v;
    }

    private JsonObject teacher(long uid) {
        return find(seed.getAsJsonArray("teachers"), "uId", uid);
    }

    private Set<Long> boughtOf(long uid) {
        return bought.computeIfAbsent(uid, k -> new HashSet<>());
    }

    private List<JsonElement> byGrade(JsonArray items, Long grade) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : items) {
            long g = e.getAsJsonObject().get("grade").getAsLong();
            if (g == 0 || grade == null || g == grade) out.add(e);
        }
        return out;
    }

    /** HttpListBo: pages of "size" (default 10) from the opaque cursor "next"; an empty next ends the list. */
    private JsonObject page(List<JsonElement> all, Req q) {
        String cursor = q.str("next");
        int from = 0;
        if (cursor != null) {
            try {
                from = Integer.parseInt(new String(Base64.getUrlDecoder().decode(cursor), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new Fail(100003, "参数错误 next");
            }
        }
        int size = q.has("size") ? q.num("size").intValue() : pageSize;
        int to = Math.min(all.size(), from + Math.max(1, size));
        JsonObject o = new JsonObject();
        o.addProperty("next", to < all.size() ? Base64.getUrlEncoder().encodeToString(String.valueOf(to).getBytes(StandardCharsets.UTF_8)) : "");
        o.add("list", toArray(all.subList(Math.min(from, to), to)));
        o.addProperty("totalNum", all.size());
        o.addProperty("total", all.size());
        o.addProperty("curr", cursor == null ? "" : cursor);
        return o;
    }

    private static List<JsonElement> list(JsonArray a) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e);
        return out;
    }

    private static JsonArray toArray(List<JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    private static JsonObject find(JsonArray a, String key, long value) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get(key).getAsLong() == value) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean contains(JsonArray a, long value) {
        for (JsonElement e : a) if (e.getAsLong() == value) return true;
        return false;
    }

    private static boolean bool(JsonElement e) {
        String s = e.getAsString();
        return "true".equals(s) || (!"false".equals(s) && Double.parseDouble(s) != 0);
    }

    private static JsonElement str(String s) {
        return new com.google.gson.JsonPrimitive(s);
    }

    private static String price(long cents) {
        return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keys.getProperty("sign.key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's password encoding (MD5Utils.getRoundCutPwdStr): md5, rotate by its first hex digit, md5 again. */
    static String encodePwd(String pwd) {
        String h = md5(pwd);
        int i = Integer.parseInt(h.substring(0, 1), 16);
        return md5(h.substring(i) + h.substring(0, i));
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** DES (ECB, PKCS5) with the shared des.key, Base64 text, as DESUtils.encryptDES writes it. */
    private String desDecrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(keys.getProperty("des.key").getBytes(StandardCharsets.UTF_8))));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(100003, "参数错误 text");
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
