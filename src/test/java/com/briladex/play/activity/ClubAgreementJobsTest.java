/*
 * Checks the guild agreement screen and a guild invitation in the official messages against the
 * test server. agreementIsShown opens ClubAgreementActivity with a club id, waits for its web view
 * to receive HTML, and then checks the posted note request and the title. A second instance
 * without the extra must finish without posting anything. invitationLeadsToAgreementAndJoins
 * appends an invitation row to the official message list and binds it by hand. It follows the
 * row's agreement link to the agreement screen, taps join, and rebinds the row to see the joined
 * state.
 */
package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.message.MsgModel;
import com.briladex.play.activity.message.official.OfficialMessageActivity;
import com.briladex.play.activity.message.official.OfficialMessageList;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A guild invitation, its agreement page, and joining. */
@RunWith(RobolectricTestRunner.class)
public class ClubAgreementJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        // Runs before each test, so every request below goes out as user 1001.
        signIn(1001L, "Tester");
    }

    @Test
    public void agreementIsShown() throws Exception {
        // The key must be spelled exactly "CLUD_ID", as written, for the activity to find the club
        // id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubAgreementActivity.class)
                .putExtra("briladex.intent.extra.CLUD_ID", 77L);
        ClubAgreementActivity activity = Robolectric.buildActivity(ClubAgreementActivity.class, intent).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.webView);
        // The page arrives asynchronously, so the test waits until loadDataWithBaseURL has been
        // called, which means the HTML is built from the server's reply.
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The first body posted to the note endpoint carries clubId 77, which shows the extra
        // reaches the request.
        assertEquals(77L, server.posted("/app/chatRoom/club/1/note").get(0).getLongValue("clubId"));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Members play fair"));
        assertEquals("公会协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // without a club the screen closes and asks for nothing
        ClubAgreementActivity none = Robolectric.buildActivity(ClubAgreementActivity.class).setup().get();
        assertTrue(none.isFinishing());
        // The count is still 1 because the screen without a club posted nothing; the only recorded
        // request is the one from the first screen.
        assertEquals(1, server.posted("/app/chatRoom/club/1/note").size());
    }

    @Test
    public void invitationLeadsToAgreementAndJoins() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficialMessageActivity.class).putExtra("itemId", 13);
        OfficialMessageActivity activity = Robolectric.buildActivity(OfficialMessageActivity.class, intent).setup().get();
        OfficialMessageList list = (OfficialMessageList) activity.findViewById(R.id.list_view);
        RecyclerViewBaseAdapter<MsgModel, ?> adapter = list.getAdapter();
        // Waits for the first load, so the row appended next stays the last row and its position
        // can be computed.
        waitUntil(() -> adapter.getDataCount() > 0);

        // the guild's invitation as the official messages carry it
        MsgModel invitation = new MsgModel();
        invitation.id = 901;
        invitation.type = 1;
        // The row starts at status 1; after joining, the test waits for this same object to reach
        // status 2.
        invitation.status = 1;
        invitation.clubId = 77;
        invitation.title = "Guild invitation";
        // The text between the <briladex> tags becomes the link; the span checked below covers
        // only "Moon Club agreement", without the tags.
        invitation.content = "Moon Club invites you: read the <briladex>Moon Club agreement</briladex> first.";
        invitation.time = 1700000000000L;
        adapter.dataAddAndNotify(invitation);
        // Adapter positions count header rows, so the new row sits after them. For example, with 1
        // header and 5 data rows it is at 1 + 5 - 1 = 5.
        int position = adapter.getHeaderCount() + adapter.getDataCount() - 1;
        // The holder is created and bound by hand, so the test doesn't depend on the RecyclerView
        // laying out this row.
        SimpleViewHolder row = adapter.createViewHolder(list.getPTRRecyclerView().getRecyclerView(), adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);

        TextView content = (TextView) row.itemView.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Takes the first clickable span; the test relies on the content having at least one.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Moon Club agreement", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(content);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClubAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The link passes the message's clubId, 77, as a long extra under the same key the
        // agreement screen reads.
        assertEquals(77L, agreement.getLongExtra("briladex.intent.extra.CLUD_ID", 0));

        row.itemView.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/club/1/agreeJoin").isEmpty());
        // The join request carries the message id, 901, as msgId.
        assertEquals(901L, server.posted("/app/chatRoom/club/1/agreeJoin").get(0).getLongValue("msgId"));
        // The adapter holds this same object, so the join reply has to update its status to 2.
        waitUntil(() -> invitation.status == 2);
        // Rebinds the row so that it is drawn from the updated status; the already-joined label
        // must replace the join button.
        adapter.bindViewHolder(row, position);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.btn_already).getVisibility());
        assertEquals("已加入公会", ((TextView) row.itemView.findViewById(R.id.btn_already)).getText().toString());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.btn_ok).getVisibility());
    }
}
