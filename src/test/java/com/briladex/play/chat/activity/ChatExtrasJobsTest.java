/*
 * Exercises three chat extras on MsgActivity against the local IM core (NimCore) and the test
 * server: a voice message recorded by touch, a gift with a top-up fallback, and an order card a
 * god accepts. Each test opens the chat with openChat, which signs in, marks the user verified and
 * keeps the controller so that closeChat can destroy the activity. resetIm empties the IM store
 * before each test. touch, speak and settle act as the finger, the microphone and the passing of
 * time. Results are read from the message list's adapter, the IM recent contacts and the bodies
 * the server recorded.
 */
package com.briladex.play.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.msgitem.AudioMessageViewHolder;
import com.briladex.play.chat.activity.msgitem.GiftViewHolder;
import com.briladex.play.chat.activity.msgitem.OrderMessageViewHolder;
import com.briladex.play.chat.view.ChatOrderModel;
import com.briladex.play.chat.view.MsgInputView;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** Private chat extras: voice messages, gifts and order cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatExtrasJobsTest extends ApiTest {

    /**
     * Set by openChat. It stays null if a test fails before opening the chat, which is why
     * closeChat checks it.
     */
    private ActivityController<MsgActivity> controller;

    /** The IM stand-in lives as long as the test JVM: each test starts with no accounts or messages. */
    @Before
    public void resetIm() {
        NimCore.get().reset();
    }

    /** The chat screen subscribes to app-wide events: close it so later tests don't reach it. */
    @After
    public void closeChat() {
        if (controller != null) {
            // The activity is taken all the way to destroy, so that it drops its app-wide
            // subscriptions.
            controller.pause().stop().destroy();
        }
    }

    /**
     * The peer's IM account is "yx" followed by its uid; for example, peer 2002 gets "yx2002", the
     * id the recent-contact checks expect.
     */
    private MsgActivity openChat(long me, long peer) throws Exception {
        signIn(me, "Me" + me);
        // real-name verified, so the IM exchange check lets messages through
        UserSettings.getInstance().setIdcardState(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)
                .putExtra("uid", peer).putExtra("account", "yx" + peer);
        controller = Robolectric.buildActivity(MsgActivity.class, intent).setup();
        return controller.get();
    }

    /** Lets the screen lay out and run what it posted with a delay. */
    private static void settle() {
        // idleFor runs every task posted with a delay of up to one second, including layout passes
        // and delayed runnables.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger on the view through its window. */
    private static void touch(View view, int action) {
        // The point comes from Finger.at, in window coordinates, and the event goes in at the root
        // view so that it passes through the view hierarchy as a real touch would.
        PointF at = Finger.at(view);
        // lifting far above the button (ACTION_CANCEL here) counts as sliding away
        float y = action == MotionEvent.ACTION_CANCEL ? at.y - 200 : at.y;
        // ACTION_CANCEL is never dispatched. It becomes an ACTION_UP 200 px higher, so a button
        // centred at y=500 gets an up at y=300. Down and event time are the same instant.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                action == MotionEvent.ACTION_CANCEL ? MotionEvent.ACTION_UP : action, at.x, y, 0);
        view.getRootView().dispatchTouchEvent(event);
    }

    /** The host's MediaRecorder writes nothing: the test is the microphone and fills the file being recorded. */
    private static void speak(MsgActivity activity) throws Exception {
        // Both fields are private and read by reflection: MsgInputView.audioRecorder, then that
        // recorder's file. Renaming either field breaks this helper.
        Field recorderField = MsgInputView.class.getDeclaredField("audioRecorder");
        recorderField.setAccessible(true);
        AudioRecorder recorder = (AudioRecorder) recorderField.get(activity.findViewById(R.id.msg_input));
        Field fileField = AudioRecorder.class.getDeclaredField("file");
        fileField.setAccessible(true);
        // The tests call this between ACTION_DOWN and the release, while the recorder holds the
        // file it is recording into.
        try (FileOutputStream out = new FileOutputStream((File) fileField.get(recorder))) {
            // Any non-empty content will do; the bytes only need to be there.
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
    }

    /**
     * Joins the text of every TextView below the view, depth-first; other leaf views add nothing.
     * Two labels "a" and "b" give "ab", which lets the dialog's content be matched with contains.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Hold to talk, slide away to drop the recording; hold and release to send it as a voice message. */
    @Test
    public void holdToTalkSendsVoiceMessage() throws Exception {
        // RECORD_AUDIO is granted up front so that pressing the button starts recording without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the IM kit started as the splash starts it, with its options for the message rows
        MXApplication.get().initYXSDK();
        MsgActivity activity = openChat(1001, 2002);
        // The tap switches the input bar to the hold-to-talk button; settle lets that layout
        // change run.
        Finger.tap(activity.findViewById(R.id.buttonAudioMessage));
        settle();
        TextView record = (TextView) activity.findViewById(R.id.audioRecord);
        assertEquals(activity.getString(R.string.record_audio), record.getText().toString());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.msg_list);

        touch(record, MotionEvent.ACTION_DOWN);
        // While the finger is down, the label changes to the record-end prompt.
        assertEquals(activity.getString(R.string.record_audio_end), record.getText().toString());
        speak(activity);
        touch(record, MotionEvent.ACTION_CANCEL);
        assertEquals(activity.getString(R.string.record_audio), record.getText().toString());
        settle();
        // The dropped recording left no row in the list.
        assertEquals(0, list.getAdapter().getItemCount());

        touch(record, MotionEvent.ACTION_DOWN);
        speak(activity);
        touch(record, MotionEvent.ACTION_UP);
        // Sending is asynchronous. The test waits first for the row in the adapter, then for its
        // holder to be laid out.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof AudioMessageViewHolder);
        // The row's msg_alert view stays hidden for this message.
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_alert).isShown());
        // The newest recent contact is the peer, holding an audio message.
        RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0);
        assertEquals("yx2002", recent.getContactId());
        assertEquals(MsgTypeEnum.audio, recent.getMsgType());
    }

    /** The gift panel lists the gifts; sending one posts the gift and a gift card goes into the chat. */
    @Test
    public void giftFromChatIsGivenAndShown() throws Exception {
        // The gift switch must be on for the gift button to open the panel.
        AppSettings.getInstance().setGiftSwitch(1);
        MsgActivity activity = openChat(1001, 2002);
        // Set after openChat, so that this balance replaces whatever the sign-in loaded.
        UserSettings.getInstance().setGold(5);
        activity.findViewById(R.id.gift_button).performClick();
        waitUntil(() -> !server.posted("/app/base/gift/1/list").isEmpty());
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gift_view).getVisibility());

        // 5 gold does not cover the first gift (10): the top-up is offered, nothing is given
        activity.findViewById(R.id.gift_send).performClick();
        Dialog topUp = ShadowDialog.getLatestDialog();
        assertTrue(topUp.isShowing());
        // textOf is used because the content view may be a group of labels rather than a single
        // TextView.
        assertTrue(textOf(topUp.findViewById(R.id.content)).contains("您当前钱包余额不足，请先进行充值"));
        assertTrue(server.posted("/app/base/gift/1/giving").isEmpty());
        // Dismissed so that it does not stay open over the next steps.
        topUp.dismiss();

        UserSettings.getInstance().setGold(100);
        activity.findViewById(R.id.gift_send).performClick();
        waitUntil(() -> !server.posted("/app/base/gift/1/giving").isEmpty());
        // With no gift tapped, the first listed gift is sent; 31 is its id in the list the server
        // returns.
        assertEquals(31, server.posted("/app/base/gift/1/giving").get(0).getIntValue("giftId"));
        // tuid is the peer and fuid is the signed-in user.
        assertEquals(2002L, server.posted("/app/base/gift/1/giving").get(0).getLongValue("tuid"));
        assertEquals(1001L, server.posted("/app/base/gift/1/giving").get(0).getLongValue("fuid"));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.msg_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof GiftViewHolder);
    }

    /** A god gets an order card in chat and accepts it: the order is taken and the boss told. */
    @Test
    public void godAcceptsOrderFromCard() throws Exception {
        // seed order 7003: placed by 10001 for god 20002, waiting to be taken
        MsgActivity activity = openChat(20002, 10001);
        // The card carries only the order id; the rest is fetched when the card is drawn.
        ChatOrderModel order = new ChatOrderModel();
        order.setOrderId(7003);
        BaseCustomMsgModel card = new BaseCustomMsgModel();
        card.setType(10022940);
        card.setData(JSON.toJSONString(order));
        // receiveMessage delivers the custom message as incoming from yx10001, the boss's account,
        // as if it had been pushed by the IM server.
        NimCore.get().receiveMessage(MessageBuilder.createCustomMessage("yx10001", SessionTypeEnum.P2P, "", card, new CustomMessageConfig()));

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.msg_list);
        // the card asks for the order's detail, then is drawn again (possibly in a new row view)
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null
                && "确认接单".contentEquals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_order_right)).getText()));
        // The row is checked after the wait because it may have been rebound to a new holder.
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof OrderMessageViewHolder);
        final View item = list.findViewHolderForAdapterPosition(0).itemView;
        // its count picture (the order's index) fills its place on the card
        ImageView count = (ImageView) item.findViewById(R.id.icon_num);
        // The count picture loads asynchronously. centre is then checked to be non-zero, so the
        // picture has to be placed on the card, not merely loaded.
        waitUntil(() -> showsPicture(count));
        assertTrue(centre(count) != 0);
        final TextView accept = (TextView) item.findViewById(R.id.btn_order_right);
        assertEquals("我已下单约你一起玩～快来接单", ((TextView) item.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("拒绝接单", ((TextView) item.findViewById(R.id.btn_order_left)).getText().toString());

        // performClick calls the click listener directly, without a touch passing through the
        // window.
        accept.performClick();
        waitUntil(() -> !server.posted("/app/order/1/taking").isEmpty());
        assertEquals(7003L, server.posted("/app/order/1/taking").get(0).getLongValue("orderId"));
        // the boss is told by an order notice and the running orders are fetched again
        waitUntil(() -> !NIMClient.getService(MsgService.class).queryRecentContactsBlock().isEmpty()
                && NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0).getMsgType() == MsgTypeEnum.custom
                && NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0).getFromAccount().equals("yx20002"));
        RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0);
        // The newest message comes from the god (yx20002) and is a custom message; its
        // attachment's type field must be 10022941.
        assertEquals(10022941, JSON.parseObject(recent.getAttachment().toJson(false)).getIntValue("type"));
        // Two or more runningList posts show the list was fetched again after the order was taken.
        waitUntil(() -> server.posted("/app/order/1/runningList").size() >= 2);
    }
}
