/*
 * Adds spacing around RecyclerView items along one axis, and gives the first item extra leading
 * space when edges are included.
 */
package com.briladex.play.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private int spacing;
    private boolean includeEdge;

    public SpacesItemDecoration(int orientation,int spacing, boolean includeEdge) {
        this.orientation = orientation;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if(orientation == LinearLayout.VERTICAL){
            outRect.bottom = spacing;
            // Each item gets spacing on both sides, so neighbours sit 2×spacing apart; with
            // includeEdge the first item's leading gap is doubled to match, e.g. spacing 8 gives
            // 16 everywhere.
            outRect.top = position == 0 && includeEdge ? spacing*2 : spacing;
        }else if(orientation == LinearLayout.HORIZONTAL){
            outRect.left = position == 0 && includeEdge ? spacing*2 : spacing;
            outRect.right = spacing;
        }
    }
}
