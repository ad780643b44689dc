/*
 * Base for a message row whose content layout comes from the subclass. createView must run first:
 * it inflates getContentResId(), looks up the optional msg_alert and msg_progress views, and lets
 * the subclass find its own views. convert then stores the message and calls bindHolder.
 * bindHolder has the subclass fill the content, sets the row click to onItemClick and picks a
 * bubble background by message direction.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One private-chat message row of the NIM kit. The content layout is inflated once; each bind
 * sets the message, binds the content and wires the click, long-click and status views.
 */
public abstract class MsgViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /**
     * Set by createView; findViewById and bindHolder use it, so calling them earlier throws a
     * NullPointerException.
     */
    protected View view;
    protected IMMessage message;
    protected BaseViewHolder holder;
    /**
     * Null when the content layout has no view with that id.
     */
    protected View alertButton;
    protected ProgressBar progressBar;

    /**
     * Long press on the content is not consumed, so the row's own handling goes on.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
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

    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean shouldDisplayNick() {
        return false;
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected void onItemClick(View itemView) {
    }

    public View createView(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        alertButton = view.findViewById(R.id.msg_alert);
        progressBar = (ProgressBar) view.findViewById(R.id.msg_progress);
        inflateContentView();
        return view;
    }

    public void convert(BaseViewHolder holder, IMMessage data, int position) {
        this.message = data;
        bindHolder(holder);
    }

    /**
     * The click listener is set again on every bind, replacing the one left from the row's
     * previous message.
     */
    protected void bindHolder(BaseViewHolder holder) {
        this.holder = holder;
        bindContentView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });
        // Received messages take leftBackground and sent ones take rightBackground. When
        // isShowBubble is false or the resource is zero, the view keeps whatever background it
        // already had, including one from an earlier bind.
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (isShowBubble() && background != 0) {
            view.setBackgroundResource(background);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is assigned.
        return (T) view.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        // Needs the message set by convert; any direction other than In counts as sent.
        return message.getDirect() == MsgDirectionEnum.In;
    }
}
