package com.briladex.play.chatroom.nim.uikit.business.recent;

public interface RecentItemClickCallback {
}
