package com.talraria.app.feature.discover;

import android.content.Context;

import com.talraria.app.core.Common;

/**
 * Routes article detail to the video screen. userId and articleId are not used.
 */
public final class DiscoverArticleVideoDetailListener implements ArticlePass.OnDetailListener {
    public final DiscoverArticleVideoActivity activity;

    public DiscoverArticleVideoDetailListener(DiscoverArticleVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onArticleDetail(Context context, String userId, String articleId, ArticleDetailResult.ArticleCell article, Common common) {
        DiscoverArticleVideoActivity.showArticleDetail(this.activity, article, common);
    }
}
