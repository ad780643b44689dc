/*
 * Exercises the medal wall, its detail dialog and the progress screen against the test server.
 * Each test opens MedalActivity with a uid extra after the sign-in in @Before. Wearing and taking
 * off a medal is checked through the posted requests, the dialog button's label and the worn
 * marker on the wall. Fresh copies of the screen then show that the server kept that state for
 * each account. Bond medals sit on the Bonds tab, whose tab strip and pager move only while frames
 * are drawn, so the tests draw frames before tapping. The find helper matches whole texts only.
 */
package com.briladex.play.activity.medal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Medals: wall, detail and wearing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MedalJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        // Every test starts as account 1001; tests that switch accounts sign in again later, which
        // replaces this account.
        signIn(1001, "Tester");
    }

    /**
     * My medal wall shows the count and the medals of the default table; an owned medal opens
     * its detail, and wearing it is sent and marks it worn on the wall.
     */
    @Test
    public void ownedMedalIsWorn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalActivity.class).putExtra("uid", 1001L);
        MedalActivity activity = Robolectric.buildActivity(MedalActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, "Night Owl") != null);
        assertEquals("已获得2枚勋章", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        // The first list request asks for table 1, the default table.
        assertEquals(1L, server.posted("/app/medal/1/list").get(0).getLongValue("tableId"));
        // The row is the name text's direct parent, where the worn marker sits beside the name.
        View medalRow = (View) find(root, "Night Owl").getParent();
        // The medal is not worn yet, so the marker starts gone.
        assertEquals(View.GONE, medalRow.findViewById(R.id.tv_medal_adorn).getVisibility());

        Finger.tap(find(root, "Night Owl"));
        Dialog detail = ShadowDialog.getLatestDialog();
        // The dialog fills in its conditions from a later reply, so the text is polled for.
        waitUntil(() -> "Online 30 nights after midnight".equals(
                ((TextView) detail.findViewById(R.id.tv_conditions)).getText().toString()));
        // its words lie on the dialog's own panel, not on the see-through window over the wall
        assertTrue(onPanel(detail.findViewById(R.id.tv_conditions)));
        // not a bond medal: no place is kept for a bond's two users
        assertFalse(detail.findViewById(R.id.boss_avator).isShown() || detail.findViewById(R.id.tv_god_name).isShown());
        TextView dress = detail.findViewById(R.id.tv_dress);
        assertEquals("装扮勋章", dress.getText().toString());
        Finger.tap(dress);
        // The button's label switches to its second text only once the dressUp reply is handled;
        // that same text is what the undress step below waits for.
        waitUntil(() -> "卸下勋章".equals(dress.getText().toString()));
        JSONObject sent = server.posted("/app/medal/1/dressUp").get(0);
        // Both ids come from the tapped medal's data, so the request names the medal and its
        // group.
        assertEquals(71L, sent.getLongValue("medalId"));
        assertEquals(7L, sent.getLongValue("groupId"));
        // The wall updates its marker while still open, without being rebuilt.
        waitUntil(() -> ((View) find(root, "Night Owl").getParent()).findViewById(R.id.tv_medal_adorn).getVisibility() == View.VISIBLE);
        detail.dismiss();

        // kept: the wall opened again shows it worn; taken off there, the wall opened once more shows it not worn
        View again = Robolectric.buildActivity(MedalActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(() -> find(again, "Night Owl") != null);
        assertEquals(View.VISIBLE, ((View) find(again, "Night Owl").getParent()).findViewById(R.id.tv_medal_adorn).getVisibility());
        Finger.tap(find(again, "Night Owl"));
        TextView undress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dress);
        // Waits for the detail to load with its take-off label before tapping, so the tap takes
        // the medal off instead of wearing it again.
        waitUntil(() -> "卸下勋章".equals(undress.getText().toString()));
        Finger.tap(undress);
        // Both conditions must hold: the dressDown request was sent, and its reply was handled,
        // which switches the label back to its first text.
        waitUntil(() -> !server.posted("/app/medal/1/dressDown").isEmpty() && "装扮勋章".equals(undress.getText().toString()));
        ShadowDialog.getLatestDialog().dismiss();
        // A third screen instance confirms that the server cleared the worn state.
        View third = Robolectric.buildActivity(MedalActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(() -> find(third, "Night Owl") != null);
        assertEquals(View.GONE, ((View) find(third, "Night Owl").getParent()).findViewById(R.id.tv_medal_adorn).getVisibility());
    }

    /** The medal worn is the wearer's: the second account's wall shows it not worn, the wearer's wall shows it worn. */
    @Test
    public void wornMedalIsEachAccountsOwn() throws Exception {
        // The first account wears the medal on its own wall before the account switch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalActivity.class).putExtra("uid", 1001L);
        View root = Robolectric.buildActivity(MedalActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(() -> find(root, "Night Owl") != null);
        Finger.tap(find(root, "Night Owl"));
        TextView dress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dress);
        waitUntil(() -> "装扮勋章".equals(dress.getText().toString()));
        Finger.tap(dress);
        waitUntil(() -> "卸下勋章".equals(dress.getText().toString()));
        ShadowDialog.getLatestDialog().dismiss();

        // Signing in as the second account leaves the server's worn state for 1001 as it was.
        signIn(20002L, "Mira");
        Intent own = new Intent(RuntimeEnvironment.getApplication(), MedalActivity.class).putExtra("uid", 20002L);
        View mine = Robolectric.buildActivity(MedalActivity.class, own).setup().get().getWindow().getDecorView();
        waitUntil(() -> find(mine, "Night Owl") != null);
        // The second account's own wall lists the same medal, and there it is not worn.
        assertEquals(View.GONE, ((View) find(mine, "Night Owl").getParent()).findViewById(R.id.tv_medal_adorn).getVisibility());
        // Still signed in as the second account, it opens 1001's wall and sees the medal worn, so
        // the worn state follows the wall's owner, not the viewer.
        View theirs = Robolectric.buildActivity(MedalActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil(() -> find(theirs, "Night Owl") != null);
        assertEquals(View.VISIBLE, ((View) find(theirs, "Night Owl").getParent()).findViewById(R.id.tv_medal_adorn).getVisibility());
    }

    /**
     * Each medal table's tab shows the medals of that table only; a bond medal's detail shows its two users, for
     * either one of the pair (the two seeded accounts, 晴天小树 13800000001 and Mira) its owner and the other.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTabShowsItsOwnMedals() throws Exception {
        // Signs in as the bond's first seeded account, 30001; its partner is 20002.
        signIn(30001L, "晴天小树");
        View root = bondsOf(30001L);
        // The last list request, sent when the Bonds tab was chosen, asks for table 2; the earlier
        // requests were for the default table.
        assertEquals(2L, server.posted("/app/medal/1/list").get(server.posted("/app/medal/1/list").size() - 1).getLongValue("tableId"));
        View page = find(root, "True Friend");
        // Climbs to the MedalList page holding True Friend, so the next lookups search only that
        // tab's page and not the pager's other pages.
        while (!(page instanceof MedalList)) {
            page = (View) page.getParent();
        }
        assertEquals(null, find(page, "Night Owl"));
        assertEquals(null, find(page, "Dawn Chorus"));

        // True Friend is a bond medal: its detail shows the bond's two users, each by name and avatar.
        // The pager slides to the tab's page as it is drawn; the host draws no frames, so they are drawn here.
        waitAsDrawn(root, () -> within(find(root, "True Friend"), root));
        Finger.tap(find(root, "True Friend"));
        Dialog detail = ShadowDialog.getLatestDialog();
        // The viewer's own account fills the first slot of the bond, so for 30001 it shows its own
        // name there.
        waitUntil(() -> "晴天小树".equals(((TextView) detail.findViewById(R.id.boss_name)).getText().toString()));
        assertEquals("True Friend", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Mira", ((TextView) detail.findViewById(R.id.tv_god_name)).getText().toString());
        // The bond section is shown for this medal, whereas for the non-bond medal it stays
        // hidden.
        assertTrue(detail.findViewById(R.id.lay_special).isShown());
        // Each avatar is polled against its own stored path, 30001 in the first slot and 20002 in
        // the second, so swapped pictures fail the check.
        waitUntil(() -> showsStored(detail.findViewById(R.id.boss_avator), "/avatar/30001.png")
                && showsStored(detail.findViewById(R.id.god_avator), "/avatar/20002.png"));
        detail.dismiss();

        // Seen from the partner's side, the same medal puts 20002 in the first slot and the other
        // account in the second.
        signIn(20002L, "Mira");
        View mine = bondsOf(20002L);
        waitAsDrawn(mine, () -> within(find(mine, "True Friend"), mine));
        Finger.tap(find(mine, "True Friend"));
        Dialog hers = ShadowDialog.getLatestDialog();
        waitUntil(() -> "Mira".equals(((TextView) hers.findViewById(R.id.boss_name)).getText().toString()));
        assertEquals("晴天小树", ((TextView) hers.findViewById(R.id.tv_god_name)).getText().toString());
    }

    /** The medal page of the user given, opened on its Bonds tab by a finger, True Friend shown there. */
    private static View bondsOf(long uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalActivity.class).putExtra("uid", uid);
        View root = Robolectric.buildActivity(MedalActivity.class, intent).setup().get().getWindow().getDecorView();
        // Both the default table's medals and the tab labels must be loaded before the tab can be
        // tapped.
        waitUntil(() -> find(root, "Night Owl") != null && find(root, "Bonds") != null);
        // the tab strip slides to its checked tab as it is drawn, and takes a touch while sliding as a drag
        long shown = SystemClock.uptimeMillis();
        // Frames are drawn until more than 300 ms of SystemClock uptime has passed since the tabs
        // were found, so the strip has stopped sliding before the tap.
        waitAsDrawn(root, () -> SystemClock.uptimeMillis() - shown > 300);
        Finger.tap(find(root, "Bonds"));
        // The medal is required to be shown, not just found, because its page can exist in the
        // pager before it is on screen.
        waitUntil(() -> find(root, "True Friend") != null && find(root, "True Friend").isShown());
        return root;
    }

    /** A medal not yet owned opens its "how to get it" dialog, which leads to the progress of its group. */
    @Test
    public void unownedMedalShowsProgress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedalActivity.class).putExtra("uid", 1001L);
        MedalActivity activity = Robolectric.buildActivity(MedalActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, "Dawn Chorus") != null);
        Finger.tap(find(root, "Dawn Chorus"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Opening a medal that is not owned still requests its detail, by the medal's id 72.
        assertEquals(72L, server.posted("/app/medal/1/detail").get(0).getLongValue("medalId"));
        Finger.tap(dialog.findViewById(R.id.tv_dress));
        // For a medal that is not owned, the same button wears nothing and sends no dressUp; it
        // starts the progress screen instead.
        assertTrue(server.posted("/app/medal/1/dressUp").isEmpty());
        Intent progress = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MedalSpeedActivity.class.getName(), progress.getComponent().getClassName());

        // The captured intent is replayed to build the progress screen, carrying whatever extras
        // the dialog gave it.
        MedalSpeedActivity speed = Robolectric.buildActivity(MedalSpeedActivity.class, progress).setup().get();
        // The progress text appears only once the unreceived list arrives, so it is polled for.
        waitUntil(() -> find(speed.getWindow().getDecorView(), "3/7") != null);
        // The group id sent is 7, the same group named in the wear request for Night Owl.
        assertEquals(7L, server.posted("/app/medal/1/listUnreceived").get(0).getLongValue("groupId"));
    }

    /**
     * Returns the first text view whose whole text equals the given text, or null if there is
     * none. findViewsWithText matches any text containing the given one, ignoring case, so the
     * equality check drops longer labels that merely contain it.
     */
    private static TextView find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
        }
        return null;
    }
}
