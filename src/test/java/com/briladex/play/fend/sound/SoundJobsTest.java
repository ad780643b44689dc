/*
 * Opens Discover's sound page over the main activity, with sound 9101 registered on the host's
 * media player, then drives the list and the player bar. The first test checks the two rows, the
 * shared playlist built from them, that tapping a row plays 9101, and that hiding the page pauses
 * it. The second test checks that the seek bar and clock stay at a paused position when the bar
 * itself is tapped and play resumes. Both move the main looper on, because loading, playback
 * progress and picture changes all run as posted work.
 */
package com.briladex.play.fend.sound;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.fend.FendMainActivity;
import com.briladex.play.sound.SoundPlaylist;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Discover sounds: the list and its player. */
@RunWith(RobolectricTestRunner.class)
public class SoundJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    @Test
    public void tapSoundPlaysItInThePlayer() throws Exception {
        // 185000 ms is a length of 3:05; this test never reads the clock.
        SoundView page = openSoundPage(185000);
        SoundList soundList = (SoundList) page.findViewById(R.id.list);
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            RecyclerView shown = soundList.getRecyclerView();
            // Two items and at least one laid-out row are needed, so the list is drawn and not
            // merely loaded.
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2 && shown.getChildCount() > 0;
        });
        RecyclerView list = soundList.getRecyclerView();
        View row = list.getChildAt(0);
        assertEquals("Rain on a tin roof", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Hazel", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        // the loaded page is the playlist the player steps through
        assertEquals("Evening piano", SoundPlaylist.getInstance().next().getSoundstr());

        row.findViewById(R.id.lay_data).performClick();
        View player = page.findViewById(R.id.lay_sound_play);
        assertEquals(View.VISIBLE, player.getVisibility());
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            // Playback starts after the click through posted work, so the playing model is polled
            // rather than read at once.
            return ((SoundAdapter) list.getAdapter()).getPlayingModel() != null;
        });
        assertEquals(9101, ((SoundAdapter) list.getAdapter()).getPlayingModel().getSourceId());
        assertEquals(View.VISIBLE, player.findViewById(R.id.icon_play).getVisibility());

        // leaving the tab pauses: no row shows as playing any more
        page.onPageHide();
        // Hiding the page clears the playing model at once, with no looper time in between.
        assertEquals(null, ((SoundAdapter) list.getAdapter()).getPlayingModel());
        // and the player's mark shows the paused picture
        waitUntil(() -> showsPicture((ImageView) player.findViewById(R.id.img_apng)));
    }

    /** A tap where the thumb already stands (here: paused at 0:10 of 0:20) leaves the sound there:
     * played on, it goes on from 0:10. */
    @Test
    public void tapOnTheThumbKeepsThePlayerBarsPlace() throws Exception {
        SoundView page = openSoundPage(20000);
        SoundList soundList = (SoundList) page.findViewById(R.id.list);
        // 20000 ms gives a length of 0:20. The poll lets time pass until a row is drawn.
        waitAsTimePasses(() -> soundList.getRecyclerView() != null && soundList.getRecyclerView().getChildCount() > 0);
        Finger.tap(soundList.getRecyclerView().getChildAt(0).findViewById(R.id.lay_data));
        View player = page.findViewById(R.id.lay_sound_play);
        SeekBar bar = player.findViewById(R.id.sound_seekBar);
        // Progress is counted in seconds here. After ten seconds of play it reads 10, matching the
        // clock's 00:10.
        waitAsTimePasses(() -> bar.getProgress() == 10);
        // This tap pauses the sound at 0:10.
        Finger.tap(player.findViewById(R.id.icon_play));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
        // Two more seconds of looper time leave it at 10, which shows the player is paused.
        assertEquals(10, bar.getProgress());
        TextView time = player.findViewById(R.id.tv_time);
        assertEquals("00:10", time.getText().toString());

        Finger.tap(bar);
        // playing on goes on from there
        Finger.tap(player.findViewById(R.id.icon_play));
        // Both values are read right after the play tap with no looper time, so the bar and clock
        // must already stand at 0:10.
        assertEquals(10, bar.getProgress());
        assertEquals("00:10", time.getText().toString());
    }

    /** Discover's sound page, opened with sound 9101 of the given length known to the host's media player. */
    private static SoundView openSoundPage(int millis) {
        // The host's media player only plays sources it has been told about.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("https://media.example/s/9101.mp3")), new ShadowMediaPlayer.MediaInfo(millis, 0));
        // Because the preparation delay was registered as 0 above, the player becomes ready
        // without extra looper time.
        FendMainActivity activity = Robolectric.buildActivity(FendMainActivity.class).setup().get();
        SoundView page = new SoundView(activity);
        activity.setContentView(page);
        page.onPageInit();
        return page;
    }
}
