/*
 * Binds a GoodsDayCountTag. The constructor looks up the duration spinner, the duration TextView
 * and the hint TextView, and sends debounced clicks on the duration text to the tag's click
 * method, which opens the spinner. unbind nulls all three fields, detaches that click listener and
 * throws IllegalStateException when the binding has already been cleared.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsDayCountTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsDayCountTag target;

    public GoodsDayCountTag_ViewBinding(GoodsDayCountTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mRentDurationSpinner = Utils.findRequiredViewAsType(source, R.id.rentDurationSpinner, "field 'mRentDurationSpinner'", Spinner.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rentDuration, "field 'mRentDuration' and method 'click'");
        target.mRentDuration = Utils.castView(view, R.id.rentDuration, "field 'mRentDuration'", TextView.class);
        // The raw view stays here because unbind must remove its listener after the tag's own
        // reference to it is gone.
        rentDurationView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(View clicked) {
                        target.click(clicked);
                    }
                });
        target.mRentDurationHint = Utils.findRequiredViewAsType(source, R.id.returnDurationHint, "field 'mRentDurationHint'", TextView.class);
    }

    @Override
    public final void unbind() {
        GoodsDayCountTag target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Nulling the target first turns a repeated unbind into the exception above rather than a
        // second round of clearing.
        this.target = null;

        target.mRentDurationSpinner = null;
        target.mRentDuration = null;
        target.mRentDurationHint = null;

        rentDurationView.setOnClickListener(null);
        rentDurationView = null;
    }

    private View rentDurationView;
}
