/*
 * Single-method callback that hands over the result of an image pick as one JSON string.
 */
package com.briladex.play.js.callback;

public interface ChooseImageCallback {

    /**
     * 选择图片回调
     * @param json  选择图片回调框json
     */
    void onImageCallback(String json);
}
