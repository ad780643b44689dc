/*
 * Response type whose payload is a list of GiftModel.
 */
package com.briladex.play.chatroom.base.view.giftmenu.service;

import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.corenet.network.respbean.BaseDataListEntity;

public class GiftMenuResBean extends BaseDataListEntity<GiftModel> {
}
