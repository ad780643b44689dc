/*
 * Renders a chat-room custom message of command type 10022006 as one text line: an optional VIP
 * level, the nickname and tip text. Once it loads, an icon replaces the VIP digits. The attachment
 * is parsed into a BaseCmdModel and then a NormalCmdDataModel; the text is built and the nickname
 * colored. The result is shown either at once or from a Glide callback that first adds the icon
 * span. That callback works on the mSpannableString field, so it uses whatever the field holds
 * when the image arrives. Taps are posted through EventBus as RoomIdEvent or ChatRoomStateEvent.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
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
import com.briladex.play.chatroom.model.NormalCmdDataModel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.CenteredImageSpan;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.common.util.VipLevelIconUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.RangeUtils;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.utils.DensityUtils;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * 普通消息
 */
public class ChatRoomMsgViewHolderNormal extends ChatRoomMsgViewHolderBase {
    protected TextView bodyTextView;

    /**
     * Spannable text shared by bindContentView and the Glide target callbacks.
     */
    private SpannableString mSpannableString;
    private View rootView;
    /**
     * Pixel size of the VIP icon, worked out once from 34 by 14 dp; Glide loads the icon to fit
     * inside it.
     */
    private int vipWidth;
    private int vipHeight;


    public ChatRoomMsgViewHolderNormal(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_normal;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        rootView = findViewById(R.id.lay_root);
        vipWidth = DensityUtils.dp2px(context, 34.0f);
        vipHeight = DensityUtils.dp2px(context, 14.0f);
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // Clicks on the text and on the root are registered with the adapter's holder before the
        // base binding runs.
        holder.addOnClickListener(R.id.nim_message_item_text_body);
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected void bindContentView() {
        if (message.getMsgType() == MsgTypeEnum.custom) {

            BaseCmdModel baseCmdModel = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
            if(baseCmdModel != null){
                switch (baseCmdModel.getType()) {
                    case 10022006:
                        //普通消息
                        final NormalCmdDataModel normalCmdDataModel = FastJson.parse(baseCmdModel.getData(),NormalCmdDataModel.class);
                        if (normalCmdDataModel == null) return;
                        String nickname = normalCmdDataModel.getNickname();
                        if (StringUtils.isEmpty(nickname)) nickname = "游客";
                        int vipLevel = normalCmdDataModel.getVipLevel();
                        String vipText = "";
                        // A level of 0 or less adds no prefix; otherwise the level number and a
                        // space lead the text, so level 12 gives "12 ".
                        if(vipLevel > 0){
                            vipText =vipLevel + " ";
                        }
                        StringBuilder messageBuilder = new StringBuilder(vipText + nickname + normalCmdDataModel.getTips());
                        // Only for model type 1, a non-empty pypConfig remote extension value is
                        // appended after "的 "; other types show the tips text alone.
                        if (normalCmdDataModel.getType() == 1) {
                            if (message.getRemoteExtension() != null) {
                                if (message.getRemoteExtension().containsKey("pypConfig")) {
                                    Object o = message.getRemoteExtension().get("pypConfig");
                                    if (o != null && !StringUtils.isEmpty(o.toString())) {
                                        messageBuilder.append("的 " + o.toString());
                                    }
                                }
                            }
                        }
                        //设置vip图标
                        mSpannableString = MoonUtil.makeSpannableStringTags(context, messageBuilder.toString(),
                                0.45f, 0, false);
                        // The nickname starts right after vipText. Example: "12 " and "Ann" color
                        // offsets 3 to 6.
                        int vipIndex = !vipText.isEmpty()?vipText.length(): 0;
                        if(RangeUtils.isValidRange(vipIndex, (nickname.length() + vipIndex))){
                            mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                                    vipIndex, nickname.length() + vipIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        String vipPath = VipLevelIconUtils.getVipLevelIconPath(vipLevel);
                        if(StringUtils.isEmpty(vipPath)){
                            // Without an icon path the text is shown right away; otherwise it is
                            // shown once the image arrives, or without the icon if the load fails.
                            bodyTextView.setText(mSpannableString);
                        }else{
                            final String finalVipText = vipText;
                            // The icon is loaded at vipWidth by vipHeight with centerInside, and
                            // the text is set only from the callbacks below.
                            Glide.with(context)
                                    .load(vipPath)
                                    .apply(new RequestOptions().override(vipWidth, vipHeight).centerInside())
                                    .into(new CustomViewTarget<TextView, Drawable>(bodyTextView) {
                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            // When loading fails, the text is shown without the
                                            // icon.
                                            if(bodyTextView == null) return;
                                            bodyTextView.setText(mSpannableString);
                                        }

                                        @Override
                                        protected void onResourceCleared(@Nullable Drawable placeholder) {

                                        }

                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            try {
                                                // Only a BitmapDrawable becomes an icon span; any
                                                // other drawable, or an exception while building the
                                                // span, still ends with the text shown below.
                                                if(resource instanceof BitmapDrawable){
                                                    if(bodyTextView == null) return;
                                                    // The icon covers the level digits but not the
                                                    // trailing space, so "12 " gives offsets 0 to 2;
                                                    // with no vipText the index is 0 and no span is
                                                    // added.
                                                    int finalVipTextIndex = !finalVipText.isEmpty()? (finalVipText.length() - 1): 0;
                                                    if(finalVipTextIndex > 0){
                                                        CenteredImageSpan span = new CenteredImageSpan(context, ((BitmapDrawable)resource).getBitmap(), DynamicDrawableSpan.ALIGN_BASELINE);
                                                        if(RangeUtils.isValidRange(0, finalVipTextIndex)){
                                                            mSpannableString.setSpan(span, 0,  finalVipTextIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {

                                            }
                                            if(bodyTextView == null) return;
                                            bodyTextView.setText(mSpannableString);
                                        }
                                    });

                        }

                        // Tapping the text reports the model's uid.
                        bodyTextView.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new RoomIdEvent(normalCmdDataModel.getUid()));
                            }
                        });

                        // A tap elsewhere on the row posts a ChatRoomStateEvent.
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new ChatRoomStateEvent());
                            }
                        });

                        break;
                    default:
                        break;
                }
            }

        }
    }


}
