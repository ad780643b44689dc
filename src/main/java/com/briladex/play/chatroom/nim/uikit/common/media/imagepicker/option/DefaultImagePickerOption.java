package com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.option;

public class DefaultImagePickerOption {
}
