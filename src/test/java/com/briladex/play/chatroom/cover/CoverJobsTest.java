/*
 * Exercises the room cover screen for room 42. open() signs in and waits for four items: three
 * covers plus the add tile. One test chooses a cover and checks the URL posted when the screen
 * finishes. Another picks an image from the gallery, crops and uploads it, then sets it. It checks
 * that the stored bytes equal the cropped output. The last shows that a system cover cannot be
 * deleted while an uploaded one can. Progress is read from how many posts each path has and from
 * the uploaded-count label.
 */
package com.briladex.play.chatroom.cover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Room cover: pick one of the covers and set it; upload a new one; delete an uploaded one. */
@RunWith(RobolectricTestRunner.class)
public class CoverJobsTest extends ApiTest {

    private CoverActivity open() throws Exception {
        signIn(1001, "Host");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverActivity.class).putExtra("roomId", 42L);
        final CoverActivity activity = Robolectric.buildActivity(CoverActivity.class, intent).setup().get();
        final CoverList list = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        // three covers and the add tile
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        return activity;
    }

    @Test
    public void choosingACoverSetsItOnTheRoom() throws Exception {
        CoverActivity activity = open();
        // The label counts only uploaded covers, 2 of 10. The third cover is the system one that
        // the delete test finds selected.
        assertEquals("已上传封面（2/10）", ((TextView) activity.findViewById(R.id.tv_cover_size)).getText().toString());
        CoverList list = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        // Position 2 is the uploaded cover whose URL ends in /cover/mine2.png, as the assertion
        // below expects.
        itemAt(list.getRecyclerView(), 2).performClick();
        activity.findViewById(R.id.tv_select1).performClick();
        // Setting the cover finishes the screen, so waiting for that means the update has been
        // posted.
        waitUntil(activity::isFinishing);
        assertEquals(server.storeAddress() + "/cover/mine2.png",
                server.posted("/app/chatRoom/info/1/updateRoomCover").get(0).getString("roomCover"));
    }

    @Test
    public void aNewImageIsCroppedUploadedAndSetAsTheCover() throws Exception {
        CoverActivity activity = open();
        CoverList list = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        // Both storage permissions are granted before the add tile is tapped, ahead of the gallery
        // intent it leads to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the add tile asks for the source; the gallery is picked
        itemAt(list.getRecyclerView(), 3).performClick();
        choose(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        picture(picked, Color.WHITE);
        // A white image is written to the cache and returned as the pick result with its file Uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the picked image goes to the cropper, which writes the square where the screen asked
        byte[] cropped = crop(activity, picked, Color.BLUE);

        // Two coverImages posts: the first load and the reload after the upload.
        waitUntil(() -> server.posted("/app/chatRoom/info/1/coverImages").size() == 2);
        JSONObject sent = server.posted("/app/chatRoom/info/1/uploadCover").get(0);
        assertEquals(42, sent.getLongValue("roomId"));
        String url = sent.getString("url");
        // The URL must sit under the file base URL and in a folder for room 42. The message shows
        // the URL if it does not.
        assertTrue(url, url.startsWith(UrlConfig.fileBaseUrl) && url.contains("chat/cover/42/"));
        // The stored bytes must equal the cropper's output exactly, so the upload is the cropped
        // square and not the picked file.
        assertArrayEquals(cropped, stored(url));

        // the new cover leads the reloaded list and is set as the room's cover
        waitUntil(() -> "已上传封面（3/10）".contentEquals(((TextView) activity.findViewById(R.id.tv_cover_size)).getText()));
        // Position 0 is the new upload, since it leads the reloaded list.
        itemAt(list.getRecyclerView(), 0).performClick();
        activity.findViewById(R.id.tv_select1).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(url, server.posted("/app/chatRoom/info/1/updateRoomCover").get(0).getString("roomCover"));
    }

    @Test
    public void systemCoverStaysAndAnUploadedOneIsDeleted() throws Exception {
        CoverActivity activity = open();
        CoverList list = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        // the cover in use (a system one) is selected first and can't be deleted
        activity.findViewById(R.id.lay_delete).performClick();
        // The looper is idled so the toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("系统的封面不能删除哟~", ShadowToast.getTextOfLatestToast());
        // No deleteCover request goes out for the system cover.
        assertTrue(server.posted("/app/chatRoom/info/1/deleteCover").isEmpty());

        itemAt(list.getRecyclerView(), 1).performClick();
        activity.findViewById(R.id.lay_delete).performClick();
        // The second coverImages post is the reload after the delete.
        waitUntil(() -> server.posted("/app/chatRoom/info/1/coverImages").size() == 2);
        // The uploaded cover at position 1 has image id 11.
        assertEquals(11, server.posted("/app/chatRoom/info/1/deleteCover").get(0).getIntValue("imgId"));
        // the reloaded list no longer has it
        waitUntil(() -> "已上传封面（1/10）".contentEquals(((TextView) activity.findViewById(R.id.tv_cover_size)).getText()));
        // Three items: the system cover, the remaining upload and the add tile.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    private static View itemAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns the row view for the position after laying the list out at 1080 by 1920. It
        // fails if that row is not bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
