/*
 * Connects DiscoverGroutItemTag to its layout by setting the required RecyclerView and reading the
 * divider dimension as a float. unbind() clears the view reference and can run only once.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class DiscoverGroutItemTag_ViewBinding implements Unbinder {
  public DiscoverGroutItemTag target;

  public DiscoverGroutItemTag_ViewBinding(DiscoverGroutItemTag target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.DIVIDE_LINE = res.getDimension(2131165887);
  }

  @Override
  public void unbind() {
    DiscoverGroutItemTag target = this.target;
    // A second unbind call throws because the first one nulled target. Only the view is cleared;
    // DIVIDE_LINE keeps its value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
