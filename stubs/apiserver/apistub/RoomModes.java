// Part of the API stand-in (ApiServer): the modes a room's host runs in their room, kept by room and carried by
// the room's sync, and announced to the room's members through the IM replacement (stubs/nim) as the app's
// command handler reads them (ChatRoomCmdHandler):
//   blind-date mode (/app/chatRoom/blindDate/1/open, close): the room's blindDate {state, male, female, result}
//     (the seat numbers of the seat grid, the boss seat left out: the first half, rounded down, for the men, the
//     rest for the women), or none; command 10022927. Its steps (start, next, previous, publish): state 0 not
//     started, 1 ready, 2 choosing, 3 result; command 10022928. A seated user's choice of a seat on the other
//     side (choose): kept in the result, one choice a user; command 10022929 with the choice and all the choices.
//   the topic card (/app/chatRoom/topic/1/open with a topicId of the topic list, close): fmTopic {uid, nickname,
//     avatarUrl, gender, topicContent} of who opened it, or none; command 10022925.
//   guard mode (/app/chatRoom/protect/1/open, close): while it is on the room has no guest seats (what the FM
//     room reads as guard mode on); command 10022926 with the seats.
//   the movie (/app/movie/1/theSwitch with state 1 or 0, play with a movieId of the movie list): the room's
//     movie {state, info} (info the film played, from its start), or none; command 10022930 with {movie}:
//     the film played, none when switched off. The host's player reports its state (sync: the second it is
//     at, paused, ended), kept in info as playTime, pause and end, where a late joiner's player starts, and
//     announced with 10022930 so the viewers' players seek, pause or stop with it.
// Only the room's owner or the user on its host seat runs them; choose is for the seated users.
// The room's games (/app/chatRoom/message/rand, type 1 dice, 2 rock-paper-scissors, 3 drawing lots), anyone's: a
// random throw, announced as command 10022007 with the thrower and the throw (num).
package apistub;

