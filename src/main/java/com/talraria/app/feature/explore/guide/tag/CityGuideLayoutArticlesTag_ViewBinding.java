/*
 * Binds the RecyclerView and the title of CityGuideLayoutArticlesTag. There are no click bindings,
 * so unbind only clears these two fields after checking that the binding is still live.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class CityGuideLayoutArticlesTag_ViewBinding extends Tag_ViewBinding {
  private CityGuideLayoutArticlesTag target;

  public CityGuideLayoutArticlesTag_ViewBinding(CityGuideLayoutArticlesTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public final void unbind() {

    CityGuideLayoutArticlesTag target = this.target;
    // Throws on a second unbind, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mRecyclerView = null;
    target.mTitle = null;
  }
}
