/*
 * Adds nothing of its own; all behaviour comes from BaseBroadcastReceiver.
 */
package com.briladex.play.utils;

public class AliasBroadcastReceiver extends BaseBroadcastReceiver {

}
