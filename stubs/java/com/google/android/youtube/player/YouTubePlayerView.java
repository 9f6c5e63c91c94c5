/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerView of the YouTube Android Player
 * API (not served by any registry). The real view binds to the YouTube app's player service; this
 * stand-in has no player, so initialize checks the key and the YouTube app as the library does and
 * then reports the failure to the listener on the main thread, as the library does when it cannot
 * connect.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        if (listener == null) {
            throw new NullPointerException("listener cannot be null");
        }
        YouTubeInitializationResult result;
        try {
            result = getContext().getPackageManager().getApplicationInfo(YOUTUBE_PACKAGE, 0).enabled
                    ? YouTubeInitializationResult.ERROR_CONNECTING_TO_SERVICE
                    : YouTubeInitializationResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            result = YouTubeInitializationResult.SERVICE_MISSING;
        }
        final YouTubeInitializationResult failure = result;
        post(() -> listener.onInitializationFailure(this, failure));
    }
}
