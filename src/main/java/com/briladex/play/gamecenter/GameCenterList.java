/*
 * Pull-to-refresh list of games, fetched 20 at a time through GameCenterPresenter, which reads the
 * shared pageNum counter when each request is built. Refresh sets the counter to 1, and load-more
 * advances it first. Tapping a row logs a Request200423 event with the game name and opens
 * WebViewActivity on the game's URL.
 */
package com.briladex.play.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.event.common.Request200423;
import com.briladex.play.js.model.JsNavigationBar;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class GameCenterList extends PTRListDataView<GameCenterModel> {

    private int pageNum = 1;

    public GameCenterList(Context context) {
        this(context, null);
    }

    public GameCenterList(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The first load starts in the constructor, so the list begins fetching as soon as it is
        // created in code or inflated from XML.
        asList();
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback onHttpCallback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback onHttpCallback) {
        // Incremented before the request and rolled back if it fails, so a retry asks for the
        // same page again.
        final int page = ++pageNum;
        return createObservable().doOnError(e -> {
            // Rolls back only if no other request has changed the counter meanwhile. With pageNum
            // at 3, load-more asks for page 4; if that fails, pageNum returns to 3, but if a
            // refresh has already reset it to 1, it stays at 1.
            if (pageNum == page) {
                pageNum = page - 1;
            }
        });
    }

    @Override
    protected RecyclerViewBaseAdapter<GameCenterModel, ?> createAdapter() {
        GameCenterAdapter adapter = new GameCenterAdapter();
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener((v, holder, position) -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            JsNavigationBar jsNavigationBar = new JsNavigationBar();
            jsNavigationBar.navigationBarEnableShow = false;
            jsNavigationBar.navigationBarRefreshShow = true;
            intent.putExtra("briladex.intent.extra.WEBVIEW_URL", ((GameCenterModel) holder).getUrl());

            Request200423 request200423 = new Request200423();
            request200423.putExtra("name", ((GameCenterModel) holder).getName());
            request200423.onEvent(getContext());
            getContext().startActivity(intent);
        });
        return adapter;
    }



    @Override
    protected ArrayList<GameCenterModel> getDataFromMiner(ArrayList<GameCenterModel> list) {
        return super.getDataFromMiner(list);
    }

    @Override
    protected boolean hasMoreData(ArrayList<GameCenterModel> data) {
        // Must match the page size in createObservable: 20 items means a full page and another
        // load-more, while 13 ends paging.
        return ListUtils.size(data) >= 20;
    }

    private Observable createObservable(){
        GameCenterPresenter presenter = new GameCenterPresenter();
        return presenter.fetchPage(pageNum,20);
    }
}
