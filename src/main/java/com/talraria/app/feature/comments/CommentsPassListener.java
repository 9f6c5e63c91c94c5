/*
 * Adapts two listener interfaces to static CommentsActivity methods for one activity. An article
 * pass event is forwarded to setBackPressedIntent with its context, URL, journal id and intent,
 * and a swipe-to-refresh gesture calls onRefresh.
 */
package com.talraria.app.feature.comments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import android.content.Context;
import android.content.Intent;

import com.talraria.app.feature.discover.ArticlePass;

public final class CommentsPassListener implements ArticlePass.OnPassListener, OnRefreshListener {

  public final CommentsActivity activity;

  public CommentsPassListener(CommentsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPass(Context context, String url, String journalId, Intent intent) {
    CommentsActivity.setBackPressedIntent(activity, context, url, journalId, intent);
  }

  @Override
  public void onRefresh() {
    CommentsActivity.onRefresh(activity);
  }
}
