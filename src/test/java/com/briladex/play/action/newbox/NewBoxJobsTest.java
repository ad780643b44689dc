/*
 * Tests the room treasure box, first through NewBoxDialog shown directly on a host activity, then
 * from inside a chat room through its 宝箱 icon. openBox sets the wallet and opens the box panel.
 * open taps a draw button and collects the prize names from the prize dialog. inTile and
 * prizesInTiles check each prize picture against its tile and rarity mark, closes checks a sheet's
 * close button, and backpackCount reads a gift's count in the backpack. The tests assert the posts
 * to /app/box/2/home, random and lucky, the lucky value, the balance and the prompts.
 */
package com.briladex.play.action.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.template.ChatRoomActivity;
import com.briladex.play.chatroom.base.template.RoomMembersJobsTest;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.chatroom.base.view.giftmenu.backpack.GiftBackPackItemView;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Room treasure box, native version: prices, lucky value, jackpot, and the balance check. */
@RunWith(RobolectricTestRunner.class)
public class NewBoxJobsTest extends RoomTest {

    @Test
    public void boxShowsPricesLuckAndJackpotAndAsksToChargeWhenShort() throws Exception {
        // With gold and maoqiu both zero, neither currency can pay for a draw.
        UserSettings.getInstance().setGold(0);
        UserSettings.getInstance().setMaoqiu(0);
        NewBoxDialogActivity activity = Robolectric.buildActivity(NewBoxDialogActivity.class).setup().get();
        // the room's box icon opens the box for the room's activity
        NewBoxDialog box = new NewBoxDialog(activity, 51L, 3001L);
        box.show();
        View view = box.getView();
        // The ten-draw price, 200金币 (ten at 20 each), showing means the home data has been bound.
        waitUntil(() -> view.findViewById(R.id.tv_price10) != null
                && "200金币".equals(((TextView) view.findViewById(R.id.tv_price10)).getText().toString()));
        assertEquals(51L, server.posted("/app/box/2/home").get(0).getLongValue("activityId"));
        // the box's words lie on its own panel, not straight on the room below its see-through window
        assertTrue(onPanel(view.findViewById(R.id.tv_price10)));
        TextView price1 = view.findViewById(R.id.tv_price1);
        assertEquals("20金币", price1.getText().toString());
        // the price reads whole, not cut to the width of 开1次 above it
        assertTrue(price1.getWidth() >= price1.getPaint().measureText("20金币"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.lay_coin_5).getVisibility());
        waitUntil(() -> "0".equals(((TextView) view.findViewById(R.id.tv_luck)).getText().toString()));
        // 0 of 10: nothing to claim yet
        assertEquals(View.GONE, view.findViewById(R.id.box_luck_receive).getVisibility());

        view.findViewById(R.id.lay_jackpot).performClick();
        Dialog jackpot = ShadowDialog.getLatestDialog();
        assertTrue(jackpot.isShowing());
        // The jackpot lists the box's two prizes.
        assertEquals(2, ((RecyclerView) jackpot.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // no gold and no maoqiu: the box is not opened, the wallet prompt shows
        view.findViewById(R.id.lay_random_1).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt must be a new dialog; otherwise the still-open jackpot could pass the
        // isShowing check.
        assertTrue(prompt != jackpot && prompt.isShowing());
        // The draw is refused on the client: no random request is sent.
        assertTrue(server.posted("/app/box/2/random").isEmpty());
    }

    /** With gold enough, a draw plays the box opening, then sends the draw and shows the prize. */
    @Test
    public void drawWithGoldOpensTheBoxAndShowsThePrize() throws Exception {
        // 100 gold covers one 20-gold draw.
        UserSettings.getInstance().setGold(100);
        NewBoxDialogActivity activity = Robolectric.buildActivity(NewBoxDialogActivity.class).setup().get();
        NewBoxDialog box = new NewBoxDialog(activity, 51L, 3001L);
        box.show();
        View view = box.getView();
        waitUntil(() -> view.findViewById(R.id.tv_price1) != null
                && "20金币".equals(((TextView) view.findViewById(R.id.tv_price1)).getText().toString()));
        view.findViewById(R.id.lay_random_1).performClick();
        // the opening plays for a second before the draw is sent
        waitUntil(() -> {
            // Each poll moves the main looper's clock on by 200 ms, so the draw, posted after the
            // opening animation, falls due within a few polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !server.posted("/app/box/2/random").isEmpty();
        });
        assertEquals(51L, server.posted("/app/box/2/random").get(0).getLongValue("activityId"));
        // The prize dialog must differ from the dialog returned by getBv.
        waitUntil(() -> ShadowDialog.getLatestDialog() != box.getBv()
                && ShadowDialog.getLatestDialog().isShowing());
    }

    /** In a room, its 宝箱 opens the box view, its wallet as the server keeps it (120.50 gold, 100 maoqiu). */
    private static View openBox(ChatRoomActivity room) throws Exception {
        // The local wallet is set to the same values the server keeps, 120.50 gold and 100 maoqiu.
        UserSettings.getInstance().setGold(120.5);
        UserSettings.getInstance().setMaoqiu(100);
        passGuides(room);
        await(() -> room.findViewById(R.id.icon_box).isShown());
        Finger.tap(room.findViewById(R.id.icon_box));
        // The box panel is the dialog shown last after the icon tap.
        View box = ShadowDialog.getLatestDialog().findViewById(R.id.lay_box);
        // The lucky value reading 0 shows that the box's data has loaded into the panel.
        await(() -> box.findViewById(R.id.tv_luck) != null && "0".contentEquals(((TextView) box.findViewById(R.id.tv_luck)).getText()));
        return box;
    }

    /** Taps an open button of the box and waits, as the box opens, for its prizes; returns them as shown (name*count). */
    private static String[] open(View box, int button) throws Exception {
        // The dialog on top before the tap lets the wait tell when the prize dialog has replaced
        // it.
        Dialog before = ShadowDialog.getLatestDialog();
        Finger.tap(box.findViewById(button));
        // A new dialog holding tv_know is the prize dialog; this wait lets time pass because it
        // opens only after the box's opening plays.
        waitAsTimePasses(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tv_know) != null);
        Dialog prizes = ShadowDialog.getLatestDialog();
        RecyclerView list = prizes.findViewById(R.id.recyclerview);
        await(() -> list.getChildCount() > 0);
        // Sized by the adapter count, not the child count, because the list binds only the rows in
        // view; each position is scrolled to and awaited before it is read. A ten-draw therefore
        // returns ten names even if fewer rows fit.
        String[] names = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            list.scrollToPosition(i);
            // A final copy of the index for the lambda.
            int at = i;
            await(() -> list.findViewHolderForAdapterPosition(at) != null);
            View cell = list.findViewHolderForAdapterPosition(i).itemView;
            names[i] = ((TextView) cell.findViewById(R.id.tv_gift_name)).getText().toString();
            inTile(names[i], cell);
        }
        // Closing the prize dialog leaves the box panel on top for the next tap.
        Finger.tap(prizes.findViewById(R.id.tv_know));
        return names;
    }

