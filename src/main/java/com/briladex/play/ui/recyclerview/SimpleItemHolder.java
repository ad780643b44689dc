/*
 * Base view holder whose subclasses fill their item view for a given adapter position through
 * bind.
 */
package com.briladex.play.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SimpleItemHolder extends RecyclerView.ViewHolder{
    public SimpleItemHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position);
}
