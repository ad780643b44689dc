/*
 * Binds one recommended chat-room card in a list. The constructor looks up the child views once,
 * and each bind sizes the card and its square cover from the screen width. It then fills them from
 * the first room of the given RecommendModel. Corner badges and the lock overlay are set visible
 * or gone on every bind that reaches them, and tapping the card asks the hosting BaseActivity to
 * join the room behind a login check.
 */
package com.briladex.play.chatroom.tab.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.chatroom.tab.view.network.ChatRoomModel;
import com.briladex.play.chatroom.tab.view.network.RecommendModel;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.ui.recyclerview.SimpleHolder;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.StringUtils;
import com.opensource.svgaplayer.SVGAImageView;

public class RecommendRoomHolder extends SimpleHolder {
    private View dataLayout, lockLayout, rightTopLayout, leftBottomLayout;
    private ImageView leftBottomImage;
    private TextView nameText, roomIdText, hotText, leftBottomText;
    private SVGAImageView roomIcon;
    private RoundedImageView coverImage;

    public RecommendRoomHolder(View itemView) {
        super(itemView);
        dataLayout = itemView.findViewById(R.id.lay_data);
        lockLayout = itemView.findViewById(R.id.lay_lock);
        roomIcon = itemView.findViewById(R.id.icon_room);
        nameText = itemView.findViewById(R.id.tv_name);
        roomIdText = itemView.findViewById(R.id.tv_room_id);
        hotText = itemView.findViewById(R.id.tv_hot);
        coverImage = itemView.findViewById(R.id.img_cover);
        rightTopLayout = itemView.findViewById(R.id.lay_right_top);
        leftBottomLayout = itemView.findViewById(R.id.lay_left_bottom);
        leftBottomImage = itemView.findViewById(R.id.img_left_bottom);
        leftBottomText = itemView.findViewById(R.id.tv_left_bottom);
    }

    @Override
    public void bind(Object data, int position) {
        // The cast is unchecked, so the adapter must give this holder only RecommendModel items;
        // anything else throws ClassCastException.
        fillData((RecommendModel) data, position);
    }

    public void fillData(RecommendModel model, int position) {
        // Each card is half of the screen width minus 40dp of margins; for example, on a 1080px
        // screen where dip2px(40) is 120px, the width is (1080 - 120) / 2 = 480px.
        int dataLayoutWidth = (ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(40)) / 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dataLayout.getLayoutParams();
        if (lp != null) {
            lp.width = dataLayoutWidth;
            // Even positions get 15dp outside on the left and 5dp on the right, odd positions the
            // mirror image, so a pair uses 15+5+5+15 = 40dp, the amount subtracted above; this
            // assumes even positions sit in the left column.
            if (position % 2 == 0) {
                lp.leftMargin = ScreenUtil.dip2px(15);
                lp.rightMargin = ScreenUtil.dip2px(5);
            } else {
                lp.leftMargin = ScreenUtil.dip2px(5);
                lp.rightMargin = ScreenUtil.dip2px(15);
            }
            dataLayout.setLayoutParams(lp);
        }
        RelativeLayout.LayoutParams coverP = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        if (coverP != null) {
            // The cover is made square at the card width, so a 480px card gets a 480x480 cover.
            coverP.width = dataLayoutWidth;
            coverP.height = dataLayoutWidth;
            coverImage.setLayoutParams(coverP);
        }
        // Only the first room of the group is shown; if none is returned, the method stops after
        // sizing and leaves texts, badges and the click listener as an earlier bind set them.
        final ChatRoomModel roomModel = ListUtils.getOrNull(model.getRoomList(), 0);
        if (roomModel == null) {
            return;
        }
        nameText.setText(roomModel.getRoomName());
        roomIdText.setText("门牌号：" + roomModel.getRoomNum());
        GlideUtils.loadImgFromUrl(coverImage.getContext(), roomModel.getCoverUrl(), coverImage, ImageLoadConfig.largeSize);
        // The top-right badge needs non-empty text; its icon is an animated WebP from the app
        // assets, loaded at the small configured size with a transparent placeholder.
        if (StringUtils.isEmpty(roomModel.getRightTopText())) {
            rightTopLayout.setVisibility(View.GONE);
        } else {
            rightTopLayout.setVisibility(View.VISIBLE);
            hotText.setText(roomModel.getRightTopText());
            RequestOptions secondOptions = new RequestOptions()
                    .override(ImageLoadConfig.smallSize.width, ImageLoadConfig.smallSize.height)
                    .centerInside()
                    .placeholder(R.color.transparent);
            ImageLoader2.loadWebp(MXApplication.get(), "file:///android_asset/seekroom.webp", roomIcon, secondOptions, -1, null);
        }
        // The bottom-left badge needs both its text and its image URL, and either one missing
        // hides it.
        if (StringUtils.isEmpty(roomModel.getLeftBottomText()) || StringUtils.isEmpty(roomModel.getLeftBottomUrl())) {
            leftBottomLayout.setVisibility(View.GONE);
        } else {
            leftBottomLayout.setVisibility(View.VISIBLE);
            leftBottomText.setText(roomModel.getLeftBottomText());
            GlideUtils.loadImgFromUrl(leftBottomImage.getContext(), roomModel.getLeftBottomUrl(), leftBottomImage);
        }
        if (roomModel.isHasPassword()) {
            lockLayout.setVisibility(View.VISIBLE);
        } else {
            lockLayout.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind and captures this bind's room; it acts only when
        // the context is a BaseActivity, passing id and password flag to joinRoom through
        // LoginGuard.requireLogin.
        dataLayout.setOnClickListener(v -> {
            if (v.getContext() instanceof BaseActivity) {
                LoginGuard.requireLogin(v.getContext(), () -> ((BaseActivity) v.getContext()).joinRoom(roomModel.getRoomId(), roomModel.isHasPassword()));
            }
        });
    }
}
