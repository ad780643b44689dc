/*
 * Binds the answer payload to a list of DispatchOrderListModel, so callers get model objects
 * rather than raw JSON.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.DispatchOrderListModel;

import java.util.ArrayList;

/**
 * The dispatched orders.
 */
public class DispatchOrderListRespBean extends BaseRespBean<ArrayList<DispatchOrderListModel>> {

    private static final long serialVersionUID = 8036575708889066674L;
}
