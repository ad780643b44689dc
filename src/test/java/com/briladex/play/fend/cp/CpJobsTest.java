/*
 * Tests the CP square in two ways. browseListenAndOpenProfile hosts a CpView directly in
 * FendMainActivity and calls onPageInit itself, while genderFilterListsThatGenderOnly reaches the
 * same page through the main screen's Discover tab. Both wait for the CpList's RecyclerView to
 * fill, then tap rows and check the server posts and the started activity. shown reduces a page to
 * a "count firstName" string, so a single comparison tells when the list has reloaded after a
 * filter change. The main-screen test destroys its activity at the end.
 */
package com.briladex.play.fend.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.fend.FendFragment;
import com.briladex.play.fend.FendMainActivity;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.ui.viewpager.MViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Discover CP square: browse declarations, listen, open a profile. */
@RunWith(RobolectricTestRunner.class)
public class CpJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    @Test
    public void browseListenAndOpenProfile() throws Exception {
        FendMainActivity activity = Robolectric.buildActivity(FendMainActivity.class).setup().get();
        // The page is built and set as content by hand, with no pager hosting it, so the test
        // calls onPageInit itself after setContentView.
        CpView page = new CpView(activity);
        activity.setContentView(page);
        page.onPageInit();
        CpList cpList = (CpList) page.findViewById(R.id.list_view);
        // The RecyclerView may not exist until the load finishes, which is why every pass checks
        // for null; each pass runs 100 ms of clock.
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            RecyclerView shown = cpList.getRecyclerView();
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2 && shown.getChildCount() > 0;
        });
        RecyclerView list = cpList.getRecyclerView();
        View row = list.getChildAt(0);
        assertEquals("Willow", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // The voice length shows as whole seconds with an "s" suffix.
        assertEquals("15s", ((TextView) row.findViewById(R.id.voice_duration)).getText().toString());
        row.findViewById(R.id.lay_voice).performClick();
        waitUntil(() -> !server.posted("/app/cp/1/listen").isEmpty());
        // Listening is reported with the declarer's uid, 2008, the same id that the profile intent
        // carries below.
        assertEquals(2008L, server.posted("/app/cp/1/listen").get(0).getLongValue("uid"));
        row.findViewById(R.id.lay_userinfo).performClick();
        // ARouter runs its interceptors off the main thread before it starts the page
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileInfoActivity.class.getName(), next.getComponent().getClassName());
        // The uid extra defaults to 0 here, so a missing extra fails against 2008.
        assertEquals(2008L, next.getLongExtra("uid", 0));
    }

    /** On Discover's CP tab, the filter's 男 lists the men's declarations only, 女 the women's only. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void genderFilterListsThatGenderOnly() throws Exception {
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        // The Discover tap counts as done once the home tab is no longer selected.
        tapTab(main.findViewById(R.id.lay_fend), () -> !main.isHomeSelected());
        // This is a one-slot array so the lambda can store the view it finds. Each pass keeps the
        // last FendFragment that has a view, or else the view found earlier.
        View[] fend = new View[1];
        settle(main, () -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                fend[0] = fragment instanceof FendFragment && fragment.getView() != null ? fragment.getView() : fend[0];
            }
            return fend[0] != null && RoomTest.findText(fend[0].findViewById(R.id.tab_layout), "CP") != null;
        });
        Finger.tap(RoomTest.findText(fend[0].findViewById(R.id.tab_layout), "CP"));
        MViewPager pager = fend[0].findViewById(R.id.viewpager);
        // The wait ends once CP is the current page and its list reads "2 Willow": both
        // declarations, with Willow first.
        settle(main, () -> pager.getCurrentPageItem() instanceof CpView && shown((View) pager.getCurrentPageItem()).equals("2 Willow"));
        View page = (View) pager.getCurrentPageItem();
        // a row is a compact card: less than half the screen, its greet button a finger's tap that marks it greeted
        View row = ((CpList) page.findViewById(R.id.list_view)).getRecyclerView().getChildAt(0);
        // If the check fails, the message gives the row height in px.
        assertTrue(row.getHeight() + " px", row.getHeight() < main.getWindow().getDecorView().getHeight() / 2);
        Finger.tap(row.findViewById(R.id.say_hi));
        // The greet button is checked right after the tap with no settle, so it must disable
        // itself at once.
        assertFalse(row.findViewById(R.id.say_hi).isEnabled());
        Finger.tap(page.findViewById(R.id.lay_screen));
        // lay_screen opens the filter as a PopupWindow, so the option is found in the latest
        // popup's content view.
        Finger.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lay_male));
        // The male choice leaves one declaration, Cedar's.
        settle(main, () -> shown(page).equals("1 Cedar"));
        Finger.tap(page.findViewById(R.id.lay_screen));
        Finger.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lay_famale));
        // The female choice leaves Willow's alone.
        settle(main, () -> shown(page).equals("1 Willow"));
        // Only the last list request is read; it must carry gender 2 for the female choice.
        assertEquals(2, server.posted("/app/cp/1/list").get(server.posted("/app/cp/1/list").size() - 1).getIntValue("gender"));
        // the main screen subscribes to app-wide events: close it so later tests don't reach it
        start.pause().stop().destroy();
    }

    /** How many declarations the page's CP list holds, and the name on its first row. */
    private static String shown(View page) {
        RecyclerView list = ((CpList) page.findViewById(R.id.list_view)).getRecyclerView();
        // An empty string is returned while the list is unbuilt, has no adapter or has no laid-out
        // rows, so a settle condition simply keeps waiting.
        if (list == null || list.getAdapter() == null || list.getChildCount() == 0) {
            return "";
        }
        // The count comes from the adapter and the name from the first laid-out child; two items
        // with Willow first give "2 Willow".
        return list.getAdapter().getItemCount() + " " + ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText();
    }

    /** Runs the clock on and draws the screen as the phone would (tab strips and pagers scroll on drawing). */
    private static void settle(MainActivity main, Callable<Boolean> condition) throws Exception {
        waitAsDrawn(main.getWindow().getDecorView(), condition);
    }
}
