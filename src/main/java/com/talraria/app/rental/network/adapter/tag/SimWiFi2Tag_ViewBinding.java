/*
 * ButterKnife binding for SimWiFi2Tag. The constructor finds each required view, stores it in the
 * holder's fields, and attaches debounced click listeners on three ids that all call
 * SimWiFi2Tag.onClick. It then loads the string and color resources from the row's context. unbind
 * nulls the view fields and detaches the listeners, and a second call throws.
 */
package com.talraria.app.rental.network.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SimWiFi2Tag_ViewBinding extends RentalTag_ViewBinding {
  /**
   * Holder being bound; unbind nulls it to mark the binding as cleared.
   */
  private SimWiFi2Tag target;

  /**
   * This and the two views below are kept only so that unbind can detach their click listeners.
   */
  private View journalLikeStatusView;

  private View simWiFiItemView;

  private View discoverItemLikeView;

  public SimWiFi2Tag_ViewBinding(SimWiFi2Tag target, View source) {
    // Passes the row's context to the RentalTag binding before this holder's fields are set.
    super(target, source.getContext());

    this.target = target;

    View view;
    // journalLikeStatus is both a field and a click target, so it is looked up once, cast to
    // SocialEventsBtn, and kept for listener removal. A missing id makes findRequiredView throw
    // with the quoted description.
    view = Utils.findRequiredView(source, R.id.journalLikeStatus, "field 'mLikeBtn' and method 'onClick'");
    target.mLikeBtn = Utils.castView(view, R.id.journalLikeStatus, "field 'mLikeBtn'", SocialEventsBtn.class);
    journalLikeStatusView = view;
    // The debouncing listener forwards to the holder's onClick, so all three click targets share
    // one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'mDiscount'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", TalrariaImageView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", TalrariaImageView.class);
    // socialCount exists only in the type-2 layout, and the holder shows or hides it per element.
    target.mSocialCount = Utils.findRequiredViewAsType(source, R.id.socialCount, "field 'mSocialCount'", TextView.class);
    // The field is a plain View, so no typed lookup or cast is needed.
    target.mTitlePanel = Utils.findRequiredView(source, R.id.titlePanel, "field 'mTitlePanel'");
    // simWiFiItem and discoverItemLike are click targets only, with no holder field.
    view = Utils.findRequiredView(source, R.id.simWiFiItem, "method 'onClick'");
    simWiFiItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'onClick'");
    discoverItemLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // The color goes through ContextCompat, which resolves it the same way on every API level.
    target.COLOR_C666666= ContextCompat.getColor(context, R.color.c666666);
    target.FORMAT_PRICE= res.getString(R.string.price_from);
    target.FORMAT_DAY= res.getString(R.string.format_day);
    target._OFF= res.getString(R.string.__off);
  }

  @Override
  public final void unbind() {
    SimWiFi2Tag target = this.target;
    // Throws on a second call, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLikeBtn = null;
    target.mTitle = null;
    target.mDiscount = null;
    target.mPrice = null;
    target.mLogo = null;
    target.mImage = null;
    target.mSocialCount = null;
    target.mTitlePanel = null;

    // Detaching the listeners stops these views from calling back into the cleared holder.
    journalLikeStatusView.setOnClickListener(null);
    journalLikeStatusView = null;
    simWiFiItemView.setOnClickListener(null);
    simWiFiItemView = null;
    discoverItemLikeView.setOnClickListener(null);
    discoverItemLikeView = null;
  }
}
