/*
 * Uses Object as payload type, so the greeting data needs no matching model.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * The greeting texts; no caller reads the payload, so it stays as parsed JSON.
 */
public class SayHiRespBean extends BaseRespBean<Object> {

    private static final long serialVersionUID = 5424902027789260117L;
}
