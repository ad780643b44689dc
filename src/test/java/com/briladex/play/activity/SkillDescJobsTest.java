/*
 * Drives the skill-description editor under Robolectric against the test server that ApiTest
 * supplies. A signed-in user opens ModifySkillDescActivity with a SkillModel and the current text
 * in its intent. The test first saves an empty field and checks that nothing was posted. It then
 * saves new text and checks the posted body, the result code and the result intent. The empty save
 * must come first, because the second save finishes the activity.
 */
package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.briladex.play.R;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing a skill's text introduction. */
@RunWith(RobolectricTestRunner.class)
public class SkillDescJobsTest extends ApiTest {

    // Edit a skill: the new description is saved for the skill and handed back to the skill screen;
    // an empty description is not sent.
    @Test
    public void skillDescriptionSaved() throws Exception {
        signIn(10001, "Tester");
        SkillModel skill = new SkillModel();
        skill.setSkillId(3);
        Intent intent = new Intent().putExtra("skillModel", skill).putExtra("currDesc", "Calm shotcaller");
        final ModifySkillDescActivity activity = Robolectric.buildActivity(ModifySkillDescActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.input_tv);
        assertEquals("Calm shotcaller", input.getText().toString());
        input.setText("");
        activity.findViewById(R.id.save).performClick();
        // Runs the tasks queued on the main looper, so an empty save would already have reached
        // the server; without this the emptiness check could pass only because nothing had run
        // yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.posted("/app/base/service/1/game/modifyDesc").isEmpty());
        input.setText("Calm shotcaller, jungle main");
        activity.findViewById(R.id.save).performClick();
        // A successful save closes the screen, so once it is finishing, the post and the result
        // are in place for the checks below.
        waitUntil(activity::isFinishing);
        // The body carries the skillId from the SkillModel extra (3), not a value typed on screen.
        assertEquals(3, server.posted("/app/base/service/1/game/modifyDesc").get(0).getIntValue("skillId"));
        assertEquals("Calm shotcaller, jungle main", server.posted("/app/base/service/1/game/modifyDesc").get(0).getString("desc"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Calm shotcaller, jungle main", shadowOf(activity).getResultIntent().getStringExtra("skillDesc"));
    }
}
