/*
 * Tests the backpack of dress-up props while signed in as user 1001 against the test server. The
 * screen loads props by type from propDetail and marks locked and worn props. It sends useProp or
 * cancelUseProp on save and then reloads propDetail. Counting propDetail posts before a save is
 * how each test knows the reload finished. One test renders with native graphics to check pixels,
 * the placement of the worn mark and icon, and the avatar frame. row() finds a list item by its
 * exact label.
 */
package com.briladex.play.activity.backpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Backpack and dress-up props. */
@RunWith(RobolectricTestRunner.class)
public class BackpackJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        // Runs before each test, so every backpack request is made as user 1001.
        signIn(1001, "Tester");
    }

    /**
     * The backpack opens on the first prop type with a "no decoration" entry before my props;
     * choosing an unlocked frame and saving sends it to be worn and reloads the page, where it shows
     * worn; chosen again it is taken off. A locked prop can't be worn.
     */
    @Test
    public void unlockedPropIsWorn() throws Exception {
        BackpackActivity activity = Robolectric.buildActivity(BackpackActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> row(root, "Gold Ring") != null);
        assertTrue(row(root, "无装扮") != null);
        // The first load asks for type 300, and the avatar header is shown for it.
        assertEquals(300, server.posted("/app/disguised/1/propDetail").get(0).getIntValue("itemType"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_head).getVisibility());

        Button save = activity.findViewById(R.id.btn_save);
        row(root, "Starlight").performClick();
        // A locked prop shows its unlock condition as its state, and picking it leaves save
        // disabled.
        assertEquals("VIP5解锁", ((TextView) row(root, "Starlight").findViewById(R.id.tv_state)).getText().toString());
        assertFalse(save.isEnabled());

        row(root, "Gold Ring").performClick();
        assertTrue(save.isEnabled());
        assertEquals("立即装扮", save.getText().toString());
        // The number of loads before saving, so loads + 1 below means exactly one reload after the
        // save.
        int loads = server.posted("/app/disguised/1/propDetail").size();
        save.performClick();
        // the page reloads its props from the server after saving
        waitUntil(() -> server.posted("/app/disguised/1/propDetail").size() == loads + 1);
        JSONObject sent = server.posted("/app/disguised/1/useProp").get(0);
        assertEquals(300, sent.getIntValue("itemType"));
        // The frame picked is item 401 of type 300.
        assertEquals(401L, sent.getLongValue("itemId"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // the server keeps it worn: the reloaded frame shows as in use, and taking it off sends that
        waitUntil(() -> row(root, "Gold Ring").findViewById(R.id.img_select).getVisibility() == View.VISIBLE);
        row(root, "Gold Ring").performClick();
        assertEquals("卸下装扮", save.getText().toString());
        save.performClick();
        // Waits for both the cancel post and a second reload, so the worn mark is read from fresh
        // data.
        waitUntil(() -> !server.posted("/app/disguised/1/cancelUseProp").isEmpty()
                && server.posted("/app/disguised/1/propDetail").size() == loads + 2);
        assertEquals(401L, server.posted("/app/disguised/1/cancelUseProp").get(0).getLongValue("itemId"));
        waitUntil(() -> row(root, "Gold Ring").findViewById(R.id.img_select).getVisibility() == View.GONE);
    }

    /**
     * The prop picked shows it on its cell, which holds its picture; the prop worn shows its mark there. The frame
     * worn lies over the avatar with its middle clear.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAndWornPropsAreMarked() throws Exception {
        // Native graphics mode makes the drawables render real pixels for the colour and alpha
        // checks.
        BackpackActivity activity = Robolectric.buildActivity(BackpackActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> row(root, "Gold Ring") != null);
        Finger.tap(row(root, "Gold Ring"));
        int loads = server.posted("/app/disguised/1/propDetail").size();
        Finger.tap(activity.findViewById(R.id.btn_save));
        waitUntil(() -> server.posted("/app/disguised/1/propDetail").size() == loads + 1
                && row(root, "Gold Ring").findViewById(R.id.img_select).getVisibility() == View.VISIBLE);
        ImageView frame = activity.findViewById(R.id.user_head_frame);
        waitUntil(() -> showsPicture(frame));
        // The unsigned shift by 24 keeps the top byte of an ARGB colour, its alpha, so 0 means the
        // frame's centre pixel is fully transparent.
        assertEquals(0, centre(frame) >>> 24);

        View cell = row(root, "Gold Ring").findViewById(R.id.lay_main);
        ImageView worn = row(root, "Gold Ring").findViewById(R.id.img_select);
        PointF mark = Finger.at(worn);
        assertNotNull(worn.getDrawable());
        Rect shown = new Rect();
        cell.getGlobalVisibleRect(shown);
        // The worn mark's centre must lie inside the cell's visible area, and so must the prop
        // icon's.
        assertTrue(shown.contains((int) mark.x, (int) mark.y));
        PointF icon = Finger.at(row(root, "Gold Ring").findViewById(R.id.iv_icon));
        assertTrue(shown.contains((int) icon.x, (int) icon.y));
        Finger.tap(row(root, "Starlight"));
        // Picking Starlight gives it a different cell background from the unpicked Gold Ring.
        assertNotEquals(color(row(root, "Gold Ring")), color(row(root, "Starlight")));
    }

    private static Integer color(View row) {
        // The background of the row's lay_main cell.
        return fill(row.findViewById(R.id.lay_main).getBackground());
    }

    /** The list row (direct child of a RecyclerView) showing the given text, or null. */
    private static View row(View root, String text) {
        // findViewsWithText also matches substrings, so only views whose whole text equals the
        // label are kept.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (!text.equals(((TextView) view).getText().toString())) {
                continue;
            }
            // Climbs until the parent is a RecyclerView, or until the parent is no longer a View
            // at the top of the tree.
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            // A match that is not inside a RecyclerView is skipped, and the search goes on to the
            // next match.
            if (view.getParent() instanceof RecyclerView) {
                return view;
            }
        }
        return null;
    }
}
