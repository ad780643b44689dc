/*
 * Pull-to-refresh list of game rankings, paged 20 at a time through GameCenterRankingPresenter.
 * The shared pageNum counter drives every request: refresh sets it to 1, and load-more advances it
 * before building the request. Tapping a row logs a Request200424 event with the game name and
 * opens WebViewActivity on the row's URL.
 */
package com.briladex.play.gamecenter.ranking;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.event.common.Request200424;
import com.briladex.play.js.model.JsNavigationBar;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class GameCenterRankingList extends PTRListDataView<GameCenterRankingModel> {

    private int pageNum = 1;

    public GameCenterRankingList(Context context) {
        this(context, null);
    }

    public GameCenterRankingList(Context context, AttributeSet attrs) {
        super(context, attrs);

        asList();
        // Loading starts in the constructor, right after asList(), so no caller has to trigger the
        // first page.
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback onHttpCallback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback onHttpCallback) {
        // Advanced before the request and reverted if it fails, so a retry asks for the same page.
        final int page = ++pageNum;
        return createObservable().doOnError(e -> {
            // Rolls back only when the counter still holds this request's page. If a refresh has
            // reset it to 1, a late failure for page 5 leaves it at 1 rather than setting it to 4.
            if (pageNum == page) {
                pageNum = page - 1;
            }
        });
    }

    @Override
    protected RecyclerViewBaseAdapter<GameCenterRankingModel, ?> createAdapter() {
        GameCenterRankingAdapter adapter = new GameCenterRankingAdapter();
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener((v, holder, position) -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            JsNavigationBar jsNavigationBar = new JsNavigationBar();
            jsNavigationBar.navigationBarEnableShow = false;
            jsNavigationBar.navigationBarRefreshShow = true;
            intent.putExtra("briladex.intent.extra.WEBVIEW_URL", ((GameCenterRankingModel) holder).getUrl());

            Request200424 request200424 = new Request200424();
            request200424.putExtra("name", ((GameCenterRankingModel) holder).getName());
            request200424.onEvent(getContext());
            getContext().startActivity(intent);
        });
        return adapter;
    }



    @Override
    protected boolean hasMoreData(ArrayList<GameCenterRankingModel> data) {
        // Kept equal to the size passed in createObservable: a full page of 20 allows another
        // load-more, and 19 or fewer stops paging.
        return ListUtils.size(data) >= 20;
    }

    private Observable createObservable(){
        GameCenterRankingPresenter presenter = new GameCenterRankingPresenter();
        return presenter.fetchPage(pageNum,20);
    }
}
