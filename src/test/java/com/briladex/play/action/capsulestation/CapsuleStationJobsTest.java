package com.briladex.play.action.capsulestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.chatroom.model.ShareDataModel;
import com.briladex.play.share.ShareSelectActivity;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Capsule station: draw and see the prizes. */
@RunWith(RobolectricTestRunner.class)
public class CapsuleStationJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    private CapsuleStationActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CapsuleStationActivity.class).putExtra("activityId", 41L);
        CapsuleStationActivity activity = Robolectric.buildActivity(CapsuleStationActivity.class, intent).setup().get();
        waitUntil(() -> "Draw once".equals(((TextView) activity.findViewById(R.id.tv_cs_one_gold_title)).getText().toString()));
        return activity;
    }

    @Test
    public void drawOnceShowsPrize() throws Exception {
        UserSettings.getInstance().setGold(500);
        CapsuleStationActivity activity = open();
        // the page shows the gold the server holds (120.5)
        assertEquals("120", ((TextView) activity.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("Double prizes this weekend", ((TextView) activity.findViewById(R.id.tv_notice)).getText().toString());
        activity.findViewById(R.id.lay_cs_one_btn).performClick();
        waitUntil(() -> !server.posted("/app/activity/egg/1/random").isEmpty());
        JSONObject draw = server.posted("/app/activity/egg/1/random").get(0);
        assertEquals(41L, draw.getLongValue("activityId"));
        assertEquals(1, draw.getIntValue("lotteryType"));
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.cs_left_btn) != null;
        });
        RecyclerView gifts = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        assertEquals(1, gifts.getAdapter().getItemCount());
        // the prize's name, price and days read on the result's panel, and so does the page's winners' line
        for (int words : new int[] {R.id.tv_gift_name, R.id.tv_gift_price, R.id.tv_dayout}) {
            assertTrue(readable((TextView) ShadowDialog.getLatestDialog().findViewById(words)));
        }
        assertTrue(readable((TextView) RoomTest.findText(activity.findViewById(R.id.custom_switcher), "Maple获得了 [Crystal Crown]")));
    }

    /** The drawn prize is listed in 背包 (the caller's win records), under the draw that won it, its name on one line, its cell the tile and three text lines. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void drawnPrizeIsListedInBackpack() throws Exception {
        UserSettings.getInstance().setGold(500);
        CapsuleStationActivity activity = open();
        Finger.tap(activity.findViewById(R.id.lay_cs_one_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cs_left_btn) != null);
        String won = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_name)).getText().toString();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.img_cancel));
        Finger.tap(activity.findViewById(R.id.cs_knapsack));
        View records = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> RoomTest.findText(records, "(Draw once)") != null);
        assertTrue(won, RoomTest.findText(records, won) != null);
        TextView name = records.findViewById(R.id.tv_gift_name);
        assertTrue(name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
        assertEquals(1, name.getLineCount());
        View tile = records.findViewById(R.id.lay_gift);
        // the cell stacks nothing beside the tile (its icon and mark on it) but the name, price and days
        assertTrue(((View) tile.getParent()).getHeight() <= tile.getHeight() + name.getHeight()
                + records.findViewById(R.id.tv_gift_price).getHeight() + records.findViewById(R.id.tv_dayout).getHeight());
    }

    /** 奖池 lists the station's prizes; 分享, read on its button, opens the share sheet, whose targets share the station. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void poolListsStationPrizes() throws Exception {
        CapsuleStationActivity activity = open();
        Finger.tap(RoomTest.findText(activity.getWindow().getDecorView(), "分享"));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing() && share.findViewById(R.id.tv_cancel) != null);
        // 星云好友 hands the station's title and link to the friend picker; QQ completes the share
        Finger.tap(RoomTest.findText(share.getWindow().getDecorView(), "星云好友"));
        ShareDataModel shared = (ShareDataModel) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra(ShareSelectActivity.SHARE_RESP_DATA_KEY);
        assertEquals("Capsule station", shared.getTitle());
        assertEquals("https://share.example/capsule", shared.getLink());
        Finger.tap(RoomTest.findText(activity.getWindow().getDecorView(), "分享"));
        Finger.tap(RoomTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ"));
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        Finger.tap(activity.findViewById(R.id.lay_prize));
        View pool = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> RoomTest.findText(pool, "Crystal Crown") != null && RoomTest.findText(pool, "Tiny Rocket") != null);
    }

    /** Draw ten gives ten prizes, each one of the pool's. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void drawTenPicksTenFromPool() throws Exception {
        UserSettings.getInstance().setGold(1000);
        CapsuleStationActivity activity = open();
        Finger.tap(activity.findViewById(R.id.lay_cs_ten_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cs_left_btn) != null);
        RecyclerView gifts = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        assertEquals(10, gifts.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            RecyclerView.ViewHolder gift = gifts.getAdapter().createViewHolder(gifts, 0);
            gifts.getAdapter().bindViewHolder(gift, i);
            String name = ((TextView) gift.itemView.findViewById(R.id.tv_gift_name)).getText().toString();
            assertTrue(name, name.equals("Crystal Crown") || name.equals("Tiny Rocket"));
        }
    }

    /** A draw that neither the gold nor the maoqiu covers alone is paid with both together. */
    @Test
    public void drawPaidWithGoldAndMaoqiuTogether() throws Exception {
        CapsuleStationActivity activity = open();
        UserSettings.getInstance().setGold(50);
        UserSettings.getInstance().setMaoqiu(0.6);
        activity.findViewById(R.id.lay_cs_one_btn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && RoomTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了") != null);
        Finger.tap(RoomTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"));
        waitUntil(() -> !server.posted("/app/activity/egg/1/random").isEmpty());
    }

    @Test
    public void drawWithoutEnoughMoneyAsksToCharge() throws Exception {
        UserSettings.getInstance().setGold(50);
        CapsuleStationActivity activity = open();
        activity.findViewById(R.id.lay_cs_ten_btn).performClick();
        // 900 coins needed: nothing is drawn, the charge prompt shows
        assertTrue(server.posted("/app/activity/egg/1/random").isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
