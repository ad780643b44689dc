/*
 * A bottom sheet shown over a ChatRoomActivity for one roomId, offering share targets and room
 * actions in a four-column grid. ShareItemAdapter reports a tapped ShareModel to onItemClick,
 * which switches on the model's type id. Ids 1 to 5 first fetch share content from the server in
 * commonRoom, and onShareApp then sends it to the matching platform or in-app picker. Ids 6 to 9
 * report the room, unfollow, open settings or leave, and leaving may first show a free-gift
 * reminder or a follow prompt. Before acting, each item fires its own numbered request object's
 * onEvent with the activity.
 */
package com.briladex.play.share;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.login.LoginCenterActivity;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.model.ChatRoom;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.base.template.ChatRoomActivity;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeTimer;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.request.room.ActionRequest500101;
import com.briladex.play.request.room.RoomRequest500102;
import com.briladex.play.request.room.RoomRequest500103;
import com.briladex.play.request.room.RoomRequest500104;
import com.briladex.play.request.room.RoomRequest500105;
import com.briladex.play.request.room.RoomRequest500106;
import com.briladex.play.request.room.RoomRequest500107;
import com.briladex.play.request.room.RoomRequest500108;
import com.briladex.play.request.room.RoomRequest500109;
import com.briladex.play.sdk.event.GiftEvent;
import com.briladex.play.share.adapter.ShareItemAdapter;
import com.briladex.play.share.network.ShareModel;
import com.briladex.play.share.network.SharePresenter;
import com.briladex.play.share.network.ShareRespBean;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室分享对话框
 *
 */
