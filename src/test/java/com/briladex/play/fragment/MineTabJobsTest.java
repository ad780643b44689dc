package com.briladex.play.fragment;

import static com.briladex.play.chatroom.base.template.RoomMembersJobsTest.onPhoneOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.WelcomeActivity;
import com.briladex.play.activity.followfans.FollowFansActivity;
import com.briladex.play.activity.interest.LoginInterestJobsTest;
import com.briladex.play.activity.medal.MedalActivity;
import com.briladex.play.activity.profile.edit.EditProfileActivity;
import com.briladex.play.activity.profile.edit.ModifyNickNameActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Mine tab dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest extends ApiTest {

    /**
     * The Mine tab loads my info and shows my ID and pending orders; its entries open my fans
     * and my medals; an entry whose switch is off is hidden.
     */
    @Test
    public void mineTabShowsCountsAndOpensEntries() throws Exception {
        signIn(1001, "Tester");
        AppSettings.getInstance().setMedalOpen(1);
        AppSettings.getInstance().setOpenBackpack(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMine(main);
        waitUntil(() -> "2".equals(((TextView) mine.findViewById(R.id.order_count)).getText().toString()));
        assertEquals("ID：1001", ((TextView) mine.findViewById(R.id.id_tv)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.lay_medal).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.lay_backpack).getVisibility());

        mine.findViewById(R.id.lay_fans).performClick();
        Intent fans = shadowOf(main).getNextStartedActivity();
        assertEquals(FollowFansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(1, fans.getIntExtra("pageType", 0));

        mine.findViewById(R.id.lay_medal).performClick();
        Intent medals = shadowOf(main).getNextStartedActivity();
        assertEquals(MedalActivity.class.getName(), medals.getComponent().getClassName());
        assertEquals(1001L, medals.getLongExtra("uid", 0));
    }

    /** A companion with order grabbing on sees on the Mine tab how many flash orders they can grab. */
    @Test
    public void mineTabCountsGrabbableOrders() throws Exception {
        signIn(20002, "Mira");
        JSONObject on = new JSONObject();
        on.put("switchGrab", true);
        onPhoneOf(20002, "/app/flash/1/grabSwitch", on);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = openMine(controller.get());
        // the hall's open orders of other bosses: 8101, and 8103 that another god grabbed
        waitUntil(() -> "2".equals(((TextView) mine.findViewById(R.id.order_push_count)).getText().toString()));
        controller.pause().stop().destroy();
    }

    /**
     * A new user who named themselves but kept the default avatar: the Mine tab and the profile editor count the
     * nickname once and give the avatar nothing.
     */
    @Test
    public void completionCountsTheDefaultAvatarAsMissing() throws Exception {
        UserSettings.getInstance().clearAll();
        LoginInterestJobsTest.newUserToken(server);
        signIn(30002, "");
        ModifyNickNameActivity name = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.input_tv)).setText("BriskLark");
        name.findViewById(R.id.save).performClick();
        waitUntil(name::isFinishing);
        View mine = openMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitUntil(() -> !server.posted("/app/base/user/1/checkAvatarChange").isEmpty());
        assertEquals("完善度20%", ((TextView) mine.findViewById(R.id.tv_degree)).getText().toString());
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        waitUntil(() -> server.posted("/app/base/user/1/checkAvatarChange").size() == 2);
        assertEquals("完善度：20%", ((TextView) edit.findViewById(R.id.tv_degree)).getText().toString());
    }

    /** From the start: the start-up answer switches on every Mine entry the server offers. */
    @Test
    public void startConfigShowsMineEntries() throws Exception {
        signIn(1001, "Tester");
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null
                && !server.posted("/app/base/init/1/appInit").isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        View mine = openMine(main);
        waitUntil(() -> mine.findViewById(R.id.lay_rebate).getVisibility() == View.VISIBLE
                && (mine.findViewById(R.id.lay_great_god).getVisibility() == View.VISIBLE
                || mine.findViewById(R.id.lay_tobe_great_god).getVisibility() == View.VISIBLE));
        for (int entry : new int[]{R.id.lay_my_wallet, R.id.lay_order, R.id.lay_vip, R.id.lay_medal, R.id.lay_task,
                R.id.lay_share, R.id.lay_feedback, R.id.lay_setting}) {
            assertEquals(View.VISIBLE, mine.findViewById(entry).getVisibility());
        }
    }
}
