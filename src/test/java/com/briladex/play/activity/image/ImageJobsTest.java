/*
 * Tests the image picker and its full-screen preview against a stubbed media store. Before each
 * test, two white PNGs are written under the cache's DCIM/Camera folder, and MediaStub is
 * registered under the "media" authority so the picker's image query returns exactly those two
 * paths. openPicker waits until both grid cells exist. delivered round-trips intents through a
 * Parcel so each screen gets copies, as on a device. The tests check that picks made across the
 * grid and the preview return paths in the order chosen, and that the max count refuses extra
 * picks.
 */
package com.briladex.play.activity.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The image picker over the device's images, with its full-screen preview. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest extends ApiTest {

    /** The device's image store: answers the picker's query with the test's image files. */
    public static class MediaStub extends ContentProvider {
        /**
         * The list is static because Robolectric creates the provider instance, while the test
         * fills the list. It is cleared in every setup so earlier runs add no rows.
         */
        static final ArrayList<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the DATA column is offered, and the rows follow the list's order. The first
            // path therefore becomes grid cell 0 and the second becomes cell 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes play no part in these tests: insert gives no URI, and delete and update report
         * zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String first;
    private String second;

    @Before
    public void images() throws Exception {
        File camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        camera.mkdirs();
        first = png(new File(camera, "a.png"));
        second = png(new File(camera, "b.png"));
        // Clearing first keeps the two current paths as the only rows.
        MediaStub.paths.clear();
        MediaStub.paths.addAll(Arrays.asList(first, second));
        // "media" is MediaStore's authority, so URIs such as EXTERNAL_CONTENT_URI resolve to this
        // stub.
        Robolectric.buildContentProvider(MediaStub.class).create("media");
    }

    private static String png(File file) throws Exception {
        picture(file, Color.WHITE);
        return file.getPath();
    }

    /**
     * The intent as the other screen gets it: a device parcels it between screens, so the lists
     * in its extras arrive as copies (the host hands over the same objects).
     */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // After writing, the position must go back to 0 or createFromParcel would read from
            // the end of the data. The finally block returns the pooled parcel even if reading
            // fails.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private ImageSelectActivity openPicker(int max) throws Exception {
        // as the dynamic post screen asks for the free photo slots
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectActivity.class);
        // "max" is the number of free photo slots the picker may fill.
        intent.putExtra("max", max);
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.gridview);
        // The grid loads in the background, and two children mean one cell per stub row.
        waitUntil(() -> grid.getChildCount() == 2);
        return picker;
    }

    private static void tapCheck(ImageSelectActivity picker, int cell) {
        ((RecyclerView) picker.findViewById(R.id.gridview)).getChildAt(cell).findViewById(R.id.cb_check).performClick();
    }

    /**
     * One image ticked in the grid, the other in its full-screen preview; OK there ends the
     * picker too, with both paths in the order chosen, as the caller reads "PathList".
     */
    @Test
    public void pickInGridAndPreviewReturnsPaths() throws Exception {
        ImageSelectActivity picker = openPicker(9);
        tapCheck(picker, 0);
        TextView ok = (TextView) picker.findViewById(R.id.btn_ok);
        // After one tick the OK label shows the count 1 in its brackets.
        assertEquals("确定（1）", ok.getText().toString());

        ((RecyclerView) picker.findViewById(R.id.gridview)).getChildAt(1).findViewById(R.id.lay_data).performClick();
        Intent started = shadowOf(picker).peekNextStartedActivityForResult().intent;
        assertEquals(ImagePreviewSelectActivity.class.getName(), started.getComponent().getClassName());
        // Building the preview from a parcelled copy keeps its list extras separate from the
        // picker's, so both screens cannot share one list.
        ImagePreviewSelectActivity preview = Robolectric.buildActivity(ImagePreviewSelectActivity.class, delivered(started)).setup().get();
        // "2/2" shows the preview opened at the second of the two images.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        preview.findViewById(R.id.cb_check).performClick();
        preview.findViewById(R.id.btn_ok).performClick();
        assertTrue(preview.isFinishing());

        // The preview's result is parcelled too before the picker receives it. The picker then
        // finishes with both paths, grid pick first.
        shadowOf(picker).receiveResult(started, shadowOf(preview).getResultCode(), delivered(shadowOf(preview).getResultIntent()));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(first, second), shadowOf(picker).getResultIntent().getStringArrayListExtra("PathList"));
    }

    /** With one free slot a second pick is refused until the first is taken back. */
    @Test
    public void maxCountStopsFurtherPicks() throws Exception {
        ImageSelectActivity picker = openPicker(1);
        tapCheck(picker, 0);
        // With max 1 this second tick is refused, so only the first path is selected.
        tapCheck(picker, 1);
        assertEquals(Arrays.asList(first), picker.getSelectedPaths());
        // Unticking the first image frees the slot, so the following tick on the second is
        // accepted.
        tapCheck(picker, 0);
        tapCheck(picker, 1);
        picker.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(second), shadowOf(picker).getResultIntent().getStringArrayListExtra("PathList"));
    }
}
