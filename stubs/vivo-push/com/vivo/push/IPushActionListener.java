// Stand-in for the vivo push SDK (com.vivo.push.IPushActionListener): result of a push switch call,
// 0 for success.
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
