/*
 * Binds cover image models to a RecyclerView list. Each row shows a thumbnail, a check box and a
 * label. Rows flagged isAdd show a fixed add icon with the check box and label hidden. Other rows
 * load their image from its URL, and only the row whose bind position equals selectedPosition
 * shows as checked. The label reads "使用中" when the row's URL equals currentUrl, otherwise "系统" for
 * default images. getSelectedCover returns the data item at selectedPosition.
 */
package com.briladex.play.chatroom.cover;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.view.CheckBoxSample;

public class CoverAdapter extends RecyclerViewBaseAdapter {
    /**
     * Index of the checked row. It starts at 0, so the first row is checked until this is changed,
     * and it is matched only against the bind position.
     */
    int selectedPosition;
    /**
     * URL of the cover now in use; a row whose url matches it gets the in-use label.
     */
    String currentUrl = "";

    static class CoverViewHolder extends SimpleViewHolder {
        ImageView coverImage;
        CheckBoxSample checkBox;
        TextView defaultLabel;

        public CoverViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.image);
            checkBox = (CheckBoxSample) itemView.findViewById(R.id.check);
            defaultLabel = (TextView) itemView.findViewById(R.id.tv_default);
        }
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object item, int position) {
        // Items are cast to CoverImageModel, so an item of any other type throws
        // ClassCastException here.
        bindCoverItem(holder, (CoverImageModel) item, position);
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover, parent, false);
        return new CoverViewHolder(view);
    }

    protected void bindCoverItem(SimpleViewHolder holder, CoverImageModel model, int i) {
        CoverViewHolder coverViewHolder = (CoverViewHolder) holder;

        // Views are recycled, so every branch must set each view's visibility; otherwise a holder
        // reused from another row keeps that row's state.
        if (model.isAdd) {
            coverViewHolder.checkBox.setVisibility(View.GONE);
            coverViewHolder.defaultLabel.setVisibility(View.GONE);
            coverViewHolder.coverImage.setImageResource(R.drawable.icon_cover_add);
        } else {
            // The check box is reset to visible because a recycled holder may come from an add
            // row, where it was hidden.
            coverViewHolder.checkBox.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(MXApplication.get(), ImageConfig.mediumSize, model.url, coverViewHolder.coverImage, R.drawable.icon_profile_default);
            // If selectedPosition is 2, only the row bound at position 2 is checked and every
            // other row is unchecked.
            coverViewHolder.checkBox.setChecked(selectedPosition == i);
            // The in-use test runs before defaultImg, so a system image that is also the current
            // cover shows "使用中" and not "系统".
            if (TextUtils.equals(currentUrl, model.url)) {
                coverViewHolder.defaultLabel.setText("使用中");
                coverViewHolder.defaultLabel.setVisibility(View.VISIBLE);
            } else if (model.defaultImg) {
                coverViewHolder.defaultLabel.setText("系统");
                coverViewHolder.defaultLabel.setVisibility(View.VISIBLE);
            } else {
                // Hiding the label clears text left over from a recycled row.
                coverViewHolder.defaultLabel.setVisibility(View.GONE);
            }
        }
    }


    public CoverImageModel getSelectedCover() {
        // The item at selectedPosition is cast to CoverImageModel, so it must be a cover item and
        // not some other type.
        return (CoverImageModel) dataGet(selectedPosition);
    }
}
