/*
 * Walks a god's skill screens under Robolectric: the skill list and its order switches, the order
 * settings, each skill's settings and its price plans. Each test checks the requests server.posted
 * recorded and what a freshly built screen shows afterwards, which is how being kept is shown.
 * Tests run as account 10001 from the @Before and either sign in again as 20002 or call
 * openMySkills, which restarts the app as that account through the welcome and main screens. main
 * and mine are shared between openMySkills, the Mine-count checks and closeApp, which tears main
 * down both before a restart and after each test.
 */
package com.briladex.play.activity.skllsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.WelcomeActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A god's own skills: skill list, order switch and order settings. */
@RunWith(RobolectricTestRunner.class)
public class SkillSettingJobsTest extends ApiTest {

    /**
     * Runs before every test, so tests that need Mira's data sign in again over this account.
     */
    @Before
    public void login() throws Exception {
        signIn(10001, "Tester");
    }

    /**
     * The main screen from the latest openMySkills; it stays null in tests that never call it,
     * which closeApp checks.
     */
    private ActivityController<MainActivity> main;
    /**
     * The Mine tab's view, read for the god section and the skill count.
     */
    private View mine;

    /** Starts the app (again) as Mira, the seeded companion, and opens My skills from the Mine tab. */
    private SkillListActivity openMySkills() throws Exception {
        // Any main screen from an earlier call is torn down first, so each call starts the app
        // afresh.
        closeApp();
        signIn(20002, "Mira");
        // The permission flag is stored before the welcome screen is built.
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen moves on by starting another activity; main is built from that
        // intent, so it gets the same extras.
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        mine = openMine(main.get());
        // The god title is tapped only once its section is visible.
        waitUntil(() -> mine.findViewById(R.id.lay_great_god).getVisibility() == View.VISIBLE);
        Finger.tap(mine.findViewById(R.id.great_god_title));
        // Tapping the title records the started list's intent on main, so it is taken from main's
        // recorded starts.
        SkillListActivity skills = Robolectric.buildActivity(SkillListActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // More than one row means both of Mira's skills are laid out.
        waitUntil(() -> ((android.support.v7.widget.RecyclerView) skills.findViewById(R.id.recyclerview)).getChildCount() > 1);
        return skills;
    }

    @After
    public void closeApp() {
        // Skipped when the test never opened the app.
        if (main != null) {
            // finish() is called before the lifecycle is driven down to destroy.
            main.get().finish();
            main.pause().stop().destroy();
        }
    }

    /** The row of the list at the position. */
    private static View row(Activity activity, int position) {
        // getChildAt counts only laid-out rows, so a row not yet bound or off screen comes back
        // null, which tests poll on.
        return ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(position);
    }

    // A skill switched on takes orders and Mine counts it; switched off (confirmed), it doesn't: both kept.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void skillOrderSwitchKeptAndCountedOnMine() throws Exception {
        SkillListActivity skills = openMySkills();
        // Before any tap the Mine count text must show zero skills taking orders.
        waitUntil(() -> "0个技能接单中".contentEquals(((TextView) mine.findViewById(R.id.skill_count)).getText()));
        Finger.tap(row(skills, 0).findViewById(R.id.lay_order_status));
        // The switch shows its state through isSelected, not a checked state.
        waitUntil(() -> row(skills, 0).findViewById(R.id.check_order_status).isSelected());

        // A list built without an intent loads from the server again, so what it shows is what was
        // kept.
        SkillListActivity again = Robolectric.buildActivity(SkillListActivity.class).setup().get();
        waitUntil(() -> row(again, 1) != null);
        assertEquals("Ranked duo", ((TextView) row(again, 0).findViewById(R.id.game_name)).getText().toString());
        // each skill shows its own icon, the one Home's rows name for it
        waitUntil(() -> showsStored(row(again, 0).findViewById(R.id.img_pic), "/s/3.png") && showsStored(row(again, 1).findViewById(R.id.img_pic), "/s/5.png"));
        // Only the first skill was switched on; the second stays off.
        assertTrue(row(again, 0).findViewById(R.id.check_order_status).isSelected());
        assertFalse(row(again, 1).findViewById(R.id.check_order_status).isSelected());
        // on and off look different, and the skill taking orders shows its mark
        assertNotEquals(switchShade(again, 0), switchShade(again, 1));
        assertNotNull(((ImageView) row(again, 0).findViewById(R.id.order_status)).getDrawable());
        // Pausing and resuming main must bring the Mine count up to one.
        main.pause().resume();
        waitUntil(() -> "1个技能接单中".contentEquals(((TextView) mine.findViewById(R.id.skill_count)).getText()));

        // Switching off asks first: the confirm dialog's tv_ok must be tapped before anything is
        // sent.
        Finger.tap(row(again, 0).findViewById(R.id.lay_order_status));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Two toggleOrder requests in all: one switching on, one switching off.
        waitUntil(() -> server.posted("/app/base/orderSetting/1/toggleOrder").size() == 2);
        SkillListActivity third = Robolectric.buildActivity(SkillListActivity.class).setup().get();
        waitUntil(() -> row(third, 1) != null);
        // A third fresh list must show the first skill off.
        assertFalse(row(third, 0).findViewById(R.id.check_order_status).isSelected());
        main.pause().resume();
        waitUntil(() -> "0个技能接单中".contentEquals(((TextView) mine.findViewById(R.id.skill_count)).getText()));
    }

