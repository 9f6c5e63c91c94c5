/*
 * Extends the GraphicTag binding by routing clicks on the text view to GraphicTag5.click through
 * ButterKnife's debouncing listener. The view is kept in a field so unbind can detach that
 * listener before the base binding clears the image and text fields.
 */
package com.talraria.app.feature.intro.adapter.tag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class GraphicTag5_ViewBinding extends GraphicTag_ViewBinding {
  private GraphicTag5 target;

  private View view7f0a07ba;

  public GraphicTag5_ViewBinding(final GraphicTag5 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text, "method 'click'");
    view7f0a07ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Bindings can be cleared only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a07ba.setOnClickListener(null);
    view7f0a07ba = null;

    super.unbind();
  }
}
