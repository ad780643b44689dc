/*
 * Shows a pull-to-refresh list of feed videos and keeps a single VideoView that it moves into
 * whichever row should play, muted and looping. Pages of 20 are requested from FendVideoApi, and
 * each request first writes its page number into FendVideoStore. A successful first page releases
 * the player and then restarts playback at the first suitable row after a delay; a scroll coming
 * to rest does the same. mCurPos tracks the row holding the player and is -1 when no row holds it.
 * Release or the player going idle resets it.
 */
package com.briladex.play.fend.video;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videoplayer.player.VideoView;
import com.briladex.play.R;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.fend.video.network.FendVideoApi;
import com.briladex.play.fend.video.network.FendVideoModel;
import com.briladex.play.homerm.view.BooleanHolder;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.data.PTRRecyclerView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RecyclerViewUtils;
import com.briladex.play.utils.TaskUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;

public class AutoPlayList extends PTRListDataView<FendVideoModel> {

    protected int mCurPos = -1;
    /**
     * Set to the row that held the player when the player last went idle.
     */
    protected int mLastPos = mCurPos;
    protected VideoView mVideoView;
    protected StandardVideoController mController;
    /**
     * Source filter sent with each request. It is set by startLoad(Integer) and cleared after any
     * successful response, so later loads go out without it.
     */
    private Integer sourceId;

    public AutoPlayList(Context context) {
        this(context, null);
    }