    // The dispatch and grab switches come back with the next user info; the blocked-user and greeting
    // switches and the service days with the order settings.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void orderSettingsAndSwitchesKept() throws Exception {
        // The lay_setting tap records the order settings' intent on main, which is where it is
        // read from.
        Finger.tap(openMySkills().findViewById(R.id.lay_setting));
        OrderSettingActivity settings = Robolectric.buildActivity(OrderSettingActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        // The day text reaching its saved value shows the settings have loaded; both order
        // switches start unchecked.
        waitUntil(() -> "工作日".contentEquals(((TextView) settings.findViewById(R.id.tv_day)).getText()));
        assertFalse(((CheckBox) settings.findViewById(R.id.check_order_status)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.check_order_grab_status)).isChecked());
        // Each of the four switches is tapped once, then the day sheet adds days 6 and 7 and
        // saves.
        Finger.tap(settings.findViewById(R.id.check_order_status));
        Finger.tap(settings.findViewById(R.id.check_order_grab_status));
        Finger.tap(settings.findViewById(R.id.check_pingbi_status));
        Finger.tap(settings.findViewById(R.id.say_hi_status));
        Finger.tap(settings.findViewById(R.id.lay_day));
        android.app.Dialog days = ShadowDialog.getLatestDialog();
        Finger.tap(days.findViewById(R.id.day6));
        Finger.tap(days.findViewById(R.id.day7));
        Finger.tap(days.findViewById(R.id.save));
        // The wait covers the new day text, the greeting-switch request and both flags held in
        // UserSettings, since each is saved separately.
        waitUntil(() -> "每天".contentEquals(((TextView) settings.findViewById(R.id.tv_day)).getText())
                && server.posted("/app/base/orderSetting/1/modifyAutoHiSwitch").size() == 1
                && UserSettings.getInstance().getGrabSwitch() && UserSettings.getInstance().getDispatchOrderStatus());

