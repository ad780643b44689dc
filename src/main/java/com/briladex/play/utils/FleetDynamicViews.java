/*
 * Builds standalone item views for a dynamic feed. The three factories differ only in the layout
 * they inflate; each one binds an avatar, a title and a description from a FleetDynamicModel and
 * sends taps to the model's route URL through RouterHelper. A styleType of 1, 2 or 3 selects a
 * matching card background, button background and text colour pair, and any other value falls back
 * to the set numbered 0. Views are inflated with no parent, so the caller must attach them and
 * supply layout params.
 */
package com.briladex.play.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.fleet.network.FleetDynamicModel;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.view.UserHeadView;

public class FleetDynamicViews {
    /**
     * Chat room variant. The layout must contain the avatar, tv_title, tv_desc, lay_main and tv_go
     * ids; a missing id gives null, and the next call on it throws.
     */
    public static View createChatroomItem(Context context, FleetDynamicModel data, int styleType) {
        View layout = View.inflate(context, R.layout.lay_dynamic_item_chatroom, null);
        UserHeadView ivAvatar = layout.findViewById(R.id.avatar);
        // Sets the shared thumbnail size on the avatar view before its image is assigned below.
        ivAvatar.setResize(ImageLoadConfig.thumbnailSize);

        TextView tvTitle = layout.findViewById(R.id.tv_title);
        TextView tvDesc = layout.findViewById(R.id.tv_desc);
        LinearLayout llItem = layout.findViewById(R.id.lay_main);
        TextView tvGo = layout.findViewById(R.id.tv_go);
        // The card background, button background and both text colours are all chosen from the
        // same styleType, so they always come from one set.
        llItem.setBackgroundResource(backgroundForStyle(styleType));
        tvGo.setBackgroundResource(buttonBackgroundForStyle(styleType));
        tvTitle.setTextColor(titleColorForStyle(styleType));
        tvDesc.setTextColor(descColorForStyle(styleType));

        ivAvatar.setUserAvatar(0L, data.getDynamicUrl());
        tvTitle.setText(data.getDynamicSubject());
        tvDesc.setText(data.getDynamicDataDesc());
        // The listener captures context and data, so the view keeps both alive; the route URL is
        // read when the tap happens, not when the view is bound.
        layout.setOnClickListener(v -> {
            openRoute(context, data.getRouteUrl());
        });
        return layout;
    }

    /**
     * User variant: the same binding as the chat room item, applied to the user item layout.
     */
    public static View createUserItem(Context context, FleetDynamicModel data, int styleType) {
        View layout = View.inflate(context, R.layout.lay_dynamic_item_user, null);
        UserHeadView ivAvatar = layout.findViewById(R.id.avatar);
        ivAvatar.setResize(ImageLoadConfig.thumbnailSize);

        TextView tvTitle = layout.findViewById(R.id.tv_title);
        TextView tvDesc = layout.findViewById(R.id.tv_desc);
        LinearLayout llItem = layout.findViewById(R.id.lay_main);
        TextView tvGo = layout.findViewById(R.id.tv_go);
        llItem.setBackgroundResource(backgroundForStyle(styleType));
        tvGo.setBackgroundResource(buttonBackgroundForStyle(styleType));
        tvTitle.setTextColor(titleColorForStyle(styleType));
        tvDesc.setTextColor(descColorForStyle(styleType));
        ivAvatar.setUserAvatar(0L, data.getDynamicUrl());
        tvTitle.setText(data.getDynamicSubject());
        tvDesc.setText(data.getDynamicDataDesc());
        layout.setOnClickListener(v -> {
            openRoute(context, data.getRouteUrl());
        });
        return layout;
    }

    /**
     * Game variant: the same binding, applied to the game item layout.
     */
    public static View createGameItem(Context context, FleetDynamicModel data, int styleType) {
        View layout = View.inflate(context, R.layout.lay_dynamic_item_game, null);
        UserHeadView ivAvatar = layout.findViewById(R.id.avatar);
        ivAvatar.setResize(ImageLoadConfig.thumbnailSize);

        TextView tvTitle = layout.findViewById(R.id.tv_title);
        TextView tvDesc = layout.findViewById(R.id.tv_desc);
        LinearLayout llItem = layout.findViewById(R.id.lay_main);
        TextView tvGo = layout.findViewById(R.id.tv_go);
        llItem.setBackgroundResource(backgroundForStyle(styleType));
        tvGo.setBackgroundResource(buttonBackgroundForStyle(styleType));
        tvTitle.setTextColor(titleColorForStyle(styleType));
        tvDesc.setTextColor(descColorForStyle(styleType));
        ivAvatar.setUserAvatar(0L, data.getDynamicUrl());
        tvTitle.setText(data.getDynamicSubject());
        tvDesc.setText(data.getDynamicDataDesc());
        layout.setOnClickListener(v -> {
            openRoute(context, data.getRouteUrl());
        });
        return layout;
    }

    /**
     * Single exit point for taps, so all three item kinds open their routes in the same way.
     */
    private static void openRoute(Context context, String url) {
        RouterHelper.openUrl(context, url);
    }

    /**
     * Styles 1 to 3 map to their own mipmap backgrounds; 0, negative values and values above 3 all
     * use the _0 image, e.g. styleType 5 gives bg_home_dynamic_0.
     */
    private static int backgroundForStyle(int styleType) {
        if(styleType == 1) {
            return R.mipmap.bg_home_dynamic_1;
        } else if (styleType == 2) {
            return R.mipmap.bg_home_dynamic_2;
        } else if (styleType == 3) {
            return R.mipmap.bg_home_dynamic_3;
        } else {
            return R.mipmap.bg_home_dynamic_0;
        }
    }

    /**
     * The button drawable follows the same 1 to 3 mapping with the same fallback, which keeps the
     * button paired with its card.
     */
    private static int buttonBackgroundForStyle(int styleType) {
        if(styleType == 1) {
            return R.drawable.bg_home_dynamic_bt_1;
        } else if (styleType == 2) {
            return R.drawable.bg_home_dynamic_bt_2;
        } else if (styleType == 3) {
            return R.drawable.bg_home_dynamic_bt_3;
        } else {
            return R.drawable.bg_home_dynamic_bt_0;
        }
    }

    /**
     * Opaque ARGB colours (alpha ff) keyed by the same style numbers; the last value serves every
     * other style, as the 0 set does in the background methods.
     */
    private static int descColorForStyle(int styleType) {
        if(styleType == 1) {
            return 0xff7eaed8;
        } else if (styleType == 2) {
            return 0xffe29090;
        } else if (styleType == 3) {
            return 0xffdb89d6;
        } else {
            return 0xffe6bc83;
        }
    }

    /**
     * Title colours use the same keys and fallback as descColorForStyle, so each style gets a
     * title and description pair.
     */
    private static int titleColorForStyle(int styleType) {
        if(styleType == 1) {
            return 0xff5b9ae1;
        } else if (styleType == 2) {
            return 0xffde7373;
        } else if (styleType == 3) {
            return 0xffe272c4;
        } else {
            return 0xffe1a203;
        }
    }
}
