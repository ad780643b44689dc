/*
 * Checks how outside links, router links and pushed messages reach MainActivity. Each test signs
 * in as user 1001 with the phone permission flag already stored, and keeps the controller in a
 * field so @After can tear it down. Input goes in through RouterHelper.openUrl or
 * CustomMessageDispatcher.dispatch, and the outcome is found by polling. pager() reads a tab
 * fragment's pager, showing() finds an open dialog by a view it holds, and started() drains
 * started intents until one of a given class appears.
 */
package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.wallet.WalletActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.view.WebViewX;
import com.briladex.play.custommessage.CustomMessageDispatcher;
import com.briladex.play.fend.FendFragment;
import com.briladex.play.homerm.HomeFragment;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What reaches the screen in front: an outside link, the links the router turns into events, the
 * identity prompt and the dialogs of pushed messages.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkJobsTest extends ApiTest {

    /**
     * Stays null in a test that never builds the main screen, and close() checks for that.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void user() throws Exception {
        // The flag is stored before sign-in and before MainActivity is built, so the screen starts
        // with it already set.
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        signIn(1001L, "Tester");
    }

    /**
     * Closes the main screen: its tabs stay registered for events in this JVM otherwise, and the
     * next test's events would reach them.
     */
    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** The main screen, once its tab bar and Home's tabs are shown. */
    private MainActivity openMain() throws Exception {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // Both the Home pager and its adapter must exist before any test asks for a tab.
        waitAsTimePasses(() -> pager(HomeFragment.class) != null && pager(HomeFragment.class).getAdapter() != null);
        return main;
    }

    /** The pager of the tab's fragment, or null before it has a view. */
    private MViewPager pager(Class<? extends Fragment> tab) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // isInstance also matches subclasses; fragments without a view yet are skipped, so
            // null means "not ready" and polling goes on.
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                // The cast assumes the tab's viewpager is an MViewPager.
                return (MViewPager) fragment.getView().findViewById(R.id.viewpager);
            }
        }
        return null;
    }

    /** The showing dialog that holds the view id, or null. */
    private static Dialog showing(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs that have since been dismissed, so isShowing
            // filters them out.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The next started screen of the class, waiting for it (routes are resolved off the main thread). */
    private static Intent started(Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each call consumes an intent, so intents of other classes are dropped while
            // searching; a later call will not see them.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        // The one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        return found[0];
    }

    @Test
    public void outsideLinkOpensTheWallet() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("briladex://app/go/wallet"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);
        // Making the intent explicit delivers it the way the resolved handler would receive it.
        link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        screen = Robolectric.buildActivity(MainActivity.class, link).setup();
        // The link's /go/wallet path must end with WalletActivity being started.
        started(WalletActivity.class);
    }

    @Test
    public void homeLinkShowsHomesInnerTab() throws Exception {
        openMain();
        // Home is deselected first, so the link itself has to switch back to Home.
        tapTab(main.findViewById(R.id.lay_fend), () -> !main.isHomeSelected());
        RouterHelper.openUrl(main, "briladex://app/go/home?tabId=1");
        // Here tabId=1 expects Home's pager at index 1, while on Discover tabId=2 expects index 1,
        // so tab ids are not pager indexes.
        waitAsTimePasses(() -> main.isHomeSelected() && pager(HomeFragment.class).getCurrentItem() == 1);
    }

    @Test
    public void fendLinkSelectsDiscoverAndItsTab() throws Exception {
        openMain();
        RouterHelper.openUrl(main, "briladex://app/go/fend?tabId=2");
        // Discover's tabs by order: Moments (id 1), CP (id 2), News
        waitAsTimePasses(() -> pager(FendFragment.class) != null && pager(FendFragment.class).getAdapter() != null
                && pager(FendFragment.class).getCurrentItem() == 1);
        assertEquals("CP", pager(FendFragment.class).getAdapter().getPageTitle(1));
        // The bottom bar's Discover icon must be selected as well, not only the inner tab.
        assertTrue(main.findViewById(R.id.icon_fend).isSelected());
    }

    @Test
    public void grabLinkOpensTheFlashOrderSheet() throws Exception {
        openMain();
        RouterHelper.openUrl(main, "briladex://app/go/grab");
        // the user's flash order is being grabbed: its progress sheet opens
        waitAsTimePasses(() -> showing(R.id.lay_god_select) != null);
    }

    @Test
    public void signLinkOpensTheSignInDialog() throws Exception {
        openMain();
        RouterHelper.openUrl(main, "briladex://app/go/signDialog");
        waitAsTimePasses(() -> showing(R.id.lay_sign_data) != null);
    }

    @Test
    public void boxWebLinkOpensTheBoxPage() throws Exception {
        openMain();
        // Uri.encode keeps the nested URL's ":" and "/" inside the single mUrl query value.
        RouterHelper.openUrl(main, "briladex://app/go/chatboxWebView?mUrl="
                + Uri.encode("https://web.example/box/index.html"));
        waitAsTimePasses(() -> showing(R.id.webView) != null);
        // WebViewX wraps a WebView that is reached through getView.
        WebViewX box = (WebViewX) showing(R.id.webView).findViewById(R.id.webView);
        assertEquals("https://web.example/box/index.html", shadowOf((WebView) box.getView()).getLastLoadedUrl());
    }

    @Test
    public void accountTabAsksAnUnverifiedUserToVerify() throws Exception {
        // Set before the main screen opens, so the account tab reads this value when it is shown.
        IdCardManager.getInstance().setOpenIdCardMy(2);
        openMain();
        openMine(main);
        waitAsTimePasses(() -> showing(R.id.tv_identity) != null);
        showing(R.id.tv_identity).findViewById(R.id.tv_identity).performClick();
        // Tapping the prompt starts WebViewActivity with IDENTITY_URL in the URL extra.
        assertEquals(UrlConfig.IDENTITY_URL, started(WebViewActivity.class).getStringExtra("briladex.intent.extra.WEBVIEW_URL"));
    }

    @Test
    public void medalAndFleetGiftPushesOpenTheirDialogs() throws Exception {
        openMain();
        JSONObject medal = new JSONObject();
        medal.put("title", "Night Owl");
        JSONObject medalPush = new JSONObject();
        medalPush.put("type", 40012101);
        medalPush.put("data", medal);
        CustomMessageDispatcher.dispatch(medalPush.toJSONString());
        // The medal dialog is found by its cancel image; its tv_name shows the pushed title.
        waitAsTimePasses(() -> showing(R.id.img_cancel) != null);
        assertEquals("Night Owl", ((TextView) showing(R.id.img_cancel).findViewById(R.id.tv_name)).getText().toString());

        JSONObject gift = new JSONObject();
        gift.put("leaderName", "Captain Vale");
        gift.put("giftName", "Rose");
        JSONObject giftPush = new JSONObject();
        giftPush.put("type", 10022923);
        // Unlike the medal push, this push's data is a JSON string rather than a nested object,
        // and the dispatcher has to handle both forms.
        giftPush.put("data", gift.toJSONString());
        CustomMessageDispatcher.dispatch(giftPush.toJSONString());
        waitAsTimePasses(() -> showing(R.id.tv_good_comment) != null);
        assertEquals("Captain Vale", ((TextView) showing(R.id.tv_good_comment).findViewById(R.id.tv_name)).getText().toString());
    }
}
