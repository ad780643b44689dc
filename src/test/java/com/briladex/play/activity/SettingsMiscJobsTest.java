/*
 * Covers ReSetPasswordActivity, BigImageActivity, ModifyPypActivity and a sign-out and sign-in
 * round trip. The password test types mismatched, then matching, new passwords and inspects what
 * the server received. The image test builds the pager through createIntent with three, one and
 * zero URLs. The PYP tests read and write UserSettings; the last one also logs out through
 * SettingActivity's dialog and signs back in through LoginCodeActivity's SMS login before
 * reopening the PYP screen.
 */
package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.login.LoginCodeActivity;
import com.briladex.play.activity.setting.SettingActivity;
import com.briladex.play.base.UserSettings;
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

import java.util.ArrayList;
import java.util.Arrays;

/** Changing the password, full-screen images and the PYP config. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMiscJobsTest extends ApiTest {

    /** Old and new password (twice) change the password; the passwords travel hashed. */
    @Test
    public void changePassword() throws Exception {
        signIn(30001, "晴天小树");
        ReSetPasswordActivity activity = Robolectric.buildActivity(ReSetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_pwd_et)).setText("secret123");
        ((EditText) activity.findViewById(R.id.new_pwd_et1)).setText("newpass2");
        ((EditText) activity.findViewById(R.id.new_pwd_et2)).setText("newpass3");
        // The button is enabled as soon as all three fields have text, even though the two new
        // passwords differ; the mismatch is only caught on click.
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("两次新密码输入不一致，请重新确认", ShadowToast.getTextOfLatestToast());
        // The mismatch is rejected locally, before any request is sent.
        assertTrue(server.posted("/app/business/login/1/passwordModify").isEmpty());

        ((EditText) activity.findViewById(R.id.new_pwd_et2)).setText("newpass2");
        activity.findViewById(R.id.btn_next).performClick();
        waitUntil(activity::isFinishing);
        JSONObject sent = server.posted("/app/business/login/1/passwordModify").get(0);
        // The new password is not sent in plain text.
        assertNotEquals("newpass2", sent.getString("newPassword"));
        // Old and new are sent in the same hashed form, so different inputs give different values.
        assertNotEquals(sent.getString("oldPassword"), sent.getString("newPassword"));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
    }

    /** The pager opens at the tapped image with dots for several images; a bad index falls back to the first. */
    @Test
    public void bigImagePager() throws Exception {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                "https://img.example/p/1.jpg", "https://img.example/p/2.jpg", "https://img.example/p/3.jpg"));
        BigImageActivity activity = Robolectric.buildActivity(BigImageActivity.class,
                BigImageActivity.createIntent(RuntimeEnvironment.getApplication(), urls, 1)).setup().get();
        // Index 1 of three URLs opens the second image, and the dots show because there are
        // several images.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dot_indicator).getVisibility());

        BigImageActivity single = Robolectric.buildActivity(BigImageActivity.class,
                BigImageActivity.createIntent(RuntimeEnvironment.getApplication(),
                        new ArrayList<>(Arrays.asList("https://img.example/p/9.jpg")), 5)).setup().get();
        // Index 5 with one URL is out of range and falls back to 0; a single image hides the dots.
        assertEquals(0, ((ViewPager) single.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.GONE, single.findViewById(R.id.dot_indicator).getVisibility());

        BigImageActivity none = Robolectric.buildActivity(BigImageActivity.class,
                BigImageActivity.createIntent(RuntimeEnvironment.getApplication(), new ArrayList<String>(), 0)).setup().get();
        // An empty list leaves nothing to show, so the screen finishes at once.
        assertTrue(none.isFinishing());
    }

    /** The PYP value typed is stored and the screen reports the change. */
    @Test
    public void modifyPyp() throws Exception {
        signIn(30001, "晴天小树");
        // Starting from an empty value keeps the save button hidden until text is typed.
        UserSettings.getInstance().setPypConfig("");
        ModifyPypActivity activity = Robolectric.buildActivity(ModifyPypActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
        ((EditText) activity.findViewById(R.id.input_tv)).setText("星河漫步");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
        activity.findViewById(R.id.save).performClick();
        // Save finishes the screen in the click itself, so no waiting is needed.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("星河漫步", UserSettings.getInstance().getPypConfig());
    }

    /** The PYP value goes to the user's IM profile, so it is back after signing out and in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pypIsBackAfterSigningOutAndIn() throws Exception {
        signIn(30001, "晴天小树");
        ModifyPypActivity pyp = Robolectric.buildActivity(ModifyPypActivity.class).setup().get();
        ((EditText) pyp.findViewById(R.id.input_tv)).setText("星河漫步");
        // The method's @Config gives a 360×640dp screen for Finger.tap to tap on.
        Finger.tap(pyp.findViewById(R.id.save));
        assertTrue(pyp.isFinishing());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Finger.tap(setting.findViewById(R.id.logout));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // A uid of 0 marks the sign-out as complete before the SMS login starts.
        waitUntil(() -> UserSettings.getInstance().getUid() == 0);

        LoginCodeActivity sms = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        ((EditText) sms.findViewById(R.id.phone_et)).setText("13800000001");
        Finger.tap(sms.findViewById(R.id.code_login));
        // The code is requested before it is typed, so the login runs in order.
        waitUntil(() -> !server.posted("/app/business/login/1/getPhoneCode").isEmpty());
        ((EditText) sms.findViewById(R.id.code_et)).setText("5821");
        Finger.tap(sms.findViewById(R.id.btn_register));
        // Both must hold: the login screen closed and the PYP value returned through signing in.
        waitUntil(() -> sms.isFinishing() && "星河漫步".equals(UserSettings.getInstance().getPypConfig()));
        ModifyPypActivity again = Robolectric.buildActivity(ModifyPypActivity.class).setup().get();
        // The reopened screen shows the returned value in its input field.
        assertEquals("星河漫步", ((EditText) again.findViewById(R.id.input_tv)).getText().toString());
    }
}
