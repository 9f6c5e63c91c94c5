/*
 * Wires CarRentalSpotsActivity's done view on top of the parent's bindings: the view is stored in
 * mDone and its clicks go through a debouncing listener to done(). unbind releases this class's
 * references first and then calls the parent's unbind; a second call throws.
 */
package com.talraria.app.feature.explore.detail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class CarRentalSpotsActivity_ViewBinding extends NewSpotDetailActivity_ViewBinding {

    private CarRentalSpotsActivity target;

    private View doneView;

    public CarRentalSpotsActivity_ViewBinding(CarRentalSpotsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no R.id.done view. The description names the field and method
        // in the error message.
        View doneView = Utils.findRequiredView(source, R.id.done, "field 'mDone' and method 'done'");
        target.mDone = doneView;
        this.doneView = doneView;
        doneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.done();
            }
        });
    }

    @Override
    public final void unbind() {
        CarRentalSpotsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind reaches the null check above and
        // throws.
        this.target = null;

        target.mDone = null;

        doneView.setOnClickListener(null);
        doneView = null;

        super.unbind();
    }
}
