/*
 * Robolectric tests that send CommonPresenter.getVersionInfo to a local MockWebServer and check
 * what reaches the HttpCallback. Success gives a parsed bean, a 500 gives an HttpError with the
 * status and the server's message, and a dropped connection gives code -1. askVersion stores
 * whichever callback fires in a field and polls until one of them is set.
 */
package com.briladex.play.corenet.network.network.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.VersionInfoRespBean;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.testing.ApiTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** A presenter call goes through HttpClient to the server and back to its callback. */
@RunWith(RobolectricTestRunner.class)
public class PresenterHttpTest {

    /**
     * JUnit makes a new test instance for each test method, so these fields start out null every
     * time.
     */
    private MockWebServer web;
    private VersionInfoRespBean bean;
    private HttpError error;

    @Before
    public void start() throws Exception {
        web = new MockWebServer();
        // Port 0 lets the system pick a free loopback port. The base URL is set from it before any
        // presenter call is made.
        web.start(java.net.InetAddress.getLoopbackAddress(), 0);
        SdkConfig.setBaseUrl(web.url("/").toString());
    }

    @After
    public void stop() throws Exception {
        web.shutdown();
    }

    private void askVersion() throws Exception {
        new CommonPresenter(RuntimeEnvironment.getApplication()).getVersionInfo(new HttpCallback<VersionInfoRespBean>() {
            @Override
            public void onSuccess(VersionInfoRespBean data) {
                bean = data;
            }

            @Override
            public void onFailure(HttpError httpError) {
                error = httpError;
            }
        });
        // Waits for either callback. The test then asserts on the one it expects, so if the other
        // one fired the test reads a null.
        ApiTest.waitUntil(() -> bean != null || error != null);
    }

    @Test
    public void answerArrivesAsTheResponseBean() throws Exception {
        web.enqueue(new MockResponse().setBody("{\"resultCode\":0,\"message\":\"ok\",\"data\":{\"versionCode\":210200,\"versionName\":\"2.2.0\",\"forced\":true}}"));
        askVersion();
        assertEquals(210200, bean.getData().getVersionCode());
        assertTrue(bean.getData().isForced());
        // takeRequest returns the request the server received, so its method, body and header can
        // be checked.
        RecordedRequest request = web.takeRequest();
        assertEquals("POST", request.getMethod());
        // The body is JSON whose platform is 1, and the platformType header is the string "1".
        assertEquals(1, JSON.parseObject(request.getBody().readUtf8()).getIntValue("platform"));
        assertEquals("1", request.getHeader("platformType"));
    }

    @Test
    public void failedStatusReachesTheCallbackAsHttpError() throws Exception {
        web.enqueue(new MockResponse().setResponseCode(500).setBody("{\"error\":{\"message\":\"server busy\"}}"));
        askVersion();
        // The HTTP status becomes the error code, and error.message from the JSON body becomes the
        // error's message.
        assertEquals(500, error.getCode());
        assertEquals("server busy", error.getMessage());
    }

    @Test
    public void brokenConnectionReachesTheCallbackAsHttpError() throws Exception {
        // DISCONNECT_AT_START closes the connection before any response is sent, so there is no
        // HTTP status and the error code is -1.
        web.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        askVersion();
        assertEquals(-1, error.getCode());
    }
}
