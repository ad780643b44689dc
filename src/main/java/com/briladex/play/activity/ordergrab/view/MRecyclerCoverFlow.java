/*
 * Lays items out in one horizontal row, snaps the nearest item to the centre, and scales each item
 * (or a chosen view inside it) down by its distance from the centre during scrolling and after
 * layout changes. Nothing of this happens until initCoverFlow is called. Scroll events drive the
 * scaling. Each return to the idle state asks the snap helper which item is centred, records that
 * item's adapter position and passes it to the listener.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal list that snaps one item to the centre and shrinks the others by their distance
 * from it. The item that comes to rest in the centre is reported as the selected one.
 */
public class MRecyclerCoverFlow extends RecyclerView {

    /** Scale of an item one item-width away from the centre. */
    private static final float MIN_SCALE = 0.8f;

    /**
     * Null until initCoverFlow runs; notifySelected checks for this before asking the snap helper.
     */
    private LinearLayoutManager layoutManager;
    private LinearSnapHelper snapHelper;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * False by default, so nothing is scaled until setTargetView(true, ...) is called; turning it
     * off later leaves items at whatever scale they last had.
     */
    private boolean scaleTarget;
    private int targetViewId;
    /**
     * Starts at 0, so coming to rest on item 0 before any other item has been selected fires no
     * callback.
     */
    private int selectedPosition = 0;

    public MRecyclerCoverFlow(Context context) {
        super(context);
    }

    public MRecyclerCoverFlow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MRecyclerCoverFlow(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets up the horizontal layout, the centre snapping and the scaling on scroll.
     */
    public void initCoverFlow() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // The snap helper is created only once, while the layout manager and both listeners are
        // added again on every call.
        if (snapHelper == null) {
            snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(this);
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifySelected();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyScale();
            }
        });
        // Rescales after every layout, so items already have the right size before the first
        // scroll.
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> applyScale());
    }

    /**
     * @param scale    whether items are scaled by their distance from the centre
     * @param targetId id of the view inside each item that is scaled; 0 scales the whole item
     */
    public void setTargetView(boolean scale, int targetId) {
        this.scaleTarget = scale;
        this.targetViewId = targetId;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void notifySelected() {
        if (snapHelper == null || layoutManager == null) return;
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) return;
        int pos = getChildAdapterPosition(snapView);
        // A repeated position is ignored, so the listener fires only when the centred item
        // changes.
        if (pos == NO_POSITION || pos == selectedPosition) return;
        selectedPosition = pos;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(pos);
        }
    }

    private void applyScale() {
        if (!scaleTarget) return;
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // If the item has no view with that id, the next line falls back to scaling the whole
            // item.
            View target = targetViewId != 0 ? child.findViewById(targetViewId) : child;
            if (target == null) target = child;
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // Clamped to 1 so that a child that has not been measured yet (width 0) cannot cause a
            // division by zero.
            float width = Math.max(1, child.getWidth());
            float fraction = Math.min(1f, Math.abs(center - childCenter) / width);
            // Example: in a list 1080 wide the centre is 540, and a 600-wide child centred at 840
            // is 300 away, giving fraction 0.5 and scale 1 - 0.2 × 0.5 = 0.9. A child at 540 gets
            // 1, and one 600 or more away stays at 0.8.
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            target.setScaleX(scale);
            target.setScaleY(scale);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
