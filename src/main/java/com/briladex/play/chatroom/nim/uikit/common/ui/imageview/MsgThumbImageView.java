/*
 * Fills a message thumbnail in one of two ways. loadAsPath decodes a local file with Glide at a
 * given size. loadAsResource sets a drawable directly and cancels any pending Glide load. Both
 * paths first set maskId as the view's background, so the bubble shape lies under the image
 * whichever way it is filled. An empty path falls through to the resource path with the default
 * image.
 */
package com.briladex.play.chatroom.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;

import java.io.File;

/**
 * Thumbnail of a picture or video message: a local file scaled to the thumbnail bounds, drawn over
 * the bubble mask, or a resource when there is no file yet.
 */
public class MsgThumbImageView extends ImageView {

    public MsgThumbImageView(Context context) {
        super(context);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the file at path, decoded at width x height. The extension is not needed to pick a
     * decoder: Glide tells a gif from a still picture by its content.
     */
    public void loadAsPath(String path, int width, int height, int maskId, String ext) {
        if (TextUtils.isEmpty(path)) {
            loadAsResource(R.drawable.nim_image_default, maskId);
            return;
        }
        setBackgroundResource(maskId);
        // override makes Glide decode at the thumbnail size instead of the full file size.
        // centerCrop fills those bounds and trims any overflow. While the file loads, or if it
        // fails, the default image is shown.
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop()
                .placeholder(R.drawable.nim_image_default)
                .error(R.drawable.nim_image_default);
        Glide.with(getContext()).load(new File(path)).apply(options).into(this);
    }

    public void loadAsResource(int resId, int maskId) {
        setBackgroundResource(maskId);
        // Without this clear, a file load started earlier for this view could finish later and
        // replace the resource.
        Glide.with(getContext()).clear(this);
        setImageResource(resId);
    }
}
