package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class GiftRankProtectRespBean extends BaseRespBean<Object> {
}
