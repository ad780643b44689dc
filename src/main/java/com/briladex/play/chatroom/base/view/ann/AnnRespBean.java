/*
 * Reply type for the announcement call, with an Ann as its data.
 */
package com.briladex.play.chatroom.base.view.ann;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

public class AnnRespBean extends BaseRespBean<Ann> {

    private static final long serialVersionUID = -5028758165369089465L;
}
