/*
 * Loads an image URL into an SVGAImageView, choosing a loader by the URL's file extension: GIF and
 * WebP go through Glide as animated drawables with a loop count, SVGA goes through the shared
 * SVGAParser, and anything else goes through Glide as a static image. Through loadImageWithLoops
 * the callback first gets onLoadStart, then onLoadFailed2 or onLoadSuccess, and then
 * onAnimationEnd2 when playback ends or, for static images, right after success. Every callback
 * call is null-checked, so a null ImageLoadCallback is allowed. The loadImage overloads feed
 * loadImageWithLoops, and the loadSvga that takes RequestOptions drops them and calls the plain
 * loadSvga.
 */
package com.briladex.play.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.Animatable2Compat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.ImageConfig;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader2 {

    /**
     * Passes -1 as the loop count; GIF and WebP drawables treat it as repeat forever, while SVGA
     * ignores any value not above zero.
     */
    public static void loadImage(Context context, String imageUrl, final SVGAImageView imageView, RequestOptions requestOptions, final ImageLoadCallback callback) {
        loadImageWithLoops(context, imageUrl, imageView, requestOptions, -1, callback);
    }

    public static void loadImage(Context context, String imageUrl, final SVGAImageView imageView, RequestOptions requestOptions, int loops, final ImageLoadCallback callback) {
        loadImageWithLoops(context, imageUrl, imageView, requestOptions, loops, callback);
    }

    /**
     * SVGA takes no request options; they are ignored.
     */
    public static void loadSvga(Context context, final String imageUrl, final SVGAImageView imageView, RequestOptions requestOptions, final int loops, final ImageLoadCallback callback) {
        loadSvga(context, imageUrl, imageView, loops, callback);
    }



    public static void loadImageWithLoops(Context context, String imageUrl, final SVGAImageView imageView, RequestOptions requestOptions, int loops, final ImageLoadCallback callback) {
        // A null view or empty URL fails at once and skips onLoadStart, so listeners can see
        // onLoadFailed2 with no start before it.
        if (imageView == null || TextUtils.isEmpty(imageUrl)) {
            if (callback != null) {
                callback.onLoadFailed2(imageUrl);
            }
            return;
        }
        if (callback != null) {
            callback.onLoadStart(imageUrl);
        }

        // The extension is compared case-insensitively, so "a.GIF" takes the GIF path; an empty or
        // unmatched extension goes to the static loader.
        String extensionName = GlideUtils.getExtensionName(imageUrl);
        if(!TextUtils.isEmpty(extensionName) && extensionName.toLowerCase().equals("gif")){
            loadGif(context,imageUrl,imageView,requestOptions,loops,callback);
        } else if(!TextUtils.isEmpty(extensionName) && extensionName.toLowerCase().equals("webp")){
            loadWebp(context,imageUrl,imageView,requestOptions,loops,callback);
        } else if(!TextUtils.isEmpty(extensionName) && extensionName.toLowerCase().equals("svga")){
            loadSvga(context,imageUrl,imageView,loops,callback);
        } else {
            // Only static images have their URL rewritten, and only when options are given: the
            // URL becomes whatever ImageConfig's processor returns for the view and the override
            // width and height, while GIF, WebP and SVGA URLs load unchanged.
            if(requestOptions != null){
                int overrideWidth = requestOptions.getOverrideWidth();
                int overrideHeight = requestOptions.getOverrideHeight();
                // Because imageUrl is reassigned here, onLoadSuccess and onLoadFailed2 for such
                // loads carry the rewritten URL, while onLoadStart received the original.
                imageUrl = ImageConfig.getProcessor().processUrl(imageView, overrideWidth, overrideHeight, imageUrl);
            }
            loadStaticImage(context,imageUrl,imageView,requestOptions,callback);
        }
    }

    public static void loadStaticImage(Context context, final String imageUrl, ImageView imageView, RequestOptions requestOptions, final ImageLoadCallback callback) {
        RequestManager requestBuilderTransform = Glide.with(context);
        RequestBuilder<Drawable> requestBuilder = requestBuilderTransform.load(imageUrl);
        if (requestOptions != null) {
            // Applies to this single request only, not to the defaults of the RequestManager
            // returned for this context.
            requestBuilder = requestBuilder.apply(requestOptions);
        }
        // Each listener returns false so that Glide still puts the loaded image or error drawable
        // on the view itself.
        requestBuilder = requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                if (callback != null) { callback.onLoadFailed2(imageUrl);}
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                // A static image has no animation, so onAnimationEnd2 follows onLoadSuccess at
                // once, letting callers that wait for the end carry on.
                if (callback != null) { callback.onLoadSuccess(imageUrl);}
                if (callback != null) { callback.onAnimationEnd2(imageUrl);}
                return false;
            }
        });
        requestBuilder.into(imageView);

    }


    public static void loadGif(Context context, final String imageUrl,final ImageView imageView,RequestOptions requestOptions, final int loops, final ImageLoadCallback callback) {
        RequestManager requestBuilderTransform = Glide.with(context);
        // asGif makes the result a GifDrawable, whose loop count and end event can be controlled.
        RequestBuilder<GifDrawable> requestBuilder = requestBuilderTransform.asGif().load(imageUrl);
        if (requestOptions != null) {
            requestBuilder = requestBuilder.apply(requestOptions);
        }
        requestBuilder = requestBuilder.listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                if (callback != null) { callback.onLoadFailed2(imageUrl);}
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                // Here onLoadSuccess fires before the loop count and end callback are attached;
                // both are set before returning false lets Glide place and start the drawable.
                if (callback != null) { callback.onLoadSuccess(imageUrl);}
                if (gifDrawable != null) {
                    // loops goes straight through: -1 repeats forever, 0 uses the count stored in
                    // the file, a positive value plays that many times, and values below -1 make
                    // Glide throw.
                    gifDrawable.setLoopCount(loops);
                    gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);
                            if (callback != null) { callback.onAnimationEnd2(imageUrl);}
                        }
                    });
                }
                return false;
            }
        });
        requestBuilder.into(imageView);
    }

    public static void loadSvga(Context context, final String imageUrl,final SVGAImageView imageView, final int loops, final ImageLoadCallback callback) {
        decodeSvga(context, imageUrl,imageView, loops, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(final SVGAVideoEntity videoItem) {
                // A decode that finishes for a null view or a view set GONE is dropped: neither
                // success nor failure is reported, and nothing plays.
                if(imageView == null || imageView.getVisibility() == View.GONE){return;}
                if (callback != null) { callback.onLoadSuccess(imageUrl);}
                final SVGADrawable drawable = new SVGADrawable(videoItem);
                // Zero or negative loops leave the view's current loop setting as it was, unlike
                // the GIF and WebP paths, which pass every value on.
                if (loops > 0) {
                    imageView.setLoops(loops);
                }
                imageView.setImageDrawable(drawable);
                // Only onFinished reports anything, as onAnimationEnd2; repeats, steps and pauses
                // are ignored.
                imageView.setCallback(new SVGACallback() {
                    @Override
                    public void onRepeat() {}

                    @Override
                    public void onFinished() {
                        if (callback != null) { callback.onAnimationEnd2(imageUrl);}
                    }

                    @Override
                    public void onStep(int frame, double percentage) {}

                    @Override
                    public void onPause() {}

                });
                imageView.startAnimation();
            }

            @Override
            public void onError() {
                if (callback != null) { callback.onLoadFailed2(imageUrl);}
            }
        }, callback);
    }

    /**
     * imageUrl must be non-null because indexOf is called on it; loadImageWithLoops ensures this
     * by rejecting empty URLs first.
     */
    public static void decodeSvga(Context context, String imageUrl,final SVGAImageView imageView, int loops, SVGAParser.ParseCompletion completion, final ImageLoadCallback callback) {
        try {
            // Any animation already playing on the view is stopped before the new decode starts.
            if(imageView != null){
                imageView.stopAnimation(true);
            }
            SVGAParser parser = SVGAParser.Companion.shareParser();
            String prefix = "file:///android_asset/";
            int pfi = imageUrl.indexOf(prefix);
            if (pfi != -1) {
                String realName = imageUrl.substring(pfi + prefix.length());
                parser.decodeFromAssets(realName, completion);
                return;
            }
            parser.decodeFromURL(new URL(imageUrl), completion);
        } catch (MalformedURLException e) {
            if (callback != null) { callback.onLoadFailed2(imageUrl);}
        }
    }

    public static void loadWebp(Context context, final String imageUrl,final ImageView imageView,RequestOptions requestOptions, final int loops, final ImageLoadCallback callback){
        RequestManager requestBuilderTransform = Glide.with(context);
        // Loaded as a plain Drawable, so a still WebP comes back as an ordinary drawable and an
        // animated one as a WebpDrawable.
        RequestBuilder<Drawable> requestBuilder = requestBuilderTransform.load(imageUrl);
        if (requestOptions != null) {
            requestBuilder = requestBuilder.apply(requestOptions);
        }
        // optionalTransform fits animated WebP frames with CenterInside only when the result is a
        // WebpDrawable, and it does not fail loads of other drawable types.
        requestBuilder = requestBuilder.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterInside()));
        requestBuilder = requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                if (callback != null) { callback.onLoadFailed2(imageUrl);}
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable animatable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                // Only animated WebP gets a loop count and end callback; a still WebP reports
                // success but never onAnimationEnd2, unlike the static path, and here
                // onLoadSuccess comes after setup rather than before it as in loadGif.
                if (animatable instanceof WebpDrawable) {
                    WebpDrawable anim = (WebpDrawable) animatable;
                    anim.setLoopCount(loops);
                    anim.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {

                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            if (callback != null) { callback.onAnimationEnd2(imageUrl);}
                        }
                    });
                }
                if (callback != null) { callback.onLoadSuccess(imageUrl);}
                return false;
            }
        });
        requestBuilder.into(imageView);
    }


    public interface ImageLoadCallback {
        public void onLoadSuccess(String imageUrl);

        public void onAnimationEnd2(String imageUrl);

        public void onLoadStart(String imageUrl);

        public void onLoadFailed2(String imageUrl);
    }


    /**
     * Every method is empty, so callers override only the events they need.
     */
    public static class ImageLoadCallbackAdapter implements ImageLoadCallback {
        @Override
        public void onLoadStart(String imageUrl) {
        }

        @Override
        public void onLoadSuccess(String imageUrl) {
        }

        @Override
        public void onLoadFailed2(String imageUrl) {
        }

        @Override
        public void onAnimationEnd2(String imageUrl) {
        }
    }
}
