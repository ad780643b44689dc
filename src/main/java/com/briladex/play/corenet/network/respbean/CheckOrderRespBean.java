/*
 * The Integer payload can be null, so check hasData before unboxing it to an int, or the unboxing
 * throws.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * State of a charge or pay order; 1 means paid.
 */
public class CheckOrderRespBean extends BaseRespBean<Integer> {

    private static final long serialVersionUID = 6715336211925851790L;
}
