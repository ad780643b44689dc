/*
 * Dialog that shows one reward just received: its name, its image and, when a URL is given, a
 * preview image of the next gift. It also has a use button. Pressing that button records a click
 * stat, routes to the reward's use action and closes the dialog. The close icon dismisses the
 * dialog at any time.
 */
package com.briladex.play.activity.sign;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.activity.sign.network.SignItemModel;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.StringUtils;
import com.opensource.svgaplayer.SVGAImageView;

public class ReceiveGiftDialog extends DialogView {
    private TextView useButton, nameView;
    private SVGAImageView giftAnim, nextGiftAnim;
    private View nextGiftLayout;

    public ReceiveGiftDialog(Context context) {
        super(context, R.style.DialogThemeDimAmount, R.layout.dialog_sign_receive);

        initViews();
    }

    private void initViews() {
        View rootView = getView();
        nextGiftLayout = rootView.findViewById(R.id.lay_next_gift);
        nameView = rootView.findViewById(R.id.tv_name);
        giftAnim = rootView.findViewById(R.id.img_gift);
        nextGiftAnim = rootView.findViewById(R.id.img_next_gift);
        useButton = rootView.findViewById(R.id.tv_use);
        rootView.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
    }

    /**
     * A null item returns early and leaves whatever the previous bind set.
     */
    public void bindReward(final SignItemModel item, String nextUrl) {
        if (item == null) {
            return;
        }
        nameView.setText(item.getItemName());

        // One option set serves both image loads: each image is fitted inside the small size with
        // centerInside, and a transparent placeholder shows while it loads.
        RequestOptions options = new RequestOptions().override(ImageConfig.smallSize.width, ImageConfig.smallSize.height).centerInside().placeholder(R.color.transparent);
        ImageLoader2.loadImage(MXApplication.get(), item.getItemUrl(), giftAnim, options, null);
        if (StringUtils.isEmpty(nextUrl)) {
            // INVISIBLE rather than GONE keeps the next-gift area's space, so the dialog keeps the
            // same size with or without a next gift.
            nextGiftLayout.setVisibility(View.INVISIBLE);
        } else {
            nextGiftLayout.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(MXApplication.get(), nextUrl, nextGiftAnim, options, null);
        }
        // The listener is replaced on each bind, and it captures the final item, so a press acts
        // on the most recently bound reward.
        useButton.setOnClickListener(view -> {
            StatReporter.getInstance().onClick("", "mx110", "mx110_1", "mx110_1_2", "", 0, null);
            RouterHelper.openUrl(context, item.getUseAction());
            dismiss();
        });
    }
}
