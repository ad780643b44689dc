package com.briladex.play.fend.seekvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.fend.seekvoice.fragment.ComplaintMoodFragment;
import com.briladex.play.fend.seekvoice.fragment.MatchWordsFragment;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A voice recorded to the server's lines is published as one's voice post, which one deletes from one's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SeekVoiceRecordJobsTest extends ApiTest {

    private static void tap(View root, String text) throws Exception {
        RoomTest.await(() -> RoomTest.findText(root, text) != null);
        View view = RoomTest.findText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        Finger.tap(view);
    }

    private static boolean onScreen(View view) {
        int[] at = new int[2];
        if (view != null) {
            view.getLocationInWindow(at);
        }
        return view != null && view.isShown() && at[0] >= 0 && at[0] < view.getRootView().getWidth();
    }

    /** The user's own profile, on its posts page. */
    private static View ownPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class).putExtra("uid", 1001L);
        View root = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get().getWindow().getDecorView();
        tap(root, "动态");
        // the pager slides to the tab's page as it is drawn, frame by frame: the host draws no frames
        ViewPager pager = root.findViewById(R.id.viewpager);
        RoomTest.await(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getWidth();
        });
        return root;
    }

    /** Records a clip on the page until the recorder's one-minute limit. */
    private static void record(View page) throws Exception {
        Finger.tap(page.findViewById(R.id.start_record));
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir() != null
                ? RuntimeEnvironment.getApplication().getExternalCacheDir() : RuntimeEnvironment.getApplication().getCacheDir();
        // the host's microphone records nothing: the clip goes into the file the recorder opened
        try (FileOutputStream out = new FileOutputStream(dir.listFiles((folder, name) -> name.startsWith("audio_"))[0])) {
            out.write(new byte[]{7, 7, 7, 7, 7});
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    private SeekingVoiceCreateActivity open() throws Exception {
        signIn(1001L, "Tester");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(SeekingVoiceCreateActivity.class).setup().get();
    }

    /** A save the server refuses keeps the tab's screen and its recording, which a second tap publishes. */
    private void refusedSaveIsPublishedAgain(String tab, int index, Class<? extends Fragment> type) throws Exception {
        SeekingVoiceCreateActivity screen = open();
        tap(screen.getWindow().getDecorView(), tab);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        RoomTest.await(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getWidth() * index;
        });
        View page = screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
        record(page);
        server.refuseNext("/app/finder/seeking/1/saveVoice", "保存失败");
        Finger.tap(page.findViewById(R.id.icon_confirmrecord));
        waitUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        Finger.tap(page.findViewById(R.id.icon_confirmrecord));
        RoomTest.await(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedWordsSaveIsPublishedAgain() throws Exception {
        refusedSaveIsPublishedAgain("对台词", 1, MatchWordsFragment.class);
    }

    @Test
    public void refusedMoodSaveIsPublishedAgain() throws Exception {
        refusedSaveIsPublishedAgain("吐槽", 2, ComplaintMoodFragment.class);
    }

    @Test
    public void recordedVoiceIsPublishedAndDeleted() throws Exception {
        SeekingVoiceCreateActivity screen = open();
        View root = screen.getWindow().getDecorView();
        RoomTest.await(() -> RoomTest.findText(root, "对台词") != null && RoomTest.findText(root, "吐槽") != null);
        TextView title = screen.findViewById(R.id.tv_sing_title);
        RoomTest.await(() -> Arrays.asList("晚风", "星光").contains(title.getText().toString()));
        View page = title;
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }

        record(page);
        Finger.tap(page.findViewById(R.id.icon_confirmrecord));
        RoomTest.await(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        View posts = ownPosts();
        RoomTest.await(() -> posts.findViewById(R.id.img_more) != null && posts.findViewById(R.id.img_more).isShown());
        Finger.tap(posts.findViewById(R.id.img_more));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.lay_delete));
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // the server no longer has it: the profile opened again lists no post
        View again = ownPosts();
        RoomTest.await(() -> onScreen(RoomTest.findText(again, "暂无动态")));
    }
}
