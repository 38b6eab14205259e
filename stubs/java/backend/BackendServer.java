// Stand-in for the app's backend API server, serving the endpoints from stubs/resources/backend/data.json.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private final HttpServer http;
    private final JsonObject db;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            db = JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
    }

    public static BackendServer start() {
        System.setProperty("java.awt.headless", "true");
        try { BackendServer s = new BackendServer(); s.http.start(); return s; }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] out = null;
            String type = "application/json; charset=utf-8";
            if (path.matches("/img/\\p{XDigit}{6}\\.png")) {
                BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 3600; i++) img.setRGB(i % 60, i / 60, Integer.parseInt(path.substring(5, 11), 16));
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bo);
                out = bo.toByteArray(); type = "image/png";
            } else if ("POST".equals(ex.getRequestMethod())) {
                JsonObject res;
                try { res = route(path, form(new String(ex.getRequestBody().readAllBytes(), UTF_8)), ex.getRequestHeaders().getFirst("Cookie")); }
                catch (IllegalArgumentException e) { res = res(400, "参数错误", null); }
                if (res != null) out = res.toString().replace("\"/img/", "\"" + baseUrl() + "/img/").getBytes(UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", out == null ? "text/plain" : type);
            ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
            if (out != null) ex.getResponseBody().write(out);
        }
    }

    private JsonObject route(String path, Map<String, String> p, String cookie) {
        String cids = p.getOrDefault("cids", "");
        JsonObject d = new JsonObject();
        switch (path) {
            case "/goods/home_list": return products(list("products", null), p);
            case "/goods/category_list": return products(list("products", cids), p);
            case "/goods/image_list": return page(list("images", cids), p);
            case "/goods/tab_list": {
                JsonObject r = page(list("images", cids), p);
                if (r.get("data").isJsonArray()) {
                    JsonArray w = new JsonArray();
                    for (JsonElement e : r.getAsJsonArray("data")) { JsonObject o = new JsonObject(); o.add("list", e); w.add(o); }
                    r.add("data", w);
                }
                return r;
            }
            case "/goods/coupon_link": {
                String id = p.getOrDefault("goodsId", "");
                if (id.isEmpty()) return res(400, "商品不存在", null);
                d.addProperty("coupon_link", "https://coupon.example/coupon?goods_id=" + URLEncoder.encode(id, UTF_8));
                return ok(d);
            }
            case "/home/header":
                for (String k : new String[] {"promotes", "news"}) d.add(k, db.get(k));
                return ok(d);
            case "/user/login": {
                String phone = p.getOrDefault("phone", "").trim();
                if (phone.isEmpty()) return res(400, "请输入手机号", null);
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                d.addProperty("user_id", "u" + phone);
                d.addProperty("access_Key", "ak" + Integer.toHexString(phone.hashCode()));
                d.addProperty("auth_session", token);
                d.addProperty("phone", phone);
                return ok(d);
            }
            case "/user/browse_history": {
                var m = java.util.regex.Pattern.compile("(^|;)\\s*access_token=([^;]*)").matcher(cookie == null ? "" : cookie);
                String token = m.find() ? m.group(2).trim() : "";
                if (token.isEmpty()) return res(10003, "请先登录", null);
                if (!tokens.contains(token)) return res(10001, "登录已失效", null);
                return page(list("history", null), p);
            }
            default: return null;
        }
    }

    private JsonArray list(String key, String cid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(key)) {
            JsonElement c = e.getAsJsonObject().get("cid");
            if (cid == null || c != null && cid.equals(c.getAsString())) out.add(e.deepCopy());
        }
        return out;
    }

    private JsonObject products(JsonArray all, Map<String, String> p) {
        JsonObject r = page(all, p), d = new JsonObject();
        if (r.get("data").isJsonArray()) { d.add("productInfos", r.get("data")); r.add("data", d); }
        return r;
    }

    private JsonObject page(JsonArray all, Map<String, String> p) {
        String ps = p.getOrDefault("page", "").trim();
        int page = ps.isEmpty() ? 1 : Integer.parseInt(ps);
        if (page < 1) return res(400, "参数错误", null);
        int from = (page - 1) * 10;
        if (all.size() > 0 && from >= all.size()) return res(10006, "没有更多数据了", null);
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + 10; i++) out.add(all.get(i));
        return ok(out);
    }

    private static JsonObject ok(JsonElement d) { return res(200, "success", d); }

    private static JsonObject res(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String kv : body.split("&")) {
            String[] s = kv.split("=", 2);
            if (!kv.isEmpty()) m.put(URLDecoder.decode(s[0], UTF_8), s.length < 2 ? "" : URLDecoder.decode(s[1], UTF_8));
        }
        return m;
    }
}
