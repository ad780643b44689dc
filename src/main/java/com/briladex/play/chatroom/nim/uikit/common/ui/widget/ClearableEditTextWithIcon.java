package com.briladex.play.chatroom.nim.uikit.common.ui.widget;

public class ClearableEditTextWithIcon extends android.widget.EditText {
}
