/*
 * Shows one image full screen in a zoomable PhotoView. The URL passed to setImageUrl is loaded by
 * Glide as soon as the view is created, a progress bar covers the wait, and an animated drawable
 * starts playing once ready. Tapping the image closes the host activity, except on the
 * preview-select screen.
 */
package com.briladex.play.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.activity.image.ImagePreviewSelectActivity;
import com.briladex.play.base.util.ActivityUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @Description:图片预览界面
 */
public class BigImageFragment extends BaseFragment {

    private Context context;
    /**
     * Must be set before onCreateView, because the Glide load starts while the views are bound.
     */
    private String imageUrl;
    private PhotoView photoView;
    protected ProgressBar progressBar;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Glide.with receives this activity, so the load follows that activity's lifecycle.
        context = getActivity();
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_bigimage, container, false);
        bindViews(rootView);
        initLoading();
        return rootView;
    }

    private void bindViews(View rootView) {
        photoView = (PhotoView) rootView.findViewById(R.id.image);
        progressBar = (ProgressBar) rootView.findViewById(android.R.id.progress);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // scanForActivity resolves the host from the view's context; the preview-select
                // activity is left open on tap.
                Activity activity = ActivityUtils.scanForActivity(view.getContext());
                if (activity != null && !(activity instanceof ImagePreviewSelectActivity)) {
                    activity.finish();
                }
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        // The custom target receives each finished resource and applies it to the PhotoView itself
        // instead of letting Glide set it.
        Glide.with(context).load(imageUrl).into(new CustomViewTarget(photoView) {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                progressBar.setVisibility(View.GONE);
                // The target's view is the PhotoView handed to the constructor above.
                PhotoView photoView = (PhotoView) this.view;
                if (resource instanceof Drawable && photoView != null) {
                    photoView.setImageDrawable((Drawable) resource);
                    // 动图则开始执行动画
                    if (resource instanceof Animatable) {
                        ((Animatable) resource).start();
                    }
                }
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }
        });
    }

    private void initLoading() {
        showLoading();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showLoading() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Registers with EventBus on attach, which works through the empty subscriber inherited
        // from BaseFragment.
        return true;
    }

    @Override
    protected String getPageName() {
        return "";
    }
}
