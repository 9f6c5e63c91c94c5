/*
 * Connects a JournalDraftTag to its inflated layout. The constructor finds each required view by
 * id and assigns it to the tag's field, then attaches click handlers to the status text, "more"
 * and the row that call target.onClick, and loads a dimension, a drawable and four strings into
 * the tag. unbind undoes this by clearing the fields and detaching the listeners. The tag's fields
 * are usable only after construction, and a second unbind throws IllegalStateException.
 */
package com.talraria.app.feature.journals;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

import androidx.core.content.ContextCompat;

public class JournalDraftTag_ViewBinding extends Tag_ViewBinding {
  /**
   * Non-null until unbind, which uses null to detect a repeated call.
   */
  private JournalDraftTag target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the tag's fields
   * are nulled.
   */
  private View viewMore;

  private View viewJournalDraftItem;

  private View viewUploadingMaskStatus;

  public JournalDraftTag_ViewBinding(final JournalDraftTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // Utils.findRequiredView throws if the id is not in the layout, naming the field in its
    // message.
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", TextView.class);
    target.mDays = Utils.findRequiredViewAsType(source, R.id.days, "field 'mDays'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mUploadingMask = Utils.findRequiredView(source, R.id.uploadingMask, "field 'mUploadingMask'");
    // A single lookup serves both the field and the click handler, and castView checks the view's
    // type.
    view = Utils.findRequiredView(source, R.id.uploadingMaskStatus, "field 'mUploadingMaskStatus' and method 'onClick'");
    target.mUploadingMaskStatus = Utils.castView(view, R.id.uploadingMaskStatus, "field 'mUploadingMaskStatus'", TextView.class);
    viewUploadingMaskStatus = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession before passing one
    // on to the tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onClick'");
    target.mMore = view;
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUpdated = Utils.findRequiredViewAsType(source, R.id.updated, "field 'mUpdated'", TextView.class);
    // The row view gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.JournalDraftItem, "method 'onClick'");
    viewJournalDraftItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Resources come from the source view's context, so they follow that context's configuration.
    final Context context = source.getContext();
    final Resources res = context.getResources();
    target._T16 = res.getDimension(R.dimen.t16);
    target.ICON_RETRY = ContextCompat.getDrawable(context, R.drawable.ic_retry);
    target.FORMAT_DAYS = res.getString(R.string.format_days);
    target.FORMAT_DAY = res.getString(R.string.format_day);
    target.UPLOAD_FAIL = res.getString(R.string.upload_fail);
    target.FINISHING_UP = res.getString(R.string.finishing_up);
  }

  @Override
  public final void unbind() {
    JournalDraftTag target = this.target;
    // A second unbind fails loudly instead of working on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMask = null;
    target.mCover = null;
    target.mCountry = null;
    target.mDays = null;
    target.mDescription = null;
    target.mUploadingMask = null;
    target.mUploadingMaskStatus = null;
    target.mMore = null;
    target.mUpdated = null;

    // Detaching the listeners stops the views from calling into the released tag.
    viewUploadingMaskStatus.setOnClickListener(null);
    viewUploadingMaskStatus = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewJournalDraftItem.setOnClickListener(null);
    viewJournalDraftItem = null;
  }
}
