/*
 * Configures a RecyclerView as a vertical or horizontal list, grid or staggered grid in one call.
 * Each public entry point fixes the orientation and delegates to a worker (asList, asGrid,
 * asStaggered). The worker clears existing decorations on an MRecyclerView, installs a new or
 * supplied layout manager, enables the scrollbar along the scroll axis, sets a fresh
 * DefaultItemAnimator and finally adds any decoration. Calling a worker again replaces the layout
 * manager, so the last call wins. isPosition reads the installed layout manager afterwards to tell
 * whether the visible items have passed a given adapter position.
 */
package com.briladex.play.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Description: recyclerView 创建列表逻辑
 */
public class RecyclerViewUtil
{

    /**
     * listview 列表方式  垂直
     *
     * @param recyclerView   recyclerView
     * @param dividerSizeDp 分割线尺寸，单位dp，为0等于不需要分割线
     */
    public static void asList(RecyclerView recyclerView, int dividerSizeDp)
    {
        asList(recyclerView, dividerSizeDp, LinearLayoutManager.VERTICAL);
    }

    /**
     * listview 列表方式  水平
     *
     * @param recyclerView   recyclerView
     * @param dividerSizeDp 分割线尺寸，单位dp，为0等于不需要分割线
     */
    public static void asHorizontalList(RecyclerView recyclerView, int dividerSizeDp)
    {
        asList(recyclerView, dividerSizeDp, LinearLayoutManager.HORIZONTAL);
    }

    /**
     * listview 列表方式  水平
     *
     * @param recyclerView  recyclerView
     * @param dividerSizeDp 分割线尺寸，单位dp，为0等于不需要分割线
     * @param colorResId    分割线颜色
     */
    public static void asHorizontalList(RecyclerView recyclerView, int dividerSizeDp, int colorResId)
    {
        // Unlike the two-argument overloads, this builds the divider through the ListDivider
        // constructor so a colour resource can be passed; a size of 0 still yields no divider.
        RecyclerView.ItemDecoration itemDecoration = null;
        if (dividerSizeDp != 0)
        {
            Context context = recyclerView.getContext();
            itemDecoration = new ListDivider(context, LinearLayoutManager.HORIZONTAL, colorResId, dividerSizeDp);
        }
        asList(recyclerView, LinearLayoutManager.HORIZONTAL, itemDecoration);
    }

    /**
     * 网格列表，垂直分布
     *
     * @param recyclerView   recyclerView
     * @param column         列数
     * @param itemDecoration 分割线，为null等于不需要分割线
     */
    public static void asGrid(RecyclerView recyclerView, final GridLayoutManager layoutManager, final int column, RecyclerView.ItemDecoration itemDecoration)
    {
        asGrid(recyclerView, layoutManager, LinearLayoutManager.VERTICAL, column, itemDecoration);
    }

    /**
     * Same as the decorated overload but passes no decoration, so no new divider is added; a plain
     * RecyclerView still keeps any decorations it already had.
     */
    public static void asGrid(RecyclerView recyclerView, final GridLayoutManager layoutManager, final int column)
    {
        asGrid(recyclerView, layoutManager, LinearLayoutManager.VERTICAL, column);
    }


    /**
     * 网格列表，水平分布
     *
     * @param recyclerView   recyclerView
     * @param row            行数
     * @param itemDecoration 分割线，为null等于不需要分割线
     */
    public static void asHorizontalGrid(RecyclerView recyclerView, final GridLayoutManager layoutManager, final int row, RecyclerView.ItemDecoration itemDecoration)
    {
        asGrid(recyclerView, layoutManager, LinearLayoutManager.HORIZONTAL, row, itemDecoration);
    }

    public static void asHorizontalGrid(RecyclerView recyclerView, final GridLayoutManager layoutManager, final int row)
    {
        asGrid(recyclerView, layoutManager, LinearLayoutManager.HORIZONTAL, row);
    }


    /**
     * 网格列表，垂直分布
     *
     * @param recyclerView  recyclerView
     * @param column        列数
     */
    public static void asGrid(RecyclerView recyclerView, final int column)
    {
        asGrid(recyclerView, null, LinearLayoutManager.VERTICAL, column);
    }

    /**
     * 网格列表，水平分布
     *
     * @param recyclerView  recyclerView
     * @param row           行数
     */
    public static void asHorizontalGrid(RecyclerView recyclerView, final int row)
    {
        asGrid(recyclerView, null, LinearLayoutManager.HORIZONTAL, row);
    }

    /**
     * 瀑布流列表，可自适应内容大小
     *
     * @param recyclerView  recyclerView
     * @param column        列数
     */
    public static void asStaggered(RecyclerView recyclerView, int column)
    {
        asStaggered(recyclerView, StaggeredGridLayoutManager.VERTICAL, column);
    }

