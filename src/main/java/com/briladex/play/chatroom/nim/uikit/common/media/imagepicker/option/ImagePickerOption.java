/*
 * Holds picker settings in four fields, with defaults of images only, multi-select, nine at most
 * and camera shown. Each setter stores its value and returns this, so chained calls change one
 * shared object.
 */
package com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.option;

/**
 * What the image picker offers: images, videos or both, one or several, how many at most, and
 * whether the camera can be reached from it. Setters return the option so calls can be chained.
 */
public class ImagePickerOption {

    public enum PickType {
        Image, Video, All
    }

    private PickType pickType = PickType.Image;
    private boolean multiMode = true;
    /**
     * ImagePickerLauncher.selectImage reads this only when multiMode is on; otherwise it asks for
     * one picture.
     */
    private int selectMax = 9;
    private boolean showCamera = true;

    public PickType getPickType() {
        return pickType;
    }

    public ImagePickerOption setPickType(PickType pickType) {
        this.pickType = pickType;
        return this;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public ImagePickerOption setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public ImagePickerOption setSelectMax(int selectMax) {
        this.selectMax = selectMax;
        return this;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public ImagePickerOption setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }
}
