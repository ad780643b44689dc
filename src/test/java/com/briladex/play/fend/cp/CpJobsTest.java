package com.briladex.play.fend.cp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.fend.FendMainActivity;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Discover CP square (area I): browse declarations, listen, open a profile. */
@RunWith(RobolectricTestRunner.class)
public class CpJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    @Test
    public void browseListenAndOpenProfile() throws Exception {
        FendMainActivity activity = Robolectric.buildActivity(FendMainActivity.class).setup().get();
        CpView page = new CpView(activity);
        activity.setContentView(page);
        page.onPageInit();
        CpList cpList = (CpList) page.findViewById(R.id.list_view);
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            RecyclerView shown = cpList.getRecyclerView();
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2 && shown.getChildCount() > 0;
        });
        RecyclerView list = cpList.getRecyclerView();
        View row = list.getChildAt(0);
        assertEquals("Willow", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("15s", ((TextView) row.findViewById(R.id.voice_duration)).getText().toString());
        row.findViewById(R.id.lay_voice).performClick();
        waitUntil(() -> !server.posted("/app/cp/1/listen").isEmpty());
        assertEquals(2008L, server.posted("/app/cp/1/listen").get(0).getLongValue("uid"));
        row.findViewById(R.id.lay_userinfo).performClick();
        // ARouter runs its interceptors off the main thread before it starts the page
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2008L, next.getLongExtra("uid", 0));
    }
}
