/*
 * Copies the seven views of a ContainerFileNoteTag row into its fields, wires the more button to
 * click and loads the frozen-row overlay drawable. unbind nulls those view fields and detaches the
 * more listener, and a repeated call only logs an error.
 */
package com.talraria.app.feature.trip.container.adapter.tag.files;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.RouteLoadingView;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class ContainerFileNoteTag_ViewBinding extends Tag_ViewBinding {
  private ContainerFileNoteTag target;

  private View moreView;

  public ContainerFileNoteTag_ViewBinding(ContainerFileNoteTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mFileType = Utils.findRequiredViewAsType(source, R.id.fileType, "field 'mFileType'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);

    View view;
    // more is both a field and a click source, so this one lookup fills mMore and moreView.
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'click'");
    target.mMore = view;
    moreView = view;
    // Debounced, so a fast double tap on more calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.click(v);
      }
    });

    target.mUpdatedAt = Utils.findRequiredViewAsType(source, R.id.updatedAt, "field 'mUpdatedAt'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", AppCompatTextView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", RouteLoadingView.class);

    // Loaded through the context, not found by id, because it is a drawable resource rather than a
    // view in source.
    target.FOREGROUND = source.getContext().getDrawable(R.drawable.bg_trip_content_item_16dp);
  }

  @Override
  public final void unbind() {
    ContainerFileNoteTag target = this.target;
    if (target != null) {
      this.target = null;

      target.mFileType = null;
      target.mText = null;
      target.mMore = null;
      target.mUpdatedAt = null;
      target.mCover = null;
      target.mType = null;
      target.mLoading = null;

      // Clears the listener, which still references target through the anonymous class after the
      // field reset above.
      moreView.setOnClickListener(null);
      moreView = null;
    } else {
      AppLogger.error("Bindings already cleared.");
    }

  }
}
