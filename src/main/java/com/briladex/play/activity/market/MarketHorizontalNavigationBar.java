/*
 * Tab bar bound to MarketModel items: each tab shows the model's itemName and is checked only at
 * the current position.
 */
package com.briladex.play.activity.market;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.briladex.play.activity.market.network.MarketModel;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationItemView;

public class MarketHorizontalNavigationBar extends HorizontalNavigationBar<MarketModel> {
    public MarketHorizontalNavigationBar(Context context) {
        super(context);
    }

    public MarketHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketHorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null channel at pos leaves the item view untouched, so it keeps whatever title and check
     * state it had.
     */
    @Override
    public void bindChannelView(HorizontalNavigationItemView itemView, int pos, int currentPosition) {
        MarketModel channel = getChannel(pos);
        if (channel != null) {
            itemView.setChannelTitle(channel.itemName);
            itemView.setChecked(pos == currentPosition);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
