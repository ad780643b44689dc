/*
 * Opens SkillDetailActivity for user 20002's skill 3 and checks the detail request, the title and
 * price shown, and that tapping the price starts ConfirmOrderActivity for that skill.
 */
package com.briladex.play.activity.skill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A god's skill page. */
@RunWith(RobolectricTestRunner.class)
public class SkillDetailJobsTest extends ApiTest {

    // Skill detail: the skill and its price show; "下单" opens the confirm-order screen for that skill.
    @Test
    public void skillDetailShowsPriceAndOrders() throws Exception {
        signIn(10001, "Tester");
        Intent intent = new Intent().putExtra("uid", 20002L).putExtra("skillId", 3);
        final SkillDetailActivity activity = Robolectric.buildActivity(SkillDetailActivity.class, intent).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.price_total);
        // The price view doubles as the order button; waiting on its text waits for the detail
        // response.
        waitUntil(() -> "下单 (20.0毛球/game)".contentEquals(price.getText()));
        // The skillId extra reaches the detail request as userSkillId.
        assertEquals(3, server.posted("/app/base/service/1/detail").get(0).getIntValue("userSkillId"));
        assertEquals("Ranked duo", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        price.performClick();
        // Robolectric records the started intent instead of launching it, so it is read back and
        // its serialized skillInfo checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((UserSkillLabelsModel) next.getSerializableExtra("skillInfo")).getSkillId());
    }
}
