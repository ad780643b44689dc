/*
 * Concrete view holder that only wraps an item view and adds no binding logic of its own.
 */
package com.briladex.play.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder{
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
