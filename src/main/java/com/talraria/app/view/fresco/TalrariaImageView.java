package com.talraria.app.view.fresco;

import A3.c_2;

import B3.h_2;
import B3.i;

import K3.e_2;
import K3.f_2;

import P2.b_2;

import T2.a_2;

import W2.g_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.journals.picker.FBIconDataFetcher;
import com.talraria.app.util.Util;

import d3.d_2;

import java.util.concurrent.Executors;

import threading.PoiWrapperNotifier;

/**
 * Image view whose loads depend on the string passed to setImage: a drawable name, a
 * profile-picture URL or a URL carrying a blur hash.
 */
public class TalrariaImageView extends d_2 {

    public static final int DEFAULT_VALUE = 0;
    private f_2 mPostprocessor;
    private c_2 mResizeOptions;

    public TalrariaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mIsThumbnail;

    /**
     * The callback gets the decoded bitmap, or null with the same uri when loading fails.
     */
    public static void loadBlurHash(final String uri, int resize, final FBIconDataFetcher.GetBlurHashCallback callback) {
        i imagePipeline = a_2.e();
        final b_2 dataSource = imagePipeline.a(buildRequest(resize, uri).a(), imagePipeline, null, null, null);

        dataSource.j(new C3.b_2() {
            @Override
            public final void d(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    a(null);
                } else {
                    callback.onBlurHashReady(uri, bitmap);
                    // The data source is closed only after the callback has received the bitmap.
                    dataSource.close();
                }
            }

            @Override
            public final void a(P2.d_2 dataSource) {
                if (callback != null) {
                    callback.onBlurHashReady(uri, null);
                }
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, D2.a_2.a);
    }

    /**
     * A resize of -1 or below leaves the size unset. Otherwise the dp value gives a square target,
     * for example 40 dp becomes Util.dpToPx(40) on both sides.
     */
    public static e_2 buildRequest(int resize, String uri) {
        e_2 builder = e_2.c(Uri.parse(uri));
        builder.e = A3.d_2.b;
        builder.g = K3.b_2.SMALL;
        builder.h = true;
        if (resize > -1) {
            int value = (int) Util.dpToPx(resize);
            builder.d = new c_2(value, value);
        }
        return builder;
    }

    public final void setBlurRadius(int blurRadius) {
        // A radius of 0 clears the postprocessor. Any other value stays in effect for every later
        // load until it is changed.
        mPostprocessor = (blurRadius == 0) ? null : new J3.a_2(blurRadius, getContext());
    }

    public final void setThumbnail() {
        mIsThumbnail = true;
    }

    /**
     * A value of 0 or less keeps the previous size. For example, 48 dp at density 2.0 becomes 96 x
     * 96 px, with the fraction truncated.
     */
    public final void setResizeDp(int dp) {
        if (dp > 0) {
            int dpAsPixels = (int) (dp * getResources().getDisplayMetrics().density);
            mResizeOptions = new c_2(dpAsPixels, dpAsPixels);
        }
    }

    public final void setImage(String uri) {
        setImageWithListener(uri, null, DEFAULT_VALUE);
    }

    public final void setImageWithListener(final String uri, final g_2 listener, final int defRes) {
        // The old controller is dropped first, so a local resource set below is not replaced by an
        // earlier pending network load.
        setController(null);

        // A null or empty uri shows defRes, or the bundled avatar when defRes is DEFAULT_VALUE.
        if (TextUtils.isEmpty(uri)) {
            setImageResource((defRes == DEFAULT_VALUE) ? R.drawable.ic_funliday_avatar_9b9b9b_tiny : defRes);
        } else {
            // The uri is first tried as a drawable name in the app package. getIdentifier returns
            // 0 when no drawable has that name.
            int imageResource = getResources().getIdentifier(uri, "drawable", AppParams.getInstance().getPackageName());
            if (imageResource != 0) {
                try {
                    setImageResource(imageResource);
                } catch (Exception e) {
                    e.printStackTrace();
                    setImageResource((defRes == DEFAULT_VALUE) ? R.drawable.ic_funliday_avatar_9b9b9b_tiny : defRes);
                }
            } else {
                // Profile pictures skip the blur-hash controller. They are shown straight away
                // when cached, and otherwise handed to PoiWrapperNotifier on a new single-thread
                // executor.
                if (uri.contains("https://platform-lookaside.fbsbx.com/platform/profilepic/?")
                        || uri.contains("graph.facebook.com")) {
                    Uri _Uri = Uri.parse(uri);
                    if (diskCacheExists(_Uri)) {
                        setImageURI(_Uri);
                    } else {
                        Executors.newSingleThreadExecutor().submit(new PoiWrapperNotifier(uri, this, defRes, 6));
                    }
                    return;
                }

                a3.a_2 hierarchy = (a3.a_2) getHierarchy();
                hierarchy.i(5, hierarchy.b.getDrawable(R.drawable.ic_shock));

                BlurHashController blurHashController = new BlurHashController<>(listener);

                blurHashController.setImageView(this);

                String iconUrl = blurHashController.stripBlurHash(uri);
                W2.f_2 controllerBuilder = a_2.a.s();
                controllerBuilder.f = true;
                controllerBuilder.e = true;
                controllerBuilder.d = true;

                // Passing -1 leaves the size to mResizeOptions alone.
                e_2 builder = buildRequest(-1, iconUrl);
                builder.l = mPostprocessor;

                if (mResizeOptions != null) {
                    builder.d = mResizeOptions;
                }

                // Resize and thumbnail settings apply to one network load only. They must be set
                // again before each setImage call.
                mResizeOptions = null;

                if (mIsThumbnail) {
                    builder.i = mIsThumbnail;
                }

                mIsThumbnail = false;

                controllerBuilder.b = builder.a();
                controllerBuilder.g = getController();

                controllerBuilder.c = blurHashController;
                setController(controllerBuilder.a());
            }
        }
    }

    // Checks whether the image pipeline's cache already holds an entry for the uri.
    private boolean diskCacheExists(Uri uri) {
        i imagePipeline = a_2.e();
        // A null uri always counts as not cached.
        if (uri != null) {
            h_2 uriKey = new h_2(uri, 0);
            z3.h_2 cache = (z3.h_2) imagePipeline.d.a;
            synchronized (cache) {
                return !(cache.b.n(uriKey).isEmpty());
            }
        }
        return false;
    }
}
