/*
 * Tests binding an invite code from the settings screen. An empty code is refused before any
 * request, a new code is posted and accepted, and from then on the screen hides its save button.
 * The local bound flag in UserSettings drives that button. Each test therefore sets the flag to 0
 * before building the screen, and later resets it to act as a phone that has not yet heard from
 * the server. The last two tests show the server keeps the binding, by reading it back through 我的
 * and by refusing a second code.
 */
package com.briladex.play.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** From Settings: binding an invite code by hand. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeJobsTest extends ApiTest {

    @Test
    public void enterInviteCodeBindsOnce() throws Exception {
        signIn(1001L, "Tester");
        // Set before the screen is built, since the screen decides from this flag whether save is
        // shown.
        UserSettings.getInstance().setKeyBoundState(0);
        InviteCodeActivity activity = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        View save = activity.findViewById(R.id.save);

        // nothing entered: asked for a code, nothing sent
        save.performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // The empty check happens before any request, so the bind path has no posted bodies yet.
        assertTrue(server.posted("/app/base/bound/1/userBound").isEmpty());

        ((EditText) activity.findViewById(R.id.code_et)).setText("mx_invite_A1B2C3");
        save.performClick();
        // The success toast follows the request's reply, so the test waits for it before reading
        // the body.
        waitUntil(() -> "邀请码绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("mx_invite_A1B2C3", server.posted("/app/base/bound/1/userBound").get(0).getString("code"));
        // The body carries the code as typed and an operType of 3.
        assertEquals(3, server.posted("/app/base/bound/1/userBound").get(0).getIntValue("operType"));
        // On success the screen hides save and stores 1 as the bound flag.
        assertEquals(View.GONE, save.getVisibility());
        assertEquals(1, UserSettings.getInstance().getKeyBoundState());

        // the screen opened again is read-only
        InviteCodeActivity again = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        // A second screen reads the stored flag of 1 and shows no save button.
        assertEquals(View.GONE, again.findViewById(R.id.save).getVisibility());
    }

    /** The bound code is kept on the account: 我的 loaded afresh reads it back, and the screen stays read-only. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void boundCodeIsKeptOnTheAccount() throws Exception {
        signIn(1001L, "Tester");
        UserSettings.getInstance().setKeyBoundState(0);
        InviteCodeActivity activity = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.code_et)).setText("mx_invite_A1B2C3");
        Finger.tap(activity.findViewById(R.id.save));
        waitUntil(() -> "邀请码绑定成功！".equals(ShadowToast.getTextOfLatestToast()));

        // a phone that starts afresh: 我的 loads the user's info
        UserSettings.getInstance().setKeyBoundState(0);
        // With the flag cleared, only MainActivity loading 我的 can set it back to 1, so the wait
        // below proves the binding came from the account.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        openMine(main.get());
        waitUntil(() -> UserSettings.getInstance().getKeyBoundState() == 1);
        InviteCodeActivity again = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.save).getVisibility());
        main.pause().stop().destroy();
    }

    /** An account that has bound a code is refused a second one, on a phone that has not read it back yet. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void secondCodeIsRefused() throws Exception {
        signIn(1001L, "Tester");
        UserSettings.getInstance().setKeyBoundState(0);
        ActivityController<InviteCodeActivity> first = Robolectric.buildActivity(InviteCodeActivity.class).setup();
        ((EditText) first.get().findViewById(R.id.code_et)).setText("mx_invite_A1B2C3");
        Finger.tap(first.get().findViewById(R.id.save));
        waitUntil(() -> "邀请码绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The first screen is torn down so only the second one is live when the refusal toast is
        // awaited.
        first.pause().stop().destroy();

        // Resetting the flag lets the second screen offer save, so any refusal must come from the
        // server.
        UserSettings.getInstance().setKeyBoundState(0);
        ActivityController<InviteCodeActivity> second = Robolectric.buildActivity(InviteCodeActivity.class).setup();
        ((EditText) second.get().findViewById(R.id.code_et)).setText("mx_invite_D4E5F6");
        Finger.tap(second.get().findViewById(R.id.save));
        waitUntil(() -> "已绑定过邀请码".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves save visible and the flag at 0.
        assertEquals(View.VISIBLE, second.get().findViewById(R.id.save).getVisibility());
        assertEquals(0, UserSettings.getInstance().getKeyBoundState());
        second.pause().stop().destroy();
    }
}
