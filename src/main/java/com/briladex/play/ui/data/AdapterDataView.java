/*
 * Base for data views whose loaded value is an ArrayList shown in a RecyclerView. Every load entry
 * point first ensures the adapter exists and then defers to SimpleDataView. createView wraps the
 * adapter in the subclass's view and applies the stored layout, and bindView hands each loaded
 * list to the adapter. The asX layout methods only record a type, a count and a decoration.
 * setLayout applies them at once when the RecyclerView exists; otherwise createView applies them
 * later, so the layout methods may be called before or after loading.
 */
package com.briladex.play.ui.data;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.ui.recyclerview.ListDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.RecyclerViewUtil;

import java.util.ArrayList;

/**
 * Data view whose content is a list shown through a RecyclerViewBaseAdapter. The adapter is made
 * when the first load starts, so a data call may set it up; its view is made on the first
 * successful load; the list layout chosen with asList/asGrid/... is kept and applied then (or at
 * once if the list already exists).
 */
public abstract class AdapterDataView<Data> extends SimpleDataView<ArrayList<Data>> {

    /**
     * Layout kinds stored in layoutType; applyLayout maps each to a RecyclerViewUtil call and
     * treats any unknown value as a vertical list.
     */
    private static final int LAYOUT_LIST = 1;
    private static final int LAYOUT_HORIZONTAL_LIST = 2;
    private static final int LAYOUT_GRID = 3;
    private static final int LAYOUT_STAGGERED = 4;
    private static final int LAYOUT_HORIZONTAL_GRID = 5;

    /**
     * Created lazily by makeAdapter and reused across loads; subclasses read it directly, so it is
     * null until a load entry point or createView has run.
     */
    protected RecyclerViewBaseAdapter<Data, ?> adapter;

    private int layoutType = LAYOUT_LIST;
    /**
     * Column count for grid and staggered layouts, row count for the horizontal grid; lists ignore
     * it.
     */
    private int layoutCount;
    /**
     * Null means no decoration; the horizontal grid and staggered layouts never pass it on.
     */
    private RecyclerView.ItemDecoration layoutDecoration;

    public AdapterDataView(Context context) {
        super(context);
    }

    public AdapterDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract RecyclerViewBaseAdapter<Data, ?> createAdapter();

    protected abstract View createAdapterView(RecyclerViewBaseAdapter<Data, ?> adapter);

    protected abstract RecyclerView getRecyclerView(View adapterView);

    public RecyclerViewBaseAdapter<Data, ?> getAdapter() {
        return adapter;
    }

    /**
     * The list, or null while nothing has loaded yet.
     */
    public RecyclerView getRecyclerView() {
        // contentView is null until the content view has been made, which is why callers must
        // handle a null list.
        return contentView == null ? null : getRecyclerView(contentView);
    }

    @Override
    public void startLoad() {
        // The adapter is made before super, so any code reached from the load already sees a
        // non-null adapter.
        makeAdapter();
        super.startLoad();
    }

    @Override
    public void startLoad(boolean withLoading) {
        makeAdapter();
        super.startLoad(withLoading);
    }

    @Override
    public void refresh() {
        makeAdapter();
        super.refresh();
    }

    /**
     * Calling this again keeps the existing adapter and the data it holds.
     */
    private void makeAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
    }

    @Override
    protected View createView(Context context) {
        // createView can run without a preceding load entry point, so the adapter is ensured here
        // as well.
        makeAdapter();
        View view = createAdapterView(adapter);
        // A layout chosen before the first load takes effect on the new view here.
        applyLayout(getRecyclerView(view));
        return view;
    }

    @Override
    protected void bindView(View contentView, ArrayList<Data> data) {
        // Replaces the adapter's whole data set with the loaded list.
        adapter.dataSetAndNotify(data);
    }

    public void asList() {
        asList(0);
    }

    /**
     * Vertical list; dividerSizeDp 0 means no divider.
     */
    public void asList(int dividerSizeDp) {
        // Any non-zero value builds a divider through ListDivider.create, using that size in dp.
        setLayout(LAYOUT_LIST, 0, dividerSizeDp == 0 ? null
                : ListDivider.create(getContext(), LinearLayoutManager.VERTICAL, dividerSizeDp));
    }

    /**
     * Vertical list with the given decoration; without one, a 1px line of dividerColor is drawn
     * (no line when the colour is 0).
     */
    public void asList(int dividerColor, RecyclerView.ItemDecoration itemDecoration) {
        // A given decoration wins over the colour; a null decoration with colour 0 gives a list
        // with no divider.
        if (itemDecoration == null && dividerColor != 0) {
            itemDecoration = new ListDivider(getContext(), LinearLayoutManager.VERTICAL, dividerColor);
        }
        setLayout(LAYOUT_LIST, 0, itemDecoration);
    }

    public void asHorizontalList(int dividerSizeDp) {
        setLayout(LAYOUT_HORIZONTAL_LIST, 0, dividerSizeDp == 0 ? null
                : ListDivider.create(getContext(), LinearLayoutManager.HORIZONTAL, dividerSizeDp));
    }

    public void asGrid(int column) {
        asGrid(column, null);
    }

    public void asGrid(int column, RecyclerView.ItemDecoration itemDecoration) {
        setLayout(LAYOUT_GRID, column, itemDecoration);
    }

    public void asHorizontalGrid(int row) {
        setLayout(LAYOUT_HORIZONTAL_GRID, row, null);
    }

    public void asStaggered(int column) {
        setLayout(LAYOUT_STAGGERED, column, null);
    }

    /**
     * Each call replaces all three values, so, for example, a later asGrid(3) drops a divider set
     * earlier by asList.
     */
    private void setLayout(int type, int count, RecyclerView.ItemDecoration decoration) {
        layoutType = type;
        layoutCount = count;
        layoutDecoration = decoration;
        // Applied at once only when the list already exists; otherwise createView applies the
        // stored values.
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            applyLayout(recyclerView);
        }
    }

    private void applyLayout(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        switch (layoutType) {
            case LAYOUT_HORIZONTAL_LIST:
                RecyclerViewUtil.asList(recyclerView, LinearLayoutManager.HORIZONTAL, layoutDecoration);
                break;
            case LAYOUT_GRID:
                // When the adapter exists it supplies the grid manager, so its own span rules
                // apply; a plain GridLayoutManager is used only before any adapter is made.
                RecyclerViewUtil.asGrid(recyclerView, adapter != null ? adapter.createGridLayoutManager(getContext(), layoutCount)
                        : new GridLayoutManager(getContext(), layoutCount), layoutCount, layoutDecoration);
                break;
            case LAYOUT_HORIZONTAL_GRID:
                // The horizontal grid and staggered layouts receive only the count;
                // layoutDecoration is not passed to them.
                RecyclerViewUtil.asHorizontalGrid(recyclerView, layoutCount);
                break;
            case LAYOUT_STAGGERED:
                RecyclerViewUtil.asStaggered(recyclerView, layoutCount);
                break;
            case LAYOUT_LIST:
            default:
                RecyclerViewUtil.asList(recyclerView, LinearLayoutManager.VERTICAL, layoutDecoration);
                break;
        }
        // The adapter sizes header and footer rows by the layout manager it sees when attached.
        if (recyclerView.getAdapter() != null) {
            // Detaching and re-attaching the same adapter makes it see the new layout manager;
            // this is skipped while the RecyclerView has no adapter.
            RecyclerView.Adapter current = recyclerView.getAdapter();
            recyclerView.setAdapter(null);
            recyclerView.setAdapter(current);
        }
    }
}
