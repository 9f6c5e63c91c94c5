package com.talraria.app.feature.invite.members;

import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.talraria.app.feature.journals.picker.FBIconDataFetcher;
import com.talraria.app.personal.SocialEvent;

/**
 * Once the blur hash is ready, the event is shared to the chosen app with the bitmap.
 */
public final class BlurHashCallback implements FBIconDataFetcher.GetBlurHashCallback {

    private final ShareOptsActivity activity;
    private final SocialEvent event;
    private final ResolveInfo resolveInfo;

    public BlurHashCallback(ShareOptsActivity a, SocialEvent e, ResolveInfo ri) {
        activity = a;
        event = e;
        resolveInfo = ri;
    }

    @Override
    public final void onBlurHashReady(String blurHash, Bitmap bitmap) {
        final ShareOptsActivity a = activity;
        final SocialEvent event = this.event;
        final ResolveInfo ri = resolveInfo;
        // blurHash itself is unused; only the bitmap goes to shareWithImage.
        ShareOptsActivity.shareWithImage(a, event, ri, bitmap);
    }
}
