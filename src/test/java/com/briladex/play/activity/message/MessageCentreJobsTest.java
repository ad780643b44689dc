package com.briladex.play.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.message.center.CenterMessageActivity;
import com.briladex.play.activity.message.order.OrderMessageActivity;
import com.briladex.play.activity.message.system.SystemMessageActivity;
import com.briladex.play.activity.message.system.SystemMessageList;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.msg.MsgMainFragment;
import com.briladex.play.chat.recent.RecentContactList;
import com.briladex.play.testing.ApiTest;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Messages tab and the message-centre categories. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobsTest extends ApiTest {

    /** The IM stand-in lives as long as the test JVM: each test starts with no accounts or messages. */
    @Before
    public void resetIm() {
        NimCore.get().reset();
    }

    private ActivityController<MainActivity> mainController;

    /** The main screen subscribes to app-wide events: close it so later tests don't reach it. */
    @After
    public void closeMain() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    /** The Messages tab lists the server's categories, then the conversations with unread counts. */
    @Test
    public void messagesTabListsCategoriesAndConversations() throws Exception {
        signIn(1001, "Tom");
        // Two messages from the same account form one conversation with an unread count of 2, and
        // the later text becomes its summary.
        NimCore.get().receiveMessage(MessageBuilder.createTextMessage("yx2002", SessionTypeEnum.P2P, "are you free?"));
        NimCore.get().receiveMessage(MessageBuilder.createTextMessage("yx2002", SessionTypeEnum.P2P, "ping"));

        // The link routes the main screen to the Messages tab instead of home.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("briladex://app/go/message"));
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MsgMainFragment fragment = shownMessagesTab(mainController.get());
        final RecentContactList list = (RecentContactList) fragment.getView().findViewById(R.id.list);
        final RecyclerView recycler = (RecyclerView) list.getChildAt(0);
        // Three items: two categories plus the single conversation. They arrive asynchronously, so
        // the count is polled for.
        waitUntil(() -> recycler.getAdapter().getItemCount() == 3);
        // Without a measure and layout pass the RecyclerView creates no child rows, and getChildAt
        // would return null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);

        // Categories come first and conversations after them, so index 2 is the chat row.
        assertEquals("System notices", text(recycler.getChildAt(0), R.id.tv_nickname));
        // a category's summary and date read on the page's grey
        assertTrue(readable(recycler.getChildAt(0).findViewById(R.id.tv_message)) && readable(recycler.getChildAt(0).findViewById(R.id.tv_date_time)));
        assertEquals("2", text(recycler.getChildAt(2), R.id.unread_number_tip));
        assertEquals("ping", text(recycler.getChildAt(2), R.id.tv_message));
        // a chat row lays no fill over the page under its grey words
        assertEquals(PixelFormat.TRANSPARENT, recycler.getChildAt(2).getBackground().getCurrent().getOpacity());
    }

    /** A category lists its notices and clears its red dot. */
    @Test
    public void systemNoticesListedAndDotCleared() throws Exception {
        signIn(1001, "Tom");
        // Seeds the system category's red-dot count, so that clearing it to 0 can be seen.
        UserSettings.getInstance().setMsgSystem(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class)
                .putExtra("itemId", 11).putExtra("title", "System notices");
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().get();
        final SystemMessageList list = (SystemMessageList) activity.findViewById(R.id.list_view);
        // The server holds two notices for item 11.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(11, server.posted("/app/message/1/itemMessage").get(0).getIntValue("itemId"));
        assertEquals(0, UserSettings.getInstance().getMsgSystem());

        // without a category the screen closes
        SystemMessageActivity none = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class)).setup().get();
        // Without an itemId extra the screen finishes during setup.
        assertTrue(none.isFinishing());
    }

    /** A category with no screen of its own opens the common list under its title; its red dot goes. */
    @Test
    public void categoryWithoutScreenShowsTitleAndClearsDot() throws Exception {
        signIn(1001, "Tom");
        // Marks item 11 as the category carrying the red dot, with 2 as its unread count.
        UserSettings.getInstance().setMsgSystemId(11);
        UserSettings.getInstance().setMsgSystem(2);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("briladex://app/go/message"));
        mainController = Robolectric.buildActivity(MainActivity.class, link).setup();
        RecentContactList list = (RecentContactList) shownMessagesTab(mainController.get()).getView().findViewById(R.id.list);
        final RecyclerView recycler = (RecyclerView) list.getChildAt(0);
        // Two rows this time, because no conversation was received and only the categories are
        // listed.
        waitUntil(() -> recycler.getAdapter().getItemCount() == 2);
        layOut(recycler);
        View row = recycler.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_dot).getVisibility());

        // Drains earlier recorded activity starts, so the next one read is the row's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        row.performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CenterMessageActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CenterMessageActivity> centre = Robolectric.buildActivity(CenterMessageActivity.class, started).setup();
        // The title comes from the intent, here the category's name.
        assertEquals("System notices", text(centre.get().findViewById(R.id.title_bar), R.id.title));
        waitUntil(() -> !server.posted("/app/message/1/itemMessage").isEmpty());
        assertEquals(11, server.posted("/app/message/1/itemMessage").get(0).getIntValue("itemId"));
        assertEquals(0, UserSettings.getInstance().getMsgSystem());

        // back on the Messages tab the category shows no dot
        centre.pause().stop().destroy();
        // Resuming the main screen, as a user returning to it would, lets the tab read the dot
        // count again; the rows are laid out afresh before they are read.
        mainController.pause().resume();
        layOut(recycler);
        assertEquals(View.GONE, recycler.getChildAt(0).findViewById(R.id.unread_dot).getVisibility());
    }

    /** An order notice shows its game's picture at the icon's size. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderNoticeShowsGameIcon() throws Exception {
        signIn(30001, "晴天小树");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderMessageActivity.class).putExtra("itemId", 12);
        RecyclerView list = Robolectric.buildActivity(OrderMessageActivity.class, intent).setup().get().findViewById(R.id.list_view);
        // Waits for the single notice row and for its icon to show the picture stored at that
        // path.
        waitUntil(() -> list.getChildCount() == 1 && showsStored(list.getChildAt(0).findViewById(R.id.game_icon), "/s/3.png"));
        // at an icon's size in its row, whatever the picture's own size
        View icon = list.getChildAt(0).findViewById(R.id.game_icon);
        // A width over 1 px shows the picture was laid out, and a width under a quarter of the
        // list shows it is held to the icon's size rather than its own.
        assertTrue(icon.getWidth() > 1 && icon.getWidth() < list.getWidth() / 4);
    }

    /** The Messages tab, once the link has switched to it (after the tab bar has loaded, as a user waits). */
    private static MsgMainFragment shownMessagesTab(MainActivity main) throws Exception {
        // A one-slot array lets the lambda hand out its result, because locals captured by a
        // lambda must be effectively final.
        MsgMainFragment[] shown = new MsgMainFragment[1];
        waitAsTimePasses(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a visible fragment counts, since the Messages fragment can exist before the
                // link's switch shows it.
                if (f instanceof MsgMainFragment && f.isVisible()) {
                    shown[0] = (MsgMainFragment) f;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /**
     * The same exact 1080 by 1920 pass as in the first test; it is needed again after a rebind so
     * that rows exist and show their current state.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

        /**
         * Expects the id to exist in the row as a TextView, and throws otherwise.
         */
        private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
