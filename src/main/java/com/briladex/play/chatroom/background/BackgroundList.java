/*
 * Shows a room's backgrounds in a three-column grid with load-more turned off. Refresh and
 * load-more both run the same request for the current roomId. DataCallback turns each response
 * into the item list: it selects the applied image, counts uploaded images, and appends an add
 * tile while fewer than 10 are uploaded. It also passes the count and the current url to
 * BackgroundActivity and the adapter. Tapping the add tile opens the activity's source dialog, and
 * tapping any other tile moves the selection.
 */
package com.briladex.play.chatroom.background;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class BackgroundList extends PTRListDataView<BackImageModel> {

    private long roomId;

    public BackgroundList(Context context) {
        this(context, null);
    }

    public BackgroundList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanLoadMore(false);
        asGrid(3, new GridDivider(3, 0 ,false));
    }

    /**
     * Stores the room before loading, since createObservable reads roomId on every refresh.
     */
    public void startLoad(long roomId){
        this.roomId = roomId;
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    private Observable createObservable(){
        BackgroundPresenter mPresenter = new BackgroundPresenter(getContext());
        return mPresenter.requestBackImages(roomId);
    }

    @Override
    protected RecyclerViewBaseAdapter<BackImageModel, ?> createAdapter() {
        final BackgroundAdapter adapter = new BackgroundAdapter();
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener<BackImageModel>() {
            @Override
            public void onItemClick(View view, BackImageModel item, int position) {
                // The add tile is never selected. Only a hosting BackgroundActivity can act on it;
                // in any other context the tap does nothing.
                if (item.isAdd){
                    Context context = getContext();
                    if (context instanceof BackgroundActivity){
                        ((BackgroundActivity)context).showSourceDialog();
                    }
                }else{
                    int pre = adapter.selectedIndex;
                    adapter.selectedIndex = position;
                    // Both the old and the new position are redrawn so the previous highlight
                    // clears.
                    adapter.notifyItemChanged(pre);
                    adapter.notifyItemChanged(position);
                }
            }
        });
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new DataCallback();
    }

    //流程回调
    private class DataCallback extends HttpCallback {

        @Override
        public void onNext(Object r) {
            BaseDataEntity<BackgroundModel> response = (BaseDataEntity<BackgroundModel>) r;
            handleResult(response);
        }

        @Override
        public void onSuccess(Object r) {
            BaseDataEntity<BackgroundModel> response = (BaseDataEntity<BackgroundModel>) r;
            applyData(response);
        }

        /**
         * Token and access failures are posted as EventBus events. The response is still applied,
         * so a failed load leaves a grid with just the add tile.
         */
        public void handleResult(BaseDataEntity<BackgroundModel> response) {
            if (response != null) {
                int resultCode = response.getResultCode();
                if (resultCode == ResultCode.TOKEN_FAIL){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent());
                }else if(resultCode == ResultCode.ACCESS_FAIL){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            applyData(response);
        }

        public void applyData(BaseDataEntity<BackgroundModel> response) {
            BackgroundModel data = response == null ? null : response.getData();
            ArrayList<BackImageModel> list = data == null ? null : data.content;
            String url = data == null ? "" : data.curUrl;

            // position stays 0 when no image matches the current url; when several match, the last
            // one wins.
            int position = 0;
            int size = ListUtils.sizeOf(list);
            int defaultCount = 0;
            for (int i = 0; i < size; i ++){
                BackImageModel item = list.get(i);
                if (TextUtils.equals(url, item.url)){
                    position = i;
                }
                // defaultCount ends as the number of images whose defaultImg is false. For
                // example, 3 built-in and 4 uploaded images with the current url at index 5 give
                // position 5, count 4, and an add tile at index 7.
                if (!item.defaultImg){
                    defaultCount ++;
                }
            }

            //添加一个标示可以添加图片
            if (defaultCount < 10){
                // With 10 or more uploads no add tile is appended, so this screen offers no
                // further upload. A null list is created here so an empty room still shows the
                // tile.
                if (list == null) {
                    list = new ArrayList<>();
                }
                BackImageModel item = new BackImageModel();
                item.isAdd = true;
                list.add(item);
            }

            Context context = getContext();
            if (context instanceof BackgroundActivity){
                BackgroundActivity activity = (BackgroundActivity) context;
                activity.updateCount(defaultCount);
                activity.currentUrl = url;
            }

            // adapter is the base class's field; the cast applies only when it is the
            // BackgroundAdapter from createAdapter.
            if (adapter instanceof BackgroundAdapter){
                ((BackgroundAdapter)adapter).currentUrl = url;
                ((BackgroundAdapter)adapter).selectedIndex = position;
            }

            onDataSuccess(list);
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
        }
    }
}
