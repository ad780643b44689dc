package com.briladex.play.activity.applygod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Applying to become a god: agreement and skill choice (job F14). */
@RunWith(RobolectricTestRunner.class)
public class ApplyGodJobsTest extends ApiTest {

    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    // F14: Become a god: a new user is sent to the agreement, can go on only once it is ticked;
    // the skill list offers the skills not yet approved; picking one asks for ID verification
    // first, and once verified opens the application form for that skill.
    @Test
    public void agreementThenPickSkill() throws Exception {
        signIn(10001, "Tester");
        UserSettings.getInstance().setUsertype(10);
        UserSettings.getInstance().setHasAgreement(false);
        UserSettings.getInstance().setKeyAvatarChanged(true);
        UserSettings.getInstance().setKeyNickNameChanged(true);
        UserSettings.getInstance().setIdcardState(0);
        ApplyGodActivity entry = Robolectric.buildActivity(ApplyGodActivity.class).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ApplyGodAgreementActivity.class.getName(), next.getComponent().getClassName());

        ApplyGodAgreementActivity agreement = Robolectric.buildActivity(ApplyGodAgreementActivity.class, next).setup().get();
        View nextButton = agreement.findViewById(R.id.btn_next);
        assertFalse(nextButton.isEnabled());
        agreement.findViewById(R.id.lay_user_agreement).performClick();
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();
        assertTrue(UserSettings.getInstance().getHasAgreement());
        next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(ApplyGodListActivity.class.getName(), next.getComponent().getClassName());

        ApplyGodListActivity list = Robolectric.buildActivity(ApplyGodListActivity.class, next).setup().get();
        final View root = list.getWindow().getDecorView();
        waitUntil(() -> findText(root, "Singing") != null);
        assertTrue(findText(root, "Ranked duo") != null);
        assertNull(findText(root, "Voice chat"));

        row(findText(root, "Singing")).performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        UserSettings.getInstance().setIdcardState(2);
        row(findText(root, "Singing")).performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(ApplyGodInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, ((SkillModel) next.getSerializableExtra("skillModel")).getSkillId());
    }
}
