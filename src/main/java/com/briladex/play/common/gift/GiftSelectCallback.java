/*
 * Two-step callback: one method fires when a gift is chosen, the other receives that gift together
 * with the response bean returned for it.
 */
package com.briladex.play.common.gift;

import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.gift.model.GiftRespBean;

public interface GiftSelectCallback {
    void onGiftSelected(GiftModel giftModel);

    void onGiftResult(GiftModel giftModel, GiftRespBean resp);
}
