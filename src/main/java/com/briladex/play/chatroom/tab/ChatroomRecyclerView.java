/*
 * Shows one tab's chat rooms as a paged two-column pull-to-refresh grid. Refresh resets pageNum to
 * 1, and each network page delivered advances it. When the list has no content yet, the cached
 * first page is shown before the request. localFlag marks that cached delivery so it does not
 * advance pageNum. Network results pass through DataCallback, which caches the first page, tells
 * refreshCallback the refresh finished and hands the list to onDataSuccess.
 */
package com.briladex.play.chatroom.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.cache.db.CacheData;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.common.model.ChatRoomListModel;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.model.HomeRoomTabModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;

public class ChatroomRecyclerView extends PTRListDataView<ChatRoomListModel> implements Page {

    public void setRefreshCallback(RefreshListener refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    private RefreshListener refreshCallback;
    private HomeRoomTabModel homeRoomTabModel;
    private RecyclerViewBaseAdapter.OnItemClickListener itemClickListener;

    public void startLoad(HomeRoomTabModel tabModel, RecyclerViewBaseAdapter.OnItemClickListener clickListener) {
        // A null tab model leaves the view unloaded and keeps any earlier listener and model.
        if(tabModel == null) return;
        itemClickListener = clickListener;
        this.homeRoomTabModel = tabModel;
        startLoad();
    }

    public ChatroomRecyclerView(Context context) {
        this(context, null);
    }
    public ChatroomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two columns match the adapter's even/odd margin layout.
        asGrid(2, new GridDivider(2, 0, false));
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        pageNum = 1;
        return createObservable();
    }

    private Observable createObservable() {
        // The cache is read only for a first page while nothing has been displayed, so later
        // refreshes show network data only.
        if(pageNum == 1 && contentView == null) {
            CacheData cacheData = CacheFacade.getInstance().get(getCacheKey());
            if(cacheData != null && cacheData.getData() != null) {
                ArrayList<ChatRoomListModel> list = (ArrayList<ChatRoomListModel>) cacheData.getData();
                if(list != null && !list.isEmpty()) {
                    // The flag tells getDataFromMiner that this delivery came from the cache.
                    localFlag = true;
                    super.onDataSuccess(list);
                }
            }
        }

        // Without a tab model, room type -1 is requested.
        return new ChatRoomPresenter(MXApplication.get().getApplicationContext()).homeRoomListObservable(pageNum, homeRoomTabModel != null ? homeRoomTabModel.getRoomType() : -1);
    }

    private String getCacheKey() {
        // With room type 3 and page 1, the key is "chatroom_list_type3page_num1".
        return "chatroom_list_type" + (homeRoomTabModel != null ? homeRoomTabModel.getRoomType() : -1) + "page_num" + pageNum;
    }

    private int pageNum;
    private boolean localFlag;

    @Override
    protected ArrayList<ChatRoomListModel> getDataFromMiner(ArrayList<ChatRoomListModel> data) {
        ArrayList<ChatRoomListModel> chatRoomListModels = super.getDataFromMiner(data);
        // Only network pages advance pageNum. A flagged cached delivery clears the flag instead,
        // so the next request still asks for page 1.
        if(!localFlag) {
            pageNum++;
        }else {
            localFlag = false;
        }
        return chatRoomListModels;
    }
    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // Load-more reuses the current pageNum, which has already been advanced past the last page
        // delivered.
        return createObservable();
    }


    @Override
    protected RecyclerViewBaseAdapter<ChatRoomListModel, ?> createAdapter() {
        ChatRoomAdapter adapter = new ChatRoomAdapter((BaseActivity)getContext());
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener<ChatRoomListModel>() {
            @Override
            public void onItemClick(View view, ChatRoomListModel ChatRoomListModel, int position) {
                handleItemClick(view, ChatRoomListModel, position);
            }

            private void handleItemClick(View view, ChatRoomListModel ChatRoomListModel, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, ChatRoomListModel, position);
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("roomid", ChatRoomListModel.getRoomId());
                    StatReporter.getInstance().onClick(
                            "",
                            "mx3",
                            "mx3_1",
                            "mx3_1_1",
                            "",
                            0L, jsonObject);
                } catch (Exception e) {
                }
            }
        });
        adapter.setItemBgSelector(0);
        return adapter;
    }

    @Override
    protected boolean hasMoreData(ArrayList<ChatRoomListModel> data) {
        // A page of 20 or more rooms is taken to mean another page may follow.
        return ListUtils.size(data) >= 20;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new ChatRoomPageListLoadingView(context);
    }

    @Override
    public void onPageInit() {
        startLoad();
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new DataCallback();
    }

    private class DataCallback extends HttpCallback<BaseDataEntity<BaseMetaDataEntity<ChatRoomListModel, CurPerPageMeta>>> {
        @Override
        public void onNext(BaseDataEntity<BaseMetaDataEntity<ChatRoomListModel, CurPerPageMeta>> data) {
            handleResult(data);
        }

        @Override
        public void onSuccess(BaseDataEntity<BaseMetaDataEntity<ChatRoomListModel, CurPerPageMeta>> result) {
            handleData(result);
        }

        /**
         * On the onNext path, token and access failure codes post login and access events, and the
         * data is still passed on to handleData.
         */
        void handleResult(BaseDataEntity<BaseMetaDataEntity<ChatRoomListModel, CurPerPageMeta>> data) {
            if(data != null) {
                int code = data.getResultCode();
                if(code == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                }else if(code == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            handleData(data);
        }

        protected void handleData(BaseDataEntity<BaseMetaDataEntity<ChatRoomListModel, CurPerPageMeta>> result) {
            BaseMetaDataEntity<ChatRoomListModel, CurPerPageMeta> data = result == null ? null : result.getData();
            ArrayList<ChatRoomListModel> list = data == null ? null : data.getList();
            // The cache is written while pageNum is still 1, before onDataSuccess runs. The list
            // is stored even when it is null.
            if(pageNum == 1) {
                //缓存第一页数据
                CacheFacade.getInstance().put(new CacheData(getCacheKey(), list));
            }

            // The refresh listener hears of the finish before the data is delivered on success,
            // and after the error on failure.
            if (refreshCallback != null) {
                refreshCallback.onRefreshFinished();
            }
            onDataSuccess(list);
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
            if (refreshCallback != null) {
                refreshCallback.onRefreshFinished();
            }
        }
    }

}
