/*
 * Binds the payload to a list of OrderMessageModel entries, one per order message.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.OrderMessageModel;

import java.util.ArrayList;

/**
 * The order messages.
 */
public class OrderMessageRespBean extends BaseRespBean<ArrayList<OrderMessageModel>> {

    private static final long serialVersionUID = 4440202254754522148L;
}
