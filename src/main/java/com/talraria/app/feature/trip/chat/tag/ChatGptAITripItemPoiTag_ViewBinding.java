/*
 * Binds ChatGptAITripItemPoiTag to its layout. The constructor fills the tag's text, image and
 * line fields from the row, hooks a debounced click listener on the row container that calls the
 * tag's click, and reads the two dimension resources into the tag as pixels. unbind releases the
 * views and removes the listener, and may run only once.
 */
package com.talraria.app.feature.trip.chat.tag;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;
import com.talraria.app.view.fresco.TalrariaImageView;

public class ChatGptAITripItemPoiTag_ViewBinding extends Tag_ViewBinding {
  private ChatGptAITripItemPoiTag target;

  /**
   * Kept so unbind can detach the click listener it installed on this view.
   */
  private View chatGPTItemTripPOIView;

  public ChatGptAITripItemPoiTag_ViewBinding(final ChatGptAITripItemPoiTag target, View source) {
    super(target, source.getContext());
    this.target = target;
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", TalrariaImageView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    View view;
    view = Utils.findRequiredView(source, R.id.chatGPTItemTripPOI, "method 'click'");
    chatGPTItemTripPOIView = view;
    // The debouncing listener ignores a click that arrives too soon after another, so a burst of
    // taps reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    Resources resources = source.getContext().getResources();
    // getDimensionPixelSize yields whole pixels, which the margin arithmetic in updateView works
    // with.
    target._d90 = resources.getDimensionPixelSize(R.dimen.t90);
    target._d16 = resources.getDimensionPixelSize(R.dimen.t16);
  }

  @Override
  public final void unbind() {
    ChatGptAITripItemPoiTag target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mText = null;
    target.mText1 = null;
    target.mDescription = null;
    target.mCover = null;
    target.mLine = null;
    chatGPTItemTripPOIView.setOnClickListener(null);
    chatGPTItemTripPOIView = null;
  }
}
