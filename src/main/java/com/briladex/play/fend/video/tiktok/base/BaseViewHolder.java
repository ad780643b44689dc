/*
 * Plain RecyclerView holder that the video adapters extend with their own views.
 */
package com.briladex.play.fend.video.tiktok.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
