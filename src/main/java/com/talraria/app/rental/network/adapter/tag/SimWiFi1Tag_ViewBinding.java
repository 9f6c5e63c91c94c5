/*
 * ButterKnife binding for SimWiFi1Tag. The constructor finds each required view in the row, stores
 * it in the holder's fields, and attaches debounced click listeners that all call
 * SimWiFi1Tag.onClick. It then loads the string and color resources. unbind reverses this by
 * nulling the view fields and detaching the listeners, and it may run only once per binding.
 */
package com.talraria.app.rental.network.adapter.tag;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.rental.RentalTag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class SimWiFi1Tag_ViewBinding extends RentalTag_ViewBinding {
  /**
   * Holder being bound; unbind nulls it to mark the binding as cleared.
   */
  private SimWiFi1Tag target;

  /**
   * This and the two views below are kept only so that unbind can detach their click listeners.
   */
  private View journalLikeStatusView;

  private View simWiFiItemView;

  private View discoverItemLikeView;

  public SimWiFi1Tag_ViewBinding(SimWiFi1Tag target, View source) {
    // Passes the row's context to the RentalTag binding first, so the superclass part is set up
    // before any of this holder's fields.
    super(target, source.getContext());

    this.target = target;

    View view;
    // journalLikeStatus is both a field and a click target, so it is looked up once, cast to
    // SocialEventsBtn, and kept for listener removal. A missing id makes findRequiredView throw,
    // and the quoted text names the field in that error.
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
    target.mTitlePanel = Utils.findRequiredViewAsType(source, R.id.titlePanel, "field 'mTitlePanel'", ViewGroup.class);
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
    SimWiFi1Tag target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLikeBtn = null;
    target.mTitle = null;
    target.mDiscount = null;
    target.mPrice = null;
    target.mLogo = null;
    target.mImage = null;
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
