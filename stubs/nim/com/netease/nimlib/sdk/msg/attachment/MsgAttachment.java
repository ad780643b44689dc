// Stand-in for the NetEase NIM SDK (com.netease.nimlib): attachment of a message; toJson gives the text carried on the wire.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {

    String toJson(boolean send);
}
