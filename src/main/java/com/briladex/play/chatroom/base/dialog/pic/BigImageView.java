/*
 * Shows one full-size image from a URL as a pager page, with zoom handled by PhotoView. The
 * constructor inflates the item layout into this view and finds the progress bar and image view,
 * but nothing loads until the pager calls onPageInit. That call shows the spinner and starts a
 * Glide request that skips the memory cache and prefers RGB_565 decoding. When the drawable
 * arrives, the spinner is hidden, the drawable goes on the PhotoView, and animated drawables are
 * started. The hide and show callbacks do nothing.
 */
package com.briladex.play.chatroom.base.dialog.pic;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.briladex.play.R;
import com.briladex.play.ui.viewpager.Page;

import uk.co.senab.photoview.PhotoView;

public class BigImageView extends RelativeLayout implements Page {

    private PhotoView photoView;
    protected ProgressBar progressBar;
    private String imageUrl;

    public BigImageView(Context context, String imageUrl) {
        super(context);
        this.imageUrl = imageUrl;
        // initViews has to run after inflate, because findViewById only searches the children that
        // inflate has just attached to this layout.
        inflate(context, R.layout.item_bigimage, this);
        initViews();
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        photoView = (PhotoView) findViewById(R.id.image);
    }

    @Override
    public void onPageInit() {
        progressBar.setVisibility(View.VISIBLE);
        // Skipping the memory cache keeps large images out of Glide's in-memory cache. RGB_565
        // uses two bytes per pixel instead of four, which roughly halves the decoded bitmap's
        // memory at the cost of alpha.
        Glide.with(getContext())
                .load(imageUrl)
                .apply(new RequestOptions().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565))
                .into(new CustomViewTarget<PhotoView, Drawable>(photoView) {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        progressBar.setVisibility(View.GONE);
                        // this.view is the PhotoView that was passed to the target's constructor.
                        PhotoView photoView = this.view;
                        if (resource instanceof Drawable && photoView != null) {
                            photoView.setImageDrawable(resource);
                            // Animated drawables, such as GIFs, do not play until start is called,
                            // even once they are set on the view.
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

    @Override
    public void onPageHide() {

    }

    @Override
    public void onPageShow() {

    }
}
