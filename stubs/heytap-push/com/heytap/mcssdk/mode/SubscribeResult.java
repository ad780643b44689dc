// Stand-in for the OPPO / HeyTap push SDK (com.heytap.mcssdk.mode.SubscribeResult): one alias, tag
// or account entry in a PushCallback result list. No member of it is read by the app.
package com.heytap.mcssdk.mode;

public class SubscribeResult {
}
