// Stand-in for Huawei HMS push (com.huawei.hms.push.RemoteMessage): a data message, its payload as
// a string.
package com.huawei.hms.push;

public class RemoteMessage {

    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
