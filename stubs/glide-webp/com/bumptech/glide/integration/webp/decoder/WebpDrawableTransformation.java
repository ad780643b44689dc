// Stand-in for the Glide WebP integration
// (com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation): applies a bitmap
// transformation to the frame of a WebpDrawable.
package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class WebpDrawableTransformation implements Transformation<WebpDrawable> {

    private final Transformation<Bitmap> wrapped;

    public WebpDrawableTransformation(Transformation<Bitmap> wrapped) {
        if (wrapped == null) {
            throw new NullPointerException("wrapped transformation");
        }
        this.wrapped = wrapped;
    }

    @Override
    public Resource<WebpDrawable> transform(Context context, Resource<WebpDrawable> resource, int outWidth, int outHeight) {
        WebpDrawable drawable = resource.get();
        Bitmap frame = drawable.getFirstFrame();
        if (frame == null) {
            return resource;
        }
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Resource<Bitmap> bitmapResource = new BitmapResource(frame, bitmapPool);
        Resource<Bitmap> transformed = wrapped.transform(context, bitmapResource, outWidth, outHeight);
        if (transformed.equals(bitmapResource)) {
            return resource;
        }
        // The library recycles the untransformed bitmap resource, sets the transformed frame on
        // the same drawable and returns the given resource, while this stub recycles nothing and
        // wraps the frame in a new drawable.
        WebpDrawable result = new WebpDrawable(transformed.get());
        result.setLoopCount(drawable.getLoopCount());
        return new WebpResource(result);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WebpDrawableTransformation) {
            return wrapped.equals(((WebpDrawableTransformation) o).wrapped);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }

    private static final class WebpResource implements Resource<WebpDrawable> {

        private final WebpDrawable drawable;

        WebpResource(WebpDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Class<WebpDrawable> getResourceClass() {
            return WebpDrawable.class;
        }

        @Override
        public WebpDrawable get() {
            return drawable;
        }

        @Override
        public int getSize() {
            Bitmap frame = drawable.getFirstFrame();
            return frame == null ? 0 : frame.getAllocationByteCount();
        }

        @Override
        public void recycle() {
            // This stub only stops the drawable, while the library's resource also recycles it.
            drawable.stop();
        }
    }
}
