package com.briladex.play.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Private messages: the one-to-one chat screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrivateChatJobsTest extends ApiTest {

    /** The IM stand-in lives as long as the test JVM: each test starts with no accounts or messages. */
    @Before
    public void resetIm() {
        NimCore.get().reset();
    }

    private MsgActivity openChat() throws Exception {
        signIn(1001, "Tom");
        // real-name verified, so the IM exchange check lets messages through
        UserSettings.getInstance().setIdcardState(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)
                .putExtra("uid", 2002L).putExtra("account", "yx2002");
        controller = Robolectric.buildActivity(MsgActivity.class, intent).setup();
        return controller.get();
    }

    private ActivityController<MsgActivity> controller;

    /** The chat screen subscribes to app-wide events: close it so later tests don't reach it. */
    @After
    public void closeChat() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The chat header shows the peer, a typed text goes out over IM and a reply shows up. */
    @Test
    public void textChatAndFollowFromHeader() throws Exception {
        final MsgActivity activity = openChat();
        final TextView title = (TextView) activity.findViewById(R.id.title);
        waitUntil(() -> "Host Mia".contentEquals(title.getText()));
        // the peer's card: name, ID and the row that joins the room she is in
        final TextView cardName = (TextView) activity.findViewById(R.id.lay_user_card).findViewById(R.id.tv_name);
        waitUntil(() -> "Host Mia".contentEquals(cardName.getText()));
        assertEquals("662002", ((TextView) activity.findViewById(R.id.lay_user_card).findViewById(R.id.tv_id)).getText().toString());

        EditText edit = (EditText) activity.findViewById(R.id.editTextMessage);
        edit.setText("hello there");
        activity.findViewById(R.id.buttonSendMessage).performClick();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.msg_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("", edit.getText().toString());

        NimCore.get().receiveMessage(MessageBuilder.createTextMessage("yx2002", SessionTypeEnum.P2P, "hi Tom"));
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        View follow = activity.findViewById(R.id.icon_follow);
        follow.performClick();
        waitUntil(() -> follow.getVisibility() == View.GONE);
        assertEquals(2002L, server.posted("/app/base/care/1/care").get(0).getLongValue("followUid"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Finger.tap(activity.findViewById(R.id.lay_user_card).findViewById(R.id.lay_room));
        waitUntil(() -> !server.posted("/app/chatRoom/1/joinRoom").isEmpty());
        assertEquals(501L, server.posted("/app/chatRoom/1/joinRoom").get(0).getLongValue("roomId"));
    }

    /** Another account's chat opened while a chat is shown (the system hands it to the reused screen) shows that account. */
    @Test
    public void chatWithAnotherAccountReplacesTheShownOne() throws Exception {
        MsgActivity activity = openChat();
        MsgActivity.start(activity, "yx2003", 2003L, new SessionCustomization(), null);
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MsgActivity.class, started).setup();
        final TextView title = (TextView) controller.get().findViewById(R.id.title);
        waitUntil(() -> "Guest Leo".contentEquals(title.getText()));
    }
}
