/*
 * Connects the options bottom sheet back to CommentsActivity. The selected item id is passed to
 * onDeleteConfirmed, together with the comment and the list element captured at creation.
 */
package com.talraria.app.feature.comments;

public final class CommentsOptsCallback implements CommentsOptsBottomSheet.Callback {

  public final CommentsActivity activity;
  public final CommentsResult.Comments comments;
  public final CommentsElement element;

  public CommentsOptsCallback(CommentsActivity activity, CommentsResult.Comments comments, CommentsElement element) {
    this.activity = activity;
    this.comments = comments;
    this.element = element;
  }

  @Override
  public final void onItemSelected(int itemId) {
    CommentsActivity.onDeleteConfirmed(itemId, activity, element, comments);
  }
}
