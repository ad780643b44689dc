/*
 * A pull-to-refresh frame that holds one InternalDataView filling its whole area. The inner view
 * does the loading; this class forwards the data, listener and reload calls to it. The abstract
 * view and data hooks are passed through, but each HTTP callback is first wrapped in an
 * ObserverWrapper. Every response then ends the header's refresh, and a success enables pulling.
 * Pulling stays off until the first successful load, and each startLoad turns it off again.
 */
package com.briladex.play.ui.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import rx.Observable;

public abstract class PTRDataView<Data> extends PTRContainer implements DataView<Data> {

    private OnRefreshListener onRefreshListener;
    private boolean canRefresh = true;
    /**
     * canPTR gates pulling on having data, and canRefresh is a separate switch left to callers; a
     * pull starts only when both are true.
     */
    private boolean canPTR = false;
    private InternalDataView internalDataView;


    public PTRDataView(Context context, AttributeSet attrs) {
        super(context, attrs);

        PTRConfig.initPTR(this);
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both flags are checked before the scroll position. The pull also needs the
                // scrollable content to be at its top, which PtrDefaultHandler checks.
                if (!canPTR) return false;
                if (!canRefresh) return false;
                View scrollableView = getScrollableContent(content);
                if (scrollableView != null)
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollableView, header);
                else
                    return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The listener receives the inner view rather than this frame. It runs before
                // refresh, so it sees the data as it was before the reload.
                if (onRefreshListener != null)
                    onRefreshListener.onPullDownToRefresh(internalDataView);
                internalDataView.refresh();
            }


        });

        // The inner view is created after the handler is set; the handler reads the field only
        // when a pull happens.
        internalDataView = new InternalDataView(context, null);
        addView(internalDataView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Called directly after the child is added, so the frame sets up its header and content
        // from the views it now holds.
        onFinishInflate();
    }

    protected abstract void bindView(View view, Data data);

    protected abstract View createView(Context context);

    protected abstract Observable createDataMiner(HttpCallback httpObserver);


    @Override
    public Data getData() {
        return internalDataView.getData();
    }

    @Override
    public void setOnDataListener(OnDataListener<Data> onDataListener) {
        internalDataView.setOnDataListener(onDataListener);
    }

    protected LoadingView createLoadingView(Context context) {
        // The provider is a static field of SimpleDataView, so the default created here is shared
        // by every view that reads it afterwards.
        if (SimpleDataView.sLoadingViewProvider == null) {
            SimpleDataView.sLoadingViewProvider = SimpleDataView.createDefaultLoadingViewProvider();
        }
        return SimpleDataView.sLoadingViewProvider.createLoadingView(context);
    }

    public PTRDataView(Context context) {
        this(context, null);
    }

    protected View getScrollableContent(View content) {
        // The inner view's contentView is preferred when set, so the scroll check looks at the
        // real list and not at the wrapper.
        return internalDataView.contentView != null ? internalDataView.contentView : content;
    }

    @Override
    public void startLoad() {
        // Pulling is turned off until this load succeeds, so a fresh load cannot be interrupted by
        // a pull.
        canPTR = false;
        internalDataView.startLoad();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * 清理数据
     */
    public void clean() {
        internalDataView.clean();
    }

    public void cleanAndReload() {
        internalDataView.cleanAndReload();
    }

    public void refresh() {
        internalDataView.refresh();
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * Puts frame bookkeeping around the caller's callback. The refresh is ended before the
     * original callback runs, whether the request succeeds or fails.
     */
    private class ObserverWrapper extends HttpCallback<BaseDataEntity<Data>> {


        HttpCallback<BaseDataEntity<Data>> origin;

        public ObserverWrapper(HttpCallback<BaseDataEntity<Data>> origin) {
            this.origin = origin;
        }

        @Override
        public void onSuccess(BaseDataEntity<Data> t) {
            finishRefresh();
            // Only a success enables pulling; after a failure canPTR keeps its previous value.
            canPTR = true;
            origin.onSuccess(t);
        }

        @Override
        public void onFailure(HttpError error) {
            finishRefresh();
            origin.onFailure(error);
        }

        private void finishRefresh() {
            refreshComplete();
        }
    }

    /**
     * Passes SimpleDataView's hooks on to the outer class, so subclasses implement them once on
     * PTRDataView.
     */
    private class InternalDataView extends SimpleDataView<Data> {

        public InternalDataView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected Observable createDataMiner(HttpCallback httpObserver) {
            // The outer createDataMiner receives the wrapper, not the original callback; an
            // implementation has to report to the callback it is given, or the refresh never ends
            // and pulling never becomes possible.
            return PTRDataView.this.createDataMiner(createDefaultObserverWrapper(httpObserver));
        }

        @Override
        protected View createView(Context context) {
            return PTRDataView.this.createView(context);
        }

        @Override
        protected void bindView(View view, Data data) {
            PTRDataView.this.bindView(view, data);
        }

        @Override
        protected LoadingView createLoadingView(Context context) {
            return PTRDataView.this.createLoadingView(context);
        }

        public HttpCallback createDefaultObserverWrapper(HttpCallback httpObserver) {
            return new ObserverWrapper(httpObserver);
        }
    }
}
