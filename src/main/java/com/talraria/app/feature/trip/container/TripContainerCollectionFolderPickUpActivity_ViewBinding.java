/*
 * Finds the pick-up screen's refresh layout, list, name label and add-folder button inside the
 * given root view and stores each in the matching field of the activity. It also sends clicks on
 * the add-folder and done views to the activity's one onClick method through debouncing listeners.
 * Both clicked views are kept here so that unbind can detach their listeners. Call unbind only
 * after the constructor has run; it clears the activity's fields and both listeners.
 */
package com.talraria.app.feature.trip.container;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import logging.AppLogger;

public class TripContainerCollectionFolderPickUpActivity_ViewBinding implements Unbinder {
  private TripContainerCollectionFolderPickUpActivity target;

  private View addFolder;

  private View actionDone;

  public TripContainerCollectionFolderPickUpActivity_ViewBinding(final TripContainerCollectionFolderPickUpActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainerName = Utils.findRequiredViewAsType(source, R.id.containerName, "field 'mContainerName'", TextView.class);
    // One lookup serves both the typed field and the click listener, and castView checks that the
    // found view really is a FloatingActionButton before it is assigned.
    view = Utils.findRequiredView(source, R.id.addFolder, "field 'mAddFolder' and method 'onClick'");
    target.mAddFolder = Utils.castView(view, R.id.addFolder, "field 'mAddFolder'", FloatingActionButton.class);
    addFolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The done view is only wired for clicks and never stored in the activity, so unbind has no
    // activity field to clear for it.
    view = Utils.findRequiredView(source, R.id.actionDone, "method 'onClick'");
    actionDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public final void unbind() {
    TripContainerCollectionFolderPickUpActivity target = this.target;
    if (target == null) {
      AppLogger.error("Bindings already cleared.");
      return;
    }
    // The target is cleared before anything else, so a second unbind call hits the null check
    // above, logs, and returns instead of calling setOnClickListener on the already-nulled views
    // below.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mContainerName = null;
    target.mAddFolder = null;

    addFolder.setOnClickListener(null);
    addFolder = null;
    actionDone.setOnClickListener(null);
    actionDone = null;
  }
}
