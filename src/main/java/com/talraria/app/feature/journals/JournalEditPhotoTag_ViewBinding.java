/*
 * Connects a JournalEditPhotoTag to its layout. It assigns the image, delete, progress, mask and
 * failure-message views and routes debounced clicks on the image and delete views to target.click.
 * unbind clears the fields and detaches both listeners, and it throws if called twice.
 */
package com.talraria.app.feature.journals;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

public class JournalEditPhotoTag_ViewBinding extends Tag_ViewBinding {
  /**
   * Non-null until unbind, which uses null to detect a repeated call.
   */
  private JournalEditPhotoTag target;

  /**
   * Kept so unbind can detach the click listeners after the tag's fields are cleared.
   */
  private View viewImage;

  private View viewDelete;

  public JournalEditPhotoTag_ViewBinding(final JournalEditPhotoTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // The image view is both a field and a click source, and castView checks that it is a
    // TalrariaImageView.
    view = Utils.findRequiredView(source, R.id.image, "field 'mImage' and method 'click'");
    target.mImage = Utils.castView(view, R.id.image, "field 'mImage'", TalrariaImageView.class);
    viewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'click'");
    target.mDelete = view;
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Progress, mask and failure message are fields only, with no click handling.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", RouteLoadingView.class);
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mMsgUploadFailed = Utils.findRequiredView(source, R.id.msgUploadFailed, "field 'mMsgUploadFailed'");
  }

  @Override
  public final void unbind() {
    JournalEditPhotoTag target = this.target;
    // A second unbind throws instead of working on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mDelete = null;
    target.mProgress = null;
    target.mMask = null;
    target.mMsgUploadFailed = null;

    // Removing the listeners keeps the views from calling click on the released tag.
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
