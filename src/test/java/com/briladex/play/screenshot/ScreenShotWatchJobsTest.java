/*
 * Checks that a new image in the media store starts the screenshot share screen only when its path
 * is a screenshot's and a screen of the app is in front. MediaImages stands in for the media
 * store: every query answers one row whose DATA column is the path the test set last.
 * takeScreenshot sets that path, notifies the external images URI, runs the main looper so the
 * app's observer can react, and returns the next started activity, or null. The test first drains
 * whatever MainActivity started during setup, so only starts caused by a notification are seen.
 */
package com.briladex.play.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.briladex.play.activity.MainActivity;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screenshot share prompt opened by a new screenshot. A class of its own: the app must
 * come to the front in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotWatchJobsTest extends ApiTest {

    /** The device's media store: its newest image is the one the test names. */
    public static class MediaImages extends ContentProvider {

        /**
         * Static, because Robolectric creates the provider instance itself; takeScreenshot writes
         * it and query reads it, and it is null until the first write.
         */
        static String newest;

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider is ready for queries.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Projection, selection and sort order are ignored: the cursor always has exactly one
            // row, so a query for the newest image always gets the path set last.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{newest});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The same type is answered for every URI.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives no URI, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The store announces a new image, as it does when the system saves a screenshot. */
    private static Intent takeScreenshot(String path) {
        MediaImages.newest = path;
        // With a null observer argument every observer registered on the images URI is told of the
        // change.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Change callbacks are posted to the main looper, so nothing reaches the app until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the next started activity also removes it, so each call sees only starts made
        // since the previous one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A screenshot taken while the app is in front opens the share prompt with its file; in the background it doesn't. */
    @Test
    public void screenshotInFrontOpensSharePrompt() throws Exception {
        signIn(1001L, "Tester");
        // Registered under the media store authority, so the app's queries on the images URI reach
        // MediaImages.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The loop body is empty on purpose: each call removes one intent that startup queued.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }

        String path = "/storage/emulated/0/Pictures/Screenshots/Screenshot_20261213-071500.png";
        Intent prompt = takeScreenshot(path);
        assertEquals(ScreenShotActivity.class.getName(), prompt.getComponent().getClassName());
        ActivityController<ScreenShotActivity> shot = Robolectric.buildActivity(ScreenShotActivity.class, prompt).setup();
        // The path reaches the share screen only through the started intent's extras.
        assertEquals(path, shot.get().getScreenShotPath());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a photo saved by another app is no screenshot
        assertNull(takeScreenshot("/storage/emulated/0/DCIM/Camera/IMG_0001.jpg"));

        // Both screens are paused and stopped, so no screen of the app is in front for the next
        // notification.
        main.pause().stop();
        shot.pause().stop();
        // Even a screenshot path starts nothing now, which shows the start depends on the app
        // being in front.
        assertNull(takeScreenshot("/storage/emulated/0/Pictures/Screenshots/Screenshot_20261213-071600.png"));
    }
}
