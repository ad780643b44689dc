package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;

/** The start: the splash initialises the app with the server and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ApiTest {

    @Test
    public void splashInitialisesAndOpensMain() throws Exception {
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitUntil(() -> !server.posted("/app/base/init/1/appInit").isEmpty());
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null || welcome.isFinishing());
        Intent next = shadowOf(welcome).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }

    /** On a phone with two SIM cards the start reports the IMEI of each card. */
    @Test
    public void startReportsBothCardsImei() throws Exception {
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setImei(0, "860000000000011");
        shadowOf(phone).setImei(1, "860000000000022");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitUntil(() -> !server.posted("/app/base/init/1/appInit").isEmpty());
        String encoded = server.posted("/app/base/init/1/appInit").get(0).getString("deviceInfo");
        JSONObject device = JSON.parseObject(new String(Base64.getMimeDecoder().decode(encoded)));
        assertEquals("860000000000011", device.getString("imei1"));
        assertEquals("860000000000022", device.getString("imei2"));
    }
}
