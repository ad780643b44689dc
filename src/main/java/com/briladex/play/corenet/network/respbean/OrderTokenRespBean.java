/*
 * Types the token as a plain String payload, and its format is not checked here.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * An order token, sent once with the order it was asked for.
 */
public class OrderTokenRespBean extends BaseRespBean<String> {

    private static final long serialVersionUID = -4706065116482195418L;
}
