// Stand-in for the coupon open API that the app reads at https://openapi.dataoke.com/api/.
// It serves answers computed from the catalogue in stubs/api/catalogue.json and each request.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Serves the app's endpoints under /api/ on 127.0.0.1. Every request must carry the configured
 * appKey and a sign made the way the app makes it; answers use the {code, msg, time, data}
 * envelope, with code 0 on success.
 */
public class CouponApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> PATHS = Arrays.asList(
            "category/get-super-category", "category/get-top100", "goods/get-goods-list",
            "goods/nine/op-goods-list", "goods/list-super-goods", "goods/get-goods-details",
            "tb-service/get-privilege-link", "goods/get-ranking-list", "tb-service/get-brand-list",
            "goods/search-suggestion", "goods/topic/catalogue", "goods/topic/goods-list");

    private static String address;
    private static JsonObject catalogue;
    private static List<JsonObject> goods;

    /**
     * Starts the server once per JVM on a free port and returns "http://127.0.0.1:PORT/api/".
     * Its threads are daemons, so the server never keeps a JVM alive by itself.
     */
    public static synchronized String start() {
        if (address != null) {
            return address;
        }
        try {
            // Unlike the real service, which answers from its live goods data, this one reads
            // every answer from a fixed JSON catalogue on disk, taken from the api.catalogue
            // system property, so results change only when that file does.
            String path = System.getProperty("api.catalogue", "stubs/api/catalogue.json");
            try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
                catalogue = new JsonParser().parse(in).getAsJsonObject();
            }
            goods = new ArrayList<>();
            for (JsonElement e : catalogue.getAsJsonArray("goods")) {
                goods.add(e.getAsJsonObject());
            }
            // Unlike the real service, which the app reaches over HTTPS at a fixed public host,
            // this one listens with plain HTTP on the loopback address and on a port the system
            // picks (port 0), so callers must use the address that start returns.
            final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/api/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    server.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            address = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
            return address;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            reply = answer(path, parseQuery(exchange.getRequestURI().getRawQuery()));
            if (reply == null) {
                status = 404;
                reply = envelope(404, "未知接口: " + path, null);
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = envelope(500, "服务器错误: " + e, null);
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(key), decode(value));
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Returns the reply for a known path, or null for an unknown one. */
    private static JsonObject answer(String path, Map<String, String> q) {
        if (!PATHS.contains(path)) {
            return null;
        }
        String appKey = System.getProperty("api.appKey", "YOUR_APP_KEY");
        if (!appKey.equals(q.get("appKey"))) {
            return envelope(1, q.containsKey("appKey") ? "appKey无效: " + q.get("appKey") : "缺少参数appKey", null);
        }
        if (!q.containsKey("sign") || !signMatches(q)) {
            return envelope(1, q.containsKey("sign") ? "签名错误" : "缺少参数sign", null);
        }
        JsonElement data;
        switch (path) {
            case "category/get-super-category":
                data = catalogue.get("categories");
                break;
            case "category/get-top100": {
                JsonArray words = new JsonArray();
                for (JsonElement w : catalogue.getAsJsonArray("hotWords")) {
                    if (words.size() < 100) {
                        words.add(w);
                    }
                }
                JsonObject record = new JsonObject();
                record.add("hotWords", words);
                data = record;
                break;
            }
            case "goods/get-goods-list": {
                Set<String> brandIds = q.containsKey("brandIds")
                        ? new LinkedHashSet<>(Arrays.asList(q.get("brandIds").split("\\s*,\\s*"))) : null;
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject g : goods) {
                    if ((q.containsKey("subcid") && !hasSubcid(g, q.get("subcid")))
                            || (brandIds != null && !brandIds.contains(g.get("brandId").getAsString()))) {
                        continue;
                    }
                    found.add(g);
                }
                data = page(found, q);
                break;
            }
            case "goods/nine/op-goods-list": {
                String cid = q.containsKey("nineCid") ? q.get("nineCid") : "-1";
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject g : goods) {
                    if (g.get("actualPrice").getAsDouble() <= 9.9
                            && (cid.equals("-1") || cid.equals(g.get("cid").getAsString()))) {
                        found.add(g);
                    }
                }
                data = page(found, q);
                break;
            }
            case "goods/list-super-goods": {
                String words = text(q, "keyWords");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject g : goods) {
                    if (title(g).contains(words)) {
                        found.add(g);
                    }
                }
                data = page(found, q);
                break;
            }
            case "goods/get-goods-details":
                data = find("id", text(q, "id"));
                if (data == null) {
                    return envelope(2, "商品不存在: id=" + text(q, "id"), null);
                }
                break;
            case "tb-service/get-privilege-link": {
                JsonObject g = find("goodsId", text(q, "goodsId"));
                if (g == null) {
                    return envelope(2, "商品不存在: goodsId=" + text(q, "goodsId"), null);
                }
                JsonObject link = new JsonObject();
                link.addProperty("couponClickUrl", g.get("couponLink").getAsString());
                link.addProperty("shortUrl", "https://coupon.invalid/s/"
                        + Long.toString(g.get("goodsId").getAsLong(), 36));
                data = link;
                break;
            }
            case "goods/get-ranking-list":
                data = ranking(text(q, "rankType"));
                break;
            case "tb-service/get-brand-list": {
                List<JsonElement> brands = new ArrayList<>();
                for (JsonElement b : catalogue.getAsJsonArray("brands")) {
                    brands.add(b);
                }
                data = slice(brands, q);
                break;
            }
            case "goods/search-suggestion":
                data = suggestions(text(q, "keyWords"));
                break;
            case "goods/topic/catalogue": {
                JsonArray topics = new JsonArray();
                for (JsonElement t : catalogue.getAsJsonArray("topics")) {
                    JsonObject topic = new JsonObject();
                    for (Map.Entry<String, JsonElement> e : t.getAsJsonObject().entrySet()) {
                        if (!e.getKey().equals("goods")) {
                            topic.add(e.getKey(), e.getValue());
                        }
                    }
                    topics.add(topic);
                }
                data = topics;
                break;
            }
            default: { // goods/topic/goods-list
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement t : catalogue.getAsJsonArray("topics")) {
                    JsonObject topic = t.getAsJsonObject();
                    if (topic.get("topicId").getAsString().equals(text(q, "topicId"))) {
                        for (JsonElement id : topic.getAsJsonArray("goods")) {
                            found.add(find("id", id.getAsString()));
                        }
                    }
                }
                JsonObject result = new JsonObject();
                result.add("list", slice(found, q));
                result.addProperty("totalNum", found.size());
                data = result;
                break;
            }
        }
        return envelope(0, "成功", data);
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("time", System.currentTimeMillis());
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    /**
     * The sign is the MD5 (upper-case hex) of every other parameter as key=value, sorted by key
     * and joined by "&", followed by "&key=" and the secret, hashed as UTF-8 (Android's charset,
     * which the tests' JVM also takes).
     */
    private static boolean signMatches(Map<String, String> q) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        text.append("&key=").append(System.getProperty("api.appSecret", "YOUR_APP_SECRET"));
        String sign = q.get("sign");
        return sign.equals(md5(text.toString()));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key) : "";
    }

    private static int number(Map<String, String> q, String key, int fallback) {
        try {
            int value = Integer.parseInt(q.get(key).trim());
            return value > 0 ? value : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String title(JsonObject g) {
        return g.get("title").getAsString();
    }

    private static boolean hasSubcid(JsonObject g, String subcid) {
        for (JsonElement s : g.getAsJsonArray("subcid")) {
            if (s.getAsString().equals(subcid)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject find(String field, String value) {
        for (JsonObject g : goods) {
            if (g.get(field).getAsString().equals(value)) {
                return g;
            }
        }
        return null;
    }

    /** One page of items, by pageId (from 1) and pageSize (20 when absent). */
    private static JsonArray slice(List<? extends JsonElement> items, Map<String, String> q) {
        int size = number(q, "pageSize", 20);
        long from = (long) (number(q, "pageId", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (long i = from; i < items.size() && i < from + size; i++) {
            page.add(items.get((int) i));
        }
        return page;
    }

    private static JsonObject page(List<JsonObject> found, Map<String, String> q) {
        JsonObject result = new JsonObject();
        result.addProperty("pageId", q.containsKey("pageId") ? q.get("pageId") : "1");
        result.addProperty("totalNum", found.size());
        result.add("list", slice(found, q));
        return result;
    }

    /** Goods by a sales figure, highest first: 1 two-hour, 2 daily, others monthly sales. */
    private static JsonArray ranking(String rankType) {
        final String field = rankType.equals("1") ? "twoHoursSales"
                : rankType.equals("2") ? "dailySales" : "monthSales";
        List<JsonObject> sorted = new ArrayList<>(goods);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get(field).getAsLong(), a.get(field).getAsLong());
            }
        });
        JsonArray ranks = new JsonArray();
        for (int i = 0; i < sorted.size() && i < 20; i++) {
            JsonObject rank = new JsonObject();
            for (Map.Entry<String, JsonElement> e : sorted.get(i).entrySet()) {
                rank.add(e.getKey(), e.getValue());
            }
            rank.addProperty("ranking", i + 1);
            ranks.add(rank);
        }
        return ranks;
    }

    /** Hot words, then goods titles, that contain the words; total counts titles holding each. */
    private static JsonArray suggestions(String words) {
        Set<String> candidates = new LinkedHashSet<>();
        for (JsonElement w : catalogue.getAsJsonArray("hotWords")) {
            candidates.add(w.getAsString());
        }
        for (JsonObject g : goods) {
            candidates.add(title(g));
        }
        JsonArray result = new JsonArray();
        for (String kw : candidates) {
            if (result.size() == 10) {
                break;
            }
            if (kw.contains(words)) {
                int total = 0;
                for (JsonObject g : goods) {
                    total += title(g).contains(kw) ? 1 : 0;
                }
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("kw", kw);
                suggestion.addProperty("total", total);
                result.add(suggestion);
            }
        }
        return result;
    }
}
