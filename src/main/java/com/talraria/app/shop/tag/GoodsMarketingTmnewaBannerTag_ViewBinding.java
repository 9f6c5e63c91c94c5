/*
 * Binds the banner tag's two text views, image and card, routes card taps to the tag's click, and
 * resolves COLOR from resources once. unbind may run only once: it removes the card's click
 * listener and clears the view fields.
 */
package com.talraria.app.shop.tag;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.fresco.TalrariaImageView;

public class GoodsMarketingTmnewaBannerTag_ViewBinding extends GoodsTag_ViewBinding {
  private GoodsMarketingTmnewaBannerTag target;

  private View bannerView;

  public GoodsMarketingTmnewaBannerTag_ViewBinding(final GoodsMarketingTmnewaBannerTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", AppCompatTextView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", AppCompatTextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);
    view = Utils.findRequiredView(source, R.id.banner, "field 'mBanner' and method 'click'");
    target.mBanner = Utils.castView(view, R.id.banner, "field 'mBanner'", CardView.class);
    bannerView = view;
    // The debouncing listener ignores further clicks until a re-enable posted to the main thread
    // runs, so a quick double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    Context context = source.getContext();
    // ContextCompat resolves the colour for the bound context, including on API levels that lack
    // Context.getColor.
    target.COLOR = androidx.core.content.ContextCompat.getColor(context, R.color.cf70000);
  }

  @Override
  public final void unbind() {
    GoodsMarketingTmnewaBannerTag target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mText1 = null;
    target.mImage = null;
    target.mBanner = null;

    bannerView.setOnClickListener(null);
    bannerView = null;
  }
}
