/*
 * Drives a paged pull-to-refresh list. The loadingMore flag decides which request createDataMiner
 * builds and, when the answer arrives, whether the page replaces or extends the adapter's data.
 * refresh and the startLoad methods clear the flag and use the inherited load path. loadMore sets
 * the flag and subscribes on its own, keeping the Subscription so a refresh can cancel it. Both
 * outcomes end in onDataSuccess or onDataError, which close the matching PTRRecyclerView
 * indicator, set hasMore and switch between the content and the loading view's empty or error
 * state.
 */
package com.briladex.play.ui.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.PresenterHelper;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;

/**
 * Paged list with pull-to-refresh and load-more. Subclasses give the request for the first page
 * (createRefreshDataMiner) and for the next one (createLoadMoreDataMiner), the adapter, and say
 * after each page whether more may follow (hasMoreData). A refresh replaces the list, a load-more
 * appends to it; an empty first page shows the loading view's empty state.
 * <p>
 * The default data call reads {@code BaseDataEntity<BaseMetaDataEntity<Data, ?>>}; ListDataCall2
 * reads {@code BaseDataListEntity<Data>} and ListDataCall3 {@code BaseDataEntity<ArrayList<Data>>}.
 */
public abstract class PTRListDataView<Data> extends AdapterDataView<Data> {

    /**
     * Stored so a value set before the content view exists is applied when createAdapterView
     * builds it.
     */
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    /** True while the request in flight is a load-more, so its result is appended. */
    private boolean loadingMore;
    /**
     * The last load-more request, kept only so refresh can unsubscribe it.
     */
    private Subscription loadMoreSubscription;
    private OnRefreshListener<ArrayList<Data>> onRefreshListener;

    public PTRListDataView(Context context) {
        super(context);
    }

    public PTRListDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract Observable createRefreshDataMiner(HttpCallback<ArrayList<Data>> callback);

    protected abstract Observable createLoadMoreDataMiner(HttpCallback<ArrayList<Data>> callback);

