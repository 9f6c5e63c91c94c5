/*
 * Binds TripNotifyTag's text, close and cover views from the inflated source view. It routes
 * clicks on the close view to closeThis and clicks on the inAppNotifyItem view to clickThis, both
 * through ButterKnife debouncing listeners. unbind clears those fields and listeners and may run
 * only once; a second call throws IllegalStateException.
 */
package com.talraria.app.feature.trip.edit.adapter.tag.notify;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class TripNotifyTag_ViewBinding extends Tag_ViewBinding {
  private TripNotifyTag target;

  /**
   * Views kept here only so unbind can remove their click listeners.
   */
  private View closeView;

  private View inAppNotifyItemView;

  public TripNotifyTag_ViewBinding(final TripNotifyTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    View view;
    // A single lookup serves both the mClose field and the closeThis listener.
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'closeThis'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeThis(p0);
      }
    });
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    view = Utils.findRequiredView(source, R.id.inAppNotifyItem, "method 'clickThis'");
    inAppNotifyItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThis(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TripNotifyTag target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mClose = null;
    target.mCover = null;

    closeView.setOnClickListener(null);
    closeView = null;
    inAppNotifyItemView.setOnClickListener(null);
    inAppNotifyItemView = null;
  }
}
