/*
 * Fills GoodsItemTag's view fields from the inflated layout, hooks three views to its onClick
 * through debouncing listeners, and reads two format strings from resources. unbind reverses this
 * by clearing the fields and detaching the listeners, and it can run only once.
 */
package com.talraria.app.personal.goods;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.SocialEventsBtn;
import com.talraria.app.view.fresco.TalrariaImageView;

public class GoodsItemTag_ViewBinding extends Tag_ViewBinding {
  private GoodsItemTag target;

  private View journalLikeStatusView;

  private View discoverItemLikeView;

  private View personalGoodsView;

  public GoodsItemTag_ViewBinding(final GoodsItemTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or is not of the given class.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImg'", TalrariaImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    // journalLikeStatus is both a field and a click source, so it is looked up once, then cast,
    // then stored for unbind.
    view = Utils.findRequiredView(source, R.id.journalLikeStatus, "field 'mJournalLikeBtn' and method 'onClick'");
    target.mJournalLikeBtn = Utils.castView(view, R.id.journalLikeStatus, "field 'mJournalLikeBtn'", SocialEventsBtn.class);
    journalLikeStatusView = view;
    // Each debouncing listener ignores a repeat tap that comes too soon after the last, which
    // keeps a double tap from, for example, toggling a like twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDebugIndex = Utils.findRequiredViewAsType(source, R.id.debugIndex, "field 'mDebugIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discoverItemLike, "method 'onClick'");
    discoverItemLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personalGoods, "method 'onClick'");
    personalGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The strings come from the source view's context, so they follow that context's locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.DAY = res.getString(R.string.format_day);
    target.DAYS = res.getString(R.string.format_days);
  }

  @Override
  public final void unbind() {
    // A local copy keeps the target reachable for clearing its fields after this.target is set to
    // null.
    GoodsItemTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the bound views keeps the holder from pointing at views of a layout that is no
    // longer bound.
    target.mTitle = null;
    target.mPrice = null;
    target.mImg = null;
    target.mDescription = null;
    target.mJournalLikeBtn = null;
    target.mDebugIndex = null;

    journalLikeStatusView.setOnClickListener(null);
    journalLikeStatusView = null;
    discoverItemLikeView.setOnClickListener(null);
    discoverItemLikeView = null;
    personalGoodsView.setOnClickListener(null);
    personalGoodsView = null;
  }
}
