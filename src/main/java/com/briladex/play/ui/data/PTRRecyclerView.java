/*
 * Hosts a RecyclerView inside a pull-to-refresh container and adds a footer view that drives "load
 * more" paging. A pull down calls the handler's onPtrRefresh; when the footer scrolls into view,
 * the handler's onLoadMore is called. The flags canLoadMore, hasMore and isLoadingMore together
 * decide whether the footer is shown and whether loading may start. Callers must set an adapter
 * before any footer state change, and must report results back through setRefreshFinished,
 * setLoadMoreFinished, setHasMore or setLoadMoreError.
 */
package com.briladex.play.ui.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.ui.R;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.TaskUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PTRRecyclerView extends PTRContainer {
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    /**
     * Inflated in the constructor and added filling this container; it is the content view the
     * refresh gesture checks.
     */
    private RecyclerView recyclerView;
    private PullToRefreshHandler pullToRefreshHandler;
    private boolean hasMore;
    /**
     * Set while a load-more request is in flight, and cleared when it finishes or when a refresh
     * begins. It stops the attach listener from starting a second request.
     */
    private boolean isLoadingMore;
    private LoadMoreView loadMoreView;
    /** 是否使用 no more 的默认实现*/
    private static final boolean DISPLAY_NO_MORE = false;
    /**
     * Time the last refresh began, used to delay a load-more that races with that refresh.
     */
    private long startLoadTime;

    interface PullToRefreshHandler {
        void onPtrRefresh();

        void onLoadMore();
    }


    public PTRRecyclerView(Context context) {
        super(context);
        recyclerView = (RecyclerView) inflate(context, R.layout.recyclerview, null);
        addView(recyclerView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        initPtr();
        DefaultLoadMoreView loadMoreView = (DefaultLoadMoreView) View.inflate(context, R.layout.default_load_more_view_layout, null);
        // The footer fills the width at its natural height.
        loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        this.loadMoreView = loadMoreView;
        onFinishInflate();
        // Load-more starts when the footer is attached, which means the list has scrolled to its
        // end.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (view == PTRRecyclerView.this.loadMoreView
                        && canLoadMore
                        && hasMore
                        && pullToRefreshHandler != null && !isLoadingMore) {
                    if(!isRefreshing()) {
                        triggerLoadMore();
                    } else {
                        // 正在刷新和上拉出现竞争的时候, 判断一下需要多少延时.
                        long delay = Math.max(0L, 500L - (System.currentTimeMillis() - startLoadTime) + 50L);
                        TaskUtils.runOnMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // All conditions are checked again, because they may have changed
                                // during the delay.
                                if(!isRefreshing() && canLoadMore && hasMore
                                        && pullToRefreshHandler != null && !isLoadingMore) {
                                    triggerLoadMore();
                                }
                            }
                        }, delay);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if(!canLoadMore) {
            if(getAdapter() != null) {
                getAdapter().removeFooterView((View) loadMoreView);
            }
        } else {
            // reset
            setHasMore(hasMore);
        }
    }

    public void setPullToRefreshHandler(PullToRefreshHandler pullToRefreshHandler) {
        this.pullToRefreshHandler = pullToRefreshHandler;
    }

    public void setAdapter(RecyclerViewBaseAdapter<?, ?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerViewBaseAdapter<?, ?> getAdapter() {
        return (RecyclerViewBaseAdapter<?, ?>) recyclerView.getAdapter();
    }

    public void setRefreshFinished() {
        refreshComplete();
    }

    public void setLoadMoreFinished() {
        isLoadingMore = false;
    }

    /**
     * True once a refresh has begun or the load finished, so a caller can drop late load-more
     * results.
     */
    public boolean isLoadingMoreCancelled() {
        return !isLoadingMore;
    }

    private void cancelLoadingMore() {
        isLoadingMore = false;
    }

    private void initPtr() {
        PTRConfig.initPTR(this);
        setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (pullToRefreshHandler != null) {
                    // A refresh replaces the list, so any pending load-more is marked as no longer
                    // active.
                    cancelLoadingMore();
                    pullToRefreshHandler.onPtrRefresh();
                    startLoadTime = System.currentTimeMillis();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when it is enabled and the content is scrolled to its
                // top.
                return canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }
        });
    }

    /**
     * The retry handler calls triggerLoadMore directly, without the hasMore or isLoadingMore
     * checks used by the attach listener.
     */
    public void setLoadMoreError() {
        setStateError();
        loadMoreView.setOnLoadMoreRetryHandler(new DataRetryHandler() {
            @Override
            public void doDataRetry() {
                triggerLoadMore();
            }
        });
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore) {
            setStateLoading();
        } else {
            setStateEnd();
        }
    }

    private void triggerLoadMore() {
        // The flag is set before the callback, so a footer reattach during the request does not
        // trigger again.
        isLoadingMore = true;
        setStateLoading();
        pullToRefreshHandler.onLoadMore();
    }

    /**
     * These three state methods use getAdapter() without a null check, so an adapter must already
     * be set whenever canLoadMore is true.
     */
    private void setStateLoading() {
        if (canLoadMore) {
            getAdapter().addFooterView((View) loadMoreView);
            loadMoreView.onLoading();
        }
    }

    private void setStateError() {
        if (canLoadMore) {
            getAdapter().addFooterView((View) loadMoreView);
            loadMoreView.onError();
        }
    }

    private void setStateEnd() {
        if (canLoadMore) {
            getAdapter().removeFooterView((View) loadMoreView);
            loadMoreView.onEnd();
        }
    }

}
