/*
 * Tests the two ways the recharge gift pack dialog opens: the "/go/rechargeGift" route and an
 * offer pushed through PopupQueueManager. Robolectric only records started activities, so
 * nextStarted waits for the next recorded intent and removes it, and each test builds the dialog
 * activity from that intent itself. Buttons are found and clicked by their visible text through
 * findText. The second test also checks that the popup queue holds a second offer back while a
 * dialog is alive and lets the next one through once it is destroyed and the host is resumed.
 */
package com.briladex.play.view.giftpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.activity.charge.ChargeActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Recharge gift pack: the route and the pushed offer in the start-up popup queue. */
@RunWith(RobolectricTestRunner.class)
public class GiftPackJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
        // The queue is a shared singleton; clearing it keeps a popup left from an earlier test
        // from holding back this one's.
        PopupQueueManager.getInstance().clear();
    }

    private static Intent nextStarted() throws Exception {
        // waitUntil only peeks, so nothing is used up while it polls; getNextStartedActivity then
        // removes the intent, so the next call sees the following start.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A depth-first search for a TextView whose text equals the given text exactly; it returns the
     * first match or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rechargeGiftRouteLeadsToCharge() throws Exception {
        ARouter.getInstance().build("/go/rechargeGift").navigation();
        Intent intent = nextStarted();
        // The route opens the gift pack dialog, not the charge screen directly.
        assertEquals(GiftPackDialogActivity.class.getName(), intent.getComponent().getClassName());

        GiftPackDialogActivity dialog = Robolectric.buildActivity(GiftPackDialogActivity.class, intent).setup().get();
        View root = dialog.findViewById(android.R.id.content);
        // Started from the route with no offer model, the dialog shows this fixed title.
        assertNotNull(findText(root, "首充大礼包"));
        findText(root, "去充值").performClick();
        Intent charge = nextStarted();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        // The dialog finishes itself once it has started the charge screen.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void pushedOfferOpensItsLinkAndReleasesTheQueue() throws Exception {
        // The host stands for the screen the popups appear over; it is paused once the dialog is
        // up and resumed after the dialog is destroyed, as Android does to the activity
        // underneath.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        GiftPackModel offer = new GiftPackModel();
        offer.setTitle("Weekend pack");
        offer.setContent("Three roses for 6 coins");
        offer.setBtnText("Buy now");
        offer.setUrl("https://page.example/pack");
        // showGiftPack starts the dialog with the offer as an extra, and the dialog's text and
        // button come from that model.
        PopupQueueManager.getInstance().showGiftPack(offer);

        Intent intent = nextStarted();
        ActivityController<GiftPackDialogActivity> controller = Robolectric.buildActivity(GiftPackDialogActivity.class, intent).setup();
        host.pause();
        View root = controller.get().findViewById(android.R.id.content);
        assertNotNull(findText(root, "Three roses for 6 coins"));
        findText(root, "Buy now").performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The offer's link reaches the web view through this extra unchanged.
        assertEquals("https://page.example/pack", web.getStringExtra("briladex.intent.extra.WEBVIEW_URL"));

        // while this offer is open, the queue holds the next one back ...
        PopupQueueManager.getInstance().showGiftPack(offer);
        // No new activity was started: the queue holds the second offer back while the first
        // dialog lives.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // ... and closing it lets the queue go on
        controller.pause().stop().destroy();
        host.resume();
        GiftPackModel next = new GiftPackModel();
        next.setTitle("Night pack");
        PopupQueueManager.getInstance().showGiftPack(next);
        Intent second = nextStarted();
        // The queued offer travels as a Serializable extra under EXTRA_MODEL, so its title can be
        // read back from the intent.
        assertEquals("Night pack", ((GiftPackModel) second.getSerializableExtra(GiftPackDialogActivity.EXTRA_MODEL)).getTitle());
    }
}
