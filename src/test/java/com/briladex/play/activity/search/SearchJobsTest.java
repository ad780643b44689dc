/*
 * Tests the search screen. A searched keyword is posted to the user-search path, fills the result
 * list and is kept in SearchHistoryStore, while a blank keyword sends nothing. open() signs in,
 * clears the history and builds the screen, so every test starts with no stored keywords. A result
 * row's click starts the profile screen. The clear button empties the field and the list and
 * brings the history panel back.
 */
package com.briladex.play.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.storage.SearchHistoryStore;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.token.TokenRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search: keyword in, matching users out, the keyword kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends ApiTest {

    private SearchActivity open() throws Exception {
        signIn(1001L, "Tester");
        // The store is a process-wide singleton that outlives one test on this host.
        SearchHistoryStore.getInstance().clear();
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void searchShowsUsersAndKeepsHistory() throws Exception {
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_edit)).setText("Juni");
        activity.findViewById(R.id.btn_search).performClick();
        ListView results = (ListView) activity.findViewById(R.id.list_view);
        // Results arrive after the click, so the test waits on the adapter count before reading
        // what was posted.
        waitUntil(() -> results.getAdapter().getCount() > 0);

        // The first posted body carries the keyword as typed and asks for page 1.
        assertEquals("Juni", server.posted("/app/base/user/1/search").get(0).getString("searchData"));
        assertEquals(1, server.posted("/app/base/user/1/search").get(0).getIntValue("currentPage"));
        // While results are showing, both the history panel and the no-data panel are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_history).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_nodata).getVisibility());
        assertEquals("Juni", SearchHistoryStore.getInstance().getRecent().get(0).token);

        // The row view is built straight from the adapter, so it can be read and clicked without
        // the list laying it out.
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Juniper", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        // The started activity is read from the application's shadow, not the activity's.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileInfoActivity.class.getName(), profile.getComponent().getClassName());
        // 2001 is the first result's user id, passed on as the uid extra.
        assertEquals(2001L, profile.getLongExtra("uid", 0));
    }

    @Test
    public void blankKeywordSendsNothingAndClearReturnsToHistory() throws Exception {
        SearchActivity activity = open();
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        // Only spaces, which the screen is expected to treat as no keyword at all.
        edit.setText("   ");
        activity.findViewById(R.id.btn_search).performClick();
        // Waits once on a condition that is already true, so the checks that nothing was sent come
        // after the same wait the other steps use.
        waitUntil(() -> true);
        assertTrue(server.posted("/app/base/user/1/search").isEmpty());
        assertTrue(SearchHistoryStore.getInstance().getRecent().isEmpty());

        edit.setText("Rowan");
        activity.findViewById(R.id.btn_search).performClick();
        ListView results = (ListView) activity.findViewById(R.id.list_view);
        waitUntil(() -> results.getAdapter().getCount() > 0);
        // Clear is pressed after results have loaded, to show it also empties a filled list.
        activity.findViewById(R.id.btn_clear).performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_history).getVisibility());
        ListView history = (ListView) activity.findViewById(R.id.list_view_history);
        // one kept keyword, then the "clear all" row
        assertEquals(2, history.getAdapter().getCount());
        // The kept keyword is the one actually searched; the blank attempt earlier added nothing.
        assertEquals("Rowan", ((TokenRecord) history.getAdapter().getItem(0)).token);
    }
}
