// Part of the API stand-in (ApiServer): the capsule circle's signs (/app/cyc/1/*). A gift the caller puts on a
// sign (choose: its index, itemId and itemNum) is kept in the list "cycChoices" as {uid, index, itemId, itemNum,
// itemImg}, one a sign and user; cancel takes the caller's off that sign. The circle's home shows on each sign
// (xzCycList) the caller's gift there, and the gift list counts the caller's gifts less those on the signs.
package apistub;

import static apistub.ApiServer.refuse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class CapsuleCircle {

    private static final String PATH = "/app/cyc/1/";
    private static final String CHOICES = "cycChoices";

    private final ApiServer server;

    CapsuleCircle(ApiServer server) {
        this.server = server;
        server.action(PATH + "choose", this::choose);
        server.action(PATH + "cancel", (request, answer, caller) -> server.list(CHOICES)
                .removeIf(choice -> mine((JSONObject) choice, caller, request.getIntValue("index"))));
        server.action(PATH + "home", this::home);
        server.action(PATH + "listGifts", this::gifts);
    }

    private static boolean mine(JSONObject choice, long caller, int index) {
        return choice.getLongValue("uid") == caller && choice.getIntValue("index") == index;
    }

    private void choose(JSONObject request, JSONObject answer, long caller) {
        for (Object choice : server.list(CHOICES)) {
            if (mine((JSONObject) choice, caller, request.getIntValue("index"))) {
                refuse(answer, "一个星座只能添加一次礼物");
                return;
            }
        }
        JSONObject choice = new JSONObject();
        choice.put("uid", caller);
        choice.put("index", request.getIntValue("index"));
        choice.put("itemId", request.getLongValue("itemId"));
        choice.put("itemNum", request.getIntValue("itemNum"));
        for (Object gift : server.rule(PATH + "listGifts").getJSONObject("data").getJSONArray("items")) {
            if (((JSONObject) gift).getLongValue("itemId") == request.getLongValue("itemId")) {
                choice.put("itemImg", ((JSONObject) gift).getString("itemIcon"));
            }
        }
        server.list(CHOICES).add(choice);
    }

    /** Each sign with the caller's gift on it. */
    private void home(JSONObject request, JSONObject answer, long caller) {
        JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
        JSONArray signs = new JSONArray();
        for (Object item : data.getJSONArray("constellations")) {
            JSONObject sign = (JSONObject) ((JSONObject) item).clone();
            JSONArray gifts = new JSONArray();
            for (Object choice : server.list(CHOICES)) {
                if (mine((JSONObject) choice, caller, sign.getIntValue("index"))) {
                    gifts.add(choice);
                }
            }
            sign.put("xzCycList", gifts);
            signs.add(sign);
        }
        data.put("constellations", signs);
        answer.put("data", data);
    }

    /** The caller's gifts, less the ones on the signs. */
    private void gifts(JSONObject request, JSONObject answer, long caller) {
        JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
        JSONArray gifts = new JSONArray();
        for (Object item : data.getJSONArray("items")) {
            JSONObject gift = (JSONObject) ((JSONObject) item).clone();
            for (Object choice : server.list(CHOICES)) {
                if (((JSONObject) choice).getLongValue("uid") == caller && ((JSONObject) choice).getLongValue("itemId") == gift.getLongValue("itemId")) {
                    gift.put("count", gift.getIntValue("count") - ((JSONObject) choice).getIntValue("itemNum"));
                }
            }
            gifts.add(gift);
        }
        data.put("items", gifts);
        answer.put("data", data);
    }
}
