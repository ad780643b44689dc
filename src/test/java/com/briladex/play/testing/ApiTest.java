package com.briladex.play.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.sdk.session.SdkConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import apistub.ApiServer;

/**
 * Base of the tests that run the app against the local API stand-in: starts it on 127.0.0.1 and
 * points the app's base URL setting at it.
 */
public abstract class ApiTest {

    protected ApiServer server;
    private static ApiServer current;

    @Before
    public void startServer() throws Exception {
        // An installed app is signed; the host's package has no signature until given one.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature("0102030405")};
        // Tests in one class share the JVM: ARouter, initialised by the first test's application,
        // keeps starting screens from it unless pointed at this test's application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        server = new ApiServer();
        current = server;
        SdkConfig.setBaseUrl(server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Signs in as the login screens store a successful login: the session token and profile in
     * UserSettings, and the IM account logged in.
     */
    public static void signIn(long uid, String nickname) throws Exception {
        UserSettings settings = UserSettings.getInstance();
        settings.setAuthToken("token-" + uid);
        settings.setUid(uid);
        settings.setNickname(nickname);
        settings.setYxAccid("yx" + uid);
        settings.setYxToken("yxtoken-" + uid);
        NimUIKitImpl.login(new LoginInfo("yx" + uid, "yxtoken-" + uid), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An answer the stand-in has just written is still being read and handed to the main looper:
     * lets it arrive before the test goes on.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        while (current != null && System.nanoTime() - current.lastAnswered() < 50_000_000L
                && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive there). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                settle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }
}
