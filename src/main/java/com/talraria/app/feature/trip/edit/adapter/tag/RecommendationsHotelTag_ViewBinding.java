/*
 * Connects RecommendationsHotelTag to its layout. The title and list fields are looked up as
 * required views, and the close button gets a debouncing listener that calls the tag's click
 * method. unbind clears both fields and the close listener, and throws if called a second time.
 */
package com.talraria.app.feature.trip.edit.adapter.tag;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class RecommendationsHotelTag_ViewBinding extends Tag_ViewBinding {
  private RecommendationsHotelTag target;

  /**
   * Held only so unbind can remove the close button's listener.
   */
  private View closeView;

  public RecommendationsHotelTag_ViewBinding(final RecommendationsHotelTag target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

    // The description names the click method and shows in the error if the close view is missing
    // from the layout.
    View view = Utils.findRequiredView(source, R.id.recommendHotelClose, "method 'click'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendationsHotelTag target = this.target;

    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTitle = null;
    target.mRecyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
