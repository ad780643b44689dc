/*
 * Shows a room's teams as a pull-to-refresh list. Each refresh fetches the room's sync info,
 * FleetDataCallback stores its team list in fleetModels, and showScreenList filters that list by
 * game, mode and server before handing the result to the base view. showScreenList also finds the
 * current user's team, puts it first, marks it selected in the adapter and, when asked, reports it
 * to the selection listener. Filter setters and the local update and remove calls reuse the stored
 * list without a new request.
 */
package com.briladex.play.chatroom.base.fleet;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.fleet.network.FleetModel;
import com.briladex.play.chatroom.base.fleet.network.SeatModel;
import com.briladex.play.chatroom.base.fleet.network.UserModel;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.base.model.SyncinfoRespBean;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;

public class FleetList extends PTRListDataView<FleetModel> {

    public FleetChangeListener listener;

    private FleetSelectListener selectFleet;
    private long roomId;
    private Context context;
    private String gameName;
    /**
     * -1 means no mode filter; gameName and serviceName likewise mean no filter while empty.
     */
    private int patternId = -1;
    private String serviceName;
    /**
     * Unfiltered teams; null until a load succeeds or updataFleetModel starts a list.
     */
    private ArrayList<FleetModel> fleetModels;

    public FleetList(Context context) {
        this(context, null);
    }

