/*
 * Provides a RelativeLayout that implements every pull-to-refresh UI callback as an empty method.
 * A header view can extend it and override only the stages it reacts to.
 */
package com.briladex.play.ui.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrUIHandlerAdapter extends RelativeLayout implements PtrUIHandler {
    public PtrUIHandlerAdapter(Context context) {
        super(context);
    }

    public PtrUIHandlerAdapter(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    /**
     * Called as the header moves; the indicator and status give the current offset and refresh
     * stage, which this class ignores.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
