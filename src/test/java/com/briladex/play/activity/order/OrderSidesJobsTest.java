/*
 * Plays both parties of one order in a single process by calling signIn again to switch between
 * the companion (20002) and a buyer (30001, or 10001 for the pop-up). The test server keeps order
 * state across those switches, so an action posted as one user shows up when the other reloads.
 * The chat's controller is kept in a field so closeChat can tear it down before the next chat
 * opens and after each test. Glide is reset before each test. The helpers find an order row or
 * chat card by its visible text and screen position rather than by id alone.
 */
package com.briladex.play.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.chat.helper.NimObserverManager;
import com.briladex.play.chatroom.base.template.RoomMembersJobsTest;
import com.briladex.play.dialog.NewOrderDialog;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chat.activity.msgitem.OrderMessageViewHolder;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chat.view.ChatOrderModel;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.bumptech.glide.Glide;
import com.netease.nimlib.local.NimCore;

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

import java.time.Duration;
import java.util.ArrayList;

/** Both sides of an order: the companion takes it, the boss sees it run and finishes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderSidesJobsTest extends ApiTest {

    /**
     * Controller of the chat now open, or null; openChat replaces it and closeChat destroys it, so
     * at most one chat is alive at a time.
     */
    private ActivityController<MsgActivity> chat;

    /** Glide's executors do not outlive a test on this host (the avatars load through it): each test starts a fresh Glide. */
    @Before
    public void freshGlide() {
        // Runs before every test, so no test reuses Glide state left by an earlier one.
        Glide.tearDown();
    }

    // Mira accepts, in her received orders, an order 晴天小树 placed with her; his order detail then
    // shows it running, with a refund on offer
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void companionAcceptsOrderPlacedWithThem() throws Exception {
        signIn(20002, "Mira");
        OrderCenterTakeActivity taken = Robolectric.buildActivity(OrderCenterTakeActivity.class).setup().visible().get();
        View root = taken.getWindow().getDecorView();
        // her received orders are titled in the header at the top, above the list
        TextView title = (TextView) taken.findViewById(R.id.title);
        // Two x,y buffers for screen positions: the title's and the view pager's.
        int[] at = new int[2], list = new int[2];
        title.getLocationOnScreen(at);
        taken.findViewById(R.id.viewpager).getLocationOnScreen(list);
        assertTrue("我的接单".contentEquals(title.getText()) && within(title, taken.findViewById(R.id.toolbar)));
        // The title's bottom must not pass the pager's top, and its top must lie within the top
        // tenth of the window's height.
        assertTrue(at[1] + title.getHeight() <= list[1] && at[1] < root.getHeight() / 10);
        // row() needs both the name and the button text, so this waits until the order has loaded
        // in the state that offers acceptance.
        waitUntil(() -> row(root, "晴天小树", "确认接单") != null);
        // each word of her tab strip shows whole on the screen, 申请退款 too
        ViewGroup tabs = (ViewGroup) ((ViewGroup) taken.findViewById(R.id.horizontal_navigation)).getChildAt(0);
        // Child 0 of the navigation is the tab strip; each tab's visible rect must be as wide as
        // the view, and its text must fit inside its padding, so no word is clipped.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView word = find(tabs.getChildAt(i), TextView.class);
            Rect shown = new Rect();
            assertTrue(word.getText().toString(), word.getGlobalVisibleRect(shown) && shown.width() == word.getWidth()
                    && word.getWidth() - word.getTotalPaddingLeft() - word.getTotalPaddingRight() >= word.getPaint().measureText(word.getText().toString()));
        }
        // Tester's order 7003 reads the price a game its detail shows
        assertEquals("15毛球 * 2game", ((TextView) row(root, "Tester", "确认接单").findViewById(R.id.order_desc)).getText().toString());
        // The tap goes to the row's finish button, the same view whose text row() matched.
        Finger.tap(row(root, "晴天小树", "确认接单").findViewById(R.id.finish));
        // Both conditions must hold: the taking post is recorded, and the same user's row now
        // offers 开始服务, which shows the list has reloaded.
        waitUntil(() -> !server.posted("/app/order/1/taking").isEmpty() && row(root, "晴天小树", "开始服务") != null);
        assertEquals(7004L, server.posted("/app/order/1/taking").get(0).getLongValue("orderId"));

        // Switches to the buyer within the same test; the accepted order carries over through the
        // server's state.
        signIn(30001, "晴天小树");
        OrderDetailActivity detail = open(7004);
        waitUntil(() -> "进行中".contentEquals(((TextView) detail.findViewById(R.id.order_status)).getText()));
        assertEquals("申请退款", ((TextView) detail.findViewById(R.id.finish_left)).getText().toString());
    }

    // Mira, in her received orders, is asked by the pop-up to take the order Tester pays on his phone: it
    // names him and what she earns and counts down to her deadline; she accepts it there and it runs
    @Test
    public void companionAcceptsPaidOrderFromPopUp() throws Exception {
        signIn(20002, "Mira");
        // the main screen watches IM commands, once a process: again here after other tests' IM resets
        NimObserverManager.getInstance().unregister();
        NimObserverManager.getInstance().register();
        Robolectric.buildActivity(OrderCenterTakeActivity.class).setup().visible();
        JSONObject pay = new JSONObject();
        pay.put("orderId", 7001);
        pay.put("payType", 4);
        // Stands in for buyer 10001 paying order 7001 from another device with payType 4, the
        // balance type used in the commit tests; the pop-up is waited for after this.
        RoomMembersJobsTest.onPhoneOf(10001, "/app/order/1/pay", pay);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NewOrderDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertEquals("Tester 给你下了一笔订单", ((TextView) popUp.findViewById(R.id.order_title)).getText().toString());
        assertEquals("30.0线团", ((TextView) popUp.findViewById(R.id.game_price)).getText().toString());
        TextView accept = (TextView) popUp.findViewById(R.id.btn_right);
        // her deadline is the server's time ten minutes on: a minute of the countdown's ticks leaves it waiting
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(accept.getText().toString(), popUp.isShowing() && accept.getText().toString().startsWith("确认接单 (0"));
        Finger.tap(accept);
        // On accept the pop-up closes itself, and the taking request must carry order 7001.
        waitUntil(() -> !popUp.isShowing() && !server.posted("/app/order/1/taking").isEmpty());
        assertEquals(7001L, server.posted("/app/order/1/taking").get(0).getLongValue("orderId"));
        // A fresh take-list activity reloads the list, so the row shows the order's new state,
        // 开始服务.
        View root = Robolectric.buildActivity(OrderCenterTakeActivity.class).setup().visible().get().getWindow().getDecorView();
        waitUntil(() -> row(root, "Tester", "开始服务") != null);
    }

    // The boss finishes a running order; loaded again, it stays finished
    @Test
    public void finishedOrderStaysFinished() throws Exception {
        signIn(30001, "晴天小树");
        OrderDetailActivity detail = open(7006);
        // The button reads 订单完成 only once the running order's detail has loaded.
        waitUntil(() -> "订单完成".contentEquals(((TextView) detail.findViewById(R.id.finish)).getText()));
        Finger.tap(detail.findViewById(R.id.finish));
        // tv_ok confirms the dialog that the finish tap opens.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitUntil(() -> !server.posted("/app/order/1/finish").isEmpty());
        // A second detail activity reloads from the server, proving the finished state persisted
        // rather than being only a change on screen.
        OrderDetailActivity again = open(7006);
        waitUntil(() -> "已完成，未评价".contentEquals(((TextView) again.findViewById(R.id.order_status)).getText()));
    }

    // Mira refused 晴天小树's refund; her detail offers an appeal, and customer service takes it up
    @Test
    public void companionAppealsRefusedRefund() throws Exception {
        signIn(20002, "Mira");
        Intent intent = new Intent().putExtra("orderId", 7007L);
        // This is the companion's detail activity, where finish_right carries the appeal.
        OrderDetailTakeActivity detail = Robolectric.buildActivity(OrderDetailTakeActivity.class, intent).setup().visible().get();
        TextView appeal = (TextView) detail.findViewById(R.id.finish_right);
        waitUntil(() -> "客服申诉".contentEquals(appeal.getText()));
        Finger.tap(appeal);
        waitUntil(() -> !server.posted("/app/order/1/appeal").isEmpty()
                && "申请退款，客服介入".contentEquals(((TextView) detail.findViewById(R.id.order_status)).getText()));
    }

    // The card 晴天小树's pay sent for order 7005 moves in both chats: Mira accepts and starts it from
    // hers, he finishes it from his, and hers then shows it done
    @Test
    public void orderCardMovesInBothChats() throws Exception {
        // Clears the IM store so the only order card in either chat is the one created next.
        NimCore.get().reset();
        signIn(30001, "晴天小树");
        ChatOrderModel paid = new ChatOrderModel();
        paid.setOrderId(7005);
        // Creates the order card as the signed-in buyer, addressed to IM account yx20002, so the
        // companion's chat shows it.
        ChatMessageFactory.createOrderMessage("yx20002", paid, null);

        signIn(20002, "Mira");
        // openChat closes any earlier chat first, so cardView reads the chat just opened.
        openChat(30001);
        waitUntil(() -> "确认接单".equals(card(R.id.btn_order_right)));
        // Each tap is followed by a wait on both the state label and the button text, since the
        // card changes only after the server answers.
        Finger.tap(cardView().findViewById(R.id.btn_order_right));
        waitUntil(() -> "大神已接单".equals(card(R.id.tv_state)) && "开始服务".equals(card(R.id.btn_order_right)));
        Finger.tap(cardView().findViewById(R.id.btn_order_right));
        waitUntil(() -> "大神已开始服务".equals(card(R.id.tv_state)) && "服务完成".equals(card(R.id.btn_order_right)));

        signIn(30001, "晴天小树");
        openChat(20002);
        waitUntil(() -> "大神已开始服务".equals(card(R.id.tv_state)) && "订单完成".equals(card(R.id.btn_order_right)));
        // the chat shows its newest message 200 ms after loading (ChatMessageListManager.scrollToBottom):
        // until then, under his header, the card's buttons lie below the list's edge
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Finger.tap(cardView().findViewById(R.id.btn_order_right));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitUntil(() -> "已完成，未评价".equals(card(R.id.tv_state)) && "评价大神".equals(card(R.id.btn_order_right)));

        signIn(20002, "Mira");
        openChat(30001);
        waitUntil(() -> "已完成，未评价".equals(card(R.id.tv_state)));
        // Once the order is done, the companion's card hides its whole button bar.
        assertEquals(View.GONE, cardView().findViewById(R.id.lay_btn).getVisibility());
    }

    /** The chat screen subscribes to app-wide events: it is closed before the next one opens and after the test. */
    @After
    public void closeChat() {
        // The null check lets this run both from openChat and as the @After step when no chat was
        // opened.
        if (chat != null) {
            // Drives the lifecycle through pause and stop to destroy in order, so the activity is
            // fully torn down before its controller is dropped.
            chat.pause().stop().destroy();
            chat = null;
        }
    }

    /** Opens the chat with the user, as their profile's chat button does. */
    private void openChat(long uid) {
        closeChat();
        // The chat takes both the numeric uid and the IM account, which is the uid prefixed with
        // yx; for example, 30001 gives yx30001.
        Intent intent = new Intent().putExtra("uid", uid).putExtra("account", "yx" + uid);
        chat = Robolectric.buildActivity(MsgActivity.class, intent).setup().visible();
    }

    /** The order card on screen in the chat, or null. */
    private View cardView() {
        // Only attached children are scanned, so a card that is not on screen gives null.
        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.msg_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by view-holder type, and the first order card in layout order is
            // returned.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof OrderMessageViewHolder) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text the order card shows in the view (null when it isn't shown). */
    private String card(int id) {
        View card = cardView();
        View text = card == null ? null : card.findViewById(id);
        // isShown requires the view and all its ancestors to be visible, so a hidden button yields
        // null, which the waits treat as not ready yet.
        return text != null && text.isShown() ? ((TextView) text).getText().toString() : null;
    }

    private static OrderDetailActivity open(long orderId) {
        // Builds and shows the buyer-side detail for the order id; callers wait on its views
        // because its data arrives later.
        Intent intent = new Intent().putExtra("orderId", orderId);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().visible().get();
    }

    /** The order row on screen naming the user whose button shows the text, or null. */
    private static View row(View root, String name, String button) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the name, ignoring case, so
        // several candidates can come back and each is checked below.
        root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Climbs to the RecyclerView's direct child (the row), or to the top of the tree when
            // there is no RecyclerView above.
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            int[] at = new int[2];
            // The x position in the window is checked against the root's width, so rows on
            // off-screen pager pages, whose x falls outside 0 to width, are skipped.
            view.getLocationInWindow(at);
            TextView finish = (TextView) view.findViewById(R.id.finish);
            // The row must be shown and on screen, and its finish button must read exactly the
            // text; the first row that qualifies is returned.
            if (finish != null && view.isShown() && at[0] >= 0 && at[0] < root.getWidth() && button.contentEquals(finish.getText())) {
                return view;
            }
        }
        return null;
    }
}
