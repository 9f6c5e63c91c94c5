/*
 * Displays an image given as a drawable name, a profile-picture URL or any other URL, using
 * Fresco. Names are resolved to app resources, and profile pictures are shown from cache or handed
 * to PoiWrapperNotifier. All other URLs get a controller whose listener is a BlurHashController.
 * The resize and thumbnail setters are one-shot: they affect only the next URL load that reaches
 * the controller path, which then clears them. The blur radius stays until it is changed. The
 * static `loadBlurHash` and `buildRequest` work without a view: `buildRequest` holds the shared
 * request settings, and `loadBlurHash` delivers a decoded bitmap to a callback.
 */
package com.talraria.app.view.fresco;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talraria.app.AppParams;
import com.talraria.app.R;
import com.talraria.app.feature.journals.picker.FBIconDataFetcher;
import com.talraria.app.util.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import notifier.PoiWrapperNotifier;

public class TalrariaImageView extends SimpleDraweeView {

    /**
     * Passed as `defRes` to mean "use the default avatar". Zero works as a marker because it is
     * never a valid resource id, and `getIdentifier` returns 0 when no resource matches.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Shared by every view. A cached pool starts threads as tasks arrive and reuses idle ones.
     */
    private static final ExecutorService sProfilePicExecutor = Executors.newCachedThreadPool();
    /**
     * Persists across loads until `setBlurRadius` is called again. It applies only to the
     * controller path of `setImageWithListener`.
     */
    private Postprocessor mPostprocessor;
    /**
     * One-shot: it is cleared after each controller load, so every call to `setResizeDp` covers
     * exactly one image.
     */
    private ResizeOptions mResizeOptions;

    public TalrariaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One-shot like `mResizeOptions`, and reset after each controller load.
     */
    private boolean mIsThumbnail;

    /**
     * Fetches and decodes `uri` through the shared pipeline and reports the bitmap, or null on
     * failure, to `callback` together with the uri. Here `resize` is in dp, and -1 means no
     * resize. Because of `CallerThreadExecutor`, the callback runs on whichever pipeline thread
     * delivers the result.
     */
    public static void loadBlurHash(final String uri, int resize, final FBIconDataFetcher.GetBlurHashCallback callback) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(buildRequest(resize, uri).build(), imagePipeline);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public final void onNewResultImpl(Bitmap bitmap) {
                // A missing or recycled bitmap is routed to the failure branch, so the callback
                // receives null instead of an unusable bitmap.
                if (bitmap == null || bitmap.isRecycled()) {
                    onFailureImpl(null);
                } else {
                    callback.onBlurHashReady(uri, bitmap);
                    dataSource.close();
                }
            }

