/*
 * Same shape as AgreementRespBean: a BaseRespBean<String> that adds only a serialization id.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * A result whose payload is a plain string.
 */
public class BaseStringRespBean extends BaseRespBean<String> {

    private static final long serialVersionUID = -3092284379560417512L;
}
