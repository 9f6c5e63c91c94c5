/*
 * Connects a cover cell to its layout: it finds each required view by id, routes taps on both the
 * photo panel and the delete button to the same click method, and reads four pixel sizes and four
 * status texts from resources into the target. The constructor must run before unbind. Unbind
 * drops the view references and both listeners but leaves the text and size fields as they are.
 */
package com.talraria.app.feature.trip.container.adapter.tag.note;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class ContainerFileNoteBlockCoverTag_ViewBinding extends Tag_ViewBinding {
  private ContainerFileNoteBlockCoverTag target;

  /**
   * Both clickable views are kept here so their listeners can be removed after the target's fields
   * are cleared.
   */
  private View mPhotoPanelView;

  private View mDeletePhotoBtnView;

  public ContainerFileNoteBlockCoverTag_ViewBinding(final ContainerFileNoteBlockCoverTag target,
      View view) {
    super(target, view.getContext());
    this.target = target;

    View photoPanelView;
    // The lookup fails at once if the id is missing; the description names the field and the click
    // method for the error.
    photoPanelView = Utils.findRequiredView(view, R.id.photoPanel, "field 'mPhotoPanel' and method 'click'");
    // The view is found as a plain View first so the listener can be attached, then cast to
    // CardView for the field; a different view type fails here.
    target.mPhotoPanel = Utils.castView(photoPanelView, R.id.photoPanel, "field 'mPhotoPanel'", CardView.class);
    mPhotoPanelView = photoPanelView;
    // Debouncing drops extra taps that come before the current click finishes, so one tap opens or
    // deletes only once.
    photoPanelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mImage = Utils.findRequiredViewAsType(view, R.id.journalCountCoverItem, "field 'mImage'", TalrariaImageView.class);
    target.mUploadingStatusTxt = Utils.findRequiredViewAsType(view, R.id.uploadingStatusTxt, "field 'mUploadingStatusTxt'", TextView.class);
    target.mUploadingStatus = Utils.findRequiredView(view, R.id.uploadingStatus, "field 'mUploadingStatus'");
    View deletePhotoBtnView;
    deletePhotoBtnView = Utils.findRequiredView(view, R.id.deletePhotoBtn, "field 'mDeletePhotoBtn' and method 'click'");
    target.mDeletePhotoBtn = deletePhotoBtnView;
    mDeletePhotoBtnView = deletePhotoBtnView;
    deletePhotoBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.click(clickedView);
      }
    });

    // Dimensions are converted to whole pixels and strings read from the view's context, so they
    // follow its configuration.
    Resources res = view.getContext().getResources();
    target._T16 = res.getDimensionPixelSize(R.dimen.t16);
    target._T15 = res.getDimensionPixelSize(R.dimen.t15);
    target._T1 = res.getDimensionPixelSize(R.dimen.t1);
    target._T240 = res.getDimensionPixelSize(R.dimen.t240);
    target.TXT_UPLOAD_FAIL = res.getString(R.string.upload_fail);
    target.TXT_PREPARING = res.getString(R.string._preparing);
    target.TXT_UPLOADING = res.getString(R.string.uploading);
    target.TXT_PROCESSING = res.getString(R.string._image_in_processing);
  }

  @Override
  public final void unbind() {
    ContainerFileNoteBlockCoverTag target = this.target;
    // A second unbind only reports through AppLogger.fail.
    if (target == null) {
      AppLogger.fail("Bindings already cleared.");
    } else {
      this.target = null;

      // Clear references for the target
      target.mPhotoPanel = null;
      target.mImage = null;
      target.mUploadingStatusTxt = null;
      target.mUploadingStatus = null;
      target.mDeletePhotoBtn = null;

      // Removing the listeners stops the views from keeping this target reachable.
      mPhotoPanelView.setOnClickListener(null);
      mPhotoPanelView = null;
      mDeletePhotoBtnView.setOnClickListener(null);
      mDeletePhotoBtnView = null;
    }
  }
}
