/*
 * Robolectric tests that drive a chat room's "more" menu and share sheet and check the requests
 * the fake server receives. Each test signs in or enters a room through the inherited helpers. It
 * opens a menu with openMore or tapInDialog, then waits on server.posted(path) until the expected
 * request arrives. It asserts on that request's JSON body, or on the next started activity or
 * dialog. Posted requests pile up per path for the whole test, so a repeat call is found by list
 * size or index.
 */
package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.gift.TodayGiftActivity;
import com.briladex.play.chatroom.model.ShareDataModel;
import com.briladex.play.chatroom.report.ChatRoomReportActivity;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.share.ShareSelectActivity;
import com.briladex.play.testing.Finger;
import com.briladex.play.ui.floatwindow.FloatWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the room "more" menu and the share sheet: modes, topic, say-hi, album, share, report. */
@RunWith(RobolectricTestRunner.class)
public class RoomMenuJobsTest extends RoomTest {

    /**
     * Runs before every test because sessionCount is static: without the reset, the 1 that
     * enterAsOwner writes would carry over into the next test's room.
     */
    @Before
    public void session() {
        BaseChatroomActivity.sessionCount = 0;
    }

    /** Enters as the room's owner: the ready answer's identity 1 makes the user the owner. */
    <T extends ChatRoomActivity> T enterAsOwner(Class<T> type) throws Exception {
        // The room is entered first and sessionCount set only afterwards, so the value stands for
        // the rest of the test, not during the entry itself.
        T activity = enter(type);
        BaseChatroomActivity.sessionCount = 1;
        return activity;
    }

    static void openMore(ChatRoomActivity activity, String entry) throws Exception {
        // Tapping the room's more label shows the menu as a dialog; tapInDialog then picks the
        // entry by its visible text, so a relabelled entry breaks every caller.
        activity.findViewById(com.briladex.play.chatroom.R.id.chatroom_more_text).performClick();
        tapInDialog(entry);
    }

    static String roomId(JSONObject posted) {
        // Request bodies carry the room id as a string, which is why callers compare against
        // String.valueOf(ROOM_ID) and not the number.
        return posted.getString("roomId");
    }

