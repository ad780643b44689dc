/*
 * Loading view for the market list that keeps DefaultLoadingView's behavior but inflates
 * R.layout.default_loading_market_view as its empty state; the one-argument constructor delegates
 * with null attributes.
 */
package com.briladex.play.activity.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.ui.data.DefaultLoadingView;

public class MarketDefaultLoadingView extends DefaultLoadingView {

    public MarketDefaultLoadingView(Context context) {
        this(context, null);
    }

    public MarketDefaultLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createEmptyView() {
        return View.inflate(getContext(), R.layout.default_loading_market_view, null);
    }
}
