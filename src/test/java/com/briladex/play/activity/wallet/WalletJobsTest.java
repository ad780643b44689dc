/*
 * Drives the wallet screens against a recording test server. It covers balances on the wallet,
 * paged bills and gold records, a paid charge and a chat gift showing up in later record lists,
 * the earnings withdrawal form, the warm value to gold exchange, and the red packet and coupon
 * pages. Screens opened by a tap are built from the Intent that assertStarted takes off the
 * launching activity, so each check sees exactly what the previous screen started. Rendered text
 * is found with showsText, an exact whole-text match, or with valueBeside for the amount on a
 * record row.
 */
package com.briladex.play.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.ChargeListActivity;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.ExchangeSuccessActivity;
import com.briladex.play.activity.charge.ChargeActivity;
import com.briladex.play.activity.wallet.coupon.CouponActivity;
import com.briladex.play.activity.wallet.couponhistory.CouponHistoryActivity;
import com.briladex.play.activity.wallet.favour.FavourActivity;
import com.briladex.play.activity.wallet.favour.exchanagegold.ExchangeGoldRecordActivity;
import com.briladex.play.activity.wallet.gold.GoldActivity;
import com.briladex.play.activity.wallet.red.RedActivity;
import com.briladex.play.activity.wallet.xiantuan.XiantuanActivity;
import com.briladex.play.activity.wallet.xiantuan.XiantuanExchangeActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Wallet, bills, gold, earnings, favour, red packets and coupons. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
        // Set before any activity is built, so every test starts with payment, cash exchange and
        // coupons switched on. The gift switch is turned on only inside the test that uses it.
        AppSettings.getInstance().setPaymentSwitch(1);
        AppSettings.getInstance().setCashExchangeSwitch(1);
        AppSettings.getInstance().setCouponsSwitch(1);
    }

    /** The wallet loads the account balance, stores it and shows each balance; a row opens its page. */
    @Test
    public void walletShowsBalancesAndOpensCharge() throws Exception {
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The null check keeps the condition false, rather than throwing, while the view is
        // absent.
        waitUntil(() -> activity.findViewById(R.id.gold_value) != null
                && "120.50".equals(((TextView) activity.findViewById(R.id.gold_value)).getText().toString()));
        assertFalse(server.posted("/app/account/1/userAccountBalance").isEmpty());
        assertEquals("100.00", ((TextView) activity.findViewById(R.id.maoqiu_value)).getText().toString());
        assertEquals("2张可用", ((TextView) activity.findViewById(R.id.coupon_value)).getText().toString());
        assertEquals("Red packets", ((TextView) activity.findViewById(R.id.tv_red_title)).getText().toString());
        // The stored maoqiu value is a double, compared with a tolerance of 0.001 against the
        // 100.00 shown.
        assertEquals(100.0, UserSettings.getInstance().getMaoqiu(), 0.001);

        activity.findViewById(R.id.maoqiu_layout).performClick();
        assertStarted(activity, ChargeActivity.class);
    }

    /** The bill list pages the charge history from the server; an empty answer keeps the empty state. */
    @Test
    public void chargeListShowsBills() throws Exception {
        ChargeListActivity activity = Robolectric.buildActivity(ChargeListActivity.class).setup().get();
        waitUntil(() -> showsText(activity.getWindow().getDecorView(), "Charge 30 maoqiu"));
        assertTrue(showsText(activity.getWindow().getDecorView(), "-6"));
        assertEquals(View.GONE, activity.findViewById(R.id.lay_nodata).getVisibility());
        // The first bill request carries current 1, so paging starts at 1.
        assertEquals(1, server.posted("/app/account/1/billDetails").get(0).getIntValue("current"));
    }

    /** The gold page shows the fetched gold balance above the gold income and spend records. */
    @Test
    public void goldPageShowsBalanceAndRecords() throws Exception {
        // Gold is zeroed first so that the later 120.50 can only come from the fetched balance.
        UserSettings.getInstance().setGold(0);
        GoldActivity activity = Robolectric.buildActivity(GoldActivity.class).setup().get();
        waitUntil(() -> showsText(activity.getWindow().getDecorView(), "Exchange from maoqiu"));
        assertTrue(showsText(activity.getWindow().getDecorView(), "-20"));
        waitUntil(() -> "120.50".equals(((TextView) activity.findViewById(R.id.value)).getText().toString()));
        assertEquals(1, server.posted("/app/account/1/goldList").get(0).getIntValue("current"));
    }

    /** A charge, once the provider reports it paid, shows in the bills, and a gift given in the gold details. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void chargeAndGiftShowInRecords() throws Exception {
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().visible().get();
        waitUntil(() -> "30.0".equals(((TextView) charge.findViewById(R.id.gold_tv2)).getText().toString()));
        Finger.tap(charge.findViewById(R.id.charge_item2));
        Finger.tap(charge.findViewById(R.id.commit));
        // The commit starts an activity for result. peek waits without consuming it, then the next
        // line takes its Intent so it can be answered.
        waitUntil(() -> shadowOf(charge).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(charge).getNextStartedActivityForResult().intent;
        // The test server is told 7201 is paid before RESULT_OK is delivered. The wait below then
        // needs the charge screen finishing and the stored maoqiu at exactly 130.
        server.markPaid(7201);
        shadowOf(charge).receiveResult(pay, Activity.RESULT_OK, null);
        waitUntil(() -> charge.isFinishing() && UserSettings.getInstance().getMaoqiu() == 130);

        AppSettings.getInstance().setGiftSwitch(1);
        // The chat is opened for uid 2002 with its account string. The gift switch is turned on
        // just before it is built.
        Intent intent = new Intent().putExtra("uid", 2002L).putExtra("account", "yx2002");
        ActivityController<MsgActivity> chat = Robolectric.buildActivity(MsgActivity.class, intent).setup().visible();
        Finger.tap(chat.get().findViewById(R.id.gift_button));
        waitUntil(() -> chat.get().findViewById(R.id.gift_send).isShown());
        Finger.tap(chat.get().findViewById(R.id.gift_send));
        waitUntil(() -> !server.posted("/app/base/gift/1/giving").isEmpty());
        // The chat is taken through pause, stop and destroy before the record screens are built.
        chat.pause().stop().destroy();

        ChargeListActivity bills = Robolectric.buildActivity(ChargeListActivity.class).setup().visible().get();
        // Needs +30 beside the row whose text is exactly Charge, then -10 beside the gift row on
        // the gold page.
        waitUntil(() -> "+30".equals(valueBeside(bills.getWindow().getDecorView(), "Charge")));
        GoldActivity gold = Robolectric.buildActivity(GoldActivity.class).setup().visible().get();
        waitUntil(() -> "-10".equals(valueBeside(gold.getWindow().getDecorView(), "Gift in chat")));
    }

    /** The amount on the record row whose text is the content, or null. */
    private static String valueBeside(View root, String content) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, content, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // findViewsWithText also matches text merely containing the content, ignoring case.
            // The exact check here skips a row such as "Charge 30 maoqiu" when looking for Charge.
            // Each found view is cast to TextView.
            if (content.contentEquals(((TextView) view).getText())) {
                // Climbs from the matching text to the first ancestor that holds an R.id.value
                // view, which is taken as its row. findViewById also checks the view itself. The
                // climb ends at the root, where null may result.
                while (view.getParent() instanceof View && view.findViewById(R.id.value) == null) {
                    view = (View) view.getParent();
                }
                View value = view.findViewById(R.id.value);
                return value == null ? null : ((TextView) value).getText().toString();
            }
        }
        return null;
    }

    /**
     * From the start for the companion: the app loads her detail, verified by the server, so the
     * Mine tab's earnings page opens the withdrawal form.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void companionOpensWithdrawalForm() throws Exception {
        // Signs in again, as a different user, replacing the sign-in done before the test.
        signIn(20002, "Mira");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // anyMatch counts only a detail request for uid 20002. Detail requests for any other uid
        // do not end the wait.
        waitUntil(() -> server.posted("/app/base/user/1/detail").stream().anyMatch(asked -> asked.getLongValue("userUid") == 20002));
        openMine(main);
        RoomTest.await(() -> main.findViewById(R.id.lay_xiantuan) != null && main.findViewById(R.id.lay_xiantuan).isShown());
        Finger.tap(main.findViewById(R.id.lay_xiantuan));
        // The earnings screen is built from the Intent the Mine tab started, so it gets that
        // launch's extras.
        XiantuanActivity earnings = Robolectric.buildActivity(XiantuanActivity.class, assertStarted(main, XiantuanActivity.class)).setup().get();
        // Both the cash rules request and a positive stored earnings value are needed before the
        // header is tapped.
        waitUntil(() -> !server.posted("/app/account/1/cashContent").isEmpty() && UserSettings.getInstance().getXt() > 0);
        Finger.tap(earnings.findViewById(R.id.lay_xiantuan_header));
        assertStarted(earnings, XiantuanExchangeActivity.class);
    }

    /** Earnings page opens the withdrawal form; Alipay account and amount are sent as a withdrawal. */
    @Test
    public void earningsWithdrawalIsRequested() throws Exception {
        // Stored state is set before the activity is built: earnings of 300, status 0, ID state 2,
        // and a name and ID number.
        UserSettings.getInstance().setXt(300);
        UserSettings.getInstance().setXtStatus(0);
        UserSettings.getInstance().setIdcardState(2);
        UserSettings.getInstance().setRealname("Lin Test");
        UserSettings.getInstance().setIdcard("110101199001011234");
        XiantuanActivity activity = Robolectric.buildActivity(XiantuanActivity.class).setup().get();
        // the withdraw entry works once the cash rules have come from the server
        waitUntil(() -> {
            activity.findViewById(R.id.lay_xiantuan_header).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        assertFalse(server.posted("/app/account/1/cashContent").isEmpty());
        Intent form = assertStarted(activity, XiantuanExchangeActivity.class);

        XiantuanExchangeActivity exchangeActivity = Robolectric.buildActivity(XiantuanExchangeActivity.class, form).setup().get();
        ((EditText) exchangeActivity.findViewById(R.id.account_value)).setText("tester@example.com");
        ((EditText) exchangeActivity.findViewById(R.id.xt_value)).setText("130");
        exchangeActivity.findViewById(R.id.exchanage).performClick();
        // 130 is not a multiple of 50: nothing is sent
        assertTrue(server.posted("/app/account/1/withdrawals").isEmpty());

        ((EditText) exchangeActivity.findViewById(R.id.xt_value)).setText("150");
        exchangeActivity.findViewById(R.id.exchanage).performClick();
        waitUntil(() -> exchangeActivity.isFinishing());
        // The 130 attempt posted nothing, so index 0 is the 150 request.
        JSONObject sent = server.posted("/app/account/1/withdrawals").get(0);
        assertEquals("tester@example.com", sent.getString("alipay"));
        assertEquals("150", sent.getString("virtualValue"));
        assertStarted(exchangeActivity, ExchangeSuccessActivity.class);
    }

    /**
     * From the wallet: warm value is exchanged into gold for the amount typed, capped at the balance,
     * once the ID is verified (unverified, nothing is sent); 兑换记录 lists the exchange.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void favourExchangeListedInRecords() throws Exception {
        // ID state 0 first, so the first exchange tap posts nothing.
        UserSettings.getInstance().setIdcardState(0);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().visible().get();
        waitUntil(() -> wallet.findViewById(R.id.pampered_value) != null
                && "300.00".contentEquals(((TextView) wallet.findViewById(R.id.pampered_value)).getText()));
        Finger.tap(wallet.findViewById(R.id.pampered_layout));
        FavourActivity activity = Robolectric.buildActivity(FavourActivity.class, assertStarted(wallet, FavourActivity.class)).setup().visible().get();
        EditText input = activity.findViewById(R.id.gold_value);
        input.setText("500");
        // Typing 500 is cut back to 300, the warm balance the wallet showed, so the field itself
        // enforces the cap.
        assertEquals("300", input.getText().toString());
        input.setText("150");
        Finger.tap(activity.findViewById(R.id.exchanage));
        // Idling the main looper runs any posted work from the tap, so an empty request list
        // really means nothing was sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.posted("/app/account/1/warmValueForGold").isEmpty());

        // ID state 2 is set on the same open screen, so the second tap goes through without
        // rebuilding it.
        UserSettings.getInstance().setIdcardState(2);
        Finger.tap(activity.findViewById(R.id.exchanage));
        waitUntil(() -> activity.isFinishing());
        assertEquals(150, server.posted("/app/account/1/warmValueForGold").get(0).getIntValue("amount"));

        // The wallet row is tapped again for a fresh launch Intent, since assertStarted already
        // consumed the first one.
        Finger.tap(wallet.findViewById(R.id.pampered_layout));
        FavourActivity again = Robolectric.buildActivity(FavourActivity.class, assertStarted(wallet, FavourActivity.class)).setup().visible().get();
        Finger.tap(again.findViewById(R.id.tv_record));
        ExchangeGoldRecordActivity records = Robolectric.buildActivity(ExchangeGoldRecordActivity.class,
                assertStarted(again, ExchangeGoldRecordActivity.class)).setup().visible().get();
        // The exchanged 150 shows as -150 beside its record row.
        waitUntil(() -> "-150".equals(valueBeside(records.getWindow().getDecorView(), "Warm value to gold")));
    }

    /** The red-packet page shows the packet balance and asks for that packet's records. */
    @Test
    public void redPacketBalanceAndRecords() throws Exception {
        RedActivity activity = Robolectric.buildActivity(RedActivity.class).setup().get();
        waitUntil(() -> showsText(activity.getWindow().getDecorView(), "8.80"));
        assertTrue(showsText(activity.getWindow().getDecorView(), "From rooms"));
        waitUntil(() -> !server.posted("/app/account/1/recordList").isEmpty());
        // The first record request carries virtualId 9.
        assertEquals(9, server.posted("/app/account/1/recordList").get(0).getIntValue("virtualId"));
    }

    /** My coupons list the valid coupons; the title bar menu opens the history, which lists old ones. */
    @Test
    public void couponsAndHistory() throws Exception {
        // The intent carries uid 1001, the signed-in user. The history screen is built with this
        // same intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("uid", 1001L);
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        waitUntil(() -> showsText(activity.getWindow().getDecorView(), "Orders over 20"));
        assertTrue(showsText(activity.getWindow().getDecorView(), "抵5.0毛球"));

        CouponHistoryActivity history = Robolectric.buildActivity(CouponHistoryActivity.class, intent).setup().get();
        waitUntil(() -> showsText(history.getWindow().getDecorView(), "Expired"));
    }

    /**
     * Takes the next started Intent from the activity's shadow. If none is there, it falls back to
     * launches recorded on the application. It then asserts the component class. Taking consumes
     * the Intent, so each launch can be checked once. If neither source has one, the test fails
     * with a NullPointerException instead of an assertion message.
     */
    static Intent assertStarted(Activity from, Class<?> target) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the string, unlike
     * findViewsWithText: "-6" does not match "-60". Visibility is not checked, so hidden views
     * count too.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
