/*
 * Renders a gift message as one line of text made of the sender, a verb and either the receiver or
 * "全麦", plus the gift name for the plain background type. It acts only on custom messages whose
 * command wrapper has one specific type, and parses the wrapper's data into a GiftCmdDataModel.
 * Character offsets for each segment are derived from the segment lengths and drive the colour
 * spans and the clickable spans. The sender and receiver segments post RoomIdEvent, while the
 * gift-name tail and the gift icon post GiftDescEvent. The background type also picks the root
 * background and whether the icon shows.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.ChatRoomStateEvent;
import com.briladex.play.chatroom.event.GiftDescEvent;
import com.briladex.play.chatroom.event.RoomIdEvent;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.BatterNumModel;
import com.briladex.play.chatroom.model.GiftCmdDataModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.ui.NoUnderLineClickableSpan;
import com.briladex.play.ui.UnderLineClickableSpan;
import com.briladex.play.utils.RangeUtils;
import com.briladex.play.utils.StringLengthUtils;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * 礼物消息的显示ViewHolder
 */
public class ChatRoomMsgViewHolderGift extends ChatRoomMsgViewHolderBase {

    protected TextView bodyTextView;
    private View rootView;

    private ImageView gift_icon;
    protected TextView gift_num;

    public ChatRoomMsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_gift;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        gift_icon = (ImageView) findViewById(R.id.gift_icon);
        rootView = findViewById(R.id.lay_root);
        gift_num = (TextView) findViewById(R.id.gift_num);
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
    protected void bindHolder(BaseViewHolder holder) {
        // Registers both the body text and the root with the adapter's click handling before base
        // binding.
        holder.addOnClickListener(R.id.nim_message_item_text_body);
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected void bindContentView() {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            BaseCmdModel baseCmdMode = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
            // Non-custom messages and other command types leave the views as they are.
            if (baseCmdMode != null && baseCmdMode.getType() == 10022501) {
                final GiftCmdDataModel giftCmdDataModel = FastJson.parse(baseCmdMode.getData(), GiftCmdDataModel.class);
                if (giftCmdDataModel == null) {
                    return;
                }


                GlideUtils.loadImgFromUrl(context, ImageLoadConfig.thumbnailSize, giftCmdDataModel.getIcon(), gift_icon, R.color.transparent);


                boolean isAllSeat = giftCmdDataModel.allSeat();

                String fNickName = giftCmdDataModel.getFnickName();
                // Sender names are capped at 7 characters plus "..."; an empty name shows "游客".
                if (StringUtils.isEmpty(fNickName)) {
                    fNickName = "游客";
                } else if (fNickName.length() > 7) {
                    fNickName = fNickName.substring(0, 7) + "...";
                }

                String tNickName = "";
                // The receiver is the first entry of the master list; gift_num is updated only
                // when that entry exists.
                if (giftCmdDataModel.getMasterList() != null && giftCmdDataModel.getMasterList().size() > 0
                        && giftCmdDataModel.getMasterList().get(0) != null) {
                    tNickName = giftCmdDataModel.getMasterList().get(0).nickName;
                    gift_num.setText("x" + giftCmdDataModel.getGiftNum());
                }

                String prePraise = "";
                String aftPraise = "";

                // For an all-seat gift the receiver segment is "全麦" and the sender segment gets a
                // "感谢" prefix, whose length prePraise supplies so the colour span can skip it.
                if (isAllSeat) {
                    prePraise = "感谢";
                    aftPraise = "全麦";
                    fNickName = "感谢" + fNickName;
                } else {
                    if (StringUtils.isEmpty(tNickName)) {
                        aftPraise = "游客";
                    } else if (tNickName.length() > 7) {
                        aftPraise = tNickName.substring(0, 7) + "...";
                    } else {
                        aftPraise = tNickName;
                    }

                }

                String praise = "";
                if (isAllSeat) {
                    praise = "豪赏";
                } else {
                    praise = "打赏";
                }

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(fNickName);
                stringBuilder.append(praise);
                stringBuilder.append(aftPraise);

                // The plain background type shows the gift name as text and hides the icon; any
                // other type shows the icon instead.
                boolean isPlainBg = giftCmdDataModel.hitBgType == GiftCmdDataModel.TYPE_HIT_BG_0;

                gift_icon.setVisibility(isPlainBg ? View.GONE : View.VISIBLE);

                if (isPlainBg) {
                    gift_icon.setVisibility(View.GONE);
                    stringBuilder.append(TextUtils.isEmpty(giftCmdDataModel.getGiftName()) ? "" : giftCmdDataModel.getGiftName());
                } else {
                    gift_icon.setVisibility(View.VISIBLE);
                }


                String text = stringBuilder.toString();

                // The sender colour runs from the prefix length to the end of the sender segment,
                // the receiver segment follows the sender and the verb, and the tail follows the
                // receiver. Example, counting one unit per character: "Amy" to "Bob" gives
                // "Amy打赏Bob", with colour on 0–3 and 5–8 and a tail from 8. An all-seat gift gives
                // "感谢Amy豪赏全麦", with sender colour on 2–5, a click on 0–5 and the receiver on 7–9.
                int getSegmentStart1 = StringLengthUtils.length(prePraise);
                int getSegmentEnd1 = StringLengthUtils.length(fNickName);

                int getSegmentEnd2 = StringLengthUtils.length(aftPraise);
                int getSegmentStart3 = praise.length();

                SpannableString spannableString = new SpannableString(text);
                if (RangeUtils.isValidRange(getSegmentStart1, getSegmentEnd1)) {
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), getSegmentStart1,
                            getSegmentEnd1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (RangeUtils.isValidRange(getSegmentEnd1 + getSegmentStart3, getSegmentEnd1 + getSegmentStart3 + getSegmentEnd2)) {
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), getSegmentEnd1 + getSegmentStart3,
                            getSegmentEnd1 + getSegmentStart3 + getSegmentEnd2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                // The whole sender segment, prefix included, is clickable.
                if (RangeUtils.isValidRange(0, getSegmentEnd1)) {
                    spannableString.setSpan(new NoUnderLineClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            EventBus.getDefault().post(new RoomIdEvent(giftCmdDataModel.getFuid()));
                        }
                    }, 0, getSegmentEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                int getSegmentStart4 = getSegmentEnd1 + getSegmentStart3;
                int getSegmentEnd4 = getSegmentEnd1 + getSegmentStart3 + getSegmentEnd2;
                if (RangeUtils.isValidRange(getSegmentStart4, getSegmentEnd4)) {
                    spannableString.setSpan(new NoUnderLineClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            // The master list is checked again at click time before its first
                            // entry's uid is read.
                            if (giftCmdDataModel.getMasterList() != null && giftCmdDataModel.getMasterList().size() > 0
                                    && giftCmdDataModel.getMasterList().get(0) != null) {
                                BatterNumModel tBatterNumModel = giftCmdDataModel.getMasterList().get(0);
                                EventBus.getDefault().post(new RoomIdEvent(tBatterNumModel.getUid()));
                            }
                        }
                    }, getSegmentStart4, getSegmentEnd4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The tail holds text only when the gift name was appended for the plain
                // background.
                int getSegmentStart5 = getSegmentEnd1 + getSegmentStart3 + getSegmentEnd2;
                int getSegmentEnd5 = spannableString.length();
                if (RangeUtils.isValidRange(getSegmentStart5, getSegmentEnd5)) {
                    spannableString.setSpan(new UnderLineClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            EventBus.getDefault().post(new GiftDescEvent(giftCmdDataModel));
                        }
                    }, getSegmentStart5, getSegmentEnd5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                gift_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new GiftDescEvent(giftCmdDataModel));
                    }
                });

                bodyTextView.setText(spannableString);
                // LinkMovementMethod makes ClickableSpan receive taps inside a TextView.
                bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());

                // The background drawable follows the same plain-or-not test that controls icon
                // visibility.
                rootView.setBackgroundResource(isPlainBg ? R.drawable.nim_message_gift_bg_0 : R.drawable.nim_message_gift_bg_1);

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ChatRoomStateEvent());
                    }
                });

            }
        }
    }
}
