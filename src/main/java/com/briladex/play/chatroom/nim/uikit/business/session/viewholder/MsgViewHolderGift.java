/*
 * Shows a gift message in a chat using one layout that holds both a receive section and a send
 * section. bindContentView parses the attachment as a command wrapper and, when its type is
 * 10022501, parses the data into a GiftRespBean held in a field. The message direction picks the
 * section. Incoming shows the receive section with the gift icon and name, and outgoing shows the
 * send section with the icon, the name and a price line. If the field is null, binding stops
 * without touching the views.
 */
package com.briladex.play.chatroom.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.model.BaseCmdModel;
import com.briladex.play.chatroom.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.briladex.play.common.gift.model.GiftRespBean;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.json.FastJson;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

public class MsgViewHolderGift extends MsgViewHolderBase {

    private View lay_receive;
    private TextView gift_name_receive;
    private ImageView icon_gift_receive;
    private View lay_send;
    private TextView gift_name_send;
    private TextView gift_desc_send;
    private ImageView icon_gift_send;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_gift_p2p_receive;
    }

    @Override
    protected void inflateContentView() {
        lay_receive = findViewById(R.id.lay_receive);
        gift_name_receive = (TextView) findViewById(R.id.gift_name_receive);
        icon_gift_receive = (ImageView) findViewById(R.id.icon_gift_receive);
        lay_send = findViewById(R.id.lay_send);
        gift_name_send = (TextView) findViewById(R.id.gift_name_send);
        gift_desc_send = (TextView) findViewById(R.id.gift_desc_send);
        icon_gift_send = (ImageView) findViewById(R.id.icon_gift_send);
    }

    /**
     * Set by bindContentView only when the command type matches.
     */
    private GiftRespBean giftRespBean;

    @Override
    protected void bindContentView() {
        layoutDirection();
        BaseCmdModel cmdModel = JSON.parseObject(message.getAttachStr(), BaseCmdModel.class);
        // Only command type 10022501 is parsed into a gift bean.
        if (cmdModel != null && cmdModel.getType() == 10022501) {
            giftRespBean = FastJson.parse(cmdModel.getData(), GiftRespBean.class);
        }
        if (giftRespBean == null) return;
        // Incoming messages use the receive section, and any other direction uses the send
        // section. Each branch hides the other section, so a recycled view never shows both.
        if (message.getDirect() == MsgDirectionEnum.In) {
            lay_receive.setVisibility(View.VISIBLE);
            lay_send.setVisibility(View.GONE);
            // Both icon loads pass a transparent colour as the resource argument.
            GlideUtils.loadImgFromUrl(context, giftRespBean.getGiftIcon(), icon_gift_receive, R.color.transparent);
            gift_name_receive.setText(giftRespBean.getGiftName());
        } else {
            lay_receive.setVisibility(View.GONE);
            lay_send.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(context, giftRespBean.getGiftIcon(), icon_gift_send, R.color.transparent);
            gift_name_send.setText(giftRespBean.getGiftName());
            // The price line puts the gift price between two fixed strings, so a price of 100
            // gives "价值100金币".
            gift_desc_send.setText("价值" + giftRespBean.getGiftPrice() + "金币");
        }


    }

    /**
     * Returns the message's plain content, which bindContentView does not use.
     */
    protected String getDisplayText() {
        return message.getContent();
    }

    private void layoutDirection() {
    }

    /**
     * Both directions return 0 as the background resource.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
