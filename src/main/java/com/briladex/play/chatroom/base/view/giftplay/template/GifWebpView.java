/*
 * Plays one GIF or WebP gift file from the local gift store through ImageLoader2 and reports its
 * progress to a PlayListener. bind sends onStart, stores the model, builds a plain file path from
 * the gift id and suffix, and sets the scale type from the app setting. loadAnimated then picks a
 * loader from the path's extension. The end of the animation and a failed load both end in onHide,
 * and a null model or empty path ends there before any load starts.
 */
package com.briladex.play.chatroom.base.view.giftplay.template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.common.listener.PlayBindable;
import com.briladex.play.common.listener.PlayListener;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.utils.GiftFileStore;

import java.io.File;

public class GifWebpView extends AppCompatImageView implements PlayBindable<GiftModel> {

    private PlayListener playListener;

    private GiftModel giftModel;

    public GifWebpView(Context context) {
        this(context, null);
    }

    public GifWebpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void bind(GiftModel giftModel) {
        if (playListener != null) playListener.onStart();

        if (giftModel == null) {
            if (playListener != null) playListener.onHide(this);
            return;
        }

        this.giftModel = giftModel;

        final String giftUrl = getUrl();
        if (TextUtils.isEmpty(giftUrl)) {
            if (playListener != null) playListener.onHide(this);
            return;
        }

        int showType = AppSettings.getInstance().getGiftShowType(this.giftModel.giftId);
        // show type 2 keeps the whole gift inside the view
        if (showType == 2) {
            setScaleType(ScaleType.CENTER_INSIDE);
        } else {
            setScaleType(ScaleType.CENTER_CROP);
        }

        loadAnimated(giftUrl, showType);

    }

    private void loadAnimated(String giftUrl, int showType) {

        String extensionName = GlideUtils.getExtensionName(giftUrl);

        // Every load is decoded at the fixed GiftImageSize. The crop mode matches the scale type
        // chosen in bind, so the decoded image and the view agree.
        RequestOptions options = new RequestOptions()
                .override(ImageLoadConfig.GiftImageSize.width, ImageLoadConfig.GiftImageSize.height);

        if (showType == 2) {
            options.centerInside();
        }else {
            options.centerCrop();
        }
        ImageLoader2.ImageLoadCallbackAdapter imageLoadCallbackAdapter = new ImageLoader2.ImageLoadCallbackAdapter(){
            @Override
            public void onAnimationEnd2(String url) {
                // onHide goes out before the view is cleared and set GONE. bind never sets the
                // view visible again, so a reused view needs its visibility restored by the
                // caller.
                if (playListener != null) playListener.onHide(GifWebpView.this);
                setImageDrawable(null);
                setBackground(null);
                setVisibility(GONE);
            }

            @Override
            public void onLoadFailed2(String url) {
                // A failed load only reports onHide and leaves the view as it is.
                if (playListener != null) playListener.onHide(GifWebpView.this);
            }
        };

        // The extension is compared in lower case, so GIF and gif both take the gif loader. Any
        // other extension starts no load and sends no callback after onStart.
        if (!TextUtils.isEmpty(extensionName)&&extensionName.toLowerCase().equals("gif")) {
            ImageLoader2.loadGif(getContext(), giftUrl, this, options, 1, imageLoadCallbackAdapter);
        }else if (!TextUtils.isEmpty(extensionName)&&extensionName.toLowerCase().equals("webp")){
            ImageLoader2.loadWebp(getContext(), giftUrl, this, options, 1, imageLoadCallbackAdapter);
        }

    }

    @Override
    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Returns a plain path with no URI scheme, or null before any bind. An empty suffix becomes
     * svga: giftId 7 with no suffix gives <dir>/7.svga, and with suffix webp gives <dir>/7.webp.
     */
    public String getUrl() {
        if (giftModel == null) return null;
        String giftUrl = null;

        String suffix = giftModel.suffix;
        if (TextUtils.isEmpty(suffix)) {
            suffix = "svga";
        }
        giftUrl = GiftFileStore.getInstance().getDirectory() + File.separator + giftModel.giftId + "." + suffix;
        return giftUrl;
    }

}
