/*
 * Tests the paged list behaviour of GoldList against a MockWebServer whose dispatcher reads the
 * page number from the request body's "current" field, records it in pagesAsked and answers
 * rows[page - 1] records or a 500 error for pages past the rows array. A test sets rows and
 * heldPage before calling loadedList, which builds a fresh activity, counts every loaded or failed
 * answer in answers and waits for the first one. Later steps wait on that count, so each expected
 * request has to end in exactly one answer. A page named in heldPage blocks its server thread on
 * the release latch, which lets a test look at the list while that page is still in flight.
 */
package com.briladex.play.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.activity.wallet.gold.GoldList;
import com.briladex.play.model.RecordListModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Paging, empty and error states and row taps of the lists, through the wallet's gold record list. */
@RunWith(RobolectricTestRunner.class)
public class PTRListDataViewTest {

    private MockWebServer web;
    /**
     * Synchronized because the dispatcher adds from the server's thread while the test reads on
     * its own.
     */
    private final List<Integer> pagesAsked = Collections.synchronizedList(new ArrayList<Integer>());
    /** Rows on each page, by page number; a page not listed answers a server error. */
    private int[] rows = {20, 5};
    /** A page the server answers only once released, as a slow network does. */
    private volatile int heldPage;
    /**
     * Counted down only once, so after the first release every later request for heldPage is
     * answered at once.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void start() throws Exception {
        web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                int page = JSON.parseObject(request.getBody().readUtf8()).getIntValue("current");
                pagesAsked.add(page);
                if (page == heldPage) {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored and the page is then answered without
                        // waiting.
                        Thread.currentThread().interrupt();
                    }
                }
                // With rows {20, 5} a request for page 3 gets this 500; with rows {} even page 1
                // does.
                if (page > rows.length) {
                    return new MockResponse().setResponseCode(500).setBody("{\"error\":{\"message\":\"down\"}}");
                }
                JSONArray list = new JSONArray();
                // Page 2 of {20, 5} gives five rows, "charge 2-0" to "charge 2-4", which the tests
                // later find by their content.
                for (int i = 0; i < rows[page - 1]; i++) {
                    JSONObject row = new JSONObject();
                    row.put("content", "charge " + page + "-" + i);
                    row.put("value", "+" + i);
                    list.add(row);
                }
                JSONObject data = new JSONObject();
                data.put("list", list);
                JSONObject body = new JSONObject();
                body.put("resultCode", 0);
                body.put("data", data);
                return new MockResponse().setBody(body.toJSONString());
            }
        });
        // Port 0 lets the system pick a free port on the loopback address.
        web.start(java.net.InetAddress.getLoopbackAddress(), 0);
        // The SDK has to point at the mock server before any list is built, or its requests go
        // elsewhere.
        SdkConfig.setBaseUrl(web.url("/").toString());
    }

    @After
    public void stop() throws Exception {
        // Releasing first means no dispatcher thread is left blocked on a held page while the
        // server shuts down.
        release.countDown();
        web.shutdown();
    }

    /** Answers the list has taken in, loaded or failed. */
    private int answers;

