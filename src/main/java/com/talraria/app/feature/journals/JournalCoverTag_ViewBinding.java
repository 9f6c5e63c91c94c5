/*
 * Wires a JournalCoverTag to its inflated layout: it resolves dimension and string resources into
 * the holder's fields and looks up the required views. It also routes clicks on the photo panel
 * and the delete button through debouncing listeners into the holder's click method. The two
 * clickable views are kept here so unbind can detach their listeners; unbind also nulls the
 * holder's view fields and may run only once.
 */
package com.talraria.app.feature.journals;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class JournalCoverTag_ViewBinding extends Tag_ViewBinding {
  private JournalCoverTag target;

  private View photoPanelView;

  private View deletePhotoBtnView;

  public JournalCoverTag_ViewBinding(final JournalCoverTag target, View source) {
    // The superclass receives the source view's context, which every resource lookup below also
    // uses.
    super(target, source.getContext());

    this.target = target;

    View view;
    target._T1 = source.getContext().getResources().getDimensionPixelSize(R.dimen.t1);
    target._T15 = source.getContext().getResources().getDimensionPixelSize(R.dimen.t15);
    target._T16 = source.getContext().getResources().getDimensionPixelSize(R.dimen.t16);
    target._T240 = source.getContext().getResources().getDimensionPixelSize(R.dimen.t240);
    target.TXT_UPLOAD_FAIL = source.getContext().getResources().getString(R.string.upload_fail);
    target.TXT_PREPARING = source.getContext().getResources().getString(R.string._preparing);
    target.TXT_UPLOADING = source.getContext().getResources().getString(R.string.uploading);
    target.TXT_PROCESSING = source.getContext().getResources().getString(R.string._image_in_processing);
    // findRequiredView fails at bind time if the layout lacks this id, and its message names both
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.photoPanel, "field 'mPhotoPanel' and method 'click'");
    target.mPhotoPanel = Utils.castView(view, R.id.photoPanel, "field 'mPhotoPanel'", CardView.class);
    photoPanelView = view;
    // Debouncing drops rapid repeat taps before they reach the holder's click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mImage = Utils.findRequiredViewAsType(source, R.id.journalCountCoverItem, "field 'mImage'", TalrariaImageView.class);
    target.mUploadingStatusTxt = Utils.findRequiredViewAsType(source, R.id.uploadingStatusTxt, "field 'mUploadingStatusTxt'", TextView.class);
    target.mUploadingStatus = Utils.findRequiredView(source, R.id.uploadingStatus, "field 'mUploadingStatus'");
    view = Utils.findRequiredView(source, R.id.deletePhotoBtn, "field 'mDeletePhotoBtn' and method 'click'");
    target.mDeletePhotoBtn = view;
    deletePhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JournalCoverTag target = this.target;
    // Clearing target below makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoPanel = null;
    target.mImage = null;
    target.mUploadingStatusTxt = null;
    target.mUploadingStatus = null;
    target.mDeletePhotoBtn = null;

    // Detaching the listeners releases the anonymous listener objects, which hold a reference to
    // the holder.
    photoPanelView.setOnClickListener(null);
    photoPanelView = null;
    deletePhotoBtnView.setOnClickListener(null);
    deletePhotoBtnView = null;
    }
}