    /**
     * Whether another page may follow the one just received; by default any non-empty page.
     */
    protected boolean hasMoreData(ArrayList<Data> data) {
        // An empty or null page turns load-more off, while a page of even one item allows another
        // request.
        return data != null && !data.isEmpty();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Observable createDataMiner(HttpCallback call) {
        // loadingMore must be set before this runs: loadMore sets it, and every other entry point
        // clears it.
        if (loadingMore) {
            return createLoadMoreDataMiner(call);
        }
        return createRefreshDataMiner(call);
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        // The default reader expects the meta-data page shape; a subclass overriding this can
        // return ListDataCall2 or ListDataCall3 for the other shapes.
        return new ListDataCall();
    }

    @Override
    protected View createAdapterView(RecyclerViewBaseAdapter<Data, ?> adapter) {
        // The adapter goes on the pull-to-refresh wrapper, whose inner RecyclerView is the one
        // getRecyclerView returns.
        PTRRecyclerView ptrRecyclerView = new PTRRecyclerView(getContext());
        ptrRecyclerView.setAdapter(adapter);
        ptrRecyclerView.setPullToRefreshHandler(new PTRRecyclerView.PullToRefreshHandler() {
            @Override
            public void onPtrRefresh() {
                if (onRefreshListener != null) {
                    // The listener is told before the request starts, so it hears of the gesture
                    // even if the request then fails.
                    onRefreshListener.onPullDownToRefresh(PTRListDataView.this);
                }
                refresh();
            }

            @Override
            public void onLoadMore() {
                if (onRefreshListener != null) {
                    onRefreshListener.onPullUpToRefresh(PTRListDataView.this);
                }
                loadMore();
            }
        });
        // Flags stored before the view existed are applied here.
        ptrRecyclerView.setCanRefresh(canRefresh);
        ptrRecyclerView.setCanLoadMore(canLoadMore);
        return ptrRecyclerView;
    }

    @Override
    protected android.support.v7.widget.RecyclerView getRecyclerView(View adapterView) {
        return ((PTRRecyclerView) adapterView).getRecyclerView();
    }

    public PTRRecyclerView getPTRRecyclerView() {
        return (PTRRecyclerView) contentView;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        // Without a content view the flag waits for createAdapterView.
        if (contentView != null) {
            getPTRRecyclerView().setCanRefresh(canRefresh);
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (contentView != null) {
            getPTRRecyclerView().setCanLoadMore(canLoadMore);
        }
    }

    public void setOnRefreshListener(OnRefreshListener<ArrayList<Data>> onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public void startLoad() {
        // An explicit load is always a full load that replaces the list, never an append.
        loadingMore = false;
        super.startLoad();
    }

    @Override
    public void startLoad(boolean withLoading) {
        loadingMore = false;
        super.startLoad(withLoading);
    }

    @Override
    public void refresh() {
        if (loadMoreSubscription != null) {
            // Cancelling the pending load-more keeps its page from arriving after the refresh and
            // being appended to the new rows.
            loadMoreSubscription.unsubscribe();
        }
        if (loadingMore && contentView != null) {
            // Closes the load-more footer that the cancelled request would otherwise leave
            // running.
            getPTRRecyclerView().setLoadMoreFinished();
        }
        loadingMore = false;
        super.refresh();
    }

    /**
     * Requests the next page; the result is appended to the list.
     */
    public void loadMore() {
        loadingMore = true;
        // A new callback for each request; createDataMiner now sees loadingMore true and builds
        // the next-page request.
        HttpCallback dataCall = createDefaultDataCall();
        loadMoreSubscription = PresenterHelper.toSubscribe(createDataMiner(dataCall))
                .subscribe(dataCall);
    }

    @Override
    public void onDataSuccess(ArrayList<Data> list) {
        // The flag is read and cleared together, so the next request is a refresh unless loadMore
        // sets it again.
        boolean appending = loadingMore;
        loadingMore = false;
        if (appending && contentView != null && getPTRRecyclerView().isLoadingMoreCancelled()) {
            // A refresh started after this load-more; its page would land after stale rows.
            return;
        }
        // Runs for every page, whether it is appended or replaces the list.
        ArrayList<Data> page = getDataFromMiner(list);
        // The first successful page builds and adds the content view here, filling this view
        // unless the created view brings its own layout params.
        if (contentView == null) {
            contentView = createView(getContext());
            if (contentView.getLayoutParams() == null) {
                addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                addView(contentView);
            }
        }
        PTRRecyclerView ptrRecyclerView = getPTRRecyclerView();
        if (appending) {
            // A load-more page is appended and a refresh page replaces the list; then the matching
            // indicator is closed.
            adapter.dataAppendAndNotify(page);
            ptrRecyclerView.setLoadMoreFinished();
        } else {
            adapter.dataSetAndNotify(page);
            ptrRecyclerView.setRefreshFinished();
        }
        // data holds the adapter's full list, for example 40 items after a 20-item refresh plus
        // one 20-item load-more, not just the last page.
        this.data = adapter.dataGetAll();
        // Decided from the last page alone; with the default rule any non-empty page keeps
        // load-more on.
        ptrRecyclerView.setHasMore(hasMoreData(page));

        // Only a refresh can show the empty state, so an empty load-more page leaves the existing
        // rows visible; when the loading view is not a ListLoadingView it is simply hidden.
        if (!appending && adapter.getDataCount() == 0 && loadingView instanceof ListLoadingView) {
            ((ListLoadingView) loadingView).setEmptyState();
            ((View) loadingView).setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
        } else {
            ((View) loadingView).setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
        }
        if (onDataListener != null) {
            // Listeners receive the whole list, not the page just loaded.
            onDataListener.onDataLoaded(this.data);
        }
    }

    @Override
    public void onDataError(HttpError httpError) {
        // Same read-and-clear of the flag as in onDataSuccess.
        boolean appending = loadingMore;
        loadingMore = false;
        if (contentView != null) {
            if (appending) {
                getPTRRecyclerView().setLoadMoreFinished();
                // A failed next page puts the footer into its error state, and the rows already
                // shown stay.
                getPTRRecyclerView().setLoadMoreError();
            } else {
                getPTRRecyclerView().setRefreshFinished();
            }
            // An empty list has its content hidden, so the error replaces the empty state.
            if (contentView.getVisibility() != VISIBLE) {
                // This path skips the inherited error handling, so the listener is told here
                // directly.
                if (onDataListener != null) {
                    onDataListener.onDataFailed(httpError);
                }
                ((View) loadingView).setVisibility(VISIBLE);
                loadingView.setErrorState(httpError);
                return;
            }
        }
        // With no content view yet, or with content still on screen, the inherited error handling
        // decides what is shown.
        super.onDataError(httpError);
    }

    @Override
    public void clean() {
        super.clean();
        // Dropping the adapter and data makes the next load build a new adapter through
        // makeAdapter.
        adapter = null;
        data = null;
    }

    /**
     * The list from a {@code BaseDataListEntity}, or null when the response or its data is missing.
     */
    public ArrayList<Data> processDataSuccess(BaseDataListEntity<Data> baseData) {
        // Returns null rather than an empty list; onDataSuccess then gets null, and hasMoreData
        // reports no more pages.
        if (baseData == null || baseData.getData() == null) {
            return null;
        }
        return baseData.getData().getList();
    }

    private static void postResultEvent(int resultCode) {
        // Token and access failures are posted on the EventBus, while the response is still passed
        // on as a page.
        if (resultCode == ResultCode.TOKEN_FAIL) {
            EventBus.getDefault().post(new LoginEvent());
        } else if (resultCode == ResultCode.ACCESS_FAIL) {
            EventBus.getDefault().post(new AccessFailEvent());
        }
    }

    /**
     * Reads {@code BaseDataEntity<BaseMetaDataEntity<Data, ?>>}, or a response bean whose data
     * carries the page as getList(): the page is data.list.
     */
    public class ListDataCall extends HttpCallback<BaseDataEntity<?>> {

        @Override
        public void onNext(BaseDataEntity<?> o) {
            if (o != null) {
                postResultEvent(o.getResultCode());
            }
            onSuccess(o);
        }

        @Override
        public void onSuccess(BaseDataEntity<?> entity) {
            // A null entity or null data gives a null page.
            onDataSuccess(pageOf(entity == null ? null : entity.getData()));
        }

        @Override
        public void onFailure(HttpError httpError) {
            onDataError(httpError);
        }
    }

    /**
     * The list a page's data holds: a BaseMetaDataEntity's, or that of a response bean's own data
     * class with the same getList().
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Data> pageOf(Object data) {
        // Data that is a BaseMetaDataEntity is cast directly, and null data gives a null page.
        if (data == null || data instanceof BaseMetaDataEntity) {
            return data == null ? null : ((BaseMetaDataEntity<Data, ?>) data).getList();
        }
        try {
            // Any other data class is read through a public no-argument getList found by
            // reflection, and its result is cast without a check.
            return (ArrayList<Data>) data.getClass().getMethod("getList").invoke(data);
        } catch (ReflectiveOperationException e) {
            // A class without a public getList, or one whose call throws, yields a null page, the
            // same as a missing response.
            return null;
        }
    }

    /**
     * Reads {@code BaseDataListEntity<Data>}: the page is data.list, through processDataSuccess.
     */
    public class ListDataCall2 extends HttpCallback<BaseDataListEntity<Data>> {

        @Override
        public void onNext(BaseDataListEntity<Data> o) {
            if (o != null) {
                postResultEvent(o.getResultCode());
            }
            onSuccess(o);
        }

        @Override
        public void onSuccess(BaseDataListEntity<Data> entity) {
            // The page is found through processDataSuccess, which is public and can be overridden.
            onDataSuccess(processDataSuccess(entity));
        }

        @Override
        public void onFailure(HttpError httpError) {
            onDataError(httpError);
        }
    }

    /**
     * Reads {@code BaseDataEntity<ArrayList<Data>>}: the page is data itself.
     */
    public class ListDataCall3 extends HttpCallback<BaseDataEntity<ArrayList<Data>>> {

        @Override
        public void onNext(BaseDataEntity<ArrayList<Data>> o) {
            if (o != null) {
                postResultEvent(o.getResultCode());
            }
            onSuccess(o);
        }

        @Override
        public void onSuccess(BaseDataEntity<ArrayList<Data>> entity) {
            // The response data is itself the page.
            onDataSuccess(entity == null ? null : entity.getData());
        }

        @Override
        public void onFailure(HttpError httpError) {
            onDataError(httpError);
        }
    }
}
