/*
 * Response whose data slot, typed through BaseRespBean's generic parameter, is a list of
 * BadgeCheckModel rows.
 */
package com.briladex.play.chatroom.base.badge.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import java.util.ArrayList;

public class BadgeCheckRespBean extends BaseRespBean<ArrayList<BadgeCheckModel>> {
}
