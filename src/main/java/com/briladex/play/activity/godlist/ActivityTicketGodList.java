/*
 * Screen listing the gods that a coupon can be used with. start puts the coupon into the intent
 * under the same key that init reads back. init then sets up the layout, passes the coupon to a
 * TicketGodRecyclerView and begins loading. It registers on the event bus and closes once an order
 * is committed.
 */
package com.briladex.play.activity.godlist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.wallet.coupon.CouponModel;
import com.briladex.play.sdk.event.OrderCommitOrderEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ActivityTicketGodList extends BaseActivity {

    private CouponModel couponModel;
    private TicketGodRecyclerView ticketListView;

    @Override
    protected void init() {
        setContentView(R.layout.activity_ticket_godlist);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        // Null when the screen is started without the coupon extra; the list then queries with
        // ticket id 0.
        couponModel = (CouponModel) getIntent().getSerializableExtra("briladex.intent.extra.COUPON");
        initRecyclerView();
        loadTickets();
    }


    private void initRecyclerView() {
        ticketListView = (TicketGodRecyclerView) findViewById(R.id.list_view);

    }


    /**
     * The coupon must be set before startLoad, because the list's requests read its ticketId.
     */
    private void loadTickets() {
        ticketListView.setCouponModel(couponModel);
        ticketListView.startLoad();
    }


    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderCommitOrderEvent(OrderCommitOrderEvent event) {
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    public static void start(Context ctx, CouponModel couponModel) {
        Intent intent = new Intent(ctx, ActivityTicketGodList.class);
        intent.putExtra("briladex.intent.extra.COUPON", couponModel);
        ctx.startActivity(intent);
    }

    @Override
    protected String pageCode() {
        return "mx54";
    }
}
