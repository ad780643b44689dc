/*
 * Bottom-sheet dialog hosting the main SzcycView, framed by decorative images sized from the
 * screen width. Building the dialog loads the static art, starts three APNG corner animations and
 * calls szcycView.startLoad. The static flag visible is set in show and cleared on dismiss, so
 * other dialogs such as ResultDialog can avoid opening a second copy. Dismissing also calls
 * szcycView.onDismiss, then releases the images and hides the animated corners.
 */
package com.briladex.play.action.szcyc;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.action.szcyc.view.SzcycView;
import com.briladex.play.apngdrawable.ApngLoader;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ScreenUtils;

public class MainDialog extends DialogView {
    /**
     * Static, so it is shared by all instances and reflects whether any MainDialog is currently
     * showing.
     */
    public static boolean visible;
    private SzcycView szcycView;
    private ImageView bgImage;
    private ImageView titleBgImage;
    private ImageView titleImage;
    private ImageView leftTopImage;
    private ImageView rightTopImage;
    private ImageView rightBottomImage;

    public MainDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_szcyc_main);
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        View view = getView();
        szcycView = view.findViewById(R.id.lay_szcyc);
        bgImage = view.findViewById(R.id.bg_image);
        titleBgImage = view.findViewById(R.id.img_title_bg);
        titleImage = view.findViewById(R.id.img_title);
        leftTopImage = view.findViewById(R.id.img_left_top);
        rightTopImage = view.findViewById(R.id.img_right_top);
        rightBottomImage = view.findViewById(R.id.img_right_bottom);
        view.findViewById(R.id.lay_title_bg).setOnClickListener(view1 -> dismiss());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
        // Keeps the background at a 75:107 width-to-height ratio, e.g. a 1080 px screen gives 1080
        // × 107 / 75 = 1540 px tall after integer division.
        layoutParams.height = ScreenUtils.getScreenWidth(context) * 107 / 75;
        bgImage.setLayoutParams(layoutParams);
        // Glide decodes each image at a preset size: the background at the large size, and the two
        // title images at the small size.
        RequestOptions options = new RequestOptions().override(ImageLoadConfig.largeSize.width, ImageLoadConfig.largeSize.height);
        GlideUtils.loadImgFromDrawable(context, R.drawable.szcyc_record_bg, bgImage, options);
        RequestOptions options1 = new RequestOptions().override(ImageLoadConfig.smallSize.width, ImageLoadConfig.smallSize.height);
        GlideUtils.loadImgFromDrawable(context, R.drawable.szcyc_title_bg, titleBgImage, options1);
        RequestOptions options2 = new RequestOptions().override(ImageLoadConfig.smallSize.width, ImageLoadConfig.smallSize.height);
        GlideUtils.loadImgFromDrawable(context, R.drawable.szcyc_title, titleImage, options2);
        // Exceptions from the animation loads are swallowed, so the dialog still opens without the
        // corner animations.
        try {
            ApngLoader.load("assets://szcyc_left_top.png", leftTopImage, -1, null);
            ApngLoader.load("assets://szcyc_right_top.png", rightTopImage, -1, null);
            ApngLoader.load("assets://szcyc_right_bottom.png", rightBottomImage, -1, null);
        } catch (Exception ignore) {
        }
        // Loading starts when the dialog is constructed, not when it is shown.
        szcycView.startLoad();
        // Clearing the images after szcycView.onDismiss drops drawable references once the dialog
        // closes.
        setOnDismissListener(dialog -> {
            visible = false;
            szcycView.onDismiss();
            clearImages();
        });
    }

    @Override
    public DialogView show() {
        // The flag is raised before the dialog actually appears.
        visible = true;
        return super.show();
    }

    private void clearImages() {
        bgImage.setBackground(null);
        bgImage.setImageDrawable(null);
        titleBgImage.setBackground(null);
        titleBgImage.setImageDrawable(null);
        titleImage.setBackground(null);
        titleImage.setImageDrawable(null);
        leftTopImage.setBackground(null);
        leftTopImage.setImageDrawable(null);
        leftTopImage.setVisibility(View.GONE);
        rightTopImage.setBackground(null);
        rightTopImage.setImageDrawable(null);
        rightTopImage.setVisibility(View.GONE);
        rightBottomImage.setBackground(null);
        rightBottomImage.setImageDrawable(null);
        rightBottomImage.setVisibility(View.GONE);
    }
}
