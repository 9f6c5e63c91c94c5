/*
 * Supplies Glide's builder with app-wide settings: a memory cache of two screens, a bitmap pool of
 * three screens, a 512 MiB internal disk cache, ARGB_8888 decoding and a fresh source executor. No
 * extra components are registered.
 */
package com.talraria.app.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

public final class TalrariaGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        // One screen is width × height × 4 bytes, so a 1080×1920 display gives 8,294,400 bytes.
        // Two screens come to about 16.6 MB, which the calculator may lower to fit its memory
        // limit.
        MemorySizeCalculator.Builder memoryBuilder = new MemorySizeCalculator.Builder(context);
        memoryBuilder.setMemoryCacheScreens(2.0f);
        MemorySizeCalculator calculator = memoryBuilder.build();

        LruResourceCache glideUnitsMemoryCache = new LruResourceCache(calculator.getMemoryCacheSize());
        builder.setMemoryCache(glideUnitsMemoryCache);

        // A separate calculator sizes the pool, so its three screens (about 24.9 MB at 1080×1920)
        // don't change the cache size taken above.
        MemorySizeCalculator.Builder bitmapBuilder = new MemorySizeCalculator.Builder(context);
        bitmapBuilder.setBitmapPoolScreens(3.0f);
        MemorySizeCalculator bitmapCalculator = bitmapBuilder.build();
        builder.setBitmapPool(new LruBitmapPool(bitmapCalculator.getBitmapPoolSize()));

        // 512 × 1024 × 1024 is 536,870,912 bytes, which is inside int range.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_manager_disk_cache", 512 * 1024 * 1024));

        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);

        builder.setDefaultRequestOptions(requestOptions);

        builder.setSourceExecutor(GlideExecutor.newSourceExecutor());
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
