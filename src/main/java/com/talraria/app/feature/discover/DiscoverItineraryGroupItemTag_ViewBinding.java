/*
 * Fills the three view fields of DiscoverItineraryGroupItemTag from the inflated item view and
 * reads the t8 dimension into DIVIDE_LINE. unbind clears the view fields and may be called only
 * once.
 */
package com.talraria.app.feature.discover;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class DiscoverItineraryGroupItemTag_ViewBinding extends Tag_ViewBinding {
  private DiscoverItineraryGroupItemTag target;

  public DiscoverItineraryGroupItemTag_ViewBinding(DiscoverItineraryGroupItemTag target, View view) {
    super(target, view.getContext());

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted field name is used in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
    target.mShimmerFrameLayout = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);

    Context context = view.getContext();
    Resources res = context.getResources();

    // getDimension returns the unrounded float pixel size, which the tag uses directly in its
    // float width math.
    target.DIVIDE_LINE = res.getDimension(R.dimen.t8);
  }

  @Override
  public final void unbind() {
    DiscoverItineraryGroupItemTag target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // DIVIDE_LINE is a primitive, so it is left in place and only the view references are cleared.
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mShimmerFrameLayout = null;
  }
}
