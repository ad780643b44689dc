/*
 * A plain class, not an Activity subclass. Its static start reads the file attachment of an image
 * message, picks a path or URL and opens it in BigImageActivity as a one-picture list.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.activity;

import android.text.TextUtils;
import android.view.View;

import com.briladex.play.activity.BigImageActivity;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

/**
 * Opens the picture of an image message full screen. The app's full-screen viewer
 * (BigImageActivity) does the showing; this entry only picks the source: the local file when it
 * has been downloaded or was sent from here, otherwise the remote URL.
 */
public class WatchMessagePictureActivity {

    public static void start(View view, IMMessage message) {
        // Null messages and messages without a file attachment are ignored.
        if (message == null || !(message.getAttachment() instanceof FileAttachment)) {
            return;
        }
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String source = attachment.getPath();
        if (TextUtils.isEmpty(source)) {
            source = attachment.getUrl();
        }
        // Nothing to show yet: the thumbnail is still loading and the tap is ignored.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // A one-element list opened at index 0, since the viewer takes a list and a start
        // position.
        ArrayList<String> images = new ArrayList<>();
        images.add(source);
        BigImageActivity.launchWithAnimation(view, images, 0);
    }
}
