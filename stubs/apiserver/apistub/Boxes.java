// Part of the API stand-in (ApiServer): the room's treasure box (/app/box/2/*). Opening boxes (random, its
// lotteryType the number of boxes) costs that lotteryType's price (the home's boxCoins) from the caller's gold,
// else from maoqiu at 100 gold each, else it is refused (余额不足); each box draws one prize at random from the
// box's pool (the home's rewardsList), the prizes join the caller's gift backpack (Wallet) and each box adds one to
// the caller's lucky value, kept in the caller's own store "boxLucky" as {luckyValue, claims}. luckyRewards
// answers the caller's lucky value and, once it reaches maxLucky, the reward due: the rule's "luckyReward" (its
// rewardKey and rewards) with a receiveKey naming that fill. A claim (lucky) of the reward due puts its gifts in
// the backpack and takes maxLucky off the lucky value; a claim with none due, or of a fill already claimed, is refused.
package apistub;

import static apistub.ApiServer.refuse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class Boxes {

    private static final String PATH = "/app/box/2/";
    private static final String LUCKY = "boxLucky";

    private final ApiServer server;
    private final Random random = new Random();

    Boxes(ApiServer server) {
        this.server = server;
        server.action(PATH + "random", this::open);
        server.action(PATH + "luckyRewards", this::lucky);
        server.action(PATH + "lucky", this::claim);
    }

    /** Opens the lotteryType's boxes: paid in gold, else in maoqiu; their prizes go to the backpack. */
    private void open(JSONObject request, JSONObject answer, long caller) {
        JSONObject home = server.rule(PATH + "home").getJSONObject("data");
        JSONObject price = null;
        for (Object one : home.getJSONArray("boxCoins")) {
            if (((JSONObject) one).getIntValue("lotteryType") == request.getIntValue("lotteryType")) {
                price = (JSONObject) one;
            }
        }
        if (price == null) {
            refuse(answer, "没有这种宝箱");
            return;
        }
        double coin = price.getDoubleValue("coin");
        if (!server.wallet().spendGold(caller, coin, false) && !server.wallet().spendGold(caller, coin, true)) {
            refuse(answer, "余额不足");
            return;
        }
        JSONArray pool = home.getJSONArray("rewardsList");
        JSONArray prizes = new JSONArray();
        for (int i = 0; i < price.getIntValue("lotteryType"); i++) {
            prizes.add(pool.getJSONObject(random.nextInt(pool.size())).clone());
        }
        server.wallet().toBackpack(caller, prizes, "itemName", "count");
        JSONObject lucky = server.store(LUCKY, caller);
        lucky.put("luckyValue", lucky.getIntValue("luckyValue") + prizes.size());
        JSONObject data = new JSONObject();
        data.put("luckyValue", lucky.getIntValue("luckyValue"));
        data.put("rewards", prizes);
        answer.put("data", data);
    }

    /** The caller's lucky value, and at maxLucky the reward due with the key of this fill. */
    private void lucky(JSONObject request, JSONObject answer, long caller) {
        JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
        JSONObject lucky = server.store(LUCKY, caller);
        data.put("luckyValue", lucky.getIntValue("luckyValue"));
        if (lucky.getIntValue("luckyValue") >= data.getIntValue("maxLucky")) {
            JSONObject reward = (JSONObject) server.rule(PATH + "luckyRewards").getJSONObject("luckyReward").clone();
            reward.put("receiveKey", caller + "-" + (lucky.getIntValue("claims") + 1));
            reward.put("luckyValue", lucky.getIntValue("luckyValue"));
            data.put("luckyReward", reward);
        }
        answer.put("data", data);
    }

    /** Claims the reward due: its gifts to the backpack, maxLucky off the lucky value. */
    private void claim(JSONObject request, JSONObject answer, long caller) {
        JSONObject due = server.answer(PATH + "luckyRewards", new JSONObject(), caller).getJSONObject("data");
        JSONObject reward = due.getJSONObject("luckyReward");
        if (reward == null || !reward.getString("receiveKey").equals(request.getString("receiveKey"))) {
            refuse(answer, "暂无可领取的幸运奖励");
            return;
        }
        server.wallet().toBackpack(caller, reward.getJSONArray("rewards"), "itemName", "count");
        JSONObject lucky = server.store(LUCKY, caller);
        lucky.put("luckyValue", lucky.getIntValue("luckyValue") - due.getIntValue("maxLucky"));
        lucky.put("claims", lucky.getIntValue("claims") + 1);
        JSONObject data = new JSONObject();
        data.put("luckyValue", lucky.getIntValue("luckyValue"));
        data.put("rewards", reward.getJSONArray("rewards"));
        answer.put("data", data);
    }
}
