package com.briladex.play.activity.interest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.login.LoginCodeActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.testing.ApiTest;
import apistub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Choosing interest tags finishes the registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginInterestJobsTest extends ApiTest {

    private String token;

    /** The registration token the server gives a phone it hasn't seen: the code sign-in hands it to profile setup. */
    public static String newUserToken(ApiServer server) throws Exception {
        LoginCodeActivity login = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText("13911112222");
        login.findViewById(R.id.code_login).performClick();
        waitUntil(() -> !server.posted("/app/business/login/1/getPhoneCode").isEmpty());
        ((EditText) login.findViewById(R.id.code_et)).setText("5821");
        login.findViewById(R.id.btn_register).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        return shadowOf(login).getNextStartedActivityForResult().intent.getStringExtra("token");
    }

    private LoginInterestActivity open() throws Exception {
        UserSettings.getInstance().clearAll();
        token = newUserToken(server);
        ArrayList<InterestItemModel> defaults = new ArrayList<>();
        defaults.add(item(11));
        defaults.add(item(21));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginInterestActivity.class)
                .putExtra("gender", 2)
                .putExtra("avatar", "https://img.example/avatar/girl.png")
                .putExtra("nickname", "小鹿乱撞")
                .putExtra("token", token)
                .putExtra("shareCode", "INV888")
                .putExtra("defailtList", defaults);
        LoginInterestActivity activity = Robolectric.buildActivity(LoginInterestActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.curr_index);
        waitUntil(() -> "2".equals(count.getText().toString()) && find(activity.getWindow().getDecorView(), "和平精英") != null);
        return activity;
    }

    @Test
    public void chosenTagsFinishRegistration() throws Exception {
        LoginInterestActivity activity = open();
        find(activity.getWindow().getDecorView(), "和平精英").performClick();
        assertEquals("3", ((TextView) activity.findViewById(R.id.curr_index)).getText().toString());

        activity.findViewById(R.id.btn_commit).performClick();
        waitUntil(activity::isFinishing);

        JSONObject sent = server.posted("/app/base/user/1/registerUpload").get(0);
        assertEquals(token, sent.getString("token"));
        assertEquals("小鹿乱撞", sent.getString("nickname"));
        assertEquals(3, sent.getJSONArray("tagIds").size());
        assertTrue(sent.getJSONArray("tagIds").containsAll(java.util.Arrays.asList(11, 12, 21)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the new user the phone became
        assertEquals(30002L, UserSettings.getInstance().getUid());
        assertEquals("小鹿乱撞", UserSettings.getInstance().getNickname());
        waitUntil(() -> !server.posted("/app/base/bound/1/userBound").isEmpty());
        assertEquals("INV888", server.posted("/app/base/bound/1/userBound").get(0).getString("code"));
    }

    /** Every tag group needs a pick: an emptied group stops the request with its name. */
    @Test
    public void emptyGroupIsRefused() throws Exception {
        LoginInterestActivity activity = open();
        find(activity.getWindow().getDecorView(), "温柔").performClick();
        assertEquals("1", ((TextView) activity.findViewById(R.id.curr_index)).getText().toString());
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("必须选择1个个性标签", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/base/user/1/registerUpload").isEmpty());
        assertFalse(activity.isFinishing());
    }

    /** Skipping registers without interests. */
    @Test
    public void skipRegistersWithoutTags() throws Exception {
        LoginInterestActivity activity = open();
        activity.findViewById(R.id.tv_skip).performClick();
        waitUntil(activity::isFinishing);
        JSONObject sent = server.posted("/app/base/user/1/registerUpload").get(0);
        assertNotNull(sent);
        assertFalse(sent.containsKey("tagIds"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static InterestItemModel item(int id) {
        InterestItemModel model = new InterestItemModel();
        model.setTagId(id);
        return model;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
