/*
 * Response type for the common share endpoint, carrying a ShareDataModel as BaseRespBean's data.
 */
package com.briladex.play.share.network;

import com.briladex.play.chatroom.model.ShareDataModel;
import com.briladex.play.corenet.network.respbean.BaseRespBean;

public class ShareRespBean extends BaseRespBean<ShareDataModel> {
    private static final long serialVersionUID = -5062438399439709168L;
}
