/*
 * Binds AboutFragment's fields to its inflated view. The constructor fills the recycler view, the
 * version label and the format string. unbind clears the two view fields so the fragment stops
 * holding the views.
 */
package com.talraria.app.fragment;

import binding.ResourceStringBinder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Required lookups fail at once if the id is missing or the view has another type, and the
    // message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    target.FORMAT_VERSION = ResourceStringBinder.getString(source, R.string.format_version);
  }

  @Override
  public final void unbind() {
    AboutFragment target = this.target;
    // A second unbind call is rejected because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mVersion = null;
  }
}
