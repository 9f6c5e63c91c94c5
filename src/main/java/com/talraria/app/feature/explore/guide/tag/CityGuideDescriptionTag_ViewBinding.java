/*
 * Binds the views of CityGuideDescriptionTag. The data source text and the description panel are
 * required lookups. The source row is looked up once and serves both as the mSourceFrom field and
 * as the target of a debounced listener that calls the tag's click. unbind clears these fields and
 * the listener, and throws if it runs twice.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class CityGuideDescriptionTag_ViewBinding extends Tag_ViewBinding {
  private CityGuideDescriptionTag target;

  private View sourceFromView;

  public CityGuideDescriptionTag_ViewBinding(final CityGuideDescriptionTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mDataSource = Utils.findRequiredViewAsType(source, R.id.dataSource, "field 'mDataSource'", TextView.class);
    target.mDescriptionPanel = Utils.findRequiredViewAsType(source, R.id.descriptionPanel, "field 'mDescriptionPanel'", ViewGroup.class);
    // One lookup serves both the field and the click binding, so the error text names both in case
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.sourceFrom, "field 'mSourceFrom' and method 'click'");
    target.mSourceFrom = Utils.castView(view, R.id.sourceFrom, "field 'mSourceFrom'", ViewGroup.class);
    // Kept apart from the field so unbind can still detach the listener after mSourceFrom is
    // nulled.
    sourceFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public final void unbind() {

    CityGuideDescriptionTag target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mDataSource = null;
    target.mDescriptionPanel = null;
    target.mSourceFrom = null;

    sourceFromView.setOnClickListener(null);
    sourceFromView = null;
  }
}
