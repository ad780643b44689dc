/*
 * Shows a line for custom messages about someone taking or leaving a host, boss or numbered seat.
 * The message is selected by four attachment type codes. bindContentView parses the data into
 * ChatRoomUserSimple and builds the text from an optional VIP level, the nickname and a phrase
 * chosen by type code and seatIndex. When VipLevelIconUtils gives an icon path, Glide loads the
 * image and the text is set only once it is ready, with the icon drawn over the level digits.
 * Clicks on the text post a RoomIdEvent for that user, and clicks on the row post a
 * ChatRoomStateEvent.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.ChatRoomStateEvent;
import com.briladex.play.chatroom.event.RoomIdEvent;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.ChatRoomUserSimple;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.CenteredImageSpan;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.common.util.VipLevelIconUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.RangeUtils;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天室上下麦消息项
 */
public class ChatRoomMsgViewHolderSeat extends ChatRoomMsgViewHolderBase {

    protected TextView bodyTextView;
    private SpannableString mSpannableString;
    private int vipWidth,vipHeight;
    private View rootView;

    public ChatRoomMsgViewHolderSeat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_seat;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        rootView = findViewById(R.id.lay_root);
        // Target size for the VIP icon, passed to Glide's override below as 34 by 14 dp in pixels.
        vipWidth = DensityUtils.dpToPx(context, 34.0F);
        vipHeight = DensityUtils.dpToPx(context, 14.0F);
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        holder.addOnClickListener(R.id.nim_message_item_text_body);
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected void bindContentView() {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            BaseCmdModel baseCmdModel = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
            // Any other type code blanks the text; non-custom messages leave it as it was.
            if(baseCmdModel != null && (
                    baseCmdModel.getType() == 10022202
                        || baseCmdModel.getType() == 10022201
                        || baseCmdModel.getType() == 10022807
                        || baseCmdModel.getType() == 10022808
            )
                    ){
                // An unparsable payload blanks the text, but the row's click handler is still
                // attached below.
                final ChatRoomUserSimple joinCmdDataModel = FastJson.parse(baseCmdModel.getData(),ChatRoomUserSimple.class);
                if(joinCmdDataModel != null ){
                    String nickname = joinCmdDataModel.getNickname();
                    if (StringUtils.isEmpty(nickname)) {
                        nickname = "游客";
                    }
                    int vipLevel = joinCmdDataModel.getVipLevel();
                    String vipString = "";
                    // The level digits plus a trailing space act as a placeholder that the icon
                    // span later covers; for example, level 12 gives "12 ".
                    if (vipLevel > 0) {
                        vipString = vipLevel + " ";
                    }

                    String sourceString = "";
                    // The phrase depends on the type code; for the two codes that carry seatIndex,
                    // index 0 gets the boss-seat wording and any other index is spelled out as a
                    // seat number.
                    if(baseCmdModel.getType() == 10022201){
                        sourceString = " 上了主持麦";
                    }else if(baseCmdModel.getType() == 10022202){
                        sourceString = " 离开了主持麦";
                    }else if (baseCmdModel.getType() == 10022807) {
                        if(joinCmdDataModel.seatIndex == 0){
                            sourceString = " 上了老板麦";
                        }else{
                            sourceString = " 上了" + joinCmdDataModel.seatIndex + "号麦";
                        }
                    } else if (baseCmdModel.getType() == 10022808) {
                        if(joinCmdDataModel.seatIndex == 0){
                            sourceString = " 离开了老板麦";
                        }else{
                            sourceString = " 离开了" + joinCmdDataModel.seatIndex + "号麦";
                        }
                    }
                    mSpannableString = MoonUtil.makeSpannableStringTags(context, vipString+nickname+sourceString, 0.45f, 0, false);

                    // Example: level 3 and nickname "Amy" give "3 Amy …". start is 1 and the span
                    // covers 1 to 5, that is " Amy". With no level, start is 0 and the span covers
                    // "Amy" plus the space that follows it.
                    int start = vipString.length() > 0 ? vipString.length() - 1 : 0;
                    if (RangeUtils.isValidRange(start, start + nickname.length() + 1)) {
                        mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), start, start + nickname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (RangeUtils.isValidRange(start, start + nickname.length() + 1)) {
                        mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), start, start + nickname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    String vipIconPath = VipLevelIconUtils.getVipLevelIconPath(vipLevel);
                    if (!StringUtils.isEmpty(vipIconPath)) {
                        final String vipText =vipString;
                        // With an icon, the text is set once the image is ready, or without the
                        // icon if the load fails.
                        Glide.with(this.context).load(vipIconPath)
                                .apply(new RequestOptions()
                                        .override(vipWidth, vipHeight)
                                        .centerInside()
                                )
                                .into(new CustomViewTarget<TextView, Drawable>(bodyTextView){
                                    @Override
                                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Drawable ressource, @Nullable Transition<? super Drawable>transition)  {
                                        // Only a BitmapDrawable result is turned into a
                                        // CenteredImageSpan.
                                        if(ressource instanceof  BitmapDrawable && bodyTextView != null ) {
                                            BitmapDrawable bd = (BitmapDrawable) ressource;
                                            CenteredImageSpan span = new CenteredImageSpan(context,bd.getBitmap(), DynamicDrawableSpan.ALIGN_BASELINE);
                                            // The span covers the level digits but not their
                                            // trailing space; for example, "12 " has length 3, so
                                            // the range is 0 to 2.
                                            if(RangeUtils.isValidRange(0, vipText.length()-1)){
                                                mSpannableString.setSpan(span, 0, vipText.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                            }
                                            view.setText(mSpannableString);
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // If the icon fails to load, the same text is shown
                                        // without the icon.
                                        if(bodyTextView != null) bodyTextView.setText(mSpannableString);
                                    }
                                });
                    }else{
                        bodyTextView.setText(mSpannableString);
                    }

                    bodyTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures the model parsed in this bind, so the uid
                            // posted is that message's user.
                            EventBus.getDefault().post(new RoomIdEvent(joinCmdDataModel.getUid()));
                        }
                    });
                }else{
                    bodyTextView.setText("");
                }

                // The row handler is set for every accepted type code, whether or not the payload
                // parsed.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ChatRoomStateEvent());
                    }
                });

            }else{
                bodyTextView.setText("");
            }
        }
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

}
