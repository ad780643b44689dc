/*
 * Uses Object as payload type, so no model class has to match the interest data's shape.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * The interest tags; no caller reads the payload, so it stays as parsed JSON.
 */
public class GetInterestRespBean extends BaseRespBean<Object> {

    private static final long serialVersionUID = 3245779411031491594L;
}
