/*
 * Checks the CP declaration screen end to end. CpSetActivity loads the saved text, the review
 * state and the tags; tag and state choices plus new text then go out in one post, and a fresh
 * activity reloads the published text. row finds a list row by exact text by climbing from the
 * matching TextView to a RecyclerView's child, and shade reads the colour behind a row's item, so
 * picked and unpicked states can be compared. The order matters: empty text is checked before the
 * real text is typed, and the state dialog is saved before publishing.
 */
package com.briladex.play.fend.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** CP declaration and setup. */
@RunWith(RobolectricTestRunner.class)
public class CpSetJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /**
     * My CP declaration loads with its review state and tag; adding a second tag, choosing
     * "has CP" and new text publishes all of it, and the new text comes back on the next visit.
     * Empty text can't be published.
     */
    @Test
    public void declarationIsPublished() throws Exception {
        CpSetActivity activity = Robolectric.buildActivity(CpSetActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        EditText input = activity.findViewById(R.id.input_tv);
        // The loaded text and the Night owl tag row must both be present before any assertion
        // runs.
        waitUntil(() -> "Looking for a duo partner".equals(input.getText().toString()) && row(root, "Night owl") != null);
        assertTrue("the text field spans the page", input.getWidth() > root.getWidth() / 2);
        assertEquals("您的宣言审核已通过", ((TextView) activity.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("Gamer", ((TextView) activity.findViewById(R.id.tv_label1)).getText().toString());
        // Gamer, the tag already chosen, shows in tv_label1 and is not offered again as a row.
        assertTrue(row(root, "Gamer") == null);
        // the tags lie side by side in their row, each as wide as its word
        RecyclerView tags = (RecyclerView) row(root, "Night owl").getParent();
        // The list holds the two offered tags, and the second row's right edge must lie within the
        // list's width.
        assertTrue(tags.getChildCount() == 2 && tags.getChildAt(1).getRight() <= tags.getWidth());

        input.setText("");
        // Emptying the text disables release at once; this is checked before any real text is
        // typed.
        assertFalse(activity.findViewById(R.id.release).isEnabled());

        row(root, "Night owl").findViewById(R.id.lay_data).performClick();
        // Picking Night owl alongside Gamer makes two of two tags.
        assertEquals("（2/2）", ((TextView) activity.findViewById(R.id.label_num)).getText().toString());
        activity.findViewById(R.id.lay_cp_state).performClick();
        Dialog states = ShadowDialog.getLatestDialog();
        View stateRoot = states.getWindow().getDecorView();
        // The state rows load into the dialog's own list, so they are awaited through the dialog
        // window's decor view.
        waitUntil(() -> row(stateRoot, "已有CP") != null);
        // the state picked looks picked
        assertNotEquals(shade(row(stateRoot, "已有CP")), shade(row(stateRoot, "暂无CP")));
        row(stateRoot, "已有CP").findViewById(R.id.item).performClick();
        states.findViewById(R.id.save).performClick();
        // Saving the dialog copies the picked state into the page's tv_cp_state.
        assertEquals("已有CP", ((TextView) activity.findViewById(R.id.tv_cp_state)).getText().toString());

        input.setText("Evenings and weekends, ranked only");
        activity.findViewById(R.id.release).performClick();
        // A successful release finishes the activity and shows the success toast.
        waitUntil(() -> activity.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.posted("/app/cp/1/declar").get(0);
        assertEquals("Evenings and weekends, ranked only", sent.getString("content"));
        // The picked state is sent as cpState 1, and cpIds lists both chosen tag ids, 1 then 3.
        assertEquals(1, sent.getIntValue("cpState"));
        assertEquals("[1,3]", sent.getJSONArray("cpIds").toJSONString());

        // A new activity instance loads from the server again, so seeing the text here shows it
        // was stored.
        CpSetActivity again = Robolectric.buildActivity(CpSetActivity.class).setup().get();
        EditText againInput = again.findViewById(R.id.input_tv);
        waitUntil(() -> "Evenings and weekends, ranked only".equals(againInput.getText().toString()));
    }

    /** The colour the row's item shows behind its word in its state (none: null). */
    private static Integer shade(View row) {
        Drawable background = row.findViewById(R.id.item).getBackground();
        // getCurrent picks the drawable for the item's current state in a state-list background;
        // with no background, fill receives null.
        return fill(background == null ? null : background.getCurrent());
    }

    /** The list row (direct child of a RecyclerView) showing the given text, or null. */
    private static View row(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches by case-insensitive containment, so the exact-equality check
        // below drops longer labels that merely include the text.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (!text.equals(((TextView) view).getText().toString())) {
                continue;
            }
            // The climb stops at a RecyclerView parent or at the first parent that is not a View;
            // a match with no RecyclerView above it is skipped.
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            if (view.getParent() instanceof RecyclerView) {
                return view;
            }
        }
        return null;
    }
}
