/*
 * Base for chat room message rows. createView picks or inflates the row view and then calls
 * inflateContentView once per holder. convert then stores the message and position for each bind
 * before running bindHolder. Subclasses supply the layout id and the find and bind steps.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

/**
 * One chat room message row. The view is inflated once from getContentResId; each bind sets the
 * message and runs bindHolder, which by default binds the content.
 */
public abstract class ChatRoomMsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    /**
     * Set in createView. The view and context stay for the holder's life, while message, holder
     * and position change on each convert.
     */
    protected Context context;
    protected View view;
    protected ChatRoomMessage message;
    protected BaseViewHolder holder;
    protected int position;

    public ChatRoomMsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /**
     * Inflates the row for the parent list. A content id of 0 gives an empty view.
     */
    public View createView(ViewGroup parent) {
        context = parent.getContext();
        int resId = getContentResId();
        // Zero means no layout: a full-width view of height 0 is used, so the row takes no space.
        if (resId == 0) {
            view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else {
            // The parent is given for layout params only; attachToRoot is false because the
            // RecyclerView adds the view itself.
            view = LayoutInflater.from(context).inflate(resId, parent, false);
        }
        // Runs after view is set, so findViewById works in subclasses here.
        inflateContentView();
        return view;
    }

    public void convert(BaseViewHolder holder, ChatRoomMessage data, int position) {
        // Stored before bindHolder, so bindContentView reads the current message and position.
        this.message = data;
        this.position = position;
        bindHolder(holder);
    }

    protected void bindHolder(BaseViewHolder holder) {
        this.holder = holder;
        bindContentView();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Unchecked cast: a wrong target type throws ClassCastException at the caller's
        // assignment.
        return (T) view.findViewById(id);
    }

    protected String getNameText() {
        return ChatRoomViewHolderHelper.getNameText(message);
    }

    protected boolean isReceivedMessage() {
        // Needs convert to have run, since message is null before the first bind.
        return message.getDirect() == MsgDirectionEnum.In;
    }
}
