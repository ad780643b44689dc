/*
 * Binds the answer payload to a list of CareerModel entries for the career picker.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.common.model.CareerModel;

import java.util.ArrayList;

/**
 * The careers a user can pick.
 */
public class GetCarrersRespBean extends BaseRespBean<ArrayList<CareerModel>> {

    private static final long serialVersionUID = 4282245256651546423L;
}
