/*
 * Follows a chat opened from the Messages tab of MainActivity. An incoming IM message gives the
 * tab a recent-contact row for Host Mia. A simulated long press pins that row, and its fill is
 * checked for a pressed state. A tap then starts MsgActivity; the started intent is captured and
 * used to build the chat, so what the row put in the intent is what the chat receives. Finally the
 * chat must load the peer's detail for uid 2002 and send a reply over IM from the signed-in
 * account.
 */
package com.briladex.play.chat.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A chat opened from the Messages tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecentChatJobsTest extends ApiTest {

    /**
     * From the Messages tab: the recent contact's row opens the chat with that user (the uid comes
     * from their IM profile, as the server registers it), whose detail loads, and a reply goes out.
     */
    @Test
    public void recentContactOpensChatThatSends() throws Exception {
        signIn(20002L, "Mira");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Received before MainActivity is built, so the Messages tab already has a recent contact
        // from yx2002 when it loads.
        NimCore.get().receiveMessage(MessageBuilder.createTextMessage("yx2002", SessionTypeEnum.P2P, "are you free?"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs lay out asynchronously; the Messages tab must be on screen before it is tapped.
        RoomTest.await(() -> main.findViewById(R.id.lay_msg) != null && main.findViewById(R.id.lay_msg).isShown());
        // The tap counts as done once the main screen no longer reports the home tab as selected.
        tapTab(main.findViewById(R.id.lay_msg), () -> !main.isHomeSelected());
        assertTrue(RoomTest.findText(main.findViewById(R.id.icon_contact).getRootView(), main.getString(R.string.frame_msg_contact)).isShown());
        // The contact list's first child is its RecyclerView.
        RecyclerView rows = (RecyclerView) ((RecentContactList) main.findViewById(R.id.list)).getChildAt(0);
        RoomTest.await(() -> RoomTest.findText(rows, "Host Mia") != null);
        // a long press on the row pins the chat: its row keeps a fill its words read on, and a press shows on it
        View row = rows.findContainingItemView(RoomTest.findText(rows, "Host Mia"));
        PointF at = Finger.at(row);
        long now = SystemClock.uptimeMillis();
        // A long press is made by hand: DOWN, then the main looper is advanced past the long-press
        // timeout plus 100 ms so the long click fires, then UP at the same point. A plain tap
        // would open the chat instead.
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0));
        // The long press opens a menu dialog; the pin entry is found by its text.
        Finger.tap(RoomTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "置顶该聊天"));
        // The row is looked up again on every poll, since pinning can rebind it into another view.
        RoomTest.await(() -> rows.findContainingItemView(RoomTest.findText(rows, "Host Mia")).findViewById(R.id.top_state).isShown());
        View pinned = rows.findContainingItemView(RoomTest.findText(rows, "Host Mia"));
        assertTrue(readable(pinned.findViewById(R.id.tv_message)) && readable(pinned.findViewById(R.id.tv_date_time)));
        // mutate() keeps the state changes below off any drawable that shares this one's state.
        Drawable ground = pinned.getBackground().mutate();
        Integer normal = fill(ground.getCurrent());
        ground.setState(new int[] {android.R.attr.state_pressed});
        // The pressed state must draw a different fill than the normal state.
        assertNotEquals(normal, fill(ground.getCurrent()));
        // Back to the empty state so the row draws normally again.
        ground.setState(new int[0]);
        // Drains activities started earlier, so the next read returns only the one this tap
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Finger.tap(RoomTest.findText(rows, "Host Mia"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the captured intent, so the chat gets the uid exactly as the row supplied it.
        MsgActivity chat = Robolectric.buildActivity(MsgActivity.class, opened).setup().get();
        // Among the detail requests, one must ask for userUid 2002, which shows that uid reached
        // the chat.
        waitUntil(() -> !server.posted("/app/base/user/1/detail").isEmpty()
                && server.posted("/app/base/user/1/detail").stream().anyMatch(asked -> asked.getLongValue("userUid") == 2002));
        assertEquals("Host Mia", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        Finger.tap(chat.findViewById(R.id.editTextMessage));
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("yes, tonight");
        // The send button may appear only after text is entered, hence the wait before tapping it.
        RoomTest.await(() -> chat.findViewById(R.id.buttonSendMessage).isShown());
        Finger.tap(chat.findViewById(R.id.buttonSendMessage));
        // The newest recent contact must be the peer yx2002, with the message from the signed-in
        // user's account yx20002.
        waitUntil(() -> {
            RecentContact last = NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0);
            return "yx2002".equals(last.getContactId()) && "yx20002".equals(last.getFromAccount());
        });
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.msg_list);
        RoomTest.await(() -> RoomTest.findText(messages, "yes, tonight") != null);
    }
}
