// Part of the API stand-in (ApiServer): the server's wallet and orders. The signed-in user's balances are
// what /app/account/1/userAccountBalance answers (its seed data, with the "wallet" store laid over it);
// a gift, an order paid from the balance, a red packet, an exchange or a withdrawal spends from them,
// and a spend the balance can't cover is refused. An order placed is kept by its orderId (in the My
// orders list), unpaid until it is paid from the balance or a test's own call marks it paid (markPaid):
// a WeChat or Alipay payment only hands over the pay page and never pays by itself; cancelled before the
// god takes it, a balance-paid order is refunded. A charge (deposit) is likewise unpaid, and checkOrder
// says so, until marked paid; then it credits what its level buys.
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Wallet {

    private static final String BALANCE = "/app/account/1/userAccountBalance";
    private static final String GOLD = "lincoln";
    private static final String MAOQIU = "astonMart";
    private static final String EARNINGS = "maybach";
    private static final String FAVOUR = "lamborghin";
    /** Gold a maoqiu buys (the red packet dialog scales the maoqiu balance by 100 to compare it with gold). */
    private static final int GOLD_PER_MAOQIU = 100;
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;
    private static final int PAY_BALANCE = 4;

    private final ApiServer server;
    private final Map<Long, JSONObject> charges = new HashMap<>();
    private final Map<Long, JSONObject> asks = new HashMap<>();
    private final Set<Long> paidFromBalance = new HashSet<>();
    private long nextOrderId = 7201;

    Wallet(ApiServer server) {
        this.server = server;
        server.action("/app/order/1/commit", this::commit);
        server.action("/app/order/1/detail", this::detail);
        server.action("/app/order/1/pay", this::pay);
        server.action("/app/order/1/cancelPay", this::cancelPay);
        server.action("/app/order/1/cancel", this::cancel);
        server.action("/app/account/1/deposit", this::deposit);
        server.action("/app/account/1/checkOrder", this::checkOrder);
        server.action("/app/account/1/currencyExchange", this::exchange);
        server.action("/app/account/1/warmValueForGold", this::favourExchange);
        server.action("/app/account/1/withdrawals", this::withdraw);
        server.action("/app/chatRoom/gift/1/giving", this::roomGift);
        server.action("/app/base/gift/1/giving", this::chatGift);
        server.action("/app/chat/redPacket/sendPacket", this::redPacket);
        server.action("/app/chatRoom/gift/1/giftAsk", this::ask);
        server.action("/app/chatRoom/gift/1/givingGiftAsk", this::payAsk);
        for (Object ask : server.rule("/app/chatRoom/gift/1/givingGiftAsk").getJSONArray("asks")) {
            asks.put(((JSONObject) ask).getLong("askId"), (JSONObject) ask);
        }
    }

    /** An order is placed unpaid, for the god and skill it names, and joins My orders. */
    private void commit(JSONObject request, JSONObject answer, long caller) {
        JSONObject asked = new JSONObject();
        asked.put("userUid", request.get("tuid"));
        asked.put("userSkillId", request.get("skillId"));
        JSONObject service = server.answer("/app/base/service/1/detail", asked, caller).getJSONObject("data");
        JSONObject order = new JSONObject();
        order.put("orderId", nextOrderId++);
        for (String field : new String[]{"fuid", "tuid", "skillId", "unit", "orderNum", "presentPrice", "orderPrice", "note", "serviceTime"}) {
            order.put(field, request.get(field));
        }
        if (service != null) {
            JSONObject user = service.getJSONObject("userInfo");
            order.put("nickName", user.get("nickName"));
            order.put("avatar", user.get("avatar"));
            order.put("yxAccid", user.get("yxAccid"));
            order.put("skillName", service.getJSONObject("skillInfo").get("skillName"));
        }
        order.put("payNum", request.getFloatValue("realPrice"));
        order.put("ticketPrice", request.getFloatValue("orderPrice") - request.getFloatValue("realPrice"));
        order.put("createTime", System.currentTimeMillis());
        for (String status : new String[]{"orderStatus", "payStatus", "customerStatus", "masterStatus", "totalStatus"}) {
            order.put(status, 0);
        }
        server.list("myOrders").add(0, order);
        JSONObject data = new JSONObject();
        for (String field : new String[]{"orderId", "fuid", "tuid", "payNum"}) {
            data.put(field, order.get(field));
        }
        answer.put("data", data);
    }

    private void detail(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = order(request.getLongValue("orderId"));
        if (order == null) {
            refuse(answer, "订单不存在");
        } else {
            answer.put("data", order.clone());
        }
    }

    /** Balance pay settles the order at once; WeChat and Alipay hand over their pay page and leave it unpaid. */
    private void pay(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = order(request.getLongValue("orderId"));
        int payType = request.getIntValue("payType");
        if (order == null) {
            refuse(answer, "订单不存在");
        } else if (order.getIntValue("payStatus") != 0) {
            refuse(answer, "订单已支付");
        } else if (payType == PAY_BALANCE) {
            if (spend(MAOQIU, price(order))) {
                paid(order);
                paidFromBalance.add(order.getLongValue("orderId"));
            } else {
                refuse(answer, "毛球余额不足");
            }
        } else if (payType == PAY_ALIPAY || payType == PAY_WECHAT) {
            JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
            data.put("payUrl", "https://pay.example/cashier/" + order.getLongValue("orderId"));
            answer.put("data", data);
        } else {
            refuse(answer, "不支持的支付方式");
        }
    }

    /** An unpaid order is closed. */
    private void cancelPay(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = order(request.getLongValue("orderId"));
        if (order == null || order.getIntValue("payStatus") != 0 || order.getIntValue("totalStatus") != 0) {
            refuse(answer, "订单无法取消");
        } else {
            order.put("totalStatus", 6);
            answer.put("data", order.clone());
        }
    }

    /** A paid order the god hasn't taken yet is closed and refunded (to the balance, if it paid). */
    private void cancel(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = order(request.getLongValue("orderId"));
        if (order == null || order.getIntValue("payStatus") != 2 || order.getIntValue("totalStatus") != 1) {
            refuse(answer, "订单无法取消");
            return;
        }
        if (paidFromBalance.remove(order.getLongValue("orderId"))) {
            add(MAOQIU, price(order));
        }
        order.put("payStatus", 3);
        order.put("totalStatus", 6);
        answer.put("data", order.clone());
    }

    /** A charge waits for its payment; the pay page is the provider's. */
    private void deposit(JSONObject request, JSONObject answer, long caller) {
        JSONObject charge = (JSONObject) request.clone();
        long orderId = nextOrderId++;
        charges.put(orderId, charge);
        JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
        data.put("orderId", orderId);
        data.put("payUrl", "https://pay.example/cashier?order=" + orderId);
        answer.put("data", data);
    }

    /** 1 once the charge is paid, else 0. */
    private void checkOrder(JSONObject request, JSONObject answer, long caller) {
        JSONObject charge = charges.get(request.getLongValue("orderId"));
        if (charge == null) {
            refuse(answer, "订单不存在");
        } else {
            answer.put("data", charge.getBooleanValue("paid") ? 1 : 0);
        }
    }

    /** Maoqiu (currency 1) into gold (currency 2). */
    private void exchange(JSONObject request, JSONObject answer, long caller) {
        double amount = request.getDoubleValue("amount");
        if (request.getIntValue("original") != 1 || request.getIntValue("target") != 2 || amount <= 0) {
            refuse(answer, "不支持的兑换");
        } else if (spend(MAOQIU, amount)) {
            add(GOLD, amount * GOLD_PER_MAOQIU);
        } else {
            refuse(answer, "毛球余额不足");
        }
    }

    /** Warm value (currency 5) into as much gold. */
    private void favourExchange(JSONObject request, JSONObject answer, long caller) {
        double amount = request.getDoubleValue("amount");
        if (request.getIntValue("original") != 5 || request.getIntValue("target") != 2 || amount <= 0) {
            refuse(answer, "不支持的兑换");
        } else if (spend(FAVOUR, amount)) {
            add(GOLD, amount);
        } else {
            refuse(answer, "暖心值不足");
        }
    }

    /** A withdrawal takes the amount from the earnings. */
    private void withdraw(JSONObject request, JSONObject answer, long caller) {
        if (!spend(EARNINGS, request.getDoubleValue("virtualValue"))) {
            refuse(answer, "余额不足");
        }
    }

    /** A room gift costs its price for each one sent to each recipient; the answer tells the gold left. */
    private void roomGift(JSONObject request, JSONObject answer, long caller) {
        JSONArray to = request.getJSONArray("masterList");
        double cost = request.getBooleanValue("useBackpack") ? 0
                : giftPrice(request.getLongValue("giftId")) * request.getIntValue("giftNum") * (to == null ? 0 : to.size());
        if (!spend(request.getIntValue("coinType") == 2 ? MAOQIU : GOLD, cost)) {
            refuse(answer, "余额不足");
            return;
        }
        JSONObject data = new JSONObject();
        data.put("coin", balance(GOLD));
        answer.put("data", data);
    }

    private void chatGift(JSONObject request, JSONObject answer, long caller) {
        double cost = giftPrice(request.getLongValue("giftId")) * request.getIntValue("giftNum");
        if (!spend(request.getIntValue("coinType") == 2 ? MAOQIU : GOLD, cost)) {
            refuse(answer, "余额不足");
        }
    }

    private void redPacket(JSONObject request, JSONObject answer, long caller) {
        payGold(request.getDoubleValue("totalMoney"), request.getIntValue("virtualId"), answer);
    }

    /** An ask for a gift is kept by the askId the answer gives it, so that paying it costs that gift. */
    private void ask(JSONObject request, JSONObject answer, long caller) {
        JSONObject data = answer.getJSONObject("data");
        if (data != null) {
            JSONObject ask = (JSONObject) request.clone();
            ask.put("askId", data.get("askId"));
            asks.put(data.getLongValue("askId"), ask);
        }
    }

    /** Paying for an asked gift costs the gifts asked for. */
    private void payAsk(JSONObject request, JSONObject answer, long caller) {
        JSONObject ask = asks.get(request.getLongValue("askId"));
        if (ask == null) {
            refuse(answer, "求打赏已失效");
        } else {
            payGold(giftPrice(ask.getLongValue("giftId")) * ask.getIntValue("giftNum"), request.getIntValue("virtualId"), answer);
        }
    }

    /** Gold only (virtual id 2), or gold first and the rest from maoqiu (virtual id 1). */
    private void payGold(double money, int virtualId, JSONObject answer) {
        double gold = balance(GOLD);
        if (virtualId == 2 || money <= gold) {
            if (!spend(GOLD, money)) {
                refuse(answer, "金币余额不足");
            }
        } else if (spend(MAOQIU, (money - gold) / GOLD_PER_MAOQIU)) {
            spend(GOLD, gold);
        } else {
            refuse(answer, "余额不足");
        }
    }

    void markPaid(long orderId) {
        JSONObject charge = charges.get(orderId);
        if (charge != null && !charge.getBooleanValue("paid")) {
            charge.put("paid", true);
            credit(charge);
        }
        JSONObject order = order(orderId);
        if (order != null && order.getIntValue("payStatus") == 0) {
            paid(order);
        }
    }

    /** What the charge's level buys: maoqiu from the maoqiu levels, gold from the room's gold levels; a typed amount buys its own worth of maoqiu. */
    private void credit(JSONObject charge) {
        String[][] levels = {{"/app/account/1/maoqiuRatioList", MAOQIU}, {"/app/account/2/maoqiuRatioList", MAOQIU}, {"/app/account/2/ratioList/2", GOLD}};
        for (String[] level : levels) {
            for (Object ratio : server.rule(level[0]).getJSONObject("data").getJSONArray("ratioList")) {
                if (((JSONObject) ratio).getIntValue("levelId") == charge.getIntValue("levelId")) {
                    add(level[1], ((JSONObject) ratio).getDoubleValue("to"));
                    return;
                }
            }
        }
        add(MAOQIU, charge.getDoubleValue("totalPrice"));
    }

    private static void paid(JSONObject order) {
        order.put("payStatus", 2);
        order.put("totalStatus", 1);
    }

    private static float price(JSONObject order) {
        return order.containsKey("payNum") ? order.getFloatValue("payNum") : order.getFloatValue("orderPrice") - order.getFloatValue("ticketPrice");
    }

    private JSONObject order(long orderId) {
        for (String name : new String[]{"myOrders", "takeOrders"}) {
            for (Object item : server.list(name)) {
                if (((JSONObject) item).getLongValue("orderId") == orderId) {
                    return (JSONObject) item;
                }
            }
        }
        return null;
    }

    /** The price of a gift on the gift list; one not on it (a free gift) costs nothing. */
    private double giftPrice(long giftId) {
        List<Object> gifts = server.rule("/app/base/gift/1/list").getJSONArray("data");
        for (Object gift : gifts) {
            if (((JSONObject) gift).getLongValue("giftId") == giftId) {
                return ((JSONObject) gift).getDoubleValue("giftPrice");
            }
        }
        return 0;
    }

    private double balance(String field) {
        JSONObject wallet = server.store("wallet");
        return wallet.containsKey(field) ? wallet.getDoubleValue(field) : server.rule(BALANCE).getJSONObject("data").getDoubleValue(field);
    }

    /** Takes the amount from the balance if it covers it. */
    private boolean spend(String field, double amount) {
        double left = balance(field);
        if (amount > left + 1e-6) {
            return false;
        }
        server.store("wallet").put(field, Math.round((left - amount) * 100) / 100.0);
        return true;
    }

    private void add(String field, double amount) {
        server.store("wallet").put(field, Math.round((balance(field) + amount) * 100) / 100.0);
    }

    private static void refuse(JSONObject answer, String message) {
        answer.put("resultCode", 1);
        answer.put("message", message);
        answer.remove("data");
    }
}
