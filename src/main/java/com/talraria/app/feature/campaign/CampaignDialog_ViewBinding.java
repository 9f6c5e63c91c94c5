/*
 * Binds CampaignDialog to its inflated view: it finds the pager and dot indicator, wires a
 * debounced close-button click to onClick, and loads the primary color. unbind nulls the view
 * fields and detaches the listener, and may run only once.
 */
package com.talraria.app.feature.campaign;

import androidx.core.content.ContextCompat;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public class CampaignDialog_ViewBinding implements Unbinder {
  private CampaignDialog target;

  private View campaignCloseView;

  public CampaignDialog_ViewBinding(final CampaignDialog target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", ViewPager2.class);
    target.mDots = Utils.findRequiredViewAsType(source, R.id.dots, "field 'mDots'", WormDotsIndicator.class);
    view = Utils.findRequiredView(source, R.id.campaignClose, "method 'onClick'");
    campaignCloseView = view;
    // Debouncing drops a close tap that follows another too quickly, so close is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // ContextCompat resolves the color against the view's context, which picks up that context's
    // theme.
    target.COLOR_PRIMARY = ContextCompat.getColor(source.getContext(), R.color.primary);
  }

  @Override
  public void unbind() {
    CampaignDialog target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDots = null;

    campaignCloseView.setOnClickListener(null);
    campaignCloseView = null;
  }
}
