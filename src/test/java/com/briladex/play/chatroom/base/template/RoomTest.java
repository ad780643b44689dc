/*
 * Shared setup and helpers for Robolectric tests of the room screens. Before each test it resets
 * the IM core and Glide, finishes screens an earlier test left open, signs in and starts the audio
 * engine. After each test it leaves the room. The enter methods start a room activity from an
 * Intent that carries a ChatRoom built by room(). They then poll until the expected server posts
 * are recorded and the online-member label is filled. The other helpers find views by their exact
 * text and tap them, lay views out at 720 by 1280, work the queue dialog and the seat grid, hold a
 * press on the wall clock, and push room commands in as IM messages. Most waits go through await,
 * which advances the main looper by 20 ms on each poll.
 */
package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.model.ChatRoom;
import com.briladex.play.chatroom.base.model.ChatRoomInfo;
import com.briladex.play.chatroom.base.view.giftmenu.backpack.GiftBackPackItemView;
import com.briladex.play.common.util.ActivityTracker;
import com.briladex.play.guide.GuideIntroView;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Base of the room job tests: each test starts signed in as Tester and leaves the room at the end. */
public abstract class RoomTest extends ApiTest {

    /**
     * The seed room's id. room() always sets it, and enterOther overwrites it.
     */
    static final long ROOM_ID = 501L;

