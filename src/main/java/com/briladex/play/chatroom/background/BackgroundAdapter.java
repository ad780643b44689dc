/*
 * Binds background image tiles in a RecyclerView grid, where each item is a BackImageModel. An
 * item is either an add tile or an image loaded from its URL, shown with a check box and an
 * optional tag. Selection and the in-use marker come from the selectedIndex and currentUrl fields,
 * which the binder compares with each position and URL. Changing either field needs the list
 * rebound before the tiles update.
 */
package com.briladex.play.chatroom.background;

import android.text.TextUtils;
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
import com.briladex.play.view.CheckBoxSample;

public class BackgroundAdapter extends RecyclerViewBaseAdapter {

    /**
     * Position of the checked tile. getSelectedImage reads the data list at this index, so it must
     * stay a valid data index.
     */
    int selectedIndex;
    String currentUrl = "";

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        bindImage(holder, (BackImageModel) item, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false);
        return new BackgroundViewHolder(view);
    }

    protected void bindImage(final SimpleViewHolder holder, final BackImageModel item, int position) {
        BackgroundViewHolder realOne = (BackgroundViewHolder) holder;
        // The add tile shows a fixed icon and hides both the check box and the tag, so it never
        // looks selected.
        if (item.isAdd) {
            realOne.checkBox.setVisibility(View.GONE);
            realOne.defaultTag.setVisibility(View.GONE);
            realOne.imageView.setImageResource(R.drawable.icon_cover_add);

        } else {
            realOne.checkBox.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(MXApplication.get(), item.url, realOne.imageView, R.drawable.icon_profile_default);

            // Checked only when this position equals selectedIndex, and every other rebound tile
            // is unchecked, which keeps one visible selection.
            realOne.checkBox.setChecked(selectedIndex == position);
            // The in-use tag wins over the system tag: an image that matches currentUrl and is
            // also a default image shows only the in-use label.
            if (TextUtils.equals(currentUrl, item.url)) {
                realOne.defaultTag.setText("使用中");
                realOne.defaultTag.setVisibility(View.VISIBLE);
            } else if (item.defaultImg) {
                realOne.defaultTag.setText("系统");
                realOne.defaultTag.setVisibility(View.VISIBLE);
            } else {
                realOne.defaultTag.setVisibility(View.GONE);
            }
        }
    }

    public BackImageModel getSelectedImage() {
        return (BackImageModel) dataGet(selectedIndex);
    }

    static class BackgroundViewHolder extends SimpleViewHolder {

        ImageView imageView;
        CheckBoxSample checkBox;
        TextView defaultTag;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            checkBox = (CheckBoxSample) itemView.findViewById(R.id.check);
            defaultTag = (TextView) itemView.findViewById(R.id.tv_default);
        }
    }
}
