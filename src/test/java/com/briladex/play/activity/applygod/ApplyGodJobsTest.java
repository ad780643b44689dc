/*
 * Walks the become-a-god flow against the test server. It covers the agreement gate, a skill list
 * that differs per account, and ID verification before the form. The multi-step application form
 * uploads a cropped screenshot, an avatar and a recorded voice clip, then posts everything to
 * audit. findText and row find a list row by its exact label. openList records each
 * ApplyGodListActivity controller in opened so that @After destroys them. pickImage answers the
 * gallery and crop activities that the form starts, returning the bytes the upload must reproduce.
 */
package com.briladex.play.activity.applygod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.GameStageActivity;
import com.briladex.play.activity.applygod.view.ApplyStrengthView;
import com.briladex.play.activity.image.ImageSelectActivity;
import com.briladex.play.activity.skllsetting.SkillListActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.model.NameIdModel;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Applying to become a god: agreement and skill choice. */
@RunWith(RobolectricTestRunner.class)
public class ApplyGodJobsTest extends ApiTest {

    /**
     * Filled only by openList and emptied by nothing; closeLists destroys every controller in it
     * after each test, and index 0 is the first list a test opened.
     */
    private final List<ActivityController<ApplyGodListActivity>> opened = new ArrayList<>();

    /**
     * Depth-first search in child order, returning the first TextView whose whole text equals the
     * given string, or null. Unlike findViewsWithText it needs an exact match, and contentEquals
     * compares styled text by its characters.
     */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs from a view inside a list item to the item that is a direct child of the
     * RecyclerView. The view must sit inside a RecyclerView: a null view throws, and past the
     * decor view the parent is not a View, so the cast fails.
     */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    // Become a god: a new user is sent to the agreement, can go on only once it is ticked;
    // the skill list offers the skills not yet approved; picking one asks for ID verification
    // first, and once verified opens the application form for that skill.
    @Test
    public void agreementThenPickSkill() throws Exception {
        signIn(10001, "Tester");
        // This preset of UserSettings (no agreement yet, avatar and nickname marked changed, ID
        // state 0) is what makes the entry screen send the user to the agreement. State 0 also
        // makes a skill tap open the web page instead of the form.
        UserSettings.getInstance().setUsertype(10);
        UserSettings.getInstance().setHasAgreement(false);
        UserSettings.getInstance().setKeyAvatarChanged(true);
        UserSettings.getInstance().setKeyNickNameChanged(true);
        UserSettings.getInstance().setIdcardState(0);
        ApplyGodActivity entry = Robolectric.buildActivity(ApplyGodActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so each later call reads the
        // activity started by the newest step.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ApplyGodAgreementActivity.class.getName(), next.getComponent().getClassName());

        ApplyGodAgreementActivity agreement = Robolectric.buildActivity(ApplyGodAgreementActivity.class, next).setup().get();
        View nextButton = agreement.findViewById(R.id.btn_next);
        // Next stays disabled until the agreement row is tapped, and pressing it stores the
        // agreement in UserSettings.
        assertFalse(nextButton.isEnabled());
        agreement.findViewById(R.id.lay_user_agreement).performClick();
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();
        assertTrue(UserSettings.getInstance().getHasAgreement());
        next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(ApplyGodListActivity.class.getName(), next.getComponent().getClassName());

        ApplyGodListActivity list = Robolectric.buildActivity(ApplyGodListActivity.class, next).setup().get();
        final View root = list.getWindow().getDecorView();
        // The skills load asynchronously, so the wait is on a label that only a filled list can
        // show.
        waitUntil(() -> findText(root, "Singing") != null);
        assertTrue(findText(root, "Ranked duo") != null);

        row(findText(root, "Singing")).performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        // With ID state 2 the same tap skips verification and opens the form, carrying the tapped
        // skill (Singing, skillId 7).
        UserSettings.getInstance().setIdcardState(2);
        row(findText(root, "Singing")).performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(ApplyGodInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, ((SkillModel) next.getSerializableExtra("skillModel")).getSkillId());
    }

    // Each account sees its own states: 晴天小树 (13800000001) serves nothing (her 我的技能 is empty) and is
    // offered every skill, none marked; Mira (13800000002) serves Ranked duo and Voice chat, passed and so not offered.
    @Test
    public void skillStatesAreEachAccountsOwn() throws Exception {
        signIn(30001, "晴天小树");
        // This account's own skill list is opened first: once its orderSetting list request is
        // posted, it shows no rows.
        ActivityController<SkillListActivity> mine = Robolectric.buildActivity(SkillListActivity.class).setup();
        waitUntil(() -> !server.posted("/app/base/orderSetting/1/list").isEmpty());
        assertEquals(0, ((RecyclerView) mine.get().findViewById(R.id.recyclerview)).getChildCount());
        // Destroyed before the apply list is opened, since this controller is not in opened and
        // closeLists would not destroy it.
        mine.destroy();
        View first = openList();
        waitUntil(() -> findText(first, "Singing") != null);
        for (String name : new String[]{"Ranked duo", "Voice chat"}) {
            // None of this account's skills is in review or approved, so every status mark is
            // gone.
            assertEquals(View.GONE, row(findText(first, name)).findViewById(R.id.icon_status).getVisibility());
        }
        // Switching accounts opens a new list; the earlier one stays in opened until closeLists.
        signIn(20002, "Mira");
        View second = openList();
        waitUntil(() -> findText(second, "Singing") != null);
        // Mira's passed skills are left out of the list entirely, rather than shown with a mark.
        assertNull(findText(second, "Voice chat"));
        assertNull(findText(second, "Ranked duo"));
    }

    private View openList() {
        // Opened with no intent extras; the decor view of the newest controller is returned for
        // text searches.
        opened.add(Robolectric.buildActivity(ApplyGodListActivity.class).setup());
        return opened.get(opened.size() - 1).get().getWindow().getDecorView();
    }

    @After
    public void closeLists() {
        // Destroys every list opened by openList, so none outlives its test.
        for (ActivityController<ApplyGodListActivity> list : opened) {
            list.destroy();
        }
    }

    // The application form: a skill screenshot (gallery -> crop -> upload) and a rank stage,
    // a new avatar (uploaded and saved), then server, tags, in-game name, a recorded voice intro
    // and a text; without the god agreement ticked nothing is sent; once ticked the form and the
    // uploaded file URLs go to audit and the screen shows the "under audit" step, as the reopened
    // list does for that skill.
    @Test
    public void infoStepsUploadFilesAndSubmitForAudit() throws Exception {
        signIn(10001, "Tester");
        // Granted up front so the camera, gallery and recorder steps open without permission
        // prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // The form takes skillId 7 from this model, and that id shows up in both the posted
        // skillId and the screenshot's upload path.
        SkillModel skill = new SkillModel();
        skill.setId(3);
        skill.setSkillId(7);
        skill.setSkillName("Singing");
        skill.setType(2);
        ApplyGodInfoActivity info = Robolectric.buildActivity(ApplyGodInfoActivity.class,
                new Intent().putExtra("skillModel", skill)).setup().get();
        View strength = info.findViewById(R.id.lay_skill_strength);
        View avatar = info.findViewById(R.id.lay_skill_avatar);
        View form = info.findViewById(R.id.lay_skill_info);
        View examine = info.findViewById(R.id.lay_skill_examine);

        strength.findViewById(R.id.lay_skill_picture).performClick();
        // 7 names both the picked file and the cropped picture's colour, so the screenshot's bytes
        // differ from the avatar picked later with 2.
        byte[] screenshot = pickImage(info, 7);
        // The screenshot is uploaded as soon as the crop returns; getSkillUrl stays null until
        // that upload completes.
        waitUntil(() -> ((ApplyStrengthView) strength).getSkillUrl() != null);
        strength.findViewById(R.id.lay_skill).performClick();
        Intent stagePick = shadowOf(info).getNextStartedActivity();
        assertEquals(GameStageActivity.class.getName(), stagePick.getComponent().getClassName());
        NameIdModel stage = new NameIdModel();
        stage.setId(4);
        stage.setName("Gold");
        // Answering the stage picker with Gold (id 4) is what makes the posted skillStage 4.
        shadowOf(info).receiveResult(stagePick, Activity.RESULT_OK,
                new Intent().putExtra("briladex.intent.extra.NAMEID_DATA", stage));
        strength.findViewById(R.id.btn_next).performClick();
        // Next on the strength step hides that step and shows the avatar step.
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertEquals(View.GONE, strength.getVisibility());

        avatar.findViewById(R.id.ic_avatar_picture).performClick();
        byte[] face = pickImage(info, 2);
        // The avatar upload and its save happen at once, before Next is pressed; its URL holds the
        // user path u/10001/a/.
        waitUntil(() -> server.posted("/app/base/user/1/modifyAvatar").size() == 1);
        String avatarUrl = server.posted("/app/base/user/1/modifyAvatar").get(0).getString("avatarUrl");
        assertTrue(avatarUrl, avatarUrl.startsWith(UrlConfig.fileBaseUrl) && avatarUrl.contains("u/10001/a/"));
        assertArrayEquals(face, stored(avatarUrl));
        // The saved URL also reaches UserSettings, which is updated asynchronously.
        waitUntil(() -> avatarUrl.equals(UserSettings.getInstance().getAvatarUrl()));
        avatar.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());

        form.findViewById(R.id.lay_zone).performClick();
        // The zone choices load asynchronously into the dialog, so the wait is on a choice's
        // label.
        waitUntil(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "South") != null);
        Dialog zones = ShadowDialog.getLatestDialog();
        findText(zones.getWindow().getDecorView(), "South").performClick();
        zones.findViewById(R.id.next).performClick();
        form.findViewById(R.id.lay_tag).performClick();
        // The tag dialog must be a different dialog from the zones one, or the Pop lookup could
        // search the zones dialog that is still the latest.
        waitUntil(() -> ShadowDialog.getLatestDialog() != zones
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pop") != null);
        Dialog tags = ShadowDialog.getLatestDialog();
        findText(tags.getWindow().getDecorView(), "Pop").performClick();
        findText(tags.getWindow().getDecorView(), "Sweet voice").performClick();
        tags.findViewById(R.id.next).performClick();
        // Tags are shown joined by "/" in the order tapped here.
        assertEquals("Pop/Sweet voice", ((TextView) form.findViewById(R.id.tv_tag)).getText().toString());
        ((EditText) form.findViewById(R.id.nickname_tv)).setText("SingerTen");
        ((EditText) form.findViewById(R.id.input_tv)).setText("Warm ballads on request");

        // voice intro: record until the recorder's 15 s limit, then confirm the clip
        form.findViewById(R.id.update_voice).performClick();
        Dialog record = ShadowDialog.getLatestDialog();
        record.findViewById(R.id.start_record).performClick();
        byte[] voice = {7, 7, 7, 7, 7};
        // The recorder's file is looked for in the external cache, or in the internal cache when
        // there is none.
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir() != null
                ? RuntimeEnvironment.getApplication().getExternalCacheDir() : RuntimeEnvironment.getApplication().getCacheDir();
        // the host's microphone records nothing: the clip goes into the file the recorder opened
        write(dir.listFiles((folder, name) -> name.startsWith("audio_"))[0], voice);
        // Advances the main looper's clock by 15 seconds, so the recorder reaches its limit and
        // the clip counts as 15 s (15000 ms in the post).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        record.findViewById(R.id.icon_confirmrecord).performClick();
        waitUntil(() -> "15s".contentEquals(((TextView) form.findViewById(R.id.voice_duration)).getText()));

        form.findViewById(R.id.btn_next).performClick();
        // Without the god agreement ticked, Next only shows this toast: nothing is posted and the
        // form stays.
        assertEquals("请勾选大神协议", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/base/service/1/auditGoDest").isEmpty());
        assertEquals(View.VISIBLE, form.getVisibility());

        form.findViewById(R.id.lay_user_agreement).performClick();
        form.findViewById(R.id.btn_next).performClick();
        // Sending is asynchronous; the waiting step appears only after the audit post.
        waitUntil(() -> examine.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.getVisibility());
        JSONObject sent = server.posted("/app/base/service/1/auditGoDest").get(0);
        assertEquals(7, sent.getIntValue("skillId"));
        String skillPicUrl = sent.getString("skillPicUrl");
        // The screenshot path holds the user id and skill id (u/10001/s/7/), and its stored bytes
        // must equal the cropped picture's.
        assertTrue(skillPicUrl, skillPicUrl.startsWith(UrlConfig.fileBaseUrl) && skillPicUrl.contains("u/10001/s/7/"));
        assertArrayEquals(screenshot, stored(skillPicUrl));
        assertEquals(4, sent.getIntValue("skillStage"));
        assertEquals(22, sent.getIntValue("skillServer"));
        assertEquals("SingerTen", sent.getString("roleName"));
        assertEquals("Warm ballads on request", sent.getString("desc"));
        // Tag ids must come in exactly this order.
        assertEquals(Arrays.asList(32, 31), sent.getJSONArray("skillTags").toJavaList(Integer.class));
        String voiceUrl = sent.getString("voiceUrl");
        assertTrue(voiceUrl, voiceUrl.startsWith(UrlConfig.fileBaseUrl));
        assertArrayEquals(voice, stored(voiceUrl));
        assertEquals(15000, sent.getLongValue("voiceDuration"));

        examine.findViewById(R.id.btn_next).performClick();
        // Next on the waiting step closes the form.
        assertTrue(info.isFinishing());

        // the skill is in audit for this user: the list marks it and its form opens at the waiting step
        UserSettings.getInstance().setIdcardState(2);
        UserSettings.getInstance().setKeyAvatarChanged(true);
        UserSettings.getInstance().setKeyNickNameChanged(true);
        View root = openList();
        // Index 0 is this list, since openList was not called earlier in this test.
        ApplyGodListActivity list = opened.get(0).get();
        waitUntil(() -> findText(root, "Singing") != null);
        ImageView mark = row(findText(root, "Singing")).findViewById(R.id.icon_status);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // Beyond VISIBLE, the mark must be laid out with a width and hold a drawable with
        // non-empty bounds, so it is really drawn.
        assertTrue(mark.getWidth() > 0 && mark.getDrawable() != null && !mark.getDrawable().getBounds().isEmpty());
        assertEquals(View.GONE, row(findText(root, "Ranked duo")).findViewById(R.id.icon_status).getVisibility());
        Finger.tap(row(findText(root, "Singing")));
        // From here the name opened means this Intent, which hides the field of the same name.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ApplyGodInfoActivity.class.getName(), opened.getComponent().getClassName());
        ApplyGodInfoActivity waiting = Robolectric.buildActivity(ApplyGodInfoActivity.class, opened).setup().get();
        // Reopened for a skill in audit, the form starts at the waiting step and skips the
        // strength step.
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.lay_skill_examine).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.lay_skill_strength).getVisibility());
    }

    /** Answers the gallery pick the item "图库" of the source dialog starts, and then the crop. */
    private static byte[] pickImage(Activity activity, int galleryCode) throws Exception {
        // Picks item 1 of the source dialog, which starts ImageSelectActivity.
        choose(1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), gallery.getComponent().getClassName());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + galleryCode + ".png");
        picture(picked, Color.WHITE);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        // The gallery answers with a PathList of file paths; then the screen starts the crop with
        // that file as input.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PathList", paths));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The test writes the crop output itself at the URI the crop intent names, and returns
        // those bytes for comparison with the upload.
        byte[] cropped = picture(new File(out.getPath()), galleryCode); // tells the two pictures apart
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        return cropped;
    }

    private static void write(File file, byte[] bytes) throws Exception {
        // Creates any missing parent folders, and the stream overwrites any earlier content of the
        // file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
