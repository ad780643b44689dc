/*
 * A FrameLayout overlay that switches between a loading view, a no-data view and a retry view.
 * Each of these is inflated from a ViewStub in layout_state_view the first time it is needed. All
 * state changes go through one main-looper Handler: showNoData, showRetry and hide first clear
 * every pending callback and then post their change, so they cancel a loading display that is
 * still delayed. While visible the overlay swallows touches, and a tap on the retry view calls the
 * StateListener.
 */
package com.briladex.play.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.utils.text.StringUtils;

/**
 * 显示空状态，加载中状态，出错状态View
 */
public class StateView extends FrameLayout implements View.OnClickListener {

    /**
     * Called when the user taps the retry view.
     */
    public interface StateListener {
        void retryLoad();
    }

    /**
     * Null until its ViewStub is first inflated, then reused; the same holds for the two views
     * below.
     */
    private View mLoadingView;

    private View mNoDataView;

    private View mRetryView;

    /**
     * Bound to the main looper so posted view changes run on the UI thread; its queue is emptied
     * on detach.
     */
    private Handler mHandler;

    /**
     * Set when the loading view appears; reset to 0 by showNoData, showRetry and hide.
     */
    private long mShowLoadingStartTime = 0;

    /**
     * Dereferenced without a null check in the retry click handler, so it must be set before that
     * view can be tapped.
     */
    private StateListener mStateListener;

    public StateView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        inflate(context, R.layout.layout_state_view, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending runnables so that none touches the views after this view has left the
        // window.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps from reaching the views underneath the overlay.
        return true;
    }


    ///////////////////////////////////////////public/////////////////////////////////////////////

    public void showLoadingDelay() {
        showLoadingDelay(600);
    }

    /**
     * 延时显示加载中
     */
    public void showLoadingDelay(long delay) {
        // Earlier callbacks are not removed here. For example, calling showLoadingDelay() and then
        // hide() 300 ms later clears this runnable before its 600 ms are up, so loading never
        // shows.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        }, delay);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(GONE);
        }

        if (mRetryView != null) {
            mRetryView.setVisibility(GONE);
        }

        // ViewStub.inflate removes the stub from the hierarchy, so the result is cached and the
        // stub is looked up only once.
        if (mLoadingView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub_loading);
            mLoadingView = viewStub.inflate();
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(VISIBLE);
        }

        setVisibility(VISIBLE);
        mShowLoadingStartTime = System.currentTimeMillis();
    }

    public long showNoData() {
        return showNoData("");
    }

    /**
     * 显示空数据
     */
    public long showNoData(String message) {
        // Removes a pending delayed loading runnable so that it cannot later cover the no-data
        // state.
        mHandler.removeCallbacksAndMessages(null);

        // Posting with a 0 delay runs the change on the main thread on a later loop pass, even
        // when the caller is on another thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                mShowLoadingStartTime = 0;

                if (mRetryView != null) {
                    mRetryView.setVisibility(GONE);
                }

                if (mNoDataView == null) {
                    ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub_no_data);
                    mNoDataView = viewStub.inflate();
                }
                if (mNoDataView != null) {
                    // The message is set only when StringUtils.StringUtil returns false for it;
                    // otherwise tv_message keeps its current text.
                    if(!StringUtils.StringUtil(message)) {
                        ((TextView) mNoDataView.findViewById(R.id.tv_message)).setText(message);
                    }
                    mNoDataView.setVisibility(VISIBLE);
                }

                setVisibility(VISIBLE);
            }
        }, 0);

        // Always returns 0.
        return  0;
    }

    /**
     * 显示出错状态
     */
    public long showRetry() {
        mHandler.removeCallbacksAndMessages(null);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                mShowLoadingStartTime = 0;

                if (mNoDataView != null) {
                    mNoDataView.setVisibility(GONE);
                }

                if (mRetryView == null) {
                    ViewStub viewStub = (ViewStub) findViewById(R.id.viewStub_retry);
                    mRetryView = viewStub.inflate();
                    // The listener is attached only once, when the retry stub is first inflated.
                    mRetryView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mStateListener.retryLoad();
                        }
                    });
                }

                if (mRetryView != null) {
                    mRetryView.setVisibility(VISIBLE);
                }

                setVisibility(VISIBLE);
            }
        }, 0);

        return 0;
    }

    /**
     * 隐藏状态View
     */
    public long hide() {
        // Also cancels any pending delayed loading.
        mHandler.removeCallbacksAndMessages(null);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }

                if (mRetryView != null) {
                    // 隐藏出错状态View
                    mRetryView.setVisibility(GONE);
                }

                if (mNoDataView != null) {
                    // 隐藏无数据时的View
                    mNoDataView.setVisibility(GONE);
                }

                // Hides the overlay itself, so touches pass through again.
                setVisibility(GONE);

                mShowLoadingStartTime = 0;
            }
        }, 0);

        return 0;
    }

    public void setStateListener(StateListener stateListener) {
        this.mStateListener = stateListener;
    }

    /**
     * Empty; taps on the retry view are handled by the listener added in showRetry.
     */
    @Override
    public void onClick(View v) {

    }
}
