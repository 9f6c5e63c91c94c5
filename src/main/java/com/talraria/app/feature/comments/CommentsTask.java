/*
 * A Runnable whose kind selects one of four comment-list actions, casting owner and data to the
 * types that action needs. Kinds 0 and 1 call CommentsActivity, kind 2 adds replies to a comment
 * in CommentsAdapter, and any other kind prepares appended items using a Set.
 */
package com.talraria.app.feature.comments;

import java.util.List;
import java.util.Set;

public final class CommentsTask implements Runnable {

  public final int kind;
  public final Object owner;
  public final Object data;
  public final List list;

  public CommentsTask(Object o, List list, Object data, int kind) {
    this.kind = kind;
    this.owner = o;
    this.list = list;
    this.data = data;
  }

  /**
   * Fixes kind at 2, the add-replies action, so callers need not pass it.
   */
  public CommentsTask(CommentsAdapter owner, CommentsResult.Comments data, List list) {
    kind = 2;
    this.owner = owner;
    this.data = data;
    this.list = list;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        CommentsActivity.appendCommentsPage((CommentsActivity) owner, list, (CommentsResult) data);
        break;
      case 1:
        CommentsActivity.onCommentsListReady((CommentsActivity) owner, list, (CommentsTask) data);
        break;
      case 2:
        ((CommentsAdapter) owner).addRepliesTo(((CommentsResult.Comments) data), list);
        break;
      default:
        ((CommentsAdapter) owner).prepareAppended(list, ((Set) data));
        break;
    }
  }
}
