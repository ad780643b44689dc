/*
 * Drives an activity page end to end. A banner link goes through RouterHelper, and the launch it
 * records is built into a WebViewActivity. The page's bridge calls are then handed straight to
 * that page's WebViewClient, as the page would send them. nextStarted takes one recorded launch
 * off the application's queue each time it is called, so the two calls here must come in this
 * order: first the web screen, then the charge screen.
 */
package com.briladex.play.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.charge.ChargeActivity;
import com.briladex.play.common.view.WebViewX;
import com.briladex.play.jsbridge.JsBridgeParam;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.RouterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An activity page (carnival and so on) opened from a link, sharing and jumping into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityJobsTest extends ApiTest {

    /**
     * Waits with peek, which leaves the intent queued, and only then takes it. A wait that took
     * the intent would lose it before it could be returned.
     */
    private static Intent nextStarted() throws Exception {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void activityPageSharesAndJumpsIntoTheApp() throws Exception {
        signIn(1001L, "Tester");
        // a banner's link
        RouterHelper.openUrl(RuntimeEnvironment.getApplication(), "https://page.example/carnival");
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebViewX is expected as the first child of lay_main. Its getView is the platform
        // WebView, whose shadow records the URL that was loaded.
        WebViewX webView = (WebViewX) ((ViewGroup) activity.findViewById(R.id.lay_main)).getChildAt(0);
        assertEquals("https://page.example/carnival", shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());

        // the page hands over what to share; the share button offers it
        JSONObject param = new JSONObject();
        param.put("requestData", "{\"title\":\"Carnival\",\"content\":\"Join the carnival\",\"link\":\"https://page.example/carnival/share\"}");
        // A bridge call is a briladex URL whose host names the action. Its params value is the
        // JSON encoded in base64, and requestData inside that JSON is itself a JSON string.
        String call = "briladex://setShareContent?params=" + JsBridgeParam.encodeBase64(param.toJSONString());
        // true means the client handled the URL as a bridge call instead of loading it as a page.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, call));
        activity.findViewById(R.id.share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.tv_cancel) != null);
        // Cancelling closes the sheet before the next step.
        sheet.findViewById(R.id.tv_cancel).performClick();

        // a link in the page into the app opens the screen, and the page (opened from a link) closes
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "briladex://app/go/charge"));
        Intent charge = nextStarted();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        // isFinishing shows the page closed itself after the jump, because it was opened from a
        // link.
        assertTrue(activity.isFinishing());
    }
}
