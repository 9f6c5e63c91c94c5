/*
 * Binds CityGuideLayoutItemTag to its inflated layout. It looks up the item container, award
 * views, text and cover, and it routes clicks on the container to the tag's click method. Missing
 * ids throw during construction. unbind undoes the fields and the single listener once.
 */
package com.talraria.app.feature.explore.guide.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CityGuideLayoutItemTag_ViewBinding extends Tag_ViewBinding {
  private CityGuideLayoutItemTag target;

  /**
   * Held only so unbind can remove the listener it set.
   */
  private View guideLayoutItemView;

  public CityGuideLayoutItemTag_ViewBinding(final CityGuideLayoutItemTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    View view;
    // The container fills mGuideLayoutItem, which the tag's constructor later resizes, and it is
    // also the only click source.
    view = Utils.findRequiredView(source, R.id.guideLayoutItem, "field 'mGuideLayoutItem' and method 'click'");
    target.mGuideLayoutItem = Utils.castView(view, R.id.guideLayoutItem, "field 'mGuideLayoutItem'", ViewGroup.class);
    guideLayoutItemView = view;
    // The listener captures the final target, so a click calls that tag's click method directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mAwardPanel = Utils.findRequiredViewAsType(source, R.id.awardPanel, "field 'mAwardPanel'", LinearLayout.class);
    target.mAwardRibbon = Utils.findRequiredViewAsType(source, R.id.awardRibbon, "field 'mAwardRibbon'", ImageView.class);
    target.mAward = Utils.findRequiredViewAsType(source, R.id.award, "field 'mAward'", AppCompatTextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
  }

  @Override
  public final void unbind() {
    CityGuideLayoutItemTag target = this.target;
    // A cleared target means unbind already ran, and a second call throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideLayoutItem = null;
    target.mAwardPanel = null;
    target.mAwardRibbon = null;
    target.mAward = null;
    target.mText = null;
    target.mCover = null;

    // The listener is removed before the reference is dropped, since the view may outlive this
    // binding.
    guideLayoutItemView.setOnClickListener(null);
    guideLayoutItemView = null;
  }
}
