/*
 * Supplies a new ImagePickerOption with nothing changed, so its values are the base class's field
 * defaults.
 */
package com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.option;

/**
 * The picker's default option: images only, several at a time, up to nine, camera shown.
 */
public class DefaultImagePickerOption extends ImagePickerOption {

    /**
     * A fresh default each call: callers change the option with its setters, and one caller's
     * choices must not carry over to the next.
     */
    public static DefaultImagePickerOption getInstance() {
        return new DefaultImagePickerOption();
    }
}
