/*
 * Shows the sound feed as a pull-to-refresh list that requests 50 items per page and mirrors the
 * loaded items into the shared SoundPlaylist. A refresh resets to page 1 and empties the playlist,
 * and a load-more advances the page. Each response that carries data is appended to the playlist
 * before it reaches the list. An optional source id filters requests until such a response clears
 * it. Item taps go to an outside listener, and play-state changes go to the adapter.
 */
package com.briladex.play.fend.sound;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.fend.sound.network.SoundListPresenter;
import com.briladex.play.fend.sound.network.SoundModel;
import com.briladex.play.fend.sound.network.SoundService;
import com.briladex.play.sound.SoundPlaylist;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class SoundList extends PTRListDataView<SoundModel> {

    private int pageNum;
    private Integer sourceId;
    private SoundAdapter.OnSoundPlayListener listener;

    public void setOnPlayItemListener(SoundAdapter.OnSoundPlayListener listener) {
        this.listener = listener;
    }

    public SoundList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    /**
     * Sets the filter before starting, so the request built by createRefreshDataMiner already
     * carries it.
     */
    public void startLoad(Integer sourceId) {
        this.sourceId = sourceId;
        startLoad();
    }

    public void backToSoundModel(SoundModel model) {
        // Scrolls only when the model still sits at the index SoundAdapter stored in it. A model
        // whose index no longer matches the current data is ignored.
        if (model != null && model.equals(ListUtils.get(this.getData(), model.getIndex()))) {
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(model.getIndex());
            }
        }
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        pageNum = 1;
        // Cleared before the request, so the playlist, which handleEntity appends to page by page,
        // holds only items from this refresh onward.
        SoundPlaylist.getInstance().clear();
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        // Advanced before the request; rolled back if the request fails so the page is retried.
        pageNum++;
        // requestedPage lets the error handler tell whether pageNum moved in the meantime. From 2,
        // a load-more asks for page 3 and drops back to 2 on failure. If a refresh has reset
        // pageNum to 1 first, 1 differs from 3 and nothing is decremented.
        final int requestedPage = pageNum;
        return createObservable().doOnError(e -> {
            if (pageNum == requestedPage) {
                pageNum--;
            }
        });
    }

    private Observable createObservable() {
        return new SoundListPresenter().requestSoundList(pageNum, 50, sourceId);
    }

    @Override
    protected RecyclerViewBaseAdapter<SoundModel, ?> createAdapter() {
        return new SoundAdapter(getContext(), (model, index) -> {
            if (listener != null) {
                listener.onPlay(model, index);
            }
        });
    }

    @Override
    protected boolean hasMoreData(ArrayList<SoundModel> dataArrayList) {
        // The threshold equals the page size in createObservable. A page of 50 allows another
        // load-more, while a page of 37 ends paging.
        return ListUtils.size(dataArrayList) >= 50;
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
                // Tapping the empty state reloads with whatever sourceId is currently stored.
                emptyView.setOnClickListener(v -> SoundList.this.startLoad());
                return emptyView;
            }
        };
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new SoundListCallback();
    }

    public void onSoundPlay(boolean isPlaying, SoundModel soundModel) {
        // The adapter redraws every row's play icon from the new playing model.
        if (this.getAdapter() != null && this.getAdapter() instanceof SoundAdapter){
            ((SoundAdapter) this.getAdapter()).setPlayingModel(isPlaying, soundModel);
        }
    }

    public class SoundListCallback extends HttpCallback {


        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object val) {
            handleEntity((SoundService.SoundListEntity) val);
        }

        public void handleEntity(SoundService.SoundListEntity entity) {
            if (entity == null || entity.getData() == null) {
                onDataSuccess(null);
                return;
            }
            // Cleared once data arrives, so the filter applies to a single successful request. A
            // null entity or null data leaves it set and passes null to onDataSuccess.
            sourceId = null;
            SoundPlaylist.getInstance().addSounds(entity.getData().getList());
            onDataSuccess(entity.getData().getList());
        }

        @Override
        public void onFailure(HttpError httpError) {
            onDataError(httpError);
        }
    }
}
