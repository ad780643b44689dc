/*
 * Pull-to-refresh list of the current user's queue for one room and seat type, built on
 * PTRListDataView with load-more turned off. startLoad(roomId, seatType) stores the ids, pushes
 * them into the adapter if it already exists, and then starts loading. Refresh and load-more both
 * build the same OrderQueuePresenter.ownQueueRequest observable from those fields. Results arrive
 * in OwnQueueCallback, which passes the QueueModel to the list listener and the seat queue to
 * onDataSuccess.
 */
package com.briladex.play.chatroom.base.view.queue;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.chatroom.base.view.orderqueue.callback.QueueUpdateListener;
import com.briladex.play.chatroom.base.view.orderqueue.service.OrderQueueService;
import com.briladex.play.chatroom.base.view.orderqueue.service.OrderQueuePresenter;
import com.briladex.play.chatroom.base.view.orderqueue.service.QueueModel;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class QueueUserList extends PTRListDataView<ChatRoomUser>{

    private long roomId;
    private int seatType;
    private QueueUpdateListener listListener;

    public void setListListener(QueueUpdateListener listListener) {
        this.listListener = listListener;
    }

    public QueueUserList(Context context) {
        this(context, null);
    }

    public QueueUserList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        // Load-more is disabled, so only refresh requests fetch the queue.
        setCanLoadMore(false);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback defaultDataCall) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback defaultDataCall) {
        return createObservable();
    }

    /**
     * A new presenter is made for each request, and roomId and seatType are read at call time, so
     * they must be set before any load starts.
     */
    private Observable createObservable() {
        return new OrderQueuePresenter(getContext()).ownQueueRequest(roomId, seatType);
    }

    @Override
    protected RecyclerViewBaseAdapter<ChatRoomUser, ?> createAdapter() {
        // The cast requires the view's context to be a BaseActivity; tagsOnly is forced on, so
        // rows show tags together with skills.
        final QueueUserAdapter queueUserAdapter = new QueueUserAdapter((BaseActivity) getContext());
        queueUserAdapter.setTagsOnly(true);
        // If the adapter is built before startLoad, these fields still hold their defaults;
        // startLoad overwrites them.
        queueUserAdapter.setRoomId(roomId);
        queueUserAdapter.setSeatType(seatType);
        return queueUserAdapter;
    }

    public void startLoad(long roomId, int seatType) {
        // The adapter may not exist yet; in that case createAdapter copies the fields when it is
        // built later.
        if (adapter != null) {
            ((QueueUserAdapter) adapter).setRoomId(roomId);
            ((QueueUserAdapter) adapter).setSeatType(seatType);
        }
        // These fields are set before startLoad() so that createObservable sends these ids.
        this.roomId = roomId;
        this.seatType = seatType;
        startLoad();
    }

    private class OwnQueueCallback extends HttpCallback<OrderQueueService.OwnQueueEntity> {

        @Override
        public void onNext(final OrderQueueService.OwnQueueEntity respBean) {
            handleResult(respBean);
        }

        @Override
        public void onSuccess(final OrderQueueService.OwnQueueEntity respBean) {
            handleData(respBean);
        }

        /**
         * A token failure posts LoginEvent and an access failure posts AccessFailEvent; either way
         * the data is then handled as usual.
         */
        public void handleResult(OrderQueueService.OwnQueueEntity respBean) {
            if (respBean != null) {
                final int code = respBean.getResultCode();
                if (code == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (code == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            handleData(respBean);
        }

        public void handleData(OrderQueueService.OwnQueueEntity respBean) {
            // A null response, or a response with no data, gives both the listener and
            // onDataSuccess null.
            final QueueModel data = respBean == null ? null : respBean.getData();
            if (listListener != null) {
                listListener.onQueueUpdate(data);
            }
            final ArrayList<ChatRoomUser> queues = data != null ? data.seatQueues : null;
            onDataSuccess(queues);
        }

        @Override
        public void onFailure(final HttpError err) {
            // Errors go to the base class's onDataError unchanged.
            onDataError(err);
        }
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new OwnQueueCallback();
    }

}
