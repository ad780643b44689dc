/*
 * Callback for an asynchronous load that yields upload items or an error message.
 */
package com.briladex.play.dialog.callback;

import com.briladex.play.upload.UploadItem;

import java.util.ArrayList;

public interface ListCallback {
    void onLoaded(ArrayList<UploadItem> items);
    void onError(String msg);
}
