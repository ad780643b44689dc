/*
 * Covers placing an order from the confirm page and paying from an order's detail, signed in as
 * buyer 10001. openConfirmOrder waits until the order sheet dialog shows and both the plan and
 * usable-coupon requests have posted. The tests then drive the sheet, the pay picker and the
 * coupon list through the latest dialog and the recorded activity intents. The balance set through
 * UserSettings decides between balance pay (payType 4) and WeChat (payType 2). Results from the
 * pay page and the coupon list are fed back with receiveResult.
 */
package com.briladex.play.activity.order.commit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.activity.H5PayActivity;
import com.briladex.play.activity.order.OrderDetailActivity;
import com.briladex.play.activity.wallet.coupon.CouponModel;
import com.briladex.play.activity.wallet.couponseleclt.CouponSelectActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.respbean.OrderDetailRespBean;
import com.briladex.play.testing.ApiTest;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Placing an order, choosing its coupon and paying for it. */
@RunWith(RobolectricTestRunner.class)
public class OrderCommitJobsTest extends ApiTest {

    @Before
    public void login() throws Exception {
        signIn(10001, "Tester");
    }

    /** Opens the confirm-order page for Mira's "Ranked duo" and waits for its order sheet. */
    private ConfirmOrderActivity openConfirmOrder() throws Exception {
        // uid is a long extra and skillId an int; together they pick the companion and skill that
        // the price plans are asked for.
        Intent intent = new Intent().putExtra("uid", 20002L).putExtra("skillId", 3);
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // Waiting on both posts ensures the sheet's price and coupon count have been requested
        // before the tests read them.
        waitUntil(() -> sheet() != null && !server.posted("/app/base/service/1/game/price/getUserPlans").isEmpty()
                && !server.posted("/app/ticket/list/1/goderUsableCount").isEmpty());
        return activity;
    }

    /** The order sheet on screen, or null. */
    private static Dialog sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing and holds tv_commit, so a pay picker or
        // confirmation that is now the latest dialog is not taken for the sheet.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_commit) != null ? dialog : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        // Climbs to the RecyclerView's direct child, so a click on the returned view acts on the
        // whole row; the view must lie inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string exactly, or
     * null when none does.
     */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Place an order: two games of "Ranked duo" with enough balance: token, order and balance pay
    // go to the server in turn, and the page closes once the order is paid.
    @Test
    public void placeOrderPaysFromBalance() throws Exception {
        // A balance of 100 covers the 40 total, so the sheet offers balance pay.
        UserSettings.getInstance().setMaoqiu(100);
        ConfirmOrderActivity activity = openConfirmOrder();
        assertEquals("Mira", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());
        Dialog sheet = sheet();
        assertEquals("20.0毛球/game", text(sheet, R.id.tv_plan_price));
        assertEquals("2张可用", text(sheet, R.id.tv_coupon_name));
        // icon_add raises the count from 1 to 2, so the current price becomes 2 x 20.0 = 40.0.
        sheet.findViewById(R.id.icon_add).performClick();
        assertEquals("40.0", text(sheet, R.id.tv_price_current));
        assertEquals("毛球支付", text(sheet, R.id.tv_play));

        sheet.findViewById(R.id.tv_commit).performClick();
        // The pay post is the last of the token, commit and pay posts, so once it is recorded all
        // three are.
        waitUntil(() -> !server.posted("/app/order/1/pay").isEmpty());
        assertEquals(1, server.posted("/app/order/1/token").get(0).getIntValue("type"));
        JSONObject order = server.posted("/app/order/1/commit").get(0);
        // The commit carries the token that the token request returned, which ties the two calls
        // in order.
        assertEquals("order-token-1", order.getString("token"));
        assertEquals(3, order.getIntValue("skillId"));
        assertEquals(10001L, order.getLongValue("fuid"));
        assertEquals(20002L, order.getLongValue("tuid"));
        assertEquals(2, order.getIntValue("orderNum"));
        // realPrice is a float, compared with a tolerance of 0.001.
        assertEquals(40f, order.getFloatValue("realPrice"), 0.001f);
        assertEquals(52, order.getIntValue("planId"));
        JSONObject pay = server.posted("/app/order/1/pay").get(0);
        assertEquals(7201L, pay.getLongValue("orderId"));
        assertEquals(4, pay.getIntValue("payType"));
        waitUntil(activity::isFinishing);
        assertFalse(sheet.isShowing());
        // the server took the 40 from the balance of 100, and the app shows what is left
        waitUntil(() -> UserSettings.getInstance().getMaoqiu() == 60);
    }

