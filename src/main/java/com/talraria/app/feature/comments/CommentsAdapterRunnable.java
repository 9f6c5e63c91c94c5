/*
 * Defers an update of a CommentsAdapter list as a Runnable. Kind 0 replaces the adapter's comments
 * with the given list, and any other kind appends every item from it.
 */
package com.talraria.app.feature.comments;

import java.util.ArrayList;

public final class CommentsAdapterRunnable implements Runnable {

  public final int kind;
  public final CommentsAdapter adapter;
  public final ArrayList list;

  public CommentsAdapterRunnable(CommentsAdapter adapter, ArrayList list, int kind) {
    this.kind = kind;
    this.adapter = adapter;
    this.list = list;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        adapter.replaceComments(list);
        break;
      default:
        adapter.addAllItems(list);
        break;
    }
  }
}
