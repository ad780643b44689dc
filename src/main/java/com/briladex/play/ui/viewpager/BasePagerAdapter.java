/*
 * Builds each page view once through getView and keeps it in a cache keyed by position, so
 * destroyItem only detaches the view and instantiateItem attaches the same one again. The cache is
 * keyed by position alone, and nothing here clears it.
 */
package com.briladex.play.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of plain views. Each page view is built once by getView and kept, so a page that
 * scrolls out and back keeps its state; a page implementing Page gets onPageInit when built.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    private final SparseArray<View> views = new SparseArray<>();

    protected abstract View getView(Context context, int position);

    /**
     * The page view at position, built now if it was not yet.
     */
    public View getCachedView(Context context, int position) {
        // Later calls for a position already built return the same view without calling getView.
        View view = views.get(position);
        if (view == null) {
            view = getView(context, position);
            views.put(position, view);
            if (view instanceof Page) {
                ((Page) view).onPageInit();
            }
        }
        return view;
    }

    /**
     * The page view at position if it was built, else null.
     */
    public View peekView(int position) {
        return views.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getCachedView(container.getContext(), position);
        // A cached view may still be attached from an earlier instantiate, and a view with a
        // parent cannot be added again, so it is removed first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the cache for when the page returns.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the test.
        return view == object;
    }
}
