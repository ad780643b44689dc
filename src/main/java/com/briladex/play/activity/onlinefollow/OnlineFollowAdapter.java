/*
 * Binds each row of followed users with a name, badges, an avatar, and either an online label or a
 * time-ago text built from the user's state time. Tapping a row joins the user's room when the
 * room id is positive and otherwise opens a one-to-one chat. Offline users who have not been
 * invited get a send button. It builds a custom IM message that wraps a ChatOrderP2PMsgModel,
 * attaches a push payload whose action links back to a chat with the current user, and sends it
 * through NIMClient. It then flags the model so that rebinding keeps the button hidden.
 */
package com.briladex.play.activity.onlinefollow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.followfans.network.SimpleFansUserModel;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.ChatOrderP2PMsgModel;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.common.model.TableModel;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.badge.BadgeView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class OnlineFollowAdapter extends RecyclerViewBaseAdapter {

    /**
     * Serves as the context for starting chats and as the target of joinRoom from both the badge
     * and the row click handlers.
     */
    private OnlineFollowActivity activity;

    public OnlineFollowAdapter(OnlineFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_online_follow_list, viewGroup, false);
        return new OnlineFollowViewHolder(rootView);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder simpleViewHolder, Object o, int i) {
        // The cast assumes every data item is a SimpleFansUserModel, which OnlineFollowList
        // supplies.
        bindItemView(simpleViewHolder, (SimpleFansUserModel) o, i);
    }

    protected void bindItemView(SimpleViewHolder holder, final SimpleFansUserModel user, int position) {
        OnlineFollowViewHolder viewHolder = (OnlineFollowViewHolder) holder;
        viewHolder.nameView.setText(user.getNickName());
        viewHolder.badgeView.setItemsAndRoom(user.getShowTags(), user.getRoomId(), new BadgeView.OnBadgeClickListener() {
            @Override
            public void onBadgeClick(TableModel item) {
                // A badge tap does nothing unless the tapped badge item carries its own positive
                // room id.
                if (item.getRoomId() > 0) {
                    activity.joinRoom(item.getRoomId());
                }
            }
        });
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A room id of zero or below, e.g. 0 for a user who is not in a room, falls
                // through to a P2P session keyed by the user's IM account and uid.
                if (user.getRoomId() > 0) {
                    activity.joinRoom(user.getRoomId());
                } else {
                    NimUIKitImpl.startP2PSession(activity, user.getYxAccid(), user.getUid());
                }
            }
        });
        viewHolder.avatarView.setUserAvatarSvga(user.getUid(), user.getAvatarUrl(), user.getHeadFrame());
        // Only state 1 counts as online. Every branch sets the visibility of the send button and
        // the back icon, so a recycled holder never keeps the previous row's state.
        if (user.getOnlineState() == 1) {
            viewHolder.stateView.setText("在线");
            viewHolder.sendMsgView.setVisibility(View.GONE);
            viewHolder.backIconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stateView.setText(DateUtils.formatTimeAgo(user.getStateTime()));
            viewHolder.backIconView.setVisibility(View.GONE);
            // The click handler below writes status 1, so a user already invited from this list
            // shows no button when the row is rebound.
            if (user.getSendMsgStatus() == 1) {
                viewHolder.sendMsgView.setVisibility(View.GONE);
            } else {
                viewHolder.sendMsgView.setVisibility(View.VISIBLE);
                viewHolder.sendMsgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatOrderP2PMsgModel chatOrderP2PMsgModel = new ChatOrderP2PMsgModel();
                        chatOrderP2PMsgModel.setContent("对方给你发了一个上线邀请");
                        chatOrderP2PMsgModel.setLocalContent("你给Ta发了一个上线邀请");
                        // The flag lives on the model rather than on the holder, so it survives
                        // scrolling the row away and back.
                        user.setSendMsgStatus(1);
                        BaseCustomMsgModel msgModel = new BaseCustomMsgModel();
                        msgModel.setType(20012101);
                        msgModel.setData(FastJson.toJSONString(chatOrderP2PMsgModel));
                        // The session id is the user's IM account, and the custom attachment
                        // carries the type and the JSON form of the chat model.
                        IMMessage message = MessageBuilder.createCustomMessage(user.getYxAccid(), SessionTypeEnum.P2P, "", msgModel, new CustomMessageConfig());
                        Map<String, Object> payload = new HashMap<String, Object>();
                        payload.put("channel_id", "pre84");
                        // Built from the current user's uid and IM account, so opening the push
                        // takes the receiver to a chat with the sender.
                        String uri = "briladex://app/go/p2pChat?uid=" + UserSettings.getInstance().getUid() + "&account=" + UserSettings.getInstance().getYxAccid();
                        payload.put("action", uri);
                        message.setPushPayload(payload);
                        message.setPushContent("你的好友" + UserSettings.getInstance().getNickname() + "正在呼唤你上线，赶紧上线一起玩");
                        // The false argument sends this as a new message, not a resend.
                        NIMClient.getService(MsgService.class).sendMessage(message, false);
                        ToastUtils.showToast("邀请成功");
                        // Hides the button at once instead of waiting for a rebind.
                        viewHolder.sendMsgView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Holds the row's child views, which are looked up once when the row is inflated.
     */
    static class OnlineFollowViewHolder extends SimpleViewHolder {
        UserHeadView avatarView;
        TextView     nameView;
        BadgeView    badgeView;
        TextView     sendMsgView;
        TextView     stateView;
        ImageView    backIconView;
        View         rootView;

        public OnlineFollowViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.icon_avator);
            nameView = itemView.findViewById(R.id.name);
            badgeView = itemView.findViewById(R.id.lay_badge);
            sendMsgView = itemView.findViewById(R.id.send_msg);
            stateView = itemView.findViewById(R.id.tv_state);
            backIconView = itemView.findViewById(R.id.icon_back);
            rootView = itemView.findViewById(R.id.root_view);
        }
    }
}
