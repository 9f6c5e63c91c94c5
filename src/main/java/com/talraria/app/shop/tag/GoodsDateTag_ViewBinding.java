/*
 * Binds a GoodsDateTag. The constructor looks up the spinner, the header and the date TextView,
 * and routes clicks on the date view to the tag's click method, which opens the calendar picker.
 * unbind nulls the three fields, removes that click listener and throws if the binding was already
 * cleared.
 */
package com.talraria.app.shop.tag;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;

public class GoodsDateTag_ViewBinding extends GoodsTag_ViewBinding {
    private GoodsDateTag target;

    public GoodsDateTag_ViewBinding(GoodsDateTag target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
        target.mDateHeader = Utils.findRequiredViewAsType(source, R.id.dateHeader, "field 'mDateHeader'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.date, "field 'mDate' and method 'click'");
        target.mDate = Utils.castView(view, R.id.date, "field 'mDate'", TextView.class);
        // Kept separately so unbind can remove the click listener even after target.mDate has been
        // nulled.
        dateView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(View clicked) {
                        target.click(clicked);
                    }
                });
    }

    @Override
    public final void unbind() {
        GoodsDateTag target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mSpinner = null;
        target.mDateHeader = null;
        target.mDate = null;

        dateView.setOnClickListener(null);
        dateView = null;
    }

    private View dateView;
}
