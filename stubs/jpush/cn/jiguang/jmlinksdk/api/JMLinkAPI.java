// Stand-in for the JMLink deep-link SDK (cn.jiguang.jmlinksdk.api.JMLinkAPI): routes a link the app
// was opened with to a registered handler. No handler is ever registered here (the app registers
// none), so routing does nothing.
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

public class JMLinkAPI {

    private static final JMLinkAPI INSTANCE = new JMLinkAPI();

    private JMLinkAPI() {
    }

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void routerV2(Uri uri) {
    }
}
