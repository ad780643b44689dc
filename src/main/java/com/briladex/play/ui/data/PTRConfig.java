/*
 * Shared pull-to-refresh tuning: resistance, a trigger distance of 1.1 header heights, close
 * timings in milliseconds, refresh on release, and the header kept visible while refreshing.
 */
package com.briladex.play.ui.data;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PTRConfig {
    public static void initPTR(PtrFrameLayout ptrFrameLayout) {
        ptrFrameLayout.setResistance(1.7f);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.1f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(500);
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }
}
