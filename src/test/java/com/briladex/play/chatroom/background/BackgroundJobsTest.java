/*
 * Covers the room background screen for room 42: choosing an existing background and uploading a
 * new one. open signs in and waits until the list holds two backgrounds and the add tile. Each
 * test then taps list items through itemAt, which forces a layout pass so view holders exist. The
 * results are checked in the bodies posted to the server, and for the upload in the bytes the
 * store received.
 */
package com.briladex.play.chatroom.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.image.ImageSelectActivity;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Room background: pick one of the backgrounds and set it; upload a new one. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends ApiTest {

    private BackgroundActivity open() throws Exception {
        signIn(1001, "Host");
        // roomId 42 is the room every request below is checked against.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundActivity.class).putExtra("roomId", 42L);
        final BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
        final BackgroundList list = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        // two backgrounds and the add tile
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return activity;
    }

    @Test
    public void choosingABackgroundSetsItOnTheRoom() throws Exception {
        BackgroundActivity activity = open();
        BackgroundList list = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        // The header counts uploaded backgrounds, one of ten, although the list shows two
        // backgrounds.
        assertEquals("已上传背景（1/10）", ((TextView) activity.findViewById(R.id.tv_back_size)).getText().toString());
        // The initial load asked for room 42's backgrounds.
        assertEquals(42, server.posted("/app/chatRoom/info/1/bkImages").get(0).getLongValue("roomId"));

        // Position 1 is the background whose address, /bg/mine1.png under the store address, is
        // expected in the update.
        itemAt(list.getRecyclerView(), 1).performClick();
        // tv_select1 confirms the choice; the screen finishes after the update.
        activity.findViewById(R.id.tv_select1).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(server.storeAddress() + "/bg/mine1.png",
                server.posted("/app/chatRoom/info/1/updateRoomBgImg").get(0).getString("roomBgImg"));
    }

    @Test
    public void aPickedImageIsUploadedAndSetAsTheBackground() throws Exception {
        BackgroundActivity activity = open();
        BackgroundList list = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the add tile asks for the source; the app's own picker is opened for one image
        itemAt(list.getRecyclerView(), 2).performClick();
        // choose(1) answers the source prompt that the add tile opened.
        choose(1);
        // Captures the picker intent so a result can be fed back for it.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("max", 0));

        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg.png");
        // Writes a white image to the cache file; the returned bytes are compared with what the
        // store received.
        byte[] bytes = picture(image, Color.WHITE);
        // Hands back one path under PathList, as the picker's result for that intent.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("PathList", new ArrayList<>(Collections.singletonList(image.getPath()))));

        // A second bkImages request shows the list reloaded after the upload.
        waitUntil(() -> server.posted("/app/chatRoom/info/1/bkImages").size() == 2);
        JSONObject sent = server.posted("/app/chatRoom/info/1/uploadBkImg").get(0);
        assertEquals(42, sent.getLongValue("roomId"));
        String url = sent.getString("url");
        // The URL must start with the file base URL and lie under chat/bg/42/, the path for this
        // room.
        assertTrue(url, url.startsWith(UrlConfig.fileBaseUrl) && url.contains("chat/bg/42/"));
        // What the store holds at that URL must equal the bytes written.
        assertArrayEquals(bytes, stored(url));

        // the new background leads the reloaded list and is set for the room
        waitUntil(() -> "已上传背景（2/10）".contentEquals(((TextView) activity.findViewById(R.id.tv_back_size)).getText()));
        itemAt(list.getRecyclerView(), 0).performClick();
        activity.findViewById(R.id.tv_select1).performClick();
        waitUntil(activity::isFinishing);
        // The uploaded URL is the one set for the room.
        assertEquals(url, server.posted("/app/chatRoom/info/1/updateRoomBgImg").get(0).getString("roomBgImg"));
    }

    private static View itemAt(RecyclerView list, int position) {
        // Measured and laid out by hand at 1080 by 1920. Without a layout pass no view holders are
        // bound, and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