        // The count of user-info requests so far; the reopened settings are built only after a
        // further request, so the dispatch and grab switches come from fresh user info.
        int infos = server.posted("/app/base/user/1/info").size();
        Finger.tap(openMySkills().findViewById(R.id.lay_setting));
        waitUntil(() -> server.posted("/app/base/user/1/info").size() > infos);
        OrderSettingActivity again = Robolectric.buildActivity(OrderSettingActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        waitUntil(() -> "每天".contentEquals(((TextView) again.findViewById(R.id.tv_day)).getText()));
        // Three tapped switches now read checked; say_hi_status reads unchecked after one tap, so
        // it started on.
        assertTrue(((CheckBox) again.findViewById(R.id.check_order_status)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.check_order_grab_status)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.check_pingbi_status)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.say_hi_status)).isChecked());
    }

    /** The item of the sheet on screen that shows the text, or null. */
    private static View item(String text) {
        // The sheet in front is the latest dialog; if it has no server_layout the loop does not
        // run and null is returned.
        android.view.ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.server_layout);
        for (int i = 0; items != null && i < items.getChildCount(); i++) {
            // Each child holds an item view whose text is compared; the item view itself is
            // returned so taps land on it.
            if (text.contentEquals(((TextView) items.getChildAt(i).findViewById(R.id.item)).getText())) {
                return items.getChildAt(i).findViewById(R.id.item);
            }
        }
        return null;
    }

    // Each setting of a skill (server and tags from its own game's lists, role name, official tag, description,
    // rank with its picture) is kept: the reopened settings show them.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void skillSettingsKept() throws Exception {
        SkillListActivity skills = openMySkills();
        // Tapping the row opens that skill's settings; the intent is kept in open so the same
        // skill can be reopened at the end.
        Finger.tap(row(skills, 0).findViewById(R.id.root_view));
        Intent open = shadowOf(skills).getNextStartedActivity();
        SkillSettingActivity settings = Robolectric.buildActivity(SkillSettingActivity.class, open).setup().get();
        // The zone reading North shows the settings have loaded.
        waitUntil(() -> "North".contentEquals(((TextView) settings.findViewById(R.id.zone)).getText()));

        Finger.tap(settings.findViewById(R.id.lay_zone));
        waitUntil(() -> item("East") != null);
        // The zone sheet must offer this game's two zones.
        assertEquals(2, ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.server_layout)).getChildCount());
        Finger.tap(item("East"));
        // next confirms the picked zone.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.next));
        // The zone sheet is remembered so the next wait can tell the tag sheet apart from it.
        android.app.Dialog zones = ShadowDialog.getLatestDialog();
        Finger.tap(settings.findViewById(R.id.lay_tag));
        waitUntil(() -> ShadowDialog.getLatestDialog() != zones && item("Carry") != null);
        Finger.tap(item("Carry"));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.next));
        // The tag change must be sent once its sheet is confirmed.
        waitUntil(() -> !server.posted("/app/base/service/1/game/modifySkillTag").isEmpty());

        Finger.tap(settings.findViewById(R.id.lay_nickname));
        // Each editor is built from the intent settings started, filled in, saved and awaited
        // until it finishes.
        com.briladex.play.activity.ModifyGameNickNameActivity role = Robolectric.buildActivity(
                com.briladex.play.activity.ModifyGameNickNameActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) role.findViewById(R.id.input_tv)).setText("DawnFox");
        Finger.tap(role.findViewById(R.id.save));
        waitUntil(role::isFinishing);
        Finger.tap(settings.findViewById(R.id.lay_offical_tag));
        com.briladex.play.activity.OfficialTagListActivity official = Robolectric.buildActivity(
                com.briladex.play.activity.OfficialTagListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The official tag list must hold two tags; the first is picked.
        android.widget.ListView tags = official.findViewById(R.id.listView);
        waitUntil(() -> tags.getChildCount() == 2);
        Finger.tap(tags.getChildAt(0));
        // a list's row is clicked once its pressed state has shown
        waitAsTimePasses(official::isFinishing);
        Finger.tap(settings.findViewById(R.id.lay_service_desc_info));
        com.briladex.play.activity.ModifySkillDescActivity desc = Robolectric.buildActivity(
                com.briladex.play.activity.ModifySkillDescActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) desc.findViewById(R.id.input_tv)).setText("Shotcaller who stays calm");
        Finger.tap(desc.findViewById(R.id.save));
        waitUntil(desc::isFinishing);

        Finger.tap(settings.findViewById(R.id.lay_strength));
        com.briladex.play.activity.UpdateStageActivity stage = Robolectric.buildActivity(
                com.briladex.play.activity.UpdateStageActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Camera and storage permissions are granted before the picture is tapped.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Finger.tap(stage.findViewById(R.id.lay_skill_picture));
        choose(1);
        // The gallery screen is not run; its request intent is answered directly.
        Intent gallery = shadowOf(stage).getNextStartedActivity();
        java.io.File picked = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "rank.png");
        picture(picked, android.graphics.Color.WHITE);
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        paths.add(picked.getPath());
        // The result carries the path list under PathList, with the one picked file.
        shadowOf(stage).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PathList", paths));
        crop(stage, picked, android.graphics.Color.BLUE);
        Finger.tap(stage.findViewById(R.id.lay_skill_progress));
        Intent pickRank = shadowOf(stage).getNextStartedActivity();
        com.briladex.play.activity.GameStageActivity ranks = Robolectric.buildActivity(com.briladex.play.activity.GameStageActivity.class, pickRank).setup().get();
        android.widget.ListView rankList = ranks.findViewById(R.id.listview);
        // The rank picker must list three ranks for this game.
        waitUntil(() -> rankList.getChildCount() == 3);
        // the ranks are this game's own
        assertEquals("Platinum", ((TextView) rankList.getChildAt(1).findViewById(R.id.career_tv)).getText().toString());
        Finger.tap(rankList.getChildAt(1));
        waitAsTimePasses(ranks::isFinishing);
        // Activities built separately do not pass results to each other, so the picker's result
        // intent is handed to the stage screen by hand.
        shadowOf(stage).receiveResult(pickRank, Activity.RESULT_OK, shadowOf(ranks).getResultIntent());
        // Next is tapped only once enabled, and the stage is saved through modifySkillStage.
        waitUntil(() -> stage.findViewById(R.id.skill_btn_next).isEnabled());
        Finger.tap(stage.findViewById(R.id.skill_btn_next));
        waitUntil(() -> !server.posted("/app/base/service/1/game/modifySkillStage").isEmpty());

        // Rebuilding from the same intent reloads the skill, and every field must show its new
        // value.
        SkillSettingActivity again = Robolectric.buildActivity(SkillSettingActivity.class, open).setup().get();
        waitUntil(() -> "East".contentEquals(((TextView) again.findViewById(R.id.zone)).getText()));
        // The tag text may hold other tags too, so only containment is checked.
        assertTrue(((TextView) again.findViewById(R.id.tag)).getText().toString().contains("Carry"));
        assertEquals("DawnFox", ((TextView) again.findViewById(R.id.nickname)).getText().toString());
        assertEquals("Verified", ((TextView) again.findViewById(R.id.offical_tag)).getText().toString());
        assertEquals("Shotcaller who stays calm", ((TextView) again.findViewById(R.id.service_desc_info)).getText().toString());
        assertEquals("Platinum", ((TextView) again.findViewById(R.id.strength_desc_info)).getText().toString());
    }

    /** The colour the order switch of the row at the position shows in its state. */
    private static Integer switchShade(Activity activity, int position) {
        // getCurrent() is the drawable a state list shows for the view's present state, so rows in
        // different states yield different colours.
        return fill(((ImageView) row(activity, position).findViewById(R.id.check_order_status)).getDrawable().getCurrent());
    }

    /** The text of the view with the id in the row at the position of the list's recycler view. */
    private static String text(Activity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    // Each skill shows its own price plans; an edited plan (price level and discount) is kept.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pricePlanEditedAndKeptPerSkill() throws Exception {
        SkillListActivity skills = openMySkills();
        // Row 1 is the second skill; its list must show one plan priced per hour.
        Finger.tap(row(skills, 1).findViewById(R.id.tv_price_edit));
        SkillSetPriceListActivity voice = Robolectric.buildActivity(SkillSetPriceListActivity.class, shadowOf(skills).getNextStartedActivity()).setup().get();
        waitUntil(() -> row(voice, 0) != null);
        assertEquals("8毛球/hour", text(voice, 0, R.id.tv_price));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) voice.findViewById(R.id.recyclerview)).getChildCount());

        // Row 0's list shows its own single plan priced per game; its intent is kept for
        // reopening.
        Finger.tap(row(skills, 0).findViewById(R.id.tv_price_edit));
        Intent ranked = shadowOf(skills).getNextStartedActivity();
        SkillSetPriceListActivity plans = Robolectric.buildActivity(SkillSetPriceListActivity.class, ranked).setup().get();
        waitUntil(() -> row(plans, 0) != null);
        assertEquals("20毛球/game", text(plans, 0, R.id.tv_price));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) plans.findViewById(R.id.recyclerview)).getChildCount());
        // Tapping a plan opens the edit dialog with two price levels and a discount list.
        Finger.tap(row(plans, 0).findViewById(R.id.root_view));
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView prices = edit.findViewById(R.id.recycler_select_price);
        waitUntil(() -> prices.getChildCount() == 2);
        // The first price level and the second discount are picked before saving.
        Finger.tap(prices.getChildAt(0).findViewById(R.id.item));
        Finger.tap(((android.support.v7.widget.RecyclerView) edit.findViewById(R.id.recycler_discount)).getChildAt(1).findViewById(R.id.item));
        Finger.tap(edit.findViewById(R.id.save));
        // The list is reopened only after the dialog has closed.
        waitUntil(() -> !edit.isShowing());

        // A list rebuilt from the same intent must show the edited price, the discount and the
        // plan's name.
        SkillSetPriceListActivity again = Robolectric.buildActivity(SkillSetPriceListActivity.class, ranked).setup().get();
        waitUntil(() -> row(again, 0) != null);
        assertEquals("10毛球/game", text(again, 0, R.id.tv_price));
        assertEquals("8折", text(again, 0, R.id.tv_discount));
        assertEquals("默认方案", text(again, 0, R.id.tv_name));
    }

    // A plan saved at a new price keeps it when it is edited again and saved without picking a price.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pricePlanSavedAgainKeepsNewPrice() throws Exception {
        signIn(20002, "Mira");
        // The list is opened directly for skill 3 at level 2, without going through the skill
        // list.
        Intent ranked = new Intent().putExtra("skillId", 3).putExtra("level", 2);
        SkillSetPriceListActivity plans = Robolectric.buildActivity(SkillSetPriceListActivity.class, ranked).setup().get();
        waitUntil(() -> row(plans, 0) != null);
        Finger.tap(row(plans, 0).findViewById(R.id.root_view));
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView prices = edit.findViewById(R.id.recycler_select_price);
        waitUntil(() -> prices.getChildCount() == 2);
        // The first save picks the first price level.
        Finger.tap(prices.getChildAt(0).findViewById(R.id.item));
        Finger.tap(edit.findViewById(R.id.save));
        waitUntil(() -> !edit.isShowing());

        Finger.tap(row(plans, 0).findViewById(R.id.root_view));
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        waitUntil(() -> ((android.support.v7.widget.RecyclerView) again.findViewById(R.id.recycler_select_price)).getChildCount() == 2);
        // The second save picks no price, so the price chosen in the first save must be the one
        // kept.
        Finger.tap(again.findViewById(R.id.save));
        waitUntil(() -> !again.isShowing());

        SkillSetPriceListActivity reopened = Robolectric.buildActivity(SkillSetPriceListActivity.class, ranked).setup().get();
        waitUntil(() -> row(reopened, 0) != null);
        // The price the first save set must survive the second.
        assertEquals("10毛球/game", text(reopened, 0, R.id.tv_price));
    }

    // My skills list (Mira's): the skill shows with its price; switching its order switch on tells the server.
    @Test
    @Config(qualifiers = "h1200dp")
    public void skillListTogglesOrderSwitch() throws Exception {
        signIn(20002, "Mira");
        // The tall h1200dp window lets the list lay out both rows, which the second part reads by
        // position.
        final SkillListActivity activity = Robolectric.buildActivity(SkillListActivity.class).setup().get();
        // game_name existing means the first row has been bound.
        waitUntil(() -> activity.findViewById(R.id.game_name) != null);
        assertEquals("Ranked duo", ((TextView) activity.findViewById(R.id.game_name)).getText().toString());
        assertEquals("20毛球/game", ((TextView) activity.findViewById(R.id.order_price)).getText().toString());
        final View check = activity.findViewById(R.id.check_order_status);
        assertFalse(check.isSelected());
        activity.findViewById(R.id.lay_order_status).performClick();
        waitUntil(() -> !server.posted("/app/base/orderSetting/1/toggleOrder").isEmpty());
        // The request must name skill 3 and turn its switch on.
        assertEquals(3, server.posted("/app/base/orderSetting/1/toggleOrder").get(0).getIntValue("skillId"));
        assertTrue(server.posted("/app/base/orderSetting/1/toggleOrder").get(0).getBooleanValue("orderSwitch"));
        waitUntil(() -> activity.findViewById(R.id.check_order_status).isSelected());

        // A skill without a price can't take orders: switching it on opens its settings instead.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recyclerview);
        // Row 1 is the skill without a price.
        View unpriced = list.getChildAt(1);
        assertEquals("Voice chat", ((TextView) unpriced.findViewById(R.id.game_name)).getText().toString());
        unpriced.findViewById(R.id.lay_order_status).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkillSettingActivity.class.getName(), next.getComponent().getClassName());
        // Still one toggleOrder request: the unpriced skill sent none and stays off.
        assertEquals(1, server.posted("/app/base/orderSetting/1/toggleOrder").size());
        assertFalse(unpriced.findViewById(R.id.check_order_status).isSelected());
    }

    // Skill setting: opened from My skills, a skill's settings show as the server keeps them;
    // the zone sheet marks the current zone, and picking another one saves it.
    @Test
    @Config(qualifiers = "h1200dp")
    public void skillSettingShowsAndChangesZone() throws Exception {
        signIn(20002, "Mira");
        final SkillListActivity list = Robolectric.buildActivity(SkillListActivity.class).setup().get();
        // Row 1, the unpriced skill, is used because its order switch opens its settings.
        waitUntil(() -> ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.recyclerview)).getChildCount() > 1);
        ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(1)
                .findViewById(R.id.lay_order_status).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        final SkillSettingActivity activity = Robolectric.buildActivity(SkillSettingActivity.class, next).setup().get();
        final TextView zone = activity.findViewById(R.id.zone);
        waitUntil(() -> "South".contentEquals(zone.getText()));
        // The settings request must be for skill 5.
        assertEquals(5, server.posted("/app/base/service/1/game/skillSetting").get(0).getIntValue("skillId"));
        assertEquals("Kestrel", ((TextView) activity.findViewById(R.id.nickname)).getText().toString());

        activity.findViewById(R.id.lay_zone).performClick();
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.server_layout) != null);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup zones = sheet.findViewById(R.id.server_layout);
        // Two zones, with the second selected because it is the current one.
        assertEquals(2, zones.getChildCount());
        assertFalse(zones.getChildAt(0).findViewById(R.id.item).isSelected());
        assertTrue(zones.getChildAt(1).findViewById(R.id.item).isSelected());
        // Picking the first zone and confirming must change the shown zone and send modifyServer.
        zones.getChildAt(0).findViewById(R.id.item).performClick();
        sheet.findViewById(R.id.next).performClick();
        waitUntil(() -> "North".contentEquals(zone.getText()));
        assertEquals(21, server.posted("/app/base/service/1/game/modifyServer").get(0).getIntValue("skillServer"));
    }

    // Order settings: the saved schedule shows; blocking unverified users and the grab switch are saved.
    @Test
    public void orderSettingsLoadAndSaveSwitches() throws Exception {
        // Runs as account 10001 from the @Before; the greeting text loading shows the settings
        // arrived.
        final OrderSettingActivity activity = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        final TextView hi = (TextView) activity.findViewById(R.id.tv_hi);
        waitUntil(() -> "Hi boss, ready when you are".contentEquals(hi.getText()));
        assertEquals("10:00~22:00", ((TextView) activity.findViewById(R.id.time_tv)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.check_pingbi_status)).performClick();
        waitUntil(() -> !server.posted("/app/base/orderSetting/1/modifyBlockUser").isEmpty());
        // Blocking is sent with isBlockUser true.
        assertTrue(server.posted("/app/base/orderSetting/1/modifyBlockUser").get(0).getBooleanValue("isBlockUser"));
        ((CheckBox) activity.findViewById(R.id.check_order_grab_status)).performClick();
        // The grab switch is on by default: the tap turns it off.
        waitUntil(() -> !UserSettings.getInstance().getGrabSwitch());
        // The grab switch goes out on its own request with switchGrab false, and UserSettings
        // follows it.
        assertFalse(server.posted("/app/flash/1/grabSwitch").get(0).getBooleanValue("switchGrab"));
    }

    // The order settings are the account's own: the second account's block switch stays off.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void orderSettingsAreEachAccountsOwn() throws Exception {
        final OrderSettingActivity activity = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        waitUntil(() -> "Hi boss, ready when you are".contentEquals(((TextView) activity.findViewById(R.id.tv_hi)).getText()));
        // The first account turns blocking on.
        Finger.tap(activity.findViewById(R.id.check_pingbi_status));
        waitUntil(() -> !server.posted("/app/base/orderSetting/1/modifyBlockUser").isEmpty());

        signIn(20002, "Mira");
        final OrderSettingActivity other = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        // Two info requests mean the second screen has loaded its own account's settings.
        waitUntil(() -> server.posted("/app/base/orderSetting/1/info").size() == 2
                && "Hi boss, ready when you are".contentEquals(((TextView) other.findViewById(R.id.tv_hi)).getText()));
        assertFalse(((CheckBox) other.findViewById(R.id.check_pingbi_status)).isChecked());
    }

    // A day picked and then dropped by cancelling the sheet is not sent when the sheet is saved later.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void serviceDaysDroppedByCancelNotSaved() throws Exception {
        final OrderSettingActivity settings = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        waitUntil(() -> "工作日".contentEquals(((TextView) settings.findViewById(R.id.tv_day)).getText()));
        Finger.tap(settings.findViewById(R.id.lay_day));
        android.app.Dialog days = ShadowDialog.getLatestDialog();
        Finger.tap(days.findViewById(R.id.day6));
        // cancel on the sheet opens another dialog, whose tv_cancel is tapped; after that the
        // sheet is closed.
        Finger.tap(days.findViewById(R.id.cancel));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        waitUntil(() -> !days.isShowing());

        Finger.tap(settings.findViewById(R.id.lay_day));
        // The reopened sheet is the same dialog object, so day6 must have been cleared by the
        // cancel.
        assertFalse(days.findViewById(R.id.day6).isSelected());
        Finger.tap(days.findViewById(R.id.day7));
        Finger.tap(days.findViewById(R.id.save));
        waitUntil(() -> !server.posted("/app/base/orderSetting/1/modifyOrderDays").isEmpty());
        // The order of days in the request is not fixed, so they are split and sorted; single
        // digits sort the same as strings and as numbers. The sheet starts with days 1 to 5, the
        // dropped 6 stays out and 7 is added, giving 1,2,3,4,5,7.
        String[] sent = server.posted("/app/base/orderSetting/1/modifyOrderDays").get(0).getString("days").split(",");
        java.util.Arrays.sort(sent);
        assertEquals("1,2,3,4,5,7", String.join(",", sent));
    }

    // Auto greeting: from the order settings, a new greeting is written and saved; the settings show it.
    @Test
    public void autoHiGreetingSaved() throws Exception {
        final OrderSettingActivity settings = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        waitUntil(() -> "Hi boss, ready when you are".contentEquals(((TextView) settings.findViewById(R.id.tv_hi)).getText()));
        // The greeting row must start ModifyAutoHiActivity; the intent is checked and then used to
        // build it.
        settings.findViewById(R.id.lay_hi).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ModifyAutoHiActivity.class.getName(), next.getComponent().getClassName());
        ModifyAutoHiActivity hi = Robolectric.buildActivity(ModifyAutoHiActivity.class, next).setup().get();
        ((EditText) hi.findViewById(R.id.input_tv)).setText("Welcome! Tell me your rank");
        // release must send the text as autoHiText, set RESULT_OK and finish.
        hi.findViewById(R.id.release).performClick();
        waitUntil(hi::isFinishing);
        assertEquals("Welcome! Tell me your rank", server.posted("/app/base/orderSetting/1/modifyAutoHi").get(0).getString("autoHiText"));
        assertEquals(Activity.RESULT_OK, shadowOf(hi).getResultCode());
        // A fresh settings screen must reload the new greeting from the server.
        final OrderSettingActivity again = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
        waitUntil(() -> "Welcome! Tell me your rank".contentEquals(((TextView) again.findViewById(R.id.tv_hi)).getText()));
    }

    // Price plans: with a plan for hours only, "add" opens the add screen for the free unit; the
    // unit and the highest level the god may charge are preselected and saved as a plan.
    @Test
    public void pricePlanAdded() throws Exception {
        Intent intent = new Intent().putExtra("skillId", 3).putExtra("level", 2);
        final SkillSetPriceListActivity list = Robolectric.buildActivity(SkillSetPriceListActivity.class, intent).setup().get();
        // The add button is tapped only after the unit list has been requested and the button
        // shown.
        waitUntil(() -> !server.posted("/app/base/service/1/game/price/unitList").isEmpty()
                && list.findViewById(R.id.btn_add).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_add).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SkillAddPriceActivity.class.getName(), next.getComponent().getClassName());
        final SkillAddPriceActivity add = Robolectric.buildActivity(SkillAddPriceActivity.class, next).setup().get();
        // The add screen must preselect the free unit, game.
        assertEquals("game", ((TextView) add.findViewById(R.id.unit)).getText().toString());
        waitUntil(() -> "20毛球".contentEquals(((TextView) add.findViewById(R.id.price)).getText()));
        add.findViewById(R.id.btn_save).performClick();
        waitUntil(add::isFinishing);
        // The saved plan must name skill 3, unit 1 and price level 2, the level the list was
        // opened with.
        com.alibaba.fastjson.JSONObject plan = server.posted("/app/base/service/1/game/price/addPlan").get(0);
        assertEquals(3, plan.getIntValue("skillId"));
        assertEquals(1, plan.getIntValue("skillUnitId"));
        assertEquals(2, plan.getIntValue("skillPriceLevel"));
    }
}
