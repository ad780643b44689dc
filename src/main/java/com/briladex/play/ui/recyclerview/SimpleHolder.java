/*
 * Abstract view holder that adds a bind(data, position) hook, letting subclasses fill their item
 * view for each row.
 */
package com.briladex.play.ui.recyclerview;

import android.view.View;

/**
 * Description: 简单holder，通过此类的bind绑定数据
 */
public abstract class SimpleHolder<Data> extends SimpleViewHolder
{

    public SimpleHolder(View itemView)
    {
        super(itemView);

    }

    public abstract void bind(Data data, int position);
}
