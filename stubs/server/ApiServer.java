/*
 * Stand-in for the app's API backend (the real one can't be had), and for the analytics collector
 * the SensorsDataAPI stand-in posts to. A plain HTTP server on the loopback address that answers
 * the endpoints of rest/KKService the app calls, in the envelope {"code":..,"message":..,"data":{..}}
 * (always HTTP 200; errors only in "code"). It works on its own state, loaded from the made-up data
 * set stubs/server/data.json: lists are read from it and paged by the parameters the app sends,
 * and likes, follows, favourites, comments, reviews, feeds, sign-ups, sign-ins and profile edits
 * change it. Images are tiny PNG placeholders made here. Of the payment endpoints only the usable
 * pay types are answered (no orders are made); the RSA-signed resource packages and the upgrade
 * check answer that there is nothing new. Feedback is kept as a report; the data set's pages
 * (user agreement, FAQ) are served as plain HTML.
 *
 * Point the app at it with the system properties kk.api.url = url(), kk.track.url = trackUrl() and
 * dmca.config.url = dmcaConfigUrl() (the accelerator's remote config, from the data set).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {

    // region data set records (field names are those of data.json)

    static class UserRec {
        long id;
        String phone, password, nickname, grade, reg_type, intro, u_intro, weibo, works, avatar_url, oauth;
        int pub_feed;
        List<Long> fav_topics = new ArrayList<>(), fav_comics = new ArrayList<>(), following = new ArrayList<>();
        String update_remind_flag = "1", reply_remind_flag = "1";
        long replies_read_at;
    }

    static class TopicRec {
        long id, author_id, days_ago, view_count, created_at;
        String title, description, update_day;
        int order;
        List<Integer> tags = new ArrayList<>();
        List<String> category = new ArrayList<>();
    }

    static class ComicRec {
        long id, topic_id, days_ago, minute, created_at;
        String title;
        int serial_no, pages, shared_count;
        Set<Long> liked_by = new LinkedHashSet<>();
    }

    static class CommentRec {
        long id, target_id, user_id, minutes_ago, reply_to, created_at;
        String target_type, content;
        boolean deleted;
        Set<Long> liked_by = new LinkedHashSet<>();
    }

    static class ReviewRec {
        long review_id, topic_id, user_id, minutes_ago, created_at;
        String content;
        Set<Long> liked_by = new LinkedHashSet<>();
    }

    static class FeedRec {
        long feed_id, user_id, minutes_ago, related_topic_id, created_at;
        int feed_type, images;
        String text, link_name, related_link;
        JsonObject content;
        boolean deleted;
        Set<Long> liked_by = new LinkedHashSet<>();
    }

    static class MessageRec {
        long id, target_id, minutes_ago, send_user_id;
        String title, description, target_title;
        int message_type, action_type;
    }

    static class Section {
        String title, action, guide_text;
        int item_type, action_type, style;
        boolean more_flag;
        List<Long> topic_ids = new ArrayList<>(), banner_ids = new ArrayList<>();
    }

    static class TopicList {
        String surface_image;
        List<Long> topic_ids = new ArrayList<>();
    }

    static class Data {
        JsonObject config, dmca_config;
        List<UserRec> users;
        List<JsonObject> tags, hot_words, banners;
        List<TopicRec> topics;
        List<ComicRec> comics;
        List<CommentRec> comments;
        List<ReviewRec> reviews;
        List<FeedRec> feeds;
        List<Section> discovery;
        Map<String, TopicList> topic_lists;
        List<MessageRec> messages;
        List<JsonObject> pay_types;
        Map<String, JsonObject> pages;
    }

    static class Session {
        Long userId;
        String verifiedPhone;
    }

    // endregion

    /** An answer with an error code in the envelope. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        String method, path, setCookie;
        String[] args;
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        byte[] body;
        Session session;
        UserRec me;
        boolean reported;
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)"));
            this.handler = handler;
        }
    }

    private static final Gson GSON = new Gson();
    private static final int PAGE = 8;
    private static final long DAY = 24 * 60 * 60;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final Data d;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 100000;

    // region start / stop / public API

    /** Starts a server on 127.0.0.1:port (0 = any free port), with a fresh copy of the data set. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + server.url()
                + "  (app: -Dkk.api.url=" + server.url() + " -Dkk.track.url=" + server.trackUrl()
                + " -Ddmca.config.url=" + server.dmcaConfigUrl() + ")");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    private ApiServer(int port) throws IOException {
        d = load();
        long now = now(), today = dayStart(0);
        for (TopicRec t : d.topics) t.created_at = now - t.days_ago * DAY;
        for (ComicRec c : d.comics) {
            long start = dayStart(c.days_ago);
            c.created_at = c.days_ago == 0 ? Math.max(today, now - 60 * (c.minute % 50 + 1)) : start + 60 * c.minute;
        }
        for (CommentRec c : d.comments) c.created_at = now - 60 * c.minutes_ago;
        for (ReviewRec r : d.reviews) r.created_at = now - 60 * r.minutes_ago;
        for (FeedRec f : d.feeds) f.created_at = now - 60 * f.minutes_ago;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        for (UserRec u : d.users) if (u.avatar_url == null) u.avatar_url = img("avatar-" + u.id);
        routes();
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API base URL, host root with a trailing "/": the value for kk.api.url. */
    public String url() {
        return base;
    }

    /** The accelerator's config route: the value for dmca.config.url. */
    public String dmcaConfigUrl() {
        return base + "dmca/config";
    }

    /** Scheme, host and port without a trailing "/": the value for kk.track.url. */
    public String trackUrl() {
        return base.substring(0, base.length() - 1);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The analytics events received on /sa, oldest first. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** Ad, distribution and read-rate reports received (each with its "path" and parameters). */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The verify code last sent to a phone by /v1/phone/send_code and not used yet, or null. */
    public synchronized String verifyCode(String phone) {
        return codes.get(phone);
    }

    // endregion

    // region HTTP plumbing

    private static Data load() throws IOException {
        File file = new File("stubs/server/data.json");
        InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : ApiServer.class.getResourceAsStream("data.json");
        if (in == null) throw new IOException("stubs/server/data.json not found");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, Data.class);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.body = readAll(ex.getRequestBody());
            parseParams(r, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"));
            if (r.method.equals("GET") && r.path.startsWith("/img/")) {
                out = image(r.path.substring(5));
                type = r.path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (r.method.equals("GET") && r.path.equals("/dmca/config")) {
                // the accelerator's remote config (DMcaSdkConfig), a bare JSON object of the data set's dmca_config
                out = d.dmca_config.toString().getBytes(StandardCharsets.UTF_8);
            } else if (r.method.equals("GET") && r.path.startsWith("/download/")) {
                // app packages offered for download: made-up bytes named by the path
                out = ("made-up package " + r.path.substring(10) + "\n").getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else if (r.method.equals("GET") && r.path.startsWith("/v1/") && d.pages.containsKey(r.path.substring(4))) {
                // the named web pages (user_agreement, faq): the data set's title and paragraphs as plain HTML
                out = page(d.pages.get(r.path.substring(4))).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                JsonObject env = new JsonObject();
                synchronized (this) {
                    r.session = sessionOf(ex.getRequestHeaders().getFirst("Cookie"));
                    r.me = r.session == null || r.session.userId == null ? null : user(r.session.userId);
                    try {
                        Object data = dispatch(r);
                        env.addProperty("code", 200);
                        env.addProperty("message", "ok");
                        env.add("data", data == null ? new JsonObject() : (JsonElement) data);
                    } catch (Fail f) {
                        env.addProperty("code", f.code);
                        env.addProperty("message", f.getMessage());
                        env.add("data", new JsonObject());
                    }
                }
                if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", "session=" + r.setCookie + "; Path=/");
                out = env.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            JsonObject env = new JsonObject();
            env.addProperty("code", 2005);
            env.addProperty("message", String.valueOf(e));
            env.add("data", new JsonObject());
            out = env.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(Req r) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!route.method.equals(r.method) || !m.matches()) continue;
            r.args = new String[m.groupCount()];
            for (int i = 0; i < r.args.length; i++) r.args[i] = URLDecoder.decode(m.group(i + 1), "UTF-8");
            Object data = route.handler.handle(r);
            // the analytics data (sa_event) some calls carry is kept as a report of the call
            if (!r.reported && r.params.get("sa_event") != null && !r.params.get("sa_event").isEmpty()) report(r);
            return data;
        }
        throw new Fail(400, "no such endpoint: " + r.method + " " + r.path);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    /** Query, url-encoded form and multipart parameters all go into r.params; file parts into r.files. */
    private static void parseParams(Req r, String query, String contentType) throws IOException {
        parseForm(r.params, query);
        if (contentType == null) return;
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.params, new String(r.body, StandardCharsets.UTF_8));
        } else if (contentType.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (!b.find()) return;
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) r.files.put(name.group(1), bytes);
                else r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(Map<String, String> into, String form) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private Session sessionOf(String cookieHeader) {
        if (cookieHeader == null) return null;
        for (String cookie : cookieHeader.split(";")) {
            cookie = cookie.trim();
            if (cookie.startsWith("session=")) return sessions.get(cookie.substring(8));
        }
        return null;
    }

    /** A new session cookie on this response. */
    private Session newSession(Req r, Long userId, String verifiedPhone) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        Session s = new Session();
        s.userId = userId;
        s.verifiedPhone = verifiedPhone;
        sessions.put(token.toString(), s);
        r.setCookie = token.toString();
        return s;
    }

    /** An uploaded image, or a tiny placeholder PNG (8x8, one colour after its name). */
    private synchronized byte[] image(String name) throws IOException {
        byte[] bytes = images.get(name);
        if (bytes == null) {
            int rgb = name.hashCode();
            byte[] raw = new byte[8 * (1 + 8 * 3)];
            for (int i = 0; i < raw.length; i++) {
                int x = i % 25;
                raw[i] = x == 0 ? 0 : (byte) (0x80 | rgb >> (8 * ((x - 1) % 3)));
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            bytes = png.toByteArray();
            images.put(name, bytes);
        }
        return bytes;
    }

    private static String page(JsonObject p) {
        String title = p.get("title").getAsString();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>");
        for (JsonElement paragraph : p.getAsJsonArray("paragraphs")) html.append("<p>").append(paragraph.getAsString()).append("</p>");
        return html.append("</body></html>").toString();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private String img(String name) {
        return base + "img/" + name + ".png";
    }

    // endregion

    // region parameters and lookups

    private static String str(Req r, String key) {
        return r.params.get(key);
    }

    /** A parameter that must be there and not empty (else 400). */
    private static String text(Req r, String key) {
        String v = r.params.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, "missing " + key);
        return v;
    }

    private static long num(Req r, String key, long def) {
        String v = r.params.get(key);
        if (v == null || v.isEmpty()) return def;
        try {
            return Long.parseLong(v.trim().replace("\"", ""));
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad " + key);
        }
    }

    private static long num(Req r, String key) {
        text(r, key);
        return num(r, key, 0);
    }

    private static long arg(Req r, int i) {
        try {
            return Long.parseLong(r.args[i]);
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad id " + r.args[i]);
        }
    }

    private static UserRec login(Req r) {
        if (r.me == null) throw new Fail(401, "not logged in");
        return r.me;
    }

    private static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    private static <T> T found(T t, int code, String what) {
        if (t == null) throw new Fail(code, "unknown " + what);
        return t;
    }

    private UserRec user(long id) {
        return find(d.users, u -> u.id == id);
    }

    private TopicRec topic(long id) {
        return find(d.topics, t -> t.id == id);
    }

    private ComicRec comic(long id) {
        return find(d.comics, c -> c.id == id);
    }

    private CommentRec comment(long id) {
        return find(d.comments, c -> c.id == id && !c.deleted);
    }

    private ReviewRec review(long id) {
        return find(d.reviews, v -> v.review_id == id);
    }

    private FeedRec feed(long id) {
        return find(d.feeds, f -> f.feed_id == id && !f.deleted);
    }

    private List<ComicRec> comicsOf(TopicRec t) {
        return d.comics.stream().filter(c -> c.topic_id == t.id)
                .sorted(Comparator.comparingInt(c -> c.serial_no)).collect(Collectors.toList());
    }

    private List<CommentRec> commentsOn(String type, long id) {
        return d.comments.stream().filter(c -> !c.deleted && c.target_type.equals(type) && c.target_id == id)
                .collect(Collectors.toList());
    }

    private long newId() {
        return ++nextId;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Start of the local day, daysAgo days back, in seconds. */
    private static long dayStart(long daysAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, (int) -daysAgo);
        return c.getTimeInMillis() / 1000;
    }

    /** The items from offset on, at most limit; a bad offset gives none. */
    private static <T> List<T> slice(List<T> list, long offset, long limit) {
        if (offset < 0 || offset >= list.size() || limit <= 0) return Collections.emptyList();
        return list.subList((int) offset, (int) Math.min(list.size(), offset + limit));
    }

    /** The next cursor after a slice: the offset of the next item, or -1 when there is none. */
    private static long next(List<?> list, long offset, long limit) {
        return offset >= 0 && limit > 0 && offset + limit < list.size() ? offset + limit : -1;
    }

    private static <T> JsonArray arr(List<T> list, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : list) a.add(f.apply(t));
        return a;
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return j;
    }

    private static boolean toggle(Set<Long> set, long id, boolean on) {
        return on ? set.add(id) : set.remove(id);
    }

    private static void toggle(List<Long> list, long id, boolean on) {
        list.remove(id);
        if (on) list.add(id);
    }

    // endregion

    // region JSON views (names as in rest/model)

    private int followers(UserRec u) {
        return (int) d.users.stream().filter(x -> x.following.contains(u.id)).count();
    }

    private JsonObject userJson(UserRec u, UserRec me) {
        return o("id", u.id, "nickname", u.nickname, "avatar_url", u.avatar_url, "grade", u.grade, "reg_type", u.reg_type,
                "intro", u.intro, "u_intro", u.u_intro, "weibo", u.weibo, "works", u.works, "pub_feed", u.pub_feed,
                "follower_cnt", followers(u), "following", me != null && me.following.contains(u.id));
    }

    private JsonObject signInfo(UserRec u) {
        return o("id", String.valueOf(u.id), "nickname", u.nickname, "avatar_url", u.avatar_url, "grade", u.grade,
                "reg_type", u.reg_type, "alter_nickname", 0, "raw_nickname", u.nickname, "msg_nickname", u.nickname,
                "pub_feed", u.pub_feed, "follower_cnt", followers(u), "youzan_user_id", "",
                "update_remind_flag", u.update_remind_flag, "reply_remind_flag", u.reply_remind_flag);
    }

    private JsonObject topicJson(TopicRec t, UserRec me) {
        List<ComicRec> comics = comicsOf(t);
        ComicRec latest = comics.stream().max(Comparator.comparingLong(c -> c.created_at)).orElse(null);
        long likes = 0, comments = 0;
        for (ComicRec c : comics) {
            likes += c.liked_by.size();
            comments += commentsOn("comic", c.id).size();
        }
        UserRec author = user(t.author_id);
        return o("id", t.id, "title", t.title, "description", t.description,
                "cover_image_url", img("cover-" + t.id), "vertical_image_url", img("vertical-" + t.id),
                "discover_image_url", img("discover-" + t.id), "created_at", t.created_at,
                "updated_at", latest == null ? t.created_at : latest.created_at, "order", t.order,
                "user", author == null ? null : userJson(author, me), "comics_count", comics.size(),
                "is_favourite", me != null && me.fav_topics.contains(t.id), "comments_count", comments,
                "likes_count", likes, "view_count", t.view_count, "category", t.category,
                "latest_comic_title", latest == null ? "" : latest.title);
    }

    private JsonObject comicJson(ComicRec c, UserRec me) {
        return o("id", c.id, "title", c.title, "cover_image_url", img("comic-" + c.id), "url", base + "v2/comic/" + c.id,
                "created_at", c.created_at, "updated_at", c.created_at, "likes_count", c.liked_by.size(),
                "comments_count", commentsOn("comic", c.id).size(), "is_liked", me != null && c.liked_by.contains(me.id),
                "shared_count", c.shared_count, "serial_no", c.serial_no, "info_type", 0,
                "topic", topicJson(topic(c.topic_id), me));
    }

    private JsonObject commentJson(CommentRec c, UserRec me) {
        return o("id", c.id, "content", c.content, "created_at", c.created_at, "likes_count", c.liked_by.size(),
                "is_liked", me != null && c.liked_by.contains(me.id), "user", userJson(user(c.user_id), me));
    }

    private JsonObject reviewJson(ReviewRec v, UserRec me) {
        return o("review_id", v.review_id, "content", v.content, "created_at", v.created_at,
                "likes_count", v.liked_by.size(), "is_liked", me != null && v.liked_by.contains(me.id),
                "user", userJson(user(v.user_id), me));
    }

    private JsonObject feedJson(FeedRec f, UserRec me) {
        JsonObject content = f.content;
        if (content == null) {
            List<String> keys = new ArrayList<>();
            for (int i = 1; i <= f.images; i++) keys.add("feed-" + f.feed_id + "-" + i + ".png");
            content = o("identity", "feed-" + f.feed_id, "images", keys, "image_base", base + "img/", "text", f.text);
        }
        TopicRec related = topic(f.related_topic_id);
        return o("feed_id", f.feed_id, "feed_type", f.feed_type, "created_at", f.created_at, "updated_at", f.created_at,
                "following", me != null && me.following.contains(f.user_id), "is_liked", me != null && f.liked_by.contains(me.id),
                "likes_count", f.liked_by.size(), "comments_count", commentsOn("feed", f.feed_id).size(), "shared_count", 0,
                "share_url", "", "user", userJson(user(f.user_id), me), "content", content,
                "related_topic_id", related == null ? 0 : related.id, "related_topic_name", related == null ? "" : related.title,
                "link_name", f.link_name, "related_link", f.related_link);
    }

    /** A banner of an answer, with the answer's request id, which the app reports its shows and clicks with. */
    private JsonObject bannerJson(JsonObject b, long reqId) {
        JsonObject j = new JsonParser().parse(b.toString()).getAsJsonObject();
        j.addProperty("pic", img("banner-" + b.get("id").getAsLong()));
        j.addProperty("request_id", String.valueOf(reqId));
        return j;
    }

    private JsonObject ad(boolean served) {
        long reqId = newId();
        return o("req_id", reqId, "adv_type", served ? 1 : 0, "adv", served ? arr(d.banners.subList(0, 1), b -> bannerJson(b, reqId)) : new JsonArray());
    }

    private JsonObject topicList(List<TopicRec> topics, UserRec me) {
        return o("topics", arr(topics, t -> topicJson(t, me)));
    }

    private static <T> List<T> newestFirst(List<T> list, Function<T, Long> time) {
        List<T> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Long.compare(time.apply(b), time.apply(a)));
        return sorted;
    }

    private static boolean matches(String keyword, String... fields) {
        if (keyword == null || keyword.isEmpty()) return true;
        for (String f : fields) if (f != null && f.contains(keyword)) return true;
        return false;
    }

    private void report(Req r) {
        r.reported = true;
        JsonObject j = GSON.toJsonTree(r.params).getAsJsonObject();
        j.addProperty("path", r.path);
        reports.add(j);
    }

    // endregion

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void routes() {
        // config / misc
        route("POST", "/v1/activate", r -> {
            report(r);
            return null;
        });
        route("GET", "/v1/config", r -> o("timeline_polling_interval", d.config.get("timeline_polling_interval"),
                "cache_switch", d.config.get("cache_switch"), "maa_switch", d.config.get("maa_switch")));
        // No upgrade: the upgrade answer would need a secret only the real server has.
        route("GET", "/v2/app/android_vest_upgrade", r -> null);
        // The icon and launch-background packages are RSA-signed by the real server: nothing is
        // out of date and no data_secret is given, so the app keeps no package.
        route("GET", "/v2/icons/bottom", r -> o("out_of_date", false));
        route("GET", "/v2/icons/launch", r -> o("out_of_date", false));
        route("POST", "/v2/app/phone_web_hot_update", r -> null);
        route("POST", "/v1/device/push_info", r -> {
            report(r);
            return o("alias_id", r.me != null ? r.me.id : Math.abs((long) String.valueOf(str(r, "muid")).hashCode()));
        });
        // the second banner of the data set is the pop-up ad, shown once
        // AppInfoService's installed-apps upload (encrypted for the real server's key): kept as a report
        route("POST", "/v2/app/up_app_infos", r -> {
            report(r);
            return null;
        });
        route("GET", "/v1/pop/window", r -> o("id", 1, "banner_info", bannerJson(d.banners.get(1), newId()), "pop_times", 1));

        // ads / tracking: the first banner is the opening ad from the second launch on (open_count
        // counts the launches before this one) and the awake ad; reports are kept
        route("POST", "/v1/advertisement/opening/show", r -> ad(num(r, "open_count", 0) > 0));
        route("POST", "/v1/advertisement/wake/show", r -> ad(true));
        for (String path : new String[]{"/v1/advertisement/opening/upload", "/v1/advertisement/client/stat", "/v1/comics/view_rate"})
            route("POST", path, r -> {
                report(r);
                return null;
            });
        route("GET", "/v1/dot/report", r -> {
            report(r);
            return null;
        });
        // analytics events from the SensorsDataAPI stand-in: a JSON array per post
        route("POST", "/sa", r -> {
            JsonElement batch = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8));
            if (batch.isJsonArray()) for (JsonElement e : batch.getAsJsonArray()) events.add(e.getAsJsonObject());
            else if (batch.isJsonObject()) events.add(batch.getAsJsonObject());
            else throw new Fail(400, "no events");
            return null;
        });
        route("GET", "/config/", r -> null);

        // account
        route("POST", "/v1/phone/send_code", r -> {
            String phone = text(r, "phone");
            boolean registered = find(d.users, u -> phone.equals(u.phone)) != null;
            if ("reset_password".equals(str(r, "reason")) ? !registered : registered)
                throw new Fail(registered ? 409 : 400, registered ? "phone already registered" : "phone not registered");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("verify code for " + phone + ": " + code);
            return null;
        });
        route("POST", "/v1/phone/verify", r -> {
            String phone = text(r, "phone");
            if (!text(r, "code").equals(codes.get(phone))) throw new Fail(400, "wrong verify code");
            codes.remove(phone);
            newSession(r, r.me == null ? null : r.me.id, phone);
            return null;
        });
        route("POST", "/v1/phone/signup", r -> {
            String nickname = text(r, "nickname"), password = text(r, "password");
            if (r.session == null || r.session.verifiedPhone == null) throw new Fail(403, "phone not verified");
            String phone = r.session.verifiedPhone;
            if (find(d.users, u -> phone.equals(u.phone)) != null) throw new Fail(409, "phone already registered");
            if (find(d.users, u -> nickname.equals(u.nickname)) != null) throw new Fail(409, "nickname taken");
            UserRec u = newUser(nickname, "phone");
            u.phone = phone;
            u.password = password;
            r.session.verifiedPhone = null;
            r.session.userId = u.id;
            return null;
        });
        route("POST", "/v1/account/reset_password/by_phone", r -> {
            String password = text(r, "password");
            if (r.session == null || r.session.verifiedPhone == null) throw new Fail(403, "phone not verified");
            String phone = r.session.verifiedPhone;
            found(find(d.users, u -> phone.equals(u.phone)), 400, "phone").password = password;
            r.session.verifiedPhone = null;
            return null;
        });
        route("POST", "/v1/phone/signin", r -> {
            String phone = text(r, "phone"), password = text(r, "password");
            UserRec u = find(d.users, x -> phone.equals(x.phone) && password.equals(x.password));
            if (u == null) throw new Fail(403, "wrong phone or password");
            newSession(r, u.id, null);
            return signInfo(u);
        });
        route("POST", "/v1/oauth/signup", r -> {
            String provider = text(r, "oauth_provider"), key = provider + ":" + text(r, "oauth_uid");
            text(r, "oauth_token");
            UserRec u = find(d.users, x -> key.equals(x.oauth));
            if (u == null) {
                u = newUser(provider + "用户" + (nextId + 1), provider.toLowerCase());
                u.oauth = key;
            }
            newSession(r, u.id, null);
            return signInfo(u);
        });
        route("GET", "/v1/users/me", r -> signInfo(login(r)));
        route("POST", "/v1/account/update", r -> {
            UserRec me = login(r);
            String nickname = str(r, "nickname");
            if (nickname != null && !nickname.trim().isEmpty()) {
                if (find(d.users, u -> u != me && nickname.equals(u.nickname)) != null) throw new Fail(409, "nickname taken");
                me.nickname = nickname;
            }
            byte[] avatar = r.files.get("avatar");
            if (avatar != null && avatar.length > 0) {
                String name = "upload-" + newId() + ".jpeg";
                images.put(name, avatar);
                me.avatar_url = base + "img/" + name;
            } else if (str(r, "avatar_url") != null && !str(r, "avatar_url").isEmpty()) {
                me.avatar_url = str(r, "avatar_url");
            }
            if (str(r, "update_remind_flag") != null) me.update_remind_flag = str(r, "update_remind_flag");
            if (str(r, "reply_remind_flag") != null) me.reply_remind_flag = str(r, "reply_remind_flag");
            return null;
        });
        route("GET", "/v1/users/{id}", r -> {
            UserRec u = found(user(arg(r, 0)), 400, "user");
            JsonObject j = userJson(u, r.me);
            j.add("topics", arr(d.topics.stream().filter(t -> t.author_id == u.id).collect(Collectors.toList()), t -> topicJson(t, r.me)));
            return j;
        });
        route("GET", "/v2/messages/all", r -> {
            List<MessageRec> all = newestFirst(d.messages, m -> -m.minutes_ago);
            long since = num(r, "since", 0), limit = num(r, "limit", 20);
            long max = all.isEmpty() ? 0 : all.get(0).id;
            return o("messages", arr(slice(all, since, limit), m -> o("id", m.id, "title", m.title,
                    "message_image", img("message-" + m.id), "description", m.description, "message_type", m.message_type,
                    "action_type", m.action_type, "target_id", m.target_id, "target_title", m.target_title,
                    "notify_at", now() - 60 * m.minutes_ago, "send_user", userJson(user(m.send_user_id), r.me),
                    "broadcast", 1, "since", m.id, "max_since", max)), "since", next(all, since, limit), "max_since", max);
        });
        route("GET", "/v2/timeline/all_status", r -> {
            UserRec me = login(r);
            long start = num(r, "start_time", 0);
            long startSec = start > 100000000000L ? start / 1000 : start;
            long unread = d.comics.stream().filter(c -> me.fav_topics.contains(c.topic_id) && c.created_at > startSec).count();
            long replies = repliesTo(me).stream().filter(c -> c.created_at > me.replies_read_at).count();
            return o("following_unread", unread, "reply", o("message", replies > 0 ? replies + "条新回复" : "", "unread", replies));
        });

        // topics / discovery
        route("GET", "/v1/topic_new/discovery_list", r -> {
            long reqId = newId();
            return o("infos", arr(d.discovery, s -> o("title", s.title,
                "action", s.action, "item_type", s.item_type, "action_type", s.action_type, "more_flag", s.more_flag,
                "style", s.style, "guide_text", s.guide_text,
                "topics", arr(s.topic_ids, id -> {
                    TopicRec t = topic(id);
                    UserRec author = user(t.author_id);
                    return o("target_id", t.id, "pic", img("discover-" + t.id), "description", t.description, "title", t.title,
                            "type", 2, "user", userJson(author, r.me), "recommended_text", t.update_day,
                            "comments_count", topicJson(t, r.me).get("comments_count"),
                            "likes_count", topicJson(t, r.me).get("likes_count"), "category", t.category);
                }),
                "banners", arr(s.banner_ids, id -> bannerJson(find(d.banners, b -> b.get("id").getAsLong() == id), reqId)))));
        });
        route("GET", "/v1/topic_new/lists/get_by_tag", r -> {
            long tag = num(r, "tag", 0), since = num(r, "since", 0), count = num(r, "count", 20), sort = num(r, "sort", 0);
            List<TopicRec> list = d.topics.stream().filter(t -> tag == 0 || t.tags.contains((int) tag)).collect(Collectors.toList());
            // the app's orders: 1 all (the data's order), 2 hottest, 3 newest
            if (sort == 2) list = newestFirst(list, t -> t.view_count);
            else if (sort == 3) list = newestFirst(list, t -> (Long) topicJson(t, null).get("updated_at").getAsLong());
            JsonObject j = topicList(slice(list, since, count), r.me);
            j.add("tags", GSON.toJsonTree(d.tags));
            j.addProperty("since", next(list, since, count));
            return j;
        });
        route("GET", "/v1/topic_lists/{id}", r -> {
            TopicList list = found(d.topic_lists.get(r.args[0]), 400, "list");
            List<TopicRec> topics = list.topic_ids.stream().map(this::topic).collect(Collectors.toList());
            JsonObject j = topicList(slice(topics, num(r, "offset", 0), num(r, "limit", 20)), r.me);
            j.addProperty("surface_image", img("surface-" + list.surface_image));
            return j;
        });
        route("GET", "/v1/topic_new/check_update", r -> {
            JsonArray info = new JsonArray();
            for (String id : text(r, "topic_ids").split(",")) {
                TopicRec t = id.trim().matches("\\d+") ? topic(Long.parseLong(id.trim())) : null;
                if (t != null) info.add(o("topic_id", t.id, "latest_comic_title", topicJson(t, r.me).get("latest_comic_title")));
            }
            return o("info", info);
        });
        route("GET", "/v1/topics/search", r -> {
            String kw = text(r, "keyword");
            List<TopicRec> list = d.topics.stream().filter(t -> matches(kw, t.title, t.description, user(t.author_id).nickname))
                    .collect(Collectors.toList());
            return topicList(slice(list, num(r, "offset", 0), num(r, "limit", 20)), r.me);
        });
        route("GET", "/v1/topics/{id}", r -> {
            TopicRec t = found(topic(arg(r, 0)), 400, "topic");
            long sort = num(r, "sort", 0);
            List<ComicRec> comics = comicsOf(t);
            if (sort != 1) Collections.reverse(comics);
            JsonObject j = topicJson(t, r.me);
            j.remove("vertical_image_url");
            j.remove("discover_image_url");
            j.remove("latest_comic_title");
            j.addProperty("update_status", "连载中");
            j.addProperty("update_day", t.update_day);
            j.addProperty("label_id", t.tags.isEmpty() ? 0 : t.tags.get(0));
            j.addProperty("fav_count", d.users.stream().filter(u -> u.fav_topics.contains(t.id)).count());
            j.addProperty("sort", sort);
            j.add("comics", arr(comics, c -> o("id", c.id, "title", c.title, "cover_image_url", img("comic-" + c.id),
                    "created_at", c.created_at, "updated_at", c.created_at)));
            return j;
        });
        route("POST", "/v1/topics/{id}/fav", r -> favTopic(r, true));
        route("DELETE", "/v1/topics/{id}/fav", r -> favTopic(r, false));

        // search
        route("GET", "/v1/authors/search", r -> {
            String kw = text(r, "keyword");
            List<UserRec> list = d.users.stream().filter(u -> "author".equals(u.reg_type) && matches(kw, u.nickname, u.intro))
                    .collect(Collectors.toList());
            return o("users", arr(slice(list, num(r, "offset", 0), num(r, "limit", 20)), u -> userJson(u, r.me)));
        });
        route("GET", "/v2/topic/search/recommend", r -> {
            String kw = str(r, "keyword");
            long since = num(r, "since", 0), count = num(r, "count", PAGE);
            List<TopicRec> list = newestFirst(d.topics.stream().filter(t -> matches(kw, t.title, t.description))
                    .collect(Collectors.toList()), t -> t.view_count);
            JsonObject j = topicList(slice(list, since, count), r.me);
            j.addProperty("since", next(list, since, count));
            return j;
        });
        // the app keeps the words of a page only while since is not -1, so -1 comes with the first empty page
        route("GET", "/v2/topic/search/hot_word", r -> {
            long since = num(r, "since", 0), count = num(r, "count", PAGE);
            List<JsonObject> words = slice(d.hot_words, since, count);
            return o("hot_topic", arr(words, h -> o("topic_id", h.get("topic_id"),
                    "topic_title", topic(h.get("topic_id").getAsLong()).title, "hot_topic_source", h.get("hot_topic_source"))),
                    "since", words.isEmpty() ? -1 : since + words.size());
        });
        route("POST", "/v2/topic/search/hit", r -> {
            found(topic(num(r, "topic_id")), 400, "topic").view_count++;
            return null;
        });

        // comics
        route("GET", "/v1/daily/comic_lists/{ts}", r -> {
            long ts = arg(r, 0), today = dayStart(0);
            long day = ts == 0 ? today : ts == 1 ? dayStart(1) : ts;
            long since = num(r, "since", 0);
            List<ComicRec> list = newestFirst(d.comics.stream().filter(c -> c.created_at >= day && c.created_at < day + DAY)
                    .collect(Collectors.toList()), c -> c.created_at);
            return o("comics", arr(slice(list, since, PAGE), c -> comicJson(c, r.me)), "timestamp", now(),
                    "since", next(list, since, PAGE));
        });
        route("GET", "/v2/comic/{id}", r -> {
            ComicRec c = found(comic(arg(r, 0)), 400, "comic");
            List<ComicRec> siblings = comicsOf(topic(c.topic_id));
            int i = siblings.indexOf(c);
            List<String> pages = new ArrayList<>();
            for (int p = 1; p <= c.pages; p++) pages.add(img("page-" + c.id + "-" + p));
            JsonObject j = comicJson(c, r.me);
            for (String key : new String[]{"created_at", "updated_at", "shared_count", "info_type"}) j.remove(key);
            j.addProperty("is_favourite", r.me != null && r.me.fav_comics.contains(c.id));
            j.add("images", GSON.toJsonTree(pages));
            j.addProperty("previous_comic_id", i > 0 ? siblings.get(i - 1).id : 0);
            j.addProperty("next_comic_id", i + 1 < siblings.size() ? siblings.get(i + 1).id : 0);
            return j;
        });
        route("POST", "/v1/comics/{id}/like", r -> likeComic(r, true));
        route("DELETE", "/v1/comics/{id}/like", r -> likeComic(r, false));
        route("POST", "/v1/comics/{id}/fav", r -> favComic(r, true));
        route("DELETE", "/v1/comics/{id}/fav", r -> favComic(r, false));
        route("POST", "/v1/comics/{id}/shared", r -> {
            found(comic(arg(r, 0)), 400, "comic").shared_count++;
            report(r);
            return null;
        });
        route("GET", "/v1/comics/{id}/comments/{since}", r -> {
            found(comic(arg(r, 0)), 400, "comic");
            return commentPage(commentsOn("comic", arg(r, 0)), str(r, "order"), arg(r, 1), 20, r.me);
        });
        route("POST", "/v1/comics/{id}/comments", r -> addComment(r, "comic", arg(r, 0), 0));

        // comments
        route("GET", "/v1/comments/all/replies/timeline", r -> {
            UserRec me = login(r);
            List<CommentRec> list = newestFirst(repliesTo(me), c -> c.created_at);
            long since = num(r, "since", 0);
            if (since == 0) me.replies_read_at = now();
            return o("comments", arr(slice(list, since, 20), c -> replyJson(c, me)), "since", next(list, since, 20));
        });
        route("GET", "/v1/comments/{type}/{id}/order/{order}", r -> {
            targetOf(r.args[0], arg(r, 1));
            return commentPage(commentsOn(r.args[0], arg(r, 1)), r.args[2], num(r, "offset", 0), num(r, "limit", 20), r.me);
        });
        route("POST", "/v1/comments/{type}/{id}/add", r -> addComment(r, r.args[0], arg(r, 1), 0));
        route("POST", "/v1/comments/{id}/reply", r -> {
            CommentRec parent = found(comment(arg(r, 0)), 400, "comment");
            return addComment(r, parent.target_type, parent.target_id, parent.id);
        });
        route("POST", "/v1/comments/{id}/like", r -> likeComment(r, true));
        route("DELETE", "/v1/comments/{id}/like", r -> likeComment(r, false));
        route("POST", "/v2/comments/{id}/delete", r -> {
            UserRec me = login(r);
            CommentRec c = found(comment(arg(r, 0)), 400, "comment");
            if (c.user_id != me.id) throw new Fail(403, "not your comment");
            c.deleted = true;
            return null;
        });

        // favourites / follow timeline
        route("GET", "/v1/fav/topics", r -> {
            List<Long> ids = new ArrayList<>(login(r).fav_topics);
            Collections.reverse(ids);
            List<TopicRec> list = ids.stream().map(this::topic).collect(Collectors.toList());
            return topicList(slice(list, num(r, "offset", 0), num(r, "limit", 20)), r.me);
        });
        route("GET", "/v1/fav/comics", r -> {
            List<Long> ids = new ArrayList<>(login(r).fav_comics);
            Collections.reverse(ids);
            List<ComicRec> list = ids.stream().map(this::comic).collect(Collectors.toList());
            return o("comics", arr(slice(list, num(r, "offset", 0), num(r, "limit", 20)), c -> comicJson(c, r.me)));
        });
        route("GET", "/v1/fav/timeline", r -> {
            UserRec me = login(r);
            long since = Math.max(0, num(r, "since", 0));
            List<ComicRec> list = newestFirst(d.comics.stream().filter(c -> me.fav_topics.contains(c.topic_id))
                    .collect(Collectors.toList()), c -> c.created_at);
            return o("comics", arr(slice(list, since, PAGE), c -> comicJson(c, me)), "since", next(list, since, PAGE));
        });

        // reviews
        route("GET", "/v2/review/topic/{id}", r -> {
            TopicRec t = found(topic(arg(r, 0)), 400, "topic");
            long since = num(r, "since", 0), limit = num(r, "limit", 20);
            List<ReviewRec> list = newestFirst(d.reviews.stream().filter(v -> v.topic_id == t.id).collect(Collectors.toList()),
                    v -> v.created_at);
            return o("reviews", arr(slice(list, since, limit), v -> reviewJson(v, r.me)), "since", next(list, since, limit),
                    "total", list.size());
        });
        route("GET", "/v2/review/len/config", r -> o("max_len", d.config.get("review_max_len"), "min_len", d.config.get("review_min_len")));
        route("POST", "/v2/review/topic/{id}/add", r -> {
            UserRec me = login(r);
            TopicRec t = found(topic(arg(r, 0)), 400, "topic");
            ReviewRec v = new ReviewRec();
            v.review_id = newId();
            v.topic_id = t.id;
            v.user_id = me.id;
            v.content = reviewText(r);
            v.created_at = now();
            d.reviews.add(v);
            return o("review", reviewJson(v, me));
        });
        route("POST", "/v2/review/{id}/update", r -> {
            UserRec me = login(r);
            ReviewRec v = found(review(arg(r, 0)), 5501, "review");
            if (v.user_id != me.id) throw new Fail(403, "not your review");
            v.content = reviewText(r);
            return o("review", reviewJson(v, me));
        });
        route("POST", "/v2/review/{id}/delete", r -> {
            UserRec me = login(r);
            ReviewRec v = found(review(arg(r, 0)), 5501, "review");
            if (v.user_id != me.id) throw new Fail(5504, "not your review");
            d.reviews.remove(v);
            return null;
        });
        route("POST", "/v2/like/review/{id}", r -> likeReview(r, true));
        route("DELETE", "/v2/like/review/{id}", r -> likeReview(r, false));

        // feeds / community
        route("GET", "/v1/feeds/feed_lists", r -> {
            long since = num(r, "since", 0), type = num(r, "catalog_type", 1);
            List<FeedRec> list;
            if (type == 3) {
                UserRec author = found(user(num(r, "uid")), 400, "user");
                list = d.feeds.stream().filter(f -> !f.deleted && f.user_id == author.id).collect(Collectors.toList());
            } else {
                list = d.feeds.stream().filter(f -> !f.deleted).collect(Collectors.toList());
            }
            list = newestFirst(list, f -> f.created_at);
            if (type == 2) list = newestFirst(list, f -> f.liked_by.size() + (long) commentsOn("feed", f.feed_id).size());
            return feedPage(list, since, r.me);
        });
        route("GET", "/v1/feeds/following/feed_lists", r -> {
            UserRec me = login(r);
            return feedPage(newestFirst(d.feeds.stream().filter(f -> !f.deleted && me.following.contains(f.user_id))
                    .collect(Collectors.toList()), f -> f.created_at), num(r, "since", 0), me);
        });
        route("GET", "/v1/feeds/feed_detail/{id}", r -> feedJson(found(feed(arg(r, 0)), 2012, "feed"), r.me));
        route("POST", "/v1/feeds/add_feed", r -> {
            UserRec me = login(r);
            FeedRec f = new FeedRec();
            try {
                f.content = new JsonParser().parse(text(r, "content")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "bad content");
            }
            f.feed_id = newId();
            f.user_id = me.id;
            f.feed_type = (int) num(r, "feed_type", 1);
            f.text = f.content.has("text") ? f.content.get("text").getAsString() : "";
            f.related_topic_id = num(r, "related_topic", 0);
            f.link_name = str(r, "link_name");
            f.related_link = str(r, "related_link");
            f.created_at = now();
            d.feeds.add(f);
            return null;
        });
        route("POST", "/v1/feeds/delete_feed", r -> {
            UserRec me = login(r);
            FeedRec f = found(feed(num(r, "feed_id")), 2012, "feed");
            if (f.user_id != me.id) throw new Fail(403, "not your feed");
            f.deleted = true;
            return null;
        });
        route("POST", "/v1/feeds/get_qiniu_key", r -> {
            login(r);
            byte[] token = new byte[12];
            random.nextBytes(token);
            return o("token", java.util.Base64.getUrlEncoder().encodeToString(token), "image_base", base + "img/");
        });
        route("POST", "/v1/like/{type}/{id}/add", r -> likeFeed(r, true));
        route("DELETE", "/v1/like/{type}/{id}/delete", r -> likeFeed(r, false));
        route("POST", "/v1/feeds/update_following_author", r -> {
            UserRec me = login(r);
            UserRec author = found(user(num(r, "author_id")), 400, "author");
            long relation = num(r, "relation");
            if (author.id == me.id) throw new Fail(400, "can't follow yourself");
            toggle(me.following, author.id, relation == 1);
            return null;
        });
        route("GET", "/v1/feeds/following_author_list", r -> {
            long uid = num(r, "uid", 0), since = Math.max(0, num(r, "since", 0));
            UserRec who = uid > 0 ? found(user(uid), 400, "user") : login(r);
            List<Long> ids = new ArrayList<>(who.following);
            Collections.reverse(ids);
            List<UserRec> list = ids.stream().map(this::user).collect(Collectors.toList());
            return o("author_list", arr(slice(list, since, 20), u -> userJson(u, r.me)), "since", next(list, since, 20));
        });

        // settings: the feedback received is kept as a report; the usable pay types are those of
        // the data set that were asked for (pay_types, comma-separated)
        route("POST", "/v1/feedbacks", r -> {
            report(r);
            return null;
        });
        route("POST", "/v1/pay/pay_type", r -> {
            List<String> asked = java.util.Arrays.asList(text(r, "pay_types").split(","));
            List<JsonObject> usable = d.pay_types.stream().filter(p -> asked.contains(p.get("pay_type").getAsString())).collect(Collectors.toList());
            return o("pay_types", arr(usable, p -> o("title", p.get("title"), "icon_url", img("pay-" + p.get("pay_type").getAsString()),
                    "pay_type", p.get("pay_type"))));
        });
    }

    // region shared handlers

    private UserRec newUser(String nickname, String regType) {
        UserRec u = new UserRec();
        u.id = d.users.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
        u.nickname = nickname;
        u.grade = "0";
        u.reg_type = regType;
        u.intro = u.u_intro = u.weibo = u.works = "";
        u.pub_feed = 1;
        u.avatar_url = img("avatar-" + u.id);
        d.users.add(u);
        return u;
    }

    private Object favTopic(Req r, boolean on) {
        UserRec me = login(r);
        toggle(me.fav_topics, found(topic(arg(r, 0)), 400, "topic").id, on);
        return null;
    }

    private Object favComic(Req r, boolean on) {
        UserRec me = login(r);
        toggle(me.fav_comics, found(comic(arg(r, 0)), 400, "comic").id, on);
        return null;
    }

    private Object likeComic(Req r, boolean on) {
        UserRec me = login(r);
        toggle(found(comic(arg(r, 0)), 400, "comic").liked_by, me.id, on);
        return null;
    }

    private Object likeComment(Req r, boolean on) {
        UserRec me = login(r);
        toggle(found(comment(arg(r, 0)), 400, "comment").liked_by, me.id, on);
        return null;
    }

    private Object likeReview(Req r, boolean on) {
        UserRec me = login(r);
        toggle(found(review(arg(r, 0)), 5501, "review").liked_by, me.id, on);
        return null;
    }

    private Object likeFeed(Req r, boolean on) {
        UserRec me = login(r);
        if (!"feed".equals(r.args[0])) throw new Fail(400, "unknown target type");
        toggle(found(feed(arg(r, 1)), 2012, "feed").liked_by, me.id, on);
        return null;
    }

    private String reviewText(Req r) {
        String content = text(r, "content").trim();
        if (content.length() < d.config.get("review_min_len").getAsInt()) throw new Fail(5502, "review too short");
        if (content.length() > d.config.get("review_max_len").getAsInt()) throw new Fail(5503, "review too long");
        return content;
    }

    /** Checks a comment target: a comic (400 if unknown) or a feed (2012 if unknown or deleted). */
    private void targetOf(String type, long id) {
        if ("comic".equals(type)) found(comic(id), 400, "comic");
        else if ("feed".equals(type)) found(feed(id), 2012, "feed");
        else throw new Fail(400, "unknown target type");
    }

    private Object addComment(Req r, String type, long targetId, long replyTo) {
        UserRec me = login(r);
        targetOf(type, targetId);
        CommentRec c = new CommentRec();
        c.id = newId();
        c.target_type = type;
        c.target_id = targetId;
        c.user_id = me.id;
        c.content = text(r, "content");
        c.reply_to = replyTo;
        c.created_at = now();
        d.comments.add(c);
        return o("comment", commentJson(c, me));
    }

    /** order "score": most liked first; otherwise newest first. */
    private JsonObject commentPage(List<CommentRec> list, String order, long since, long limit, UserRec me) {
        list = newestFirst(list, c -> c.created_at);
        if ("score".equals(order)) list = newestFirst(list, c -> (long) c.liked_by.size());
        return o("comments", arr(slice(list, since, limit), c -> commentJson(c, me)), "since", next(list, since, limit));
    }

    private List<CommentRec> repliesTo(UserRec me) {
        return d.comments.stream().filter(c -> {
            CommentRec parent = c.reply_to == 0 ? null : find(d.comments, p -> p.id == c.reply_to);
            return !c.deleted && parent != null && parent.user_id == me.id && c.user_id != me.id;
        }).collect(Collectors.toList());
    }

    private JsonObject replyJson(CommentRec c, UserRec me) {
        CommentRec parent = find(d.comments, p -> p.id == c.reply_to);
        boolean onComic = "comic".equals(c.target_type);
        JsonObject j = o("id", c.id, "content", c.content, "created_at", c.created_at, "user", userJson(user(c.user_id), me),
                "comic_id", onComic ? c.target_id : 0, "target_comment", o("id", parent.id, "content", parent.content),
                "likes_count", c.liked_by.size(), "replied_user_id", parent.user_id, "target_type", onComic ? 0 : 1,
                "comment_type", 1);
        if (onComic) {
            ComicRec comic = comic(c.target_id);
            TopicRec t = topic(comic.topic_id);
            j.add("target_comic", o("id", comic.id, "title", comic.title, "cover_image_url", img("comic-" + comic.id),
                    "topic_title", t.title, "author_avatar_url", user(t.author_id).avatar_url));
        } else {
            // a reply under a feed shows the feed in the same box: its text, first image and author
            FeedRec f = find(d.feeds, x -> x.feed_id == c.target_id);
            JsonObject content = feedJson(f, me).getAsJsonObject("content");
            JsonArray pics = content.getAsJsonArray("images");
            j.add("target_comic", o("id", f.feed_id, "title", f.text, "topic_title", user(f.user_id).nickname,
                    "cover_image_url", pics == null || pics.size() == 0 ? "" : content.get("image_base").getAsString() + pics.get(0).getAsString(),
                    "author_avatar_url", user(f.user_id).avatar_url));
        }
        return j;
    }

    private JsonObject feedPage(List<FeedRec> list, long since, UserRec me) {
        since = Math.max(0, since);
        return o("feeds", arr(slice(list, since, PAGE), f -> feedJson(f, me)), "since", next(list, since, PAGE));
    }

    // endregion
}
