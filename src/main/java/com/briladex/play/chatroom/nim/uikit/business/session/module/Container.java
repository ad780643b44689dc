/*
 * Bundles the four values that a session's panels share. All are final and set once in the
 * constructor, so a panel reaches the screen through activity and calls back into it through
 * proxy.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * The session a set of panels works for: its screen, account, session type and proxy.
 */
public class Container {

    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
