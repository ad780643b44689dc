// Stand-in for the NetEase NIM SDK (com.netease.nimlib): start options given to NIMClient.init.
package com.netease.nimlib.sdk;

public class SDKOptions {

    public String appKey;

    public String sdkStorageRootPath;
}
