/*
 * Response type binding BaseRespBean to a list of strings; it adds nothing else.
 */
package com.briladex.play.chatroom.model;

import java.util.ArrayList;
import com.briladex.play.corenet.network.respbean.BaseRespBean;

public class ShortcutRespBean extends BaseRespBean<ArrayList<String>> {
}
