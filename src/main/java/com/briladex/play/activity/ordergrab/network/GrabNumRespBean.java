/*
 * Response bean whose data payload is a single Integer, typed through BaseRespBean's parameter.
 */
package com.briladex.play.activity.ordergrab.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

public class GrabNumRespBean extends BaseRespBean<Integer> {

    private static final long serialVersionUID = 1L;

}
