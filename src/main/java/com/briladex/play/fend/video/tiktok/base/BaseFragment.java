/*
 * Base fragment that inflates the subclass's layout into rootView in onCreateView, then calls
 * initViews before returning it. Because getView is still null at that point, initViews must find
 * views through rootView.
 */
package com.briladex.play.fend.video.tiktok.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        initViews();
        return rootView;
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

}
