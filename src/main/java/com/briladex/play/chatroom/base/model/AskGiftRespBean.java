package com.briladex.play.chatroom.base.model;

import com.briladex.play.chatroom.model.BaseAskGiftModel;
import com.briladex.play.corenet.network.respbean.BaseRespBean;

/**
 * 索要礼物的下行数据
 */

public class AskGiftRespBean extends BaseRespBean<BaseAskGiftModel>{
}
