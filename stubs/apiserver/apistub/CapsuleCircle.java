// Part of the API stand-in (ApiServer): the capsule circle's signs and rounds (/app/cyc/1/*). A gift the caller puts on a
// sign (choose: its index, itemId and itemNum) is kept in the list "cycChoices" as {uid, index, itemId, itemNum,
// itemImg, createTime}, one a sign and user; cancel takes the caller's off that sign. A round lasts the home rule's
// "roundTime" (ms) from the server's start; when it runs out its lucky sign is drawn at random and kept, newest first, in
// "cycRounds" as {index, multipleImg, createTime} (lotteryRecord), and each gift on the signs becomes its user's join in
// their own "cycJoins" as {index, itemId, itemIcon, itemNum, multiple, partTime, right} (partRecord, newest first); the
// signs are then cleared for the next round. The circle's home shows the round's time left and, on each sign (xzCycList),
// the caller's gift there; the gift list counts the caller's gifts less those put on the signs, plus a won join's
// itemNum times its sign's multiple.
package apistub;

import static apistub.ApiServer.refuse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class CapsuleCircle {

    private static final String PATH = "/app/cyc/1/";
    private static final String CHOICES = "cycChoices";
    private static final String ROUNDS = "cycRounds";
    private static final String JOINS = "cycJoins";

    private final ApiServer server;
    private final Random random = new Random();
    private final long roundTime;
    /** The time the round was hurried on by (runOut), beyond the clock's. */
    private long hurried;
    private long roundEnd;

    CapsuleCircle(ApiServer server) {
        this.server = server;
        roundTime = server.rule(PATH + "home").getLongValue("roundTime");
        roundEnd = now() + roundTime;
        server.action(PATH + "choose", this::choose);
        server.action(PATH + "cancel", (request, answer, caller) -> {
            draw();
            server.list(CHOICES).removeIf(choice -> mine((JSONObject) choice, caller, request.getIntValue("index")));
        });
        server.action(PATH + "home", this::home);
        server.action(PATH + "listGifts", this::gifts);
        server.action(PATH + "lotteryRecord", (request, answer, caller) -> {
            draw();
            answer.put("data", new JSONArray(server.list(ROUNDS)));
        });
        server.action(PATH + "partRecord", (request, answer, caller) -> {
            draw();
            answer.put("data", new JSONArray(server.list(JOINS, caller)));
        });
    }

    private long now() {
        return System.currentTimeMillis() + hurried;
    }

    /** The running round runs out now, as its time would, and is drawn. */
    void runOut() {
        hurried += Math.max(0, roundEnd - now());
        draw();
    }

    /** Draws each round whose time is up: its lucky sign, and the joins of the gifts put on the signs. */
    private void draw() {
        JSONArray signs = server.rule(PATH + "home").getJSONObject("data").getJSONArray("constellations");
        while (now() >= roundEnd) {
            JSONObject lucky = signs.getJSONObject(random.nextInt(signs.size()));
            JSONObject round = new JSONObject();
            round.put("index", lucky.getIntValue("index"));
            round.put("multipleImg", lucky.getString("multipleImg"));
            round.put("createTime", roundEnd);
            server.list(ROUNDS).add(0, round);
            for (Object item : server.list(CHOICES)) {
                JSONObject choice = (JSONObject) item;
                JSONObject join = new JSONObject();
                join.put("index", choice.getIntValue("index"));
                join.put("itemId", choice.getLongValue("itemId"));
                join.put("itemIcon", choice.getString("itemImg"));
                join.put("itemNum", choice.getIntValue("itemNum"));
                for (Object sign : signs) {
                    if (((JSONObject) sign).getIntValue("index") == choice.getIntValue("index")) {
                        join.put("multiple", ((JSONObject) sign).getIntValue("multiple"));
                    }
                }
                join.put("partTime", choice.getLongValue("createTime"));
                join.put("right", choice.getIntValue("index") == lucky.getIntValue("index"));
                server.list(JOINS, choice.getLongValue("uid")).add(0, join);
            }
            server.list(CHOICES).clear();
            roundEnd += roundTime;
        }
    }

    private static boolean mine(JSONObject choice, long caller, int index) {
        return choice.getLongValue("uid") == caller && choice.getIntValue("index") == index;
    }

    private void choose(JSONObject request, JSONObject answer, long caller) {
        draw();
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
        choice.put("createTime", now());
        for (Object gift : server.rule(PATH + "listGifts").getJSONObject("data").getJSONArray("items")) {
            if (((JSONObject) gift).getLongValue("itemId") == request.getLongValue("itemId")) {
                choice.put("itemImg", ((JSONObject) gift).getString("itemIcon"));
            }
        }
        server.list(CHOICES).add(choice);
    }

    /** The round's time left, and each sign with the caller's gift on it. */
    private void home(JSONObject request, JSONObject answer, long caller) {
        draw();
        JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
        data.put("currTime", now());
        data.put("endTime", roundEnd);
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

    /** The caller's gifts, less the ones put on the signs, plus what the won joins paid. */
    private void gifts(JSONObject request, JSONObject answer, long caller) {
        draw();
        JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
        JSONArray gifts = new JSONArray();
        for (Object item : data.getJSONArray("items")) {
            JSONObject gift = (JSONObject) ((JSONObject) item).clone();
            for (Object choice : server.list(CHOICES)) {
                if (((JSONObject) choice).getLongValue("uid") == caller && ((JSONObject) choice).getLongValue("itemId") == gift.getLongValue("itemId")) {
                    gift.put("count", gift.getIntValue("count") - ((JSONObject) choice).getIntValue("itemNum"));
                }
            }
            for (Object joined : server.list(JOINS, caller)) {
                JSONObject join = (JSONObject) joined;
                if (join.getLongValue("itemId") == gift.getLongValue("itemId")) {
                    int paid = join.getBooleanValue("right") ? join.getIntValue("itemNum") * join.getIntValue("multiple") : 0;
                    gift.put("count", gift.getIntValue("count") - join.getIntValue("itemNum") + paid);
                }
            }
            gifts.add(gift);
        }
        data.put("items", gifts);
        answer.put("data", data);
    }
}
