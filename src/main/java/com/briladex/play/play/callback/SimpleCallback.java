/*
 * Declares one no-argument hook, initHandler, that implementers supply.
 */
package com.briladex.play.play.callback;

public interface SimpleCallback {

    void initHandler();

}
