// Stand-in for SlantedTextView (com.haozhang.lib.SlantedTextView): a corner ribbon, a band across
// the top-right corner at 45 degrees with its text drawn along it.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String text = "";
    private float slantedLength;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs and defStyleAttr reach only View, so the library's XML attributes for text, colours,
     * length and mode have no effect, and onDraw always draws the top-right ribbon. The library
     * reads those attributes and also offers other corners and modes.
     */
    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        slantedLength = 20 * density;
        bandPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        bandPaint.setColor(color);
        invalidate();
        return this;
    }

    public SlantedTextView setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public SlantedTextView setTextSize(int size) {
        textPaint.setTextSize(size);
        invalidate();
        return this;
    }

    public SlantedTextView setSlantedLength(int length) {
        slantedLength = length;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        // Band between the lines x + y = w - slantedLength and x + y = w, clipped to the view.
        path.moveTo(w - slantedLength * 2 < 0 ? 0 : w - slantedLength * 2, 0);
        path.lineTo(w - slantedLength, 0);
        path.lineTo(w, slantedLength);
        path.lineTo(w, slantedLength * 2 > h ? h : slantedLength * 2);
        path.close();
        canvas.drawPath(path, bandPaint);
        canvas.save();
        float cx = w - slantedLength * 0.75f;
        float cy = slantedLength * 0.75f;
        canvas.rotate(45, cx, cy);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        canvas.restore();
    }
}