public class ChatRoomDialog extends DialogView implements View.OnClickListener
        , ShareItemAdapter.OnShareItemClickListener {


    /**
     * The host activity. It is used for the loading dialog, for starting activities and for the
     * room actions cancelAttention and leaveRoom.
     */
    private ChatRoomActivity mActivity;
    /**
     * The room that every request, share fetch and deep link here refers to.
     */
    private long roomId;

    private RecyclerView recyclerView;
    private ShareItemAdapter adapter;
    /**
     * When true, initData adds the unfollow item (id 7). It starts false, so that item stays
     * hidden until cancelCollect(true) is called.
     */
    private boolean isCollect;
    /**
     * When true, initData adds the room-settings item (id 8). It starts false until
     * showSetting(true) is called.
     */
    private boolean isSetting;
    /**
     * Kept as fields so that their anonymous listeners can dismiss the very dialog they belong to.
     */
    private AskDialog followDialog, freeGiftDialog;

    /**
     * The activity serves both as the DialogView context and as mActivity, and the view is built
     * at once, so the grid is filled before the dialog is shown.
     */
    public ChatRoomDialog(ChatRoomActivity context, long roomId) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_share);
        this.mActivity = context;
        this.roomId = roomId;
        setAnimation(R.style.BottomToTopAnim);
        initView();
    }

    /**
     * Wires the grid, fills it and makes the background and cancel button close the sheet.
     */
    private void initView() {
        View view = getView();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Four columns: the list holds 7 to 9 items (6 fixed, up to 2 optional, plus exit), so it
        // wraps into two rows for 7 or 8 items and three rows for 9.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ShareItemAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // Must follow the adapter's creation, because initData hands the list to the adapter.
        initData();

        //主体
        view.findViewById(R.id.lay_main).setOnClickListener(this);
        // lay_data gets a listener too, but onClick has no case for it, so a tap there is consumed
        // without closing the sheet.
        view.findViewById(R.id.lay_data).setOnClickListener(this);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Rebuilds the whole list on every call, so toggling either flag replaces the grid's contents.
     * The numeric ids are what onItemClick and onShareApp switch on, and exit is always appended
     * last. For example, with isCollect true and isSetting false there are 8 items and exit sits
     * at index 7.
     */
    private void initData() {
        List<ShareModel> list = new ArrayList<>();
        list.add(new ShareModel(1, R.drawable.icon_wechat, "微信"));
        list.add(new ShareModel(2, R.drawable.icon_wechat_line, "朋友圈"));
        list.add(new ShareModel(3, R.drawable.icon_qq, "QQ"));
        list.add(new ShareModel(4, R.drawable.icon_qzone, "QQ空间"));
        list.add(new ShareModel(5, R.drawable.icon_briladex, "星云好友"));
        list.add(new ShareModel(6, R.drawable.icon_share_report, "举报"));

        if (isCollect) {
            list.add(new ShareModel(7, R.drawable.icon_share_collect, "取消关注"));
        }

        if (isSetting) {
            list.add(new ShareModel(8, R.drawable.icon_set, "房间设置"));
        }

        list.add(new ShareModel(9, R.drawable.icon_out, "退出房间"));
        adapter.setListData(list);

    }

    /**
     * The dialog receives no activity results on its own; the host has to call this so that
     * ShareInstance can finish a platform share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareInstance.getInstance(mActivity).onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * 是否收藏
     * @param isCollect
     */
    public void cancelCollect(boolean isCollect){
        // True shows the unfollow item; the grid is rebuilt right away.
        this.isCollect = isCollect;
        initData();
    }

    /**
     * 显示设置
     */
    public void showSetting(boolean isSetting){
        // The grid is rebuilt right away so that the settings item appears or disappears.
        this.isSetting = isSetting;
        initData();
    }

    /**
     * 分享
     */
    private void commonRoom(final ShareModel model) {
        // Each share tap makes a fresh request; no share content is cached between taps.
        mActivity.showBaseLoadingDialog();
        new SharePresenter().commonRoom(roomId, new HttpCallback<ShareRespBean>() {

            @Override
            public void onSuccess(ShareRespBean shareRespBean) {
                // The loading dialog is dismissed first on both paths, so it never outlives the
                // request.
                mActivity.dismissBaseLoadingDialog();
                // Counts as success only with a non-null response, a resultCode of 0 and non-null
                // data; anything else shows the failure toast.
                if (shareRespBean != null && shareRespBean.getResultCode() == 0 && shareRespBean.getData() != null) {
                    onShareApp(shareRespBean, model);
                } else {
                    ToastUtils.showToast("分享失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                mActivity.dismissBaseLoadingDialog();
                ToastUtils.showToast("分享失败");
            }
        });
    }

    /**
     * 进行分享
     *
     * @param resp
     * @param model
     */
    private void onShareApp(ShareRespBean resp, ShareModel model) {
        // Repeats commonRoom's check, so a direct call with an empty response also ends in the
        // failure toast.
        if (resp == null || resp.getData() == null) {
            ToastUtils.showToast("分享失败");
            return;
        }
        // Ids 1 to 4 map to ShareId.SHARE_Session, SHARE_LINE, SHARE_TO_QQ and SHARE_PRIZE in
        // turn. Each gets its own click code, and these ids must stay in step with initData.
        switch (model.getType()) {
            case 1:
                dismiss();
                // Exceptions from the click report are swallowed, so a failed report never stops
                // the share.
                try {
                    StatReporter.getInstance().onClick(mActivity.extSourceId(), 
                    		mActivity.pageCode(), "mx106_1", "mx106_1_3", "", 0L, null);
                } catch (Exception e) {
                }
                new ActionRequest500101().onEvent(mActivity);
                ShareInstance.getInstance(mActivity).onShareApp(mActivity, ShareId.SHARE_Session, resp.getData().getTitle(), resp.getData().getDesc()
                        , resp.getData().getImageUrl(), resp.getData().getLink());
                break;
            // Same sequence as case 1, except that the request object carries roomId.
            case 2:
                dismiss();
                try {
                    StatReporter.getInstance().onClick(mActivity.extSourceId(), mActivity.pageCode(), "mx106_1", "mx106_1_4", "", 0L, null);
                } catch (Exception e) {
                }
                RoomRequest500102 mRoomRequest500102 = new RoomRequest500102();
                mRoomRequest500102.setRoomId(roomId);
                mRoomRequest500102.onEvent(mActivity);
                ShareInstance.getInstance(mActivity).onShareApp(mActivity, ShareId.SHARE_LINE, resp.getData().getTitle(), resp.getData().getDesc()
                        , resp.getData().getImageUrl(), resp.getData().getLink());
                break;
            case 3:
                dismiss();
                try {
                    StatReporter.getInstance().onClick(mActivity.extSourceId(), mActivity.pageCode(), "mx106_1", "mx106_1_5", "", 0L, null);
                } catch (Exception e) {
                }
                RoomRequest500103 mRoomRequest500103 = new RoomRequest500103();
                mRoomRequest500103.setRoomId(roomId);
                mRoomRequest500103.onEvent(mActivity);
                ShareInstance.getInstance(mActivity).onShareApp(mActivity, ShareId.SHARE_TO_QQ, resp.getData().getTitle(), resp.getData().getDesc()
                        , resp.getData().getImageUrl(), resp.getData().getLink());
                break;
            // Here the sheet is dismissed after the request is fired rather than before; the share
            // call itself is the same.
            case 4:
                try {
                    StatReporter.getInstance().onClick(mActivity.extSourceId(), mActivity.pageCode(), "mx106_1", "mx106_1_6", "", 0L, null);
                } catch (Exception e) {
                }
                RoomRequest500104 mRoomRequest500104 = new RoomRequest500104();
                mRoomRequest500104.setRoomId(roomId);
                mRoomRequest500104.onEvent(mActivity);
                dismiss();
                ShareInstance.getInstance(mActivity).onShareApp(mActivity, ShareId.SHARE_PRIZE, resp.getData().getTitle(), resp.getData().getDesc()
                        , resp.getData().getImageUrl(), resp.getData().getLink());
                break;
            // The in-app friend share. The request fires before the login check, so it is sent
            // even when the user is not signed in.
            case 5:
                try {
                    StatReporter.getInstance().onClick(mActivity.extSourceId(), mActivity.pageCode(), "mx106_1", "mx106_1_7", "", 0L, null);
                } catch (Exception e) {
                }
                RoomRequest500109 mRoomRequest500109 = new RoomRequest500109();
                mRoomRequest500109.setRoomId(roomId);
                mRoomRequest500109.onEvent(mActivity);
                // Without a login it opens the login screen and returns, leaving this sheet open
                // underneath.
                if (!LoginGuard.isLoggedIn()) {
                    Intent intent = new Intent(mActivity, LoginCenterActivity.class);
                    mActivity.startActivity(intent);
                    return;
                }
                dismiss();
                // Overwrites the server link with the app's own chatroom deep link ending in
                // roomId=<roomId>, e.g. roomId=42 for room 42, before passing the data to
                // ShareSelectActivity.
                resp.getData().setLink("nebula://app/go/chatroom?roomId=" + roomId);
                Intent intent = new Intent(mActivity, ShareSelectActivity.class);
                intent.putExtra("SHARE_RESP_DATA_KEY", resp.getData());
                mActivity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(ShareModel model) {
        switch (model.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                commonRoom(model);
                break;
            case 6:
                dismiss();
                RoomRequest500105 mRoomRequest500105 = new RoomRequest500105();
                mRoomRequest500105.setRoomId(roomId);
                mRoomRequest500105.onEvent(mActivity);
                RouterHelper.openRoomReport(roomId);
                break;
            case 7:
                dismiss();
                RoomRequest500106 mRoomRequest500106 = new RoomRequest500106();
                mRoomRequest500106.setRoomId(roomId);
                mRoomRequest500106.onEvent(mActivity);
                // The unfollow itself is left to the activity; this class only fires the request
                // and closes the sheet.
                mActivity.cancelAttention();
                break;
            case 8:
                dismiss();
                RoomRequest500107 mRoomRequest500107 = new RoomRequest500107();
                mRoomRequest500107.setRoomId(roomId);
                mRoomRequest500107.onEvent(mActivity);
                RouterHelper.openRoomSetting(roomId);
                break;

            case 9:
                // Exit runs up to two checks; the sheet stays open until a path ends in leaveRoom
                // or a prompt's button.
                ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom();
                // The free-gift reminder comes first. It needs a room with info, a closeDoor of 0,
                // a gift the timer still has pending and time left.
                if (chatRoom != null && chatRoom.chatRoomInfo != null && chatRoom.chatRoomInfo.closeDoor == 0 &&
                        !(GiftFreeTimer.getInstance().isNoGift()) &&
                        (GiftFreeTimer.getInstance().getRemainMillis() > 0)) {
                    // Integer division truncates to whole minutes: 150000 ms gives 2, and anything
                    // under 60000 ms gives 0.
                    showFreeGiftDialog((int)(GiftFreeTimer.getInstance().getRemainMillis() / (60*1000)));
                } else {
                    // Otherwise, an open room (closeDoor 0) that the user does not follow
                    // (roomAttention 0) gets the follow prompt. A non-zero closeDoor skips both
                    // prompts.
                    if (chatRoom != null && chatRoom.chatRoomInfo != null && chatRoom.chatRoomInfo.closeDoor == 0 && ChatRoomManager.getInstance().getChatRoom() != null &&
                            ChatRoomManager.getInstance().getChatRoom().roomAttention == 0) {
                        showFollowDialog();
                    } else {
                        leaveRoom();
                    }
                }
                break;

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_main:
            case R.id.tv_cancel:
                dismiss();
                break;

        }
    }


    /**
     * Every exit path ends here, so the exit request fires once per exit, before the activity
     * leaves the room.
     */
    private void leaveRoom() {
        dismiss();
        RoomRequest500108 mRoomRequest500108 = new RoomRequest500108();
        mRoomRequest500108.setRoomId(roomId);
        mRoomRequest500108.onEvent(mActivity);
        mActivity.leaveRoom();
    }

    /**
     * Both buttons end in leaveRoom; they differ only in whether a follow request is sent first.
     */
    private void showFollowDialog() {
        followDialog = new AskDialog(mActivity)
                .setOkText("关注并退出")
                .setCancelText("仅退出")
                .setMessage("关注聊天室，不再错过精彩瞬间")
                .setListener(new AskDialog.Listener2() {
                    @Override
                    public void onOKButtonClick() {
                        // Fired without waiting: leaveRoom runs at once, so the follow result
                        // toast may appear after the room is left.
                        addAttention();
                        followDialog.dismiss();
                        leaveRoom();
                    }

                    @Override
                    public void onCancelButtonClick() {
                        followDialog.dismiss();
                        leaveRoom();
                    }
                });
        followDialog.show();
    }

    private void addAttention() {
        // Following uses ChatRoomPresenter.joinRoom. A resultCode of 0 shows the success toast,
        // and any other code shows the server's message.
        ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter(mActivity);
        chatRoomPresenter.joinRoom(roomId, new HttpCallback<NoDataRespBean>() {

            @Override
            public void onSuccess(NoDataRespBean noDataRespBean) {
                if (noDataRespBean.getResultCode() == 0) {
                    ToastUtils.showToast("关注成功");
                } else {
                    ToastUtils.showToast(noDataRespBean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                ToastUtils.showToast(error.getMessage());
            }
        });

    }

    /**
     * minite is the truncated minute count from onItemClick and appears in the prompt text.
     */
    private void showFreeGiftDialog(int minite) {

        freeGiftDialog = new AskDialog(mActivity)
                .setOkText("去查看")
                .setCancelText("不要了，退出")
                .setMessage("再呆" + minite + "分钟可以获得一个免费礼物，不用就浪费啦")
                .setListener(new AskDialog.Listener2() {
                    @Override
                    public void onOKButtonClick() {
                        // Going to look keeps the user in the room: it posts a GiftEvent with
                        // default fields and closes both dialogs.
                        freeGiftDialog.dismiss();
                        EventBus.getDefault().post(new GiftEvent());
                        dismiss();
                    }

                    @Override
                    public void onCancelButtonClick() {
                        // Declining the gift leaves the room straight away and skips the follow
                        // prompt.
                        freeGiftDialog.dismiss();
                        leaveRoom();
                    }
                });
        freeGiftDialog.show();
    }
}
