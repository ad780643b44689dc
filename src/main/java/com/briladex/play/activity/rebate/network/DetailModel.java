/*
 * Empty serializable class; declares no fields, methods or behaviour.
 */
package com.briladex.play.activity.rebate.network;

import java.io.Serializable;

public class DetailModel implements Serializable {
}
