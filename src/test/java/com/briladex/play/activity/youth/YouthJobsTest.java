/*
 * Walks youth mode on and off through its screens. Each screen is built from the intent the
 * previous one started, so the steps only work in this order. The set screen passes the typed
 * digits as the "password" extra, and the confirm screen compares against it, posts setPassword
 * and finishes the chain. Turning off goes through YouthPassWordActivity and posts again. type and
 * findEdit reach the EditText inside a code-box view, and setting four digits is enough to trigger
 * a screen's action without any button.
 */
package com.briladex.play.activity.youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Youth mode is turned on with a 4-digit password (set, then confirmed) and off with it. */
@RunWith(RobolectricTestRunner.class)
public class YouthJobsTest extends ApiTest {

    @Test
    public void turnOnThenOffWithPassword() throws Exception {
        signIn(30001, "晴天小树");
        // Status 0 and an empty password make YouthActivity show the open layout, whatever earlier
        // tests left in UserSettings.
        UserSettings.getInstance().setYouthStatus(0);
        UserSettings.getInstance().setYouthPassword("");
        ActivityController<YouthActivity> youth = Robolectric.buildActivity(YouthActivity.class).setup();
        assertEquals(View.VISIBLE, youth.get().findViewById(R.id.lay_open_youth).getVisibility());
        youth.get().findViewById(R.id.btn_open).performClick();
        Intent set = shadowOf(youth.get()).getNextStartedActivity();

        YouthSetPassWordActivity setScreen = Robolectric.buildActivity(YouthSetPassWordActivity.class, set).setup().get();
        // Four digits alone move on to the confirm screen; no button is pressed.
        type(setScreen.findViewById(R.id.ver_code_et), "2580");
        Intent confirm = shadowOf(setScreen).getNextStartedActivity();
        assertEquals("2580", confirm.getStringExtra("password"));

        YouthConfirmPassWordActivity confirmScreen = Robolectric.buildActivity(YouthConfirmPassWordActivity.class, confirm).setup().get();
        // A mismatch only shows the toast and posts nothing, which the next two lines check.
        type(confirmScreen.findViewById(R.id.ver_code_et), "1111");
        assertEquals("两次密码不一样", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/young/1/setPassword").isEmpty());
        type(confirmScreen.findViewById(R.id.ver_code_et), "2580");
        // The post is asynchronous; the confirm screen finishes only once it is done, so the
        // posted body is read after that.
        waitUntil(confirmScreen::isFinishing);
        JSONObject on = server.posted("/app/young/1/setPassword").get(0);
        assertEquals("2580", on.getString("youngPassword"));
        assertEquals(1, on.getIntValue("youngState"));
        // One confirmation finishes the whole chain: confirm, set and youth screens.
        assertTrue(setScreen.isFinishing());
        assertTrue(youth.get().isFinishing());
        assertEquals(1, UserSettings.getInstance().getYouthStatus());

        // A new YouthActivity reads status 1 and shows the close layout instead.
        YouthActivity again = Robolectric.buildActivity(YouthActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lay_close_youth).getVisibility());
        again.findViewById(R.id.btn_close).performClick();
        YouthPassWordActivity off = Robolectric.buildActivity(YouthPassWordActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        // A wrong code only shows a toast and leaves the screen open.
        type(off.findViewById(R.id.ver_code_et), "0000");
        assertEquals("输入密码错误", ShadowToast.getTextOfLatestToast());
        type(off.findViewById(R.id.ver_code_et), "2580");
        waitUntil(off::isFinishing);
        // Index 1 is the second setPassword post; index 0 was the turn-on. Here youngState is 0.
        assertEquals(0, server.posted("/app/young/1/setPassword").get(1).getIntValue("youngState"));
        assertEquals(0, UserSettings.getInstance().getYouthStatus());
        // Turning off also clears the stored password.
        assertFalse(UserSettings.getInstance().getYouthPassword().length() > 0);
    }

    /** After the keyboard is closed, a tap on the code boxes brings it back so the password can be typed. */
    @Test
    public void tapOnTheBoxesShowsTheKeyboardAgain() throws Exception {
        signIn(30001, "晴天小树");
        YouthSetPassWordActivity setScreen = Robolectric.buildActivity(YouthSetPassWordActivity.class).setup().get();
        ViewGroup codeView = setScreen.findViewById(R.id.ver_code_et);
        InputMethodManager keyboard = (InputMethodManager) setScreen.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first, so that the tap below is what brings it back.
        keyboard.hideSoftInputFromWindow(codeView.getWindowToken(), 0);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // The tap lands on the first box (child 0), not on the EditText that takes the input.
        Finger.tap(codeView.getChildAt(0));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        assertTrue(findEdit(codeView).hasFocus());
    }

    /**
     * setText fires the field's text watchers as typing would, so a full code triggers the screen
     * at once.
     */
    private static void type(View codeView, String digits) {
        EditText input = findEdit(codeView);
        input.setText(digits);
    }

    /**
     * Depth-first search that returns the view itself if it is an EditText, otherwise the first
     * EditText below it, or null when there is none. The view passed in must be an EditText or a
     * ViewGroup, since anything else fails the cast.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findEdit(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
