/*
 * A dialog that slides up from the bottom and shows a DialogRoomUsersList for one room, starting
 * the load as soon as the dialog is built. Taps on the back icon or on lay_main close it.
 */
package com.briladex.play.chatroom.users.dialog;

import android.content.Context;
import android.view.View;

import com.briladex.play.chatroom.R;
import com.briladex.play.ui.dialog.DialogView;

/**
 * 聊天室用户
 */

public class RoomUsersDialog extends DialogView implements View.OnClickListener{

    private long roomId;
    private DialogRoomUsersList userList;

    public RoomUsersDialog(Context context, long roomId) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_room_users);
        this.roomId = roomId;
        setAnimation(R.style.BottomToTopAnim);
        initViews();
    }

    private void initViews() {
        View rootView = getView();
        userList = rootView.findViewById(R.id.list);
        rootView.findViewById(com.briladex.play.R.id.lay_main).setOnClickListener(this);
        rootView.findViewById(com.briladex.play.R.id.img_back).setOnClickListener(this);
        // Loading starts during construction, before the caller shows the dialog.
        userList.startLoad(roomId);
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to dismiss; any other view passed in is ignored.
        int id = v.getId();
        if (id == com.briladex.play.R.id.img_back || id == com.briladex.play.R.id.lay_main) {
            dismiss();
        }
    }
}
