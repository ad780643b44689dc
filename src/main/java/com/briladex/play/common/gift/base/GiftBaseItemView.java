/*
 * Base gift cell view built on RelativeLayout that keeps a GiftModel and a GestureDetector, both
 * set by callers. setSelectBackground and getGiftIcon are empty hooks in this class.
 */
package com.briladex.play.common.gift.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.briladex.play.common.gift.model.GiftModel;

public class GiftBaseItemView extends RelativeLayout {
    protected GiftModel giftModel;

    public void setGiftModel(GiftModel giftModel) {
        this.giftModel = giftModel;
    }

    /**
     * Only stored and handed back through getGestureDetector; nothing in this class reads it for
     * touch handling.
     */
    private GestureDetector gestureDetector;

    public void setSelectBackground(int resId) {
    }

    public View getGiftIcon() {
        return null;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public GiftModel getGiftModel() {
        return null;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * Delegates to the two-argument constructor with null attributes, for creating the view from
     * code rather than from an XML layout.
     */
    public GiftBaseItemView(Context context) {
        this(context, null);
    }

    public GiftBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
