/*
 * Popup shown after a successful sign-in. It has a square gift background sized from the screen
 * width and shows the name and image of the first reward. Each call to show parses a shine SVGA
 * animation behind the gift. A tap anywhere on the root view dismisses it. Callers bind the gift
 * before showing, as SignActivity does.
 */
package com.briladex.play.activity.sign;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.sign.network.SignItemModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;

public class SignGiftDialog extends DialogView {
    private TextView giftNameView;
    private SVGAParser svgaParser;
    private SVGAImageView bgAnimView;
    private ImageView giftImageView;
    private int itemSize;

    public SignGiftDialog(Activity activity) {
        super(activity, R.style.DialogThemeDimAmount, R.layout.dialog_sign_gift);

        // itemSize must be set before initViews, which uses it. At 1080px and density 3 the square
        // is 1080 - 210 = 870px on a side.
        int margin = ScreenUtils.dpToPx(context, 70);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        itemSize = dm.widthPixels - margin;
        initViews();
    }

    private void initViews() {
        View rootView = getView();
        giftNameView = rootView.findViewById(R.id.tv_gift_name);
        View giftBgView = rootView.findViewById(R.id.lay_gift_bg);
        bgAnimView = rootView.findViewById(R.id.svga_bg);
        giftImageView = rootView.findViewById(R.id.img_gift);

        // Created once and reused by every show.
        svgaParser = new SVGAParser(context);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) giftBgView.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        giftBgView.setLayoutParams(layoutParams);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A null or empty list returns early and keeps the previous content. Only the first item is
     * shown, as name*count, so [A x2, B x1] shows "A*2".
     */
    public void bindGift(ArrayList<SignItemModel> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        SignItemModel gift = list.get(0);
        giftNameView.setText(gift.getItemName() + "*" + gift.getItemCount());
        GlideUtils.loadImgFromUrl(context, gift.getItemUrl(), giftImageView);
    }

    @Override
    public DialogView show() {
        // Parsing restarts on every show, and super.show does not wait for it. The animation view
        // becomes visible and starts only once parsing completes. On error the dialog stays up
        // without the animation.
        svgaParser.parse("shine.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                bgAnimView.setVisibility(View.VISIBLE);
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                bgAnimView.setImageDrawable(drawable);
                bgAnimView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
        return super.show();
    }
}
