// Part of the API stand-in (ApiServer): each user's rounds of the gold-coin sign-in. A round the caller joins
// (/app/activity/signin/signigGold/1, paid with the entry's gold from the wallet) is kept in the list "goldSignRounds" (which starts as the seed items of
// the record's rule, getLog) as {uid, activityId: the day joined as yyyyMMdd, status: 0 joined, 1 checked in,
// 2 shared the pot, 3 the fastest hand's reward, setGold: the gold the round gave}; a check-in (signigGold/2)
// marks the caller's joined round checked in. The record (getLog) lists the caller's rounds, newest first, and
// the caller's own sign-in info (getUserInfo, its status set by joining and checking in) counts them:
// signinCountAll the rounds joined, signinCount the rounds checked in, userGetAllGold the gold the rounds gave.
// The cumulative sign-in reward (listCumulative): its signInCount is the caller's count of the daily sign-in
// (/app/sign/1/main), and a claim (signCumulative) keeps today's entry claimed (state 3) in the caller's own list.
package apistub;

import static apistub.ApiServer.refuse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class GoldSign {

    private static final String PATH = "/app/activity/signin/signigGold/";
    private static final String ROUNDS = "goldSignRounds";
    private static final int JOINED = 0;
    private static final int CHECKED_IN = 1;
    private static final String CUMULATIVE = "/app/sign/1/listCumulative";
    private static final int CLAIMED = 3;

    private final ApiServer server;

    GoldSign(ApiServer server) {
        this.server = server;
        server.action(PATH + "1", this::join);
        server.action(PATH + "2", this::checkIn);
        server.action(PATH + "getLog", (request, answer, caller) -> answer.put("data", rounds(caller)));
        server.action(PATH + "getUserInfo", this::counts);
        server.action(CUMULATIVE, (request, answer, caller) -> answer.getJSONObject("data").put("signInCount",
                server.answer("/app/sign/1/main", new JSONObject(), caller).getJSONObject("data").getIntValue("signInCount")));
        server.action("/app/sign/1/signCumulative", this::claim);
    }

    /** The caller claims today's cumulative reward, once. */
    private void claim(JSONObject request, JSONObject answer, long caller) {
        JSONArray dates = JSON.parseArray(server.answer(CUMULATIVE, request, caller).getJSONObject("data").getJSONArray("dates").toJSONString());
        for (Object date : dates) {
            if (((JSONObject) date).getIntValue("today") == 1) {
                if (((JSONObject) date).getIntValue("state") == CLAIMED) {
                    refuse(answer, "今日已领取");
                    return;
                }
                ((JSONObject) date).put("state", CLAIMED);
            }
        }
        server.store("cumulativeSign", caller).put("dates", dates);
    }

    /** Joining costs the entry's gold (showSigninGold); gold that can't cover it is refused with 890000. */
    private void join(JSONObject request, JSONObject answer, long caller) {
        JSONObject info = server.answer(PATH + "getUserInfo", new JSONObject(), caller).getJSONObject("data");
        if (!server.wallet().spendGold(caller, info.getDoubleValue("showSigninGold"))) {
            refuse(answer, "金币余额不足");
            answer.put("resultCode", 890000);
            return;
        }
        server.store("goldsign", caller).put("status", 2);
        JSONObject round = new JSONObject();
        round.put("uid", caller);
        round.put("activityId", Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())));
        round.put("status", JOINED);
        round.put("setGold", 0);
        server.list(ROUNDS).add(0, round);
    }

    private void checkIn(JSONObject request, JSONObject answer, long caller) {
        for (Object round : rounds(caller)) {
            if (((JSONObject) round).getIntValue("status") == JOINED) {
                ((JSONObject) round).put("status", CHECKED_IN);
                return;
            }
        }
    }

    /** The caller's rounds, newest first. */
    private JSONArray rounds(long caller) {
        JSONArray rounds = new JSONArray();
        for (Object round : server.list(ROUNDS)) {
            if (((JSONObject) round).getLongValue("uid") == caller) {
                rounds.add(round);
            }
        }
        return rounds;
    }

    private void counts(JSONObject request, JSONObject answer, long caller) {
        int checkedIn = 0;
        double gold = 0;
        JSONArray rounds = rounds(caller);
        for (Object round : rounds) {
            checkedIn += ((JSONObject) round).getIntValue("status") >= CHECKED_IN ? 1 : 0;
            gold += ((JSONObject) round).getDoubleValue("setGold");
        }
        JSONObject data = answer.getJSONObject("data");
        data.put("signinCountAll", rounds.size());
        data.put("signinCount", checkedIn);
        data.put("userGetAllGold", gold);
    }
}
