// Part of the API stand-in (ApiServer): the rooms as the 连麦 tab's featured page shows them, and a room's
// covers. The featured page's sections are the seed's (/app/chatRoom/home/1/recommendList: tag 1 the gift-rank
// banner, tag 2 typeId 1 hot, 2 exclusive, 3 personal, 4 the featured title, tag 3 the fleet section); the
// server fills the room sections from the rooms (the list "rooms") that are open (roomStatus 20), each room once
// a section: hot the busiest rooms (most online first), exclusive the rooms of a kind of their own (电台, 情感,
// 派单, 相亲, FM: not a 交友 type, 100-200), personal the 交友 rooms, each with its type's name as My room's type
// list names it. The fleet section (/app/chatRoom/home/1/recommendCommon) lists the fleets open in the rooms
// (a room's sync with gameTeamStatus 1): each fleet with its room's cover, its leader's avatar and the link
// into its room. A deleted cover (/app/chatRoom/info/1/deleteCover, imgId) leaves the room's covers. The fleets
// (the list "gameTeams", each with its roomId) are created in a room, led by their creator with four open seats,
// boarded and left by other users; their leader closes and opens empty seats, recruits (10022921, the recruit
// card in the room's chat), starts the team or dissolves it, which takes it off the list. The room hears of
// each as FleetView reads them (10022814 created, 10022815 boarded, left or a seat changed, 10022816
// dissolved, 10022817 started), its sync lists them, and switching its fleets on or off ends them.
// The tabs' room lists (/app/chatRoom/home/1/roomList) and the featured rooms (choiceRoom) show each room as it
// is kept (name, lock, cover) with the number on its online list (RoomMembers). The rankings run for the week:
// they end at the start of next Monday, by the server's clock (currTime); a gift given in a room adds its worth
// to the room's gift ranking (the giver) and warm ranking (each receiver), summed by user, most first. When the
// week runs out (a test's own passRankingTime call hurries the clock) the rooms' rankings start the next one
// empty.
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class RoomShelf {

    /** Rooms a hot section shows. */
    private static final int HOT = 6;
    private static final int OPEN = 20;
    private static final int TEAM_NEW = 10022814;
    private static final int TEAM_UPDATE = 10022815;
    private static final int TEAM_DISSOLVED = 10022816;
    private static final int TEAM_STARTED = 10022817;
    private static final int TEAM_RECRUIT = 10022921;
    private static final int TEAM_SEATS = 4;

    private final ApiServer server;
    private long nextTeamId = 43;
    /** How far a test's own call has moved the rankings' clock on. */
    private long hurried;
    /** The end of the rankings' running week. */
    private long weekEnd = weekEnd(System.currentTimeMillis());

    RoomShelf(ApiServer server) {
        this.server = server;
        server.action("/app/chatRoom/home/1/recommendList", this::sections);
        server.action("/app/chatRoom/home/1/recommendCommon", this::fleets);
        server.action("/app/chatRoom/info/1/deleteCover", this::deleteCover);
        server.action("/app/chatRoom/gameTeam/1/teamOn", this::endTeams);
        server.action("/app/chatRoom/gameTeam/1/teamOff", this::endTeams);
        server.action("/app/chatRoom/gameTeam/1/createTeam", this::createTeam);
        server.action("/app/chatRoom/gameTeam/1/joinTeam", this::joinTeam);
        server.action("/app/chatRoom/gameTeam/1/leaveTeam", this::leaveTeam);
        server.action("/app/chatRoom/gameTeam/1/seatOpen", (request, answer, caller) -> seat(request, answer, caller, 0));
        server.action("/app/chatRoom/gameTeam/1/seatClose", (request, answer, caller) -> seat(request, answer, caller, 1));
        server.action("/app/chatRoom/gameTeam/1/publicity", this::recruit);
        server.action("/app/chatRoom/gameTeam/1/destroyTeam", (request, answer, caller) -> end(request, answer, caller, TEAM_DISSOLVED));
        server.action("/app/chatRoom/gameTeam/1/teamStart", (request, answer, caller) -> end(request, answer, caller, TEAM_STARTED));
        server.action("/app/chatRoom/home/1/roomList", this::listed);
        server.action("/app/chatRoom/home/1/choiceRoom", this::listed);
        for (String ranking : new String[]{"getGiftRankingAll", "getWarmRankingAll", "getGiftRanking", "getWarmRanking"}) {
            server.action("/app/chatRoom/gift/1/" + ranking, this::week);
        }
    }

    /** The ranking's week: it ends at the start of next Monday, counted from the server's now. */
    private void week(JSONObject request, JSONObject answer, long caller) {
        if (answer.getJSONObject("data") == null) {
            return;
        }
        long now = System.currentTimeMillis() + hurried;
        JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
        data.put("currTime", now);
        data.put("endTime", weekEnd(now));
        answer.put("data", data);
    }

    /** The start of the Monday after the day of the time. */
    private static long weekEnd(long time) {
        ZoneId zone = ZoneId.systemDefault();
        return Instant.ofEpochMilli(time).atZone(zone).toLocalDate().with(TemporalAdjusters.next(DayOfWeek.MONDAY))
                .atStartOfDay(zone).toInstant().toEpochMilli();
    }

    /** Time passes for the rankings, as the clock would: once their week runs out, the rooms' rankings start empty. */
    void timePasses(long millis) {
        hurried += millis;
        long now = System.currentTimeMillis() + hurried;
        if (now >= weekEnd) {
            weekEnd = weekEnd(now);
            server.list("roomGiftRanks").clear();
            server.list("roomWarmRanks").clear();
        }
    }

    /** Adds the worth to the user's row of the room's ranking (the list named), most first. */
    static void ranked(ApiServer server, String ranking, JSONObject room, long uid, long worth) {
        List<Object> rows = server.list(ranking);
        JSONObject row = null;
        for (Object item : rows) {
            if (((JSONObject) item).getLongValue("roomId") == room.getLongValue("roomId") && ((JSONObject) item).getLongValue("uid") == uid) {
                row = (JSONObject) item;
            }
        }
        if (row == null) {
            JSONObject user = Rooms.user(server, uid, room);
            row = new JSONObject();
            row.put("roomId", room.getLongValue("roomId"));
            row.put("uid", uid);
            row.put("nickName", user.getString("nickname"));
            row.put("avatarUrl", user.getString("avatarUrl"));
            rows.add(row);
        }
        row.put("orderPrice", row.getLongValue("orderPrice") + worth);
        rows.sort(Comparator.comparingLong((Object item) -> ((JSONObject) item).getLongValue("orderPrice")).reversed());
    }

    /** The entry with its room's name, lock and cover as kept, and its online count. */
    private JSONObject kept(JSONObject entry, JSONObject room) {
        for (String field : new String[]{"roomName", "hasPassword", "coverUrl"}) {
            entry.put(field, room.get(field));
        }
        entry.put("onlineNum", RoomMembers.online(server, room.getLongValue("roomId")));
        return entry;
    }

    /** A page of a room list, each room as it is kept. */
    private void listed(JSONObject request, JSONObject answer, long caller) {
        JSONObject data = answer.getJSONObject("data");
        if (data == null || data.getJSONArray("list") == null) {
            return;
        }
        JSONArray entries = new JSONArray();
        for (Object item : data.getJSONArray("list")) {
            JSONObject room = Rooms.room(server, ((JSONObject) item).getLongValue("roomId"));
            JSONObject entry = (JSONObject) ((JSONObject) item).clone();
            entries.add(room == null ? entry : kept(entry, room));
        }
        data.put("list", entries);
    }

    /** The fleets of the room, as its sync lists them (FleetModel). */
    static JSONArray teams(ApiServer server, long roomId) {
        JSONArray teams = new JSONArray();
        for (Object team : server.list("gameTeams")) {
            if (((JSONObject) team).getLongValue("roomId") == roomId) {
                teams.add(team);
            }
        }
        return teams;
    }

    private void endTeams(JSONObject request, JSONObject answer, long caller) {
        if (answer.getIntValue("resultCode") == 0) {
            server.list("gameTeams").removeAll(teams(server, request.getLongValue("roomId")));
        }
    }

    /** A fleet's user (UserModel). */
    private JSONObject teamUser(long uid) {
        JSONObject user = Rooms.profile(server, uid);
        user.put("nickName", user.remove("nickname"));
        return user;
    }

    private void createTeam(JSONObject request, JSONObject answer, long caller) {
        JSONObject room = Rooms.room(server, request.getLongValue("roomId"));
        if (room == null || answer.getIntValue("resultCode") != 0) {
            return;
        }
        JSONObject team = new JSONObject();
        team.put("roomId", room.getLongValue("roomId"));
        team.put("teamId", nextTeamId++);
        team.put("teamName", request.getString("teamName"));
        team.put("gameName", request.getString("gameName"));
        team.put("gameMod", request.getIntValue("gameMode"));
        team.put("gameServerName", request.getString("serverName"));
        team.put("gameStageName", request.getString("stageName"));
        team.put("teamLeader", teamUser(caller));
        JSONArray seats = new JSONArray();
        for (int index = 1; index <= TEAM_SEATS; index++) {
            JSONObject seat = new JSONObject();
            seat.put("index", index);
            seat.put("status", 0);
            seats.add(seat);
        }
        team.put("teamMember", seats);
        server.list("gameTeams").add(team);
        answer.put("data", team);
        Rooms.announce(room, caller, TEAM_NEW, team);
    }

    /** The room's fleet the request names, else null with the answer refused. */
    private JSONObject team(JSONObject request, JSONObject answer) {
        if (answer.getIntValue("resultCode") != 0) {
            return null;
        }
        for (Object item : teams(server, request.getLongValue("roomId"))) {
            if (((JSONObject) item).getLongValue("teamId") == request.getLongValue("teamId")) {
                return (JSONObject) item;
            }
        }
        ApiServer.refuse(answer, "车队不存在");
        return null;
    }

    /** The fleet the request names if the caller leads it, else null with the answer refused. */
    private JSONObject led(JSONObject request, JSONObject answer, long caller) {
        JSONObject team = team(request, answer);
        if (team != null && team.getJSONObject("teamLeader").getLongValue("uid") != caller) {
            ApiServer.refuse(answer, "只有队长可以操作");
            return null;
        }
        return team;
    }

    /** A user boards a fleet of the room on the seat asked for, else on its first open empty seat. */
    private void joinTeam(JSONObject request, JSONObject answer, long caller) {
        JSONObject team = team(request, answer);
        if (team == null) {
            return;
        }
        JSONObject free = null;
        boolean aboard = team.getJSONObject("teamLeader").getLongValue("uid") == caller;
        for (Object item : team.getJSONArray("teamMember")) {
            JSONObject seat = (JSONObject) item;
            JSONObject user = seat.getJSONObject("teamUser");
            aboard |= user != null && user.getLongValue("uid") == caller;
            if (free == null && user == null && seat.getIntValue("status") == 0
                    && (request.get("seatIndex") == null || seat.getIntValue("index") == request.getIntValue("seatIndex"))) {
                free = seat;
            }
        }
        if (aboard || free == null) {
            ApiServer.refuse(answer, aboard ? "你已在车上" : "没有空座位了");
            return;
        }
        free.put("teamUser", teamUser(caller));
        Rooms.announce(Rooms.room(server, request.getLongValue("roomId")), caller, TEAM_UPDATE, team);
    }

    /** A member gets off: their seat is empty again. */
    private void leaveTeam(JSONObject request, JSONObject answer, long caller) {
        JSONObject team = team(request, answer);
        if (team == null) {
            return;
        }
        for (Object item : team.getJSONArray("teamMember")) {
            JSONObject user = ((JSONObject) item).getJSONObject("teamUser");
            if (user != null && user.getLongValue("uid") == caller) {
                ((JSONObject) item).remove("teamUser");
                Rooms.announce(Rooms.room(server, request.getLongValue("roomId")), caller, TEAM_UPDATE, team);
                return;
            }
        }
        ApiServer.refuse(answer, "你不在车上");
    }

    /** The leader opens (status 0) or closes (status 1) an empty seat of the fleet; a closed seat can't be boarded. */
    private void seat(JSONObject request, JSONObject answer, long caller, int status) {
        JSONObject team = led(request, answer, caller);
        if (team == null) {
            return;
        }
        for (Object item : team.getJSONArray("teamMember")) {
            JSONObject seat = (JSONObject) item;
            if (seat.getIntValue("index") == request.getIntValue("seatIndex") && seat.get("teamUser") == null) {
                seat.put("status", status);
                Rooms.announce(Rooms.room(server, request.getLongValue("roomId")), caller, TEAM_UPDATE, team);
                return;
            }
        }
        ApiServer.refuse(answer, "座位不能操作");
    }

    /** The leader recruits: the room's chat shows the fleet's card (BaseCmdFleetModel), from which one boards it. */
    private void recruit(JSONObject request, JSONObject answer, long caller) {
        JSONObject team = led(request, answer, caller);
        if (team == null) {
            return;
        }
        JSONObject info = new JSONObject();
        info.put("uid", caller);
        info.put("teamId", team.getLongValue("teamId"));
        info.put("teamName", team.getString("teamName"));
        info.put("desc", team.getString("gameName") + "/" + (team.getIntValue("gameMod") == 0 ? "排位" : "娱乐")
                + "/" + team.getString("gameServerName"));
        JSONObject card = teamUser(caller);
        card.put("teamInfo", info);
        Rooms.announce(Rooms.room(server, request.getLongValue("roomId")), caller, TEAM_RECRUIT, card);
    }

    /** The leader dissolves or starts the fleet: it leaves the room's list and can't be boarded. */
    private void end(JSONObject request, JSONObject answer, long caller, int type) {
        JSONObject team = led(request, answer, caller);
        if (team == null) {
            return;
        }
        server.list("gameTeams").remove(team);
        Rooms.announce(Rooms.room(server, request.getLongValue("roomId")), caller, type, team);
    }

    /** The open rooms, busiest first. */
    private List<JSONObject> openRooms() {
        List<JSONObject> rooms = new ArrayList<>();
        for (Object room : server.list("rooms")) {
            if (((JSONObject) room).getIntValue("roomStatus") == OPEN) {
                rooms.add((JSONObject) room);
            }
        }
        rooms.sort(Comparator.comparingInt((JSONObject room) -> RoomMembers.online(server, room.getLongValue("roomId"))).reversed());
        return rooms;
    }

    private static boolean personal(JSONObject room) {
        int type = room.getIntValue("roomType");
        return type >= 100 && type <= 200;
    }

    private void sections(JSONObject request, JSONObject answer, long caller) {
        Object data = answer.get("data");
        if (!(data instanceof JSONArray)) {
            return;
        }
        List<JSONObject> open = openRooms();
        JSONArray sections = new JSONArray();
        for (Object item : (JSONArray) data) {
            JSONObject section = (JSONObject) ((JSONObject) item).clone();
            int typeId = section.getIntValue("typeId");
            if (section.getIntValue("tag") == 2 && typeId >= 1 && typeId <= 3) {
                JSONArray rooms = new JSONArray();
                for (JSONObject room : open) {
                    if (typeId == 1 ? rooms.size() < HOT : (typeId == 3) == personal(room)) {
                        rooms.add(card(room));
                    }
                }
                section.put("roomList", rooms);
            }
            sections.add(section);
        }
        answer.put("data", sections);
    }

    /** A room as a section's card shows it (ChatRoomModel). */
    private JSONObject card(JSONObject room) {
        JSONObject card = new JSONObject();
        for (String field : new String[]{"roomId", "roomNum", "roomType"}) {
            card.put(field, room.get(field));
        }
        kept(card, room).put("hot", card.getIntValue("onlineNum"));
        card.put("roomTypeName", typeName(room.getIntValue("roomType")));
        JSONObject host = room.getJSONObject("host");
        JSONArray seatUsers = new JSONArray();
        if (host != null) {
            card.put("hostAvatar", host.getString("avatarUrl"));
            seatUsers.add(host.getString("avatarUrl"));
        }
        card.put("seatUsers", seatUsers);
        return card;
    }

    /** The name My room's type list gives the room type. */
    private String typeName(int roomType) {
        JSONArray types = server.rule("/app/chatRoom/info/1/myRoomInfo").getJSONObject("data").getJSONArray("roomTypeList");
        for (Object type : types) {
            if (((JSONObject) type).getIntValue("roomType") == roomType) {
                return ((JSONObject) type).getString("typeName");
            }
        }
        return "";
    }

    /** The fleets open in the rooms, as the fleet section's entries (CommonModel). */
    private void fleets(JSONObject request, JSONObject answer, long caller) {
        JSONArray entries = new JSONArray();
        for (JSONObject room : openRooms()) {
            JSONObject sync = Rooms.synced(server, room.getLongValue("roomId"), caller);
            if (sync.getIntValue("gameTeamStatus") != 1 || sync.getJSONArray("gameTeam") == null) {
                continue;
            }
            for (Object item : sync.getJSONArray("gameTeam")) {
                JSONObject team = (JSONObject) item;
                JSONObject leader = team.getJSONObject("teamLeader");
                JSONObject entry = new JSONObject();
                entry.put("title", team.getString("teamName"));
                entry.put("desc", team.getString("gameName") + " · " + room.getString("roomName"));
                entry.put("img", room.getString("coverUrl"));
                entry.put("avatar", leader == null ? null : leader.getString("avatarUrl"));
                entry.put("actionUrl", "briladex://app/go/chatroom?roomId=" + room.getLongValue("roomId"));
                entries.add(entry);
            }
        }
        answer.put("data", entries);
    }

    private void deleteCover(JSONObject request, JSONObject answer, long caller) {
        if (answer.getIntValue("resultCode") != 0) {
            return;
        }
        String imgId = request.getString("imgId");
        List<Object> covers = server.list("covers");
        for (int i = covers.size() - 1; i >= 0; i--) {
            JSONObject cover = (JSONObject) covers.get(i);
            if (!cover.getBooleanValue("defaultImg") && String.valueOf(cover.get("id")).equals(imgId)) {
                covers.remove(i);
            }
        }
    }
}
