/*
 * Shows the entry gift's icon, loaded from its URL, with a "name * count" label such as "Rose *
 * 3". The receive button and the cancel image both only dismiss the dialog, so any dismiss
 * listener the owner set runs either way.
 */
package com.briladex.play.chatroom.base.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.cmd.model.LoginRoomGiftModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.dialog.DialogView;

/**
 * 进入房间礼物信息
 */
public class GiftDialog extends DialogView{


    private LoginRoomGiftModel gift;

    private TextView nameView;
    private TextView receiveView;
    private ImageView iconView;

    /**
     * The gift must not be null, since the views are filled from it during construction.
     */
    public GiftDialog(Context context, LoginRoomGiftModel gift) {
        // The theme comes from the chat room module's resources, while the layout and view ids
        // come from the app's.
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.dialog_room_gift);
        this.gift = gift;
        initViews();
    }

    private void initViews(){
        View view = getView();
        nameView = view.findViewById(com.briladex.play.R.id.tv_name);
        receiveView = view.findViewById(com.briladex.play.R.id.tv_receive);
        iconView = view.findViewById(com.briladex.play.R.id.image);

        receiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        GlideUtils.loadImgFromUrl(context, gift.getRewardsIcon(), iconView);

        nameView.setText(gift.getRewardsName() + " * " + gift.getRewardsCount());
        ImageView cancel = getView().findViewById(com.briladex.play.R.id.img_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
