/*
 * Wires discoverItem to JournalAdTopicsTag.onClick through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat taps. It also reads the t16 dimension as
 * whole pixels into _T16.
 */
package com.talraria.app.feature.journals;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class JournalAdTopicsTag_ViewBinding extends Tag_ViewBinding {
  private JournalAdTopicsTag target;

  private View discoverItemView;

  public JournalAdTopicsTag_ViewBinding(JournalAdTopicsTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.discoverItem, "method 'onClick'");
    discoverItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target._T16 = source.getContext().getResources().getDimensionPixelSize(R.dimen.t16);
  }

  @Override
  public final void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws. Removing the listener stops the view from calling into the holder.
    target = null;

    discoverItemView.setOnClickListener(null);
    discoverItemView = null;
  }
}
