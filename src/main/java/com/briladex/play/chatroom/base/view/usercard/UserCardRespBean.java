/*
 * Response wrapper whose payload is one UserCard, typed through BaseRespBean.
 */
package com.briladex.play.chatroom.base.view.usercard;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

public class UserCardRespBean extends BaseRespBean<UserCard> {

    private static final long serialVersionUID = -5028758165369089465L;
}
