// Part of the API stand-in (ApiServer): the server's wallet and orders. Each user has a wallet of their own:
// /app/account/1/userAccountBalance answers the caller's (its seed data, with what the caller's wallet
// store holds laid over it); a gift (gold, or maoqiu at 100 gold each), an order paid from the balance, a
// red packet, an exchange, a withdrawal, a mall buy, a room badge or guard cards (Rooms) or a capsule draw spends from the caller's (a mall buy puts
// the prop in the buyer's backpack, a draw's prizes, picked from the capsule station's pool, head the drawer's win records; a red packet share grabbed goes to the grabber's gold; an asked gift paid is given to its asker in its room), and a spend the balance can't cover is refused.
// Each user's gift backpack (the gift panel's Backpack tab) holds the gifts rewards put there (a bound code's
// welcome gift, a badge's daily gift, this one until its days end) with their counts; a room gift given from it takes its count off, for
// every recipient, and is refused when the count can't cover it. An order placed is kept by its orderId: My orders are the
// orders the caller placed, the orders taken are the ones placed with the caller as companion, and each
// side sees the other party's name on them; ordering one again (its boss only) names its companion, skill
// and count. Its coupon (ticketId, one of the caller's coupons: the coupon page,
// the order sheet and the wallet's count show the same ones) takes its value off the price and is used up: it
// leaves them and heads the caller's coupon history. It is unpaid until paid from the balance or a test's own
// call marks it paid (markPaid): a WeChat or Alipay payment only hands over the pay page and never pays by
// itself. The steps of an order change it: the companion accepts or refuses it, starts and ends the
// service and agrees to or refuses a refund; the boss cancels, finishes (the price goes to the
// companion's earnings), asks a refund and rates it; either side appeals a refused refund. A balance-paid
// order that is cancelled, refused or refunded goes back to the boss's balance. Once an order is paid, its
// companion is asked to accept or refuse it by the new-order message (IM custom message 20012100, with what
// she earns and until when she can take it). Each time a paid order
// moves, the server's order notice (IM custom message 10022941, {"orderId"}) goes over the IM replacement
// (stubs/nim) to its boss and its companion, each in the chat with the other (it reaches the side that is
// signed in); a chat's running orders (/app/order/1/runningList) are the paid ones between the caller
// and the user asked for that are not over yet. A charge (deposit) is likewise unpaid, and checkOrder
// says so, until marked paid; then it credits what its level buys to whoever charged. What a wallet does
// is recorded per user and balance (what for, when, in or out, how much): the bills (maoqiu), the gold
// details, the earnings and the warm value records list a user's own records, newest first, before the
// seeded history every wallet starts from. Each user's rebate (返利): their unsettled and settled entries and
// their withdrawals, within the settled less the withdrawn and the withdrawals left, summed alike by its pages.
// Each user's cash from login rewards (an ad's /app/account/1/loginRewards): a claim adds its cashCurr to the
// caller's cashTotal (the seed's to start with) and answers the new total.
package apistub;

