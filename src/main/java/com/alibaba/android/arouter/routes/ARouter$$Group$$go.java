/*
 * Registers every screen reachable under the route group "go" into a route table that the caller
 * owns and passes in. Each call to loadInto adds one entry per path: the key is the route path and
 * the value is a RouteMeta built by the ARouter library. A RouteMeta records the route type, the
 * target class, the stored path, the group name, an optional map from extra key to an integer
 * code, a priority and an extra int. No state lives in the class itself, so every piece of data
 * produced here ends up in the caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.briladex.play.action.box.BoxDialogActivity;
import com.briladex.play.action.capsulestation.CapsuleStationActivity;
import com.briladex.play.action.goldsign.GoldSignMainActivity;
import com.briladex.play.action.newbox.NewBoxDialogActivity;
import com.briladex.play.action.szcyc.SzcycActivity;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.activity.ClubAgreementActivity;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.activity.HomeActivity;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.VistedActivity;
import com.briladex.play.activity.WelcomeActivity;
import com.briladex.play.activity.applygod.ApplyGodActivity;
import com.briladex.play.activity.backpack.BackpackActivity;
import com.briladex.play.activity.charge.ChargeActivity;
import com.briladex.play.activity.charge.ChargeGoldActivity;
import com.briladex.play.activity.feedback.CustomerActivity;
import com.briladex.play.activity.feedback.FeedbackActivity;
import com.briladex.play.activity.followfans.FollowFansActivity;
import com.briladex.play.activity.giftwall.GiftWallActivity;
import com.briladex.play.activity.godlist.ActivityGodList;
import com.briladex.play.activity.identity.IdentityActivity;
import com.briladex.play.activity.login.LoginCenterActivity;
import com.briladex.play.activity.market.MarketActivity;
import com.briladex.play.activity.match.MatchFUserActivity;
import com.briladex.play.activity.matchboss.MatchBossUserActivity;
import com.briladex.play.activity.message.center.CenterMessageActivity;
import com.briladex.play.activity.message.exercise.ExeMessageActivity;
import com.briladex.play.activity.message.gift.GiftMessageActivity;
import com.briladex.play.activity.message.interact.InteractMsgActivity;
import com.briladex.play.activity.message.official.OfficialMessageActivity;
import com.briladex.play.activity.message.order.OrderMessageActivity;
import com.briladex.play.activity.message.system.SystemMessageActivity;
import com.briladex.play.activity.order.OrderCenterActivity;
import com.briladex.play.activity.order.OrderCenterTakeActivity;
import com.briladex.play.activity.ordercore.OrderPushActivity;
import com.briladex.play.activity.ordergrab.OrderGrabARouter;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.activity.rebate.RebateActivity;
import com.briladex.play.activity.search.SearchActivity;
import com.briladex.play.activity.setting.SettingActivity;
import com.briladex.play.activity.sign.SignActivity;
import com.briladex.play.activity.sign.SignDialogActivity;
import com.briladex.play.activity.skill.SkillDetailActivity;
import com.briladex.play.activity.skllsetting.SkillListActivity;
import com.briladex.play.activity.vip.VipCenterActivity;
import com.briladex.play.activity.vip.VipExplainActivity;
import com.briladex.play.activity.vister.VisterActivity;
import com.briladex.play.activity.wallet.WalletActivity;
import com.briladex.play.activity.wallet.coupon.CouponActivity;
import com.briladex.play.activity.wallet.couponhistory.CouponHistoryActivity;
import com.briladex.play.activity.wallet.couponseleclt.CouponSelectActivity;
import com.briladex.play.activity.wallet.red.RedActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.activity.youth.YouthActivity;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chat.activity.skill.SkillCardListActivity;
import com.briladex.play.chatroom.arouter.ChatRoomRandomARouter;
import com.briladex.play.chatroom.background.BackgroundActivity;
import com.briladex.play.chatroom.base.OrderFeedBackActivity;
import com.briladex.play.chatroom.base.guard.GuardCardDialogActivity;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.chatroom.base.template.ChatRoomActivity;
import com.briladex.play.chatroom.base.template.ChatRoomBlindDateActivity;
import com.briladex.play.chatroom.base.template.ChatRoomEmotionActivity;
import com.briladex.play.chatroom.base.template.ChatRoomFMActivity;
import com.briladex.play.chatroom.base.template.ChatRoomNormalActivity;
import com.briladex.play.chatroom.base.template.ChatRoomOrderActivity;
import com.briladex.play.chatroom.base.view.giftchargemoney.ChargeMoneyDialogActivity;
import com.briladex.play.chatroom.base.view.redpacket.SendRedPacketDialogActivity;
import com.briladex.play.chatroom.blackUsers.BlackUsersActivity;
import com.briladex.play.chatroom.cover.CoverActivity;
import com.briladex.play.chatroom.gift.TodayGiftActivity;
import com.briladex.play.chatroom.giftrank.GiftRankActivity;
import com.briladex.play.chatroom.music.RoomMusicActivity;
import com.briladex.play.chatroom.myroom.MyRoomActivity;
import com.briladex.play.chatroom.report.ChatRoomReportActivity;
import com.briladex.play.chatroom.roomsetting.RoomSettingActivity;
import com.briladex.play.chatroom.users.RoomUsersActivity;
import com.briladex.play.fend.FendMainActivity;
import com.briladex.play.gamecenter.GameCenterActivity;
import com.briladex.play.gamecenter.ranking.GameCenterRankingActivity;
import com.briladex.play.play.activity.PlayFilterActivity;
import com.briladex.play.recommend.RecommendChatActivity;
import com.briladex.play.recommend.RecommendFollowActivity;
import com.briladex.play.view.giftpack.GiftPackDialogActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so any instance behaves the same, and loading can be repeated with no setup.
 * The class is a registry with a single entry point: implementing IRouteGroup is what lets the
 * library call loadInto with its own route table, at a moment the library decides.
 */
