/*
 * A PtrFrameLayout that installs its own header when built. Subclasses can supply a header through
 * createPtrHeader; otherwise MyPtrHeader is used. The header is registered both as the header view
 * and as a UI handler, so the frame's pull and refresh events drive its progress ring. Any refresh
 * left running is ended when the view is attached again.
 */
package com.briladex.play.ui.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.ui.R;
import com.briladex.play.ui.data.progress.ProgressView;
import com.briladex.play.utils.ViewUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PTRContainer extends PtrFrameLayout {

    public PTRContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PTRContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PTRContainer(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Mostly horizontal drags are not treated as pulls, so horizontally scrolling children
        // keep their gestures.
        disableWhenHorizontalMove(true);
        PtrUIHandler header = createPtrHeader();
        // A subclass returns null from createPtrHeader to keep the default header.
        if (header == null) {
            header = new MyPtrHeader(getContext());
        }
        // Whatever createPtrHeader returns must also be a View, or this cast fails.
        setHeaderView((View) header);
        addPtrUIHandler(header);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ending the refresh on attach clears any header still marked as refreshing when the view
        // was detached.
        refreshComplete();
    }

    protected PtrUIHandler createPtrHeader() {
        return null;
    }


    /**
     * The default header. Its progress ring follows the pull distance, then spins while the
     * refresh runs.
     */
    static class MyPtrHeader extends PtrUIHandlerAdapter {
        ProgressView progressBar;
        /**
         * isStart is true between refresh begin and complete, and isComplete is true from complete
         * until reset; together they decide whether position changes move the ring.
         */
        boolean isStart;

        boolean isComplete;

        public MyPtrHeader(Context context) {
            super(context);
            inflate(context, R.layout.my_ptr_header, this);
            progressBar = (ProgressView) ViewUtils.findView(this, R.id.progress_bar);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            progressBar.setProgress(0);
            progressBar.stop();
            isStart = false;
            isComplete = false;
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            progressBar.setProgress(0);
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            progressBar.setProgress(100);
            progressBar.start();
            isStart = true;
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            isStart = false;
            isComplete = true;
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            // While a refresh is running, the spinning ring is left alone; once the refresh
            // completes, the ring follows the header again as it closes.
            if (isStart && !isComplete) return;
            // The ring fills in proportion to pull depth. For example, if getCount() returns 100
            // and the header is 200 px tall, a 50 px pull sets progress to 100*50/200 = 25.
            progressBar.setProgress(progressBar.getCount() * ptrIndicator.getCurrentPosY() / ptrIndicator.getHeaderHeight());
        }
    }

}
