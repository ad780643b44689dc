/*
 * Configures Glide at startup with a memory cache of one eighth of the heap limit and a 100 MB
 * disk cache in the app's cache directory, and turns off manifest module parsing.
 */
package com.briladex.play.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.briladex.play.utils.LogUtils;

@GlideModule
public class MyGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for modules, so only
        // annotation-registered modules apply.
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int memoryCacheSize;
        // Example: a 256 MB heap limit gives 268435456 / 8 = 33554432 bytes (32 MB) of memory
        // cache.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        memoryCacheSize = maxMemory / 8;//设置图片缓存大小为运行内存的八分之一
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        LogUtils.logLong("MyGlideModule", " maxMemory " + maxMemory + " memoryCacheSize " + memoryCacheSize);
        int diskCacheSize = 100 * 1024 * 1024; // 100M
        String diskCacheDir = context.getCacheDir().getPath() + "/GlideDisk";
        builder.setDiskCache(new DiskLruCacheFactory(diskCacheDir, diskCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
