/*
 * Hosts the room's fleet panel: a FleetTitleView header, buttons to open the fleet list dialog and
 * to leave or disband, and a close icon that swaps the panel for a separate entry view. Server
 * sync data and fleet events feed fleetList and currentFleet. refreshCurrentFleet picks the fleet
 * the signed-in user leads or sits in and pushes it to the header, or the first listed fleet when
 * there is none. The get-off button acts on currentFleet: its leader disbands it and anyone else
 * leaves it, each after a confirmation dialog.
 */
package com.briladex.play.chatroom.base.fleet.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.fleet.FleetUserDialog;
import com.briladex.play.chatroom.base.fleet.network.FleetEvent;
import com.briladex.play.chatroom.base.fleet.network.FleetModel;
import com.briladex.play.chatroom.base.fleet.network.FleetTeamPresenter;
import com.briladex.play.chatroom.base.fleet.network.SeatModel;
import com.briladex.play.chatroom.base.fleet.network.UserModel;
import com.briladex.play.chatroom.base.model.SyncinfoModel;
import com.briladex.play.chatroom.event.IntoFleetEvent;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextChecker;

import java.util.ArrayList;

public class FleetView extends LinearLayout implements View.OnClickListener {

    private FleetTitleView titleView;
    private View openView;
    private View getOffView;
    /**
     * List from the last sync; removeFleet removes entries from this same list object.
     */
    private ArrayList<FleetModel> fleetList;
    /**
     * Fleet the get-off button acts on. refreshCurrentFleet sets it only to a fleet the user leads
     * or sits in, but updateCurrentFleet may also adopt one the user is not in when none was set.
     */
    private FleetModel currentFleet;
    private long roomId;
    private View entryView;
    /**
     * True shows this panel and hides entryView, false the reverse. It changes only through the
     * close icon and icon_fleet_pic clicks, and updateVisibility applies it.
     */
    private boolean expanded = true;

