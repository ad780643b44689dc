/*
 * Each JSON string it is given is turned into a BaseCustomMsgModel by FastJson.parse, whatever
 * kind of attachment the JSON describes.
 */
package com.briladex.play.chatroom.model;

import com.briladex.play.corenet.json.FastJson;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        BaseCustomMsgModel baseCustomMsgModel = FastJson.parse(json, BaseCustomMsgModel.class);

        return baseCustomMsgModel;
    }

}
