/*
 * Plays a whole flash order through as a Robolectric test. The boss, account 10001, builds a skill
 * card and publishes it from PubOrderDialog, and the progress sheet then reports how many gods
 * were notified. The test switches to account 20005 to grab the order in the hall, then switches
 * back to the boss. A grab-state event on EventBus makes the sheet list that god. Picking the god
 * and committing in the price dialog sends the order commit and flash finish requests and opens
 * the chat. Dialogs are told apart by a view id only each one holds, and every step waits because
 * each screen updates only after the server answers.
 */
package com.briladex.play.activity.ordergrab.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.ordercore.OrderPushActivity;
import com.briladex.play.activity.ordergrab.OrderGrabARouter;
import com.briladex.play.activity.ordergrab.network.FlashOrderGrabStateModel;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.testing.ApiTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Flash orders: a boss publishes a request, gods grab it, the boss picks one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderGrabJobsTest extends ApiTest {

    /**
     * Depth-first search that checks the root first and returns the first TextView whose
     * characters equal text, or null. The search is exact, so "Ranked duo" does not match a longer
     * text that contains it.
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

    /** The showing dialog that holds the view id, or null. */
    private static Dialog showing(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    // Flash order: the boss confirms skill card, gender, mode and a note and publishes; the
    // progress sheet lists the god who grabbed it with the note; picking that god and paying
    // opens the chat with them and closes the flash order.
    @Test
    public void publishGrabAndPickGod() throws Exception {
        signIn(10001, "Tester");
        UserSettings.getInstance().setMaoqiu(100);
        OrderGrabARouter host = Robolectric.buildActivity(OrderGrabARouter.class).setup().get();
        SkillCardModel card = new SkillCardModel();
        card.cardId = 77;
        card.setSkillId(3);
        card.setSkillName("Ranked duo");
        card.setRoleName("QuietStorm");
        card.setGameServer("Asia 1");
        card.setGameServerId(41);
        card.setSkillStage("Diamond");
        card.setSkillStageId(32);
        // The arguments after the card become the request's gender 2, playType 0 and extraExplain,
        // as the asserts on the posted pubOrder body show.
        PubOrderDialog publish = new PubOrderDialog(host, card, 2, 0, "need a support main");
        publish.show();
        View sheet = publish.getView();
        assertEquals("QuietStorm", ((TextView) sheet.findViewById(R.id.tv_role_name)).getText().toString());
        // The requirement text is built from the gender and mode passed to the constructor, not
        // from the card.
        assertEquals("女生｜排位", ((TextView) sheet.findViewById(R.id.tv_requirement)).getText().toString());
        final TextView gods = (TextView) sheet.findViewById(R.id.tv_num);
        // The count of matching gods fills only after a server answer, so it is waited for before
        // publishing.
        waitUntil(() -> "12".contentEquals(gods.getText()));

        sheet.findViewById(R.id.tv_pub_order).performClick();
        // The progress sheet appears together with a myOrder request, and both are awaited before
        // its numbers are read.
        waitUntil(() -> showing(R.id.tv_select) != null && !server.posted("/app/flash/1/myOrder").isEmpty());
        // the waiting sheet tells how many companions of the skill were told (Mira and Sorrel)
        assertEquals("2", ((TextView) showing(R.id.tv_select).findViewById(R.id.tv_god_num)).getText().toString());
        assertTrue(findText(showing(R.id.tv_select).getWindow().getDecorView(), host.getString(R.string.words_art_god_notified)).isShown());
        // Sorrel grabs it in the order hall; the IM tells the boss, whose sheet then lists her
        signIn(20005, "Sorrel");
        // The hall is built after the account switch, so it loads the orders offered to account
        // 20005.
        View hall = Robolectric.buildActivity(OrderPushActivity.class).setup().get().getWindow().getDecorView();
        waitUntil(() -> findText(hall, "Ranked duo") != null);
        View grab = findText(hall, "Ranked duo");
        // findViewById also checks the view itself, so the climb stops at the first ancestor that
        // holds a grab button, which is the card.
        while (grab.findViewById(R.id.tv_right_btn) == null) {
            grab = (View) grab.getParent();
        }
        // the hall names the server the card's id stands for
        assertEquals("要求：Asia 1，排位，女生", ((TextView) grab.findViewById(R.id.tv_requirement)).getText().toString());
        grab.findViewById(R.id.tv_right_btn).performClick();
        waitUntil(() -> !server.posted("/app/flash/1/grab").isEmpty());
        // The test switches back to the boss before the event, so the sheet's refresh runs for
        // account 10001.
        signIn(10001, "Tester");
        FlashOrderGrabStateModel grabbed = new FlashOrderGrabStateModel();
        grabbed.setState(1);
        // A FlashOrderGrabStateModel with state 1, posted on the default EventBus, is what makes
        // the showing sheet reload. The wait below then holds until it names the god.
        EventBus.getDefault().post(grabbed);
        waitUntil(() -> findText(showing(R.id.tv_select).getWindow().getDecorView(), "Sorrel") != null);
        // The pubOrder body is checked only after the flow: skillId 3, gameServerId 41 and
        // skillStageId 32 come from the card, gender 2 and playType 0 from the constructor, and
        // skillCardId 77 from card.cardId.
        JSONObject order = server.posted("/app/flash/1/pubOrder").get(0);
        assertEquals(3, order.getIntValue("skillId"));
        assertEquals(41L, order.getLongValue("gameServerId"));
        assertEquals(32L, order.getLongValue("skillStageId"));
        assertEquals(2, order.getIntValue("gender"));
        assertEquals(0, order.getIntValue("playType"));
        assertEquals(77L, order.getLongValue("skillCardId"));
        assertEquals("need a support main", order.getString("extraExplain"));
        assertFalse(publish.isShowing());
        Dialog progress = showing(R.id.tv_select);
        assertEquals("备注：need a support main", ((TextView) progress.findViewById(R.id.tv_gold_requirement)).getText().toString());
        assertEquals("1", ((TextView) progress.findViewById(R.id.tv_god_select_num)).getText().toString());

        progress.findViewById(R.id.tv_select).performClick();
        // The commit dialog is read only once the price plans request has gone out, since that
        // request fills the dialog.
        waitUntil(() -> showing(R.id.tv_commit) != null && !server.posted("/app/base/service/1/game/price/getUserPlans").isEmpty());
        Dialog commit = showing(R.id.tv_commit);
        assertEquals("Ranked duo", ((TextView) commit.findViewById(R.id.tv_name)).getText().toString());
        commit.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> !server.posted("/app/flash/1/finish").isEmpty());
        // tuid 20005 is the god picked on the sheet, and orderId 9001 is the flash order closed by
        // the finish request.
        assertEquals(20005L, server.posted("/app/order/1/commit").get(0).getLongValue("tuid"));
        assertEquals(9001L, server.posted("/app/flash/1/finish").get(0).getLongValue("orderId"));
        // The chat is started from the host activity, so its intent is read from the host's
        // shadow.
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertNotNull(chat);
        assertTrue(chat.getComponent().getClassName().endsWith("MsgActivity"));
        // The progress sheet closes only after finishing, so the test waits for that before
        // building the chat from the same intent.
        waitUntil(() -> !progress.isShowing());
        // the chat's order card shows the skill's picture
        View list = Robolectric.buildActivity(MsgActivity.class, chat).setup().visible().get().findViewById(R.id.msg_list);
        waitUntil(() -> showsStored(find(list, view -> view.getId() == R.id.img_pic), "/s/3.png"));
    }
}
