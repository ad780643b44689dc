/*
 * Drives the confirm-order sheet, the coupon select page and the coupon lists against the test
 * server. chooseCoupon opens ConfirmOrderActivity for user 20002 and skill 3, raises the order to
 * two games, picks the 5-point coupon and hands the page's result back to the order screen by
 * hand. orderWithCoupon then commits from a balance of 100 and waits for the order screen to
 * close. The tests then check the balance, the coupon count, and which list the used coupon
 * appears in.
 */
package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.wallet.coupon.CouponActivity;
import com.briladex.play.activity.wallet.couponhistory.CouponHistoryActivity;
import com.briladex.play.activity.wallet.couponseleclt.CouponSelectActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An order with a coupon costs its price less the coupon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CouponOrderJobsTest extends ApiTest {

    // Two games of Mira's "Ranked duo" (40) with the 5-point coupon: the sheet shows 35, paying
    // from the balance takes 35 of the 100 maoqiu, and the coupon is used up
    @Test
    public void couponOrderCostsPriceLessCoupon() throws Exception {
        signIn(10001, "Tester");
        orderWithCoupon();
        // Two games cost 40; the coupon takes off 5, leaving 35, so the balance drops from 100 to
        // 65.
        waitUntil(() -> UserSettings.getInstance().getMaoqiu() == 65);
        // One of the two coupons is left after the order.
        assertEquals(1, UserSettings.getInstance().getTicketNum());
        // A fresh sheet now has to show 1张可用, where chooseCoupon waited for 2张可用.
        open("1张可用");
    }

    // My coupons are the ones the order sheet offers; the one an order used leaves them and shows in 历史
    @Test
    public void usedCouponMovesToHistory() throws Exception {
        signIn(10001, "Tester");
        orderWithCoupon();
        Intent intent = new Intent().putExtra("uid", 10001L);
        View coupons = Robolectric.buildActivity(CouponActivity.class, intent).setup().get().getWindow().getDecorView();
        // Waits for the list to load before checking what is missing; otherwise the assertNull
        // below could pass on an empty screen.
        waitUntil(() -> RoomTest.findText(coupons, "Any order") != null);
        // The coupon the order used no longer appears among the usable ones.
        assertNull(RoomTest.findText(coupons, "Orders over 20"));
        View history = Robolectric.buildActivity(CouponHistoryActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(() -> RoomTest.findText(history, "Orders over 20") != null);
    }

    // The coupon chosen for the order stays on it when the coupon page is opened again and left by back
    @Test
    public void chosenCouponStaysWhenCouponPageLeft() throws Exception {
        signIn(10001, "Tester");
        ConfirmOrderActivity confirm = chooseCoupon();
        // This is the order sheet chooseCoupon waited for, already showing 35.0.
        Dialog sheet = ShadowDialog.getLatestDialog();

        Finger.tap(sheet.findViewById(R.id.lay_coupon));
        Intent again = shadowOf(confirm).getNextStartedActivityForResult().intent;
        CouponSelectActivity page = Robolectric.buildActivity(CouponSelectActivity.class, again).setup().visible().get();
        waitUntil(() -> row(page.getWindow().getDecorView(), "抵5.0毛球") != null);
        // back: the system finishes the page
        page.finish();
        // Whatever result the page left is handed over as RESULT_OK, and the sheet must still keep
        // the coupon chosen earlier.
        shadowOf(confirm).receiveResult(again, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals("35.0", text(sheet, R.id.tv_price_current));
    }

    /** Orders two games of Mira's "Ranked duo" (40) with the 5-point coupon, paid from the balance. */
    private static void orderWithCoupon() throws Exception {
        // The balance is set directly to 100 before ordering, which is where 65 = 100 - 35 comes
        // from.
        UserSettings.getInstance().setMaoqiu(100);
        ConfirmOrderActivity confirm = chooseCoupon();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        // The order screen finishing marks the paid order as done.
        waitUntil(confirm::isFinishing);
    }

    /** Two games of Mira's "Ranked duo" (40) on the order sheet, the 5-point coupon chosen on the coupon page. */
    private static ConfirmOrderActivity chooseCoupon() throws Exception {
        ConfirmOrderActivity confirm = open("2张可用");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // One tap on the plus icon brings the order to the two games the 35.0 price assumes.
        Finger.tap(sheet.findViewById(R.id.icon_add));
        Finger.tap(sheet.findViewById(R.id.lay_coupon));
        // The coupon page is started for a result; its intent is reused below so receiveResult
        // matches the request.
        Intent select = shadowOf(confirm).getNextStartedActivityForResult().intent;
        CouponSelectActivity coupons = Robolectric.buildActivity(CouponSelectActivity.class, select).setup().visible().get();
        View root = coupons.getWindow().getDecorView();
        waitUntil(() -> row(root, "抵5.0毛球") != null);
        Finger.tap(row(root, "抵5.0毛球"));
        // Robolectric does not route a result between separately built activities, so the page's
        // result intent is delivered to the order screen by hand.
        shadowOf(confirm).receiveResult(select, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // The price is shown with one decimal: 40 less the 5 coupon reads 35.0.
        assertEquals("35.0", text(sheet, R.id.tv_price_current));
        return confirm;
    }

    /** Opens the confirm-order page and waits for its sheet to show the coupons. */
    private static ConfirmOrderActivity open(String coupons) throws Exception {
        Intent intent = new Intent().putExtra("uid", 20002L).putExtra("skillId", 3);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // Requires the latest dialog to be the order sheet (it holds tv_commit) and its coupon
        // label to equal the expected text, which only happens once the coupons have loaded.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit) != null
                && coupons.equals(text(ShadowDialog.getLatestDialog(), R.id.tv_coupon_name)));
        return confirm;
    }

    private static String text(Dialog dialog, int id) {
        // Assumes the dialog holds a TextView with that id; a missing view throws rather than
        // returning null.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The list row showing the text, or null. */
    private static View row(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Collects every view whose text contains the string, wherever it sits under the root.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Climbs from the matched text to the ancestor whose parent is the RecyclerView, which
            // is the row that takes the tap.
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            // A match outside any list climbs to the root and is skipped; the first match inside a
            // list wins.
            if (view.getParent() instanceof RecyclerView) {
                return view;
            }
        }
        // Returning null lets the callers' waitUntil keep polling until the list has loaded.
        return null;
    }
}
