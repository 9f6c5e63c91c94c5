package com.talraria.app.feature.journals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

/**
 * findRequiredViewAsType throws if the recycler view is missing or has another type.
 */
public class JournalsFragment_ViewBinding implements Unbinder {
  private JournalsFragment target;

  public JournalsFragment_ViewBinding(JournalsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    JournalsFragment target = this.target;
    // Unbinding twice throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
