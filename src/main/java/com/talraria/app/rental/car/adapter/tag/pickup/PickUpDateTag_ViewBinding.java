/*
 * Binds the date row's text view and makes it the click target. Taps go through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks, and then reach the tag's click
 * method. unbind clears the field and removes the listener.
 */
package com.talraria.app.rental.car.adapter.tag.pickup;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class PickUpDateTag_ViewBinding extends PickUpTag_ViewBinding {

    private PickUpDateTag target;
    private View clickableView;

    public PickUpDateTag_ViewBinding(PickUpDateTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        // A single lookup serves as both the field and the click target. clickableView is kept so
        // that unbind can detach the listener later.
        target.mText = Utils.castView(clickableView = Utils.findRequiredView(source, R.id.text, "field 'mText' and method 'click'"), R.id.text, "field 'mText'", TextView.class);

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
        PickUpDateTag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mText = null;
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
