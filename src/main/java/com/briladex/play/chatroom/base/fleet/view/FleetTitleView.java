/*
 * Renders one fleet as a header bar: a game title and description plus five seat slots. The first
 * slot is for the team leader and the next four are for team members; with no fleet, an empty
 * state with an optional create button appears instead. updateFleet stores the room id and fleet
 * and redraws everything. Seat clicks then read that stored fleet to decide whether to open,
 * close, join or leave, and send the matching FleetTeamPresenter request. Request results only
 * produce toasts and the shared loading dialog, so the seats change only when updateFleet is
 * called again with new data.
 */
package com.briladex.play.chatroom.base.fleet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.fleet.FleetCreateDialog;
import com.briladex.play.chatroom.base.fleet.network.FleetModel;
import com.briladex.play.chatroom.base.fleet.network.FleetTeamPresenter;
import com.briladex.play.chatroom.base.fleet.network.SeatModel;
import com.briladex.play.chatroom.base.fleet.network.UserModel;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

public class FleetTitleView extends LinearLayout implements View.OnClickListener {

    private TextView tvGame;
    private TextView tvDesc;
    private View layData;
    private View layNotData;
    private FleetUserView fleetUser1;
    private FleetUserView fleetUser2;
    private FleetUserView fleetUser3;
    private FleetUserView fleetUser4;
    private FleetUserView fleetUser5;
    private View createIcon;
    private View intoIcon;
    /**
     * Room that requests and the create dialog are sent for; set by setRoomId and overwritten on
     * each updateFleet call.
     */
    private long roomId;
    /**
     * Fleet last passed to updateFleet; while it is null every seat click and every request method
     * returns early.
     */
    private FleetModel fleet;

    public FleetTitleView(Context context) {
        this(context, null);
    }

