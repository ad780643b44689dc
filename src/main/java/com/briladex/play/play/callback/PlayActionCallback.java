/*
 * Single-method callback receiving a uid, a nick, a result code and a result count.
 */
package com.briladex.play.play.callback;

public interface PlayActionCallback {

    void onResult(String uid , String nick , int resultCode ,int resultCount);
}
