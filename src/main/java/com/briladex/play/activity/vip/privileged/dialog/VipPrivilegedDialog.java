/*
 * Builds a popup for one VIP privilege from a VipPrivilegedModel, showing its name, text, an image
 * loaded by URL, an optional tint on the data panel and an optional action button. The constructor
 * is private, so create is the only entry point. It looks up the child views of the inflated
 * layout, fills them from the model and wires click handlers that dismiss the dialog. The action
 * button opens the model's URL through RouterHelper before dismissing.
 */
package com.briladex.play.activity.vip.privileged.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.vip.privileged.VipPrivilegedModel;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.text.StringUtils;

public class VipPrivilegedDialog extends DialogView {

    private VipPrivilegedDialog(Context context, int theme, int layoutId) {
        super(context, theme, layoutId);
    }

    /**
     * Returns the dialog fully filled and wired but not shown, so the caller still has to call
     * show.
     */
    public static VipPrivilegedDialog create(Context context, VipPrivilegedModel model) {
        VipPrivilegedDialog dialog = new VipPrivilegedDialog(context, R.style.DialogThemeDefalut, R.layout.view_dialog_vip);

        View iv_cancle = dialog.getView().findViewById(R.id.iv_cancle);
        View lay_data = dialog.getView().findViewById(R.id.lay_data);
        TextView tv_name = dialog.getView().findViewById(R.id.tv_name);
        TextView tv_desc = dialog.getView().findViewById(R.id.tv_desc);
        TextView tv_backpack = dialog.getView().findViewById(R.id.tv_backpack);
        ImageView img_pic = dialog.getView().findViewById(R.id.img_pic);
        tv_name.setText(model.getName());
        tv_desc.setText(model.getDialogText());
        GlideUtils.loadImgFromUrl(MXApplication.get(), model.getDialogImg(), img_pic);

        try {
            // If parseColor rejects the string, or the layout has no background drawable, an
            // exception is thrown here and the catch leaves the panel untinted.
            int color = Color.parseColor(model.getDialogColor());
            // SRC_ATOP paints the color only over the drawable's non-transparent pixels, so
            // rounded corners and shape survive the tint.
            lay_data.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            // keep the default background when the color can't be applied
        }

        // The button needs both a URL and a label. If either is empty it becomes GONE, which also
        // frees its space in the layout.
        if (StringUtils.isEmpty(model.getDialogBtnUrl()) || StringUtils.isEmpty(model.getDialogBtnText())) {
            tv_backpack.setVisibility(View.GONE);
        } else {
            tv_backpack.setVisibility(View.VISIBLE);
            tv_backpack.setText(model.getDialogBtnText());
            tv_backpack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context here is the one passed to create, so the URL opens from that
                    // context before the dialog closes.
                    RouterHelper.openUrl(context, model.getDialogBtnUrl());
                    dialog.dismiss();
                }
            });
        }

        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        return dialog;

    }


}
