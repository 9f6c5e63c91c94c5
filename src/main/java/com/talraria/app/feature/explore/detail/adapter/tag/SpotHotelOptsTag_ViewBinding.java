/*
 * Connects a SpotHotelOptsTag to its view. The two option text views are assigned to tag fields
 * and also given click listeners, while the google_it and navi views get click listeners only.
 * Each of the four listeners is a debouncing one that calls the tag's click with the pressed view.
 * The four views are kept so unbind can remove each listener, and clearing target first makes a
 * second unbind throw.
 */
package com.talraria.app.feature.explore.detail.adapter.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class SpotHotelOptsTag_ViewBinding extends Tag_ViewBinding {
  private SpotHotelOptsTag target;

  /**
   * This field and the three below it are held only so that unbind can detach the listeners.
   */
  private View dateHotelsOptionsView;

  private View peopleHotelsOptionsView;

  private View googleItView;

  private View naviView;

  public SpotHotelOptsTag_ViewBinding(final SpotHotelOptsTag target, View source) {
    super(target, source.getContext());
    this.target = target;

    // One local variable is reused for each lookup in turn.
    View view;
    // findRequiredView and then castView check that the id exists and is a TextView, so one lookup
    // serves both the field and the click.
    view = Utils.findRequiredView(source, R.id.dateHotelsOptions, "field 'mDateHotelsOptions' and method 'click'");
    target.mDateHotelsOptions = Utils.castView(view, R.id.dateHotelsOptions, "field 'mDateHotelsOptions'", TextView.class);
    dateHotelsOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.peopleHotelsOptions, "field 'mPeopleHotelsOptions' and method 'click'");
    target.mPeopleHotelsOptions = Utils.castView(view, R.id.peopleHotelsOptions, "field 'mPeopleHotelsOptions'", TextView.class);
    peopleHotelsOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
    // google_it and navi have no field on the tag; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.google_it, "method 'click'");
    googleItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.navi, "method 'click'");
    naviView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    SpotHotelOptsTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The text view fields on the tag are cleared first, then each kept view loses its listener.
    target.mDateHotelsOptions = null;
    target.mPeopleHotelsOptions = null;

    dateHotelsOptionsView.setOnClickListener(null);
    dateHotelsOptionsView = null;
    peopleHotelsOptionsView.setOnClickListener(null);
    peopleHotelsOptionsView = null;
    googleItView.setOnClickListener(null);
    googleItView = null;
    naviView.setOnClickListener(null);
    naviView = null;
  }
}
