/*
 * Response whose data slot holds a list of CardUserRankModel rows.
 */
package com.briladex.play.chatroom.base.guard.network;

import java.util.ArrayList;
import com.briladex.play.corenet.network.respbean.BaseRespBean;

public class BuyCardRespBean extends BaseRespBean<ArrayList<CardUserRankModel>> {
}
