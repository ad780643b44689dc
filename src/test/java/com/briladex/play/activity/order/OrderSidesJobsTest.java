package com.briladex.play.activity.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Both sides of an order: the companion takes it, the boss sees it run and finishes it (jobs F6, F7). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderSidesJobsTest extends ApiTest {

    // F6: Mira accepts, in her received orders, an order 晴天小树 placed with her; his order detail then
    // shows it running, with a refund on offer
    @Test
    public void companionAcceptsOrderPlacedWithThem() throws Exception {
        signIn(20002, "Mira");
        OrderCenterTakeActivity taken = Robolectric.buildActivity(OrderCenterTakeActivity.class).setup().visible().get();
        View root = taken.getWindow().getDecorView();
        waitUntil(() -> row(root, "晴天小树", "确认接单") != null);
        Finger.tap(row(root, "晴天小树", "确认接单").findViewById(R.id.finish));
        waitUntil(() -> !server.posted("/app/order/1/taking").isEmpty() && row(root, "晴天小树", "开始服务") != null);
        assertEquals(7004L, server.posted("/app/order/1/taking").get(0).getLongValue("orderId"));

        signIn(30001, "晴天小树");
        OrderDetailActivity detail = open(7004);
        waitUntil(() -> "进行中".contentEquals(((TextView) detail.findViewById(R.id.order_status)).getText()));
        assertEquals("申请退款", ((TextView) detail.findViewById(R.id.finish_left)).getText().toString());
    }

    // F7: the boss finishes a running order; loaded again, it stays finished
    @Test
    public void finishedOrderStaysFinished() throws Exception {
        signIn(30001, "晴天小树");
        OrderDetailActivity detail = open(7006);
        waitUntil(() -> "订单完成".contentEquals(((TextView) detail.findViewById(R.id.finish)).getText()));
        Finger.tap(detail.findViewById(R.id.finish));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitUntil(() -> !server.posted("/app/order/1/finish").isEmpty());
        OrderDetailActivity again = open(7006);
        waitUntil(() -> "已完成，未评价".contentEquals(((TextView) again.findViewById(R.id.order_status)).getText()));
    }

    private static OrderDetailActivity open(long orderId) {
        Intent intent = new Intent().putExtra("orderId", orderId);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().visible().get();
    }

    /** The order row on screen naming the user whose button shows the text, or null. */
    private static View row(View root, String name, String button) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            TextView finish = (TextView) view.findViewById(R.id.finish);
            if (finish != null && view.isShown() && at[0] >= 0 && at[0] < root.getWidth() && button.contentEquals(finish.getText())) {
                return view;
            }
        }
        return null;
    }
}
