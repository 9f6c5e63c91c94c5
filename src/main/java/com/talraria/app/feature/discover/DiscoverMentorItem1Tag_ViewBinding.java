/*
 * Binds the five view fields of DiscoverMentorItem1Tag and routes clicks on discoverItemMentor and
 * iconParent to target.onClick. It wraps each one in Butter Knife's DebouncingOnClickListener,
 * which drops further clicks until the main thread re-enables it. unbind clears the fields,
 * detaches both listeners and may be called only once.
 */
package com.talraria.app.feature.discover;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class DiscoverMentorItem1Tag_ViewBinding extends Tag_ViewBinding {
  private DiscoverMentorItem1Tag target;

  /**
   * Kept so that unbind can remove the listeners it attached.
   */
  private View discoverItemMentorView;
  private View iconParentView;

  public DiscoverMentorItem1Tag_ViewBinding(DiscoverMentorItem1Tag target, View view) {
    super(target, view.getContext());

    this.target = target;

    target.mShimmerFrameLayout = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container, "field 'mShimmerFrameLayout'", ShimmerFrameLayout.class);
    target.mText = Utils.findRequiredViewAsType(view, R.id.text, "field 'mText'", TextView.class);
    target.mText1 = Utils.findRequiredViewAsType(view, R.id.text1, "field 'mText1'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(view, R.id.icon, "field 'mCover'", TalrariaImageView.class);
    target.mFollow = Utils.findRequiredViewAsType(view, R.id.follow, "field 'mFollow'", FollowBtn.class);

    // Throws if the id is missing from the layout; the quoted text names the bound method for that
    // error message.
    View clickView = Utils.findRequiredView(view, R.id.discoverItemMentor, "method 'onClick'");
    discoverItemMentorView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // Each anonymous listener captures target, so the listener keeps the tag alive until it is
        // removed in unbind.
        target.onClick(v);
      }
    });

    // Reuses clickView for the second region; both regions share the same onClick handler.
    clickView = Utils.findRequiredView(view, R.id.iconParent, "method 'onClick'");
    iconParentView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public final void unbind() {
    DiscoverMentorItem1Tag target = this.target;
    // Calling unbind twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShimmerFrameLayout = null;
    target.mText = null;
    target.mText1 = null;
    target.mCover = null;
    target.mFollow = null;

    // Clearing the listeners breaks the link from the views back to the tag held by the anonymous
    // classes.
    discoverItemMentorView.setOnClickListener(null);
    discoverItemMentorView = null;
    iconParentView.setOnClickListener(null);
    iconParentView = null;
  }
}
