/*
 * Wraps one of two static CommentsActivity actions in a Runnable for a single activity. Selector 0
 * triggers the send button click, and any other value scrolls to the top.
 */
package com.talraria.app.feature.comments;

public final class CommentsActivityRunnable implements Runnable {

  public final int selector;
  public final CommentsActivity activity;

  public CommentsActivityRunnable(CommentsActivity activity, int selector) {
    this.selector = selector;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (selector) {
      case 0:
        CommentsActivity.clickSendButton(activity);
        break;
      default:
        CommentsActivity.scrollToTop(activity);
        break;
    }
  }
}
