/*
 * Hosts the greeting editor inside the dialog layout. Building the view inflates the layout into
 * itself and at once starts the embedded ChatSayHiDataView loading for roomId. The close icon
 * calls the close listener, which the host sets after construction.
 */
package com.briladex.play.chatroom.base.sayhi;

import android.content.Context;
import android.widget.LinearLayout;

import com.briladex.play.R;

public class ChatSayHiView extends LinearLayout {
    private ChatSayHiDataView dataView;

    private OnCloseListener closeListener;
    private long roomId;

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public ChatSayHiView(Context context, long roomId) {
        super(context);
        this.roomId = roomId;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.dialog_room_say_hi, this);

        dataView = (ChatSayHiDataView) findViewById(R.id.lay_say_hi);
        dataView.startLoad(roomId);

        // The listener is read at click time, so one set after construction still works. A click
        // with none set does nothing.
        findViewById(R.id.icon_black).setOnClickListener(view -> {
            if (closeListener != null) {
                closeListener.onClose();
            }
        });

    }

    public interface OnCloseListener {
        void onClose();
    }
}
