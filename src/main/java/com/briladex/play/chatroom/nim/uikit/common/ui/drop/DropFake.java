package com.briladex.play.chatroom.nim.uikit.common.ui.drop;

public class DropFake {
}
