/*
 * Base for chat message row holders, with shared binding helpers that each subclass's bind calls
 * for the parts its layout has. The ChatMessageListManager kept as listener backs these helpers:
 * it decides whether a time row shows, supplies the peer user id and session id, resends messages,
 * opens the redownload dialog and shows the message menu. Avatar gestures can also send poke
 * messages. These build a custom message model with wording for each side and a value from the
 * sender's user extension, then hand it to ChatMessageFactory for the listener's session.
 */
package com.briladex.play.chat.activity.msgitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chat.view.ChatMessageListManager;
import com.briladex.play.chat.view.MessageSendCallback;
import com.briladex.play.chatroom.model.ChatOrderP2PMsgModel;
import com.briladex.play.chatroom.model.YxExtendModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class BaseMessageViewHolder extends BaseViewHolder{

    protected ChatMessageListManager listener;

    public BaseMessageViewHolder(ChatMessageListManager listener, View itemView) {
        super(itemView);

        this.listener = listener;
    }

    /**
     * Empty here; each subclass overrides it and picks which helpers to call.
     */
    public void bind(int position, IMMessage message) {
    }

    /**
     * 是否是对方发来的消息
     */
    protected boolean isInbound(IMMessage message) {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * 是否居中显示，默认靠左或者靠右显示，消息提醒，Tip等居中显示
     */
    protected boolean isCenteredContent() {
        // A subclass returns true to have bindBodyGravity center the body instead of aligning it
        // by direction.
        return false;
    }

    /**
     * ***************************** 头像 ***************************
     */
    protected void bindAvatars(HeadImageView avatarLeft, HeadImageView avatarRight, IMMessage message) {
        // Only one avatar is visible: the left for inbound messages, the right for outbound, and
        // that one loads the avatar for this message.
        if (isInbound(message)) {
            avatarLeft.setVisibility(View.VISIBLE);
            avatarRight.setVisibility(View.GONE);
            avatarLeft.loadBuddyAvatar(message);
        } else {
            avatarLeft.setVisibility(View.GONE);
            avatarRight.setVisibility(View.VISIBLE);
            avatarRight.loadBuddyAvatar(message);
        }
    }

    /**
     * ***************************** 时间 ***************************
     */
    protected void bindTime(TextView timeTextView, IMMessage message) {
        // The listener decides for each message whether the time row appears; when it does,
        // TimeUtil formats the message time.
        boolean shouldShowTime = listener.isTimeShown(message);
        if (shouldShowTime) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(TimeUtil.getTimeShowString(message.getTime(), false));
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * ***************************** 发送/接收状态 ***************************
     */
    protected void bindSendStatus(ProgressBar progressBar, View alertView, IMMessage message) {
        MsgStatusEnum status = message.getStatus();
        // Only fail shows the alert and only sending shows the progress; any other status hides
        // both.
        switch (status) {
            case fail:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.VISIBLE);
                break;
            case sending:
                progressBar.setVisibility(View.VISIBLE);
                alertView.setVisibility(View.GONE);

                break;
            default:
                progressBar.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * ***************************** header、body重新gravity ***************************
     */
    protected void bindBodyGravity(LinearLayout bodyLayout, IMMessage message) {
        if (isCenteredContent()) {
            applyGravity(bodyLayout, Gravity.CENTER);
        } else if (isInbound(message)) {
            applyGravity(bodyLayout, Gravity.LEFT);
        } else {
            applyGravity(bodyLayout, Gravity.RIGHT);
        }
    }

    protected void applyGravity(View target, int gravity) {
        // The target's layout params must be FrameLayout.LayoutParams or the cast throws
        // ClassCastException; the existing params object is changed in place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) target.getLayoutParams();
        params.gravity = gravity;
    }

    /**
     * ***************************** 重要代码，点击事件 ***************************
     */
    protected void bindAvatarClicks(HeadImageView avatarLeft, HeadImageView avatarRight, IMMessage message) {
        // GestureDetector reports a single tap only after the double-tap timeout has passed, so a
        // double tap sends a poke without also opening the profile.
        final GestureDetector gestureDetector = new GestureDetector(avatarLeft.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Opens the profile for the listener's user id, not for an id read from this
                // message.
                openProfile(avatarLeft.getContext(), listener.getUserId());
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                sendPoke(message);
                return super.onDoubleTap(e);
            }
        });
        avatarLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the left avatar goes through the detector, and its return value
                // is what this listener reports as consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });

        // A long press on the left avatar sends the stronger poke.
        avatarLeft.setOnLongClickListener(v -> {
            sendForcefulPoke(message);
            return false;
        });

        avatarRight.setOnClickListener(v -> {
            // The right avatar appears on outbound messages, so it opens the current user's
            // profile from UserSettings.
            openProfile(v.getContext(), UserSettings.getInstance().getUid());
        });
    }

    private void openProfile(Context context, long userId) {
        // An id of 0 opens nothing; any other id is passed as the long extra "uid".
        if (userId == 0) {
            return;
        }

        Intent intent = new Intent(context, ProfileInfoActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    /**
     * 强力拍一拍
     */
    private void sendForcefulPoke(IMMessage message) {
        // Stays empty unless the user service, the sender's user info and the parsed extension all
        // exist.
        String pypConfig = "";
        UserService userService = NIMClient.getService(UserService.class);
        if (userService != null) {
            NimUserInfo info = userService.getUserInfo(message.getFromAccount());
            if (info != null) {
                String extension = info.getExtension();

                YxExtendModel yxExtendModel = JSON.parseObject(extension, YxExtendModel.class);

                if (yxExtendModel != null) {
                    pypConfig = yxExtendModel.getPypValue();
                }
            }
        }

        // content carries the current user's nickname and is the wording TextMessageViewHolder
        // shows on the receiving side; localContent carries the sender's nick and is shown on the
        // sending side. Type 1 is what TextMessageViewHolder checks before it appends the pyp
        // value.
        ChatOrderP2PMsgModel pokeModel = new ChatOrderP2PMsgModel();
        pokeModel.setContent("\"" + UserSettings.getInstance().getNickname() + "\" 用力的拍了拍 你");
        pokeModel.setLocalContent("你 用力的拍了拍 \"" + message.getFromNick() + "\"");
        pokeModel.setType(1);
        pokeModel.setPypConfig(pypConfig);
        ChatMessageFactory.createOrderP2PMessage(listener.getSessionId(), pokeModel, pypConfig, new MessageSendCallback(listener));
    }

    /**
     * 拍一拍
     */
    private void sendPoke(IMMessage message) {
        // Same lookup and model as sendForcefulPoke; only the two wording strings differ.
        UserService userService = NIMClient.getService(UserService.class);
        String pypConfig = "";
        if (userService != null) {
            NimUserInfo info = userService.getUserInfo(message.getFromAccount());
            if (info != null) {
                String extension = info.getExtension();

                YxExtendModel yxExtendModel = JSON.parseObject(extension, YxExtendModel.class);

                if (yxExtendModel != null) {
                    pypConfig = yxExtendModel.getPypValue();
                }
            }
        }

        ChatOrderP2PMsgModel pokeModel = new ChatOrderP2PMsgModel();
        pokeModel.setContent("\"" + UserSettings.getInstance().getNickname() + "\" 拍了拍 你");
        pokeModel.setLocalContent("你 拍了拍 \"" + message.getFromNick() + "\"");
        pokeModel.setType(1);
        pokeModel.setPypConfig(pypConfig);
        ChatMessageFactory.createOrderP2PMessage(listener.getSessionId(), pokeModel, pypConfig, new MessageSendCallback(listener));
    }


    /**
     * 重要，发送消息重新发送
     */
    public void handleMessageClick(IMMessage message) {
        // Outbound: a failed send is resent. A file attachment with neither a path nor a thumb
        // path gets the redownload dialog, one with either path gets no action, and any other
        // outbound message is resent. Inbound messages always get the dialog.
        if (message.getDirect() == MsgDirectionEnum.Out) {
            if (message.getStatus() == MsgStatusEnum.fail) {
                listener.resendMessage(message);
            } else if (message.getAttachment() instanceof FileAttachment) {
                // 图片音频视频重新下载
                FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
                if (TextUtils.isEmpty(fileAttachment.getPath()) && TextUtils.isEmpty(fileAttachment.getThumbPath())) {
                    listener.showRedownloadDialog(message);
                }
            } else {
                listener.resendMessage(message);
            }
        } else {
            listener.showRedownloadDialog(message);
        }
    }


    /**
     * ***************************** 长按监听 ***************************
     */
    public void onMessageLongClick(IMMessage message) {
        listener.showMessageMenu(message);
    }
}
