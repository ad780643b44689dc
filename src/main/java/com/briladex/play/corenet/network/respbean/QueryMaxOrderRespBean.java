/*
 * Uses Object as payload type, so no model class has to match the data's shape.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * The most orders a companion can take; no caller reads the payload, so it stays as parsed JSON.
 */
public class QueryMaxOrderRespBean extends BaseRespBean<Object> {

    private static final long serialVersionUID = 6129243209138425046L;
}