import static apistub.ApiServer.refuse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class RoomModes {

    static final int TOPIC = 10022925;
    static final int GUARD = 10022926;
    static final int BLIND_DATE_MODE = 10022927;
    static final int BLIND_DATE_STATE = 10022928;
    static final int BLIND_DATE_CHOOSE = 10022929;
    static final int MOVIE = 10022930;
    static final int GAME = 10022007;
    private static final String SYNC = "/app/chatRoom/info/1/syncInfo";

    private final ApiServer server;
    /** Room id to its modes: "blindDate", "fmTopic", "guard", "movie". */
    private final Map<Long, JSONObject> modes = new HashMap<>();
    private final Random random = new Random();

    RoomModes(ApiServer server) {
        this.server = server;
        server.action(SYNC, this::sync);
        server.action("/app/chatRoom/blindDate/1/open", (request, answer, caller) -> blindDateMode(request, answer, caller, true));
        server.action("/app/chatRoom/blindDate/1/close", (request, answer, caller) -> blindDateMode(request, answer, caller, false));
        server.action("/app/chatRoom/blindDate/1/start", (request, answer, caller) -> step(request, answer, caller, "start"));
        server.action("/app/chatRoom/blindDate/1/next", (request, answer, caller) -> step(request, answer, caller, "next"));
        server.action("/app/chatRoom/blindDate/1/previous", (request, answer, caller) -> step(request, answer, caller, "previous"));
        server.action("/app/chatRoom/blindDate/1/publish", (request, answer, caller) -> step(request, answer, caller, "publish"));
        server.action("/app/chatRoom/blindDate/1/choose", this::choose);
        server.action("/app/chatRoom/topic/1/open", (request, answer, caller) -> topic(request, answer, caller, true));
        server.action("/app/chatRoom/topic/1/close", (request, answer, caller) -> topic(request, answer, caller, false));
        server.action("/app/chatRoom/protect/1/open", (request, answer, caller) -> guard(request, answer, caller, true));
        server.action("/app/chatRoom/protect/1/close", (request, answer, caller) -> guard(request, answer, caller, false));
        server.action("/app/movie/1/theSwitch", this::movieSwitch);
        server.action("/app/movie/1/play", this::play);
        server.action("/app/movie/1/sync", this::playState);
        server.action("/app/chatRoom/message/rand", this::rand);
    }

    private JSONObject room(long roomId) {
        return Rooms.room(server, roomId);
    }

    private JSONObject modes(long roomId) {
        JSONObject kept = modes.get(roomId);
        if (kept == null) {
            modes.put(roomId, kept = new JSONObject());
        }
        return kept;
    }

    /** The room's sync carries its modes: the blind date, the topic card, and no guest seats in guard mode. */
    private void sync(JSONObject request, JSONObject answer, long caller) {
        JSONObject kept = modes.get(request.getLongValue("roomId"));
        JSONObject data = answer.getJSONObject("data");
        if (kept == null || data == null) {
            return;
        }
        data = (JSONObject) data.clone();
        data.put("blindDate", kept.get("blindDate"));
        data.put("fmTopic", kept.get("fmTopic"));
        data.put("movie", kept.get("movie"));
        if (kept.getBooleanValue("guard")) {
            data.put("guests", new JSONArray());
        }
        answer.put("data", data);
    }

    /** The room of the request if the caller runs it (its owner or on its host seat), else null with the answer refused. */
    private JSONObject hosted(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            if (room == null) {
                refuse(answer, "房间不存在");
            }
            return null;
        }
        JSONObject host = Rooms.synced(server, room.getLongValue("roomId"), caller).getJSONObject("host");
        boolean owner = room.getJSONObject("host") != null && room.getJSONObject("host").getLongValue("uid") == caller;
        if (!owner && (host == null || host.getLongValue("uid") != caller)) {
            refuse(answer, "只有房主或主持可以操作");
            return null;
        }
        return room;
    }

    private void blindDateMode(JSONObject request, JSONObject answer, long caller, boolean on) {
        JSONObject room = hosted(request, answer, caller);
        if (room == null) {
            return;
        }
        JSONObject blindDate = null;
        if (on) {
            JSONArray guests = Rooms.synced(server, room.getLongValue("roomId"), caller).getJSONArray("guests");
            // by seat number, as the app's side check reads them, and only the seats of its grid
            JSONArray seats = new JSONArray();
            for (Object guest : guests == null ? new JSONArray() : guests) {
                if (Rooms.inGrid(guest)) {
                    seats.add(((JSONObject) guest).getIntValue("index"));
                }
            }
            JSONArray male = new JSONArray();
            JSONArray female = new JSONArray();
            for (int position = 0; position < seats.size(); position++) {
                (position < seats.size() / 2 ? male : female).add(seats.get(position));
            }
            blindDate = new JSONObject();
            blindDate.put("state", 0);
            blindDate.put("male", male);
            blindDate.put("female", female);
            blindDate.put("result", new JSONArray());
        }
        modes(room.getLongValue("roomId")).put("blindDate", blindDate);
        answer.put("message", on ? "相亲模式已开启" : "相亲模式已关闭");
        Rooms.announce(room, caller, BLIND_DATE_MODE, blindDate);
    }

    /** A step of the blind date: start (from not started or the result), next (ready to choosing), publish (choosing to the result), previous. */
    private void step(JSONObject request, JSONObject answer, long caller, String step) {
        JSONObject room = hosted(request, answer, caller);
        if (room == null) {
            return;
        }
        JSONObject blindDate = modes(room.getLongValue("roomId")).getJSONObject("blindDate");
        if (blindDate == null) {
            refuse(answer, "请先开启相亲模式");
            return;
        }
        int state = blindDate.getIntValue("state");
        int to;
        String message;
        if ("start".equals(step) && (state == 0 || state == 3)) {
            to = 1;
            message = "相亲开始";
            blindDate.put("result", new JSONArray());
        } else if ("next".equals(step) && state == 1) {
            to = 2;
            message = "进入心动选择";
        } else if ("publish".equals(step) && state == 2) {
            to = 3;
            message = "已公布结果";
        } else if ("previous".equals(step) && (state == 2 || state == 3)) {
            to = state - 1;
            message = "已返回上一步";
        } else {
            refuse(answer, "当前环节不能这样操作");
            return;
        }
        blindDate.put("state", to);
        answer.put("message", message);
        Rooms.announce(room, caller, BLIND_DATE_STATE, blindDate);
    }

    /** A seated user picks a seated user of the other side while choosing; a new pick replaces their last one. */
    private void choose(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        JSONObject blindDate = modes(room.getLongValue("roomId")).getJSONObject("blindDate");
        if (blindDate == null || blindDate.getIntValue("state") != 2) {
            refuse(answer, "现在不是心动选择环节");
            return;
        }
        JSONArray guests = Rooms.synced(server, room.getLongValue("roomId"), caller).getJSONArray("guests");
        int from = -1;
        int to = -1;
        for (int position = 0; guests != null && position < guests.size(); position++) {
            JSONObject guest = guests.getJSONObject(position);
            JSONObject user = guest.getJSONObject("user");
            if (user != null && user.getLongValue("uid") == caller) {
                from = position;
            }
            if (guest.getIntValue("index") == request.getIntValue("seatIndex") && user != null && user.getLongValue("uid") != 0) {
                to = position;
            }
        }
        JSONArray male = blindDate.getJSONArray("male");
        // the sides by seat number
        if (from < 0 || to < 0 || male.contains(guests.getJSONObject(from).getIntValue("index"))
                == male.contains(guests.getJSONObject(to).getIntValue("index"))) {
            refuse(answer, "只能选择麦上的异性嘉宾");
            return;
        }
        JSONObject chooser = guests.getJSONObject(from).getJSONObject("user");
        JSONObject chosen = guests.getJSONObject(to).getJSONObject("user");
        JSONObject choice = new JSONObject();
        choice.put("uid", caller);
        choice.put("uidIndex", from);
        choice.put("avatar", chooser.getString("avatarUrl"));
        choice.put("selectUid", chosen.getLongValue("uid"));
        choice.put("selectedIndex", to);
        choice.put("selectAvatar", chosen.getString("avatarUrl"));
        JSONArray result = blindDate.getJSONArray("result");
        for (int i = result.size() - 1; i >= 0; i--) {
            if (result.getJSONObject(i).getLongValue("uid") == caller) {
                result.remove(i);
            }
        }
        result.add(choice);
        JSONObject data = new JSONObject();
        data.put("currChoose", choice);
        data.put("array", result);
        Rooms.announce(room, caller, BLIND_DATE_CHOOSE, data);
    }

    /** The topic card opened (the topic of the list with the topicId posted, by the caller) or closed. */
    private void topic(JSONObject request, JSONObject answer, long caller, boolean open) {
        JSONObject room = hosted(request, answer, caller);
        if (room == null) {
            return;
        }
        JSONObject topic = null;
        if (open) {
            String content = topicContent(request.getIntValue("topicId"));
            if (content == null) {
                refuse(answer, "话题不存在");
                return;
            }
            topic = Rooms.profile(server, caller);
            topic.put("topicContent", content);
        }
        modes(room.getLongValue("roomId")).put("fmTopic", topic);
        answer.put("message", open ? "话题已开启" : "话题已关闭");
        Rooms.announce(room, caller, TOPIC, topic);
    }

    private String topicContent(int topicId) {
        Object types = server.rule("/app/chatRoom/topic/1/list").get("data");
        for (Object type : types instanceof JSONArray ? (JSONArray) types : new JSONArray()) {
            JSONArray contents = ((JSONObject) type).getJSONArray("contents");
            for (Object topic : contents == null ? new JSONArray() : contents) {
                if (((JSONObject) topic).getIntValue("topicId") == topicId) {
                    return ((JSONObject) topic).getString("content");
                }
            }
        }
        return null;
    }

    /** Guard mode on takes the guest seats away; off gives the room its seats back. */
    private void guard(JSONObject request, JSONObject answer, long caller, boolean on) {
        JSONObject room = hosted(request, answer, caller);
        if (room == null) {
            return;
        }
        modes(room.getLongValue("roomId")).put("guard", on);
        answer.put("message", on ? "守护模式已开启" : "守护模式已关闭");
        JSONArray guests = Rooms.synced(server, room.getLongValue("roomId"), caller).getJSONArray("guests");
        Rooms.announce(room, caller, GUARD, guests == null ? new JSONArray() : guests);
    }

    /** The movie switched on (no film yet) or off; off is announced, which closes the room's players. */
    private void movieSwitch(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = hosted(request, answer, caller);
        if (room == null) {
            return;
        }
        boolean on = request.getIntValue("state") == 1;
        JSONObject movie = new JSONObject();
        movie.put("state", on ? 1 : 0);
        modes(room.getLongValue("roomId")).put("movie", movie);
        answer.put("message", on ? "看电影已开启" : "看电影已关闭");
        if (!on) {
            Rooms.announce(room, caller, MOVIE, new JSONObject());
        }
    }

    /** A film of the movie list played in the room from its start: kept as the room's movie and announced. */
    private void play(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = hosted(request, answer, caller);
        if (room == null) {
            return;
        }
        JSONObject info = null;
        for (Object film : server.list("movies")) {
            if (((JSONObject) film).getIntValue("movieId") == request.getIntValue("movieId")) {
                info = (JSONObject) ((JSONObject) film).clone();
            }
        }
        if (info == null) {
            refuse(answer, "影片不存在");
            return;
        }
        JSONObject movie = new JSONObject();
        movie.put("state", 1);
        movie.put("info", info);
        modes(room.getLongValue("roomId")).put("movie", movie);
        JSONObject data = new JSONObject();
        data.put("movie", info);
        Rooms.announce(room, caller, MOVIE, data);
    }

    /** The host's player at a second (duration), paused or not, ended or not: kept in the film played and announced. */
    private void playState(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = hosted(request, answer, caller);
        if (room == null) {
            return;
        }
        JSONObject movie = modes(room.getLongValue("roomId")).getJSONObject("movie");
        JSONObject info = movie == null ? null : movie.getJSONObject("info");
        if (info == null) {
            refuse(answer, "没有正在播放的影片");
            return;
        }
        info.put("playTime", request.getLongValue("duration"));
        info.put("pause", request.getIntValue("pause"));
        info.put("end", request.getIntValue("end"));
        JSONObject data = new JSONObject();
        data.put("movie", info);
        Rooms.announce(room, caller, MOVIE, data);
    }

    /** A throw of a room game by the caller: a die 1 to 6, rock-paper-scissors 1 to 3, a lot 0 to 9. */
    private void rand(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = room(request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        int type = request.getIntValue("type");
        JSONObject thrower = Rooms.profile(server, caller);
        JSONObject game = new JSONObject();
        game.put("type", type);
        game.put("uid", caller);
        game.put("nickName", thrower.getString("nickname"));
        game.put("avatarUrl", thrower.getString("avatarUrl"));
        game.put("num", type == 3 ? random.nextInt(10) : 1 + random.nextInt(type == 2 ? 3 : 6));
        Rooms.announce(room, caller, GAME, game);
    }
}
