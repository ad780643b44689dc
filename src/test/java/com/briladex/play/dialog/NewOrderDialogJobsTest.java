/*
 * Feeds the IM core an incoming order command and checks the new-order pop-up that a signed-in god
 * sees. orderArrives builds an order model, serialises it to JSON inside a command, and hands the
 * core a received custom message. popUp reads back the latest dialog only while it is a showing
 * NewOrderDialog, and text pulls one TextView's string from it. The test must reset the core, sign
 * in, register the observer and start the order screen before the message arrives, because the
 * pop-up relies on that listener being in place.
 */
package com.briladex.play.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.activity.order.OrderCenterTakeActivity;
import com.briladex.play.chat.helper.NimObserverManager;
import com.briladex.play.chatroom.cmd.cmd.BaseCmdModel;
import com.briladex.play.chatroom.model.ChatOrderMsgModel;
import com.briladex.play.testing.ApiTest;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pop-up a god gets when a boss places an order. */
@RunWith(RobolectricTestRunner.class)
public class NewOrderDialogJobsTest extends ApiTest {

    /** The order command the server sends the god over IM when a boss orders. */
    private static void orderArrives(long orderId, String note) {
        ChatOrderMsgModel order = new ChatOrderMsgModel();
        order.setOrderId(orderId);
        order.setSkillName("Ranked duo");
        order.setNickName("Tester");
        order.setIncome(25.5f);
        order.setServiceTime(1700003600000L);
        order.setPresentPrice(15);
        order.setOrderNum(2);
        order.setUnit("game");
        order.setNote(note);
        // The timeout is set 120000 ms, two minutes, after the test's current clock reading.
        order.setTimeout(System.currentTimeMillis() + 120000);
        BaseCmdModel cmd = new BaseCmdModel();
        cmd.setType(20012100);
        cmd.setData(JSON.toJSONString(order));
        // The message is delivered as if it were received, so it passes through the same observers
        // a real server push would reach.
        NimCore.get().receiveMessage(MessageBuilder.createCustomMessage("yx10001", SessionTypeEnum.P2P, "", cmd, new CustomMessageConfig()));
    }

    private static Dialog popUp() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This returns null while there is no dialog, while the latest dialog is of another kind,
        // or while it is hidden, so `waitUntil(() -> popUp() != null)` waits for the pop-up
        // itself.
        return dialog instanceof NewOrderDialog && dialog.isShowing() ? dialog : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // An order with no note arrives while the god is in the app: the pop-up shows who ordered what
    // (accepting from the pop-up: OrderSidesJobsTest); refusing it there declines it on the server.
    @Test
    public void incomingOrderRefused() throws Exception {
        NimCore.get().reset();
        signIn(20002, "Mira");
        // The main screen starts watching incoming IM commands once signed in.
        NimObserverManager.getInstance().register();
        Robolectric.buildActivity(OrderCenterTakeActivity.class).setup();

        orderArrives(7005, "");
        waitUntil(() -> popUp() != null);
        Dialog dialog = popUp();
        assertEquals("Ranked duo", text(dialog, R.id.game_name));
        // The price 15 and count 2 set in orderArrives come back in one line, with the unit "game"
        // appended with no space.
        assertEquals("15毛球 * 2game", text(dialog, R.id.order_price));
        // The empty note passed to orderArrives shows as a placeholder rather than as a blank
        // line.
        assertEquals("备注：无", text(dialog, R.id.order_note));
        // btn_left is the refusing button: after the click the dialog closes, and the assertions
        // below expect a refuse post and no taking post.
        dialog.findViewById(R.id.btn_left).performClick();
        waitUntil(() -> !dialog.isShowing());
        // Exactly the order id sent in the command, 7005, must reach the refuse endpoint.
        assertEquals(7005L, server.posted("/app/order/1/refuse").get(0).getLongValue("orderId"));
        assertTrue(server.posted("/app/order/1/taking").isEmpty());
    }
}
