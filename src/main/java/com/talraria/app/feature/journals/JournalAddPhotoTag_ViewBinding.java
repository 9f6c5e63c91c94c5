/*
 * Wires JournalAddPhotoTag to its layout. The constructor looks up the image and delete views,
 * fails at once if either is missing, and sends debounced image clicks to click(); unbind() undoes
 * this.
 */
package com.talraria.app.feature.journals;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class JournalAddPhotoTag_ViewBinding extends Tag_ViewBinding {
  private JournalAddPhotoTag target;

  private View viewImage;

  public JournalAddPhotoTag_ViewBinding(final JournalAddPhotoTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mImage = Utils.castView(view = Utils.findRequiredView(source, R.id.image, "field 'mImage' and method 'click'"), R.id.image, "field 'mImage'", ImageView.class);
    viewImage = view;
    // DebouncingOnClickListener drops rapid repeat taps, so click() runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.click(v);
      }
    });
    target.mDelete = Utils.findRequiredView(source, R.id.delete, "field 'mDelete'");
  }

  @Override
  public final void unbind() {
    JournalAddPhotoTag target = this.target;
    // Calling unbind a second time is an error, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mDelete = null;

    // Detaches the listener so the image view no longer holds the cleared target.
    viewImage.setOnClickListener(null);
    viewImage = null;
  }
}
