/*
 * ButterKnife binding for the base tag. It passes the context to the core binding, and if the
 * layout holds the row view it attaches a debouncing listener that calls the tag's click method.
 */
package com.talraria.app.feature.discover.adapter.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class DSRTag_ViewBinding extends Tag_ViewBinding {
  private DSRTag target;

  private View dsrItemView;

  public DSRTag_ViewBinding(final DSRTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    View view;
    view = source.findViewById(R.id.dsrItem);
    // A missing row view is allowed, which matches @Optional on click.
    if (view != null) {
      dsrItemView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener is removed only if one was attached during binding.
    if (dsrItemView != null) {
      dsrItemView.setOnClickListener(null);
      dsrItemView = null;
    }
  }
}
