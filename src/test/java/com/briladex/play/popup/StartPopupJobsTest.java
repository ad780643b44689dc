package com.briladex.play.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.charge.ChargeActivity;
import com.briladex.play.activity.wallet.coupon.CouponActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.template.RoomMembersJobsTest;
import com.briladex.play.custommessage.CustomMessageDispatcher;
import com.briladex.play.play.popup.PopupDispatcher;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.utils.DateUtils;
import com.tencent.stat.StatService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Start-up popups: pushed login-reward ads, the copied invite code and a badge's ending reminder. */
@RunWith(RobolectricTestRunner.class)
public class StartPopupJobsTest extends ApiTest {

    private Activity host;

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
        // the queue is process-wide: start each test with a fresh one
        Field instance = PopupQueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Dialog showingDialogWith(int viewId) throws Exception {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The login-reward ad pushed to the app, whose link shows the cash tip with a button to the charge page. */
    private static Dialog pushedAd() throws Exception {
        JSONObject ad = new JSONObject();
        ad.put("backImageUrl", "https://img.example/ad.png");
        ad.put("backClickUrl", "briladex://app/go/moneyActionDialog?clickUrl=briladex%3A%2F%2Fapp%2Fgo%2Fcharge");
        JSONObject msg = new JSONObject();
        msg.put("type", 50012001);
        msg.put("data", ad.toJSONString());
        CustomMessageDispatcher.dispatch(msg.toJSONString());
        return showingDialogWith(R.id.img_ad);
    }

    /** Another ad claimed by a finger on its picture: the total its cash tip reads, the tip then closed by its button. */
    private static String claimedTotal() throws Exception {
        Finger.tap(pushedAd().findViewById(R.id.img_ad));
        Dialog cash = showingDialogWith(R.id.tv_curr_cash);
        String total = ((TextView) cash.findViewById(R.id.tv_total_cash)).getText().toString();
        Finger.tap(cash.findViewById(R.id.commit));
        return total;
    }

    /** The pushed ad's tap collects the login reward and shows the cash, its words saying what it is, whose button opens its link. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pushedAdCollectsLoginReward() throws Exception {
        Dialog adDialog = pushedAd();
        // its picture stands in the middle of its panel
        assertTrue(centred(adDialog.findViewById(R.id.img_ad)));
        adDialog.findViewById(R.id.img_ad).performClick();
        waitUntil(() -> !server.posted("/app/account/1/loginRewards").isEmpty());
        Dialog cash = showingDialogWith(R.id.tv_curr_cash);
        assertEquals("1.5", ((TextView) cash.findViewById(R.id.tv_curr_cash)).getText().toString());
        assertEquals("14.0", ((TextView) cash.findViewById(R.id.tv_total_cash)).getText().toString());
        // the numbers read as one line, "1.5元现金已到账，累计14.0", and the button says where it goes
        TextView title = cash.findViewById(R.id.tv_content_title), commit = cash.findViewById(R.id.commit);
        assertTrue("元现金已到账，累计".contentEquals(title.getText()) && readable(title));
        assertTrue("去看看".contentEquals(commit.getText()) && readable(commit));

        Finger.tap(commit);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        // closing the cash tip closes the ad too
        assertTrue(!cash.isShowing() && !adDialog.isShowing());

        // each claim adds its 1.5 to the user's own total, kept while another user signs in and until he is back
        assertEquals("15.5", claimedTotal());
        UserSettings.getInstance().clearAll();
        signIn(30001L, "New");
        assertEquals("14.0", claimedTotal());
        UserSettings.getInstance().clearAll();
        signIn(1001L, "Tester");
        assertEquals("17.0", claimedTotal());
    }

    /** A copied invite code is checked, its reward shown, and a tap binds the user and shows the gift; a bound user is offered no other code. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void copiedInviteCodeBindsAndRewards() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "mx_invite_A1B2C3"));
        PopupQueueManager.getInstance().showRecommendDialog(host);

        waitUntil(() -> !server.posted("/app/base/bound/1/checkCode").isEmpty());
        assertEquals("mx_invite_A1B2C3", server.posted("/app/base/bound/1/checkCode").get(0).getString("code"));
        Dialog invite = showingDialogWith(R.id.user_name);
        assertEquals("Lina", ((TextView) invite.findViewById(R.id.user_name)).getText().toString());
        // a tap on the invitation, as a finger gives it, claims the reward
        Finger.tap(invite.findViewById(R.id.user_name));

        waitUntil(() -> !server.posted("/app/base/bound/1/userBound").isEmpty());
        assertEquals("mx_invite_A1B2C3", server.posted("/app/base/bound/1/userBound").get(0).getString("code"));
        Dialog gift = showingDialogWith(R.id.gift_number);
        assertEquals("Rose", ((TextView) gift.findViewById(R.id.gift_name)).getText().toString());
        assertEquals("X5", ((TextView) gift.findViewById(R.id.gift_number)).getText().toString());
        // a tap on the gift closes it
        Finger.tap(gift.findViewById(R.id.gift_name));
        assertTrue(!gift.isShowing());

        // the same copied code does not pop up a second time
        PopupQueueManager.getInstance().showRecommendDialog(host);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, server.posted("/app/base/bound/1/checkCode").size());
        // once bound, another copied code is refused at its check (reported), and no invitation opens
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "mx_invite_D4E5F6"));
        PopupQueueManager.getInstance().showRecommendDialog(host);
        waitUntil(() -> StatService.events.contains("200503") || ShadowDialog.getLatestDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** The gift pushed to a new user shows first among the home popups, once; its button opens the user's coupons. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pushedRegisterGiftShowsOnce() throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("type", 40012001);
        msg.put("data", "{\"giftImg\":\"https://img.example/gift.png\"}");
        CustomMessageDispatcher.dispatch(msg.toJSONString());
        new PopupDispatcher(host).dispatch(null);
        Dialog gift = showingDialogWith(R.id.new_user_gift_img);
        Finger.tap(gift.findViewById(R.id.bt_new_user_gift));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001L, next.getLongExtra("uid", 0));
        assertTrue(!gift.isShowing());
        // the next home page shows it no more
        new PopupDispatcher(host).dispatch(null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.new_user_gift_img) != null).count());
    }

    /** A room badge ending within three days is reminded at start with its room's name and end; none before. */
    @Test
    public void endingBadgeIsReminded() throws Exception {
        RoomMembersJobsTest.onPhoneOf(1001, "/app/chatRoom/badge/1/buy", JSON.parseObject("{\"roomId\":3001,\"privilegeLevel\":1}"));
        PopupQueueManager.getInstance().showBadgeCheck();
        waitUntil(() -> !server.posted("/app/chatRoom/badge/1/checkTimeOut").isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == null);
        server.passBadgeDays(28);
        PopupQueueManager.getInstance().showBadgeCheck();
        Dialog reminder = showingDialogWith(R.id.tv_room_name);
        assertEquals("Evening Lounge", ((TextView) reminder.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("将在" + DateUtils.formatDayFromMillis(System.currentTimeMillis() + 2L * 24 * 3600 * 1000) + "到期",
                ((TextView) reminder.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("立即续费", ((TextView) reminder.findViewById(R.id.tv_open)).getText().toString());
    }
}
