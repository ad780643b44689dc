/*
 * Plays one SVGA gift file from the local gift store in an SVGAImageView and reports its progress
 * to a PlayListener. bind sends onStart, stores the model, builds a plain file path, sets the
 * scale type from the app setting and passes the path to loadSvga. loadSvga opens the file and
 * decodes it with the parser it gets from GiftQueue. It then wraps the result in an SVGADrawable
 * and starts it. The end of play, a decode error and an exception while opening or starting the
 * decode all end in onHide.
 */
package com.briladex.play.chatroom.base.view.giftplay.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.briladex.play.chatroom.base.view.giftplay.GiftQueue;
import com.briladex.play.common.listener.PlayBindable;
import com.briladex.play.common.listener.PlayListener;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.utils.GiftFileStore;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SVGAView extends SVGAImageView implements PlayBindable<GiftModel> {

    private PlayListener playListener;

    private GiftModel giftModel;


    public SVGAView(Context context) {
        this(context, null);
    }

    public SVGAView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setScaleType(ScaleType.CENTER_CROP);
        // With loops set to 1, each bind plays a single pass before the callback's onFinished
        // clears the view.
        setLoops(1);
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
        loadSvga(giftUrl);

    }


    private void loadSvga(String url) {
        FileInputStream is = null;
        try {
            // The url is a file path from getUrl, not a URI. A missing file throws here, and the
            // catch answers it with onHide.
            File file = new File(url);
            is = new FileInputStream(file);

            // Decoding uses the parser from GiftQueue and receives both the stream and the path.
            // The result arrives in one of the two callbacks below.
            GiftQueue.getParser().decodeFromInputStream(is, url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {

                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    setImageDrawable(drawable);
                    startAnimation();
                    setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            // After play the animation is stopped with true, the drawable and
                            // background are dropped, and the view is set GONE. bind never makes
                            // it visible again, so a caller reusing the view must restore its
                            // visibility.
                            stopAnimation(true);
                            setImageDrawable(null);
                            setBackground(null);
                            setVisibility(GONE);
                            if (playListener != null) {
                                playListener.onHide(SVGAView.this);
                            }
                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }

                    });
                }

                @Override
                public void onError() {
                    // A decode error clears the drawable and hides the view as after play, but
                    // leaves the background untouched.
                    stopAnimation();
                    setImageDrawable(null);
                    setVisibility(GONE);
                    if (playListener != null) {
                        playListener.onHide(SVGAView.this);
                    }
                }
            }, true);
        } catch (Exception e) {
            // A failure while opening or starting the decode only reports onHide and closes the
            // stream if it was opened. The view itself is not cleared here.
            if (playListener != null) {
                playListener.onHide(SVGAView.this);
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {

                }
            }
        }
    }


    @Override
    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Same rule as the other players: <dir>/<giftId>.<suffix>, with svga for an empty suffix, so
     * giftId 9 gives <dir>/9.svga. Returns null before any bind.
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
