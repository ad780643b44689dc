package com.briladex.play.view.tabbar.liuyk.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling row of channels (tabs), one per item of T. Tapping a channel checks it and tells the
 * OnChannelSelectListener; setCurrentChannelItem checks one from code without telling it.
 * Subclasses bind each channel from its item in bindChannelView (or bindItemView).
 * <p>
 * Style: normal channels use textColor/textSize, the checked one splitTextColor/splitTextSize and
 * is marked with the selected drawable (or a bar of splitColor). With channelSplit each channel
 * keeps its word's room and the channels share what is left of the bar's width equally.
 */
public abstract class HorizontalNavigationBar<T> extends HorizontalScrollView {

    public interface OnChannelSelectListener {
        void select(int position);
    }

    private final LinearLayout container;
    private final List<T> items = new ArrayList<>();
    private OnChannelSelectListener onChannelSelectListener;
    private int currentPosition;
    private boolean channelSplit;
    private int splitColor;
    private int splitTextColor = 0xff242629;
    private int splitTextSize = 16;
    private int textColor = 0xff707375;
    private int textSize = 14;
    private int textStyle = Typeface.NORMAL;
    private Drawable selectedDrawable;

    public HorizontalNavigationBar(Context context) {
        this(context, null);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds one channel. By default this hands over to bindItemView.
     */
    public void bindChannelView(HorizontalNavigationItemView view, int position, int currentPosition) {
        bindItemView(view, position, currentPosition);
    }

    /**
     * Default binding: the item's text as title, checked at the current position.
     */
    public void bindItemView(HorizontalNavigationItemView view, int position, int currentPosition) {
        T item = getItem(position);
        view.setChannelTitle(item == null ? "" : String.valueOf(item));
        view.setChecked(position == currentPosition);
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public T getChannel(int position) {
        return getItem(position);
    }

    public int getCount() {
        return items.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            HorizontalNavigationItemView itemView = new HorizontalNavigationItemView(getContext());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentChannelItem(position);
                    if (onChannelSelectListener != null) {
                        onChannelSelectListener.select(position);
                    }
                }
            });
            LinearLayout.LayoutParams lp = channelSplit
                    ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            container.addView(itemView, lp);
        }
        if (currentPosition >= items.size()) {
            currentPosition = 0;
        }
        bindAll();
    }

    public void setCurrentChannelItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        currentPosition = position;
        bindAll();
        final View child = container.getChildAt(position);
        if (child != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, child.getLeft() - (getWidth() - child.getWidth()) / 2), 0);
                }
            });
        }
    }

    private void bindAll() {
        for (int i = 0; i < container.getChildCount(); i++) {
            HorizontalNavigationItemView itemView = (HorizontalNavigationItemView) container.getChildAt(i);
            itemView.setStyle(textColor, textSize, splitTextColor, splitTextSize, textStyle, selectedDrawable, splitColor);
            bindChannelView(itemView, i, currentPosition);
        }
    }

    public void setOnChannelSelectListener(OnChannelSelectListener onChannelSelectListener) {
        this.onChannelSelectListener = onChannelSelectListener;
    }

    public void setChannelSplit(boolean channelSplit) {
        this.channelSplit = channelSplit;
    }

    public void setSplitColor(int splitColor) {
        this.splitColor = splitColor;
        bindAll();
    }

    public void setSplitTextColor(int splitTextColor) {
        this.splitTextColor = splitTextColor;
        bindAll();
    }

    /** In sp. */
    public void setSplitTextSize(int splitTextSize) {
        this.splitTextSize = splitTextSize;
        bindAll();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        bindAll();
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        bindAll();
    }

    /** A Typeface style such as Typeface.BOLD (1). */
    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        bindAll();
    }

    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
        bindAll();
    }
}
