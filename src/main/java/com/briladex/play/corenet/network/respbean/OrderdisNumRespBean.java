/*
 * Uses a boxed Integer payload, which unlike int can be null, so callers must check it before
 * unboxing.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * The number of dispatched orders waiting.
 */
public class OrderdisNumRespBean extends BaseRespBean<Integer> {

    private static final long serialVersionUID = 4149181620950619933L;
}
