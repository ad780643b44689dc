/*
 * Recycler adapter for the skill card list. Each row shows a card's role name, server, stage and
 * icon. The send button wraps the card in a share model, serializes it into a typed custom chat
 * message addressed to the account set through setAccount, and posts that message on the event bus
 * rather than sending it directly. The edit button opens the edit dialog for that card.
 */
package com.briladex.play.chat.activity.skill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.chatroom.event.SendCustomMessageEvent;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.briladex.play.chatroom.model.ShareCardModel;
import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

public class SkillCardListAdapter extends RecyclerViewBaseAdapter {
    private long uid;
    /**
     * Recipient of sent cards; if setAccount was never called, it is still null when the message
     * is built.
     */
    private String targetAccount;
    /**
     * Used both for image loading and for creating edit dialogs, so it needs to be an Activity
     * context for the dialog to show.
     */
    private Context context;

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, final Object dataItem, int position) {
        // The base adapter supplies untyped items, and each must be a SkillCardModel or this cast
        // throws; a null item passes the cast and is skipped in bindItem.
        final SkillCardModel skillCard = (SkillCardModel) dataItem;
        bindItem(holder, skillCard, position);
    }

    public SkillCardListAdapter(Context context) {
        this.context = context;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setAccount(String account) {
        this.targetAccount = account;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot set to false, because
        // RecyclerView attaches rows itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_card_list, parent, false);
        return new SkillCardViewHolder(view);
    }

    protected void bindItem(SimpleViewHolder holder, final SkillCardModel skillCard, int position) {
        SkillCardViewHolder viewHolder = (SkillCardViewHolder) holder;
        // For a null item nothing is rebound, so a recycled row keeps its previous text, image and
        // listeners.
        if (skillCard != null) {
            viewHolder.skillName.setText(skillCard.getRoleName());
            viewHolder.zone.setText(skillCard.getGameServer());
            viewHolder.strength.setText(skillCard.getSkillStage());
            GlideUtils.loadImgFromUrl(context, skillCard.getSkillIcon(), viewHolder.icon);
            // A new listener is set on every bind so that it captures the card at the current
            // position, not one left over from a recycled row.
            viewHolder.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Card fields map onto share fields: the role name becomes the player name and
                    // the skill stage becomes the player level.
                    ShareCardModel shareCardModel = new ShareCardModel();
                    shareCardModel.setBgUrl(skillCard.getBgUrl());
                    shareCardModel.setGameIconUrl(skillCard.getSkillIcon());
                    shareCardModel.setPlayerName(skillCard.getRoleName());
                    shareCardModel.setGameServer(skillCard.getGameServer());
                    shareCardModel.setPlayerLevel(skillCard.getSkillStage());

                    BaseCustomMsgModel baseCustomMsgModel = new BaseCustomMsgModel();
                    // custom message type of a shared skill card
                    baseCustomMsgModel.setType(30012109);
                    baseCustomMsgModel.setData(FastJson.toJSONString(shareCardModel));

                    // The message goes to a one-to-one session with targetAccount and has empty
                    // text content; the card data travels in the custom attachment model.
                    IMMessage message = MessageBuilder.createCustomMessage(targetAccount, SessionTypeEnum.P2P, "", baseCustomMsgModel, new CustomMessageConfig());

                    // Whoever subscribes to SendCustomMessageEvent does the actual sending; the
                    // list activity also subscribes and finishes on this event.
                    EventBus.getDefault().post(new SendCustomMessageEvent(message));
                }
            });

            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(skillCard == null) return;
                    new SkillCardEditDialog(context, skillCard).show();
                }
            });
        }
    }

    /**
     * Looks up each row's views once at inflation, so binding only has to set values.
     */
    static class SkillCardViewHolder extends SimpleViewHolder {
        TextView skillName;
        RoundedImageView icon;
        TextView zone, strength;
        View sendButton, editButton;

        public SkillCardViewHolder(View itemView) {
            super(itemView);
            skillName = (TextView) itemView.findViewById(R.id.tv_skill_name);
            icon = (RoundedImageView) itemView.findViewById(R.id.icon_skill);
            zone = (TextView) itemView.findViewById(R.id.tv_zone);
            strength = (TextView) itemView.findViewById(R.id.tv_strength);
            sendButton = itemView.findViewById(R.id.lay_skill_card_send);
            editButton = itemView.findViewById(R.id.lay_skill_card_edit);
        }
    }
}
