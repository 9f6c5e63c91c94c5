/*
 * Fills each view field of a JournalLikeStatusBtn by looking up its id under the given source
 * view, then reads the dimension and strings from that view's resources. unbind clears the five
 * view fields and this object's target, and a second unbind throws IllegalStateException. The
 * string and dimension fields stay set after unbind.
 */
package com.talraria.app.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class JournalLikeStatusBtn_ViewBinding implements Unbinder {
  public JournalLikeStatusBtn target;

  public JournalLikeStatusBtn_ViewBinding(JournalLikeStatusBtn target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another type; the quoted
    // field name goes into the error message.
    target.mLike = Utils.findRequiredViewAsType(source, R.id.like, "field 'mLike'", TextView.class);
    target.mLikeTxt = Utils.findRequiredViewAsType(source, R.id.likeTxt, "field 'mLikeTxt'", TextView.class);
    target.mPageView = Utils.findRequiredViewAsType(source, R.id.pageView, "field 'mPageView'", TextView.class);
    target.mDiscoverItemLike = Utils.findRequiredViewAsType(source, R.id.discoverItemLike, "field 'mDiscoverItemLike'", AppCompatImageView.class);
    target.mIcons = Utils.findRequiredViewAsType(source, R.id.discoverLikeIcons, "field 'mIcons'", FrameLayout.class);

    Resources res = source.getContext().getResources();

    // getDimensionPixelSize converts the dimension to a whole pixel count for the current screen
    // density.
    target._RADIUS = res.getDimensionPixelSize(2131165682);
    target.N_LIKE = res.getString(R.string.n_like);
    target.N_LIKES = res.getString(R.string.n_likes);
    target.N_READ = res.getString(R.string.n_read);
  }

  @Override
  public void unbind() {
    JournalLikeStatusBtn target = this.target;
    // target doubles as the "still bound" flag; it is cleared before the fields so a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLike = null;
    target.mLikeTxt = null;
    target.mPageView = null;
    target.mDiscoverItemLike = null;
    target.mIcons = null;
  }
}
