/*
 * Tests that a prompt shown after MsgActivity is already set up does not stop the chat from
 * working. The user types and sends a message, the message list gains exactly one item, and the
 * prompt's close button then removes the prompt. NimCore is reset first so the list starts empty.
 */
package com.briladex.play.prompt;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.prompt.network.PromptRespBean;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.netease.nimlib.local.NimCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The prompt strip keeps a strip of its own, also over a screen that fixed its height before the prompt came. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PromptStripJobsTest extends ApiTest {

    @Test
    public void chatSendsWithALatePromptAndTheStripCloses() throws Exception {
        NimCore.get().reset();
        signIn(1001L, "Tom");
        UserSettings.getInstance().setIdcardState(2);
        // Opens a chat with another user, given by the uid and account extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)
                .putExtra("uid", 2002L).putExtra("account", "yx2002");
        ActivityController<MsgActivity> controller = Robolectric.buildActivity(MsgActivity.class, intent).setup();
        MsgActivity chat = controller.get();

        // the prompt's answer arrives while the chat is open
        PromptRespBean.DataBean data = new PromptRespBean.DataBean();
        data.setText("Become a companion and take your first order");
        data.setRoutUrl("briladex://app/go/applyGod");
        // The prompt is shown only after setup, so the chat was laid out without it.
        PromptManager.show(data);
        PromptView prompt = PromptHolder.getInstance().getPromptView();
        // Waits until the prompt view is attached and visible.
        waitUntil(prompt::isShown);

        EditText edit = chat.findViewById(R.id.editTextMessage);
        Finger.tap(edit);
        edit.setText("hello there");
        Finger.tap(chat.findViewById(R.id.buttonSendMessage));
        RecyclerView list = chat.findViewById(R.id.msg_list);
        // One item in the list shows that the send went through with the prompt present.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        Finger.tap(prompt.findViewById(R.id.iv_close));
        waitUntil(() -> prompt.getParent() == null);
        // Runs the activity down so it does not carry over into later tests.
        controller.pause().stop().destroy();
    }
}
