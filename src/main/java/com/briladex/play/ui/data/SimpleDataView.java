/*
 * A RelativeLayout base class that shows a loading view, requests data through an Observable built
 * by the subclass, and then swaps in a content view. A load calls createDataMiner with a
 * ResultDataCall and subscribes that same callback. Success goes to onDataSuccess, which creates
 * the content view once and rebinds it on each result. Failure goes to onDataError, which shows an
 * error only while no content exists. The loading view's retry restarts startLoad, and an optional
 * OnDataListener is told about each outcome.
 */
package com.briladex.play.ui.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.PresenterHelper;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * 提供一个简单的dataview实现
 */
public abstract class SimpleDataView<Data> extends RelativeLayout implements DataView<Data>{
    /**
     * Null until the first successful load and again after clean(); its presence decides whether
     * errors are shown.
     */
    protected View contentView;
    protected LoadingView loadingView;
    /** 当前的操作 */
    protected int currentState;

    /** 最小的请求的miner id */
    protected static final int INIT_MINER_ID = 1;

    /**
     * Shared by all instances and filled with the default provider on first use. Setting it
     * affects only loading views created after the change.
     */
    static LoadingViewProvider sLoadingViewProvider;

    protected Data data;
    protected OnDataListener onDataListener;

    public interface LoadingViewProvider {
        LoadingView createLoadingView(Context context);
    }

    static LoadingViewProvider createDefaultLoadingViewProvider() {
        return new LoadingViewProvider() {
            @Override
            public LoadingView createLoadingView(Context context) {
                return new DefaultLoadingView(context);
            }
        };
    }

    public static void setLoadingViewProvider(LoadingViewProvider loadingViewProvider) {
        sLoadingViewProvider = loadingViewProvider;
    }

    public SimpleDataView(Context context) {
        this(context, null);
    }

    public SimpleDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs inside the superclass constructor, so an overridden createLoadingView cannot
        // rely on subclass fields being initialized yet.
        loadingView = createLoadingView(context);
        loadingView.setRetryHandler(new DataRetryHandler() {
            @Override
            public void doDataRetry() {
                startLoad();
            }
        });
        addView((View) loadingView, createLoadingLayoutParams(context));
    }

    protected LayoutParams createLoadingLayoutParams(Context context) {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    public Data getData() {
        return data;
    }

    @Override
    public void setOnDataListener(OnDataListener<Data> listener) {
        onDataListener = listener;
    }


    /**
     * 创建默认的loading view
     */
    protected LoadingView createLoadingView(Context context) {
        if (sLoadingViewProvider == null) {
            sLoadingViewProvider = createDefaultLoadingViewProvider();
        }
        return sLoadingViewProvider.createLoadingView(context);
    }

    public void clean(){
        // Dropping the content view makes the next success build a fresh one through createView.
        if (contentView != null) {
            removeView(contentView);
            contentView = null;
        }
    }

    public void cleanAndReload() {
        clean();
        startLoad();
        ((View) loadingView).setVisibility(View.VISIBLE);
    }

    /**
     * <p>
     * 开始请求数据.<br>
     * 正常情况下,该方法和 {@link #cleanAndReload()} 的差别在于, 该方法的调用肯定是进行了切换.<br>
     * 如果仅仅是检查不同的数据源, 不一定需要loading, 此时可以使用 {@link #startLoad(boolean)}
     * </p>
     *
     * @see #startLoad(boolean)
     */
    @Override
    public void startLoad() {
        // default is set loading
        loadingView.setLoadingState();
        // The same callback object goes to the data miner and to subscribe, so the subclass can
        // reach it while building the request.
        HttpCallback dataCall = createDefaultDataCall();
        currentState = INIT_MINER_ID;
        PresenterHelper.toSubscribe(createDataMiner(dataCall))
                .subscribe(dataCall);

    }

    /**
     * 开始加载网络, 可以选择不显示正在加载
     */
    public void startLoad(boolean withLoading) {
        if (withLoading) {
            loadingView.setLoadingState();
        }
        HttpCallback dataCall = createDefaultDataCall();
        currentState = INIT_MINER_ID;
        PresenterHelper.toSubscribe(createDataMiner(dataCall))
                .subscribe(dataCall);
    }

    /**
     * 刷新,不显示正在加载
     */
    public void refresh() {
        // Unlike startLoad, the loading view is not touched, so the current content stays visible
        // until new data is bound.
        HttpCallback dataCall = createDefaultDataCall();
        PresenterHelper.toSubscribe(createDataMiner(dataCall))
                .subscribe(dataCall);
        currentState = INIT_MINER_ID;
    }


    /**
     * 处理数据错误. 默认使用loading view展示错误
     */
    public void onDataError(HttpError httpError) {
        // The listener hears every failure, even when the error is not displayed.
        if (onDataListener != null)
            onDataListener.onDataFailed(httpError);
        // Once content is present, a failed reload leaves the old content in place instead of
        // covering it with the error view.
        if (contentView != null) {
            return;
        }
        loadingView.setErrorState(httpError);
    }

    /**
     * 处理数据成功. 创建并绑定内容视图, 隐藏loading view
     */
    public void onDataSuccess(Data data) {
        // The subclass hook may transform the result, and both bindView and the listener receive
        // the transformed value.
        this.data = getDataFromMiner(data);
        if (contentView == null) {
            contentView = createView(getContext());
            // Layout params set by createView are kept; without them, the view fills this
            // container.
            if (contentView.getLayoutParams() == null) {
                addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                addView(contentView);
            }
        }
        bindView(contentView, this.data);
        ((View) loadingView).setVisibility(GONE);
        if (onDataListener != null)
            onDataListener.onDataLoaded(this.data);
    }

    /**
     * 创建默认的数据请求对象
     */
    public HttpCallback createDefaultDataCall() {
        return new ResultDataCall();
    }


    /**
     * Turns the response envelope into its data, or reports failure through onDataError.
     */
    private class ResultDataCall extends HttpCallback<BaseDataEntity<Data>> {

        @Override
        public void onNext(BaseDataEntity<Data> o) {
            if (o != null) {
                int resultCode = o.getResultCode();
                // A token or access failure posts an app-wide event, but the entity is still
                // passed on to onSuccess.
                if(resultCode == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if(resultCode == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            onSuccess(o);
        }

        @Override
        public void onSuccess(BaseDataEntity<Data> dataBaseDataEntity) {
            // A null entity becomes null data, which still reaches bindView and the listener.
            Data data = dataBaseDataEntity == null ? null : dataBaseDataEntity.getData();
            onDataSuccess(data);
        }

        /**
         * 请求错误的处理
         */
        @Override
        public void onFailure(HttpError httpError) {
            onDataError(httpError);
        }

    }

    /**
     * 创建数据加载器
     */
    protected abstract Observable createDataMiner(HttpCallback call);

    protected abstract View createView(Context context);

    protected abstract void bindView(View contentView, Data data);

    /**
     * By default the result passes through unchanged.
     */
    protected Data getDataFromMiner(Data minerdata) {
        return minerdata;
    }

}
