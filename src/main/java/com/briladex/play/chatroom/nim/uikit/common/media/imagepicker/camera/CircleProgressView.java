package com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.camera;

public class CircleProgressView extends android.view.View {
}
