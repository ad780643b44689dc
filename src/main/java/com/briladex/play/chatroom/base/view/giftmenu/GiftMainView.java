/*
 * Container for the gift menu: it inflates a layout holding a title strip and the menu, links the
 * title to the menu, and starts loading gifts of the given type. Every public method forwards
 * directly to the menu view, so callers talk only to this wrapper.
 */
package com.briladex.play.chatroom.base.view.giftmenu;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.model.ChatRoomUser;

import java.util.ArrayList;

public class GiftMainView extends RelativeLayout {

    private GiftMenuTitle titleView;

    private GiftMenuView menuView;

    private int giftType;

    public GiftMainView(Context context, int giftType) {
        super(context);
        // Must be assigned before initViews, because initViews passes giftType to startLoad.
        this.giftType = giftType;
        setGravity(Gravity.BOTTOM);
        inflate(context, R.layout.view_gift_main, this);
        initViews();
    }

    private void initViews() {
        titleView = (GiftMenuTitle) findViewById(R.id.giftmenu_title);
        menuView = (GiftMenuView) findViewById(R.id.lay_gift);
        // The title is handed to the menu before loading starts, so the menu can fill it once data
        // arrives.
        menuView.setGiftmenu_title(titleView);
        menuView.startLoad(giftType);
    }

    public void setRoomId(long roomId) {
        menuView.setRoomId(roomId);
    }

    public void bindRoom(long roomId, ArrayList<ChatRoomUser> mentionUsers, ChatRoomUser currUser, boolean showMore){
        menuView.bind(roomId, mentionUsers, currUser,showMore);
    }

    public void showPage(int index, int giftId, boolean autoSend) {
        menuView.showPage(index, giftId, autoSend);
    }

    public void refreshView(int animType) {
        menuView.refreshView(animType);
    }

    public void updateInfo() {
        menuView.updateInfo();
    }

    public void closeSend() {
        menuView.closeSend();
    }

    public void updateUsers(ArrayList<ChatRoomUser> users) {
        menuView.updateUsers(users);
    }
}
