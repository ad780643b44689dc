// Part of the API stand-in (ApiServer): the rooms as the 连麦 tab's featured page shows them, and a room's
// covers. The featured page's sections are the seed's (/app/chatRoom/home/1/recommendList: tag 1 the gift-rank
// banner, tag 2 typeId 1 hot, 2 exclusive, 3 personal, 4 the featured title, tag 3 the fleet section); the
// server fills the room sections from the rooms (the list "rooms") that are open (roomStatus 20), each room once
// a section: hot the busiest rooms (most online first), exclusive the rooms of a kind of their own (电台, 情感,
// 派单, 相亲, FM: not a 交友 type, 100-200), personal the 交友 rooms, each with its type's name as My room's type
// list names it. The fleet section (/app/chatRoom/home/1/recommendCommon) lists the fleets open in the rooms
// (a room's sync with gameTeamStatus 1): each fleet with its room's cover, its leader's avatar and the link
// into its room. A deleted cover (/app/chatRoom/info/1/deleteCover, imgId) leaves the room's covers.
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class RoomShelf {

    /** Rooms a hot section shows. */
    private static final int HOT = 6;
    private static final int OPEN = 20;

    private final ApiServer server;

    RoomShelf(ApiServer server) {
        this.server = server;
        server.action("/app/chatRoom/home/1/recommendList", this::sections);
        server.action("/app/chatRoom/home/1/recommendCommon", this::fleets);
        server.action("/app/chatRoom/info/1/deleteCover", this::deleteCover);
    }

    /** The open rooms, busiest first. */
    private List<JSONObject> openRooms() {
        List<JSONObject> rooms = new ArrayList<>();
        for (Object room : server.list("rooms")) {
            if (((JSONObject) room).getIntValue("roomStatus") == OPEN) {
                rooms.add((JSONObject) room);
            }
        }
        rooms.sort(Comparator.comparingInt((JSONObject room) -> room.getIntValue("onlineNum")).reversed());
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
        for (String field : new String[]{"roomId", "roomNum", "roomType", "roomName", "hasPassword", "onlineNum", "coverUrl"}) {
            card.put(field, room.get(field));
        }
        card.put("hot", room.getIntValue("onlineNum"));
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
