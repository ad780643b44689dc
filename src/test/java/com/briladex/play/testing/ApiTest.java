package com.briladex.play.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.briladex.play.sdk.session.SdkConfig;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import apistub.ApiServer;

/**
 * Base of the tests that run the app against the local API stand-in: starts it on 127.0.0.1 and
 * points the app's base URL setting at it.
 */
public abstract class ApiTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // An installed app is signed; the host's package has no signature until given one.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature("0102030405")};
        server = new ApiServer();
        SdkConfig.setBaseUrl(server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive there). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }
}
