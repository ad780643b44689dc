/*
 * Empty implementation of all three PlayListener callbacks, so subclasses override only the ones
 * they need.
 */
package com.briladex.play.common.listener;

import android.view.View;

public class PlayListenerAdapter implements PlayListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onShow(View anchor) {

    }

    @Override
    public void onHide(View anchor) {

    }
}