    public FleetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.lay_fleet_view, this);
        initViews();
    }

    public FleetView(Context context) {
        this(context,null);
    }

    /**
     * The entry view's clicks go to onClick and expand the panel only if its id is icon_fleet_pic,
     * since no other case handles it. The roomId set here is used by every request.
     */
    public void setEntry(View view, long roomId) {
        this.roomId = roomId;
        entryView = view;
        entryView.setOnClickListener(this);
    }

    private void initViews(){
        titleView = (FleetTitleView) findViewById(R.id.lay_fleet_title);
        openView = findViewById(R.id.lay_fleet_open);
        getOffView = findViewById(R.id.img_get_off);
        openView.setOnClickListener(this);
        getOffView.setOnClickListener(this);
        findViewById(R.id.icon_fleet_close).setOnClickListener(this);
        // The panel stays hidden until a sync or the 10022812 event calls updateVisibility.
        setVisibility(GONE);
    }

    private void onGetOffClick() {
        if (currentFleet == null) {
            return ;
        }
        if (currentFleet.getTeamLeader() == null) {
            return ;
        }
        // The leader, matched by uid, gets the disband confirmation; anyone else gets the leave
        // confirmation.
        if (currentFleet.getTeamLeader().getUid() == UserSettings.getInstance().getUid()) {//解散
            confirmDisband();
        } else {
            // Captured now so the leave request targets the fleet shown when the dialog opened,
            // even if currentFleet changes before the user confirms.
            final FleetModel leavingFleet = currentFleet;
            AlertDialog.create(getContext())
                    .setContent("是否下车？")
                    .setLeftButtonTitle("取消")
                    .setRightButtonTitle("确定")
                    .setRightButtonClicklistener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLoading();
                            new FleetTeamPresenter().leaveTeam(roomId,leavingFleet.getTeamId(),new HttpCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    onResult((NoDataRespBean)data);
                                }

                                public void onResult(NoDataRespBean baseRespBean) {
                                    dismissLoading();
                                    // Unlike FleetTitleView, success is toasted here too;
                                    // currentFleet is not changed, so the panel waits for later
                                    // events or sync.
                                    if (baseRespBean != null && baseRespBean.getResultCode() == 0) {
                                        ToastUtils.showToast("下车成功");
                                    } else {
                                        if (baseRespBean != null && !StringUtils.isEmpty(baseRespBean.getMessage())) {
                                            ToastUtils.showToast(baseRespBean.getMessage());
                                        } else {
                                            ToastUtils.showToast("下车失败");
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HttpError httpError) {
                                    dismissLoading();
                                    if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                                        ToastUtils.showToast(httpError.getMessage());
                                    } else {
                                        ToastUtils.showToast("下车失败");
                                    }
                                }
                            });
                        }
                    })
                    .show();

        }
    }
    private void confirmDisband(){
        if (currentFleet == null) {
            return ;
        }
        AlertDialog.create(getContext())
                .setContent("确认要解散车队吗？")
                .setLeftButtonTitle("取消")
                .setRightButtonTitle("确定")
                .setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                        // Reads currentFleet when the button is clicked, not when the dialog
                        // opened.
                        new FleetTeamPresenter().destroyTeam(roomId,currentFleet.getTeamId(), new HttpCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                onResult((NoDataRespBean)data);
                            }

                            public void onResult(NoDataRespBean baseRespBean) {
                                dismissLoading();
                                if (baseRespBean != null && baseRespBean.getResultCode() == 0) {
                                    ToastUtils.showToast("解散车队成功");
                                } else {
                                    if (baseRespBean != null && !StringUtils.isEmpty(baseRespBean.getMessage())) {
                                        ToastUtils.showToast(baseRespBean.getMessage());
                                    } else {
                                        ToastUtils.showToast("解散失败");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpError httpError) {
                                dismissLoading();
                                if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                                    ToastUtils.showToast(httpError.getMessage());
                                } else {
                                    ToastUtils.showToast("解散失败");
                                }
                            }
                        });
                    }
                })
                .show();
    }

    private void showLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity)getContext()).showBaseLoadingDialog();
        }
    }

    private void dismissLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity)getContext()).dismissBaseLoadingDialog();
        }
    }

    private void updateVisibility() {
        if (expanded) {
            setVisibility(View.VISIBLE);
            if (entryView != null) {
                entryView.setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
            if (entryView != null) {
                entryView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only a teamId query parameter that parses as a nonzero long triggers a join. For example,
     * ?teamId=42 joins team 42, while a missing or non-numeric value stays 0 and skips the join.
     * The fleet list dialog opens in every case without waiting for the join, using the list and
     * current fleet as they are now.
     */
    public void openFleetUrl(String url) {
        Uri uri = Uri.parse(url);
        String teamId = uri.getQueryParameter("teamId");
        long id = 0;
        if(!TextChecker.isEmpty(teamId)){
            try {
                id = Long.valueOf(teamId);
            } catch (NumberFormatException e) {
                id = 0;
            }
        }
        if (id != 0) {
            new FleetTeamPresenter().joinTeam(roomId, id, null,new HttpCallback() {

                @Override
                public void onSuccess(Object data) {
                    onResult((NoDataRespBean) data);
                }

                public void onResult(NoDataRespBean baseRespBean) {
                }

                @Override
                public void onFailure(HttpError httpError) {
                }
            });
        }
        new FleetUserDialog(getContext(), this, roomId, fleetList, currentFleet).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_fleet_open:
                new FleetUserDialog(getContext(), this, roomId, fleetList, currentFleet).show();
                break;
            case R.id.icon_fleet_close://隐藏车队view
                expanded = false;
                updateVisibility();
                break;
            case R.id.icon_fleet_pic://查看车队view
                expanded = true;
                updateVisibility();
                break;
            case R.id.img_get_off://点击下车
                onGetOffClick();
                break;
            default:
        }
    }

    /**
     * Joins the event's team with a null seat index. Unlike the other requests, no loading dialog
     * is shown, and both success and failure are toasted.
     */
    public void onIntoFleet(IntoFleetEvent event) {
        if (event == null) {
            return ;
        }
        new FleetTeamPresenter().joinTeam(roomId, event.getTeamId(), null,new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                onResult((NoDataRespBean) data);
            }

            public void onResult(NoDataRespBean baseRespBean) {
                if (baseRespBean != null && baseRespBean.getResultCode() == 0) {
                       ToastUtils.showToast("加入成功");
                } else {
                    if (baseRespBean != null && !StringUtils.isEmpty(baseRespBean.getMessage())) {
                        ToastUtils.showToast(baseRespBean.getMessage());
                    } else {
                        ToastUtils.showToast("加入失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                    ToastUtils.showToast(httpError.getMessage());
                } else {
                    ToastUtils.showToast("加入失败");
                }
            }
        });
    }

    /**
     * Each type code chooses a step. 10022812 re-derives currentFleet from the existing list and
     * reapplies visibility; 10022814 and 10022815 apply the event's fleet; 10022816 and 10022817
     * remove it. 10022813 hides both panel and entry and clears currentFleet without touching
     * fleetList, and other codes are ignored.
     */
    public void onFleetEvent(FleetEvent event) {
        if (event == null) {
            return ;
        }
        switch (event.getType()) {
            case 10022812:
                refreshCurrentFleet();
                updateVisibility();
                break;
            case 10022814:
            case 10022815:
                updateCurrentFleet(event.getData());
                break;
            case 10022816:
            case 10022817:
                removeFleet(event.getData());
                break;
            case 10022813:
                setVisibility(View.GONE);
                if (entryView != null) {
                    entryView.setVisibility(View.GONE);
                }
                currentFleet = null;
                break;
            default:
        }
    }

    /**
     * The fleet is always dropped from the list, and currentFleet is re-derived when it was the
     * removed one. A null fleetList is left untouched.
     */
    private void removeFleet(FleetModel fleet) {
        if (fleet == null) {
            return ;
        }
        if (fleetList != null) {
            fleetList.remove(fleet);
        }
        // Compared with FleetModel.equals, as the list removal above also uses.
        if (fleet.equals(currentFleet)) {
            refreshCurrentFleet();
        }
    }

    /**
     * Ignores fleets lacking a leader or member list. If the user leads or sits in the fleet, it
     * becomes current and the get-off button shows. Otherwise it is adopted only when no fleet is
     * current, leaving get-off visibility as it is, or when it equals the current fleet the user
     * is no longer in, which also hides get-off. Any other fleet is ignored, and fleetList itself
     * is not updated.
     */
    private void updateCurrentFleet(FleetModel fleet) {
        if (fleet == null) {
            return ;
        }
        if (fleet.getTeamLeader() == null || fleet.getTeamMember() == null) {
            return ;
        }
        SeatModel selfSeat = new SeatModel();
        UserModel selfUser = new UserModel();
        selfUser.setUid(UserSettings.getInstance().getUid());
        selfSeat.setTeamUser(selfUser);
        if (fleet.getTeamLeader().getUid() == UserSettings.getInstance().getUid()
                || fleet.getTeamMember().contains(selfSeat)) {
            currentFleet = fleet;
            getOffView.setVisibility(VISIBLE);
            titleView.updateFleet(roomId, currentFleet);
        } else {
            if (currentFleet == null) {
                currentFleet = fleet;
                titleView.updateFleet(roomId, currentFleet);
            } else if (fleet.equals(currentFleet)) {
                getOffView.setVisibility(GONE);
                currentFleet = fleet;
                titleView.updateFleet(roomId, currentFleet);
            }
        }

    }

    /**
     * A null sync only clears currentFleet and leaves the views as they are. gameTeamStatus 0
     * hides both panel and entry view. Any other value reapplies the expanded state, takes the
     * synced list and re-derives the current fleet.
     */
    public void onSyncInfo(SyncinfoModel syncInfo) {
        if (syncInfo == null) {
            currentFleet = null;
            return;
        }
        if (syncInfo.getGameTeamStatus() == 0) {//否则该房间不支持车队
            setVisibility(View.GONE);
            if (entryView != null) {
                entryView.setVisibility(View.GONE);
            }
            currentFleet = null;
            return ;
        }
        updateVisibility();
        this.fleetList = syncInfo.getGameTeam();
        refreshCurrentFleet();
    }

    /**
     * Walks fleetList in order and takes the first fleet the user leads or whose members include a
     * seat equal to the uid-only probe, skipping null fleets and fleets missing a leader or member
     * list. For example, with fleets [A led by uid 5, B with a member of uid 7] and self uid 7, B
     * becomes current and get-off shows. With self uid 9 nothing matches, currentFleet stays null,
     * get-off hides and the header still shows A.
     */
    private void refreshCurrentFleet() {
        currentFleet = null;
        if (ListUtils.isNotEmpty(fleetList)) {
            SeatModel selfSeat = new SeatModel();
            UserModel selfUser = new UserModel();
            selfUser.setUid(UserSettings.getInstance().getUid());
            selfSeat.setTeamUser(selfUser);
            for (FleetModel fleet : fleetList) {
                if (fleet == null || fleet.getTeamLeader() == null || fleet.getTeamMember() == null) {
                    continue;
                }
                if (fleet.getTeamLeader().getUid() == UserSettings.getInstance().getUid()) {
                    currentFleet = fleet;
                    break;
                } else if (fleet.getTeamMember().contains(selfSeat)) {
                    currentFleet = fleet;
                    break;
                }
            }
            if (currentFleet == null) {
                getOffView.setVisibility(GONE);
                titleView.updateFleet(roomId, fleetList.get(0));
            } else {
                getOffView.setVisibility(VISIBLE);
                titleView.updateFleet(roomId, currentFleet);
            }
        } else {
            // An empty or null list puts the header in its no-fleet state.
            getOffView.setVisibility(GONE);
            titleView.updateFleet(roomId, null);
        }
    }
}