    public AutoPlayList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        initView(context);
    }

    private void initView(final Context context) {
        mVideoView = new VideoView<>(context);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // On idle the player is detached from its row and mCurPos is cleared, so a later
                // startPlay on the same row is not skipped by its equality check.
                if (playState == VideoView.STATE_IDLE) {
                    removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new StandardVideoController(context);
        // Seeking and gestures are turned off because the player in the list only previews.
        mController.setCanChangePosition(false);
        mController.setGestureEnabled(false);
        mVideoView.setVideoController(mController);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mVideoView.setLooping(true);
    }

    public void startLoad(Integer sourceId) {
        this.sourceId = sourceId;
        startLoad();
    }

    private int pageNum;

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        // A refresh always restarts from page 1.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        pageNum++;
        // A failed request rolls the page back, here and in the store, so the retry asks for it
        // again.
        final int requestedPage = pageNum;
        return createObservable().doOnError(e -> {
            // The page is rolled back only if no other request changed pageNum in the meantime.
            // For example, a load-more asks for page 3, then a refresh resets pageNum to 1 before
            // the error arrives; 1 != 3, so nothing is decremented.
            if (pageNum == requestedPage) {
                pageNum--;
                FendVideoStore.getInstance().setPage(pageNum);
            }
        });
    }

    private Observable createObservable() {
        FendVideoApi api = new FendVideoApi();
        // The store's page is updated before every request, including load-more requests that
        // later fail.
        FendVideoStore.getInstance().setPage(pageNum);
        // The page size of 20 has to match the threshold in hasMoreData.
        return api.requestVideoList(pageNum, 20, sourceId);
    }

    @Override
    protected RecyclerViewBaseAdapter<FendVideoModel, ?> createAdapter() {
        return new AutoPlayAdapter(getContext());
    }

    @Override
    public View createAdapterView(RecyclerViewBaseAdapter<FendVideoModel, ?> adapter) {
        PTRRecyclerView recyclerView = (PTRRecyclerView) super.createAdapterView(adapter);
        RecyclerView realRecyclerView = getRecyclerView(recyclerView);
        // The scroll listener drives auto-play. The threshold callback broadcasts a BooleanHolder
        // on EventBus for other screens to react to.
        setOnScrollListener(realRecyclerView);
        RecyclerViewUtils.addScrollCallback(realRecyclerView, new RecyclerViewUtils.ScrollCallbackAdapter() {
            @Override
            public void onThresholdChanged(boolean reachThreshold) {
                EventBus.getDefault().post(new BooleanHolder(reachThreshold));
            }
        });
        return recyclerView;
    }

    @Override
    protected boolean hasMoreData(ArrayList<FendVideoModel> pageData) {
        // A page with fewer than 20 items ends paging; for example, 19 items means there is no
        // more data.
        return ListUtils.size(pageData) >= 20;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new AutoPlayCallback();
    }

    public class AutoPlayCallback extends HttpCallback {

        @Override
        public void onSuccess(Object bean) {
            this.handleEntity((BaseDataListEntity<FendVideoModel>) bean);
        }

        public void handleEntity(BaseDataListEntity<FendVideoModel> bean) {
            sourceId = null;
            onDataSuccess(processDataSuccess(bean));
            // Only the first page resets playback; pages added by load-more leave the current
            // video playing.
            if (pageNum == 1) {
                long delayMillis = 0L;
                // The delay is chosen from mCurPos before releaseVideoView sets it to -1. This
                // order matters: after release the check would always pick 300ms.
                if (mCurPos == -1) {
                    delayMillis = 300L;
                }
                releaseVideoView();
                // onPageShow runs on the main thread after the delay and picks the row to play
                // from the new layout.
                TaskUtils.runOnMainDelayed(() -> onPageShow(), delayMillis);
            }
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
        }
    }

    public void setOnScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Playback moves only once scrolling has stopped, not during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startFirstVisiblePlay(recyclerView);
                }
            }

            private void startFirstVisiblePlay(RecyclerView recyclerView) {
                int firstVisibleItem = getFirstPosition(recyclerView);
                if (firstVisibleItem != -1) {
                    startPlay(firstVisibleItem);
                }
            }
        });
    }

    /**
     * Returns the first visible row if its player box is fully on screen; otherwise it returns the
     * next row when that row exists. For example, if row 4 is first but its box is half scrolled
     * off and there are at least 6 items, row 5 is returned. It returns -1 when the row or its box
     * is not laid out.
     */
    protected int getFirstPosition(RecyclerView recyclerView) {
        if (recyclerView == null) return -1;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.findViewByPosition(firstVisibleItem);
        if (itemView == null) return -1;
        FrameLayout playerContainer = itemView.findViewById(R.id.player_container);
        if (playerContainer == null) return -1;
        Rect rect = new Rect();
        // getLocalVisibleRect gives the visible part in the view's own coordinates, so full
        // visibility means top is 0 and bottom equals the height.
        playerContainer.getLocalVisibleRect(rect);
        int videoH = playerContainer.getHeight();
        if (rect.top == 0 && rect.bottom == videoH) {
            // 完全可见
            return firstVisibleItem;
        } else {
            int size = ListUtils.size(getData());
            if (size > firstVisibleItem + 1) {
                return firstVisibleItem + 1;
            } else {
                return firstVisibleItem;
            }
        }
    }

    public void onPageHide() {
        releaseVideoView();
    }

    public void onPageShow() {
        int position = getFirstPosition(getRecyclerView());
        if (position != -1) {
            startPlay(position);
        }
    }

    protected void startPlay(int position) {
        // Asking to play the row that already holds the player does nothing, so repeated
        // scroll-idle events do not restart it.
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }
        // If no item is found, or the row's views are not laid out, the method returns before
        // mCurPos is set, so a later call can try again.
        FendVideoModel bean = ListUtils.getItem(getData(), position);
        if (bean == null) return;
        mVideoView.setUrl(bean.getVideoUrl());
        View itemView = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findViewByPosition(position);
        if (itemView == null) return;
        PrepareView prepareView = itemView.findViewById(R.id.prepare_view);
        FrameLayout playerContainer = itemView.findViewById(R.id.player_container);
        if (playerContainer == null || prepareView == null) return;
        // The row's PrepareView becomes a control component of the shared controller.
        mController.addControlComponent(prepareView, true);
        // The player is detached from any previous row first. It is then inserted at index 0, so
        // it draws beneath the container's cover and play button.
        removeViewFormParent(mVideoView);
        playerContainer.addView(mVideoView, 0);
        mVideoView.start();
        // Muted right after starting, so list previews play without sound.
        mVideoView.setMute(true);
        mCurPos = position;
    }

    /**
     * Only stops the player and clears mCurPos; detaching from the row happens in the idle
     * listener.
     */
    private void releaseVideoView() {
        mVideoView.release();
        mCurPos = -1;
    }


    public static void removeViewFormParent(View v) {
        if (v == null) return;
        ViewParent parent = v.getParent();
        // Only a FrameLayout parent is handled; a view under any other parent type stays attached.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(v);
        }
    }

}
