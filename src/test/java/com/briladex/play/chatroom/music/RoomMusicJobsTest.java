/*
 * Exercises RoomMusicActivity's song list and player bar. Before the screen opens, a MUSIC_LIST
 * JSON is saved in SettingStore and the file paths the player may open are registered with
 * ShadowMediaPlayer. The shared singletons MusicPlayer and MediaPlayerManager are read after taps
 * to see what the screen really started. Before each test, user signs in as the host and
 * initialises LiveRoomManager. pickSong waits for a row, taps it and drains the main looper, so
 * the selection is shown before play is tapped.
 */
package com.briladex.play.chatroom.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briladex.play.R;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.audio.MediaPlayerManager;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.setting.SettingStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Background music for the room host. */
@RunWith(RobolectricTestRunner.class)
public class RoomMusicJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        // Tearing Glide down drops its process-wide singleton, so each test's application builds
        // its own.
        Glide.tearDown();
        signIn(2002L, "Host Mia");
        // The room's audio manager is initialised before any music screen is built, because
        // playback goes through the room's media player.
        LiveRoomManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    // The host's saved songs are listed; tapping one shows it in the player bar, play starts it
    @Test
    public void pickAndPlaySong() throws Exception {
        // what "add songs" stores after a scan of local files
        SettingStore.putString("MUSIC_LIST", "[{\"singer\":\"Lake Trio\",\"song\":\"Harbour Lights\",\"path\":\"/sdcard/Music/harbour.mp3\",\"duration\":201000,\"size\":3200000},"
                + "{\"singer\":\"June Avenue\",\"song\":\"Paper Moon\",\"path\":\"/sdcard/Music/paper.mp3\",\"duration\":185000,\"size\":2900000}]");
        // the host's media player can only open files it knows
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/paper.mp3"), new ShadowMediaPlayer.MediaInfo(185000, 0));
        RoomMusicActivity activity = Robolectric.buildActivity(RoomMusicActivity.class).setup().get();
        // The count label reflects the two entries in the saved JSON.
        assertEquals("2", ((TextView) activity.findViewById(R.id.music_count)).getText().toString());
        // Position 1 is "Paper Moon", the only path registered with the shadow player in this
        // test, so it is the only song that can open.
        pickSong(activity, 1);
        // the player bar at the screen's foot shows the song (the rows show their own names too)
        assertEquals("Paper Moon", ((TextView) activity.findViewById(R.id.view_music_play).findViewById(R.id.music_name)).getText().toString());
        // Picking alone sets currentMusic; nothing plays until the play button is tapped.
        assertEquals("Paper Moon", MusicPlayer.getInstance().currentMusic.song);
        activity.findViewById(R.id.music_play).performClick();
        waitUntil(() -> MusicPlayer.getInstance().isPlaying);
        // the song plays through the room's media player, which mixes it into the host's stream
        assertEquals(185000L, MediaPlayerManager.getInstance().getDuration());
    }

    // A song paused as soon as it is started, before it has played a moment, stops and stays stopped
    @Test
    public void pauseAsTheSongStartsStopsIt() throws Exception {
        SettingStore.putString("MUSIC_LIST", "[{\"singer\":\"Lake Trio\",\"song\":\"Harbour Lights\",\"path\":\"/sdcard/Music/harbour.mp3\",\"duration\":201000,\"size\":3200000}]");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/harbour.mp3"), new ShadowMediaPlayer.MediaInfo(201000, 0));
        RoomMusicActivity activity = Robolectric.buildActivity(RoomMusicActivity.class).setup().get();
        pickSong(activity, 0);
        activity.findViewById(R.id.music_play).performClick();
        // The second tap comes before the looper runs, so the pause lands while the start is still
        // pending.
        activity.findViewById(R.id.music_play).performClick();
        // Two seconds of looper time lets any delayed start callbacks run. If the pause had been
        // lost, isPlaying would turn true here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MusicPlayer.getInstance().isPlaying);
        // A duration of 0 shows the room's manager holds no prepared song after the early pause.
        assertEquals(0L, MediaPlayerManager.getInstance().getDuration());
    }

    /** Taps the saved song at that place in the list, once its row is there. */
    private static void pickSong(RoomMusicActivity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        waitUntil(() -> {
            // Each poll advances the looper 20 ms so layout passes run and the adapter binds its
            // rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Draining the looper runs the work the click posted, so the player bar shows the song
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
