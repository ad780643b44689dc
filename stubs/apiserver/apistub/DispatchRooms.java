// Part of the API stand-in (ApiServer): the server's side of the dispatch rooms (派单, room type 6, the app's
// ChatRoomOrderActivity). It keeps each room's two queues: the bosses who asked for an order (点单,
// applyBossSeat, seat type 10) and the companions who came to audition for one (试音, applyGuestSeat, seat type
// 20), which the room's host lists (bossQueue, guestQueue), a queued user finds their place in (ownQueue) or
// leaves (cancelQueue), and which a user leaves when seated (seatUp; a seat asked for by its type only is the
// room's boss seat or its first free guest seat, seatOf). It keeps the dispatch orders a host releases: the
// room's running order (state 1) with its boss, the user on the boss seat, shown in the room's sync and in the
// order hall's dispatch list (list, runNum), changed (update), made (finish, state 2) or dropped (discard,
// state 3), and the stars its boss gave (starts). A queue joined or left and an order ended are announced to the
// room through the IM replacement (stubs/nim) as ChatRoomCmdHandler reads them.
package apistub;

import static apistub.ApiServer.refuse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DispatchRooms {

    /** Seat types: the boss seat and its queue (点单), a guest seat and its queue (试音). */
    static final int BOSS = 10;
    static final int GUEST = 20;
    /** The room command of an order's state, as ChatRoomCmdHandler reads its type (a queue's are Rooms'). */
    static final int ORDER_STATE = 10022902;
    /** Dispatch order states: running, made (成单), dropped (弃单). */
    static final int RUNNING = 1;
    static final int MADE = 2;
    static final int DROPPED = 3;

    private final ApiServer server;
    /** "roomId/seatType" to who waits in that queue, first come first. */
    private final Map<String, List<JSONObject>> queues = new HashMap<>();
    /** The dispatch orders released, by id, oldest first. */
    private final Map<Long, JSONObject> orders = new LinkedHashMap<>();
    private long nextOrderId = 9501;

    DispatchRooms(ApiServer server) {
        this.server = server;
        server.action("/app/chatRoom/seat/1/applyBossSeat", (request, answer, caller) -> apply(request, answer, caller, BOSS));
        server.action("/app/chatRoom/seat/1/applyGuestSeat", (request, answer, caller) -> apply(request, answer, caller, GUEST));
        server.action("/app/chatRoom/seat/1/bossQueue", (request, answer, caller) -> queue(request, answer, BOSS));
        server.action("/app/chatRoom/seat/1/guestQueue", (request, answer, caller) -> queue(request, answer, GUEST));
        server.action("/app/chatRoom/seat/1/ownQueue", this::ownQueue);
        server.action("/app/chatRoom/seat/1/cancelQueue", this::cancelQueue);
        server.action("/app/chatRoom/seat/1/seatUp", this::seated);
        server.action("/app/chatRoom/seat/1/oneKeyUp", this::oneKeyUp);
        server.action("/app/chatRoom/info/1/syncInfo", this::sync);
        server.action("/app/chatRoom/dispatchOrder/1/release", this::release);
        server.action("/app/chatRoom/dispatchOrder/1/update", this::update);
        server.action("/app/chatRoom/dispatchOrder/1/finish", (request, answer, caller) -> end(request, answer, caller, MADE));
        server.action("/app/chatRoom/dispatchOrder/1/discard", (request, answer, caller) -> end(request, answer, caller, DROPPED));
        server.action("/app/chatRoom/dispatchOrder/1/starts", this::starts);
        server.action("/app/chatRoom/dispatchOrder/1/list", this::list);
        server.action("/app/chatRoom/dispatchOrder/1/runNum", this::runNum);
    }

    /**
     * The index of the seat a seat-up that names only the seat type goes to (seat index -1): the room's boss
     * seat, or its first open empty guest seat; -1 when there is none.
     */
    static int seatOf(ApiServer server, long roomId, int seatType) {
        JSONObject seat = seat(server, roomId, seatType);
        return seat == null ? -1 : seat.getIntValue("index");
    }

    /** The room's boss seat, or its first open empty guest seat, as the room is synced; null when there is none. */
    private static JSONObject seat(ApiServer server, long roomId, int seatType) {
        JSONArray guests = Rooms.synced(server, roomId, 0).getJSONArray("guests");
        for (int i = 0; guests != null && i < guests.size(); i++) {
            JSONObject seat = guests.getJSONObject(i);
            if (seat.getIntValue("seatType") == seatType && seat.getIntValue("seatStatus") != 0
                    && (seatType == BOSS || seat.getJSONObject("user") == null)) {
                return seat;
            }
        }
        return null;
    }

    private JSONObject room(long roomId) {
        return Rooms.room(server, roomId);
    }

    private List<JSONObject> queue(long roomId, int seatType) {
        String key = roomId + "/" + seatType;
        List<JSONObject> queue = queues.get(key);
        if (queue == null) {
            queues.put(key, queue = new ArrayList<>());
        }
        return queue;
    }

    private static int indexOf(List<JSONObject> queue, long uid) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getLongValue("uid") == uid) {
                return i;
            }
        }
        return -1;
    }

    /** The caller joins the room's queue of the seat type (once); the answer is the queue, and the room hears of it. */
    private void apply(JSONObject request, JSONObject answer, long caller, int seatType) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null) {
            refuse(answer, "房间不存在");
            return;
        }
        List<JSONObject> queue = queue(room.getLongValue("roomId"), seatType);
        if (indexOf(queue, caller) < 0) {
            JSONObject user = Rooms.profile(server, caller);
            user.put("applyTime", System.currentTimeMillis());
            queue.add(user);
        }
        JSONArray seatQueue = new JSONArray();
        for (int i = 0; i < queue.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("uid", queue.get(i).getLongValue("uid"));
            item.put("queueIndex", i);
            item.put("seatType", seatType);
            seatQueue.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("seatType", seatType);
        data.put("seatQueue", seatQueue);
        answer.put("data", data);
        Rooms.announce(room, caller, Rooms.QUEUE_NEW, queueCommand(room, seatType));
    }

    /** The room's queue of the seat type, as the host's queue lists page it. */
    private void queue(JSONObject request, JSONObject answer, int seatType) {
        List<JSONObject> queue = queue(request.getLongValue("roomId"), seatType);
        JSONObject pagination = new JSONObject();
        pagination.put("current", 1);
        pagination.put("pageSize", queue.size());
        pagination.put("total", queue.size());
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(new ArrayList<Object>(queue)));
        data.put("pagination", pagination);
        answer.put("data", data);
    }

    /** The caller's place in a dispatch queue they wait in (the room's other seat queue is Rooms'). */
    private void ownQueue(JSONObject request, JSONObject answer, long caller) {
        List<JSONObject> queue = queue(request.getLongValue("roomId"), request.getIntValue("seatType"));
        if (indexOf(queue, caller) < 0) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("queueIndex", indexOf(queue, caller));
        data.put("seatQueues", new JSONArray(new ArrayList<Object>(queue)));
        answer.put("data", data);
    }

    private void cancelQueue(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        int seatType = request.getIntValue("seatType");
        if (room != null && answer.getIntValue("resultCode") == 0 && leave(room, caller, seatType)) {
            Rooms.announce(room, caller, Rooms.QUEUE_UPDATE, queueCommand(room, seatType));
        }
    }

    /** A user seated leaves the dispatch queues they waited in; the room hears of each. */
    private void seated(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        long uid = request.getLongValue("uid") != 0 ? request.getLongValue("uid") : caller;
        for (int seatType : new int[]{BOSS, GUEST}) {
            if (leave(room, uid, seatType)) {
                Rooms.announce(room, caller, Rooms.QUEUE_UPDATE, queueCommand(room, seatType));
            }
        }
    }

    /** 一键上麦: the queue of the seat type, first come first, seated on the room's free seats of that type, each as a seat-up. */
    private void oneKeyUp(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        long roomId = room.getLongValue("roomId");
        int seatType = request.getIntValue("seatType");
        for (JSONObject user : new ArrayList<>(queue(roomId, seatType))) {
            int index = seatOf(server, roomId, seatType);
            if (index < 0) {
                return;
            }
            JSONObject up = new JSONObject();
            up.put("roomId", roomId);
            up.put("uid", user.getLongValue("uid"));
            up.put("seatType", seatType);
            up.put("seatIndex", index);
            server.answer("/app/chatRoom/seat/1/seatUp", up, caller);
        }
    }

    private boolean leave(JSONObject room, long uid, int seatType) {
        List<JSONObject> queue = queue(room.getLongValue("roomId"), seatType);
        int index = indexOf(queue, uid);
        if (index >= 0) {
            queue.remove(index);
        }
        return index >= 0;
    }

    private static JSONObject queueCommand(JSONObject room, int seatType) {
        JSONObject data = new JSONObject();
        data.put("roomId", room.getLongValue("roomId"));
        data.put("roomNum", room.getLongValue("roomNum"));
        data.put("roomName", room.getString("roomName"));
        data.put("seatType", seatType);
        return data;
    }

    /** The room synced shows who waits in its dispatch queues and its running order, by the server's clock. */
    private void sync(JSONObject request, JSONObject answer, long caller) {
        long roomId = request.getLongValue("roomId");
        JSONObject data = answer.getJSONObject("data");
        if (data == null) {
            return;
        }
        data = (JSONObject) data.clone();
        JSONObject waiting = new JSONObject();
        for (int seatType : new int[]{BOSS, GUEST}) {
            JSONArray entries = new JSONArray();
            for (JSONObject user : queue(roomId, seatType)) {
                JSONObject entry = new JSONObject();
                entry.put("uid", user.getLongValue("uid"));
                entry.put("applyTime", user.getLongValue("applyTime"));
                entries.add(entry);
            }
            waiting.put(seatType == BOSS ? "BOSS" : "GUEST", entries);
        }
        data.put("seatUpQueues", waiting);
        JSONObject order = running(roomId);
        if (order != null) {
            JSONObject extra = data.getJSONObject("extra") == null ? new JSONObject() : (JSONObject) data.getJSONObject("extra").clone();
            extra.put("dispatchOrder", order.clone());
            data.put("extra", extra);
            data.put("currTime", System.currentTimeMillis());
        }
        answer.put("data", data);
    }

    private JSONObject running(long roomId) {
        for (JSONObject order : orders.values()) {
            if (order.getLongValue("roomId") == roomId && order.getIntValue("state") == RUNNING) {
                return order;
            }
        }
        return null;
    }

    /** The uid of the user on the room's boss seat, 0 when it is empty. */
    private long boss(long roomId) {
        JSONObject seat = seat(server, roomId, BOSS);
        return seat == null || seat.getJSONObject("user") == null ? 0 : seat.getJSONObject("user").getLongValue("uid");
    }

    /** The name of a skill the room's skill list offers. */
    private String skillName(int skillId) {
        Object skills = server.answer("/app/common/1/skills", new JSONObject(), 0).get("data");
        for (Object skill : skills instanceof JSONArray ? (JSONArray) skills : new JSONArray()) {
            if (((JSONObject) skill).getIntValue("skillId") == skillId) {
                return ((JSONObject) skill).getString("skillName");
            }
        }
        return null;
    }

    /** The host's demand becomes the room's running order, its boss the user on the boss seat; the room sees it in its sync. */
    private void release(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null) {
            refuse(answer, "房间不存在");
            return;
        }
        JSONObject order = new JSONObject();
        order.put("id", nextOrderId++);
        order.put("roomId", room.getLongValue("roomId"));
        order.put("roomNum", room.getLongValue("roomNum"));
        order.put("roomName", room.getString("roomName"));
        order.put("hasPassword", room.getBooleanValue("hasPassword"));
        order.put("state", RUNNING);
        order.put("beginTime", System.currentTimeMillis());
        order.put("bossUid", boss(room.getLongValue("roomId")));
        demand(order, request);
        orders.put(order.getLongValue("id"), order);
        answer.put("data", pushed(order));
    }

    private void demand(JSONObject order, JSONObject request) {
        order.put("skillId", request.getIntValue("skillId"));
        order.put("skillName", skillName(request.getIntValue("skillId")));
        order.put("gender", request.getIntValue("gender"));
        order.put("describ", request.getString("demand"));
    }

    /** The order as the release and update answers carry it, with the server's time. */
    private static JSONObject pushed(JSONObject order) {
        JSONObject data = new JSONObject();
        data.put("currTime", System.currentTimeMillis());
        data.put("order", order.clone());
        return data;
    }

    private static JSONObject stateCommand(JSONObject order) {
        JSONObject data = new JSONObject();
        data.put("id", order.getLongValue("id"));
        data.put("roomId", order.getLongValue("roomId"));
        data.put("bossUid", order.getLongValue("bossUid"));
        data.put("state", order.getIntValue("state"));
        data.put("beginTime", order.getLongValue("beginTime"));
        return data;
    }

    /** The running order of the id, or null after the refusal is written. */
    private JSONObject runningOrder(long id, JSONObject answer) {
        JSONObject order = orders.get(id);
        if (order == null) {
            refuse(answer, "订单不存在");
            return null;
        }
        if (order.getIntValue("state") != RUNNING) {
            refuse(answer, "订单已结束");
            return null;
        }
        return order;
    }

    /** The running order's skill, gender and demand changed by the host. */
    private void update(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = runningOrder(request.getLongValue("id"), answer);
        if (order != null) {
            demand(order, request);
            answer.put("data", pushed(order));
        }
    }

    /** The running order made or dropped: its boss is who sits on the boss seat now; the room hears it ended. */
    private void end(JSONObject request, JSONObject answer, long caller, int state) {
        JSONObject order = runningOrder(request.getLongValue("id"), answer);
        if (order == null) {
            return;
        }
        long boss = boss(order.getLongValue("roomId"));
        if (boss != 0) {
            order.put("bossUid", boss);
        }
        order.put("state", state);
        Rooms.announce(room(order.getLongValue("roomId")), caller, ORDER_STATE, stateCommand(order));
    }

    /** The stars the boss gave a made order. */
    private void starts(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = orders.get(request.getLongValue("orderId"));
        if (order == null) {
            refuse(answer, "订单不存在");
            return;
        }
        order.put("starts", request.getIntValue("starts"));
    }

    /** The dispatch orders of every room, newest first, as the order hall lists them. */
    private void list(JSONObject request, JSONObject answer, long caller) {
        JSONArray list = new JSONArray();
        for (JSONObject order : orders.values()) {
            JSONObject item = new JSONObject();
            for (String field : new String[]{"id", "roomId", "roomName", "skillId", "skillName", "gender", "describ", "beginTime", "state"}) {
                item.put(field, order.get(field));
            }
            list.add(0, item);
        }
        answer.put("data", list);
    }

    /** How many dispatch orders are running. */
    private void runNum(JSONObject request, JSONObject answer, long caller) {
        int running = 0;
        for (JSONObject order : orders.values()) {
            running += order.getIntValue("state") == RUNNING ? 1 : 0;
        }
        answer.put("data", running);
    }
}
