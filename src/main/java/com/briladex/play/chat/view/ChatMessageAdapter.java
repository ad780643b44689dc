/*
 * Drives a RecyclerView of IM chat messages supplied by a ChatMessageListManager: each position's
 * message is classified into an integer view type, a holder with a matching layout is inflated for
 * that type, and the holder is then bound to the message. The manager is the only source of
 * messages and of the item count, and it is also handed to every holder it creates. Looking up a
 * position's view type also calls the manager's fetch-more hook, so scrolling drives paging. A
 * null message, or one that cannot be classified, gets type 0 and the unknown-message layout.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.chat.activity.msgitem.AskGiftViewHolder;
import com.briladex.play.chat.activity.msgitem.BaseMessageViewHolder;
import com.briladex.play.chat.activity.msgitem.BubbleTextHolder;
import com.briladex.play.chat.activity.msgitem.EmptyMessageHolder;
import com.briladex.play.chat.activity.msgitem.FleetMessageViewHolder;
import com.briladex.play.chat.activity.msgitem.FileMessageViewHolder;
import com.briladex.play.chat.activity.msgitem.GiftViewHolder;
import com.briladex.play.chat.activity.msgitem.GuideViewHolder;
import com.briladex.play.chat.activity.msgitem.OrderMessageViewHolder;
import com.briladex.play.chat.activity.msgitem.PlainTextHolder;
import com.briladex.play.chat.activity.msgitem.ShareCardHolder;
import com.briladex.play.chat.activity.msgitem.ShareCardViewHolder;
import com.briladex.play.chat.activity.msgitem.TextMessageViewHolder;
import com.briladex.play.chat.activity.msgitem.UserCardHolder;
import com.briladex.play.chat.activity.msgitem.VoiceViewHolder;
import com.briladex.play.chat.activity.msgitem.AudioMessageViewHolder;
import com.briladex.play.chatroom.model.BaseCustomMsgModel;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatMessageAdapter extends RecyclerView.Adapter<BaseMessageViewHolder> {

	/**
	 * View type codes returned by getMessageType and switched on in createHolder; they must stay
	 * compile-time constants to be usable as case labels, and any value not listed here falls
	 * through to the unknown holder.
	 */
	private final  int typeText = 1;
	private final int typeImage = 2;
	private final int typeAudio = 3;
	private final int typeTip = 4;
	private final int typeCenterText = 5;
	private final int typeSeekingAudio = 6;
	private final int typeShare = 7;
	private final int typeGameCard = 8;
	private final int typeNotification = 9;
	private final int typeChatGift = 10;
	private final int typeAskGift = 11;
	private final int typeFleet = 12;
	private final int typeUserCard = 13;
	private final int typeOrder = 14;
	
	private Context context;
	private ChatMessageListManager callback;
	private LayoutInflater inflater;
	
	public ChatMessageAdapter(Context context, ChatMessageListManager callback) {
		this.context = context;
		this.callback = callback;
		// The inflater is obtained once from the context and reused for every holder this adapter
		// creates.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getItemViewType(int position) {
		IMMessage message = callback.getMessage(position);
		if (message != null) {
			// The fetch-more hook runs during view type lookup rather than during binding, and
			// only for positions whose message is non-null.
			callback.onScrollFetchMore(position);
			return getMessageType(message);
		}
		// Type 0 is not a declared code, so createHolder sends it to the default
		// EmptyMessageHolder.
		return 0;
	}
	
	@Override
	public BaseMessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createHolder(viewGroup, i);
	}
	
	/**
	 * Builds one holder per type; tip and center-text messages share the center-text layout but
	 * use different holder classes.
	 */
	public BaseMessageViewHolder createHolder(ViewGroup viewGroup, int type) {
		switch (type) {
		case typeText:
			return new BubbleTextHolder(callback, inflater.inflate(R.layout.item_msg_text, viewGroup, false));
		case typeImage:
			return new FileMessageViewHolder(callback, inflater.inflate(R.layout.item_msg_image, viewGroup, false));
		case typeAudio:
			return new AudioMessageViewHolder(callback, inflater.inflate(R.layout.item_msg_audio, viewGroup, false));
		case typeTip:
			return new PlainTextHolder(callback, inflater.inflate(R.layout.item_msg_center_text, viewGroup, false));
		case typeCenterText:
			return new TextMessageViewHolder(callback, inflater.inflate(R.layout.item_msg_center_text, viewGroup, false));
		case typeSeekingAudio:
			return new VoiceViewHolder(callback, inflater.inflate(R.layout.item_msg_seeking_audio, viewGroup, false));
		case typeShare:
			return new ShareCardHolder(callback, inflater.inflate(R.layout.item_msg_share, viewGroup, false));
		case typeGameCard:
			return new ShareCardViewHolder(callback, inflater.inflate(R.layout.item_msg_game_card, viewGroup, false));
		case typeNotification:
			return new GuideViewHolder(callback, inflater.inflate(R.layout.item_msg_notification, viewGroup, false));
		case typeChatGift:
			return new GiftViewHolder(callback, inflater.inflate(R.layout.item_msg_chat_gift, viewGroup, false));
		case typeAskGift:
			return new AskGiftViewHolder(callback, inflater.inflate(R.layout.item_msg_ask_gift, viewGroup, false));
		case typeFleet:
			return new FleetMessageViewHolder(callback, inflater.inflate(R.layout.item_msg_fleet, viewGroup, false));
		case typeUserCard:
			return new UserCardHolder(callback, inflater.inflate(R.layout.item_msg_user_card, viewGroup, false));
		case typeOrder:
			return new OrderMessageViewHolder(callback, inflater.inflate(R.layout.item_msg_order, viewGroup, false));
		// Type 0 and any other unlisted code end up here.
		default:
			return new EmptyMessageHolder(callback, inflater.inflate(R.layout.item_msg_unknown, viewGroup, false));
		}
	}

	@Override
	public void onBindViewHolder(BaseMessageViewHolder holder, int position) {
		bindHolder(holder, position);
	}
	
	public void bindHolder(BaseMessageViewHolder holder, int position) {
		// The message is read again by position; when it is null the holder is not rebound and
		// keeps whatever it showed before.
		IMMessage msg = callback.getMessage(position);
		if (msg != null) {
			holder.bind(position, msg);
		}
	}

	@Override
	public int getItemCount(){
		return callback.getMessageCount();
	}
	
	/**
	 * Classifies first by SDK message type and, for custom messages, by the type field of the JSON
	 * attachment; for example, a custom message whose attachment parses with type 30012109 returns
	 * typeGameCard (8).
	 */
	public int getMessageType(IMMessage message) {
		if(message == null) {
			return 0;
		}
		if(message.getMsgType() == MsgTypeEnum.text){
            return typeText;
        }else if(message.getMsgType() == MsgTypeEnum.image){
            return typeImage;
        }else if(message.getMsgType() == MsgTypeEnum.audio){
        	return typeAudio;
        }else if(message.getMsgType() == MsgTypeEnum.custom){
            // A parse exception, a null parse result or an unlisted custom type all leave this
            // branch and return 0 below.
            try {
				BaseCustomMsgModel baseMsgModel = JSON.parseObject(message.getAttachStr(), BaseCustomMsgModel.class);
				if(baseMsgModel != null){
					switch(baseMsgModel.getType()){
						case 20012101:
						    return typeCenterText;
						case 10022940:
						    return typeOrder;
						case 30000001:
						    return typeSeekingAudio;
						case 30012110:
						    return typeShare;
						case 700003:
						    return typeNotification;
						case 10022501:
							return typeChatGift;
						case 10022920:
							return typeAskGift;
						case 10022922:
							return typeFleet;
						case 30012109:
							return typeGameCard;
					}
				}
			} catch (Exception e) {
			}
        }else if(message.getMsgType() == MsgTypeEnum.tip) {
        	return typeTip;
        }

        // Any SDK message type not tested above also returns 0.
        return 0;
	}
	
}
