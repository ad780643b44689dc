package com.briladex.play.action.szcyc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.action.szcyc.view.CircleMenuLayout;
import com.briladex.play.action.szcyc.view.LotteryRecordList;
import com.briladex.play.action.szcyc.view.PartakeRecordList;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Guessing game (job J6): pick a gift and its count, put it on a sign, the bet goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class SzcycJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    @Test
    public void giftPutOnSignIsBetAndTakenFromTheGifts() throws Exception {
        SzcycActivity activity = Robolectric.buildActivity(SzcycActivity.class).setup().get();
        MainDialog game = new MainDialog(activity);
        game.show();
        View view = game.getView();
        // the game view is built once the round's data has come
        waitUntil(() -> view.findViewById(R.id.gift_list) != null
                && ((RecyclerView) view.findViewById(R.id.gift_list)).getAdapter().getItemCount() == 1);
        CircleMenuLayout signs = view.findViewById(R.id.lay_szcyc_circle);
        RecyclerView gifts = view.findViewById(R.id.gift_list);
        assertEquals(3, signs.getChildCount());
        assertEquals("Put gifts on a sign; the lucky sign pays its multiple.", ((TextView) view.findViewById(R.id.tv_desc)).getText().toString());

        // pick the rose and a count of 3
        gifts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        gifts.layout(0, 0, 1080, gifts.getMeasuredHeight());
        gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_data).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.szcyc_edit)).setText("3");
        count.findViewById(R.id.tv_ok).performClick();

        // then the second sign
        signs.getChildAt(1).performClick();
        waitUntil(() -> !server.posted("/app/cyc/1/choose").isEmpty());
        JSONObject bet = server.posted("/app/cyc/1/choose").get(0);
        assertEquals(2, bet.getIntValue("index"));
        assertEquals(7L, bet.getLongValue("itemId"));
        assertEquals(3, bet.getIntValue("itemNum"));
        waitUntil(() -> "3".equals(((TextView) signs.getChildAt(1).findViewById(R.id.tv_num)).getText().toString()));
        assertEquals(View.VISIBLE, signs.getChildAt(1).findViewById(R.id.lay_gift).getVisibility());
        // 5 roses less the 3 bet
        GiftAdapter adapter = (GiftAdapter) gifts.getAdapter();
        assertEquals(2, adapter.getGifts().get(0).getCount());

        // kept: the circle opened again shows the rose on the second sign, and 2 roses left
        game.dismiss();
        MainDialog again = new MainDialog(Robolectric.buildActivity(SzcycActivity.class).setup().get());
        again.show();
        View reopened = again.getView();
        waitUntil(() -> server.posted("/app/cyc/1/home").size() == 2 && reopened.findViewById(R.id.gift_list) != null
                && ((RecyclerView) reopened.findViewById(R.id.gift_list)).getAdapter().getItemCount() == 1);
        CircleMenuLayout signsAgain = reopened.findViewById(R.id.lay_szcyc_circle);
        assertEquals(View.VISIBLE, signsAgain.getChildAt(1).findViewById(R.id.lay_gift).getVisibility());
        assertEquals("3", ((TextView) signsAgain.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.GONE, signsAgain.getChildAt(0).findViewById(R.id.lay_gift).getVisibility());
        assertEquals(2, ((GiftAdapter) ((RecyclerView) reopened.findViewById(R.id.gift_list)).getAdapter()).getGifts().get(0).getCount());

        // two rounds run out, the first with the rose on it: 记录 lists both rounds newest first, and the join
        server.endCircleRound();
        server.endCircleRound();
        Finger.tap(reopened.findViewById(R.id.szcyc_more));
        Finger.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_record));
        View records = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView rounds = find(records, LotteryRecordList.class).getRecyclerView();
        Finger.tap(records.findViewById(R.id.tv_partake));
        RecyclerView joins = find(records, PartakeRecordList.class).getRecyclerView();
        waitAsTimePasses(() -> rounds.getChildCount() == 2 && joins.getChildCount() == 1);
        View join = joins.getChildAt(0);
        assertEquals("x5倍", ((TextView) join.findViewById(R.id.tv_szcyc_multiple)).getText().toString());
        assertEquals("3", ((TextView) join.findViewById(R.id.tv_gift_num)).getText().toString());
        // the join won if the older round drew its sign
        boolean won = shadowOf(((ImageView) join.findViewById(R.id.szcyc_partake_result)).getDrawable()).getCreatedFromResId() == R.drawable.szcyc_partake_guess;
        assertEquals(won, shadowOf(((ImageView) rounds.getChildAt(1).findViewById(R.id.img_pic)).getDrawable()).getCreatedFromResId() == ZodiacRes.getZodiacRecordIcon(2));
    }
}
