/*
 * Opens the screenshot share screen on a file in the app's cache dir and works the prompt it shows
 * at once. The prompt lists four targets in a RecyclerView. Its rows exist only after a measure
 * and layout pass, which the layout helper forces again each time the prompt comes back. Tapping
 * the third target ends in a completed-share toast and closes the prompt. Tapping the screen's
 * picture reopens it, the first target answers with its not-installed toast, and cancel closes it.
 */
package com.briladex.play.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The share prompt over a screenshot just taken. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotJobsTest extends ApiTest {

    /**
     * Exact specs force 1080x1920 whatever the view's own params ask, so every target row fits and
     * is laid out.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The prompt offers four targets; the screenshot file goes to the one tapped; tapping the picture brings it back. */
    @Test
    public void screenshotSharedToChosenTarget() throws Exception {
        // The cache dir is writable inside the host, and the screen gets only this path through
        // its intent extra.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshot_1.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenShotActivity.class)
                .putExtra(ScreenShotActivity.EXTRA_PATH, shot.getPath());
        ScreenShotActivity activity = Robolectric.buildActivity(ScreenShotActivity.class, intent).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        RecyclerView targets = (RecyclerView) prompt.findViewById(R.id.recyclerview);
        // Without this pass getChildCount would still be 0, since the dialog's views have not been
        // laid out.
        layout(targets);
        assertEquals(4, targets.getChildCount());
        // The target at index 2 is the one tapped next.
        assertEquals("QQ", ((TextView) targets.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());

        // QQ gets the picture's path and completes the share
        targets.getChildAt(2).findViewById(R.id.tv_name).performClick();
        // The share finishes asynchronously, so the test waits on the latest toast text rather
        // than checking it right after the click.
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prompt.isShowing());

        // tapping the picture shows the prompt again; WeChat is missing too
        View picture = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        picture.performClick();
        assertTrue(prompt.isShowing());
        // The reopened prompt is laid out again before its rows are read.
        layout(targets);
        targets.getChildAt(0).findViewById(R.id.tv_name).performClick();
        waitUntil(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // The picture is tapped once more so that cancel acts on a showing prompt.
        picture.performClick();
        prompt.findViewById(R.id.tv_cancel).performClick();
        assertFalse(prompt.isShowing());
    }
}
