/*
 * Chooses the view-holder class that renders a chat-room message. Text messages get the text
 * holder. Custom messages are routed by a numeric type code parsed from the attachment JSON, and
 * game messages also by a nested game type. Anything unmatched gets the unknown holder. register
 * adds extra holder classes, keyed by attachment class, to a static map that is shared by all
 * callers. getViewHolderByType never reads that map; only getAllViewHolders does, adding its
 * values to the fixed list.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.BaseGameModel;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ViewHolder创建工厂。
 */
public class ChatRoomMsgViewHolderFactory {

    /**
     * Keyed by attachment class, so registering the same attachment class again replaces the
     * earlier holder class.
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends ChatRoomMsgViewHolderBase>> viewHolders = new HashMap<>();

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends ChatRoomMsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    // 通过消息获取内容展示ViewHolder
    public static Class<? extends ChatRoomMsgViewHolderBase> getViewHolderByType(ChatRoomMessage message) {
        // Text is matched before any JSON parsing, so text messages never touch the attachment
        // string.
        if (message.getMsgType() == MsgTypeEnum.text) {
            return ChatRoomMsgViewHolderText.class;
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            // The whole attachment string is parsed only to read its type code; a null result
            // falls through to the unknown holder.
            BaseCmdModel baseCmdModel = JSON.parseObject(message.getAttachStr(),BaseCmdModel.class);
            if (baseCmdModel == null) {
                return ChatRoomMsgViewHolderUnknown.class;
            } else if (baseCmdModel.getType() == 10022501) {//礼物
                return ChatRoomMsgViewHolderGift.class;
            } else if (baseCmdModel.getType() == 700003) {//关注
                return ChatRoomMsgViewHolderFollow.class;
            } else if (baseCmdModel.getType() == 700004) {//分享
                return ChatRoomMsgViewHolderShare.class;
            } else if (baseCmdModel.getType() == 10022001) {//入场
                return ChatRoomMsgViewHolderJoinIn.class;
            } else if (baseCmdModel.getType() == 10022006) {//普通消息
                return ChatRoomMsgViewHolderNormal.class;
            } else if (baseCmdModel.getType() == 10022010) {//普通消息V2
                return ChatRoomMsgViewHolderNormalV2.class;
            } else if (baseCmdModel.getType() == 10022011) {
                return ChatRoomMsgViewHolderMXBox.class;
            } else if (baseCmdModel.getType() == 10022201 || baseCmdModel.getType() == 10022202 || baseCmdModel.getType() == 10022808 || baseCmdModel.getType() == 10022807) {//上下抱下
                return ChatRoomMsgViewHolderSeat.class;
            } else if (baseCmdModel.getType() == 700002) {//欢迎语
                return ChatRoomMsgViewHolderWelcome.class;
            } else if (baseCmdModel.getType() == 10022913) {//红包
                return ChatRoomMsgViewHolderRedPacket.class;
            } else if (baseCmdModel.getType() == 10022919) {//求礼物
                return ChatRoomMsgViewHolderAskGift.class;
            } else if (baseCmdModel.getType() == 10022921) {//舰队
                return ChatRoomMsgViewHolderFleet.class;
            } else if (baseCmdModel.getType() == 10022007) {//游戏
                // Game messages need a second parse: the attachment's data string is parsed again
                // for a nested type. Type 2 picks stone, 1 dice and 3 draw, e.g. a data string
                // whose type is 1 returns the dice holder.
                BaseCustomMsgModel customMsg = (BaseCustomMsgModel) message.getAttachment();
                if (!StringUtils.isEmpty(customMsg.getData())) {
                    BaseGameModel baseGameModel = JSON.parseObject(customMsg.getData(), BaseGameModel.class);
                    if (baseGameModel != null) {
                        if (baseGameModel.getType() == 2) {
                            return ChatRoomMsgViewHolderGameStone.class;
                        } else if (baseGameModel.getType() == 1) {
                            return ChatRoomMsgViewHolderGameDice.class;
                        } else if (baseGameModel.getType() == 3) {
                            return ChatRoomMsgViewHolderGameDraw.class;
                        }
                    }
                }
                // Reached when the data string is empty, the nested parse returns null, or the
                // nested type is not 1, 2 or 3.
                return ChatRoomMsgViewHolderUnknown.class;
            } else {
                return ChatRoomMsgViewHolderUnknown.class;
            }
        } else {
            return ChatRoomMsgViewHolderUnknown.class;
        }
    }


    /**
     * 修改时，同步此函数。
     * 获取ListView ViewHolder类型数目
     */
    public static List<Class<? extends ChatRoomMsgViewHolderBase>>  getAllViewHolders() {
        // Registered classes come first, in HashMap iteration order, followed by the fixed
        // entries. A registered class that also appears below is therefore listed twice.
        List<Class<? extends ChatRoomMsgViewHolderBase>> list = new ArrayList<>();
        list.addAll(viewHolders.values());

        // 未知消息
        list.add(ChatRoomMsgViewHolderUnknown.class);
        list.add(ChatRoomMsgViewHolderText.class);

        list.add(ChatRoomMsgViewHolderGift.class);
        list.add(ChatRoomMsgViewHolderJoinIn.class);
        list.add(ChatRoomMsgViewHolderWelcome.class);
        list.add(ChatRoomMsgViewHolderSeat.class);
        list.add(ChatRoomMsgViewHolderFollow.class);
        list.add(ChatRoomMsgViewHolderShare.class);
        list.add(ChatRoomMsgViewHolderGameStone.class);
        list.add(ChatRoomMsgViewHolderGameDice.class);
        list.add(ChatRoomMsgViewHolderGameDraw.class);
        list.add(ChatRoomMsgViewHolderNormal.class);
        list.add(ChatRoomMsgViewHolderNormalV2.class);
        list.add(ChatRoomMsgViewHolderRedPacket.class);
        list.add(ChatRoomMsgViewHolderAskGift.class);
        list.add(ChatRoomMsgViewHolderMXBox.class);
        list.add(ChatRoomMsgViewHolderFleet.class);
        return list;
    }
}
