/*
 * Bottom dialog that shows the up-host list. The constructor inflates view_room_up_host, sets the
 * bottom-to-top animation and starts loading the list for roomId at once, so the request is
 * already running when the dialog is shown. Tapping lay_main dismisses it. setUpWheatListener only
 * forwards to the list, which is why it must run after construction.
 */
package com.briladex.play.chatroom.base.view.uphost;

import android.content.Context;
import android.view.View;

import com.briladex.play.chatroom.R;
import com.briladex.play.ui.dialog.DialogView;

public class UpHostDialog extends DialogView {
    private ChatRoomUpHostList upHostList;
    private long userId;
    private long roomId;

    public UpHostDialog(Context context, long userId, long roomId) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.view_room_up_host);
        this.userId = userId;
        this.roomId = roomId;
        setAnimation(R.style.BottomToTopAnim);
        initViews();
    }

    private void initViews() {
        View v = getView();
        v.findViewById(com.briladex.play.R.id.lay_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        upHostList = v.findViewById(R.id.list);
        upHostList.startLoad(roomId);
    }

    public void setUpWheatListener(OnUpWheatListener upWheatListener){
        upHostList.setOnUpWheatListener(upWheatListener);
    }
}
