/*
 * Sets the adapter's COLOR from a color resource through the given context; it binds no views, so
 * unbind has nothing to release.
 */
package com.talraria.app.feature.collection.enter.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.talraria.app.R;

public class CollectionItemsAdapter_ViewBinding implements Unbinder {
  @Deprecated
  public CollectionItemsAdapter_ViewBinding(CollectionItemsAdapter target, View source) {
    // Takes the view's context, so both constructors resolve the same color.
    this(target, source.getContext());
  }

  public CollectionItemsAdapter_ViewBinding(CollectionItemsAdapter target, Context context) {
    target.COLOR = ContextCompat.getColor(context, R.color.cfbf6f0);
  }

  @Override
  public void unbind() {
  }
}
