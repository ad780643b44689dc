/*
 * Exercises the rebate screens under Robolectric. Each test opens a screen, waits for its figures
 * to load, taps through to the next screen, then checks both what is shown and what was posted to
 * the server. The home screen leads to the details. The details start the exchange screen for a
 * result, and that result is handed back by hand so the details reload. The helpers read the
 * current pager page and the posted list requests, so each assertion compares one joined string
 * instead of many views.
 */
package com.briladex.play.activity.rebate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.identity.IdentityActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.ui.data.AdapterDataView;
import com.briladex.play.ui.viewpager.MViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Rebate / invite commission. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RebateJobsTest extends ApiTest {

    /**
     * Runs before each test, so every rebate screen here opens for account 1001.
     */
    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /**
     * The rebate home shows pending, received and total earnings and the earnings ticker; the
     * details page shows what can be withdrawn; withdrawing needs a verified ID first.
     */
    @Test
    public void earningsShownAndWithdrawNeedsVerifiedId() throws Exception {
        RebateActivity activity = Robolectric.buildActivity(RebateActivity.class).setup().get();
        // The total is awaited first because it arrives after the screen is built. Once it reads
        // 42.5, the other two figures are checked directly, and they add up to it: 12.5 pending
        // plus 30 received.
        waitUntil(() -> "42.5".equals(((TextView) activity.findViewById(R.id.tv_total)).getText().toString()));
        assertEquals("12.5", ((TextView) activity.findViewById(R.id.tv_on_road)).getText().toString());
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_got)).getText().toString());

        activity.findViewById(R.id.tv_detail).performClick();
        // The click only records the intent. The details screen is then built from that same
        // intent, so it gets whatever extras the home screen put in.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RebateDetailActivity.class.getName(), detail.getComponent().getClassName());
        RebateDetailActivity details = Robolectric.buildActivity(RebateDetailActivity.class, detail).setup().get();
        // Two withdrawals remain and 30 is extractable, the same as the received figure on the
        // home screen.
        waitUntil(() -> "可提现次数：2".equals(((TextView) details.findViewById(R.id.tv_num)).getText().toString()));
        assertEquals("30", ((TextView) details.findViewById(R.id.tv_extractable)).getText().toString());

        // The exchange button's target depends on the stored ID state at click time: with 0 it
        // opens the identity screen, with 2 the web page. So the same button is clicked twice,
        // with only that setting changed between clicks.
        UserSettings.getInstance().setIdcardState(0);
        activity.findViewById(R.id.tv_exchange).performClick();
        assertEquals(IdentityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserSettings.getInstance().setIdcardState(2);
        activity.findViewById(R.id.tv_exchange).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The details list the unsettled and settled rebates their sums are made of; 提现 shows what can be
     * taken out, takes an amount within it, and afterwards the details, the withdrawal page and the withdrawal
     * records show it.
     */
    @Test
    public void withdrawalWithinWhatIsSettledIsKeptAndListed() throws Exception {
        // Kept as a controller so the screen can be taken through pause, stop and destroy at the
        // end.
        ActivityController<RebateDetailActivity> controller = Robolectric.buildActivity(RebateDetailActivity.class).setup();
        RebateDetailActivity details = controller.get();
        MViewPager pages = (MViewPager) details.findViewById(R.id.viewpager);
        // The unsettled page shows first, and its sum of 12.5 is its 8 and 4.5 rows added.
        // waitAsTimePasses is used because the list fills in later.
        waitAsTimePasses(() -> "当前结算金额：12.5元 | Host Mia 陪玩订单 8元 | 晴天小树 礼物 4.5元".equals(shown(pages)));
        Finger.tap(details.findViewById(R.id.lay_settled));
        // Tapping the settled tab swaps the pager page; its 30 is the 20 and 10 rows.
        waitAsTimePasses(() -> "累计已结算金额：30元 | Juniper 陪玩订单 20元 | Host Mia 充值 10元".equals(shown(pages)));

        Finger.tap(details.findViewById(R.id.tv_withdrawal));
        // The details start the exchange for a result, so the intent is taken from the for-result
        // queue and kept to deliver the result back later.
        ShadowActivity.IntentForResult exchanging = shadowOf(details).getNextStartedActivityForResult();
        RebateExchangeActivity exchange = Robolectric.buildActivity(RebateExchangeActivity.class, exchanging.intent).setup().get();
        // The withdraw button becomes enabled only once the page's figures have loaded, so its
        // state is the signal to read them.
        waitUntil(() -> exchange.findViewById(R.id.tv_withdrawal).isEnabled());
        assertEquals("30 可提现次数：2 42.5", text(exchange, R.id.tv_can_cash) + " " + text(exchange, R.id.tv_num) + " " + text(exchange, R.id.tv_total));
        ((EditText) exchange.findViewById(R.id.account_value)).setText("ada@alipay.example");
        ((EditText) exchange.findViewById(R.id.amount_value)).setText("10");
        // Withdraws 10 of the 30 extractable; the screen is expected to finish with RESULT_OK.
        Finger.tap(exchange.findViewById(R.id.tv_withdrawal));
        waitUntil(exchange::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());

        // The two screens were built separately, so the result is delivered to the details by
        // hand, using the intent they started; this is what triggers their reload.
        shadowOf(details).receiveResult(exchanging.intent, Activity.RESULT_OK, null);
        // After the withdrawal, 30 − 10 leaves 20 extractable, and one of the two withdrawals
        // remains.
        waitUntil(() -> "20 可提现次数：1".equals(text(details, R.id.tv_extractable) + " " + text(details, R.id.tv_num)));
        Finger.tap(details.findViewById(R.id.lay_record));
        // The record row shows the 10 being withdrawn and 20 left. It has no name view, so shown()
        // joins only its state, amount and remainder.
        waitAsTimePasses(() -> "累计已提现奖金：10元 | 提现中 10元 剩余: 20元".equals(shown(pages)));
        // A fresh exchange screen, opened without the details' intent, shows the lowered figures
        // while the total stays 42.5, so the withdrawal outlives the screen that made it.
        RebateExchangeActivity again = Robolectric.buildActivity(RebateExchangeActivity.class).setup().get();
        waitUntil(() -> "20 可提现次数：1 42.5".equals(text(again, R.id.tv_can_cash) + " " + text(again, R.id.tv_num) + " " + text(again, R.id.tv_total)));
        // Ends the details screen's lifecycle once its checks are done.
        controller.pause().stop().destroy();
    }

    /** With no withdrawals yet, the records page shows its empty state, and a tap on it asks again. */
    @Test
    public void emptyWithdrawalRecordsAskAgainOnTap() throws Exception {
        ActivityController<RebateDetailActivity> controller = Robolectric.buildActivity(RebateDetailActivity.class).setup();
        RebateDetailActivity details = controller.get();
        MViewPager pages = (MViewPager) details.findViewById(R.id.viewpager);
        Finger.tap(details.findViewById(R.id.lay_record));
        // Polls until the records page shows its empty-state text; emptyText returns null until
        // then.
        waitAsTimePasses(() -> emptyText(pages) != null);
        // Counts the record requests made so far, so the tap is judged by one more request rather
        // than by a fixed total.
        int asked = records(3);
        Finger.tap(emptyText(pages));
        waitAsTimePasses(() -> records(3) == asked + 1);
        controller.pause().stop().destroy();
    }

    /** The shown page's empty-state words, or null. */
    private static View emptyText(MViewPager pages) {
        // Searches the current page for a visible TextView holding the empty-state words. A hidden
        // copy does not count, so null means the empty state is not on screen yet.
        return find((View) pages.getCurrentPageItem(), view -> view instanceof TextView && view.isShown()
                && "暂无数据".contentEquals(((TextView) view).getText()));
    }

    /** How many record lists of the type the app asked for. */
    private int records(int type) {
        // Counts the bodies posted to the rebate list path whose type field equals the given
        // value. The records page is the one counted with type 3 in these tests.
        return (int) server.posted("/app/base/rebate/1/list").stream().filter(asked -> asked.getIntValue("type") == type).count();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown page's sum and, for each of its rows, the name, state, amount and what was left. */
    private static String shown(MViewPager pages) {
        // The current page is cast to View, and its tv_money holds the sum that starts the string.
        View page = (View) pages.getCurrentPageItem();
        StringBuilder shown = new StringBuilder(((TextView) page.findViewById(R.id.tv_money)).getText());
        RecyclerView list = ((AdapterDataView<?>) page.findViewById(R.id.list)).getRecyclerView();
        // A null RecyclerView leaves just the sum. Otherwise each laid-out child adds " |"
        // followed by its fields.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            shown.append(" |");
            for (int id : new int[]{R.id.tv_name, R.id.tv_state, R.id.tv_money, R.id.tv_surplus}) {
                TextView text = (TextView) list.getChildAt(i).findViewById(id);
                // Views a row lacks are skipped rather than failing, so each row contributes only
                // the fields it has.
                if (text != null) {
                    shown.append(' ').append(text.getText());
                }
            }
        }
        return shown.toString();
    }
}