    /** The prize's picture lies in its square tile, not below an empty one, and its rarity mark, where one shows, leaves the picture's middle free. */
    private static void inTile(String name, View cell) {
        View picture = cell.findViewById(R.id.icon_gift), mark = cell.findViewById(R.id.icon_box_gift);
        assertTrue(name, within(picture, cell.findViewById(R.id.lay_gift)));
        Rect at = new Rect(), markAt = new Rect();
        picture.getGlobalVisibleRect(at);
        // Passes when the mark is hidden, has no visible area, or its rectangle does not contain
        // the picture's centre. For example, a picture at 0–100 centred at 50,50 fails against a
        // mark at 30–70, but passes against one at 70–100.
        assertTrue(name, !mark.isShown() || !mark.getGlobalVisibleRect(markAt) || !markAt.contains(at.centerX(), at.centerY()));
    }

    /** Each prize cell whose tile the list shows whole (the strip scrolls on its own) has its picture in it, free of its mark; some cell (Comet's) shows a mark. */
    private static void prizesInTiles(RecyclerView list) throws Exception {
        // At least two cells laid out before checking.
        await(() -> list.getChildCount() > 1);
        boolean marked = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            // Cells clipped at the list's edge are skipped, because the strip moves by itself and
            // a half-shown tile would fail the within check.
            if (!within(cell.findViewById(R.id.lay_gift), list)) {
                continue;
            }
            inTile(((TextView) cell.findViewById(R.id.tv_gift_name)).getText().toString(), cell);
            // The mark must show on at least one fully shown cell, or the final assert fails.
            marked |= cell.findViewById(R.id.icon_box_gift).isShown();
        }
        assertTrue(marked);
    }

    /** A close of the box's sheet on top reads 关闭 and closes it. */
    private static void closes(Dialog sheet) {
        // The close button is whatever TextView find returns from under icon_back.
        TextView close = find(sheet.findViewById(R.id.icon_back), TextView.class);
        assertTrue(close != null && "关闭".contentEquals(close.getText()) && readable(close));
        Finger.tap(close);
        // Checked right after the tap with no wait, so the close has to dismiss at once.
        assertTrue(!sheet.isShowing());
    }

    /** The box panel's prize strip and 奖池 show each prize's picture in its tile; 奖池's close and the rules' read as one and close them. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void prizeStripAndJackpotShowEachPictureInItsTile() throws Exception {
        View box = openBox(enter(ChatRoomActivity.class));
        prizesInTiles(box.findViewById(R.id.recyclerview));
        Finger.tap(box.findViewById(R.id.lay_jackpot));
        Dialog jackpot = ShadowDialog.getLatestDialog();
        prizesInTiles(jackpot.findViewById(R.id.recyclerview));
        closes(jackpot);
        Finger.tap(box.findViewById(R.id.lay_rules));
        Dialog rules = ShadowDialog.getLatestDialog();
        // A new dialog holding tv_rules, not the jackpot left on top.
        assertTrue(rules != jackpot && rules.findViewById(R.id.tv_rules) != null);
        closes(rules);
    }

    /** 背包 opens the room's gift panel on its Backpack tab; the count shown on the gift's cell there, once it shows. */
    private static String backpackCount(View box, String gift) throws Exception {
        Finger.tap(box.findViewById(R.id.lay_backpack));
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A one-element array lets the lambda hand the found cell back out of the wait.
        GiftBackPackItemView[] cell = new GiftBackPackItemView[1];
        await(() -> {
            panel.draw(new Canvas());
            // Each poll draws the panel and then looks for the gift's cell; the assignment inside
            // the condition keeps the cell once found.
            return (cell[0] = backpackCell(panel, gift)) != null;
        });
        return ((TextView) cell[0].findViewById(R.id.gift_count)).getText().toString();
    }

    /** One box costs its 20 gold, and its prize, one of the box's pool, lies in the backpack 背包 opens. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void openingABoxChargesGoldAndItsPrizeJoinsTheBackpack() throws Exception {
        View box = openBox(enter(ChatRoomActivity.class));
        String[] prizes = open(box, R.id.lay_random_1);
        assertEquals(1, prizes.length);
        // One draw gives a single prize out of the pool of two.
        assertTrue(prizes[0], Arrays.asList("Rose*1", "Comet*1").contains(prizes[0]));
        // The panel's gold, 120.50 before the draw, is awaited at 100 after the 20-gold charge.
        await(() -> "100".contentEquals(((TextView) box.findViewById(R.id.tv_gold)).getText()));
        // Dropping the *1 count leaves the gift's name, which is looked up in the backpack, where
        // one prize counts 1个.
        assertEquals("1个", backpackCount(box, prizes[0].replace("*1", "")));
    }

    /** Each box opened adds one to the lucky value; at 10 the reward is claimed: two Stars to the backpack, 10 off. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void luckyValueFillsWithEachBoxAndItsRewardIsClaimed() throws Exception {
        AppSettings.getInstance().setBoxTips(true);
        View box = openBox(enter(ChatRoomActivity.class));
        TextView luck = box.findViewById(R.id.tv_luck);
        // One draw raises the lucky value from 0 to 1.
        open(box, R.id.lay_random_1);
        await(() -> "1".contentEquals(luck.getText()));
        assertEquals(View.GONE, box.findViewById(R.id.box_luck_receive).getVisibility());
        // ten more, paid in maoqiu once the gold can't cover them: 11 of 10, the claim shows
        assertEquals(10, open(box, R.id.lay_random_10).length);
        // 1 + 10 = 11, past the threshold of 10, so the claim button shows.
        await(() -> "11".contentEquals(luck.getText()) && box.findViewById(R.id.box_luck_receive).isShown());
        Finger.tap(box.findViewById(R.id.box_luck_receive));
        await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_know));
        // The claim takes 10 off: 11 − 10 leaves 1.
        await(() -> "1".contentEquals(luck.getText()));
        assertEquals(View.GONE, box.findViewById(R.id.box_luck_receive).getVisibility());
        // The reward's two Stars now sit in the backpack.
        assertEquals("2个", backpackCount(box, "Star"));
    }

    /** The reward due, claimed meanwhile on the same account's other phone, is refused here with a message. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void claimWithNoRewardDueIsRefused() throws Exception {
        AppSettings.getInstance().setBoxTips(true);
        View box = openBox(enter(ChatRoomActivity.class));
        // Ten draws bring the lucky value to 10, enough for the claim to show.
        open(box, R.id.lay_random_10);
        await(() -> box.findViewById(R.id.box_luck_receive).isShown());
        // Acting as account 1001 on another phone, this reads the reward now due; the next call
        // claims it, so nothing is left when this phone taps claim.
        JSONObject due = RoomMembersJobsTest.onPhoneOf(1001, "/app/box/2/luckyRewards", new JSONObject())
                .getJSONObject("data").getJSONObject("luckyReward");
        RoomMembersJobsTest.onPhoneOf(1001, "/app/box/2/lucky", due);
        Finger.tap(box.findViewById(R.id.box_luck_receive));
        await(() -> "暂无可领取的幸运奖励".equals(ShadowToast.getTextOfLatestToast()));
        // Two lucky posts are counted: the other phone's claim and this refused one.
        assertEquals(2, server.posted("/app/box/2/lucky").size());
    }
}
