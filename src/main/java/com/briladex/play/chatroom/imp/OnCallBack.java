/*
 * Single-method callback that receives one result value of type T.
 */
package com.briladex.play.chatroom.imp;

public interface OnCallBack<T> {
    void onCallBack(T t);
}
