package com.briladex.play.fend.cp.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.util.ArrayList;

/**
 * The CP tags to choose from.
 */
public class LebelListRespBean extends BaseRespBean<ArrayList<LabelModel>> {
}
