/*
 * Runs the room on a phone-sized screen with native graphics and checks, through real taps, the
 * entries that share that screen. These are the header's online list and music, the gift panel's
 * combo send, the fleet column against the side banner, and a seat's and the fleet's taps beside
 * the side column while the app's floating strips show. Further tests cover the notice shown once
 * per user, each emotion room's own queue, and the pictures the file store gives the banners and
 * the background. Requests are read back from server.posted by path and dialogs from ShadowDialog,
 * and openQueue opens a room's queue list for the queue test.
 */
package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.action.capsulestation.CapsuleStationActivity;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.view.emotionqueue.EmotionQueueList;
import com.briladex.play.chatroom.music.RoomMusicActivity;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.view.appfloat.FloatWindowManager;
import com.briladex.play.homerm.view.banner.HomeRmAdbannerView;
import com.briladex.play.prompt.PromptHolder;
import com.briladex.play.testing.Finger;
import com.briladex.play.utils.setting.SettingStore;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Room entries a finger reaches on the phone: the header's online list and music, the gift combo, the fleet bar, the notice and side banner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomScreenJobsTest extends RoomTest {

    /**
     * Path of the gift-giving request; each send adds one entry to server.posted under it, so
     * get(1) is the second send.
     */
    private static final String GIVING = "/app/chatRoom/gift/1/giving";

    // With the guard badge shown, the host's header still fits: online list and music open
    @Test
    public void hostOpensOnlineListAndMusicFromTheHeader() throws Exception {
        // The badge switch is set before entering, so the header is laid out with the badge from
        // its first frame.
        AppSettings.getInstance().setChatBadgeSwitch(1);
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        Finger.tap(activity.findViewById(R.id.lay_name));
        await(() -> !server.posted("/app/chatRoom/info/1/onlineUsers").isEmpty());
        View list = dialogView();
        await(() -> findText(list, "Guest Leo") != null);
        // The online list is closed so the music tap goes to the room and not to the dialog.
        ShadowDialog.getLatestDialog().dismiss();
        Finger.tap(activity.findViewById(R.id.lay_music));
        // The intent is kept in an AtomicReference because the lambda may only use effectively
        // final locals. Each getNextStartedActivity call takes the next started intent, so the
        // loop passes over earlier ones until the music page appears.
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null && next.get().getComponent() != null
                    && RoomMusicActivity.class.getName().equals(next.get().getComponent().getClassName());
        });
    }

    // After a gift from the panel the combo button takes the send button's place and sends again;
    // the room shows the gift's combo line
    @Test
    public void comboButtonSendsTheGiftAgain() throws Exception {
        AppSettings.getInstance().setChatGiftSwitch(1);
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        Finger.tap(activity.findViewById(R.id.send_gift));
        View panel = dialogView();
        await(() -> findText(panel, "Rose") != null);
        Finger.tap(panel.findViewById(com.briladex.play.R.id.all_user));
        Finger.tap(clickable(findText(panel, "Rose")));
        View combo = panel.findViewById(com.briladex.play.R.id.batter_rogress);
        ViewGroup hits = activity.findViewById(R.id.gift_hit_num_cycle);
        // the combo runs 5 s from the answer: time passes only as the test lets it (the host's frames
        // would otherwise run every animation to its end at once), and the finger goes on as it shows
        ShadowChoreographer.setPaused(true);
        // The first press sends the gift, and pressing goes on until the combo button and the
        // room's first hit view are both shown and have a measured width, so the combo press that
        // follows lands on a laid-out button.
        pressUntil(panel.findViewById(com.briladex.play.R.id.gift_send), () -> combo.isShown() && combo.getWidth() > 0
                && hits.getChildCount() > 0 && hits.getChildAt(0).getWidth() > 0 && hits.getChildAt(0).isShown());
        pressUntil(combo, () -> server.posted(GIVING).size() >= 2);
        // The second giving request comes from the combo and counts the hit as 2 for the first
        // receiver in masterList.
        assertEquals(2, server.posted(GIVING).get(1).getJSONArray("masterList").getJSONObject(0).getIntValue("hitNum"));
    }

    // With Guest Leo's fleet running, the fleet column ends above the side column's banner
    @Test
    public void fleetColumnEndsAboveTheBanner() throws Exception {
        RoomMembersJobsTest.leosFleet();
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
        View fleet = activity.findViewById(R.id.lay_fleet);
        await(() -> findText(fleet, "点击上车") != null);
        // getLocationInWindow fills x then y, so index 1 is the top edge. The column fits when its
        // top plus its height stays at or above the banner's top: a top of 300 px with a height of
        // 200 px ends at 500, which passes with a banner at 520.
        int[] column = new int[2];
        int[] banner = new int[2];
        fleet.getLocationInWindow(column);
        activity.findViewById(R.id.bottom_banner).getLocationInWindow(banner);
        assertTrue(fleet.isShown() && column[1] + fleet.getHeight() <= banner[1]);
    }

    // with the app's prompt and fortune strips and the seats' worth shown, 3号位 takes its own tap (its menu, not
    // the side banner's page) and, 开黑车队 switched on, the fleet column's 创建车队 opens the fleet's form
    @Test
    public void seatAndFleetTakeTheirTapsBesideTheSideColumn() throws Exception {
        // The phone permission flag is stored and both switches are set before MainActivity
        // starts, so the main screen can bring up the prompt and float views this test needs
        // beside the room.
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        AppSettings.getInstance().setXzCycOpenState(1);
        AppSettings.getInstance().setGameTeamSwitch(1);
        signIn(2002L, "Host Mia");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The room is entered only once both the prompt view and the float window's current view
        // exist, so the later isShown check has views to read.
        waitUntil(() -> PromptHolder.getInstance().getPromptView() != null && FloatWindowManager.getInstance().getCurrentView() != null);
        ChatRoomEmotionActivity host = enter(ChatRoomEmotionActivity.class);
        passGuides(host);
        Finger.tap(host.findViewById(R.id.chatroom_more_text));
        tapText(dialogView(), "暖心值");
        View worth = dialogView();
        tapText(worth, "全部嘉宾");
        Finger.tap(worth.findViewById(R.id.ok));
        View seats = host.findViewById(R.id.guest_list);
        ViewGroup pager = (ViewGroup) ((ViewGroup) host.findViewById(R.id.bottom_banner)).getChildAt(0);
        // The seat label, the worth row and at least one banner page must all be present before
        // the tap, so the seat is tapped with the banner already in place beside it.
        await(() -> findText(seats, "3号位") != null && seats.findViewById(R.id.lay_worth).isShown() && pager.getChildCount() > 0);
        assertTrue(PromptHolder.getInstance().getPromptView().isShown() && FloatWindowManager.getInstance().getCurrentView().isShown());
        Finger.tap(findText(seats, "3号位"));
        // the seat's menu: the seed's 3号位 is closed, the owner may open it
        await(() -> findText(dialogView(), "开启座位") != null);
        // Closing the seat menu lets the more button receive the next tap.
        ShadowDialog.getLatestDialog().dismiss();

        Finger.tap(host.findViewById(R.id.chatroom_more_text));
        Finger.tap(clickable(findText(dialogView(), "开黑车队")));
        View create = host.findViewById(R.id.icon_fleet_create);
        await(create::isShown);
        Finger.tap(create);
        View form = dialogView();
        await(() -> form.findViewById(R.id.lay_game) != null);
        // The main activity is destroyed here because this test set it up itself, apart from the
        // room's entry.
        main.destroy();
    }

    // the room's notice opens once for the user, not again on re-entry; the side banner opens its in-app page
    @Test
    public void noticeShowsOnceAndSideBannerOpensItsPage() throws Exception {
        // Counts every dialog holding an img_ad view that has been shown so far in the test.
        // ShadowDialog keeps the shown dialogs, so a second notice would raise the count to 2.
        Callable<Long> notices = () -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.findViewById(com.briladex.play.R.id.img_ad) != null).count();
        ChatRoomActivity first = enter(ChatRoomActivity.class);
        await(() -> notices.call() == 1);
        ShadowDialog.getLatestDialog().dismiss();
        first.leaveRoom();
        ChatRoomActivity again = enter(ChatRoomActivity.class);
        passGuides(again);
        ViewGroup pager = (ViewGroup) ((ViewGroup) again.findViewById(R.id.bottom_banner)).getChildAt(0);
        // Two lists requests, as after both entries, plus a banner page mean the second room has
        // loaded what it shows; only then does a count still at 1 prove that no notice came again.
        await(() -> server.posted("/app/base/table/1/lists").size() == 2 && pager.getChildCount() > 0);
        assertEquals(1L, (long) notices.call());
        Finger.tap(pager);
        AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null && CapsuleStationActivity.class.getName().equals(next.get().getComponent().getClassName());
        });
        // the station the link names stays open
        ActivityController<CapsuleStationActivity> station = Robolectric.buildActivity(CapsuleStationActivity.class, next.get()).setup();
        // The page is set up from the very intent the banner sent, so it reads exactly the extras
        // the link gave.
        assertFalse(station.get().isFinishing());
        station.destroy();
    }

    // Each emotion room's owner sees that room's seat queue: Nora Quill waits in Host Mia's room, Guest Leo,
    // who queued on his phone, in Willow's Heart to Heart
    @Test
    public void eachRoomQueuesItsOwnUsers() throws Exception {
        // The queue request is made from uid 2003's phone for room 46 before anyone enters, so the
        // second room has that entry and the first room has none from it.
        RoomMembersJobsTest.onPhoneOf(2003, "/app/chatRoom/seat/1/applySeat", JSON.parseObject("{\"roomId\":46}"));
        signIn(2002L, "Host Mia");
        View queue = openQueue(enter(ChatRoomEmotionActivity.class, 4));
        await(() -> findText(queue, "Nora Quill") != null);
        assertNull(findText(queue, "Guest Leo"));
        ShadowDialog.getLatestDialog().dismiss();
        // Leaving through ChatRoomManager ends the first room before the next sign-in.
        ChatRoomManager.getInstance().leaveRoom();

        signIn(2008L, "Willow");
        ChatRoomEmotionActivity activity = enterOther(ChatRoomEmotionActivity.class, 46L, 9046L, 4);
        View other = openQueue(activity);
        await(() -> findText(other, "Guest Leo") != null);
        assertNull(findText(other, "Nora Quill"));
    }

    // After the start, Home's banner (place 2) and the room's side banner (place 9) show the pictures the
    // file store answers for their paths; the room, with no background of its own, shows the default one from the store
    @Test
    public void bannersShowTheFileStoresPictures() throws Exception {
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> showsStored(find(main.get().getWindow().getDecorView(), HomeRmAdbannerView.class), "/ad/501.png"));
        ChatRoomActivity room = enter(ChatRoomActivity.class);
        passGuides(room);
        await(() -> showsStored(room.findViewById(R.id.bottom_banner), "/ad/504.png"));
        await(() -> showsStored(room.findViewById(R.id.chat_room_bg), "/line/p/static/room/default-bg.png"));
        // the room's white words (its name) read on that background
        assertTrue(ColorUtils.calculateContrast(((TextView) room.findViewById(R.id.name_title)).getCurrentTextColor(),
                centre((ImageView) room.findViewById(R.id.chat_room_bg))) >= 4.5);
        main.destroy();
    }

    /** The room's queue list (排麦), from its queue button. */
    private static View openQueue(ChatRoomActivity activity) throws Exception {
        passGuides(activity);
        Finger.tap(activity.findViewById(R.id.lay_order_wheat));
        View dialog = dialogView();
        // The list is waited for by type and then looked up again, so the view returned is the one
        // present once the wait ends.
        await(() -> find(dialog, EmotionQueueList.class) != null);
        return find(dialog, EmotionQueueList.class);
    }
}
