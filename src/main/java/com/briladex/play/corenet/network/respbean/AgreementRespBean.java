package com.briladex.play.corenet.network.respbean;

/**
 * TODO
 */
public class AgreementRespBean extends BaseRespBean<Object> {
}
