/*
 * Opens the feedback screen for order 8801, types a note and taps OK. The note and the order id
 * must be posted together, and the screen must close.
 */
package com.briladex.play.chatroom.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback note after a room dispatch order. */
@RunWith(RobolectricTestRunner.class)
public class OrderFeedBackJobsTest extends ApiTest {

    // Order feedback note: the text is sent for the order and the screen closes.
    @Test
    public void feedbackNoteSent() throws Exception {
        signIn(10001, "Tester");
        // The order id comes only from the extra; the posted body must carry the same 8801.
        Intent intent = new Intent().putExtra("orderId", 8801L);
        final OrderFeedBackActivity activity = Robolectric.buildActivity(OrderFeedBackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.input_et)).setText("The god was late by ten minutes");
        activity.findViewById(R.id.ok).performClick();
        // The screen finishes after sending, so finishing marks the request as done.
        waitUntil(activity::isFinishing);
        assertEquals(8801L, server.posted("/app/chatRoom/dispatchOrder/1/suggest").get(0).getLongValue("orderId"));
        assertEquals("The god was late by ten minutes", server.posted("/app/chatRoom/dispatchOrder/1/suggest").get(0).getString("suggest"));
    }
}