    @Before
    public void user() throws Exception {
        // The IM core is reset before sign-in, so messages and room state from the previous test
        // do not reach this one.
        NimCore.get().reset();
        // Glide's executors do not outlive a test on this host; each test starts a fresh Glide. The screens an earlier
        // test left open are closed, so they load no picture into a Glide gone with that test.
        Glide.tearDown();
        ActivityTracker.getInstance().activityStack.forEach(Activity::finish);
        signIn(1001L, "Tester");
        // The login and main screens start the audio engine before any room is entered.
        LiveRoomManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void leave() {
        // The room session is process-wide; a test that stays in a room hands it back here.
        ChatRoomManager.getInstance().leaveRoom();
    }

    /**
     * Every field is fixed except the type. The IM room id 9501 is the id that command() addresses
     * as "9501", so pushed commands reach only a room built this way with its IM id unchanged.
     */
    static ChatRoom room(int roomType) {
        ChatRoomInfo info = new ChatRoomInfo();
        info.roomId = ROOM_ID;
        info.roomName = "Evening Lounge";
        info.roomType = roomType;
        info.yxRoomId = 9501L;
        info.zegoRoomId = "z501";
        info.roomNum = 880501;
        ChatRoom room = new ChatRoom();
        room.chatRoomInfo = info;
        return room;
    }

    protected <T extends ChatRoomActivity> T enter(Class<T> type) throws Exception {
        // Uses room type 3 and the ready and syncInfo paths of the overload below.
        return enter(type, 3);
    }

    /** Opens the room screen as the router does and waits until the room is joined and synced. */
    <T extends ChatRoomActivity> T enter(Class<T> type, int roomType) throws Exception {
        return enter(type, roomType, "/app/chatRoom/1/ready", "/app/chatRoom/info/1/syncInfo");
    }

    /** Opens the room screen and waits until all the paths are posted and the room's online count shows. */
    <T extends ChatRoomActivity> T enter(Class<T> type, int roomType, String... paths) throws Exception {
        // The cast makes putExtra choose its Parcelable overload, and the screen reads the room
        // from the "chatRoom" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("chatRoom", (Parcelable) room(roomType));
        // setup() takes the activity through create, start and resume and makes it visible before
        // this returns.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Polls until each path has at least one recorded post. With no paths, noneMatch is true
        // at once and only the label wait below applies.
        waitUntil(() -> Arrays.stream(paths).noneMatch(path -> server.posted(path).isEmpty()));
        // The label's prefix shows that the synced room data has reached the UI, not just that the
        // requests went out.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.online_member)).getText().toString().startsWith("在线："));
        return activity;
    }

    /** Opens a room other than the seed's (by its id, IM room id and type) as the screen type and waits until it is synced. */
    <T extends ChatRoomActivity> T enterOther(Class<T> type, long roomId, long yxRoomId, int roomType) throws Exception {
        // Only the room id and IM room id change. The name, zego id and room number stay those of
        // the seed room.
        ChatRoom other = room(roomType);
        other.chatRoomInfo.roomId = roomId;
        other.chatRoomInfo.yxRoomId = yxRoomId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("chatRoom", (Parcelable) other);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The syncInfo post is matched by its roomId, because an earlier entry may already have
        // posted to the same path. The looper keeps running between polls so the label can update.
        await(() -> server.posted("/app/chatRoom/info/1/syncInfo").stream().anyMatch(sync -> sync.getLongValue("roomId") == roomId)
                && ((TextView) activity.findViewById(R.id.online_member)).getText().toString().startsWith("在线："));
        return activity;
    }

    /** Waits like waitUntil, letting the main looper's clock run on so views are laid out. */
    public static void await(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            // Advancing the clock on each poll lets posted callbacks, layout passes and animations
            // move forward while the condition is waited on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    public static View findText(View root, String text) {
        // Compares the whole text with equals, so a TextView that only contains the text does not
        // match. Callers treat a null result as not found.
        return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    /** Lays the view out on the phone's screen, as it is when it shows (a list under a sheet may not be). */
    static View laidOut(View view) {
        // Exact specs of 720 by 1280 make the view lay out its children, for example bind
        // RecyclerView rows, even when no window pass has done so.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        return view;
    }

    /** Taps away the first-visit guides laid over the room, as a user does. */
    protected static void passGuides(ChatRoomActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only the topmost child of the decor view is checked. The loop stops at the first top
        // child that is not a GuideIntroView, and after five taps at most, so a guide that stays
        // put does not loop forever.
        for (int step = 0; step < 5; step++) {
            View guide = decor.getChildAt(decor.getChildCount() - 1);
            if (!(guide instanceof GuideIntroView)) {
                return;
            }
            Finger.tap(guide);
        }
    }

    static View clickable(View view) {
        // Climbs to the nearest ancestor with a click listener, or returns the view itself if it
        // has one. If nothing has a listener, it stops at the top View, whose parent is not a
        // View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test with this message when no dialog has been shown.
        assertNotNull("no dialog shown", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Taps the view showing the text in the latest dialog. */
    static void tapInDialog(String text) throws Exception {
        View dialog = dialogView();
        // The view is found again after the wait, because await keeps only the boolean.
        await(() -> findText(dialog, text) != null);
        // performClick calls the listener directly, without touch dispatch or hit testing.
        clickable(findText(dialog, text)).performClick();
    }

    /** Taps what shows the text under the root, as a finger does, once it is there. */
    static void tapText(View root, String text) throws Exception {
        await(() -> findText(root, text) != null);
        // Unlike tapInDialog, this goes through Finger.tap, so the touch has to land on the view.
        Finger.tap(clickable(findText(root, text)));
    }

    /** The 抱上麦 of the row showing the text, when it shows whole on the screen. */
    private static View upWheatOnScreen(View root, String text) {
        // contentEquals compares the CharSequence directly. The climb stops at the first ancestor
        // whose subtree holds an up_wheat view, which is that row's button.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View row = root;
            while (row.findViewById(R.id.up_wheat) == null) {
                row = (View) row.getParent();
            }
            View up = row.findViewById(R.id.up_wheat);
            int[] at = new int[2];
            up.getLocationOnScreen(at);
            // The button must be shown and lie fully inside the root's width. For example, on a
            // root 720 wide, a button at x = 650 with width 100 ends at 750 and is rejected, so a
            // page still sliding in is not tapped.
            return up.isShown() && at[0] >= 0 && at[0] + up.getWidth() <= up.getRootView().getWidth() ? up : null;
        }
        // Children are searched in order, and the first row that matches wins. A view that is not
        // a ViewGroup ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = upWheatOnScreen(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The host's 排麦: the user's 抱上麦 on the list's page, then the empty seat at the position. */
    static void seatFromQueue(ChatRoomActivity host, String page, String name, int position) throws Exception {
        Finger.tap(host.findViewById(R.id.lay_order_wheat));
        View queue = dialogView();
        tapText(queue, page);
        // the pager slides to the page, frame by frame as the screen draws it, and stops there
        ViewPager pager = find(queue, ViewPager.class);
        // createBitmap needs a positive width and height, so the queue must already be laid out.
        // tapText's polling has run the looper by this point.
        Bitmap frame = Bitmap.createBitmap(queue.getWidth(), queue.getHeight(), Bitmap.Config.ARGB_8888);
        // The holder carries the found button out of the lambda, which can only capture
        // effectively final locals.
        AtomicReference<View> up = new AtomicReference<>();
        await(() -> {
            queue.draw(new Canvas(frame));
            up.set(upWheatOnScreen(queue, name));
            // Done once the button is found and the pager rests exactly on its page. For example,
            // page 1 at width 720 needs scrollX 720, so a pager still part-way through its slide
            // keeps polling.
            return up.get() != null && pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
        Finger.tap(up.get());
        RecyclerView seats = host.findViewById(R.id.guest_list);
        // A holder exists only after the grid has bound that position.
        await(() -> seats.findViewHolderForAdapterPosition(position) != null);
        Finger.tap(seats.findViewHolderForAdapterPosition(position).itemView);
        // The grid is laid out on each poll, because a list under a sheet may not have placed the
        // seated user's row.
        await(() -> findText(laidOut(seats), name) != null);
    }

    /** Taps the seat at the grid position. */
    static void tapSeat(ChatRoomActivity activity, int position) throws Exception {
        RecyclerView seats = activity.findViewById(R.id.guest_list);
        await(() -> seats.findViewHolderForAdapterPosition(position) != null);
        // Clicks the seat's listener directly, while seatFromQueue taps through the window.
        seats.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Taps a view that acts on touch as a finger does, at its centre through its window, down for 200 ms
     * (the send button sends at once and repeats only every 450 ms while held), then waits for the
     * condition. The repeat runs on the wall clock, so the main looper is not run while held: idling it
     * runs the app's animations (the combo countdown each send restarts) frame by frame for seconds, and
     * the finger would stay down meanwhile.
     */
    static void pressUntil(View view, Callable<Boolean> condition) throws Exception {
        PointF at = Finger.at(view);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // Both events share the down time now, and the up is stamped 200 ms later. Metastate 0
        // means no modifier keys.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        try {
            Thread.sleep(200);
        } finally {
            // The up is sent in finally, so the view is never left pressed even if the sleep is
            // interrupted.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, at.x, at.y, 0));
        }
        await(condition);
    }

    /** A room command as the IM server pushes it to everyone in the room. */
    static void command(String json) {
        // The attachment returns the given JSON whatever flag it is called with.
        MsgAttachment attachment = send -> json;
        // Addressed to IM room "9501", the IM id room() gives the seed room. A room entered
        // through enterOther with another IM id does not get these.
        NimCore.get().receiveChatRoomMessage("yx2002", ChatRoomMessageBuilder.createChatRoomCustomMessage("9501", attachment));
    }

    /** The Backpack tab's cell of the gift, or null. */
    protected static GiftBackPackItemView backpackCell(View root, String gift) {
        // gift.equals takes the model's name as its argument, so a null name counts as no match
        // rather than throwing.
        return (GiftBackPackItemView) find(root, view -> view instanceof GiftBackPackItemView
                && gift.equals(((GiftBackPackItemView) view).getBackPackModel().name));
    }
}
