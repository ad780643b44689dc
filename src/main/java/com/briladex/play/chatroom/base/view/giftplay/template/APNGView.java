/*
 * Plays one APNG gift from the local gift store inside an image view and reports its progress to a
 * PlayListener. bind sends onStart and builds a file URI from the gift id and suffix. It then
 * picks the scale type from the app setting for that gift and hands the URI to ApngLoader. Every
 * way out ends in onHide: a null model, an empty URI, an exception from the loader, a load error
 * or the end of play.
 */
package com.briladex.play.chatroom.base.view.giftplay.template;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.briladex.play.apngdrawable.ApngCallbackWrapper;
import com.briladex.play.apngdrawable.AnimationListener;
import com.briladex.play.apngdrawable.ApngDrawable;
import com.briladex.play.apngdrawable.ApngImageUtils;
import com.briladex.play.apngdrawable.ApngLoader;
import com.briladex.play.common.listener.PlayBindable;
import com.briladex.play.common.listener.PlayListener;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.utils.GiftFileStore;

import java.io.File;

public class APNGView extends AppCompatImageView implements PlayBindable<GiftModel> {

    /**
     * Optional, and every call on it is null-checked, so the view plays without a listener but
     * reports nothing.
     */
    private PlayListener playListener;

    private GiftModel giftModel;


    public APNGView(Context context) {
        this(context,null);
    }

    public APNGView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_INSIDE);

    }

    @Override
    public void bind(GiftModel giftModel) {
        // onStart goes out before any check, so a null model still gets onStart followed by
        // onHide.
        if(playListener!=null) playListener.onStart();

        if(giftModel==null) {
            if(playListener!=null) playListener.onHide(this);
            return;
        }

        this.giftModel = giftModel;

        final String giftUrl = getUrl();
        if(TextUtils.isEmpty(giftUrl)) {
            if(playListener!=null) playListener.onHide(this);
            return;
        }

        int showType = AppSettings.getInstance().getGiftShowType(this.giftModel.giftId);
        // show type 2 keeps the whole gift inside the view
        if (showType == 2) {
            setScaleType(ScaleType.CENTER_INSIDE);
        } else {
            setScaleType(ScaleType.CENTER_CROP);
        }
        loadApng(giftUrl);
    }

    private void loadApng(String giftPath) {
        try {
            // The URI is parsed and turned back into a string before loading, and the loader also
            // gets this view and the value 1. Any exception thrown while the load starts is caught
            // below.
            ApngLoader.load(Uri.parse(giftPath).toString(), this,
                    1, new ApngCallbackWrapper(new AnimationListener() {
                        @Override
                        public void onReady(ApngDrawable drawable) {
                            if(drawable!=null){
                                drawable.setRecycleOnStop(true);
                            }
                        }

                        @Override
                        public void onFinish(ApngDrawable drawable) {
                            // Clearing the drawable and setting the view GONE leaves nothing on
                            // screen. bind never makes the view visible again, so a caller that
                            // reuses it must restore its visibility.
                            setBackground(null);
                            setImageDrawable(null);
                            setVisibility(GONE);
                            // onShow is sent only when a drawable arrived, and onHide always
                            // follows, so a listener sees them in that order.
                            if(playListener!=null && drawable!=null) {
                                playListener.onShow(APNGView.this);
                            }
                            if(playListener!=null) {
                                playListener.onHide(APNGView.this);
                            }
                        }

                        @Override
                        public void onError(ApngDrawable drawable) {
                            if(playListener!=null) {
                                playListener.onHide(APNGView.this);
                            }
                        }
                    }));

        } catch (Exception e){

            if(playListener!=null) {
                playListener.onHide(APNGView.this);
            }
        }
    }


    @Override
    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Returns null when nothing is bound, and an empty suffix falls back to png. For giftId 42
     * with no suffix, the FILE scheme wraps the path <dir>/42.png.
     */
    public String getUrl(){
        if(giftModel==null) return null;
        String giftUrl = null;

        String suffix = giftModel.suffix;
        if(TextUtils.isEmpty(suffix)) suffix="png";
        giftUrl = ApngImageUtils.Scheme.FILE.wrap(GiftFileStore.getInstance().getDirectory() + File.separator + giftModel.giftId + "." + suffix);
        return giftUrl;
    }
}
