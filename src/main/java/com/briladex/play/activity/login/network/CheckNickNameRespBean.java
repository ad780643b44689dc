/*
 * Response type for the nickname check, whose payload is the Boolean answer returned by
 * RegisterApi.checkNickName.
 */
package com.briladex.play.activity.login.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

public class CheckNickNameRespBean extends BaseRespBean<Boolean> {

}
