/*
 * Extends Glide's RequestManager so the builders it returns are AppRequestBuilder instances, and
 * so options stored through the setRequestOptions hook are of the GlideRequestOptions type. The
 * public Glide entry points (as, asBitmap, load and the rest) are overridden to call typed helpers
 * further down. Those helpers call the superclass version and cast its result. The casts rely on
 * the superclass creating its builders through as(), which this class routes to asTypedRequest.
 * The load_N methods are extra entry points that reach the same helpers as the matching load
 * overloads.
 */
package com.briladex.play.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class AppRequestManager extends RequestManager{

    @Override
    public RequestManager addDefaultRequestListener(RequestListener listener) {
        // The raw listener goes to addListener, which registers it with the superclass and returns
        // this manager cast to AppRequestManager.
        return this.addListener(listener);
    }

    @Override
    public RequestManager applyDefaultRequestOptions(@NonNull RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // Every typed builder starts here. The superclass's asBitmap, asDrawable, asGif, asFile
        // and downloadOnly each call as(...), so overriding it is what makes their results
        // AppRequestBuilder instances.
        return asTypedRequest(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder asBitmap() {
        // Goes through bitmapRequest, which casts super.asBitmap(); the other as* overrides below
        // follow the same pattern with their own helper.
        return bitmapRequest();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder asDrawable() {
        return drawableRequest();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder asFile() {
        return fileRequest();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder asGif() {
        return gifRequest();
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder download(@Nullable Object model) {
        return downloadRequest(model);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder downloadOnly() {
        return downloadOnlyRequest();
    }
    /**
     * load_2 through load_10 each call the same helper as the load overload taking the same type,
     * so load_4("x") and load("x") both end in loadStringRequest and produce equivalent builders.
     */
    @CheckResult
    @NonNull
    public RequestBuilder load_2(@Nullable Bitmap bitmap) {
        return loadBitmapRequest(bitmap);
    }

    @CheckResult
    @NonNull
    public RequestBuilder load_3(@Nullable Drawable drawable) {
        return loadDrawableRequest(drawable);
    }

    @CheckResult
    @NonNull
    public RequestBuilder load_5(@Nullable Uri uri) {
        return loadUriRequest(uri);
    }

    @CheckResult
    @NonNull
    public RequestBuilder load_6(@Nullable File file) {
        return loadFileRequest(file);
    }
    @CheckResult
    @NonNull
    public RequestBuilder load_7(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResourceRequest(resourceId);
    }

    @CheckResult
    @NonNull
    public RequestBuilder load_10(@Nullable Object model) {
        return loadObjectRequest(model);
    }

    @CheckResult
    @NonNull
    public RequestBuilder load_4(@Nullable String string) {
        return loadStringRequest(string);
    }

    @Deprecated
    @CheckResult
    public RequestBuilder load_8(@Nullable URL url) {
        return loadUrlRequest(url);
    }
    @CheckResult
    @NonNull
    public RequestBuilder load_9(@Nullable byte[] model) {
        return loadBytesRequest(model);
    }

    /**
     * The declared RequestBuilder<Drawable> return type hides the subclass, so callers that need
     * AppRequestBuilder methods should call the helper, here loadBitmapRequest, directly.
     */
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return loadBitmapRequest(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return loadDrawableRequest(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return loadUriRequest(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable File file) {
        return loadFileRequest(file);
    }
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResourceRequest(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        return loadObjectRequest(model);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return loadStringRequest(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public RequestBuilder<Drawable> load(@Nullable URL url) {
        return loadUrlRequest(url);
    }
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder<Drawable> load(@Nullable byte[] model) {
        return loadBytesRequest(model);
    }

    @Override
    public RequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Replaces the defaults outright. applyDefaultRequestOptions above instead merges the
        // given options into the current ones.
        return setOptions(requestOptions);
    }

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public <ResourceType> AppRequestBuilder<ResourceType> asTypedRequest(
            Class<ResourceType> resourceClass) {
        // Each call creates a fresh builder from the inherited glide and context fields, so
        // configuring one request never affects another.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * Synchronized on this manager so concurrent option changes made through these helpers are
     * serialised. The cast holds because the superclass method returns this manager.
     */
    public synchronized AppRequestManager applyOptions(@NonNull RequestOptions requestOptions) {
        return (AppRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    public synchronized AppRequestManager setOptions(@NonNull RequestOptions requestOptions) {
        return (AppRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * Parameter is typed RequestListener<Object>, while the override above passes a raw listener
     * through unchecked.
     */
    public AppRequestManager addListener(RequestListener<Object> requestListener) {
        return (AppRequestManager) super.addDefaultRequestListener(requestListener);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Bitmap> bitmapRequest() {
        // The cast holds because super.asBitmap builds its builder through the overridden as().
        // The same reasoning covers gifRequest, drawableRequest, fileRequest and
        // downloadOnlyRequest.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<GifDrawable> gifRequest() {
        return  (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> drawableRequest() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadBitmapRequest(@Nullable Bitmap bitmap) {
        // super.load starts from asDrawable, which is overridden here, and load returns that same
        // builder, so the result is an AppRequestBuilder<Drawable>. Every load helper below relies
        // on this chain.
        return (AppRequestBuilder<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadDrawableRequest(@Nullable Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadStringRequest(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadUriRequest(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadFileRequest(@Nullable File file) {
        return (AppRequestBuilder<Drawable>) super.load(file);
    }
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadResourceRequest(
            @DrawableRes @Nullable @RawRes Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    public AppRequestBuilder<Drawable> loadUrlRequest(@Nullable URL url) {
        return (AppRequestBuilder<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadBytesRequest(@Nullable byte[] model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> loadObjectRequest(@Nullable Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<File> downloadOnlyRequest() {
        return (AppRequestBuilder<File>) super.downloadOnly();
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<File> downloadRequest(@Nullable Object model) {
        // super.download(model) starts from a downloadOnly builder and loads the model into it, so
        // the result is typed File rather than Drawable.
        return (AppRequestBuilder<File>) super.download(model);
    }

    @CheckResult
    @NonNull
    public AppRequestBuilder<File> fileRequest() {
        return (AppRequestBuilder<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options that are already GlideRequestOptions are stored as given. Any other
        // RequestOptions are merged via apply into a new GlideRequestOptions before the superclass
        // stores them.
        if (requestOptions instanceof GlideRequestOptions){
            super.setRequestOptions(requestOptions);
        }else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
