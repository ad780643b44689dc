/*
 * Contract for binding a value of type T and accepting a PlayListener.
 */
package com.briladex.play.common.listener;

public interface PlayBindable<T> {

    void bind(T from);

    void setPlayListener(PlayListener listener);
}
