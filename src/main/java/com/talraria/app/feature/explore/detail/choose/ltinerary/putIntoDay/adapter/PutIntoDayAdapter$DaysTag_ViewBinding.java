/*
 * Binds a DaysTag holder to its row layout by looking up the required checkbox into mCheckBox and
 * wiring the trip item row so its debounced clicks reach DaysTag.OnClick. unbind reverses both
 * steps.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.putIntoDay.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PutIntoDayAdapter$DaysTag_ViewBinding extends Tag_ViewBinding {
  private PutIntoDayAdapter.DaysTag target;

  private View tripItemView;

  public PutIntoDayAdapter$DaysTag_ViewBinding(final PutIntoDayAdapter.DaysTag target,
      View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tripItem, "method 'OnClick'");
    tripItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PutIntoDayAdapter.DaysTag target = this.target;
    // The target is cleared on the first unbind, so a second call finds it null and throws;
    // callers must unbind each binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;

    tripItemView.setOnClickListener(null);
    tripItemView = null;
  }
}
