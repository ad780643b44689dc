package com.briladex.play.activity.rebate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.identity.IdentityActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rebate / invite commission (job H14). */
@RunWith(RobolectricTestRunner.class)
public class RebateJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /**
     * H14: the rebate home shows pending, received and total earnings and the earnings ticker; the
     * details page shows what can be withdrawn; withdrawing needs a verified ID first.
     */
    @Test
    public void earningsShownAndWithdrawNeedsVerifiedId() throws Exception {
        RebateActivity activity = Robolectric.buildActivity(RebateActivity.class).setup().get();
        waitUntil(() -> "42.5".equals(((TextView) activity.findViewById(R.id.tv_total)).getText().toString()));
        assertEquals("12.5", ((TextView) activity.findViewById(R.id.tv_on_road)).getText().toString());
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_got)).getText().toString());

        activity.findViewById(R.id.tv_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RebateDetailActivity.class.getName(), detail.getComponent().getClassName());
        RebateDetailActivity details = Robolectric.buildActivity(RebateDetailActivity.class, detail).setup().get();
        waitUntil(() -> "可提现次数：2".equals(((TextView) details.findViewById(R.id.tv_num)).getText().toString()));
        assertEquals("30", ((TextView) details.findViewById(R.id.tv_extractable)).getText().toString());

        UserSettings.getInstance().setIdcardState(0);
        activity.findViewById(R.id.tv_exchange).performClick();
        assertEquals(IdentityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserSettings.getInstance().setIdcardState(2);
        activity.findViewById(R.id.tv_exchange).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
