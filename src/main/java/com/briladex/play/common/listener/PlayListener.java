/*
 * Callback contract: a start hook plus show and hide hooks, each given an anchor View.
 */
package com.briladex.play.common.listener;

import android.view.View;

public interface PlayListener {

    void onStart();

    void onShow(View anchor);

    void onHide(View anchor);

}