import static apistub.ApiServer.refuse;
import static apistub.ApiServer.tell;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Wallet {

    private static final String BALANCE = "/app/account/1/userAccountBalance";
    private static final String REBATE = "/app/base/rebate/1/";
    private static final String GOLD = "lincoln";
    private static final String MAOQIU = "astonMart";
    private static final String EARNINGS = "maybach";
    private static final String FAVOUR = "lamborghin";
    /** Gold a maoqiu buys (the red packet dialog scales the maoqiu balance by 100 to compare it with gold). */
    private static final int GOLD_PER_MAOQIU = 100;
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;
    private static final int PAY_BALANCE = 4;
    /** The order notice a chat's order card moves on (MsgDataView). */
    private static final int ORDER_NOTICE = 10022941;
    /** The new order a companion is asked to accept or refuse (NewOrderDialog). */
    private static final int NEW_ORDER = 20012100;
    /** How long a companion has to accept a paid order. */
    private static final long ACCEPT_WITHIN = 10 * 60 * 1000L;

    private final ApiServer server;
    private final Map<Long, JSONObject> charges = new HashMap<>();
    private final Map<Long, JSONObject> asks = new HashMap<>();
    private final Random random = new Random();
    private long nextOrderId = 7201;
    /** What the wallet records of the work running now say it was for. */
    private String doing = "";

    Wallet(ApiServer server) {
        this.server = server;
        String[][] notes = {{"/app/order/1/pay", "Order paid"}, {"/app/order/1/cancel", "Order refunded"},
                {"/app/order/1/refuse", "Order refunded"}, {"/app/order/1/confirmRefund", "Order refunded"},
                {"/app/order/1/finish", "Order earnings"}, {"/app/account/1/currencyExchange", "Maoqiu to gold"},
                {"/app/account/1/warmValueForGold", "Warm value to gold"}, {"/app/account/1/withdrawals", "Withdrawal"},
                {"/app/chatRoom/gift/1/giving", "Gift in room"}, {"/app/base/gift/1/giving", "Gift in chat"},
                {"/app/chat/redPacket/sendPacket", "Red packet sent"}, {"/app/chatRoom/gift/1/givingGiftAsk", "Gift asked for"},
                {"/app/mall/buy", "Mall buy"}, {"/app/activity/egg/1/random", "Capsule draw"},
                {"/app/activity/signin/signigGold/1", "Gold sign-in"}, {"/app/chatRoom/badge/1/buy", "Room badge"},
                {"/app/chatRoom/badge/1/buyProtectCard", "Guard cards"}, {"/app/box/2/random", "Box opened"}};
        for (String[] note : notes) {
            server.action(note[0], (request, answer, caller) -> doing = note[1]);
        }
        server.action(BALANCE, (request, answer, caller) -> {
            JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
            data.put("ticketNum", coupons(caller).size());
            data.putAll(wallet(caller));
            answer.put("data", data);
        });
        server.action("/app/order/1/commit", this::commit);
        server.action("/app/order/1/detail", this::detail);
        server.action("/app/order/1/myList", (request, answer, caller) -> answer.put("data", orders(request, caller, "fuid")));
        server.action("/app/order/1/takeList", (request, answer, caller) -> answer.put("data", orders(request, caller, "tuid")));
        server.action("/app/order/1/pay", this::pay);
        server.action("/app/order/1/cancelPay", this::cancelPay);
        server.action("/app/order/1/cancel", this::cancel);
        server.action("/app/order/1/taking", this::taking);
        server.action("/app/order/1/refuse", this::refuseOrder);
        server.action("/app/order/1/startSvc", this::startService);
        server.action("/app/order/1/finishSvc", this::finishService);
        server.action("/app/order/1/finish", this::finish);
        server.action("/app/order/1/refund", this::askRefund);
        server.action("/app/order/1/confirmRefund", this::confirmRefund);
        server.action("/app/order/1/appeal", this::appeal);
        server.action("/app/order/1/eval", this::eval);
        server.action("/app/order/1/reOrder", this::reOrder);
        for (String step : new String[]{"pay", "cancel", "taking", "refuse", "startSvc", "finishSvc", "finish", "refund", "confirmRefund", "appeal", "eval"}) {
            server.action("/app/order/1/" + step, (request, answer, caller) -> {
                if (answer.getIntValue("resultCode") == 0) {
                    moved(order(request.getLongValue("orderId")));
                }
            });
        }
        server.action("/app/order/1/runningList", this::running);
        server.action("/app/account/1/billDetails", (request, answer, caller) -> answer.put("data", records(request, caller, MAOQIU, "bills")));
        server.action("/app/account/1/goldList", (request, answer, caller) -> answer.put("data", records(request, caller, GOLD, "gold")));
        server.action("/app/account/1/recordList", (request, answer, caller) -> {
            int virtualId = request.getIntValue("virtualId");
            if (virtualId == 4 || virtualId == 5) {
                answer.put("data", records(request, caller, virtualId == 4 ? EARNINGS : FAVOUR, "records"));
            }
        });
        // 兑换记录 (virtual id 5) lists the caller's own warm value exchanges, as recordList does
        server.action("/app/account/1/flowSheet", (request, answer, caller) -> answer.put("data", records(request, caller, FAVOUR, "flows")));
        server.action("/app/ticket/list/1/goderUsableCount", this::usableCount);
        server.action("/app/ticket/list/1/my", (request, answer, caller) -> answer.put("data", page(coupons(caller), request)));
        server.action("/app/ticket/list/1/goderUseable", (request, answer, caller) -> answer.put("data", page(coupons(caller), request)));
        server.action("/app/ticket/list/1/history", (request, answer, caller) -> answer.put("data", records(request, caller, "tickets", "oldTickets")));
        server.action("/app/account/1/deposit", this::deposit);
        server.action("/app/account/1/checkOrder", this::checkOrder);
        server.action("/app/account/1/currencyExchange", this::exchange);
        server.action("/app/account/1/warmValueForGold", this::favourExchange);
        server.action("/app/account/1/withdrawals", this::withdraw);
        server.action("/app/account/1/loginRewards", this::loginReward);
        for (String rebate : new String[]{"home", "detail", "list", "withdrawalHome", "withdrawal"}) {
            server.action(REBATE + rebate, (request, answer, caller) -> rebate(rebate, request, answer, caller));
        }
        server.action("/app/chatRoom/gift/1/giving", this::roomGift);
        server.action("/app/base/gift/1/giving", this::chatGift);
        server.action("/app/chat/redPacket/sendPacket", this::redPacket);
        server.action("/app/chatRoom/gift/1/giftAsk", this::ask);
        server.action("/app/chatRoom/gift/1/givingGiftAsk", this::payAsk);
        server.action("/app/mall/buy", this::mallBuy);
        server.action("/app/activity/egg/1/home", this::capsuleHome);
        server.action("/app/activity/egg/1/random", this::draw);
        server.action("/app/activity/egg/1/records", (request, answer, caller) -> answer.put("data", page(server.list("eggRecords", caller), request)));
        // the backpack shows the props everyone has and those the caller bought
        server.action("/app/disguised/1/propDetail", (request, answer, caller) -> answer.getJSONArray("data")
                .removeIf(prop -> ((JSONObject) prop).containsKey("uid") && ((JSONObject) prop).getLongValue("uid") != caller));
        for (Object ask : server.rule("/app/chatRoom/gift/1/givingGiftAsk").getJSONArray("asks")) {
            asks.put(((JSONObject) ask).getLong("askId"), (JSONObject) ask);
        }
    }

    /**
     * An order is placed unpaid, by the caller, for the god and skill it names, and joins My orders; a
     * coupon from the coupon list takes its value off the price and is used up.
     */
    private void commit(JSONObject request, JSONObject answer, long caller) {
        JSONObject asked = new JSONObject();
        asked.put("userUid", request.get("tuid"));
        asked.put("userSkillId", request.get("skillId"));
        JSONObject service = server.answer("/app/base/service/1/detail", asked, caller).getJSONObject("data");
        JSONObject order = new JSONObject();
        order.put("orderId", nextOrderId++);
        for (String field : new String[]{"tuid", "skillId", "unit", "orderNum", "presentPrice", "orderPrice", "note", "serviceTime"}) {
            order.put(field, request.get(field));
        }
        order.put("fuid", caller);
        if (service != null) {
            JSONObject user = service.getJSONObject("userInfo");
            order.put("nickName", user.get("nickName"));
            order.put("avatar", user.get("avatar"));
            order.put("yxAccid", user.get("yxAccid"));
            order.put("skillName", service.getJSONObject("skillInfo").get("skillName"));
            order.put("skillImg", service.getJSONObject("skillInfo").get("skillImg"));
        }
        String ticketId = request.getString("ticketId");
        JSONObject coupon = ticketId != null && ticketId.matches("[0-9]+") ? take(coupons(caller), "ticketId", Long.parseLong(ticketId)) : null;
        float ticketPrice = coupon == null ? 0 : Math.min(coupon.getFloatValue("ticketPrice"), request.getFloatValue("orderPrice"));
        if (coupon != null) {
            JSONObject used = (JSONObject) coupon.clone();
            used.put("ticketStatus", 2);
            records(caller, "tickets").add(0, used);
            order.put("ticketId", coupon.get("ticketId"));
        }
        order.put("ticketPrice", ticketPrice);
        order.put("payNum", request.getFloatValue("orderPrice") - ticketPrice);
        order.put("createTime", System.currentTimeMillis());
        for (String status : new String[]{"orderStatus", "payStatus", "customerStatus", "masterStatus", "totalStatus"}) {
            order.put(status, 0);
        }
        server.list("orders").add(0, order);
        JSONObject data = new JSONObject();
        for (String field : new String[]{"orderId", "fuid", "tuid", "payNum"}) {
            data.put(field, order.get(field));
        }
        answer.put("data", data);
    }

    /**
     * Ordering again: the caller's own order (another's is refused) names its companion and skill, as the
     * service detail answers them, and its count.
     */
    private void reOrder(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = order(request.getLongValue("orderId"));
        if (order == null || order.getLongValue("fuid") != caller) {
            refuse(answer, "订单不存在");
            return;
        }
        JSONObject asked = new JSONObject();
        asked.put("userUid", order.get("tuid"));
        asked.put("userSkillId", order.get("skillId"));
        JSONObject service = server.answer("/app/base/service/1/detail", asked, caller);
        if (service.getJSONObject("data") == null) {
            refuse(answer, service.getString("message"));
            return;
        }
        JSONObject orderInfo = new JSONObject();
        orderInfo.put("orderNum", order.get("orderNum"));
        JSONObject data = new JSONObject();
        data.put("orderInfo", orderInfo);
        data.put("skillInfo", service.getJSONObject("data").get("skillInfo"));
        data.put("userInfo", service.getJSONObject("data").get("userInfo"));
        answer.put("data", data);
    }

    private void detail(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = order(request.getLongValue("orderId"));
        if (order == null) {
            refuse(answer, "订单不存在");
        } else {
            answer.put("data", view(order, caller));
        }
    }

    /**
     * The caller's orders on one side (fuid: placed, tuid: taken, once paid), newest first, of the tab's
     * status (-1 all; placed: 2 any running one, 4 finished and not rated; taken: 3 a refund asked or appealed).
     */
    private JSONObject orders(JSONObject request, long caller, String side) {
        int status = request.containsKey("status") ? request.getIntValue("status") : -1;
        List<Object> found = new ArrayList<>();
        for (Object item : server.list("orders")) {
            JSONObject order = (JSONObject) item;
            int total = order.getIntValue("totalStatus");
            boolean shown = status < 0 || total == status
                    || "fuid".equals(side) && (status == 2 && total >= 1 && total <= 4 || status == 4 && total == 5 && order.getIntValue("orderStatus") == 1)
                    || "tuid".equals(side) && status == 3 && total == 4;
            if (order.getLongValue(side) == caller && shown && ("fuid".equals(side) || order.getIntValue("payStatus") != 0)) {
                found.add(view(order, caller));
            }
        }
        return page(found, request);
    }

    /** One page of the items, as the request asks (current, pageSize; all of them without a page size). */
    private static JSONObject page(List<Object> found, JSONObject request) {
        int current = Math.max(1, request.getIntValue("current"));
        int pageSize = request.getIntValue("pageSize") > 0 ? request.getIntValue("pageSize") : found.size();
        int from = Math.min(found.size(), (current - 1) * pageSize);
        JSONObject pagination = new JSONObject();
        pagination.put("current", current);
        pagination.put("pageSize", pageSize);
        pagination.put("total", found.size());
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize)))));
        data.put("pagination", pagination);
        return data;
    }

    /**
     * The chat's running orders: those between the caller and the user asked for (uid), either side,
     * paid and not yet over (waiting to be taken, running, a refund asked or appealed), newest first.
     */
    private void running(JSONObject request, JSONObject answer, long caller) {
        long other = request.getLongValue("uid");
        JSONArray running = new JSONArray();
        for (Object item : server.list("orders")) {
            JSONObject order = (JSONObject) item;
            long boss = order.getLongValue("fuid");
            long companion = order.getLongValue("tuid");
            int total = order.getIntValue("totalStatus");
            if ((boss == caller && companion == other || companion == caller && boss == other) && total >= 1 && total <= 4) {
                running.add(view(order, caller));
            }
        }
        answer.put("data", running);
    }

    /**
     * A paid order moved: its boss and its companion are told by the order notice, each in the chat with
     * the other. The IM replacement hands it to the side signed in here.
     */
    private static void moved(JSONObject order) {
        if (order == null || order.getIntValue("payStatus") == 0) {
            return;
        }
        JSONObject notice = new JSONObject();
        notice.put("orderId", order.getLongValue("orderId"));
        String boss = "yx" + order.getLongValue("fuid");
        String companion = "yx" + order.getLongValue("tuid");
        tell(companion, boss, ORDER_NOTICE, notice);
        tell(boss, companion, ORDER_NOTICE, notice);
    }

    /** The order as the caller sees it: with the other party's name, avatar and IM account. */
    private JSONObject view(JSONObject order, long caller) {
        JSONObject view = (JSONObject) order.clone();
        long other = order.getLongValue(caller == order.getLongValue("tuid") ? "fuid" : "tuid");
        for (Object item : server.list("users")) {
            JSONObject user = (JSONObject) item;
            if (user.getLongValue("uid") == other) {
                for (String field : new String[]{"nickName", "avatar", "yxAccid", "gender"}) {
                    view.put(field, user.get(field));
                }
            }
        }
        return view;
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
            if (spend(caller, MAOQIU, price(order))) {
                paid(order);
                order.put("payType", PAY_BALANCE);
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
            answer.put("data", view(order, caller));
        }
    }

    /** A paid order the god hasn't taken yet is closed by the boss and refunded (to the balance, if it paid). */
    private void cancel(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = order(request.getLongValue("orderId"));
        if (order == null || order.getIntValue("payStatus") != 2 || order.getIntValue("totalStatus") != 1) {
            refuse(answer, "订单无法取消");
            return;
        }
        giveBack(order);
        order.put("customerStatus", 4);
        order.put("totalStatus", 6);
        answer.put("data", view(order, caller));
    }

    /** The companion accepts a paid order placed with them: it runs, waiting for the service to start. */
    private void taking(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = step(request, answer, caller, "tuid", 1, -1);
        if (order != null) {
            set(order, 2, 1, 0, 1);
        }
    }

    /** The companion refuses it: it is closed and refunded. */
    private void refuseOrder(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = step(request, answer, caller, "tuid", 1, -1);
        if (order != null) {
            giveBack(order);
            order.put("masterStatus", 4);
            order.put("totalStatus", 6);
        }
    }

    private void startService(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = step(request, answer, caller, "tuid", 2, 1);
        if (order != null) {
            order.put("masterStatus", 5);
            answer.put("data", view(order, caller));
        }
    }

    private void finishService(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = step(request, answer, caller, "tuid", 2, 5);
        if (order != null) {
            order.put("masterStatus", 6);
            answer.put("data", view(order, caller));
        }
    }

    /** The boss finishes a running order (or one whose refund was refused): the price goes to the companion. */
    private void finish(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = order(request.getLongValue("orderId"));
        boolean refundRefused = order != null && order.getIntValue("totalStatus") == 3 && order.getIntValue("masterStatus") == 3;
        order = refundRefused && order.getLongValue("fuid") == caller ? order : step(request, answer, caller, "fuid", 2, -1);
        if (order != null) {
            order.put("totalStatus", 5);
            order.put("orderStatus", 1);
            order.put("endTime", System.currentTimeMillis());
            add(order.getLongValue("tuid"), EARNINGS, price(order));
        }
    }

    /** The boss asks for a refund of a running order, with the reason and note given. */
    private void askRefund(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = step(request, answer, caller, "fuid", 2, -1);
        if (order != null) {
            order.put("totalStatus", 3);
            order.put("customerStatus", 1);
            order.put("refundReason", request.get("reason"));
            order.put("refundNote", request.get("node"));
        }
    }

    /** The companion agrees to the refund (closed, refunded) or refuses it (either side may then appeal). */
    private void confirmRefund(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = step(request, answer, caller, "tuid", 3, -1);
        if (order == null) {
            return;
        }
        if (request.getBooleanValue("confirm")) {
            giveBack(order);
            order.put("totalStatus", 6);
        } else {
            order.put("payStatus", 2);
            order.put("masterStatus", 3);
        }
    }

    /** The boss or the companion appeals a refused refund to customer service (both are offered it). */
    private void appeal(JSONObject request, JSONObject answer, long caller) {
        JSONObject asked = order(request.getLongValue("orderId"));
        JSONObject order = step(request, answer, caller, asked != null && asked.getLongValue("tuid") == caller ? "tuid" : "fuid", 3, 3);
        if (order != null) {
            order.put("totalStatus", 4);
        }
    }

    /** A rating is kept on the order, its tags by name; a finished order is then rated. */
    private void eval(JSONObject request, JSONObject answer, long caller) {
        JSONObject order = order(request.getLongValue("orderId"));
        if (order == null) {
            refuse(answer, "订单不存在");
            return;
        }
        for (String field : new String[]{"serviceStar", "voiceStar", "skillStar", "evalContent"}) {
            order.put(field, request.get(field));
        }
        order.put("imageList", request.get("recordPicList") == null ? new JSONArray() : request.get("recordPicList"));
        JSONArray names = new JSONArray();
        JSONArray chosen = request.getJSONArray("tagList");
        for (Object tag : server.list("reviewTags")) {
            if (chosen != null && chosen.contains(((JSONObject) tag).getInteger("skillTagId"))) {
                names.add(((JSONObject) tag).getString("skillTagName"));
            }
        }
        order.put("tagList", names);
        if (order.getIntValue("totalStatus") == 5) {
            order.put("orderStatus", 2);
        }
    }

    /**
     * The order a step names, if the caller is its party on that side (fuid boss, tuid companion) and
     * it is in the state (totalStatus, and masterStatus unless -1) the step starts from; else refused.
     */
    private JSONObject step(JSONObject request, JSONObject answer, long caller, String side, int totalStatus, int masterStatus) {
        JSONObject order = order(request.getLongValue("orderId"));
        if (order == null || order.getLongValue(side) != caller) {
            refuse(answer, "订单不存在");
            return null;
        }
        if (order.getIntValue("totalStatus") != totalStatus || masterStatus >= 0 && order.getIntValue("masterStatus") != masterStatus) {
            refuse(answer, "订单状态已变更");
            return null;
        }
        return order;
    }

    private static void set(JSONObject order, int totalStatus, int payStatus, int customerStatus, int masterStatus) {
        order.put("totalStatus", totalStatus);
        order.put("payStatus", payStatus);
        order.put("customerStatus", customerStatus);
        order.put("masterStatus", masterStatus);
    }

    /** A paid order's money goes back: to the boss's balance if it was paid from it (else the provider returns it). */
    private void giveBack(JSONObject order) {
        if (order.getIntValue("payType") == PAY_BALANCE) {
            add(order.getLongValue("fuid"), MAOQIU, price(order));
        }
        order.put("payStatus", 3);
    }

    /** How many coupons the caller has. */
    private void usableCount(JSONObject request, JSONObject answer, long caller) {
        int count = coupons(caller).size();
        JSONObject data = new JSONObject();
        data.put("ticketTips", count + "张可用");
        data.put("availableTicketCount", count);
        answer.put("data", data);
    }

    /** A charge waits for its payment; the pay page is the provider's. */
    private void deposit(JSONObject request, JSONObject answer, long caller) {
        JSONObject charge = (JSONObject) request.clone();
        charge.put("uid", caller);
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
        } else if (spend(caller, MAOQIU, amount)) {
            add(caller, GOLD, amount * GOLD_PER_MAOQIU);
        } else {
            refuse(answer, "毛球余额不足");
        }
    }

    /** Warm value (currency 5) into as much gold. */
    private void favourExchange(JSONObject request, JSONObject answer, long caller) {
        double amount = request.getDoubleValue("amount");
        if (request.getIntValue("original") != 5 || request.getIntValue("target") != 2 || amount <= 0) {
            refuse(answer, "不支持的兑换");
        } else if (spend(caller, FAVOUR, amount)) {
            add(caller, GOLD, amount);
        } else {
            refuse(answer, "暖心值不足");
        }
    }

    /** A withdrawal takes the amount from the earnings. */
    private void withdraw(JSONObject request, JSONObject answer, long caller) {
        if (!spend(caller, EARNINGS, request.getDoubleValue("virtualValue"))) {
            refuse(answer, "余额不足");
        }
    }

    /**
     * A user's rebate from those they invited: their own entries (the list's seed items, a copy each), unsettled
     * (type 1) or settled (type 2), and their withdrawals (list type 3). Home, detail and the withdrawal page
     * sum them: the settled less the withdrawn can be taken out, as many times as detail's count less those
     * made; a withdrawal within it heads the withdrawal records (提现中, with what is left).
     */
    private void rebate(String path, JSONObject request, JSONObject answer, long caller) {
        List<Object> withdrawals = server.list("rebateWithdrawals", caller);
        List<List<Object>> lists = new ArrayList<>();
        double[] sums = new double[4];
        for (int type = 1; type <= 3; type++) {
            lists.add(new ArrayList<>());
            for (Object entry : type == 3 ? withdrawals : server.list("rebates", caller)) {
                if (type == 3 || ((JSONObject) entry).getIntValue("type") == type) {
                    lists.get(type - 1).add(entry);
                    sums[type] = cents(sums[type] + ((JSONObject) entry).getDoubleValue("money"));
                }
            }
        }
        double left = cents(sums[2] - sums[3]);
        int count = Math.max(0, server.rule(REBATE + "detail").getJSONObject("data").getIntValue("getCount") - withdrawals.size());
        double amount = request.getDoubleValue("amount");
        if ("list".equals(path) && request.getIntValue("type") >= 1 && request.getIntValue("type") <= 3) {
            JSONObject data = page(lists.get(request.getIntValue("type") - 1), request);
            data.put("money", sums[request.getIntValue("type")]);
            answer.put("data", data);
        } else if ("withdrawal".equals(path) && answer.getIntValue("resultCode") == 0) {
            if (amount <= 0 || amount > left + 1e-6) {
                refuse(answer, "超出可提现金额");
            } else if (count == 0) {
                refuse(answer, "提现次数已用完");
            } else {
                JSONObject record = new JSONObject();
                record.put("time", System.currentTimeMillis());
                record.put("money", amount);
                record.put("balance", cents(left - amount));
                record.put("type", 1);
                record.put("account", request.get("account"));
                withdrawals.add(0, record);
            }
        } else if (answer.get("data") instanceof JSONObject) {
            JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
            double total = cents(sums[1] + sums[2]);
            if ("home".equals(path)) {
                data.put("onRoad", sums[1]);
                data.put("got", sums[2]);
                data.put("totalIncome", total);
            } else if ("detail".equals(path)) {
                data.put("cumulativeIncome", total);
                data.put("extractableMoney", left);
                data.put("settlementMoney", sums[1]);
                data.put("getCount", count);
            } else {
                data.put("canGetCash", left);
                data.put("getCount", count);
                data.put("totalAchMoney", total);
            }
            answer.put("data", data);
        }
    }

    /**
     * A room gift costs its price for each one sent to each recipient, in gold or (coinType 2) in maoqiu
     * at 100 gold each; the answer tells the gold left. One from the backpack (useBackpack) costs nothing and
     * takes as many off the caller's count of that gift, refused when the count can't cover them all.
     */
    private void roomGift(JSONObject request, JSONObject answer, long caller) {
        JSONArray to = request.getJSONArray("masterList");
        int count = request.getIntValue("giftNum") * (to == null ? 0 : to.size());
        boolean backpack = request.getBooleanValue("useBackpack");
        JSONObject held = backpack ? held(caller, request.getLongValue("giftId")) : null;
        if (backpack && (count <= 0 || held == null || held.getIntValue("itemCount") < count)) {
            refuse(answer, "礼物数量不足");
            return;
        }
        double cost = backpack ? 0 : giftPrice(request.getLongValue("giftId")) * count;
        if (!payGift(caller, request.getIntValue("coinType"), cost)) {
            refuse(answer, "余额不足");
            return;
        }
        if (held != null) {
            held.put("itemCount", held.getIntValue("itemCount") - count);
            backpack(caller).removeIf(item -> ((JSONObject) item).getIntValue("itemCount") <= 0);
        }
        JSONObject data = new JSONObject();
        data.put("coin", balance(caller, GOLD));
        answer.put("data", data);
    }

    /** A user's backpack of gifts (the gift panel's Backpack tab, /app/chatRoom/backpack/2/listGift). */
    private List<Object> backpack(long uid) {
        return server.list("backpackGifts", uid);
    }

    /** The user's backpack entry of the gift, or null. */
    private JSONObject held(long uid, long giftId) {
        for (Object item : backpack(uid)) {
            if (((JSONObject) item).getLongValue("itemId") == giftId) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /**
     * Rewards (a bound code's welcome gift, a badge's daily gift) join the user's backpack: each names a gift
     * (nameField) and how many (countField), added to the count of that gift the user holds. The entry lasts for good
     * (endTime -1), or, for a reward with days (duringTime), until those days from now, as a bought prop does.
     */
    void toBackpack(long uid, JSONArray rewards, String nameField, String countField) {
        for (Object item : rewards == null ? new JSONArray() : rewards) {
            JSONObject reward = (JSONObject) item;
            JSONObject gift = null;
            for (Object one : gifts(server)) {
                if (((JSONObject) one).getString("giftName").equals(reward.getString(nameField))) {
                    gift = (JSONObject) one;
                }
            }
            if (gift == null || reward.getIntValue(countField) <= 0) {
                continue;
            }
            JSONObject held = held(uid, gift.getLongValue("giftId"));
            if (held == null) {
                held = new JSONObject();
                held.put("itemId", gift.get("giftId"));
                held.put("userItemId", gift.get("giftId"));
                held.put("name", gift.get("giftName"));
                held.put("icon", gift.get("giftIcon"));
                held.put("goldPrice", gift.get("giftPrice"));
                held.put("endTime", reward.getIntValue("duringTime") > 0 ? 0 : -1);
                backpack(uid).add(held);
            }
            held.put("itemCount", held.getIntValue("itemCount") + reward.getIntValue(countField));
            if (held.getLongValue("endTime") != -1) {
                held.put("endTime", Math.max(held.getLongValue("endTime"), System.currentTimeMillis() + reward.getIntValue("duringTime") * 24 * 3600 * 1000L));
            }
        }
    }

    /** A gift in a private chat: paid as a room gift is, and answered as the gift given. */
    private void chatGift(JSONObject request, JSONObject answer, long caller) {
        double cost = giftPrice(request.getLongValue("giftId")) * request.getIntValue("giftNum");
        if (!payGift(caller, request.getIntValue("coinType"), cost)) {
            refuse(answer, "余额不足");
            return;
        }
        JSONObject gift = gift(server, request.getLongValue("giftId"));
        if (gift != null) {
            JSONObject data = (JSONObject) gift.clone();
            data.put("giftNum", request.getIntValue("giftNum"));
            answer.put("data", data);
        }
    }

    private boolean payGift(long uid, int coinType, double gold) {
        return spendGold(uid, gold, coinType == 2);
    }

    private void redPacket(JSONObject request, JSONObject answer, long caller) {
        payGold(caller, request.getDoubleValue("totalMoney"), request.getIntValue("virtualId"), answer);
    }

    /** Gold another part's work costs (the gold sign-in's entry, GoldSign); false when the gold can't cover it. */
    boolean spendGold(long uid, double gold) {
        return spend(uid, GOLD, gold);
    }

    /** Gold a gift, a room badge or guard cards (Rooms) cost, paid in maoqiu at 100 gold each when asked. */
    boolean spendGold(long uid, double gold, boolean inMaoqiu) {
        return inMaoqiu ? spend(uid, MAOQIU, gold / GOLD_PER_MAOQIU) : spend(uid, GOLD, gold);
    }

    /** A share of a red packet grabbed (Rooms) goes to the grabber's gold. */
    void grabbed(long uid, double gold) {
        doing = "Red packet grabbed";
        add(uid, GOLD, gold);
    }

    /** An ask for a gift is kept by the askId the answer gives it, so that paying it costs that gift. */
    private void ask(JSONObject request, JSONObject answer, long caller) {
        JSONObject data = answer.getJSONObject("data");
        if (data != null) {
            // each ask has an id of its own, from the seed's on
            data = (JSONObject) data.clone();
            while (asks.containsKey(data.getLongValue("askId"))) {
                data.put("askId", data.getLongValue("askId") + 1);
            }
            answer.put("data", data);
            JSONObject ask = (JSONObject) request.clone();
            ask.put("askId", data.get("askId"));
            ask.put("uid", caller);
            asks.put(data.getLongValue("askId"), ask);
        }
    }

    /**
     * Paying for an asked gift costs the gifts asked for, and gives them to the asker in the ask's room (Rooms
     * announces the gift); a paid ask is done and can't be paid again.
     */
    private void payAsk(JSONObject request, JSONObject answer, long caller) {
        JSONObject ask = asks.get(request.getLongValue("askId"));
        if (ask == null) {
            refuse(answer, "求打赏已失效");
        } else {
            payGold(caller, giftPrice(ask.getLongValue("giftId")) * ask.getIntValue("giftNum"), request.getIntValue("virtualId"), answer);
            if (answer.getIntValue("resultCode") == 0) {
                // a paid ask keeps its id (as null), so that no later ask is given it
                asks.put(request.getLongValue("askId"), null);
                JSONObject given = (JSONObject) ask.clone();
                JSONObject asker = new JSONObject();
                asker.put("uid", ask.getLongValue("uid"));
                given.put("masterList", new JSONArray());
                given.getJSONArray("masterList").add(asker);
                Rooms.gave(server, given, caller);
            }
        }
    }

    /** A mall item for a time (timeId) costs its price (its discount price if it has one), in maoqiu (innerType 1) or gold (2). */
    private void mallBuy(JSONObject request, JSONObject answer, long caller) {
        for (Object item : server.list("mallItems")) {
            for (Object time : ((JSONObject) item).getJSONArray("timeItemList")) {
                JSONObject buy = (JSONObject) time;
                if (buy.getLongValue("timeId") == request.getLongValue("timeId")) {
                    double price = buy.getDoubleValue("discountPrice") != 0 ? buy.getDoubleValue("discountPrice") : buy.getDoubleValue("amount");
                    if (!spend(caller, buy.getIntValue("innerType") == 2 ? GOLD : MAOQIU, price)) {
                        refuse(answer, "余额不足");
                    } else {
                        bought(caller, (JSONObject) item, buy.getIntValue("timeout"));
                    }
                    return;
                }
            }
        }
        refuse(answer, "商品不存在");
    }

    /**
     * A bought prop joins the buyer's backpack, unlocked, for its days (-1 for good); bought again, its
     * time is added to what is left.
     */
    private void bought(long uid, JSONObject item, int days) {
        JSONObject prop = null;
        for (Object owned : server.list("props")) {
            if (((JSONObject) owned).getLongValue("itemId") == item.getLongValue("itemId") && Long.valueOf(uid).equals(((JSONObject) owned).getLong("uid"))) {
                prop = (JSONObject) owned;
            }
        }
        if (prop == null) {
            prop = new JSONObject();
            for (String field : new String[]{"itemType", "itemId", "icon", "iconSmall"}) {
                prop.put(field, item.get(field));
            }
            prop.put("headFrameName", item.get("itemName"));
            prop.put("lockStatus", 1);
            prop.put("vipLevel", 0);
            prop.put("uid", uid);
            server.list("props").add(prop);
        }
        long left = Math.max(System.currentTimeMillis(), prop.getLongValue("endTime"));
        prop.put("endTime", days == -1 || prop.getLongValue("endTime") == -1 ? -1 : left + days * 24 * 3600 * 1000L);
    }

    /** The capsule page shows the caller's gold. */
    private void capsuleHome(JSONObject request, JSONObject answer, long caller) {
        JSONObject data = (JSONObject) answer.getJSONObject("data").clone();
        data.put("coinBalance", (long) balance(caller, GOLD));
        answer.put("data", data);
    }

    /**
     * A capsule draw costs the gold of its lottery type, gold first and the rest from maoqiu; it picks its
     * prizes at random from the station's pool (/app/activity/egg/1/pool), one for lottery type 1 and ten
     * for type 2, and they join the caller's win records, newest first.
     */
    private void draw(JSONObject request, JSONObject answer, long caller) {
        for (Object lottery : server.rule("/app/activity/egg/1/home").getJSONObject("data").getJSONArray("lotteries")) {
            if (((JSONObject) lottery).getIntValue("lotteryType") == request.getIntValue("lotteryType")) {
                payGold(caller, ((JSONObject) lottery).getDoubleValue("coinValue"), 1, answer);
                if (answer.getIntValue("resultCode") == 0) {
                    JSONArray pool = new JSONArray();
                    for (Object group : server.rule("/app/activity/egg/1/pool").getJSONArray("data")) {
                        pool.addAll(((JSONObject) group).getJSONArray("list"));
                    }
                    JSONArray rewards = new JSONArray();
                    for (int i = request.getIntValue("lotteryType") == 2 ? 10 : 1; i > 0; i--) {
                        rewards.add(((JSONObject) pool.get(random.nextInt(pool.size()))).clone());
                    }
                    JSONObject data = new JSONObject();
                    data.put("rewards", rewards);
                    answer.put("data", data);
                    JSONObject won = new JSONObject();
                    won.put("wayText", ((JSONObject) lottery).get("btnText"));
                    won.put("rewardsRecords", rewards);
                    server.list("eggRecords", caller).add(0, won);
                }
                return;
            }
        }
        refuse(answer, "不支持的抽奖");
    }

    /** Gold only (virtual id 2), or gold first and the rest from maoqiu (virtual id 1). */
    private void payGold(long uid, double money, int virtualId, JSONObject answer) {
        double gold = balance(uid, GOLD);
        if (virtualId == 2 || money <= gold) {
            if (!spend(uid, GOLD, money)) {
                refuse(answer, "金币余额不足");
            }
        } else if (spend(uid, MAOQIU, (money - gold) / GOLD_PER_MAOQIU)) {
            spend(uid, GOLD, gold);
        } else {
            refuse(answer, "余额不足");
        }
    }

    void markPaid(long orderId) {
        JSONObject charge = charges.get(orderId);
        if (charge != null && !charge.getBooleanValue("paid")) {
            charge.put("paid", true);
            doing = "Charge";
            credit(charge);
        }
        JSONObject order = order(orderId);
        if (order != null && order.getIntValue("payStatus") == 0) {
            paid(order);
            moved(order);
        }
    }

    /** What the charge's level buys: maoqiu from the maoqiu levels, gold from the room's gold levels; a typed amount buys its own worth of maoqiu. */
    private void credit(JSONObject charge) {
        long uid = charge.getLongValue("uid");
        String[][] levels = {{"/app/account/1/maoqiuRatioList", MAOQIU}, {"/app/account/2/maoqiuRatioList", MAOQIU}, {"/app/account/2/ratioList/2", GOLD}};
        for (String[] level : levels) {
            for (Object ratio : server.rule(level[0]).getJSONObject("data").getJSONArray("ratioList")) {
                if (((JSONObject) ratio).getIntValue("levelId") == charge.getIntValue("levelId")) {
                    add(uid, level[1], ((JSONObject) ratio).getDoubleValue("to"));
                    return;
                }
            }
        }
        add(uid, MAOQIU, charge.getDoubleValue("totalPrice"));
    }

    private void paid(JSONObject order) {
        order.put("payStatus", 2);
        order.put("totalStatus", 1);
        ordered(order);
    }

    /**
     * A paid order waits for its companion, who is told by the new-order message (in the chat with
     * the boss, named by the boss's profile) until when she can take it. The IM replacement hands it
     * to her when she is the side signed in here.
     */
    private void ordered(JSONObject order) {
        JSONObject boss = Accounts.find(server, order.getLongValue("fuid"));
        JSONObject data = new JSONObject();
        for (String field : new String[]{"orderId", "skillName", "serviceTime", "presentPrice", "orderNum", "unit", "note"}) {
            data.put(field, order.get(field));
        }
        data.put("nickName", boss == null ? null : boss.get("nickName"));
        data.put("income", price(order));
        data.put("timeout", System.currentTimeMillis() + ACCEPT_WITHIN);
        tell("yx" + order.getLongValue("fuid"), "yx" + order.getLongValue("tuid"), NEW_ORDER, data);
    }

    private static float price(JSONObject order) {
        return order.containsKey("payNum") ? order.getFloatValue("payNum") : order.getFloatValue("orderPrice") - order.getFloatValue("ticketPrice");
    }

    private JSONObject order(long orderId) {
        for (Object item : server.list("orders")) {
            if (((JSONObject) item).getLongValue("orderId") == orderId) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The user's coupons: those every wallet starts with (the seed's), until used. */
    private List<Object> coupons(long uid) {
        return server.list("tickets", uid);
    }

    /** Takes the item whose field has the value out of the list; null when there is none. */
    private static JSONObject take(List<Object> list, String field, long value) {
        for (int i = 0; i < list.size(); i++) {
            if (((JSONObject) list.get(i)).getLongValue(field) == value) {
                return (JSONObject) list.remove(i);
            }
        }
        return null;
    }

    /** The price of a gift on the gift list; one not on it (a free gift) costs nothing. */
    private double giftPrice(long giftId) {
        JSONObject gift = gift(server, giftId);
        return gift == null ? 0 : gift.getDoubleValue("giftPrice");
    }

    /** The gift of the id in the gift list (or among the gifts only a backpack holds), or null. */
    static JSONObject gift(ApiServer server, long giftId) {
        for (Object gift : gifts(server)) {
            if (((JSONObject) gift).getLongValue("giftId") == giftId) {
                return (JSONObject) gift;
            }
        }
        return null;
    }

    /** The gift list's gifts, then the gifts only a backpack holds (the backpack rule's "gifts"). */
    private static List<Object> gifts(ApiServer server) {
        List<Object> gifts = new ArrayList<>(server.rule("/app/base/gift/1/list").getJSONArray("data"));
        gifts.addAll(server.rule("/app/chatRoom/backpack/2/listGift").getJSONArray("gifts"));
        return gifts;
    }

    /** A user's wallet store: the balances that differ from the seed ones. */
    private JSONObject wallet(long uid) {
        return server.store("wallet/" + uid);
    }

    private double balance(long uid, String field) {
        JSONObject wallet = wallet(uid);
        return wallet.containsKey(field) ? wallet.getDoubleValue(field) : server.rule(BALANCE).getJSONObject("data").getDoubleValue(field);
    }

    /** The money rounded to cents, as balances and sums are kept. */
    private static double cents(double money) {
        return Math.round(money * 100) / 100.0;
    }

    /** A login reward claimed adds its cash to the caller's total (the rule's own store laid over the seed's). */
    private void loginReward(JSONObject request, JSONObject answer, long caller) {
        JSONObject data = answer.getJSONObject("data");
        data.put("cashTotal", cents(data.getDoubleValue("cashTotal") + data.getDoubleValue("cashCurr")));
        server.store("loginRewards", caller).put("cashTotal", data.get("cashTotal"));
    }

    /** Takes the amount from the user's balance if it covers it. */
    private boolean spend(long uid, String field, double amount) {
        double left = balance(uid, field);
        if (amount > left + 1e-6) {
            return false;
        }
        wallet(uid).put(field, cents(left - amount));
        record(uid, field, -amount);
        return true;
    }

    private void add(long uid, String field, double amount) {
        wallet(uid).put(field, cents(balance(uid, field) + amount));
        record(uid, field, amount);
    }

    /** A user's records of one balance, newest first. */
    private List<Object> records(long uid, String field) {
        return server.list("records/" + uid + "/" + field);
    }

    /** A change of a balance is recorded as the record beans read it: what for, when, in (0) or out (1), and how much. */
    private void record(long uid, String field, double amount) {
        if (Math.abs(amount) < 0.005) {
            return;
        }
        JSONObject record = new JSONObject();
        record.put("content", doing);
        record.put("createTime", System.currentTimeMillis());
        record.put("inout", amount > 0 ? 0 : 1);
        record.put("value", (amount > 0 ? "+" : "-") + BigDecimal.valueOf(Math.abs(amount)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        records(uid, field).add(0, record);
    }

    /** The caller's records of a balance, newest first, then the seeded history (the seed list named) every wallet starts from. */
    private JSONObject records(JSONObject request, long caller, String field, String seeded) {
        List<Object> all = new ArrayList<>(records(caller, field));
        all.addAll(server.list(seeded));
        return page(all, request);
    }
}
