// Stand-in for the Shuzilm device-ID SDK (cn.shuzilm.core.Main): there is no Shuzilm service here,
// so no query id is ever produced; the listener gets an empty id, which callers ignore.
package cn.shuzilm.core;

import android.content.Context;

public class Main {

    public static void getQueryID(Context context, String channel, String message, int mode, Listener listener) {
        if (listener != null) {
            listener.handler("");
        }
    }
}
