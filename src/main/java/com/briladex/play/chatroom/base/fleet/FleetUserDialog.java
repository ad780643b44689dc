/*
 * A bottom-anchored dialog that shows a room's fleet list, a title for the current fleet, three
 * filter popups (game, pattern, service) and a create button. While it is showing, the anchor view
 * is hidden. Dismissing makes the anchor visible again and unregisters the dialog from EventBus,
 * which it joined in initViews. Tapping a list entry makes that fleet current and updates the
 * title. EventBus fleet events update or remove list entries, move the current fleet when the user
 * belongs to the updated fleet, or close the dialog. Each filter popup passes its choice to
 * FleetList as a game name, a pattern id or a service name.
 */
package com.briladex.play.chatroom.base.fleet;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.activity.web.WebViewDialog;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.fleet.network.FleetEvent;
import com.briladex.play.chatroom.base.fleet.network.FleetModel;
import com.briladex.play.chatroom.base.fleet.network.SeatModel;
import com.briladex.play.chatroom.base.fleet.network.UserModel;
import com.briladex.play.chatroom.base.fleet.view.FleetTitleView;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ScreenUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 舰队打开对话框
 */
public class FleetUserDialog extends DialogView implements View.OnClickListener {

    /**
     * Set only in initViews, and only when the fleet passed in is led by the current user. Event
     * updates do not change it.
     */
    private FleetModel myFleet; // 我当前创建的舰队
    /**
     * The fleet shown in the title. It changes when the user picks an entry in the list or when an
     * event updates a fleet the user belongs to or is already viewing.
     */
    private FleetModel fleet;  // 舰队数据
    private ArrayList<FleetModel> fleets; // 舰队列表数据

    private long roomId;
    /**
     * Made invisible shortly after show and made visible again on dismiss.
     */
    private View anchorView;  // 对话框弹出引用的view
    private FleetTitleView titleView;
    private TextView gameText;
    private TextView patternText;
    private TextView serviceText;
    private FleetList fleetList;
    private View createButton;

    public FleetUserDialog(Context context, View anchorView, long roomId, ArrayList<FleetModel> fleets, FleetModel fleet) {
        super(context, R.style.DialogThemeDefalutTran, com.briladex.play.R.layout.dialog_fleet_user);
        this.anchorView = anchorView;
        this.roomId = roomId;
        this.fleets = fleets;
        this.fleet = fleet;
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);

