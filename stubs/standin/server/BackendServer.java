// Stands in for the app's content and shop back end (the real server can't be had): a JDK HttpServer on
// 127.0.0.1 (free port) serving the sample data of stubs/server-data/ (or -Dstandin.server.data=DIR):
// articles per section, HTML pages, images, loyalty rewards by page, and the shop of Shop.java.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class BackendServer {

    /** Holds the URL so that another class loader (Robolectric sandbox) reuses the running server. */
    private static final String URL_PROPERTY = "standin.server.url";

    private static String sBaseUrl;
    private static File sDataDir;
    private static JSONObject sArticles;
    private static JSONObject sRewards;
    private static Shop sShop;

    /** Starts the server once per JVM; returns its base URL "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (sBaseUrl != null) return sBaseUrl;
        if (System.getProperty(URL_PROPERTY) != null) return sBaseUrl = System.getProperty(URL_PROPERTY);
        try {
            sDataDir = new File(System.getProperty("standin.server.data", "stubs/server-data")).getAbsoluteFile();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            loadData();
            server.createContext("/", BackendServer::handle);
            server.start();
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

    /** Another customer books one place of the slot (the slot may then be gone). */
    public static void bookDeliverySlot(String slotId) {
        call("POST", "delivery_slots/" + slotId + "/book", "{}");
    }

    /** Merges fields into the shop infos, e.g. {"guest_order_enabled":false}. */
    public static void updateShopInfos(JSONObject fields) {
        call("PUT", "admin/infos", fields.toString());
    }

    private static void call(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
            c.setRequestMethod(method);
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() >= 400) throw new IllegalStateException(method + " " + path + ": HTTP " + c.getResponseCode());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void loadData() throws IOException, JSONException {
        sArticles = new JSONObject(read("articles.json"));
        sRewards = new JSONObject(read("rewards.json"));
        sShop = new Shop(new JSONObject(read("shop.json")));
    }

    /** A data file with "{base}" replaced by the server's base URL. */
    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(sDataDir, name).toPath()), StandardCharsets.UTF_8).replace("{base}", sBaseUrl);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String key = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String[] p = key.split("[ /]");
        try {
            if (is(key, "GET images/*") || is(key, "GET html/*")) {
                File f = new File(sDataDir, p[1] + "/" + p[2]);
                if (!f.isFile() || p[2].startsWith(".")) throw new Shop.ShopError(404, 4044, "no file " + p[2], null);
                byte[] bytes = p[1].equals("html") ? read(p[1] + "/" + p[2]).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(f.toPath());
                write(ex, 200, p[1].equals("html") ? "text/html; charset=utf-8" : "image/png", bytes);
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            send(ex, 200, route(key, p, ex.getRequestURI().getQuery(), body));
        } catch (Shop.ShopError e) {
            send(ex, e.http, e.toJson());
        } catch (Exception e) {
            send(ex, 500, new Shop.ShopError(500, 5000, String.valueOf(e), null).toJson());
        }
    }

    private static JSONObject route(String key, String[] p, String query, JSONObject body) throws Exception {
        Shop shop;
        synchronized (BackendServer.class) {
            shop = sShop;
        }
        synchronized (shop) {
            if (is(key, "GET sections/*/articles")) return articles(p[2]);
            if (is(key, "GET articles/*")) return find(sArticles.getJSONArray("articles"), p[2]);
            if (is(key, "GET loyalty/rewards")) return rewards(query == null ? "page=1" : query);
            if (is(key, "GET shop/infos")) return shop.infos();
            if (is(key, "GET collections/*/variants")) return shop.collectionVariants(p[2]);
            if (is(key, "GET products/*/variants")) return shop.productVariants(p[2]);
            if (is(key, "GET bag")) return shop.bag();
            if (is(key, "PUT bag/items")) return shop.setBagItem(body, true);
            if (is(key, "POST bag/items")) return shop.setBagItem(body, false);
            if (is(key, "DELETE bag/items/*")) return shop.deleteBagItem(p[3]);
            if (is(key, "GET order")) return shop.order();
            if (is(key, "PUT order")) return shop.updateOrder(body);
            if (is(key, "POST order/payment")) return shop.pay();
            if (is(key, "POST delivery_slots/*/book")) return shop.bookSlot(p[2]);
            if (is(key, "PUT admin/infos")) return shop.mergeInfos(body);
        }
        if (is(key, "POST admin/reset")) {
            loadData();
            return new JSONObject().put("status", "reset");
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

    private static JSONObject articles(String sectionId) throws Exception {
        JSONArray ids = sArticles.getJSONObject("sections").optJSONArray(sectionId);
        if (ids == null) throw new Shop.ShopError(404, 4041, "unknown section " + sectionId, null);
        JSONArray items = new JSONArray();
        for (int i = 0; i < ids.length(); i++) items.put(find(sArticles.getJSONArray("articles"), ids.getString(i)));
        return new JSONObject().put("items", items);
    }

    /** Page N ("page=N", from 1) of the rewards; a page past the last is an error. */
    private static JSONObject rewards(String query) throws Exception {
        JSONArray all = sRewards.getJSONArray("rewards");
        int size = sRewards.getInt("page_size"), pages = (all.length() + size - 1) / size, page;
        try {
            page = Integer.parseInt(query.replaceAll(".*page=(\\d+).*", "$1"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1 || page > pages) throw new Shop.ShopError(404, 4042, "no rewards page: " + query, null);
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) items.put(all.get(i));
        return new JSONObject().put("items", items).put("page", page).put("pages", pages).put("has_more", page < pages);
    }

    static JSONObject find(JSONArray array, String id) throws Exception {
        JSONObject found = byId(array, id);
        if (found == null) throw new Shop.ShopError(404, 4043, "unknown id " + id, null);
        return found;
    }

    /** The object of the array (which may be null) with this id, else null. */
    static JSONObject byId(JSONArray array, String id) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.getJSONObject(i).optString("id").equals(id)) return array.getJSONObject(i);
        }
        return null;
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
}
