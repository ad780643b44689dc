/*
 * Covers sending feedback and the customer service page that leads to it. The feedback test opens
 * FeedbackActivity with an orderId extra and first shows that a missing description is refused
 * before anything is posted. It then fills the description and checks that the posted body carries
 * the text, the phone, the signed-in uid and the orderId. The customer service test checks only
 * which page each entry starts.
 */
package com.briladex.play.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback and customer service. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest extends ApiTest {

    @Test
    public void feedbackIsSent() throws Exception {
        signIn(30001, "晴天小树");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("orderId", 9001L);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.phone_tv)).setText("13800000001");
        activity.findViewById(R.id.btn_submit).performClick();
        // With only the phone filled, submitting shows the description prompt as a toast, and the
        // empty addFeedback list shows nothing was sent.
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/feedback/1/addFeedback").isEmpty());

        ((EditText) activity.findViewById(R.id.input_tv)).setText("房间里的音乐有杂音");
        // Typing the description leaves the submit button enabled for the second attempt.
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only once the post has gone through, so waiting for it also waits
        // for the request.
        waitUntil(activity::isFinishing);
        JSONObject sent = server.posted("/app/feedback/1/addFeedback").get(0);
        assertEquals("房间里的音乐有杂音", sent.getString("desc"));
        assertEquals("13800000001", sent.getString("phoneNum"));
        // uid comes from the signed-in user 30001 and orderId from the intent extra, not from
        // anything typed.
        assertEquals(30001L, sent.getLongValue("uid"));
        assertEquals(9001L, sent.getLongValue("orderId"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceOpensSupportPages() throws Exception {
        // No sign-in here: the page only starts other activities.
        CustomerActivity activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        activity.findViewById(R.id.lay_customer_service).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page receives UrlConfig.customerServiceUrl under the WEBVIEW_URL extra key.
        assertEquals(UrlConfig.customerServiceUrl, web.getStringExtra("briladex.intent.extra.WEBVIEW_URL"));
        activity.findViewById(R.id.lay_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Starting both pages leaves the customer service screen open.
        assertFalse(activity.isFinishing());
    }
}
