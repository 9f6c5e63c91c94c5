/*
 * Binds the views and resources that SpotDescription1Tag reads, after the base binding has set the
 * base fields. The container lookup throws if the layout lacks it. The dimension is read in
 * pixels, and each drawable is loaded once per binding from the view's context. unbind may run
 * only once: it clears the container reference and then lets the base binding clear its own
 * fields.
 */
package com.talraria.app.feature.explore.detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.talraria.app.R;

public class SpotDescription1Tag_ViewBinding extends SpotDescriptionTag_ViewBinding {
  private SpotDescription1Tag target;

  public SpotDescription1Tag_ViewBinding(SpotDescription1Tag target, View source) {
    super(target, source);

    this.target = target;

    target.mSpotItems = Utils.findRequiredViewAsType(source, R.id.spotItems, "field 'mSpotItems'", ViewGroup.class);

    Context context = source.getContext();

    target._T12 = context.getResources().getDimensionPixelSize(R.dimen.t12);
    target.IC_TIME = ContextCompat.getDrawable(context, R.drawable.ic_time);
    target.IC_FACEBOOK = ContextCompat.getDrawable(context, R.drawable.ic_facebook_16);
    target.IC_WEBSITE = ContextCompat.getDrawable(context, R.drawable.ic_website);
    target.IC_WIKI = ContextCompat.getDrawable(context, R.drawable.ic_wikipedia);
    target.IC_TEL = ContextCompat.getDrawable(context, R.drawable.ic_tel);
    target.IC_ADDRESS = ContextCompat.getDrawable(context, R.drawable.ic_address);
  }

  @Override
  public final void unbind() {
    SpotDescription1Tag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpotItems = null;

    super.unbind();
  }
}