    /**
     * 瀑布流列表, 可自适应内容大小
     *
     * @param recyclerView  recyclerView
     * @param row           行数
     */
    public static void asHorizontalStaggered(RecyclerView recyclerView, int row)
    {
        asStaggered(recyclerView, StaggeredGridLayoutManager.HORIZONTAL, row);
    }

    /**
     * Turns a dp size into a divider decoration via ListDivider.create, leaving it null for 0 so
     * the worker adds nothing; negative sizes are passed through unchanged.
     */
    private static void asList(RecyclerView recyclerView, int dividerSizeDp, int orientation)
    {
        RecyclerView.ItemDecoration itemDecoration = null;
        if (dividerSizeDp != 0)
        {
            Context context = recyclerView.getContext();
            itemDecoration = ListDivider.create(context, orientation, dividerSizeDp);
        }
        asList(recyclerView, orientation, itemDecoration);
    }

    public static void asList(RecyclerView recyclerView, int orientation, RecyclerView.ItemDecoration itemDecoration)
    {
        // Strips earlier decorations so repeated setup on the same view does not stack dividers; a
        // plain RecyclerView keeps its old decorations and receives the new one on top.
        if (recyclerView instanceof MRecyclerView)
        {
            ((MRecyclerView) recyclerView).removeAllItemDecoration();
        }
        Context context = recyclerView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
        // The LinearLayoutManager, StaggeredGridLayoutManager and RecyclerView HORIZONTAL
        // constants share the same value, so this check matches whichever one the caller passed
        // in.
        if (orientation == RecyclerView.HORIZONTAL)
        {
            recyclerView.setHorizontalScrollBarEnabled(true);
        } else
        {
            recyclerView.setVerticalScrollBarEnabled(true);
        }
        // A new animator instance is created on every call, replacing whatever animator the view
        // had.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (itemDecoration != null)
        {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    private static void asGrid(RecyclerView recyclerView, final GridLayoutManager layoutManager, final int orientation, final int spanCount)
    {
        asGrid(recyclerView, layoutManager, orientation, spanCount, null);
    }

    private static void asGrid(RecyclerView recyclerView, final GridLayoutManager layoutManager, final int orientation, final int spanCount, RecyclerView.ItemDecoration itemDecoration)
    {
        if (recyclerView instanceof MRecyclerView)
        {
            ((MRecyclerView) recyclerView).removeAllItemDecoration();
        }

        GridLayoutManager layoutManager1 = null;
        // With no manager supplied, a new one is built with spanCount spans; a supplied manager
        // keeps its own span count because only its orientation is changed here, so the column or
        // row argument is ignored in that case.
        if (layoutManager == null)
        {
            layoutManager1 = new GridLayoutManager(recyclerView.getContext(), spanCount);
        }
        else
        {
            layoutManager1 = layoutManager;
        }
        layoutManager1.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager1);
        if (orientation == RecyclerView.HORIZONTAL)
        {
            recyclerView.setHorizontalScrollBarEnabled(true);
        } else
        {
            recyclerView.setVerticalScrollBarEnabled(true);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (itemDecoration != null)
        {
            recyclerView.addItemDecoration(itemDecoration);
        }

    }

    private static void asStaggered(RecyclerView recyclerView, int orientation, int column)
    {
        if (recyclerView instanceof MRecyclerView)
        {
            ((MRecyclerView) recyclerView).removeAllItemDecoration();
        }
        // The constructor takes the span count first and the orientation second, the reverse of
        // this method's parameter order.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(column, orientation);
        recyclerView.setLayoutManager(layoutManager);
        if (orientation == RecyclerView.HORIZONTAL)
        {
            recyclerView.setHorizontalScrollBarEnabled(true);
        } else
        {
            recyclerView.setVerticalScrollBarEnabled(true);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Returns true when the last visible item lies beyond position, and false for a null view, an
     * unknown or missing layout manager, or an empty position array; GridLayoutManager extends
     * LinearLayoutManager, so grids take the first branch.
     */
    public static boolean isPosition(RecyclerView recyclerView, int position)
    {
        if (recyclerView == null)
        {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager)
        {
            // Example: with items 0 to 12 visible, position 10 gives true and position 12 gives
            // false, since the comparison is strict.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() > position;
        } else if (layoutManager instanceof StaggeredGridLayoutManager)
        {
            // Passing null lets the manager allocate an array holding one last-visible position
            // per span.
            int[] lastvisibileItemPositions =
                    ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            if (lastvisibileItemPositions != null && lastvisibileItemPositions.length > 0)
            {
                // Only the last span's entry is read and compared against double the position; for
                // example, position 5 needs that entry to exceed 10, so 11 returns true and 10
                // returns false.
                return lastvisibileItemPositions[lastvisibileItemPositions.length - 1] > position * 2;
            }
        }

        return false;
    }
}
