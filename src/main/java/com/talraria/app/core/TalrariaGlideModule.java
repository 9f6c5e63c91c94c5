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

import d.d.a.e_2;
import d.d.a.q.n.a0.j_2;
import d.d.a.q.n.b0.f_2;

/**
 * Configures Glide for the whole app. The memory cache and the bitmap pool each get their own size
 * calculator, built with different factors.
 */
public final class TalrariaGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        MemorySizeCalculator.Builder memoryBuilder = new MemorySizeCalculator.Builder(context);
        a.a.a.a.a_2.a(true, "Memory cache screens must be greater than or equal to 0");
        memoryBuilder.d_4 = 2.0f;
        MemorySizeCalculator calculator = new MemorySizeCalculator(memoryBuilder);

        // The memory cache takes its size only from the calculator built with the 2.0 factor.
        LruResourceCache glideUnitsMemoryCache = new LruResourceCache(calculator.b);
        builder.e = glideUnitsMemoryCache;

        MemorySizeCalculator.Builder bitmapBuilder = new MemorySizeCalculator.Builder(context);
        a.a.a.a.a_2.a(true, "Bitmap pool screens must be greater than or equal to 0");
        bitmapBuilder.e = 3.0f;
        MemorySizeCalculator bitmapCalculator = new MemorySizeCalculator(bitmapBuilder);
        builder.c = new j_2(bitmapCalculator.a);

        // The disk cache is capped at 512 * 1024 * 1024 = 536,870,912 bytes (512 MiB), which still
        // fits in an int.
        builder.h = new f_2(context, "image_manager_disk_cache", 512 * 1024 * 1024);

        // Decodes at four bytes per pixel with alpha rather than a smaller format.
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);

        e_2 optionsFactory = new e_2(builder, requestOptions);
        a.a.a.a.a_2.a(optionsFactory, "Argument must not be null");

        builder.l = optionsFactory;

        builder.f = GlideExecutor.c();
    }

    /**
     * Left empty, so Glide's default registry is kept unchanged.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
