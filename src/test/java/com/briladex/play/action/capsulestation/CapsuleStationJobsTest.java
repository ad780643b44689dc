package com.briladex.play.action.capsulestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Capsule station (area J): draw and see the prizes. */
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
    }

    /** The drawn prize is listed in 背包 (the caller's win records), under the draw that won it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void drawnPrizeIsListedInBackpack() throws Exception {
        UserSettings.getInstance().setGold(500);
        CapsuleStationActivity activity = open();
        Finger.tap(activity.findViewById(R.id.lay_cs_one_btn));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cs_left_btn) != null);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.img_cancel));
        Finger.tap(activity.findViewById(R.id.cs_knapsack));
        View records = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> RoomTest.findText(records, "(Draw once)") != null);
        assertTrue(RoomTest.findText(records, "Tiny Rocket") != null);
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
