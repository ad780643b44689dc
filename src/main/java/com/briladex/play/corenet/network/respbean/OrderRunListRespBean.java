/*
 * Binds the payload to a list of OrderCenterModel entries, the same model the order detail dialog
 * reads.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.OrderCenterModel;

import java.util.ArrayList;

/**
 * The running orders between the user and another user.
 */
public class OrderRunListRespBean extends BaseRespBean<ArrayList<OrderCenterModel>> {

    private static final long serialVersionUID = 1892155729028914192L;
}
