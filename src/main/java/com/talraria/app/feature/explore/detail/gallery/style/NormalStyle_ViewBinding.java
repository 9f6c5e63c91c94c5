/*
 * Fills a NormalStyle's view fields and resource values from an inflated view tree, and clears the
 * view fields again on unbind. Each required lookup throws if the id is missing or the view has
 * the wrong type, so the layout must contain all four views.
 */
package com.talraria.app.feature.explore.detail.gallery.style;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class NormalStyle_ViewBinding implements Unbinder {
  private NormalStyle target;

  public NormalStyle_ViewBinding(NormalStyle target, View source) {
    this.target = target;

    target.mFullGallery = Utils.findRequiredViewAsType(source, R.id.fullScreenGallery, "field 'mFullGallery'", ViewPager.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
    target.mHeaderStuff = Utils.findRequiredView(source, R.id.headerStuff, "field 'mHeaderStuff'");
    // The color, dimension and string are resolved once here from the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.COLOR_99000000 = ContextCompat.getColor(context, R.color.a99000000);
    target._T56 = res.getDimensionPixelSize(R.dimen.t56);
    target.FORMAT_STAY_AT = res.getString(R.string.format_stay_time_at);
  }

  @Override
  public void unbind() {
    NormalStyle target = this.target;
    // A second unbind throws; only the view fields are reset, and the resource values stay.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFullGallery = null;
    target.mCoordinatorLayout = null;
    target.mToolBar = null;
    target.mHeaderStuff = null;
  }
}
