package com.briladex.play.fend.seekvoice;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.fend.FendMainActivity;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Discover voices: swiping "seeking voice" cards. */
@RunWith(RobolectricTestRunner.class)
public class SeekVoiceJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    /** The voice page's card deck, once its top card shows the first voice. */
    private static ViewGroup deck() throws Exception {
        FendMainActivity activity = Robolectric.buildActivity(FendMainActivity.class).setup().get();
        SeekingVoiceView page = new SeekingVoiceView(activity);
        activity.setContentView(page);
        page.onPageInit();
        ViewGroup panel = (ViewGroup) page.findViewById(R.id.image_slide_panel);
        waitAsDrawn(panel.getRootView(), () -> panel.getChildCount() > 0 && "Juniper".equals(((TextView) panel.getChildAt(panel.getChildCount() - 1)
                .findViewById(R.id.tv_name)).getText().toString()));
        return panel;
    }

    @Test
    public void noCardIsLeftOnceTheLastIsSkipped() throws Exception {
        ViewGroup panel = deck();
        Finger.tap(panel.getChildAt(panel.getChildCount() - 1).findViewById(R.id.icon_dislike));
        waitAsDrawn(panel.getRootView(), () -> "Alder".equals(((TextView) panel.getChildAt(panel.getChildCount() - 1)
                .findViewById(R.id.tv_name)).getText().toString()));
        Finger.tap(panel.getChildAt(panel.getChildCount() - 1).findViewById(R.id.icon_dislike));
        // both skipped, the deck asks again and gets none
        waitAsDrawn(panel.getRootView(), () -> server.posted("/app/finder/seeking/1/stochastic").size() == 2);
        for (int i = 0; i < panel.getChildCount(); i++) {
            assertEquals(View.INVISIBLE, panel.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void skipAndLikeVoiceCards() throws Exception {
        ViewGroup panel = deck();
        View top = panel.getChildAt(panel.getChildCount() - 1);
        top.findViewById(R.id.icon_dislike).performClick();
        waitUntil(() -> !server.posted("/app/finder/seeking/1/likeLess").isEmpty());
        assertEquals(8101L, server.posted("/app/finder/seeking/1/likeLess").get(0).getLongValue("dynamicId"));
        assertEquals(1, server.posted("/app/finder/seeking/1/likeLess").get(0).getIntValue("unlike"));
    }
}
