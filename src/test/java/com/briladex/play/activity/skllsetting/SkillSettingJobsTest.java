package com.briladex.play.activity.skllsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A god's own skills: skill list, order switch and order settings (jobs F16, F18, F19, F20). */
@RunWith(RobolectricTestRunner.class)
public class SkillSettingJobsTest extends ApiTest {

    @Before
    public void login() throws Exception {
        signIn(10001, "Tester");
    }

    // F16: My skills list: the skill shows with its price; switching its order switch on tells the server.
    @Test
    @Config(qualifiers = "h1200dp")
    public void skillListTogglesOrderSwitch() throws Exception {
        final SkillListActivity activity = Robolectric.buildActivity(SkillListActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.game_name) != null);
        assertEquals("Ranked duo", ((TextView) activity.findViewById(R.id.game_name)).getText().toString());
        assertEquals("20毛球/game", ((TextView) activity.findViewById(R.id.order_price)).getText().toString());
        final View check = activity.findViewById(R.id.check_order_status);
        assertFalse(check.isSelected());
        activity.findViewById(R.id.lay_order_status).performClick();
        waitUntil(() -> !server.posted("/app/base/orderSetting/1/toggleOrder").isEmpty());
        assertEquals(3, server.posted("/app/base/orderSetting/1/toggleOrder").get(0).getIntValue("skillId"));
        assertTrue(server.posted("/app/base/orderSetting/1/toggleOrder").get(0).getBooleanValue("orderSwitch"));
        waitUntil(() -> activity.findViewById(R.id.check_order_status).isSelected());

        // A skill without a price can't take orders: switching it on opens its settings instead.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recyclerview);
        View unpriced = list.getChildAt(1);
        assertEquals("Voice chat", ((TextView) unpriced.findViewById(R.id.game_name)).getText().toString());
        unpriced.findViewById(R.id.lay_order_status).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkillSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.posted("/app/base/orderSetting/1/toggleOrder").size());
        assertFalse(unpriced.findViewById(R.id.check_order_status).isSelected());
    }

    // F17: Skill setting: opened from My skills, a skill's settings show as the server keeps them;
    // the zone sheet marks the current zone, and picking another one saves it.
    @Test
    @Config(qualifiers = "h1200dp")
    public void skillSettingShowsAndChangesZone() throws Exception {
        final SkillListActivity list = Robolectric.buildActivity(SkillListActivity.class).setup().get();
        waitUntil(() -> ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.recyclerview)).getChildCount() > 1);
        ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(1)
                .findViewById(R.id.lay_order_status).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        final SkillSettingActivity activity = Robolectric.buildActivity(SkillSettingActivity.class, next).setup().get();
        final TextView zone = activity.findViewById(R.id.zone);
        waitUntil(() -> "South".contentEquals(zone.getText()));
        assertEquals(5, server.posted("/app/base/service/1/game/skillSetting").get(0).getIntValue("skillId"));
        assertEquals("Kestrel", ((TextView) activity.findViewById(R.id.nickname)).getText().toString());

        activity.findViewById(R.id.lay_zone).performClick();
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.server_layout) != null);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup zones = sheet.findViewById(R.id.server_layout);
        assertEquals(2, zones.getChildCount());
        assertFalse(zones.getChildAt(0).findViewById(R.id.item).isSelected());
        assertTrue(zones.getChildAt(1).findViewById(R.id.item).isSelected());
        zones.getChildAt(0).findViewById(R.id.item).performClick();
        sheet.findViewById(R.id.next).performClick();
        waitUntil(() -> "North".contentEquals(zone.getText()));
        assertEquals(21, server.posted("/app/base/service/1/game/modifyServer").get(0).getIntValue("skillServer"));
    }

    // F19: Order settings: the saved schedule shows; blocking unverified users and the grab switch are saved.
    @Test
    public void orderSettingsLoadAndSaveSwitches() throws Exception {
        final OrderSettingActivity activity = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        final TextView hi = (TextView) activity.findViewById(R.id.tv_hi);
        waitUntil(() -> "Hi boss, ready when you are".contentEquals(hi.getText()));
        assertEquals("10:00~22:00", ((TextView) activity.findViewById(R.id.time_tv)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.check_pingbi_status)).performClick();
        waitUntil(() -> !server.posted("/app/base/orderSetting/1/modifyBlockUser").isEmpty());
        assertTrue(server.posted("/app/base/orderSetting/1/modifyBlockUser").get(0).getBooleanValue("isBlockUser"));
        ((CheckBox) activity.findViewById(R.id.check_order_grab_status)).performClick();
        // The grab switch is on by default: the tap turns it off.
        waitUntil(() -> !UserSettings.getInstance().getGrabSwitch());
        assertFalse(server.posted("/app/flash/1/grabSwitch").get(0).getBooleanValue("switchGrab"));
    }

    // F20: Auto greeting: from the order settings, a new greeting is written and saved; the settings show it.
    @Test
    public void autoHiGreetingSaved() throws Exception {
        final OrderSettingActivity settings = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        waitUntil(() -> "Hi boss, ready when you are".contentEquals(((TextView) settings.findViewById(R.id.tv_hi)).getText()));
        settings.findViewById(R.id.lay_hi).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ModifyAutoHiActivity.class.getName(), next.getComponent().getClassName());
        ModifyAutoHiActivity hi = Robolectric.buildActivity(ModifyAutoHiActivity.class, next).setup().get();
        ((EditText) hi.findViewById(R.id.input_tv)).setText("Welcome! Tell me your rank");
        hi.findViewById(R.id.release).performClick();
        waitUntil(hi::isFinishing);
        assertEquals("Welcome! Tell me your rank", server.posted("/app/base/orderSetting/1/modifyAutoHi").get(0).getString("autoHiText"));
        assertEquals(Activity.RESULT_OK, shadowOf(hi).getResultCode());
        final OrderSettingActivity again = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        waitUntil(() -> "Welcome! Tell me your rank".contentEquals(((TextView) again.findViewById(R.id.tv_hi)).getText()));
    }

    // F18: Price plans: with a plan for hours only, "add" opens the add screen for the free unit; the
    // unit and the highest level the god may charge are preselected and saved as a plan.
    @Test
    public void pricePlanAdded() throws Exception {
        Intent intent = new Intent().putExtra("skillId", 3).putExtra("level", 2);
        final SkillSetPriceListActivity list = Robolectric.buildActivity(SkillSetPriceListActivity.class, intent).setup().get();
        waitUntil(() -> !server.posted("/app/base/service/1/game/price/unitList").isEmpty()
                && list.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_add).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SkillAddPriceActivity.class.getName(), next.getComponent().getClassName());
        final SkillAddPriceActivity add = Robolectric.buildActivity(SkillAddPriceActivity.class, next).setup().get();
        assertEquals("game", ((TextView) add.findViewById(R.id.unit)).getText().toString());
        waitUntil(() -> "20毛球".contentEquals(((TextView) add.findViewById(R.id.price)).getText()));
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(add::isFinishing);
        com.alibaba.fastjson.JSONObject plan = server.posted("/app/base/service/1/game/price/addPlan").get(0);
        assertEquals(3, plan.getIntValue("skillId"));
        assertEquals(1, plan.getIntValue("skillUnitId"));
        assertEquals(2, plan.getIntValue("skillPriceLevel"));
    }
}
