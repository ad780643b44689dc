/*
 * Tests of the user's own account edits, each checked against what the fake server was sent or
 * answered. A setup screen that is given a nickname the server reports as taken shows the server's
 * message and starts no further screen. A password change with a wrong old password also shows the
 * server's message and stays open. The gender and age dialogs must close after saving and leave
 * their values on the edit screen, and a saved nickname must appear when the same user's profile
 * is opened later.
 */
package com.briladex.play.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.ReSetPasswordActivity;
import com.briladex.play.activity.login.LoginSetActivity;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.activity.profile.edit.EditProfileActivity;
import com.briladex.play.activity.profile.edit.ModifyNickNameActivity;
import com.briladex.play.application.MXApplication;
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

/** The user's own account edits, as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountEditJobsTest extends ApiTest {

    @Test
    public void nicknameOfAnotherUserIsRefusedAtSetup() throws Exception {
        // The setup screen gets its registration token and uid only from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSetActivity.class)
                .putExtra("token", "reg-token-1").putExtra("uid", 30003L);
        LoginSetActivity activity = Robolectric.buildActivity(LoginSetActivity.class, intent).setup().get();
        EditText nickname = activity.findViewById(R.id.input_tv);
        // The prefilled nickname is awaited before typing, so a late prefill can't overwrite the
        // typed name.
        waitUntil(() -> nickname.getText().length() > 0);
        nickname.setText("Maple");
        Finger.tap(activity.findViewById(R.id.icon_boy));
        Finger.tap(activity.findViewById(R.id.btn_commit));
        // The commit asks nicknameExist; the toast carries the server's refusal text.
        waitUntil(() -> !server.posted("/app/base/user/1/nicknameExist").isEmpty());
        assertEquals("昵称已存在", ShadowToast.getTextOfLatestToast());
        // No started activity shows the setup stopped at the refused nickname.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        signIn(30001, "晴天小树");
        // The two new entries match, so the only thing the server can refuse is the old password.
        ReSetPasswordActivity activity = Robolectric.buildActivity(ReSetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.old_pwd_et)).setText("notmine1");
        ((EditText) activity.findViewById(R.id.new_pwd_et1)).setText("newpass2");
        ((EditText) activity.findViewById(R.id.new_pwd_et2)).setText("newpass2");
        Finger.tap(activity.findViewById(R.id.btn_next));
        waitUntil(() -> !server.posted("/app/business/login/1/passwordModify").isEmpty());
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void genderAndAgeDialogsSaveAndClose() throws Exception {
        signIn(30001, "晴天小树");
        // The edit screen is opened only after MXApplication holds the vivid-urls models, which
        // become non-null once the main screen has started.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> MXApplication.get().getVividUrlsModels() != null);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        Finger.tap(activity.findViewById(R.id.lay_gender));
        // The default choice is accepted, and it must show as male.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // The dialog closing is the sign that the save has finished.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("男", ((TextView) activity.findViewById(R.id.tv_gender)).getText().toString());

        Finger.tap(activity.findViewById(R.id.lay_age));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The age label is compared with the posted birthday and star sign joined by a space, so
        // the test doesn't depend on which date the picker offers.
        JSONObject age = server.posted("/app/base/user/1/modifyAge").get(0);
        assertEquals(age.getString("birthday") + " " + age.getString("starSign"),
                ((TextView) activity.findViewById(R.id.age_tv)).getText().toString());
    }

    @Test
    public void changedNicknameShowsInTheUsersDetail() throws Exception {
        signIn(30001, "晴天小树");
        ModifyNickNameActivity edit = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.input_tv)).setText("BriskLark");
        Finger.tap(edit.findViewById(R.id.save));
        // The edit screen finishing means the save request was answered.
        waitUntil(edit::isFinishing);
        // The profile is opened for the same uid 30001, and its title must come to show the new
        // nickname that the server now holds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class).putExtra("uid", 30001L);
        ProfileInfoActivity profile = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        waitUntil(() -> "BriskLark".equals(((TextView) profile.findViewById(R.id.tv_title)).getText().toString()));
    }
}
