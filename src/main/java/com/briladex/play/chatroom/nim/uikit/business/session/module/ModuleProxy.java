/*
 * Calls that a session's panels make back into the hosting screen, which they reach through
 * Container.proxy.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What a session screen offers its panels.
 */
public interface ModuleProxy {

    boolean sendMessage(IMMessage msg);

    void onInputPanelExpand();

    void shouldCollapseInputPanel();

    boolean isLongClickEnabled();

    void onItemFooterClick(IMMessage message);
}
