/*
 * Shows an order-level badge bundled in the app's assets: levels of zero or below hide the view,
 * while others are capped at 15 and loaded with Glide, centered inside the view over a transparent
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

public class OrderIconUtils {
    public static void showOrderIcon(Context context, ImageView imageView, int orderLevel) {
        if (imageView == null) return;

        // This visibility is set again below from the icon path, which is empty exactly when
        // orderLevel is at most zero, so both checks agree.
        if (orderLevel <= 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        String iconPath = getOrderIconPath(orderLevel);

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

    public static String getOrderIconPath(int orderLevel) {
        if (orderLevel <= 0) {
            return "";
        }

        // Levels above 15 reuse the top icon, e.g. 20 loads order_n_15.png.
        int levelValue = orderLevel > 15 ? 15 : orderLevel;

        return "file:///android_asset/order/order_n_" + levelValue + ".png";
    }
}