    /** Places two games of "Ranked duo" paid by WeChat (chosen in the pay picker) and returns the pay page it opens. */
    private Intent placeOrderByWeChat(ConfirmOrderActivity activity) throws Exception {
        // The sheet must be fetched before the picker opens, since the picker then becomes the
        // latest dialog.
        Dialog sheet = sheet();
        sheet.findViewById(R.id.icon_add).performClick();
        // lay_play opens the pay picker; choosing lay_weixin and confirming with next switches the
        // sheet's method to WeChat.
        sheet.findViewById(R.id.lay_play).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.lay_weixin).performClick();
        picker.findViewById(R.id.next).performClick();
        assertEquals("微信支付", text(sheet, R.id.tv_play));
        sheet.findViewById(R.id.tv_commit).performClick();
        // The pay page is started for a result, so the wait watches the for-result queue; payType
        // 2 is WeChat.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(2, server.posted("/app/order/1/pay").get(0).getIntValue("payType"));
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(H5PayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://pay.example/cashier/7201", page.getStringExtra(H5PayActivity.EXTRA_URL));
        return page;
    }

    // Billing: leaving the WeChat pay page without paying leaves the order unpaid: the app
    // checks the order, offers to pay again and does not report it placed.
    @Test
    public void weChatOrderLeftUnpaidStaysUnpaid() throws Exception {
        // A balance of 3 cannot cover the order, which keeps the flow on WeChat.
        UserSettings.getInstance().setMaoqiu(3);
        ConfirmOrderActivity activity = openConfirmOrder();
        Intent page = placeOrderByWeChat(activity);
        // RESULT_OK from the pay page alone does not mark the order paid: the app fetches the
        // detail and, finding it unpaid, shows the pay dialog holding check_weixin again.
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, null);
        waitUntil(() -> !server.posted("/app/order/1/detail").isEmpty() && ShadowDialog.getLatestDialog().findViewById(R.id.check_weixin) != null);
        assertEquals(7201L, server.posted("/app/order/1/detail").get(0).getLongValue("orderId"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    // Billing: once the payment provider reports the WeChat payment (the test's own call), the
    // order the app checks is paid and the page closes with the order placed.
    @Test
    public void weChatOrderPaidIsPlaced() throws Exception {
        UserSettings.getInstance().setMaoqiu(3);
        ConfirmOrderActivity activity = openConfirmOrder();
        Intent page = placeOrderByWeChat(activity);
        // markPaid makes the test server hold order 7201 as paid before the page returns, so the
        // app's detail check finds it paid.
        server.markPaid(7201);
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, null);
        waitUntil(activity::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
    }

    // Select a coupon: the sheet opens the coupon list for this order; a coupon worth more than
    // the order asks first; picking the 5-point coupon returns it and the total drops by 5.
    @Test
    public void couponLowersOrderTotal() throws Exception {
        UserSettings.getInstance().setMaoqiu(100);
        ConfirmOrderActivity confirm = openConfirmOrder();
        Dialog sheet = sheet();
        sheet.findViewById(R.id.lay_coupon).performClick();
        // The coupon list is started for a result and receives the price of one game, 20.0.
        Intent select = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(CouponSelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(20.0, select.getDoubleExtra("price", 0), 0.001);

        CouponSelectActivity coupons = Robolectric.buildActivity(CouponSelectActivity.class, select).setup().get();
        View root = coupons.getWindow().getDecorView();
        waitUntil(() -> findText(root, "抵5.0毛球") != null && findText(root, "抵50.0毛球") != null);
        // The coupon query names the companion as orderUid and sends totalPrice as the string
        // 20.0.
        JSONObject query = server.posted("/app/ticket/list/1/goderUseable").get(0);
        assertEquals(20002L, query.getLongValue("orderUid"));
        assertEquals("20.0", query.getString("totalPrice"));

        // The 50-point coupon is worth more than the 20 price, so picking it opens a confirmation
        // instead of returning; dismissing that leaves the list open.
        row(findText(root, "抵50.0毛球")).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(coupons.isFinishing());
        ask.dismiss();

        row(findText(root, "抵5.0毛球")).performClick();
        // The 5-point coupon returns at once with RESULT_OK and ticket id 601 under KEY_DATA.
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals(601L, ((CouponModel) result.getSerializableExtra("KEY_DATA")).ticketId);

        // Feeding the result back updates the sheet: 20.0 - 5.0 = 15.0.
        shadowOf(confirm).receiveResult(select, Activity.RESULT_OK, result);
        assertEquals("抵5.0毛球", text(sheet, R.id.tv_coupon_name));
        assertEquals("15.0", text(sheet, R.id.tv_price_current));
    }

    // Pay for an order from its detail: with enough balance the balance is preselected and
    // "继续支付" settles the order through the app's server.
    @Test
    public void payOrderFromBalance() throws Exception {
        UserSettings.getInstance().setMaoqiu(100);
        OrderDetailActivity host = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", 7001L)).setup().get();
        final boolean[] paid = new boolean[1];
        // The pay dialog is built directly over a detail activity with the unpaid order below; the
        // last argument is passed as 0.
        OrderPayDialog dialog = new OrderPayDialog(host, unpaidOrder(), 0);
        dialog.setPayCallback(() -> paid[0] = true);
        dialog.show();
        View view = dialog.getView();
        // A balance of 100 covers the order's 30, so the balance box starts checked.
        assertTrue(((android.widget.Checkable) view.findViewById(R.id.check_maoqiu)).isChecked());
        view.findViewById(R.id.next).performClick();
        // The callback sets the flag only once payment succeeds, after which the dialog is closed.
        waitUntil(() -> paid[0]);
        JSONObject pay = server.posted("/app/order/1/pay").get(0);
        assertEquals(7001L, pay.getLongValue("orderId"));
        assertEquals(4, pay.getIntValue("payType"));
        assertFalse(dialog.isShowing());
    }

    // Too little balance: balance pay is marked unavailable and WeChat is chosen; paying opens
    // the web pay page at the server's pay URL, and the order is not reported paid meanwhile.
    @Test
    public void payOrderThroughWebPageWhenBalanceShort() throws Exception {
        UserSettings.getInstance().setMaoqiu(3);
        OrderDetailActivity host = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("orderId", 7001L)).setup().get();
        final boolean[] paid = new boolean[1];
        OrderPayDialog dialog = new OrderPayDialog(host, unpaidOrder(), 0);
        dialog.setPayCallback(() -> paid[0] = true);
        dialog.show();
        View view = dialog.getView();
        // With a balance of 3, below the 30 owed, the ena_check_maoqiu marker shows and WeChat
        // starts checked.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ena_check_maoqiu).getVisibility());
        assertTrue(((android.widget.Checkable) view.findViewById(R.id.check_weixin)).isChecked());
        view.findViewById(R.id.next).performClick();
        waitUntil(() -> !server.posted("/app/order/1/pay").isEmpty());
        assertEquals(2, server.posted("/app/order/1/pay").get(0).getIntValue("payType"));
        Intent page = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(H5PayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://pay.example/cashier/7001", page.getStringExtra(H5PayActivity.EXTRA_URL));
        // Starting the pay page does not run the paid callback, and the dialog stays up to await
        // the result.
        assertFalse(paid[0]);
        assertTrue(dialog.isShowing());
    }

    /** Order 7001 of My orders (30 for two games of "Ranked duo"), waiting for payment, as the order detail holds it. */
    private static OrderDetailRespBean.DataBean unpaidOrder() {
        // The fields mirror order 7001: 30 for two games, with totalStatus 0 as the unpaid state
        // the pay dialog is opened for.
        OrderDetailRespBean.DataBean order = new OrderDetailRespBean.DataBean();
        order.setOrderId(7001);
        order.setTuid(20002);
        order.setYxAccid("yx20002");
        order.setSkillId(3);
        order.setOrderNum(2);
        order.setOrderPrice(30);
        order.setTotalStatus(0);
        return order;
    }
}
