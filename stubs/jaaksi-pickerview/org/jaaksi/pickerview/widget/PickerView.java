// Stand-in for jaaksi pickerview 1.x (org.jaaksi.pickerview.widget.PickerView): draws each item as
// centred text, the selected one in the center colour and the others in the out colour.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class PickerView<T> extends BasePickerView<T> {

    public static int sCenterColor = Color.BLACK;
    public static int sOutColor = Color.GRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerColor = sCenterColor;
    private int outColor = sOutColor;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        mCenterDecoration.setLineColor(DefaultCenterDecoration.sDefaultLineColor);
    }

    public void setColor(int centerColor, int outColor) {
        this.centerColor = centerColor;
        this.outColor = outColor;
        invalidate();
    }

    public void setTextSize(float textSizePx) {
        paint.setTextSize(textSizePx);
        invalidate();
    }

    @Override
    protected void drawItem(Canvas canvas, CharSequence text, int position, int relative, float top, float bottom) {
        // Only two flat colours here; the library's PickerView blends from the centre colour to
        // the out colour as an item moves away.
        paint.setColor(relative == 0 ? centerColor : outColor);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, 0, text.length(), getWidth() / 2f, baseline, paint);
    }
}
