/*
 * Contract that lets a gift item view report single and double clicks together with its bound data
 * of type T.
 */
package com.briladex.play.common.gift;

import com.briladex.play.common.gift.base.GiftBaseItemView;

public interface GiftClickListener<T> {
    void oneClick(GiftBaseItemView itemView, T data);
    void doubleClick(GiftBaseItemView itemView, T data);
}
