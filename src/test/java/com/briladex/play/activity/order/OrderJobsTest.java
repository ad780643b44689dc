/*
 * Exercises the buyer's and the god's order screens on a fixed 360x640dp xhdpi screen with native
 * graphics, so measured heights and image loads are real. Each test signs in as user 10001 first
 * and opens an activity. It polls with waitUntil until the server's data is on screen, then checks
 * both the rendered views and the request bodies the server recorded. findText walks the view tree
 * to find labels and buttons by their visible text, which the tests use where list rows share ids.
 */
package com.briladex.play.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Orders as a buyer and as a god: the order centres and the order detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsTest extends ApiTest {

    @Before
    public void login() throws Exception {
        signIn(10001, "Tester");
    }

    /** The first view under root showing exactly the text, or null. */
    static TextView findText(View root, String text) {
        // contentEquals compares with the CharSequence as it is, so styled text matches without
        // toString; a non-matching TextView is not a ViewGroup and falls through to null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // The search is depth-first with children in index order, so when two views show the
            // same text the earlier child wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // My orders as a buyer: the list of my orders shows, a few cards a screen; tapping an order opens its detail.
    @Test
    public void myOrdersListAndOpenDetail() throws Exception {
        final OrderCenterActivity activity = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "Mira") != null);
        // pageSize 20 is read from the first recorded post of the list request.
        assertEquals(20, server.posted("/app/order/1/myList").get(0).getIntValue("pageSize"));
        TextView name = findText(root, "Mira");
        assertNotNull(name);
        View row = name;
        // Climbs from the name label to the enclosing card with id root_view, so the height check
        // below measures the whole card rather than the label.
        while (row.getId() != com.briladex.play.R.id.root_view) {
            row = (View) row.getParent();
        }
        // an order card leaves room for more orders on the screen, and shows its skill's picture
        assertTrue(row.getHeight() * 3 < root.getHeight());
        final View mine = row;
        waitUntil(() -> showsStored(mine.findViewById(com.briladex.play.R.id.icon), "/s/3.png"));
        // and the companion's VIP level badge beside her name
        waitUntil(() -> showsPicture((ImageView) mine.findViewById(com.briladex.play.R.id.vip_level)));
        Finger.tap(row);
        // The detail receives the order id as a long extra; getLongExtra's default of 0 would turn
        // a missing extra into a failed comparison.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7001L, next.getLongExtra("orderId", 0));
    }

    // Order detail: an order waiting for the god shows "待确认"; "提醒接单" reminds the god.
    @Test
    public void orderDetailRemindsGod() throws Exception {
        Intent intent = new Intent().putExtra("orderId", 7003L);
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final TextView status = (TextView) activity.findViewById(com.briladex.play.R.id.order_status);
        // The status text is set only after the detail request returns, so waiting for it also
        // means the request body has been recorded.
        waitUntil(() -> "待确认".contentEquals(status.getText()));
        assertEquals(7003L, server.posted("/app/order/1/detail").get(0).getLongValue("orderId"));
        assertEquals("Mira", ((TextView) activity.findViewById(com.briladex.play.R.id.enter_user_name)).getText().toString());
        waitUntil(() -> showsPicture((ImageView) activity.findViewById(com.briladex.play.R.id.vip_level)));
        // On this order finish_left is the remind button; the remind post is checked after a wait
        // because it is sent asynchronously.
        activity.findViewById(com.briladex.play.R.id.finish_left).performClick();
        waitUntil(() -> !server.posted("/app/order/1/remind").isEmpty());
        assertEquals(7003L, server.posted("/app/order/1/remind").get(0).getLongValue("orderId"));
    }

    // An unpaid order is cancelled from its detail's menu: the server closes it and the detail,
    // loaded again, shows it closed; 重新下单 opens the order sheet with its companion's skill and count.
    @Test
    public void unpaidOrderCancelledFromDetail() throws Exception {
        Intent intent = new Intent().putExtra("orderId", 7001L);
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().visible().get();
        final TextView status = (TextView) activity.findViewById(com.briladex.play.R.id.order_status);
        waitUntil(() -> "待支付".contentEquals(status.getText()));
        activity.findViewById(com.briladex.play.R.id.icon_more).performClick();
        // Each lookup reads the latest dialog, so the clicks must go in order: the menu's 取消订单
        // item opens the confirmation that holds 确认取消.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消订单").performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认取消").performClick();
        // Both conditions are needed, because the cancel post is recorded before the reloaded
        // detail turns the status into 已关闭.
        waitUntil(() -> !server.posted("/app/order/1/cancelPay").isEmpty() && "已关闭".contentEquals(status.getText()));
        assertEquals(7001L, server.posted("/app/order/1/cancelPay").get(0).getLongValue("orderId"));
        Finger.tap(findText(activity.getWindow().getDecorView(), "重新下单"));
        // peek leaves the intent queued so the following getNextStartedActivity can hand it to the
        // new ConfirmOrderActivity.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        assertEquals("Mira", ((TextView) confirm.findViewById(com.briladex.play.R.id.tv_nick_name)).getText().toString());
        assertEquals("Ranked duo", ((TextView) confirm.findViewById(com.briladex.play.R.id.tv_skill_name)).getText().toString());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // tv_count is read from the order sheet the confirm page shows on start, showing that the
        // reorder carried the count of 2.
        assertEquals("2", ((TextView) sheet.findViewById(com.briladex.play.R.id.tv_count)).getText().toString());
    }

    // Orders I take as a god: a paid order waiting for me offers "开始服务"; starting it tells the
    // server and the row moves on to "服务完成".
    @Test
    public void takenOrderStartsService() throws Exception {
        final OrderCenterTakeActivity activity = Robolectric.buildActivity(OrderCenterTakeActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitUntil(() -> findText(root, "开始服务") != null);
        // the row shows its skill's picture
        waitUntil(() -> showsStored(find(root, view -> view.getId() == com.briladex.play.R.id.icon), "/s/3.png"));
        // getBooleanValue reads the taking flag that the take-list request sends.
        assertEquals(true, server.posted("/app/order/1/takeList").get(0).getBooleanValue("taking"));
        findText(root, "开始服务").performClick();
        waitUntil(() -> findText(root, "服务完成") != null);
        // Once the button reads 服务完成 the start post has been recorded, and it must carry order
        // 7101.
        assertEquals(7101L, server.posted("/app/order/1/startSvc").get(0).getLongValue("orderId"));
        assertEquals("进行中，正在服务", ((TextView) activity.findViewById(com.briladex.play.R.id.status)).getText().toString());
    }
}
