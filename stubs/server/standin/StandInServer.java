// Stand-in for the xlink cloud and for the one bed it commands, which can't be had here: a small
// HTTP server on loopback with its state in memory. It serves the cloud calls of XLinkRestClient,
// the bed's Wi-Fi set-up form, and the calls of the SDK stand-in (stubs/java/io/xlink) under /sdk.
// Run: java stubs/server/standin/StandInServer.java [port] [bed MAC] [bed product id]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    static class User {
        int id;
        String email;
        String password;
        String authorize = UUID.randomUUID().toString();
        Set<Integer> beds = new LinkedHashSet<>();
    }

    /**
     * One bed with id 1 stands for every device, unlike the cloud with its many devices. Each
     * device path and each /sdk call is matched against this bed's MAC, product id and id.
     */
    static class Bed {
        int id = 1;
        String mac;
        String productId;
        String name = "My bed";
        int accessKey = 0;
        int subKey = (int) (Math.random() * 100000) + 1;
        boolean online;
        String ssid;
        List<String> frames = new ArrayList<>();
    }

    private final HttpServer server;
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Bed bed = new Bed();

    public StandInServer(int port, String mac, String productId) throws IOException {
        bed.mac = mac;
        bed.productId = productId;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "ACCF23000001", args.length > 2 ? args[2] : "YOUR_PRODUCT_ID");
        System.out.println("stand-in server on " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The network the bed joined last. */
    public synchronized String ssid() {
        return bed.ssid;
    }

    /** The frames the bed received, as hex, oldest first. */
    public synchronized List<String> frames() {
        return new ArrayList<>(bed.frames);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> in = body.startsWith("{") ? parse(body) : new HashMap<>();
        User user = usersByToken.get(ex.getRequestHeaders().getFirst("Access-Token"));
        String[] p = path.split("/");
        int code = 200;
        String out = "{}";
        if (path.equals("/") && method.equals("POST")) {
            // the bed's set-up form: it joins the network it is given
            Map<String, String> form = form(body);
            bed.ssid = form.get("Ssid");
            bed.online = bed.ssid != null && !bed.ssid.isEmpty() && form.get("Password") != null;
            System.out.println("bed " + bed.mac + " joins " + bed.ssid + ": " + bed.online);
            out = "ok";
        } else if (path.equals("/v2/user_register")) {
            if (usersByEmail.containsKey(in.get("email"))) {
                code = 400;
                out = error(4001007, "email already registered");
            } else {
                User u = new User();
                u.id = usersByEmail.size() + 1;
                u.email = in.get("email");
                u.password = in.get("password");
                usersByEmail.put(u.email, u);
                out = "{\"user_id\":" + u.id + ",\"email\":" + quote(u.email) + "}";
            }
        } else if (path.equals("/v2/user_auth")) {
            User u = usersByEmail.get(in.get("email"));
            if (u == null || !u.password.equals(in.get("password"))) {
                code = 403;
                out = error(4001007, "account or password wrong");
            } else {
                // The access token stays valid for as long as the server runs and is never held to
                // expire_in, unlike the cloud, where it lapses after that many seconds. The
                // refresh token is not kept.
                String access = UUID.randomUUID().toString();
                String refresh = UUID.randomUUID().toString();
                usersByToken.put(access, u);
                out = "{\"user_id\":" + u.id + ",\"authorize\":" + quote(u.authorize) + ",\"access_token\":"
                        + quote(access) + ",\"refresh_token\":" + quote(refresh) + ",\"expire_in\":7200}";
            }
        } else if (path.equals("/v2/user/password/forgot")) {
            // This only checks that the address is registered, then answers with an empty object.
            // No mail goes out, unlike the cloud, which mails the user a way to reset the
            // password.
            if (!usersByEmail.containsKey(in.get("email"))) {
                code = 404;
                out = error(4041011, "user not found");
            }
        } else if (path.equals("/v2/user/password/reset") && method.equals("PUT")) {
            if (user == null || !user.password.equals(in.get("old_password"))) {
                code = 403;
                out = error(4031003, "old password wrong");
            } else {
                user.password = in.get("new_password");
            }
        } else if (path.matches("/v2/user/\\d+/subscribe/devices")) {
            if (user == null || user.id != Integer.parseInt(p[3])) {
                code = 403;
                out = error(4031002, "access token wrong");
            } else {
                out = user.beds.contains(bed.id) ? "[" + bedJson() + "]" : "[]";
            }
        } else if (path.matches("/v2/user/\\d+/unsubscribe")) {
            if (user == null || user.id != Integer.parseInt(p[3])) {
                code = 403;
                out = error(4031002, "access token wrong");
            } else {
                user.beds.remove(Integer.valueOf(in.getOrDefault("device_id", "0")));
            }
        } else if (path.matches("/v2/product/[^/]+/device/\\d+") && method.equals("PUT")) {
            if (user == null || !user.beds.contains(Integer.valueOf(p[5])) || !p[3].equals(bed.productId)) {
                code = 404;
                out = error(4041010, "device not found");
            } else {
                bed.name = in.get("name");
                out = bedJson();
            }
        } else if (path.startsWith("/sdk/")) {
            // the SDK stand-in: its login check, and the calls that reach the bed
            User sdkUser = null;
            for (User u : usersByEmail.values()) {
                if (String.valueOf(u.id).equals(in.get("user_id")) && u.authorize.equals(in.get("authorize"))) {
                    sdkUser = u;
                }
            }
            boolean known = bed.mac.equals(in.get("mac"));
            switch (p[2]) {
                case "login":
                    code = sdkUser == null ? 403 : 200;
                    break;
                case "scan":
                    out = bed.online && bed.productId.equals(in.get("product_id")) ? "[" + bedJson() + "]" : "[]";
                    break;
                case "accesskey":
                    code = known ? 200 : 404;
                    if (known) {
                        bed.accessKey = Integer.parseInt(in.get("access_key"));
                    }
                    break;
                case "subkey":
                    code = known && String.valueOf(bed.accessKey).equals(in.get("access_key")) ? 200 : 403;
                    out = "{\"sub_key\":" + bed.subKey + "}";
                    break;
                case "subscribe":
                    code = sdkUser == null ? 403 : known ? 200 : 404;
                    if (code == 200) {
                        sdkUser.beds.add(bed.id);
                    }
                    break;
                case "connect":
                    code = sdkUser == null ? 403 : known ? 200 : 404;
                    out = "{\"status\":" + (bed.online ? 1 : 110) + "}";
                    break;
                case "pipe":
                    code = sdkUser == null ? 403 : known ? 200 : 404;
                    int status = sdkUser == null || !sdkUser.beds.contains(bed.id) ? 5 : bed.online ? 0 : 10;
                    if (code == 200 && status == 0) {
                        bed.frames.add(in.get("data"));
                        System.out.println("bed " + bed.mac + " frame " + in.get("data"));
                    }
                    out = "{\"status\":" + status + "}";
                    break;
                default:
                    code = 404;
            }
        } else {
            code = 404;
            out = error(404, "not found");
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String bedJson() {
        return "{\"id\":" + bed.id + ",\"mac\":" + quote(bed.mac) + ",\"product_id\":" + quote(bed.productId)
                + ",\"name\":" + quote(bed.name) + ",\"access_key\":" + bed.accessKey
                + ",\"mcu_version\":1,\"firmware_version\":1}";
    }

    private static String error(int code, String msg) {
        return "{\"error\":{\"code\":" + code + ",\"msg\":" + quote(msg) + "}}";
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The fields of a flat JSON object, each value as text. */
    static Map<String, String> parse(String json) {
        Map<String, String> map = new HashMap<>();
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-\\w.]+)").matcher(json);
        while (m.find()) {
            map.put(m.group(1), m.group(3) != null ? m.group(3).replaceAll("\\\\(.)", "$1") : m.group(2));
        }
        return map;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }
}
