/*
 * Shows room users whose nicknames match a search key as a paged list, 20 per page, with its own
 * empty-state message. startLoad stores the room id and key, then begins loading. Refresh restarts
 * at page 1, and each page passed to getDataFromMiner advances the page number used by load-more.
 * A page with fewer than 20 results ends paging. Rows use the same adapter as the full user list,
 * so kick and blacklist work here too.
 */
package com.briladex.play.chatroom.users;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class RoomUsersSearchList extends PTRListDataView<ChatRoomUser> {

    private int pageNum = 1;
    private long roomId;
    /**
     * Holds the search key used for every page of the current search; a new search replaces it
     * through startLoad.
     */
    private String key;

    public RoomUsersSearchList(Context context) {
        this(context, null);
    }

    public RoomUsersSearchList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    @Override
    protected Observable<ArrayList<ChatRoomUser>> createRefreshDataMiner(HttpCallback<ArrayList<ChatRoomUser>> httpCallback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable<ArrayList<ChatRoomUser>> createLoadMoreDataMiner(HttpCallback<ArrayList<ChatRoomUser>> httpCallback) {
        return createObservable();
    }

    private Observable<ArrayList<ChatRoomUser>> createObservable() {
        return new RoomUsersPresenter(getContext()).searchRoomUsers(roomId, key, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<ChatRoomUser, ?> createAdapter() {
        RoomUserAdapter userAdapter = new RoomUserAdapter((BaseActivity) getContext());
        // The adapter is made after startLoad, so it takes the room id here.
        userAdapter.setRoomId(roomId);
        return userAdapter;
    }

    @Override
    protected ArrayList<ChatRoomUser> getDataFromMiner(ArrayList<ChatRoomUser> entityBeanArrayList) {
        // Advances after each delivered page, so a refresh that fetched page 1 leaves 2 for the
        // next load-more.
        pageNum ++;
        return super.getDataFromMiner(entityBeanArrayList);
    }

    @Override
    protected boolean hasMoreData(ArrayList<ChatRoomUser> data) {
        return ListUtils.size(data) >= 20;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        // Only the empty state is replaced; the other loading states come from DefaultLoadingView.
        return new DefaultLoadingView(context) {
            @Override
            protected View createEmptyView() {
                View emptyView = View.inflate(getContext(), R.layout.default_loading_view_state_empty, null);
                TextView title = emptyView.findViewById(R.id.default_loading_view_state_empty_title);
                title.setText("没有找到相关用户~");
                return emptyView;
            }
        };
    }

    public void startLoad(long roodId, String key) {
        if(adapter != null)
            ((RoomUserAdapter)adapter).setRoomId(roodId);
        this.roomId = roodId;
        // Both values are set before startLoad so the first request uses the new key and room id.
        this.key = key;
        startLoad();
    }
}
