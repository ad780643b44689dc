/*
 * A placeholder page at the end of the order pager. It only inflates a loading layout. Each time
 * the pager reports it shown, it calls the registered listener so the owner can fetch the next
 * batch.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.ui.viewpager.Page;

public class OrderGodLoadView extends LinearLayout implements Page {

    public interface OnLoadingListener {
        void onLoad();
    }

    private OnLoadingListener loadingListener;

    @Override
    public void onPageInit() {

    }

    @Override
    public void onPageShow() {
        // Without a listener, showing the page does nothing, so the owner registers one when it
        // creates the page.
        if (this.loadingListener != null) {
            this.loadingListener.onLoad();
        }
    }

    @Override
    public void onPageHide() {

    }

    public OrderGodLoadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.lay_order_god_loading, this);
    }

    public void setOnLoadingListener(OnLoadingListener loadingListener){
        this.loadingListener=loadingListener;
    }
}