    public FleetList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        asList(0);
        setCanLoadMore(false);
    }

    public ArrayList<FleetModel> getFleetModels() {
        return fleetModels;
    }

    public void setSelectFleet(FleetSelectListener selectFleet) {
        this.selectFleet = selectFleet;
    }

    /**
     * Filter changes re-screen the stored list but pass false, so the selection listener is not
     * called. With nothing loaded yet they take effect only at the next load.
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
        if (ListUtils.isNotEmpty(fleetModels)) {
            showScreenList(false);
        }
    }

    public void removeFleetModel(FleetModel fleetModel) {
        if (ListUtils.isNotEmpty(fleetModels)) {
            fleetModels.remove(fleetModel);
        }
        // Unlike the filter setters, removal always re-screens and reports the resulting current
        // team, which may be null.
        showScreenList(true);
    }

    /**
     * remove() then add() replaces an equal fleet with the newer copy, so the same fleet never
     * appears twice. An empty list is started when no load has filled fleetModels yet.
     */
    public void updataFleetModel(FleetModel fleetModel) {
        if (fleetModels == null) {
            fleetModels = new ArrayList<>();
        }
        if (ListUtils.isNotEmpty(fleetModels)) {
            fleetModels.remove(fleetModel);
        }
        fleetModels.add(fleetModel);
        showScreenList(false);
    }

    public void setPatternId(int patternId) {
        this.patternId = patternId;
        if (ListUtils.isNotEmpty(fleetModels)) {
            showScreenList(false);
        }
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
        if (ListUtils.isNotEmpty(fleetModels)) {
            showScreenList(false);
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
        // If the adapter already exists, the new roomId is also handed to it through setUid.
        RecyclerViewBaseAdapter adapter = getAdapter();
        if (adapter instanceof FleetListAdapter) {
            ((FleetListAdapter) adapter).setUid(roomId);
        }
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback call) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback call) {
        return createObservable();
    }

    private Observable createObservable() {
        // A new presenter is built per request, so each request uses the latest roomId.
        ChatRoomPresenter presenter = new ChatRoomPresenter(context);
        return presenter.roomInfoObservable(roomId);
    }

    @Override
    protected RecyclerViewBaseAdapter<FleetModel, ?> createAdapter() {
        FleetListAdapter adapter = new FleetListAdapter(getContext(), roomId);
        // The adapter forwards a selection to whatever listener is set at click time, so
        // setSelectFleet may be called after the adapter exists.
        adapter.setSelectListener(new FleetSelectListener() {
            @Override
            public void onFleetSelected(FleetModel fleet) {
                if (selectFleet != null) {
                    selectFleet.onFleetSelected(fleet);
                }
            }
        });
        adapter.setItemBgSelector(0);
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new FleetDataCallback();
    }

    private void showScreenList(boolean callBack) {
        ArrayList<FleetModel> screenModels = new ArrayList<>();
        FleetModel currentFleet = null;

        if (ListUtils.isNotEmpty(fleetModels)) {

            // A seat wrapping only the current user's uid, used with contains() on each member
            // list; whether it matches depends on SeatModel's equality.
            SeatModel seatModel = new SeatModel();
            UserModel user = new UserModel();
            user.setUid(UserSettings.getInstance().getUid());
            seatModel.setTeamUser(user);

            for (FleetModel fleetModel : fleetModels) {
                if (fleetModel == null || fleetModel.getTeamLeader() == null) {
                    continue;
                }

                // The current team is found among all teams before the filters below: the first
                // team the user leads or belongs to wins. It can therefore be a team the filters
                // hide, yet it is still marked selected.
                if (currentFleet == null &&
                        fleetModel.getTeamLeader().getUid() == UserSettings.getInstance().getUid()) {
                    currentFleet = fleetModel;
                }

                if (currentFleet == null && fleetModel.getTeamMember().contains(seatModel)) {
                    currentFleet = fleetModel;
                }

                if (!StringUtils.isEmpty(gameName) && !gameName.equals(fleetModel.getGameName())) {
                    continue;
                }

                if (patternId != -1 && fleetModel.getGameMod() != patternId) {
                    continue;
                }

                if (!StringUtils.isEmpty(serviceName) && !serviceName.equals(fleetModel.getGameServerName())) {
                    continue;
                }
                // The current team goes to the front. For example, with team A then team B that
                // the user leads, both passing the filters, the list ends as [B, A].
                if (fleetModel.equals(currentFleet)) {
                    screenModels.add(0, fleetModel);
                } else {
                    screenModels.add(fleetModel);
                }
            }

            // If the user is in no team, the first shown team is selected instead.
            if (currentFleet == null && ListUtils.isNotEmpty(screenModels)) {
                currentFleet = screenModels.get(0);
            }

            if (getAdapter() instanceof FleetListAdapter) {
                ((FleetListAdapter) getAdapter()).setSelectedFleet(currentFleet);
            }
        }

        // callBack is true after a load and after a removal; null is reported when no team is
        // current.
        if (callBack && selectFleet != null) {
            selectFleet.onFleetSelected(currentFleet);
        }

        // Called even when nothing passes the filters, so the view shows an empty list.
        onDataSuccess(screenModels);
    }

    public class FleetDataCallback extends HttpCallback {
        @Override
        public void onSuccess(Object o) {
            handleData((SyncinfoRespBean) o);
        }

        @Override
        public void onNext(Object o) {
            // For the token and access failure codes an event is posted, and handleData still runs
            // afterwards.
            handleResult((SyncinfoRespBean) o);
        }

        @Override
        public void onFailure(HttpError error) {
            FleetList.this.onDataError(error);
        }

        public void handleResult(SyncinfoRespBean result) {
            if (result != null) {
                int resultCode = result.getResultCode();
                if (resultCode == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (resultCode == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            handleData(result);
        }

        public void handleData(SyncinfoRespBean data) {
            // Any other result keeps the previous list, but the screen is still rebuilt and the
            // listener still called.
            if (data != null && data.getResultCode() == 0 && data.getData() != null) {
                SyncinfoModel syncinfoModel = data.getData();
                // The team list is kept by reference, so later removals and updates change that
                // same list object.
                fleetModels = syncinfoModel.getGameTeam();
            }
            showScreenList(true);
        }
    }

    interface FleetSelectListener {
        void onFleetSelected(FleetModel fleetModel);
    }

    public interface FleetChangeListener {

    }

}
