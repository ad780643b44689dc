/*
 * Drives the JS bridge the way a page does. openPage builds WebViewActivity for a URL and keeps
 * its WebViewX. call wraps callback names and request data into a Base64 JSON envelope behind a
 * briladex URL and passes it to shouldOverrideUrlLoading. lastCallback reads back the script the
 * app evaluated. openPage must run before call or lastCallback, which both use the webView field
 * it sets. One test skips the page and subscribes to the presenters' requests directly to check
 * that their answers arrive.
 */
package com.briladex.play.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.common.view.WebViewX;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.PresenterHelper;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.gamecenter.upload.GameCenterReportPresenter;
import com.briladex.play.jsbridge.JsBridgeParam;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The web container and the calls a page makes through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeJobsTest extends ApiTest {

    /**
     * Set only by openPage; null before it runs.
     */
    private WebViewX webView;

    private WebViewActivity openPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("briladex.intent.extra.WEBVIEW_URL", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ViewGroup main = (ViewGroup) activity.findViewById(R.id.lay_main);
        webView = (WebViewX) main.getChildAt(0);
        return activity;
    }

    /** Calls briladex://action?params=base64(JSON) as a page does; true when the bridge took it. */
    private boolean call(String action, String requestData, String callback) {
        JSONObject param = new JSONObject();
        param.put("jsCallback", callback);
        // The error callback is always the success name with Error added, so a test can tell which
        // path the bridge took from the name alone.
        param.put("errorCallback", callback + "Error");
        param.put("requestData", requestData);
        String url = "briladex://" + action + "?params=" + JsBridgeParam.encodeBase64(param.toJSONString());
        return webView.getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** The last script the app ran in the page: callback name and decoded answer. */
    private String[] lastCallback() {
        String js = shadowOf((android.webkit.WebView) webView.getView()).getLastEvaluatedJavascript();
        // The script is read as javascript:name('payload'). The name runs up to the first
        // parenthesis, and the payload lies between the first (' and the last ') and is
        // Base64-decoded into the JSON answer. For getUserId this gives onUid and an answer whose
        // responseData is the uid.
        String name = js.substring("javascript:".length(), js.indexOf('('));
        String arg = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"));
        return new String[]{name, JsBridgeParam.decodeBase64(arg)};
    }

    /** A page asks for the user id and the app version, and marks a state on the server. */
    @Test
    public void pageCallsNativeActions() throws Exception {
        signIn(1001, "Tom");
        openPage("https://page.example/carnival");
        assertEquals("https://page.example/carnival", shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());

        assertTrue(call("getUserId", null, "onUid"));
        String[] answer = lastCallback();
        assertEquals("onUid", answer[0]);
        // responseData holds the signed-in uid, so the 1001 given to signIn comes back as the
        // string 1001.
        assertEquals("1001", JSON.parseObject(answer[1]).getString("responseData"));

        assertTrue(call("getAppVersoinCode", null, "onVersion"));
        assertEquals("210125", JSON.parseObject(lastCallback()[1]).getString("responseData"));

        assertTrue(call("markState", "{\"targetUid\":\"2002\",\"targetRoomId\":\"88\"}", "onMark"));
        assertEquals("onMark", lastCallback()[0]);
        // The POST is recorded asynchronously, so it is awaited before its body is read.
        waitUntil(() -> !server.posted("/app/carnival/1/markState").isEmpty());
        assertEquals("2002", server.posted("/app/carnival/1/markState").get(0).getString("targetUid"));
    }

    /** The answers of markState and of the game-score upload (showGameCenter) reach the callbacks the bridge gives them. */
    @Test
    public void bridgeAnswersReachTheirCallbacks() throws Exception {
        signIn(1001, "Tom");
        List<Object> answers = new ArrayList<>();
        // The two requests can answer in either order. Each answer is only checked to be a
        // NoDataRespBean, so a failure, stored as its HttpError, fails the checks.
        PresenterHelper.toSubscribe(new JsRouterPresenter(RuntimeEnvironment.getApplication()).markState("2002", "88"))
                .subscribe(answer(answers));
        PresenterHelper.toSubscribe(new GameCenterReportPresenter().reportScore("71", "3200")).subscribe(answer(answers));
        waitUntil(() -> answers.size() == 2);
        assertTrue(answers.get(0) instanceof NoDataRespBean);
        assertTrue(answers.get(1) instanceof NoDataRespBean);
    }

    /** A callback as the bridge subscribes it, keeping what it is given. */
    private static HttpCallback<NoDataRespBean> answer(List<Object> answers) {
        return new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean bean) {
                answers.add(bean);
            }

            @Override
            public void onFailure(HttpError error) {
                answers.add(error);
            }
        };
    }

    /** A markState call without a target goes to the error callback and reaches no server. */
    @Test
    public void badCallsAreRefused() throws Exception {
        signIn(1001, "Tom");
        openPage("https://page.example/carnival");
        // call still returns true, because the bridge takes the URL even though it refuses the
        // request.
        assertTrue(call("markState", "{\"targetRoomId\":\"88\"}", "onMark"));
        assertEquals("onMarkError", lastCallback()[0]);
        assertTrue(server.posted("/app/carnival/1/markState").isEmpty());
    }
}
