// Stand-in for the app's HTTP API server (SdkConfig.baseUrl and the chat, push, share and action URLs beside
// it), which can't be had here. It serves on 127.0.0.1 only. Every request is a POST of a JSON body; every
// answer is the app's envelope {"resultCode", "message", "data"}. The caller is known by the session token of
// the request's "authentication" header: the uid the server issued it for at sign-in (Accounts). What each path answers comes from
// seed.json beside this file (and the seed-*.json files its "@files" names), and from what the app
// posted before (kept in memory), so that what a user enters comes back:
//   "data":   the data a path answers with (seed);
//   "require": the posted fields that must be there and not empty, else the answer is "refuse"
//             ({"resultCode", "message"}) and nothing else happens;
//   "save":   the posted fields are merged into the named store, and then the fields of "set";
//   "store":  the answer is "data" with the named store's fields laid over it;
//   "append": the posted object is added to the named list (given an "id" and "createTime" if it has none);
//   "remove": items of the named list whose "key" field equals the posted one are taken out;
//   "update": the posted fields are merged into the items of the named list whose "key" field equals the
//             posted one;
//   "pick":   {"list", "key", "from"}: the answer is the item of that list whose "key" field equals the
//             posted "from" field (else "data", or with no "data" the "refuse" answer if the rule has one),
//             e.g. the one user whose uid was asked for; "key" and "from" may be lists of fields that all
//             match;
//   "list":   the answer is the named list, newest first (it starts as the seed "items" of the paths that
//             show it or pick from it), paged by the posted current/currentPage and pageSize; "match":
//             {"itemField": "postedField"} keeps the items whose field contains the posted text (or, for a
//             posted list, equals one of its values); "shape": "page" wraps it as {"list", "pagination"}.
//             "in": "field" puts the list into that field of "data" instead (e.g. {"curUrl", "content"}).
//   "own":    the stores and lists the rule names are each user's own (a list starting as its seed items):
//             true, the caller's; a posted field's name, the ones of the uid posted there (else the caller's).
// A path that seed.json doesn't name answers success with no data. "@server" and "@store" in a seed answer
// stand for this server's and the file store's own addresses, by name (the store's client sends no Host header
// to a bare IP).
// The server's own work beyond these rules is Java, given to paths with action(path, ...): Wallet (orders and
// their steps, payment, charges and each user's balances a gift, order, red packet, exchange, withdrawal, mall buy
// or capsule draw spends, and the records of each; the order notice sent when an order moves), FlashOrders (flash
// orders and the order hall) and Accounts (the users, each one's info, card and IM profile with its extension,
// who follows whom, visitors, worn props, identity state, searches and share cards, sign-in and registration by
// phone). Billing: a third-party payment (WeChat, Alipay) and a wallet charge stay unpaid until a test's
// own call marks them paid (markPaid). Rooms: the room joined, its owner, its settings, its seats and queue,
// and what an action announces to the room over the IM replacement (stubs/nim), its badges (passBadgeDays hurries them). Feeds: the message centre's
// notices and guild invitations, Discover's posts and voice cards, the fortune float's window, the games' rankings.
// RoomModes: the blind date, topic card, guard mode and movie (with its play state) a room's host runs, and the
// room's games (dice). RoomShelf: the tabs' room lists and the featured page's room sections (each room as kept, with its online
// count) and fleets, the rankings' week and a room's gift rankings from the gifts given, a room's fleets and their seats,
// a room's covers deleted. DispatchRooms: the dispatch rooms' queues and their orders. GoldSign: each user's rounds of the gold-coin sign-in and their counts, and their cumulative sign-in reward.
// CapsuleCircle: the gifts each user puts on the capsule circle's signs, its rounds drawn as their time runs out, each user's joins.
// Boxes: the room's treasure box opened (paid, its prizes drawn from its pool into the backpack), each user's lucky value and its reward claimed.
// RoomMembers (after Rooms): who is in a room (joins, seats, kicks), mutes, seat states and who sees the worth.
// Skills: a companion's skills, their settings, price plans and order switches, and the games' catalogs.
// It also stands in for the file store the upload credentials name (ossEndpoint "@store", FileStore at its
// own address): a PUT keeps the file under its path and answers 200 with a request id, as the store's
// PutObject does; a GET answers the file kept there, else the store's placeholder picture for the path. What
// the server hands the app over the IM replacement has its "@store" named too (named).
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ApiServer {

    private final JSONObject seed;
    private final Map<String, JSONObject> stores = new HashMap<>();
    private final Map<String, List<Object>> lists = new HashMap<>();
    private final Map<String, List<JSONObject>> posted = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private HttpServer server;
    private volatile long lastAnswered;
    private String address;
    private final Map<String, byte[]> files = new HashMap<>();
    private final FileStore store = new FileStore(this);
    private static volatile String storeAddress;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, String> refusals = new HashMap<>();
    private final Wallet wallet;
    private final Accounts accounts;
    private final CapsuleCircle circle;
    private final Rooms rooms;
    private final RoomShelf shelf;

    /**
     * The server's own work on a path, beyond what its seed rule does: it may change the stores and the answer.
     * The caller is the uid the request's session token was issued for, 0 for a token the server didn't issue.
     */
    interface Action {
        void run(JSONObject request, JSONObject answer, long caller);
    }

    /** Gives a path its server-side work; it runs after the seed rule (and the work given before), on the answer made. */
    void action(String path, Action action) {
        Action before = actions.get(path);
        actions.put(path, before == null ? action : (request, answer, caller) -> {
            before.run(request, answer, caller);
            action.run(request, answer, caller);
        });
    }

    public ApiServer() throws IOException {
        seed = JSON.parseObject(readSeed("seed.json"));
        JSONArray parts = (JSONArray) seed.remove("@files");
        if (parts != null) {
            for (Object part : parts) {
                seed.putAll(JSON.parseObject(readSeed((String) part)));
            }
        }
        // the store's address is named in what the server hands the IM replacement from here on (Accounts)
        storeAddress = store.start();
        wallet = new Wallet(this);
        accounts = new Accounts(this);
        rooms = new Rooms(this);
        new RoomMembers(this);
        new Feeds(this);
        new FlashOrders(this);
        new DispatchRooms(this);
        new RoomModes(this);
        shelf = new RoomShelf(this);
        new GoldSign(this);
        new Boxes(this);
        circle = new CapsuleCircle(this);
        new Skills(this);
    }

    /**
     * Marks an order or a wallet charge paid, as the payment provider's notice would: only a test's
     * own call does this (third-party pay never pays by itself here).
     */
    public synchronized void markPaid(long orderId) {
        wallet.markPaid(orderId);
    }

    /**
     * The capsule circle's running round runs out, as its time would (minutes): only a test's own call hurries it.
     */
    public synchronized void endCircleRound() {
        circle.runOut();
    }

    /** Days pass for the room badges, as the clock would (their ends come nearer): only a test's own call hurries them. */
    public synchronized void passBadgeDays(int days) {
        rooms.badgeDaysPass(days);
    }

    /** Time passes for the rankings, as the clock would (a week may run out): only a test's own call hurries it. */
    public synchronized void passRankingTime(long millis) {
        shelf.timePasses(millis);
    }

    /** The server refuses the path's next request with the message and changes nothing: only a test's own call does this. */
    public synchronized void refuseNext(String path, String message) {
        refusals.put(path, message);
    }

    /** The wallet, for another part's work that credits a balance (a red packet grabbed). */
    Wallet wallet() {
        return wallet;
    }

    /** The users, for another part's work that shows what a user wears (a room's users with their frames). */
    Accounts accounts() {
        return accounts;
    }

    /** Refuses a request as the server does: resultCode 1 with the message, and no data. */
    static void refuse(JSONObject answer, String message) {
        answer.put("resultCode", 1);
        answer.put("message", message);
        answer.remove("data");
    }

    /**
     * An IM command ({type, data}) the server sends to a user in the chat with another (stubs/nim): the IM
     * replacement hands it over when that user is the side signed in here.
     */
    static void tell(String from, String to, int type, JSONObject data) {
        if (!to.equals(NimCore.get().getAccount())) {
            return;
        }
        JSONObject message = new JSONObject();
        message.put("type", type);
        message.put("data", data.toJSONString());
        String json = named(message.toJSONString());
        NimCore.get().receiveMessage(MessageBuilder.createCustomMessage(from, SessionTypeEnum.P2P, "", send -> json,
                new CustomMessageConfig()));
    }

    /** A value the server hands the app, in an answer or over the IM replacement, with "@store" named as the store's address. */
    static String named(String value) {
        return value == null ? null : value.replace("@store", storeAddress);
    }

    /** The file store's address, which "@store" names: the pictures the answers name and the files the app uploads are there. */
    public String storeAddress() {
        return storeAddress;
    }

    /** The seed rule of a path, or null. */
    JSONObject rule(String path) {
        return seed.getJSONObject(path);
    }

    /** Starts on 127.0.0.1 at the given port (0 takes a free one) and returns the base URL, ending in '/'. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        address = "http://localhost:" + server.getAddress().getPort();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        store.stop();
    }

    /** The bodies the app posted to a path, oldest first. */
    public synchronized List<JSONObject> posted(String path) {
        List<JSONObject> list = posted.get(path);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    /** Keeps a file the store was given (FileStore). */
    void keep(String path, byte[] file) {
        synchronized (this) {
            files.put(path, file);
        }
        lastAnswered = System.nanoTime();
    }

    /** The file a PUT stored at the path, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject request = null;
        JSONObject answer;
        try {
            request = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            answer = answer(path, request, Accounts.caller(exchange.getRequestHeaders().getFirst("authentication")));
        } catch (RuntimeException e) {
            answer = new JSONObject();
            answer.put("resultCode", 1);
            answer.put("message", "bad request: " + e.getMessage());
        }
        // kept before it is answered, so the answer's effects come after it; the answer counts from here, so a
        // caller who sees it posted still waits for it (settle)
        if (request != null) {
            record(path, request);
            lastAnswered = System.nanoTime();
        }
        byte[] bytes = named(answer.toJSONString()).replace("@server", address).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        lastAnswered = System.nanoTime();
    }

    /** System.nanoTime() of the last answer written or, its post kept, about to be; 0 before the first. */
    public long lastAnswered() {
        return lastAnswered;
    }

    private synchronized void record(String path, JSONObject request) {
        List<JSONObject> sent = posted.get(path);
        if (sent == null) {
            posted.put(path, sent = new ArrayList<>());
        }
        sent.add(request);
    }

    synchronized JSONObject answer(String path, JSONObject request, long caller) {
        JSONObject rule = seed.getJSONObject(path);
        JSONObject answer = new JSONObject();
        answer.put("resultCode", 0);
        answer.put("message", "success");
        String refusal = refusals.remove(path);
        if (refusal != null) {
            answer.put("resultCode", 1);
            answer.put("message", refusal);
            return answer;
        }
        if (rule == null) {
            return answer;
        }
        JSONArray required = rule.getJSONArray("require");
        for (int i = 0; required != null && i < required.size(); i++) {
            Object value = request.get(required.getString(i));
            if (value == null || String.valueOf(value).trim().isEmpty()) {
                JSONObject refuse = rule.getJSONObject("refuse");
                answer.put("resultCode", refuse == null ? 1 : refuse.getIntValue("resultCode"));
                answer.put("message", refuse == null ? "missing " + required.getString(i) : refuse.getString("message"));
                return answer;
            }
        }
        long owner = owner(rule, request, caller);
        if (rule.containsKey("save")) {
            JSONObject store = store(rule.getString("save"), owner);
            store.putAll(request);
            if (rule.containsKey("set")) {
                store.putAll(rule.getJSONObject("set"));
            }
        }
        if (rule.containsKey("append")) {
            JSONObject item = (JSONObject) request.clone();
            if (!item.containsKey("id")) {
                item.put("id", ids.incrementAndGet());
            }
            if (!item.containsKey("createTime")) {
                item.put("createTime", System.currentTimeMillis());
            }
            list(rule.getString("append"), owner).add(0, item);
        }
        if (rule.containsKey("update")) {
            for (Object item : list(rule.getString("update"), owner)) {
                if (keyed(item, rule.getString("key"), request)) {
                    ((JSONObject) item).putAll(request);
                }
            }
        }
        if (rule.containsKey("remove")) {
            list(rule.getString("remove"), owner).removeIf(item -> keyed(item, rule.getString("key"), request));
        }
        Object data = rule.get("data");
        if (rule.containsKey("store")) {
            JSONObject merged = data instanceof JSONObject ? (JSONObject) ((JSONObject) data).clone() : new JSONObject();
            merged.putAll(store(rule.getString("store"), owner));
            data = merged;
        }
        JSONObject pick = rule.getJSONObject("pick");
        if (pick != null) {
            Object picked = null;
            for (Object item : list(pick.getString("list"), owner)) {
                if (item instanceof JSONObject && picks((JSONObject) item, pick, request)) {
                    picked = item;
                    break;
                }
            }
            if (picked == null && data == null && rule.containsKey("refuse")) {
                answer.put("resultCode", rule.getJSONObject("refuse").getIntValue("resultCode"));
                answer.put("message", rule.getJSONObject("refuse").getString("message"));
                return answer;
            }
            data = picked == null ? data : picked;
        }
        if (rule.containsKey("list")) {
            data = page(rule, request, owner);
        }
        if (data != null) {
            answer.put("data", data);
        }
        Action action = actions.get(path);
        if (action != null) {
            action.run(request, answer, caller);
        }
        return answer;
    }

    /** Whether the item's field "key" equals the posted one (which must be there). */
    private static boolean keyed(Object item, String key, JSONObject request) {
        Object value = request.get(key);
        return value != null && item instanceof JSONObject && String.valueOf(value).equals(String.valueOf(((JSONObject) item).get(key)));
    }

    /** Whether the item's "key" field (or each of the "key" fields) equals the posted "from" one. */
    private static boolean picks(JSONObject item, JSONObject pick, JSONObject request) {
        JSONArray keys = pick.get("key") instanceof JSONArray ? pick.getJSONArray("key") : new JSONArray(Arrays.asList(pick.get("key")));
        JSONArray from = pick.get("from") instanceof JSONArray ? pick.getJSONArray("from") : new JSONArray(Arrays.asList(pick.get("from")));
        for (int i = 0; i < keys.size(); i++) {
            String wanted = request.getString(from.getString(i));
            if (wanted == null || !wanted.equals(item.getString(keys.getString(i)))) {
                return false;
            }
        }
        return true;
    }

    /** The user whose own stores and lists a rule with "own" names; 0 (the shared ones) for a rule without. */
    private static long owner(JSONObject rule, JSONObject request, long caller) {
        Object own = rule.get("own");
        if (own instanceof String && request.getLongValue((String) own) != 0) {
            return request.getLongValue((String) own);
        }
        return own == null ? 0 : caller;
    }

    private Object page(JSONObject rule, JSONObject request, long owner) {
        List<Object> all = new ArrayList<>();
        JSONObject match = rule.getJSONObject("match");
        for (Object item : list(rule.getString("list"), owner)) {
            if (matches(item, match, request)) {
                all.add(item);
            }
        }
        JSONArray array = new JSONArray(new ArrayList<>(slice(request, all)));
        if (rule.containsKey("in")) {
            JSONObject data = rule.getJSONObject("data") == null ? new JSONObject() : (JSONObject) rule.getJSONObject("data").clone();
            data.put(rule.getString("in"), array);
            return data;
        }
        return "page".equals(rule.getString("shape")) ? paged(request, all) : array;
    }

    /** The items of the page the request asks for (currentPage or current, pageSize; all of them without a page size). */
    private static List<Object> slice(JSONObject request, List<Object> all) {
        int pageSize = request.getIntValue("pageSize");
        if (pageSize <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (currentPage(request) - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private static int currentPage(JSONObject request) {
        return Math.max(1, request.getIntValue(request.containsKey("currentPage") ? "currentPage" : "current"));
    }

    /** One page of the items as the app's paged lists read it: {list, pagination}. */
    static JSONObject paged(JSONObject request, List<Object> all) {
        JSONObject pagination = new JSONObject();
        pagination.put("current", currentPage(request));
        pagination.put("pageSize", request.getIntValue("pageSize"));
        pagination.put("total", all.size());
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(new ArrayList<>(slice(request, all))));
        data.put("pagination", pagination);
        return data;
    }

    private static boolean matches(Object item, JSONObject match, JSONObject request) {
        if (match == null || !(item instanceof JSONObject)) {
            return true;
        }
        for (Map.Entry<String, Object> field : match.entrySet()) {
            Object posted = request.get(String.valueOf(field.getValue()));
            Object value = ((JSONObject) item).get(field.getKey());
            if (posted instanceof JSONArray) {
                if (value == null || !((JSONArray) posted).stream().anyMatch(one -> String.valueOf(one).equals(String.valueOf(value)))) {
                    return false;
                }
                continue;
            }
            String wanted = request.getString(String.valueOf(field.getValue()));
            if (wanted != null && !wanted.isEmpty() && (value == null || !String.valueOf(value).contains(wanted))) {
                return false;
            }
        }
        return true;
    }

    JSONObject store(String name) {
        JSONObject store = stores.get(name);
        if (store == null) {
            stores.put(name, store = new JSONObject());
        }
        return store;
    }

    /** A user's own store of the name (uid 0: the shared one). */
    JSONObject store(String name, long uid) {
        return store(uid == 0 ? name : name + "/" + uid);
    }

    /** A named list; it starts as the seed "items" of the paths that show it or pick from it. */
    List<Object> list(String name) {
        return list(name, 0);
    }

    /** A user's own list of the name (uid 0: the shared one); it starts as a copy of the list's seed items. */
    List<Object> list(String name, long uid) {
        String key = uid == 0 ? name : name + "/" + uid;
        List<Object> list = lists.get(key);
        if (list == null) {
            lists.put(key, list = new ArrayList<>());
            for (String path : seed.keySet()) {
                JSONObject rule = seed.getJSONObject(path);
                String shown = rule.containsKey("pick") ? rule.getJSONObject("pick").getString("list") : rule.getString("list");
                if (name.equals(shown) && rule.getJSONArray("items") != null) {
                    list.addAll(uid == 0 ? rule.getJSONArray("items") : JSON.parseArray(rule.getJSONArray("items").toJSONString()));
                }
            }
        }
        return list;
    }

    private static String readSeed(String name) {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException(name, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