        initViews();
    }

    private void initViews() {
        final View view = getView();
        titleView = view.findViewById(com.briladex.play.R.id.lay_fleet_title);
        gameText = view.findViewById(com.briladex.play.R.id.tv_screen_game);
        patternText = view.findViewById(com.briladex.play.R.id.tv_screen_pattern);
        serviceText = view.findViewById(com.briladex.play.R.id.tv_screen_service);
        createButton = view.findViewById(com.briladex.play.R.id.icon_fleet_create_text);
        fleetList = view.findViewById(R.id.list);
        // The room id must reach the list before startLoad runs in show.
        fleetList.setRoomId(roomId);
        titleView.updateFleet(roomId, fleet);
        // The user counts as owning a fleet only when their uid matches the leader's uid. A null
        // fleet or a null leader leaves myFleet null.
        if (fleet != null && fleet.getTeamLeader() != null
                && fleet.getTeamLeader().getUid() == UserSettings.getInstance().getUid()) {
            myFleet = fleet;
        }

        fleetList.setSelectFleet(new FleetList.FleetSelectListener() {

            @Override
            public void onFleetSelected(FleetModel fleet) {
                FleetUserDialog.this.fleet = fleet;
                titleView.updateFleet(roomId, FleetUserDialog.this.fleet);
            }
        });

        view.findViewById(com.briladex.play.R.id.lay_fleet_open).setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.lay_screen_game).setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.lay_screen_pattern).setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.lay_screen_service).setOnClickListener(this);
        view.findViewById(com.briladex.play.R.id.tv_fleet_tips).setOnClickListener(this);
        createButton.setOnClickListener(this);
        // The create button is visible only when sessionCount matches one of the three modes and
        // the user leads no fleet. In every other case it is hidden.
        if (isFleetModeA() || isFleetModeB() || isFleetModeC()) {
            if (myFleet != null) {
                createButton.setVisibility(View.GONE);
            } else {
                createButton.setVisibility(View.VISIBLE);
            }
        } else {
            createButton.setVisibility(View.GONE);
        }
        view.findViewById(com.briladex.play.R.id.icon_fleet_close).setOnClickListener(this);
        // Dismissing from any path restores the anchor and unsubscribes from events, so a closed
        // dialog no longer receives fleet events.
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                anchorView.setVisibility(View.VISIBLE);
                unregisterEventBus();
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Guarded by isRegistered, so unregister is called only while this dialog is actually
     * subscribed.
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds a dropdown 20dp wider than the tapped filter and shifted left 10dp and up 15dp from
     * it. The current label text is passed in as the selection so the matching row can be marked.
     */
    private void showGamePopup(final View target) {
        final View view = LayoutInflater.from(context).inflate(com.briladex.play.R.layout.popup_text_folder, null);
        View dataView = view.findViewById(com.briladex.play.R.id.lay_data);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dataView.getLayoutParams();
        params.width = target.getWidth() + ScreenUtils.dpToPx(context, 20);
        dataView.setLayoutParams(params);
        final RecyclerView recyclerView = view.findViewById(com.briladex.play.R.id.recycler_screen);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final ScreenTextAdapter adapter = new ScreenTextAdapter(context);
        final ArrayList<String> texts = new ArrayList<>();
        texts.add("全部游戏");
        texts.add("王者荣耀");
        texts.add("绝地求生");
        adapter.setTexts(texts);
        adapter.setSelectedText(gameText.getText().toString());
        adapter.setOnTextSelectListener(new ScreenTextAdapter.OnTextSelectListener() {

            @Override
            public void onTextSelected(int position) {
                gameText.setText(texts.get(position));
                // The first entry means no game filter, so an empty name is sent. Other rows send
                // their own label text.
                if (position == 0) {
                    fleetList.setGameName("");
                } else {
                    fleetList.setGameName(texts.get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);

        int yOffset = -ScreenUtils.dpToPx(context, 15);
        int xOffset = -ScreenUtils.dpToPx(context, 10);
        PopupHelper.showPopup(context, view, target, xOffset, yOffset);
    }


    /**
     * Builds the same kind of popup as the game filter, but translates the row position into a
     * pattern id for FleetList.
     */
    private void showPatternPopup(final View target) {
        final View view = LayoutInflater.from(context).inflate(com.briladex.play.R.layout.popup_text_folder, null);
        View dataView = view.findViewById(com.briladex.play.R.id.lay_data);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dataView.getLayoutParams();
        params.width = target.getWidth() + ScreenUtils.dpToPx(context, 20);
        dataView.setLayoutParams(params);
        final RecyclerView recyclerView = view.findViewById(com.briladex.play.R.id.recycler_screen);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final ScreenTextAdapter adapter = new ScreenTextAdapter(context);
        final ArrayList<String> texts = new ArrayList<>();
        texts.add("全部模式");
        texts.add("排位模式");
        texts.add("娱乐模式");
        adapter.setTexts(texts);
        adapter.setSelectedText(patternText.getText().toString());
        adapter.setOnTextSelectListener(new ScreenTextAdapter.OnTextSelectListener() {

            @Override
            public void onTextSelected(int position) {
                patternText.setText(texts.get(position));
                // Position 0 maps to -1, which is treated as no filter. Position 1 maps to 0 and
                // position 2 maps to 1. For example, picking the third row sets pattern id 1.
                if (position == 0) {
                    fleetList.setPatternId(-1);
                } else if (position == 1) {
                    fleetList.setPatternId(0);
                } else {
                    fleetList.setPatternId(1);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        int yOffset = -ScreenUtils.dpToPx(context, 15);
        int xOffset = -ScreenUtils.dpToPx(context, 10);
        PopupHelper.showPopup(context, view, target, xOffset, yOffset);
    }

    /**
     * Builds the same kind of popup as the game filter, but for the service area.
     */
    private void showServicePopup(final View target) {
        final View view = LayoutInflater.from(context).inflate(com.briladex.play.R.layout.popup_text_folder, null);
        View dataView = view.findViewById(com.briladex.play.R.id.lay_data);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dataView.getLayoutParams();
        params.width = target.getWidth() + ScreenUtils.dpToPx(context, 20);
        dataView.setLayoutParams(params);
        final RecyclerView recyclerView = view.findViewById(com.briladex.play.R.id.recycler_screen);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final ScreenTextAdapter adapter = new ScreenTextAdapter(context);
        final ArrayList<String> texts = new ArrayList<>();
        texts.add("全区服");
        texts.add("微信区");
        texts.add("QQ区");
        adapter.setTexts(texts);
        adapter.setSelectedText(serviceText.getText().toString());
        adapter.setOnTextSelectListener(new ScreenTextAdapter.OnTextSelectListener() {

            @Override
            public void onTextSelected(int position) {
                serviceText.setText(texts.get(position));
                // As with the game filter, row 0 clears the filter by sending an empty name, and
                // other rows send their label text.
                if (position == 0) {
                    fleetList.setServiceName("");
                } else {
                    fleetList.setServiceName(texts.get(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);

        int yOffset = -ScreenUtils.dpToPx(context, 15);
        int xOffset = -ScreenUtils.dpToPx(context, 10);
        PopupHelper.showPopup(context, view, target, xOffset, yOffset);
    }

    // 舰队创建模式A
    protected boolean isFleetModeA() {
        // sessionCount is a static field on BaseChatroomActivity, so these checks read whatever
        // value it holds when they run.
        return BaseChatroomActivity.sessionCount == 1
                || BaseChatroomActivity.sessionCount == 10;
    }

    // 舰队创建模式B
    protected boolean isFleetModeB() {
        return BaseChatroomActivity.sessionCount == 4;
    }

    // 舰队创建模式C
    protected boolean isFleetModeC() {
        return BaseChatroomActivity.sessionCount == 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.briladex.play.R.id.icon_fleet_close:
            // The open layout and the close icon both just close the dialog.
            case com.briladex.play.R.id.lay_fleet_open:
                dismiss();
                break;
            case com.briladex.play.R.id.lay_screen_game:
                showGamePopup(v);
                break;
            case com.briladex.play.R.id.lay_screen_pattern:
                showPatternPopup(v);
                break;
            case com.briladex.play.R.id.lay_screen_service:
                showServicePopup(v);
                break;
            case com.briladex.play.R.id.icon_fleet_create_text:
                // Opens the create dialog for this room. The create button stays as it is until an
                // update event shows that the user now leads a fleet.
                new FleetCreateDialog(context, roomId).show();
                break;
            case com.briladex.play.R.id.tv_fleet_tips:
                WebViewDialog dialog = new WebViewDialog(context, UrlConfig.urlV);
                dialog.show();
                break;
        }
    }

    @Override
    public DialogView show() {
        // The anchor is hidden 300ms after show is called rather than at once. Loading starts
        // before the dialog itself is shown.
        anchorView.postDelayed(() -> anchorView.setVisibility(View.INVISIBLE), 300);
        fleetList.startLoad();
        return super.show();
    }

    /**
     * Handled on the main thread, because the handler touches views. A null event or an unlisted
     * type code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFleetEvent(FleetEvent event) {
        if (event != null) {
            switch (event.getType()) {
                // These two codes replace a fleet's data.
                case 10022814:
                case 10022815:
                    updateFleet(event.getData());
                    break;
                // These two codes drop a fleet from the list.
                case 10022816:
                case 10022817:
                    removeFleet(event.getData());
                    break;
                // This code closes the dialog, which also runs the dismiss listener.
                case 10022813:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * 删除舰队
     */
    private void removeFleet(FleetModel fleet) {
        // Only the list entry is removed. The title and this.fleet are left unchanged, even if
        // they refer to the removed fleet.
        fleetList.removeFleetModel(fleet);
    }

    /**
     * 更新舰队视图
     * @param fleet  更新的舰队数据
     */
    private void updateFleet(FleetModel fleet) {
        // Events whose fleet is null, or has a null leader or a null member list, are dropped.
        if (fleet == null) {
            return;
        }
        if (fleet.getTeamLeader() == null || fleet.getTeamMember() == null) {
            return;
        }
        // Builds a probe seat that holds only the current uid. Whether contains finds the user's
        // seat depends on how SeatModel.equals treats this probe.
        SeatModel seatModel = new SeatModel();
        UserModel user = new UserModel();
        user.setUid(UserSettings.getInstance().getUid());
        seatModel.setTeamUser(user);

        // When the user leads or belongs to the fleet, it becomes the current fleet, and both the
        // title and the list are refreshed.
        if (fleet.getTeamLeader().getUid() == UserSettings.getInstance().getUid()
                || fleet.getTeamMember().contains(seatModel)) {
            this.fleet = fleet;
            titleView.updateFleet(roomId, this.fleet);
            fleetList.updataFleetModel(fleet);
            // Only leading a fleet hides the create button. Being a member leaves it as it is.
            if (fleet.getTeamLeader().getUid() == UserSettings.getInstance().getUid()) {
                createButton.setVisibility(View.GONE);
            }
        } else if (fleet.equals(this.fleet)){
            this.fleet = fleet;
            fleetList.updataFleetModel(fleet);
            titleView.updateFleet(roomId, this.fleet);
        } else {
            // Any other fleet only has its list entry updated.
            fleetList.updataFleetModel(fleet);
        }
    }
}
