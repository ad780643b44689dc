/*
 * Turns VipPrivilegedModel items into cells inflated from item_vip_privileged_list, each showing
 * the privilege name and its icon. onCreateDataViewHolder builds a VipPrivilegedViewHolder that
 * looks up both child views once. onBindDataViewHolder casts the item and delegates to
 * bindPrivilegeHolder, which sets the text and starts the icon image load.
 */
package com.briladex.play.activity.vip.privileged;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;

public class VipPrivilegedAdapter extends RecyclerViewBaseAdapter {
    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object o, int position) {
        // The cast requires every data item to be a VipPrivilegedModel, and any other type throws
        // ClassCastException.
        bindPrivilegeHolder(holder, (VipPrivilegedModel)o , position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_vip_privileged_list, parent, false);
        return new VipPrivilegedViewHolder(view);
    }

    static class VipPrivilegedViewHolder extends SimpleViewHolder {
        TextView nameView;
        ImageView iconView;
        public VipPrivilegedViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    protected void bindPrivilegeHolder(SimpleViewHolder holder, VipPrivilegedModel item, int position) {
        // The cast relies on the holder having been created by onCreateDataViewHolder.
        VipPrivilegedViewHolder vipPrivilegedViewHolder = (VipPrivilegedViewHolder) holder;
        vipPrivilegedViewHolder.nameView.setText(item.name);
        // The image is loaded with the application object as its context and the URL from getIcon.
        GlideUtils.loadImgFromUrl(MXApplication.get(), item.getIcon(), vipPrivilegedViewHolder.iconView);
    }
}
