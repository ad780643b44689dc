/*
 * Displays the reward granted after a share code is bound, taking the name and count from the
 * first entry of the response's reward list along with the image, title, description and footer
 * text. The views are found and filled once, from the constructor, and a tap anywhere on the root
 * view closes the dialog.
 */
package com.briladex.play.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.respbean.CheckShareCodeRespBean;
import com.briladex.play.ui.dialog.DialogView;

public class GiftRewardDialog extends DialogView {

    private Activity activity;

    private ImageView giftIcon;
    private TextView titleView;
    private TextView descView;
    private TextView bottomView;
    private TextView giftNameView;
    private TextView giftCountView;

    private CheckShareCodeRespBean.DataBean shareData;

    public GiftRewardDialog(Activity activity, CheckShareCodeRespBean.DataBean shareData) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_share_gift_reward);

        this.activity = activity;

        this.shareData = shareData;

        // Filling happens here rather than on show, so shareData must be complete when the dialog
        // is constructed.
        initView();
    }

    private void initView(){
        View inflate = getView();
        giftIcon = inflate.findViewById(R.id.gift_icon);
        titleView = inflate.findViewById(R.id.title);
        descView = inflate.findViewById(R.id.desc);
        bottomView = inflate.findViewById(R.id.bottom_desc);
        giftNameView = inflate.findViewById(R.id.gift_name);
        giftCountView = inflate.findViewById(R.id.gift_number);

        // Every check guards the get(0) calls; if any fails, all fields, including title and
        // description, keep the layout defaults.
        if(shareData != null && shareData.getRewards() != null && shareData.getRewards().size() > 0  && shareData.getRewards().get(0) != null) {

            GlideUtils.loadImgFromUrl(context,shareData.getImage(),giftIcon);
            giftNameView.setText(shareData.getRewards().get(0).getRewardName());//显示第一个
            // A count of 3 shows as "X3".
            giftCountView.setText("X"+String.valueOf(shareData.getRewards().get(0).getRewardCount()));//显示第一个
            titleView.setText(shareData.getTitle());
            descView.setText(shareData.getDesc());
            bottomView.setText(shareData.getAscription());

        }

        // The whole root view is the close target, so the dialog has no separate button.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
