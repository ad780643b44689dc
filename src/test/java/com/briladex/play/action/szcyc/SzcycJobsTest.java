/*
 * Tests the guessing game's dialog: a gift and a count are picked, a sign in the circle is tapped,
 * and the bet is posted to /app/cyc/1/choose. The test then reopens the game to check that the bet
 * was kept, ends two rounds on the test server, and checks the round and join lists in 记录.
 * assertSideBySide checks the row layouts by screen position. words gathers the text under a view
 * so that waits and asserts can look for phrases.
 */
package com.briladex.play.action.szcyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.action.szcyc.view.CircleMenuLayout;
import com.briladex.play.action.szcyc.view.LotteryRecordList;
import com.briladex.play.action.szcyc.view.PartakeRecordList;
import com.briladex.play.action.szcyc.view.PartakeRecordView;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Guessing game: pick a gift and its count, put it on a sign, the bet goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class SzcycJobsTest extends ApiTest {

    /**
     * Every test acts as account 1001.
     */
    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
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
        // no joins yet: the join page says so
        Finger.tap(view.findViewById(R.id.szcyc_more));
        Finger.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_record));
        Dialog none = ShadowDialog.getLatestDialog();
        Finger.tap(none.findViewById(R.id.tv_partake));
        // The empty-state phrase is looked for anywhere in the dialog's text, as gathered by
        // words.
        waitUntil(() -> words(none.getWindow().getDecorView()).contains("您还未参与过"));
        none.dismiss();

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
        // The bet carries the sign as a 1-based index (child 1 posts 2), the gift's item id and
        // the count typed in.
        JSONObject bet = server.posted("/app/cyc/1/choose").get(0);
        assertEquals(2, bet.getIntValue("index"));
        assertEquals(7L, bet.getLongValue("itemId"));
        assertEquals(3, bet.getIntValue("itemNum"));
        waitUntil(() -> "3".equals(((TextView) signs.getChildAt(1).findViewById(R.id.tv_num)).getText().toString()));
        assertEquals(View.VISIBLE, signs.getChildAt(1).findViewById(R.id.lay_gift).getVisibility());
        // 5 roses less the 3 bet
        GiftAdapter adapter = (GiftAdapter) gifts.getAdapter();
        // The rose count drops from 5 to 2 after the bet of 3.
        assertEquals(2, adapter.getGifts().get(0).getCount());

        // kept: the circle opened again shows the rose on the second sign, and 2 roses left
        game.dismiss();
        MainDialog again = new MainDialog(Robolectric.buildActivity(SzcycActivity.class).setup().get());
        again.show();
        View reopened = again.getView();
        // Waiting for a second home post makes sure the reopened dialog shows freshly loaded data.
        waitUntil(() -> server.posted("/app/cyc/1/home").size() == 2 && reopened.findViewById(R.id.gift_list) != null
                && ((RecyclerView) reopened.findViewById(R.id.gift_list)).getAdapter().getItemCount() == 1);
        CircleMenuLayout signsAgain = reopened.findViewById(R.id.lay_szcyc_circle);
        assertEquals(View.VISIBLE, signsAgain.getChildAt(1).findViewById(R.id.lay_gift).getVisibility());
        assertEquals("3", ((TextView) signsAgain.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
        // Only the sign that was bet on shows a gift.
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
        // The lists load as time passes: two rounds and one join.
        waitAsTimePasses(() -> rounds.getChildCount() == 2 && joins.getChildCount() == 1);
        View join = joins.getChildAt(0);
        assertEquals("x5倍", ((TextView) join.findViewById(R.id.tv_szcyc_multiple)).getText().toString());
        assertEquals("3", ((TextView) join.findViewById(R.id.tv_gift_num)).getText().toString());
        // the join won if the older round drew its sign
        boolean won = shadowOf(((ImageView) join.findViewById(R.id.szcyc_partake_result)).getDrawable()).getCreatedFromResId() == R.drawable.szcyc_partake_guess;
        // Rounds are newest first, so child 1 is the older round, the one with the bet; the join
        // won exactly when that round's icon is sign 2's.
        assertEquals(won, shadowOf(((ImageView) rounds.getChildAt(1).findViewById(R.id.img_pic)).getDrawable()).getCreatedFromResId() == ZodiacRes.getZodiacRecordIcon(2));
        // the tabs say what they show, side by side; the joins have a heading naming their columns, no profile bar;
        // a join and a round each lie on one row
        TextView lottery = records.findViewById(R.id.tv_lottery);
        TextView partake = records.findViewById(R.id.tv_partake);
        // Both tabs' texts joined with a space.
        assertEquals("开奖记录 参与记录", lottery.getText() + " " + partake.getText());
        assertEquals(lottery.getTop(), partake.getTop());
        assertSideBySide(lottery, partake);
        View heading = find(records, PartakeRecordView.class).findViewById(R.id.lay_title);
        String headed = words(heading);
        // The heading names its columns (时间) and has no profile-bar words such as 返回 or 编辑资料.
        assertTrue(headed, heading.isShown() && headed.contains("时间") && !headed.contains("返回") && !headed.contains("编辑资料"));
        assertSideBySide(join.findViewById(R.id.tv_time), join.findViewById(R.id.icon_gift), join.findViewById(R.id.tv_gift_num),
                join.findViewById(R.id.icon_szcyc_multiple), join.findViewById(R.id.tv_szcyc_multiple), join.findViewById(R.id.szcyc_partake_result));
        assertSideBySide(rounds.getChildAt(0).findViewById(R.id.img_pic), rounds.getChildAt(0).findViewById(R.id.img_multiple));
    }

    /** Each view has a size and lies on the same row as the one before it (same middle), to its right. */
    private static void assertSideBySide(View... views) {
        // Screen positions of the previous and the current view, as x at 0 and y at 1.
        int[] last = new int[2];
        int[] at = new int[2];
        views[0].getLocationOnScreen(last);
        for (int i = 1; i < views.length; i++) {
            views[i].getLocationOnScreen(at);
            assertTrue("view " + i + " of no size", views[i].getWidth() > 0 && views[i].getHeight() > 0);
            // Middles must match within 1 pixel, which allows for integer halving. For example, a
            // view at y 100 with height 40 has its middle at 120, so a 20-high view beside it must
            // sit at y 109 to 111.
            assertTrue("view " + i + " not on the row", Math.abs(at[1] + views[i].getHeight() / 2 - last[1] - views[i - 1].getHeight() / 2) <= 1);
            // No overlap: each view starts at or after the previous view's right edge.
            assertTrue("view " + i + " not right of the one before", at[0] >= last[0] + views[i - 1].getWidth());
            // A copy, because at is overwritten on the next pass and would otherwise alias last.
            last = at.clone();
        }
    }

    /**
     * Depth-first, each TextView's text followed by a space; a view that is neither a TextView nor
     * a ViewGroup adds nothing.
     */
    private static String words(View view) {
        StringBuilder words = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + " " : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.append(words(((ViewGroup) view).getChildAt(i)));
        }
        return words.toString();
    }
}
