/*
 * Binds the activity's constraintLayout field to its view and clears it on unbind. The
 * one-argument constructor searches the window's decor view.
 */
package com.talraria.app.feature.collection.enter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class CollectionsFolderActivity_ViewBinding implements Unbinder {
  public CollectionsFolderActivity target;

  public CollectionsFolderActivity_ViewBinding(CollectionsFolderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectionsFolderActivity_ViewBinding(CollectionsFolderActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or if that view isn't a ConstraintLayout.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CollectionsFolderActivity target = this.target;
    // target is cleared after the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
  }
}
