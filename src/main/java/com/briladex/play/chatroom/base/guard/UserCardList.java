/*
 * Shows one user's gift-rank entries for a room in a pull-to-refresh list built on
 * PTRListDataView. Refresh and load-more both issue the same getUserCardRank request with the
 * current roomId and uid. Load-more is switched off in the constructor, so each refresh reloads
 * the whole list. GiftRankCallback posts login or access-failure events for those result codes,
 * passes the entries or an empty list to onDataSuccess, and reports HTTP failures through
 * onDataError.
 */
package com.briladex.play.chatroom.base.guard;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.GiftRankAllRespBean;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;

public class UserCardList extends PTRListDataView<GiftRankListModel> {
    /**
     * Both ids default to 0 and are read each time a request is built, so they must be set before
     * refreshing.
     */
    private long roomId;
    private long uid;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public UserCardList(Context context) {
        this(context, null);
    }

    public UserCardList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        // Load-more is off because createLoadMoreDataMiner would only fetch the same full list
        // again.
        setCanLoadMore(false);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        return createObservable();
    }

    /**
     * Builds a new presenter and request on each call, using the roomId and uid values current at
     * that moment.
     */
    private Observable createObservable() {
        return new ChatRoomPresenter(MXApplication.get()).getUserCardRank(roomId, uid);
    }

    @Override
    protected RecyclerViewBaseAdapter<GiftRankListModel, ?> createAdapter() {
        GiftRankAdapter adapter = new GiftRankAdapter(getContext());
        adapter.setItemBgSelector(0);
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new GiftRankCallback();
    }

    public class GiftRankCallback extends HttpCallback {

        /**
         * Dispatches directly, skipping the result-code check in handleResult.
         */
        @Override
        public void onSuccess(Object respBean) {
            dispatchData((GiftRankAllRespBean) respBean);
        }

        @Override
        public void onNext(Object respBean) {
            // Passes through the result-code check before dispatching.
            handleResult((GiftRankAllRespBean) respBean);
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
        }

        public void handleResult(GiftRankAllRespBean bean) {
            if (bean != null) {
                int resultCode = bean.getResultCode();
                // The event is posted, but the bean is still dispatched below regardless of the
                // result code.
                if (resultCode == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (resultCode == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            // Reached even when bean is null; dispatchData shows an empty list in that case.
            dispatchData(bean);
        }

        /**
         * Turns a response into the list to show: a null bean gives an empty list; otherwise the
         * content list is used, replaced by a new empty list whenever ListUtils reports it empty.
         */
        public void dispatchData(GiftRankAllRespBean bean) {
            if (bean == null) {
                onDataSuccess(new ArrayList<GiftRankListModel>());
                return;
            }
            GiftRankAllRespBean.DataBean data = bean.getData();
            ArrayList<GiftRankListModel> models = data.getContent();
            if (ListUtils.isEmpty(models)) {
                models = new ArrayList<>();
            }
            onDataSuccess(models);
        }
    }
}
