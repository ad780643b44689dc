/*
 * Shows a chat room's users as a pull-to-refresh list, fetched 20 at a time from
 * RoomUsersPresenter and drawn by RoomUserAdapter. The room id is set by startLoad(long) before
 * loading starts. pageNum is reset on refresh and raised each time a page's data is taken, so
 * refresh and load-more share one request builder.
 */
package com.briladex.play.chatroom.users.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.users.RoomUsersPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

/**
 * 房间用户列表
 */

public class DialogRoomUsersList extends PTRListDataView<ChatRoomUser> {

    private long roomId;

    /**
     * Next page to request. Example: a refresh sets it to 1 and page 1 is fetched.
     * getDataFromMiner then raises it to 2, so the next load-more asks for page 2.
     */
    private int pageNum = 1;

    public DialogRoomUsersList(@NonNull Context context) {
        this(context, null);
    }

    public DialogRoomUsersList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        return createObservable();
    }

    private Observable createObservable(){
        // The 20 here is the page size that hasMoreData compares against.
        return new RoomUsersPresenter(getContext()).getRoomUsers(roomId, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<ChatRoomUser, ?> createAdapter() {
        // The hosting context must be a BaseActivity, or this cast fails.
        return new RoomUserAdapter((BaseActivity) getContext());
    }

    @Override
    protected ArrayList<ChatRoomUser> getDataFromMiner(ArrayList<ChatRoomUser> originData) {
        pageNum++;
        return super.getDataFromMiner(originData);
    }

    @Override
    protected boolean hasMoreData(ArrayList<ChatRoomUser> arrayList) {
        // A page of 20 or more means another page may exist; a shorter page ends paging.
        return ListUtils.size(arrayList) >= 20;
    }

    public void startLoad(long roomId) {
        this.roomId = roomId;
        this.startLoad();
    }
}
