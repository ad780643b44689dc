/*
 * Checks, on a fixed 360×640 dp xhdpi screen, that the VIP centre fills its privilege grid from
 * the server and keeps the grid's last row inside the level card. It also checks that tapping a
 * privilege opens a detail dialog, and that the dialog's cancel control closes it. Each test first
 * signs in. The test then waits on the rendered view tree, because the grid appears only after the
 * load answers.
 */
package com.briladex.play.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The VIP centre's privileges under its level card, each opened by a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipPrivilegesJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /**
     * Returns the window-relative y of a view's lower edge. getLocationInWindow fills at[0] with x
     * and at[1] with the top, so a view at top 300 with height 80 gives 380. Window coordinates
     * let views with different parents be compared.
     */
    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    @Test
    public void privilegeOpensFromTheGrid() throws Exception {
        VipCenterActivity activity = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The grid is filled asynchronously, so the name lookups below would find nothing until
        // this privilege is rendered.
        RoomTest.await(() -> RoomTest.findText(root, "Entry effect") != null);
        assertTrue(((TextView) activity.findViewById(R.id.vip_title)).getText().toString().endsWith("专属特权"));
        // the grid lists the server's privileges below the level card, whose last row stays inside it
        for (String name : new String[]{"VIP badge", "Entry effect", "VIP gifts"}) {
            Finger.at(RoomTest.findText(root, name));
        }
        // Compared in window coordinates: the description image's lower edge must be at or above
        // the level card's lower edge.
        assertTrue(bottom(activity.findViewById(R.id.iv_vip_description)) <= bottom(activity.findViewById(R.id.vip_center_info)));

        Finger.tap(RoomTest.findText(root, "Entry effect"));
        Dialog privilege = ShadowDialog.getLatestDialog();
        assertTrue(privilege.isShowing());
        assertEquals("Entry effect", ((TextView) privilege.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Rooms announce your entry", ((TextView) privilege.findViewById(R.id.tv_desc)).getText().toString());
        // the words lie on the dialog's panel, under its band in the privilege's colour
        assertTrue(((View) privilege.findViewById(R.id.tv_desc).getParent()).getBackground() != null
                && privilege.findViewById(R.id.lay_data).getBackground().getColorFilter() != null);
        Finger.tap(privilege.findViewById(R.id.iv_cancle));
        assertFalse(privilege.isShowing());
    }
}
