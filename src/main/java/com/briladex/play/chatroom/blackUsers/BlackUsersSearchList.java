/*
 * Paged list of one room's blacklisted users whose names match a search key, 20 per page, with
 * pull-to-refresh turned off and its own empty-state message. startLoad stores the room id and key
 * that every request then uses. pageNum follows the same rule as the full list: it resets on
 * refresh and advances once per page.
 */
package com.briladex.play.chatroom.blackUsers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.R;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class BlackUsersSearchList extends PTRListDataView<BlackUsersModel> {
    /**
     * Page to request next; reset to 1 on refresh and advanced after each page arrives.
     */
    private int pageNum = 1;
    private String key;
    private long roomId;

    public BlackUsersSearchList(Context context) {
        this(context, null);
    }

    public BlackUsersSearchList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Users cannot pull to refresh, so a new search goes through startLoad.
        setCanRefresh(false);
        asList(0);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    private Observable createObservable() {
        return new BlackUsersPresenter(getContext()).searchBlackUsers(roomId,key, pageNum, 20);
    }


    @Override
    protected RecyclerViewBaseAdapter<BlackUsersModel, ?> createAdapter() {
        BlackUsersAdapter usersAdapter = new BlackUsersAdapter((BaseActivity) getContext());
        // The adapter is made after startLoad, so it takes the room id here.
        usersAdapter.setRoomId(roomId);
        return usersAdapter;
    }

    @Override
    protected ArrayList<BlackUsersModel> getDataFromMiner(ArrayList<BlackUsersModel> originList) {
        pageNum++;
        return super.getDataFromMiner(originList);
    }

    @Override
    protected boolean hasMoreData(ArrayList<BlackUsersModel> list) {
        // Fewer than 20 results ends paging, while exactly 20 allows one more request.
        return ListUtils.getSize(list) >= 20;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        // Replaces only the empty state, showing "没有找到相关用户~" when the list has no entries.
        return new DefaultLoadingView(context) {
            @Override
            protected View createEmptyView() {
                View emptyView = View.inflate(getContext(), R.layout.default_loading_view_state_empty, null);
                TextView tv_emptyTitle = emptyView.findViewById(R.id.default_loading_view_state_empty_title);
                tv_emptyTitle.setText("没有找到相关用户~");
                return emptyView;
            }

        };
    }

    public void startLoad(long roomId, String key) {
        // Updates an existing adapter's room id, then stores the room and key before loading so
        // the request carries both.
        if (adapter != null) {
            ((BlackUsersAdapter) adapter).setRoomId(roomId);
        }
        this.roomId = roomId;
        this.key = key;
        startLoad();
    }
}
