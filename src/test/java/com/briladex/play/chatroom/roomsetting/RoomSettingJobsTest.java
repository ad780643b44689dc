/*
 * Drives RoomSettingActivity for room 42. This hub shows the room's name, password state, notice,
 * welcome, online count and photo strip, and opens RoomSetNameActivity and RoomSetPwdActivity for
 * a result. Editor tests build the editor from the very intent the hub started and run it against
 * the test server. They then pass its result code and intent back to the hub with receiveResult,
 * as the framework would. The photo tests grant storage permissions, fake the gallery pick and the
 * crop, and compare what the upload endpoint received and stored.
 */
package com.briladex.play.chatroom.roomsetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.chatroom.roomedittext.RoomSetNameActivity;
import com.briladex.play.chatroom.roomedittext.RoomSetPwdActivity;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.DigestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The room settings hub, with the name and the password reached from it. */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingJobsTest extends ApiTest {

    /**
     * Signs in on every call, so a test may call this twice for a fresh hub loaded from the
     * server.
     */
    private RoomSettingActivity openSettings() throws Exception {
        signIn(1001, "Host");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomSettingActivity.class).putExtra("roomId", 42L);
        final RoomSettingActivity activity = Robolectric.buildActivity(RoomSettingActivity.class, intent).setup().get();
        // room_name exists only after the room info is loaded, so the returned hub is already
        // filled.
        waitUntil(() -> activity.findViewById(R.id.room_name) != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowRoomAndCloseTheDoor() throws Exception {
        RoomSettingActivity activity = openSettings();
        assertEquals("Moon Lounge", text(activity, R.id.room_name));
        // With no password the row shows the unset text; after a saved password it shows the set
        // text instead.
        assertEquals("未设置", text(activity, R.id.room_password));
        assertEquals("Be kind to each other", text(activity, R.id.room_notice));
        assertEquals("Welcome to Moon Lounge", text(activity, R.id.room_welcoming));
        assertEquals("当前在线（0）", text(activity, R.id.online));
        // The photo count comes in separately from the room info, so it is waited for. "2" counts
        // photos only, not the add cell.
        waitUntil(() -> "2".equals(text(activity, R.id.pictures_progress)));
        final CheckBox door = activity.findViewById(R.id.check_sound);
        // The checkbox is checked while the door is open, and closing the door clears it.
        assertTrue(door.isChecked());

        activity.findViewById(R.id.lay_room_closeDoor).performClick();
        // Closing the door asks for confirmation first; opening it, below, does not.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> !door.isChecked());
        assertEquals(42, server.posted("/app/chatRoom/1/closeDoor").get(0).getLongValue("roomId"));

        // an open door opens without asking
        activity.findViewById(R.id.lay_room_closeDoor).performClick();
        waitUntil(door::isChecked);
        assertEquals(1, server.posted("/app/chatRoom/1/openDoor").size());
    }

    @Test
    public void deletingARoomPhotoTakesItOffTheStrip() throws Exception {
        RoomSettingActivity activity = openSettings();
        final RecyclerView strip = activity.findViewById(R.id.recyclerview);
        // Three items means the two photos plus the trailing add cell.
        waitUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 3);
        itemAt(strip, 0).findViewById(R.id.img_pic).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ListView items = ((android.support.v7.app.AlertDialog) options).getListView();
        // Option 1 of the photo's dialog deletes it. performItemClick needs the item's view, its
        // position and its id.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        waitUntil(() -> strip.getAdapter().getItemCount() == 2);
        // 501 is the id of the first photo in the room's data, the one tapped.
        assertEquals(501, server.posted("/app/chatRoom/info/1/deletePhoto").get(0).getLongValue("roomPhotoId"));
    }

    @Test
    public void aNewRoomPhotoIsCroppedUploadedAndJoinsTheStrip() throws Exception {
        RoomSettingActivity activity = openSettings();
        final RecyclerView strip = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 3);
        // The storage permissions are granted first, so the picker starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the add cell after the two photos asks for the source; the gallery is picked
        itemAt(strip, 2).findViewById(R.id.img_pic).performClick();
        // Option 1 in the source dialog is the gallery, which starts an ACTION_PICK for a result.
        choose(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        picture(picked, Color.WHITE);
        // Handing back the picked file's URI is what leads the screen on to the crop step.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the cropper writes the result where the screen asked
        byte[] cropped = crop(activity, picked, Color.BLUE);

        // After the upload the count reads 3, and the strip holds 4 items: three photos and the
        // add cell.
        waitUntil(() -> "3".equals(text(activity, R.id.pictures_progress)));
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.posted("/app/chatRoom/info/1/uploadPhoto").get(0);
        assertEquals(42, sent.getLongValue("roomId"));
        String url = sent.getJSONArray("photos").getString(0);
        // The uploaded URL must sit under fileBaseUrl in this room's chat/pics/42/ folder; the
        // message shows the URL when this fails.
        assertTrue(url, url.startsWith(UrlConfig.fileBaseUrl) && url.contains("chat/pics/42/"));
        // The stored bytes equal the cropped ones, so the crop, not the white original, is what
        // got uploaded.
        assertArrayEquals(cropped, stored(url));
    }

    @Test
    public void renamingFromSettingsSavesAndShowsTheNewName() throws Exception {
        RoomSettingActivity settings = openSettings();
        settings.findViewById(R.id.lay_room_name).performClick();
        Intent edit = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RoomSetNameActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the current name in the KEY_VALUE extra, so it opens prefilled.
        assertEquals("Moon Lounge", edit.getStringExtra("KEY_VALUE"));

        RoomSetNameActivity editor = Robolectric.buildActivity(RoomSetNameActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.input_et)).setText("Evening Talk");
        editor.findViewById(R.id.right).performClick();
        waitUntil(editor::isFinishing);
        assertEquals("Evening Talk", server.posted("/app/chatRoom/info/1/updateRoomName").get(0).getString("roomName"));

        // This plays the editor's result back into the hub, as returning from it would, so the hub
        // can update its row without a reload.
        shadowOf(settings).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Evening Talk", text(settings, R.id.room_name));
        // the server keeps it: a fresh load shows the new name
        RoomSettingActivity again = openSettings();
        assertEquals("Evening Talk", text(again, R.id.room_name));
    }

    @Test
    public void passwordSetFromSettingsIsSentHashedAndMarkedSet() throws Exception {
        RoomSettingActivity settings = openSettings();
        settings.findViewById(R.id.lay_room_password).performClick();
        Intent edit = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RoomSetPwdActivity.class.getName(), edit.getComponent().getClassName());

        RoomSetPwdActivity editor = Robolectric.buildActivity(RoomSetPwdActivity.class, edit).setup().get();
        // an empty password is refused on the device
        editor.findViewById(R.id.tv_set_pwd).performClick();
        assertFalse(editor.isFinishing());
        EditText input = editor.findViewById(R.id.input_et);
        // the field takes what the door asks for, 6 characters, no more
        input.setText("6543210");
        assertEquals("654321", input.getText().toString());
        editor.findViewById(R.id.tv_set_pwd).performClick();
        waitUntil(editor::isFinishing);
        assertEquals(1, server.posted("/app/chatRoom/info/1/updateRoomPwd").size());
        String sent = server.posted("/app/chatRoom/info/1/updateRoomPwd").get(0).getString("roomPwd");
        // The SHA-1 of those six characters is sent; the next line rules out the plain text.
        assertEquals(DigestUtils.sha1("654321"), sent);
        assertFalse("654321".equals(sent));

        shadowOf(settings).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The returned result flips the hub's row to the set text.
        assertEquals("已设置", text(settings, R.id.room_password));
    }

    @Test
    public void cancellingAfterTypingLeavesThePasswordUnset() throws Exception {
        RoomSettingActivity settings = openSettings();
        settings.findViewById(R.id.lay_room_password).performClick();
        Intent edit = shadowOf(settings).getNextStartedActivityForResult().intent;
        RoomSetPwdActivity editor = Robolectric.buildActivity(RoomSetPwdActivity.class, edit).setup().get();
        // what was typed is given up: cancel sends no password
        ((EditText) editor.findViewById(R.id.input_et)).setText("1234");
        // Cancel discards the typed "1234" and clears the password, posting "".
        editor.findViewById(R.id.tv_cancel).performClick();
        waitUntil(editor::isFinishing);
        assertEquals("", server.posted("/app/chatRoom/info/1/updateRoomPwd").get(0).getString("roomPwd"));

        shadowOf(settings).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // An empty password handed back leaves the row showing the unset text.
        assertEquals("未设置", text(settings, R.id.room_password));
    }

    /**
     * Same forced measure and layout as in the other tests: without it no row is bound and
     * .itemView throws.
     */
    private static View itemAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
