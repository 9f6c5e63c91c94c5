/*
 * Binds CityGuideLayoutArticleItemTag. Five required views go into the tag's fields. The card root
 * and the user area each get their own debounced listener, and both call the tag's click with the
 * tapped view. unbind nulls the fields and removes both listeners, and throws if the binding was
 * already cleared.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.FollowBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CityGuideLayoutArticleItemTag_ViewBinding extends Tag_ViewBinding {

  private CityGuideLayoutArticleItemTag target;

  /**
   * Both click views are kept only so unbind can remove their listeners.
   */
  private View guideLayoutItemView;

  private View guideUserView;

  public CityGuideLayoutArticleItemTag_ViewBinding(final CityGuideLayoutArticleItemTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // A missing id or a wrong view type throws at this point, with the field named in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'mFollow'", FollowBtn.class);

    guideLayoutItemView = Utils.findRequiredView(source, R.id.guideLayoutItem, "method 'click'");
    guideLayoutItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });

    // A separate listener from the card's. Both call the same click, so the view argument is the
    // only way to tell the two taps apart.
    guideUserView = Utils.findRequiredView(source, R.id.guideUser, "method 'click'");
    guideUserView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public final void unbind() {
    CityGuideLayoutArticleItemTag target = this.target;
    // Fails on a repeated unbind, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTitle = null;
    target.mCover = null;
    target.mUserName = null;
    target.mIcon = null;
    target.mFollow = null;

    // Detaching the listeners stops the anonymous classes from keeping the tag reachable through
    // these views.
    guideLayoutItemView.setOnClickListener(null);
    guideLayoutItemView = null;

    guideUserView.setOnClickListener(null);
    guideUserView = null;
  }
}
