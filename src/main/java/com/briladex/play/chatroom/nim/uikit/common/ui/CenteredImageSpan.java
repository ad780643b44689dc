/*
 * Draws an ImageSpan so that its drawable sits centred on the vertical middle of the line's text,
 * rather than resting on the baseline. Only draw is overridden. Measuring and the constructors are
 * left to ImageSpan.
 */
package com.briladex.play.chatroom.nim.uikit.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text line instead of on the baseline.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint of ascent..descent around baseline y, minus half the drawable height,
        // with the bounds' bottom used as the height. For example, y=100, ascent -30, descent 8
        // and a bottom of 40 give (108+70)/2 - 20 = 69.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        // save and restore keep the translation from affecting whatever is drawn on the canvas
        // after this span.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
