/*
 * Taps through MsgActivity's own panels the way a finger would, on a 360x640dp screen with the
 * prompt strip showing at the bottom: gifts, emoticons and the album strip. openChat fetches the
 * prompt before building the chat, so that the chat screen shows the strip, and closeChat destroys
 * the chat after each test. shownText and assertReadable check that a label is both visible and
 * given room inside the window, so a panel squeezed or pushed off by the strip fails. OnePhoto
 * answers media queries with one row so that the album strip has a photo to list.
 */
package com.briladex.play.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.EmojiModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.prompt.PromptHolder;
import com.briladex.play.prompt.PromptManager;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.netease.nimlib.local.NimCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The chat's own panels as a finger uses them, above the prompt strip: gifts and emoticons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatPanelsJobsTest extends ApiTest {

    private ActivityController<MsgActivity> controller;

    @Before
    public void openChat() throws Exception {
        // The IM store is emptied and gifts are switched on before the sign-in.
        NimCore.get().reset();
        AppSettings.getInstance().setGiftSwitch(1);
        signIn(1001, "Tom");
        UserSettings.getInstance().setIdcardState(2);
        // the prompt strip the main screen fetches stays at the bottom of every screen
        PromptManager.fetchPrompt();
        // The chat is built only once the prompt view exists, so that it can take the strip in.
        waitUntil(() -> PromptHolder.getInstance().getPromptView() != null);
        controller = Robolectric.buildActivity(MsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)
                .putExtra("uid", 2002L).putExtra("account", "yx2002")).setup();
        settle();
        assertTrue(PromptHolder.getInstance().getPromptView().isShown());
    }

    @After
    public void closeChat() {
        // controller is always set here, because the @Before method built it.
        controller.pause().stop().destroy();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The shown text view under the root that says the text, or null. */
    private static TextView shownText(View root, String text) {
        // find, with a predicate, returns the first matching view. contentEquals matches the
        // label's CharSequence, styled or not, against the plain string.
        return (TextView) find(root, view -> view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()));
    }

    /**
     * Needs a height of at least one line, a non-zero width, and a bottom edge inside the root
     * view. For example, a label with top 1200 and height 60 in a 1280 px root passes, since 1260
     * <= 1280.
     */
    private static void assertReadable(TextView text) {
        int[] at = new int[2];
        text.getLocationInWindow(at);
        assertTrue(text.getText() + " has no room", text.getHeight() >= text.getLineHeight() && text.getWidth() > 0);
        assertTrue(text.getText() + " is off the window", at[1] + text.getHeight() <= text.getRootView().getHeight());
    }

    /** The gift panel shows each gift by name and price; the gift chosen by a tap is the one given. */
    @Test
    public void giftChosenByTapIsGiven() throws Exception {
        MsgActivity activity = controller.get();
        // the balance a sign-in loads (the stand-in's seed: 120.5 gold, 100 maoqiu)
        UserSettings.getInstance().setGold(120.5);
        UserSettings.getInstance().setMaoqiu(100);
        Finger.tap(activity.findViewById(R.id.gift_button));
        waitUntil(() -> !server.posted("/app/base/gift/1/list").isEmpty());
        settle();
        View panel = activity.findViewById(R.id.gift_view);
        // Names and prices alike must be shown and fit in the window.
        for (String word : new String[]{"Rose", "10", "Comet", "520"}) {
            TextView text = shownText(panel, word);
            assertNotNull(word + " is not shown", text);
            assertReadable(text);
        }
        // Tapping the name selects Comet as the gift to send.
        Finger.tap(shownText(panel, "Comet"));
        Finger.tap(activity.findViewById(R.id.gift_send));
        // Comet costs more gold than the user has: the maoqiu notice, once, then the maoqiu pays
        Dialog notice = ShadowDialog.getLatestDialog();
        // The dialog's decor view is searched so that its whole window is covered, including the
        // 知道了 button.
        Finger.tap(shownText(notice.getWindow().getDecorView(), "知道了"));
        waitUntil(() -> !server.posted("/app/base/gift/1/giving").isEmpty());
        // 32 is Comet's id. A coinType of 2 is the maoqiu payment the comment above describes.
        assertEquals(32, server.posted("/app/base/gift/1/giving").get(0).getIntValue("giftId"));
        assertEquals(2, server.posted("/app/base/gift/1/giving").get(0).getIntValue("coinType"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.msg_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    /** The emoticon panel's own send button sends what was typed, an emoticon picked from its picture among it. */
    @Test
    public void emoticonPanelSendsTheText() throws Exception {
        MsgActivity activity = controller.get();
        Finger.tap(activity.findViewById(R.id.emoji_button));
        settle();
        ((EditText) activity.findViewById(R.id.editTextMessage)).setText("hello");
        View panel = activity.findViewById(R.id.emoticon_picker_view);
        GridView grid = find(panel, GridView.class);
        int cell = 0;
        // Walks the adapter to the 碰杯 entry, which is expected to be present.
        while (!"碰杯".equals(((EmojiModel) grid.getAdapter().getItem(cell)).emoji_name)) {
            cell++;
        }
        // Using the adapter position as the child index holds only while every cell up to it is
        // laid out without scrolling.
        ImageView face = (ImageView) grid.getChildAt(cell);
        // The picture loads asynchronously, and the tap waits until it shows.
        waitUntil(() -> showsPicture(face));
        Finger.tap(face);
        settle();
        // Taps the 发送 inside the emoticon panel, not the input bar's send.
        Finger.tap(shownText(panel, "发送"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.msg_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // The input is cleared once the message is sent.
        assertEquals("", ((EditText) activity.findViewById(R.id.editTextMessage)).getText().toString());
        // the message shows the emoticon's picture, not its word
        CharSequence sent = ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText();
        // The text keeps the [碰杯] word, with one ImageSpan drawn over it.
        assertTrue(sent.toString().contains("[碰杯]"));
        ImageSpan[] faces = ((Spanned) sent).getSpans(0, sent.length(), ImageSpan.class);
        assertEquals(1, faces.length);
        // drawn as big as a built-in one (丢骰子's icon) is, not as a dot
        assertTrue(faces[0].getDrawable().getBounds().width() >= (int) (activity.getResources().getDrawable(R.mipmap.ic_chatroom_more_dice).getIntrinsicWidth() * 0.6f));
    }

    /** The phone's picture store, holding one photo. */
    public static class OnePhoto extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever projection the caller asks for, so the eight values in the
            // row are read in that column order.
            MatrixCursor photos = new MatrixCursor(projection);
            photos.addRow(new Object[]{7L, "/sdcard/DCIM/walk.jpg", "walk.jpg", 600, 800, "image/jpeg", 2048L, 0L});
            return photos;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, while delete and update report 0
            // rows.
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

    /** The album strip under the input shows the phone's photos; one is picked by its 选择 box. */
    @Test
    public void photoPickedInTheStrip() throws Exception {
        MsgActivity activity = controller.get();
        // Storage permissions are granted so that the strip reads the media store instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered under the "media" authority, so the media store queries made by the strip are
        // answered by OnePhoto.
        ShadowContentResolver.registerProviderInternal("media", new OnePhoto());
        Finger.tap(activity.findViewById(R.id.buttonMoreMessage));
        // lay_photo in the more panel opens the album strip.
        Finger.tap(activity.findViewById(R.id.lay_photo));
        settle();
        RecyclerView photos = (RecyclerView) activity.findViewById(R.id.photos);
        assertEquals(1, photos.getChildCount());
        // The tap lands on the photo's checkbox, not on the photo.
        Finger.tap(photos.getChildAt(0).findViewById(R.id.checkbox));
        TextView send = (TextView) activity.findViewById(R.id.send_message);
        // The send button counts the picks against the limit of 9, and its label must still fit.
        assertEquals("1/9发送", send.getText().toString());
        assertReadable(send);
    }
}
