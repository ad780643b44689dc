/*
 * Binds the payload to a list of HomeRomeModel entries, one per room shown.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.HomeRomeModel;

import java.util.ArrayList;

/**
 * The rooms of the home room list.
 */
public class HomeRomeRespBean extends BaseRespBean<ArrayList<HomeRomeModel>> {

    private static final long serialVersionUID = 4982708593417536809L;
}
