package com.briladex.play.fend.seekvoice.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.util.ArrayList;

/**
 * The recording tabs.
 */
public class TabListRespBean extends BaseRespBean<ArrayList<TabModel>> {
}
