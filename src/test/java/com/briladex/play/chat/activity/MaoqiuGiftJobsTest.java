/*
 * Sends the Comet gift with too little gold and checks that it is paid in maoqiu. The chat is
 * opened visible, the gift's cell is found from its label, and the notice is dismissed. The test
 * then waits in turn for the giving post, the gift card in the list and the new maoqiu balance.
 * find walks the view tree for a TextView whose text is exactly the one given.
 */
package com.briladex.play.chat.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.netease.nimlib.local.NimCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A gift paid in maoqiu when the gold runs short. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MaoqiuGiftJobsTest extends ApiTest {

    private ActivityController<MsgActivity> controller;

    @After
    public void closeChat() {
        // The full teardown drops the chat's app-wide subscriptions before the next test.
        controller.pause().stop().destroy();
    }

    /**
     * Depth-first, checking the root itself first, and returning null when nothing matches. The
     * match is on equal text, so "Comet" does not match a label such as "Comet x1".
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The Comet (520 gold) is more than the 120.5 gold: after the notice it is paid with 5.2 of the
    // 100 maoqiu, and its card goes into the chat
    @Test
    public void giftPaidInMaoqiuIsSent() throws Exception {
        NimCore.get().reset();
        AppSettings.getInstance().setGiftSwitch(1);
        AppSettings.getInstance().setGiftTips(false);
        signIn(1001, "Tester");
        UserSettings.getInstance().setIdcardState(2);
        // The balance is set after the sign-in, so that it replaces what the sign-in loaded.
        UserSettings.getInstance().setGold(120.5);
        UserSettings.getInstance().setMaoqiu(100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class).putExtra("uid", 2002L).putExtra("account", "yx2002");
        // visible() shows the activity's window, so Finger taps land on laid-out views.
        controller = Robolectric.buildActivity(MsgActivity.class, intent).setup().visible();
        MsgActivity activity = controller.get();
        Finger.tap(activity.findViewById(R.id.gift_button));
        View panel = activity.findViewById(R.id.gift_view);
        waitUntil(() -> find(panel, "Comet") != null);
        View comet = find(panel, "Comet");
        // Climbs from the label to the nearest view with a click listener, which is the gift's
        // cell. A label with its own listener is tapped directly.
        while (!comet.hasOnClickListeners()) {
            comet = (View) comet.getParent();
        }
        Finger.tap(comet);
        Finger.tap(activity.findViewById(R.id.gift_send));
        // Tapping 知道了 dismisses the maoqiu notice, after which the gift is given.
        Finger.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"));
        waitUntil(() -> !server.posted("/app/base/gift/1/giving").isEmpty());
        assertEquals(2, server.posted("/app/base/gift/1/giving").get(0).getIntValue("coinType"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.msg_list);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && "Comet".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gift_name_send)).getText().toString()));
        // 100 − 5.2 = 94.8. The balance is compared with ==, so it must come out at exactly that
        // value.
        waitUntil(() -> UserSettings.getInstance().getMaoqiu() == 94.8);
    }
}
