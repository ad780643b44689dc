// Part of the API stand-in (ApiServer): flash orders. A boss publishes a request (skill, server, stage,
// gender, play type, note), from a skill card whose server and stage ids are those of the skill's game info
// (/app/skillCard/2/gamesInfo), which names them; until then /app/flash/1/myOrder answers no open order, and then the one
// published while it is open. It waits (state 0) until a god grabs it in the order hall; the gods who
// grabbed it (state 1) are its grab list, each shown by their service of that skill. The boss cancels it
// (state 2) or picks a god and orders from them, which finishes it (state 3). The order hall lists the
// flash orders of other bosses as the caller sees them: open (0), grabbed by the caller and waiting for
// the boss (10), given to another god (20) or cancelled by the boss (30); the grab count (runNum) is how many of
// them the caller can grab now (open, 0). A published order is told to the
// companions who serve its skill by the new-grab message (IM custom message 60012003, over stubs/nim): the
// IM replacement hands it to the side signed in here when she is one of them.
package apistub;

import static apistub.ApiServer.refuse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class FlashOrders {

    private static final int WAITING = 0;
    private static final int GRABBED = 1;
    private static final int CANCELLED = 2;
    private static final int FINISHED = 3;
    /** The new flash order a companion of its skill is offered to grab (NewOrderGrabDialog). */
    private static final int NEW_GRAB = 60012003;

    private final ApiServer server;
    private long nextOrderId = 9001;

    FlashOrders(ApiServer server) {
        this.server = server;
        server.action("/app/flash/1/pubOrder", this::publish);
        server.action("/app/flash/1/myOrder", (request, answer, caller) -> {
            JSONObject order = open(caller);
            if (order != null) {
                answer.put("data", mine(order));
            }
        });
        server.action("/app/flash/1/grabList", this::grabList);
        server.action("/app/flash/1/centerList", this::hall);
        server.action("/app/flash/1/runNum", this::grabbable);
        server.action("/app/flash/1/grab", this::grab);
        server.action("/app/flash/1/cancelOrder", (request, answer, caller) -> close(request, answer, caller, CANCELLED));
        server.action("/app/flash/1/finish", (request, answer, caller) -> close(request, answer, caller, FINISHED));
    }

    private List<Object> orders() {
        return server.list("flashOrders");
    }

    /** The request is kept as the caller's open flash order, named by its skill, server and stage. */
    private void publish(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = new JSONObject();
        for (String field : new String[]{"skillId", "gameServerId", "skillStageId", "gender", "playType", "extraExplain", "skillCardId"}) {
            order.put(field, request.get(field));
        }
        order.put("orderId", nextOrderId++);
        order.put("publisherUid", caller);
        order.put("publisherYxAccId", "yx" + caller);
        order.put("skillName", name("/app/common/1/skills", "skillId", request.getLongValue("skillId"), "skillName"));
        order.put("skillIcon", name("/app/skillCard/2/gamesInfo", "skillId", request.getLongValue("skillId"), "skillIcon"));
        order.put("serverName", tag(request.getLongValue("skillId"), "serverTag", "gameServerId", request.getLongValue("gameServerId"), "gameServer"));
        order.put("stageName", tag(request.getLongValue("skillId"), "stageTag", "skillStageId", request.getLongValue("skillStageId"), "skillStage"));
        order.put("state", WAITING);
        order.put("pubTime", System.currentTimeMillis());
        order.put("endTime", System.currentTimeMillis() + 30 * 60 * 1000L);
        order.put("grabbers", new JSONArray());
        orders().add(0, order);
        answer.put("data", mine(order));
        tell(order);
    }

    /** The new-grab message, from the boss, to each companion who serves the order's skill. */
    private void tell(JSONObject order) {
        JSONObject data = new JSONObject();
        for (String field : new String[]{"skillName", "gender", "playType", "extraExplain"}) {
            data.put(field, order.get(field));
        }
        for (String companion : told(order)) {
            ApiServer.tell(order.getString("publisherYxAccId"), companion, NEW_GRAB, data);
        }
    }

    /** The IM accounts of the companions told of the order: those who serve its skill, its boss aside. */
    private List<String> told(JSONObject order) {
        List<String> told = new ArrayList<>();
        for (Object item : server.list("services")) {
            JSONObject service = (JSONObject) item;
            if (service.getJSONObject("skillInfo").getLongValue("skillId") == order.getLongValue("skillId")
                    && service.getLongValue("userUid") != order.getLongValue("publisherUid")) {
                told.add("yx" + service.getLongValue("userUid"));
            }
        }
        return told;
    }

    /** The gods who grabbed the caller's open order, as their service of its skill shows them. */
    private void grabList(JSONObject request, JSONObject answer, long caller) {
        JSONArray gods = new JSONArray();
        JSONObject order = open(caller);
        for (Object uid : order == null ? new JSONArray() : order.getJSONArray("grabbers")) {
            JSONObject asked = new JSONObject();
            asked.put("userUid", uid);
            asked.put("userSkillId", order.get("skillId"));
            JSONObject service = server.answer("/app/base/service/1/detail", asked, caller).getJSONObject("data");
            if (service != null) {
                JSONObject user = service.getJSONObject("userInfo");
                JSONObject skill = service.getJSONObject("skillInfo");
                JSONObject god = new JSONObject();
                god.put("uid", uid);
                for (String[] field : new String[][]{{"yxAccid", "yxAccid"}, {"nickName", "nickName"}, {"avatarUrl", "avatar"}}) {
                    god.put(field[0], user.get(field[1]));
                }
                for (String[] field : new String[][]{{"skillId", "skillId"}, {"skillName", "skillName"}, {"skillIcon", "skillImg"},
                        {"skillDesc", "skillDesc"}, {"skillTags", "tagNames"}, {"orderNum", "orderCount"}, {"score", "score"},
                        {"orderPrice", "orderPrice"}, {"discountPrice", "discountPrice"}, {"firstPrice", "firstPrice"},
                        {"unit", "priceUnit"}, {"ticketed", "ticketed"}, {"numed", "numed"}}) {
                    god.put(field[0], skill.get(field[1]));
                }
                gods.add(god);
            }
        }
        answer.put("data", gods);
    }

    /** Other bosses' flash orders, each in the state the caller sees it in. */
    private void hall(JSONObject request, JSONObject answer, long caller) {
        JSONArray hall = new JSONArray();
        for (Object item : orders()) {
            JSONObject order = (JSONObject) item;
            if (order.getLongValue("publisherUid") == caller) {
                continue;
            }
            JSONObject seen = (JSONObject) order.clone();
            seen.remove("grabbers");
            int state = order.getIntValue("state");
            boolean grabbed = grabbed(order, caller);
            seen.put("orderState", state == CANCELLED ? 30 : state == FINISHED && order.getLongValue("chosen") != caller ? 20 : grabbed ? 10 : 0);
            hall.add(seen);
        }
        answer.put("data", hall);
    }

    /** How many orders of the hall the caller can grab now. */
    private void grabbable(JSONObject request, JSONObject answer, long caller) {
        JSONObject hall = new JSONObject();
        hall(request, hall, caller);
        int open = 0;
        for (Object order : hall.getJSONArray("data")) {
            open += ((JSONObject) order).getIntValue("orderState") == 0 ? 1 : 0;
        }
        answer.put("data", open);
    }

    /** A god grabs an open order of another boss: the boss can now pick them. */
    private void grab(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = find(request.getLongValue("orderId"));
        if (order == null || order.getIntValue("state") > GRABBED || order.getLongValue("publisherUid") == caller) {
            refuse(answer, "订单已结束");
        } else if (!grabbed(order, caller)) {
            order.getJSONArray("grabbers").add(caller);
            order.put("state", GRABBED);
        }
    }

    /** The boss cancels the open order, or finishes it by ordering from a god who grabbed it (the one chosen). */
    private void close(JSONObject request, JSONObject answer, long caller, int state) {
        JSONObject order = find(request.getLongValue("orderId"));
        if (order == null || order.getLongValue("publisherUid") != caller || order.getIntValue("state") > GRABBED) {
            refuse(answer, "订单已结束");
            return;
        }
        order.put("state", state);
        for (Object placed : server.list("orders")) {
            long god = ((JSONObject) placed).getLongValue("tuid");
            if (state == FINISHED && ((JSONObject) placed).getLongValue("fuid") == caller && grabbed(order, god)) {
                order.put("chosen", god);
                break;
            }
        }
    }

    private static boolean grabbed(JSONObject order, long uid) {
        for (Object grabber : order.getJSONArray("grabbers")) {
            if (((Number) grabber).longValue() == uid) {
                return true;
            }
        }
        return false;
    }

    /** The caller's flash order that is still open, or null. */
    private JSONObject open(long caller) {
        for (Object item : orders()) {
            JSONObject order = (JSONObject) item;
            if (order.getLongValue("publisherUid") == caller && order.getIntValue("state") <= GRABBED) {
                return order;
            }
        }
        return null;
    }

    private JSONObject find(long orderId) {
        for (Object item : orders()) {
            if (((JSONObject) item).getLongValue("orderId") == orderId) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The order as its boss sees it. */
    private JSONObject mine(JSONObject order) {
        JSONObject data = (JSONObject) order.clone();
        data.remove("grabbers");
        data.put("uid", order.get("publisherUid"));
        data.put("createTime", order.get("pubTime"));
        data.put("godCount", order.getJSONArray("grabbers").size());
        data.put("godNoticeCount", told(order).size());
        return data;
    }

    /** The named field of the item of a path's seed list whose key field has the value. */
    private String name(String path, String key, long value, String field) {
        return name(server.rule(path).getJSONArray("data"), key, value, field);
    }

    /** The named field of the item whose key field has the value, or null. */
    private static String name(List<Object> items, String key, long value, String field) {
        for (Object item : items) {
            if (((JSONObject) item).getLongValue(key) == value) {
                return ((JSONObject) item).getString(field);
            }
        }
        return null;
    }

    /** The name of the skill's server or stage tag (tags) whose key field has the id, as the skill cards' game info lists them. */
    private String tag(long skillId, String tags, String key, long id, String field) {
        for (Object game : server.rule("/app/skillCard/2/gamesInfo").getJSONArray("data")) {
            if (((JSONObject) game).getLongValue("skillId") == skillId) {
                return name(((JSONObject) game).getJSONArray(tags), key, id, field);
            }
        }
        return null;
    }
}
