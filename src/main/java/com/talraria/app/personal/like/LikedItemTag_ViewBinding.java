/*
 * Ties a LikedItemTag to its row view. The constructor fills the six required view fields with
 * type-checked lookups and wires the profile area's clicks through a debouncing listener to click.
 * It also reads one dimension and two strings from the context's resources. Unbind clears the view
 * fields and the listener but leaves the resource values in place.
 */
package com.talraria.app.personal.like;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class LikedItemTag_ViewBinding extends Tag_ViewBinding {

  private LikedItemTag target;

  private View userProfileView;

  public LikedItemTag_ViewBinding(final LikedItemTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImg'", TalrariaImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mIcons = Utils.findRequiredViewAsType(source, R.id.iconsLayout, "field 'mIcons'", FrameLayout.class);

    userProfileView = Utils.findRequiredView(source, R.id.userProfile, "method 'click'");
    userProfileView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    Resources resources = source.getContext().getResources();

    // getDimensionPixelSize converts the dimension to whole pixels, rounding and giving at least
    // one pixel for a nonzero size.
    target._RADIUS = resources.getDimensionPixelSize(R.dimen.t12);

    target.DAY = resources.getString(R.string.format_day);
    target.DAYS = resources.getString(R.string.format_days);
  }

  @Override
  public void unbind() {
    final LikedItemTag target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mUserName = null;
    target.mImg = null;
    target.mTime = null;
    target.mDescription = null;
    target.mIcons = null;

    userProfileView.setOnClickListener(null);
    userProfileView = null;
  }
}
