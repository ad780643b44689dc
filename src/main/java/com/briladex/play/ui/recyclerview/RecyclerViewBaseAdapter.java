/*
 * Lays header views, then the Data list, then footer views out in one position space, giving
 * headers and footers negative view types that map back to their views and passing everything else
 * to subclass hooks. getItemViewType decides what each position is; onCreateViewHolder either
 * wraps the stored header or footer view or asks the subclass; onBindViewHolder sets the row
 * background and click listeners before handing on the data position. The plain data methods
 * change the shared list without notifying, and the AndNotify ones refresh the whole list. Grids
 * and staggered grids give headers and footers a full row.
 */
package com.briladex.play.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.ui.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base adapter holding a list of Data, with optional header and footer views around the data rows.
 * Subclasses create and bind the data rows only; positions passed to them are data positions
 * (adapter position minus the headers).
 */
public abstract class RecyclerViewBaseAdapter<Data, VH extends SimpleViewHolder> extends RecyclerView.Adapter<SimpleViewHolder> {

    /** View types below this value are headers and footers, data rows use their own types. */
    private static final int TYPE_HEADER_BASE = -10000;
    /**
     * Footers get TYPE_FOOTER_BASE minus their index, and headers take types counting down from
     * TYPE_HEADER_BASE to just above this value, so the two ranges never meet.
     */
    private static final int TYPE_FOOTER_BASE = -20000;

    public interface OnItemClickListener<Data> {
        void onItemClick(View view, Data data, int position);
    }

    public interface OnItemLongClickListener<Data> {
        void onItemLongClick(View view, Data data, int position);
    }

    /**
     * The live list: dataGetAll returns this very object, and dataSet replaces it with a new one,
     * so a reference taken before dataSet no longer follows the adapter.
     */
    protected ArrayList<Data> data = new ArrayList<>();
    private final ArrayList<View> headerViews = new ArrayList<>();
    /** View type of each header, kept with the view so a removed header's type is never reused for another. */
    private final ArrayList<Integer> headerTypes = new ArrayList<>();
    /**
     * Next type handed to a header; it counts down from TYPE_HEADER_BASE and starts over there
     * once the next step would reach TYPE_FOOTER_BASE.
     */
    private int nextHeaderType = TYPE_HEADER_BASE;
    private final ArrayList<View> footerViews = new ArrayList<>();
    private OnItemClickListener<Data> onItemClickListener;
    private OnItemLongClickListener<Data> onItemLongClickListener;
    /** Background of clickable rows; 0 leaves the row background as the layout has it. */
    private int itemBgSelector = R.drawable.recycler_item_bg_selector;
    /** Names the data set the adapter shows (a folder, a filter), for callers that look it up. */
    private String key;

    protected abstract VH onCreateDataViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDataViewHolder(VH holder, Data data, int position);

    /**
     * Subclasses with several row layouts override this, taking a data position; returned values
     * must stay out of the header and footer ranges (TYPE_HEADER_BASE down to just above twice
     * TYPE_FOOTER_BASE), or the row is taken for a header or footer.
     */
    protected int getDataItemViewType(int position) {
        return 0;
    }

