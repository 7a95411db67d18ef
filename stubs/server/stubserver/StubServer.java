/*
 * Stand-in for the app's server (not the real one): a small HTTP server on 127.0.0.1 that answers the
 * /epintf/... endpoints the app calls. The app reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so requests arrive with the full URL of whatever
 * placeholder host the code names; they are answered by the last path segment after /epintf/.
 * State lives in memory, seeded from stubs/server/seed.json (or the file named by -Dstub.seed): one user,
 * profile values, groups, targets with their track points (times in the seed are relative to now, so the
 * data is "today" whenever it runs) and alarm messages. Login checks the password and hands out tokens
 * (a captcha is required after 3 wrong passwords), every other call needs a known token (else errCode -26);
 * groups, profile values and messages really change; track queries filter by target, time range and page;
 * terminal commands, SMS codes (reqAuth), shared messages (to a valid mobile number, else refused) and feedback are recorded.
 * Run: java -cp <classes>:<gson.jar> stubserver.StubServer [port]   (default 8080, 0 = a free port).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class StubServer {

    public static class Group {
        public String id;
        public String name;
        public boolean fav;
        public List<String> targetIdList = new ArrayList<String>();
    }

    public static class Message {
        public String msgId;
        public String title;
        public String content;
        public String createTime;
        public boolean readed;
    }

    static class User {
        String userName, password, phone;
    }

    static class Target {
        String targetId, termId, name, sim, type, memo;
    }

    static class Point {
        int trkId;
        String termId, targetId, sim, stateStr;
        long recvTime, termTime;
        double lon, lat;
        int spd, head, satl, rssi;
        JsonArray swList, pList, wpList;
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final int CAPTCHA_AFTER = 3;
    /** 3x5 pixel digits 0-9, rows top to bottom, for the captcha image. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
            "111101111101111", "111101111001111"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer server;

    private User user;
    private final Map<String, Target> targets = new LinkedHashMap<String, Target>();
    private final Map<String, List<Point>> tracks = new HashMap<String, List<Point>>();
    private final Set<String> tokens = new LinkedHashSet<String>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private int failedLogins;
    private int nextTrkId = 1;
    private int nextMsgId = 1;

    // State a test may look at (what the app did, or what it will be shown).
    public final List<Group> groups = new ArrayList<Group>();
    public final List<Message> messages = new ArrayList<Message>();
    public final Map<String, String> profile = new LinkedHashMap<String, String>();
    public final List<String[]> sentSms = Collections.synchronizedList(new ArrayList<String[]>());
    public final List<JsonObject> terminalCmds = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> sentMessages = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> feedbacks = Collections.synchronizedList(new ArrayList<JsonObject>());
    public volatile String version = System.getProperty("stub.version", "1");
    public volatile String lastCaptcha;

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.load(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"))),
                StandardCharsets.UTF_8));
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final StubServer self = s;
        s.server.createContext("/", exchange -> self.serve(exchange));
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on 127.0.0.1:" + s.port());
    }

    /** Adds an unread alarm message for a target (as a push would announce), dated at its newest point. */
    public synchronized void addMessage(String targetId, String title, String content) {
        List<Point> track = tracks.get(targetId);
        long time = track != null && !track.isEmpty() ? newest(targetId).termTime : System.currentTimeMillis();
        addMessage(String.valueOf(nextMsgId), targetId, title, content, time, false);
    }

    // ---- seed ----

    private void load(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        user = gson.fromJson(root.get("user"), User.class);
        profile.putAll(gson.<Map<String, String>>fromJson(root.get("profile"),
                new TypeToken<LinkedHashMap<String, String>>() { }.getType()));
        groups.addAll(gson.<List<Group>>fromJson(root.get("groups"), new TypeToken<List<Group>>() { }.getType()));
        for (JsonElement e : root.getAsJsonArray("targets")) {
            Target t = gson.fromJson(e, Target.class);
            targets.put(t.targetId, t);
            List<Point> track = new ArrayList<Point>();
            for (JsonElement pe : e.getAsJsonObject().getAsJsonArray("track")) {
                JsonObject po = pe.getAsJsonObject();
                Point p = gson.fromJson(po, Point.class);
                p.targetId = t.targetId;
                p.termId = t.termId;
                p.sim = t.sim;
                p.termTime = seedTime(po);
                p.recvTime = p.termTime + 2000;
                track.add(p);
            }
            Collections.sort(track, new Comparator<Point>() {
                public int compare(Point a, Point b) {
                    return Long.compare(a.termTime, b.termTime);
                }
            });
            for (Point p : track) {
                p.trkId = nextTrkId++;
            }
            tracks.put(t.targetId, track);
        }
        for (JsonElement e : root.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            String targetId = m.get("targetId").getAsString();
            List<Point> track = tracks.get(targetId);
            Point p = track.get(track.size() - 1 - m.get("pointsAgo").getAsInt());
            addMessage(m.get("msgId").getAsString(), targetId, m.get("title").getAsString(),
                    m.get("text").getAsString(), p.termTime, m.get("readed").getAsBoolean());
        }
    }

    /** minutesAgo: now minus that; todayFrac: that fraction of today so far; daysAgo + at: a clock time that day. */
    private static long seedTime(JsonObject po) {
        long now = System.currentTimeMillis();
        long t;
        if (po.has("minutesAgo")) {
            t = now - (long) (po.get("minutesAgo").getAsDouble() * 60000);
        } else if (po.has("todayFrac")) {
            long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            t = midnight + (long) ((now - midnight) * po.get("todayFrac").getAsDouble());
        } else {
            t = LocalDate.now().minusDays(po.get("daysAgo").getAsInt()).atTime(LocalTime.parse(po.get("at").getAsString()))
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        return t - t % 1000;
    }

    private void addMessage(String msgId, String targetId, String title, String text, long time, boolean readed) {
        Message m = new Message();
        m.msgId = msgId;
        m.createTime = new SimpleDateFormat(TIME).format(time);
        m.title = title + "|" + m.createTime;
        m.content = targetId + ":" + text;
        m.readed = readed;
        messages.add(m);
        nextMsgId = Math.max(nextMsgId, Integer.parseInt(msgId) + 1);
    }

    // ---- HTTP ----

    private synchronized void serve(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), "UTF-8");
            int at = path.indexOf("/epintf/");
            String name = (at >= 0 ? path.substring(at + 8) : path.substring(path.lastIndexOf('/') + 1)).trim();
            if (name.endsWith("/")) {
                name = name.substring(0, name.length() - 1).trim();
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
            JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            reply = answer(name, q, body);
        } catch (Exception e) {
            reply = error(-1, e.toString());
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private JsonObject answer(String name, Map<String, String> q, JsonObject body) throws IOException {
        if (name.equals("login")) {
            return login(body);
        } else if (name.equals("getCaptcha")) {
            return captcha(q);
        } else if (name.equals("existUser")) {
            String n = q.get("userName");
            JsonObject r = new JsonObject();
            r.addProperty("exists", n != null && (n.trim().equals(user.phone) || n.trim().equals(user.userName)));
            return ok(r);
        } else if (name.equals("reqAuth")) {
            String phone = param(q, body, "phone");
            if (phone == null) {
                phone = param(q, body, "userName");
            }
            if (phone == null || !(phone.trim().equals(user.phone))) {
                return error(-4, "用户不存在");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            sentSms.add(new String[]{phone.trim(), code});
            JsonObject r = new JsonObject();
            r.addProperty("captcha", code);
            r.addProperty("authToken", newToken());
            return ok(r);
        }
        String token = param(q, body, "loginToken");
        if (token == null || !tokens.contains(token)) {
            return error(-26, "令牌过期(或无效的登录令牌)");
        }
        if (name.equals("qryProfile")) {
            String prop = q.get("propName");
            return items(prop, prop == null ? null : profile.get(prop));
        } else if (name.equals("qryVersion")) {
            return items("version", version);
        } else if (name.equals("saveProfile")) {
            if (body.has("itemList")) {
                for (JsonElement e : body.getAsJsonArray("itemList")) {
                    JsonObject it = e.getAsJsonObject();
                    profile.put(it.get("propName").getAsString(), it.get("propValue").getAsString());
                }
            }
            return ok(null);
        } else if (name.equals("qryTargetGroups")) {
            JsonObject r = new JsonObject();
            r.add("groupList", gson.toJsonTree(groups));
            return ok(r);
        } else if (name.equals("qryTargets")) {
            List<String> ids = strings(body.get("targetIdList"));
            JsonArray list = new JsonArray();
            for (Target t : targets.values()) {
                if (ids.isEmpty() || ids.contains(t.targetId)) {
                    list.add(gson.toJsonTree(t));
                }
            }
            JsonObject r = new JsonObject();
            r.add("targetInfoList", list);
            return ok(r);
        } else if (name.equals("qryLatestAlarmsEx")) {
            JsonArray list = new JsonArray();
            for (Target t : targets.values()) {
                Point p = newest(t.targetId);
                if (p != null && alarming(p)) {
                    JsonObject a = new JsonObject();
                    a.addProperty("termId", t.termId);
                    a.addProperty("tarId", t.targetId);
                    a.addProperty("tarType", t.type);
                    list.add(a);
                }
            }
            JsonObject r = new JsonObject();
            r.add("almInfoList", list);
            return ok(r);
        } else if (name.equals("qryLatestTracks")) {
            Set<Target> asked = new LinkedHashSet<Target>();
            for (String id : split(q.get("targetIds"))) {
                if (targets.containsKey(id)) {
                    asked.add(targets.get(id));
                }
            }
            for (String termId : split(q.get("termIds"))) {
                for (Target t : targets.values()) {
                    if (t.termId.equals(termId)) {
                        asked.add(t);
                    }
                }
            }
            List<Point> list = new ArrayList<Point>();
            for (Target t : asked) {
                if (newest(t.targetId) != null) {
                    list.add(newest(t.targetId));
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("serverTime", System.currentTimeMillis() / 1000);
            r.add("trkList", gson.toJsonTree(list));
            return ok(r);
        } else if (name.equals("qryTracks") || name.equals("qryTrackChart")) {
            return tracks(q);
        } else if (name.equals("qryShareTrackUrl")) {
            JsonObject r = new JsonObject();
            r.addProperty("url", "http://share.example/track?targetId=" + q.get("targetId") + "&termId=" + q.get("termId")
                    + "&trkId=" + q.get("trkId") + "&trkDate=" + q.get("trkDate"));
            return ok(r);
        } else if (name.equals("sendTerminalCmd")) {
            terminalCmds.add(body);
            long now = System.currentTimeMillis();
            for (String termId : strings(body.get("termIdList"))) {
                for (Target t : targets.values()) {
                    Point p = newest(t.targetId);
                    if (t.termId.equals(termId) && p != null) {
                        Point fresh = gson.fromJson(gson.toJson(p), Point.class);
                        fresh.trkId = nextTrkId++;
                        fresh.termTime = now - now % 1000;
                        fresh.recvTime = now;
                        tracks.get(t.targetId).add(fresh);
                    }
                }
            }
            return ok(null);
        } else if (name.equals("sendMessage")) {
            JsonObject msg = body.getAsJsonObject("msg");
            String receiver = msg != null && msg.has("receiver") ? msg.get("receiver").getAsString() : "";
            if (!receiver.matches("1[3-9]\\d{9}")) {
                return error(-3, "接收号码无效");
            }
            sentMessages.add(body);
            return ok(null);
        } else if (name.equals("submitFeedback")) {
            feedbacks.add(body);
            return ok(null);
        } else if (name.equals("updateTargetGroup")) {
            JsonObject g = body.getAsJsonObject("group");
            Group group = group(g.get("id").getAsString());
            if (group == null) {
                return error(-5, "组不存在");
            }
            boolean fav = g.has("fav") && g.get("fav").getAsInt() == 1;
            if (fav) {
                for (Group other : groups) {
                    other.fav = false;
                }
            }
            group.fav = fav;
            return ok(null);
        } else if (name.equals("createTargetGroup")) {
            String groupName = body.getAsJsonObject("group").get("name").getAsString().trim();
            int max = 0;
            for (Group g : groups) {
                if (g.name.equals(groupName)) {
                    return error(-10, "组名已存在");
                }
                max = Math.max(max, Integer.parseInt(g.id));
            }
            Group g = new Group();
            g.id = String.valueOf(max + 1);
            g.name = groupName;
            groups.add(g);
            JsonObject r = error(0, "");
            r.addProperty("groupId", g.id);
            return r;
        } else if (name.equals("deleteTargetGroup")) {
            Group g = group(body.get("groupId").getAsString());
            if (g == null) {
                return error(-5, "组不存在");
            }
            groups.remove(g);
            return ok(null);
        } else if (name.equals("addTargetsToGroup")) {
            Group g = group(body.get("groupId").getAsString());
            if (g == null) {
                return error(-5, "组不存在");
            }
            for (String id : strings(body.get("targetIdList"))) {
                if (targets.containsKey(id) && !g.targetIdList.contains(id)) {
                    g.targetIdList.add(id);
                }
            }
            return ok(null);
        } else if (name.equals("removeTargetsFromGroup")) {
            for (JsonElement e : body.getAsJsonArray("groupAndTargets")) {
                Group g = group(e.getAsJsonObject().get("groupId").getAsString());
                if (g == null) {
                    return error(-5, "组不存在");
                }
                g.targetIdList.removeAll(strings(e.getAsJsonObject().get("targetIdList")));
            }
            return ok(null);
        } else if (name.equals("qryMessages")) {
            List<Message> list = new ArrayList<Message>(messages);
            Collections.sort(list, new Comparator<Message>() {
                public int compare(Message a, Message b) {
                    int c = b.createTime.compareTo(a.createTime);
                    return c != 0 ? c : Integer.parseInt(b.msgId) - Integer.parseInt(a.msgId);
                }
            });
            JsonObject r = new JsonObject();
            r.add("trkList", gson.toJsonTree(list));
            return ok(r);
        } else if (name.equals("updateMsgAttrs")) {
            Message m = message(body.get("msgId").getAsString());
            if (m == null) {
                return error(-5, "消息不存在");
            }
            if (body.has("readed")) {
                m.readed = body.get("readed").getAsBoolean();
            }
            return ok(null);
        } else if (name.equals("delMessages")) {
            for (String id : strings(body.get("msgIdList"))) {
                Message m = message(id);
                if (m != null) {
                    messages.remove(m);
                }
            }
            return ok(null);
        }
        return error(-1, "unknown");
    }

    private JsonObject login(JsonObject body) {
        String id = body.has("id") ? body.get("id").getAsString().trim() : "";
        if (!id.equals(user.userName) && !id.equals(user.phone)) {
            return error(-4, "用户名或密码错误");
        }
        if (failedLogins >= CAPTCHA_AFTER) {
            String captchaId = body.has("captchaId") && !body.get("captchaId").isJsonNull() ? body.get("captchaId").getAsString() : "";
            String code = captchas.remove(captchaId);
            if (code == null || !body.has("captcha") || !code.equals(body.get("captcha").getAsString().trim())) {
                return error(-25, "需要验证码");
            }
        }
        if (!body.has("password") || !user.password.equals(body.get("password").getAsString())) {
            failedLogins++;
            return failedLogins == CAPTCHA_AFTER ? error(-25, "需要验证码") : error(-4, "用户名或密码错误");
        }
        failedLogins = 0;
        JsonObject r = new JsonObject();
        r.addProperty("loginToken", newToken());
        return ok(r);
    }

    private JsonObject captcha(Map<String, String> q) throws IOException {
        int w = q.containsKey("width") ? Integer.parseInt(q.get("width")) : 70;
        int h = q.containsKey("height") ? Integer.parseInt(q.get("height")) : 35;
        String code = String.format("%04d", random.nextInt(10000));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8F4E8));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x1B5E20));
        int s = Math.max(1, Math.min(h / 7, w / 17));
        int y0 = (h - 5 * s) / 2;
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            for (int cell = 0; cell < 15; cell++) {
                if (glyph.charAt(cell) == '1') {
                    g.fillRect(s + i * 4 * s + (cell % 3) * s, y0 + (cell / 3) * s, s, s);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        String captchaId = UUID.randomUUID().toString().replace("-", "");
        captchas.put(captchaId, code);
        lastCaptcha = code;
        JsonObject r = new JsonObject();
        r.addProperty("captchaId", captchaId);
        r.addProperty("imageData", Base64.getEncoder().encodeToString(png.toByteArray()));
        return ok(r);
    }

    /** Points of one target (targetId or termId) with termTime in [startTime, endTime], oldest first, one page. */
    private JsonObject tracks(Map<String, String> q) {
        String targetId = q.get("targetId");
        if (targetId == null || targetId.isEmpty()) {
            for (Target t : targets.values()) {
                if (t.termId.equals(q.get("termId"))) {
                    targetId = t.targetId;
                }
            }
        }
        long start = parseTime(q.get("startTime"), 0);
        long end = parseTime(q.get("endTime"), Long.MAX_VALUE - 999) + 999;
        List<Point> hits = new ArrayList<Point>();
        if (targetId != null && tracks.containsKey(targetId)) {
            for (Point p : tracks.get(targetId)) {
                if (p.termTime >= start && p.termTime <= end) {
                    hits.add(p);
                }
            }
        }
        int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : Integer.MAX_VALUE;
        int index = q.containsKey("pageIndex") ? Integer.parseInt(q.get("pageIndex")) : 1;
        long from = Math.min((long) (index - 1) * size, hits.size());
        JsonObject r = new JsonObject();
        r.add("trkList", gson.toJsonTree(hits.subList((int) from, (int) Math.min(from + size, hits.size()))));
        return ok(r);
    }

    private static long parseTime(String s, long otherwise) {
        if (s == null || s.trim().isEmpty()) {
            return otherwise;
        }
        s = s.trim();
        try {
            return new SimpleDateFormat(s.length() > 16 ? TIME : "yyyy-MM-dd HH:mm").parse(s).getTime();
        } catch (ParseException e) {
            return Long.parseLong(s);
        }
    }

    // ---- helpers ----

    private Point newest(String targetId) {
        List<Point> track = tracks.get(targetId);
        if (track == null || track.isEmpty()) {
            return null;
        }
        Point best = track.get(0);
        for (Point p : track) {
            if (p.termTime >= best.termTime) {
                best = p;
            }
        }
        return best;
    }

    /** An alarm entry ("2:...") whose last field is neither "0" nor "00" is active. */
    private static boolean alarming(Point p) {
        if (p.wpList != null) {
            for (JsonElement e : p.wpList) {
                String[] parts = e.getAsJsonObject().get("v").getAsString().split(":");
                String last = parts[parts.length - 1];
                if (parts[0].equals("2") && !last.equals("0") && !last.equals("00")) {
                    return true;
                }
            }
        }
        return false;
    }

    private Group group(String id) {
        for (Group g : groups) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** The app names a message "msgId|createTime". */
    private Message message(String ref) {
        String id = ref.split("\\|")[0].trim();
        for (Message m : messages) {
            if (m.msgId.equals(id)) {
                return m;
            }
        }
        return null;
    }

    private String newToken() {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.add(t);
        return t;
    }

    private static String param(Map<String, String> q, JsonObject body, String key) {
        if (q.get(key) != null) {
            return q.get(key);
        }
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull() ? e.getAsString() : null;
    }

    private static List<String> split(String csv) {
        List<String> list = new ArrayList<String>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<String>();
        if (array != null && array.isJsonArray()) {
            for (Iterator<JsonElement> it = array.getAsJsonArray().iterator(); it.hasNext(); ) {
                list.add(it.next().getAsString());
            }
        }
        return list;
    }

    private JsonObject items(String propName, String propValue) {
        JsonArray list = new JsonArray();
        if (propValue != null) {
            JsonObject it = new JsonObject();
            it.addProperty("propName", propName);
            it.addProperty("propValue", propValue);
            list.add(it);
        }
        JsonObject r = new JsonObject();
        r.add("itemList", list);
        return ok(r);
    }

    private static JsonObject ok(JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", 0);
        if (result != null) {
            o.add("result", result);
        }
        return o;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", msg);
        return o;
    }
}
