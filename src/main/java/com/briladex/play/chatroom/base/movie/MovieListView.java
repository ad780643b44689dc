/*
 * Shows one paged, pull-to-refresh list of movies for the category and name set on it, fetching 20
 * items per request through MoviePresenter. Refresh resets the page counter to 1 and load-more
 * advances it. Both requests are built from the current category, name and page, so the setters
 * must run before loading starts. A page shorter than 20 items ends paging, and item clicks go to
 * an optional outside listener.
 */
package com.briladex.play.chatroom.base.movie;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.chatroom.base.movie.service.MovieListItem;
import com.briladex.play.chatroom.base.movie.service.MoviePresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

/**
 * 播放视频  列表
 */
public class MovieListView extends PTRListDataView<MovieListItem> {

    private String category;
    private String name;
    private int pageNum = 1;
    private RecyclerViewBaseAdapter.OnItemClickListener<MovieListItem> onItemClickListener;

    public MovieListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    public void setOnItemClickListener(RecyclerViewBaseAdapter.OnItemClickListener<MovieListItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MovieListView(Context context) {
        this(context, null);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // The page number advances before the request is built, so after refresh (page 1) the
        // first load-more asks for page 2. A failed load-more steps it back so a retry asks for
        // the same page.
        pageNum++;
        final int page = pageNum;
        return createObservable().doOnError(e -> {
            // Steps back only if no later refresh or load-more has moved the counter. For example,
            // if load-more set it to 3 and a refresh reset it to 1 before the error arrived, it
            // stays at 1.
            if (pageNum == page) {
                pageNum--;
            }
        });
    }

    private Observable createObservable() {
        return new MoviePresenter(getContext()).loadMovies(category, name, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<MovieListItem, ?> createAdapter() {
        MovieSelectAdapter movieSelectAdapter = new MovieSelectAdapter(getContext());
        movieSelectAdapter.setItemBgSelector(0);
        movieSelectAdapter.setOnItemClickListener((view, item, pos) -> {
            // The listener is read at click time, so it may be set after the adapter has been
            // created.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, (MovieListItem) item, pos);
            }
        });
        return movieSelectAdapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall2();
    }

    @Override
    protected boolean hasMoreData(ArrayList<MovieListItem> items) {
        // Matches the page size of 20 requested in createObservable: a full page of 20 may have a
        // successor, while a page of 19 items ends paging.
        return ListUtils.size(items) >= 20;
    }
}
