/*
 * Requests one article's details for a given user from the journals service through the shared
 * PoiBank client. It holds the context and both IDs from construction. The two listener interfaces
 * define callbacks that pass those same IDs on to callers.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talraria.app.core.Common;
import com.talraria.app.core.RequestApi;
import com.talraria.app.enumerated.ReqCode;
import com.talraria.core.HttpRequest;
import com.talraria.core.bank.PoiBank;

public class ArticlePass
{
    Context mContext;
    String userId;
    String articleId;

    public ArticlePass(Context context, String userId, String articleId)
    {
        mContext = context;
        this.userId = userId;
        this.articleId = articleId;
    }

    /**
     * Returns false and sends nothing when there is no context or either ID is null or empty.
     * Otherwise it returns whatever PoiBank.request returns. For example, userId "u1" and
     * articleId "a9" produce the path "api/articles/u1/a9". The response is parsed as
     * ArticleDetailResult and reported to the callback under ReqCode.GET_ARTICLE_DETAIL.
     */
    public final boolean requestArticleDetail(RequestApi.Callback HttpCallback)
    {
        return null == mContext || TextUtils.isEmpty(userId) || TextUtils.isEmpty(articleId) ? false : PoiBank.instance().request(
                new PoiBank.Builder<ArticleDetailResult>()
                        .setDomain(PoiBank.Domain.JOURNALS)
                        .setContext(mContext)
                        .setClass(ArticleDetailResult.class)
                        .setMethod(HttpRequest.Method.GET)
                        .setUrl(String.format("api/articles/%1$s/%2$s", userId, articleId))
                        .askJournalHeaders(), ReqCode.GET_ARTICLE_DETAIL, HttpCallback);
    }

    public interface OnPassListener
    {
        /**
         * Parameter order here is userId, articleId, the same as OnDetailListener.
         */
        void onPass(Context context, String userId, String articleId, Intent intent);
    }

    public interface OnDetailListener
    {
        /**
         * The article and common arguments correspond to ArticleDetailResult.article() and
         * common(), so either may be null.
         */
        void onArticleDetail(Context context, String userId, String articleId, ArticleDetailResult.ArticleCell article, Common common);
    }
}
