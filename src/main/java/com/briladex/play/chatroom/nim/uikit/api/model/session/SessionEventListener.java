/*
 * Callback for taps and long presses on a message's avatar, given the context and the message
 * whose avatar was touched.
 */
package com.briladex.play.chatroom.nim.uikit.api.model.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Clicks on avatars in a session.
 */
public interface SessionEventListener {

    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);
}
