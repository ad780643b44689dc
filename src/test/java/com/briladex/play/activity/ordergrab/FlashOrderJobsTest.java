/*
 * Covers the two ways the flash-order entry point reacts, as Robolectric tests. With no open
 * order, requestOrderGrab asks the server for the user's order and then shows the publish form
 * dialog. When account 30001 publishes an order matching the signed-in god's skill, an IM pop-up
 * offers it, and its grab button starts the order hall. Tapping grab on the hall's card then sends
 * the grab and leaves the card waiting for the boss. card() finds a shown hall card by any text it
 * contains, so the assertions never touch the pop-up's or a recycled card's views.
 */
package com.briladex.play.activity.ordergrab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.briladex.play.R;
import com.briladex.play.activity.order.OrderCenterTakeActivity;
import com.briladex.play.activity.ordercore.OrderPushActivity;
import com.briladex.play.chat.helper.NimObserverManager;
import com.briladex.play.chatroom.base.template.RoomMembersJobsTest;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The flash-order link of a user with no flash order open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FlashOrderJobsTest extends ApiTest {

    // Nothing published yet: the link opens the form to publish one
    @Test
    public void noOpenOrderOpensPublishForm() throws Exception {
        signIn(30001, "晴天小树");
        OrderGrabARouter host = Robolectric.buildActivity(OrderGrabARouter.class).setup().get();
        // The dialog appears only after the myOrder request is answered, so both the request and
        // the dialog are waited for.
        OrderGrabARouter.requestOrderGrab(host);
        waitUntil(() -> !server.posted("/app/flash/1/myOrder").isEmpty() && ShadowDialog.getLatestDialog() != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        // The presence of lay_order_grab_create is what tells the publish form apart from other
        // dialogs.
        assertNotNull(shown.findViewById(R.id.lay_order_grab_create));
    }

    // A boss publishes a flash order (匹配) of Sorrel's skill on his phone: the pop-up offers it to her, its tap
    // opens the order hall, and she grabs it there; it then waits for the boss
    @Test
    public void newFlashOrderOfHerSkillIsGrabbed() throws Exception {
        signIn(20005, "Sorrel");
        // the main screen watches IM commands, once a process: again here after other tests' IM resets
        NimObserverManager.getInstance().unregister();
        NimObserverManager.getInstance().register();
        Robolectric.buildActivity(OrderCenterTakeActivity.class).setup().visible();
        JSONObject order = new JSONObject();
        order.put("skillId", 3);
        order.put("gameServerId", 41);
        order.put("skillStageId", 32);
        order.put("gender", 2);
        order.put("playType", 1);
        order.put("extraExplain", "carry me to diamond");
        // The order comes from account 30001, not from the signed-in account, so it reaches the
        // god as another user's order. Its skillId 3 matches the skill whose name the pop-up
        // shows.
        RoomMembersJobsTest.onPhoneOf(30001, "/app/flash/1/pubOrder", order);
        // The latest dialog may be a different one, so the wait also requires tv_grab, which only
        // the offer pop-up holds.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_grab) != null);
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertEquals("Ranked duo，匹配,女生", ((TextView) popUp.findViewById(R.id.tv_desc)).getText().toString());
        Finger.tap(popUp.findViewById(R.id.tv_grab));
        // The tap starts the hall through the application, so the intent is read from the
        // application's shadow. The hall is then built from that same intent so it gets the same
        // extras.
        Intent hall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderPushActivity.class.getName(), hall.getComponent().getClassName());
        View root = Robolectric.buildActivity(OrderPushActivity.class, hall).setup().visible().get().getWindow().getDecorView();
        // The note text is unique to this order, so it picks out the right card among others in
        // the hall.
        waitUntil(() -> card(root, "备注：carry me to diamond") != null);
        Finger.tap(card(root, "备注：carry me to diamond").findViewById(R.id.tv_right_btn));
        // Both conditions are required: the request has been sent and the card has been rebound
        // with its button hidden.
        waitUntil(() -> !server.posted("/app/flash/1/grab").isEmpty()
                && card(root, "备注：carry me to diamond").findViewById(R.id.tv_right_btn).getVisibility() == View.GONE);
        assertEquals(9001L, server.posted("/app/flash/1/grab").get(0).getLongValue("orderId"));
        assertNotNull(card(root, "等待老板选择"));
    }

    /** The hall's card on screen showing the text, or null. */
    private static View card(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            if (view.isShown() && view.findViewById(R.id.tv_right_btn) != null) {
                return view;
            }
        }
        return null;
    }
}
