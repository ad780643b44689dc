/*
 * Specializes the generic horizontal tab bar for backpack categories. Each tab shows its
 * category's itemName and is checked only when its position equals the bar's current item. The
 * three constructors just forward to the base view.
 */
package com.briladex.play.activity.backpack;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.briladex.play.activity.backpack.network.BackpackModel;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationBar;
import com.briladex.play.view.tabbar.liuyk.widget.HorizontalNavigationItemView;

public class BackHorizontalNavigationBar extends HorizontalNavigationBar<BackpackModel> {
    public BackHorizontalNavigationBar(Context context) {
        super(context);
    }

    public BackHorizontalNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackHorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindItemView(HorizontalNavigationItemView view, int position, int currentItem) {
        BackpackModel item = getItem(position);
        // When getItem yields null, the tab view is left as it was, neither retitled nor
        // rechecked.
        if (null != item) {
            final String text = item.itemName;
            view.setChannelTitle(text);
            view.setChecked(position == currentItem);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
