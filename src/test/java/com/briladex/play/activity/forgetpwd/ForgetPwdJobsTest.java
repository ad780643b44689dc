/*
 * Walks the forgotten-password flow from a signed-out state: request an SMS code for a phone, type
 * the code and a new password, submit, and expect MainActivity with the user signed in. The posted
 * bodies prove which phone and code were sent and that the password does not travel as typed;
 * UserSettings proves the sign-in was stored.
 */
package com.briladex.play.activity.forgetpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password with an SMS code, which also signs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdJobsTest extends ApiTest {

    @Test
    public void resetPasswordSignsIn() throws Exception {
        // Clears stored settings, so the phone number and auth token checked at the end can only
        // come from the reset.
        UserSettings.getInstance().clearAll();
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000001");
        activity.findViewById(R.id.code_login).performClick();
        waitUntil(() -> !server.posted("/app/business/login/1/getPhoneCode").isEmpty());
        JSONObject codeRequest = server.posted("/app/business/login/1/getPhoneCode").get(0);
        assertEquals("13800000001", codeRequest.getString("phoneNumber"));
        // The code request carries the phone as typed and codeType 101.
        assertEquals(101, codeRequest.getIntValue("codeType"));

        ((EditText) activity.findViewById(R.id.code_et)).setText("7391");
        ((EditText) activity.findViewById(R.id.pwd_et)).setText("newpass88");
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        // The next activity starts only after the reset call answers, so waiting for it also waits
        // for the request.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        JSONObject sent = server.posted("/app/business/login/1/resetPassword").get(0);
        assertEquals("13800000001", sent.getString("phoneNumber"));
        assertEquals("7391", sent.getString("code"));
        // Only checks that the password sent differs from the typed text; its exact form is not
        // checked.
        assertNotEquals("newpass88", sent.getString("newPassword"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", UserSettings.getInstance().getKeyPhonenumber());
        // The token returned by the reset is stored as the session, and the reset screen finishes
        // after starting MainActivity.
        assertEquals("auth-30001", UserSettings.getInstance().getAuthToken());
        assertTrue(activity.isFinishing());
    }
}
