/*
 * Response whose data slot holds the list of HomeRoomTabModel entries, passed through
 * BaseRespBean's generic wrapper.
 */
package com.briladex.play.chatroom.base.model;

import com.briladex.play.model.HomeRoomTabModel;
import java.util.ArrayList;
import com.briladex.play.corenet.network.respbean.BaseRespBean;

public class ChatRoomHomeTabListRespBean extends BaseRespBean<ArrayList<HomeRoomTabModel>> {
}
