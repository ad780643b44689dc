/*
 * Binds each backpack item into a grid cell, taking the highlighted position and the category from
 * the owning BackpackList. The background shows the highlight and a checkmark shows the in-use
 * item. The status text and lock icon follow lockStatus, vipLevel and endTime. The entry with
 * itemId -1 gets fixed labels and a bundled icon instead of a network image.
 */
package com.briladex.play.activity.backpack;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.activity.backpack.network.BackpackDetailModel;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.StringUtils;
import com.opensource.svgaplayer.SVGAImageView;

public class BackpackListAdapter extends RecyclerViewBaseAdapter<BackpackDetailModel, BackpackListAdapter.BackpackViewHolder> {

    private BackpackList backpackList;

    public BackpackListAdapter(BackpackList backpackList) {
        this.backpackList = backpackList;
    }

    @Override
    protected BackpackViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_backpack_list, parent, false);
        return new BackpackViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(BackpackViewHolder viewHolder, BackpackDetailModel detailModel, int position) {
        // Set to -1 when the list has no category yet, which matches none of the type checks
        // below.
        int itemType = backpackList.getBackpackModel() == null ? -1 : backpackList.getBackpackModel().itemType;
        // The highlight follows the list's index, not useStatus, so the highlighted cell and the
        // in-use cell can differ.
        if (position == backpackList.getIndex()) {
            viewHolder.rootView.setBackgroundResource(R.drawable.bg_backpack_select);
        } else {
            viewHolder.rootView.setBackgroundResource(R.drawable.bg_backpack_unselect);
        }
        viewHolder.selectImage.setVisibility(detailModel.useStatus == 1 ? View.VISIBLE : View.GONE);

        if (detailModel.itemId == -1) {
            viewHolder.nameText.setText("无装扮");
            viewHolder.stateText.setText("默认");
            viewHolder.lockImage.setVisibility(View.GONE);
            // Category 301 uses the default card image, the same one the activity shows for an
            // empty card skin; every other category uses a generic default icon.
            if (itemType == 301) {
                viewHolder.iconView.setImageResource(R.drawable.icon_card_default);
            } else {
                viewHolder.iconView.setImageResource(R.drawable.icon_backpack_default);
            }
        } else {
            viewHolder.nameText.setText(detailModel.headFrameName);

            // svga icons are center-cropped and all others centered inside, matching the
            // activity's previews.
            String extensionName = GlideUtils.getExtensionName(detailModel.icon);
            if (!TextUtils.isEmpty(extensionName) && extensionName.toLowerCase().equals("svga")) {
                viewHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                viewHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            // Icons are requested at the small configured size, centered inside, with a
            // transparent placeholder.
            RequestOptions requestOptions = new RequestOptions()
                    .override(ImageLoadConfig.smallSize.width, ImageLoadConfig.smallSize.height)
                    .centerInside()
                    .placeholder(R.color.transparent);

            // iconSmall is preferred; icon is used only when iconSmall is empty.
            if (!StringUtils.isEmpty(detailModel.iconSmall)) {
                ImageLoader2.loadImage(
                        MXApplication.get(),
                        detailModel.iconSmall,
                        viewHolder.iconView, requestOptions, null);
            } else {
                ImageLoader2.loadImage(
                        MXApplication.get(),
                        detailModel.icon,
                        viewHolder.iconView, requestOptions, null);
            }

            // The top-left badge is hidden when no badge URL is given.
            if (StringUtils.isEmpty(detailModel.leftTopIcon)) {
                viewHolder.leftImage.setVisibility(View.GONE);
            } else {
                viewHolder.leftImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(MXApplication.get(), detailModel.leftTopIcon, viewHolder.leftImage);
            }

            // Locked items (lockStatus 0) show one fixed label for vipLevel 0 and otherwise a VIP
            // label built from the level, e.g. vipLevel 3 gives "VIP3" followed by a fixed suffix;
            // the lock icon is shown.
            if (detailModel.lockStatus == 0) {
                if (detailModel.vipLevel == 0) {
                    viewHolder.stateText.setText("未解锁");
                } else {
                    viewHolder.stateText.setText("VIP" + detailModel.vipLevel + "解锁");
                }
                viewHolder.lockImage.setVisibility(View.VISIBLE);
            } else {
                // Unlocked items show the days until expiry when endTime is not -1. When endTime
                // is -1, they show one fixed label for vipLevel 0 and another otherwise; the lock
                // icon is hidden.
                if (detailModel.endTime != -1) {
                    viewHolder.stateText.setText(DateUtils.formatDaysUntilExpiry(detailModel.endTime));
                } else if (detailModel.vipLevel == 0) {
                    viewHolder.stateText.setText("永久");
                } else {
                    viewHolder.stateText.setText("已解锁");
                }
                viewHolder.lockImage.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Holds the cell's views, looked up once when the row is inflated.
     */
    static class BackpackViewHolder extends SimpleViewHolder {

        View rootView;
        TextView nameText;
        TextView stateText;
        SVGAImageView iconView;
        ImageView selectImage;
        ImageView lockImage;
        ImageView leftImage;

        public BackpackViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.lay_main);
            nameText = itemView.findViewById(R.id.tv_des);
            stateText = itemView.findViewById(R.id.tv_state);
            iconView = itemView.findViewById(R.id.iv_icon);
            selectImage = itemView.findViewById(R.id.img_select);
            lockImage = itemView.findViewById(R.id.img_lock);
            leftImage = itemView.findViewById(R.id.img_left);
        }
    }

}
