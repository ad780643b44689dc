/*
 * Drives OrderCommentActivity for a finished order passed in the "model" extra. The screen loads
 * the god's skill tags from the server into taglist and enables commit once a star is chosen. It
 * refuses a fourth tag with a toast and, on commit, posts the review to /app/order/1/eval and
 * finishes. tag() finds a tag cell by its text so the test can click it.
 */
package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rating a finished order. */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentJobsTest extends ApiTest {

    /**
     * Each child of the tag list holds a TextView with id item; contentEquals compares it with the
     * label as a CharSequence. It returns null when no label matches, so a misspelt name fails at
     * the click.
     */
    private static TextView tag(ViewGroup tags, String name) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView item = (TextView) tags.getChildAt(i).findViewById(R.id.item);
            if (name.contentEquals(item.getText())) {
                return item;
            }
        }
        return null;
    }

    // Rate an order: stars for service, voice and skill, up to three of the god's skill tags
    // (a fourth is refused) and a text; the review goes to the server and the page closes.
    @Test
    public void rateOrderPostsReview() throws Exception {
        signIn(10001, "Tester");
        OrderCenterModel order = new OrderCenterModel();
        order.setOrderId(7002);
        order.setTuid(20003);
        order.setYxAccid("yx20003");
        order.setNickName("Kestrel");
        order.setSkillId(5);
        Intent intent = new Intent().putExtra("model", order);
        final OrderCommentActivity activity = Robolectric.buildActivity(OrderCommentActivity.class, intent).setup().get();
        final ViewGroup tags = (ViewGroup) activity.findViewById(R.id.taglist);
        // The test server's tag list has four entries, and all of them must be laid out before any
        // is clicked.
        waitUntil(() -> tags.getChildCount() == 4);
        // The tags are requested for tuid 20003, the god named in the order.
        assertEquals(20003L, server.posted("/app/order/1/skillTagList").get(0).getLongValue("tuid"));
        // Commit starts disabled because no star has been picked yet.
        assertFalse(activity.findViewById(R.id.commit).isEnabled());

        // A single service star is enough to enable commit, and the fifth star shows 很棒 in the
        // description.
        activity.findViewById(R.id.service5).performClick();
        assertTrue(activity.findViewById(R.id.commit).isEnabled());
        assertEquals("(很棒)", ((TextView) activity.findViewById(R.id.service_desc)).getText().toString());
        activity.findViewById(R.id.sound4).performClick();
        activity.findViewById(R.id.skill5).performClick();
        tag(tags, "Patient").performClick();
        tag(tags, "Good comms").performClick();
        tag(tags, "Carried me").performClick();
        // The fourth pick is refused with a toast, not added to the selection.
        tag(tags, "Funny").performClick();
        assertEquals("最多只能选择三个哦", ShadowToast.getTextOfLatestToast());
        // Funny stays unselected, so only three tags go out.
        assertFalse(tag(tags, "Funny").isSelected());
        ((EditText) activity.findViewById(R.id.node)).setText("Great shotcalling, will order again");

        activity.findViewById(R.id.commit).performClick();
        waitUntil(activity::isFinishing);
        JSONObject review = server.posted("/app/order/1/eval").get(0);
        assertEquals(7002L, review.getLongValue("orderId"));
        assertEquals(5, review.getIntValue("serviceStar"));
        assertEquals(4, review.getIntValue("voiceStar"));
        assertEquals(5, review.getIntValue("skillStar"));
        assertEquals("Great shotcalling, will order again", review.getString("evalContent"));
        assertEquals(3, review.getJSONArray("tagList").size());
        // containsAll ignores order; the three ids belong to the three tags picked, and the
        // refused one is absent.
        assertTrue(review.getJSONArray("tagList").containsAll(java.util.Arrays.asList(31, 32, 33)));
    }
}
