package com.briladex.play.chatroom.nim.uikit.business.session.activity;

public class WatchMessagePictureActivity {
}
