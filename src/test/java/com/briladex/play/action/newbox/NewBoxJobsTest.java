package com.briladex.play.action.newbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Room treasure box, native version (job J4): prices, lucky value, jackpot, and the balance check. */
@RunWith(RobolectricTestRunner.class)
public class NewBoxJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    @Test
    public void boxShowsPricesLuckAndJackpotAndAsksToChargeWhenShort() throws Exception {
        UserSettings.getInstance().setGold(0);
        UserSettings.getInstance().setMaoqiu(0);
        NewBoxDialogActivity activity = Robolectric.buildActivity(NewBoxDialogActivity.class).setup().get();
        // the room's box icon opens the box for the room's activity
        NewBoxDialog box = new NewBoxDialog(activity, 51L, 3001L);
        box.show();
        View view = box.getView();
        waitUntil(() -> view.findViewById(R.id.tv_price10) != null
                && "200金币".equals(((TextView) view.findViewById(R.id.tv_price10)).getText().toString()));
        assertEquals(51L, server.posted("/app/box/2/home").get(0).getLongValue("activityId"));
        assertEquals("20金币", ((TextView) view.findViewById(R.id.tv_price1)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lay_coin_5).getVisibility());
        waitUntil(() -> "40".equals(((TextView) view.findViewById(R.id.tv_luck)).getText().toString()));
        // 40 of 100: nothing to claim yet
        assertEquals(View.GONE, view.findViewById(R.id.box_luck_receive).getVisibility());

        view.findViewById(R.id.lay_jackpot).performClick();
        Dialog jackpot = ShadowDialog.getLatestDialog();
        assertTrue(jackpot.isShowing());
        assertEquals(1, ((RecyclerView) jackpot.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // no gold and no maoqiu: the box is not opened, the wallet prompt shows
        view.findViewById(R.id.lay_random_1).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != jackpot && prompt.isShowing());
        assertTrue(server.posted("/app/box/2/random").isEmpty());
    }

    /** J4: with gold enough, a draw plays the box opening, then sends the draw and shows the prize. */
    @Test
    public void drawWithGoldOpensTheBoxAndShowsThePrize() throws Exception {
        UserSettings.getInstance().setGold(100);
        NewBoxDialogActivity activity = Robolectric.buildActivity(NewBoxDialogActivity.class).setup().get();
        NewBoxDialog box = new NewBoxDialog(activity, 51L, 3001L);
        box.show();
        View view = box.getView();
        waitUntil(() -> view.findViewById(R.id.tv_price1) != null
                && "20金币".equals(((TextView) view.findViewById(R.id.tv_price1)).getText().toString()));
        view.findViewById(R.id.lay_random_1).performClick();
        // the opening plays for a second before the draw is sent
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !server.posted("/app/box/2/random").isEmpty();
        });
        assertEquals(51L, server.posted("/app/box/2/random").get(0).getLongValue("activityId"));
        waitUntil(() -> ShadowDialog.getLatestDialog() != box.getBv()
                && ShadowDialog.getLatestDialog().isShowing());
    }
}
