/*
 * Static helpers for chat-room rows: one resolves a sender's display name, and the other colors
 * the name label and shows or hides the role badge. They keep no state and read only the message
 * and the app-wide NIM UI kit providers.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.briladex.play.chatroom.nim.uikit.business.uinfo.UserInfoHelper;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class ChatRoomViewHolderHelper {

    /**
     * Uses the nick from the message extension whenever one exists, even if that nick is null.
     * Otherwise it uses the chat-room member cached for this session and account, and then the
     * user-info name for the account.
     */
    public static String getNameText(ChatRoomMessage message) {
        if (message.getChatRoomMessageExtension() != null) {
            return message.getChatRoomMessageExtension().getSenderNick();
        }
        final ChatRoomMember member = NimUIKitImpl.getChatRoomProvider().getChatRoomMember(message.getSessionId(), message.getFromAccount());
        return member == null ? UserInfoHelper.getUserName(message.getFromAccount()) : member.getNick();
    }

    /**
     * The name is always set to gray. The badge shows the admin or creator icon according to the
     * role in the message's remote extension, and is hidden for every other role.
     */
    public static void setStyleOfNameTextView(ChatRoomMessage imMessage, TextView nameText, ImageView memberTag) {
        nameText.setTextColor(NimUIKitImpl.getContext().getResources().getColor(R.color.color_black_ff999999));//设置名字颜色
        final MemberType memberType = ChatRoomHelper.getMemberTypeByRemoteExt(imMessage);
        if (memberType == MemberType.ADMIN) {   // 管理员
            memberTag.setImageResource(R.drawable.nim_admin_icon);
            memberTag.setVisibility(View.VISIBLE);
        } else if (memberType == MemberType.CREATOR) {
            memberTag.setImageResource(R.drawable.nim_master_icon);
            memberTag.setVisibility(View.VISIBLE);
        } else {
            memberTag.setVisibility(View.GONE);
        }
    }
}
