// Stands in for the app's content and shop back end (the real server can't be had): a JDK HttpServer
// on 127.0.0.1 (free port) serving the sample data of stubs/server-data/ (override: -Dstandin.server.data=DIR):
// articles per section, HTML pages, images, loyalty rewards (paged), and the shop of Shop.java.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class BackendServer {

    /** Holds the URL so that a second class loader (Robolectric sandbox) reuses the running server. */
    private static final String URL_PROPERTY = "standin.server.url";

    private static HttpServer sServer;
    private static String sBaseUrl;
    private static File sDataDir;
    private static JSONObject sArticles;
    private static JSONObject sRewards;
    private static Shop sShop;

    private BackendServer() {
    }

    /** Starts the server once per JVM; returns its base URL "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (sBaseUrl != null) return sBaseUrl;
        String running = System.getProperty(URL_PROPERTY);
        if (running != null) return sBaseUrl = running;
        try {
            sDataDir = new File(System.getProperty("standin.server.data", "stubs/server-data")).getAbsoluteFile();
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sBaseUrl = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
            loadData();
            sServer.createContext("/", BackendServer::handle);
            sServer.start();
            System.setProperty(URL_PROPERTY, sBaseUrl);
            return sBaseUrl;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("server stand-in could not start", e);
        }
    }

    /** Restores the sample state (bag, order, stock, slots, infos). */
    public static void reset() {
        call("POST", "admin/reset", "{}");
    }

    /** Books one place of a delivery slot, as another customer would (the slot may then be gone). */
    public static void bookDeliverySlot(String slotId) {
        call("POST", "delivery_slots/" + slotId + "/book", "{}");
    }

    /** Merges fields into the shop infos (e.g. {"guest_order_enabled":false}). */
    public static void updateShopInfos(JSONObject fields) {
        call("PUT", "admin/infos", fields.toString());
    }

    private static void call(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
            c.setRequestMethod(method);
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() >= 400) throw new IllegalStateException(method + " " + path + ": HTTP " + c.getResponseCode());
            c.disconnect();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void loadData() throws IOException, JSONException {
        sArticles = new JSONObject(readData("articles.json"));
        sRewards = new JSONObject(readData("rewards.json"));
        sShop = new Shop(new JSONObject(readData("shop.json")));
    }

    /** A data file with "{base}" replaced by the server's base URL. */
    private static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(sDataDir, name).toPath()), StandardCharsets.UTF_8).replace("{base}", sBaseUrl);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String query = ex.getRequestURI().getRawQuery();
        String[] p = path.split("/");
        for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], "UTF-8");
        JSONObject body = null;
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(readAll(in), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) body = new JSONObject(text);
        } catch (Exception e) {
            send(ex, 400, error(400, 4000, "invalid JSON body"));
            return;
        }
        try {
            if (method.equals("GET") && (p[0].equals("images") || p[0].equals("html")) && p.length == 2) {
                serveFile(ex, p[0] + "/" + p[1]);
                return;
            }
            send(ex, 200, route(method, p, query, body));
        } catch (Shop.ShopError e) {
            send(ex, e.http, e.toJson());
        } catch (Exception e) {
            send(ex, 500, error(500, 5000, String.valueOf(e)));
        }
    }

    private static JSONObject route(String method, String[] p, String query, JSONObject body) throws Exception {
        String key = method + " " + String.join("/", p);
        JSONObject in = body == null ? new JSONObject() : body;
        Shop shop;
        synchronized (BackendServer.class) {
            shop = sShop;
        }
        synchronized (shop) {
            if (is(key, "GET sections/*/articles")) return sectionArticles(p[1]);
            if (is(key, "GET articles/*")) return article(p[1]);
            if (is(key, "GET loyalty/rewards")) return rewards(param(query, "page", "1"));
            if (is(key, "GET loyalty/rewards/*")) return reward(p[2]);
            if (is(key, "GET shop/infos")) return shop.infos();
            if (is(key, "GET collections")) return shop.collections();
            if (is(key, "GET collections/*/variants")) return shop.collectionVariants(p[1]);
            if (is(key, "GET products/*/variants")) return shop.productVariants(p[1]);
            if (is(key, "GET bag")) return shop.bag();
            if (is(key, "PUT bag/items")) return shop.setBagItem(in, true);
            if (is(key, "POST bag/items")) return shop.setBagItem(in, false);
            if (is(key, "DELETE bag/items/*")) return shop.deleteBagItem(p[2]);
            if (is(key, "GET order")) return shop.order();
            if (is(key, "PUT order")) return shop.updateOrder(in);
            if (is(key, "POST order/payment")) return shop.pay();
            if (is(key, "GET delivery_slots")) return shop.slots(param(query, "shipping_method_id", ""));
            if (is(key, "POST delivery_slots/*/book")) return shop.bookSlot(p[1]);
            if (is(key, "PUT admin/infos")) return shop.mergeInfos(in);
            if (is(key, "POST admin/reset")) {
                loadData();
                return new JSONObject().put("status", "reset");
            }
        }
        throw new Shop.ShopError(404, 4040, "no such endpoint: " + key, null);
    }

    /** Whether "METHOD a/b/c" fits a pattern where "*" stands for one segment. */
    private static boolean is(String key, String pattern) {
        String[] k = key.split("[ /]"), q = pattern.split("[ /]");
        if (k.length != q.length) return false;
        for (int i = 0; i < k.length; i++) {
            if (!q[i].equals("*") && !q[i].equals(k[i])) return false;
        }
        return true;
    }

    private static JSONObject sectionArticles(String sectionId) throws JSONException, Shop.ShopError {
        JSONArray ids = sArticles.getJSONObject("sections").optJSONArray(sectionId);
        if (ids == null) throw new Shop.ShopError(404, 4041, "unknown section " + sectionId, null);
        JSONArray items = new JSONArray();
        for (int i = 0; i < ids.length(); i++) items.put(article(ids.getString(i)));
        return new JSONObject().put("items", items);
    }

    private static JSONObject article(String id) throws JSONException, Shop.ShopError {
        return findById(sArticles.getJSONArray("articles"), id, "article");
    }

    /** Page N (from 1) of the rewards; a page past the last is an error. */
    private static JSONObject rewards(String pageText) throws JSONException, Shop.ShopError {
        JSONArray all = sRewards.getJSONArray("rewards");
        int size = sRewards.optInt("page_size", 3);
        int pages = Math.max(1, (all.length() + size - 1) / size);
        int page;
        try {
            page = Integer.parseInt(pageText);
        } catch (NumberFormatException e) {
            page = -1;
        }
        if (page < 1 || page > pages) throw new Shop.ShopError(404, 4042, "no rewards page " + pageText, null);
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) items.put(all.getJSONObject(i));
        return new JSONObject().put("items", items).put("page", page).put("pages", pages).put("has_more", page < pages);
    }

    private static JSONObject reward(String id) throws JSONException, Shop.ShopError {
        return findById(sRewards.getJSONArray("rewards"), id, "reward");
    }

    static JSONObject findById(JSONArray array, String id, String what) throws JSONException, Shop.ShopError {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString("id").equals(id)) return array.getJSONObject(i);
        }
        throw new Shop.ShopError(404, 4043, "unknown " + what + " " + id, null);
    }

    private static String param(String query, String name, String def) throws IOException {
        if (query == null) return def;
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0 && kv.substring(0, eq).equals(name)) return URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
        }
        return def;
    }

    private static void serveFile(HttpExchange ex, String relative) throws IOException {
        File f = new File(sDataDir, relative);
        if (relative.contains("..") || !f.isFile()) {
            send(ex, 404, error(404, 4044, "no file " + relative));
            return;
        }
        String name = f.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(f.toPath());
        if (type.startsWith("text/")) bytes = new String(bytes, StandardCharsets.UTF_8).replace("{base}", sBaseUrl).getBytes(StandardCharsets.UTF_8);
        write(ex, 200, type, bytes);
    }

    static JSONObject error(int http, int code, String description) {
        return new Shop.ShopError(http, code, description, null).toJson();
    }

    private static void send(HttpExchange ex, int code, JSONObject json) throws IOException {
        write(ex, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
