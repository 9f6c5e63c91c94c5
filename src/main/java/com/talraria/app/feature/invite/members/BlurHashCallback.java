/*
 * Bridges an image-fetch result to the share screen: when the blur hash is ready, the bitmap is
 * handed to ShareOptsActivity.shareWithImage together with the activity, event and target app
 * captured at construction. The blurHash string itself is not used.
 */
package com.talraria.app.feature.invite.members;

import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.talraria.app.feature.journals.picker.FBIconDataFetcher;
import com.talraria.app.personal.SocialEvent;

public final class BlurHashCallback implements FBIconDataFetcher.GetBlurHashCallback {

    private final ShareOptsActivity activity;
    private final SocialEvent event;
    private final ResolveInfo resolveInfo;

    public BlurHashCallback(ShareOptsActivity activity, SocialEvent event, ResolveInfo resolveInfo) {
        this.activity = activity;
        this.event = event;
        this.resolveInfo = resolveInfo;
    }

    @Override
    public final void onBlurHashReady(String blurHash, Bitmap bitmap) {
        ShareOptsActivity.shareWithImage(activity, event, resolveInfo, bitmap);
    }
}
