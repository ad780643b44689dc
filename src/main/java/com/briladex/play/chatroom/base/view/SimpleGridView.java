/*
 * Lays out adapter-created item views as a grid: a vertical LinearLayout holding one horizontal
 * row per group of getColumnCount items, optionally separated by line_color bars. setAdapter
 * rebuilds the whole grid at once, so drawDivider must be set before it to take effect. Each item
 * gets a click listener that forwards its position to whichever ItemClickListener is set when the
 * tap happens.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briladex.play.chatroom.R;
import com.briladex.play.utils.ViewUtils;

public class SimpleGridView extends LinearLayout {

    public interface GridAdapter {
        int getColumnCount();

        int getCount();

        View createView(Context context, int position);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Read only while buildGrid runs.
     */
    boolean drawDivider;
    GridAdapter adapter;
    ItemClickListener itemClickListener;

    /**
     * Built item views, indexed by adapter position.
     */
    View[] itemViews;

    public SimpleGridView(Context context) {
        this(context, null);
    }

    public SimpleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

    }


    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
    }

    public void setAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            buildGrid();
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns 0 without an adapter; otherwise it reads the adapter's current count, which can
     * differ from the number of built views if the adapter's data changed.
     */
    public int getGridCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Clears the previous rows and dividers before rebuilding.
     */
    private void buildGrid() {
        removeAllViews();
        int count = adapter.getCount();
        int column = adapter.getColumnCount();
        // Ceiling division: 7 items over 3 columns gives 2 + 1 = 3 rows, the last holding one
        // item. A column count of 0 throws ArithmeticException.
        int row = count / column + (count % column == 0 ? 0 : 1);

        itemViews = new View[count];

        for (int r = 0; r < row; r++) {
            // Adds a horizontal bar before every row except the first.
            if (drawDivider && r > 0) {
                ViewUtils.addColorBarEnd(this, getResources().getColor(R.color.line_color), 2);
            }

            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            // The weightSum equals the column count, so each weight-1 cell takes 1/column of the
            // row width, even in a short last row.
            rowLayout.setWeightSum(column);
            addView(rowLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int c = 0; c < column; c++) {
                int gridIndex = r * column + c;
                // Stops at the end of a partly filled last row.
                if (gridIndex >= count) {
                    break;
                }
                View gridView = adapter.createView(getContext(), gridIndex);

                ViewGroup.LayoutParams lp = gridView.getLayoutParams();
                LinearLayout.LayoutParams llp = null;
                if (lp != null) {
                    // This constructor copies only width and height, so the margins are copied
                    // separately below.
                    llp = new LayoutParams(lp);
                    if (lp instanceof MarginLayoutParams) {
                        MarginLayoutParams mp = (MarginLayoutParams) lp;
                        llp.leftMargin = mp.leftMargin;
                        llp.rightMargin = mp.rightMargin;
                        llp.topMargin = mp.topMargin;
                        llp.bottomMargin = mp.bottomMargin;
                    }
                    // MATCH_PARENT becomes an equal weighted share of the row; any other width is
                    // kept as it is and takes no extra space.
                    if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        llp.width = 0;
                        llp.weight = 1;
                    } else {
                        llp.width = lp.width;
                        llp.weight = 0;
                    }
                } else {
                    // Views without layout params share the width equally and wrap their height.
                    llp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                }


                gridView.setLayoutParams(llp);
                rowLayout.addView(gridView);
                itemViews[gridIndex] = gridView;


                // A divider follows each cell that is not in the last column, including the last
                // cell of a partial row: 7 items in 3 columns adds one after item 6.
                if (drawDivider && c != column - 1) {
                    ViewUtils.addColorBarStart(rowLayout, getResources().getColor(R.color.line_color), 2);
                }

                bindItemClick(gridView, gridIndex);
            }
        }
    }

    /**
     * Replaces any click listener the adapter set on the view. The listener field is read at click
     * time, so it can be set after setAdapter.
     */
    protected void bindItemClick(View itemView, final int index) {
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, index);
                }
            }
        });
    }
}
