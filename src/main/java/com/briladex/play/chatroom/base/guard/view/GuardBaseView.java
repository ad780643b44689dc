/*
 * An abstract base for guard pages: a SimpleDataView over Data that also implements Page. The
 * single-argument constructor passes null attributes to the two-argument one.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.viewpager.Page;

public abstract class GuardBaseView<Data> extends SimpleDataView<Data> implements Page {

    public GuardBaseView(Context context) {
        this(context, null);
    }

    public GuardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