    public FleetTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.lay_fleet_title, this);
        initViews();
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    private void initViews(){
        tvGame = (TextView) findViewById(R.id.tv_game);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        layData = findViewById(R.id.lay_data);
        layNotData = findViewById(R.id.lay_not_data);
        fleetUser1 = (FleetUserView) findViewById(R.id.lay_user1);
        fleetUser2 = (FleetUserView) findViewById(R.id.lay_user2);
        fleetUser3 = (FleetUserView) findViewById(R.id.lay_user3);
        fleetUser4 = (FleetUserView) findViewById(R.id.lay_user4);
        fleetUser5 = (FleetUserView) findViewById(R.id.lay_user5);
        createIcon = findViewById(R.id.icon_fleet_create);
        intoIcon = findViewById(R.id.icon_fleet_into);

        // The leader slot fleetUser1 is registered too, but onClick has no case for its id, so a
        // tap on it falls through to default and does nothing.
        fleetUser1.setOnClickListener(this);
        fleetUser2.setOnClickListener(this);
        fleetUser3.setOnClickListener(this);
        fleetUser4.setOnClickListener(this);
        fleetUser5.setOnClickListener(this);
        createIcon.setOnClickListener(this);

    }

    public void updateFleet(long roomId,FleetModel fleet){
        this.roomId = roomId;
        this.fleet = fleet;
        // Empty state: the create button appears only when BaseChatroomActivity.sessionCount is 1,
        // 10, 4 or 2, as tested by the three room checks below.
        if (fleet == null){
            layData.setVisibility(View.GONE);
            layNotData.setVisibility(View.VISIBLE);
            if (isNormalRoom() || isGameRoom() || isVoiceRoom()){
                createIcon.setVisibility(View.VISIBLE);
            }else{
                createIcon.setVisibility(View.GONE);
            }
        }else {
            layData.setVisibility(View.VISIBLE);
            layNotData.setVisibility(View.GONE);
            intoIcon.setVisibility(View.GONE);
            // Game mode 0 picks the first label and any other value the second, joined with the
            // server and stage names, so mode 0 with server S and stage T yields first-label/S/T.
            String gameDesc = (fleet.getGameMod() == 0 ? "排位" : "娱乐" )+ "/" + fleet.getGameServerName() + "/" + fleet.getGameStageName();
            setGameInfo(fleet.getGameName(), gameDesc);
            // Without a leader the slot is still marked as leader, but the empty avatar URL makes
            // FleetUserView show its add placeholder.
            if (fleet.getTeamLeader() != null) {
                fleetUser1.bind(0, fleet.getTeamLeader().getAvatarUrl(), fleet.getTeamLeader().getNickName(), true, false);
            } else {
                fleetUser1.bind(0,"", "", true, false);
            }
            // Member list position i goes to fleetUser(i+2). With 2 members, fleetUser2 and
            // fleetUser3 show them, and fleetUser4 and fleetUser5 get a null seat, which bindSeat
            // draws as closed. Every slot is bound on each call whatever the size, so slots from
            // an earlier, larger fleet are overwritten.
            int size = ListUtils.size(fleet.getTeamMember());
            SeatModel seat;
            if (size >= 4) {
                seat = fleet.getTeamMember().get(3);
                bindSeat(fleetUser5, seat);
            } else {
                bindSeat(fleetUser5, null);
            }
            if (size >= 3) {
                seat = fleet.getTeamMember().get(2);
                bindSeat(fleetUser4, seat);
            } else {
                bindSeat(fleetUser4, null);
            }
            if (size >= 2) {
                seat = fleet.getTeamMember().get(1);
                bindSeat(fleetUser3, seat);
            } else {
                bindSeat(fleetUser3, null);
            }
            if (size >= 1) {
                seat = fleet.getTeamMember().get(0);
                bindSeat(fleetUser2, seat);
            } else {
                bindSeat(fleetUser2, null);
            }

        }
    }

    /**
     * Reads a static count on BaseChatroomActivity: values 1 and 10 count here, 4 for isGameRoom
     * and 2 for isVoiceRoom, and any other value hides the create button.
     */
    protected boolean isNormalRoom(){
        return BaseChatroomActivity.sessionCount == 1||BaseChatroomActivity.sessionCount == 10;
    }

    protected boolean isGameRoom(){
        return BaseChatroomActivity.sessionCount == 4;
    }
    protected boolean isVoiceRoom(){
        return BaseChatroomActivity.sessionCount == 2;
    }
    /**
     * A seat is drawn as closed when its status is 1 or when there is no seat at all; an open seat
     * with no user shows the add placeholder. The uid passed is always 0 here.
     */
    private void bindSeat(FleetUserView view, SeatModel seat) {
        if (seat != null) {
            UserModel user = seat.getTeamUser();
            if (user != null) {
                view.bind(0,user.getAvatarUrl(), user.getNickName(), false, seat.getStatus() == 1);
            } else {
                view.bind(0,"", "", false, seat.getStatus() == 1);
            }
        } else {
            view.bind(0,"", "", false, true);
        }
    }

    /**
     * Two specific game names are shown as a drawable on the right with empty text. Any other name
     * is shown as text and the drawables are cleared, so an image from an earlier fleet does not
     * stay next to the new name.
     */
    public void setGameInfo(String gameName, String desc){
        if ("王者荣耀".equals(gameName)){
            tvGame.setText("");
            tvGame.setCompoundDrawablesWithIntrinsicBounds(0,0 ,R.drawable.king_glory_text,0);
        }else if("和平精英".equals(gameName)){
            tvGame.setText("");
            tvGame.setCompoundDrawablesWithIntrinsicBounds(0,0 ,R.drawable.game_for_peace_text,0);
        }else{
            tvGame.setText(gameName);
            tvGame.setCompoundDrawablesWithIntrinsicBounds(0,0 ,0,0);
        }
        tvDesc.setText(desc);
    }

    /**
     * seatIndex is a position in the member list (0 to 3, from onClick), while the requests use
     * seat.getIndex() from the seat itself. The leader of the stored fleet, matched by uid with
     * the signed-in user, may open any seat whose status is not 0 or close an empty seat with
     * status 0; an occupied open seat does nothing for the leader.
     */
    public void onSeatClick(int seatIndex) {
        if (fleet == null) {
            return ;
        }
        if (fleet.getTeamLeader() == null) {
            return ;
        }
        SeatModel seat = ListUtils.get(fleet.getTeamMember(), seatIndex);
        if (seat == null) {
            return ;
        }
        if (fleet.getTeamLeader().getUid() == UserSettings.getInstance().getUid()) {
            //队长
            if (seat.getStatus() != 0) {
               openSeat(seat.getIndex());
            } else if (seat.getTeamUser() == null) {
                closeSeat(seat.getIndex());
            }
        } else {
            //其他人
            if (seat.getStatus() == 0) {
                SeatModel selfSeat = new SeatModel();
                UserModel selfUser = new UserModel();
                selfUser.setUid(UserSettings.getInstance().getUid());
                selfSeat.setTeamUser(selfUser);
                if (seat.getTeamUser() == null) {//点击空座位加入车队
                    //检测是否加入
                    if (!fleet.getTeamMember().contains(selfSeat)) {
                        joinSeat(seat.getIndex());
                    }
                } else if (seat.getTeamUser().getUid() == UserSettings.getInstance().getUid()) {//自己,则下车
                    leaveTeam();
                }
            }
        }
    }

    /**
     * Shows the loading dialog and asks the server to open the given seat index; the fleet's team
     * id is read when the request is made.
     */
    private void openSeat(int index) {
        if (fleet == null) {
            return ;
        }
        showLoading();
        new FleetTeamPresenter().seatOpen(roomId, fleet.getTeamId(), index, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The cast expects the presenter to pass a NoDataRespBean; any other type would
                // throw ClassCastException here.
                onResult((NoDataRespBean)data);
            }

            public void onResult(NoDataRespBean baseRespBean) {
                dismissLoading();
                // Result code 0 counts as success and shows nothing. Otherwise the server message
                // is toasted, or a fixed failure text when the bean or its message is empty. Both
                // the success and failure callbacks dismiss the loading dialog that was opened
                // before the request.
                if (baseRespBean == null || baseRespBean.getResultCode() != 0) {
                    if (baseRespBean != null && !StringUtils.isEmpty(baseRespBean.getMessage())) {
                        ToastUtils.showToast(baseRespBean.getMessage());
                    } else {
                        ToastUtils.showToast("打开麦位失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                dismissLoading();
                if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                    ToastUtils.showToast(httpError.getMessage());
                } else {
                    ToastUtils.showToast("打开麦位失败");
                }
            }
        });
    }

    /**
     * Same flow as openSeat, calling seatClose with its own failure text.
     */
    private void closeSeat(int index) {
        if (fleet == null) {
            return ;
        }
        showLoading();
        new FleetTeamPresenter().seatClose(roomId, fleet.getTeamId(), index, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                onResult((NoDataRespBean)data);
            }

            public void onResult(NoDataRespBean baseRespBean) {
                dismissLoading();
                if (baseRespBean == null || baseRespBean.getResultCode() != 0) {
                    if (baseRespBean != null && !StringUtils.isEmpty(baseRespBean.getMessage())) {
                        ToastUtils.showToast(baseRespBean.getMessage());
                    } else {
                        ToastUtils.showToast("关闭麦位失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                dismissLoading();
                if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                    ToastUtils.showToast(httpError.getMessage());
                } else {
                    ToastUtils.showToast("关闭麦位失败");
                }
            }
        });
    }

    /**
     * Same flow as openSeat, calling joinTeam for the seat index chosen in onSeatClick.
     */
    private void joinSeat(int index) {
        if (fleet == null) {
            return ;
        }
        showLoading();
        new FleetTeamPresenter().joinTeam(roomId, fleet.getTeamId(), index,  new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                onResult((NoDataRespBean) data);
            }

            public void onResult(NoDataRespBean baseRespBean) {
                dismissLoading();
                if (baseRespBean == null || baseRespBean.getResultCode() != 0) {
                    if (baseRespBean != null && !StringUtils.isEmpty(baseRespBean.getMessage())) {
                        ToastUtils.showToast(baseRespBean.getMessage());
                    } else {
                        ToastUtils.showToast("加入失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                dismissLoading();
                if (httpError != null && !StringUtils.isEmpty(httpError.getMessage())) {
                    ToastUtils.showToast(httpError.getMessage());
                } else {
                    ToastUtils.showToast("加入失败");
                }
            }
        });
    }

    /**
     * Asks for confirmation first; only the right button's listener sends the leaveTeam request.
     */
    private void leaveTeam(){
        if (fleet == null) {
            return ;
        }
        AlertDialog.create(getContext())
                .setContent("是否下车？")
                .setLeftButtonTitle("取消")
                .setRightButtonTitle("确定")
                .setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checked again at click time because updateFleet may have cleared the
                        // fleet while the dialog was open; the request uses whatever fleet is
                        // stored then.
                        if (fleet == null) {
                            return ;
                        }
                        showLoading();
                        new FleetTeamPresenter().leaveTeam(roomId,fleet.getTeamId(), new HttpCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                onResult((NoDataRespBean)data);
                            }

                            public void onResult(NoDataRespBean baseRespBean) {
                                dismissLoading();
                                if (baseRespBean == null || baseRespBean.getResultCode() != 0) {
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

    /**
     * Only a BaseActivity context gets the shared loading dialog; in any other context both this
     * and dismissLoading do nothing.
     */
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

    @Override
    public void onClick(View v) {
        // Slots two to five map to member positions 0 to 3, the same order updateFleet binds them
        // in. The create icon opens FleetCreateDialog for the stored room id.
        switch (v.getId()) {
            case R.id.lay_user2:
                onSeatClick(0);
                break;
            case R.id.lay_user3:
                onSeatClick(1);
                break;
            case R.id.lay_user4:
                onSeatClick(2);
                break;
            case R.id.lay_user5:
                onSeatClick(3);
                break;
            case R.id.icon_fleet_create:
                new FleetCreateDialog(getContext(), roomId).show();
                break;
            default:
        }
    }
}
