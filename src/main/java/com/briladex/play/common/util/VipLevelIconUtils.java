/*
 * Shows a VIP level badge from the app's assets: a level of zero or below hides the view, while
 * others are capped at 15 and drawn by Glide, centered inside the view over a transparent
 * placeholder.
 */
package com.briladex.play.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.common.R;

public class VipLevelIconUtils {
    public static void showVipLevelIcon(Context context, ImageView imageView, int levelValue) {
        if (imageView == null) return;

        // This is overwritten below by the check on the icon path, which is empty exactly for
        // levels at or below zero, so the two agree.
        if (levelValue <= 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        String iconPath = getVipLevelIconPath(levelValue);

        if (TextUtils.isEmpty(iconPath)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            RequestOptions requestOptions = new RequestOptions()
                    .centerInside();
            RequestOptions options = new RequestOptions();

            Glide.with(context).load(iconPath).apply(requestOptions.apply(options).placeholder(R.color.transparent)).into(imageView);
        }
    }

    public static String getVipLevelIconPath(int levelValue) {
        if (levelValue <= 0) {
            return "";
        }

        // A level above 15 shows the level-15 icon, e.g. 40 loads level_n_15.png.
        int level = levelValue > 15 ? 15 : levelValue;

        return "file:///android_asset/viplevel/level_n_" + level + ".png";
    }
}
