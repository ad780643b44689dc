/*
 * Text span that shows a remote image at a fixed pixel size. A transparent placeholder of that
 * size is used first, so the line metrics stay the same before and after loading. The first
 * getDrawable call starts a single Glide load. When the load finishes, the result is stored and
 * the TextView's text is set again, so the span is laid out and drawn anew, and getDrawable then
 * returns the loaded image.
 */
package com.briladex.play.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image span whose picture comes from a URL. It keeps a blank width x height (px) space until the
 * image is loaded, then draws the image at that size and sets the text view's text again so the
 * new picture is drawn.
 */
public class UrlImageSpan extends ImageSpan {

    private final Context context;
    private final String url;
    private final int width;
    private final int height;
    private final TextView textView;
    private Drawable urlDrawable;
    /**
     * Set by the first getDrawable call, so measuring and drawing, which both call it, never start
     * more than one load per span; it is never cleared.
     */
    private boolean loading;

    public UrlImageSpan(Context context, String url, int width, int height, TextView textView) {
        // The placeholder's bounds are set before it reaches ImageSpan, which takes the span's
        // size from the drawable's bounds.
        super(createPlaceholder(width, height));
        this.context = context;
        this.url = url;
        this.width = width;
        this.height = height;
        this.textView = textView;
    }

    private static Drawable createPlaceholder(int width, int height) {
        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Aligns the drawable's bottom with the line's bottom; for example, bottom 60 and a 40px
        // image give transY 20.
        int transY = bottom - b.getBounds().bottom;
        if (getVerticalAlignment() == ALIGN_BASELINE) {
            // With baseline alignment the image is lifted by the font descent, so its bottom sits
            // on the baseline instead of the line bottom.
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        // Once loaded, the bitmap drawable replaces the placeholder for both measuring and
        // drawing.
        if (urlDrawable != null) {
            return urlDrawable;
        }
        // A null url keeps the transparent placeholder for good.
        if (!loading && url != null) {
            loading = true;
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>(width, height) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                            drawable.setBounds(0, 0, width, height);
                            urlDrawable = drawable;
                            if (textView != null) {
                                // Setting the same text again makes the TextView rebuild its
                                // layout, which calls getDrawable again and now gets urlDrawable.
                                textView.setText(textView.getText());
                            }
                        }
                    });
        }
        // Until the load finishes this is the transparent placeholder, so the span already takes
        // up the final width x height space.
        return super.getDrawable();
    }
}
