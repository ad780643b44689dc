package com.briladex.play.chatroom.nim.uikit.common.ui.imageview;

public class MsgThumbImageView extends android.widget.ImageView {
}
