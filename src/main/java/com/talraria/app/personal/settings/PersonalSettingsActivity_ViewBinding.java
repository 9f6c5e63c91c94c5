/*
 * Binds the settings screen's list and swipe-refresh layout into the activity's fields, throwing
 * at construction if either id is missing or of the wrong type. unbind nulls both fields once and
 * throws on a second call. The activity's static result handlers treat a null mSwipeRefreshLayout
 * as a sign to do nothing, so they stop acting after unbinding.
 */
package com.talraria.app.personal.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class PersonalSettingsActivity_ViewBinding implements Unbinder {
  private PersonalSettingsActivity target;

  public PersonalSettingsActivity_ViewBinding(PersonalSettingsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.contentPanel, "field 'mRecyclerView'");
    target.mRecyclerView = Utils.castView(view, R.id.contentPanel, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = Utils.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public final void unbind() {
    PersonalSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
