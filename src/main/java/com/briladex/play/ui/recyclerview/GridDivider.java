/*
 * Sets each grid cell's offsets from its column and from whether it sits in the first row,
 * splitting the spacing between neighbouring cells so every gap comes out equal. The column is
 * position % spanCount, so the sums hold only for items that each take one span.
 */
package com.briladex.play.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid with spanCount columns. With includeEdge the outer
 * edges get the same spacing as the gaps between cells, otherwise only the inner gaps are spaced.
 */
public class GridDivider extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridDivider(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, or a spanCount of zero or less, keep zero offsets.
        if (position < 0 || spanCount <= 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // e.g. 3 columns, 30px: left/right are 30/10, 20/20, 10/30, so every gap is 30px.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // e.g. 3 columns, 30px: left/right are 0/20, 10/10, 20/0, so each inner gap is 30px
            // and the outer edges get 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap, so the top edge stays unspaced.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
