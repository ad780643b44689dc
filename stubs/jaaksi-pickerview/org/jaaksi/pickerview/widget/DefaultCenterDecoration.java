// Stand-in for jaaksi pickerview 1.x (org.jaaksi.pickerview.widget.DefaultCenterDecoration): the
// two lines around the selected row; sDefaultLineColor is read when a picker view is made.
package org.jaaksi.pickerview.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DefaultCenterDecoration {

    public static int sDefaultLineColor = Color.parseColor("#e5e5e5");
    public static float sDefaultLineWidth = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultCenterDecoration() {
        paint.setColor(sDefaultLineColor);
        paint.setStrokeWidth(sDefaultLineWidth);
    }

    public DefaultCenterDecoration setLineColor(int color) {
        paint.setColor(color);
        return this;
    }

    public void drawCenterDecoration(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawLine(left, top, right, top, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
    }
}
