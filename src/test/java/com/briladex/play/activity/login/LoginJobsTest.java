/*
 * Tests the sign-in screens against the fake server: the one-key hub's fallback, SMS code login, a
 * new phone going to profile setup, phone-field checks and formatting, password login with
 * success, failure and lockout, phone registration, and new-user profile setup. Each test starts
 * signed out because the @Before method clears UserSettings. Results are read from the server's
 * per-path record of posted bodies and from the values UserSettings saved.
 */
package com.briladex.play.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.interest.LoginInterestActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in through the app's own server (SMS code, password, register, profile setup). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends ApiTest {

    @Before
    public void signedOut() {
        // Each test needs this because the uid and token assertions, including the expected uid 0
        // after a failed login, depend on no earlier user being saved.
        UserSettings.getInstance().clearAll();
    }

    /** The carrier one-key sign-in refuses here, so the hub falls back to SMS login and passes its result on. */
    @Test
    public void oneKeyHubFallsBackToSmsLogin() throws Exception {
        LoginCenterActivity center = Robolectric.buildActivity(LoginCenterActivity.class).setup().get();
        // The hub starts the SMS screen by itself on creation. Taking it with
        // getNextStartedActivity empties the queue, so the later wait sees only the one-key
        // button's start.
        waitUntil(() -> shadowOf(center).peekNextStartedActivity() != null);
        Intent sms = shadowOf(center).getNextStartedActivity();
        assertEquals(LoginCodeActivity.class.getName(), sms.getComponent().getClassName());

        center.findViewById(R.id.btn_login_onekey).performClick();
        waitUntil(() -> shadowOf(center).peekNextStartedActivity() != null);
        assertEquals(LoginCodeActivity.class.getName(),
                shadowOf(center).peekNextStartedActivity().getComponent().getClassName());

        // This entry only shows a toast and starts nothing.
        center.findViewById(R.id.tv_qq).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        // the SMS screen signs in: the hub returns the result to its caller
        shadowOf(center).receiveResult(sms, Activity.RESULT_OK, null);
        assertTrue(center.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());
    }

    /** Phone number and 4-digit code sign the user in. */
    @Test
    public void smsCodeLogin() throws Exception {
        LoginCodeActivity activity = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.phone_et);
        phone.setText("13800000001");
        // The field groups digits as 3-4-4 with spaces, while the number sent to the server has
        // none.
        assertEquals("138 0000 0001", phone.getText().toString());

        activity.findViewById(R.id.code_login).performClick();
        waitUntil(() -> !server.posted("/app/business/login/1/getPhoneCode").isEmpty());
        JSONObject codeRequest = server.posted("/app/business/login/1/getPhoneCode").get(0);
        assertEquals("13800000001", codeRequest.getString("phoneNumber"));
        // After sending, the button shows a resend countdown and stays disabled, so a second
        // request can't be sent during it.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.code_login)).getText().toString().startsWith("重发验证码 "));
        assertFalse(activity.findViewById(R.id.code_login).isEnabled());

        ((EditText) activity.findViewById(R.id.code_et)).setText("5821");
        // Entering the code enables the sign-in button.
        assertTrue(activity.findViewById(R.id.btn_register).isEnabled());
        activity.findViewById(R.id.btn_register).performClick();
        waitUntil(activity::isFinishing);

        JSONObject login = server.posted("/app/business/login/1/code").get(0);
        assertEquals("13800000001", login.getString("phoneNumber"));
        assertEquals("5821", login.getString("pinCode"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // These are the values the fake server returns for this known phone: uid 30001, token
        // "auth-30001" and account "yx30001".
        assertEquals(30001L, UserSettings.getInstance().getUid());
        assertEquals("auth-30001", UserSettings.getInstance().getAuthToken());
        assertEquals("yx30001", UserSettings.getInstance().getYxAccid());
    }

    /**
     * A phone seen for the first time is a new user: the code sign-in goes on to profile setup
     * (the new user's uid and token); the same phone again is the same user.
     */
    @Test
    public void newPhoneGoesToProfileSetup() throws Exception {
        long[] uids = new long[2];
        for (int i = 0; i < 2; i++) {
            // sent is 1 in the first round and 2 in the second, so each round waits for its own
            // code request rather than the earlier one.
            final int sent = i + 1;
            LoginCodeActivity activity = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.phone_et)).setText("13911112222");
            activity.findViewById(R.id.code_login).performClick();
            waitUntil(() -> server.posted("/app/business/login/1/getPhoneCode").size() == sent);
            ((EditText) activity.findViewById(R.id.code_et)).setText("5821");
            activity.findViewById(R.id.btn_register).performClick();
            waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent setup = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(LoginSetActivity.class.getName(), setup.getComponent().getClassName());
            assertFalse(setup.getStringExtra("token").isEmpty());
            // A default of 0 makes a missing uid extra fail the nonzero check below.
            uids[i] = setup.getLongExtra("uid", 0);
        }
        // The new uid is set, differs from the known user 30001, and is the same both times, so a
        // repeat of the phone is not registered twice.
        assertNotEquals(0L, uids[0]);
        assertNotEquals(30001L, uids[0]);
        assertEquals(uids[0], uids[1]);
    }

    /** A number that is not 11 digits is refused before anything is sent. */
    @Test
    public void smsCodeNeedsElevenDigits() throws Exception {
        LoginCodeActivity activity = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("1380000");
        activity.findViewById(R.id.code_login).performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/business/login/1/getPhoneCode").isEmpty());
    }

    /**
     * A space typed into the phone field, empty or after some digits, is dropped and
     * the screen stays; the grouping goes on as the digits come.
     */
    @Test
    public void spaceTypedIntoPhoneIsDropped() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.phone_et);
        // A space typed into the empty field is removed, leaving the text empty.
        phone.getText().append(" ");
        assertEquals("", phone.getText().toString());
        phone.getText().append("13800000001");
        assertEquals("138 0000 0001", phone.getText().toString());

        LoginCodeActivity code = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        EditText codePhone = code.findViewById(R.id.phone_et);
        codePhone.getText().append("1380000000");
        // A space typed after ten digits is dropped, so "1380000000" shows as "138 0000 000" and
        // the eleventh digit completes "138 0000 0001".
        codePhone.getText().append(" ");
        assertEquals("138 0000 000", codePhone.getText().toString());
        codePhone.getText().append("1");
        assertEquals("138 0000 0001", codePhone.getText().toString());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText registerPhone = register.findViewById(R.id.phone_et);
        registerPhone.getText().append("1381");
        // After "1381" the separator is the one formatting inserts, and the typed space is
        // dropped, giving "138 1".
        registerPhone.getText().append(" ");
        assertEquals("138 1", registerPhone.getText().toString());
        // None of the three screens finished, so a stray space never counts as a submit.
        assertFalse(login.isFinishing() || code.isFinishing() || register.isFinishing());
    }

    /** Phone and password sign in; the password travels hashed; the account comes back. */
    @Test
    public void passwordLogin() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("secret123");
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil(activity::isFinishing);

        JSONObject sent = server.posted("/app/business/login/1/password").get(0);
        assertEquals("13800000001", sent.getString("phoneNumber"));
        // The test proves only that the password is not sent as typed.
        assertNotEquals("secret123", sent.getString("password"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13800000001", UserSettings.getInstance().getKeyPhonenumber());
        assertEquals("auth-30001", UserSettings.getInstance().getAuthToken());
        assertEquals("晴天小树", UserSettings.getInstance().getNickname());
    }

    /** Error path: when the server can't be reached the screen shows why and stays. */
    @Test
    public void passwordLoginFailureStays() throws Exception {
        // With the server stopped, the request fails, and the test waits for the error toast.
        server.stop();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13900000007");
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("secret123");
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());
        // The uid stays 0, the value left by the @Before clear, so nothing is saved on failure.
        assertEquals(0L, UserSettings.getInstance().getUid());
    }

    /** After ten wrong passwords the number is locked locally for ten minutes. */
    @Test
    public void passwordLockoutBlocksRequest() throws Exception {
        // Recording the current time against this number puts it inside its lock window, so the
        // screen refuses it locally.
        SettingsManager.getInstance().setPhoneTime("13900000008", System.currentTimeMillis());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13900000008");
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("secret123");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请10分钟后再试！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/business/login/1/password").isEmpty());
    }

    /** Phone, code, password and gender (confirmed in a dialog) create the account. */
    @Test
    public void registerWithPhone() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13700000003");
        ((EditText) activity.findViewById(R.id.code_et)).setText("4417");
        ((EditText) activity.findViewById(R.id.pwd_et)).setText("abc12345");
        // Gender is checked before any request, so a missing choice only shows a toast.
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        // Choosing female sends gender 2, and the registration waits for the dialog's
        // confirmation.
        activity.findViewById(R.id.lay_female).performClick();
        activity.findViewById(R.id.btn_register).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_ok).performClick();
        waitUntil(activity::isFinishing);

        JSONObject sent = server.posted("/app/business/login/1/register").get(0);
        assertEquals("13700000003", sent.getString("phoneNumber"));
        assertEquals("4417", sent.getString("pinCode"));
        assertEquals(2, sent.getIntValue("gender"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(30002L, UserSettings.getInstance().getUid());
        assertEquals(2, UserSettings.getInstance().getGender());
        // The test sets no birthday, and the one the screen sent is the one saved locally.
        assertEquals(sent.getString("birthday"), UserSettings.getInstance().getBirthday());
    }

    /** A new user gets a suggested nickname and default avatar, picks a gender and goes on to interests. */
    @Test
    public void newUserProfileSetup() throws Exception {
        // Token and uid are passed as the code sign-in hands them to this screen.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginSetActivity.class)
                .putExtra("token", "reg-token-1").putExtra("uid", 30003L);
        LoginSetActivity activity = Robolectric.buildActivity(LoginSetActivity.class, intent).setup().get();
        EditText nickname = activity.findViewById(R.id.input_tv);
        // Waits both for the suggested nickname and for the default-config request, so the later
        // commit sees the defaults loaded.
        waitUntil(() -> nickname.getText().length() > 0
                && !server.posted("/app/base/user/1/confDefault").isEmpty());
        // the suggestion comes from the server's random nickname list
        String suggested = nickname.getText().toString();
        // The random button replaces the suggestion with a different one.
        activity.findViewById(R.id.icon_random).performClick();
        assertNotEquals(suggested, nickname.getText().toString());

        nickname.setText("小 鹿 乱撞");
        // Spaces typed into the nickname are stripped as it is set.
        assertEquals("小鹿乱撞", nickname.getText().toString());
        activity.findViewById(R.id.btn_commit).performClick();
        // Gender is checked before the nickname check request is sent.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.icon_boy).performClick();
        activity.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The stripped nickname is checked with the server before the screen moves on.
        assertEquals("小鹿乱撞", server.posted("/app/base/user/1/nicknameExist").get(0).getString("nickname"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginInterestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小鹿乱撞", next.getStringExtra("nickname"));
        assertEquals(1, next.getIntExtra("gender", 0));
        // Choosing the boy icon sends gender 1 and the boy default avatar from the fake file
        // store.
        assertEquals(server.storeAddress() + "/avatar/boy.png", next.getStringExtra("avatar"));
        assertEquals("reg-token-1", next.getStringExtra("token"));
        // The default tag list is passed on to the interest screen.
        assertNotNull(next.getSerializableExtra("defailtList"));
    }
}
