package com.talraria.app.feature.discover;

import android.content.Context;

import com.talraria.app.core.Common;

/**
 * Routes article detail and the player's full-screen changes to the video screen. userId and
 * articleId are not used.
 */
public final class DiscoverArticleVideoDetailListener implements ArticlePass.OnDetailListener, com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener {
    public final DiscoverArticleVideoActivity activity;

    public DiscoverArticleVideoDetailListener(DiscoverArticleVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArticleDetail(Context context, String userId, String articleId, ArticleDetailResult.ArticleCell article, Common common) {
        DiscoverArticleVideoActivity.bindArticle(this.activity, article, common);
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        DiscoverArticleVideoActivity.setFullScreen(this.activity, isFullscreen);
    }
}
