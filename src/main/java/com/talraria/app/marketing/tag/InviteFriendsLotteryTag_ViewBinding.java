/*
 * Binds the lottery row's image view and four TextViews by id, and resolves its two format strings
 * from resources once at bind time. unbind nulls only the view fields; the two strings stay set on
 * the target.
 */
package com.talraria.app.marketing.tag;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class InviteFriendsLotteryTag_ViewBinding extends Tag_ViewBinding {
  private InviteFriendsLotteryTag target;

  public InviteFriendsLotteryTag_ViewBinding(InviteFriendsLotteryTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", TalrariaImageView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mText4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'mText4'", TextView.class);
    // The strings come from the source view's context, so they match that context's configuration
    // at bind time and are not refreshed later.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.TXT_ANNOUNCE = res.getString(R.string._announce_at);
    target.TXT_START_DATE = res.getString(R.string._lottery_start_date);
  }

  @Override
  public void unbind() {
    InviteFriendsLotteryTag target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mText4 = null;
  }
}