    // The owner switches guard mode on from the more menu; the menu closes on success
    @Test
    public void ownerOpensGuardMode() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomFMActivity activity = enterAsOwner(ChatRoomFMActivity.class);
        openMore(activity, "开启守护");
        // The server call goes out after the tap, so the test polls until the open path has a
        // request before reading its body.
        waitUntil(() -> !server.posted("/app/chatRoom/protect/1/open").isEmpty());
        assertEquals(String.valueOf(ROOM_ID), roomId(server.posted("/app/chatRoom/protect/1/open").get(0)));
        // Taken after the request arrives, the latest dialog is still the menu, since no other
        // dialog has been shown; its closing confirms the success path ran.
        Dialog menu = ShadowDialog.getLatestDialog();
        waitUntil(() -> !menu.isShowing());
        // One tap must post only the open request; a close request here would mean the toggle
        // fired both ways.
        assertTrue(server.posted("/app/chatRoom/protect/1/close").isEmpty());
    }

    // The host switches the voice broadcast off (the sync says it is on); entered again, the room's sync says
    // it is off, and she switches it on again
    @Test
    public void hostSwitchesVoiceBroadcast() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomActivity first = enter(ChatRoomActivity.class);
        openMore(first, "关闭播报");
        waitUntil(() -> !server.posted("/app/chatRoom/info/1/updateVoiceSwitch").isEmpty());
        // The first entry's sync reports the broadcast on, so the tap sends state "0".
        assertEquals("0", server.posted("/app/chatRoom/info/1/updateVoiceSwitch").get(0).getString("state"));
        // Leaving the room before entering again makes the second enter start a new session and
        // read a fresh sync.
        ChatRoomManager.getInstance().leaveRoom();
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
        // The host's name in the host seat shows that the new room's data has loaded before the
        // menu is read; this time the menu offers the switch-on entry.
        await(() -> findText(activity.findViewById(com.briladex.play.chatroom.R.id.lay_wheat_host), "Host Mia") != null);
        openMore(activity, "语音播报");
        // Both entries post to the same path, so the second request is the one at index 1, and the
        // wait is for a size of 2, not for a non-empty list.
        waitUntil(() -> server.posted("/app/chatRoom/info/1/updateVoiceSwitch").size() == 2);
        assertEquals("1", server.posted("/app/chatRoom/info/1/updateVoiceSwitch").get(1).getString("state"));
    }

    // The host of a dating room switches blind-date mode on
    @Test
    public void hostOpensBlindDateMode() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomBlindDateActivity activity = enter(ChatRoomBlindDateActivity.class);
        openMore(activity, "开启相亲");
        waitUntil(() -> !server.posted("/app/chatRoom/blindDate/1/open").isEmpty());
        assertEquals(String.valueOf(ROOM_ID), roomId(server.posted("/app/chatRoom/blindDate/1/open").get(0)));
    }

    // The host steps the blind date through its stages as the room's state commands arrive
    @Test
    public void hostStepsThroughBlindDate() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomBlindDateActivity activity = enter(ChatRoomBlindDateActivity.class);
        View bottom = activity.findViewById(R.id.iv_blinddate_operate_bottom);
        View top = activity.findViewById(R.id.iv_blinddate_operate_top);
        // Until a blind-date state command arrives, the state panel is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_blinddate_state).getVisibility());

        // State 0 with one male and one female id shows the panel and its operate controls; the
        // bottom button then posts start.
        command("{\"type\":10022927,\"roomId\":501,\"data\":{\"state\":0,\"male\":[1],\"female\":[2]}}");
        await(() -> activity.findViewById(R.id.lay_blinddate_state).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_blinddate_state_operate).getVisibility());
        bottom.performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/blindDate/1/start").isEmpty());

        // At state 1 the top button hides, and the bottom button moves on with next.
        command("{\"type\":10022928,\"roomId\":501,\"data\":{\"state\":1,\"male\":[1],\"female\":[2]}}");
        await(() -> top.getVisibility() == View.GONE);
        bottom.performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/blindDate/1/next").isEmpty());

        // At state 2 the top button returns and posts previous, while the bottom button posts
        // publish. Each click is checked only after the command for its stage has been applied.
        command("{\"type\":10022928,\"roomId\":501,\"data\":{\"state\":2,\"male\":[1],\"female\":[2]}}");
        await(() -> top.getVisibility() == View.VISIBLE);
        top.performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/blindDate/1/previous").isEmpty());
        bottom.performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/blindDate/1/publish").isEmpty());
        assertEquals(String.valueOf(ROOM_ID), roomId(server.posted("/app/chatRoom/blindDate/1/publish").get(0)));
    }

    // The host picks a topic from the topic sheet; it is opened for the room
    @Test
    public void hostOpensRoomTopic() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomFMActivity activity = enterAsOwner(ChatRoomFMActivity.class);
        openMore(activity, "话题");
        // The topic sheet loads its list from the server first; tapping a topic before the list
        // arrives would find no row.
        waitUntil(() -> !server.posted("/app/chatRoom/topic/1/list").isEmpty());
        tapInDialog("If you could live anywhere, where?");
        waitUntil(() -> !server.posted("/app/chatRoom/topic/1/open").isEmpty());
        JSONObject opened = server.posted("/app/chatRoom/topic/1/open").get(0);
        assertEquals(String.valueOf(ROOM_ID), roomId(opened));
        // The picked topic's id comes back as the string "12" in the open request.
        assertEquals("12", opened.getString("topicId"));
    }

    // The host writes the greeting for newcomers and switches it on; both come back next time
    @Test
    public void hostSetsAutoSayHi() throws Exception {
        // The say-hi switch in AppSettings is set before entering, ahead of the room's setup.
        AppSettings.getInstance().setChatSayHiSwitch(1);
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
        openMore(activity, "打招呼");
        waitUntil(() -> !server.posted("/app/chatRoom/queryUserSayHi").isEmpty());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet's view is built after the query answer, so the test waits for the input field
        // to exist.
        await(() -> sheet.findViewById(R.id.input_tv) != null);
        EditText input = sheet.findViewById(R.id.input_tv);
        assertEquals("Welcome in, make yourself at home!", input.getText().toString());
        input.setText("Hi there, grab a seat and say hello");
        // The counter shows typed length over the limit: the new greeting is 35 characters, hence
        // "35/300".
        assertEquals("35/300", ((TextView) sheet.findViewById(R.id.input_index)).getText().toString());
        sheet.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/saveOrUpdateSayHi").isEmpty());
        assertEquals("Hi there, grab a seat and say hello", server.posted("/app/chatRoom/saveOrUpdateSayHi").get(0).getString("message"));
        // Saving the text and switching it on are separate requests, each checked on its own path.
        Finger.tap(findText(sheet, "开启自动打招呼"));
        waitUntil(() -> !server.posted("/app/chatRoom/openOrCloseSayHi").isEmpty());
        assertEquals("true", server.posted("/app/chatRoom/openOrCloseSayHi").get(0).getString("opened"));

        openMore(activity, "打招呼");
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await(() -> again.findViewById(R.id.input_tv) != null);
        // Reopening shows the saved text and a checked switch, both read from the server's stored
        // answers.
        assertEquals("Hi there, grab a seat and say hello", ((EditText) again.findViewById(R.id.input_tv)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.open_status)).isChecked());
        // 关闭 lies within the sheet's window, and a finger closes the sheet with it
        Dialog sayHi = ShadowDialog.getLatestDialog();
        // Finger.tap is used instead of performClick so the touch goes through the sheet's window.
        Finger.tap(again.findViewById(R.id.icon_black));
        assertFalse(sayHi.isShowing());
    }

    // The photo wall shows the room's photos; a like is counted once, share passes the photo on
    @Test
    public void likeAndShareRoomPhoto() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
        openMore(activity, "图片墙");
        waitUntil(() -> !server.posted("/app/chatRoom/info/1/photos").isEmpty());
        View album = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View thumbs = album.findViewById(R.id.icon_thumbs);
        android.support.v7.widget.RecyclerView strip = album.findViewById(R.id.recyclerview);
        // The strip's adapter fills after the photo list arrives; waiting for 3 items ensures the
        // first photo is selected before the like.
        await(() -> strip.getAdapter().getItemCount() == 3);
        thumbs.performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/info/1/thumbsUp").isEmpty());
        // Liking the first photo posts its id "511", and the like icon then stops being clickable,
        // so a second tap sends nothing.
        assertEquals("511", server.posted("/app/chatRoom/info/1/thumbsUp").get(0).getString("roomPhotoId"));
        assertFalse(thumbs.isClickable());

        album.findViewById(R.id.icon_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareSelectActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the first photo's full address, built from the fake server's
        // store address plus the photo path.
        assertEquals(server.storeAddress() + "/room/501/photo1.png", share.getStringExtra("shareImage"));
    }

    // A like is kept for the one who gave it: the album opened again shows the second photo liked
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void likedPhotoShowsLikedInTheReopenedAlbum() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
        // The album is opened for the first time here, so secondPhotoLike waits for one photos
        // request.
        Finger.tap(secondPhotoLike(activity, 1));
        waitUntil(() -> !server.posted("/app/chatRoom/info/1/thumbsUp").isEmpty());
        // After the second thumbnail is selected, the like carries its id "512".
        assertEquals("512", server.posted("/app/chatRoom/info/1/thumbsUp").get(0).getString("roomPhotoId"));
        // Closing the album with its back icon lets the next secondPhotoLike call reopen it and
        // wait for a second photos request.
        Finger.tap(dialogView().findViewById(R.id.iv_back));
        // The reopened album shows the second photo already liked, read from the server's answer.
        assertFalse(secondPhotoLike(activity, 2).isClickable());
    }

    /** The like icon of the album (opened from the more menu for the given time) on its second photo. */
    private View secondPhotoLike(ChatRoomActivity activity, int opened) throws Exception {
        openMore(activity, "图片墙");
        // Photo requests add up across openings, so waiting for exactly opened requests makes sure
        // this opening's fetch has arrived, not an earlier one.
        waitUntil(() -> server.posted("/app/chatRoom/info/1/photos").size() == opened);
        View album = dialogView();
        RecyclerView strip = album.findViewById(R.id.recyclerview);
        // the user scrolls the strip to the second thumbnail and taps it
        await(() -> strip.getAdapter().getItemCount() == 3);
        // A row has a view holder only once it is laid out, so the strip is scrolled to it and the
        // holder awaited before the tap.
        strip.scrollToPosition(1);
        await(() -> strip.findViewHolderForAdapterPosition(1) != null);
        Finger.tap(strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_main));
        // The like icon belongs to the album dialog, not to the row; it now reflects the photo
        // just selected.
        return album.findViewById(R.id.icon_thumbs);
    }

    // Share the room to in-app friends from the share sheet
    @Test
    public void shareRoomToFriends() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
        // The share sheet opens from the more icon, a different view from the more label that
        // openMore uses.
        activity.findViewById(com.briladex.play.chatroom.R.id.icon_chatroom_more).performClick();
        tapInDialog("星云好友");
        waitUntil(() -> !server.posted("/app/share/1/common").isEmpty());
        // The share screen starts only after the common share request returns, so both the request
        // and the started intent are awaited.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareSelectActivity.class.getName(), share.getComponent().getClassName());
        ShareDataModel data = (ShareDataModel) share.getSerializableExtra("SHARE_RESP_DATA_KEY");
        // The share data's link is the room's deep link with its id appended.
        assertEquals("nebula://app/go/chatroom?roomId=" + ROOM_ID, data.getLink());
    }

    // Report the room: the share sheet opens the report screen, a reason is picked and sent
    @Test
    public void reportRoom() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
        activity.findViewById(com.briladex.play.chatroom.R.id.icon_chatroom_more).performClick();
        tapInDialog("举报");
        // The report screen's intent is looked up on the application's shadow, not the activity's.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatRoomReportActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric does not launch started activities, so the report screen is built from the
        // captured intent and set up by hand.
        ChatRoomReportActivity report = Robolectric.buildActivity(ChatRoomReportActivity.class, opened).setup().get();
        View submit = report.findViewById(R.id.save);
        // Submit stays hidden until a reason is picked.
        assertEquals(View.GONE, submit.getVisibility());
        android.widget.ListView reasons = report.findViewById(R.id.listview);
        // populateItems lays out the list's rows so getChildAt returns the second reason's view.
        shadowOf(reasons).populateItems();
        View reason = reasons.getChildAt(1);
        reason.performClick();
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();
        waitUntil(() -> !server.posted("/app/base/report/1/room").isEmpty());
        JSONObject sent = server.posted("/app/base/report/1/room").get(0);
        assertEquals(String.valueOf(ROOM_ID), sent.getString("reportRoom"));
        assertNotNull(sent.getString("reason"));
        // The report screen finishes itself once the report request has gone out.
        waitUntil(report::isFinishing);
    }

    // Today's gifts of the room are listed
    @Test
    public void todaysGiftsAreListed() throws Exception {
        // The gift screen gets the room id only through the "roomId" extra, which it then sends in
        // its request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayGiftActivity.class).putExtra("roomId", ROOM_ID);
        TodayGiftActivity activity = Robolectric.buildActivity(TodayGiftActivity.class, intent).setup().get();
        waitUntil(() -> !server.posted("/app/chatRoom/gift/1/giftToday").isEmpty());
        assertEquals(String.valueOf(ROOM_ID), roomId(server.posted("/app/chatRoom/gift/1/giftToday").get(0)));
        View list = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        // Each row reads as giver, action, receiver, gift and count, followed by a separate time
        // line.
        await(() -> findText(list, "Guest Leo 打赏 Host Mia Rose*3") != null);
        assertNotNull(findText(list, "2024-05-10  21:15"));
    }

    // Leaving with the back icon keeps the room in a floating window; its close button leaves the room
    @Test
    public void minimiseRoomToFloatingWindow() throws Exception {
        // Granting the overlay permission first lets the floating window be shown when the room is
        // left.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
        activity.findViewById(com.briladex.play.chatroom.R.id.icon_chatroom_back).performClick();
        // The back icon finishes the screen but keeps the room: the manager still holds its id,
        // and no leave request is sent.
        assertTrue(activity.isFinishing());
        assertEquals(ROOM_ID, ChatRoomManager.getInstance().getRoomId());
        assertTrue(server.posted("/app/chatRoom/1/leaveRoom").isEmpty());
        View window = FloatWindow.get().getView();
        assertNotNull(findText(window, "Evening Lounge"));
        // The window's quit button sends the leave request and resets the manager's room id to 0.
        window.findViewById(R.id.quit).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/1/leaveRoom").isEmpty());
        assertEquals(0L, ChatRoomManager.getInstance().getRoomId());
    }

    // The owner opens the game fleet from the more menu, and closes it again
    @Test
    public void ownerTogglesGameFleet() throws Exception {
        // The game fleet switch in AppSettings is set before entering, ahead of the room's setup.
        AppSettings.getInstance().setGameTeamSwitch(1);
        ChatRoomActivity activity = enterAsOwner(ChatRoomActivity.class);
        openMore(activity, "开黑车队");
        waitUntil(() -> !server.posted("/app/chatRoom/gameTeam/1/teamOn").isEmpty());
        assertEquals(String.valueOf(ROOM_ID), roomId(server.posted("/app/chatRoom/gameTeam/1/teamOn").get(0)));
        // The same entry is tapped again; the second tap now posts teamOff.
        openMore(activity, "开黑车队");
        waitUntil(() -> !server.posted("/app/chatRoom/gameTeam/1/teamOff").isEmpty());
        // teamOn still has one request, so the second tap did not switch the fleet on again.
        assertEquals(1, server.posted("/app/chatRoom/gameTeam/1/teamOn").size());
    }
}
