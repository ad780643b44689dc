// Part of the API stand-in (ApiServer): the server's side of the chat rooms. It keeps the rooms (the
// list "rooms", seeded at joinRoom: each room's type, IM and audio room ids, password digest and host,
// that is its owner), answers the room asked for by its roomId, knows the owner of a room, keeps who sits on
// the seats, each seat's worth (the gifts its user got there since taking it; a gift also adds to the room's
// worth) and who waits in each room's seat queue, and announces what an action changes to the room's
// members through the IM replacement (stubs/nim), as the app's command handlers read it: a room
// message passed on (with its sender's uid, nickname and avatar), a gift (its recipients with their names), a seat or queue
// change, a red packet sent, an ask for a gift (which the wallet keeps until it is paid, once), the game
// fleets switched on or off (kept for the sync, which then lists
// no team from before the switch). It keeps the room badges bought, paid from the buyer's balance (Wallet), as their
// buyers' (one a user in a room: bought again, renewed; the caller's ending within three days are their reminder; the
// room's guards, ranked by guard points, ten for each guard card they buy in the room; each badge's tier
// gives a daily gift in its room, each gift worth its price on the gift list, taken once a day into the taker's
// backpack, where it lasts its days) and the guard cards bought for hosts (ranked by cards,
// for the room or one host; paid as badges are). A user the room doesn't know otherwise shows with their own name. A red packet is
// kept until its shares are grabbed: each user grabs one share once, and the grab credits the share to
// the grabber's gold (Wallet). A room's settings are kept on the room, where its join, sync, settings page
// and cards read them (door, name, password, notice, welcome text, host voice switch, cover, background; the
// door closed empties the guest seats), with its photos (each with who liked it) and blacklist, who follows it,
// and its greeting, sent to each newcomer while it is on. The signed-in user is the caller, known by the
// session token the request carries (ApiServer.Action); their IM account is "yx" and the uid.
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.local.ChatRoomMessageImpl;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Rooms {

    /** Room commands, as ChatRoomCmdHandler reads their type. */
    static final int HOST_UP = 10022201;
    static final int HOST_DOWN = 10022202;
    static final int GIFT = 10022501;
    static final int QUEUE_UPDATE = 10022802;
    static final int QUEUE_NEW = 10022803;
    static final int SEAT_UP = 10022807;
    static final int SEAT_DOWN = 10022808;
    static final int RED_PACKET = 10022913;
    static final int ASK = 10022919;
    static final int FLEET_ON = 10022812;
    static final int FLEET_OFF = 10022813;
    static final int DOOR_CLOSED = 10022008;
    static final int DOOR_OPEN = 10022009;
    static final int RENAMED = 10022301;
    static final int BACKGROUND = 10022302;
    static final int NOTICE = 10022303;
    /** Answer code of a badge or guard card purchase the balance can't cover (BadgeView, BuyGuardCardDialog). */
    static final int GOLD_SHORT = 500201;
    private static final long DAY = 24L * 3600 * 1000;
    /** Answer code of a grab when no share is left (RedPacketDialog shows the packet all taken). */
    static final int PACKET_EMPTY = 123407;
    /** Identity the ready answer gives a room's owner (ChatRoomActivity: 1 or 10 is the owner). */
    static final int OWNER = 1;
    /** Room type of a blind-date room (ChatRoomBlindDateActivity). */
    static final int BLIND_DATE = 7;

    private final ApiServer server;
    /** Room id to what changed on its seats: "host" (null when the host seat was left) and seat index to user. */
    private final Map<Long, JSONObject> seats = new HashMap<>();
    /** Red packets sent, by packetId: their room, the gold and shares left, and the uids who grabbed one. */
    private final Map<Long, JSONObject> packets = new HashMap<>();
    private long nextPacketId = 6001;
    /** Room id to whether its game fleets are on (the sync's gameTeamStatus), as teamOn and teamOff left it. */
    private final Map<Long, Integer> fleets = new HashMap<>();
    /** Guard cards bought: their room, the host they cheer ("uid"), the buyer and the count. */
    private final List<JSONObject> cards = new ArrayList<>();
    /** Who follows which room, as "roomId:uid". */
    private final Set<String> follows = new HashSet<>();
    private long nextPhotoId = 601;
    /** Room id to its greeting for newcomers: its "message" and whether it is "opened". */
    private final Map<Long, JSONObject> greetings = new HashMap<>();

    Rooms(ApiServer server) {
        this.server = server;
        server.action("/app/chatRoom/1/joinRoom", this::join);
        server.action("/app/chatRoom/1/ready", this::ready);
        server.action("/app/chatRoom/info/1/syncInfo", this::sync);
        server.action("/app/chatRoom/1/open", this::open);
        server.action("/app/chatRoom/1/close", this::close);
        server.action("/app/chatRoom/message/1/sendMessage", this::message);
        server.action("/app/chatRoom/gift/1/giving", this::gift);
        server.action("/app/chatRoom/seat/1/seatUp", (request, answer, caller) -> seat(request, answer, caller, SEAT_UP));
        server.action("/app/chatRoom/seat/1/seatDown", (request, answer, caller) -> seat(request, answer, caller, SEAT_DOWN));
        // inviteUp (抱上麦 from the online list) seats the user named, as seatUp does
        server.action("/app/chatRoom/seat/1/inviteUp", (request, answer, caller) -> seat(request, answer, caller, SEAT_UP));
        server.action("/app/chatRoom/1/hostUp", (request, answer, caller) -> host(request, answer, caller, HOST_UP));
        server.action("/app/chatRoom/1/hostDown", (request, answer, caller) -> host(request, answer, caller, HOST_DOWN));
        server.action("/app/chatRoom/seat/1/applySeat", this::applySeat);
        server.action("/app/chatRoom/seat/1/ownQueue", this::ownQueue);
        server.action("/app/chatRoom/seat/1/cancelQueue", this::cancelQueue);
        server.action("/app/chat/redPacket/sendPacket", this::redPacket);
        server.action("/app/chat/redPacket/grabPacket", this::grab);
        server.action("/app/chatRoom/gift/1/giftAsk", this::ask);
        server.action("/app/chatRoom/gameTeam/1/teamOn", (request, answer, caller) -> fleet(request, answer, caller, FLEET_ON));
        server.action("/app/chatRoom/gameTeam/1/teamOff", (request, answer, caller) -> fleet(request, answer, caller, FLEET_OFF));
        server.action("/app/chatRoom/badge/1/buy", this::badge);
        server.action("/app/chatRoom/badge/1/checkTimeOut", this::endingBadges);
        server.action("/app/chatRoom/badge/1/my", this::myBadge);
        server.action("/app/chatRoom/badge/1/giftCheck", this::badgeGift);
        server.action("/app/chatRoom/badge/1/giftReceive", this::takeBadgeGift);
        // a badge's daily gifts are worth their gift's price on the gift list (by giftId)
        for (Object tier : server.rule("/app/chatRoom/badge/1/info").getJSONArray("data")) {
            for (Object reward : ((JSONObject) tier).getJSONArray("rewards")) {
                ((JSONObject) reward).put("coins", Wallet.gift(server, ((JSONObject) reward).getLongValue("giftId")).getLongValue("giftPrice"));
            }
        }
        server.action("/app/chatRoom/gift/1/protectRanking", this::guards);
        server.action("/app/chatRoom/badge/1/buyProtectCard", this::buyCards);
        server.action("/app/chatRoom/badge/1/persionalCardRank", this::cardRank);
        server.action("/app/chatRoom/1/closeDoor", (request, answer, caller) -> door(request, answer, caller, 1));
        server.action("/app/chatRoom/1/openDoor", (request, answer, caller) -> door(request, answer, caller, 0));
        setting("/app/chatRoom/info/1/updateRoomName", "roomName", "roomName", RENAMED);
        setting("/app/chatRoom/info/1/updateRoomPwd", "roomPwd", "roomPwd", 0);
        setting("/app/chatRoom/info/1/updateRoomAnn", "roomAnn", "notice", NOTICE);
        setting("/app/chatRoom/info/1/updateRoomWelcome", "roomWelcome", "welcoming", 0);
        setting("/app/chatRoom/info/1/updateVoiceSwitch", "state", "hostVoiceSwitch", 0);
        setting("/app/chatRoom/info/1/updateRoomCover", "roomCover", "coverUrl", 0);
        setting("/app/chatRoom/info/1/updateRoomBgImg", "roomBgImg", "backgroundUrl", BACKGROUND);
        server.action("/app/chatRoom/info/1/coverImages", (request, answer, caller) -> current(request, answer, "coverUrl"));
        server.action("/app/chatRoom/info/1/bkImages", (request, answer, caller) -> current(request, answer, "backgroundUrl"));
        server.action("/app/chatRoom/info/1/deleteBkImg", (request, answer, caller) -> server.list("backgrounds")
                .removeIf(item -> ((JSONObject) item).getIntValue("id") == request.getIntValue("imgId")));
        server.action("/app/chatRoom/info/1/uploadPhoto", this::uploadPhoto);
        server.action("/app/chatRoom/info/1/updatePhoto", this::updatePhoto);
        server.action("/app/chatRoom/info/1/thumbsUp", this::thumbsUp);
        server.action("/app/chatRoom/info/1/photos", this::photos);
        server.action("/app/chatRoom/saveOrUpdateSayHi", (request, answer, caller) -> greeting(request).put("message", request.getString("message")));
        server.action("/app/chatRoom/openOrCloseSayHi", (request, answer, caller) -> greeting(request).put("opened", request.getBooleanValue("opened")));
        server.action("/app/chatRoom/queryUserSayHi", this::querySayHi);
        server.action("/app/chatRoom/1/joinRoom", this::greet);
        server.action("/app/chatRoom/blackList/1/addBlackUser", (request, answer, caller) -> black(request, answer, true));
        server.action("/app/chatRoom/blackList/1/removeBlackUser", (request, answer, caller) -> black(request, answer, false));
        server.action("/app/chatRoom/attention/1/addAttention", (request, answer, caller) -> follows.add(request.getLongValue("roomId") + ":" + caller));
        server.action("/app/chatRoom/attention/1/removeAttention", (request, answer, caller) -> follows.remove(request.getLongValue("roomId") + ":" + caller));
    }

    /** The room of the id, or null. */
    private JSONObject room(long roomId) {
        return room(server, roomId);
    }

    /** The room as its sync answers it now (its seats, its modes, its fleets), or an empty object. */
    static JSONObject synced(ApiServer server, long roomId, long caller) {
        JSONObject request = new JSONObject();
        request.put("roomId", roomId);
        JSONObject data = server.answer("/app/chatRoom/info/1/syncInfo", request, caller).getJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    /** Whether the seat is one of the room's seat grid (seat type 20 or 0), as the app's screens take them. */
    static boolean inGrid(Object seat) {
        int type = ((JSONObject) seat).getIntValue("seatType");
        return type == DispatchRooms.GUEST || type == 0;
    }

    /** The room of the id among the server's rooms, or null. */
    static JSONObject room(ApiServer server, long roomId) {
        for (Object room : server.list("rooms")) {
            if (((JSONObject) room).getLongValue("roomId") == roomId) {
                return (JSONObject) room;
            }
        }
        return null;
    }

    /** The room as its members see it: without its password digest. */
    private static JSONObject shown(JSONObject room) {
        JSONObject info = (JSONObject) room.clone();
        info.remove("roomPwd");
        return info;
    }

    private static void refuse(JSONObject answer, int code, String message) {
        answer.put("resultCode", code);
        answer.put("message", message);
        answer.remove("data");
    }

    /** The room tapped, by its roomId: a locked room needs its password. */
    private void join(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room.getBooleanValue("hasPassword") && caller != room.getJSONObject("host").getLongValue("uid")) {
            String password = request.getString("roomPwd");
            if (password == null || password.isEmpty()) {
                refuse(answer, 500109, "请输入房间密码");
                return;
            }
            if (!password.equalsIgnoreCase(room.getString("roomPwd"))) {
                refuse(answer, 500110, "密码错误");
                return;
            }
        }
        JSONObject data = new JSONObject();
        data.put("token", "room-token-" + room.getLongValue("roomId"));
        data.put("roomAttention", follows.contains(room.getLongValue("roomId") + ":" + caller) ? 1 : 0);
        data.put("chatRoomInfo", shown(room));
        answer.put("data", data);
    }

    /** The owner of the room gets the owner's identity; everyone else stays a listener. */
    private void ready(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        JSONObject data = answer.getJSONObject("data");
        if (room != null && data != null && caller == room.getJSONObject("host").getLongValue("uid")) {
            data = (JSONObject) data.clone();
            data.put("identity", OWNER);
            answer.put("data", data);
        }
    }

    /** The room synced is the one asked for, with the seats as the room's actions left them. */
    private void sync(JSONObject request, JSONObject answer, long caller) {
        long roomId = request.getLongValue("roomId");
        JSONObject room = room(roomId);
        JSONObject data = answer.getJSONObject("data");
        if (room == null || data == null) {
            return;
        }
        data = (JSONObject) data.clone();
        if (data.getJSONObject("roomInfo") == null || data.getJSONObject("roomInfo").getLongValue("roomId") != roomId) {
            // the seed's seats are those of its own room; another room's host seat starts with its owner (of no
            // worth yet), and its other seats (the boss seat too) start empty
            data.put("host", user(room.getJSONObject("host").getLongValue("uid"), room));
            data.put("hostWorthValue", 0);
            JSONArray empty = new JSONArray();
            for (Object guest : data.getJSONArray("guests")) {
                JSONObject seat = (JSONObject) ((JSONObject) guest).clone();
                seat.remove("user");
                seat.put("worthValue", 0);
                empty.add(seat);
            }
            data.put("guests", empty);
        }
        data.put("roomInfo", shown(room));
        if (room.containsKey("hostVoiceSwitch")) {
            data.put("hostVoiceSwitch", room.get("hostVoiceSwitch"));
        }
        if (fleets.containsKey(roomId)) {
            data.put("gameTeamStatus", fleets.get(roomId));
            // switching the fleets on or off ends the room's teams (FleetView drops its fleet on 10022813);
            // those created since are listed
            data.put("gameTeam", RoomShelf.teams(server, roomId));
        }
        if (room.getIntValue("roomType") == BLIND_DATE) {
            // a blind-date room has guest seats only, numbered from 0, as its screen reads a seat's number as its place
            // in the grid (it shows no boss seat)
            JSONArray guests = new JSONArray();
            for (Object guest : data.getJSONArray("guests")) {
                if (inGrid(guest)) {
                    JSONObject seat = (JSONObject) ((JSONObject) guest).clone();
                    seat.put("index", guests.size());
                    guests.add(seat);
                }
            }
            data.put("guests", guests);
        }
        // a seat's worth starts again with each user who takes it (as the app resets it), and grows by the gifts its
        // user got there since (gave)
        JSONObject changed = seats.containsKey(roomId) ? seats.get(roomId) : new JSONObject();
        JSONObject worth = worth(server, roomId);
        if (changed.containsKey("host")) {
            data.put("host", changed.get("host"));
            data.put("hostWorthValue", 0);
        }
        data.put("hostWorthValue", data.getDoubleValue("hostWorthValue") + worth.getLongValue("host"));
        JSONArray guests = new JSONArray();
        for (Object guest : data.getJSONArray("guests")) {
            JSONObject seat = (JSONObject) ((JSONObject) guest).clone();
            String index = seat.getString("index");
            if (changed.containsKey(index)) {
                seat.put("user", changed.get(index));
                seat.put("worthValue", 0);
            }
            seat.put("worthValue", seat.getDoubleValue("worthValue") + worth.getLongValue(index));
            guests.add(seat);
        }
        data.put("guests", guests);
        answer.put("data", data);
    }

    /** The signed-in user's own room, as My room shows it. */
    private JSONObject myRoom() {
        return room(server.rule("/app/chatRoom/info/1/myRoomInfo").getJSONObject("data").getLongValue("roomId"));
    }

    /** My room: opening it puts it on the shelf, with the name, type and password given, owned by who opened it. */
    private void open(JSONObject request, JSONObject answer, long caller) {
        String password = request.getString("password");
        boolean locked = password != null && !password.isEmpty();
        JSONObject mine = server.store("room");
        mine.put("roomName", request.getString("roomName"));
        mine.put("roomType", request.getIntValue("roomType"));
        mine.put("roomStatus", 20);
        mine.put("hasPassword", locked);
        JSONObject room = myRoom();
        if (room != null) {
            room.put("roomName", request.getString("roomName"));
            room.put("roomType", request.getIntValue("roomType"));
            room.put("roomStatus", 20);
            room.put("hasPassword", locked);
            room.put("roomPwd", locked ? password : null);
            room.put("host", user(caller, room));
        }
    }

    /** Closing My room takes it off the shelf. */
    private void close(JSONObject request, JSONObject answer, long caller) {
        server.store("room").put("roomStatus", 10);
        JSONObject room = myRoom();
        if (room != null) {
            room.put("roomStatus", 10);
        }
    }

    /** The room's door closed (1) or opened (0), kept on the room; closing it takes the guests off the seats. */
    private void door(JSONObject request, JSONObject answer, long caller, int closed) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        JSONArray guests = synced(server, room.getLongValue("roomId"), caller).getJSONArray("guests");
        for (int i = 0; closed == 1 && guests != null && i < guests.size(); i++) {
            seated(room, guests.getJSONObject(i).getString("index"), null);
        }
        room.put("closeDoor", closed);
        JSONObject data = new JSONObject();
        data.put("roomId", room.getLongValue("roomId"));
        announce(room, caller, closed == 1 ? DOOR_CLOSED : DOOR_OPEN, data);
    }

    /**
     * A setting posted under one name is kept on the room under the name the room's readers use (a password
     * also marks the room locked or not); the room hears of it by the command (0: none) that has it synced again.
     */
    private void setting(String path, String posted, String field, int command) {
        server.action(path, (request, answer, caller) -> {
            JSONObject room = room(request.getLongValue("roomId"));
            if (room == null || answer.getIntValue("resultCode") != 0) {
                return;
            }
            room.put(field, request.get(posted));
            if ("roomPwd".equals(field)) {
                room.put("hasPassword", request.getString(posted) != null && !request.getString(posted).isEmpty());
            }
            if (command != 0) {
                JSONObject data = new JSONObject();
                data.put("roomId", room.getLongValue("roomId"));
                data.put(field, request.get(posted));
                announce(room, caller, command, data);
            }
        });
    }

    /** The covers or backgrounds to pick from, with the room's own (its field) as the current one. */
    private void current(JSONObject request, JSONObject answer, String field) {
        JSONObject room = room(request.getLongValue("roomId"));
        JSONObject data = answer.getJSONObject("data");
        if (room != null && data != null && room.getString(field) != null) {
            data.put("curUrl", room.getString(field));
        }
    }

    /** Each photo uploaded joins its room's photos (the list "roomPhotos"), newest first. */
    private void uploadPhoto(JSONObject request, JSONObject answer, long caller) {
        if (answer.getIntValue("resultCode") != 0) {
            return;
        }
        for (Object url : request.getJSONArray("photos")) {
            JSONObject photo = new JSONObject();
            photo.put("roomId", request.getLongValue("roomId"));
            photo.put("roomPhotoId", nextPhotoId++);
            photo.put("url", url);
            photo.put("thumbsUp", 0);
            server.list("roomPhotos").add(0, photo);
        }
    }

    /** A photo replaced keeps its place with the new picture. */
    private void updatePhoto(JSONObject request, JSONObject answer, long caller) {
        for (Object photo : answer.getIntValue("resultCode") == 0 ? server.list("roomPhotos") : new ArrayList<>()) {
            if (((JSONObject) photo).getLongValue("roomPhotoId") == request.getLongValue("roomPhotoId")) {
                ((JSONObject) photo).put("url", request.getString("roomPhotoUrl"));
            }
        }
    }

    /** A like counts once a user into the photo's thumbsUp; the photo keeps who liked it. */
    private void thumbsUp(JSONObject request, JSONObject answer, long caller) {
        for (Object item : server.list("roomPhotos")) {
            JSONObject photo = (JSONObject) item;
            JSONArray likers = photo.getJSONArray("likers") == null ? new JSONArray() : photo.getJSONArray("likers");
            if (photo.getLongValue("roomPhotoId") == request.getLongValue("roomPhotoId") && !likers.contains(caller)) {
                likers.add(caller);
                photo.put("likers", likers);
                photo.put("thumbsUp", photo.getIntValue("thumbsUp") + 1);
            }
        }
    }

    /** The photos as the caller's album reads them: thumbsUp 1 for one they liked, else 0; the count in thumbsUpCount. */
    private void photos(JSONObject request, JSONObject answer, long caller) {
        JSONArray shown = new JSONArray();
        for (Object item : answer.getJSONArray("data")) {
            JSONObject photo = (JSONObject) ((JSONObject) item).clone();
            JSONArray likers = (JSONArray) photo.remove("likers");
            photo.put("thumbsUpCount", photo.getIntValue("thumbsUp"));
            photo.put("thumbsUp", likers != null && likers.contains(caller) ? 1 : 0);
            shown.add(photo);
        }
        answer.put("data", shown);
    }

    /** The greeting of the room the request names. */
    private JSONObject greeting(JSONObject request) {
        return greetings.computeIfAbsent(request.getLongValue("roomId"), id -> new JSONObject());
    }

    /** The room's greeting, its seed text and switch where the room's own are not set. */
    private void querySayHi(JSONObject request, JSONObject answer, long caller) {
        JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
        data.putAll(greeting(request));
        answer.put("data", data);
    }

    /**
     * A user joining a room whose greeting is on, other than its owner, gets the greeting as a private text
     * message from the owner, when they are the side signed in here (as ApiServer.tell).
     */
    private void greet(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        long owner = room.getJSONObject("host").getLongValue("uid");
        JSONObject greeting = server.answer("/app/chatRoom/queryUserSayHi", request, caller).getJSONObject("data");
        if (greeting.getBooleanValue("opened") && owner != caller && account(caller).equals(NimCore.get().getAccount())) {
            NimCore.get().receiveMessage(MessageBuilder.createTextMessage(account(owner), SessionTypeEnum.P2P, greeting.getString("message")));
        }
    }

    /** A user put on (or taken off) the room's blacklist (the list "blackUsers", each with its roomId). */
    private void black(JSONObject request, JSONObject answer, boolean on) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        long uid = request.getLongValue("uid");
        List<Object> blacklist = server.list("blackUsers");
        blacklist.removeIf(item -> ((JSONObject) item).getLongValue("uid") == uid
                && ((JSONObject) item).getLongValue("roomId") == room.getLongValue("roomId"));
        if (on) {
            JSONObject user = user(uid, room);
            JSONObject black = new JSONObject();
            black.put("roomId", room.getLongValue("roomId"));
            black.put("uid", uid);
            black.put("nickname", user.getString("nickname"));
            black.put("avatarUrl", user.getString("avatarUrl"));
            blacklist.add(0, black);
        }
    }

    /**
     * A room message is passed on to the room as the sender's (the caller's) text message, its content the
     * attach posted and its sender's uid in the remote extension; as the IM server does, it carries the sender's
     * nickname and avatar (as the room shows them).
     */
    private void message(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        String attach = request.getString("attach");
        if (room == null || attach == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(room.getString("yxRoomId"), attach);
        Map<String, Object> extension = new HashMap<>();
        extension.put("uid", caller);
        message.setRemoteExtension(extension);
        JSONObject sender = user(caller, room);
        ChatRoomMessageExtension profile = new ChatRoomMessageExtension();
        profile.setSenderNick(sender.getString("nickname"));
        profile.setSenderAvatar(ApiServer.named(sender.getString("avatarUrl")));
        ((ChatRoomMessageImpl) message).setChatRoomMessageExtension(profile);
        NimCore.get().announceToRoom(account(caller), message);
    }

    /**
     * An ask for a gift (kept by the wallet under the askId of the answer) is announced to the room as the
     * ask command, from the asker, with the gift asked for and its total price; the answer is the same ask.
     */
    private void ask(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getJSONObject("data") == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        JSONObject asker = user(caller, room);
        JSONObject data = new JSONObject();
        data.put("askId", answer.getJSONObject("data").getLongValue("askId"));
        data.put("uid", String.valueOf(caller));
        data.put("nickName", asker.getString("nickname"));
        data.put("avatarUrl", asker.getString("avatarUrl"));
        data.put("headFrame", asker.getString("headFrame"));
        data.put("giftId", request.getLongValue("giftId"));
        data.put("giftNum", request.getIntValue("giftNum"));
        JSONObject gift = Wallet.gift(server, request.getLongValue("giftId"));
        if (gift != null) {
            data.put("giftName", gift.getString("giftName"));
            data.put("giftIcon", gift.getString("giftIcon"));
            data.put("totalPrice", gift.getDoubleValue("giftPrice") * request.getIntValue("giftNum"));
        }
        answer.put("data", data);
        announce(room, caller, ASK, data);
    }

    /** The room's game fleets switched on (or off): kept for the next sync and announced to the room. */
    private void fleet(JSONObject request, JSONObject answer, long caller, int type) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        fleets.put(room.getLongValue("roomId"), type == FLEET_ON ? 1 : 0);
        JSONObject data = new JSONObject();
        data.put("roomId", room.getLongValue("roomId"));
        announce(room, caller, type, data);
    }

    /** The badge tier (of badge/1/info) of the level, or an empty one. */
    private JSONObject tier(int level) {
        for (Object tier : server.rule("/app/chatRoom/badge/1/info").getJSONArray("data")) {
            if (((JSONObject) tier).getIntValue("level") == level) {
                return (JSONObject) tier;
            }
        }
        return new JSONObject();
    }

    /**
     * A room badge bought is the buyer's, paid from their balance (the tier's price in gold, or in maoqiu at coinType
     * 1) and refused when it can't be covered. A user holds one badge in a room: bought again, it shows the tier
     * bought and keeps its guard points and its day's gift taken; its time runs on from its end while it lasts in
     * that tier, else from now (not short of its end), as the sheet (BadgeView) tells before the purchase.
     */
    private void badge(JSONObject request, JSONObject answer, long caller) {
        JSONObject tier = tier(request.getIntValue("privilegeLevel"));
        if (answer.getIntValue("resultCode") != 0) {
            return;
        }
        if (tier.isEmpty()) {
            ApiServer.refuse(answer, "勋章不存在");
            return;
        }
        if (!server.wallet().spendGold(caller, tier.getDoubleValue("paymentCoin"), request.getIntValue("coinType") == 1)) {
            unpaid(answer);
            return;
        }
        JSONObject badge = badgeOf(request.getLongValue("roomId"), caller);
        if (badge == null) {
            badge = new JSONObject();
            badge.put("roomId", request.getLongValue("roomId"));
            badge.put("uid", caller);
            badge.put("badgeVal", 0);
            server.list("roomBadges").add(0, badge);
        }
        long now = System.currentTimeMillis();
        long time = tier.getLongValue("paymentTime") * DAY;
        long end = badge.getLongValue("endTime");
        badge.put("endTime", end > now && badge.getIntValue("badgeLevel") == tier.getIntValue("level") ? end + time : Math.max(end, now + time));
        badge.put("badgeName", tier.getString("name"));
        badge.put("badgeLevel", tier.getIntValue("level"));
        badge.put("badgeIcon", tier.getString("icon"));
        JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
        data.put("badgeName", tier.getString("name"));
        answer.put("data", data);
    }

    /** The caller's own badge in the room, if they bought one. */
    private void myBadge(JSONObject request, JSONObject answer, long caller) {
        answer.remove("data");
        JSONObject badge = badgeOf(request.getLongValue("roomId"), caller);
        if (badge != null) {
            answer.put("data", badge);
        }
    }

    /** The badge's gift the user (uid) may take in the room today: the rewards of their badge's tier, until taken. */
    private void badgeGift(JSONObject request, JSONObject answer, long caller) {
        answer.remove("data");
        JSONObject badge = heldBadge(request.getLongValue("roomId"), request.containsKey("uid") ? request.getLongValue("uid") : caller);
        if (giftDue(badge)) {
            JSONObject gift = new JSONObject();
            gift.put("badgeName", badge.getString("badgeName"));
            gift.put("badgeLevel", badge.getIntValue("badgeLevel"));
            gift.put("badgeIcon", badge.getString("badgeIcon"));
            gift.put("rewards", tier(badge.getIntValue("badgeLevel")).getJSONArray("rewards"));
            answer.put("data", gift);
        }
    }

    /** The caller takes their badge's gift in the room for today, its tier's rewards into their backpack (Wallet); refused when none is due. */
    private void takeBadgeGift(JSONObject request, JSONObject answer, long caller) {
        JSONObject badge = heldBadge(request.getLongValue("roomId"), caller);
        if (!giftDue(badge)) {
            ApiServer.refuse(answer, "No badge gift to take today");
            return;
        }
        badge.put("giftDay", java.time.LocalDate.now().toString());
        server.wallet().toBackpack(caller, tier(badge.getIntValue("badgeLevel")).getJSONArray("rewards"), "name", "count");
    }

    /** Whether the badge (null: none held) has today's gift still to take. */
    private static boolean giftDue(JSONObject badge) {
        return badge != null && !java.time.LocalDate.now().toString().equals(badge.getString("giftDay"));
    }

    /**
     * The caller's room badges that end within the next three days, with their room's name and what renewing
     * costs (the reminder, BadgeCheckDialog); none otherwise.
     */
    private void endingBadges(JSONObject request, JSONObject answer, long caller) {
        JSONArray ending = new JSONArray();
        long now = System.currentTimeMillis();
        for (Object item : server.list("roomBadges")) {
            JSONObject badge = (JSONObject) item;
            if (badge.getLongValue("uid") == caller && badge.getLongValue("endTime") > now && badge.getLongValue("endTime") <= now + 3 * DAY) {
                JSONObject room = room(badge.getLongValue("roomId"));
                JSONObject row = new JSONObject();
                for (String field : new String[] {"roomId", "badgeName", "badgeIcon", "badgeLevel", "endTime"}) {
                    row.put(field, badge.get(field));
                }
                row.put("roomName", room == null ? "" : room.getString("roomName"));
                row.put("paymentCoin", tier(badge.getIntValue("badgeLevel")).getLongValue("paymentCoin"));
                ending.add(row);
            }
        }
        answer.put("data", ending);
    }

    /** Days pass for the room badges, as the clock would: each one's end comes nearer (only a test's own call). */
    void badgeDaysPass(int days) {
        for (Object badge : server.list("roomBadges")) {
            ((JSONObject) badge).put("endTime", ((JSONObject) badge).getLongValue("endTime") - days * DAY);
        }
    }

    /** Refuses a purchase the buyer's balance can't cover, with the code the badge and card sheets read as gold short. */
    private static void unpaid(JSONObject answer) {
        ApiServer.refuse(answer, "余额不足");
        answer.put("resultCode", GOLD_SHORT);
    }

    /** The user's badge in the room while it lasts (one a user in a room), or null. */
    private JSONObject heldBadge(long roomId, long uid) {
        JSONObject badge = badgeOf(roomId, uid);
        return badge != null && badge.getLongValue("endTime") > System.currentTimeMillis() ? badge : null;
    }

    /** The user's one badge in the room, lasting or not, or null. */
    private JSONObject badgeOf(long roomId, long uid) {
        for (Object item : server.list("roomBadges")) {
            JSONObject badge = (JSONObject) item;
            if (badge.getLongValue("roomId") == roomId && badge.getLongValue("uid") == uid) {
                return badge;
            }
        }
        return null;
    }

    /** The room's guards: its badge holders, by guard points, as the rank rows show them. */
    private void guards(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        JSONArray rows = new JSONArray();
        for (Object item : server.list("roomBadges")) {
            JSONObject badge = (JSONObject) item;
            if (room != null && badge.getLongValue("roomId") == room.getLongValue("roomId")) {
                JSONObject row = rankRow(badge.getLongValue("uid"), room);
                row.put("badgeVal", badge.getIntValue("badgeVal"));
                row.put("privilegeIcon", badge.getString("badgeIcon"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> ((JSONObject) b).getIntValue("badgeVal") - ((JSONObject) a).getIntValue("badgeVal"));
        answer.put("data", rows);
    }

    private JSONObject rankRow(long uid, JSONObject room) {
        JSONObject user = user(uid, room);
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("nickName", user.getString("nickname"));
        row.put("avatarUrl", user.getString("avatarUrl"));
        return row;
    }

    /**
     * Guard cards bought for the hosts named: paid at the card's price (persionalCardList) for each card and host,
     * from the buyer's gold, else from their maoqiu at 100 gold each (as the sheet tells), refused when neither
     * covers it; kept, each adding ten guard points to the buyer's badge in the room, and answered with each host's
     * rank by cards in the room.
     */
    private void buyCards(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        JSONArray uids = request.getJSONArray("uids") == null ? new JSONArray() : request.getJSONArray("uids");
        double price = -1;
        for (Object card : server.rule("/app/chatRoom/badge/1/persionalCardList").getJSONArray("data")) {
            if (((JSONObject) card).getLongValue("cardId") == request.getLongValue("cardId")) {
                price = ((JSONObject) card).getDoubleValue("price") * request.getIntValue("cardCount") * uids.size();
            }
        }
        if (price < 0) {
            ApiServer.refuse(answer, "守护卡不存在");
            return;
        }
        if (!server.wallet().spendGold(caller, price, false) && !server.wallet().spendGold(caller, price, true)) {
            unpaid(answer);
            return;
        }
        for (Object uid : uids) {
            JSONObject card = new JSONObject();
            card.put("roomId", room.getLongValue("roomId"));
            card.put("uid", Long.parseLong(String.valueOf(uid)));
            card.put("buyer", caller);
            card.put("cardCount", request.getIntValue("cardCount"));
            cards.add(card);
        }
        JSONObject badge = heldBadge(room.getLongValue("roomId"), caller);
        if (badge != null) {
            badge.put("badgeVal", badge.getIntValue("badgeVal") + 10 * request.getIntValue("cardCount") * uids.size());
        }
        JSONArray ranks = cardRows(room, 0, "uid");
        JSONArray data = new JSONArray();
        for (Object uid : uids) {
            for (int i = 0; i < ranks.size(); i++) {
                if (ranks.getJSONObject(i).getLongValue("uid") == Long.parseLong(String.valueOf(uid))) {
                    JSONObject host = new JSONObject();
                    host.put("uid", ranks.getJSONObject(i).getLongValue("uid"));
                    host.put("nickname", ranks.getJSONObject(i).getString("nickName"));
                    host.put("avatarUrl", ranks.getJSONObject(i).getString("avatarUrl"));
                    host.put("rank", i + 1);
                    data.add(host);
                }
            }
        }
        answer.put("data", data);
    }

    /**
     * The room's card ranking: the hosts by the cards they were given, or, for a host (uid), the users who gave
     * them cards, by how many; with the week's end.
     */
    private void cardRank(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        JSONObject data = new JSONObject();
        data.put("content", room == null ? new JSONArray() : request.getLongValue("uid") == 0
                ? cardRows(room, 0, "uid") : cardRows(room, request.getLongValue("uid"), "buyer"));
        data.put("currTime", System.currentTimeMillis());
        data.put("endTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        answer.put("data", data);
    }

    /** Rank rows of the cards in the room (for the host, when one is named), summed by the field, most first. */
    private JSONArray cardRows(JSONObject room, long host, String by) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JSONObject card : cards) {
            if (card.getLongValue("roomId") == room.getLongValue("roomId") && (host == 0 || card.getLongValue("uid") == host)) {
                counts.merge(card.getLongValue(by), card.getIntValue("cardCount"), Integer::sum);
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<Long, Integer> count : counts.entrySet()) {
            JSONObject row = rankRow(count.getKey(), room);
            row.put("cardCount", count.getValue());
            rows.add(row);
        }
        rows.sort((a, b) -> ((JSONObject) b).getIntValue("cardCount") - ((JSONObject) a).getIntValue("cardCount"));
        return rows;
    }

    private void gift(JSONObject request, JSONObject answer, long caller) {
        if (answer.getIntValue("resultCode") == 0) {
            gave(server, request, caller);
        }
    }

    /**
     * A gift given in a room (a paid ask's too, Wallet) is announced as the room's gift command, with the gift as
     * the gift list shows it and each recipient with the name the room knows them by; its worth counts into the
     * room's rankings (RoomShelf), the room's worth and each seated recipient's seat worth.
     */
    static void gave(ApiServer server, JSONObject request, long caller) {
        JSONObject room = room(server, request.getLongValue("roomId"));
        if (room == null) {
            return;
        }
        long giftId = request.getLongValue("giftId");
        JSONObject data = new JSONObject();
        JSONObject gift = Wallet.gift(server, giftId);
        if (gift != null) {
            data.put("giftName", gift.getString("giftName"));
            data.put("icon", gift.getString("giftIcon"));
            data.put("giftPrice", gift.getLongValue("giftPrice"));
        }
        long from = request.getLongValue("fuid") != 0 ? request.getLongValue("fuid") : caller;
        JSONObject sender = user(server, from, room);
        data.put("fuid", from);
        data.put("fnickName", sender.getString("nickname"));
        data.put("avatarUrl", sender.getString("avatarUrl"));
        data.put("giftId", giftId);
        data.put("giftNum", Math.max(1, request.getIntValue("giftNum")));
        data.put("allSeat", request.getIntValue("allSeat"));
        JSONArray to = new JSONArray();
        for (Object item : request.getJSONArray("masterList") == null ? new JSONArray() : request.getJSONArray("masterList")) {
            JSONObject recipient = (JSONObject) ((JSONObject) item).clone();
            recipient.put("nickName", user(server, recipient.getLongValue("uid"), room).getString("nickname"));
            to.add(recipient);
        }
        data.put("masterList", to);
        announce(room, from, GIFT, data);
        long worth = data.getLongValue("giftPrice") * data.getIntValue("giftNum");
        RoomShelf.ranked(server, "roomGiftRanks", room, from, worth * to.size());
        room.put("worthValue", room.getLongValue("worthValue") + worth * to.size());
        JSONObject synced = synced(server, room.getLongValue("roomId"), from);
        JSONObject seatWorth = worth(server, room.getLongValue("roomId"));
        for (Object recipient : to) {
            RoomShelf.ranked(server, "roomWarmRanks", room, ((JSONObject) recipient).getLongValue("uid"), worth);
            String seat = seatOf(synced, ((JSONObject) recipient).getLongValue("uid"));
            if (seat != null) {
                seatWorth.put(seat, seatWorth.getLongValue(seat) + worth);
            }
        }
    }

    /** The worth each seat of the room ("host", or a seat's index) has from the gifts its user got since taking it. */
    private static JSONObject worth(ApiServer server, long roomId) {
        return server.store("seatWorth/" + roomId);
    }

    /** The seat ("host", or a seat's index) the user sits on in the room as synced, or null. */
    private static String seatOf(JSONObject synced, long uid) {
        if (synced.getJSONObject("host") != null && synced.getJSONObject("host").getLongValue("uid") == uid) {
            return "host";
        }
        for (Object guest : synced.getJSONArray("guests") == null ? new JSONArray() : synced.getJSONArray("guests")) {
            JSONObject user = ((JSONObject) guest).getJSONObject("user");
            if (user != null && user.getLongValue("uid") == uid) {
                return ((JSONObject) guest).getString("index");
            }
        }
        return null;
    }

    /** A red packet paid for is kept, split into the shares asked for, and announced to its room. */
    private void redPacket(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        long packetId = nextPacketId++;
        JSONObject packet = new JSONObject();
        packet.put("roomId", room.getLongValue("roomId"));
        packet.put("money", request.getLongValue("totalMoney"));
        packet.put("shares", Math.max(1, request.getIntValue("packetNum")));
        packet.put("grabbed", new JSONArray());
        packets.put(packetId, packet);
        JSONObject sender = user(caller, room);
        JSONObject data = new JSONObject();
        data.put("packetId", packetId);
        data.put("uid", caller);
        data.put("nickName", sender.getString("nickname"));
        data.put("avatarUrl", sender.getString("avatarUrl"));
        data.put("headFrame", sender.getString("headFrame"));
        data.put("note", request.getString("note"));
        announce(room, caller, RED_PACKET, data);
    }

    /** A grab takes an even share of the gold left (the last share all of it), once a user, for the grabber. */
    private void grab(JSONObject request, JSONObject answer, long caller) {
        JSONObject packet = packets.get(request.getLongValue("packetId"));
        if (packet == null || packet.getLongValue("roomId") != request.getLongValue("roomId")) {
            refuse(answer, 1, "红包不存在");
            return;
        }
        JSONArray grabbed = packet.getJSONArray("grabbed");
        int shares = packet.getIntValue("shares");
        if (grabbed.contains(caller)) {
            refuse(answer, 1, "已经抢过这个红包了");
            return;
        }
        if (shares == 0) {
            refuse(answer, PACKET_EMPTY, "红包已抢完");
            return;
        }
        long money = packet.getLongValue("money") / shares;
        packet.put("money", packet.getLongValue("money") - money);
        packet.put("shares", shares - 1);
        grabbed.add(caller);
        server.wallet().grabbed(caller, money);
        JSONObject data = new JSONObject();
        data.put("packetId", request.getLongValue("packetId"));
        data.put("money", money);
        answer.put("data", data);
    }

    /** A seat taken (or left): kept for the next sync, and announced as the seat command. */
    private void seat(JSONObject request, JSONObject answer, long caller, int type) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        long uid = request.getLongValue("uid") != 0 ? request.getLongValue("uid") : caller;
        JSONObject user = user(uid, room);
        // a seat named by its type only (index -1: a dispatch room's boss seat) is the room's seat of that type
        int index = request.getIntValue("seatIndex") >= 0 ? request.getIntValue("seatIndex")
                : DispatchRooms.seatOf(server, room.getLongValue("roomId"), request.getIntValue("seatType"));
        // the seat's own number (the boss seat 0, the guest seats from 1): the app finds the seat by it and names it
        // in the seat line (老板麦, N号麦)
        user.put("seatIndex", index);
        seated(room, String.valueOf(index), type == SEAT_UP ? user : null);
        if (type == SEAT_UP && leaveQueue(uid, room)) {
            announce(room, caller, QUEUE_UPDATE, queueCommand(room));
        }
        announce(room, caller, type, user);
    }

    /** The host seat taken by (or left by) the user named. */
    private void host(JSONObject request, JSONObject answer, long caller, int type) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        JSONObject user = user(request.getLongValue("uid"), room);
        seated(room, "host", type == HOST_UP ? user : null);
        announce(room, caller, type, user);
    }

    private JSONObject changed(JSONObject room) {
        JSONObject changed = seats.get(room.getLongValue("roomId"));
        if (changed == null) {
            seats.put(room.getLongValue("roomId"), changed = new JSONObject());
        }
        return changed;
    }

    /** The seat ("host", or a seat's index) taken by the user (null: left): its worth starts again. */
    private void seated(JSONObject room, String seat, JSONObject user) {
        changed(room).put(seat, user);
        worth(server, room.getLongValue("roomId")).remove(seat);
    }

    /** The signed-in user joins the room's seat queue (once); the answer is the queue, and the room hears of it. */
    private void applySeat(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        if (queueIndex(caller, room) < 0) {
            JSONObject user = user(caller, room);
            user.put("roomId", room.getLongValue("roomId"));
            server.list("seatQueue").add(user);
        }
        List<Object> queue = queue(room);
        JSONArray seatQueue = new JSONArray();
        for (int i = 0; i < queue.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("uid", ((JSONObject) queue.get(i)).getLongValue("uid"));
            item.put("queueIndex", i);
            item.put("seatType", 20);
            seatQueue.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("seatType", 20);
        data.put("seatQueue", seatQueue);
        answer.put("data", data);
        announce(room, caller, QUEUE_NEW, queueCommand(room));
    }

    /** The room's queue with the signed-in user's place in it. */
    private void ownQueue(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        JSONObject data = new JSONObject();
        data.put("queueIndex", room == null ? -1 : queueIndex(caller, room));
        data.put("seatQueues", room == null ? new JSONArray() : new JSONArray(queue(room)));
        answer.put("data", data);
    }

    private void cancelQueue(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room != null && answer.getIntValue("resultCode") == 0 && leaveQueue(caller, room)) {
            announce(room, caller, QUEUE_UPDATE, queueCommand(room));
        }
    }

    /** The room's seat queue: the users of the list "seatQueue" who wait in that room, first come first. */
    private List<Object> queue(JSONObject room) {
        List<Object> queue = new ArrayList<>();
        for (Object item : server.list("seatQueue")) {
            if (((JSONObject) item).getLongValue("roomId") == room.getLongValue("roomId")) {
                queue.add(item);
            }
        }
        return queue;
    }

    private int queueIndex(long uid, JSONObject room) {
        List<Object> queue = queue(room);
        for (int i = 0; i < queue.size(); i++) {
            if (((JSONObject) queue.get(i)).getLongValue("uid") == uid) {
                return i;
            }
        }
        return -1;
    }

    private boolean leaveQueue(long uid, JSONObject room) {
        int index = queueIndex(uid, room);
        if (index >= 0) {
            server.list("seatQueue").remove(queue(room).get(index));
        }
        return index >= 0;
    }

    private static JSONObject queueCommand(JSONObject room) {
        JSONObject data = new JSONObject();
        data.put("roomId", room.getLongValue("roomId"));
        data.put("roomNum", room.getLongValue("roomNum"));
        data.put("roomName", room.getString("roomName"));
        data.put("seatType", 20);
        return data;
    }

    /**
     * A user as the room shows them: the profile the user has in the room's IM, else the room's
     * lists of users, else the user's own name, avatar and worn frame, else the room's kept host, else only the uid.
     */
    private JSONObject user(long uid, JSONObject room) {
        return user(server, uid, room);
    }

    static JSONObject user(ApiServer server, long uid, JSONObject room) {
        JSONObject user = new JSONObject();
        if (room.getJSONObject("host") != null && room.getJSONObject("host").getLongValue("uid") == uid) {
            user.putAll(room.getJSONObject("host"));
        }
        user.putAll(profile(server, uid));
        for (String name : new String[]{"roomUsers", "roomMembers", "seatQueue"}) {
            for (Object item : server.list(name)) {
                if (((JSONObject) item).getLongValue("uid") == uid) {
                    user.putAll((JSONObject) item);
                    user.remove("identity");
                }
            }
        }
        ChatRoomMember member = NimCore.get().getRoomMember(room.getString("yxRoomId"), account(uid));
        if (member != null && member.getNick() != null) {
            user.put("nickname", member.getNick());
            if (member.getAvatar() != null) {
                user.put("avatarUrl", member.getAvatar());
            }
        }
        return user;
    }

    /**
     * A user as rooms and their queues show them: the uid, and the name, avatar, gender and worn frame of the user the
     * server knows by it.
     */
    static JSONObject profile(ApiServer server, long uid) {
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        JSONObject known = Accounts.find(server, uid);
        if (known != null) {
            user.put("nickname", known.getString("nickName"));
            user.put("avatarUrl", known.getString("avatar"));
            user.put("gender", known.get("gender"));
            user.put("headFrame", server.accounts().headFrame(uid));
        }
        return user;
    }

    private static String account(long uid) {
        return "yx" + uid;
    }

    /** A room command, {"type", "roomId", "currTime", "data"}, to everyone in the room. */
    static void announce(JSONObject room, long from, int type, Object data) {
        JSONObject command = new JSONObject();
        command.put("type", type);
        command.put("roomId", room.getLongValue("roomId"));
        command.put("currTime", System.currentTimeMillis());
        command.put("data", data);
        String json = ApiServer.named(command.toJSONString());
        MsgAttachment attachment = send -> json;
        NimCore.get().announceToRoom(account(from), ChatRoomMessageBuilder.createChatRoomCustomMessage(room.getString("yxRoomId"), attachment));
    }
}
