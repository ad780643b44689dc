/*
 * Draws the view's drawable as a centre-cropped circle by filling a circle with a BitmapShader.
 * The shader's matrix scales and centres the picture on the padded content area. onDraw gets a
 * Bitmap from toBitmap, which passes a BitmapDrawable's bitmap through and renders any other
 * drawable into a new bitmap. Without a bitmap it falls back to plain ImageView drawing.
 */
package com.briladex.play.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that shows its picture cropped to a circle (centre-crop inside the view's smaller
 * side).
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw; setScale there replaces the whole matrix, so no translation from an
     * earlier draw carries over.
     */
    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        // A view with no room inside its padding draws nothing, not even the fallback.
        if (diameter <= 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover the circle on both axes, so its long side is
        // cropped. For example, a 200x100 bitmap in an 80 px circle gets max(0.4, 0.8) = 0.8 and
        // becomes 160x80.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap on the circle: in a 100x80 view with no padding, cx = 50 and
        // cy = 40, so that 160x80 bitmap is moved by (-30, 0).
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, diameter / 2f, paint);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as plain colours, are rendered at the view's
        // own size; a view not yet laid out gives 0 here and so null.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // A new bitmap is made on every call for drawables that are not BitmapDrawables.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
