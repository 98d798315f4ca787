// Stand-in for the staff app's backend server (https://api.example/api.php) and for the Google
// Directions web service the GMS route screen calls. Local HTTP only (JDK com.sun.net.httpserver),
// in-memory state, reseeded by reset().
//
// Fixture (stubs/stubserver/seed.json) logins (password 123456 for all):
//   13800000001  张三  paotui (errands + takeout), working, verified, bank account set
//   13800000002  李四  house (家政), verification pending, no bank account
//   13800000003  王五  weixiu (维修), resting, never verified, bank account set
//   13800000004  赵六  paotui, holds orders 1021/1022 ("taken by another staff member")
// Orders: 1001-1030 paotui line (1010 is dispatched to 张三), 2001-2009 house, 3001-3009 weixiu.
// Test hooks: lastSms(mobile), lastCaptcha(), order(id), dispatch(orderId, mobile, seconds), pay(orderId),
// setApkVersion(v), dropCities(), fail(api, status), current().
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final String COOKIE = "STUBSESSID";
    private static volatile StubServer current;

    private final HttpServer http;
    private final Backend backend;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Integer> failing = new HashMap<>();

    private StubServer(HttpServer http) {
        this.http = http;
        this.backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            final StubServer s = new StubServer(http);
            http.createContext("/", ex -> s.handle(ex));
            http.start();
            current = s;
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The most recently started server. */
    public static StubServer current() {
        return current;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seeded fixture; all tokens, SMS codes and uploads are dropped. */
    public void reset() {
        synchronized (backend) {
            backend.seed();
            failing.clear();
        }
    }

    /** Until the next reset, api.php calls of this API get this HTTP status and no body (0: the connection drops). */
    public void fail(String api, int status) {
        synchronized (backend) {
            failing.put(api, status);
        }
    }

    /** Last SMS code sent to the mobile (null if none). */
    public String lastSms(String mobile) {
        synchronized (backend) {
            return backend.smsLog.get(mobile);
        }
    }

    /** Text of the last captcha image served. */
    public String lastCaptcha() {
        synchronized (backend) {
            return backend.lastCaptcha;
        }
    }

    /** Snapshot of an order's stored fields (internal ones start with '_'), or null. */
    public Map<String, String> order(String orderId) {
        synchronized (backend) {
            Map<String, String> o = backend.orders.get(orderId);
            return o == null ? null : new LinkedHashMap<>(o);
        }
    }

    /** Offers an open order to the staff member with this mobile for the given number of seconds. */
    public void dispatch(String orderId, String mobile, int seconds) {
        synchronized (backend) {
            backend.dispatch(orderId, backend.byMobile(mobile).get("staff_id"), seconds, "系统派单");
        }
    }

    /** The customer pays a settled order: 5 -> 8. */
    public void pay(String orderId) {
        synchronized (backend) {
            Map<String, String> o = backend.orders.get(orderId);
            if ("5".equals(o.get("order_status"))) o.put("order_status", "8");
        }
    }

    /** Version returned by magic/appver ("" = no update offered). */
    public void setApkVersion(String v) {
        synchronized (backend) {
            backend.apkVersion = v;
        }
    }

    /** staff/data/city answers without a data list until the next reset(). */
    public void dropCities() {
        synchronized (backend) {
            backend.cities = com.google.gson.JsonNull.INSTANCE;
        }
    }

    /** Port: the argument, else the one -Dwaimaistaff.api (the app's setting) names, else 8080. */
    public static void main(String[] args) {
        java.net.URI api = java.net.URI.create(System.getProperty("waimaistaff.api", "http://localhost:8080/"));
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : api.getPort() < 0 ? 80 : api.getPort());
        System.out.println("StubServer listening: http://127.0.0.1:" + s.port() + "/ (POST api.php; logins 13800000001-4 / 123456)");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            Map<String, Backend.Upload> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (path.equals("/maps/api/directions/json")) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(directions(p)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/static/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", Png.solid(120, 0x3070B0 ^ (path.hashCode() & 0x7F7F7F)));
                return;
            }
            if (path.equals("/static/voice.mp3")) {
                send(ex, 200, "audio/mpeg", Backend.file("voice.mp3"));
                return;
            }
            if (path.equals("/static/staff.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
                return;
            }
            if (path.startsWith("/upload/")) {
                Backend.Upload u;
                synchronized (backend) {
                    u = backend.uploads.get(path.substring(8));
                }
                if (u == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, u.type, u.bytes);
                return;
            }
            if (!path.equals("/api.php")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            body(ex, p, files);
            String sid = session(ex);
            String api = p.getOrDefault("API", "");
            if (api.equals("magic/verify")) {
                String code;
                synchronized (backend) {
                    code = backend.newCaptcha(sid);
                }
                send(ex, 200, "image/png", Png.captcha(code));
                return;
            }
            Map<String, Object> r;
            Integer status;
            synchronized (backend) {
                status = failing.get(api);
                r = status == null ? backend.call(api, p, files, sid) : null;
            }
            if (status != null) {
                if (status > 0) send(ex, status, "text/plain", new byte[0]);
                else ex.close();
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(Backend.err("500", "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The update package magic/appver links to: a small zip placeholder with one text entry. */
    private static byte[] apk() throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
            z.putNextEntry(new java.util.zip.ZipEntry("README.txt"));
            z.write("waimaistaff update package placeholder (stub backend)\n".getBytes(StandardCharsets.UTF_8));
        }
        return b.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Session id from the cookie; a new one (sent back as Set-Cookie) when absent or unknown. */
    private String session(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String c : cookies) {
                Matcher m = Pattern.compile("(?:^|;\\s*)" + COOKIE + "=([0-9a-f]+)").matcher(c);
                if (m.find()) {
                    synchronized (backend) {
                        if (backend.captchas.containsKey(m.group(1))) return m.group(1);
                    }
                }
            }
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        synchronized (backend) {
            backend.captchas.put(sid, null);
        }
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/");
        return sid;
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** url-encoded or multipart/form-data body into fields and file parts. */
    private static void body(HttpExchange ex, Map<String, String> p, Map<String, Backend.Upload> files) throws IOException {
        byte[] b = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.toLowerCase(Locale.US).startsWith("multipart/")) {
            form(new String(b, StandardCharsets.UTF_8), p);
            return;
        }
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 2 > b.length || b[start] == '-' && b[start + 1] == '-') break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            if (name.find()) {
                if (file.find()) files.put(name.group(1), new Backend.Upload(ct.find() ? ct.group(1).trim() : "application/octet-stream", content, file.group(1)));
                else p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- directions

    /** A Directions-shaped route: origin -> corner -> destination, encoded as a polyline. */
    static Map<String, Object> directions(Map<String, String> p) {
        // Origin and destination must each be a "lat,lng" pair here. Anything else gives
        // INVALID_REQUEST, including an address or place ID, which the real Directions service
        // would geocode. No API key is read (the real service rejects requests without a valid
        // key), and mode, waypoints, alternatives and language are ignored.
        double[] o = latLng(p.get("origin")), d = latLng(p.get("destination"));
        if (o == null || d == null)
            return Backend.m("status", "INVALID_REQUEST", "error_message", "origin and destination (lat,lng) required",
                    "routes", new ArrayList<>(), "geocoded_waypoints", new ArrayList<>());
        List<double[]> pts = new ArrayList<>();
        // The route does not follow roads. It is an L-shape that keeps the origin's latitude while
        // moving to the destination's longitude, then goes straight to the destination. Each side
        // is split into four steps, giving nine points in total.
        double[] corner = {o[0], d[1]};
        for (int i = 0; i < 4; i++) pts.add(new double[]{o[0] + (corner[0] - o[0]) * i / 4, o[1] + (corner[1] - o[1]) * i / 4});
        for (int i = 0; i <= 4; i++) pts.add(new double[]{corner[0] + (d[0] - corner[0]) * i / 4, corner[1] + (d[1] - corner[1]) * i / 4});
        double meters = Backend.meters(o[0], o[1], corner[0], corner[1]) + Backend.meters(corner[0], corner[1], d[0], d[1]);
        // Duration assumes a flat 5 metres per second with no traffic. For example, 3000 m gives
        // 600 s, shown as "10 分钟". The text is always Chinese minutes, at least 1, whatever
        // language the caller asks for.
        long secs = Math.round(meters / 5.0);
        Map<String, Object> leg = Backend.m("distance", Backend.m("text", Backend.juli(meters), "value", Math.round(meters)),
                "duration", Backend.m("text", Math.max(1, secs / 60) + " 分钟", "value", secs),
                "start_location", Backend.m("lat", o[0], "lng", o[1]), "end_location", Backend.m("lat", d[0], "lng", d[1]));
        List<Object> routes = new ArrayList<>();
        // The single leg has no steps list and the summary is empty, unlike real Directions
        // routes, which carry turn-by-turn steps and a road summary.
        routes.add(Backend.m("summary", "", "legs", java.util.Collections.singletonList(leg),
                "overview_polyline", Backend.m("points", encode(pts)), "warnings", new ArrayList<>()));
        List<Object> wps = new ArrayList<>();
        // Two fixed geocoded waypoints with placeholder place IDs and a street_address type are
        // returned, whatever the input.
        for (int i = 0; i < 2; i++)
            wps.add(Backend.m("geocoder_status", "OK", "place_id", "stub-" + i, "types", java.util.Collections.singletonList("street_address")));
        return Backend.m("status", "OK", "routes", routes, "geocoded_waypoints", wps);
    }

    private static double[] latLng(String v) {
        if (v == null) return null;
        String[] a = v.split(",");
        try {
            return a.length == 2 ? new double[]{Double.parseDouble(a[0].trim()), Double.parseDouble(a[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Encoded polyline algorithm (1e5 precision, zig-zag deltas in 5-bit groups + 63). */
    static String encode(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long pl = 0, pg = 0;
        for (double[] pt : pts) {
            long l = Math.round(pt[0] * 1e5), g = Math.round(pt[1] * 1e5);
            for (long v : new long[]{l - pl, g - pg}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            pl = l;
            pg = g;
        }
        return sb.toString();
    }
}
