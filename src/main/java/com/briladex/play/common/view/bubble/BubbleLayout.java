/*
 * The background is drawn in onDraw: a rounded rectangle is inset by half the stroke and by the
 * arrow height on the arrow's side, merged with a triangle, filled and then stroked. Setters store
 * a value and invalidate. Those that change the space the bubble needs (direction, arrow height,
 * stroke width) also recompute padding, so children stay inside the body. Defaults are an 8 dp
 * arrow placed 12 dp along the left side, square corners, white fill and no stroke.
 */
package com.briladex.play.common.view.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame drawn as a rounded speech bubble with an arrow on one side. The arrow's position is
 * measured from the start of that side (or set with an offset); padding keeps the children
 * clear of the arrow and the stroke.
 */
public class BubbleLayout extends FrameLayout {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every draw and reset at the start of each one.
     */
    private final Path path = new Path();

    private ArrowDirection arrowDirection = ArrowDirection.LEFT;
    private float arrowWidth;
    private float arrowHeight;
    /**
     * Measured from the body's top for LEFT and RIGHT arrows and from its left for TOP and BOTTOM
     * arrows, to the start of the arrow's base.
     */
    private float arrowPosition;
    private float cornersRadius;
    private float strokeWidth;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts dp to pixels: at density 3 the arrow is 24 px wide and high and starts 36 px
        // along its side.
        float density = context.getResources().getDisplayMetrics().density;
        arrowWidth = 8 * density;
        arrowHeight = 8 * density;
        arrowPosition = 12 * density;
        cornersRadius = 0;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFFFFFFF);
        // ViewGroups skip onDraw by default; without this call the bubble would not be painted.
        setWillNotDraw(false);
        updatePadding();
    }

    public void setArrowDirection(ArrowDirection direction) {
        this.arrowDirection = direction;
        updatePadding();
        invalidate();
    }

    /**
     * Width runs along the side, so the padding does not change.
     */
    public void setArrowWidth(float width) {
        this.arrowWidth = width;
        invalidate();
    }

    public void setArrowHeight(float height) {
        this.arrowHeight = height;
        updatePadding();
        invalidate();
    }

    public void setArrowPosition(float position) {
        this.arrowPosition = position;
        invalidate();
    }

    /**
     * Same as setArrowPosition: distance of the arrow from the start of its side.
     */
    public void setArrowOffset(float offset) {
        setArrowPosition(offset);
    }

    public void setBubbleColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        updatePadding();
        invalidate();
    }

    public void setCornersRadius(float radius) {
        this.cornersRadius = radius;
        invalidate();
    }

    private void updatePadding() {
        // Sizes are rounded up so fractional values are still cleared: a stroke of 1.5 and an
        // arrow of 8.4 with a TOP arrow give padding (2, 11, 2, 2). This overwrites any padding
        // set elsewhere.
        int s = (int) Math.ceil(strokeWidth);
        int a = (int) Math.ceil(arrowHeight);
        setPadding(s + (arrowDirection == ArrowDirection.LEFT ? a : 0),
                s + (arrowDirection == ArrowDirection.TOP ? a : 0),
                s + (arrowDirection == ArrowDirection.RIGHT ? a : 0),
                s + (arrowDirection == ArrowDirection.BOTTOM ? a : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting by half of it keeps the stroke inside
        // the view; for example, a stroke of 4 puts the rect at 2 to width-2.
        float half = strokeWidth / 2f;
        RectF rect = new RectF(half, half, getWidth() - half, getHeight() - half);
        switch (arrowDirection) {
            case LEFT:
                rect.left += arrowHeight;
                break;
            case TOP:
                rect.top += arrowHeight;
                break;
            case RIGHT:
                rect.right -= arrowHeight;
                break;
            case BOTTOM:
            default:
                rect.bottom -= arrowHeight;
                break;
        }
        path.reset();
        path.addRoundRect(rect, cornersRadius, cornersRadius, Path.Direction.CW);
        Path arrow = new Path();
        switch (arrowDirection) {
            case LEFT:
                // The base lies on the body edge from arrowPosition to arrowPosition + arrowWidth,
                // and the tip sits halfway along it, arrowHeight out. A LEFT arrow with rect.left
                // 24, top 0, 24 px sizes and a position of 36 gives (24,36), (0,48), (24,60).
                arrow.moveTo(rect.left, rect.top + arrowPosition);
                arrow.lineTo(rect.left - arrowHeight, rect.top + arrowPosition + arrowWidth / 2f);
                arrow.lineTo(rect.left, rect.top + arrowPosition + arrowWidth);
                break;
            case RIGHT:
                arrow.moveTo(rect.right, rect.top + arrowPosition);
                arrow.lineTo(rect.right + arrowHeight, rect.top + arrowPosition + arrowWidth / 2f);
                arrow.lineTo(rect.right, rect.top + arrowPosition + arrowWidth);
                break;
            case TOP:
                arrow.moveTo(rect.left + arrowPosition, rect.top);
                arrow.lineTo(rect.left + arrowPosition + arrowWidth / 2f, rect.top - arrowHeight);
                arrow.lineTo(rect.left + arrowPosition + arrowWidth, rect.top);
                break;
            case BOTTOM:
            default:
                arrow.moveTo(rect.left + arrowPosition, rect.bottom);
                arrow.lineTo(rect.left + arrowPosition + arrowWidth / 2f, rect.bottom + arrowHeight);
                arrow.lineTo(rect.left + arrowPosition + arrowWidth, rect.bottom);
                break;
        }
        arrow.close();
        // The union makes one outline, so the stroke does not cross the arrow's base.
        path.op(arrow, Path.Op.UNION);
        canvas.drawPath(path, fillPaint);
        // A stroke width of 0 would draw a one-pixel hairline, so in that case the stroke is
        // skipped.
        if (strokeWidth > 0) {
            canvas.drawPath(path, strokePaint);
        }
        super.onDraw(canvas);
    }
}
