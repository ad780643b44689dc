package com.briladex.play.chatroom.nim.uikit.business.session.adapter;

public class P2PShortcutAdapter {
}
