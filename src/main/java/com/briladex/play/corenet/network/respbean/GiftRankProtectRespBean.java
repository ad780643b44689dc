/*
 * Binds the payload to a list of GiftRankListModel, the same row type the full gift ranking uses.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.chatroom.giftrank.GiftRankListModel;

import java.util.ArrayList;

/**
 * The guard ranking of a room.
 */
public class GiftRankProtectRespBean extends BaseRespBean<ArrayList<GiftRankListModel>> {

    private static final long serialVersionUID = 7246046215041806199L;
}
