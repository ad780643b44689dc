// Part of the API stand-in (ApiServer): who is in a room, and what its owner does to its members and seats. A
// room's online list starts as the seed's ("roomUsers", of the seed room; any other room's starts empty) and
// holds who joined the room (or readied it) or was seated there since, less who left it or was kicked out; who
// leaves or is kicked out is also taken off their guest seat, as when they leave it (the room told), and a kicked
// user's next sync says they are no longer in the room, until they join it again. The room's online count (its
// join, sync and settings answers) and the search of its online users are of that list. A user joining is announced
// to the room (the entry line). A muted user is told (the mute command, with the seconds it lasts) and the
// room's ready answer gives them the time left, so it holds when they enter again. A seat closed or opened,
// or its voice turned off or on, is kept for the sync's seats and the room is told to read them again; who
// sees the seats' worth is kept for the sync's extra. A room's members (who may host it, whom guard cards cheer)
// are the seed's for the rooms it names them for, else the room's owner.
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class RoomMembers {

    /** Room commands, as ChatRoomCmdHandler reads their type. */
    static final int JOIN = 10022001;
    static final int MUTE = 10022403;
    /** A seat's state changed: every member's room reads the sync again. */
    static final int SEAT_STATE = 10022804;
    /** Seat states (the sync's guests[].seatStatus). */
    static final int CLOSED = 0;
    static final int OPEN = 1;
    static final int SILENT = 2;
    /** How long a mute lasts. */
    static final long MUTE_SECONDS = 600;

    private final ApiServer server;
    /** Room id to the uids kicked out of it (until they join again). */
    private final Map<Long, Set<Long>> kicked = new HashMap<>();
    /** Room id to muted uid to when the mute ends (ms). */
    private final Map<Long, Map<Long, Long>> mutes = new HashMap<>();
    /** Room id to seat index to its state. */
    private final Map<Long, Map<String, Integer>> seatStates = new HashMap<>();
    /** Room id to who sees the seats' worth (0 no one, 1 the host, 2 everyone). */
    private final Map<Long, Integer> worth = new HashMap<>();

    RoomMembers(ApiServer server) {
        this.server = server;
        server.action("/app/chatRoom/1/joinRoom", this::join);
        server.action("/app/chatRoom/seat/1/seatUp", this::seated);
        server.action("/app/chatRoom/seat/1/inviteUp", this::seated);
        server.action("/app/chatRoom/1/leaveRoom", this::leave);
        server.action("/app/chatRoom/1/kickingUser", this::kick);
        server.action("/app/chatRoom/1/muteUser", this::mute);
        server.action("/app/chatRoom/1/ready", this::ready);
        server.action("/app/chatRoom/info/1/onlineUsers", this::onlineUsers);
        server.action("/app/chatRoom/info/1/searchOnlineUsers", this::searchOnlineUsers);
        server.action("/app/chatRoom/info/1/getChatRoomByRoomId", (request, answer, caller) -> counted(answer, null));
        server.action("/app/chatRoom/seat/1/closeSeat", (request, answer, caller) -> seat(request, answer, caller, CLOSED));
        server.action("/app/chatRoom/seat/1/openSeat", (request, answer, caller) -> seat(request, answer, caller, OPEN));
        server.action("/app/chatRoom/seat/1/bossSeat", (request, answer, caller) -> seat(request, answer, caller, OPEN));
        server.action("/app/chatRoom/seat/1/normalSeat", (request, answer, caller) -> seat(request, answer, caller, OPEN));
        server.action("/app/chatRoom/seat/1/silenceSeat", (request, answer, caller) -> seat(request, answer, caller, SILENT));
        server.action("/app/chatRoom/emotion/1/worthVisible", this::worth);
        server.action("/app/chatRoom/info/1/syncInfo", this::sync);
        server.action("/app/chatRoom/info/1/member", this::hosts);
    }

    /** The users in the room (its online list, kept in the store "online"): the seed's for the seed room, with who came since. */
    static List<Object> members(ApiServer server, long roomId) {
        JSONArray members = server.store("online").getJSONArray(String.valueOf(roomId));
        if (members == null) {
            server.store("online").put(String.valueOf(roomId), members = new JSONArray());
            JSONObject seedRoom = server.rule("/app/chatRoom/info/1/syncInfo").getJSONObject("data").getJSONObject("roomInfo");
            if (seedRoom.getLongValue("roomId") == roomId) {
                members.addAll(server.list("roomUsers"));
            }
        }
        return members;
    }

    /** How many users are on the room's online list. */
    static int online(ApiServer server, long roomId) {
        return members(server, roomId).size();
    }

    /** The answer's room (data, or its field) with the room's online count. */
    private void counted(JSONObject answer, String field) {
        JSONObject data = answer.getJSONObject("data");
        JSONObject room = data == null ? null : field == null ? data : data.getJSONObject(field);
        if (room == null) {
            return;
        }
        room = (JSONObject) room.clone();
        room.put("onlineNum", online(server, room.getLongValue("roomId")));
        if (field == null) {
            answer.put("data", room);
        } else {
            data = (JSONObject) data.clone();
            data.put(field, room);
            answer.put("data", data);
        }
    }

    private void arrived(JSONObject room, long uid) {
        List<Object> members = members(server, room.getLongValue("roomId"));
        for (Object member : members) {
            if (((JSONObject) member).getLongValue("uid") == uid) {
                return;
            }
        }
        members.add(Rooms.user(server, uid, room));
    }

    /** A user entering the room is in it (kicked no more), and the room sees them enter. */
    private void join(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = Rooms.room(server, request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        kicked.getOrDefault(room.getLongValue("roomId"), new HashSet<>()).remove(caller);
        arrived(room, caller);
        counted(answer, "chatRoomInfo");
        JSONObject user = Rooms.user(server, caller, room);
        JSONObject data = new JSONObject();
        data.put("uid", caller);
        data.put("nickname", user.getString("nickname"));
        Rooms.announce(room, caller, JOIN, data);
    }

    /** A user seated is in the room. */
    private void seated(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = Rooms.room(server, request.getLongValue("roomId"));
        if (room != null && answer.getIntValue("resultCode") == 0) {
            arrived(room, request.getLongValue("uid") != 0 ? request.getLongValue("uid") : caller);
        }
    }

    /** A user leaving the room is gone from it. */
    private void leave(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = Rooms.room(server, request.getLongValue("roomId"));
        if (room != null && answer.getIntValue("resultCode") == 0) {
            gone(room, caller);
        }
    }

    /** A user kicked out is gone from the room, and their next sync tells them they are out. */
    private void kick(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = Rooms.room(server, request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        gone(room, request.getLongValue("uid"));
        kicked.computeIfAbsent(room.getLongValue("roomId"), id -> new HashSet<>()).add(request.getLongValue("uid"));
    }

    /**
     * The user off the room's online list and off the guest seat they sit on, as when they leave it (seatDown); the
     * host seat is the host's post and stays theirs.
     */
    private void gone(JSONObject room, long uid) {
        long roomId = room.getLongValue("roomId");
        members(server, roomId).removeIf(member -> ((JSONObject) member).getLongValue("uid") == uid);
        JSONObject seat = new JSONObject();
        seat.put("roomId", roomId);
        seat.put("uid", uid);
        JSONArray guests = Rooms.synced(server, roomId, uid).getJSONArray("guests");
        for (int i = 0; guests != null && i < guests.size(); i++) {
            JSONObject user = guests.getJSONObject(i).getJSONObject("user");
            if (user != null && user.getLongValue("uid") == uid) {
                seat.put("seatIndex", guests.getJSONObject(i).getIntValue("index"));
                server.answer("/app/chatRoom/seat/1/seatDown", seat, uid);
            }
        }
    }

    /** A user muted in the room is told for how long; the mute is kept until it ends. */
    private void mute(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = Rooms.room(server, request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        long uid = request.getLongValue("uid");
        mutes.computeIfAbsent(room.getLongValue("roomId"), id -> new HashMap<>()).put(uid, System.currentTimeMillis() + MUTE_SECONDS * 1000);
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        JSONObject data = new JSONObject();
        data.put("relateUser", user);
        data.put("extraData", MUTE_SECONDS);
        Rooms.announce(room, caller, MUTE, data);
    }

    /** A user whose room is ready is in it, unless kicked out; a muted user's ready answer gives the seconds of their mute left. */
    private void ready(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = Rooms.room(server, request.getLongValue("roomId"));
        if (room != null && !kicked.getOrDefault(room.getLongValue("roomId"), new HashSet<>()).contains(caller)) {
            arrived(room, caller);
        }
        Long until = mutes.getOrDefault(request.getLongValue("roomId"), new HashMap<>()).get(caller);
        JSONObject data = answer.getJSONObject("data");
        if (until != null && until > System.currentTimeMillis() && data != null) {
            data = (JSONObject) data.clone();
            data.put("muteTimeout", (until - System.currentTimeMillis() + 999) / 1000);
            answer.put("data", data);
        }
    }

    /** The online list of the room asked for. */
    private void onlineUsers(JSONObject request, JSONObject answer, long caller) {
        answer.put("data", ApiServer.paged(request, members(server, request.getLongValue("roomId"))));
    }

    /** The users on the room's online list whose nickname holds the name asked for. */
    private void searchOnlineUsers(JSONObject request, JSONObject answer, long caller) {
        String name = request.getString("nickname") == null ? "" : request.getString("nickname");
        answer.put("data", ApiServer.paged(request, members(server, request.getLongValue("roomId")).stream()
                .filter(member -> String.valueOf(((JSONObject) member).getString("nickname")).contains(name)).collect(Collectors.toList())));
    }

    /**
     * The room's members, who may take its host seat and whom guard cards cheer: those the seed names for the room,
     * else its owner.
     */
    private void hosts(JSONObject request, JSONObject answer, long caller) {
        long roomId = request.getLongValue("roomId");
        JSONObject room = Rooms.room(server, roomId);
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        List<Object> hosts = server.list("roomMembers").stream()
                .filter(member -> ((JSONObject) member).getLongValue("roomId") == roomId).collect(Collectors.toList());
        if (hosts.isEmpty()) {
            JSONObject owner = Rooms.user(server, room.getJSONObject("host").getLongValue("uid"), room);
            owner.put("roomId", roomId);
            hosts.add(owner);
        }
        answer.put("data", ApiServer.paged(request, hosts));
    }

    /** A seat's state set: kept for the sync, and the room is told to read it. */
    private void seat(JSONObject request, JSONObject answer, long caller, int state) {
        JSONObject room = Rooms.room(server, request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        seatStates.computeIfAbsent(room.getLongValue("roomId"), id -> new HashMap<>()).put(request.getString("seatIndex"), state);
        JSONObject data = new JSONObject();
        data.put("roomId", room.getLongValue("roomId"));
        data.put("seatIndex", request.getIntValue("seatIndex"));
        Rooms.announce(room, caller, SEAT_STATE, data);
    }

    private void worth(JSONObject request, JSONObject answer, long caller) {
        if (answer.getIntValue("resultCode") == 0) {
            worth.put(request.getLongValue("roomId"), request.getIntValue("visibleState"));
        }
    }

    /** The sync with the room's seat states, who sees the worth, and whether the caller is still in the room. */
    private void sync(JSONObject request, JSONObject answer, long caller) {
        long roomId = request.getLongValue("roomId");
        JSONObject data = answer.getJSONObject("data");
        if (data == null) {
            return;
        }
        data = (JSONObject) data.clone();
        if (kicked.getOrDefault(roomId, new HashSet<>()).contains(caller)) {
            data.put("isInRoom", false);
        }
        Map<String, Integer> states = seatStates.get(roomId);
        if (states != null && data.getJSONArray("guests") != null) {
            JSONArray guests = new JSONArray();
            for (Object guest : data.getJSONArray("guests")) {
                JSONObject seat = (JSONObject) ((JSONObject) guest).clone();
                if (states.containsKey(seat.getString("index"))) {
                    seat.put("seatStatus", states.get(seat.getString("index")));
                }
                guests.add(seat);
            }
            data.put("guests", guests);
        }
        if (worth.containsKey(roomId)) {
            JSONObject extra = data.getJSONObject("extra") == null ? new JSONObject() : (JSONObject) data.getJSONObject("extra").clone();
            extra.put("worthVisible", worth.get(roomId));
            data.put("extra", extra);
        }
        answer.put("data", data);
        counted(answer, "roomInfo");
    }
}
