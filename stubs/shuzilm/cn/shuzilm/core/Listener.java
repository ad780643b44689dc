// Stand-in for the Shuzilm device-ID SDK (cn.shuzilm.core.Listener).
package cn.shuzilm.core;

public interface Listener {

    void handler(String queryId);
}
