/*
 * Extends ResultEntity directly, so it has resultCode, message and isSuccess but no payload field
 * at all.
 */
package com.briladex.play.corenet.network.respbean;

/**
 * Answer of calls that only report success or failure; only the result code and message count.
 */
public class NoDataRespBean extends ResultEntity {

    private static final long serialVersionUID = 8124416709123860021L;
}
