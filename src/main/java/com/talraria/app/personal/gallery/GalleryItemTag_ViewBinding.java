/*
 * Binds a GalleryItemTag to its layout. The image field is looked up and cast to
 * TalrariaImageView, and the galleryImage view gets a debouncing listener that calls click. unbind
 * clears both, and calling it twice throws.
 */
package com.talraria.app.personal.gallery;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class GalleryItemTag_ViewBinding extends Tag_ViewBinding {
  private GalleryItemTag target;

  private View galleryImageView;

  public GalleryItemTag_ViewBinding(final GalleryItemTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // This fails if R.id.image is missing or is not a TalrariaImageView, so the item layout must
    // match.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);
    view = Utils.findRequiredView(source, R.id.galleryImage, "method 'click'");
    galleryImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public final void unbind() {
    GalleryItemTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;

    galleryImageView.setOnClickListener(null);
    galleryImageView = null;
  }
}
