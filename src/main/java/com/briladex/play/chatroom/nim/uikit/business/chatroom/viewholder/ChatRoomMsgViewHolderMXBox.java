/*
 * Renders a chat-room custom message of command type 10022011 as a system line announcing a gift
 * won from the 毛线盒. The attachment is parsed into a BaseCmdModel and then into an
 * MxBoxCmdDataModel, whose fields fill a fixed sentence. Spans then color the winner's name and
 * make the leading part of the line tappable. Taps are not handled here but posted through
 * EventBus.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.ChatRoomStateEvent;
import com.briladex.play.chatroom.event.RoomIdEvent;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.MxBoxCmdDataModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.ui.NoUnderLineClickableSpan;
import com.briladex.play.utils.RangeUtils;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * 毛线盒子消息
 */
public class ChatRoomMsgViewHolderMXBox extends ChatRoomMsgViewHolderBase {

    protected TextView bodyTextView;
    private View rootView;


    public ChatRoomMsgViewHolderMXBox(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_mxbox;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        rootView = findViewById(R.id.lay_root);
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

        // A message that is not custom, fails to parse or carries another type code leaves the
        // views as they were.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            BaseCmdModel baseCmdModel = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
            if(baseCmdModel != null){
                switch (baseCmdModel.getType()) {
                    case 10022011:
                        //毛线盒子消息
                        final MxBoxCmdDataModel mxBoxCmdDataModel = FastJson.parse(baseCmdModel.getData(),MxBoxCmdDataModel.class);
                        if (mxBoxCmdDataModel == null) return;
                        String fnickName = mxBoxCmdDataModel.getFnickName();
                        if(StringUtils.isEmpty(fnickName)){
                            fnickName = "游客";
                        }
                        // The winner's name follows the fixed prefix "【系统】恭喜", so the lengths of
                        // the prefix and of preTip mark where it starts and ends.
                        String preTip = "【系统】恭喜"+fnickName;
                        // Gift name, count and price are inserted exactly as the model returns
                        // them.
                        String middleTip = "在毛线盒中，获得 "+ mxBoxCmdDataModel.getGiftName() + "*" + mxBoxCmdDataModel.getGiftNum() + "(价值" + mxBoxCmdDataModel.getGiftPrice() +"金币)";
                        int hitBgType = mxBoxCmdDataModel.hitBgType;
                        String tips = preTip + middleTip;
                        // Offsets come from the project's own StringUtils.length rather than
                        // String.length, so the spans follow its way of counting.
                        int length = com.briladex.play.utils.StringUtils.length("【系统】恭喜");
                        int preLength = com.briladex.play.utils.StringUtils.length(preTip);
                        SpannableString mSpannableString = new SpannableString(tips);
                        // Only the winner's name gets the primary color.
                        if(RangeUtils.isValidRange(length, preLength))
                            mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                                    length, preLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The clickable span covers all of preTip, prefix included, and reports
                        // fuid.
                        if(RangeUtils.isValidRange(0, preLength))
                            mSpannableString.setSpan(new NoUnderLineClickableSpan(){

                                @Override
                                public void onClick(@NonNull View widget) {
                                    EventBus.getDefault().post(new RoomIdEvent(mxBoxCmdDataModel.getFuid()));
                                }
                            }, 0, preLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bodyTextView.setText(mSpannableString);
                        // LinkMovementMethod lets the clickable span receive taps.
                        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());

                        // The same background is applied on every bind.
                        rootView.setBackgroundResource(R.drawable.nim_message_gift_bg_0);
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
