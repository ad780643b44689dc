/*
 * Paged pull-to-refresh list of one room's blacklisted users, loaded 20 per page through
 * BlackUsersPresenter. pageNum is shared between refresh and load-more: refresh resets it to 1,
 * each delivered page moves it on, and load-more asks for the current value.
 */
package com.briladex.play.chatroom.blackUsers;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class BlackUsersList extends PTRListDataView<BlackUsersModel> {
    private int pageNum=1;
    private long roomId;

    public BlackUsersList(Context context) {
        this(context, null);
    }

    public BlackUsersList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        pageNum=1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    private Observable createObservable(){
        return new BlackUsersPresenter(getContext()).fetchBlackUsers(roomId,pageNum, 20);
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
        // Counts each delivered page, so after the first page, load-more asks for page 2.
        pageNum++;
        return super.getDataFromMiner(originList);
    }

    @Override
    protected boolean hasMoreData(ArrayList<BlackUsersModel> list) {
        // A full page of 20 means more may follow, while a page of 7 ends paging; a final page of
        // exactly 20 leads to one more request.
        return ListUtils.getSize(list) >= 20;
    }

    public void startLoad(long roomId) {
        // An adapter from an earlier load gets the new room id, and roomId is stored before
        // startLoad so the request uses it.
        if(adapter!=null){
            ((BlackUsersAdapter)adapter).setRoomId(roomId);
        }
        this.roomId=roomId;
        startLoad();
    }
}
