/*
 * Exercises BaseActivity's result and life-cycle listeners on AboutActivity, and ARouter
 * navigation. The result test registers a listener through startActivityForResult and delivers two
 * results for the same request. The life-cycle test drives a controller through pause, stop and
 * destroy and records which callbacks ran. The route tests wait until the application's shadow
 * records a started activity, then inspect which screen it was.
 */
package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briladex.play.activity.login.LoginCenterActivity;
import com.briladex.play.activity.setting.AboutActivity;
import com.briladex.play.activity.setting.SettingActivity;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.testing.ApiTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The frame every screen runs on: BaseActivity's life cycle and results, and the routes. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest extends ApiTest {

    @Test
    public void resultGoesToTheListenerOnce() {
        // AboutActivity serves only as a BaseActivity to host the listeners.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        final List<Integer> results = new ArrayList<>();
        Intent request = new Intent(about, SettingActivity.class);
        // Request code 7 ties this listener to the request; the listener records only the result
        // code.
        about.startActivityForResult(request, 7, new BaseActivity.ActivityResultListener() {
            @Override
            public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                results.add(resultCode);
            }
        });
        shadowOf(about).receiveResult(request, Activity.RESULT_OK, new Intent());
        // A second result for the same request must not reach the listener, so the listener is
        // used once and then dropped.
        shadowOf(about).receiveResult(request, Activity.RESULT_CANCELED, new Intent());
        assertEquals(1, results.size());
        // The one delivery is the first result, RESULT_OK.
        assertEquals(Activity.RESULT_OK, (int) results.get(0));
    }

    @Test
    public void lifeCycleListenersFollowTheScreen() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        final StringBuilder seen = new StringBuilder();
        // The empty base listener lets the test override only the two callbacks it records.
        controller.get().addOnActivityLifeCycleChangeListener(new BaseActivity.EmptyActivityLifeCycleListener() {
            @Override
            public void onActivityPause() {
                seen.append("pause;");
            }

            @Override
            public void onActivityDestroy() {
                seen.append("destroy;");
            }
        });
        // Stop has no override here, so the string must show pause, then destroy, each exactly
        // once.
        controller.pause().stop().destroy();
        assertEquals("pause;destroy;", seen.toString());
    }

    /** Routes pass the app's interceptor on ARouter's threads, then start on the main looper. */
    private static void waitForStart() throws Exception {
        // peekNextStartedActivity leaves the intent in place, so the test can still take it with
        // getNextStartedActivity afterwards.
        ApiTest.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void routeStartsTheRoutedScreen() throws Exception {
        // The "/go/setting" route must resolve to SettingActivity.
        ARouter.getInstance().build("/go/setting").navigation();
        waitForStart();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void expiredSessionSendsOnlyTheFrontScreenToLogin() throws Exception {
        AboutActivity front = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The login event is posted on the default EventBus while AboutActivity is in front.
        EventBus.getDefault().post(new LoginEvent());
        waitForStart();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginCenterActivity.class.getName(), started.getComponent().getClassName());
        // Nothing else was started, so exactly one login screen opens for the event.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
