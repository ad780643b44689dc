/*
 * Generic RecyclerView adapter over a list of items. onBindViewHolder casts the holder to VH,
 * attaches the optional click listener and passes the item at that position to the subclass's
 * bindItem.
 */
package com.briladex.play.fend.video.tiktok.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseVideoAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> items;

    protected OnItemClickListener itemClickListener;

    public BaseVideoAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VH) holder, position);
    }

    public void bindViewHolder(VH holder, int position) {
        if (itemClickListener != null) {
            // The lambda captures the position at bind time. The listener is attached only if it
            // was set before this bind.
            holder.itemView.setOnClickListener(view -> itemClickListener.onItemClick(view, position));
        }
        bindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    protected abstract void bindItem(VH holder, T item, int position);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
