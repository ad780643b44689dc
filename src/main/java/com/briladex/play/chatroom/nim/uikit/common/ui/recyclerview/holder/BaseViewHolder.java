/*
 * A row holder for BaseMultiItemFetchLoadAdapter. getView looks up child views by id once and
 * caches them for later binds. addOnClickListener records an id and installs a click handler. On a
 * click, the handler forwards the click to the adapter that setAdapter linked. The handler reads
 * the position when the click happens, so it stays correct after rows move.
 */
package com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.LinkedHashSet;

/**
 * Row holder that caches its child views and reports clicks on registered children to the
 * adapter's child click listener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * The cache is keyed by view id. An id that was not found is stored as null, and looked up
     * again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Keeps ids in insertion order and ignores duplicates. This avoids duplicates when the same id
     * is registered on every bind.
     */
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private BaseMultiItemFetchLoadAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public android.content.Context getContext() {
        return itemView.getContext();
    }

    public View getConvertView() {
        return itemView;
    }

    public void setAdapter(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public LinkedHashSet<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    /**
     * Replaces any click listener already on that view. A missing view is recorded only by its id.
     * The method returns this so calls can be chained.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        childClickViewIds.add(viewId);
        View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null && adapter.getOnItemChildClickListener() != null) {
                        // getLayoutPosition is read at click time, not bind time, so a row that
                        // has since moved reports its current position.
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getLayoutPosition());
                    }
                }
            });
        }
        return this;
    }
}
