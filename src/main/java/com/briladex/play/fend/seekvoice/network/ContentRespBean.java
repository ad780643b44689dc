package com.briladex.play.fend.seekvoice.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.util.ArrayList;

/**
 * Texts of a recording tab.
 */
public class ContentRespBean extends BaseRespBean<ArrayList<ContentModel>> {
}
