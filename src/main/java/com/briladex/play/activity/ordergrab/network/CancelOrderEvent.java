/*
 * Empty serializable type with no fields or methods; only its class carries meaning.
 */
package com.briladex.play.activity.ordergrab.network;

import java.io.Serializable;

public class CancelOrderEvent implements Serializable {
}
