package com.briladex.play.action.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.action.newbox.NewBoxDialog;
import com.briladex.play.action.newbox.NewBoxDialogActivity;
import com.briladex.play.common.view.WebViewX;
import com.briladex.play.jsbridge.JsBridgeParam;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Treasure box, web version: the page loads, asks for a charge, and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class BoxWebJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    @Test
    public void boxPageChargesAndClosesThroughTheBridge() throws Exception {
        BoxDialogActivity activity = Robolectric.buildActivity(BoxDialogActivity.class).setup().get();
        BoxWebDialog box = new BoxWebDialog(activity, "https://web.example/box/index.html");
        box.show();
        WebViewX webView = (WebViewX) box.getView().findViewById(R.id.webView);
        WebView shown = (WebView) webView.getView();
        assertEquals("https://web.example/box/index.html", shadowOf(shown).getLastLoadedUrl());
        // the page learns who is playing from the user agent
        assertTrue(webView.getSettings().getUserAgentString().contains("\"uid\":\"1001\""));
        // which carries the user's token, so only links on the box page's own https host open in the box;
        // another site or plain http goes to the phone's browser
        assertFalse(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://web.example/box/rank"));
        for (String away : new String[]{"https://other.example/", "http://web.example/box/rank"}) {
            assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, away));
            assertEquals(away, shadowOf(activity).getNextStartedActivity().getDataString());
        }

        // the page's "charge" link opens the gold charge dialog over the box
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, "briladex://app/go/popRecharge?type=2"));
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge != null && charge.isShowing());
        charge.dismiss();

        // the page asks to be hidden
        JSONObject param = new JSONObject();
        param.put("jsCallback", "cb");
        param.put("errorCallback", "cbError");
        param.put("requestData", "{\"type\":1}");
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView,
                "briladex://chatBoxHiden?params=" + JsBridgeParam.encodeBase64(param.toJSONString())));
        assertFalse(box.isShowing());
    }

    /** The room box's 排行榜 opens the box page, which shows its page on the phone's screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void boxPageShowsItsPage() throws Exception {
        NewBoxDialogActivity activity = Robolectric.buildActivity(NewBoxDialogActivity.class).setup().get();
        NewBoxDialog box = new NewBoxDialog(activity, 51L, 3001L);
        box.show();
        View view = box.getView();
        waitUntil(() -> view.findViewById(R.id.lay_ranking) != null && view.findViewById(R.id.lay_ranking).isShown());
        Finger.tap(view.findViewById(R.id.lay_ranking));
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page != box.getBv() && page.isShowing());
        WebViewX webView = (WebViewX) page.findViewById(R.id.webView);
        // the page has the room a finger needs on the screen, and shows the box's rank page
        Finger.at(webView);
        assertTrue(webView.getHeight() > webView.getRootView().getHeight() / 3);
        assertEquals("https://web.example/box/rank", shadowOf((WebView) webView.getView()).getLastLoadedUrl());
    }
}
