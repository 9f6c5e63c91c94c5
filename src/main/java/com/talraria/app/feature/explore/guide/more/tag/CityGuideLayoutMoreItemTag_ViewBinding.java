/*
 * Binds the views of CityGuideLayoutMoreItemTag. The constructor looks up each required view in
 * the source hierarchy and assigns it to the tag's fields. It also gives the row root a debounced
 * listener that calls the tag's click, and loads the n_read string. unbind reverses this once,
 * clearing the fields and the listener, and throws if it is called a second time.
 */
package com.talraria.app.feature.explore.guide.more.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class CityGuideLayoutMoreItemTag_ViewBinding extends Tag_ViewBinding {
  /**
   * Kept so unbind can clear the tag's fields; nulling it there marks the binding as spent.
   */
  private CityGuideLayoutMoreItemTag target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View guideLayoutItemView;

  public CityGuideLayoutMoreItemTag_ViewBinding(final CityGuideLayoutMoreItemTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout without one
    // of these ids fails here rather than later with a null field.
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mAwardPanel = Utils.findRequiredViewAsType(source, R.id.awardPanel, "field 'mAwardPanel'", ViewGroup.class);
    target.mAwardRibbon = Utils.findRequiredViewAsType(source, R.id.awardRibbon, "field 'mAwardRibbon'", ImageView.class);
    target.mAward = Utils.findRequiredViewAsType(source, R.id.award, "field 'mAward'", AppCompatTextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    guideLayoutItemView = Utils.findRequiredView(source, R.id.guideLayoutItem, "method 'click'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap on the row does not
    // call click twice.
    guideLayoutItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    Context context = source.getContext();
    // Resolved once, from the source view's context, to fill the @BindString field.
    target.nRead = context.getResources().getString(R.string.n_read);
  }

  @Override
  public final void unbind() {

    CityGuideLayoutMoreItemTag target = this.target;
    // A second unbind fails fast, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mText = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mAwardPanel = null;
    target.mAwardRibbon = null;
    target.mAward = null;
    target.mCover = null;

    // Removing the listener stops the row view from keeping the tag reachable through the
    // anonymous class.
    guideLayoutItemView.setOnClickListener(null);
    guideLayoutItemView = null;
  }
}
