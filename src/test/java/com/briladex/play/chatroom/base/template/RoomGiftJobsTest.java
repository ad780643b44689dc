package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.dialog.rank.GiftRankInnerView;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.model.BaseAskGiftModel;
import com.briladex.play.chatroom.event.SendAskGiftEvent;
import com.briladex.play.testing.Finger;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** Jobs inside a voice chat room: gifts, the user card, the online list and music. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomGiftJobsTest extends RoomTest {

    /** Waits for the room's sync only. */
    @Override
    <T extends ChatRoomActivity> T enter(Class<T> type, int roomType) throws Exception {
        return enter(type, roomType, "/app/chatRoom/info/1/syncInfo");
    }

    /** Opens the gift panel from the room's gift button, with every seated user chosen. */
    static View openGiftPanel(ChatRoomActivity activity) throws Exception {
        activity.findViewById(R.id.send_gift).performClick();
        View panel = dialogView();
        await(() -> findText(panel, "Rose") != null);
        panel.findViewById(com.briladex.play.R.id.all_user).performClick();
        return panel;
    }

    // Send a gift to all seated users; the balance updates and a repeat send counts as a combo
    @Test
    public void sendGiftToAllSeats() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        View panel = openGiftPanel(activity);
        // the panel's words lie on a panel of its own, not on the room under the see-through window
        for (String word : new String[]{"选择送礼对象", "Comet", "余额", "赠送", "Gifts", "Backpack"}) {
            assertTrue(word, onPanel(findText(panel, word)));
        }
        // the panel wraps its parts at the foot of the screen, the room above it in sight
        int[] top = new int[2];
        panel.findViewById(com.briladex.play.R.id.giftmenu_title).getLocationOnScreen(top);
        assertTrue(top[1] > 0);
        clickable(findText(panel, "Rose")).performClick();
        pressUntil(panel.findViewById(com.briladex.play.R.id.gift_send),
                () -> !server.posted("/app/chatRoom/gift/1/giving").isEmpty());
        assertEquals(1, server.posted("/app/chatRoom/gift/1/giving").get(0).getJSONArray("masterList").getJSONObject(0).getIntValue("hitNum"));
        // sending again within the combo (the combo bar, or the send button) counts on from the first send
        View combo = panel.findViewById(com.briladex.play.R.id.batter_rogress);
        View again = combo.getVisibility() == View.VISIBLE ? combo : panel.findViewById(com.briladex.play.R.id.gift_send);
        pressUntil(again, () -> server.posted("/app/chatRoom/gift/1/giving").size() >= 2);
        assertEquals(2, server.posted("/app/chatRoom/gift/1/giving").get(1).getJSONArray("masterList").getJSONObject(0).getIntValue("hitNum"));
        JSONObject giving = server.posted("/app/chatRoom/gift/1/giving").get(0);
        assertEquals("31", giving.getString("giftId"));
        assertEquals("501", giving.getString("roomId"));
        assertEquals("1", giving.getString("coinType"));
        JSONArray to = giving.getJSONArray("masterList");
        assertEquals(2, to.size());
        // the room hears of the gift: its line shows among the room's messages (laid out here, under the panel)
        View messages = activity.findViewById(R.id.messageListViewBottom);
        await(() -> shows(laidOut(messages), "Tester", "Rose"));
        // two sends of a Rose (10 gold) to two seats took 40 from the 120.50 gold the server holds
        await(() -> "80.50".equals(((TextView) panel.findViewById(com.briladex.play.R.id.tv_gold)).getText().toString()));
    }

    // "exchange" in the gift panel opens the top-up sheet; the first tier is exchanged from maoqiu
    @Test
    public void topUpFromGiftPanel() throws Exception {
        AppSettings.getInstance().setCashExchangeSwitch(1);
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        View panel = openGiftPanel(activity);
        panel.findViewById(com.briladex.play.R.id.exchange).performClick();
        await(() -> !server.posted("/app/account/2/ratioList/2").isEmpty());
        View sheet = dialogView();
        await(() -> sheet.findViewById(com.briladex.play.R.id.tv_charge) != null);
        // the balance the server reported (100 maoqiu) covers the first tier of 6
        sheet.findViewById(com.briladex.play.R.id.tv_charge).performClick();
        await(() -> !server.posted("/app/account/1/currencyExchange").isEmpty());
        JSONObject exchange = server.posted("/app/account/1/currencyExchange").get(0);
        assertEquals(6.0, exchange.getDoubleValue("amount"), 0.001);
        assertEquals("1", exchange.getString("original"));
        assertEquals("2", exchange.getString("target"));
        await(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "毛球已成功兑换金币") != null);
    }

    // A listener taps the host's seat, which offers a gift to the host; the host's avatar
    // there opens the user card, and following from the card posts the follow
    @Test
    public void userCardFollowsHost() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        activity.findViewById(R.id.lay_wheat_host).performClick();
        View panel = dialogView();
        await(() -> findText(panel, "Host Mia") != null);
        panel.findViewById(com.briladex.play.R.id.single_head).performClick();
        await(() -> !server.posted("/app/chatRoom/info/1/getUserCard").isEmpty());
        assertEquals("2002", server.posted("/app/chatRoom/info/1/getUserCard").get(0).getString("uid"));
        assertEquals("501", server.posted("/app/chatRoom/info/1/getUserCard").get(0).getString("roomId"));
        View card = dialogView();
        await(() -> findText(card, "ID : 662002") != null);
        TextView follow = card.findViewById(com.briladex.play.R.id.attention);
        assertEquals("+关注", follow.getText().toString());
        // a listener may not mute or kick
        assertEquals(View.GONE, card.findViewById(com.briladex.play.R.id.kick).getVisibility());
        follow.performClick();
        await(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("2002", server.posted("/app/base/care/1/care").get(0).getString("followUid"));
    }

    // The host opens the online list from the room name and sees who is in the room
    @Test
    public void hostSeesOnlineUsers() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        activity.findViewById(R.id.lay_name).performClick();
        await(() -> !server.posted("/app/chatRoom/info/1/onlineUsers").isEmpty());
        assertEquals("501", server.posted("/app/chatRoom/info/1/onlineUsers").get(0).getString("roomId"));
        View list = dialogView();
        await(() -> findText(list, "Guest Leo") != null && findText(list, "Nora Quill") != null);
    }

    /** Whether a text in the view shows all the parts. */
    static boolean shows(View root, String... parts) {
        if (root instanceof TextView) {
            String text = ((TextView) root).getText().toString();
            return Arrays.stream(parts).allMatch(text::contains);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), parts)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks the option showing the text in the latest popup list. */
    static void pickInPopup(String text) throws Exception {
        ShadowApplication app = Shadow.extract(RuntimeEnvironment.getApplication());
        await(() -> app.getLatestPopupWindow() != null
                && findText(app.getLatestPopupWindow().getContentView(), text) != null);
        clickable(findText(app.getLatestPopupWindow().getContentView(), text)).performClick();
    }

    // The host asks the room for a gift from "more"; a listener pays for an asked gift
    @Test
    public void askForGiftAndPayAskedGift() throws Exception {
        AppSettings.getInstance().setDemandSwitch(1);
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        activity.findViewById(R.id.chatroom_more_text).performClick();
        tapInDialog("求打赏");
        await(() -> ShadowDialog.getLatestDialog().findViewById(com.briladex.play.R.id.lay_gift) != null);
        View ask = dialogView();
        ask.findViewById(com.briladex.play.R.id.lay_gift).performClick();
        pickInPopup("Comet");
        ask.findViewById(com.briladex.play.R.id.lay_count).performClick();
        pickInPopup("3");
        assertEquals("总价值：1560金币", ((TextView) ask.findViewById(com.briladex.play.R.id.tv_total)).getText().toString());
        ask.findViewById(com.briladex.play.R.id.confirm).performClick();
        await(() -> !server.posted("/app/chatRoom/gift/1/giftAsk").isEmpty());
        JSONObject asked = server.posted("/app/chatRoom/gift/1/giftAsk").get(0);
        assertEquals("501", asked.getString("roomId"));
        assertEquals("32", asked.getString("giftId"));
        assertEquals("3", asked.getString("giftNum"));

        // a guest's ask arrives (tapping its message raises this event); the host pays for it in gold
        UserSettings.getInstance().setGold(100);
        payGuestAsk();
        await(() -> !server.posted("/app/chatRoom/gift/1/givingGiftAsk").isEmpty());
        JSONObject paid = server.posted("/app/chatRoom/gift/1/givingGiftAsk").get(0);
        assertEquals("7002", paid.getString("askId"));
        assertEquals("2", paid.getString("virtualId"));
    }

    // An asked gift that neither the gold nor the maoqiu covers alone is paid with both together
    @Test
    public void askedGiftPaidWithGoldAndMaoqiuTogether() throws Exception {
        enter(ChatRoomActivity.class, 3);
        UserSettings.getInstance().setGold(20);
        UserSettings.getInstance().setMaoqiu(0.2);
        payGuestAsk();
        tapInDialog("知道了");
        await(() -> !server.posted("/app/chatRoom/gift/1/givingGiftAsk").isEmpty());
        assertEquals("1", server.posted("/app/chatRoom/gift/1/givingGiftAsk").get(0).getString("virtualId"));
    }

    /** A guest's ask of a Rose worth 30 arrives (tapping its message raises this event) and is confirmed. */
    private static void payGuestAsk() throws Exception {
        BaseAskGiftModel guestAsk = new BaseAskGiftModel();
        guestAsk.askId = 7002;
        guestAsk.giftId = 31;
        guestAsk.giftName = "Rose";
        guestAsk.nickName = "Guest Leo";
        EventBus.getDefault().post(new SendAskGiftEvent(guestAsk, 7002, "2003", 30f));
        tapInDialog("确定");
    }

    // Each room's rank, from its gold button, lists that room's givers (本期榜) and receivers (the warm page)
    @Test
    public void eachRoomRanksItsOwnGifts() throws Exception {
        View rank = openRank(enter(ChatRoomActivity.class, 3));
        await(() -> findText(rank, "Guest Leo") != null);
        Finger.tap(rank.findViewById(com.briladex.play.R.id.center_title));
        await(() -> findText(rank, "Host Mia") != null);
        ShadowDialog.getLatestDialog().dismiss();
        ChatRoomManager.getInstance().leaveRoom();

        ChatRoomActivity activity = enterOther(ChatRoomActivity.class, 42L, 9042L, 101);
        View other = openRank(activity);
        await(() -> findText(other, "Fern") != null);
        Finger.tap(other.findViewById(com.briladex.play.R.id.center_title));
        await(() -> findText(other, "Ember") != null);
        assertNull(findText(other, "Guest Leo"));
        assertNull(findText(other, "Host Mia"));
    }

    // A gift given in the room counts into its ranks: the giver's on 本期榜, each receiver's on the warm page;
    // at the next sync, a Rose (10) to each of the two seats shows in their worth (128 and 12 before) and the room's
    @Test
    public void aGiftGivenCountsIntoTheRoomsRanks() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        View panel = openGiftPanel(activity);
        Finger.tap(clickable(findText(panel, "Rose")));
        pressUntil(panel.findViewById(com.briladex.play.R.id.gift_send),
                () -> !server.posted("/app/chatRoom/gift/1/giving").isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        waitAsTimePasses(() -> "20".equals(((TextView) activity.findViewById(R.id.tv_gold)).getText().toString()));
        assertEquals("138", ((TextView) activity.findViewById(R.id.lay_wheat_host).findViewById(R.id.worth)).getText().toString());
        assertEquals("22", ((TextView) activity.findViewById(R.id.lay_wheat_boss).findViewById(R.id.worth)).getText().toString());
        View rank = openRank(activity);
        await(() -> rankOf(rank, 2) != null && findText(rankOf(rank, 2), "Tester") != null);
        Finger.tap(rank.findViewById(com.briladex.play.R.id.center_title));
        await(() -> rankOf(rank, 1) != null && findText(rankOf(rank, 1), "Guest Leo") != null);
    }

    // a gift the server announces to the room (command 10022912) slides in as the room's gift banner
    @Test
    public void anAnnouncedGiftShowsItsBanner() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        command("{\"type\":10022912,\"roomId\":501,\"data\":{\"array\":[{\"msgType\":3,\"fromName\":\"Ann\","
                + "\"toName\":\"Bo\",\"giftName\":\"Comet\",\"num\":9,\"large\":1,\"timeout\":5}]}}");
        TextView banner = activity.findViewById(R.id.lay_chatroom_gift).findViewById(com.briladex.play.R.id.tv_title);
        await(() -> banner.getText().toString().contains("Ann 打赏 Bo Comet 9"));
    }

    /** The rank dialog's page of the type (2 the gifts given, 1 the gifts received). */
    private static View rankOf(View rank, int type) {
        ViewGroup pager = rank.findViewById(com.briladex.play.R.id.rank_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof GiftRankInnerView && ((GiftRankInnerView) pager.getChildAt(i)).getType() == type) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static View openRank(ChatRoomActivity activity) {
        passGuides(activity);
        Finger.tap(activity.findViewById(R.id.lay_gold));
        return dialogView();
    }
}
