/*
 * Drives the order hall screen as account 20002, as a Robolectric test. It waits until the list
 * shows an open card and checks that card's requirement, note and grab button. It then taps grab,
 * checks the orderId sent to the grab endpoint and checks that the card loses its button. Finally
 * it scrolls to the second card, which is out of the laid-out list until then, and checks that a
 * taken order has no button. findText locates a card by its exact title, and row climbs from that
 * text to the card so that ids are looked up inside that one card only.
 */
package com.briladex.play.activity.ordercore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order hall where gods grab flash orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderPushJobsTest extends ApiTest {

    /**
     * Depth-first search that checks the root before its children and returns the first TextView
     * whose characters equal text exactly. contentEquals compares characters, so a styled
     * CharSequence matches too. It returns null when nothing matches. Example: a root ViewGroup
     * holding [ImageView, LinearLayout[TextView "Ranked duo"]] skips the ImageView, recurses into
     * the LinearLayout and returns its TextView.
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
     * Climbs until the view's parent is the RecyclerView, so the result is the card's item view.
     * Ids shared by every card, such as tv_right_btn, are then found only within this card. The
     * view passed in must sit inside a RecyclerView.
     */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    // Order hall: open flash orders are listed with their requirements; grabbing one tells
    // the server and the card turns to "waiting for the boss"; an order the boss gave to another
    // god offers no grab button.
    @Test
    public void godGrabsOrderFromHall() throws Exception {
        signIn(20002, "Mira");
        OrderPushActivity activity = Robolectric.buildActivity(OrderPushActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The list fills only after the server answers, so the card is searched for only once it
        // has appeared.
        waitUntil(() -> findText(root, "Ranked duo") != null);
        View open = row(findText(root, "Ranked duo"));
        assertEquals("要求：East，排位，全部", ((TextView) open.findViewById(R.id.tv_requirement)).getText().toString());
        assertEquals("备注：need a support main", ((TextView) open.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_right_btn).getVisibility());
        open.findViewById(R.id.tv_right_btn).performClick();
        // The status text appears only after the grab request is answered, so the posted-request
        // check waits for it.
        waitUntil(() -> findText(root, "等待老板选择") != null);
        assertEquals(8101L, server.posted("/app/flash/1/grab").get(0).getLongValue("orderId"));
        // The card is looked up again instead of reusing open, so the assertions read whichever
        // item view now shows it after the change.
        View waiting = row(findText(root, "Ranked duo"));
        assertNotNull(waiting);
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_right_btn).getVisibility());

        // the second order, further down the list, went to another god and has no grab button
        ((RecyclerView) waiting.getParent()).scrollToPosition(1);
        // RecyclerView lays out only items that fit on screen, so the second card exists in the
        // view tree only after the scroll has taken effect.
        waitUntil(() -> findText(root, "Voice chat") != null);
        View taken = row(findText(root, "Voice chat"));
        assertEquals("老板已选择其他大神", ((TextView) taken.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(View.GONE, taken.findViewById(R.id.tv_right_btn).getVisibility());
    }
}
