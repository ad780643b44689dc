/*
 * Drives the charge screen, the gold exchange screen and the quick charge type dialog, then reads
 * back the JSON bodies each flow posted to the test server. A charge posts for an order token,
 * then posts a deposit carrying level, price, pay type and that token, and starts H5PayActivity
 * for a result with the returned pay URL. When the pay page returns, the order is sent to
 * checkOrder. An unpaid order shows the UNPAID dialog and keeps the screen open; a paid one
 * finishes the screen and credits the balance. dialogShows and showsText find a message anywhere
 * in the latest dialog.
 */
package com.briladex.play.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.H5PayActivity;
import com.briladex.play.activity.wallet.WalletActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.model.RatioModel;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Charging the main currency, the quick charge dialogs and the gold exchange. */
@RunWith(RobolectricTestRunner.class)
public class ChargeJobsTest extends ApiTest {

    /**
     * Matched against the whole text of a TextView, so any change to this string breaks both tests
     * that wait for the unpaid dialog.
     */
    private static final String UNPAID = "系统查询到支付结果为：支付失败\n如若已充值成功，可稍后点击查询结果。";

    /**
     * Runs before each test, so every screen opens with user 1001 signed in.
     */
    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /**
     * A preset and Alipay get an order token, the deposit and hand over to the pay page; the pay
     * stand-in leaves the order unpaid, so the check shows the failure dialog and the screen stays.
     */
    @Test
    public void chargeHandsOverToPayPageAndUnpaidOrderIsNotCredited() throws Exception {
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        // The presets arrive after setup; the 30.0 on gold_tv2 marks that they have loaded, and
        // charge_item2 is the preset that costs 30.
        waitUntil(() -> "30.0".equals(((TextView) activity.findViewById(R.id.gold_tv2)).getText().toString()));
        activity.findViewById(R.id.lay_alipay).performClick();
        activity.findViewById(R.id.charge_item2).performClick();
        activity.findViewById(R.id.commit).performClick();

        // The pay page starts only after the token and deposit calls return, so the test polls for
        // it before reading the posted bodies.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertFalse(server.posted("/app/order/1/token").isEmpty());
        JSONObject deposit = server.posted("/app/account/1/deposit").get(0);
        // Choosing Alipay and charge_item2 gives levelId 12, price 30 and payType 1, and the
        // deposit passes on the token from the order call unchanged.
        assertEquals(12, deposit.getIntValue("levelId"));
        assertEquals(30f, deposit.getFloatValue("totalPrice"), 0.001);
        assertEquals(1, deposit.getIntValue("payType"));
        assertEquals("order-token-1", deposit.getString("token"));
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(H5PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("https://pay.example/cashier?order=7201", pay.getStringExtra(H5PayActivity.EXTRA_URL));

        // A RESULT_OK from the pay page triggers the order check for order 7201, the same order
        // the pay URL names.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        waitUntil(() -> !server.posted("/app/account/1/checkOrder").isEmpty() && dialogShows(UNPAID));
        assertEquals(7201L, server.posted("/app/account/1/checkOrder").get(0).getLongValue("orderId"));
        assertFalse(activity.isFinishing());
    }

    /**
     * Once the payment provider reports the charge paid (the test's own call), the check finds
     * it paid, the screen closes and the balance has the 30 maoqiu of the preset added.
     */
    @Test
    public void paidChargeIsCredited() throws Exception {
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        waitUntil(() -> "30.0".equals(((TextView) activity.findViewById(R.id.gold_tv2)).getText().toString()));
        activity.findViewById(R.id.charge_item2).performClick();
        activity.findViewById(R.id.commit).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Marks order 7201 paid before the pay page returns, so the check that follows finds it
        // paid.
        server.markPaid(7201);
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 130 after a charge of 30 means the balance was 100 before; the typed-amount test ends at
        // 300 = 100 + 200, which agrees.
        waitUntil(() -> UserSettings.getInstance().getMaoqiu() == 130);
    }

    /**
     * A typed amount replaces the preselected preset: the deposit carries no preset level, and
     * once paid it credits the 200 maoqiu typed, not what the preset buys.
     */
    @Test
    public void typedAmountIsChargedWithoutPresetLevel() throws Exception {
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        waitUntil(() -> "30.0".equals(((TextView) activity.findViewById(R.id.gold_tv2)).getText().toString()));
        ((TextView) activity.findViewById(R.id.input_et)).setText("200");
        activity.findViewById(R.id.commit).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        JSONObject deposit = server.posted("/app/account/1/deposit").get(0);
        // levelId 0 marks a charge with no preset; totalPrice is the typed 200.
        assertEquals(0, deposit.getIntValue("levelId"));
        assertEquals(200f, deposit.getFloatValue("totalPrice"), 0.001);
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        server.markPaid(7201);
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        waitUntil(activity::isFinishing);
        waitUntil(() -> UserSettings.getInstance().getMaoqiu() == 300);
    }

    /** A typed amount over 10000 falls back to the last accepted amount. */
    @Test
    public void typedChargeAmountIsCappedAtTenThousand() throws Exception {
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        // Waits for the single ratio-list request, so the screen has finished its first load
        // before any input is typed.
        waitUntil(() -> server.posted("/app/account/1/maoqiuRatioList").size() == 1);
        TextView input = activity.findViewById(R.id.input_et);
        input.setText("200");
        // Accepted input rewrites the commit label with the amount as a float: 200 becomes 200.0.
        assertEquals("支付·¥200.0", ((TextView) activity.findViewById(R.id.commit)).getText().toString());
        input.setText("20000");
        // 20000 is over the 10000 cap, so the field goes back to the last accepted text, 200,
        // rather than being clamped to 10000.
        assertEquals("200", input.getText().toString());
    }

    /**
     * The chosen preset is exchanged from maoqiu into gold; too little maoqiu asks to charge instead. The page's
     * banner shows ad place 14's picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void goldExchangePostsAmountOrAsksToCharge() throws Exception {
        // 20 maoqiu covers charge_item1 (10) but not charge_item2, so both branches of the
        // exchange can be reached.
        UserSettings.getInstance().setMaoqiu(20);
        ChargeGoldActivity activity = Robolectric.buildActivity(ChargeGoldActivity.class).setup().get();
        // 5000.0 on gold_tv2 marks that the exchange presets have loaded.
        waitUntil(() -> "5000.0".equals(((TextView) activity.findViewById(R.id.gold_tv2)).getText().toString()));
        waitUntil(() -> showsStored(activity.findViewById(R.id.img_ad_pic), "/ad/514.png"));

        activity.findViewById(R.id.charge_item2).performClick();
        activity.findViewById(R.id.commit).performClick();
        // The too-expensive preset shows the insufficient-balance dialog and posts nothing, which
        // the empty currencyExchange list proves.
        assertTrue(dialogShows("你的毛球余额不足，请先充值再兑换金币！"));
        assertTrue(server.posted("/app/account/1/currencyExchange").isEmpty());

        activity.findViewById(R.id.charge_item1).performClick();
        activity.findViewById(R.id.commit).performClick();
        waitUntil(() -> dialogShows("毛球已成功兑换金币"));
        JSONObject sent = server.posted("/app/account/1/currencyExchange").get(0);
        // The exchange goes from currency 1 to currency 2 with amount 10, the price of
        // charge_item1.
        assertEquals(1, sent.getIntValue("original"));
        assertEquals(2, sent.getIntValue("target"));
        assertEquals(10f, sent.getFloatValue("amount"), 0.001);
        // the balances are fetched again and shown: the 10 maoqiu bought 1000 gold
        waitUntil(() -> "1120.5".equals(((TextView) activity.findViewById(R.id.maoqiu_count)).getText().toString()));
    }

    /**
     * The quick charge type dialog for a preset hands over to the pay page with the chosen pay
     * type; when the pay page closes the order is checked and, unpaid, not credited.
     */
    @Test
    public void quickChargeDialogHandsOverToPayPage() throws Exception {
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // A hand-built preset: levelId 21 and the 10 set here reappear in the deposit as levelId
        // and totalPrice.
        RatioModel ratio = new RatioModel();
        ratio.setLevelId(21);
        ratio.setFrom(10);
        ratio.setTo(10);
        ChargeMaoqiuTypeDialog.create(activity, ratio).show();
        Dialog typeDialog = ShadowDialog.getLatestDialog();
        // Choosing lay_weixin makes payType 2, seen both in the deposit and in the pay page's
        // EXTRA_PAY_TYPE.
        typeDialog.findViewById(R.id.lay_weixin).performClick();
        typeDialog.findViewById(R.id.tv_charge).performClick();

        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        JSONObject deposit = server.posted("/app/account/1/deposit").get(0);
        assertEquals(21, deposit.getIntValue("levelId"));
        assertEquals(10f, deposit.getFloatValue("totalPrice"), 0.001);
        assertEquals(2, deposit.getIntValue("payType"));
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(H5PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra(H5PayActivity.EXTRA_PAY_TYPE, 0));

        // Unlike the ChargeActivity tests, the pay page is really built from the intent, then
        // finished and torn down. Its closing leads to the order check, and after the unpaid
        // result the type dialog is still showing.
        ActivityController<H5PayActivity> payPage = Robolectric.buildActivity(H5PayActivity.class, pay).setup();
        payPage.get().finish();
        payPage.pause().stop().destroy();
        waitUntil(() -> !server.posted("/app/account/1/checkOrder").isEmpty() && dialogShows(UNPAID));
        assertTrue(typeDialog.isShowing());
    }

    /**
     * True only when the most recent dialog exists, is showing, and some view in its window shows
     * exactly the text; a missing or dismissed dialog gives false.
     */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && showsText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search of the view tree. A TextView matches only on its whole text, a ViewGroup
     * matches if any child does, and any other view never matches.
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
