/*
 * Shows one gift's icon, name and price in coins, with a close icon that dismisses it. The views
 * are bound in the constructor, so setGift can fill them before or after show.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.model.GiftCmdDataModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.dialog.DialogView;

/**
 * 礼物详情
 */
public class GiftDescDialog extends DialogView implements View.OnClickListener {

    private Context context;
    private ImageView giftIcon;
    private TextView priceView;
    private TextView nameView;
    private GiftCmdDataModel giftModel;

    public GiftDescDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_gift_desc);
        this.context = context;
        initViews();
    }

    public void setGift(GiftCmdDataModel model) {
        // A null model is stored but leaves the views showing what they held before. The price
        // gets the coin unit appended, so 50 is shown as 50金币.
        this.giftModel = model;
        if (giftModel != null) {
            GlideUtils.loadImgFromUrl(context, model.getIcon(), giftIcon);
            priceView.setText(model.getGiftPrice() + "金币");
            nameView.setText(model.getGiftName());
        }
    }

    private void initViews() {
        View view = getView();
        view.findViewById(R.id.icon_gift_desc_close).setOnClickListener(this);
        giftIcon = (ImageView) view.findViewById(R.id.gift_icon);
        priceView = (TextView) view.findViewById(R.id.gift_price);
        nameView = (TextView) view.findViewById(R.id.gift_name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_gift_desc_close:
                dismiss();
                break;
        }
    }
}
