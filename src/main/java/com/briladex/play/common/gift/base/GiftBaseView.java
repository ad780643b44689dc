/*
 * Abstract base for a gift panel page: a SimpleDataView bound to Data that also implements Page,
 * with constructors that only forward to the superclass.
 */
package com.briladex.play.common.gift.base;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.viewpager.Page;

/**
 * description：礼物面板基类
 */
public abstract class GiftBaseView<Data> extends SimpleDataView<Data> implements Page {
    public GiftBaseView(Context context) {
        this(context, null);
    }

    public GiftBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The index passed in is discarded here.
     */
    public void setIndex(int index) {

    }
}
