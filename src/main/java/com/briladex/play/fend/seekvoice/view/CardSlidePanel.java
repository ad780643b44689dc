package com.briladex.play.fend.seekvoice.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of swipeable cards. The top card follows the finger; released far enough to the left or
 * right it flies out (orientation 0 left, 1 right) and the next card comes up, otherwise it
 * springs back. The cards behind are drawn smaller and lower and grow as the top card moves away.
 */
public class CardSlidePanel extends ViewGroup {

    public static final int VANISH_TYPE_LEFT = 0;
    public static final int VANISH_TYPE_RIGHT = 1;

    private static final int VIEW_COUNT = 4;
    private static final float SCALE_STEP = 0.08f;
    private static final int Y_OFFSET_STEP_DP = 12;
    private static final int X_VEL_THRESHOLD = 900;
    private static final int X_DISTANCE_THRESHOLD_DP = 150;

    private final List<CardItemView> viewList = new ArrayList<>();
    private final List<View> releasedViewList = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private final int yOffsetStep;
    private final int xDistanceThreshold;

    private CardAdapter adapter;
    private CardSwitchListener cardSwitchListener;
    private int isShowing = 0;
    private int initCenterViewX = 0;
    private int initCenterViewY = 0;
    private int childWith = 0;
    private boolean btnLock = false;
    private float downX;
    private float downY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            isShowing = 0;
            releasedViewList.clear();
            doBindAdapter();
        }
    };

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        yOffsetStep = (int) (Y_OFFSET_STEP_DP * density);
        xDistanceThreshold = (int) (X_DISTANCE_THRESHOLD_DP * density);
        dragHelper = ViewDragHelper.create(this, 10f, new DragHelperCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);
    }

    public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
        this.cardSwitchListener = cardSwitchListener;
    }

    public void setAdapter(CardAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        isShowing = 0;
        doBindAdapter();
    }

    public CardAdapter getAdapter() {
        return adapter;
    }

    private void doBindAdapter() {
        if (adapter == null) {
            return;
        }
        if (viewList.isEmpty()) {
            for (int i = 0; i < VIEW_COUNT; i++) {
                CardItemView itemView = new CardItemView(getContext());
                itemView.addContentView(adapter.getLayoutId());
                itemView.setParentView(this);
                addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                if (i == 0) {
                    itemView.setAlpha(0);
                }
            }
            // The first added view is drawn at the back: keep the list ordered top card first.
            for (int i = VIEW_COUNT - 1; i >= 0; i--) {
                viewList.add((CardItemView) getChildAt(i));
            }
        }
        int count = adapter.getCount();
        for (int i = 0; i < VIEW_COUNT; i++) {
            CardItemView itemView = viewList.get(i);
            if (i < count) {
                adapter.bindView(itemView, i);
                itemView.setVisibility(VISIBLE);
                itemView.setAlpha(i == VIEW_COUNT - 1 ? 0 : 1);
                adapter.onPostBind(itemView, i, count);
            } else {
                itemView.setVisibility(INVISIBLE);
            }
        }
        requestLayout();
        if (count > 0 && cardSwitchListener != null) {
            cardSwitchListener.onCardShown(viewList.get(0), 0);
        }
    }

    /**
     * Moves the top card out as if swiped: 0 to the left, 1 to the right.
     */
    public void scrollToCard(int type) {
        if (btnLock || viewList.isEmpty() || adapter == null || isShowing >= adapter.getCount()) {
            return;
        }
        btnLock = true;
        CardItemView animateView = viewList.get(0);
        if (animateView.getVisibility() != VISIBLE || releasedViewList.contains(animateView)) {
            btnLock = false;
            return;
        }
        int finalX = type == VANISH_TYPE_LEFT ? -childWith : getWidth();
        animateView.stopSprings();
        releasedViewList.add(animateView);
        if (dragHelper.smoothSlideViewTo(animateView, finalX, initCenterViewY + getHeight() / 3)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        onCardSwiped(type);
    }

    private void onCardSwiped(int type) {
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardSwiped(isShowing, type);
        }
    }

    /**
     * Called by a card while its springs move it (axis 0 x, 1 y): the cards behind follow.
     */
    public void onCardMoved(CardItemView changedView, int axis, int value) {
        int index = viewList.indexOf(changedView);
        if (index == 0) {
            processLinkageView(changedView);
        }
    }

    private void processLinkageView(View changedView) {
        int changeViewLeft = changedView.getLeft();
        int changeViewTop = changedView.getTop();
        int distance = Math.abs(changeViewTop - initCenterViewY) + Math.abs(changeViewLeft - initCenterViewX);
        float rate = distance / (float) Math.max(1, xDistanceThreshold);
        rate = Math.min(1f, rate);
        for (int i = 1; i < viewList.size(); i++) {
            adjustLinkageViewItem(viewList.get(i), i, rate);
        }
    }

    private void adjustLinkageViewItem(View itemView, int index, float rate) {
        float scale = 1 - SCALE_STEP * index + SCALE_STEP * rate;
        int offset = (int) (yOffsetStep * index - yOffsetStep * rate);
        itemView.offsetTopAndBottom(initCenterViewY + offset - itemView.getTop());
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
        if (index == VIEW_COUNT - 1) {
            itemView.setAlpha(rate);
        }
    }

    /**
     * The card that left goes to the back of the stack with the next item, and the stack moves up.
     */
    private void orderViewStack() {
        if (releasedViewList.isEmpty()) {
            return;
        }
        CardItemView changedView = (CardItemView) releasedViewList.remove(0);
        if (changedView.getLeft() == initCenterViewX) {
            return;
        }
        changedView.offsetLeftAndRight(initCenterViewX - changedView.getLeft());
        changedView.offsetTopAndBottom(initCenterViewY - changedView.getTop() + yOffsetStep * (VIEW_COUNT - 1));
        float scale = 1.0f - SCALE_STEP * (VIEW_COUNT - 1);
        changedView.setScaleX(scale);
        changedView.setScaleY(scale);
        changedView.setAlpha(0);

        removeViewInLayout(changedView);
        addViewInLayout(changedView, 0, changedView.getLayoutParams(), true);
        viewList.remove(changedView);
        viewList.add(changedView);
        isShowing++;

        int count = adapter == null ? 0 : adapter.getCount();
        int newIndex = isShowing + VIEW_COUNT - 1;
        if (newIndex < count) {
            adapter.bindView(changedView, newIndex);
            adapter.onPostBind(changedView, newIndex, count);
            changedView.setVisibility(VISIBLE);
        } else {
            changedView.setVisibility(INVISIBLE);
        }
        for (int i = 1; i < viewList.size(); i++) {
            adjustLinkageViewItem(viewList.get(i), i, 0);
        }
        CardItemView top = viewList.get(0);
        top.setScaleX(1);
        top.setScaleY(1);
        if (isShowing < count) {
            top.showWithFade(VISIBLE, 1, 0);
            if (cardSwitchListener != null) {
                cardSwitchListener.onCardShown(top, isShowing);
            }
        } else if (cardSwitchListener != null) {
            cardSwitchListener.onCardsExhausted();
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            orderViewStack();
            btnLock = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
                dragHelper.abort();
            }
            orderViewStack();
            dragHelper.processTouchEvent(ev);
        }
        // The top card is captured on the down already: only a finger that moved drags it, a tap stays
        // with the card's own buttons.
        return shouldIntercept && Math.abs(ev.getX() - downX) + Math.abs(ev.getY() - downY) > dragHelper.getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            dragHelper.processTouchEvent(e);
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            childHeight = Math.max(childHeight, getChildAt(i).getMeasuredHeight());
        }
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? maxHeight : childHeight + yOffsetStep * (VIEW_COUNT - 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, 0), resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int size = viewList.size();
        for (int i = 0; i < size; i++) {
            View viewItem = viewList.get(i);
            int childHeight = viewItem.getMeasuredHeight();
            int viewLeft = (getWidth() - viewItem.getMeasuredWidth()) / 2;
            viewItem.layout(viewLeft, getPaddingTop(), viewLeft + viewItem.getMeasuredWidth(), getPaddingTop() + childHeight);
            int offset = yOffsetStep * i;
            float scale = 1 - SCALE_STEP * i;
            if (i > VIEW_COUNT - 2) {
                offset = yOffsetStep * (VIEW_COUNT - 2);
                scale = 1 - SCALE_STEP * (VIEW_COUNT - 2);
            }
            viewItem.offsetTopAndBottom(offset);
            viewItem.setPivotY(viewItem.getMeasuredHeight());
            viewItem.setPivotX(viewItem.getMeasuredWidth() / 2f);
            viewItem.setScaleX(scale);
            viewItem.setScaleY(scale);
        }
        if (size > 0) {
            initCenterViewX = viewList.get(0).getLeft();
            initCenterViewY = viewList.get(0).getTop();
            childWith = viewList.get(0).getMeasuredWidth();
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (adapter == null || adapter.getCount() == 0 || child.getVisibility() != VISIBLE
                    || releasedViewList.contains(child) || viewList.indexOf(child) != 0) {
                return false;
            }
            Rect rect = adapter.getContentRect(child);
            if (rect != null && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                ((CardItemView) child).stopSprings();
                return true;
            }
            return false;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onCardMoved((CardItemView) changedView, 0, left);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 256;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            CardItemView itemView = (CardItemView) releasedChild;
            int dx = itemView.getLeft() - initCenterViewX;
            int type = -1;
            if (xvel > X_VEL_THRESHOLD || dx > xDistanceThreshold) {
                type = VANISH_TYPE_RIGHT;
            } else if (xvel < -X_VEL_THRESHOLD || dx < -xDistanceThreshold) {
                type = VANISH_TYPE_LEFT;
            }
            if (type < 0) {
                itemView.moveTo(initCenterViewX, initCenterViewY);
                return;
            }
            releasedViewList.add(itemView);
            int finalX = type == VANISH_TYPE_LEFT ? -childWith : getWidth();
            int finalY = itemView.getTop() + (int) (yvel / Math.max(1f, Math.abs(xvel)) * Math.abs(finalX - itemView.getLeft()));
            if (dragHelper.settleCapturedViewAt(finalX, finalY)) {
                ViewCompat.postInvalidateOnAnimation(CardSlidePanel.this);
            }
            onCardSwiped(type);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }
    }

    public interface CardSwitchListener {
        /** The card at position became the top card. */
        void onCardShown(View view, int position);

        /** The last card was swiped away. */
        void onCardsExhausted();

        /** The card at position left the stack, to the left (0) or right (1). */
        void onCardSwiped(int position, int orientation);
    }
}
