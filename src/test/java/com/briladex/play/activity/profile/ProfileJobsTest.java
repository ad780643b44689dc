/*
 * Checks the profile screens as account 1001, who is signed in before every test, in a Robolectric
 * run. It views and follows another user, then checks that the follow persists and is counted on
 * the Mine tab. It also checks the chat and order buttons with the prompt strip present and the
 * nickname rules. Other tests cover photo, career, interest and signature edits that survive a
 * restart, and the VIP centre. Each screen is built with Robolectric from the intent a previous
 * tap started, read from the activity's or the application's shadow, and server.posted proves
 * which requests went out. Several tests set up MainActivity first and wait for the photo list it
 * loads, because Edit profile and the prompt strip read state the main screen leaves behind.
 */
package com.briladex.play.activity.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.CarrersActivity;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.ModifySignActivity;
import com.briladex.play.activity.interest.ModifyInterestActivity;
import com.briladex.play.activity.followfans.FollowFansActivity;
import com.briladex.play.activity.profile.edit.EditProfileActivity;
import com.briladex.play.activity.profile.edit.ModifyNickNameActivity;
import com.briladex.play.activity.vip.VipCenterActivity;
import com.briladex.play.activity.vip.VipExplainActivity;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.prompt.PromptHolder;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.VividUrlsModel;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Viewing a profile and following, profile editing and the VIP centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileJobsTest extends ApiTest {

    /**
     * Runs before every test, so each one starts as account 1001 named "Tester", which the
     * nickname and own-profile tests expect.
     */
    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /**
     * Another user's profile shows their name with the follow button and the order bar, and
     * loads their gift wall and CP card; following sends the follow and marks the button followed.
     */
    @Test
    public void profileIsShownAndFollowed() throws Exception {
        // The profile is chosen by the long "uid" extra. Without it, as profileWithoutUserCloses
        // shows, the screen finishes and sends no request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class).putExtra("uid", 2002L);
        ProfileInfoActivity activity = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        // The title is set only after the detail request is answered, so every check below waits
        // for it.
        waitUntil(() -> "Host Mia".equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString()));
        // The detail request carries the viewed user's uid as userUid, which ties the request to
        // the intent's 2002.
        assertEquals(2002L, server.posted("/app/base/user/1/detail").get(0).getLongValue("userUid"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_bottom).getVisibility());
        // Host Mia offers a skill: the bottom bar is the one with the order button
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_bottom_with_order).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_bottom_chat).getVisibility());
        TextView follow = activity.findViewById(R.id.tv_detail_follow);
        assertEquals("关注", follow.getText().toString());
        // The gift wall and CP loads are posted during setup together with the detail, so no wait
        // is needed once the title is shown.
        assertTrue(!server.posted("/app/base/user/1/userGiftWall").isEmpty());
        assertTrue(!server.posted("/app/cp/1/user").isEmpty());

        Finger.tap(follow);
        // The button text changes only once the follow request is answered.
        waitUntil(() -> "已关注".equals(follow.getText().toString()));
        assertEquals(2002L, server.posted("/app/base/care/1/care").get(0).getLongValue("followUid"));

        // The server keeps the follow: the profile reopened shows it; the Mine tab counts one
        // more follow (two before) and its follow list shows her
        ProfileInfoActivity again = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        TextView followAgain = again.findViewById(R.id.tv_detail_follow);
        waitUntil(() -> "已关注".equals(followAgain.getText().toString()));
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        openMine(main);
        RoomTest.await(() -> main.findViewById(R.id.follow_num) != null && "3".contentEquals(((TextView) main.findViewById(R.id.follow_num)).getText()));
        // Drains every activity start queued so far, such as those from MainActivity's setup. The
        // getNextStartedActivity call after the tap then returns the follow list's intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Finger.tap(main.findViewById(R.id.lay_follow));
        Intent followPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FollowFansActivity follows = Robolectric.buildActivity(FollowFansActivity.class, followPage).setup().get();
        waitUntil(() -> RoomTest.findText(follows.getWindow().getDecorView(), "Host Mia") != null);
        // the main screen subscribes to app-wide events: close it so later tests don't reach it
        start.pause().stop().destroy();
    }

    /**
     * With the app started (it loads the signed-in user's detail), the edit button of the
     * user's own profile opens Edit profile, which shows the user's photos and interests.
     */
    @Test
    public void editProfileOpensFromOwnProfile() throws Exception {
        // MainActivity's setup loads the signed-in user's detail, and the wait on the photo list
        // makes sure Edit profile has that data to show.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> MXApplication.get().getVividUrlsModels() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class).putExtra("uid", 1001L);
        ProfileInfoActivity profile = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        waitUntil(() -> "Tester".equals(((TextView) profile.findViewById(R.id.tv_title)).getText().toString()));
        profile.findViewById(R.id.icon_edit).performClick();
        // The edit icon starts the page from the profile activity, so the intent is read from that
        // activity's shadow.
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, next).setup().get();
        // The photo count and the interest tags come from the detail that MainActivity loaded.
        assertEquals("2", ((TextView) edit.findViewById(R.id.pictures_progress)).getText().toString());
        assertEquals("王者荣耀/温柔", ((TextView) edit.findViewById(R.id.like_tv)).getText().toString());
    }

    /** With the prompt strip shown at the bottom, 私聊 and 下单 of another user's profile are tapped and open their screens. */
    @Test
    public void chatAndOrderTappedAboveThePrompt() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The prompt view is created by the main screen, so the profile is opened only after that
        // view exists.
        waitUntil(() -> PromptHolder.getInstance().getPromptView() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class).putExtra("uid", 2002L);
        ProfileInfoActivity activity = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        waitUntil(() -> "Host Mia".equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString()));
        assertTrue(PromptHolder.getInstance().getPromptView().isShown());
        // The strip's root view is this activity's decor view, so the strip sits in the same
        // window as the buttons tapped next.
        assertTrue(PromptHolder.getInstance().getPromptView().getRootView() == activity.getWindow().getDecorView());

        Finger.tap(activity.findViewById(R.id.lay_chat));
        assertEquals(MsgActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(activity.findViewById(R.id.yellow_order));
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen receives the profile's uid, 2002, as its own "uid" extra.
        assertEquals(2002L, order.getLongExtra("uid", 0));
    }

    /** A profile opened without a user closes at once. */
    @Test
    public void profileWithoutUserCloses() throws Exception {
        ProfileInfoActivity activity = Robolectric.buildActivity(ProfileInfoActivity.class).setup().get();
        // The screen finishes during setup, before the detail request could be sent, as the empty
        // posted list shows.
        assertTrue(activity.isFinishing());
        assertTrue(server.posted("/app/base/user/1/detail").isEmpty());
    }

    /**
     * A new nickname is sent, the server's answer is stored as the user's nickname and the
     * screen closes; a name shorter than two characters can't be saved, and the dice offers server names.
     */
    @Test
    public void modifyNicknameIsSavedAndStored() throws Exception {
        ModifyNickNameActivity activity = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input_tv);
        // The input starts with the stored nickname of the signed-in user.
        assertEquals("Tester", input.getText().toString());
        // The dice appears only after its name list arrives, so it is tapped only once it is
        // visible.
        waitUntil(() -> activity.findViewById(R.id.icon_random).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.icon_random).performClick();
        assertTrue(java.util.Arrays.asList("Moonlit Fox", "Quiet River", "Amber Kite").contains(input.getText().toString()));

        input.setText("B");
        // With one character the save button hides, so a name needs at least two characters.
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
        input.setText("Brisk Lark");
        // spaces are taken out as the name is typed
        assertEquals("BriskLark", input.getText().toString());
        // Save shows again once the name has two or more characters; here it has nine,
        // "BriskLark".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
        activity.findViewById(R.id.save).performClick();

        // The screen finishes only after the server answers. The stored nickname is checked after
        // that, since it is taken from the answer.
        waitUntil(() -> activity.isFinishing());
        assertEquals("BriskLark", server.posted("/app/base/user/1/modifyNickName").get(0).getString("nickName"));
        assertEquals("BriskLark", UserSettings.getInstance().getNickname());
    }

    /** In a name at the 20-byte limit, a word selected and typed over is replaced, and the new name is saved. */
    @Test
    public void typingOverPartOfAFullNameReplacesIt() throws Exception {
        ModifyNickNameActivity activity = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input_tv);
        // "TwentyCharacterNames" has 20 ASCII characters, so it is 20 bytes, exactly the limit.
        input.setText("TwentyCharacterNames");
        input.setSelection(0, "Twenty".length());
        // commitText through the input connection acts as a keyboard would and replaces the
        // selected "Twenty". That leaves 20 − 6 + 3 = 17 characters, which is under the limit, so
        // the edit is not refused.
        input.onCreateInputConnection(new EditorInfo()).commitText("Neo", 1);
        assertEquals("NeoCharacterNames", input.getText().toString());

        Finger.tap(activity.findViewById(R.id.save));
        waitUntil(() -> activity.isFinishing());
        assertEquals("NeoCharacterNames", server.posted("/app/base/user/1/modifyNickName").get(0).getString("nickName"));
    }

    /** After the name is cut to one character, a name from the dice can still be saved. */
    @Test
    public void randomNicknameAfterShortNameCanBeSaved() throws Exception {
        ModifyNickNameActivity activity = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input_tv);
        waitUntil(() -> activity.findViewById(R.id.icon_random).getVisibility() == View.VISIBLE);
        // A one-character name hides save, and the check at the dice step proves that a dice name
        // brings save back.
        input.setText("B");
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
        activity.findViewById(R.id.icon_random).performClick();
        // The dice picks at random, so the picked name is recorded to compare with what is sent.
        String picked = input.getText().toString();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
        activity.findViewById(R.id.save).performClick();

        waitUntil(() -> activity.isFinishing());
        assertEquals(picked, server.posted("/app/base/user/1/modifyNickName").get(0).getString("nickName"));
    }

    /**
     * In Edit profile the first photo is removed and a new one added, a career and one more
     * interest tag are chosen, and a new signature is saved; on a phone that starts the app afresh
     * Edit profile shows them as the server keeps them.
     */
    @Test
    public void profileEditsAreKept() throws Exception {
        // Storage permissions are granted up front, so adding a photo goes straight to the picker
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> MXApplication.get().getVividUrlsModels() != null);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        TextView count = edit.findViewById(R.id.pictures_progress);
        Finger.tap(edit.findViewById(R.id.pictures_1));
        choose(1);
        // Removing the first of the two photos drops the count from 2 to 1.
        waitUntil(() -> "1".equals(count.getText().toString()));
        Finger.tap(edit.findViewById(R.id.pictures_2));
        choose(1);
        // The picker was started for a result. Its result is delivered by hand, with a "PathList"
        // extra holding the path of a white test picture written to the cache.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File picked = new File(edit.getCacheDir(), "photo.png");
        picture(picked, Color.WHITE);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PathList", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // The bytes returned for the cropped picture are kept and compared later with what the
        // server stores as the second photo.
        byte[] photo = crop(edit, picked, Color.GREEN);
        waitUntil(() -> "2".equals(count.getText().toString()));

        Finger.tap(edit.findViewById(R.id.lay_carrer));
        // The career list is built from the intent Edit profile started for a result, so finishing
        // it returns the choice to Edit profile.
        CarrersActivity careers = Robolectric.buildActivity(CarrersActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        waitUntil(() -> RoomTest.findText(careers.getWindow().getDecorView(), "Designer") != null);
        Finger.tap(RoomTest.findText(careers.getWindow().getDecorView(), "Designer"));
        Finger.tap(careers.findViewById(R.id.save));
        waitUntil(careers::isFinishing);

        Finger.tap(edit.findViewById(R.id.lay_like));
        ModifyInterestActivity interests = Robolectric.buildActivity(ModifyInterestActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        // The picker is used only once it shows the two current tags and the tag to add has
        // loaded.
        waitUntil(() -> "2".equals(((TextView) interests.findViewById(R.id.curr_index)).getText().toString())
                && RoomTest.findText(interests.getWindow().getDecorView(), "和平精英") != null);
        Finger.tap(RoomTest.findText(interests.getWindow().getDecorView(), "和平精英"));
        Finger.tap(interests.findViewById(R.id.btn_commit));
        waitUntil(interests::isFinishing);

        // no screen of the app opens the signature's page: it is opened as its own
        ModifySignActivity sign = Robolectric.buildActivity(ModifySignActivity.class).setup().get();
        ((EditText) sign.findViewById(R.id.input_tv)).setText("Night songs and coffee");
        Finger.tap(sign.findViewById(R.id.save));
        waitUntil(sign::isFinishing);

        // a phone that starts the app afresh reads them from the server
        UserSettings.getInstance().setUserSign("");
        UserSettings.getInstance().setCareer("");
        MXApplication.get().setVividUrlsModels(null);
        MXApplication.get().setInterestModels(new ArrayList<>());
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> MXApplication.get().getVividUrlsModels() != null);
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertEquals("2", ((TextView) again.findViewById(R.id.pictures_progress)).getText().toString());
        assertEquals("Designer", ((TextView) again.findViewById(R.id.carrer_tv)).getText().toString());
        assertEquals("王者荣耀/和平精英/温柔", ((TextView) again.findViewById(R.id.like_tv)).getText().toString());
        assertEquals("Night songs and coffee", UserSettings.getInstance().getUserSign());
        ArrayList<VividUrlsModel> photos = MXApplication.get().getVividUrlsModels();
        // After the first photo was removed, index 0 holds the remaining earlier photo's URL under
        // the store address. Index 1 holds the upload, whose stored bytes must equal the cropped
        // picture.
        assertEquals(server.storeAddress() + "/vivid/1001-2.png", photos.get(0).getUrl());
        assertArrayEquals(photo, stored(photos.get(1).getUrl()));
    }

    /** The VIP centre shows the level and the experience still needed; the info icon opens the explanation. */
    @Test
    public void vipCentreShowsLevelProgress() throws Exception {
        VipCenterActivity activity = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.tv_vip_info) != null);
        // Level 3 with 80 experience points still missing for level 4; the end label names that
        // next level.
        assertEquals("VIP：3   距离升级 VIP4 还差80经验值", ((TextView) activity.findViewById(R.id.tv_vip_info)).getText().toString());
        assertEquals("VIP 4", ((TextView) activity.findViewById(R.id.vip_level_end)).getText().toString());

        activity.findViewById(R.id.iv_vip_description).performClick();
        // ARouter runs its interceptors off the main thread before it starts the page
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // peek leaves the intent queued, and get then takes it so its target can be checked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipExplainActivity.class.getName(), next.getComponent().getClassName());
    }
}
