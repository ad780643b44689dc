/*
 * Inflates a vertical toolbar layout and sizes its status bar placeholder view to the system
 * status bar height, so the content below starts under the status bar.
 */
package com.briladex.play.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.briladex.play.R;

public class TitleToolbar extends LinearLayout{

    private View statusBarPlaceholder;

    public TitleToolbar(Context context) {
        this(context,null);
    }

    public TitleToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.title_tool_bar, this);
        setOrientation(LinearLayout.VERTICAL);
        setFitsSystemWindows(false);
        statusBarPlaceholder = findViewById(R.id.status_bar_ph);
        int result = 0;
        Resources resources = context.getResources();
        // Looks up the platform dimen by name. If it is missing or zero, the placeholder keeps its
        // layout height.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        if (result < 1){ return;}
        // The placeholder's params must be LinearLayout.LayoutParams, or this cast throws.
        LayoutParams layoutParams = (LayoutParams) statusBarPlaceholder.getLayoutParams();
        layoutParams.height = result;
        statusBarPlaceholder.setLayoutParams(layoutParams);
    }
}
