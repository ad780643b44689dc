package com.briladex.play.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.common.view.WebViewX;
import com.briladex.play.jsbridge.JsBridgeParam;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A page's share task: shared to QQ, the share is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTaskJobsTest extends ApiTest {

    @Test
    public void shareTaskIsReportedAfterQqShare() throws Exception {
        WebViewX webView = shareToQq("share_task");
        waitUntil(() -> !server.posted("/app/share/1/report").isEmpty());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((WebView) webView.getView()).getLastEvaluatedJavascript().startsWith("javascript:onShared("));
    }

    /** A page's own share (not the share task) gets its answer too, and reports nothing. */
    @Test
    public void pageShareIsAnswered() throws Exception {
        WebViewX webView = shareToQq("invite");
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(String.valueOf(shadowOf((WebView) webView.getView()).getLastEvaluatedJavascript()).startsWith("javascript:onShared("));
        assertTrue(server.posted("/app/share/1/report").isEmpty());
    }

    /** Signs in, opens a page that asks for the share sheet under the client call id, and shares to QQ. */
    private WebViewX shareToQq(String clientCallId) throws Exception {
        signIn(1001L, "Tester");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("briladex.intent.extra.WEBVIEW_URL", "https://page.example/tasks");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebViewX webView = (WebViewX) ((ViewGroup) activity.findViewById(R.id.lay_main)).getChildAt(0);
        // the page asks for the share sheet
        JSONObject param = new JSONObject();
        param.put("clientCallId", clientCallId);
        param.put("jsCallback", "onShared");
        param.put("requestData", "{\"title\":\"Carnival\",\"content\":\"Join the carnival\",\"link\":\"https://page.example/carnival/share\"}");
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView,
                "briladex://showShareWindow?params=" + JsBridgeParam.encodeBase64(param.toJSONString())));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RoomTest.await(() -> RoomTest.findText(sheet, "QQ") != null);
        View qq = RoomTest.findText(sheet, "QQ");
        while (!qq.hasOnClickListeners()) {
            qq = (View) qq.getParent();
        }
        Finger.tap(qq);
        return webView;
    }
}
