/*
 * Binds the search button onto the tag's field and sends its clicks, through a
 * DebouncingOnClickListener, to the tag's click method, which hands them to the base class
 * listener. unbind clears the field, detaches the listener and drops the stored view.
 */
package com.talraria.app.rental.car.adapter.tag.pickup;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class PickUpSearchTag_ViewBinding extends PickUpTag_ViewBinding {

    private PickUpSearchTag target;
    private View clickableView;

    public PickUpSearchTag_ViewBinding(PickUpSearchTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // clickableView is assigned inside the call, so the view found once is both cast to
        // TextView for the field and kept for attaching and later removing the listener.
        target.mCarRentalPickUpSearch = Utils.castView(
                clickableView = Utils.findRequiredView(source, R.id.carRentalPickUpSearch, "field 'mCarRentalPickUpSearch' and method 'click'"), R.id.carRentalPickUpSearch, "field 'mCarRentalPickUpSearch'", TextView.class);

        clickableView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(View v) {
                        target.click(v);
                    }
                });
    }

    @Override
    public final void unbind() {
        PickUpSearchTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mCarRentalPickUpSearch = null;
        // Removing the listener stops the anonymous class, which captures target, from keeping the
        // tag reachable through the view.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
