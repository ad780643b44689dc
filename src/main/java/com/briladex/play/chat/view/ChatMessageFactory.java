/*
 * Builds one-to-one chat messages (text, gift, audio, image and several JSON-carrying custom
 * kinds) and submits each one to the NIM message service as soon as it is built. Each create
 * method returns null without sending when the account or its payload is missing; otherwise it
 * returns the message it has already sent. sendMessage2 and resendMessage share one path: apply
 * any app-wide push text and payload, move the session up in the recent-contact list, then send
 * with or without a callback. handleSendStatus is used after a send result arrives and only acts
 * on code 7101.
 */
package com.briladex.play.chat.view;

import android.text.TextUtils;

import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.model.BaseAskGiftModel;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.ChatOrderP2PMsgModel;
import com.briladex.play.chatroom.nim.uikit.api.model.main.CustomPushContentProvider;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.common.gift.model.GiftRespBean;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.StringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state; every member is static, so the factory is used only through its static methods.
 */
public class ChatMessageFactory {

    /**
     * 创建文字消息
     *
     * @param account
     * @param content
     * @return
     */
    public static IMMessage createTextMessage(String account, String content, MessageSendCallback messageSendCallback) {
        // An empty account stops the method before anything is built, so callers must check for a
        // null result instead of assuming a message was sent.
        if (StringUtils.isEmpty(account)) {
            return null;
        }
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, content);
        // Push is turned on and its text set to the raw content; sendMessage2 may later replace
        // both the push text and the payload if the custom push provider returns values.
        final CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = true;
        message.setConfig(config);
        message.setPushContent(content);
        Map<String, Object> payload = new HashMap<>();
        // The payload's action is a p2pChat route that carries the current user's uid and account,
        // not the recipient's, so the notification refers back to the sender.
        payload.put("channel_id", "pre84");
        payload.put("action", "briladex://app/go/p2pChat?uid="+UserSettings.R().getUid()+"&account="+UserSettings.R().getYxAccid());
        message.setPushPayload(payload);
        // Sending happens here, so the returned message has already been submitted; callers must
        // not send it again.
        ChatMessageFactory.sendMessage2(message, messageSendCallback);
        return message;
    }

    /**
     * 创建礼物消息
     *
     * @param account
     * @param giftRespBean
     * @param messageSendCallback
     * @return
     */
    public static IMMessage createGiftMessage(String account, GiftRespBean giftRespBean, MessageSendCallback messageSendCallback) {
        if (StringUtils.isEmpty(account)) {
            return null;
        }
        // Only a null gift bean can stop the method at this point, because the account was checked
        // just above.
        if (giftRespBean == null || StringUtils.isEmpty(account)) {
            return null;
        }
        BaseCustomMsgModel customMsg = new BaseCustomMsgModel();
        // The numeric type tells the receiving side how to read the data field, which holds the
        // gift bean serialized to a JSON string.
        customMsg.setType(10022501);
        String messageData = FastJson.toJSONString(giftRespBean);
        customMsg.setData(messageData);
        // The text content is empty and the default config is used; everything the receiver needs
        // is in the custom model.
        IMMessage imMessage = MessageBuilder.createCustomMessage(account,
                SessionTypeEnum.P2P, "", customMsg, new CustomMessageConfig());
        ChatMessageFactory.sendMessage2(imMessage, messageSendCallback);
        return imMessage;
    }

    /**
     * 创建语音消息
     *
     * @param account
     * @param file
     * @param duration
     * @param messageSendCallback
     * @return
     */
    public static IMMessage createAudioMessage(String account, File file, long duration, MessageSendCallback messageSendCallback) {
        if (StringUtils.isEmpty(account) || file == null) {
            return null;
        }
        // The duration is passed to the SDK unchanged, in whatever unit the caller supplies.
        final IMMessage message = MessageBuilder.createAudioMessage(account, SessionTypeEnum.P2P, file, duration);
        ChatMessageFactory.sendMessage2(message, messageSendCallback);
        return message;
    }

    /**
     * 创建图片消息
     *
     * @param account
     * @param file
     * @param messageSendCallback
     * @return
     */
    public static IMMessage createImageMessage(String account, File file, MessageSendCallback messageSendCallback) {
        if (StringUtils.isEmpty(account) || file == null) {
            return null;
        }
        // The file's own name is used as the image's display name.
        final IMMessage message = MessageBuilder.createImageMessage(account, SessionTypeEnum.P2P, file, file.getName());
        ChatMessageFactory.sendMessage2(message, messageSendCallback);
        return message;
    }

    /**
     * 创建点礼物消息
     *
     * @param account
     * @param askGiftModel
     * @param messageSendCallback
     * @return
     */
    public static IMMessage createAskGiftMessage(String account, BaseAskGiftModel askGiftModel, MessageSendCallback messageSendCallback) {
        if (StringUtils.isEmpty(account) || askGiftModel == null) {
            return null;
        }
        BaseCustomMsgModel customMsg = new BaseCustomMsgModel();
        // This uses a different type code from the gift message, so receivers can tell a gift
        // request apart from a sent gift even though both use BaseCustomMsgModel.
        customMsg.setType(10022920);
        String messageData = FastJson.toJSONString(askGiftModel);
        customMsg.setData(messageData);
        IMMessage imMessage = MessageBuilder.createCustomMessage(account,
                SessionTypeEnum.P2P, "", customMsg, new CustomMessageConfig());
        ChatMessageFactory.sendMessage2(imMessage, messageSendCallback);
        return imMessage;
    }

    /**
     * 创建派单消息
     *
     * @param account
     * @param model
     * @param messageSendCallback
     * @return
     */
    public static IMMessage createOrderP2PMessage(String account, ChatOrderP2PMsgModel model, String aliRes, MessageSendCallback messageSendCallback) {
        if (StringUtils.isEmpty(account) || model == null) {
            return null;
        }
        BaseCustomMsgModel customMsg = new BaseCustomMsgModel();
        customMsg.setType(20012101);
        String messageData = FastJson.toJSONString(model);
        customMsg.setData(messageData);

        IMMessage imMessage = MessageBuilder.createCustomMessage(account,
                SessionTypeEnum.P2P, "", customMsg, new CustomMessageConfig());
        // Sender details travel in the remote extension rather than in the JSON data: the current
        // user's uid and nickname, plus aliRes under the key pypConfig, stored as given even when
        // null.
        Map<String, Object> remoteExtension = new HashMap<>();
        remoteExtension.put("uid", UserSettings.R().getUid());
        remoteExtension.put("nickname", UserSettings.R().getNickname());
        remoteExtension.put("pypConfig", aliRes);
        imMessage.setRemoteExtension(remoteExtension);
        ChatMessageFactory.sendMessage2(imMessage, messageSendCallback);
        return imMessage;
    }


    /**
     * 创建照单消息
     *
     * @param account
     * @param chatOrderModel
     * @param messageSendCallback
     * @return
     */
    public static IMMessage createOrderMessage(String account, ChatOrderModel chatOrderModel, MessageSendCallback messageSendCallback) {
        if (StringUtils.isEmpty(account) || chatOrderModel == null) {
            return null;
        }
        BaseCustomMsgModel customMsg = new BaseCustomMsgModel();
        customMsg.setType(10022940);
        String messageData = FastJson.toJSONString(chatOrderModel);
        customMsg.setData(messageData);
        IMMessage imMessage = MessageBuilder.createCustomMessage(account,
                SessionTypeEnum.P2P, "", customMsg, new CustomMessageConfig());
        ChatMessageFactory.sendMessage2(imMessage, messageSendCallback);
        return imMessage;
    }


    /**
     * 创建照单消息
     *
     * @param account
     * @param orderId
     * @param messageSendCallback
     * @return
     */
    public static IMMessage createOrderIdMessage(String account, long orderId, MessageSendCallback messageSendCallback) {
        // An orderId of 0 counts as missing; negative ids are not rejected.
        if (StringUtils.isEmpty(account) || orderId == 0) {
            return null;
        }
        // Only the order id is set on a fresh model, so the other fields are serialized with their
        // default values; type 10022941 separates this id-only form from the full order message
        // built with 10022940.
        ChatOrderModel chatOrderModel = new ChatOrderModel();
        chatOrderModel.setOrderId(orderId);
        BaseCustomMsgModel customMsg = new BaseCustomMsgModel();
        customMsg.setType(10022941);
        String messageData = FastJson.toJSONString(chatOrderModel);
        customMsg.setData(messageData);
        IMMessage imMessage = MessageBuilder.createCustomMessage(account,
                SessionTypeEnum.P2P, "", customMsg, new CustomMessageConfig());
        ChatMessageFactory.sendMessage2(imMessage, messageSendCallback);
        return imMessage;
    }

    /**
     * Synchronized on the class, so calls to sendMessage2 from different threads run one at a
     * time; resendMessage does not take this lock. Push content is applied before the send so the
     * SDK picks it up with the message.
     */
    public static synchronized void sendMessage2(IMMessage imMessage, MessageSendCallback messageSendCallback) {
        applyPushContent(imMessage);
        updateRecentContact(imMessage);
        if (messageSendCallback != null) {
            // The false argument marks this as a first send rather than a resend.
            NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(messageSendCallback);
            // setMessage runs right after the send is queued, not when it completes, and adds the
            // message to the list; the delivery result arrives later through the callback.
            messageSendCallback.setMessage(imMessage);
        } else {
            NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
        }
    }

    public static void resendMessage(IMMessage imMessage, MessageSendCallback messageSendCallback) {
        applyPushContent(imMessage);
        updateRecentContact(imMessage);
        if (messageSendCallback != null) {
            // The true argument tells the SDK that this message is being resent, unlike
            // sendMessage2; the other steps are the same.
            NIMClient.getService(MsgService.class).sendMessage(imMessage, true).setCallback(messageSendCallback);
            messageSendCallback.setMessage(imMessage);
        } else {
            NIMClient.getService(MsgService.class).sendMessage(imMessage, true);
        }
    }

    /**
     * Only code 7101 is handled; any other code leaves the message and the session unchanged.
     */
    public static void handleSendStatus(int code, IMMessage imMessage) {
        if (code == 7101) {
            // The original message is marked as sent locally before the tip is added, so it does
            // not remain in a failed state in the chat.
            imMessage.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(imMessage);
            // The tip is created in the same session as the failed message and carries the code's
            // own notice that the message was sent but the other side refused it.
            IMMessage tipMessage = MessageBuilder.createTipMessage(imMessage.getSessionId(), imMessage.getSessionType());
            tipMessage.setContent("消息已发送，但对方拒收");
            tipMessage.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            // Unread counting is turned off so this local tip does not raise the session's unread
            // badge.
            config.enableUnreadCount = false;
            tipMessage.setConfig(config);
            // The tip is only stored locally and never sent; the true flag asks the SDK to notify
            // message observers so an open chat can show it.
            NIMClient.getService(MsgService.class).saveMessageToLocal(tipMessage, true);
        }
    }

    //发送自定义推送
    private static void applyPushContent(IMMessage message) {
        // With no provider registered, the message keeps whatever push text and payload it already
        // has.
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig == null) {
            return;
        }
        String content = customConfig.getPushContent(message);
        Map<String, Object> payload = customConfig.getPushPayload(message);
        // An empty provider result does not clear existing push text, so a text message keeps its
        // own content as push text; a null payload is ignored in the same way.
        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }

    /**
     * 设置最近联系人，使其处于会话列表顶部
     *
     * @param message
     */
    private static void updateRecentContact(IMMessage message) {
        // The recent-contact entry is deleted and then rebuilt from this message, with the session
        // type always set to P2P whatever the message's own type.
        NIMClient.getService(MsgService.class).deleteRecentContact2(message.getSessionId(), SessionTypeEnum.P2P);
        NIMClient.getService(MsgService.class).updateRecentByMessage(message, true);
    }

}
