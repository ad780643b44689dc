/*
 * A placeholder holder whose bind leaves the view untouched for any message, and which reports its
 * content as centered rather than placed by sender.
 */
package com.briladex.play.chat.activity.msgitem;

import android.view.View;

import com.briladex.play.chat.view.ChatMessageListManager;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class EmptyMessageHolder extends BaseMessageViewHolder {
    public EmptyMessageHolder(ChatMessageListManager manager, View v) {
        super(manager,v);
    }

    @Override
    public void bind(int position,IMMessage msgData) {

    }

    @Override
    protected boolean isCenteredContent() {
        return true;
    }
}
