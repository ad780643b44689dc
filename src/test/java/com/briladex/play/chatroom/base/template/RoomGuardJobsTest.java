package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.chatroom.base.fleet.FleetCreateDialog;
import com.briladex.play.chatroom.base.fleet.FleetList;
import com.briladex.play.chatroom.base.guard.view.GuardRankItemView;
import com.briladex.play.chatroom.base.view.giftmenu.backpack.GiftBackPackItemView;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.testing.Finger;
import com.briladex.play.utils.DateUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The room badge (fan club), guard cards for hosts and the badge gift; creating a
 * game team; switching the movie on from the "more" menu.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGuardJobsTest extends RoomTest {

    @Before
    public void badge() {
        BaseChatroomActivity.sessionCount = 0;
        AppSettings.getInstance().setChatBadgeSwitch(1);
        AppSettings.getInstance().setRankProtectShow(0);
        UserSettings.getInstance().setMaoqiu(0);
    }

    ChatRoomActivity enter() throws Exception {
        return enter(ChatRoomActivity.class);
    }

    /** Opens the guard sheet from the badge icon in the room's header. */
    static View openGuard(ChatRoomActivity activity) throws Exception {
        View badge = activity.findViewById(R.id.lay_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the open/renew button of the badge tier whose button shows the text. */
    static void tapBadgeButton(View sheet, String text) throws Exception {
        await(() -> findText(sheet, text) != null);
        View tier = (View) findText(sheet, text).getParent();
        tier.findViewById(R.id.lay_renew).performClick();
    }

    // Open the room's silver badge with gold; the result shows the perks, and the sheet reloads the badge
    @Test
    public void buyRoomBadge() throws Exception {
        UserSettings.getInstance().setGold(1000);
        ChatRoomActivity activity = enter();
        View sheet = openGuard(activity);
        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/info").isEmpty());
        assertEquals(String.valueOf(ROOM_ID), server.posted("/app/chatRoom/badge/1/my").get(0).getString("roomId"));
        await(() -> findText(sheet, "白银专属特权") != null);
        assertNotNull(findText(sheet, "A silver tag beside your name"));

        int asked = server.posted("/app/chatRoom/badge/1/my").size();
        tapBadgeButton(sheet, "100金币 立即开通");
        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/buy").isEmpty());
        JSONObject bought = server.posted("/app/chatRoom/badge/1/buy").get(0);
        assertEquals(String.valueOf(ROOM_ID), bought.getString("roomId"));
        assertEquals("1", bought.getString("privilegeLevel"));
        assertEquals("2", bought.getString("coinType"));
        await(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "3 roses every day") != null);
        View resultView = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(resultView, "Silver Guard"));
        assertNotNull(findText(resultView, "20 coins back each week"));
        assertEquals("领取今日礼物", ((TextView) resultView.findViewById(R.id.tv_open)).getText().toString());
        // the purchase tells the guard sheet to fetch the user's badge again
        waitUntil(() -> server.posted("/app/chatRoom/badge/1/my").size() > asked);
    }

    // Not enough gold or maoqiu: the wallet prompt shows and nothing is bought
    @Test
    public void badgeWithoutMoneyAsksToCharge() throws Exception {
        UserSettings.getInstance().setGold(50);
        ChatRoomActivity activity = enter();
        View sheet = openGuard(activity);
        tapBadgeButton(sheet, "100金币 立即开通");
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(prompt, "您当前钱包余额不足，请先进行充值"));
        assertTrue(server.posted("/app/chatRoom/badge/1/buy").isEmpty());
    }

    // A badge and guard cards are paid from the buyer's balance: the badge bought on another phone leaves 20.50 of
    // the 120.50 gold, so its renewal is refused, as cards past the gold and the maoqiu (100, at 100 gold each) are
    @Test
    public void badgeAndCardsArePaidFromTheBalance() throws Exception {
        UserSettings.getInstance().setGold(100000);
        AppSettings.getInstance().setRankProtectShow(1);
        RoomMembersJobsTest.onPhoneOf(1001, "/app/chatRoom/badge/1/buy", JSON.parseObject("{\"roomId\":501,\"privilegeLevel\":1,\"coinType\":2}"));
        View sheet = openGuard(enter());
        tapBadgeButton(sheet, "100金币 立即续费");
        waitUntil(() -> server.posted("/app/chatRoom/badge/1/buy").size() == 2);
        await(() -> "金币余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        buyCardsForTheOneHost(sheet, "1003");
        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/buyProtectCard").isEmpty());
        await(() -> "金币余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
    }

    // 立即续费 with maoqiu runs the user's one badge in the room on from its end, keeping its guard points and its
    // day's gift taken; a higher tier bought then is the one it shows, and 守护榜 lists the buyer once
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void renewedBadgeRunsOn() throws Exception {
        UserSettings.getInstance().setGold(0);
        UserSettings.getInstance().setMaoqiu(100);
        AppSettings.getInstance().setBadgeTips(true);
        AppSettings.getInstance().setRankProtectShow(1);
        JSONObject room = JSON.parseObject("{\"roomId\":3001,\"privilegeLevel\":1}");
        RoomMembersJobsTest.onPhoneOf(1001, "/app/chatRoom/badge/1/buy", room);
        long bought = System.currentTimeMillis();
        RoomMembersJobsTest.onPhoneOf(1001, "/app/chatRoom/badge/1/buyProtectCard", JSON.parseObject("{\"roomId\":3001,\"cardId\":7,\"cardCount\":2,\"uids\":[2010]}"));
        RoomMembersJobsTest.onPhoneOf(1001, "/app/chatRoom/badge/1/giftReceive", room);
        ChatRoomActivity activity = enterOther(ChatRoomActivity.class, 3001L, 93001L, 101);
        View sheet = openGuard(activity);
        tapBadgeButton(sheet, "100金币 立即续费");
        // the sheet offers the next renewal from the renewed end: 30 + 30 + 30 days
        await(() -> findText(sheet, "有效至" + DateUtils.formatDayFromMillis(bought + 90L * 24 * 3600 * 1000)) != null);
        tapBadgeButton(sheet, "500金币 立即开通");
        await(() -> findText(sheet, "500金币 立即续费") != null);
        int shown = giftsShown().size();
        int checked = server.posted("/app/chatRoom/badge/1/giftCheck").size();
        activity.leaveRoom();
        View guards = openGuard(enterOther(ChatRoomActivity.class, 3001L, 93001L, 101));
        await(() -> server.posted("/app/chatRoom/badge/1/giftCheck").size() > checked);
        assertEquals(shown, giftsShown().size());
        Finger.tap(guards.findViewById(R.id.right_title));
        await(() -> findText(guards, "本厅Gold Guard") != null && findText(guards, "守护分 20") != null);
        assertEquals("", ((TextView) guards.findViewById(R.id.name_top2)).getText().toString());
    }

    // A guard card needs the room badge first; after opening it the user picks a host and a count
    @Test
    public void buyGuardCardsForHost() throws Exception {
        AppSettings.getInstance().setRankProtectShow(1);
        UserSettings.getInstance().setGold(1000);
        ChatRoomActivity activity = enter();
        View sheet = openGuard(activity);
        sheet.findViewById(R.id.center_title).performClick();
        await(() -> findText(sheet, "What a cheer card does") != null);
        sheet.findViewById(R.id.lay_buy).performClick();
        tapInDialog("开通");
        await(() -> findText(sheet, "100金币 立即开通") != null);

        int asked = server.posted("/app/chatRoom/badge/1/my").size();
        tapBadgeButton(sheet, "100金币 立即开通");
        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/buy").isEmpty());
        // the sheet fetches the user's badge again after the purchase
        waitUntil(() -> server.posted("/app/chatRoom/badge/1/my").size() > asked);
        shadowIdle();
        sheet.findViewById(R.id.center_title).performClick();
        shadowIdle();
        sheet.findViewById(R.id.lay_buy).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/info/1/member").isEmpty());
        View buy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(String.valueOf(ROOM_ID), server.posted("/app/chatRoom/info/1/member").get(0).getString("roomId"));
        RecyclerView hosts = buy.findViewById(R.id.recyclerview);
        // the user's own entry is left out: nobody cheers for themselves
        await(() -> hosts.getAdapter().getItemCount() == 1 && hosts.findViewHolderForAdapterPosition(0) != null);
        assertEquals("10金币/1张", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
        hosts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.avatar).performClick();
        ((EditText) buy.findViewById(R.id.num_et)).setText("3");
        buy.findViewById(R.id.card_add).performClick();
        assertEquals("40金币 立即支付", ((TextView) buy.findViewById(R.id.btn_buy)).getText().toString());
        buy.findViewById(R.id.lay_buy).performClick();

        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/buyProtectCard").isEmpty());
        JSONObject cards = server.posted("/app/chatRoom/badge/1/buyProtectCard").get(0);
        assertEquals(String.valueOf(ROOM_ID), cards.getString("roomId"));
        assertEquals("7", cards.getString("cardId"));
        assertEquals("4", cards.getString("cardCount"));
        assertEquals(2002L, cards.getJSONArray("uids").getLongValue(0));
        await(() -> findText(dialogView(), "你为Host Mia打call成功") != null);
        // the host's name, which the tip colours white, reads on its panel, and so does her row
        assertTrue(readable((TextView) findText(dialogView(), "你为Host Mia打call成功")));
        assertTrue(readable((TextView) findText(dialogView(), "Host Mia")));
    }

    // In a room whose members the server names none of, the card sheet offers the room's owner to cheer;
    // each card bought adds ten guard points to the buyer's badge, which then leads the room's guards on 房间守护
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void guardCardsOfAnotherRoomCheerItsOwner() throws Exception {
        UserSettings.getInstance().setGold(1000);
        AppSettings.getInstance().setRankProtectShow(1);
        RoomMembersJobsTest.onPhoneOf(1001, "/app/chatRoom/badge/1/buy", JSON.parseObject("{\"roomId\":3001,\"privilegeLevel\":1}"));
        for (long guard : new long[] {2003, 2002, 2004}) {
            RoomMembersJobsTest.onPhoneOf(guard, "/app/chatRoom/badge/1/buy", JSON.parseObject("{\"roomId\":3001,\"privilegeLevel\":1}"));
        }
        ChatRoomActivity activity = enterOther(ChatRoomActivity.class, 3001L, 93001L, 101);
        buyCardsForTheOneHost(openGuard(activity), "22");
        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/buyProtectCard").isEmpty());
        assertEquals(2010L, server.posted("/app/chatRoom/badge/1/buyProtectCard").get(0).getJSONArray("uids").getLongValue(0));
        View guards = openGuard(activity);
        Finger.tap(guards.findViewById(R.id.right_title));
        await(() -> findText(guards, "守护分 220") != null);
        assertEquals("Tester", ((TextView) guards.findViewById(R.id.name_top1)).getText().toString());
        // 房间守护 shows the user's own line, the top three and the list, its first row (the fourth guard) laid out in it,
        // whole within the sheet
        View own = findText(guards, "守护分 220");
        View page = own;
        while (!(page instanceof GuardRankItemView)) {
            page = (View) page.getParent();
        }
        RecyclerView list = page.findViewById(R.id.recyclerview);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        for (View view : new View[] {own, page.findViewById(R.id.name_top3), list}) {
            Rect seen = new Rect();
            assertTrue(view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && view.getHeight() > 0);
        }
        // the card sheet's way out shows its word; tapped, it asks, and 退出 closes the sheet
        guards.findViewById(R.id.center_title).performClick();
        await(() -> findText(guards, "What a cheer card does") != null);
        guards.findViewById(R.id.lay_buy).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        Finger.tap(findText(buy.getWindow().getDecorView(), "返回"));
        tapText(dialogView(), "退出");
        assertFalse(buy.isShowing());
    }

    // A badge holder entering the room is offered the badge's gift, each row with its worth and days, and collects
    // it; its roses land in the gift panel's Backpack tab until those days end, where a gift from the backpack is
    // refused past the count the server holds
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void badgeGiftIsCollectedOnEntry() throws Exception {
        signIn(1009L, "Fan Ava");
        ChatRoomActivity activity = enter();
        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/giftCheck").isEmpty());
        assertEquals("1009", server.posted("/app/chatRoom/badge/1/giftCheck").get(0).getString("uid"));
        Dialog gift = ShadowDialog.getLatestDialog();
        View giftView = gift.getWindow().getDecorView();
        await(() -> findText(giftView, "Silver Guard") != null);
        RecyclerView rewards = giftView.findViewById(R.id.recyclerview);
        assertEquals(2, rewards.getAdapter().getItemCount());
        // a row reads its gift's price on the gift list (a Rose: 10 gold) and the days the backpack keeps it
        await(() -> rewards.findViewHolderForAdapterPosition(0) != null);
        View rose = rewards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("价值10金币", ((TextView) rose.findViewById(R.id.tv_gift_coins)).getText().toString());
        assertEquals("有效期7天", ((TextView) rose.findViewById(R.id.tv_gift_time)).getText().toString());
        assertEquals("立即领取", ((TextView) giftView.findViewById(R.id.tv_open)).getText().toString());
        Finger.tap(giftView.findViewById(R.id.tv_open));
        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/giftReceive").isEmpty());
        assertEquals(String.valueOf(ROOM_ID), server.posted("/app/chatRoom/badge/1/giftReceive").get(0).getString("roomId"));
        waitUntil(() -> !gift.isShowing());

        View panel = RoomGiftJobsTest.openGiftPanel(activity);
        Finger.tap(clickable(findText(panel, "Backpack")));
        // the tab's page scrolls in as the sheet is drawn
        await(() -> { panel.draw(new Canvas()); return "3个".equals(backpackCount(panel, "Rose"))
                && "1个".equals(backpackCount(panel, "Star")) && backpackCell(panel, "Rose").getGlobalVisibleRect(new Rect()); });
        // two of the three roses are given from the same account's other phone; the panel still shows three
        RoomMembersJobsTest.onPhoneOf(1009, "/app/chatRoom/gift/1/giving", JSON.parseObject("{\"roomId\":501,\"giftId\":31,"
                + "\"giftNum\":2,\"coinType\":2,\"useBackpack\":true,\"masterList\":[{\"uid\":2002}]}"));
        Finger.tap(backpackCell(panel, "Rose"));
        // the chosen cell tells the time left: the 7 days from taking them, less the moments since
        await(() -> "剩余6天".equals(((TextView) backpackCell(panel, "Rose").findViewById(R.id.gift_title)).getText().toString()));
        pressUntil(panel.findViewById(R.id.gift_send), () -> server.posted("/app/chatRoom/gift/1/giving").size() == 2);
        assertTrue(server.posted("/app/chatRoom/gift/1/giving").get(1).getBooleanValue("useBackpack"));
        await(() -> "礼物数量不足".equals(ShadowToast.getTextOfLatestToast()));
        Finger.tap(clickable(findText(panel, "Gifts")));
        Finger.tap(clickable(findText(panel, "Backpack")));
        await(() -> "1个".equals(backpackCount(panel, "Rose")));
    }

    /** On the guard sheet's card tab, buys the count of cards for the one host the card sheet offers. */
    void buyCardsForTheOneHost(View sheet, String count) throws Exception {
        sheet.findViewById(R.id.center_title).performClick();
        await(() -> findText(sheet, "What a cheer card does") != null);
        sheet.findViewById(R.id.lay_buy).performClick();
        View buy = dialogView();
        RecyclerView hosts = buy.findViewById(R.id.recyclerview);
        await(() -> hosts.getAdapter().getItemCount() == 1 && hosts.findViewHolderForAdapterPosition(0) != null);
        hosts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.avatar).performClick();
        ((EditText) buy.findViewById(R.id.num_et)).setText(count);
        // paid once the card's price shows, as a user sees it
        await(() -> ((TextView) buy.findViewById(R.id.tv_price)).length() > 0);
        buy.findViewById(R.id.lay_buy).performClick();
    }

    /** The count the Backpack tab shows on the gift's cell, or null. */
    static String backpackCount(View panel, String gift) {
        GiftBackPackItemView cell = backpackCell(panel, gift);
        return cell == null ? null : ((TextView) cell.findViewById(R.id.gift_count)).getText().toString();
    }

    // A badge bought in room 3001 gives its gift on entering there, taken once a day; the seed room's gives none
    @Test
    public void boughtBadgeGivesItsGiftOnceADay() throws Exception {
        RoomMembersJobsTest.onPhoneOf(1001, "/app/chatRoom/badge/1/buy", JSON.parseObject("{\"roomId\":3001,\"privilegeLevel\":1}"));
        enter().leaveRoom();
        ChatRoomActivity room = enterOther(ChatRoomActivity.class, 3001L, 93001L, 101);
        await(() -> giftsShown().size() == 1);
        Finger.tap(giftsShown().get(0).findViewById(R.id.tv_open));
        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/giftReceive").isEmpty());
        room.leaveRoom();
        enterOther(ChatRoomActivity.class, 3001L, 93001L, 101);
        await(() -> server.posted("/app/chatRoom/badge/1/giftCheck").stream().filter(check -> check.getLongValue("roomId") == 3001).count() == 2);
        assertEquals(1, giftsShown().size());
    }

    // The badge's gift taken meanwhile on the same account's other phone: collecting it here is refused, and the
    // dialog says so and stays instead of telling it collected
    @Test
    public void badgeGiftTakenElsewhereIsNotShownAsCollected() throws Exception {
        signIn(1009L, "Fan Ava");
        enter();
        await(() -> giftsShown().size() == 1);
        View gift = giftsShown().get(0);
        RoomMembersJobsTest.onPhoneOf(1009, "/app/chatRoom/badge/1/giftReceive", JSON.parseObject("{\"roomId\":501}"));
        int asked = server.posted("/app/chatRoom/badge/1/giftReceive").size();
        Finger.tap(gift.findViewById(R.id.tv_open));
        waitUntil(() -> server.posted("/app/chatRoom/badge/1/giftReceive").size() > asked);
        await(() -> "No badge gift to take today".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(gift.isShown());
    }

    /** The badge gift dialogs shown so far (their windows' views). */
    static List<View> giftsShown() {
        return ShadowDialog.getShownDialogs().stream().map(dialog -> dialog.getWindow().getDecorView())
                .filter(view -> findText(view, "Silver Guard") != null && view.findViewById(R.id.tv_open) != null)
                .collect(Collectors.toList());
    }

    static void shadowIdle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the chooser popup of a form field and picks the entry. */
    static void choose(View form, int field, String entry) throws Exception {
        form.findViewById(field).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View list = popup.getContentView();
        await(() -> findText(list, entry) != null);
        clickable(findText(list, entry)).performClick();
        assertFalse(popup.isShowing());
    }

    // Game, mode, server, rank, captain and team name -> the team is created for the room
    @Test
    public void createGameTeam() throws Exception {
        ChatRoomActivity activity = enter();
        new FleetCreateDialog(activity, ROOM_ID).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        TextView tips = form.findViewById(R.id.tv_tips);
        form.findViewById(R.id.icon_fleet_create).performClick();
        assertEquals("请选择游戏", tips.getText().toString());

        choose(form, R.id.lay_game, "和平精英");
        choose(form, R.id.lay_pattern, "娱乐模式");
        choose(form, R.id.lay_service, "QQ区");
        choose(form, R.id.lay_rank, "英勇黄金以上");
        ((EditText) form.findViewById(R.id.tv_captain)).setText("Captain77");
        form.findViewById(R.id.icon_fleet_create).performClick();
        assertEquals("输入小队名字", tips.getText().toString());
        assertTrue(server.posted("/app/chatRoom/gameTeam/1/createTeam").isEmpty());

        ((EditText) form.findViewById(R.id.name_et)).setText("Night Owls");
        form.findViewById(R.id.icon_fleet_create).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/gameTeam/1/createTeam").isEmpty());
        JSONObject team = server.posted("/app/chatRoom/gameTeam/1/createTeam").get(0);
        assertEquals(String.valueOf(ROOM_ID), team.getString("roomId"));
        assertEquals("和平精英", team.getString("gameName"));
        assertEquals("1", team.getString("gameMode"));
        assertEquals("QQ区", team.getString("serverName"));
        assertEquals("英勇黄金以上", team.getString("stageName"));
        assertEquals("Captain77", team.getString("roleName"));
        assertEquals("Night Owls", team.getString("teamName"));
        waitUntil(() -> !dialog.isShowing());
        assertEquals(View.GONE, tips.getVisibility());
        // the captain id is offered again next time
        assertTrue(((java.util.List<?>) CacheFacade.getInstance().get("captains").getData()).contains("Captain77"));
    }

    // Once the owner switches the room's fleets on and Guest Leo creates a team, a guest opens the fleet
    // list and joins it
    @Test
    public void guestJoinsGameTeam() throws Exception {
        ChatRoomActivity activity = enter();
        RoomMembersJobsTest.onPhoneOf(2002, "/app/chatRoom/gameTeam/1/teamOn", JSON.parseObject("{\"roomId\":501}"));
        JSONObject team = RoomMembersJobsTest.onPhoneOf(2003, "/app/chatRoom/gameTeam/1/createTeam", JSON.parseObject("{\"roomId\":501,"
                + "\"gameName\":\"和平精英\",\"gameMode\":1,\"serverName\":\"QQ区\",\"teamName\":\"Night Raid\"}"));
        View fleetView = activity.findViewById(R.id.lay_fleet_data);
        await(() -> fleetView.getVisibility() == View.VISIBLE);
        int synced = server.posted("/app/chatRoom/info/1/syncInfo").size();
        fleetView.findViewById(R.id.lay_fleet_open).performClick();
        View dialog = dialogView();
        FleetList fleets = dialog.findViewById(R.id.list);
        await(() -> server.posted("/app/chatRoom/info/1/syncInfo").size() > synced && fleets.getRecyclerView() != null
                && fleets.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        View row = fleets.getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Guest Leo", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Night Raid", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("和平精英/娱乐模式/QQ区", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_off).getVisibility());
        row.findViewById(R.id.tv_into).performClick();

        waitUntil(() -> !server.posted("/app/chatRoom/gameTeam/1/joinTeam").isEmpty());
        JSONObject join = server.posted("/app/chatRoom/gameTeam/1/joinTeam").get(0);
        assertEquals(team.getJSONObject("data").getString("teamId"), join.getString("teamId"));
        assertEquals(String.valueOf(ROOM_ID), join.getString("roomId"));
    }

    // The host switches the movie on from the more menu (the room allows movies), then off again
    @Test
    public void hostSwitchesMovieOnAndOff() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter();
        // what the room's ready answer sets when the room allows movies (chatMovieSwitch: true)
        BaseChatroomActivity.isBackground = true;
        activity.findViewById(R.id.chatroom_more_text).performClick();
        tapInDialog("开启看电影");
        waitUntil(() -> !server.posted("/app/movie/1/theSwitch").isEmpty());
        JSONObject on = server.posted("/app/movie/1/theSwitch").get(0);
        assertEquals(String.valueOf(ROOM_ID), on.getString("roomId"));
        assertEquals("1", on.getString("state"));
        android.view.ViewGroup screen = activity.findViewById(R.id.lay_content_movie);
        waitUntil(() -> screen.getChildCount() == 1);

        activity.findViewById(R.id.chatroom_more_text).performClick();
        tapInDialog("关闭看电影");
        waitUntil(() -> server.posted("/app/movie/1/theSwitch").size() == 2);
        assertEquals("0", server.posted("/app/movie/1/theSwitch").get(1).getString("state"));
        waitUntil(() -> screen.getChildCount() == 0);
    }
}
