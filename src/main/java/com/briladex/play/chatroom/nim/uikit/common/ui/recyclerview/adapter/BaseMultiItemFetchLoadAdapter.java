/*
 * Serves a RecyclerView from one list, with several view types. Subclasses supply three hooks: one
 * picks a type for an item, one creates a holder for a type, and convert binds an item. Every
 * holder created here is linked back to this adapter, so child clicks that the holder registered
 * reach the listener set here. The list passed in is used directly, not copied, and the notify
 * calls here are the only way the view hears of changes to it.
 */
package com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for rows of several view types; subclasses map an item to its type, create the
 * holder for a type and bind an item.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseMultiItemFetchLoadAdapter adapter, android.view.View view, int position);
    }

    protected final RecyclerView recyclerView;
    protected final Context mContext;
    protected List<T> mData;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.mContext = recyclerView.getContext();
        // A null list becomes an empty one, so getItemCount and the index lookups never see null.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract int getViewType(T item);

    protected abstract K createHolder(ViewGroup parent, int viewType);

    protected abstract void convert(K holder, T item, int position);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing, for callers holding a stale
        // position.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Adds to the current list in place and animates only the new rows. For example, 10 existing
     * items plus 3 new ones notifies an insert of 3 rows starting at 10.
     */
    public void appendData(List<T> data) {
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * The listener is read at click time, so setting it after the rows are bound still works.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        K holder = createHolder(parent, viewType);
        // Links the holder back to this adapter before any bind, so addOnClickListener calls made
        // in convert can reach the adapter's listener.
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
