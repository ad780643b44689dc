package com.briladex.play.chatroom.nim.uikit.common.ui.dialog;

public class CustomAlertDialog {
}
