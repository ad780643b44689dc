// Part of the API stand-in (ApiServer): each user's rounds of the gold-coin sign-in. A round the caller joins
// (/app/activity/signin/signigGold/1) is kept in the list "goldSignRounds" (which starts as the seed items of
// the record's rule, getLog) as {uid, activityId: the day joined as yyyyMMdd, status: 0 joined, 1 checked in,
// 2 shared the pot, 3 the fastest hand's reward, setGold: the gold the round gave}; a check-in (signigGold/2)
// marks the caller's joined round checked in. The record (getLog) lists the caller's rounds, newest first, and
// the caller's sign-in info (getUserInfo) counts them: signinCountAll the rounds joined, signinCount the rounds
// checked in, userGetAllGold the gold the rounds gave.
package apistub;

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

    private final ApiServer server;

    GoldSign(ApiServer server) {
        this.server = server;
        server.action(PATH + "1", this::join);
        server.action(PATH + "2", this::checkIn);
        server.action(PATH + "getLog", (request, answer, caller) -> answer.put("data", rounds(caller)));
        server.action(PATH + "getUserInfo", this::counts);
    }

    private void join(JSONObject request, JSONObject answer, long caller) {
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
