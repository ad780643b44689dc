/*
 * Draws outlined text by pairing this view with a hidden second TextView that has the same text,
 * attributes and bounds. That second view's paint is set to stroke style. onMeasure copies the
 * current text into it, and onMeasure and onLayout give it the same size and position. onDraw
 * paints it first, then the normal fill text over it. All constructors create the second view
 * before initStroke, because initStroke configures its paint.
 */
package com.briladex.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class CsTextView extends AppCompatTextView {
    /**
     * Never attached to a window; it is driven by hand from this view's measure, layout and draw
     * calls.
     */
    private TextView strokeView = null;
    /**
     * Stroke thickness in pixels, applied to the outline paint only.
     */
    private int strokeWidth = 6;

    public CsTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        initStroke();
    }

    public CsTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        initStroke();
    }

    public CsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        initStroke();
    }

    public void initStroke() {
        final TextPaint strokePaint = strokeView.getPaint();
        strokePaint.setStrokeWidth(strokeWidth); //线的粗细
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(0xffcb712f); //描边颜色
        // Runs inside the constructor after super, so the gravity read is the one set from XML
        // attributes.
        strokeView.setGravity(this.getGravity());//set str位置和原来的一样
    }

    @Override
    public void setTextColor(int color) {
        // Calls to setTextColor recolour only the outline view; the fill text keeps the colour it
        // got from attributes.
        strokeView.setTextColor(color);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        strokeView.getPaint().setStrokeWidth(this.strokeWidth);
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams param) {
        super.setLayoutParams(param);
        strokeView.setLayoutParams(param);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence textStr = strokeView.getText();

        // Text is synced only at measure time, so the outline always shows the text from the
        // latest measure pass.
        if (textStr == null || textStr.equals(this.getText()) == false) {
            strokeView.setText(this.getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs so both views wrap the text at the same width.
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Same bounds as this view, so outline and fill glyphs line up.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first, so the fill text covers the inner half of the stroke.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }
}
