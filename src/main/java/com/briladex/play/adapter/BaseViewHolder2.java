/*
 * Wraps an inflated RecyclerView item and caches its child views by id, so repeated binds skip the
 * findViewById search.
 */
package com.briladex.play.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views;
    private Context context;

    private BaseViewHolder2(Context context, View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<>();
    }


    /**
     * Inflates with attachToRoot false because the RecyclerView attaches item views itself.
     */
    public static BaseViewHolder2 create(Context context, ViewGroup parent, int layoutId) {
        return new BaseViewHolder2(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }


    /**
     * The first call for an id searches itemView and stores the result, and later calls return the
     * cached view. The cast is unchecked, so T must match the real view type.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

}
