/*
 * Butter Knife binding that sends taps on the whole empty row to TripEmptyTag.onClick. unbind
 * detaches that listener.
 */
package com.talraria.app.personal.trip;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.talraria.app.core.Tag_ViewBinding;

public class TripEmptyTag_ViewBinding extends Tag_ViewBinding {
  private TripEmptyTag target;

  private View viewSource;

  public TripEmptyTag_ViewBinding(TripEmptyTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    viewSource = source;
    // The debouncing listener drops further taps that arrive in quick succession, so the shared
    // listener is not called twice for a double tap.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    TripEmptyTag target = this.target;
    // unbind may run only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
