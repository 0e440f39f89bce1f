/*
 * Stand-in for the app's backend (the REST server behind com.zenvolio.app.config.Url and the core request params):
 * a small HTTP server on this machine that keeps what the app sends in memory and answers from it and from the
 * JSON data file it is started with. Every answer is computed from that store, in the envelope ApiRequest parses
 * ({"code": 0, ...}; any other code is a failure with its "msg").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Backend {

    /** One endpoint: the JSON the app posted in, the answer's fields out. */
    public interface Endpoint {
        JsonObject answer(JsonObject params);
    }

    private final HttpServer server;
    private final String basePath;
    private final JsonObject store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Files by path: what was PUT (the OSS SDK's uploads) and the data file's "objects" (base64). */
    private final Map<String, byte[]> objects = new HashMap<>();

    /** Starts on the host, port and path of the app's base address, with the store of the data file. */
    public static Backend start(String baseUrl, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            return new Backend(URI.create(baseUrl), JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    private Backend(URI base, JsonObject store) throws IOException {
        this.store = store;
        this.basePath = base.getPath();
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
        for (Map.Entry<String, JsonElement> object : list("objects", new JsonObject()).entrySet()) {
            objects.put(object.getKey(), Base64.getDecoder().decode(object.getValue().getAsString()));
        }
        endpoints.put("account/login", this::login);
        endpoints.put("component/comment/getbyrid", this::commentsByRid);
        endpoints.put("camp/get", byId("camps"));
        endpoints.put("package/get", byId("packages"));
        endpoints.put("video/charge/get", this::chargeVideo);
        endpoints.put("order/createWithPayParams", this::createOrder);
        endpoints.put("live/get", params -> {
            JsonObject answer = byId("lives").answer(idParam(params, "liveId"));
            // live/get names no caller: a live is collected once a stored collect's card opens it.
            for (JsonElement collect : answer.has("data") ? list("collects") : new JsonArray()) {
                JsonObject card = JsonParser.parseString(collect.getAsJsonObject().get("card").getAsString()).getAsJsonObject();
                JsonObject click = JsonParser.parseString(card.get("cardClick").getAsString()).getAsJsonObject();
                if (JsonParser.parseString(click.get("p").getAsString()).getAsJsonObject().get("id")
                        .getAsLong() == params.get("liveId").getAsLong()) {
                    answer.add("data", answer.get("data").deepCopy());
                    answer.getAsJsonObject("data").addProperty("collect", true);
                }
            }
            answer.add("t", answer.remove("data"));
            return answer;
        });
        endpoints.put("map/search", this::mapSearch);
        endpoints.put("map/recomend", this::mapRecomends);
        endpoints.put("map/bubble/me", params -> {
            for (JsonElement view : list("mapViews")) {
                if (time(view, "rid") == params.get("rid").getAsLong()) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("data", view.toString());
                    return answer;
                }
            }
            return new JsonObject();
        });
        endpoints.put("map/region", params -> {
            JsonArray found = new JsonArray();
            for (JsonElement bubble : list("bubbles")) {
                JsonObject b = bubble.getAsJsonObject();
                if (b.has("regionId") && b.get("regionId").getAsString().equals(params.get("id").getAsString())) {
                    found.add(b);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("data", found);
            return answer;
        });
        endpoints.put("feed/publish", params -> {
            JsonObject feed = params.deepCopy();
            feed.addProperty("id", list("feeds").size() + 1);
            list("feeds").add(feed);
            JsonObject answer = new JsonObject();
            answer.add("id", feed.get("id"));
            return answer;
        });
        endpoints.put("live/item/list", this::liveItems);
        endpoints.put("live/item/save", this::saveLiveItem);
        endpoints.put("live/create", this::saveLive);
        endpoints.put("component/comment/get", this::commentsOfKeyPoint);
        endpoints.put("component/comment/add", this::addComment);
        endpoints.put("business/list", params -> {
            JsonObject answer = new JsonObject();
            answer.add("data", list("businesses"));
            return answer;
        });
        endpoints.put("collect/save", params -> {
            list("collects").add(params);
            return new JsonObject();
        });
    }

    public void stop() {
        server.stop(0);
    }

    /** The objects the store keeps under a name, made on first use. */
    public JsonArray list(String name) {
        return list(name, new JsonArray()).getAsJsonArray();
    }

    private synchronized <T extends JsonElement> T list(String name, T empty) {
        if (!store.has(name)) {
            store.add(name, empty);
        }
        @SuppressWarnings("unchecked")
        T found = (T) store.get(name);
        return found;
    }

    public void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("msg", msg);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = path.startsWith(basePath) ? endpoints.get(path.substring(basePath.length())) : null;
        byte[] body;
        int status = 200;
        if (exchange.getRequestMethod().equals("PUT")) {
            byte[] put = readAll(exchange.getRequestBody());
            synchronized (this) {
                objects.put(path, put);
            }
            exchange.getResponseHeaders().add("ETag", "\"" + md5(new String(put, StandardCharsets.ISO_8859_1)) + "\"");
            body = new byte[0];
        } else if (exchange.getRequestMethod().equals("GET")) {
            synchronized (this) {
                body = objects.get(path);
            }
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        } else if (endpoint == null) {
            status = 404;
            body = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            JsonElement params = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject answer;
            synchronized (this) {
                answer = endpoint.answer(params.isJsonObject() ? params.getAsJsonObject() : new JsonObject());
            }
            if (!answer.has("code")) {
                answer.addProperty("code", 0);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers the object of the list whose "id" is the id asked, as "data". */
    private Endpoint byId(String listName) {
        return params -> {
            for (JsonElement element : list(listName)) {
                if (element.getAsJsonObject().get("id").getAsLong() == params.get("id").getAsLong()) {
                    JsonObject answer = new JsonObject();
                    answer.add("data", element);
                    return answer;
                }
            }
            return fail("不存在");
        };
    }

    private static JsonObject idParam(JsonObject params, String name) {
        JsonObject id = new JsonObject();
        id.add("id", params.get(name));
        return id;
    }

    private static long time(JsonElement element, String name) {
        return element.getAsJsonObject().get(name).getAsLong();
    }

    /**
     * A live's items ("liveItems" with liveId, senderId, createTime), of one sender where rid is given: type 1 the 10
     * after lasttime, type 2 the 10 before it (0: the newest), oldest first either way.
     */
    private JsonObject liveItems(JsonObject params) {
        long liveId = params.get("liveId").getAsLong();
        long lasttime = params.get("lasttime").getAsLong();
        boolean older = params.get("type").getAsInt() == 2;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list("liveItems")) {
            JsonObject item = element.getAsJsonObject();
            long created = time(item, "createTime");
            if (time(item, "liveId") == liveId && (!params.has("rid") || time(item, "senderId") == params.get("rid").getAsLong())
                    && (older ? lasttime == 0 || created < lasttime : created > lasttime)) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject item) -> time(item, "createTime")));
        int from = older ? Math.max(0, found.size() - 10) : 0;
        JsonArray page = new JsonArray();
        found.subList(from, Math.min(found.size(), from + 10)).forEach(page::add);
        JsonObject answer = new JsonObject();
        answer.add("t", page);
        return answer;
    }

    /** Keeps a new item of a live and answers the live's newest items. */
    private JsonObject saveLiveItem(JsonObject params) {
        JsonObject item = params.deepCopy();
        long created = System.currentTimeMillis();
        for (JsonElement element : list("liveItems")) {
            created = Math.max(created, time(element, "createTime") + 1);
        }
        item.addProperty("id", list("liveItems").size() + 1);
        item.add("senderId", params.get("rid"));
        item.addProperty("createTime", created);
        list("liveItems").add(item);
        JsonObject newest = new JsonObject();
        newest.add("liveId", params.get("liveId"));
        newest.addProperty("type", 2);
        newest.addProperty("lasttime", 0);
        return liveItems(newest);
    }

    /** Changes the fields given of the live of id, for its owner only; without an id, keeps a new live of the role. */
    private JsonObject saveLive(JsonObject params) {
        if (!params.has("id")) {
            JsonObject live = params.deepCopy();
            live.addProperty("id", list("lives").size() + 1);
            list("lives").add(live);
            JsonObject answer = new JsonObject();
            answer.add("t", live);
            return answer;
        }
        JsonObject answer = byId("lives").answer(params);
        if (!answer.has("data")) {
            return answer;
        }
        JsonObject live = answer.getAsJsonObject("data");
        if (time(live, "rid") != params.get("rid").getAsLong()) {
            return fail("无权限");
        }
        for (Map.Entry<String, JsonElement> field : params.entrySet()) {
            live.add(field.getKey(), field.getValue());
        }
        return new JsonObject();
    }

    /** The comments of a key point, newest first, pageSize of them older than ctime (0: the newest). */
    private JsonObject commentsOfKeyPoint(JsonObject params) {
        String keyPoint = params.get("keyPoint").getAsString();
        return firstBelow("comments",
                comment -> comment.has("keyPoint") && keyPoint.equals(comment.get("keyPoint").getAsString()), "ctime",
                params.get("ctime").getAsLong(), params.get("pageSize").getAsInt(), "comments");
    }

    /** Under key, the first count entries of a list that match with field below below (0: any), highest first. */
    private JsonObject firstBelow(String name, Predicate<JsonObject> match, String field, long below, int count,
                                  String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list(name)) {
            JsonObject entry = element.getAsJsonObject();
            if (match.test(entry) && (below == 0 || time(entry, field) < below)) {
                found.add(entry);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject e) -> time(e, field)).reversed());
        JsonArray page = new JsonArray();
        found.stream().limit(count).forEach(page::add);
        JsonObject answer = new JsonObject();
        answer.add(key, page);
        return answer;
    }

    /** Keeps a comment; on a live ("live_<id>") it belongs to the live's owner and counts on the live. */
    private JsonObject addComment(JsonObject params) {
        JsonObject comment = params.deepCopy();
        comment.add("senderRid", params.get("rid"));
        comment.addProperty("rid", 0);
        comment.addProperty("ctime", System.currentTimeMillis());
        String keyPoint = params.get("keyPoint").getAsString();
        if (keyPoint.startsWith("live_")) {
            JsonObject id = new JsonObject();
            id.addProperty("id", Long.parseLong(keyPoint.substring(5)));
            JsonObject answer = byId("lives").answer(id);
            if (answer.has("data")) {
                JsonObject live = answer.getAsJsonObject("data");
                comment.add("rid", live.get("rid"));
                live.addProperty("comments", (live.has("comments") ? live.get("comments").getAsInt() : 0) + 1);
            }
        }
        list("comments").add(comment);
        return new JsonObject();
    }

    private static boolean allows(JsonObject filters, String name, JsonObject bubble, String field) {
        if (!filters.has(name)) {
            return true;
        }
        for (JsonElement wanted : filters.getAsJsonArray(name)) {
            if (bubble.has(field) && (bubble.get(field).isJsonArray() ? bubble.getAsJsonArray(field).contains(wanted)
                    : bubble.get(field).getAsString().equals(wanted.getAsString()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bubbles ("bubbles": location lat/lon in GCJ-02, dtype, tags, rid) within the radius of the point, of the type
     * (0: any) and of the filter's types, tags and rids; and the banners ("banners") as data1.
     */
    private JsonObject mapSearch(JsonObject params) {
        com.baidu.mapapi.model.LatLng centre = new com.baidu.mapapi.model.LatLng(params.get("lat").getAsDouble(),
                params.get("lng").getAsDouble());
        int type = params.get("type").getAsInt();
        JsonObject filters = params.has("filters") ? JsonParser.parseString(params.get("filters").getAsString()).getAsJsonObject()
                : new JsonObject();
        JsonArray found = new JsonArray();
        for (JsonElement element : list("bubbles")) {
            JsonObject bubble = element.getAsJsonObject();
            JsonObject at = bubble.getAsJsonObject("location");
            double distance = com.baidu.mapapi.utils.DistanceUtil.getDistance(centre,
                    new com.baidu.mapapi.model.LatLng(at.get("lat").getAsDouble(), at.get("lon").getAsDouble()));
            if (distance <= params.get("radius").getAsDouble() && (type == 0 || bubble.get("dtype").getAsInt() == type)
                    && allows(filters, "types", bubble, "dtype") && allows(filters, "tags", bubble, "tags")
                    && allows(filters, "rids", bubble, "rid")) {
                found.add(bubble);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", found);
        answer.add("data1", list("banners"));
        return answer;
    }

    /** The entries ("recomends": type, weight) of the type below the weight (0: from the top), heaviest first, 5 a batch. */
    private JsonObject mapRecomends(JsonObject params) {
        int type = params.get("type").getAsInt();
        return firstBelow("recomends", entry -> entry.get("type").getAsInt() == type, "weight",
                params.get("weight").getAsLong(), 5, "data");
    }

    /** A charge video of "videos" by id; its cost is 0 for a role with a paid order (type 18) of it. */
    private JsonObject chargeVideo(JsonObject params) {
        JsonObject answer = byId("videos").answer(params);
        if (answer.has("data")) {
            JsonObject video = answer.getAsJsonObject("data").deepCopy();
            for (JsonElement element : list("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("orderType").getAsInt() == 18 && order.get("keys").getAsString().equals(video.get("id").getAsString())
                        && order.get("rid").getAsLong() == params.get("rid").getAsLong() && order.has("paid")
                        && order.get("paid").getAsBoolean()) {
                    video.addProperty("cost", 0);
                }
            }
            answer.add("data", video);
        }
        return answer;
    }

    /** Keeps a new unpaid order and answers its WeChat pay parameters, signed with MD5 over them. */
    private JsonObject createOrder(JsonObject params) {
        JsonObject order = params.deepCopy();
        long orderId = list("orders").size() + 1;
        order.addProperty("orderId", orderId);
        order.addProperty("paid", false);
        list("orders").add(order);
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", orderId);
        answer.addProperty("ret1", prepayId);
        answer.addProperty("ret", nonce);
        answer.addProperty("timestamp", timestamp);
        // The sign covers only noncestr, package, prepayid and timestamp, with no appid, partnerid
        // or merchant key, unlike WeChat Pay's app-pay signature, which adds appid and partnerid
        // to the sorted fields and appends "&key=" and the merchant's API key before the MD5.
        answer.addProperty("sign", md5("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepayId + "&timestamp=" + timestamp));
        return answer;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in an account of the store ("accounts": account, password, userId, roles) with a new token. */
    private JsonObject login(JsonObject params) {
        for (JsonElement element : list("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("account").getAsString().equals(params.get("account").getAsString())
                    && account.get("password").getAsString().equals(params.get("password").getAsString())) {
                String token = UUID.randomUUID().toString();
                list("tokens").add(token);
                JsonObject answer = new JsonObject();
                answer.addProperty("accessToken", token);
                answer.add("userId", account.get("userId"));
                answer.add("roles", account.get("roles"));
                return answer;
            }
        }
        return fail("账号或密码错误");
    }

    /** The comments on the role's targets ("comments" with their target's "rid"), newest first, 20 older than ctime. */
    private JsonObject commentsByRid(JsonObject params) {
        long rid = params.get("rid").getAsLong();
        return firstBelow("comments", comment -> comment.get("rid").getAsLong() == rid, "ctime",
                params.get("ctime").getAsLong(), 20, "comments");
    }
}
