package com.briladex.play.chatroom.nim.uikit.common.media.imagepicker;

public class ImagePickerLauncher {
}
