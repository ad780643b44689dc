/*
 * Shows a text line centered, with no avatars or status views, under an optional time row. The
 * text comes from getDisplayText, which reads the attach string and the remote extension. MoonUtil
 * then processes face expressions in it, and links are made clickable.
 */
package com.briladex.play.chat.activity.msgitem;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.ChatOrderP2PMsgModel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class TextMessageViewHolder extends BaseMessageViewHolder {

    private TextView timeText;
    private LinearLayout bodyLayout;


    private TextView messageText;

    public TextMessageViewHolder(ChatMessageListManager listener, View view) {
        super(listener, view);

        timeText = view.findViewById(R.id.tv_time);
        bodyLayout = view.findViewById(R.id.lay_msg_body);

        messageText = view.findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    public void bind(int position, IMMessage message) {
        bindTime(timeText, message);    //时间

        bindBodyGravity(bodyLayout, message);   //gravity

        String text = getDisplayText(message);
        messageText.setText(text);

        //文字表情展示
        MoonUtil.identifyFaceExpression(messageText.getContext(), messageText, text, 0);

        messageText.setMovementMethod(LinkMovementMethod.getInstance());//文字可点击

    }

    protected String getDisplayText(IMMessage message) {
        // The attach string is parsed as a BaseCustomMsgModel, and its data, when present, is
        // parsed again as a ChatOrderP2PMsgModel, the model the base class's poke methods fill.
        BaseCustomMsgModel customMsgModel = JSON.parseObject(message.getAttachStr(), BaseCustomMsgModel.class);
        String pypGet = "";
        // A non-empty pypConfig in the remote extension becomes the suffix "的 " plus its value; it
        // is appended only to type 1 models.
        if (message.getRemoteExtension() != null && message.getRemoteExtension().containsKey("pypConfig")) {
            Object o = message.getRemoteExtension().get("pypConfig");
            if (o != null && !StringUtils.isEmpty(o.toString())) {
                pypGet = "的 " + o.toString();
            }
        }
        if (customMsgModel != null && !StringUtils.isEmpty(customMsgModel.getData())) {
            ChatOrderP2PMsgModel pokeModel = JSON.parseObject(customMsgModel.getData(), ChatOrderP2PMsgModel.class);
            if (pokeModel != null) {
                // An outbound message with local content shows that wording, and everything else
                // shows content. E.g. outbound, local content 你 拍了拍 "B" and pypConfig X give 你 拍了拍
                // "B"的 X.
                if (!StringUtils.isEmpty(pokeModel.getLocalContent()) &&
                        message.getDirect() == MsgDirectionEnum.Out) {
                    if (pokeModel.getType() == 1 && !StringUtils.isEmpty(pypGet)) {
                        return pokeModel.getLocalContent() + pypGet;
                    }
                    return pokeModel.getLocalContent();
                } else {
                    if (pokeModel.getType() == 1 && !StringUtils.isEmpty(pypGet)) {
                        return pokeModel.getContent() + pypGet;
                    }
                    return pokeModel.getContent();
                }
            }

        }
        // With no custom model, no data, or data that does not parse, the raw attach string is
        // shown as it is.
        return message.getAttachStr();
    }

    @Override
    protected boolean isCenteredContent() {
        // Makes bindBodyGravity center the body instead of aligning it by direction.
        return true;
    }
}
