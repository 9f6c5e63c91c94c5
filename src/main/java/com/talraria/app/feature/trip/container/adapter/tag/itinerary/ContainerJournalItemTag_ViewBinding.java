/*
 * Connects one journal item cell to its inflated layout by finding each required view by id and
 * storing it in the target's fields, and sends taps on the "more" view to the target's click
 * method through a debouncing listener. The constructor must run before unbind. Unbind drops every
 * field reference and the listener so the target no longer holds the views.
 */
package com.talraria.app.feature.trip.container.adapter.tag.itinerary;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

import logging.AppLogger;

public class ContainerJournalItemTag_ViewBinding extends Tag_ViewBinding {
  private ContainerJournalItemTag target;

  /**
   * Kept separately from target.mMore so unbind can still remove the listener after the target's
   * fields have been cleared.
   */
  private View mMoreView;

  public ContainerJournalItemTag_ViewBinding(final ContainerJournalItemTag target, View view) {
    super(target, view.getContext());
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(view, R.id.text, "field 'mText'", TextView.class);
    target.mUpdatedAt = Utils.findRequiredViewAsType(view, R.id.updatedAt, "field 'mUpdatedAt'", TextView.class);
    target.mDivide = Utils.findRequiredView(view, R.id.divide, "field 'mDivide'");
    target.mIcon = Utils.findRequiredViewAsType(view, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mSocialBtn = Utils.findRequiredViewAsType(view, R.id.socialBtn, "field 'mSocialBtn'", SocialEventsBtn.class);
    target.mDraft = Utils.findRequiredViewAsType(view, R.id.draft, "field 'mDraft'", TextView.class);
    // If the id is missing from the layout, the library's required-view lookup fails at once, and
    // the description string names the field and method in the error.
    View moreView = Utils.findRequiredView(view, R.id.journalMore, "field 'mMore' and method 'click'");
    target.mMore = moreView;
    mMoreView = moreView;
    // The debouncing listener ignores further taps that arrive before the current click has been
    // handled, so a double tap does not call click twice.
    moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public final void unbind() {
    ContainerJournalItemTag target = this.target;
    // A second unbind finds target already null and only reports through AppLogger.fail instead of
    // clearing again.
    if (target == null) {
      AppLogger.fail("Bindings already cleared.");
    } else {
      // The target is cleared first so any later unbind takes the already-cleared branch.
      this.target = null;

      // Clear references for the target
      target.mText = null;
      target.mUpdatedAt = null;
      target.mDivide = null;
      target.mIcon = null;
      target.mSocialBtn = null;
      target.mDraft = null;
      target.mMore = null;

      // The view may outlive this binding, so its listener is removed to stop it from keeping the
      // target alive.
      mMoreView.setOnClickListener(null);
      mMoreView = null;
    }
  }
}
