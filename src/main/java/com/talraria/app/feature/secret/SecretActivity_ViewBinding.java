/*
 * Binds the activity's RecyclerView field to the recyclerView view found under the given source
 * view, failing if that view is absent. unbind clears the field and the stored target, so a second
 * call throws.
 */
package com.talraria.app.feature.secret;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class SecretActivity_ViewBinding implements Unbinder {
  private SecretActivity target;

  public SecretActivity_ViewBinding(SecretActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SecretActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
