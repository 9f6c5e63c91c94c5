/*
 * Resolves the collections screen's list, refresh layout, edit button and three panels from the
 * root view and assigns them to the activity's fields. It also reads one color and three strings
 * from resources into activity fields. Eleven views get debouncing click listeners that all
 * forward to the same activity onClick method, and that method receives the clicked view. Each of
 * these views is held in a private field here so that unbind can remove its listener and drop the
 * reference. After unbind the activity's view fields are null, but the color and string fields
 * stay set.
 */
package com.talraria.app.feature.trip.container;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

import logging.AppLogger;

public class TripContainerCollectionsActivity_ViewBinding implements Unbinder {
  private TripContainerCollectionsActivity target;

  private View edit;

  private View copy;

  private View move;

  private View remove;

  private View search;

  private View importFromMap;

  private View importFromLegacy;

  private View smtCopyTrip;

  private View smtShareTrip;

  private View crumb0;

  private View crumb1;

  /**
   * Each lookup is required, so the layout inflated into source must contain every id used here or
   * construction fails before the activity is usable.
   */
  public TripContainerCollectionsActivity_ViewBinding(final TripContainerCollectionsActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The edit view is the only one that is both stored in the activity and made clickable; it is
    // cast to AppCompatImageView, while the panels below stay plain View.
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'onClick'");
    target.mEdit = Utils.castView(view, R.id.edit, "field 'mEdit'", AppCompatImageView.class);
    edit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These three panels are stored without a listener, so unbind only nulls their activity fields
    // and touches no listener for them.
    target.mSocialPanel = Utils.findRequiredView(source, R.id.editorTools, "field 'mSocialPanel'");
    target.mEditorPanel = Utils.findRequiredView(source, R.id.iconsOfAction, "field 'mEditorPanel'");
    target.mToolsAvatar = Utils.findRequiredView(source, R.id.toolsAvatar, "field 'mToolsAvatar'");
    // From here on, nine views are wired only for clicks and kept solely in this binding; since
    // all of them call the same onClick, the activity must work out which view was tapped from the
    // view it is passed.
    view = Utils.findRequiredView(source, R.id.copy, "method 'onClick'");
    copy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.move, "method 'onClick'");
    move = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove, "method 'onClick'");
    remove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.importFromMap, "method 'onClick'");
    importFromMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.importFromLegacy, "method 'onClick'");
    importFromLegacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.smtCopyTrip, "method 'onClick'");
    smtCopyTrip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.smtShareTrip, "method 'onClick'");
    smtShareTrip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.crumb0, "method 'onClick'");
    crumb0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.crumb1, "method 'onClick'");
    crumb1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These values are read once at bind time from the root view's context, so a later
    // configuration change does not refresh them unless the activity is bound again.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Context.getColor with a resource id is an Android API 23 method, so this line relies on that
    // minimum platform level.
    target.COLOR_F4F4F4F4 = context.getColor(R.color.cf4f4f4);
    target.HINT_REMOVE_FOLDER = res.getString(R.string.are_you_sure_you_want_to_delete_folder);
    target.HINT_REMOVE_ITEM = res.getString(R.string.format_are_you_sure_to_remove_this_collections);
    target.HINT_REMOVE_ITEMS = res.getString(R.string.format_are_you_sure_to_remove_those_collections);
  }

  @Override
  public final void unbind() {
    TripContainerCollectionsActivity target = this.target;
    if (target == null) {
      AppLogger.error("Bindings already cleared.");
      return;
    }
    // Nulling the target first means a repeated unbind logs and stops at the guard above, rather
    // than failing on the already-cleared view fields below.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEdit = null;
    target.mSocialPanel = null;
    target.mEditorPanel = null;
    target.mToolsAvatar = null;

    // Every clickable view has its listener removed before the reference is dropped; otherwise the
    // view would still hold an anonymous listener that refers to the activity.
    edit.setOnClickListener(null);
    edit = null;
    copy.setOnClickListener(null);
    copy = null;
    move.setOnClickListener(null);
    move = null;
    remove.setOnClickListener(null);
    remove = null;
    search.setOnClickListener(null);
    search = null;
    importFromMap.setOnClickListener(null);
    importFromMap = null;
    importFromLegacy.setOnClickListener(null);
    importFromLegacy = null;
    smtCopyTrip.setOnClickListener(null);
    smtCopyTrip = null;
    smtShareTrip.setOnClickListener(null);
    smtShareTrip = null;
    crumb0.setOnClickListener(null);
    crumb0 = null;
    crumb1.setOnClickListener(null);
    crumb1 = null;
  }
}
