/*
 * Tests the newbie prompt on MainActivity. After the screen posts to the guide jump endpoint,
 * PromptHolder holds a PromptView attached to the activity's content root. Tapping its go button
 * starts ApplyGodActivity, and its close button detaches the view and clears the holder.
 */
package com.briladex.play.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.applygod.ApplyGodActivity;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The newbie guidance prompt on the main screen leads to the guided page. */
@RunWith(RobolectricTestRunner.class)
public class PromptJobsTest extends ApiTest {

    @Test
    public void tapPromptOpensGuidedPage() throws Exception {
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        signIn(1001L, "Tester");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt follows the server's answer, so the test waits for the post before looking
        // for the view.
        waitUntil(() -> !server.posted("/app/guide/1/jump").isEmpty());
        waitUntil(() -> PromptHolder.getInstance().getPromptView() != null
                && PromptHolder.getInstance().getPromptView().getParent() == main.findViewById(android.R.id.content));
        PromptView prompt = PromptHolder.getInstance().getPromptView();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("Become a companion and take your first order",
                ((TextView) prompt.findViewById(R.id.tv_desc)).getText().toString());

        // Clears activities started during setup, so the next one seen is the one the tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        prompt.findViewById(R.id.tv_go_info).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent guided = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApplyGodActivity.class.getName(), guided.getComponent().getClassName());

        // closing the prompt takes it off the screen
        prompt.findViewById(R.id.iv_close).performClick();
        // The removal may be posted, so the test waits for the view to leave its parent before
        // checking the holder.
        waitUntil(() -> prompt.getParent() == null);
        assertNull(PromptHolder.getInstance().getPromptView());
    }
}
