/*
 * Tests the settings screens: log out and its cancel, the hub's cache size and entries, account
 * security, the about screen's update offer, and the environment switch. Most tests start a screen
 * and click a row. They then read the dialog ShadowDialog last saw, the toast ShadowToast last
 * saw, or the next started intent. App-wide state is set before each screen is built: the
 * UserSettings session, MXApplication's version info and AppSettings' build type. The build-type
 * test restores what it found. The environment switch ends the process, so that test catches the
 * exit with a SecurityManager.
 */
package com.briladex.play.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.ReSetPasswordActivity;
import com.briladex.play.activity.youth.YouthActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.download.AppDownloader;
import com.briladex.play.model.VersionInfoModel;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

/** Log out, the settings hub, the security entry, about and update, and the environment switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends ApiTest {

    /** Confirming log out clears the session, tells the server and returns to the main screen. */
    @Test
    public void logoutClearsSession() throws Exception {
        signIn(30001, "晴天小树");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.logout).performClick();
        // Logout asks for confirmation first. The dialog has its own window, so it is taken from
        // ShadowDialog rather than from the activity.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_ok).performClick();
        // The logout request goes out after the confirmation, so the session values are read only
        // once its body has been posted.
        waitUntil(() -> !server.posted("/app/business/login/1/logout").isEmpty());

        // A cleared session has uid 0 and an empty token.
        assertEquals(0L, UserSettings.getInstance().getUid());
        assertEquals("", UserSettings.getInstance().getAuthToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings the existing MainActivity back to the top of the task and
        // drops the screens above it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    /** Cancelling keeps the session. */
    @Test
    public void logoutCancelKeepsSession() throws Exception {
        signIn(30001, "晴天小树");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.logout).performClick();
        // Cancel dismisses the dialog without touching the session, so the uid stays and nothing
        // reaches the logout path.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(30001L, UserSettings.getInstance().getUid());
        assertTrue(server.posted("/app/business/login/1/logout").isEmpty());
    }

    /** The cache size is shown, clearing empties it; the entries open their screens. */
    @Test
    public void settingsHub() throws Exception {
        signIn(30001, "晴天小树");
        // A file of known size in the app's cache folder gives a figure the screen must report.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blob.bin");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // 2 × 1024 × 1024 bytes is exactly 2 MiB, shown as 2.0M.
            out.write(new byte[2 * 1024 * 1024]);
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.tv_clearcache);
        // The size is measured after the screen opens, so the test waits until the text ends in M
        // before comparing.
        waitUntil(() -> size.getText().toString().endsWith("M"));
        assertEquals("2.0M", size.getText().toString());

        activity.findViewById(R.id.lay_clearcache).performClick();
        // Clearing also asks first. After OK the size is measured again and reads 0.0M, and the
        // file itself is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> "0.0M".equals(size.getText().toString()));
        assertFalse(cache.exists());

        // Each entry starts its screen directly. The next started intent is read after each click,
        // so the three are checked one at a time.
        activity.findViewById(R.id.lay_account_security).performClick();
        assertEquals(AccountSecurityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.lay_about_us).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.lay_youth).performClick();
        assertEquals(YouthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** On a phone whose language writes decimals with a comma, the cache size is still measured and shown. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void cacheSizeShownWithCommaDecimals() throws Exception {
        // de-DE writes one and a half as 1,5, yet the test expects the dot, so the shown text must
        // not depend on the locale.
        signIn(30001, "晴天小树");
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blob.bin");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // 3 × 1024 × 1024 / 2 = 1,572,864 bytes, which is 1.5 MiB.
            out.write(new byte[3 * 1024 * 1024 / 2]);
        }
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.tv_clearcache);
        waitUntil(() -> size.getText().toString().endsWith("M"));
        assertEquals("1.5M", size.getText().toString());
    }

    /** The security screen shows the bound phone and leads to the password change. */
    @Test
    public void accountSecurityLeadsToPasswordChange() throws Exception {
        signIn(30001, "晴天小树");
        // The phone shown is read from UserSettings, so it is stored before the screen is built.
        UserSettings.getInstance().setKeyPhonenumber("13800000001");
        AccountSecurityActivity activity = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.phone_tv)).getText().toString());
        activity.findViewById(R.id.lay_password).performClick();
        assertEquals(ReSetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A newer version marks the version row; tapping it offers the update: later closes it, update downloads the package. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aboutOffersUpdate() throws Exception {
        // The version info is put on MXApplication before AboutActivity is built; the screen is
        // expected to mark the version row from it.
        VersionInfoModel info = new VersionInfoModel();
        info.setVersionCode(210300);
        info.setVersionName("2.1.0");
        info.setNote("修复了已知问题");
        info.setPackageUrl("https://download.example/app-2.1.0.apk");
        info.setPackageSize(30L * 1024 * 1024);
        // A 32-hex-digit value that the test expects to reach AppDownloader unchanged.
        info.setMd5("0123456789abcdef0123456789abcdef");
        MXApplication.get().setVersionInfo(info);
        // Storage permissions are granted up front, so the download step already has them when
        // update is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dot_version).getVisibility());
        Finger.tap(activity.findViewById(R.id.lay_version));
        // The same dialog object is kept: after later closes it, tapping the row again shows this
        // same reference.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        Finger.tap(update.findViewById(R.id.negtive));
        assertFalse(update.isShowing());
        Finger.tap(activity.findViewById(R.id.lay_version));
        assertTrue(update.isShowing());
        assertEquals("最新版本：2.1.0", ((TextView) update.findViewById(R.id.version_name)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) update.findViewById(R.id.version_content)).getText().toString());

        // Update closes the dialog, hands the md5 to AppDownloader and shows the download toast.
        Finger.tap(update.findViewById(R.id.positive));
        assertFalse(update.isShowing());
        assertEquals("0123456789abcdef0123456789abcdef", AppDownloader.getInstance().getExpectedMd5());
        assertEquals("下载中，下拉通知栏可查看下载进度~", ShadowToast.getTextOfLatestToast());
    }

    /** Without a newer version there is no mark and nothing to offer. */
    @Test
    public void aboutUpToDate() throws Exception {
        MXApplication.get().setVersionInfo(null);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.dot_version).getVisibility());
        activity.findViewById(R.id.lay_version).performClick();
        // No dialog was shown at all in this test, so the latest one is null.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** The chosen server environment is saved before the app restarts. */
    @Test
    public void environmentSwitchSavesBuildType() throws Exception {
        // The build type is app-wide and outlives this test, so the value found is kept and
        // restored at the end.
        int before = AppSettings.getInstance().getBuildType();
        // With 3 stored the screen opens with online checked; tapping dev then unchecks it.
        AppSettings.getInstance().setBuildType(3);
        SecretActivity activity = Robolectric.buildActivity(SecretActivity.class).setup().get();
        assertTrue(((CheckBox) activity.findViewById(R.id.online)).isChecked());
        activity.findViewById(R.id.dev).performClick();
        assertFalse(((CheckBox) activity.findViewById(R.id.online)).isChecked());
        activity.findViewById(R.id.save).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);

        // The app ends its process to restart; the host must keep running.
        SecurityManager previous = System.getSecurityManager();
        // The replacement allows every permission check, so other work is not blocked. It turns
        // System.exit into a SecurityException, so the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ask.findViewById(R.id.tv_ok).performClick();
            // If the click returns normally, no exit was tried. fail throws an AssertionError,
            // which the catch below does not take, so the test fails.
            fail("the app should restart");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally, so later tests run under the previous manager whether or not
            // the exit happened.
            System.setSecurityManager(previous);
        }
        // The dev choice is stored as 1 before the exit is attempted, which is why the value is
        // there even though the exit was stopped.
        assertEquals(1, AppSettings.getInstance().getBuildType());
        AppSettings.getInstance().setBuildType(before);
    }
}
