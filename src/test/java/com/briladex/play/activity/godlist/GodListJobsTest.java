/*
 * Checks two god lists built on AdapterDataView: active gods for a skill, reached through the
 * ARouter path /go/godList, and gods that accept a coupon, reached from TicketDialog. In both, the
 * list request is checked for the values passed in, and the first row's name and avatar are
 * checked. A tap on that row must start ConfirmOrderActivity with the god's uid and either the
 * skill or the coupon. Pages here are started through the application, so nextStarted reads the
 * application's started intents.
 */
package com.briladex.play.activity.godlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.R;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.activity.setting.AboutActivity;
import com.briladex.play.activity.wallet.coupon.CouponModel;
import com.briladex.play.play.popup.TicketDialog;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.ui.data.AdapterDataView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** God lists: active gods for a skill and gods that take a coupon. */
@RunWith(RobolectricTestRunner.class)
public class GodListJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    /**
     * Takes the next intent started on the application, where ARouter and the dialog start their
     * pages; null when none is queued.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static RecyclerView listOf(android.app.Activity activity) throws Exception {
        // list_view is an AdapterDataView whose RecyclerView can be null until data arrives.
        AdapterDataView<?> view = (AdapterDataView<?>) activity.findViewById(R.id.list_view);
        // the list view is made when the first page arrives
        waitUntil(() -> view.getRecyclerView() != null && view.getRecyclerView().getChildCount() > 0);
        return view.getRecyclerView();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void routedGodListShowsGodsAndOpensTheOrder() throws Exception {
        // toUid 2002 and skillId 6 travel as route extras. Both reappear in the activeGods
        // request, and skillId also reappears in the order intent.
        ARouter.getInstance().build("/go/godList").withLong("toUid", 2002L).withInt("skillId", 6).navigation();
        // routes are resolved off the main thread
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent routed = nextStarted();
        ActivityGodList activity = Robolectric.buildActivity(ActivityGodList.class, routed).setup().get();
        RecyclerView list = listOf(activity);
        assertEquals(6, server.posted("/app/business/home/1/activeGods").get(0).getIntValue("skillId"));
        assertEquals(2002L, server.posted("/app/business/home/1/activeGods").get(0).getLongValue("toUid"));
        assertEquals("Rowan", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // the god's avatar is their own picture on the store, not the default one
        waitUntil(() -> showsStored(list.getChildAt(0).findViewById(R.id.user_head_avatar), "/a/2012.png"));
        // Tapping Rowan's row opens the order for uid 2012, the same number that names his stored
        // avatar, and keeps skill 6.
        list.getChildAt(0).performClick();
        Intent order = nextStarted();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2012L, order.getLongExtra("uid", 0));
        assertEquals(6, order.getIntExtra("skillId", 0));

        // without a skill the screen has nothing to ask for and closes at once
        Intent noSkill = new Intent(RuntimeEnvironment.getApplication(), ActivityGodList.class).putExtra("toUid", 2002L);
        // Without skillId the activity is already finishing when setup returns.
        assertTrue(Robolectric.buildActivity(ActivityGodList.class, noSkill).setup().get().isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void couponPopupListsGodsTakingTheCoupon() throws Exception {
        // The dialog needs an activity to attach to; AboutActivity serves as that host.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        CouponModel coupon = new CouponModel();
        // ticketId 77 is the value that must reach both the ticketGods request and the order.
        coupon.ticketId = 77L;
        coupon.ticketTitle = "5元券";
        coupon.ticketDesc = "满20可用";
        coupon.endTime = 4102444800000L;
        ArrayList<CouponModel> coupons = new ArrayList<>();
        coupons.add(coupon);
        TicketDialog dialog = new TicketDialog(host, coupons);
        dialog.show();
        // Clicking lay_select1 for the only coupon starts ActivityTicketGodList.
        dialog.getView().findViewById(R.id.lay_select1).performClick();
        Intent use = nextStarted();
        assertEquals(ActivityTicketGodList.class.getName(), use.getComponent().getClassName());

        ActivityTicketGodList activity = Robolectric.buildActivity(ActivityTicketGodList.class, use).setup().get();
        RecyclerView list = listOf(activity);
        // The coupon's ticketId reaches the ticketGods request body.
        assertEquals(77L, server.posted("/app/business/home/1/ticketGods").get(0).getLongValue("ticketId"));
        assertEquals("Linden", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        waitUntil(() -> showsStored(list.getChildAt(0).findViewById(R.id.user_head_avatar), "/avatar/2013.png"));
        list.getChildAt(0).performClick();
        Intent order = nextStarted();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2013L, order.getLongExtra("uid", 0));
        // The whole CouponModel travels as a Serializable extra, so the order receives the coupon
        // with ticketId 77.
        assertEquals(77L, ((CouponModel) order.getSerializableExtra("coupon")).ticketId);
    }
}
