/*
 * Manages a single floating window for the current chat room. showFloatWindow builds the window
 * once through the FloatWindow builder; showChatRoomWindow builds it if needed, shows and
 * repositions it, fills in the avatar and name, starts the spin animation, and wires the clicks
 * that re-enter or leave the room. The hide and dismiss methods act only when a window exists, and
 * the listener callbacks registered with the builder are empty.
 */
package com.briladex.play.chatroom.base.helper;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.model.ChatRoom;
import com.briladex.play.chatroom.base.template.BaseChatroomActivity;
import com.briladex.play.chatroom.base.view.giftplay.GiftQueue;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.sdk.event.LeaveRoomEvent;
import com.briladex.play.ui.floatwindow.FloatWindow;
import com.briladex.play.ui.floatwindow.PermissionListener;
import com.briladex.play.ui.floatwindow.ViewStateListener;

/**
 * 悬浮窗帮助类
 */
public class FloatWindowHelper implements PermissionListener, ViewStateListener {
    private static FloatWindowHelper instance;

    public static FloatWindowHelper getInstance(){
        if(instance == null){
            synchronized (FloatWindowHelper.class){
                if(instance == null){
                    instance = new FloatWindowHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatWindow(){

        // A non-null FloatWindow.get() means a window was already built, so a second call keeps
        // the existing one.
        if(FloatWindow.get() != null){
            return;
        }

        // Built with the application context, placed at x 15 dp with a Y ratio of 0.8, shown on
        // the desktop too, and moved with the slide type; this helper receives its permission and
        // view-state callbacks.
        FloatWindow
                .with(MXApplication.get().getApplicationContext())
                .setView(R.layout.chatroom_float_window)
                .setX(ScreenUtil.dip2px(15f))
                .setY(0, 0.8f)
                .setDesktopShow(true)
                .setMoveType(FloatWindow.MOVE_TYPE_SLIDE)
                .setViewStateListener(this)
                .setPermissionListener(this)
                .build();
    }

    /**
     * 展示直播间悬浮窗
     */
    public void showChatRoomWindow(String headIcon, String nickName){
        // Clears the gift queue and the combo list (set to null in GiftHitHelper) before the
        // window appears.
        GiftQueue.clear();
        GiftHitHelper.clearGiftHits();
        showFloatWindow();
        // Resets the hide flag that the quit button or dismissFloatWindow(true) may have set.
        FloatWindow.get().needHiden(false);
        FloatWindow.get().show();
        View view = FloatWindow.get().getView();
        // The position is reset on every call, with 1 instead of the build-time 0 as the first Y
        // argument.
        FloatWindow.get().updateX(ScreenUtil.dip2px(15f));
        FloatWindow.get().updateY(1, 0.8f);

        CircularImageView icon = view.findViewById(R.id.chatroom_icon);
        TextView name = view.findViewById(R.id.name);
        view.findViewById(R.id.lay_chatroom_icon).startAnimation(AnimationUtils.loadAnimation(MXApplication.get().getApplicationContext(), R.anim.chatroom_spin));
        // Listeners are replaced on each call. The room is read at click time, and nothing happens
        // when no room or room info is held.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom();
                if(chatRoom != null && chatRoom.chatRoomInfo != null) {
                    BaseChatroomActivity.enterRoom(v.getContext(), chatRoom.chatRoomInfo.getRoomId(), chatRoom.chatRoomInfo.isHasPassword());
                }
            }
        });

        view.findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出直播间，影藏悬浮窗
                ChatRoomManager.getInstance().leaveRoom();
                org.greenrobot.eventbus.EventBus.getDefault().post(new LeaveRoomEvent());
                FloatWindow.get().needHiden(true);
                FloatWindow.get().hide();

            }
        });

        name.setText(nickName);

        //加载头像
        GlideUtils.loadImgFromUrl(MXApplication.get(), headIcon, icon, R.drawable.icon_profile_default);
    }

    /**
     * Hides the window without changing the hide flag, unlike dismissFloatWindow.
     */
    public void hideFloatWindow(){

        if(FloatWindow.get() != null){
            FloatWindow.get().hide();
        }
    }

    /**
     * 关闭悬浮窗
     * @param need 是否需要隐藏
     */
    public void dismissFloatWindow(boolean need){
        if(FloatWindow.get() != null){
            FloatWindow.get().needHiden(need);
            FloatWindow.get().hide();
        }
    }


    /**
     * The permission and view-state callbacks are required by the two interfaces but do nothing.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onMoveAnimStart() {

    }

    @Override
    public void onMoveAnimEnd() {

    }

    @Override
    public void onBackToDesktop() {

    }

    @Override
    public void onPositionUpdate(int x, int y) {

    }
}
