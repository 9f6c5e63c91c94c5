/*
 * Links PoiImprovingPhotoTag to its layout: it finds the image and delete views, routes clicks on
 * R.id.item to the tag's onClick, and unbind undoes both.
 */
package com.talraria.app.feature.explore.detail.improve;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class PoiImprovingPhotoTag_ViewBinding extends Tag_ViewBinding {
  private PoiImprovingPhotoTag target;

  private View itemView;

  public PoiImprovingPhotoTag_ViewBinding(PoiImprovingPhotoTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each required lookup throws if the view is absent from the layout, so a missing id fails at
    // bind time and not later.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.image, "field 'mIcon'", TalrariaImageView.class);
    target.mDelete = Utils.findRequiredView(source, R.id.photoDelete, "field 'mDelete'");
    itemView = Utils.findRequiredView(source, R.id.item, "method 'onClick'");
    // Debouncing drops a second click that arrives before the first has been handled.
    itemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PoiImprovingPhotoTag target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mDelete = null;

    itemView.setOnClickListener(null);
    itemView = null;
  }
}
