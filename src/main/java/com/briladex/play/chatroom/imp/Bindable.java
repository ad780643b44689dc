/*
 * Contract for an object that receives a value of type T through bind.
 */
package com.briladex.play.chatroom.imp;

public interface Bindable<T> {
    void bind(T t);
}
