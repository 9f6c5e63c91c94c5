/*
 * Connects clicks on the placeholder's root view to MyTripEmptyTag.onClick through a debouncing
 * listener, and disconnects them on unbind.
 */
package com.talraria.app.feature.explore.detail.choose.ltinerary.list.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.talraria.app.core.Tag_ViewBinding;

public class MyTripEmptyTag_ViewBinding extends Tag_ViewBinding {
  private MyTripEmptyTag target;

  private View viewSource;

  public MyTripEmptyTag_ViewBinding(final MyTripEmptyTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    viewSource = source;
    // The listener sits on the whole row view itself rather than on a child.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the view's reference to the target.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
