/*
 * Attaches the luggage row's title, label and spinner from the inflated layout to the tag's
 * fields, and routes clicks on the label to the tag's click method. The label view is also kept in
 * its own field, so unbind can remove that click listener after clearing the tag's fields. A
 * second unbind throws because target is nulled the first time.
 */
package com.talraria.app.rental.car.adapter.tag.booking.pickup;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.shop.tag.GoodsTag_ViewBinding;
import com.talraria.app.view.PrefixTextView;

public class CRPickUpLuggageTag_ViewBinding extends GoodsTag_ViewBinding {
    private CRPickUpLuggageTag target;

    /**
     * Held only so unbind can detach the listener set on the label.
     */
    private View luggageClickView;

    public CRPickUpLuggageTag_ViewBinding(CRPickUpLuggageTag target, View source) {
        super(target, source.getContext());
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", PrefixTextView.class);
        View view;
        // One lookup serves both the field and the click hookup. castView then checks that the
        // view is a TextView.
        view = Utils.findRequiredView(source, R.id.luggage, "field 'mLuggage' and method 'click'");
        target.mLuggage = Utils.castView(view, R.id.luggage, "field 'mLuggage'", TextView.class);
        luggageClickView = view;
        // The listener is debounced, so a quick repeated tap on the label does not call click
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        target.mLuggageSpinner = Utils.findRequiredViewAsType(source, R.id.luggageSpinner, "field 'mLuggageSpinner'", Spinner.class);
    }

    @Override
    public final void unbind() {
        CRPickUpLuggageTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mLuggage = null;
        target.mLuggageSpinner = null;

        luggageClickView.setOnClickListener(null);
        luggageClickView = null;
    }
}
