package com.briladex.play.homerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.activity.search.SearchActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.homerm.list.HomeRmListView;
import com.briladex.play.homerm.view.HomeRmSearchView;
import com.briladex.play.homerm.view.HomeRmViewFlipper;
import com.briladex.play.homerm.view.banner.HomeBottomAdbannerView;
import com.briladex.play.homerm.view.banner.HomeRmAdbannerView;
import com.briladex.play.homerm.view.grab.HomeGrabOrderView;
import com.briladex.play.homerm.view.hotroom.HomeRmRoomView;
import com.briladex.play.homerm.view.item.HomeRmUserItem;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home tab: the feed with its sections and the banners. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ApiTest {

    private View home;
    private ActivityController<MainActivity> screen;

    @Before
    public void user() throws Exception {
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        signIn(1001L, "Tester");
    }

    private HomeRmListView openHome() throws Exception {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = fragment.getView();
            }
        }
        waitAsTimePasses(() -> home.findViewById(R.id.viewpager) != null);
        MViewPager pager = (MViewPager) home.findViewById(R.id.viewpager);
        waitAsTimePasses(() -> pager.getCurrentPageItem() instanceof HomeRmListView);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertEquals("王者荣耀", pager.getAdapter().getPageTitle(1));
        return (HomeRmListView) pager.getCurrentPageItem();
    }

    private static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen started, waiting for it (routes are resolved off the main thread). */
    private static Intent routed() throws Exception {
        waitAsTimePasses(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted();
    }

    private static void forgetStarted() {
        while (nextStarted() != null) {
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp") // a screen tall enough to hold the five sections and the first cards
    public void homeFeedShowsSectionsAndOpensUserFromCard() throws Exception {
        HomeRmListView feed = openHome();
        RecyclerView list = feed.getPageRecyclerView();
        waitAsTimePasses(() -> !server.posted("/app/business/home/1/skillTabList").isEmpty());
        waitAsTimePasses(() -> !server.posted("/app/business/home/1/hotRoom").isEmpty());
        waitAsTimePasses(() -> !server.posted("/app/business/home/1/guessLike").isEmpty());
        assertEquals(1, server.posted("/app/business/home/3/recommendPage").get(0).getIntValue("current"));
        assertEquals(20, server.posted("/app/business/home/3/recommendPage").get(0).getIntValue("pageSize"));

        HomeRmRoomView rooms = findAll(list, HomeRmRoomView.class).get(0);
        RecyclerView roomList = (RecyclerView) rooms.findViewById(R.id.recycler_room);
        waitAsTimePasses(() -> roomList.getChildCount() == 2);
        assertEquals("Evening Lounge", ((TextView) roomList.getChildAt(0).findViewById(R.id.mtv_name)).getText().toString());
        assertEquals(View.VISIBLE, roomList.getChildAt(1).findViewById(R.id.lay_lock).getVisibility());
        // the card's kind (交友) and its room line read on the card
        assertTrue(readable(roomList.getChildAt(0).findViewById(R.id.tv_type)) && readable(roomList.getChildAt(0).findViewById(R.id.mtv_des)));
        // and so does the section's 更多 above them
        assertTrue(readable(rooms.findViewById(R.id.tv_more)));

        HomeRmViewFlipper ticker = findAll(list, HomeRmViewFlipper.class).get(0);
        waitAsTimePasses(() -> !server.posted("/app/business/home/1/pubDynamicList").isEmpty() && ticker.getChildCount() > 0);

        // the user cards follow the five sections
        waitAsTimePasses(() -> !findAll(list, HomeRmUserItem.class).isEmpty());
        HomeRmUserItem card = findAll(list, HomeRmUserItem.class).get(0);
        assertEquals("Juniper", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        forgetStarted();
        card.findViewById(R.id.lay_up).performClick();
        Intent profile = routed();
        assertEquals(ProfileInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2001L, profile.getLongExtra("uid", 0));
    }

    /** The home ticker polls the server for news while it is shown; once the main screen is closed it stops. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void tickerStopsPollingWhenScreenCloses() throws Exception {
        RecyclerView list = openHome().getPageRecyclerView();
        waitAsTimePasses(() -> !findAll(list, HomeRmViewFlipper.class).isEmpty()
                && server.posted("/app/business/home/1/pubDynamicList").size() >= 2);
        screen.pause().stop().destroy();
        int polls = server.posted("/app/business/home/1/pubDynamicList").size();
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // a request already on its way at closing may still go out
        assertTrue(server.posted("/app/business/home/1/pubDynamicList").size() <= polls + 1);
    }

    @Test
    public void bannersOpenTheirLinksInAppOrInBrowser() throws Exception {
        HomeRmListView feed = openHome();
        RecyclerView list = feed.getPageRecyclerView();
        waitAsTimePasses(() -> !findAll(list, HomeRmAdbannerView.class).isEmpty()
                && server.posted("/app/base/table/1/lists").size() >= 2);
        assertTrue(server.posted("/app/base/table/1/lists").toString().contains("[5]"));

        // the bottom banner only keeps location 5: an outside link of type 3 goes to the browser
        HomeBottomAdbannerView bottom = (HomeBottomAdbannerView) home.findViewById(R.id.lay_bottom_banner);
        waitAsTimePasses(() -> bottom.getVisibility() == View.VISIBLE && pageOf(bottom) != null);
        // ad links are held back until the user's identity is verified (state 2)
        UserSettings.getInstance().setIdcardState(2);
        forgetStarted();
        pageOf(bottom).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://partner.example/spring", browser.getDataString());
        assertNull(nextStarted());

        // the banner in the feed only keeps location 2: an app link opens the routed screen
        HomeRmAdbannerView inFeed = findAll(list, HomeRmAdbannerView.class).get(0);
        waitAsTimePasses(() -> pageOf(inFeed) != null);
        pageOf(inFeed).performClick();
        Intent signIn = routed();
        assertEquals("com.briladex.play.action.goldsign.GoldSignMainActivity", signIn.getComponent().getClassName());
    }

    /** The search bar above the sections opens search; the flash-order entry opens its sheet. */
    @Test
    public void searchAndFlashOrderEntriesOpenTheirScreens() throws Exception {
        AppSettings.getInstance().setFlashOrderSwitch(1);
        openHome();
        forgetStarted();
        findAll(home, HomeRmSearchView.class).get(0).performClick();
        assertEquals(SearchActivity.class.getName(), routed().getComponent().getClassName());

        HomeGrabOrderView grab = findAll(home, HomeGrabOrderView.class).get(0);
        assertEquals(View.VISIBLE, grab.getVisibility());
        // the user's open flash order has been grabbed by one god: the entry shows it, a tap opens its progress
        TextView gods = (TextView) grab.findViewById(R.id.tv_order_grab_num);
        waitAsTimePasses(() -> "1".contentEquals(gods.getText()));
        grab.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.lay_god_select));
    }

    /** The first page view the banner's pager holds, or null while it has none. */
    private static View pageOf(View banner) {
        List<ViewPager> pagers = findAll(banner, ViewPager.class);
        return pagers.isEmpty() || pagers.get(0).getChildCount() == 0 ? null : pagers.get(0).getChildAt(0);
    }
}
