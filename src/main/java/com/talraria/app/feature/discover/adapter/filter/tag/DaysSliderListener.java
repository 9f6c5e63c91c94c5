/*
 * Relays each change of the days range slider to FilterTravelDaysTag.onRangeChanged, which reads
 * both thumbs from the slider, so value and fromUser go unused.
 */
package com.talraria.app.feature.discover.adapter.filter.tag;

import com.google.android.material.slider.RangeSlider;

public final class DaysSliderListener implements RangeSlider.OnChangeListener {
  private final FilterTravelDaysTag tag;

  public DaysSliderListener(FilterTravelDaysTag tag) {
    this.tag = tag;
  }

  @Override
  public void onValueChange(RangeSlider slider, float value, boolean fromUser) {
    FilterTravelDaysTag.onRangeChanged(tag, slider);
  }
}
