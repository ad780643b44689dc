package com.briladex.play.chat.recent;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.ChatOrderP2PMsgModel;
import com.briladex.play.chatroom.model.YxExtendModel;
import com.briladex.play.chatroom.nim.uikit.api.NimUIKit;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.business.uinfo.UserInfoHelper;
import com.briladex.play.chatroom.nim.uikit.common.CommonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.briladex.play.chatroom.nim.uikit.common.ui.drop.DropFake;
import com.briladex.play.chatroom.nim.uikit.common.ui.drop.DropManager;
import com.briladex.play.chatroom.nim.uikit.common.ui.imageview.HeadImageView;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.TimeUtil;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.common.util.SmallNumberUtil;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.text.TextCheckUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Binds one row of the recent-contact list. Each bind resets every view it touches, because
 * recycled holders keep the state left by the previous contact.
 */
public class RecentContactViewHolder extends SimpleViewHolder {

    private HeadImageView headImage;
    private TextView nicknameText; // 联系人昵称
    private TextView messageText; // 最近一条消息的内容
    private DropFake unreadTip;
    private TextView timeText;
    private View topStateView;
    private ImageView msgStatusImage; // 目前只有自己发送消息才显示
    private TextView onlineStateText; // 在线状态
    private VipLeveView vipLevelView;
    private BaseActivity activity;

    private RecentContactList recentList;


    public RecentContactViewHolder(BaseActivity activity, RecentContactList recentList, View view) {
        super(view);
        this.activity = activity;
        this.recentList = recentList;

        topStateView = view.findViewById(R.id.top_state);
        headImage = (HeadImageView) view.findViewById(R.id.img_head);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
        messageText = (TextView) view.findViewById(R.id.tv_message);
        unreadTip = (DropFake) view.findViewById(R.id.unread_number_tip);
        timeText = (TextView) view.findViewById(R.id.tv_date_time);
        msgStatusImage = (ImageView) view.findViewById(R.id.img_msg_status);
        vipLevelView = (VipLeveView) view.findViewById(R.id.vip_level);
        onlineStateText = (TextView) view.findViewById(R.id.tv_online_state);
    }

