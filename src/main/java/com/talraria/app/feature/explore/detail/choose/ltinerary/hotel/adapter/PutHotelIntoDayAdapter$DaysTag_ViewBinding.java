/*
 * Connects a DaysTag row to its layout: it looks up the required checkbox into the tag's mCheckBox
 * field and sends debounced taps on the tripItem row to DaysTag.OnClick. unbind undoes both steps
 * and may run only once.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.hotel.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class PutHotelIntoDayAdapter$DaysTag_ViewBinding extends Tag_ViewBinding
{
  private PutHotelIntoDayAdapter.DaysTag target;

  private View tripItemView;

  public PutHotelIntoDayAdapter$DaysTag_ViewBinding(
      final PutHotelIntoDayAdapter.DaysTag target,
      View source)
  {
    super(target, source.getContext());

    this.target = target;

    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", AppCompatCheckBox.class);
    tripItemView = Utils.findRequiredView(source, R.id.tripItem, "method 'OnClick'");
    tripItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PutHotelIntoDayAdapter.DaysTag target = this.target;
    // A second unbind finds target already null and throws, instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;

    // The listener is removed before the view reference is dropped, so the row view no longer
    // holds the anonymous listener, which points back at the tag.
    tripItemView.setOnClickListener(null);
    tripItemView = null;
  }
}
