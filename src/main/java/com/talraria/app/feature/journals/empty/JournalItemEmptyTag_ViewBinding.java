/*
 * Binds JournalItemEmptyTag's fields to views under its root and routes clicks on the write button
 * to clickWriteAJournal. The required-view lookups throw if a view is missing or has the wrong
 * type. unbind() clears the fields and the listener and may run only once.
 */
package com.talraria.app.feature.journals.empty;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public class JournalItemEmptyTag_ViewBinding extends Tag_ViewBinding {
  private JournalItemEmptyTag target;

  /**
   * Kept separately so unbind() can remove the listener after the target's field has been nulled.
   */
  private View writeAJournalView;

  public JournalItemEmptyTag_ViewBinding(JournalItemEmptyTag target, View view) {
    super(target, view.getContext());

    this.target = target;

    // The tag's constructor uses mViewPager2 right after super(...), so these assignments must
    // have happened by then.
    target.mViewPager2 = Utils.findRequiredViewAsType(view, R.id.viewPager2, "field 'mViewPager2'", ViewPager2.class);
    target.mWormDotsIndicator = Utils.findRequiredViewAsType(view, R.id.dotsIndicator, "field 'mWormDotsIndicator'", WormDotsIndicator.class);
    View clickView = Utils.findRequiredView(view, R.id.writeAJournal, "field 'mWriteAJournal' and method 'clickWriteAJournal'");
    target.mWriteAJournal = clickView;
    writeAJournalView = clickView;
    // The debouncing listener drops rapid repeat taps, so bursts do not open several journals.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickWriteAJournal(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    JournalItemEmptyTag target = this.target;
    // A second unbind() throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager2 = null;
    target.mWormDotsIndicator = null;
    target.mWriteAJournal = null;

    writeAJournalView.setOnClickListener(null);
    writeAJournalView = null;
  }
}
