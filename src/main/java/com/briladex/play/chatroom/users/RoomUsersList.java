/*
 * Shows a room's online users as a paged pull-to-refresh list, 20 per page. Refresh resets pageNum
 * to 1, each page passed to getDataFromMiner advances it, and load-more requests whatever page is
 * current. A page shorter than 20 ends paging. For example, refresh asks for page 1; when 20 users
 * arrive pageNum becomes 2, so the next load-more asks for page 2.
 */
package com.briladex.play.chatroom.users;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class RoomUsersList extends PTRListDataView<ChatRoomUser> {

    private int pageNum = 1;
    private long roomId;

    public RoomUsersList(Context context) {
        this(context, null);
    }

    public RoomUsersList(Context context, AttributeSet attrs) {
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
        return new RoomUsersPresenter(getContext()).getRoomUsers(roomId, pageNum, 20);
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
        pageNum ++;
        return super.getDataFromMiner(entityBeanArrayList);
    }

    @Override
    protected boolean hasMoreData(ArrayList<ChatRoomUser> data) {
        // Exactly 20 items still counts as more data; 19 or an empty page stops paging.
        return ListUtils.size(data) >= 20;
    }

    public void startLoad(long roodId) {
        // An adapter built earlier keeps its own copy of the room id, so it is updated here; if
        // there is no adapter yet, createAdapter reads the field later.
        if(adapter != null)
            ((RoomUserAdapter)adapter).setRoomId(roodId);
        this.roomId = roodId;
        startLoad();
    }

}
