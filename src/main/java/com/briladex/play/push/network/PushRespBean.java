package com.briladex.play.push.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

/**
 * Result of the push-token upload; the payload is not read.
 */
public class PushRespBean extends BaseRespBean<String> {
}