public class ARouter$$Group$$go implements IRouteGroup {
  /**
   * Calls put once per route, in the order written, on the map it is given. It never clears or
   * reads the map. A key that is already present, from an earlier call or from another group, has
   * its value replaced. Calling this twice leaves the same key set, but each value is a newly
   * built RouteMeta. No two keys below repeat, so within one call no entry overwrites another.
   * Adding a screen to this group means adding one put line here, plus the matching import above.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments to build run in this order: route type, destination class, path, group,
    // parameter map, priority and extra. Every route in this method passes the same three trailing
    // values: priority -1 and extra -2147483648, which is Integer.MIN_VALUE. The map key keeps its
    // mixed case, as in "/go/ClubAgreementActivity", while the stored path is all lower case,
    // "/go/clubagreementactivity". Code that reads the path back from the RouteMeta therefore sees
    // the lower-case form, not the key.
    atlas.put("/go/ClubAgreementActivity", RouteMeta.build(RouteType.ACTIVITY, ClubAgreementActivity.class, "/go/clubagreementactivity", "go", null, -1, -2147483648));
    atlas.put("/go/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/go/mainactivity", "go", null, -1, -2147483648));
    // A parameter map, when present, is built as an anonymous HashMap subclass and filled in its
    // instance initializer. Each map links an extra key name to an integer code. Key names must
    // match the receiving screen's extras exactly, including case, as with "mUrl" here. Routes
    // with null in this slot declare no parameters at all.
    atlas.put("/go/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/go/webviewactivity", "go", new HashMap<String, Integer>() {{put("mUrl", 8); }}, -1, -2147483648));
    atlas.put("/go/WelcomeActivity", RouteMeta.build(RouteType.ACTIVITY, WelcomeActivity.class, "/go/welcomeactivity", "go", null, -1, -2147483648));
    atlas.put("/go/applygod", RouteMeta.build(RouteType.ACTIVITY, ApplyGodActivity.class, "/go/applygod", "go", null, -1, -2147483648));
    // The key "itemType" carries code 3 here, and it carries the same code again under
    // "/go/market". Keeping the two entries equal matters if both screens read that extra the same
    // way.
    atlas.put("/go/backpack", RouteMeta.build(RouteType.ACTIVITY, BackpackActivity.class, "/go/backpack", "go", new HashMap<String, Integer>() {{put("itemType", 3); }}, -1, -2147483648));
    atlas.put("/go/bigimage", RouteMeta.build(RouteType.ACTIVITY, BigImageActivity.class, "/go/bigimage", "go", new HashMap<String, Integer>() {{put("currIndex", 3); }}, -1, -2147483648));
    // The route key and the class name need not match. "/go/buyBudge" opens
    // GuardCardDialogActivity, so a search by class name will not find the path. The stored path
    // drops the capital B and becomes "/go/buybudge".
    atlas.put("/go/buyBudge", RouteMeta.build(RouteType.ACTIVITY, GuardCardDialogActivity.class, "/go/buybudge", "go", null, -1, -2147483648));
    // "activityId" is given code 4, while "itemType" just above uses 3. Codes belong to each key,
    // not to the route, so one map can mix them, as in "/go/confirmOrder" further down.
    atlas.put("/go/capsuleStation", RouteMeta.build(RouteType.ACTIVITY, CapsuleStationActivity.class, "/go/capsulestation", "go", new HashMap<String, Integer>() {{put("activityId", 4); }}, -1, -2147483648));
    atlas.put("/go/charge", RouteMeta.build(RouteType.ACTIVITY, ChargeActivity.class, "/go/charge", "go", null, -1, -2147483648));
    atlas.put("/go/chargemoneydialog", RouteMeta.build(RouteType.ACTIVITY, ChargeMoneyDialogActivity.class, "/go/chargemoneydialog", "go", null, -1, -2147483648));
    // Two routes whose keys differ only by a suffix point at different classes. "/go/chatbox"
    // opens NewBoxDialogActivity, and "/go/chatboxWebView" on the next line opens
    // BoxDialogActivity. Because they are separate keys, renaming one does not affect the other.
    atlas.put("/go/chatbox", RouteMeta.build(RouteType.ACTIVITY, NewBoxDialogActivity.class, "/go/chatbox", "go", null, -1, -2147483648));
    atlas.put("/go/chatboxWebView", RouteMeta.build(RouteType.ACTIVITY, BoxDialogActivity.class, "/go/chatboxwebview", "go", null, -1, -2147483648));
    // Three parameters here use three distinct codes: 0 for "isHasPassword", 4 for "roomId" and 9
    // for "chatRoom". The map is a plain HashMap, so its iteration order need not follow the order
    // of the put calls.
    atlas.put("/go/chatroom", RouteMeta.build(RouteType.ACTIVITY, BaseChatroomActivity.class, "/go/chatroom", "go", new HashMap<String, Integer>() {{put("isHasPassword", 0); put("roomId", 4); put("chatRoom", 9); }}, -1, -2147483648));
    // "roomId" keeps code 4 in every chatroom sub-route from here down to
    // "/go/chatroom/todaygift", and also in "/go/chatroom" above. Each route holds its own copy of
    // the map, so the entries stay in agreement only if every copy is edited together.
    atlas.put("/go/chatroom/background", RouteMeta.build(RouteType.ACTIVITY, BackgroundActivity.class, "/go/chatroom/background", "go", new HashMap<String, Integer>() {{put("roomId", 4); }}, -1, -2147483648));
    atlas.put("/go/chatroom/blackusers", RouteMeta.build(RouteType.ACTIVITY, BlackUsersActivity.class, "/go/chatroom/blackusers", "go", new HashMap<String, Integer>() {{put("roomId", 4); }}, -1, -2147483648));
    atlas.put("/go/chatroom/cover", RouteMeta.build(RouteType.ACTIVITY, CoverActivity.class, "/go/chatroom/cover", "go", new HashMap<String, Integer>() {{put("roomId", 4); }}, -1, -2147483648));
    atlas.put("/go/chatroom/giftRank", RouteMeta.build(RouteType.ACTIVITY, GiftRankActivity.class, "/go/chatroom/giftrank", "go", new HashMap<String, Integer>() {{put("roomId", 4); }}, -1, -2147483648));
    // The music route is the one sub-route under "/go/chatroom/" that declares no parameters. A
    // "roomId" extra sent to it has no entry in this table.
    atlas.put("/go/chatroom/music", RouteMeta.build(RouteType.ACTIVITY, RoomMusicActivity.class, "/go/chatroom/music", "go", null, -1, -2147483648));
    atlas.put("/go/chatroom/mychatroom", RouteMeta.build(RouteType.ACTIVITY, MyRoomActivity.class, "/go/chatroom/mychatroom", "go", new HashMap<String, Integer>() {{put("roomId", 4); }}, -1, -2147483648));
    atlas.put("/go/chatroom/order/feedback", RouteMeta.build(RouteType.ACTIVITY, OrderFeedBackActivity.class, "/go/chatroom/order/feedback", "go", new HashMap<String, Integer>() {{put("orderId", 4); }}, -1, -2147483648));
    atlas.put("/go/chatroom/report", RouteMeta.build(RouteType.ACTIVITY, ChatRoomReportActivity.class, "/go/chatroom/report", "go", new HashMap<String, Integer>() {{put("roomId", 4); }}, -1, -2147483648));
    atlas.put("/go/chatroom/roomsetting", RouteMeta.build(RouteType.ACTIVITY, RoomSettingActivity.class, "/go/chatroom/roomsetting", "go", new HashMap<String, Integer>() {{put("roomId", 4); }}, -1, -2147483648));
    atlas.put("/go/chatroom/roomusers", RouteMeta.build(RouteType.ACTIVITY, RoomUsersActivity.class, "/go/chatroom/roomusers", "go", new HashMap<String, Integer>() {{put("roomId", 4); }}, -1, -2147483648));
    atlas.put("/go/chatroom/todaygift", RouteMeta.build(RouteType.ACTIVITY, TodayGiftActivity.class, "/go/chatroom/todaygift", "go", new HashMap<String, Integer>() {{put("roomId", 4); }}, -1, -2147483648));
    atlas.put("/go/chatroomblinddate/main", RouteMeta.build(RouteType.ACTIVITY, ChatRoomBlindDateActivity.class, "/go/chatroomblinddate/main", "go", null, -1, -2147483648));
    atlas.put("/go/chatroomemotion/main", RouteMeta.build(RouteType.ACTIVITY, ChatRoomEmotionActivity.class, "/go/chatroomemotion/main", "go", null, -1, -2147483648));
    // The key "chatroomfm" opens ChatRoomActivity, while "/go/chatroomfmv2/main" on the next line
    // opens ChatRoomFMActivity. The class that carries "FM" in its name is therefore reached only
    // through the v2 path. This route declares "OriginModel" with code 9, "action" with code 8 and
    // "isGrabOrder" with code 0.
    atlas.put("/go/chatroomfm/main", RouteMeta.build(RouteType.ACTIVITY, ChatRoomActivity.class, "/go/chatroomfm/main", "go", new HashMap<String, Integer>() {{put("OriginModel", 9); put("action", 8); put("isGrabOrder", 0); }}, -1, -2147483648));
    atlas.put("/go/chatroomfmv2/main", RouteMeta.build(RouteType.ACTIVITY, ChatRoomFMActivity.class, "/go/chatroomfmv2/main", "go", null, -1, -2147483648));
    atlas.put("/go/chatroomnormal/main", RouteMeta.build(RouteType.ACTIVITY, ChatRoomNormalActivity.class, "/go/chatroomnormal/main", "go", null, -1, -2147483648));
    atlas.put("/go/chatroomorder/main", RouteMeta.build(RouteType.ACTIVITY, ChatRoomOrderActivity.class, "/go/chatroomorder/main", "go", null, -1, -2147483648));
    // ChatRoomRandomARouter is registered with RouteType.ACTIVITY, the same type as every other
    // entry here. "/go/grab" below does the same with OrderGrabARouter.
    atlas.put("/go/chatroomrandom", RouteMeta.build(RouteType.ACTIVITY, ChatRoomRandomARouter.class, "/go/chatroomrandom", "go", null, -1, -2147483648));
    atlas.put("/go/coinSignIn", RouteMeta.build(RouteType.ACTIVITY, GoldSignMainActivity.class, "/go/coinsignin", "go", null, -1, -2147483648));
    // "uid" and "activityId" both use code 4 and "skillId" uses 3. The same pairing recurs in
    // "/go/serviceDetail" and "/go/p2pChat", where "uid" is 4 and "skillId" is 3.
    atlas.put("/go/confirmOrder", RouteMeta.build(RouteType.ACTIVITY, ConfirmOrderActivity.class, "/go/confirmorder", "go", new HashMap<String, Integer>() {{put("uid", 4); put("activityId", 4); put("skillId", 3); }}, -1, -2147483648));
    atlas.put("/go/customer", RouteMeta.build(RouteType.ACTIVITY, CustomerActivity.class, "/go/customer", "go", null, -1, -2147483648));
    atlas.put("/go/exeMessage", RouteMeta.build(RouteType.ACTIVITY, ExeMessageActivity.class, "/go/exemessage", "go", new HashMap<String, Integer>() {{put("itemId", 3); }}, -1, -2147483648));
    atlas.put("/go/fans", RouteMeta.build(RouteType.ACTIVITY, FollowFansActivity.class, "/go/fans", "go", new HashMap<String, Integer>() {{put("pageType", 3); }}, -1, -2147483648));
    atlas.put("/go/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/go/feedback", "go", null, -1, -2147483648));
    atlas.put("/go/fend", RouteMeta.build(RouteType.ACTIVITY, FendMainActivity.class, "/go/fend", "go", null, -1, -2147483648));
    atlas.put("/go/gamecenter", RouteMeta.build(RouteType.ACTIVITY, GameCenterActivity.class, "/go/gamecenter", "go", null, -1, -2147483648));
    atlas.put("/go/gamecenterranking", RouteMeta.build(RouteType.ACTIVITY, GameCenterRankingActivity.class, "/go/gamecenterranking", "go", null, -1, -2147483648));
    atlas.put("/go/giftMessage", RouteMeta.build(RouteType.ACTIVITY, GiftMessageActivity.class, "/go/giftmessage", "go", new HashMap<String, Integer>() {{put("itemId", 3); }}, -1, -2147483648));
    atlas.put("/go/godFilter", RouteMeta.build(RouteType.ACTIVITY, PlayFilterActivity.class, "/go/godfilter", "go", new HashMap<String, Integer>() {{put("skillName", 8); put("skillId", 3); }}, -1, -2147483648));
    // "toUid" shares code 4 with "uid" elsewhere, and "skillId" keeps code 3, which matches
    // "/go/godFilter" just above.
    atlas.put("/go/godList", RouteMeta.build(RouteType.ACTIVITY, ActivityGodList.class, "/go/godlist", "go", new HashMap<String, Integer>() {{put("skillId", 3); put("toUid", 4); }}, -1, -2147483648));
    atlas.put("/go/goldcharge", RouteMeta.build(RouteType.ACTIVITY, ChargeGoldActivity.class, "/go/goldcharge", "go", null, -1, -2147483648));
    atlas.put("/go/grab", RouteMeta.build(RouteType.ACTIVITY, OrderGrabARouter.class, "/go/grab", "go", null, -1, -2147483648));
    atlas.put("/go/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/go/home", "go", null, -1, -2147483648));
    atlas.put("/go/identity", RouteMeta.build(RouteType.ACTIVITY, IdentityActivity.class, "/go/identity", "go", null, -1, -2147483648));
    atlas.put("/go/interactMessage", RouteMeta.build(RouteType.ACTIVITY, InteractMsgActivity.class, "/go/interactmessage", "go", new HashMap<String, Integer>() {{put("itemId", 3); }}, -1, -2147483648));
    atlas.put("/go/login", RouteMeta.build(RouteType.ACTIVITY, LoginCenterActivity.class, "/go/login", "go", null, -1, -2147483648));
    // "itemId" uses code 4 here, but code 3 in every message route, such as "/go/exeMessage",
    // "/go/giftMessage" and "/go/systemMessage". The same key name therefore does not imply the
    // same code across routes.
    atlas.put("/go/market", RouteMeta.build(RouteType.ACTIVITY, MarketActivity.class, "/go/market", "go", new HashMap<String, Integer>() {{put("itemId", 4); put("itemType", 3); }}, -1, -2147483648));
    atlas.put("/go/matchbossuser", RouteMeta.build(RouteType.ACTIVITY, MatchBossUserActivity.class, "/go/matchbossuser", "go", null, -1, -2147483648));
    atlas.put("/go/matchfuser", RouteMeta.build(RouteType.ACTIVITY, MatchFUserActivity.class, "/go/matchfuser", "go", null, -1, -2147483648));
    // "MsgItemModel" takes code 10. Within this method only "coupon" under
    // "/go/user/wallet/couponselect" uses that code as well.
    atlas.put("/go/messageCenter", RouteMeta.build(RouteType.ACTIVITY, CenterMessageActivity.class, "/go/messagecenter", "go", new HashMap<String, Integer>() {{put("itemId", 3); put("MsgItemModel", 10); }}, -1, -2147483648));
    atlas.put("/go/officialMessage", RouteMeta.build(RouteType.ACTIVITY, OfficialMessageActivity.class, "/go/officialmessage", "go", new HashMap<String, Integer>() {{put("itemId", 3); }}, -1, -2147483648));
    atlas.put("/go/orderCenter", RouteMeta.build(RouteType.ACTIVITY, OrderCenterActivity.class, "/go/ordercenter", "go", null, -1, -2147483648));
    atlas.put("/go/orderCenterTake", RouteMeta.build(RouteType.ACTIVITY, OrderCenterTakeActivity.class, "/go/ordercentertake", "go", null, -1, -2147483648));
    atlas.put("/go/orderMessage", RouteMeta.build(RouteType.ACTIVITY, OrderMessageActivity.class, "/go/ordermessage", "go", new HashMap<String, Integer>() {{put("itemId", 3); }}, -1, -2147483648));
    atlas.put("/go/orderPush", RouteMeta.build(RouteType.ACTIVITY, OrderPushActivity.class, "/go/orderpush", "go", null, -1, -2147483648));
    // This route declares three parameters with three codes: "skillId" 3, "uid" 4 and "account" 8.
    // "/go/skillcardlist" below repeats "uid" 4 and "account" 8 without "skillId".
    atlas.put("/go/p2pChat", RouteMeta.build(RouteType.ACTIVITY, MsgActivity.class, "/go/p2pchat", "go", new HashMap<String, Integer>() {{put("skillId", 3); put("uid", 4); put("account", 8); }}, -1, -2147483648));
    atlas.put("/go/profile", RouteMeta.build(RouteType.ACTIVITY, ProfileInfoActivity.class, "/go/profile", "go", new HashMap<String, Integer>() {{put("uid", 4); }}, -1, -2147483648));
    atlas.put("/go/rebate", RouteMeta.build(RouteType.ACTIVITY, RebateActivity.class, "/go/rebate", "go", null, -1, -2147483648));
    atlas.put("/go/rechargeGift", RouteMeta.build(RouteType.ACTIVITY, GiftPackDialogActivity.class, "/go/rechargegift", "go", null, -1, -2147483648));
    atlas.put("/go/recommendAttention", RouteMeta.build(RouteType.ACTIVITY, RecommendFollowActivity.class, "/go/recommendattention", "go", null, -1, -2147483648));
    atlas.put("/go/recommendSayHi", RouteMeta.build(RouteType.ACTIVITY, RecommendChatActivity.class, "/go/recommendsayhi", "go", null, -1, -2147483648));
    // The parameter key "search_hint" uses an underscore. Since keys must match exactly, a caller
    // has to send "search_hint", not a camel-case form.
    atlas.put("/go/searchactivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/go/searchactivity", "go", new HashMap<String, Integer>() {{put("search_hint", 8); }}, -1, -2147483648));
    atlas.put("/go/sendRedPacket", RouteMeta.build(RouteType.ACTIVITY, SendRedPacketDialogActivity.class, "/go/sendredpacket", "go", null, -1, -2147483648));
    // The key "/go/serviceDetail" opens SkillDetailActivity. Its parameters repeat the pair used
    // by "/go/confirmOrder": "uid" as 4 and "skillId" as 3.
    atlas.put("/go/serviceDetail", RouteMeta.build(RouteType.ACTIVITY, SkillDetailActivity.class, "/go/servicedetail", "go", new HashMap<String, Integer>() {{put("uid", 4); put("skillId", 3); }}, -1, -2147483648));
    atlas.put("/go/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/go/setting", "go", null, -1, -2147483648));
    atlas.put("/go/sign", RouteMeta.build(RouteType.ACTIVITY, SignActivity.class, "/go/sign", "go", null, -1, -2147483648));
    atlas.put("/go/signDialog", RouteMeta.build(RouteType.ACTIVITY, SignDialogActivity.class, "/go/signdialog", "go", null, -1, -2147483648));
    atlas.put("/go/skillList", RouteMeta.build(RouteType.ACTIVITY, SkillListActivity.class, "/go/skilllist", "go", null, -1, -2147483648));
    atlas.put("/go/skillcardlist", RouteMeta.build(RouteType.ACTIVITY, SkillCardListActivity.class, "/go/skillcardlist", "go", new HashMap<String, Integer>() {{put("uid", 4); put("account", 8); }}, -1, -2147483648));
    atlas.put("/go/systemMessage", RouteMeta.build(RouteType.ACTIVITY, SystemMessageActivity.class, "/go/systemmessage", "go", new HashMap<String, Integer>() {{put("itemId", 3); }}, -1, -2147483648));
    atlas.put("/go/szcyc", RouteMeta.build(RouteType.ACTIVITY, SzcycActivity.class, "/go/szcyc", "go", null, -1, -2147483648));
    // The "/go/user/" prefix groups the gift wall and the wallet coupon screens. Each of them
    // takes a single "uid" with code 4.
    atlas.put("/go/user/giftwall", RouteMeta.build(RouteType.ACTIVITY, GiftWallActivity.class, "/go/user/giftwall", "go", new HashMap<String, Integer>() {{put("uid", 4); }}, -1, -2147483648));
    atlas.put("/go/user/wallet/coupon", RouteMeta.build(RouteType.ACTIVITY, CouponActivity.class, "/go/user/wallet/coupon", "go", new HashMap<String, Integer>() {{put("uid", 4); }}, -1, -2147483648));
    atlas.put("/go/user/wallet/couponhistory", RouteMeta.build(RouteType.ACTIVITY, CouponHistoryActivity.class, "/go/user/wallet/couponhistory", "go", new HashMap<String, Integer>() {{put("uid", 4); }}, -1, -2147483648));
    // This route has the largest parameter map, with seven keys. "orderUid" and "orderSkillId"
    // both use code 4, which differs from "skillId" at 3 elsewhere. "coupon" is 10, "price" is 7,
    // and the three upper-case "KEY_" names are all 8. Their capitals are part of the key and must
    // be matched as written.
    atlas.put("/go/user/wallet/couponselect", RouteMeta.build(RouteType.ACTIVITY, CouponSelectActivity.class, "/go/user/wallet/couponselect", "go", new HashMap<String, Integer>() {{put("orderUid", 4); put("orderSkillId", 4); put("coupon", 10); put("price", 7); put("KEY_ACTIVITYID", 8); put("KEY_ORDERTIME", 8); put("KEY_ORDERNUM", 8); }}, -1, -2147483648));
    atlas.put("/go/vip/explain", RouteMeta.build(RouteType.ACTIVITY, VipExplainActivity.class, "/go/vip/explain", "go", null, -1, -2147483648));
    atlas.put("/go/vipCenter", RouteMeta.build(RouteType.ACTIVITY, VipCenterActivity.class, "/go/vipcenter", "go", null, -1, -2147483648));
    // "/go/visiter" opens VisterActivity and "/go/visted" on the next line opens VistedActivity.
    // The two keys differ by only a few letters, so a mistyped path can reach the other screen
    // rather than failing.
    atlas.put("/go/visiter", RouteMeta.build(RouteType.ACTIVITY, VisterActivity.class, "/go/visiter", "go", null, -1, -2147483648));
    atlas.put("/go/visted", RouteMeta.build(RouteType.ACTIVITY, VistedActivity.class, "/go/visted", "go", null, -1, -2147483648));
    atlas.put("/go/wallet", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/go/wallet", "go", null, -1, -2147483648));
    atlas.put("/go/walletred", RouteMeta.build(RouteType.ACTIVITY, RedActivity.class, "/go/walletred", "go", null, -1, -2147483648));
    // This is the last put. After it returns, the caller's map holds all the "go" routes added
    // above, alongside whatever it already contained except keys replaced here.
    atlas.put("/go/youthactivity", RouteMeta.build(RouteType.ACTIVITY, YouthActivity.class, "/go/youthactivity", "go", null, -1, -2147483648));
  }
}
