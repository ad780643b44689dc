/*
 * Shows one tip line for a custom message whose attachment type code is 10022010. bindContentView
 * parses the attachment JSON into a BaseCmdModel and then its data into NormalV2CmdDataModel. It
 * fills the sender's nickname into the tips template and colours that name. It then wires two
 * clicks to EventBus: the text posts a RoomIdEvent carrying the model's uid, and the row
 * background posts a ChatRoomStateEvent.
 */
package com.briladex.play.chatroom.nim.uikit.business.chatroom.viewholder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.event.ChatRoomStateEvent;
import com.briladex.play.chatroom.event.RoomIdEvent;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.model.NormalV2CmdDataModel;
import com.briladex.play.chatroom.nim.uikit.business.session.emoji.MoonUtil;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.briladex.play.corenet.json.FastJson;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.text.StringUtils;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天室普通消息项
 */
public class ChatRoomMsgViewHolderNormalV2 extends ChatRoomMsgViewHolderBase {

    protected TextView bodyTextView;
    private SpannableString mSpannableString;
    private int vipWidth,vipHeight;
    private View rootView;

    public ChatRoomMsgViewHolderNormalV2(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_normal;
    }

    @Override
    protected void inflateContentView() {
        // Views are looked up once here and reused on every later bindContentView of this holder.
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
        rootView = findViewById(R.id.lay_root);
        vipWidth = DensityUtils.dpToPx(context, 34.0F);
        vipHeight = DensityUtils.dpToPx(context, 14.0F);
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // These ids are registered with the adapter's child-click handling before the base class
        // finishes binding.
        holder.addOnClickListener(R.id.nim_message_item_text_body);
        holder.addOnClickListener(R.id.lay_root);
        super.bindHolder(holder);
    }

    @Override
    protected void bindContentView() {
        // Non-custom messages and attachments with any other type code return without touching
        // bodyTextView.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            BaseCmdModel baseCmdModel = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
            if(baseCmdModel != null && baseCmdModel.getType() == 10022010){

                // A data payload that fails to parse, or one without tips, ends the bind here, so
                // nothing below runs against a null template.
                final NormalV2CmdDataModel normalCmdDataModel = FastJson.parse(baseCmdModel.getData(), NormalV2CmdDataModel.class);
                if (normalCmdDataModel == null || normalCmdDataModel.getTips() == null) {
                    return;
                }
                String nickname = normalCmdDataModel.getNickname();
                // A missing or empty nickname falls back to the fixed label, so the substitution
                // and colouring below always have text to work with.
                if (StringUtils.isEmpty(nickname)) {
                    nickname = "游客";
                }


                String sourceString = normalCmdDataModel.getTips();
                // Both placeholders are substituted literally and the badge placeholder is simply
                // removed; for example "#{nickname}#{badgeName} joined" with nickname "Amy"
                // becomes "Amy joined".
                sourceString = sourceString.replace("#{nickname}",nickname);
                sourceString = sourceString.replace("#{badgeName}","");


                mSpannableString = MoonUtil.makeSpannableStringTags(context, sourceString, 0.45f, 0, false);

                // This finds the first occurrence in the finished string, so with the example
                // above start is 0 and the span covers 0 to 3; a template that is missing the
                // placeholder and the name gives -1 and skips the colour.
                int start = sourceString.indexOf(nickname);
                if (start >= 0) {
                    mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), start, start + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                int s = sourceString.indexOf("");
                if (s >= 0) {
                    mSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), s, s + "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                bodyTextView.setText(mSpannableString);
                // The listener captures the model parsed in this bind, so the posted uid belongs
                // to the message currently shown.
                bodyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new RoomIdEvent(normalCmdDataModel.getUid()));
                    }
                });
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ChatRoomStateEvent());
                    }
                });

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
