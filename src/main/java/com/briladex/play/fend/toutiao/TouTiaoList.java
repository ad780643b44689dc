/*
 * Shows the news feed as a pull-to-refresh list that loads 20 items per request through
 * NewsPresenter and NewsAdapter. pageNum is the page being requested, and loadedPage is the last
 * page that returned data, so a load-more always asks for the page after the last success. An
 * optional source id filters requests until a response with data arrives, after which it is
 * cleared.
 */
package com.briladex.play.fend.toutiao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.fend.toutiao.network.ApiService;
import com.briladex.play.fend.toutiao.network.NewsDataBean;
import com.briladex.play.fend.toutiao.network.NewsPresenter;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class TouTiaoList extends PTRListDataView<NewsDataBean> {


    private int pageNum;
    private int loadedPage;
    private Integer sourceId;

    public TouTiaoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    public void startLoad(Integer sourceId) {
        this.sourceId = sourceId;
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        // loadedPage is left alone here and only becomes 1 when the refresh response carries data.
        pageNum = 1;
        return createObservable();
    }

    /**
     * Example: with loadedPage at 3 this asks for page 4. If that fails, loadedPage stays 3 and
     * the next load-more asks for 4 again; on success, loadedPage becomes 4.
     */
    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        // Requests the page after the last one that loaded successfully.
        pageNum = loadedPage + 1;
        return createObservable();
    }

    private Observable createObservable() {
        return new NewsPresenter().fetchNewsData(pageNum, 20, sourceId);
    }

    @Override
    protected RecyclerViewBaseAdapter<NewsDataBean, ?> createAdapter() {
        return new NewsAdapter(getContext());
    }

    @Override
    protected boolean hasMoreData(ArrayList<NewsDataBean> dataArrayList) {
        // Matches the page size of 20 in createObservable, so a shorter page means there are no
        // further pages.
        return ListUtils.size(dataArrayList) >= 20;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new DefaultLoadingView(context) {
            @Override
            protected View createEmptyView() {
                View emptyView = View.inflate(getContext(), R.layout.default_loading_view_state_empty, null);
                //TODO 默认页面已经被多个列表使用修改请谨慎
                TextView emptyText = ((TextView) emptyView.findViewById(R.id.default_loading_view_state_empty_title));
                emptyText.setText("暂无数据\n点击刷新");
                // Reloads with the stored sourceId, which is already null after any response with
                // data.
                emptyView.setOnClickListener(v -> TouTiaoList.this.startLoad());
                return emptyView;
            }
        };
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new NewsListCallback();
    }

    public class NewsListCallback extends HttpCallback {


        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object val) {
            handleEntity((ApiService.NewsDataEntity) val);
        }

        public void handleEntity(ApiService.NewsDataEntity entity) {
            if (entity == null || entity.getData() == null) {
                onDataSuccess(null);
                return;
            }
            sourceId = null;
            // Recorded only here, after a response with data, which is what lets a failed
            // load-more be retried at the same page.
            loadedPage = pageNum;
            onDataSuccess(entity.getData().getList());
        }

        @Override
        public void onFailure(HttpError httpError) {
            onDataError(httpError);
        }
    }
}