    /**
     * onBindViewHolder attaches a click listener only when one is set, so only rows bound after
     * this call get it; set it before the data shows, or notify afterwards.
     */
    public RecyclerViewBaseAdapter<Data, VH> setOnItemClickListener(OnItemClickListener<Data> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public RecyclerViewBaseAdapter<Data, VH> setOnItemLongClickListener(OnItemLongClickListener<Data> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
        return this;
    }

    /**
     * Layout manager used when the list is shown as a grid; adapters whose rows take different
     * numbers of spans return one with their own span lookup.
     */
    public GridLayoutManager createGridLayoutManager(Context context, int spanCount) {
        return new GridLayoutManager(context, spanCount);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public OnItemClickListener<Data> getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Applies to rows bound afterwards; 0 stops the adapter from setting any background.
     */
    public RecyclerViewBaseAdapter<Data, VH> setItemBgSelector(int itemBgSelector) {
        this.itemBgSelector = itemBgSelector;
        return this;
    }

    // ---------------------------------------------------------------- data

    public int getDataCount() {
        return data.size();
    }

    public Data dataGet(int position) {
        // Out-of-range positions give null rather than throwing; onBindViewHolder relies on this
        // as well.
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public ArrayList<Data> dataGetAll() {
        return data;
    }

    public void dataSet(Collection<? extends Data> list) {
        // A fresh list is made rather than clearing the old one, and its elements are copied in,
        // so the caller's collection is never held; null gives an empty list.
        data = new ArrayList<>();
        if (list != null) {
            data.addAll(list);
        }
    }

    public void dataSetAndNotify(Collection<? extends Data> list) {
        dataSet(list);
        // notifyDataSetChanged rebinds every row, headers and footers included.
        notifyDataSetChanged();
    }

    public void dataAppend(Collection<? extends Data> list) {
        // Null is ignored. Without the notify variant the RecyclerView is not told, so the caller
        // notifies before the next layout.
        if (list != null) {
            data.addAll(list);
        }
    }

    public void dataAppendAndNotify(Collection<? extends Data> list) {
        dataAppend(list);
        notifyDataSetChanged();
    }

    public void dataAdd(Data item) {
        data.add(item);
    }

    public void dataAddAndNotify(Data item) {
        data.add(item);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item, by equals, and tells whether one was found.
     */
    public boolean dataRemove(Data item) {
        return data.remove(item);
    }

    /**
     * Overload by position: out of range gives null, and null also comes back when the removed
     * element was itself null.
     */
    public Data dataRemove(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.remove(position);
    }

    public void dataRemoveAndNotify(int position) {
        dataRemove(position);
        // Notifies even when the position was out of range and nothing was removed.
        notifyDataSetChanged();
    }

    public void dataClear() {
        data.clear();
    }

    public void dataClearAndNotify() {
        dataClear();
        notifyDataSetChanged();
    }

    public boolean isDataEmpty() {
        return getDataCount() == 0;
    }

    // ---------------------------------------------------------------- header and footer

    public void addHeaderView(View view) {
        // A null view, or one already added, is ignored, so one view never gets two types.
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            headerTypes.add(nextHeaderType);
            // e.g. the first header gets -10000, and the next type becomes -10001.
            nextHeaderType = nextHeaderType - 1 > TYPE_FOOTER_BASE ? nextHeaderType - 1 : TYPE_HEADER_BASE;
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        // A header view and its type share an index, so both lists lose the same index to keep
        // them paired.
        int index = headerViews.indexOf(view);
        if (index >= 0) {
            headerViews.remove(index);
            headerTypes.remove(index);
            notifyDataSetChanged();
        }
    }

    /** Adding a footer already shown does nothing, so it can be called on every state change. */
    public void addFooterView(View view) {
        if (view != null && !footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        // remove returns false when the view is not a footer, and then nothing is notified.
        if (footerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    // ---------------------------------------------------------------- adapter

    @Override
    public int getItemCount() {
        return headerViews.size() + getDataCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = headerViews.size();
        // e.g. 2 headers, 3 data rows and 1 footer: positions 0 and 1 give the headers' stored
        // types, 2 to 4 ask getDataItemViewType with 0 to 2, and 5 gives TYPE_FOOTER_BASE - 0.
        if (position < headerCount) {
            return headerTypes.get(position);
        }
        int dataPosition = position - headerCount;
        if (dataPosition >= getDataCount()) {
            // The footer's type encodes its index, which onCreateViewHolder reads back as
            // TYPE_FOOTER_BASE - viewType.
            return TYPE_FOOTER_BASE - (dataPosition - getDataCount());
        }
        return getDataItemViewType(dataPosition);
    }

    private boolean isHeaderType(int viewType) {
        // The header range runs from TYPE_HEADER_BASE down to just above TYPE_FOOTER_BASE; footers
        // take the next 20000 values below that.
        return viewType <= TYPE_HEADER_BASE && viewType > TYPE_FOOTER_BASE;
    }

    private boolean isFooterType(int viewType) {
        return viewType <= TYPE_FOOTER_BASE && viewType > TYPE_FOOTER_BASE * 2;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // The header is found by its type, not by position, so headers added or removed since
            // then do not point a type at the wrong view.
            return new SimpleViewHolder(detach(headerViews.get(headerTypes.indexOf(viewType))));
        }
        if (isFooterType(viewType)) {
            return new SimpleViewHolder(detach(footerViews.get(TYPE_FOOTER_BASE - viewType)));
        }
        return onCreateDataViewHolder(parent, viewType);
    }

    private View detach(View view) {
        // A header or footer view can still sit in an earlier parent when a new holder is made for
        // it, and a view that has a parent cannot be added to another ViewGroup, so it is taken
        // out first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // Header and footer views are fixed content and are never bound.
        if (isHeaderType(viewType) || isFooterType(viewType)) {
            return;
        }
        final int dataPosition = position - headerViews.size();
        final Data item = dataGet(dataPosition);
        final View itemView = holder.itemView;
        // Holders implementing UnClickableItem keep their own background and get no listeners.
        if (!(holder instanceof UnClickableItem)) {
            if (itemBgSelector != 0) {
                itemView.setBackgroundResource(itemBgSelector);
            }
            if (onItemClickListener != null) {
                // The item and data position are captured at bind time; the listener field is read
                // again on each click, so setting it to null later stops the callback.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, item, dataPosition);
                        }
                    }
                });
            }
            if (onItemLongClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onItemLongClickListener != null) {
                            onItemLongClickListener.onItemLongClick(v, item, dataPosition);
                            // Returning true consumes the long press, so no click follows it.
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        // The cast holds because every holder that is neither header nor footer came from
        // onCreateDataViewHolder.
        onBindDataViewHolder((VH) holder, item, dataPosition);
    }

    /** Headers and footers take a whole row in grids and staggered grids. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager must already be set on the RecyclerView when this adapter is
        // attached; a manager set later keeps its own span lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The earlier lookup is kept and asked about data rows, so a subclass's spans still
            // apply; e.g. with 3 spans a header returns 3, and a plain row returns 1 when there is
            // no earlier lookup.
            final GridLayoutManager.SpanSizeLookup origin = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (isHeaderType(viewType) || isFooterType(viewType)) {
                        return gridManager.getSpanCount();
                    }
                    return origin != null ? origin.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(SimpleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int viewType = holder.getItemViewType();
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so full span is set on each header's or footer's
        // layout params as it comes on screen.
        if ((isHeaderType(viewType) || isFooterType(viewType))
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
