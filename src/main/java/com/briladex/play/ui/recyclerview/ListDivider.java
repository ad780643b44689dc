/*
 * Draws a solid line between the rows or columns of a linear list. getItemOffsets reserves size
 * pixels below (vertical) or to the right of (horizontal) every item except the last, and onDraw
 * paints the line in exactly that reserved strip, so both use the same position test and size. The
 * line is inset by the parent's padding plus the padding set here.
 */
package com.briladex.play.ui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briladex.play.ui.R;

/**
 * Divider line drawn between the rows of a linear list, after every item but the last.
 * orientation is the list orientation (LinearLayoutManager.VERTICAL or HORIZONTAL).
 */
public class ListDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * A 1px line of the given colour value (ARGB, e.g. 0xffe3e3e3).
     */
    public ListDivider(Context context, int orientation, int color) {
        this.orientation = orientation;
        // One pixel whatever the screen density.
        this.size = 1;
        paint.setColor(color);
    }

    /**
     * colorRes is a colour resource; a plain ARGB value with no resource package byte (such as
     * 0xFFFFFF) is taken as the colour itself. sizeDp is the line thickness in dp.
     */
    public ListDivider(Context context, int orientation, int colorRes, int sizeDp) {
        this.orientation = orientation;
        // Converts dp to px rounded to the nearest pixel, never below 1px; e.g. 1dp at density 1.5
        // gives (int)(1.5 + 0.5) = 2, and 0dp gives 1.
        this.size = Math.max(1, (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f));
        // The top byte tells a resource id from a colour value: 0x7f is the app's package and 0x01
        // the platform's, and anything else is used as the ARGB value itself.
        if ((colorRes >>> 24) == 0x7f || (colorRes >>> 24) == 0x01) {
            paint.setColor(ContextCompat.getColor(context, colorRes));
        } else {
            paint.setColor(colorRes);
        }
    }

    /**
     * Default grey line of sizeDp thickness.
     */
    public static ListDivider create(Context context, int orientation, int sizeDp) {
        return new ListDivider(context, orientation, R.color.ui_list_divider, sizeDp);
    }

    /**
     * Insets in pixels at the two ends of each line: left and right apply to vertical lists, top
     * and bottom to horizontal ones.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    private boolean isVertical() {
        // Any value other than HORIZONTAL is treated as a vertical list.
        return orientation != LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // No room after the last item, nor for a view with no adapter position (e.g. one being
        // removed); with no items count - 1 is -1, so every view is skipped.
        if (position < 0 || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (isVertical()) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Only children currently laid out get a line drawn.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isVertical()) {
                // The strip starts past the child's bottom margin, which is where getItemOffsets
                // left room for it.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft() + paddingLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - paddingRight, top + size, paint);
            } else {
                // Same as the vertical case, turned sideways: the strip starts past the right
                // margin and spans the parent's height minus both paddings.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + paddingTop,
                        left + size, parent.getHeight() - parent.getPaddingBottom() - paddingBottom, paint);
            }
        }
    }
}
