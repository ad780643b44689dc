/*
 * Drives Discover inside the main screen by taps. openPage builds a fresh MainActivity, taps
 * Discover in the tab bar and then the named page tab, and waits until the pager has both selected
 * that page and finished scrolling to it. fend and tab look the views up again on every call,
 * because the fragment and its tab strip exist only after the tab tap. Every check that follows a
 * tap goes through settle, which runs the clock and draws the decor view until its condition
 * holds, because clicks post their work rather than running it at once.
 */
package com.briladex.play.fend;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.fend.sound.SoundAdapter;
import com.briladex.play.fend.sound.SoundList;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.setting.SettingStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

/** Discover's voices card and sound page, opened from the main tab bar and used by taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverFingerJobsTest extends ApiTest {

    /**
     * openPage sets this field, and settle, fend and tab all read it, so they need openPage to
     * have run first.
     */
    private MainActivity main;

    @Before
    public void user() throws Exception {
        // The setting is stored before sign-in and before the screen starts, so the main screen
        // finds it already true.
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        signIn(1001L, "Tester");
    }

    /** Runs the clock on; the host draws no frames, so one is drawn as the screen would (the pager scrolls on drawing). */
    private void settle(Callable<Boolean> condition) throws Exception {
        waitAsDrawn(main.getWindow().getDecorView(), condition);
    }

    /** Taps Discover in the main tab bar, then the tab of that title; returns its page. */
    private View openPage(String title) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapTab(main.findViewById(R.id.lay_fend), () -> fend() != null && fend().isShown());
        // The tab strip fills in after the Discover fragment is shown, so the named tab is awaited
        // before it is tapped.
        settle(() -> tab(title) != null && tab(title).isShown());
        Finger.tap(tab(title));
        MViewPager pager = fend().findViewById(R.id.viewpager);
        // The page counts as open only when the current item has the requested title and the
        // pager's scroll offset equals that page's left edge, that is, once the scroll has come to
        // rest.
        settle(() -> title.equals(pager.getAdapter().getPageTitle(pager.getCurrentItem()))
                && ((View) pager.getCurrentPageItem()).getLeft() == pager.getScrollX());
        return (View) pager.getCurrentPageItem();
    }

    private View fend() {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A FendFragment whose view is not yet created is skipped, so a null result means
            // Discover is not showing yet and settle keeps waiting.
            if (f instanceof FendFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private View tab(String title) {
        SmartTabLayout tabs = fend() == null ? null : fend().findViewById(R.id.tab_layout);
        // getTabAt returns null past the last tab, which ends the loop. A missing strip also
        // yields null, so a caller polling inside settle keeps waiting instead of failing.
        for (int i = 0; tabs != null && tabs.getTabAt(i) != null; i++) {
            if (title.contentEquals(((TextView) tabs.getTabAt(i).findViewById(R.id.tv_tab_title)).getText())) {
                return tabs.getTabAt(i);
            }
        }
        return null;
    }

    private static View topCard(ViewGroup panel) {
        // The top card is the panel's last child. Callers first wait for childCount > 0 before
        // they read it.
        return panel.getChildAt(panel.getChildCount() - 1);
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void voiceCardLikedAndSkippedByTaps() throws Exception {
        ViewGroup panel = openPage("Voices").findViewById(R.id.image_slide_panel);
        // Juniper is dealt first and its id, 8101, is the first one posted; Alder, 8102, comes
        // next.
        settle(() -> panel.getChildCount() > 0 && "Juniper".equals(name(topCard(panel))));
        Finger.tap(topCard(panel).findViewById(R.id.icon_love));
        settle(() -> server.posted("/app/finder/seeking/1/likeLess").size() == 1);
        assertEquals(8101L, server.posted("/app/finder/seeking/1/likeLess").get(0).getLongValue("dynamicId"));
        // Both taps post to the same likeLess endpoint: unlike is 0 for a love tap and 1 for a
        // dislike tap.
        assertEquals(0, server.posted("/app/finder/seeking/1/likeLess").get(0).getIntValue("unlike"));

        // The liked card leaves the top, so Alder must reach the top before the dislike tap lands
        // on it.
        settle(() -> "Alder".equals(name(topCard(panel))));
        Finger.tap(topCard(panel).findViewById(R.id.icon_dislike));
        settle(() -> server.posted("/app/finder/seeking/1/likeLess").size() == 2);
        assertEquals(8102L, server.posted("/app/finder/seeking/1/likeLess").get(1).getLongValue("dynamicId"));
        assertEquals(1, server.posted("/app/finder/seeking/1/likeLess").get(1).getIntValue("unlike"));
    }

    @Test
    public void likedVoiceCardCountsAndSkippedOneIsNotDealtAgain() throws Exception {
        ViewGroup panel = openPage("Voices").findViewById(R.id.image_slide_panel);
        settle(() -> panel.getChildCount() > 0 && "Juniper".equals(name(topCard(panel))));
        Finger.tap(topCard(panel).findViewById(R.id.icon_love));
        settle(() -> "Alder".equals(name(topCard(panel))));
        Finger.tap(topCard(panel).findViewById(R.id.icon_dislike));
        settle(() -> server.posted("/app/finder/seeking/1/likeLess").size() == 2);

        // Reopening builds a new MainActivity, so the cards are dealt from the server again, with
        // what the taps above recorded.
        ViewGroup again = openPage("Voices").findViewById(R.id.image_slide_panel);
        settle(() -> again.getChildCount() > 0 && "Juniper".equals(name(topCard(again))));
        // Juniper comes back counting the single love sent above. The child just beneath the top
        // card must also be INVISIBLE.
        assertEquals("1人喜欢TA", ((TextView) topCard(again).findViewById(R.id.tv_love)).getText().toString());
        assertEquals(View.INVISIBLE, again.getChildAt(again.getChildCount() - 2).getVisibility());
    }

    @Test
    public void soundPlayedAndPausedByTaps() throws Exception {
        // A 185000 ms duration is registered for the sound's URL, because the shadow media player
        // only knows sources registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("https://media.example/s/9101.mp3")), new ShadowMediaPlayer.MediaInfo(185000, 0));
        View page = openPage("Sound");
        SoundList sounds = page.findViewById(R.id.list);
        settle(() -> sounds.getRecyclerView() != null && sounds.getRecyclerView().getChildCount() > 0);
        RecyclerView list = sounds.getRecyclerView();
        assertEquals("Rain on a tin roof", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // lay_data is the row's tappable body; tapping it starts playback of that row's sound.
        Finger.tap(list.getChildAt(0).findViewById(R.id.lay_data));
        SoundAdapter adapter = (SoundAdapter) list.getAdapter();
        View player = page.findViewById(R.id.lay_sound_play);
        // Playback shows in two places: the adapter's playing model is set, and the player bar's
        // icon_play is visible.
        settle(() -> adapter.getPlayingModel() != null && player.findViewById(R.id.icon_play).isShown());
        assertEquals(9101, adapter.getPlayingModel().getSourceId());

        Finger.tap(player.findViewById(R.id.icon_play));
        // A second tap on icon_play stops playback, which clears the playing model.
        settle(() -> adapter.getPlayingModel() == null);
    }
}
