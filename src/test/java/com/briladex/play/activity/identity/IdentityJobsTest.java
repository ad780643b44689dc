/*
 * Drives the real-name identity screen against the fake server that ApiTest provides, where
 * server.posted(path) lists the JSON bodies sent to that path. The first test checks that the
 * form's checks run in screen order and that none of them sends anything. The second test picks
 * both card photos through the gallery and the cropper using pickAndCrop, and checks the submitted
 * names, the upload URLs and the stored bytes. It then follows the app into the companion
 * application flow. The UserSettings singleton carries the identity state between the screen and
 * the assertions.
 */
package com.briladex.play.activity.identity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.applygod.ApplyGodInfoActivity;
import com.briladex.play.activity.applygod.ApplyGodListActivity;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.regex.Pattern;

/** Real-name verification and what it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IdentityJobsTest extends ApiTest {

    // The form is checked in screen order before anything is uploaded: a missing name, an ID
    // number with a wrong check digit, then the missing card photos each stop the submission.
    @Test
    public void identityFormChecksBeforeUpload() throws Exception {
        signIn(10001, "Tester");
        // With state 0 the screen opens on the form rather than the review progress, as the next
        // two assertions check.
        UserSettings.getInstance().setIdcardState(0);
        IdentityActivity activity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_identity_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_status_progress).getVisibility());
        View next = activity.findViewById(R.id.btn_next);

        // Both fields are still empty here, and the toast names the real name, so the name is
        // checked before the ID number.
        next.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name_et)).setText("Lin Qiao");
        ((EditText) activity.findViewById(R.id.id_et)).setText("110105199003071238");
        next.performClick();
        assertEquals("请输入正确的证件号码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.id_et)).setText("110105199003071239");
        next.performClick();
        assertEquals("请上传证件正面照哟~", ShadowToast.getTextOfLatestToast());
        // Both lists being empty shows that a failed check stops the flow before any photo upload
        // or identity request.
        assertTrue(server.posted("/app/base/config/1/upload").isEmpty());
        assertTrue(server.posted("/app/base/user/1/identity").isEmpty());
    }

    // With name, ID number and both card photos picked from the gallery and cropped, "next"
    // uploads the photos and submits the identity with their URLs; the screen then shows "in review".
    // The server keeps it: once the app has loaded the user's detail again, the Mine tab's
    // apply-as-companion reaches the skill list and a skill opens the application form.
    @Test
    public void identityIsSubmittedWithUploadedCardPhotos() throws Exception {
        signIn(30001, "晴天小树");
        UserSettings.getInstance().setIdcardState(0);
        // The storage permissions are granted up front because pickAndCrop expects the gallery
        // pick to be the next activity started after the gallery choice.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IdentityActivity activity = Robolectric.buildActivity(IdentityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name_et)).setText("Lin Qiao");
        ((EditText) activity.findViewById(R.id.id_et)).setText("110105199003071239");
        // Request codes 2 and 6 are the ones the screen uses for the front and back gallery picks.
        // The two crops get different colours so their bytes can be told apart at the byte checks.
        byte[] front = pickAndCrop(activity, R.id.lay_idcard_front_picture, 2, Color.BLUE);
        byte[] back = pickAndCrop(activity, R.id.lay_idcard_back_picture, 6, Color.RED);

        activity.findViewById(R.id.btn_next).performClick();
        // Uploading and submitting run in the background, so the test waits until the identity
        // post appears.
        waitUntil(() -> !server.posted("/app/base/user/1/identity").isEmpty());
        JSONObject sent = server.posted("/app/base/user/1/identity").get(0);
        assertEquals("Lin Qiao", sent.getString("realName"));
        assertEquals("110105199003071239", sent.getString("idcard"));
        // Pattern.quote makes the base URL's dots and slashes match literally. The rest allows "d"
        // or "p" and then requires this user's uid, so a match looks like base +
        // "line/d/u/30001/i/front_ab12.jpg".
        String folder = Pattern.quote(UrlConfig.fileBaseUrl) + "line/[dp]/u/30001/i/";
        assertTrue(sent.getString("idcardUrl").matches(folder + "front_\\w+\\.jpg"));
        assertTrue(sent.getString("idcardBackUrl").matches(folder + "back_\\w+\\.jpg"));
        // The stored helper fetches what the file store holds at the URL. Equal bytes show that
        // each cropped file was uploaded unchanged, and that front and back were not swapped.
        assertArrayEquals(front, stored(sent.getString("idcardUrl")));
        assertArrayEquals(back, stored(sent.getString("idcardBackUrl")));
        // No hand-held photo was taken, so the key is absent and fastjson's getString yields null.
        assertNull(sent.getString("idcardHandUrl"));

        waitUntil(() -> activity.findViewById(R.id.lay_status_progress).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_identity_content).getVisibility());
        assertEquals("资料提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UserSettings.getInstance().getIdcardState());

        // A fresh MainActivity must fetch the user's detail from the server, so the apply entry
        // reflects what the server kept rather than local state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> server.posted("/app/base/user/1/detail").stream().anyMatch(asked -> asked.getLongValue("userUid") == 30001));
        openMine(main);
        RoomTest.await(() -> !server.posted("/app/base/user/1/info").isEmpty()
                && main.findViewById(R.id.lay_tobe_great_god) != null && main.findViewById(R.id.lay_tobe_great_god).isShown());
        // The empty loop drains the activities started so far. This makes the next
        // getNextStartedActivity return the one the tap starts, not one launched during
        // MainActivity's setup.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Finger.tap(main.findViewById(R.id.lay_tobe_great_god));
        Intent skills = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApplyGodListActivity.class.getName(), skills.getComponent().getClassName());
        // The skill list is built from the intent the tap produced, then waits for its
        // server-loaded "Singing" entry before tapping it.
        ApplyGodListActivity list = Robolectric.buildActivity(ApplyGodListActivity.class, skills).setup().get();
        RoomTest.await(() -> RoomTest.findText(list.getWindow().getDecorView(), "Singing") != null);
        Finger.tap(RoomTest.findText(list.getWindow().getDecorView(), "Singing"));
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApplyGodInfoActivity.class.getName(), form.getComponent().getClassName());
    }

    /**
     * Taps a card tile, takes "gallery" in the source dialog, returns a picture from the gallery
     * and then the cropper's output, as the two screens do; returns the cropped file's bytes.
     */
    private static byte[] pickAndCrop(IdentityActivity activity, int tile, int pickCode, int color) throws Exception {
        activity.findViewById(tile).performClick();
        // Index 1 of the source dialog is the gallery entry.
        choose(1);
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(pickCode, pick.requestCode);
        // The file name carries the request code, so the front and back picks never share a file.
        File picked = new File(activity.getCacheDir(), "gallery-" + pickCode + ".png");
        picture(picked, Color.WHITE);
        // The screen receives the picked file's URI as the gallery would return it. The inherited
        // crop helper then answers the cropper that this starts.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return crop(activity, picked, color);
    }
}
