/*
 * Fills ContainerFileNoteBlockTag's bound fields from a source view. Views are looked up by id, a
 * debounced click on the remove control is sent to target.onClick, and colors, dimensions,
 * drawables and strings are read from the source's context and resources. unbind clears the view
 * fields and detaches the click listener.
 */
package com.talraria.app.feature.trip.container.adapter.tag.note;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

import logging.AppLogger;

public class ContainerFileNoteBlockTag_ViewBinding extends Tag_ViewBinding {
  private ContainerFileNoteBlockTag target;

  private View removeBlockView;

  public ContainerFileNoteBlockTag_ViewBinding(final ContainerFileNoteBlockTag target,
      View source) {
   // The parent binding receives the same target together with the source view's context.
   super(target, source.getContext());

    this.target = target;

    // The findRequired calls throw if the id is missing from source or the view has a different
    // type; the quoted text names the field in that error.
    target.mHintPhotoSize = Utils.findRequiredViewAsType(source, R.id.hintPhotoSize, "field 'mHintPhotoSize'", TextView.class);
    target.mBlockCovers = Utils.findRequiredViewAsType(source, R.id.blockCovers, "field 'mBlockCovers'", RecyclerView.class);
    target.mCoverPanel = Utils.findRequiredView(source, R.id.coverPanel, "field 'mCoverPanel'");
    View view = Utils.findRequiredView(source, R.id.removeBlock, "field 'mRemoveBlock' and method 'onClick'");
    target.mRemoveBlock = Utils.castView(view, R.id.removeBlock, "field 'mRemoveBlock'", ImageView.class);
    // The view is kept so unbind can detach its click listener after the target's fields are
    // cleared.
    removeBlockView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after the previous one, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    final Context context = source.getContext();
    final Resources r = context.getResources();

    target.COLOR_ACTIVED = context.getColor(R.color.white);
    target.COLOR_DEACTIVED = context.getColor(R.color.a99ffffff);
    target.COLOR_PIN_DISABLED = context.getColor(R.color.c9b9b9b);
    // getDimensionPixelSize converts the dimension to whole pixels, rounding it and keeping any
    // nonzero size at least one pixel.
    target._T1 = r.getDimensionPixelSize(R.dimen.t1);
    target._T15 = r.getDimensionPixelSize(R.dimen.t15);
    target._T16 = r.getDimensionPixelSize(R.dimen.t16);
    target._T8 = r.getDimensionPixelSize(R.dimen.t8);
    target._T12 = r.getDimensionPixelSize(R.dimen.t12);
    target.IC_FACEBOOK = context.getDrawable(R.drawable.ic_facebook_16);
    target.IC_WEBSITE = context.getDrawable(R.drawable.ic_website);
    target.IC_WIKI = context.getDrawable(R.drawable.ic_wikipedia);
    target.IC_TEL = context.getDrawable(R.drawable.ic_tel);
    target.IC_ADDRESS = context.getDrawable(R.drawable.ic_address);
    target.DRAWABLE_INDICATOR_SHADOW = context.getDrawable(R.drawable.ic_indicator_shadow);
    target.FORMAT_STAY_AT = r.getString(R.string.format_stay_time_at);
    target.TXT_ADDRESS = r.getString(R.string.address);
    target.TXT_PHONE_NUMBER = r.getString(R.string.phone_number);
  }

  /**
   * A second call finds target null and goes to AppLogger.fail instead of clearing again. Resource
   * fields are left as they are; only view fields and the click listener are cleared.
   */
  @Override
  public final void unbind() {
    final ContainerFileNoteBlockTag target = this.target;
    if (target == null) {
      AppLogger.fail("Bindings already cleared.");
    } else {
      // Clearing target first is what sends a second unbind call to the fail branch.
      this.target = null;

      target.mHintPhotoSize = null;
      target.mBlockCovers = null;
      target.mCoverPanel = null;
      target.mRemoveBlock = null;

      removeBlockView.setOnClickListener(null);
      removeBlockView = null;
    }
  }
}
