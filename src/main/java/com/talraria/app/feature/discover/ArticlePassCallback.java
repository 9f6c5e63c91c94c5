/*
 * Turns a finished request into a call on a listener, and kind chooses the action. Kind 0 hands
 * the article detail to an OnDetailListener. Kind 1 builds an Intent for the article screen and
 * passes it to an OnPassListener. Any other kind forwards the result to DiscoverSearchImpl's
 * filter handler. The Object fields are cast to types that depend on kind, so whoever creates this
 * callback must pair each kind with a matching target and listener.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.Intent;

import com.talraria.app.core.Common;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.app.feature.journals.SocialEventsCollections;
import com.talraria.core.Result;

public final class ArticlePassCallback implements RequestApi.Callback {
    /**
     * Picks the branch in onRequestApiResult: 0 for detail, 1 for the pass Intent, and any other
     * value for the search filter.
     */
    public final int kind;
    public final Object target;
    /**
     * For kind 0 or 1 this is the listener to notify; for any other kind it is a String passed to
     * DiscoverSearchImpl.onFilterLoaded.
     */
    public final Object listener;

    public ArticlePassCallback(int kind, Object target, Object listener) {
        this.kind = kind;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void onRequestApiResult(Context context, ReqCode reqCode, Result result) {
        switch (kind) {
            case 0: {
                ArticlePass articlePass = (ArticlePass) target;
                // Both stay null unless the result is an OK ArticleDetailResult, so the listener
                // is called on failure too and must accept a null article and common.
                ArticleDetailResult.ArticleCell article = null;
                Common common = null;

                if (result instanceof ArticleDetailResult && result.isOK()) {
                    ArticleDetailResult articleDetailResult = (ArticleDetailResult) result;

                    article = articleDetailResult.article();
                    common = articleDetailResult.common();
                    SocialEventsCollections.getInstance()
                            .updateEvent(common, false);
                }
                ArticlePass.OnDetailListener listener = (ArticlePass.OnDetailListener) this.listener;

                listener.onArticleDetail(context, articlePass.userId, articlePass.articleId, article, common);
                break;
            }
            case 1: {
                ArticlePass articlePass = (ArticlePass) target;
                // Starts out pointing at DiscoverArticleActivity with no extras; a failed result,
                // or an article type other than "1" or "2", passes this Intent on unchanged.
                Intent intent = new Intent(context, DiscoverArticleActivity.class);

                if (result instanceof ArticleDetailResult && result.isOK()) {
                    ArticleDetailResult articleDetailResult = (ArticleDetailResult) result;

                    DiscoverLayoutCellRequest.Article article = articleDetailResult.article().article;
                    Common common = articleDetailResult.common();

                    intent.putExtra("_ID", String.valueOf(common.id()))
                            .putExtra("_AUTHOR", common.author());

                    switch (article.type()) {
                        case "1":
                            intent.setClass(context, DiscoverArticleActivity.class);
                            break;

                        case "2":
                            intent.setClass(context, DiscoverArticleVideoActivity.class);
                            break;
                    }
                }
                ArticlePass.OnPassListener listener = (ArticlePass.OnPassListener) this.listener;

                listener.onPass(context, articlePass.userId, articlePass.articleId, intent);
                break;
            }
            default: {
                DiscoverSearchImpl.onFilterLoaded((DiscoverSearchImpl) target, (String) listener, result);
                break;
            }
        }
    }
}
