/*
 * Combines a rectangular progress view and a title text in one relative layout inflated from a
 * layout resource. Rounding, progress animation and the progress listener are passed on to the
 * inner progress view, and text goes to the title.
 */
package com.briladex.play.chatroom.base.view.giftmenu.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.view.RectProgressView;

/**
 * 连击进度条按钮
 */
public class BatterProgressBarView extends RelativeLayout {
    private RectProgressView progressView;
    private TextView titleView;

    /**
     * This constructor inflates the same layout as the attribute constructor.
     */
    public BatterProgressBarView(Context context) {
        this(context, null);
    }

    public BatterProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root with attachToRoot true adds the inflated children directly
        // under this layout, which is why findViewById below can locate them.
        inflater.inflate (R.layout.view_batter_progress_bar , this, true);

        progressView = (RectProgressView) findViewById(R.id.rect_rogress);
        titleView = (TextView) findViewById(R.id.tv_title);

        // Moves the progress view to the end of the child order, so it is drawn over its siblings,
        // including the title.
        progressView.bringToFront();
    }

    public void setRounded(float rounded) {
        if (progressView != null) {
            progressView.setRounded(rounded);
        }
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void animateProgress(float endProgress, long duration) {
        if (progressView != null) {
            progressView.animateProgress(endProgress, duration);
        }
    }

    public void setOnProgressListener(RectProgressView.ProgressListener progressListener) {
        if (progressView != null) {
            progressView.setOnProgressListener(progressListener);
        }
    }
}
