/*
 * Response wrapping one ReadyModel as its data.
 */
package com.briladex.play.chatroom.base.model;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

public class ReadyRespBean extends BaseRespBean<ReadyModel> {
}