    /**
     * A null model or a null recent contact leaves the row exactly as it was last bound.
     */
    public void bind(final RecentModel data) {
        if (null == data || null == data.getRecent()) {
            return;
        }
        final RecentContact contact = data.getRecent();
        headImage.loadBuddyAvatar(contact.getContactId());

        int unreadNum = contact.getUnreadCount();
        // The badge shows only when the unread count is positive.
        int showUnreadCount = unreadNum  > 0 ? View.VISIBLE : View.GONE;
        unreadTip.setVisibility(showUnreadCount);
        // The badge is capped at two digits: an unread count of 150 is shown as "99".
        unreadTip.setText(Math.min(unreadNum, 99) + "");

        // 标记位 1L 表示置顶
        if ((contact.getTag() & 1L) == 0) {
            itemView.setBackgroundResource(R.drawable.nim_touch_bg);
            topStateView.setVisibility(View.GONE);
        } else {
            topStateView.setVisibility(View.VISIBLE);
            itemView.setBackgroundResource(R.drawable.nim_recent_contact_sticky_selecter);
        }

        // The online state is hidden on every bind and nothing in this method shows it again.
        onlineStateText.setVisibility(View.GONE);

        MoonUtil.identifyRecentVHFaceExpressionAndTags(messageText.getContext(),
                messageText, getMessageDigest(contact), -1, 0.45f);
        // The send-status icon applies only to messages whose sender is the current account.
        // Status for other senders' messages is never shown.
        if (StringUtils.equalsNullable(contact.getFromAccount(), UserSettings.getInstance().getYxAccid())) {
            MsgStatusEnum status = contact.getMsgStatus();
            // The switch fails with a NullPointerException if getMsgStatus() returns null.
            switch (status) {
                case fail:
                    msgStatusImage.setImageResource(R.drawable.nim_g_ic_failed_small);
                    msgStatusImage.setVisibility(View.VISIBLE);
                    break;
                case sending:
                    msgStatusImage.setImageResource(R.drawable.nim_recent_contact_ic_sending);
                    msgStatusImage.setVisibility(View.VISIBLE);
                    break;
                default:
                    msgStatusImage.setVisibility(View.GONE);
                    break;
            }
        } else {
            msgStatusImage.setVisibility(View.GONE);
        }

        timeText.setText(TimeUtil.getTimeShowString(contact.getTime(), false));
        // The nickname width is what is left of the screen after 98dp of fixed chrome and the time
        // label. getMeasuredWidth() reads the last layout pass, so it can be 0 on a holder's first
        // bind.
        int maxWidth = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(98) - timeText.getMeasuredWidth();
        if (topStateView.getVisibility() == View.VISIBLE) {
            // A pinned row also loses the width of the pin marker plus a 5dp gap.
            maxWidth -= topStateView.getMeasuredWidth() + ScreenUtil.dip2px(5);
        }

        if (vipLevelView.getVisibility() == View.VISIBLE) {
            // A visible VIP badge takes a further 57dp. Its visibility here is the one left by the
            // previous bind, because setLevel runs later in this method.
            maxWidth = maxWidth - ScreenUtil.dip2px(57);
        }
        nicknameText.setMaxWidth(maxWidth);
        //加载昵称
        String nick = UserInfoHelper.getUserTitleName(contact.getContactId(), contact.getSessionType());
        YxExtendModel yxExtendModel = UserInfoHelper.getExtend(contact.getContactId());
        int vipLevel = 0;
        nicknameText.setText(nick);
        // An icon is drawn at the end of the nickname when the line id is a small number.
        // Otherwise the end drawable is reset so a recycled row does not keep it.
        if (yxExtendModel != null && SmallNumberUtil.isSmallNumber(yxExtendModel.getLineId())) {
            nicknameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_official_v_small, 0);
        } else {
            nicknameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.color.transparent, 0);
        }

        if (yxExtendModel != null) {
            // If there is no extend model the level stays 0, which still resets a level left by a
            // recycled row.
            vipLevel = yxExtendModel.getVipLevel();
        }

        vipLevelView.setLevel(vipLevel);

        // Dragging the unread badge is handed to DropManager, which is told which contact the drag
        // is for before the drag starts.
        unreadTip.setTouchListener(new DropFake.ITouchListener() {
            @Override
            public void onDown() {
                DropManager.getInstance().setCurrentId(contact);
                DropManager.getInstance().down(unreadTip, unreadTip.getText());
            }

            @Override
            public void onMove(float curX, float curY) {
                DropManager.getInstance().move(curX, curY);
            }

            @Override
            public void onUp() {
                DropManager.getInstance().up();
            }
        });
        //打开会话
        itemView.setOnClickListener(v -> {
            // Opening a chat requires storage write permission. Without it the click only requests
            // the permission, and the user has to tap the row again.
            if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                return;
            }
            NimUIKit.startP2PSession(activity, contact.getContactId());
        });
        //加载快捷菜单
        itemView.setOnLongClickListener(v -> {
            showContactMenu(contact);
            // Returning false does not consume the long press, so other handlers can still receive
            // it.
            return false;
        });
    }

    private void showContactMenu(final RecentContact contact) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
        // Tag bit 1L is the pin flag. It is toggled, saved through the SDK, and then the list
        // reloads so the row moves to its new position.
        alertDialog.addItem(CommonUtil.isTagSet(contact, 1L) ? "取消置顶" : "置顶该聊天", () -> {
            if (CommonUtil.isTagSet(contact, 1L)) {
                CommonUtil.removeTag(contact, 1L);
            } else {
                CommonUtil.addTag(contact, 1L);
            }
            NIMClient.getService(MsgService.class).updateRecent(contact);
            recentList.refreshMessages(false);
        });
        alertDialog.addItem("删除该聊天", () -> {
            // Deleting removes both the recent entry and the stored chat history for the contact,
            // then tells the list to drop the row.
            NIMClient.getService(MsgService.class).deleteRecentContact(contact);
            NIMClient.getService(MsgService.class).clearChattingHistory(contact.getContactId(), contact.getSessionType());
            recentList.onMsgDeleteChanged(contact);
        });
        alertDialog.show();
    }

    /**
     * Returns the preview text for the last message: raw content for text, the SDK digest for tips
     * and attachments, and a per-type label for custom messages.
     */
    private String getMessageDigest(RecentContact recent) {
        if (recent.getMsgType() == MsgTypeEnum.text) {
            return recent.getContent();
        } else if (recent.getMsgType() == MsgTypeEnum.tip) {
            return NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent);
        } else if (recent.getMsgType() == MsgTypeEnum.custom) {
            return getSessionDigest(recent);
        }
        else {
            if (recent.getAttachment() != null) {
                return NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent);
            } else {
                return "[未知]";
            }
        }
    }

    private String getSessionDigest(RecentContact recent) {
        MsgAttachment attachment = recent.getAttachment();
        if (attachment == null) {
            return "[未知]";
        }

        // Custom attachments are turned back into JSON to read their numeric type. If that parse
        // fails the preview falls back to "[未知]".
        BaseCustomMsgModel customMsgModel = FastJson.parse(attachment.toJson(false), BaseCustomMsgModel.class);
        if (customMsgModel == null) {
            return "[未知]";
        }

        int type = customMsgModel.getType();
        // Order messages carry their own JSON payload inside data. If that payload is empty or
        // fails to parse, the attachment's raw JSON is shown instead.
        if (type == 20012101) {
            if (recent.getAttachment() == null) {
                return "[未知]";
            }
            if (TextCheckUtil.isEmpty(customMsgModel.getData())) {
                return recent.getAttachment().toJson(false);
            }
            ChatOrderP2PMsgModel msgModel = JSON.parseObject(customMsgModel.getData(), ChatOrderP2PMsgModel.class);
            if (msgModel == null) {
                return recent.getAttachment().toJson(false);
            }
            String from = "";
            if (!TextCheckUtil.isEmpty(msgModel.getPypConfig())) {
                from = "的 " + msgModel.getPypConfig();
            }
            // 自己发送的消息优先显示本地内容
            if (recent.getFromAccount().equalsIgnoreCase(UserSettings.getInstance().getYxAccid())) {
                if (TextCheckUtil.isEmpty(msgModel.getLocalContent())) {
                    // If the sender is this account but there is no local content, the shared
                    // content is used instead.
                    return msgModel.getContent() + from;
                }
                return msgModel.getLocalContent() + from;
            } else {
                return msgModel.getContent() + from;
            }
        } else if (type == 30000001) {
            return "[语音卡]";
        } else if (type == 30012109) {
            return "[游戏名片]";
        } else if (type == 30012110) {
            return "[分享]";
        } else if (type == 10022501) {
            return "[礼物]";
        } else if (type == 10022920) {
            return "[求打赏]";
        }
        else if (type == 700003) {
            return "[通知]";
        } else if (type == 10022922) {
            return "[开车信息]";
        } else if (type == 10022930) {
            return "[名片]";
        } else if (type == 10022940 || type == 10022941) {
            return "[订单]";
        }

        return "[未知]";
    }
}
