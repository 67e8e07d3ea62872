/*
 * Stand-in for the app's HTTP backend (the server behind InstallSp.hostUrl), which can't be had here.
 * A MockWebServer on 127.0.0.1 answers the app's signed JSON POSTs with {errcode, errmsg, token, data};
 * every answer is computed from the request and an in-memory state seeded from /backend-seed.json.
 * Its links ("/h5/...", "/img/..." in the seed) point at plain pages and pictures it serves itself (GET) on its own address.
 */
package com.cyvaza.xuecheng.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
    /** Time to pay an order before it closes. */
    private static final long PAY_TIME = 15 * MINUTE;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final long epoch = System.currentTimeMillis();
    private final JsonObject seed;
    private final Properties keys = new Properties();
    private MockWebServer server;
    /** The stand-in's own address (ends with "/"), known once it started; the pages of its links are here. */
    private String base = "http://127.0.0.1/";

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
        base = "http://127.0.0.1:" + server.getPort() + "/";
        resolveLinks(seed);
        for (JsonObject u : users.values()) resolveLinks(u);
        return base;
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
            if (o.get("orderCode").getAsString().equals(orderCode) && payStatus(o) == 0) {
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
        if (path.startsWith("cos/store/")) return cos(r, path);
        if ("GET".equals(r.getMethod()) && path.startsWith("h5/")) return htmlPage(path);
        if ("GET".equals(r.getMethod()) && path.startsWith("apph5/")) return htmlPage(path.substring(3));
        if ("GET".equals(r.getMethod()) && path.startsWith("img/")) return picture();
        if ("GET".equals(r.getMethod()) && path.startsWith("playback/video/")) return lessonVideo(path, r);
        if ("GET".equals(r.getMethod()) && path.startsWith("material/")) return lessonVideo(path, r);
        if ("GET".equals(r.getMethod()) && path.startsWith("anim/")) return roomAnimFile(path);
        if ("GET".equals(r.getMethod()) && path.startsWith("cos/apk/")) return apk(path);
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

    // ---- pages the links point at ----

    /** The seed's links are paths on the stand-in ("/h5/...", "/img/..."): each becomes a link on its own address. */
    private void resolveLinks(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) resolveLinks(x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                    f.setValue(str(base + v.getAsString().substring(1)));
                } else {
                    resolveLinks(v);
                }
            }
        }
    }

    /** GET img/...: a picture (an avatar) as a plain placeholder, one solid square. */
    private static MockResponse picture() {
        // Any name under img/ gets this same 96x96 PNG, even a name the seed never links to. A
        // real image host would serve the named picture or answer 404.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x5889E5));
        g.fillRect(0, 0, 96, 96);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(png.toByteArray()));
    }

    private static final Map<String, String> LESSON_PAGES = new HashMap<>();
    static {
        LESSON_PAGES.put("preview", "课前预习");
        LESSON_PAGES.put("work", "补充练习");
        LESSON_PAGES.put("review", "课后巩固");
        LESSON_PAGES.put("classReport", "课堂报告");
    }

    /** GET cos/apk/xuecheng-N.apk: the package of a published version, a small file (no app is built here). */
    private MockResponse apk(String path) {
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("url").getAsString().equals(base + path)) {
                return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                        .setBody("xuecheng " + v.get("versionString").getAsString());
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** GET h5/KIND/ID (a paper, course, teacher, lesson page, exercise set, banner, about, growth report) or one of the seed's pages: plain HTML. */
    private synchronized MockResponse htmlPage(String path) {
        String[] p = path.split("/");
        long id = p.length > 2 && p[2].matches("\\d+") ? Long.parseLong(p[2]) : 0;
        JsonObject item = null, page = new JsonObject();
        switch (p.length > 1 ? p[1] : "") {
            case "paper":
                item = find(seed.getAsJsonArray("papers"), "paperId", id);
                if (item != null) page.addProperty("text", item.get("year").getAsString() + "年 · " + item.get("answerNum").getAsString() + "人已作答");
                break;
            case "courseDetail":
            case "growReport":
                item = find(seed.getAsJsonArray("courses"), "productId", id);
                if (item == null) break;
                StringBuilder lessons = new StringBuilder(p[1].equals("growReport") ? "成长报告：" : "课程安排：");
                for (JsonElement l : item.getAsJsonArray("lessons")) lessons.append(l.getAsJsonObject().get("name").getAsString()).append("；");
                page.addProperty("text", lessons.toString());
                // The course page's order button: the app's product link, which its web view opens.
                if (p[1].equals("courseDetail")) page.addProperty("link", "xuecheng://product?_json_=%7B%22productId%22%3A" + id + "%7D");
                // Its consult button asks the course's (first) teacher through the bridge.
                if (p[1].equals("courseDetail")) page.add("consult", consultCall(item));
                break;
            case "teacherDetail":
                item = teacher(id);
                if (item != null) page.addProperty("title", item.get("nickname").getAsString());
                break;
            case "exercise":
                for (JsonElement e : seed.getAsJsonArray("exercises")) {
                    JsonObject set = find(e.getAsJsonObject().getAsJsonArray("sets"), "knowledgeId", id);
                    if (set != null) item = set;
                }
                if (item != null) page.addProperty("text", item.get("count").getAsString() + "题");
                break;
            case "lesson":
                // h5/lesson/ID/KIND: a lesson's preview, work, review or class report, named as the lesson card names them.
                JsonObject c = lessonCourse(id);
                String kind = p.length > 3 ? LESSON_PAGES.get(p[3]) : null;
                if (c == null || kind == null) break;
                item = find(c.getAsJsonArray("lessons"), "lessonId", id);
                page.addProperty("title", kind + " · " + item.get("name").getAsString());
                page.addProperty("text", c.get("name").getAsString());
                break;
            case "banner":
                item = find(seed.getAsJsonArray("banners"), "id", id);
                break;
            case "about":
                item = find(seed.getAsJsonArray("about"), "id", id);
                // its picture, which the page offers to save through the bridge
                page.addProperty("image", base + "img/about" + id + ".png");
                break;
            case "material":
            case "offer":
            case "invite":
                item = seed.getAsJsonObject("pages").getAsJsonObject(p[1]);
                break;
            default:
                item = seed.getAsJsonObject("pages").getAsJsonObject(path.substring(3));
        }
        if (item == null) {
            return new MockResponse().setResponseCode(404).setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>页面不存在</title></head><body><h1>页面不存在</h1></body></html>");
        }
        String title = (page.has("title") ? page : item).get(item.has("title") || page.has("title") ? "title" : "name").getAsString();
        String text = page.has("text") ? page.get("text").getAsString() : item.has("text") ? item.get("text").getAsString() : "";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1><p id=\"text\">" + text + "</p>\n"
                        + (page.has("link") ? "<a href=\"" + page.get("link").getAsString() + "\">立即报名</a>\n" : "")
                        + (page.has("consult") ? "<a href=\"javascript:onConsultClick()\">课程咨询</a>\n" : "")
                        + (page.has("image") ? "<img src=\"" + page.get("image").getAsString() + "\">\n<a href=\"javascript:onSaveImageClick()\">保存图片</a>\n" : "")
                        + bridgeScript(title, text, path)
                        + (page.has("consult") ? "<script>function onConsultClick() { post('" + page.get("consult") + "'); }</script>\n" : "")
                        + (page.has("image") ? "<script>function onSaveImageClick() { post('{\"function\":\"saveImage\",\"params\":{\"image\":\"" + page.get("image").getAsString() + "\"}}'); }</script>\n" : "")
                        + "</body></html>");
    }

    /** The bridge call of a course page's consult button: the course and its first teacher, whom the app's chat asks. */
    private JsonObject consultCall(JsonObject c) {
        JsonObject course = new JsonObject();
        JsonObject view = courseView(c, null);
        for (String k : new String[]{"productId", "title", "currentPrice", "originalPrice", "detailUrl"}) course.add(k, view.get(k));
        JsonObject params = new JsonObject();
        params.add("course", course);
        JsonArray teachers = c.getAsJsonArray("teacherIds");
        if (teachers.size() > 0) {
            JsonObject t = teacher(teachers.get(0).getAsLong());
            JsonObject user = new JsonObject();
            user.add("uId", t.get("uId"));
            user.add("nickname", t.get("nickname"));
            params.add("user", user);
        }
        JsonObject call = new JsonObject();
        call.addProperty("function", "courseConsult");
        call.add("params", params);
        return call;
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
            case "base/report/log": return reportLog(q);
            // found
            case "study/paper/popular": return page(papers(q, true), q);
            case "study/paper/list": return page(papers(q, false), q);
            case "study/paper/self/answer": return page(myPapers(q, "answeredPapers"), q);
            case "study/paper/self/favoriteList": return page(myPapers(q, "favoritePapers"), q);
            case "study/exercises/select": return exerciseSelect(q);
            case "study/exercises/list": return exerciseList(q);
            // study tab
            case "study/user/course/recently": return recently(q);
            case "study/user/course/list": return dayLessons(q);
            case "study/user/course/cal": return page(lessonCalendar(q), q);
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
            case "study/room/up": return roomUp(q);
            case "study/room/askList": return page(roomAsks(q), q);
            case "study/room/askNew": return roomAsk(q);
            case "study/room/askFollow": return roomAskFollow(q);
            case "study/room/title": return roomTitle(q);

            // playback and downloads
            case "study/playback/lesson": return playbackInfo(q);
            case "study/playback/report": return playbackReport(q);

            // study area
            case "study/user/work/list": return page(homework(q), q);
            case "study/wrongQuestion/list": return page(wrongQuestions(q), q);
            case "study/report/course": return page(studyReports(q), q);
            case "study/report/feedback": return studyFeedback(q);
            case "study/teacher/info": return teacherDetail(q);
            case "study/course/product/teacher": return page(teacherCourses(q), q);
            case "study/recommend/course": return page(courses(q, true), q);

            // orders, addresses, coupons, refunds, invoices
            case "study/course/order/settingAddress": return setOrderAddress(q);
            case "study/course/order/confirm/list": return page(uninputAddressOrders(uid(q)), q);
            case "study/course/change/order/detail": return changeOrderView(changeOrder(q));
            case "study/course/change/settingAddressBySelf": changeOrder(q); return setOrderAddress(q);
            case "account/address/list": return page(new ArrayList<>(addressesOf(uid(q))), q);
            case "account/address/default": return defaultAddress(q);
            case "account/address/edit": return editAddress(q);
            case "account/address/del": return deleteAddress(q);
            case "coupon/user/available": return page(coupons(uid(q), null, true), q);
            case "coupon/user/all": return page(coupons(uid(q), null, false), q);
            case "coupon/user/count": return count("count", coupons(uid(q), null, true).size());
            case "coupon/course/available": return page(coupons(uid(q), q.needNum("productId"), true), q);
            case "coupon/course/availableCount": return count("result", coupons(uid(q), q.needNum("productId"), true).size());
            case "study/course/refund/refundable": return refundStatus(order(q, q.needNum("orderId")));
            case "study/course/order/courseItems": return page(refundItems(order(q, q.needNum("orderId"))), q);
            case "study/course/refund/refundReasons": return page(list(seed.getAsJsonArray("refundReasons")), q);
            case "study/course/refund/applyForRefundDesc": return refundDesc(order(q, q.needNum("orderId")));
            case "study/course/refund/applyForPartRefundDesc": return refundDesc(order(q, q.needNum("orderId")));
            case "study/course/refund/applyFor": return applyRefund(q);
            case "study/course/refund/applyForPart": return applyRefund(q);
            case "study/course/refund/result": return refundResult(order(q, q.needNum("orderId")));
            case "order/invoice/listBank": return page(list(seed.getAsJsonArray("banks")), q);
            case "order/invoice/listOrderCanOpenInvoice": return page(invoiceableOrders(uid(q)), q);
            case "order/invoice/getInvoiceRecordByUserId": return lastInvoice(uid(q));
            case "order/invoice/addOrderInvoiceRecord": return addInvoice(q);
            case "order/invoice/getInvoiceHistoricalRecord": return page(invoiceRecords(uid(q)), q);
            case "order/invoice/getInvoiceRecordDetails": return invoiceView(invoice(q, q.needNum("recordId")));
            case "order/invoice/getListCanInvoiced": return page(invoicedOrders(q), q);
            case "order/invoice/getSuccessInvoiced": return page(invoicedOrders(q), q);

            // mine pages
            case "account/favorite/list": return page(favorites(q), q);
            case "account/flower/bill/list": return page(flowerBills(uid(q)), q);
            case "diagnosis/report/page": return page(inspectReports(q), q);
            case "study/course/order/materialTransport": return materialTransport(q);
            case "mall/heroTitle/exchange": return exchangeHeroTitle(q);

            // IM chat
            case "study/imGroup/info": return groupInfo(q);
            case "study/imGroup/setting": return groupSetting(q);
            case "study/imGroup/member": return page(groupMembers(q), q);
            case "study/imGroup/file": return page(groupFiles(q), q);
            case "misc/store/url": return page(storeUrls(q), q);
            case "base/service/msgOpen": return serviceMsgOpen(q);

            // app-wide: pages, reports, ads
            case "base/reportRecord/report": return report(q);
            case "base/share/studyMaterial": return shareContent(q, "material", q.needNum("materialId"));
            case "base/share/offer": return shareContent(q, "offer", q.needNum("productId"));
            case "base/systemDialog/detail": return systemDialog(q);
            case "base/systemDialog/report": return systemDialogShown(q);
            case "study/file/studyMaterial": return page(studyMaterials(q), q);
            case "process/video/watch": return videoWatch(q);

            // live room parts
            case "study/room/rtQuestion": return rtQuestion(q);
            case "study/room/answerRtQuestion": return answerRtQuestion(q);
            case "study/room/raiseHand": return raiseHand(q);
            case "study/room/listRoomRedFlower": return roomFlowerRank(q);
            case "coupon/lesson/receiveCoupon": return receiveRoomCoupon(q);
            case "study/room/prompting": return roomPrompting(q);
            case "tencent/seo/config": return seoConfig();
            case "study/room/kit": return roomKit(q);
            case "study/room/cdAnswer": return cddtAnswer(q);
            case "study/room/cdRinking": return cddtRanking(q);
            case "study/room/pkSummary": return pkSummary(q);
            case "study/room/draw": return roomDraw(q);
            case "study/room/timeLimitPreferential": return page(roomOffers(q), q);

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
        // The phone that gets the SMS: the code shows on the console.
        System.out.println("[短信 " + mobile + "] 您的验证码是" + code + "，5分钟内有效。");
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
        // A real JVerification loginToken is opaque: the server sends it to JVerification's verify
        // service and gets the phone number back encrypted. Here the phone is read straight out of
        // the token's own text, after the "jv-" prefix checked above.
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
        if (q.has("avatarKey")) u.addProperty("avatar", uploadedUrl(q.str("avatarKey")));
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
        o.addProperty("coupon", coupons(uid, null, true).size());
        o.addProperty("favorite", users.get(uid).has("favoritePapers") ? users.get(uid).getAsJsonArray("favoritePapers").size() : 0);
        o.addProperty("flower", flowers(uid));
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
        v.addProperty("userType", 1);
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
        Long wanted = q.num("advertId");   // the advert the app showed last; 0 before any
        Long grade = q.num("grade");       // an advert is for the grade of its course
        for (JsonElement e : ads) {
            boolean forGrade = grade == null || course(e.getAsJsonObject().get("productId").getAsLong()).get("grade").getAsLong() == grade;
            if (forGrade && (wanted == null || wanted == 0 || e.getAsJsonObject().get("advertId").getAsLong() == wanted)) {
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
        sellEndDate(o);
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

    /** ExerciseBo: the knowledge points of a grade's subject, with the user's answers to their exercise sets. */
    private JsonObject exerciseSelect(Req q) {
        return exerciseInfo(q.needNum("grade"), q.needNum("subjectId"), doneExercises(q));
    }

    /** The user's done exercise sets: knowledge id -> right answers (none when signed out). */
    private JsonObject doneExercises(Req q) {
        JsonObject done = new JsonObject();
        JsonObject u = uidOrNull(q) == null ? null : users.get(uidOrNull(q));
        if (u == null || !u.has("doneExercises")) return done;
        for (JsonElement d : u.getAsJsonArray("doneExercises")) {
            done.add(d.getAsJsonObject().get("knowledgeId").getAsString(), d.getAsJsonObject().get("right"));
        }
        return done;
    }

    private JsonObject exerciseInfo(long grade, long subjectId, JsonObject done) {
        JsonObject subject = find(seed.getAsJsonArray("subjects"), "id", subjectId);
        if (subject == null) throw new Fail(100003, "科目不存在");
        JsonArray list = new JsonArray();
        int answered = 0, right = 0;
        for (JsonElement e : seed.getAsJsonArray("exercises")) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("grade").getAsLong() != grade || k.get("subjectId").getAsLong() != subjectId) continue;
            list.add(knowledge(k));
            for (JsonElement set : k.getAsJsonArray("sets")) {
                String id = set.getAsJsonObject().get("knowledgeId").getAsString();
                if (!done.has(id)) continue;
                answered += set.getAsJsonObject().get("count").getAsInt();
                right += done.get(id).getAsInt();
            }
        }
        JsonObject v = new JsonObject();
        v.add("name", subject.get("name"));
        JsonObject s = subject.deepCopy();
        s.remove("grades");
        s.remove("cities");
        v.add("subject", s);
        v.addProperty("answerTotal", answered);
        v.addProperty("rightRate", answered == 0 ? 0 : right * 100 / answered);
        v.addProperty("wrongTotal", answered - right);
        v.add("list", list);
        return v;
    }

    /** ExerciseListResultBo: a knowledge point's exercise sets, each with its page and whether the user did it. */
    private JsonObject exerciseList(Req q) {
        JsonObject k = find(seed.getAsJsonArray("exercises"), "knowledgeId", q.needNum("knowledgeId"));
        if (k == null) throw new Fail(100003, "知识点不存在");
        JsonObject done = doneExercises(q);
        JsonArray list = new JsonArray();
        for (JsonElement e : k.getAsJsonArray("sets")) {
            JsonObject set = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.add("knowledge", knowledge(set));
            v.add("count", set.get("count"));
            v.add("difficulty", set.get("difficulty"));
            v.addProperty("isDone", done.has(set.get("knowledgeId").getAsString()));
            v.addProperty("exercisesUrl", base + "h5/exercise/" + set.get("knowledgeId").getAsLong());
            list.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("info", exerciseInfo(k.get("grade").getAsLong(), k.get("subjectId").getAsLong(), done));
        o.add("knowledge", knowledge(k));
        o.add("list", list);
        o.addProperty("next", "");
        return o;
    }

    private static JsonObject knowledge(JsonObject k) {
        JsonObject v = new JsonObject();
        v.add("knowledgeId", k.get("knowledgeId"));
        v.add("name", k.get("name"));
        return v;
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
            v.addProperty("paperUrl", base + "h5/paper/" + p.get("paperId").getAsLong());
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

    /** The bought courses' lessons that begin on the day starting at time (seconds), as the schedule asks. */
    private JsonElement dayLessons(Req q) {
        long uid = uid(q);
        long from = q.needNum("time");
        JsonArray list = new JsonArray();
        for (long pid : boughtOf(uid)) {
            for (JsonObject l : studyLessons(pid, uid)) {
                if (lessonBegin(l) >= from && lessonBegin(l) < from + 24 * 3600) list.add(l);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", boughtOf(uid).isEmpty() ? 1 : 3);
        o.add("list", list);
        return o;
    }

    /** The days (ms of their start) of the month starting at time (seconds) with lessons of the bought courses, and how many. */
    private List<JsonElement> lessonCalendar(Req q) {
        long uid = uid(q);
        long from = q.needNum("time");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(from * 1000);
        c.add(java.util.Calendar.MONTH, 1);
        long to = c.getTimeInMillis() / 1000;
        Map<Long, Integer> days = new TreeMap<>();
        for (long pid : boughtOf(uid)) {
            for (JsonObject l : studyLessons(pid, uid)) {
                if (lessonBegin(l) < from || lessonBegin(l) >= to) continue;
                c.setTimeInMillis(lessonBegin(l) * 1000);
                c.set(java.util.Calendar.HOUR_OF_DAY, 0);
                c.set(java.util.Calendar.MINUTE, 0);
                c.set(java.util.Calendar.SECOND, 0);
                c.set(java.util.Calendar.MILLISECOND, 0);
                days.merge(c.getTimeInMillis(), 1, Integer::sum);
            }
        }
        List<JsonElement> out = new ArrayList<>();
        days.forEach((ms, n) -> {
            JsonObject d = new JsonObject();
            d.addProperty("dateMs", ms);
            d.addProperty("count", n);
            out.add(d);
        });
        return out;
    }

    /** The next lessons of the bought courses (or the last one when all are over). */
    private JsonElement recently(Req q) {
        long uid = uid(q);
        List<JsonObject> lessons = new ArrayList<>();
        for (long pid : boughtOf(uid)) lessons.addAll(studyLessons(pid, uid));
        lessons.sort(Comparator.comparingLong(Backend::lessonBegin));
        JsonArray list = new JsonArray();
        JsonObject last = null;
        for (JsonObject l : lessons) {
            if (l.get("status").getAsInt() != 3) {
                if (list.size() < 3) list.add(l);
            } else {
                last = l;
            }
        }
        if (list.size() == 0 && last != null) list.add(last);
        JsonObject o = new JsonObject();
        // what an empty list stands for: 1 nothing bought, 2 all lessons over, 3 lessons to come
        o.addProperty("status", boughtOf(uid).isEmpty() ? 1 : lessons.stream().allMatch(l -> l.get("status").getAsInt() == 3) ? 2 : 3);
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
        for (JsonObject l : studyLessons(pid, uid)) {
            (l.get("status").getAsInt() == 3 ? finish : wait).add(l);
        }
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.add("wait", wait);
        o.add("finish", finish);
        o.addProperty("growReportUrl", base + "h5/growReport/" + pid);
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
            if (m.has("playback")) {
                // Sent to the buyers of the lesson's course.
                JsonObject c = lessonCourse(m.remove("playback").getAsLong());
                if (uid == null || !boughtOf(uid).contains(c.get("productId").getAsLong())) continue;
            }
            if (m.has("reservation")) {
                // Sent for each free course the user reserved, its link naming that order.
                m.remove("reservation");
                for (JsonObject o : orders.values()) {
                    if (uid == null || o.get("uId").getAsLong() != uid || o.get("totalPrice").getAsLong() != 0) continue;
                    JsonObject r = m.deepCopy();
                    r.addProperty("id", o.get("orderId").getAsLong());
                    r.addProperty("url", m.get("url").getAsString().replace("{orderId}", o.get("orderId").getAsString()));
                    r.addProperty("time", o.get("createTime").getAsLong() / 1000);
                    r.addProperty("isRead", o.get("createTime").getAsLong() <= readAt);
                    list.add(r);
                }
                continue;
            }
            long time = epoch + m.get("offsetMinutes").getAsLong() * MINUTE;
            m.remove("offsetMinutes");
            m.addProperty("time", time / 1000);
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
        for (JsonObject x : orders.values()) {
            if (x.get("uId").getAsLong() == uid && x.get("productId").getAsLong() == pid && payStatus(x) == 0) {
                throw new Fail(410026, "该课程已有待支付的订单");
            }
        }
        long price = c.get("currentPrice").getAsLong();
        JsonObject coupon = null;
        if (q.p.has("userCouponIds") && q.p.get("userCouponIds").isJsonArray() && q.p.getAsJsonArray("userCouponIds").size() > 0) {
            coupon = userCoupon(uid, q.p.getAsJsonArray("userCouponIds").get(0).getAsLong());
            if (coupon == null || coupon.get("status").getAsInt() != 0 || !couponFits(coupon, pid)) throw new Fail(120011, "此优惠券不可用");
        }
        long discount = coupon == null ? 0 : Math.min(price, coupon.get("couponMoney").getAsLong());
        JsonObject o = new JsonObject();
        long id = ++nextId;
        long now = System.currentTimeMillis();
        o.addProperty("orderId", id);
        o.addProperty("orderCode", "XC" + id);
        o.addProperty("orderNo", "XC" + id);
        o.addProperty("uId", uid);
        o.addProperty("productId", pid);
        o.addProperty("totalPrice", price);
        o.addProperty("discountAmount", discount);
        o.addProperty("payAmount", price - discount);
        o.addProperty("payStatus", 0);
        o.addProperty("status", 0);
        o.addProperty("createTime", now);
        o.addProperty("orderTime", now / 1000);
        if (coupon != null) {
            coupon.addProperty("status", 1);
            o.addProperty("userCouponId", coupon.get("userCouponId").getAsLong());
        }
        orders.put(id, o);
        if (price - discount == 0) setPaid(o);
        return orderView(o);
    }

    private JsonObject order(Req q, long orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null || o.get("uId").getAsLong() != uid(q)) throw new Fail(120003, "订单不存在");
        return o;
    }

    private List<JsonElement> orderList(Req q) {
        long uid = uid(q);
        // type: 0 all, 1 unpaid, 2 paid, 3 cancelled (payStatus + 1)
        Long type = q.num("type");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (o.get("uId").getAsLong() == uid && (type == null || type == 0 || payStatus(o) == type - 1)) out.add(0, orderView(o));
        }
        return out;
    }

    /** Payment starts at the (stand-in) provider; the order stays unpaid until paid there. */
    private JsonElement payOrder(Req q) {
        JsonObject o = order(q, q.needNum("orderId"));
        if (payStatus(o) != 0) throw new Fail(120004, "订单状态不可支付");
        long type = q.needNum("payType");
        o.addProperty("payType", type);
        String code = o.get("orderCode").getAsString();
        JsonObject pay = new JsonObject();
        pay.addProperty("orderCode", code);
        pay.addProperty("orderId", o.get("orderId").getAsLong());
        if (type == 1) {
            JsonObject wx = new JsonObject();
            // appId, partnerId, prepayId and sign are made up in this stub. WeChat Pay issues the
            // prepay id from its own order call and checks a sign computed over the pay fields
            // with the merchant key. Here sign is only the hex HMAC of the prepay id with
            // sign.key, so the WeChat app would not accept this request as a real payment.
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
            // Alipay's app payment takes a signed order string that carries app_id, biz_content,
            // method, sign and more. This one holds only the order code and the amount in yuan
            // (price turns the fen into "yuan.fen"), unsigned, so the Alipay SDK could not start a
            // real payment with it.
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
        boolean paid = payStatus(o) == 1;
        JsonObject r = new JsonObject();
        r.addProperty("isPaySuccess", paid);
        r.addProperty("result", paid ? "支付成功" : "订单未支付");
        return r;
    }

    private JsonElement waitPayCount(Req q) {
        long uid = uid(q);
        int n = 0;
        for (JsonObject o : orders.values()) if (o.get("uId").getAsLong() == uid && payStatus(o) == 0) n++;
        JsonObject r = new JsonObject();
        r.addProperty("waitPayCount", n);
        return r;
    }

    /** 0 unpaid, 1 paid, 2 closed: an unpaid order closes when its time to pay has run out. */
    private int payStatus(JsonObject o) {
        if (o.get("payStatus").getAsInt() == 0 && System.currentTimeMillis() - o.get("createTime").getAsLong() > PAY_TIME) {
            o.addProperty("payStatus", 2);
        }
        return o.get("payStatus").getAsInt();
    }

    private void setPaid(JsonObject o) {
        o.addProperty("payStatus", 1);
        o.addProperty("payTime", System.currentTimeMillis() / 1000);
        boughtOf(o.get("uId").getAsLong()).add(o.get("productId").getAsLong());
    }

    /** CourseOrderBo as the app reads it: amounts in fen, times in seconds, unPayTime in milliseconds left. */
    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        int pay = payStatus(o);
        v.addProperty("payStatus", pay);
        v.addProperty("unPayTime", pay == 0 ? Math.max(0, o.get("createTime").getAsLong() + PAY_TIME - System.currentTimeMillis()) : 0);
        v.addProperty("payAmountText", price(o.get("payAmount").getAsLong()));
        JsonObject c = course(o.get("productId").getAsLong());
        boolean material = c.has("isHasMaterial") && c.get("isHasMaterial").getAsBoolean();
        v.addProperty("addressStatus", pay == 1 && material ? (o.has("address") ? 2 : 1) : 0);
        v.addProperty("isCourseRefund", o.has("refundStatus"));
        v.add("product", courseView(course(o.get("productId").getAsLong()), o.get("uId").getAsLong()));
        if (v.getAsJsonObject("product").has("materialTitle")) v.add("materialTitle", v.getAsJsonObject("product").get("materialTitle"));
        return v;
    }

    // ---- live room ----

    /** Rooms by lesson (roomId = lessonId): who is in, the state a test set as the teacher, the questions, the impressions. */
    private final Map<Long, Set<Long>> roomUsers = new HashMap<>();
    private final Map<Long, Integer> roomStatus = new HashMap<>();
    private final Map<Long, List<JsonObject>> roomAsks = new HashMap<>();
    private final Map<Long, JsonObject> roomEvaluations = new HashMap<>();
    /** Who is on stage in a room: {uid, since (s), microphone, camera}, after accepting the teacher's invite. */
    private final Map<Long, long[]> roomStage = new HashMap<>();

    /** A test's own call, as the teacher: the room of this lesson is now 0 waiting, 1 in class or 2 ended. */
    public synchronized void setRoomStatus(long lessonId, int status) {
        roomStatus.put(lessonId, status);
    }

    /** Rooms that play their lesson's recorded MP4 as live: how far (s) into it the class is at a join, by lesson. */
    private final Map<Long, Long> roomMp4At = new HashMap<>();

    /** A test's own call: the room of this lesson plays the lesson video (playback/video/) as live, its class begun seconds before a join. */
    public synchronized void setRoomMp4(long lessonId, long seconds) {
        roomMp4At.put(lessonId, seconds);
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

    /** The room's status (0 waiting, 1 in class, 2 ended): as set, else from the lesson's (0 to come, 2 live, 3 over). */
    private int roomStatusOf(JsonObject lesson) {
        Integer set = roomStatus.get(lesson.get("lessonId").getAsLong());
        if (set != null) return set;
        int status = lesson.get("status").getAsInt();
        return status == 3 ? 2 : status == 2 ? 1 : 0;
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
        if (roomMp4At.containsKey(lessonId)) {
            room.addProperty("firstTime", System.currentTimeMillis() / 1000 - roomMp4At.get(lessonId));
            JsonObject media = new JsonObject();
            media.addProperty("mp4Url", base + "playback/video/" + lessonId + ".mp4");
            media.addProperty("duration", VIDEO_FRAMES / 10);
            media.add("videoLayout", new JsonParser().parse("{\"w\":1280,\"h\":720,\"teacherItem\":{\"x\":960,\"y\":0,\"w\":320,\"h\":240},"
                    + "\"studentItem\":{\"x\":960,\"y\":240,\"w\":320,\"h\":240}}"));
            room.add("media", media);
        }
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
        long[] stage = roomStage.get(roomId);
        if (stage != null) {
            o.add("studentShowUser", userView(users.get(stage[0])));
            o.addProperty("studentShowFirstTime", stage[1]);
            o.addProperty("studentShowMicrophone", stage[2]);
            o.addProperty("studentShowCamera", stage[3]);
        }
        roomPartsState(roomId, uid(q), o);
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
        long[] stage = roomStage.get(q.needNum("roomId"));
        if (stage == null || stage[0] != uid(q)) throw new Fail(100003, "未在连麦中");
        stage[3] = camera;
        JsonObject o = new JsonObject();
        o.addProperty("result", nextId++);
        return o;
    }

    /** The user's answer to the teacher's invite on stage (status 1: on stage, microphone and camera on): RoomUpResultBo. */
    private JsonElement roomUp(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        q.needNum("inviteId");
        boolean up = q.needNum("status") == 1;
        long now = System.currentTimeMillis() / 1000;
        if (up) roomStage.put(roomId, new long[] {uid(q), now, 1, 1});
        JsonObject o = new JsonObject();
        o.addProperty("result", up);
        o.addProperty("allowTime", now);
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

    /** The user's title in the room (TitleInRoomBo): the lessons here give none. */
    private JsonElement roomTitle(Req q) {
        roomLesson(q, q.needNum("roomId"));
        return new JsonObject();
    }

    // ---- playback and downloads ----

    private final Map<Long, List<Long>> playbackReports = new HashMap<>();   // uId -> lessonIds watched
    /** Bytes of a lesson video sent per 100 ms (0: at once); a test slows downloads with it. */
    public volatile int videoBytesPer100Ms = 0;
    private byte[] video;

    /** The lessons whose playback this phone's account reported watching. */
    public synchronized List<Long> playbackReports(String mobile) {
        Long uid = mobiles.get(mobile);
        return new ArrayList<>(uid == null ? new ArrayList<>() : playbackReports.getOrDefault(uid, new ArrayList<>()));
    }

    /** The next download of this lesson's video fails as a busy server's would (a test's own call). */
    public synchronized void failNextVideo(long lessonId) {
        failNext.add("playback/video/" + lessonId + ".mp4");
    }

    /** PlaybackInfoBo of a finished lesson of a bought course: its video, layout, teacher, on-stage student and room chat. */
    private JsonElement playbackInfo(Req q) {
        long uid = uid(q);
        long lessonId = q.needNum("lessonId");
        JsonObject c = lessonCourse(lessonId);
        if (c == null) throw new Fail(100003, "课节不存在");
        long pid = c.get("productId").getAsLong();
        if (!boughtOf(uid).contains(pid)) throw new Fail(100003, "未购买该课程");
        JsonObject l = find(courseView(c, uid).getAsJsonArray("lessons"), "lessonId", lessonId);
        if (l.get("playbackStatus").getAsInt() != 1) throw new Fail(100003, "回放生成中，请稍后再看");
        byte[] mp4 = lessonVideo();
        long beginS = l.get("beginTime").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("productId", pid);
        o.add("productTitle", c.get("title"));
        o.addProperty("productIcon", "");
        o.add("productLesson", l.get("productLesson"));
        JsonObject video = new JsonObject();
        video.addProperty("mp4Url", "http://127.0.0.1:" + server.getPort() + "/playback/video/" + lessonId + ".mp4");
        video.addProperty("mp4Md5", md5Hex(mp4));
        video.addProperty("mp4Size", mp4.length);
        video.addProperty("duration", VIDEO_FRAMES / 10);
        video.add("videoLayout", new JsonParser().parse("{\"w\":1280,\"h\":720,\"teacherItem\":{\"x\":960,\"y\":0,\"w\":320,\"h\":240},"
                + "\"studentItem\":{\"x\":960,\"y\":240,\"w\":320,\"h\":240}}"));
        o.add("playbackVideoInfo", video);
        JsonObject teacher = teacher(c.getAsJsonArray("teacherIds").get(0).getAsLong());
        o.add("teacherInfo", teacherInfo(teacher));
        // The user was on stage from second 10 to 30 of the lesson.
        JsonObject me = users.get(uid);
        JsonObject student = new JsonObject();
        student.addProperty("uId", uid);
        student.add("nickname", me.get("nickname"));
        student.addProperty("avatar", "");
        JsonObject userMap = new JsonObject();
        userMap.add(String.valueOf(uid), student);
        o.add("userMap", userMap);
        o.add("shows", new JsonParser().parse("[{\"uId\":" + uid + ",\"beginTime\":10,\"endTime\":30}]"));
        JsonArray msg = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("playbackMessages")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject sender = m.get("teacher").getAsBoolean() ? teacher : student;
            JsonObject out = new JsonObject();
            out.add("text", m.get("text"));
            out.addProperty("time", beginS + m.get("offsetSeconds").getAsLong());
            JsonObject s = new JsonObject();
            s.add("uId", sender.get("uId"));
            s.add("nickname", sender.get("nickname"));
            out.add("sender", s);
            msg.add(out);
        }
        o.add("msg", msg);
        o.add("rtQuestions", new JsonArray());
        return o;
    }

    private JsonElement playbackReport(Req q) {
        long uid = uid(q);
        long lessonId = q.needNum("lessonId");
        if (lessonCourse(lessonId) == null) throw new Fail(100003, "课节不存在");
        playbackReports.computeIfAbsent(uid, k -> new ArrayList<>()).add(lessonId);
        return str("");
    }

    /** GET of a lesson video, whole or the asked byte range (downloads resume with it). */
    private MockResponse lessonVideo(String path, RecordedRequest r) {
        if (failNext.remove(path)) return new MockResponse().setResponseCode(503);
        // The lesson or material id in the path is never looked up, apart from the failNext check
        // above. Any id under playback/video/ or material/ gets the same generated MP4, whether or
        // not such a lesson or material exists, where a real file host answers 404 for a file it
        // does not have.
        byte[] mp4 = lessonVideo();
        int from = 0, to = mp4.length - 1;
        String range = r.getHeader("Range");
        MockResponse out = new MockResponse().setHeader("Content-Type", "video/mp4").setHeader("Accept-Ranges", "bytes")
                .setHeader("ETag", "\"" + md5Hex(mp4) + "\"");
        // Only a bytes=FROM-[TO] header is read here. HTTP also defines a suffix range (bytes=-N,
        // the last N bytes) and lists of ranges, which a standard file server honours but this
        // stub does not parse. A start past the end of the file also gets no 416 answer here.
        if (range != null && range.startsWith("bytes=")) {
            String[] ft = range.substring(6).split("-", -1);
            from = Integer.parseInt(ft[0]);
            if (!ft[1].isEmpty()) to = Math.min(to, Integer.parseInt(ft[1]));
            out.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + mp4.length);
        }
        okio.Buffer body = new okio.Buffer().write(mp4, from, to - from + 1);
        out.setBody(body);
        if (videoBytesPer100Ms > 0) out.throttleBody(videoBytesPer100Ms, 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return out;
    }

    private static final int VIDEO_FRAMES = 600;

    /**
     * The lesson video: a 60 s MP4 (1280x720 MPEG-4 video track at 10 frames a second) written
     * here box by box; its frames carry no picture, as there is no encoder.
     */
    private synchronized byte[] lessonVideo() {
        if (video != null) return video;
        int frameSize = 400;
        Mp4 ftyp = new Mp4().str("isom").u32(512).str("isom").str("iso2").str("mp41");
        Mp4 esds = new Mp4().u32(0).u8(3).u8(24).u16(1).u8(0).u8(4).u8(19).u8(0x20).u8(0x11).u24(0).u32(0).u32(0)
                .u8(5).u8(4).u8(0).u8(0).u8(1).u8(0xB0);
        Mp4 mp4v = new Mp4().zeros(6).u16(1).zeros(16).u16(1280).u16(720).u32(0x00480000).u32(0x00480000).u32(0).u16(1)
                .zeros(32).u16(0x18).u16(0xFFFF).box("esds", esds);
        Mp4 stsz = new Mp4().u32(0).u32(0).u32(VIDEO_FRAMES);
        for (int i = 0; i < VIDEO_FRAMES; i++) stsz.u32(frameSize);
        int mdatOffset = 0;
        byte[] moov = null;
        for (int pass = 0; pass < 2; pass++) {
            Mp4 stbl = new Mp4().box("stsd", new Mp4().u32(0).u32(1).box("mp4v", mp4v))
                    .box("stts", new Mp4().u32(0).u32(1).u32(VIDEO_FRAMES).u32(100))
                    .box("stsc", new Mp4().u32(0).u32(1).u32(1).u32(VIDEO_FRAMES).u32(1))
                    .box("stsz", stsz)
                    .box("stco", new Mp4().u32(0).u32(1).u32(mdatOffset));
            Mp4 minf = new Mp4().box("vmhd", new Mp4().u32(1).zeros(8))
                    .box("dinf", new Mp4().box("dref", new Mp4().u32(0).u32(1).box("url ", new Mp4().u32(1))))
                    .box("stbl", stbl);
            Mp4 mdia = new Mp4().box("mdhd", new Mp4().u32(0).u32(0).u32(0).u32(1000).u32(VIDEO_FRAMES * 100).u16(0x55c4).u16(0))
                    .box("hdlr", new Mp4().u32(0).u32(0).str("vide").zeros(12).str("VideoHandler").u8(0))
                    .box("minf", minf);
            Mp4 tkhd = new Mp4().u32(3).u32(0).u32(0).u32(1).u32(0).u32(VIDEO_FRAMES * 100).zeros(8).u16(0).u16(0).u16(0).u16(0)
                    .matrix().u32(1280 << 16).u32(720 << 16);
            Mp4 mvhd = new Mp4().u32(0).u32(0).u32(0).u32(1000).u32(VIDEO_FRAMES * 100).u32(0x00010000).u16(0x0100).zeros(10)
                    .matrix().zeros(24).u32(2);
            moov = new Mp4().box("moov", new Mp4().box("mvhd", mvhd).box("trak", new Mp4().box("tkhd", tkhd).box("mdia", mdia))).bytes();
            mdatOffset = 8 + ftyp.bytes().length + moov.length + 8;
        }
        Mp4 file = new Mp4().box("ftyp", ftyp).raw(moov);
        Mp4 mdat = new Mp4();
        for (int i = 0; i < VIDEO_FRAMES; i++) mdat.u32(frameSize - 4).zeros(frameSize - 4);
        video = file.box("mdat", mdat).bytes();
        return video;
    }

    /** Big-endian writer of MP4 boxes. */
    private static class Mp4 {
        private final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();

        Mp4 u8(int v) { out.write(v); return this; }
        Mp4 u16(int v) { return u8(v >> 8).u8(v); }
        Mp4 u24(int v) { return u8(v >> 16).u16(v); }
        Mp4 u32(int v) { return u16(v >>> 16).u16(v); }
        Mp4 zeros(int n) { for (int i = 0; i < n; i++) u8(0); return this; }
        Mp4 str(String s) { return raw(s.getBytes(StandardCharsets.US_ASCII)); }
        Mp4 raw(byte[] b) { out.write(b, 0, b.length); return this; }
        Mp4 matrix() { return u32(0x00010000).u32(0).u32(0).u32(0).u32(0x00010000).u32(0).u32(0).u32(0).u32(0x40000000); }
        Mp4 box(String type, Mp4 content) { byte[] b = content.bytes(); return u32(8 + b.length).str(type).raw(b); }
        byte[] bytes() { return out.toByteArray(); }
    }

    private static String md5Hex(byte[] b) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- study area ----

    /**
     * The lessons of a course as LessonBo: status 0 not begun, 1 within half an hour of the start,
     * 2 in class, 3 over; the product lesson's times in seconds; the study steps (preview always
     * set, practice, review and replay once the lesson is over) and, after the lesson, its reports
     * (classroom report new until read).
     */
    private List<JsonObject> studyLessons(long pid, long uid) {
        JsonObject c = course(pid);
        JsonObject view = courseView(c, uid);
        Set<String> reads = lessonReads.containsKey(uid) ? lessonReads.get(uid) : new HashSet<>();
        SimpleDateFormat day = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA), hour = new SimpleDateFormat("HH:mm", Locale.CHINA);
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            long lid = l.get("lessonId").getAsLong();
            long begin = epoch + l.get("offsetMinutes").getAsLong() * MINUTE, end = begin + l.get("minutes").getAsLong() * MINUTE;
            int status = now > end ? 3 : now >= begin ? 2 : now >= begin - 30 * MINUTE ? 1 : 0;
            boolean over = status == 3;
            JsonObject pl = new JsonObject();
            pl.addProperty("lessonId", lid);
            pl.addProperty("seq", out.size() + 1);
            pl.add("title", l.get("name"));
            pl.addProperty("beginTime", begin / 1000);
            pl.addProperty("endTime", end / 1000);
            JsonObject b = new JsonObject();
            b.addProperty("productId", pid);
            b.add("name", c.get("name"));
            b.add("title", c.get("title"));
            b.addProperty("status", status);
            b.addProperty("lessonSeq", out.size() + 1);
            b.addProperty("lessonTime", day.format(new Date(begin)) + "-" + hour.format(new Date(end)));
            b.add("productLesson", pl);
            b.add("teachers", view.get("teachers"));
            String page = base + "h5/lesson/" + lid;
            b.addProperty("previewStatus", 1);
            b.addProperty("previewUrl", page + "/preview");
            b.addProperty("workStatus", over ? 1 : 0);
            b.addProperty("workUrl", page + "/work");
            b.addProperty("reviewStatus", over ? 1 : 0);
            b.addProperty("reviewUrl", page + "/review");
            b.addProperty("playbackStatus", over ? 1 : 0);
            JsonArray reports = new JsonArray();
            if (over) {
                int read = reads.contains(lid + "/classRead") ? 2 : 1;
                b.addProperty("classRoomReportStatus", read);
                b.addProperty("classRoomReportUrl", page + "/classReport");
                JsonObject r = new JsonObject();
                r.addProperty("type", 1);
                r.addProperty("status", read);
                r.addProperty("text", "课堂报告");
                r.addProperty("url", page + "/classReport");
                r.addProperty("isEnable", true);
                reports.add(r);
                JsonObject w = new JsonObject();
                w.addProperty("type", 2);
                w.addProperty("status", 0);
                w.addProperty("text", "作业报告");
                w.addProperty("isEnable", false);
                w.addProperty("disableTips", "完成补充练习后生成报告");
                reports.add(w);
            }
            b.add("reports", reports);
            out.add(b);
        }
        return out;
    }

    private static long lessonBegin(JsonObject lessonBo) {
        return lessonBo.getAsJsonObject("productLesson").get("beginTime").getAsLong();
    }

    /** The after-class practice of each lesson over in the user's bought courses, newest first; due a week after the lesson. */
    private List<JsonElement> homework(Req q) {
        long uid = uid(q);
        List<JsonObject> list = new ArrayList<>();
        for (long pid : boughtOf(uid)) {
            JsonObject c = course(pid);
            for (JsonObject l : studyLessons(pid, uid)) {
                if (l.get("status").getAsInt() != 3) continue;
                long due = l.getAsJsonObject("productLesson").get("endTime").getAsLong() + 7 * 24 * 3600;
                JsonObject h = new JsonObject();
                h.add("homeworkId", l.getAsJsonObject("productLesson").get("lessonId"));
                h.addProperty("status", due * 1000 < System.currentTimeMillis() ? 3 : 0);
                h.add("subject", find(seed.getAsJsonArray("subjects"), "id", c.get("subjectId").getAsLong()));
                JsonObject product = new JsonObject();
                product.addProperty("productId", pid);
                product.add("title", c.get("title"));
                h.add("product", product);
                h.add("lesson", l.get("productLesson"));
                h.addProperty("deliveryTime", due);
                h.add("workUrl", l.get("workUrl"));
                list.add(h);
            }
        }
        list.sort((a, b) -> Long.compare(b.getAsJsonObject("lesson").get("beginTime").getAsLong(), a.getAsJsonObject("lesson").get("beginTime").getAsLong()));
        return new ArrayList<>(list);
    }

    /** The user's wrong questions of a subject; srcType and wrongType 0 (or none) mean all. Times in seconds. */
    private List<JsonElement> wrongQuestions(Req q) {
        long uid = uid(q);
        Long subject = q.num("subjectId"), src = q.num("srcType"), type = q.num("wrongType");
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("wrongQuestions")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("uId").getAsLong() != uid) continue;
            if (subject != null && w.get("subjectId").getAsLong() != subject) continue;
            if (src != null && src != 0 && w.get("srcType").getAsLong() != src) continue;
            if (type != null && type != 0 && w.get("wrongType").getAsLong() != type) continue;
            JsonObject info = new JsonObject();
            info.add("questionId", w.get("questionId"));
            info.add("name", w.get("name"));
            info.add("content", w.get("content"));
            JsonObject v = new JsonObject();
            v.add("questionId", w.get("questionId"));
            v.add("subject", find(seed.getAsJsonArray("subjects"), "id", w.get("subjectId").getAsLong()));
            v.add("questionInfo", info);
            v.addProperty("wrongCount", 1);
            v.addProperty("wrongTime", (epoch / 1000) + w.get("offsetMinutes").getAsLong() * 60);
            out.add(v);
        }
        return out;
    }

    /** The study report row of each bought course: class feedback once a lesson is over. */
    private List<JsonElement> studyReports(Req q) {
        long uid = uid(q);
        List<JsonElement> out = new ArrayList<>();
        for (long pid : boughtOf(uid)) {
            JsonObject c = course(pid);
            boolean over = false;
            for (JsonObject l : studyLessons(pid, uid)) over |= l.get("status").getAsInt() == 3;
            JsonObject product = new JsonObject();
            product.addProperty("productId", pid);
            product.add("title", c.get("title"));
            JsonObject r = new JsonObject();
            r.add("product", product);
            r.add("tagText", find(seed.getAsJsonArray("subjects"), "id", c.get("subjectId").getAsLong()).get("name"));
            r.add("titleText", c.get("title"));
            r.addProperty("feedbackStatus", over ? 1 : 0);
            r.addProperty("midStatus", 0);
            r.addProperty("finalStatus", 0);
            out.add(r);
        }
        return out;
    }

    /** The teacher's feedback on a bought course: its lessons over so far, the last of them. */
    private JsonElement studyFeedback(Req q) {
        long uid = uid(q);
        long pid = q.needNum("productId");
        if (!boughtOf(uid).contains(pid)) throw new Fail(100003, "未购买该课程");
        JsonObject last = null;
        int n = 0;
        for (JsonObject l : studyLessons(pid, uid)) {
            if (l.get("status").getAsInt() == 3) {
                last = l;
                n++;
            }
        }
        if (last == null) throw new Fail(100003, "暂无课堂反馈");
        JsonObject o = new JsonObject();
        o.add("lessonId", last.getAsJsonObject("productLesson").get("lessonId"));
        o.addProperty("content", course(pid).get("title").getAsString() + "：已上" + n + "讲，最近一讲「"
                + last.getAsJsonObject("productLesson").get("title").getAsString() + "」");
        o.addProperty("url", base + "h5/feedback/" + pid);
        return o;
    }

    /** A teacher's page: the teacher and the profile kept for them (school, years, achievement). */
    private JsonElement teacherDetail(Req q) {
        long tid = q.needNum("uId");
        JsonObject t = teacher(tid);
        if (t == null) throw new Fail(100003, "老师不存在");
        JsonObject v = teacherInfo(t);
        JsonObject profile = find(seed.getAsJsonArray("teacherProfiles"), "uId", tid);
        if (profile != null) {
            for (Map.Entry<String, JsonElement> e : profile.entrySet()) if (!e.getKey().equals("uId")) v.add(e.getKey(), e.getValue());
        }
        return v;
    }

    /** The courses a teacher teaches. */
    private List<JsonElement> teacherCourses(Req q) {
        long tid = q.needNum("uId");
        Long uid = uidOrNull(q);
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (contains(c.getAsJsonArray("teacherIds"), tid)) out.add(courseView(c, uid));
        }
        return out;
    }

    // ---- orders, addresses, coupons, refunds, invoices ----

    private final Map<Long, List<JsonObject>> addresses = new HashMap<>();   // uId -> shipping addresses
    private final Map<Long, JsonObject> invoices = new LinkedHashMap<>();    // recordId -> invoice record

    private List<JsonObject> addressesOf(long uid) {
        return addresses.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private JsonObject address(long uid, long id) {
        for (JsonObject a : addressesOf(uid)) if (a.get("id").getAsLong() == id) return a;
        throw new Fail(120012, "地址不存在");
    }

    /** Adds (no id) or changes an address; each field is needed, the area by its code. */
    private JsonElement editAddress(Req q) {
        long uid = uid(q);
        String name = q.str("name"), mobile = q.str("mobile"), detail = q.str("address");
        Long province = q.num("province");
        if (name == null || name.trim().isEmpty()) throw new Fail(100003, "请填写收货人");
        if (mobile == null || mobile.trim().isEmpty()) throw new Fail(100003, "请填写手机号码");
        if (province == null) throw new Fail(100003, "请选择所在地区");
        if (detail == null || detail.trim().isEmpty()) throw new Fail(100003, "请填写详细地址");
        JsonObject a = q.has("id") ? address(uid, q.num("id")) : new JsonObject();
        if (!q.has("id")) {
            a.addProperty("id", ++nextId);
            addressesOf(uid).add(a);
        }
        a.addProperty("name", name.trim());
        a.addProperty("mobile", mobile.trim());
        a.addProperty("address", detail.trim());
        a.add("province", area(province));
        a.add("city", area(q.num("city")));
        a.add("district", area(q.num("district")));
        boolean isDefault = q.has("isDefault") && q.num("isDefault") == 1 || addressesOf(uid).size() == 1;
        if (isDefault) for (JsonObject x : addressesOf(uid)) x.addProperty("isDefault", 0);
        a.addProperty("isDefault", isDefault ? 1 : a.has("isDefault") ? a.get("isDefault").getAsInt() : 0);
        return a;
    }

    private JsonElement area(Long code) {
        return code == null ? null : find(seed.getAsJsonArray("areas"), "code", code);
    }

    private JsonElement deleteAddress(Req q) {
        long uid = uid(q);
        addressesOf(uid).remove(address(uid, q.needNum("id")));
        return str("");
    }

    /** DefaultShippingAddressBo: status 1 with the default address, 0 when the user has none. */
    private JsonElement defaultAddress(Req q) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        for (JsonObject a : addressesOf(uid(q))) {
            if (a.get("isDefault").getAsInt() == 1) {
                r.addProperty("status", 1);
                r.add("address", a);
            }
        }
        if (q.has("orderId")) r.add("product", orderView(order(q, q.num("orderId"))).get("product"));
        return r;
    }

    /** A paid order takes the address its material is mailed to, once, before it is shipped. */
    private JsonElement setOrderAddress(Req q) {
        JsonObject o = order(q, q.needNum("orderId"));
        if (payStatus(o) != 1) throw new Fail(120004, "订单未支付");
        if (o.get("status").getAsInt() >= 2) throw new Fail(120013, "资料已发货，不能修改地址");
        o.add("address", address(uid(q), q.needNum("addressId")).deepCopy());
        return str("");
    }

    /**
     * A test's own call, as the staff who handle a change application would: the paid order's course
     * is changed for this one, held by a new, paid change order (orderType 2) of the same amounts.
     * Its orderId, or 0 when the order is unknown or not paid.
     */
    public synchronized long changeCourse(String orderCode, long productId) {
        for (JsonObject o : new ArrayList<>(orders.values())) {
            if (!o.get("orderCode").getAsString().equals(orderCode) || payStatus(o) != 1) continue;
            long id = ++nextId, uid = o.get("uId").getAsLong();
            JsonObject c = new JsonObject();
            c.addProperty("orderId", id);
            c.addProperty("orderCode", "XC" + id);
            c.addProperty("orderType", 2);
            c.addProperty("uId", uid);
            c.addProperty("productId", course(productId).get("productId").getAsLong());
            for (String k : new String[]{"totalPrice", "discountAmount", "payAmount"}) c.add(k, o.get(k));
            c.addProperty("payStatus", 0);
            c.addProperty("status", 0);
            c.addProperty("createTime", System.currentTimeMillis());
            c.addProperty("orderTime", System.currentTimeMillis() / 1000);
            orders.put(id, c);
            boughtOf(uid).remove(o.get("productId").getAsLong());
            setPaid(c);
            return id;
        }
        return 0;
    }

    private JsonObject changeOrder(Req q) {
        JsonObject o = order(q, q.needNum("orderId"));
        if (!o.has("orderType") || o.get("orderType").getAsInt() != 2) throw new Fail(120003, "订单不存在");
        return o;
    }

    /** A change order's details count its payment from 1: 1 unpaid, 2 paid, 3 closed. */
    private JsonElement changeOrderView(JsonObject o) {
        JsonObject v = orderView(o);
        v.addProperty("payStatus", v.get("payStatus").getAsInt() + 1);
        return v;
    }

    /** Paid orders whose course has material to mail and that have no address yet (CourseOrderUninputAddressBo). */
    private List<JsonElement> uninputAddressOrders(long uid) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (o.get("uId").getAsLong() != uid || payStatus(o) != 1 || o.has("address")) continue;
            JsonObject c = course(o.get("productId").getAsLong());
            if (!c.has("isHasMaterial") || !c.get("isHasMaterial").getAsBoolean()) continue;
            JsonObject v = new JsonObject();
            v.add("orderId", o.get("orderId"));
            v.addProperty("orderType", o.has("orderType") ? o.get("orderType").getAsInt() : 1);
            v.add("product", courseView(c, uid));
            out.add(0, v);
        }
        return out;
    }

    private JsonObject userCoupon(long uid, long userCouponId) {
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uId").getAsLong() == uid && c.get("userCouponId").getAsLong() == userCouponId) return c;
        }
        return null;
    }

    /** For this course (or any), on an order of its price that has an amount to pay reaching the coupon's threshold (fen; none when it has no threshold). */
    private boolean couponFits(JsonObject c, long productId) {
        long price = course(productId).get("currentPrice").getAsLong();
        if (price == 0 || c.has("threshold") && price < c.get("threshold").getAsLong()) return false;
        return !c.has("productIds") || c.getAsJsonArray("productIds").size() == 0 || contains(c.getAsJsonArray("productIds"), productId);
    }

    /** CouponBo list of the user: the usable ones only if asked, for one course if named; dates in seconds. */
    private List<JsonElement> coupons(long uid, Long productId, boolean usableOnly) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uId").getAsLong() != uid) continue;
            if (usableOnly && c.get("status").getAsInt() != 0) continue;
            if (productId != null && !couponFits(c, productId)) continue;
            JsonObject v = c.deepCopy();
            v.addProperty("beginTime", (epoch + v.remove("beginOffsetDays").getAsLong() * 24 * 60 * MINUTE) / 1000);
            v.addProperty("endTime", (epoch + v.remove("endOffsetDays").getAsLong() * 24 * 60 * MINUTE) / 1000);
            out.add(v);
        }
        return out;
    }

    private static JsonElement count(String key, int n) {
        JsonObject r = new JsonObject();
        r.addProperty(key, n);
        return r;
    }

    /** RefundStatusBo: 0 none, 1 applying; a paid order can be refunded once. */
    private JsonElement refundStatus(JsonObject o) {
        JsonObject r = new JsonObject();
        int status = o.has("refundStatus") ? o.get("refundStatus").getAsInt() : 0;
        r.addProperty("orderId", o.get("orderId").getAsLong());
        r.addProperty("status", status);
        r.addProperty("statusText", status == 0 ? "" : "退款中");
        r.addProperty("refundAmount", o.get("payAmount").getAsLong());
        return r;
    }

    /** The courses of an order (one each here) as RefundCourseOrderBo rows. */
    private List<JsonElement> refundItems(JsonObject o) {
        JsonObject item = new JsonObject();
        JsonObject orderItem = new JsonObject();
        orderItem.addProperty("itemId", o.get("orderId").getAsLong());
        orderItem.addProperty("price", o.get("payAmount").getAsLong());
        item.add("orderItem", orderItem);
        item.add("product", orderView(o).get("product"));
        item.addProperty("isExpired", false);
        item.addProperty("isCanCheck", payStatus(o) == 1 && !o.has("refundStatus"));
        List<JsonElement> out = new ArrayList<>();
        out.add(item);
        return out;
    }

    private JsonElement refundDesc(JsonObject o) {
        if (payStatus(o) != 1) throw new Fail(120004, "订单未支付");
        JsonObject r = new JsonObject();
        r.addProperty("orderId", o.get("orderId").getAsLong());
        r.addProperty("refundAmount", o.get("payAmount").getAsLong());
        r.addProperty("tips", "退款将原路返回，1-3个工作日内到账");
        r.add("reasons", seed.getAsJsonArray("refundReasons"));
        r.add("list", toArray(refundItems(o)));
        return r;
    }

    /** A paid order with a reason: the refund is applied for (once); the order keeps its paid state. */
    private JsonElement applyRefund(Req q) {
        JsonObject o = order(q, q.needNum("orderId"));
        q.need("reason");
        if (payStatus(o) != 1) throw new Fail(120004, "订单未支付");
        if (o.has("refundStatus")) throw new Fail(120014, "已经提交了");
        o.addProperty("refundStatus", 1);
        o.addProperty("refundReason", q.str("reason"));
        if (q.has("remark")) o.addProperty("refundRemark", q.str("remark"));
        return refundStatus(o);
    }

    /** ApplyRefundResultBo: the course's teacher to contact about the refund. */
    private JsonElement refundResult(JsonObject o) {
        if (!o.has("refundStatus")) throw new Fail(120015, "未申请退款");
        JsonObject t = teacher(course(o.get("productId").getAsLong()).getAsJsonArray("teacherIds").get(0).getAsLong());
        JsonObject wx = new JsonObject();
        wx.add("name", t.get("nickname"));
        wx.addProperty("weChat", "xc" + t.get("uId").getAsLong());
        JsonObject r = new JsonObject();
        r.add("weChatInfo", wx);
        r.addProperty("qrCodeContentText", "添加" + t.get("nickname").getAsString() + "微信，办理退款");
        r.addProperty("qrCodeTipsContentText", "退款申请已提交，老师会尽快与您联系");
        return r;
    }

    /** Paid orders not refunded and not invoiced yet, as OrderCanOpenInvoiceBo. */
    private List<JsonElement> invoiceableOrders(long uid) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (o.get("uId").getAsLong() != uid || payStatus(o) != 1 || o.has("refundStatus") || o.has("recordId") || o.get("payAmount").getAsLong() == 0) continue;
            JsonObject v = new JsonObject();
            v.add("orderId", o.get("orderId"));
            v.add("orderChildId", o.get("orderId"));
            v.add("orderCode", o.get("orderCode"));
            v.add("productName", course(o.get("productId").getAsLong()).get("name"));
            v.add("amount", o.get("payAmount"));
            out.add(0, v);
        }
        return out;
    }

    private JsonElement lastInvoice(long uid) {
        JsonObject last = new JsonObject();
        for (JsonObject r : invoices.values()) {
            if (r.get("uId").getAsLong() == uid) last = r;
        }
        JsonObject v = new JsonObject();
        for (String k : new String[]{"type", "userTitle", "userKey", "userEmail"}) if (last.has(k)) v.add(k, last.get(k));
        return v;
    }

    /** invoiceRecord (type 1 personal, 2 business with tax number; title and email) for the listed orders, each once. */
    private JsonElement addInvoice(Req q) {
        long uid = uid(q);
        if (!q.p.has("invoiceRecord") || !q.p.get("invoiceRecord").isJsonObject()) throw new Fail(100003, "缺少参数 invoiceRecord");
        JsonObject rec = q.p.getAsJsonObject("invoiceRecord");
        Req r = new Req(q.path, rec, q.token, q.devid);
        long type = r.needNum("type");
        r.need("userTitle");
        r.need("userEmail");
        if (type == 2) r.need("userKey");
        if (!q.p.has("orderInvoiceDetails") || !q.p.get("orderInvoiceDetails").isJsonArray() || q.p.getAsJsonArray("orderInvoiceDetails").size() == 0) {
            throw new Fail(100003, "缺少参数 orderInvoiceDetails");
        }
        List<JsonObject> covered = new ArrayList<>();
        long amount = 0;
        for (JsonElement e : q.p.getAsJsonArray("orderInvoiceDetails")) {
            JsonObject o = order(q, e.getAsJsonObject().get("orderId").getAsLong());
            if (payStatus(o) != 1 || o.has("refundStatus") || o.has("recordId")) throw new Fail(120016, "订单不可开票");
            covered.add(o);
            amount += o.get("payAmount").getAsLong();
        }
        JsonObject record = rec.deepCopy();
        long id = ++nextId;
        record.addProperty("recordId", id);
        record.addProperty("uId", uid);
        record.addProperty("amount", amount);
        record.addProperty("status", 1);
        record.addProperty("createTime", System.currentTimeMillis() / 1000);
        JsonArray ids = new JsonArray();
        for (JsonObject o : covered) {
            o.addProperty("recordId", id);
            ids.add(o.get("orderId").getAsLong());
        }
        record.add("orderIds", ids);
        invoices.put(id, record);
        JsonObject out = new JsonObject();
        out.addProperty("recordId", id);
        return out;
    }

    private JsonObject invoice(Req q, long recordId) {
        JsonObject r = invoices.get(recordId);
        if (r == null || r.get("uId").getAsLong() != uid(q)) throw new Fail(120017, "开票记录不存在");
        return r;
    }

    private JsonObject invoiceView(JsonObject r) {
        JsonObject v = r.deepCopy();
        v.addProperty("statusText", r.get("status").getAsInt() == 1 ? "开票中" : "已开票");
        v.addProperty("title", r.get("userTitle").getAsString());
        v.addProperty("orderCount", r.getAsJsonArray("orderIds").size());
        return v;
    }

    private List<JsonElement> invoiceRecords(long uid) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject r : invoices.values()) if (r.get("uId").getAsLong() == uid) out.add(0, invoiceView(r));
        return out;
    }

    /** The orders an invoice record covers (recordId), or the orders named (orderChildIds), as DrawSuccessInvoicedBo. */
    private List<JsonElement> invoicedOrders(Req q) {
        List<Long> ids = new ArrayList<>();
        if (q.has("recordId")) {
            for (JsonElement e : invoice(q, q.num("recordId")).getAsJsonArray("orderIds")) ids.add(e.getAsLong());
        } else if (q.p.has("orderChildIds") && q.p.get("orderChildIds").isJsonArray()) {
            for (JsonElement e : q.p.getAsJsonArray("orderChildIds")) ids.add(e.getAsLong());
        }
        List<JsonElement> out = new ArrayList<>();
        for (long id : ids) {
            JsonObject o = order(q, id);
            JsonObject c = course(o.get("productId").getAsLong());
            JsonObject v = new JsonObject();
            v.add("orderId", o.get("orderId"));
            v.add("orderCode", o.get("orderCode"));
            v.add("productName", c.get("name"));
            JsonObject t = teacher(c.getAsJsonArray("teacherIds").get(0).getAsLong());
            v.addProperty("teacherNameText", "主讲：" + t.get("nickname").getAsString());
            v.addProperty("totalPriceText", "¥" + price(o.get("payAmount").getAsLong()));
            out.add(v);
        }
        return out;
    }

    // ---- mine pages ----


    /** The stand-in's own address, as the app's host setting names it. */
    private String base() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** A test's own call: the server publishes a new app version (level 1 may be skipped, 2 is forced). */
    public synchronized void publishVersion(long versionNum, String versionString, int level) {
        JsonObject v = new JsonObject();
        v.addProperty("versionNum", versionNum);
        v.addProperty("versionString", versionString);
        v.addProperty("level", level);
        v.addProperty("url", base() + "cos/apk/xuecheng-" + versionNum + ".apk");
        v.addProperty("desc", "修复已知问题");
        v.addProperty("time", System.currentTimeMillis() / 1000);
        seed.getAsJsonArray("versions").add(v);
    }

    /** The user's collections of a type (1: papers), newest first. */
    private List<JsonElement> favorites(Req q) {
        JsonObject u = user(q);
        long type = q.num("type") == null ? 1 : q.num("type");
        List<JsonElement> out = new ArrayList<>();
        if (type != 1 || !u.has("favoritePapers")) return out;
        for (JsonElement id : u.getAsJsonArray("favoritePapers")) {
            JsonObject p = find(seed.getAsJsonArray("papers"), "paperId", id.getAsLong()).getAsJsonObject();
            JsonObject f = new JsonObject();
            f.addProperty("favoriteId", id.getAsLong());
            f.addProperty("type", 1);
            f.addProperty("refId", id.getAsLong());
            f.add("title", p.get("name"));
            out.add(0, f);
        }
        return out;
    }

    /** The user's flower bills (seeded ones, then the exchanges), newest first. */
    private List<JsonElement> flowerBills(long uid) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("flowerBills")) {
            if (e.getAsJsonObject().get("uId").getAsLong() == uid) out.add(0, e);
        }
        return out;
    }

    /** The balance: flowers got (optionType 1) less flowers spent. */
    private long flowers(long uid) {
        long n = 0;
        for (JsonElement e : flowerBills(uid)) {
            JsonObject b = e.getAsJsonObject();
            n += (b.get("optionType").getAsInt() == 1 ? 1 : -1) * b.get("amount").getAsLong();
        }
        return n;
    }

    /** Flowers buy days of the speaking badge (its price a day in the seed); days add up on the user. */
    private JsonElement exchangeHeroTitle(Req q) {
        long uid = uid(q);
        long days = q.needNum("days");
        JsonObject goods = seed.getAsJsonObject("heroTitle");
        long price = days * goods.get("pricePerDay").getAsLong();
        if (days <= 0) throw new Fail(100003, "参数错误 days");
        if (flowers(uid) < price) throw new Fail(130001, "小红花不足，兑换失败");
        JsonObject bill = new JsonObject();
        bill.addProperty("uId", uid);
        bill.addProperty("billId", ++nextId);
        bill.addProperty("groupType", 4);
        bill.addProperty("amount", price);
        bill.addProperty("tradeTime", System.currentTimeMillis() / 1000);
        bill.addProperty("optionType", 2);
        bill.addProperty("title", "兑换" + goods.get("title").getAsString() + "（" + days + "天）");
        seed.getAsJsonArray("flowerBills").add(bill);
        JsonObject u = users.get(uid);
        u.addProperty("heroTitleDays", (u.has("heroTitleDays") ? u.get("heroTitleDays").getAsLong() : 0) + days);
        JsonObject v = new JsonObject();
        v.addProperty("flower", flowers(uid));
        v.add("days", u.get("heroTitleDays"));
        return v;
    }

    /** Study diagnosis reports of the user's grade, for the student (type 1) or the parent (type 2). */
    private List<JsonElement> inspectReports(Req q) {
        JsonObject u = user(q);
        long type = q.needNum("type");
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("inspectReports")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("type").getAsLong() == type && u.has("grade") && r.get("grade").getAsLong() == u.get("grade").getAsLong()) {
                JsonObject v = r.deepCopy();
                v.remove("type");
                v.remove("grade");
                out.add(v);
            }
        }
        return out;
    }

    /** A test's own call: the order's materials leave the warehouse with this carrier (as the shipping system would report). */
    public synchronized void shipOrder(String orderCode, String company) {
        for (JsonObject o : orders.values()) {
            if (o.get("orderCode").getAsString().equals(orderCode)) {
                JsonObject express = new JsonObject();
                express.addProperty("company", company);
                express.addProperty("no", "YT" + o.get("orderId").getAsLong());
                express.addProperty("time", System.currentTimeMillis() / 1000);
                o.add("express", express);
                o.addProperty("status", 2);
            }
        }
    }

    /** The logistics of a shipped order's materials: shipped, then in transit since the shipping time. */
    private JsonElement materialTransport(Req q) {
        JsonObject o = order(q, q.needNum("orderId"));
        if (!o.has("express")) throw new Fail(120005, "学习资料尚未发货");
        JsonObject express = o.getAsJsonObject("express");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long shipped = express.get("time").getAsLong() * 1000;
        JsonArray traces = new JsonArray();
        String[] stations = {"【北京】学习资料已出库，快递员已揽收", "【北京】已发往目的地"};
        for (int i = 0; i < stations.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("acceptStation", stations[i]);
            t.addProperty("acceptTime", f.format(new Date(shipped + i * MINUTE)));
            traces.add(t);
        }
        JsonObject v = new JsonObject();
        v.addProperty("state", "运输中");
        v.add("company", express.get("company"));
        v.add("logisticCode", express.get("no"));
        v.add("traces", traces);
        return v;
    }

    private String uploadedUrl(String key) {
        if (!stored.containsKey(key)) throw new Fail(100003, "文件未上传");
        return base() + "cos/store/" + key;
    }

    // ---- IM chat ----

    private final Map<String, Integer> groupQuiet = new HashMap<>();      // "uId/imGroup" -> isQuiet
    private final Map<String, byte[]> stored = new HashMap<>();           // COS key -> uploaded bytes
    private final Set<String> serviceOpened = new HashSet<>();            // "uId/peer" service chats opened

    /** A class group of the seed that the token's user belongs to (a teacher, or a buyer of its course). */
    private JsonObject group(Req q) {
        JsonObject g = null;
        for (JsonElement e : seed.getAsJsonArray("imGroups")) {
            if (e.getAsJsonObject().get("imGroup").getAsString().equals(q.need("imGroup"))) g = e.getAsJsonObject();
        }
        if (g == null) throw new Fail(100003, "群不存在");
        if (!boughtOf(uid(q)).contains(g.get("productId").getAsLong())) throw new Fail(100003, "您不在该班级群中");
        return g;
    }

    /** ChatGroupBo: the group with the user's do-not-disturb state. */
    private JsonElement groupInfo(Req q) {
        JsonObject g = group(q);
        JsonObject v = new JsonObject();
        v.add("imGroup", g.get("imGroup"));
        v.add("name", g.get("name"));
        v.add("icon", g.get("icon"));
        v.addProperty("isQuiet", groupQuiet.getOrDefault(uid(q) + "/" + g.get("imGroup").getAsString(), 0));
        return v;
    }

    private JsonElement groupSetting(Req q) {
        JsonObject g = group(q);
        long quiet = q.needNum("isQuiet");
        if (quiet != 0 && quiet != 1) throw new Fail(100003, "参数错误 isQuiet");
        groupQuiet.put(uid(q) + "/" + g.get("imGroup").getAsString(), (int) quiet);
        return str("");
    }

    /** ClassMemberBo rows: the course's teachers (role 1), the head teacher (2), then the students who bought it (0). */
    private List<JsonElement> groupMembers(Req q) {
        JsonObject g = group(q);
        long pid = g.get("productId").getAsLong();
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement t : course(pid).getAsJsonArray("teacherIds")) out.add(member(1, teacher(t.getAsLong())));
        out.add(member(2, teacher(g.get("headTeacher").getAsLong())));
        for (JsonObject u : users.values()) {
            if (boughtOf(u.get("uId").getAsLong()).contains(pid)) {
                JsonObject v = userView(u);
                v.remove("mobile");
                v.remove("setting");
                out.add(member(0, v));
            }
        }
        return out;
    }

    private static JsonObject member(int role, JsonObject user) {
        JsonObject m = new JsonObject();
        m.addProperty("role", role);
        m.add("user", user);
        return m;
    }

    /** GroupFileBo rows, newest first: name, "<teacher>上传于 yyyy/MM/dd", size text, new when under 3 days old. */
    private List<JsonElement> groupFiles(Req q) {
        List<JsonObject> files = new ArrayList<>();
        for (JsonElement e : group(q).getAsJsonArray("files")) files.add(e.getAsJsonObject());
        files.sort(Comparator.comparingLong(f -> -f.get("offsetMinutes").getAsLong()));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject f : files) {
            long time = epoch + f.get("offsetMinutes").getAsLong() * MINUTE;
            long size = f.get("size").getAsLong();
            JsonObject v = new JsonObject();
            v.add("fileTitleText", f.get("name"));
            v.addProperty("fileDescText", teacher(f.get("uploader").getAsLong()).get("nickname").getAsString()
                    + "上传于 " + new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date(time)));
            v.addProperty("fileSizeText", size < 1024 * 1024 ? (size + 1023) / 1024 + "KB"
                    : String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024.0));
            v.addProperty("isNewFile", System.currentTimeMillis() - time < 3 * 24 * 60 * MINUTE);
            v.addProperty("isDownFinish", false);
            out.add(v);
        }
        return out;
    }

    /** The user opened the chat with the customer service or the course adviser (config uIds). */
    private JsonElement serviceMsgOpen(Req q) {
        long peer = q.needNum("uId");
        JsonObject config = seed.getAsJsonObject("config");
        if (peer != config.getAsJsonObject("customerService").get("uId").getAsLong()
                && peer != config.getAsJsonObject("courseAdviser").get("uId").getAsLong()) {
            throw new Fail(100003, "参数错误 uId");
        }
        serviceOpened.add(uid(q) + "/" + peer);
        return str("");
    }

    /** UploadConfigBo per extension: where the COS client posts the file (this server's cos/ path) and its URL after. */
    private List<JsonElement> storeUrls(Req q) {
        long type = q.needNum("type");
        if (!q.p.has("extList") || !q.p.get("extList").isJsonArray() || q.p.getAsJsonArray("extList").size() == 0) {
            throw new Fail(100003, "缺少参数 extList");
        }
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement ext : q.p.getAsJsonArray("extList")) {
            String key = "u" + uid(q) + "/" + type + "/" + UUID.randomUUID().toString().replace("-", "") + "." + ext.getAsString();
            JsonObject c = new JsonObject();
            c.addProperty("appId", "xuecheng");
            c.addProperty("point", base + "cos");
            c.addProperty("bucketName", "store");
            c.addProperty("url", "/" + key);
            c.addProperty("sign", hmac("cos:" + key));
            c.addProperty("key", key);
            c.addProperty("fullUrl", base + "cos/store/" + key);
            out.add(c);
        }
        return out;
    }

    /** The COS upload end point: POST stores the body under its key (signed as storeUrls signed it), GET serves it. */
    private MockResponse cos(RecordedRequest r, String path) {
        String key = path.substring("cos/store/".length());
        if ("GET".equals(r.getMethod())) {
            byte[] b = stored.get(key);
            return b == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new okio.Buffer().write(b));
        }
        JsonObject out = new JsonObject();
        // Tencent COS checks an Authorization header in its own signature format. This stub
        // accepts only the exact hex HMAC of "cos:" + key that storeUrls handed out as sign. Any
        // other header, COS-signed or not, gets code -96 with status 403.
        if (!hmac("cos:" + key).equals(r.getHeader("Authorization"))) {
            out.addProperty("code", -96);
            out.addProperty("message", "签名错误");
            return new MockResponse().setResponseCode(403).setBody(gson.toJson(out));
        }
        stored.put(key, r.getBody().readByteArray());
        out.addProperty("code", 0);
        out.addProperty("message", "SUCCESS");
        JsonObject data = new JsonObject();
        data.addProperty("access_url", "http://127.0.0.1:" + server.getPort() + "/" + path);
        out.add("data", data);
        return new MockResponse().setBody(gson.toJson(out));
    }

    // ---- app-wide: pages, reports, ads ----

    private static final int REPORT_MAX_TEXT = 300;
    private static final int REPORT_MAX_IMAGES = 9;
    private final List<JsonObject> reports = new ArrayList<>();            // reports as received, with the reporter

    /** The reports received so far, as JSON (scene, beReportId, content, images, uId), oldest first. */
    public synchronized List<String> reports() {
        List<String> out = new ArrayList<>();
        for (JsonObject r : reports) out.add(r.toString());
        return out;
    }

    /** Ends every session of this phone's account, as an expired login; its tokens answer 100011. */
    public synchronized void endSessions(String mobile) {
        Long uid = mobiles.get(mobile);
        tokens.values().removeIf(u -> u.equals(uid));
    }

    private final Map<Long, List<String>> videoWatches = new HashMap<>();   // uId -> "url report" as received

    /** The video watch reports of this phone's account, "url report", oldest first. */
    public synchronized List<String> videoWatchReports(String mobile) {
        Long uid = mobiles.get(mobile);
        return new ArrayList<>(uid == null ? new ArrayList<>() : videoWatches.getOrDefault(uid, new ArrayList<>()));
    }

    private JsonElement videoWatch(Req q) {
        videoWatches.computeIfAbsent(uid(q), k -> new ArrayList<>()).add(q.need("url") + " " + q.need("report"));
        return str("");
    }

    /** Bytes of the video file served for lessons and study materials. */
    public int videoFileSize() {
        return lessonVideo().length;
    }

    /** The study materials of the user's bought courses (StudyMaterialBo); a video's file is served here (GET material/). */
    private List<JsonElement> studyMaterials(Req q) {
        Set<Long> bought = boughtOf(uid(q));
        Long productId = q.num("productId");
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("studyMaterials")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            long pid = m.remove("productId").getAsLong();
            if (!bought.contains(pid) || (productId != null && productId != pid)) continue;
            m.addProperty("fileUrl", "http://127.0.0.1:" + server.getPort() + "/material/" + m.get("materialId").getAsLong() + ".mp4");
            m.addProperty("size", lessonVideo().length);
            out.add(m);
        }
        return out;
    }

    /**
     * The script of each page: it talks to the app through the bridge the web view adds
     * (window.xcjsi.postMessage): it asks for the API headers and puts a share button on the right
     * of the title bar, which shares this page.
     */
    private String bridgeScript(String title, String text, String path) {
        JsonObject share = new JsonObject();
        share.addProperty("shareType", 3);
        share.addProperty("title", title);
        share.addProperty("text", text);
        share.addProperty("url", base + path);
        share.addProperty("imageUrl", "");
        JsonObject params = new JsonObject();
        params.addProperty("platform", "weChat");
        params.add("shareInfo", share);
        JsonObject shareCall = new JsonObject();
        shareCall.addProperty("function", "share");
        shareCall.add("params", params);
        return "<script>\n"
                + "function post(message) { window.xcjsi.postMessage(message); }\n"
                + "function onApiHeader(headers) { document.getElementById('text').setAttribute('data-devid', headers.devid); }\n"
                + "function onShareClick() { post('" + shareCall + "'); }\n"
                + "post('{\"function\":\"getApiHeader\",\"callback\":\"onApiHeader\"}');\n"
                + "post('{\"function\":\"setRightButton\",\"callback\":\"onShareClick\",\"params\":{\"title\":\"分享\",\"image\":\"\"}}');\n"
                + "</script>\n";
    }

    /** A log file reported (base/report/log {info, fileKey}): printed with its reporter and the uploaded file's size. */
    private JsonElement reportLog(Req q) {
        String key = q.need("fileKey");
        if (!stored.containsKey(key)) throw new Fail(100003, "文件未上传");
        JsonObject r = new JsonObject();
        r.addProperty("uId", uid(q));
        r.addProperty("info", q.need("info"));
        r.addProperty("fileKey", key);
        r.addProperty("size", stored.get(key).length);
        System.out.println("[日志上报] " + r);
        return str("");
    }

    /** AdCourseDataBo of the room's course's own time-limited offers (study/room/timeLimitPreferential {roomId}); none when it has none. */
    private List<JsonElement> roomOffers(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        JsonObject c = lessonCourse(roomId);
        List<JsonElement> out = new ArrayList<>();
        if (!c.has("timeLimitOffers")) return out;
        for (JsonElement e : c.getAsJsonArray("timeLimitOffers")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonObject product = courseView(course(o.remove("productId").getAsLong()), uid(q));
            o.add("product", product);
            o.add("isAlreadyBuy", product.get("isBuy"));
            sellEndDate(o);
            out.add(o);
        }
        return out;
    }

    /** An offer's end date as the app shows it (sellEndDateText), its days counted from the stand-in's start. */
    private void sellEndDate(JsonObject o) {
        long end = epoch + o.remove("sellEndOffsetDays").getAsLong() * 24 * 3600 * 1000;
        o.addProperty("sellEndDateText", new SimpleDateFormat("M月d日截止", Locale.CHINA).format(new Date(end)));
    }

    /** base/reportRecord/report {scene, beReportId, content, images}: text up to 300, up to 9 uploaded images. */
    private JsonElement report(Req q) {
        long uid = uid(q);
        q.needNum("scene");
        q.need("beReportId");
        String content = q.need("content");
        if (content.length() > REPORT_MAX_TEXT) throw new Fail(100003, "举报内容不能超过" + REPORT_MAX_TEXT + "字");
        JsonArray images = q.has("images") ? q.p.getAsJsonArray("images") : new JsonArray();
        if (images.size() > REPORT_MAX_IMAGES) throw new Fail(100003, "最多上传" + REPORT_MAX_IMAGES + "张图片");
        for (JsonElement image : images) {
            if (!stored.containsKey(image.getAsString())) throw new Fail(100003, "图片未上传");
        }
        JsonObject r = q.p.deepCopy();
        r.addProperty("uId", uid);
        reports.add(r);
        return str("");
    }

    private final Map<Long, Set<Long>> dialogsShown = new HashMap<>();     // uId -> ids of system dialogs shown

    /** SystemDialogBo of the seed's "systemDialogs" by id (what an IM 207 notice names). */
    private JsonElement systemDialog(Req q) {
        uid(q);
        JsonObject d = find(seed.getAsJsonArray("systemDialogs"), "id", q.needNum("id"));
        if (d == null) throw new Fail(100404, "弹窗不存在");
        return d;
    }

    private JsonElement systemDialogShown(Req q) {
        dialogsShown.computeIfAbsent(uid(q), k -> new HashSet<>()).add(q.needNum("id"));
        return str("");
    }

    /** The system dialogs this phone's user has been shown (reported), by id. */
    public synchronized Set<Long> dialogsShown(String mobile) {
        return new HashSet<>(dialogsShown.getOrDefault(mobiles.get(mobile), new HashSet<>()));
    }

    /** ShareContentBo: the same page (one of the stand-in's own) for each platform. */
    private JsonElement shareContent(Req q, String kind, long id) {
        JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(kind);
        JsonObject platform = new JsonObject();
        platform.add("title", page.get("title"));
        platform.add("text", page.get("text"));
        platform.addProperty("url", (base + "h5/" + kind + "/" + id));
        platform.addProperty("imageUrl", "");
        if (kind.equals("offer")) {
            // ShareExtDataBo of the admission letter image: the student, the course, its first lesson's start (s).
            JsonObject c = course(id), data = new JsonObject();
            data.add("title", users.get(uid(q)).get("nickname"));
            data.add("productTitle", c.get("title"));
            data.addProperty("productTime", (epoch + c.getAsJsonArray("lessons").get(0).getAsJsonObject().get("offsetMinutes").getAsLong() * MINUTE) / 1000);
            platform.add("data", data);
        }
        JsonObject o = new JsonObject();
        for (String name : new String[]{"weChat", "weChatCircle", "qq", "qZone", "weiBo"}) o.add(name, platform);
        return o;
    }

    // ---- live room parts ----

    /** Per room (roomId = lessonId): the running real-time question (0: none), raised hands, flowers, warnings. */
    private final Map<Long, Long> roomRtQuestion = new HashMap<>();
    private final Map<Long, JsonObject> rtQuestions = new HashMap<>();
    /** "rtQuestionId:uid" -> the answer as sent and its review. */
    private final Map<String, JsonObject> rtAnswers = new HashMap<>();
    /** roomId -> uid -> when the raised hand expires (seconds). */
    private final Map<Long, Map<Long, Long>> raisedHands = new HashMap<>();
    /** roomId -> uid -> flowers given in the room. */
    private final Map<Long, Map<Long, Integer>> roomFlowers = new HashMap<>();
    private final Set<String> roomCouponsReceived = new HashSet<>();
    private final Set<String> promptingReported = new HashSet<>();
    /** roomId -> the user the teacher lets draw on the whiteboard. */
    private final Map<Long, Long> roomDrawUser = new HashMap<>();
    private final Map<Long, Long> roomDrawSince = new HashMap<>();

    /** A test's own call, as the teacher: lets this user draw on the whiteboard (0: nobody). */
    public synchronized void setRoomDrawUser(long lessonId, long uid) {
        roomDrawUser.put(lessonId, uid);
        roomDrawSince.put(lessonId, System.currentTimeMillis() / 1000);
    }

    /**
     * A test's own call, as the teacher: starts a question in the room (type 1 single choice, 2 multiple
     * choice, 3 true/false, 4 gap fill, 99 full-screen (answered on its page h5/room/question), 200 spoken),
     * with its options' texts (keyed A, B, ...) and the right answers (option keys, or the gaps' texts).
     * The room state carries its id from now on.
     */
    public synchronized long startRtQuestion(long lessonId, int type, String content, List<String> options, List<String> answers) {
        long id = nextId++;
        JsonObject kind = new JsonObject();
        kind.addProperty("type", type);
        kind.addProperty("name", type == 1 ? "单选题" : type == 2 ? "多选题" : type == 3 ? "判断题" : type == 4 ? "填空题" : type == 99 ? "互动题" : "语音题");
        JsonObject question = new JsonObject();
        question.addProperty("questionId", id);
        question.addProperty("title", kind.get("name").getAsString());
        question.addProperty("content", content);
        question.add("type", kind);
        JsonArray opts = new JsonArray();
        for (int i = 0; i < options.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("k", String.valueOf((char) ('A' + i)));
            o.addProperty("v", options.get(i));
            opts.add(o);
        }
        question.add("options", opts);
        JsonArray right = new JsonArray();
        for (String a : answers) right.add(a);
        question.add("answerText", right);
        JsonObject rt = new JsonObject();
        rt.addProperty("rtQuestionId", id);
        rt.addProperty("roomId", lessonId);
        rt.add("question", question);
        if (type == 99) rt.addProperty("rtQuestionUrl", base + "h5/room/question");
        rtQuestions.put(id, rt);
        roomRtQuestion.put(lessonId, id);
        return id;
    }

    /** A test's own call, as the teacher: closes the room's running question. */
    public synchronized void endRtQuestion(long lessonId) {
        roomRtQuestion.put(lessonId, 0L);
    }

    /** The answer a user gave to a question (what was sent, and its review), or null. */
    public synchronized JsonObject rtAnswer(long rtQuestionId, long uid) {
        JsonObject a = rtAnswers.get(rtQuestionId + ":" + uid);
        return a == null ? null : a.deepCopy();
    }

    /** A test's own call, as the teacher: gives a user flowers in the room (the flower ranking counts them). */
    public synchronized void giveRoomFlowers(long lessonId, long uid, int count) {
        roomFlowers.computeIfAbsent(lessonId, k -> new HashMap<>()).merge(uid, count, Integer::sum);
    }

    /** Whether the user reported seeing the room's warning (study/room/prompting). */
    public synchronized boolean promptingReported(long lessonId, long promptingId, long uid) {
        return promptingReported.contains(lessonId + ":" + promptingId + ":" + uid);
    }

    /** Whether the user received the coupon of this publish in the room (coupon/lesson/receiveCoupon). */
    public synchronized boolean roomCouponReceived(long lessonId, long couponId, long uid) {
        return roomCouponsReceived.contains(lessonId + ":" + couponId + ":" + uid);
    }

    /** roomId -> the quiz contest (CddtInfoBo as the state sends it); "roomCdId:uid" -> the answer. */
    private final Map<Long, JsonObject> roomCddt = new HashMap<>();
    private final Map<String, String> cddtAnswers = new HashMap<>();

    /**
     * A test's own call, as the teacher: starts a quiz contest of one single-choice question (its
     * options keyed A, B, ...; the right key); returns its roomCdId.
     */
    public synchronized long startCddt(long lessonId, String title, List<String> options, String answer) {
        long id = nextId++;
        long now = System.currentTimeMillis() / 1000;
        JsonObject kind = new JsonObject();
        kind.addProperty("type", 1);
        kind.addProperty("name", "单选题");
        JsonObject question = new JsonObject();
        question.addProperty("questionId", id);
        question.addProperty("title", title);
        question.add("type", kind);
        question.addProperty("answer", answer);
        JsonArray opts = new JsonArray();
        for (int i = 0; i < options.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("k", String.valueOf((char) ('A' + i)));
            o.addProperty("v", options.get(i));
            opts.add(o);
        }
        question.add("options", opts);
        JsonObject info = new JsonObject();
        info.addProperty("roomCdId", id);
        info.addProperty("questionSeq", 1);
        info.addProperty("roomQuestionId", id);
        info.addProperty("publishTime", now);
        info.addProperty("endAnswerTime", now + 60);
        info.addProperty("canAnswerCount", 1);
        info.addProperty("answerCount", 0);
        info.addProperty("answerIsPublish", 0);
        info.add("question", question);
        info.add("answerMap", new JsonObject());
        JsonObject cd = new JsonObject();
        cd.addProperty("roomCdId", id);
        cd.addProperty("beginTime", now);
        cd.addProperty("status", 1);
        cd.add("questionInfo", info);
        cd.addProperty("questionCount", 1);
        roomCddt.put(lessonId, cd);
        return id;
    }

    /** A test's own call, as the teacher: ends the room's quiz contest (the ranking shows). */
    public synchronized void endCddt(long lessonId) {
        JsonObject cd = roomCddt.get(lessonId);
        if (cd != null) cd.addProperty("status", 2);
    }

    private JsonElement cddtView(long roomId, long uid) {
        JsonObject cd = roomCddt.get(roomId);
        if (cd == null) return JsonNull.INSTANCE;
        JsonObject v = cd.deepCopy();
        String answer = cddtAnswers.get(cd.get("roomCdId").getAsLong() + ":" + uid);
        if (answer != null) {
            JsonObject mine = new JsonObject();
            mine.addProperty("questionSeq", 1);
            mine.addProperty("answer", answer);
            mine.addProperty("isOut", 0);
            v.add("userAnswer", mine);
        }
        return v;
    }

    /** CddtAnswerResultBo: the answer to the contest's question (one each), with how many answered. */
    private JsonElement cddtAnswer(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        JsonObject cd = roomCddt.get(roomId);
        long cdId = q.needNum("roomCdId");
        if (cd == null || cd.get("roomCdId").getAsLong() != cdId || cd.get("status").getAsInt() != 1) throw new Fail(120041, "答题已结束");
        String key = cdId + ":" + uid(q);
        if (cddtAnswers.containsKey(key)) throw new Fail(120042, "已经回答过了");
        String answer = q.need("answer");
        cddtAnswers.put(key, answer);
        int total = 0;
        for (String k : cddtAnswers.keySet()) if (k.startsWith(cdId + ":")) total++;
        cd.getAsJsonObject("questionInfo").addProperty("answerCount", total);
        JsonObject o = new JsonObject();
        o.addProperty("isRight", answer.equals(cd.getAsJsonObject("questionInfo").getAsJsonObject("question").get("answer").getAsString()));
        o.addProperty("answerTotal", total);
        return o;
    }

    /** CddtRankListBo: who answered right first; each right answer wins 1 flower. */
    private JsonElement cddtRanking(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        long cdId = q.needNum("roomCdId");
        JsonObject cd = roomCddt.get(roomId);
        if (cd == null || cd.get("roomCdId").getAsLong() != cdId) throw new Fail(100003, "答题不存在");
        String right = cd.getAsJsonObject("questionInfo").getAsJsonObject("question").get("answer").getAsString();
        List<JsonElement> rows = new ArrayList<>();
        JsonObject me = null;
        for (Map.Entry<String, String> e : cddtAnswers.entrySet()) {
            if (!e.getKey().startsWith(cdId + ":")) continue;
            long uid = Long.parseLong(e.getKey().split(":")[1]);
            boolean ok = e.getValue().equals(right);
            JsonObject row = new JsonObject();
            row.add("user", users.containsKey(uid) ? userView(users.get(uid)) : new JsonObject());
            JsonObject cfg = seed.getAsJsonObject("liveRoom");
            JsonObject klass = new JsonObject();
            klass.add("classId", cfg.get("classId"));
            klass.add("name", cfg.get("className"));
            klass.add("shortName", cfg.get("classShortName"));
            row.add("classInfo", klass);
            row.addProperty("totalRight", ok ? 1 : 0);
            row.addProperty("total", 1);
            row.addProperty("flower", ok ? 1 : 0);
            row.addProperty("status", ok ? 2 : 1);
            row.addProperty("isCdSuccess", ok);
            rows.add(row);
            if (uid == uid(q)) me = row;
        }
        rows.sort((a, b) -> b.getAsJsonObject().get("totalRight").getAsInt() - a.getAsJsonObject().get("totalRight").getAsInt());
        for (int i = 0; i < rows.size(); i++) rows.get(i).getAsJsonObject().addProperty("ranking", i + 1);
        JsonObject o = page(rows, q);
        if (me != null) o.add("me", me);
        return o;
    }

    /** The room state's parts: the running question and the raised hands. */
    private void roomPartsState(long roomId, long uid, JsonObject o) {
        o.addProperty("rtQuestionId", roomRtQuestion.getOrDefault(roomId, 0L));
        o.addProperty("pkId", roomPk.getOrDefault(roomId, 0L));
        o.add("cdInfo", cddtView(roomId, uid));
        long now = System.currentTimeMillis() / 1000;
        Map<Long, Long> hands = raisedHands.computeIfAbsent(roomId, k -> new HashMap<>());
        hands.values().removeIf(expiry -> expiry <= now);
        Long mine = hands.get(uid);
        o.addProperty("isRaiseHand", mine != null ? 1 : 0);
        o.addProperty("raiseHandExpiryTime", mine != null ? mine : 0);
        o.addProperty("raiseHandCount", hands.size());
        Long drawer = roomDrawUser.get(roomId);
        if (drawer != null && users.containsKey(drawer)) {
            o.add("studentDrawUser", userView(users.get(drawer)));
            o.addProperty("studentDrawFirstTime", roomDrawSince.get(roomId));
        }
    }

    /** RtQuestionBo: the question, with the user's review once answered. */
    private JsonElement rtQuestion(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        JsonObject rt = rtQuestions.get(q.needNum("rtQuestionId"));
        if (rt == null) throw new Fail(100003, "题目不存在");
        JsonObject v = rt.deepCopy();
        JsonObject answer = rtAnswers.get(rt.get("rtQuestionId").getAsLong() + ":" + uid(q));
        if (answer != null) {
            v.add("review", answer.get("review"));
            if (answer.has("answerImg")) v.add("answerImg", answer.get("answerImg"));
        }
        return v;
    }

    /**
     * RtQuestionAnswerResultBo: the review of an answer to the running question (reviewResult 1 right,
     * a flower for it) and the room's PK scores (right answers of all answers). A spoken answer
     * (answerImg, the recording's address) is right from a score of 60.
     */
    private JsonElement answerRtQuestion(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        long id = q.needNum("rtQuestionId");
        JsonObject rt = rtQuestions.get(id);
        if (rt == null) throw new Fail(100003, "题目不存在");
        if (roomRtQuestion.getOrDefault(roomId, 0L) != id) throw new Fail(120021, "答题时间已结束");
        long uid = uid(q);
        if (rtAnswers.containsKey(id + ":" + uid)) throw new Fail(120022, "已经回答过了");
        JsonObject question = rt.getAsJsonObject("question");
        JsonObject answer = new JsonObject();
        int score;
        if (q.has("answerImg")) {
            answer.addProperty("answerImg", q.need("answerImg"));
            score = (int) q.needNum("score");
        } else {
            JsonArray given = q.p.has("answers") && q.p.get("answers").isJsonArray() ? q.p.getAsJsonArray("answers") : new JsonArray();
            answer.add("answers", given);
            score = given.equals(question.getAsJsonArray("answerText")) ? 100 : 0;
        }
        boolean right = score >= 60;
        JsonObject review = new JsonObject();
        review.addProperty("reviewScore", score);
        review.addProperty("reviewResult", right ? 1 : 0);
        review.addProperty("flower", right ? 1 : 0);
        answer.add("review", review);
        rtAnswers.put(id + ":" + uid, answer);
        if (right) giveRoomFlowers(roomId, uid, 1);
        JsonObject pk = roomPkScore(roomId);
        JsonObject o = new JsonObject();
        o.addProperty("isRight", right);
        o.addProperty("flower", right ? 1 : 0);
        o.addProperty("score", score);
        o.add("review", review);
        o.add("pk", pk);
        return o;
    }

    /** roomId -> the PK (answer king) the teacher runs (0: none). */
    private final Map<Long, Long> roomPk = new HashMap<>();

    /** A test's own call, as the teacher: runs PK pkId in the room (0: none); the room state carries it. */
    public synchronized void setRoomPk(long lessonId, long pkId) {
        roomPk.put(lessonId, pkId);
    }

    /**
     * PkInfoBo of a class: its answers to the room's questions (totalScore) and the right ones
     * (currentScore). Every user of a room is in the seed's class (see roomJoin), so it is the one class.
     */
    private JsonObject roomPkScore(long roomId) {
        int total = 0, right = 0;
        for (Map.Entry<String, JsonObject> e : rtAnswers.entrySet()) {
            JsonObject rt = rtQuestions.get(Long.parseLong(e.getKey().split(":")[0]));
            if (rt == null || rt.get("roomId").getAsLong() != roomId) continue;
            total++;
            if (e.getValue().getAsJsonObject("review").get("reviewResult").getAsInt() == 1) right++;
        }
        JsonObject cfg = seed.getAsJsonObject("liveRoom");
        JsonObject klass = new JsonObject();
        klass.add("classId", cfg.get("classId"));
        klass.add("name", cfg.get("className"));
        klass.add("shortName", cfg.get("classShortName"));
        JsonObject pk = new JsonObject();
        pk.add("classInfo", klass);
        pk.add("classId", cfg.get("classId"));
        pk.addProperty("totalScore", total);
        pk.addProperty("currentScore", right);
        return pk;
    }

    /** The PK's ranking: the room's classes and their scores. */
    private JsonElement pkSummary(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        if (q.needNum("pkId") != roomPk.getOrDefault(roomId, 0L)) throw new Fail(100003, "PK不存在");
        List<JsonElement> rows = new ArrayList<>();
        rows.add(roomPkScore(roomId));
        return page(rows, q);
    }

    /** RaiseHandResultBo: the hand is up for 60 s (expiryTime in seconds), with the room's raised hands. */
    private JsonElement raiseHand(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        long now = System.currentTimeMillis() / 1000;
        Map<Long, Long> hands = raisedHands.computeIfAbsent(roomId, k -> new HashMap<>());
        hands.values().removeIf(expiry -> expiry <= now);
        hands.put(uid(q), now + 60);
        JsonObject o = new JsonObject();
        o.addProperty("expiryTime", now + 60);
        o.addProperty("count", hands.size());
        return o;
    }

    /** The user's answer to the teacher's whiteboard invite (status 1: accepted, the user draws from now on): AllowTimeBo. */
    private JsonElement roomDraw(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        q.needNum("inviteId");
        long now = System.currentTimeMillis() / 1000;
        if (q.needNum("status") == 1) {
            roomDrawUser.put(roomId, uid(q));
            roomDrawSince.put(roomId, now);
        }
        JsonObject o = new JsonObject();
        o.addProperty("allowTime", now);
        return o;
    }

    /** FlowerRankListBo: the room's users by the flowers given them, with the user's own place. */
    private JsonElement roomFlowerRank(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(roomFlowers.computeIfAbsent(roomId, k -> new HashMap<>()).entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<JsonElement> rows = new ArrayList<>();
        JsonObject mine = null;
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("ranking", i + 1);
            JsonObject u = users.get(ranked.get(i).getKey());
            row.add("user", u != null ? userView(u) : new JsonObject());
            row.addProperty("redFlowersCount", ranked.get(i).getValue());
            rows.add(row);
            if (ranked.get(i).getKey() == uid(q)) mine = row;
        }
        JsonObject o = page(rows, q);
        if (mine != null) o.add("myRanking", mine);
        return o;
    }

    /** A coupon the teacher published in the room, received once per user. */
    private JsonElement receiveRoomCoupon(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        long couponId = q.needNum("couponId");
        q.needNum("publishSeq");
        if (!roomCouponsReceived.add(roomId + ":" + couponId + ":" + uid(q))) throw new Fail(600003, "已经领取过了");
        return str("");
    }

    /** The user saw the room's warning (promptingId) and tapped it away. */
    private JsonElement roomPrompting(Req q) {
        long roomId = q.needNum("roomId");
        roomLesson(q, roomId);
        promptingReported.add(roomId + ":" + q.needNum("promptingId") + ":" + uid(q));
        return str("");
    }

    /** TencentSeoConfigBo: temporary keys for the spoken-answer evaluation, valid for an hour (expiredTime in seconds). */
    private JsonElement seoConfig() {
        JsonObject o = new JsonObject();
        o.addProperty("appId", "tai-xuecheng-local");
        o.addProperty("tmpSecretId", "tmp-" + nextId++);
        o.addProperty("tmpSecretKey", hmac("tai:" + nextId));
        o.addProperty("tmpToken", hmac("tai-token:" + nextId));
        o.addProperty("expiredTime", System.currentTimeMillis() / 1000 + 3600);
        return o;
    }

    /** LiveRoomKit: the room's answer tools (the spoken-answer keys). */
    private JsonElement roomKit(Req q) {
        roomLesson(q, q.needNum("roomId"));
        JsonObject o = new JsonObject();
        o.add("qCloudSpeak", seoConfig());
        return o;
    }

    /** GET anim/NAME: a room animation file (a plain placeholder; the SVGA stand-in shows its view plainly). */
    private static MockResponse roomAnimFile(String path) {
        // The body is one short text line naming the path, not SVGA data, since an SVGA file is
        // zipped or zlib-compressed content. A real SVGA player could not parse it, and every name
        // under anim/ gets the same kind of line.
        return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                .setBody(new okio.Buffer().writeUtf8("SVGA placeholder " + path));
    }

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
        v.addProperty("detailUrl", base + "h5/courseDetail/" + pid);
        if (c.has("materialTitle")) {
            // CourseMaterialBo: the material given with the course (赠送服务), one copy of it.
            JsonObject material = new JsonObject(), item = new JsonObject();
            material.add("title", c.get("materialTitle"));
            item.add("name", c.get("materialTitle"));
            item.addProperty("count", 1);
            material.add("desc", new JsonArray());
            material.getAsJsonArray("desc").add(item);
            v.add("material", material);
        }
        JsonArray teachers = new JsonArray();
        for (JsonElement t : c.getAsJsonArray("teacherIds")) teachers.add(teacherInfo(teacher(t.getAsLong())));
        v.add("teachers", teachers);
        v.add("mainTeacherDatas", teachers);
        JsonArray lessons = new JsonArray();
        long now = System.currentTimeMillis();
        Set<String> reads = uid != null && lessonReads.containsKey(uid) ? lessonReads.get(uid) : new HashSet<>();
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            long begin = epoch + l.get("offsetMinutes").getAsLong() * MINUTE;
            long end = begin + l.get("minutes").getAsLong() * MINUTE;
            l.remove("offsetMinutes");
            l.add("title", l.get("name"));
            l.addProperty("seq", lessons.size() + 1);
            l.addProperty("productId", pid);
            l.add("productName", c.get("name"));
            l.add("subjectId", c.get("subjectId"));
            // As ProductLesson (the course's lessons) and as LessonBo (a bought course's): times in seconds;
            // status 0 not begun, 2 in class, 3 finished.
            l.addProperty("seq", lessons.size() + 1);
            l.add("title", l.get("name"));
            l.addProperty("beginTime", begin / 1000);
            l.addProperty("endTime", end / 1000);
            l.addProperty("status", now < begin ? 0 : now <= end ? 2 : 3);
            l.addProperty("lessonSeq", lessons.size() + 1);
            l.addProperty("lessonTime", begin / 1000);
            l.addProperty("lessonEndTime", end / 1000);
            JsonObject productLesson = new JsonObject();
            for (String k : new String[]{"lessonId", "seq", "title", "beginTime", "endTime"}) productLesson.add(k, l.get(k));
            l.add("productLesson", productLesson);
            // playback and downloads: a finished lesson's playback is generated
            l.addProperty("playbackStatus", now > end ? 1 : 0);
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
        for (JsonElement l : lessons) {
            if (l.getAsJsonObject().get("status").getAsInt() == 3) {
                used++;
            } else if (!v.has("nextLessonStartTime") && l.getAsJsonObject().get("status").getAsInt() == 0) {
                v.add("nextLessonStartTime", l.getAsJsonObject().get("beginTime"));
            }
        }
        v.addProperty("lessonUsed", used);
        v.addProperty("lessonUnUse", lessons.size() - used);
        // my courses' rows: the course's category, where its lessons stand, and the share of them finished
        JsonObject tag = find(seed.getAsJsonArray("categoryTags"), "id", c.get("tagId").getAsLong());
        if (tag != null) v.add("courseTypeDetailItem", tag.get("name"));
        boolean inClass = false;
        for (JsonElement l : lessons) inClass |= l.getAsJsonObject().get("status").getAsInt() == 2;
        v.addProperty("statusDes", used == lessons.size() ? "已结束" : inClass ? "上课中" : used == 0 ? "未开课" : "已开课");
        v.addProperty("courseFinishRate", lessons.size() == 0 ? 0 : used * 100 / lessons.size());
        if (lessons.size() > 0) {
            SimpleDateFormat f = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
            v.addProperty("lessonTimeDesc", f.format(new Date(lessons.get(0).getAsJsonObject().get("beginTime").getAsLong() * 1000))
                    + (lessons.size() > 1 ? " - " + f.format(new Date(lessons.get(lessons.size() - 1).getAsJsonObject().get("beginTime").getAsLong() * 1000)) : "")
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
