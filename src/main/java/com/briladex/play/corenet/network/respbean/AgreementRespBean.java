/*
 * Adds nothing to BaseRespBean<String> except its own serialization id.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * The text of an agreement.
 */
public class AgreementRespBean extends BaseRespBean<String> {

    private static final long serialVersionUID = 750265942270616826L;
}