    private GoldList loadedList() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final GoldList list = new GoldList(screen);
        screen.setContentView(list);
        list.setOnDataListener(new DataView.OnDataListener<ArrayList<RecordListModel>>() {
            @Override
            public void onDataLoaded(ArrayList<RecordListModel> data) {
                answers++;
            }

            @Override
            public void onDataFailed(com.briladex.play.corenet.network.http.HttpError error) {
                answers++;
            }
        });
        // Reset because one test can build a second list and waits on counts from 1 again.
        answers = 0;
        list.startLoad();
        awaitAnswers(1);
        return list;
    }

    /** The user scrolls to the end of the list, where the load-more footer comes into view. */
    private static void scrollToEnd(GoldList list) {
        list.getRecyclerView().scrollToPosition(list.getRecyclerView().getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitAnswers(final int count) throws Exception {
        ApiTest.waitUntil(() -> answers == count);
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() throws Exception {
        final GoldList list = loadedList();
        // A full first page of 20 rows; the scroll below then asks for page 2, whose 5 rows make
        // 25.
        assertEquals(20, list.getAdapter().getDataCount());
        scrollToEnd(list);
        awaitAnswers(2);
        assertEquals(25, list.getAdapter().getDataCount());
        scrollToEnd(list);
        list.refresh();
        awaitAnswers(3);
        assertEquals(20, list.getAdapter().getDataCount());
        // There is no page 3 in the log, so the scroll to the end after the short 5-row page asked
        // for nothing, and refresh asked page 1 again, bringing the count back to 20.
        assertEquals("[1, 2, 1]", pagesAsked.toString());
    }

    @Test
    public void aNextPageStillOnItsWayWhenTheListIsRefreshedIsDropped() throws Exception {
        rows = new int[]{20, 20};
        // Page 2 is held, so its request stays open while the list is refreshed.
        heldPage = 2;
        final GoldList list = loadedList();
        scrollToEnd(list);
        ApiTest.waitUntil(() -> pagesAsked.contains(2));
        // back at the top the user pulls to refresh; a pull layout around the list refreshes it so
        list.getRecyclerView().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.refresh();
        // The second answer is the refresh's page 1, since the held page 2 has not answered yet.
        awaitAnswers(2);
        release.countDown();
        final long until = System.currentTimeMillis() + 1000;
        // After the release, a second of real time gives the old page-2 answer its chance to
        // arrive; the checks below show that it left the list at the refreshed 20 rows.
        ApiTest.waitAsTimePasses(() -> System.currentTimeMillis() > until);
        assertEquals(20, list.getAdapter().getDataCount());
        assertEquals("charge 1-0", list.getAdapter().dataGet(0).getContent());

        // The latch is already released, so this new request for page 2 is answered at once and
        // appends 20 rows after row 20.
        scrollToEnd(list);
        awaitAnswers(3);
        assertEquals(40, list.getAdapter().getDataCount());
        assertEquals("charge 2-0", list.getAdapter().dataGet(20).getContent());
    }

    @Test
    public void aTappedFailedFooterShowsLoadingUntilTheNextPageComes() throws Exception {
        // Only page 1 exists, so the load-more for page 2 gets a 500 and the footer shows its
        // error text.
        rows = new int[]{20};
        final GoldList list = loadedList();
        scrollToEnd(list);
        awaitAnswers(2);
        DefaultLoadMoreView footer = ApiTest.find(list, DefaultLoadMoreView.class);
        TextView words = (TextView) footer.findViewById(android.R.id.text1);
        assertEquals(list.getContext().getString(R.string.list_more_error), words.getText().toString());

        rows = new int[]{20, 5};
        // Holding page 2 keeps the tapped retry in flight, so the loading text can be checked
        // before the answer comes.
        heldPage = 2;
        Finger.tap(footer);
        assertEquals(list.getContext().getString(R.string.list_more_loading), words.getText().toString());
        release.countDown();
        awaitAnswers(3);
        assertEquals(25, list.getAdapter().getDataCount());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyState() throws Exception {
        // An empty first page: the loading view stays visible as the empty state and the
        // pull-to-refresh list is hidden.
        rows = new int[]{0};
        GoldList list = loadedList();
        assertEquals(0, list.getAdapter().getDataCount());
        assertEquals(View.VISIBLE, ((View) list.loadingView).getVisibility());
        assertEquals(View.GONE, list.getPTRRecyclerView().getVisibility());
    }

    @Test
    public void failedFirstPageShowsTheErrorAndAFailedLoadMoreKeepsTheRows() throws Exception {
        // No pages at all, so page 1 fails; the adapter may not even exist yet.
        rows = new int[]{};
        GoldList failed = loadedList();
        assertTrue(failed.getAdapter() == null || failed.getAdapter().getDataCount() == 0);
        assertEquals(View.VISIBLE, ((View) failed.loadingView).getVisibility());

        rows = new int[]{20};
        pagesAsked.clear();
        final GoldList list = loadedList();
        scrollToEnd(list);
        awaitAnswers(2);
        assertEquals(20, list.getAdapter().getDataCount());
        // The failed page 2 keeps the 20 rows and leaves the loading view hidden.
        assertFalse(((View) list.loadingView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tappedRowGivesItsOwnDataBelowAHeader() throws Exception {
        final GoldList list = loadedList();
        final List<String> tapped = new ArrayList<>();
        // The header takes adapter position 0, so each data row sits one position lower than its
        // index.
        list.getAdapter().addHeaderView(new View(list.getContext()));
        ((RecyclerViewBaseAdapter<RecordListModel, ?>) list.getAdapter()).setOnItemClickListener(
                (view, row, position) -> tapped.add(position + ":" + row.getContent()));
        // The rebind and layout must run before findViewHolderForAdapterPosition, which gives null
        // for positions that are not laid out.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        list.getRecyclerView().findViewHolderForAdapterPosition(3).itemView.performClick();
        // Adapter position 3 is data row 2 under the header, and the listener gets the data index
        // 2 and that row's own record.
        assertEquals("[2:charge 1-2]", tapped.toString());
    }
}
