package com.briladex.play.fend.seekvoice.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.util.ArrayList;

/**
 * A random batch of voice cards.
 */
public class SeekVoiceListRespBean extends BaseRespBean<ArrayList<SeekVoiceModel>> {
}
