/*
 * Binds the payload to a list of HomeTabListModel entries, one per home tab.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.HomeTabListModel;

import java.util.ArrayList;

/**
 * The skill tabs of the home page.
 */
public class HomeTabListRespBean extends BaseRespBean<ArrayList<HomeTabListModel>> {

    private static final long serialVersionUID = 3338730609347473950L;
}
