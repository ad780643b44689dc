package com.briladex.play.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.setting.AboutActivity;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.ui.data.AdapterDataView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Recommended users: one-key follow and the say-hi popup, both queued as start-up popups. */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        // The popup queue is a process-wide singleton that outlives one test on this host.
        Field instance = PopupQueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object is null; setting it to null drops whatever
        // queue a previous test in this JVM left behind.
        instance.set(null, null);
        signIn(1001L, "Tester");
        // The screen is built after signIn, so it starts with the session and IM login already
        // stored.
        Robolectric.buildActivity(AboutActivity.class).setup();
    }

    @Test
    public void oneKeyFollowFollowsTheUsersLeftTicked() throws Exception {
        PopupQueueManager.getInstance().showRecommend();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AdapterDataView<?> view = (AdapterDataView<?>) dialog.findViewById(R.id.list);
        // the grid is made when the users arrive
        waitUntil(() -> view.getRecyclerView() != null && view.getRecyclerView().getChildCount() == 2);
        RecyclerView grid = view.getRecyclerView();
        // Child 1 is the second user in the grid; it is the one unticked below.
        assertEquals("Willow", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // the age reads on its badge, beside the gender icon
        TextView age = grid.getChildAt(1).findViewById(R.id.tv_age);
        // within needs both views to have a visible area on screen, and readable needs a contrast
        // of at least 3 against the colours behind the age text.
        assertTrue(within(age, grid.getChildAt(1).findViewById(R.id.lay_age)) && readable(age));
        // everyone starts ticked; untick Willow
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.check_box).getVisibility());
        // Tapping the row's main layout toggles its tick; a GONE check box means the user is no
        // longer selected.
        grid.getChildAt(1).findViewById(R.id.lay_main).performClick();
        waitUntil(() -> grid.getChildAt(1).findViewById(R.id.check_box).getVisibility() == View.GONE);

        dialog.findViewById(R.id.tv_follow).performClick();
        waitUntil(() -> !dialog.isShowing());
        // Only the row at index 0 is still ticked, so the follow list holds exactly one uid, 3002.
        assertEquals(Arrays.asList(3002L),
                server.posted("/app/base/care/1/oneKeyCare").get(0).getJSONArray("followUidList").toJavaList(Long.class));
    }

    @Test
    public void sayHiSendsTheGreetingToTheUser() throws Exception {
        PopupQueueManager.getInstance().showRecommendUser();
        // This dialog appears only after the server's answer, so the wait needs both a dialog and
        // one that is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Maple", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("浙江 杭州", ((TextView) dialog.findViewById(R.id.tv_area)).getText().toString());
        EditText message = (EditText) dialog.findViewById(R.id.msg_edit);
        assertEquals("你好呀，一起开黑吗？", message.getHint().toString());
        message.setText("  Hi Maple ");
        dialog.findViewById(R.id.tv_send).performClick();
        // No wait is needed here: the dialog is already closed by the time the click returns.
        assertFalse(dialog.isShowing());
        waitUntil(() -> !NIMClient.getService(MsgService.class).queryRecentContactsBlock().isEmpty());
        RecentContact sent = NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0);
        // The recipient's IM account uses the same "yx"-plus-number form that signIn builds for
        // the signed-in user.
        assertEquals("yx2009", sent.getContactId());
        // The leading and trailing spaces typed into the field are gone from what was sent.
        assertEquals("Hi Maple", sent.getContent());
    }
}
