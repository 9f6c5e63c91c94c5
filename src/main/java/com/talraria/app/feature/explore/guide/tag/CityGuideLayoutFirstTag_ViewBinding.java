/*
 * Binds CityGuideLayoutFirstTag's recycler view and title from the inflated layout and clears them
 * on unbind. No click listeners are attached.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class CityGuideLayoutFirstTag_ViewBinding extends Tag_ViewBinding {
  private CityGuideLayoutFirstTag target;

  public CityGuideLayoutFirstTag_ViewBinding(CityGuideLayoutFirstTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public final void unbind() {
    CityGuideLayoutFirstTag target = this.target;
    // Only one unbind is allowed; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitle = null;
  }
}