            @Override
            public final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (callback != null) {
                    callback.onBlurHashReady(uri, null);
                }
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Builds the common request used by both loaders. EXIF rotation is ignored, the small-image
     * disk cache is used, and progressive JPEGs render in passes. Any negative `resize` skips
     * resizing. Otherwise both sides get `Util.dpToPx(resize)`, so the target is always square.
     */
    public static ImageRequestBuilder buildRequest(int resize, String uri) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        builder.setRotationOptions(RotationOptions.disableRotation());
        builder.setCacheChoice(ImageRequest.CacheChoice.SMALL);
        builder.setProgressiveRenderingEnabled(true);
        if (resize > -1) {
            int value = (int) Util.dpToPx(resize);
            builder.setResizeOptions(new ResizeOptions(value, value));
        }
        return builder;
    }

    public final void setBlurRadius(int blurRadius) {
        // A radius of 0 removes the blur, and any other value creates a new `BlurPostProcessor`.
        // Neither takes effect until the next controller load.
        mPostprocessor = (blurRadius == 0) ? null : new BlurPostProcessor(blurRadius, getContext());
    }

    public final void setThumbnail() {
        mIsThumbnail = true;
    }

    /**
     * Values of zero or below are ignored and leave any earlier pending size in place. For
     * example, 41 dp at density 2.75 gives 112.75, which the cast truncates to a 112×112 target.
     */
    public final void setResizeDp(int dp) {
        if (dp > 0) {
            int dpAsPixels = (int) (dp * getResources().getDisplayMetrics().density);
            mResizeOptions = new ResizeOptions(dpAsPixels, dpAsPixels);
        }
    }

    public final void setImage(String uri) {
        // Passing `DEFAULT_VALUE` means an empty uri shows the default avatar.
        setImageWithListener(uri, null, DEFAULT_VALUE);
    }

    /** Same as setImage: shows the image at uri (a URL or a drawable name). */
    public final void loadImage(String uri) {
        setImage(uri);
    }

    /** Same as setImageWithListener: defRes shows while uri is empty. */
    public final void loadImage(String uri, BaseControllerListener listener, int defRes) {
        setImageWithListener(uri, listener, defRes);
    }

    /** Same as setImage. */
    public final void setImageUrl(String uri) {
        setImage(uri);
    }

    public final void setImageWithListener(final String uri, final BaseControllerListener listener, final int defRes) {
        // Detaching the old controller first keeps an earlier, still-pending load from replacing
        // the image that this call sets.
        setController(null);

        if (TextUtils.isEmpty(uri)) {
            setImageResource((defRes == DEFAULT_VALUE) ? R.drawable.ic_funliday_avatar_9b9b9b_tiny : defRes);
        } else {
            // Treats the uri as a drawable name in the app package first. A URL matches no name,
            // so it yields 0 and falls through to the network branches.
            int imageResource = getResources().getIdentifier(uri, "drawable", AppParams.getInstance().getPackageName());
            if (imageResource != 0) {
                try {
                    setImageResource(imageResource);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If setting the resource throws, the view falls back to `defRes`, or to the
                    // default avatar when `defRes` is 0.
                    setImageResource((defRes == DEFAULT_VALUE) ? R.drawable.ic_funliday_avatar_9b9b9b_tiny : defRes);
                }
            } else {
                // Profile pictures skip the blur-hash controller. They are shown straight away
                // when cached, and otherwise handed to PoiWrapperNotifier on a shared executor.
                if (uri.contains("https://platform-lookaside.fbsbx.com/platform/profilepic/?")
                        || uri.contains("graph.facebook.com")) {
                    Uri _Uri = Uri.parse(uri);
                    if (diskCacheExists(_Uri)) {
                        setImageURI(_Uri);
                    } else {
                        sProfilePicExecutor.submit(new PoiWrapperNotifier(uri, this, defRes, 6));
                    }
                    // Returning here skips the reset of `mResizeOptions` and `mIsThumbnail`, so
                    // they stay pending for the next controller load.
                    return;
                }

                GenericDraweeHierarchy hierarchy = getHierarchy();
                // Set on every controller load because the hierarchy belongs to the view and
                // outlives each request.
                hierarchy.setFailureImage(getResources().getDrawable(R.drawable.ic_shock));

                BlurHashController blurHashController = new BlurHashController<>(listener);

                // Links the listener to this view before the request starts, so it can act on the
                // view when load events arrive.
                blurHashController.setImageView(this);

                // The request is built from the string returned by `stripBlurHash`, not from `uri`
                // itself.
                String iconUrl = blurHashController.stripBlurHash(uri);
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                controllerBuilder.setTapToRetryEnabled(true);
                controllerBuilder.setAutoPlayAnimations(true);
                // Tap-to-retry lets a failed load be restarted by a tap. Retaining the image on
                // failure keeps the last partial progressive frame on screen instead of clearing
                // it.
                controllerBuilder.setRetainImageOnFailure(true);

                // Uses -1 so `buildRequest` adds no dp resize. The pixel size from `setResizeDp`,
                // if any, is applied just below instead.
                ImageRequestBuilder builder = buildRequest(-1, iconUrl);
                builder.setPostprocessor(mPostprocessor);

                if (mResizeOptions != null) {
                    builder.setResizeOptions(mResizeOptions);
                }

                // Cleared unconditionally so the next load does not inherit this size.
                mResizeOptions = null;

                if (mIsThumbnail) {
                    builder.setLocalThumbnailPreviewsEnabled(mIsThumbnail);
                }

                // Cleared for the same reason: thumbnail previews apply only to the load that
                // requested them.
                mIsThumbnail = false;

                controllerBuilder.setImageRequest(builder.build());
                controllerBuilder.setOldController(getController());

                // BlurHashController receives this controller's submit, progress and final-image
                // events, and passes them on to the caller's listener.
                controllerBuilder.setControllerListener(blurHashController);
                setController(controllerBuilder.build());
            }
        }
    }

    // Checks whether the image pipeline's bitmap cache already holds an entry for the uri.
    private boolean diskCacheExists(Uri uri) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // A null uri reports "not cached", which sends a profile picture to the executor path.
        if (uri != null) {
            return imagePipeline.isInBitmapMemoryCache(uri);
        }
        return false;
    }
}
