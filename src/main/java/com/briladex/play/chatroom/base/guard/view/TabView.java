/*
 * Image view for a badge tab. It sizes itself to a third of the screen width less 60 dp, with a
 * height one third of that width, and adds inner padding when it is not selected.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.briladex.play.utils.ScreenUtils;

public class TabView extends AppCompatImageView {

    private int padding;
    private int tabWidth;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = ScreenUtils.dpToPx(context,2.0F);
        tabWidth = ScreenUtils.getScreenWidth(getContext())-ScreenUtils.dpToPx(getContext(),60.0F);
    }

    private void updateLayout(){
        // The cast requires the tab to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
        params.width = tabWidth/3;
        // Example: if tabWidth is 900 px, the tab is 300 by 100 px. When unselected, with padding
        // p taken from 2 dp, it gets 3p at left and right and p at top and bottom.
        params.height = params.width/3;
        if(isSelected()){
            setPadding(0,0,0,0);
        } else {
            setPadding(padding*3,padding,padding*3,padding);
        }
        setLayoutParams(params);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateLayout();
    }
}
